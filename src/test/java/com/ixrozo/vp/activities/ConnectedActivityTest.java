/*
 * Opens ConnectedActivity directly, after setting the static country and the stored ip and ping,
 * and checks its labels, the dialog native ad, closing, and rating. Ratings that round below four
 * do nothing. A rating of 3.5 or more stores "0" in the rate flag and starts a view intent for the
 * store page. When no activity can handle the market link, the web link is started instead.
 */
package com.ixrozo.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * country is a static field, so its value carries into later tests in the same process; ip and
     * ping go through the preferences file.
     */
    private ConnectedActivity open() {
        AppConfig.country = "France";
        AppConfig.setIp(app, "localhost");
        AppConfig.setPing(app, "42");
        return Robolectric.buildActivity(ConnectedActivity.class).setup().get();
    }

    @Test
    public void showsTheServerAndTheDialogAdAndCloses() {
        // Set before the screen is created, so it finds a loaded dialog ad when it starts.
        AppConfig.nativeLoadedDialog = true;
        AppConfig.unifiedNativeAdDialog = new UnifiedNativeAd("Ad for dialog");
        ConnectedActivity screen = open();
        assertEquals("France", ((TextView) screen.findViewById(R.id.lblCountry)).getText().toString());
        assertEquals("IP : localhost", ((TextView) screen.findViewById(R.id.lblIp)).getText().toString());
        assertEquals("Latency : 42ms", ((TextView) screen.findViewById(R.id.lblPing)).getText().toString());
        assertEquals("Ad for dialog", ((TextView) screen.findViewById(R.id.my_template)).getText().toString());
        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingRoundedToFourOrMoreStoresItAndOpensTheStore() {
        ConnectedActivity screen = open();
        RatingBar rateBar = screen.findViewById(R.id.rateBar);
        // 3.4 rounds to 3, below four, so no activity starts and the flag keeps its default "1".
        rateBar.getOnRatingBarChangeListener().onRatingChanged(rateBar, 3.4f, true);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("1", AppConfig.isShowRate(app));
        // setRating reaches the same listener; 3.5 rounds to 4, so the store intent starts and the
        // flag becomes "0".
        rateBar.setRating(3.5f);
        assertEquals("market://details?id=com.ixrozo.vp", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals("0", AppConfig.isShowRate(app));
    }

    @Test
    public void withoutAStoreAppTheStorePageOpensOnTheWeb() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrozo.vp"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, starting an intent that nothing resolves fails, so the market
        // link cannot open and only the registered browser handles the web link.
        shadowOf(app).checkActivities(true);
        ConnectedActivity screen = open();
        ((RatingBar) screen.findViewById(R.id.rateBar)).setRating(5);
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }
}
