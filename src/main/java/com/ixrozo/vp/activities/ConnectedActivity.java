/*
 * Shows the connected-server screen with the country, IP, latency and flag read from AppConfig, a
 * close button, and a rating bar that sends high ratings to the store listing. It also shows a
 * native ad when one is already loaded. onCreate sets the layout first, so the view lookups in
 * initNetwork and initAdmob find their widgets.
 */
package com.ixrozo.vp.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;
import com.ixrozo.vp.utilities.ui.NativeTemplateStyle;
import com.ixrozo.vp.utilities.ui.TemplateView;

public class ConnectedActivity extends Activity {

    private void initNetwork() {

        TextView txtCountry = findViewById(R.id.lblCountry);
        txtCountry.setText(AppConfig.country);

        TextView txtIp = findViewById(R.id.lblIp);
        txtIp.setText("IP : " + AppConfig.getIp(getApplicationContext()));

        TextView txtPing = findViewById(R.id.lblPing);
        txtPing.setText("Latency : " + AppConfig.getPing(getApplicationContext()) + "ms");

        ImageView imgFlag = findViewById(R.id.imgFlag);
        Glide.with(this).load(AppConfig.getFlag(getApplicationContext())).into(imgFlag);

        ImageView imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RatingBar rateBar = findViewById(R.id.rateBar);
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is rounded before the check, so 3.5 becomes 4 and counts. A rating of
                // 4 or more stores "0" through setShowRate and opens the store page, and lower
                // ratings do nothing.
                int rate = Math.round(rating);
                if (rate >= 4) {
                    AppConfig.setShowRate(getApplicationContext(), "0");
                    goRate();
                }
            }
        });
    }

    private void goRate() {
        // The market: URI opens the store app's listing for this package. When no activity handles
        // it, the catch falls back to the web listing over https.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store in its own task. NO_HISTORY keeps it off the back stack once
        // the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    private void initAdmob() {
        RelativeLayout relAdmobNative = findViewById(R.id.relAdmobNative);
        // Both the flag and the ad are static state shared through AppConfig. The container is
        // shown only when the flag is set, and otherwise it is taken out of the layout with GONE.
        if (AppConfig.nativeLoadedDialog) {
            relAdmobNative.setVisibility(View.VISIBLE);

            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(AppConfig.unifiedNativeAdDialog);

        } else {
            relAdmobNative.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);
        initNetwork();
        initAdmob();
    }

    /**
     * The close icon also calls this method, so both ways out end this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
