/*
 * Walks the first run: with no language stored, the splash opens the picker, and its first row
 * starts unmarked. Tapping an item stores and applies "ar", opens MainActivity and finishes both
 * earlier screens. Reopening the picker marks the row of the stored language, and rebinding that
 * row's holder to position 0 clears the mark.
 */
package com.ixrozo.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrozo.vp.AppTestBase;
import com.ixrozo.vp.R;
import com.ixrozo.vp.utilities.app.AppConfig;

import org.junit.Test;

public class LanguageActivityTest extends AppTestBase {

    @Test
    public void choosingLanguageStoresAndAppliesItOpensMainAndClosesTheRest() throws Exception {
        device.boot();
        Activity splash = device.top();
        device.waitFor(4.1);
        Activity picker = device.top();
        assertEquals(3, ((RecyclerView) view(R.id.rvList)).getChildCount());
        assertEquals(View.GONE, marker(0));

        device.tap("llItem", 2);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("ar", AppConfig.getlanguage(app));
        assertEquals("ar", device.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(splash.isFinishing());
        assertTrue(picker.isFinishing());

        device.open("LanguageActivity");
        device.waitFor(0.1);
        assertEquals(View.GONE, marker(0));
        assertEquals(View.VISIBLE, marker(1));

        RecyclerView list = (RecyclerView) view(R.id.rvList);
        // Binding row 1's view holder to the item at position 0 shows that the marker follows the
        // bound item, not the view.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        assertEquals(View.GONE, marker(1));
    }

    /**
     * Returns the visibility of the row's lblSignal view, which these tests read as the selected
     * marker.
     */
    private int marker(int row) {
        ViewGroup item = (ViewGroup) ((RecyclerView) view(R.id.rvList)).getChildAt(row);
        return item.findViewById(R.id.lblSignal).getVisibility();
    }
}
