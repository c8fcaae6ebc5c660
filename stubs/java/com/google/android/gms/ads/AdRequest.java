/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry serves here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code of a failed load whose ad unit id is missing. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
