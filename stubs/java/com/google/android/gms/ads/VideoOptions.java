/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry serves here.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
