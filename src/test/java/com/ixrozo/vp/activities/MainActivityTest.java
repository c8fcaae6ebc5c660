/*
 * Drives MainActivity through the test base. It covers connecting against a closed port and a
 * listening port, moving to the next server after a countdown, the tries limit, cancelling, the
 * disconnect dialog, credentials, the VPN permission path, the drawer, sharing and the native ad.
 * The timings show that a failing server is left within 9.5 s. A round ends with "Try again" after
 * five tries or at the end of the list, and the next tap starts over from the first server.
 */
package com.ixrozo.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.ixrozo.vp.AppTestBase;
import com.ixrozo.vp.R;
import com.ixrozo.vp.dialogs.DisconnectDialog;
import com.ixrozo.vp.utilities.app.AppConfig;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

public class MainActivityTest extends AppTestBase {

    @Test
    public void connectShowsInterstitialThenTriesNextServerAfterCountdown() {
        startMain();
        // Held from before the tap so the assert checks the ad loaded at start; reading not loaded
        // afterwards is how the test sees it was used.
        InterstitialAd interstitial = AppConfig.mInterstitialAd;
        device.tap("relConnect", 1);
        assertFalse(interstitial.isLoaded());
        assertEquals("Connecting", text(R.id.txtStatus));
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        // Germany's port is closed, so at 8.5 s the screen still waits; by 9.5 s France, which
        // listens, has connected.
        device.waitFor(8.5);
        assertTrue(device.top() instanceof MainActivity);
        device.waitFor(1);
        assertTrue(device.top() instanceof ConnectedActivity);
        // country is the static field and getVpnState the stored flag; both now reflect the
        // connected server.
        assertEquals("France", AppConfig.country);
        assertTrue(AppConfig.getVpnState(app));
    }

    @Test
    public void roundEndsInTryAgainAndTheNextTapStartsOverFromTheFirstServer() throws Exception {
        // Both ports are closed, so the round ends once Spain's countdown runs out.
        writeSettings("native-unit", server("Germany", remote(closedPort()), ""), server("Spain", remote(closedPort()), ""));
        startMain();
        device.tap("relConnect", 1);
        device.waitFor(9.5);
        assertEquals("Spain", AppConfig.country);
        device.waitFor(9.5);
        assertEquals("Try again", text(R.id.txtStatus));
        // The new tap starts again from the first server instead of where the round ended.
        device.tap("relConnect", 1);
        assertEquals("Germany", AppConfig.country);
        assertEquals("Connecting", text(R.id.txtStatus));
    }

