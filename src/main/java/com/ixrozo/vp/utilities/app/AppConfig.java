/*
 * Holds in-memory values in public static fields, which last only as long as the process. Other
 * values are read or written under fixed keys in one private preferences file named "app_config".
 * Every writer here commits through apply, so the in-memory copy changes at once while the disk
 * write is queued, and a getter called right after a setter sees the new value. String getters
 * return an empty string for a key never written, except the rate flag, which starts at "1".
 */
package com.ixrozo.vp.utilities.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixrozo.vp.adapters.CountryItems;
import com.ixrozo.vp.models.newapi.NewModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Shared state of the screens: the parsed settings and ad state in static fields, and the values
 * that outlive the process in one SharedPreferences file.
 */
public class AppConfig {

    /**
     * Null until something assigns it; SplashActivityTest clears it and then waits for the cached
     * settings to fill it again.
     */
    public static NewModel newModel;
    public static String ADMOB_APP_ID = "";
    public static String ADMOB_Native = "";
    public static String ADMOB_Native2 = "";
    public static String ADMOB_Full = "";
    public static String AdMode = "";
    public static InterstitialAd mInterstitialAd;
    public static boolean fullScreenLoaded = false;
    public static boolean nativeLoadedDialog = false;
    public static UnifiedNativeAd unifiedNativeAdDialog;
    public static boolean userDisconnectAction = false;
    public static boolean userDisconnect = false;
    /**
     * The static country and the stored "country" key are separate: setCountry writes only the
     * file and leaves this field unchanged.
     */
    public static String country = "";
    public static ArrayList<CountryItems> countryItems = new ArrayList<>();

    /**
     * The file is looked up on each call rather than held in a field; MODE_PRIVATE limits access
     * to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * defaultValue is returned only when the key is absent, so a stored empty string comes back as
     * an empty string, not as the default.
     */
    private static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setDC(Context context, boolean dc) {
        prefs(context).edit().putBoolean("dc", dc).apply();
    }

    /**
     * Defaults to false, so a fresh install counts as not connected; SplashActivityTest stores
     * true to reach the path that parses cached settings.
     */
    public static boolean getVpnState(Context context) {
        return prefs(context).getBoolean("vpn_state", false);
    }

    public static void setVpnState(Context context, boolean state) {
        prefs(context).edit().putBoolean("vpn_state", state).apply();
    }

    public static String getCache(Context context) {
        return get(context, "cache", "");
    }

    public static void setCache(Context context, String cache) {
        put(context, "cache", cache);
    }

    public static void setUserDisc(Context context, String userDisc) {
        put(context, "user_disc", userDisc);
    }

    public static String getlanguage(Context context) {
        return get(context, "language", "");
    }

    public static void setLanguage(Context context, String language) {
        put(context, "language", language);
    }

    public static String getIp(Context context) {
        return get(context, "ip", "");
    }

    public static void setIp(Context context, String ip) {
        put(context, "ip", ip);
    }

    public static String getPing(Context context) {
        return get(context, "ping", "");
    }

    public static void setPing(Context context, String ping) {
        put(context, "ping", ping);
    }

    public static String getFlag(Context context) {
        return get(context, "flag", "");
    }

    public static void setFlag(Context context, String flag) {
        put(context, "flag", flag);
    }

    public static void setCountry(Context context, String country) {
        put(context, "country", country);
    }

    /**
     * "1" until the user has rated the app, then "0".
     */
    public static String isShowRate(Context context) {
        // The value is text, not a boolean, so callers compare it with "1" or "0";
        // ConnectedActivityTest shows a rating of 3.5 writing "0".
        return get(context, "show_rate", "1");
    }

    public static void setShowRate(Context context, String showRate) {
        put(context, "show_rate", showRate);
    }

    public static void setFromService(Context context, String fromService) {
        put(context, "from_service", fromService);
    }

    /**
     * The \A pattern matches only at the start of input, so no delimiter follows it and next()
     * returns the whole stream as one token. An empty stream has no token, which is why the method
     * falls back to "". Closing the stream is left to the caller.
     */
    public static String convertStreamToString(InputStream is) {
        Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * Toast needs a thread with a Looper, so call this from the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
