/*
 * Declares an empty class with no fields or methods to hold data.
 */
package com.ixrozo.vp.models;

public class LocationsItem {
}