    @Test
    public void fiveTriesInARowEndInTryAgain() throws Exception {
        // Six servers, but five tries: after four countdowns S4, the fifth, is being tried, and
        // the next countdown ends the round without reaching S5.
        String[] servers = new String[6];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = server("S" + i, remote(closedPort()), "");
        }
        writeSettings("native-unit", servers);
        startMain();
        device.tap("relConnect", 1);
        device.waitFor(4 * 9.5);
        assertEquals("S4", AppConfig.country);
        device.waitFor(9.5);
        assertEquals("Try again", text(R.id.txtStatus));
        assertEquals("S4", AppConfig.country);
    }

    @Test
    public void tapWhileConnectingCancelsTheAttemptAndTheCountdown() {
        startMain();
        device.tap("relConnect", 1);
        // A second tap while connecting cancels the attempt; the 12 s wait proves no pending
        // countdown later moves on to another server.
        device.tap("relConnect", 1);
        assertEquals("Connect", text(R.id.txtStatus));
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        device.waitFor(12);
        assertEquals("Connect", text(R.id.txtStatus));
        assertEquals("Germany", AppConfig.country);
    }

    @Test
    public void disconnectDialogCancelKeepsTheVpnAndDisconnectStopsIt() throws Exception {
        writeSettings("native-unit", server("France", remote(vpnServer.getLocalPort()), ""));
        startMain();
        device.tap("relConnect", 1);
        // With only the listening server, the attempt succeeds, and the status reads Disconnect
        // within 1.1 s.
        device.back();
        device.waitFor(1.1);
        assertEquals("Disconnect", text(R.id.txtStatus));

        // While connected, a tap opens DisconnectDialog instead of starting an attempt.
        device.tap("relConnect", 1);
        assertTrue(device.top() instanceof DisconnectDialog);
        device.tap("lblCancel", 1);
        assertEquals("Disconnect", text(R.id.txtStatus));
        assertTrue(AppConfig.getVpnState(app));

        // Held from before the disconnect; it reads not loaded afterwards, as it does after a
        // connect.
        InterstitialAd interstitial = AppConfig.mInterstitialAd;
        device.tap("relConnect", 1);
        device.tap("lblDisconnect", 1);
        assertEquals("Connect", text(R.id.txtStatus));
        assertFalse(AppConfig.getVpnState(app));
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void serverWithAuthHandsItsCredentialsToTheTunnel() throws Exception {
        // The extra JSON sets has_auth with credentials; the profile is read right after the tap,
        // so it is already built when the tap returns.
        writeSettings("native-unit", server("India", remote(vpnServer.getLocalPort()),
                ",\"has_auth\":true,\"username\":\"vpnuser\",\"password\":\"vpnpass\""));
        startMain();
        device.tap("relConnect", 1);
        VpnProfile profile = ProfileManager.getTemporaryProfile();
        assertEquals("vpnuser", profile.mUsername);
        assertEquals("vpnpass", profile.mPassword);
    }

    @Test
    public void configWithoutRemoteStartsNoTunnelAndTheNextServerFollowsAfterTheCountdown() throws Exception {
        // The Nowhere config has no remote line; the profile was cleared first, so a null profile
        // after the tap shows none was made for it.
        writeSettings("native-unit", server("Nowhere", "client\\ndev tun\\n", ""), server("France", remote(vpnServer.getLocalPort()), ""));
        ProfileManager.setTemporaryProfile(app, null);
        startMain();
        device.tap("relConnect", 1);
        assertNull(ProfileManager.getTemporaryProfile());
        device.waitFor(9.5);
        assertTrue(device.top() instanceof ConnectedActivity);
        assertEquals("France", AppConfig.country);
    }

    @Test
    public void afterTheVpnPermissionIsGrantedABadConfigMovesOnAndAnAuthServerGetsItsCredentials() throws Exception {
        writeSettings("native-unit", server("Nowhere", "client\\ndev tun\\n", ""), server("India", remote(vpnServer.getLocalPort()),
                ",\"has_auth\":true,\"username\":\"vpnuser\",\"password\":\"vpnpass\""));
        ProfileManager.setTemporaryProfile(app, null);
        startMain();
        // A non-null prepare result means the system asks for VPN consent, so the attempt waits
        // for an activity result; RESULT_OK lets it continue.
        Intent confirm = new Intent("android.net.vpn.SETUP_VPN");
        ShadowVpnService.setPrepareResult(confirm);
        device.tap("relConnect", 1);
        shadowOf(device.top()).receiveResult(confirm, Activity.RESULT_OK, null);
        device.waitFor(9.5);
        // This second grant comes after the countdown has moved on to India, whose credentials
        // then reach the profile.
        shadowOf(device.top()).receiveResult(confirm, Activity.RESULT_OK, null);
        VpnProfile profile = ProfileManager.getTemporaryProfile();
        assertEquals("vpnuser", profile.mUsername);
        assertEquals("vpnpass", profile.mPassword);
    }

    @Test
    public void backWhileTheCountdownIsPendingStopsIt() {
        startMain();
        device.tap("relConnect", 1);
        // Back during the countdown stops it, so ten seconds later country still names Germany.
        device.back();
        device.waitFor(10);
        assertEquals("Germany", AppConfig.country);
    }

    @Test
    public void drawerOpensLanguageExitsAndBackClosesItFirst() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The one-second waits let the drawer finish opening or closing before it is checked.
        device.tap("imgMenu", 1);
        device.waitFor(1);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back closes the open drawer first and leaves MainActivity on top.
        device.back();
        device.waitFor(1);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertSame(main, device.top());

        device.tap("imgMenu", 1);
        device.waitFor(1);
        device.tap("btnLanguage", 1);
        assertTrue(device.top() instanceof LanguageActivity);
        device.back();
        device.tap("imgMenu", 1);
        device.waitFor(1);
        device.tap("btnExit", 1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        startMain();
        device.tap("cardShare", 1);
        // The first recorded outgoing intent is a chooser that wraps an ACTION_SEND whose text
        // ends with the store link.
        Intent chooser = device.leftApp.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.ixrozo.vp"));
    }

    @Test
    public void nativeAdOfTheSettingsShowsAndTheDialogAdIsKept() {
        startMain();
        assertEquals(View.VISIBLE, view(R.id.relAdmobNative).getVisibility());
        // The headline echoes the native id from the settings, and the same ad is kept for the
        // disconnect dialog.
        assertEquals("Ad for native-unit", text(R.id.my_template));
        assertTrue(AppConfig.nativeLoadedDialog);
        assertEquals("Ad for native-unit", AppConfig.unifiedNativeAdDialog.getHeadline());
    }

    @Test
    public void withoutNativeIdTheAdPanelStaysHidden() throws Exception {
        // An empty native id keeps the panel hidden and leaves no dialog ad loaded.
        writeSettings("", server("France", remote(vpnServer.getLocalPort()), ""));
        startMain();
        assertEquals(View.GONE, view(R.id.relAdmobNative).getVisibility());
        assertFalse(AppConfig.nativeLoadedDialog);
    }
}
