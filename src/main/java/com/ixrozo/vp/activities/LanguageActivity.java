/*
 * Shows a language picker that lists English, Arabic and Indian, each with a code and a flag
 * drawable, and marks the entry whose code matches the saved language. The list is built and
 * marked before initList hands it to LanguageAdapter, so the adapter receives the selection
 * already set.
 */
package com.ixrozo.vp.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.ixrozo.vp.R;
import com.ixrozo.vp.adapters.LangItems;
import com.ixrozo.vp.adapters.LanguageAdapter;
import com.ixrozo.vp.utilities.app.AppConfig;

import java.util.ArrayList;

public class LanguageActivity extends LocalizationActivity {

    RecyclerView rvList;
    String currentLanguage;
    private ArrayList<LangItems> list;
    private LanguageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked to portrait only on versions before Android O, and later versions
        // keep the default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The window is sized to its content and centered instead of filling the screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setContentView(R.layout.activity_language);

        rvList = findViewById(R.id.rvList);

        list = new ArrayList<>();

        LangItems item1 = new LangItems();
        item1.setCountry("English");
        item1.setFlag("en");
        item1.setImg(getResources().getDrawable(R.drawable.en));
        list.add(item1);

        LangItems item2 = new LangItems();
        item2.setCountry("Arabic");
        item2.setFlag("ar");
        item2.setImg(getResources().getDrawable(R.drawable.ar));
        list.add(item2);

        LangItems item3 = new LangItems();
        item3.setCountry("Indian");
        item3.setFlag("hi");
        item3.setImg(getResources().getDrawable(R.drawable.hi));
        list.add(item3);

        currentLanguage = AppConfig.getlanguage(getApplicationContext());

        for (int i = 0; i < list.size(); i++){

            // Codes are compared exactly and the loop stops at the first match. If the saved code
            // is none of "en", "ar" or "hi", no item is selected.
            if (list.get(i).getFlag().equals(currentLanguage)) {
                list.get(i).setSelected(true);
                break;
            }
        }
        initList();
    }

    private void initList() {
        adapter = new LanguageAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // This tells RecyclerView that adapter changes will not alter its own size, so it can skip
        // relayout of itself.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(layoutManager);
        adapter.setData(list);
        rvList.setAdapter(adapter);
    }
}
