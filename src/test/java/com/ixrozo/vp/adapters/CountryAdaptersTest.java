/*
 * Checks how the two country list adapters turn AppConfig.countryItems into rows. The @Before
 * method puts a fresh five-item list into that shared static field before each test. One test
 * renders every row through CustomAdapter and checks the name, the ping text and a colour per
 * ping. The other checks that SpinnerViewBinder fills the name and rebinds a recycled row in the
 * drop-down.
 */
package com.ixrozo.vp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrozo.vp.R;
import com.ixrozo.vp.dialogs.RateUs;
import com.ixrozo.vp.utilities.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryAdaptersTest {

    /**
     * Parent passed to getView so that rows are inflated against a real ViewGroup.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    @Before
    public void countries() {
        // Index 0 is the "Fastest Location" entry with ping 0. The pings 249/250 and 449/450 sit
        // on each side of two points where the expected colour changes.
        AppConfig.countryItems = new ArrayList<>(List.of(new CountryItems("Fastest Location", 0, ""),
                new CountryItems("A", 249, "a"), new CountryItems("B", 250, "b"),
                new CountryItems("C", 449, "c"), new CountryItems("D", 450, "d")));
    }

    @Test
    public void customAdapterShowsPingInColourBandsButNotForTheFastestLocation() {
        CustomAdapter adapter = new CustomAdapter(RuntimeEnvironment.getApplication(), AppConfig.countryItems);
        // The fastest-location row hides its signal label entirely rather than showing "0 ms".
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.lblSignal).getVisibility());
        int[] colours = {Color.parseColor("#558b2f"), Color.parseColor("#f39c12"), Color.parseColor("#d35400"), Color.parseColor("#c0392b")};
        // Starts at 1, so colours[i - 1] lines up with the four ping rows: for example, ping 249
        // at i = 1 expects colours[0].
        for (int i = 1; i < AppConfig.countryItems.size(); i++) {
            View row = adapter.getView(i, null, parent);
            TextView signal = row.findViewById(R.id.lblSignal);
            assertEquals(AppConfig.countryItems.get(i).getCountry(), ((TextView) row.findViewById(R.id.lblLocation)).getText().toString());
            assertEquals(AppConfig.countryItems.get(i).getPing() + " ms", signal.getText().toString());
            assertEquals(colours[i - 1], signal.getCurrentTextColor());
        }
    }

    @Test
    public void spinnerRowsNameTheirCountryAndAreReused() {
        // SpinnerViewBinder is given a started RateUs activity as its context and the
        // row_locations layout.
        SpinnerViewBinder binder = new SpinnerViewBinder(Robolectric.setupActivity(RateUs.class), R.layout.row_locations, AppConfig.countryItems);
        View row = binder.getView(1, null, parent);
        assertEquals("A", ((TextView) row.findViewById(R.id.lblLocation)).getText().toString());
        // Handing the row back as convertView must return that same view, now rebound to position
        // 0.
        assertSame(row, binder.getDropDownView(0, row, parent));
        assertEquals("Fastest Location", ((TextView) row.findViewById(R.id.lblLocation)).getText().toString());
    }
}
