/*
 * Holds the app_info block of the newapi JSON, mapped by Gson: the same ad ids, URLs, banner
 * values and locations as the older model, plus second full and native ad ids and two status
 * strings. Fields are filled from their @SerializedName keys and remain null when a key is absent.
 * The two status getters do not read their fields: both return the constant "on", so setting or
 * parsing a status has no effect on what callers receive.
 */
package com.ixrozo.vp.models.newapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo {

    @SerializedName("admob_bannerId")
    private String admobBannerId;

    @SerializedName("ad_mode")
    private String adMode;

    @SerializedName("ad_native_url")
    private String adNativeUrl;

    @SerializedName("admob_appId")
    private String admobAppId;

    @SerializedName("admob_nativeId")
    private String admobNativeId;

    @SerializedName("ad_full_url")
    private String adFullUrl;

    @SerializedName("ad_native_banner")
    private String adNativeBanner;

    @SerializedName("admob_videoId")
    private String admobVideoId;

    @SerializedName("admob_fullId")
    private String admobFullId;

    @SerializedName("ad_full_banner")
    private String adFullBanner;

    @SerializedName("full_status")
    private String fullStatus;

    @SerializedName("native_status")
    private String nativeStatus;

    /**
     * Second full-screen ad id, read through getAdmobFullId2; null if the JSON lacks
     * admob_fullId_2.
     */
    @SerializedName("admob_fullId_2")
    private String admobFullId2;

    @SerializedName("admob_nativeId_2")
    private String admobNativeId2;

    public String getAdmobFullId2() {
        return admobFullId2;
    }

    public void setAdmobFullId2(String admobFullId2) {
        this.admobFullId2 = admobFullId2;
    }

    public String getAdmobNativeId2() {
        return admobNativeId2;
    }

    public void setAdmobNativeId2(String admobNativeId2) {
        this.admobNativeId2 = admobNativeId2;
    }

    /**
     * Returns "on" for every instance, whatever nativeStatus was parsed or set to.
     */
    public String getNativeStatus() {
        return "on";
    }

    /**
     * Stores the value, but no method shown reads nativeStatus back.
     */
    public void setNativeStatus(String nativeStatus) {
        this.nativeStatus = nativeStatus;
    }

    /**
     * Like getNativeStatus, this always returns "on" and ignores the parsed fullStatus.
     */
    public String getfullStatus() {
        return "on";
    }

    public void setfullStatus(String fullStatus) {
        this.fullStatus = fullStatus;
    }

    /**
     * Declared after the methods but still mapped by Gson like the other fields; LocationsItem
     * resolves to the type in this package because none is imported.
     */
    @SerializedName("locations")
    private List<LocationsItem> locations;

    public void setAdmobBannerId(String admobBannerId) {
        this.admobBannerId = admobBannerId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public void setAdMode(String adMode) {
        this.adMode = adMode;
    }

    public String getAdMode() {
        return adMode;
    }

    public void setAdNativeUrl(String adNativeUrl) {
        this.adNativeUrl = adNativeUrl;
    }

    public String getAdNativeUrl() {
        return adNativeUrl;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobNativeId(String admobNativeId) {
        this.admobNativeId = admobNativeId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public void setAdFullUrl(String adFullUrl) {
        this.adFullUrl = adFullUrl;
    }

    public String getAdFullUrl() {
        return adFullUrl;
    }

    public void setAdNativeBanner(String adNativeBanner) {
        this.adNativeBanner = adNativeBanner;
    }

    public String getAdNativeBanner() {
        return adNativeBanner;
    }

    public void setAdmobVideoId(String admobVideoId) {
        this.admobVideoId = admobVideoId;
    }

    public String getAdmobVideoId() {
        return admobVideoId;
    }

    public void setAdmobFullId(String admobFullId) {
        this.admobFullId = admobFullId;
    }

    public String getAdmobFullId() {
        return admobFullId;
    }

    public void setAdFullBanner(String adFullBanner) {
        this.adFullBanner = adFullBanner;
    }

    public String getAdFullBanner() {
        return adFullBanner;
    }

    public void setLocations(List<LocationsItem> locations) {
        this.locations = locations;
    }

    public List<LocationsItem> getLocations() {
        return locations;
    }

    /**
     * Lists the same keys as the older model's toString, so full_status, native_status and both
     * second ids never appear in the output.
     */
    @Override
    public String toString() {
        return
                "AppInfo{" +
                        "admob_bannerId = '" + admobBannerId + '\'' +
                        ",ad_mode = '" + adMode + '\'' +
                        ",ad_native_url = '" + adNativeUrl + '\'' +
                        ",admob_appId = '" + admobAppId + '\'' +
                        ",admob_nativeId = '" + admobNativeId + '\'' +
                        ",ad_full_url = '" + adFullUrl + '\'' +
                        ",ad_native_banner = '" + adNativeBanner + '\'' +
                        ",admob_videoId = '" + admobVideoId + '\'' +
                        ",admob_fullId = '" + admobFullId + '\'' +
                        ",ad_full_banner = '" + adFullBanner + '\'' +
                        ",locations = '" + locations + '\'' +
                        "}";
    }
}
