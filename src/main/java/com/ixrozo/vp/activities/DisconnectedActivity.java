/*
 * Shows the disconnected screen with its progress indicator hidden. Tapping the status text
 * reopens SplashActivity, and cancel just closes. onCreate stores "1" through setUserDisc before
 * initView, which in turn stores "0" through setFromService.
 */
package com.ixrozo.vp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.mivozo.progresscircula.ProgressCircula;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

public class DisconnectedActivity extends LocalizationActivity {

    ProgressCircula progressBar;
    TextView txtStatus, txtCancel;

    private void initView() {
        AppConfig.setFromService(getApplicationContext(),"0");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        txtStatus = findViewById(R.id.txtStatus);
        txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // This screen finishes before the splash screen starts. CLEAR_TOP closes any
                // activities above an existing SplashActivity in the task instead of stacking
                // another copy.
                Intent intent = new Intent(DisconnectedActivity.this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        txtCancel = findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected);
        AppConfig.setUserDisc(getApplicationContext(), "1");
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
