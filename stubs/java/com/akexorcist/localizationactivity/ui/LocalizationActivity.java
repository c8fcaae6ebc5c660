/*
 * Stand-in for the localization library's LocalizationActivity (com.akexorcist), which no
 * registry serves here: it keeps the chosen language and applies it to each such activity.
 */
package com.akexorcist.localizationactivity.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    private static final String PREFS = "localization";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_LANGUAGE, null));
        super.onCreate(savedInstanceState);
    }

    public void setLanguage(String language) {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        applyLanguage(language);
        // Recreated once the caller is done, unless it has finished meanwhile.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isFinishing()) {
                recreate();
            }
        });
    }

    private void applyLanguage(String language) {
        if (language == null) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(language));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
