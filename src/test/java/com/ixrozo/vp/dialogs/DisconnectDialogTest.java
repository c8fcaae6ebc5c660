/*
 * Drives DisconnectDialog's native-ad flow with the ad SDK classes from stubs. Their AdLoader
 * posts its answer to the main looper, so each test checks the screen before and after idling it.
 * create() sets the shared AppConfig fields that the activity reads: the native unit id, parsed
 * from a minimal JSON, whether an ad is already loaded, and that ad.
 */
package com.ixrozo.vp.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.ixrozo.vp.R;
import com.ixrozo.vp.models.newapi.NewModel;
import com.ixrozo.vp.utilities.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisconnectDialogTest {

    private DisconnectDialog create(String nativeId, boolean preloaded) {
        // Only app_info.admob_nativeId is given; every other field of NewModel stays at Gson's
        // default.
        AppConfig.newModel = new Gson().fromJson("{\"app_info\":{\"admob_nativeId\":\"" + nativeId + "\"}}", NewModel.class);
        AppConfig.nativeLoadedDialog = preloaded;
        // Always set, but the first test expects the freshly loaded ad's text instead, so the
        // activity uses it only when preloaded is true.
        AppConfig.unifiedNativeAdDialog = new UnifiedNativeAd("preloaded");
        // Only onCreate runs; the ad load it starts stays queued on the main looper until a test
        // idles it.
        return Robolectric.buildActivity(DisconnectDialog.class).create().get();
    }

    @Test
    public void spinnerUntilTheAdLoadsThenTheButtonsAndTheAd() {
        DisconnectDialog dialog = create("native-unit", false);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.relData).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.relNativeBox).getVisibility());
        // Runs the posted load; the stubbed AdLoader names its ad "Ad for " plus the unit id,
        // which gives the text checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relData).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relNativeBox).getVisibility());
        assertEquals("Ad for native-unit", ((TextView) dialog.findViewById(R.id.my_template)).getText().toString());
    }

    @Test
    public void adPreloadedByMainShowsAtOnceAndStaysWithTheButtonsWhenTheNewLoadFails() {
        // With no unit id the stubbed loader calls onAdFailedToLoad, while the ad loaded earlier
        // is shown at once.
        DisconnectDialog dialog = create("", true);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relNativeBox).getVisibility());
        assertEquals("preloaded", ((TextView) dialog.findViewById(R.id.my_template)).getText().toString());
        // After the failed load the buttons must appear and the preloaded ad must not be hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relData).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.relNativeBox).getVisibility());
    }
}
