/*
 * Confirms or cancels a disconnect in a dialog-styled Activity, recording the choice in static
 * AppConfig flags before closing. On creation, a spinner hides the button area, a native ad
 * preloaded in AppConfig is shown at once if flagged, and a fresh native ad is requested. The ad
 * loader's listener then reveals the buttons and decides whether the ad box stays visible. Each
 * freshly loaded ad is kept in nativeAdSheet and destroyed when replaced or when the Activity is
 * destroyed.
 */
package com.ixrozo.vp.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;
import com.ixrozo.vp.utilities.ui.NativeTemplateStyle;
import com.ixrozo.vp.utilities.ui.TemplateViewSmall;

public class DisconnectDialog extends Activity {

    TextView lblCancel, lblDisconnect;
    /**
     * Holds only the ad this Activity loaded itself; the preloaded AppConfig ad is displayed but
     * never stored or destroyed here.
     */
    UnifiedNativeAd nativeAdSheet;
    ProgressBar progressBar;
    RelativeLayout relData, relNativeBox;

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        // relData is made visible only by the ad listener callbacks in loadNative, so until the
        // request succeeds or fails only the spinner shows.
        progressBar.setVisibility(View.VISIBLE);
        relData = findViewById(R.id.relData);
        relData.setVisibility(View.GONE);
        relNativeBox = findViewById(R.id.relNativeBox);
        lblDisconnect = findViewById(R.id.lblDisconnect);
        lblDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disconnect sets userDisconnect but leaves userDisconnectAction as it was, while
                // Cancel clears both flags.
                AppConfig.userDisconnect = true;
                onBackPressed();
            }
        });
        lblCancel = findViewById(R.id.lblCancel);
        lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.userDisconnect = false;
                AppConfig.userDisconnectAction = false;
                onBackPressed();
            }
        });

        // Showing the preloaded ad first gives the box content while the new request runs; a later
        // load overwrites it in the same template.
        if (AppConfig.nativeLoadedDialog) {
            relNativeBox.setVisibility(View.VISIBLE);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
            TemplateViewSmall template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(AppConfig.unifiedNativeAdDialog);
        } else {
            relNativeBox.setVisibility(View.GONE);
        }

        // Runs whether or not a preloaded ad exists, so every opening of the dialog issues one ad
        // request.
        loadNative();
    }

    private void loadNative() {
        // Requires AppConfig.newModel and its app info to be set, since both ids are read through
        // them without a null check.
        MobileAds.initialize(getApplicationContext(), AppConfig.newModel.getAppInfo().getAdmobAppId());
        AdLoader.Builder builder = new AdLoader.Builder(DisconnectDialog.this, AppConfig.newModel.getAppInfo().getAdmobNativeId());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Destroying the previous ad before replacing it keeps at most one loaded ad
                // referenced by this Activity.
                if (nativeAdSheet != null) {
                    nativeAdSheet.destroy();
                }
                nativeAdSheet = unifiedNativeAd;
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                // Uses the same template view as initView, so the new ad replaces whatever was
                // shown there.
                TemplateViewSmall template = findViewById(R.id.my_template);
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
                // Success and failure both reveal relData, so the buttons never depend on an ad
                // arriving; only the ad box differs, and a failure keeps a preloaded ad shown.
                progressBar.setVisibility(View.GONE);
                relData.setVisibility(View.VISIBLE);
                relNativeBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressBar.setVisibility(View.GONE);
                relData.setVisibility(View.VISIBLE);
                if (!AppConfig.nativeLoadedDialog) {
                    relNativeBox.setVisibility(View.GONE);
                }
            }
        }).build();

        // loadAd returns at once; the buttons appear only when one of the listener methods above
        // is called.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window, no touch-outside dismissal and no title make the Activity look
        // like a modal dialog closed only by its buttons or the back key.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFinishOnTouchOutside(false);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_disconnect);
        // Runs after setContentView so the findViewById calls in initView can find the layout's
        // views.
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdSheet != null) {
            nativeAdSheet.destroy();
        }
    }
}
