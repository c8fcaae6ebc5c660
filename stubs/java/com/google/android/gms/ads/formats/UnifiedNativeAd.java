/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which no registry serves here.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    private String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        headline = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
