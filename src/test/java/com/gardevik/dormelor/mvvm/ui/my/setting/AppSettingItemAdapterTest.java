/*
 * Builds a two-row settings list on a bare Robolectric activity and checks how
 * AppSettingItemAdapter binds each AppSettingItem and reports a tap. The row built with a
 * right-hand text and true must show that text and the img_more arrow, with the switch gone. The
 * row built with an empty text and CHECK_STATUS_TRUE must hide the right text and show a checked
 * switch. The list has to be attached and laid out before any row can be looked up.
 */
package com.gardevik.dormelor.mvvm.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.my.setting.AppSettingItemAdapter.AppSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings list: rows bound through the adapter's convert, taps reported by position. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingItemAdapterTest {

    @Test
    public void rowsShowTheirItemsAndTapsReportTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AppSettingItem cache = new AppSettingItem("Clear cache", "12 MB", true);
        AppSettingItem notify = new AppSettingItem("Notifications", "", false, AppSettingItem.CHECK_STATUS_TRUE);
        AppSettingItemAdapter adapter = new AppSettingItemAdapter(new ArrayList<>(Arrays.asList(cache, notify)));
        List<Integer> taps = new ArrayList<>();
        // The listener only records positions, so the final assertion can check which row a click
        // reached and that it was reported once.
        adapter.setOnItemClickListener((a, view, position) -> taps.add(position));
        // The adapter is attached to the list, and setContentView gives the list a window. Idling
        // the main looper runs the pending layout that creates the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        adapter.bindToRecyclerView(list);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 0 is the cache item, so both texts come straight from its constructor
        // arguments.
        View cacheRow = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Clear cache", ((TextView) cacheRow.findViewById(R.id.tv_left_title)).getText().toString());
        assertEquals("12 MB", ((TextView) cacheRow.findViewById(R.id.tv_right_title)).getText().toString());
        assertEquals(View.VISIBLE, cacheRow.findViewById(R.id.img_more).getVisibility());
        assertEquals(View.GONE, cacheRow.findViewById(R.id.checkbox).getVisibility());

        View notifyRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, notifyRow.findViewById(R.id.tv_right_title).getVisibility());
        assertEquals(View.VISIBLE, notifyRow.findViewById(R.id.checkbox).getVisibility());
        assertTrue(((Switch) notifyRow.findViewById(R.id.checkbox)).isChecked());

        // Clicking the item view at position 1 must add exactly 1 to taps, giving a one-element
        // list.
        notifyRow.performClick();
        assertEquals(Arrays.asList(1), taps);
    }
}
