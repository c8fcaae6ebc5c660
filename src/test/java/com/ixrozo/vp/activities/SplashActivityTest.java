/*
 * Checks the splash start. On the first run it fetches the settings, caches them, parses them into
 * AppConfig.newModel, subscribes to the "general" topic and loads the interstitial. After 4 s it
 * opens the language picker, or MainActivity when a language is stored. No answer or bad JSON
 * shows a retry label that fetches again. With a stored VPN state, it parses the cached settings
 * after 3 s without fetching.
 */
package com.ixrozo.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixrozo.vp.AppTestBase;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

import device.SettingsServer;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunFetchesCachesAndParsesSettingsThenOpensLanguagePicker() throws Exception {
        device.boot();
        assertEquals("France", AppConfig.newModel.getServers().get(1).getCountry());
        // The cache holds the fetched JSON written with an indent of two, so the expected text is
        // rebuilt that way from the file.
        assertEquals(new JSONObject(Files.readString(settings)).toString(2), AppConfig.getCache(app));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("general"));
        // At 3.9 s the splash is still on top with the interstitial loaded; by 4.1 s the picker
        // is.
        device.waitFor(3.9);
        assertTrue(device.top() instanceof SplashActivity);
        assertTrue(AppConfig.mInterstitialAd.isLoaded());
        device.waitFor(0.2);
        assertTrue(device.top() instanceof LanguageActivity);
    }

    @Test
    public void storedLanguageClosesSplashAndOpensMain() {
        AppConfig.setLanguage(app, "en");
        device.boot();
        Activity splash = device.top();
        device.waitFor(4.1);
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAnswerOrBadJsonShowsRetryWhichFetchesAgain() throws Exception {
        settingsServer.stop();
        device.boot();
        assertEquals(View.VISIBLE, view(R.id.lblTry).getVisibility());
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());

        Files.writeString(settings, "not json");
        // The new server gets a new port, so settings.url must be set again before retrying.
        settingsServer = new SettingsServer(0, settings);
        System.setProperty("settings.url", settingsServer.url());
        device.tap("lblTry", 1);
        // Bad JSON is treated like no answer, and the retry label stays visible.
        assertEquals(View.VISIBLE, view(R.id.lblTry).getVisibility());

        writeSettings("native-unit", server("France", remote(vpnServer.getLocalPort()), ""));
        device.tap("lblTry", 1);
        device.waitFor(4.1);
        assertTrue(device.top() instanceof LanguageActivity);
    }

    @Test
    public void savedVpnStateParsesCachedSettingsAfterThreeSecondsWithoutFetching() throws Exception {
        // With the server stopped, any fetch would fail, so reaching the picker proves the cached
        // settings were used.
        settingsServer.stop();
        AppConfig.setVpnState(app, true);
        AppConfig.setCache(app, Files.readString(settings));
        AppConfig.newModel = null;
        device.boot();
        // newModel stays null at 2.9 s and is filled by 3.1 s, which places the parse at the 3 s
        // mark.
        device.waitFor(2.9);
        assertNull(AppConfig.newModel);
        device.waitFor(0.2);
        assertEquals("Germany", AppConfig.newModel.getServers().get(0).getCountry());
        device.waitFor(4);
        assertTrue(device.top() instanceof LanguageActivity);
    }
}
