/*
 * Checks under Robolectric that the confirm dialog, opened with no activity argument, appears on
 * the activity AppManager reports as current, and that its observable emits true for the confirm
 * button and false for cancel.
 */
package com.gardevik.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseApplication;
import com.gardevik.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialog (the privacy refusal asks through it) shows over the activity AppManager
 * tracks as current, and each button answers once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void confirmAndCancelAnswerTrueAndFalse() {
        // This is the premise of the test, since the dialog calls take no activity and depend on
        // AppManager having tracked this one.
        assertEquals(activity, AppManager.getAppManager().currentActivity());

        List<Boolean> answers = new ArrayList<>();
        // Each round appends its answer, so a list of exactly true then false also shows that no
        // button answered twice.
        CommonDialog.showConfirmDialog("title", "content").subscribe(answers::add);
        clickOnShownDialog(R.id.dialog_confirm);
        CommonDialog.showConfirmDialog("title", "content").subscribe(answers::add);
        clickOnShownDialog(R.id.dialog_cancel);

        assertEquals(List.of(true, false), answers);
    }

    private void clickOnShownDialog(int buttonId) {
        // Runs pending main-looper work so the transaction that adds the dialog fragment has
        // committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        // Keeps the last added Dialog fragment in the list, so the second round picks the dialog
        // just shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Dialog && fragment.isAdded()) {
                dialog = (Dialog) fragment;
            }
        }
        assertNotNull("no dialog shown", dialog);
        View button = dialog.requireView().findViewById(buttonId);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idles again so the click's answer reaches the subscriber before the next round starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
