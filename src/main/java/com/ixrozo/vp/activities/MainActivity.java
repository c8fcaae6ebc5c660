/*
 * Main VPN screen: it picks servers from the list in AppConfig.newModel one at a time, starts an
 * OpenVPN profile for each, and turns the status events from VpnStatus into screen changes and
 * more attempts. A tap goes through connectAction(), which calls connect(). connect() calls
 * startVpn(), and the status events reach updateState(), which can start a countdown
 * (startWaiting) that calls connect() again for the next server. The flags isConnecting,
 * isConnected, isWaiting and isTry, the counters index and tryIndex, and the bound service
 * mService are shared by all these paths. Every method that reads or changes them runs on the main
 * thread. The screen also loads native and interstitial ads and keeps the user-disconnect
 * preference in step with the stored VPN state.
 */
package com.ixrozo.vp.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.mivozo.progresscircula.ProgressCircula;
import com.ixrozo.vp.R;
import com.ixrozo.vp.dialogs.DisconnectDialog;
import com.ixrozo.vp.dialogs.RateUs;
import com.ixrozo.vp.utilities.app.AppConfig;
import com.ixrozo.vp.utilities.ui.NativeTemplateStyle;
import com.ixrozo.vp.utilities.ui.TemplateView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.io.StringReader;

public class MainActivity extends LocalizationActivity implements VpnStatus.StateListener {

