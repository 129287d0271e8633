/*
 * Checks that the position picker, fed a one-building tree through its static items and
 * selectedIds and opened in multi-select mode at level 1, returns only the preselected floor on
 * confirm. The result comes back with RESULT_OK and a pathname built from its ancestors' names.
 */
package com.gardevik.dormelor.sections.right;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The position tree of the mini-app's showPositionTree: a preselected place comes back on confirm
 * with its path through its parents; its half-chosen parent does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPositionActivityTest {

    @Test
    public void confirmReturnsTheSelectedPlaceWithItsPath() throws Exception {
        // Items form a flat list linked by _parentId: b has an empty parent, so it is the root,
        // and f1 and f2 are its children.
        SelectPositionActivity.items = new JSONArray("[{\"id\":\"b\",\"_parentId\":\"\",\"name\":\"Building A\",\"positionType\":\"SegmentGroup\"},"
                + "{\"id\":\"f1\",\"_parentId\":\"b\",\"name\":\"Floor 1\",\"positionType\":\"Segment\"},"
                + "{\"id\":\"f2\",\"_parentId\":\"b\",\"name\":\"Floor 2\",\"positionType\":\"Segment\"}]");
        // Only f2 is preselected, so b is partly chosen; the length-1 assertion below shows such a
        // parent is not returned.
        SelectPositionActivity.selectedIds = new JSONArray("[\"f2\"]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPositionActivity.class)
                .putExtra("isMultiSelect", true)
                .putExtra("defaultLevel", 1);
        SelectPositionActivity activity = Robolectric.buildActivity(SelectPositionActivity.class, intent).setup().get();
        // Runs queued main-looper work so the tree is built before the tap.
        ShadowLooper.idleMainLooper();

        WorkScreens.tap(activity.findViewById(R.id.tv_confirm));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, SelectPositionActivity.userSelectedPositions.length());
        JSONObject chosen = SelectPositionActivity.userSelectedPositions.getJSONObject(0);
        assertEquals("f2", chosen.getString("id"));
        // The pathname joins names from the root down with a hyphen: "Building A" then "Floor 2".
        assertEquals("Building A-Floor 2", chosen.getString("pathname"));
    }
}
