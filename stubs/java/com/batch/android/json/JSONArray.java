/*
 * Stand-in for the Batch SDK's JSON classes (com.batch.android.json), which no registry serves
 * here; the work is handed on to org.json.
 */
package com.batch.android.json;

import java.util.Collection;

public class JSONArray extends org.json.JSONArray {

    public JSONArray(Collection<?> values) {
        super(values);
    }
}
