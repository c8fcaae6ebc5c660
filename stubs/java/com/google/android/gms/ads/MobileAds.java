/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry serves here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here, unlike the SDK, which starts its ad services.
     */
    public static void initialize(Context context, String appId) {
    }
}