    /**
     * Navigation drawer; the menu button opens it, and onBackPressed closes it before doing
     * anything else.
     */
    DrawerLayout drawer;
    /**
     * The native ad now shown in the on-screen template. showNative() destroys it before replacing
     * it.
     */
    UnifiedNativeAd nativeAdSheet;
    TextView txtStatus;
    Shimmer shimmer;
    ShimmerTextView shimmer_tv;
    ImageView imgStatus, imgMenu, imgNative;
    RelativeLayout relAdmobNative, relCustomNative, relConnect;
    CardView card_center ,cardShare;
    ViewSwitcher viewSwitch;
    /**
     * Native ad preloaded for a dialog elsewhere; loadNativeDialog() also stores it in AppConfig.
     */
    UnifiedNativeAd nativeAdSheetDialog;
    boolean isShownDialog = false;
    /**
     * True while an attempt is in progress. Many updateState branches react only when this is set,
     * so clearing it (cancel, stopVpn, tryAgain) makes later status events mostly affect only the
     * status text.
     */
    boolean isConnecting = false;
    boolean isConnected = false;
    boolean isDisconnected = false;
    /**
     * Guards startWaiting() so only one retry countdown runs at a time.
     */
    boolean isWaiting = false;
    boolean isCustomAd = false;
    /**
     * Set by tryAgain() after a full round fails; it makes connectAction take the retry branch and
     * keeps the status text on try_again.
     */
    boolean isTry = false;
    boolean isFirst = true;
    /**
     * Milliseconds left before the next retry, counted down in steps of 1000 by runnableRetry.
     * This starting value of 5000 is used only if a countdown begins before connectAction or
     * cancel() resets it to 9000.
     */
    int connectCountDown = 5000;
    Handler handlerConnect = new Handler();
    /**
     * Only removed in onActivityResult's denial path; nothing shown here assigns or posts it.
     */
    Runnable runnableConnect;
    /**
     * The countdown step built by startWaiting(); every path that stops waiting removes it from
     * checkRetry.
     */
    Runnable runnableRetry;
    Handler checkRetry = new Handler();
    /**
     * Position in the server list of the next server that connect() will try; connect() moves it
     * forward after each start and sets it back to 0 when it runs past the end.
     */
    int index = 0;
    /**
     * Attempts made since the last reset; connect() gives up through tryAgain() when it reaches 5.
     */
    int tryIndex = 0;
    NavigationView navigationView, navigationViewMenu;
    /**
     * Config text of the server most recently chosen by connect(); onActivityResult reuses it
     * after the VPN permission dialog.
     */
    String mConfig = "";
    ProgressCircula progressBar;
    AdRequest adRequestFull;
    /**
     * Binder interface to OpenVPNService. It is null until the binding made in onResume completes,
     * so stopVpn checks it and cancel relies on its catch blocks.
     */
    IOpenVPNServiceInternal mService;
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Turns the raw binder into the AIDL proxy used for the stopVPN and userPause calls.
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }

    };

    /**
     * Finds the views, wires their click handlers and starts the shimmer effect; onCreate must
     * call it before any method that touches these fields.
     */
    private void initView() {
        shimmer_tv = findViewById(R.id.shimmer_tv);
        shimmer = new Shimmer();
        shimmer.start(shimmer_tv);
        if (AppConfig.newModel.getAppInfo().getAdMode().equals("custom")) {
            isCustomAd = true;
        }
        drawer = findViewById(R.id.drawer);
        relCustomNative = findViewById(R.id.relCustomNative);
        relAdmobNative = findViewById(R.id.relAdmobNative);
        // The AdMob native container stays hidden until showNative's listener reports a loaded ad.
        relAdmobNative.setVisibility(View.GONE);
        imgNative = findViewById(R.id.imgNative);
        imgStatus = findViewById(R.id.imgStatus);
        txtStatus = findViewById(R.id.txtStatus);
        viewSwitch = findViewById(R.id.viewSwitch);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        cardShare = findViewById(R.id.cardShare);
        cardShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share message whose store link is formed from this app's
                // package name, so it follows the installed package.
                String shareText = "IceVpn Unlimited Free VPN\n" + "https://play.google.com/store/apps/details?id=" + getPackageName(); // getPackageName() from Context or Activity object
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share IceVpn");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(intent, "Share IceVpn"));
            }
        });
        relConnect = findViewById(R.id.relConnect);
        // The connect button and the center card both lead to connectAction(), so either acts as
        // the same toggle.
        relConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectAction();
            }
        });
        card_center = findViewById(R.id.card_center);
        card_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectAction();
            }
        });
        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });
        makeMenu();
    }


    /**
     * Opens RateUs only when AppConfig.isShowRate returns "1"; any exception from the check is
     * ignored, and isShownDialog is set even when nothing is shown.
     */
    private void showRateUs() {
        isShownDialog = true;
        try {
            String showRate = AppConfig.isShowRate(getApplicationContext());
            if (showRate.equals("1")) {
                Intent rateUsIntent = new Intent(MainActivity.this, RateUs.class);
                startActivity(rateUsIntent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles a tap as a toggle. When connected, it opens the disconnect dialog; while connecting,
     * it cancels; otherwise it starts a new round. Resetting tryIndex and the countdown first
     * gives each tap a fresh budget of five tries with a 9-second wait.
     */
    private void connectAction() {
        isFirst = false;
        connectCountDown = 9000;
        tryIndex = 0;
        /**
         * connected state
         */
        if (isConnected) {
            // Marks that a disconnect decision is pending. onResume clears the flag and stops the
            // VPN only if AppConfig.userDisconnect is true by then.
            AppConfig.userDisconnectAction = true;
            AppConfig.userDisconnect = false;
            startActivity(new Intent(MainActivity.this, DisconnectDialog.class));
        }

        /**
         * connecting state
         */
        else if (isConnecting) {
            // A tap during an attempt stops the service and the countdown. Because index is kept,
            // the next tap continues with the following server.
            cancel();
            isConnecting = false;
            progressBar.setVisibility(View.GONE);
        }

        /**
         * need connect
         */
        else {

            // Shows the interstitial only when both the global loaded flag and the ad's own
            // isLoaded() agree. It then reloads a new one after one second so a later tap has one
            // ready.
            if (AppConfig.fullScreenLoaded) {
                if (AppConfig.mInterstitialAd.isLoaded()) {
                    AppConfig.mInterstitialAd.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadFullBanner();
                        }
                    }, 1000);
                }
            }

            /**
             * try again
             */
            if (isTry) {
                isTry = false;
                tryIndex = 0;
                connect();
            }

            /**
             * first connect
             */
            else {

                isTry = false;
                isConnecting = true;
                connect();
            }
        }
    }

    /**
     * Sets up the drawer menu (language screen, exit) and rounds the right corners of the drawer
     * panel.
     */
    private void makeMenu() {
        navigationViewMenu = findViewById(R.id.navigationView);
        navigationViewMenu.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                drawer.closeDrawer(Gravity.START, true);
                switch (menuItem.getItemId()) {
                    case R.id.btnLanguage:
                        Intent iLanguage = new Intent(MainActivity.this, LanguageActivity.class);
                        startActivity(iLanguage);
                        break;
                    case R.id.btnExit:
                        finish();
                        break;
                }
                drawer.closeDrawer(Gravity.START);
                // Returning false means the tapped item is not shown as the selected item.
                return false;
            }
        });
        navigationView = findViewById(R.id.navigation);
        // This cast works only while the NavigationView background is a MaterialShapeDrawable; the
        // 50f radius rounds the two outer corners of a drawer that opens from the start edge.
        MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) navigationView.getBackground();
        materialShapeDrawable.setShapeAppearanceModel(
                materialShapeDrawable.getShapeAppearanceModel().toBuilder()
                        .setTopRightCorner(CornerFamily.ROUNDED, 50f)
                        .setBottomRightCorner(CornerFamily.ROUNDED, 50f)
                        .build());

    }

    /**
     * connect() stops any running attempt, then tries the server at index and advances index.
     * After 5 tries in a row (tryIndex == 5), or once index passes the end of the server list, it
     * gives up through tryAgain(). Passing the end of the list also resets index, so the next round
     * starts over from the first server.
     */
    private void connect() {
        // Clears the previous attempt first, the service connection and any pending countdown, so
        // two attempts never overlap.
        cancel();
        stopVpn();
        if (tryIndex == 5) {
            tryAgain();

        } else {
            Log.e("try-index", String.valueOf(tryIndex));
            tryIndex++;
            // Example with three servers: successive calls use index 0, 1 and 2. The fourth call
            // finds index 3, equal to the list size, so it resets index to 0 and stops in
            // tryAgain().
            if (index < AppConfig.newModel.getServers().size()) {
                progressBar.setVisibility(View.VISIBLE);
                txtStatus.setText(getResources().getString(R.string.Connecting));
                isConnecting = true;
                isTry = false;
                // The server's country, IP, ping and flag are stored before the start, so other
                // screens can show the server being tried.
                mConfig = AppConfig.newModel.getServers().get(index).getConfig();
                AppConfig.country = AppConfig.newModel.getServers().get(index).getCountry();
                AppConfig.setCountry(getApplicationContext(), AppConfig.newModel.getServers().get(index).getCountry());
                AppConfig.setIp(getApplicationContext(), AppConfig.newModel.getServers().get(index).getIp());
                AppConfig.setPing(getApplicationContext(), String.valueOf(AppConfig.newModel.getServers().get(index).getPing()));
                AppConfig.setFlag(getApplicationContext(), AppConfig.newModel.getServers().get(index).getFlag());
                // index must still point at this server here, because the one-argument startVpn
                // reads the credentials of servers.get(index); index is advanced only after that.
                startVpn(mConfig);
                index++;
            } else {
                index = 0;
                tryAgain();
            }
        }
    }

    /**
     * Ends a failed round: it stops the service and countdown, shows try_again and sets isTry so
     * the next tap takes the retry branch. It resets tryIndex so that round has a fresh budget.
     */
    private void tryAgain() {
        // Records "1" in the user-disconnect preference, the same value the lifecycle methods
        // store when the VPN state is off.
        AppConfig.setUserDisc(getApplicationContext(), "1");
        progressBar.setVisibility(View.GONE);
        checkRetry.removeCallbacks(runnableRetry);
        Log.e("vpn", "try country");
        isTry = true;
        isConnecting = false;
        cancel();
        stopVpn();
        txtStatus.setText(getResources().getString(R.string.try_again));
        tryIndex = 0;
    }

    /**
     * Moves the screen into the connected state and opens ConnectedActivity. updateState calls it
     * only when isConnected is false, so the activity launches once per connection.
     */
    private void setConnected() {
        isWaiting = false;
        isConnecting = false;
        isConnected = true;
        // ViewSwitcher.showNext cycles through its children, so the child index is checked to keep
        // child 1 shown instead of flipping back.
        if (viewSwitch.getDisplayedChild() == 0) {
            viewSwitch.showNext();
        }
        progressBar.setVisibility(View.GONE);
        txtStatus.setText(R.string.disconnect);
        imgStatus.setBackgroundResource(R.drawable.ic_check_circle_green);
        relConnect.setBackgroundResource(R.drawable.im_btn_disconnect);

        tryIndex = 0;
        AppConfig.setVpnState(getApplicationContext(), true);
        AppConfig.setDC(getApplicationContext(), false);
        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent for ConnectedActivity.
        startActivity(new Intent(MainActivity.this, ConnectedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * Shows child 0 again and the gray idle look. The label depends on isTry, so a failed round
     * keeps showing try_again instead of connect.
     */
    private void setDisconnected() {
        if (viewSwitch.getDisplayedChild() == 1) {
            viewSwitch.showPrevious();
        }
        imgStatus.setBackgroundResource(R.drawable.ic_check_circle_gray);
        relConnect.setBackgroundResource(R.drawable.im_btn_connect);

        if (isTry) {
            txtStatus.setText(getResources().getString(R.string.try_again));
        } else {
            txtStatus.setText(getResources().getString(R.string.connect));
        }
    }

    /**
     * Loads an AdMob native ad into the on-screen template each time onResume runs, using the app
     * and unit IDs from the downloaded app info.
     */
    private void showNative() {

        MobileAds.initialize(getApplicationContext(), AppConfig.newModel.getAppInfo().getAdmobAppId());
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, AppConfig.newModel.getAppInfo().getAdmobNativeId());
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroys the previous native ad before keeping the new one, so only one
                        // loaded native ad is held at a time.
                        if (nativeAdSheet != null) {
                            nativeAdSheet.destroy();
                        }
                        nativeAdSheet = unifiedNativeAd;
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .withMainBackgroundColor(null)
                                .build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container becomes visible only when the load succeeds and is hidden again on
                // failure; the error code is only logged.
                relAdmobNative.setVisibility(View.VISIBLE);
                Log.e("Native ", "Loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                relAdmobNative.setVisibility(View.GONE);
                Log.e("Native ", "falied : " + i);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Preloads a native ad for use elsewhere. The ad goes into AppConfig.unifiedNativeAdDialog and
     * the outcome into AppConfig.nativeLoadedDialog, which other screens can read.
     */
    private void loadNativeDialog() {
        MobileAds.initialize(getApplicationContext(), AppConfig.newModel.getAppInfo().getAdmobAppId());
        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, AppConfig.newModel.getAppInfo().getAdmobNativeId());
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (nativeAdSheetDialog != null) {
                            nativeAdSheetDialog.destroy();
                        }
                        nativeAdSheetDialog = unifiedNativeAd;
                        AppConfig.unifiedNativeAdDialog = unifiedNativeAd;
                    }
                });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The global flag tracks the most recent load result, so a later failure sets it
                // back to false.
                AppConfig.nativeLoadedDialog = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                AppConfig.nativeLoadedDialog = false;
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same interstitial logic as in connectAction. It runs after a user-confirmed disconnect in
     * onResume and schedules a fresh ad one second after showing.
     */
    private void loadFull() {
        if (AppConfig.fullScreenLoaded) {
            if (AppConfig.mInterstitialAd.isLoaded()) {
                AppConfig.mInterstitialAd.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadFullBanner();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Replaces the shared AppConfig.mInterstitialAd with a new instance and starts loading it.
     * Until loading finishes, isLoaded() stays false, so the show checks skip it. The listener
     * only logs, and any exception just ends the method.
     */
    private void reloadFullBanner() {
        try {
            MobileAds.initialize(getApplicationContext(), AppConfig.ADMOB_APP_ID);
            adRequestFull = new AdRequest.Builder().build();
            AppConfig.mInterstitialAd = new InterstitialAd(MainActivity.this);
            AppConfig.mInterstitialAd.setAdUnitId(AppConfig.ADMOB_Full);
            AppConfig.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("Admob  -> ", "Loaded");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("Admob  -> ", "Failed code : " + i);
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
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The OpenVPN log cache is set up and flushed before initView and before onResume
        // registers the state listener.
        VpnStatus.initLogCache(getApplicationContext().getCacheDir());
        VpnStatus.flushLog();
        initView();
        isFirst = true;
        MobileAds.initialize(getApplicationContext(), AppConfig.ADMOB_APP_ID);
        // The native ad for the dialog is loaded once here, while the on-screen native ad is
        // loaded on every resume.
        loadNativeDialog();


    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        } else
        {
            super.onBackPressed();
            // Stores "0" when the saved VPN state is on and "1" when it is off. onPause, onDestroy
            // and onUserLeaveHint repeat this so the preference matches whichever way the screen
            // is left.
            if (AppConfig.getVpnState(getApplicationContext())) {
                AppConfig.setUserDisc(getApplicationContext(), "0");
            } else {
                AppConfig.setUserDisc(getApplicationContext(), "1");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means status events reach updateState only
        // while the screen is in front. A connection that finishes in the background is picked up
        // again on return, when VpnStatus reports the current state to the new listener.
        showNative();
        VpnStatus.addStateListener(this);
        Intent startVpnService = new Intent(MainActivity.this, OpenVPNService.class);
        startVpnService.setAction(OpenVPNService.START_SERVICE);
        // Binding with the START_SERVICE action gives mService once connected. The binding is
        // released in onPause, so it is redone on each resume.
        bindService(startVpnService, mConnection, Context.BIND_AUTO_CREATE);

        // Consumes the flag set by connectAction before opening the disconnect dialog. The VPN
        // stops and an interstitial shows only if userDisconnect was set to true meanwhile.
        if (AppConfig.userDisconnectAction) {
            AppConfig.userDisconnectAction = false;
            if (AppConfig.userDisconnect) {
                AppConfig.setUserDisc(getApplicationContext(), "1");
                stopVpn();
                loadFull();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bindService in onResume; each unbind must follow a bind.
        unbindService(mConnection);
        VpnStatus.removeStateListener(this);
        if (AppConfig.getVpnState(getApplicationContext())) {
            AppConfig.setUserDisc(getApplicationContext(), "0");
        } else {
            AppConfig.setUserDisc(getApplicationContext(), "1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VpnStatus.removeStateListener(this);
        checkRetry.removeCallbacks(runnableRetry);
        if (AppConfig.getVpnState(getApplicationContext())) {
            AppConfig.setUserDisc(getApplicationContext(), "0");
        } else {
            AppConfig.setUserDisc(getApplicationContext(), "1");
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        VpnStatus.removeStateListener(this);
        // Leaving the app stops a running retry countdown, so connect() is not called while the
        // screen is in the background.
        if (isWaiting) {
            isWaiting = false;
            checkRetry.removeCallbacks(runnableRetry);
        }
        if (AppConfig.getVpnState(getApplicationContext())) {
            AppConfig.setUserDisc(getApplicationContext(), "0");
        } else {
            AppConfig.setUserDisc(getApplicationContext(), "1");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the first requested permission is granted, connect() tries the next server;
        // otherwise nothing happens.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            connect();
        }
    }

    /**
     * Starts a countdown on checkRetry that calls connect() when it runs out. The isWaiting guard
     * makes repeated calls from many status events harmless.
     */
    private void startWaiting() {
        if (!isWaiting) {
            isWaiting = true;
            // Each tick runs one second after the last. Starting from 9000, the value drops by
            // 1000 per tick and reaches 1000 after eight ticks. The ninth tick, about nine seconds
            // after the start, resets it to 9000 and calls connect() for the next server.
            runnableRetry = () -> {
                if (connectCountDown == 1000) {
                    checkRetry.removeCallbacks(runnableRetry);
                    isWaiting = false;
                    connectCountDown = 9000;
                    connect();
                } else {
                    Log.e("vpn", "waiting : " + connectCountDown);
                    connectCountDown = connectCountDown - 1000;
                    checkRetry.postDelayed(runnableRetry, 1000);
                }
            };
            checkRetry.postDelayed(runnableRetry, 1000);
        }
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        // The status callback may arrive off the main thread, so every UI change and every
        // connect() below is posted through runOnUiThread; the branch is chosen by the enum
        // constant's name.
        switch (level.name()) {

            /**
             * LEVEL_CONNECTED
             */
            case "LEVEL_CONNECTED":
                // The countdown is removed right away and again on the UI thread, so a tick
                // already queued cannot start the next server after success.
                checkRetry.removeCallbacks(runnableRetry);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtStatus.setText(getResources().getString(R.string.disconnect));
                        checkRetry.removeCallbacks(runnableRetry);
                        if (!isConnected) {
                            setConnected();
                        }
                    }
                });
                break;

            /**
             * LEVEL_CONNECTING_NO_SERVER_REPLY_YET
             */
            case "LEVEL_CONNECTING_NO_SERVER_REPLY_YET":
                if (isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtStatus.setText(getResources().getString(R.string.state_connecting));
                        }
                    });
                }
                // The countdown starts even when isConnecting is false. If the server never
                // replies, connect() moves on after the wait.
                runOnUiThread(this::startWaiting);
                break;

            case "LEVEL_VPNPAUSED":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnecting) {
                            txtStatus.setText(getResources().getString(R.string.state_connecting));
                        } else {
                            txtStatus.setText(getResources().getString(R.string.connect));
                        }
                        // isTry is checked last so that try_again takes precedence over the
                        // connecting or connect label.
                        if (isTry) {
                            txtStatus.setText(getResources().getString(R.string.try_again));
                        }
                    }
                });
                break;

            case "LEVEL_NOTCONNECTED":
                // During an attempt, a drop to not-connected resets the connected state but starts
                // the countdown, so the next server is tried. Outside an attempt, it only updates
                // the state and the screen.
                if (isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isConnected = false;
                            AppConfig.setVpnState(getApplicationContext(), false);
                            setDisconnected();
                            if (isTry) {
                                txtStatus.setText(getResources().getString(R.string.try_again));
                            } else {
                                txtStatus.setText(getResources().getString(R.string.Connecting));
                            }
                        }
                    });
                    runOnUiThread(this::startWaiting);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isConnected = false;
                            AppConfig.setVpnState(getApplicationContext(), false);
                            setDisconnected();
                            if (isTry) {
                                txtStatus.setText(getResources().getString(R.string.try_again));
                            }
                        }
                    });
                }
                break;

            case "LEVEL_START":
                if (isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtStatus.setText(getResources().getString(R.string.Connecting));
                        }
                    });
                }
                break;

            case "LEVEL_CONNECTING_SERVER_REPLIED":
                if (isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtStatus.setText(getResources().getString(R.string.Connecting));
                            // A server reply restarts the countdown at the full 9 seconds, giving
                            // a server that is answering the whole window to finish.
                            if (isWaiting) {
                                checkRetry.removeCallbacks(runnableRetry);
                                connectCountDown = 9000;
                                isWaiting = false;
                                startWaiting();
                            }
                        }
                    });
                }
                break;
            // An auth failure, or a request for input the app cannot answer, skips straight to the
            // next server. connect() already advanced index past the failing one.
            case "LEVEL_AUTH_FAILED":
            case "LEVEL_WAITING_FOR_USER_INPUT":
                if (isConnecting) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                            txtStatus.setText(getResources().getString(R.string.Connecting));
                        }
                    });
                }
                break;
            // An unknown state during an attempt also moves on to the next server at once.
            case "UNKNOWN_LEVEL":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnecting) {
                            connect();
                        }
                    }
                });
                break;
            default:
                // Any other state only shows the connecting label.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtStatus.setText(getResources().getString(R.string.Connecting));
                    }
                });
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the user granted VPN permission through the system dialog opened by
        // startVpn(String); the stored mConfig is then started with that server's credentials.
        if (resultCode == RESULT_OK) {
            try {
                // mConfig still holds the config chosen by connect(), which has since advanced
                // index, so that server's credentials are at index - 1.
                if (AppConfig.newModel.getServers().get(index - 1).getHasAuth()) {
                    startVpn(mConfig, AppConfig.newModel.getServers().get(index - 1).getUserName(), AppConfig.newModel.getServers().get(index - 1).getPassWord());
                } else {
                    startVpn(mConfig, "", "");
                }
            } catch (RemoteException e) {
                startWaiting();
            }
        } else {
            handlerConnect.removeCallbacks(runnableConnect);
            // When permission is refused, only an error toast is shown and the VPN is not started.
            AppConfig.showToast(getApplicationContext(), getString(R.string.Error_when_installing_vpn_profile));
        }
    }

    /**
     * VpnService.prepare returns an Intent when the user still has to grant VPN permission. In
     * that case the start waits for onActivityResult (request code 0); otherwise it proceeds at
     * once with the credentials of servers.get(index). The body starts mConfig, which connect()
     * has just set to the same config.
     */
    private void startVpn(String config) {
        try {
            Intent intent = VpnService.prepare(getApplicationContext());
            if (intent != null) {
                startActivityForResult(intent, 0);
            } else {
                if (AppConfig.newModel.getServers().get(index).getHasAuth()) {
                    String User = AppConfig.newModel.getServers().get(index).getUserName();
                    String Pass = AppConfig.newModel.getServers().get(index).getPassWord();
                    startVpn(mConfig, User, Pass);
                } else {
                    startVpn(mConfig, "", "");
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A config or profile error goes into the retry countdown, so the next server is tried
            // after the wait.
            startWaiting();
        }
    }

    /**
     * Parses the config text into a VpnProfile, checks it, attaches the credentials and hands it
     * to the OpenVPN launcher as a temporary profile. Parse, I/O and check errors are all thrown
     * as RemoteException, so callers handle one exception type.
     */
    private void startVpn(String config, String mUsername, String mPassword) throws RemoteException {

        ConfigParser cp = new ConfigParser();

        try {
            cp.parseConfig(new StringReader(config));
            VpnProfile vp = cp.convertProfile();
            vp.mName = getResources().getString(R.string.app_name);


            // Any result other than no_error_found means the profile is unusable; the message of
            // that string resource becomes the exception text.
            if (vp.checkProfile(getApplicationContext()) != R.string.no_error_found)
                throw new RemoteException(getString(vp.checkProfile(getApplicationContext())));

            vp.mProfileCreator = getPackageName();
            vp.mUsername = mUsername;
            vp.mPassword = mPassword;
            ProfileManager.setTemporaryProfile(getApplicationContext(), vp);
            VPNLaunchHelper.startOpenVpn(vp, getApplicationContext());


        } catch (IOException | ConfigParser.ConfigParseError e) {
            throw new RemoteException(e.getMessage());
        }
    }


    /**
     * Stops the VPN through the bound service and resets the flags and the screen. The saved VPN
     * state is cleared only when mService is set, and any exception is ignored.
     */
    private void stopVpn() {
        try {
            isConnected = false;
            isConnecting = false;
            isDisconnected = true;
            progressBar.setVisibility(View.GONE);
            ProfileManager.setConntectedVpnProfileDisconnected(this);
            if (mService != null) {
                mService.stopVPN(false);
                AppConfig.setVpnState(getApplicationContext(), false);
            }
            setDisconnected();
        } catch (Exception e) {

        }
    }

    /**
     * Pauses and stops the service and clears the countdown. If mService is not bound, the first
     * block throws before its resets. The second block repeats them outside that call, so the
     * countdown and saved state are always reset.
     */
    private void cancel() {
        isWaiting = false;
        isConnecting = false;
        try {
            mService.userPause(true);
            mService.stopVPN(false);
            checkRetry.removeCallbacks(runnableRetry);
            connectCountDown = 9000;
        } catch (Exception e) {

        }
        try {
            isWaiting = false;
            checkRetry.removeCallbacks(runnableRetry);
            connectCountDown = 9000;
            AppConfig.setVpnState(getApplicationContext(), false);
            isConnecting = false;
        } catch (Exception e) {
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void challengeResponse(String s) throws RemoteException {

    }
}
