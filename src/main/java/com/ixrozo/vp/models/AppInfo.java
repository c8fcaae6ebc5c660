/*
 * Holds the app_info block that Gson maps from JSON: ad unit ids, an ad mode, ad URLs and banner
 * values, plus a list of locations. Each field is filled only from its @SerializedName key and
 * stays null when that key is missing. The class has no logic beyond plain getters, setters and a
 * debug string.
 */
package com.ixrozo.vp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo{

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

	/**
	 * Stays null, not empty, when the JSON has no locations key; callers iterating it must check
	 * first.
	 */
	@SerializedName("locations")
	private List<LocationsItem> locations;

	public void setAdmobBannerId(String admobBannerId){
		this.admobBannerId = admobBannerId;
	}

	public String getAdmobBannerId(){
		return admobBannerId;
	}

	public void setAdMode(String adMode){
		this.adMode = adMode;
	}

	public String getAdMode(){
		return adMode;
	}

	public void setAdNativeUrl(String adNativeUrl){
		this.adNativeUrl = adNativeUrl;
	}

	public String getAdNativeUrl(){
		return adNativeUrl;
	}

	public void setAdmobAppId(String admobAppId){
		this.admobAppId = admobAppId;
	}

	public String getAdmobAppId(){
		return admobAppId;
	}

	public void setAdmobNativeId(String admobNativeId){
		this.admobNativeId = admobNativeId;
	}

	public String getAdmobNativeId(){
		return admobNativeId;
	}

	public void setAdFullUrl(String adFullUrl){
		this.adFullUrl = adFullUrl;
	}

	public String getAdFullUrl(){
		return adFullUrl;
	}

	public void setAdNativeBanner(String adNativeBanner){
		this.adNativeBanner = adNativeBanner;
	}

	public String getAdNativeBanner(){
		return adNativeBanner;
	}

	public void setAdmobVideoId(String admobVideoId){
		this.admobVideoId = admobVideoId;
	}

	public String getAdmobVideoId(){
		return admobVideoId;
	}

	public void setAdmobFullId(String admobFullId){
		this.admobFullId = admobFullId;
	}

	public String getAdmobFullId(){
		return admobFullId;
	}

	public void setAdFullBanner(String adFullBanner){
		this.adFullBanner = adFullBanner;
	}

	public String getAdFullBanner(){
		return adFullBanner;
	}

	public void setLocations(List<LocationsItem> locations){
		this.locations = locations;
	}

	public List<LocationsItem> getLocations(){
		return locations;
	}

	/**
	 * Labels each value with its JSON key rather than its field name, prints null for missing
	 * fields, and quotes the list's own toString for locations.
	 */
	@Override
 	public String toString(){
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
