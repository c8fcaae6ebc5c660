/*
 * Shows a splash screen while the app's settings JSON is loaded, then opens the language picker or
 * the main screen. With a saved VPN state, initView parses the cached JSON after a delay;
 * otherwise getSettingByAsync fetches it over HTTPS and caches it. Either path fills the shared
 * AppConfig.newModel and calls initAd, which starts an interstitial load and, 4000 ms later, calls
 * startApp. A failed fetch or parse hides the spinner and shows a retry label that starts a new
 * fetch.
 */
package com.ixrozo.vp.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.ixrozo.vp.R;
import com.ixrozo.vp.models.newapi.NewModel;
import com.ixrozo.vp.utilities.app.AppConfig;

import de.blinkt.openvpn.core.NativeUtils;

import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class SplashActivity extends LocalizationActivity {

    TextView lblTry;
    ProgressBar progressBar;

    private void initView() {
        AppConfig.setDC(getApplicationContext(), false);
        lblTry = findViewById(R.id.lblTry);
        lblTry.setVisibility(View.GONE);

        // Retry restores the spinner, hides this label and starts a fresh fetch; the label is
        // shown only after a fetch, or the parse of the cached settings, fails.
        lblTry.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            lblTry.setVisibility(View.GONE);
            new getSettingByAsync().execute();
        });


        // Assigned after the retry listener is registered; the listener only reads it on a click,
        // after initView has returned.
        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.sefid), PorterDuff.Mode.MULTIPLY);


        // With a saved VPN state the network fetch is skipped and the cached settings JSON is
        // parsed instead, after a 3000 ms delay; if the cache cannot be parsed, retry is shown as
        // after a failed fetch.
        if (AppConfig.getVpnState(getApplicationContext())) {
            new Handler().postDelayed(() -> {
                try {
                    JSONObject cached = new JSONObject(AppConfig.getCache(getApplicationContext()));
                    AppConfig.newModel = new Gson().fromJson(cached.toString(), NewModel.class);
                    // This needs newModel and its app info to be non-null; a null there throws,
                    // lands in the catch below and shows retry.
                    MobileAds.initialize(getApplicationContext(), AppConfig.newModel.getAppInfo().getAdmobAppId());
                    initAd();
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    lblTry.setVisibility(View.VISIBLE);
                }
            }, 3 * 1000);
        } else {
            new getSettingByAsync().execute();
        }

    }

    /**
     * Waits a fixed 4000 ms and then calls startApp whether or not the interstitial has loaded. On
     * the cached path this follows the 3000 ms delay, so the splash lasts about 7 seconds.
     */
    private void initAd() {
        AppConfig.ADMOB_APP_ID  = "ca-app-pub-0000000000000000~0000000000";
        AppConfig.ADMOB_Native  = "ca-app-pub-0000000000000000/0000000000";
        AppConfig.ADMOB_Native2 = "ca-app-pub-0000000000000000/0000000000";
        AppConfig.ADMOB_Full    = "ca-app-pub-0000000000000000/0000000000";
        AppConfig.AdMode        = "on";
        loadAdmob();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startApp();
            }
        }, 4000);
    }

    AdRequest adRequestFull;

    /**
     * Creates the interstitial held in AppConfig.mInterstitialAd from the full-screen unit id in
     * AppConfig.newModel, so newModel must be set first. The listener records in
     * AppConfig.fullScreenLoaded whether the last load succeeded; the other callbacks only log.
     */
    private void loadAdmob() {

        adRequestFull = new AdRequest.Builder().build();
        AppConfig.mInterstitialAd = new InterstitialAd(this);
        AppConfig.mInterstitialAd.setAdUnitId(AppConfig.newModel.getAppInfo().getAdmobFullId());
        AppConfig.mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("Admob  -> ", "Loaded");
                AppConfig.fullScreenLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Admob  -> ", "Failed code : " + i);
                AppConfig.fullScreenLoaded = false;
            }

            @Override
            public void onAdOpened() {
                Log.e("Admob  -> ", "Opened");
            }

            @Override
            public void onAdClicked() {
                Log.e("Admob  -> ", "Clicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("Admob  -> ", "Left");
            }

            @Override
            public void onAdClosed() {
                Log.e("Admob  -> ", "Closed");
            }
        });
        AppConfig.mInterstitialAd.loadAd(adRequestFull);
    }

    /**
     * An empty stored language opens LanguageActivity and leaves this splash on the back stack.
     * Otherwise the splash is finished and MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP.
     * Any exception from the language check also falls back to MainActivity.
     */
    private void startApp() {
        AppConfig.setDC(getApplicationContext(), false);
        AppConfig.setUserDisc(getApplicationContext(), "1");
        try {
            if (AppConfig.getlanguage(getApplicationContext()).equals("")) {
                startActivity(new Intent(this, LanguageActivity.class));
            } else {
                finish();
                startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            finish();
            startActivity(new Intent(SplashActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        initView();


        // Subscribes to the "general" messaging topic. The success callback is empty and no
        // failure listener is set, so the result does not affect the splash flow.
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnSuccessListener(aVoid -> {
                });
    }


    /**
     * Fetches the settings JSON off the main thread and passes it to onPostExecute on the UI
     * thread, where null means the request or the JSON parse failed.
     */
    private class getSettingByAsync extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            String baseurl = NativeUtils.getBase();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            try {
                URL url = new URL(baseurl);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // Null key and trust managers make the context use the platform defaults; only the
                // random source is given explicitly.
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, new SecureRandom());
                urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                // Any failure is caught and leaves response null, including a non-HTTPS URL
                // failing the cast or a body that is not a JSON object.
                response = new JSONObject(AppConfig.convertStreamToString(urlConnection.getInputStream()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    // The indent factor 2 only pretty-prints the cached text, and the cached path
                    // parses it with JSONObject again. A failure while caching or parsing with
                    // Gson goes to the catch and shows retry.
                    AppConfig.setCache(getApplicationContext(), result.toString(2));
                    AppConfig.newModel = new Gson().fromJson(result.toString(), NewModel.class);
                    initAd();
                } else {
                    progressBar.setVisibility(View.GONE);
                    lblTry.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                lblTry.setVisibility(View.VISIBLE);
            }
        }
    }


}
