/*
 * Drives the photo browser through a full review under Robolectric, with two white 200×200 JPEGs
 * written into the app's files directory before the test. The browser starts each child screen
 * (the remark page and the picture editor) for a result. The test reads back the intent the
 * browser recorded, builds that screen itself from it, acts on it, and feeds its result back with
 * receiveResult, as the system would. The steps must run in this order: the remark and the mark
 * both act on the photo at position 0, and only then does the pager move to position 1 for the
 * delete. So the list returned on back holds one remarked, annotated photo.
 */
package com.gardevik.lib_camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.ContainerActivity;
import com.gardevik.lib_camera.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.picturedit.PictureProcessingActivity;
import com.gardevik.picturedit.PictureProcessingActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The review of the camera's photos as a thumbnail tap opens it (GLCPhotoBrowserFragment in ContainerActivity with
 * the photo list): a remark written on the first, the first annotated in the picture editor and saved over its file,
 * the second deleted, and the edited list handed back to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class GLCPhotoBrowserFragmentTest {
    /**
     * Both files are rewritten in setUp, so the run starts from unedited pictures; first is the
     * one the editor overwrites.
     */
    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        // Registers the Robolectric application with the base application before any screen is
        // built.
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        first = picture("1.jpg");
        second = picture("2.jpg");
    }

    /**
     * Writes a plain white 200×200 JPEG at quality 90 under the given name, replacing any earlier
     * file of that name, and returns it.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Runs the main looper 20 times with a 20 ms sleep after each, about 400 ms in all, so work
     * finishing elsewhere can post back and be run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void remarksAnnotatesAndDeletesThePhotos() throws Exception {
        Bundle bundle = new Bundle();
        // The photo list, the starting position 0 and the remark switch travel in one bundle that
        // goes to ContainerActivity beside the fragment's class name.
        bundle.putSerializable("photos", (Serializable) new ArrayList<>(List.of(new GLCPhoto(first, null), new GLCPhoto(second, null))));
        bundle.putInt("position", 0);
        bundle.putBoolean("enableRemark", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("fragment", GLCPhotoBrowserFragment.class.getCanonicalName())
                .putExtra("bundle", bundle)
                .putExtra("use_auto_size", false);
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist for findViewById.
        ContainerActivity browser = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        // a remark on the first photo
        WorkScreens.tap(browser.findViewById(R.id.tv_remark));
        // Robolectric does not launch the remark page; the intent the browser started for a result
        // is read back and built into its own activity.
        ShadowActivity.IntentForResult remark = shadowOf(browser).getNextStartedActivityForResult();
        ActivityController<ContainerActivity> remarkPage = Robolectric.buildActivity(ContainerActivity.class, remark.intent).setup();
        ((EditText) remarkPage.get().findViewById(R.id.edit_remark)).setText("Rebar spacing checked");
        WorkScreens.tap(remarkPage.get().findViewById(R.id.tv_confirm));
        // The remark page's result intent is delivered to the browser as the result of the request
        // made with remark.intent; without this the remark never reaches the browser's list.
        shadowOf(browser).receiveResult(remark.intent, Activity.RESULT_OK, shadowOf(remarkPage.get()).getResultIntent());
        // The remark page is torn down once its result has been handed over.
        remarkPage.pause().stop().destroy();

        // the first photo annotated: a free line drawn and saved over the file
        byte[] before = Files.readAllBytes(first.toPath());
        WorkScreens.tap(browser.findViewById(R.id.tv_mark));
        ShadowActivity.IntentForResult mark = shadowOf(browser).getNextStartedActivityForResult();
        // The editor is given the first photo's absolute path, which shows the mark button acts on
        // the photo at position 0.
        assertEquals(first.getAbsolutePath(), mark.intent.getStringExtra("imageFileUri"));
        ActivityController<PictureProcessingActivity> editor = Robolectric.buildActivity(PictureProcessingActivity.class, mark.intent).setup();
        PictureProcessingActivity edit = editor.get();
        WorkScreens.tap(edit.findViewById(com.gardevik.picturedit.R.id.activity_bim5dpictureprocessing_imageview_type));
        // The type button opens the tool pop-up, found as the application's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WorkScreens.tap(pop.getContentView().findViewById(com.gardevik.picturedit.R.id.popuwindow_bim5dpictureprocessing_linearlayout_freeline));
        PictureProcessingActivityTest.drawAcross(edit.findViewById(com.gardevik.picturedit.R.id.activity_bim5dpictureprocessing_drawzoomimageview_content));
        WorkScreens.tap(edit.findViewById(com.gardevik.picturedit.R.id.activity_bim5dpictureprocessing_button_save));
        Dialog confirm = ShadowDialog.getLatestDialog();
        WorkScreens.tap(confirm.findViewById(com.gardevik.picturedit.R.id.confirm_btn));
        // The save completes asynchronously, so up to 100 rounds of idle(), about 40 seconds at
        // most, wait for the editor to finish; the loop ends early once it does.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            idle();
        }
        // The editor's result code and intent reach the browser before the editor is destroyed.
        shadowOf(browser).receiveResult(mark.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        editor.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Decoding both byte arrays as ISO-8859-1 maps each byte to one char, so unequal strings
        // mean the file's bytes changed.
        assertNotEquals(new String(before, "ISO-8859-1"), new String(Files.readAllBytes(first.toPath()), "ISO-8859-1"));

        // the second photo deleted
        ((ViewPager) browser.findViewById(R.id.viewpager)).setCurrentItem(1);
        WorkScreens.tap(browser.findViewById(R.id.tv_delete));
        idle();
        // The delete confirmation is a fragment, so it is looked for among the activity's
        // fragments; if several match, the last one listed is used.
        com.gardevik.dialog.Dialog ask = null;
        for (Fragment fragment : browser.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.gardevik.dialog.Dialog) {
                ask = (com.gardevik.dialog.Dialog) fragment;
            }
        }
        WorkScreens.tap(ask.requireView().findViewById(com.gardevik.base.R.id.dialog_confirm));
        idle();

        // back to the camera with the edited list
        browser.onBackPressed();
        List<GLCPhoto> back = (List<GLCPhoto>) shadowOf(browser).getResultIntent().getSerializableExtra("photos");
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // One photo remains because the second was deleted; the first keeps its path because the
        // edit was saved over the same file.
        assertEquals(1, back.size());
        assertEquals(first, back.get(0).mFile);
        assertEquals("Rebar spacing checked", back.get(0).remark);
        assertTrue(browser.isFinishing());
    }
}
