package com.gardevik.dormelor.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.photopicker.adapter.PhotoGridAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.lib_camera.ui.ShadowFrameCamera;
import com.gardevik.utils.PermissionsAdapterUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's getPicture from the album: the picker shows the album's photos in PhotoPickerFragment's grid, refuses a
 * pick past the page's maxCount, and the page gets the chosen path; the camera's album button opens the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        server = WorkScreens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsAdapterUtils.getExternalPermissions());
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    @Test
    public void aPagePicksOnePhotoFromTheAlbum() throws Exception {
        MiniAppPage page = MiniAppPage.open("quality");
        page.exec("getPicture", new JSONObject().put("maxCount", 1).put("sourceType", 1));
        ShadowActivity.IntentForResult opened = shadowOf(page.activity).getNextStartedActivityForResult();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, opened.intent).setup().get();

        // the album's two photos under their day's title; the second pick is past the page's maxCount
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        ShadowLooper.idleMainLooper();
        String first = ((PhotoGridAdapter) grid.getAdapter()).photos.get(1).getPath();
        WorkScreens.tap(WorkScreens.row(grid, 1).findViewById(R.id.v_selected));
        WorkScreens.tap(WorkScreens.row(grid, 2).findViewById(R.id.v_selected));
        assertTrue(WorkScreens.row(grid, 1).findViewById(R.id.v_selected).isSelected());
        assertFalse(WorkScreens.row(grid, 2).findViewById(R.id.v_selected).isSelected());
        WorkScreens.tap(picker.findViewById(R.id.tv_picker_confirm));

        shadowOf(page.activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        WorkServer.waitFor(() -> !page.results.isEmpty());
        JSONObject picked = new JSONObject(page.results.get(0).getMessage());
        assertEquals(first, picked.getJSONArray("imageUrl").getString(0));
    }

    /** The album button of the page's camera, tapped as drawn, opens the picker for the page's maxCount. */
    @Test
    @Config(shadows = ShadowFrameCamera.class)
    public void theCamerasAlbumButtonOpensThePickerForThePagesCount() throws Exception {
        assertEquals(3, albumOfTheCamera(3).getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
    }

    /** maxCount 0 sets the page's camera no count limit, so its album button opens the picker with none either. */
    @Test
    @Config(shadows = ShadowFrameCamera.class)
    public void theCameraOfAPageWithNoCountLimitOpensTheAlbum() throws Exception {
        assertEquals(Integer.MAX_VALUE, albumOfTheCamera(0).getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
    }

    /** The picker that the album button starts, on the camera that a page's getPicture opened. */
    private Intent albumOfTheCamera(int maxCount) throws Exception {
        ShadowFrameCamera.addBackCamera();
        MiniAppPage page = MiniAppPage.open("quality");
        page.exec("getPicture", new JSONObject().put("maxCount", maxCount).put("sourceType", 0));
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, MiniAppPage.opened(CameraActivity.class))
                .setup().get();

        WorkScreens.tap(camera.getWindow().getDecorView(), camera.getString(R.string.camera_album));
        return MiniAppPage.opened(PhotoPickerActivity.class);
    }
}
