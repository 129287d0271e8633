package com.gardevik.dormelor.plugins.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.lib_camera.ui.GLCCameraFragment;
import com.gardevik.lib_camera.ui.GLCCameraViewModel;
import com.gardevik.lib_camera.ui.GLCPhoto;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryDialog;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.widget.watermark.WatermarkView;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The watermark camera's batches reach mini-apps: a page opens the camera through the bridge (openWatermarkCamera)
 * and gets each batch ("continue") and the last one back, or the workbench camera sends its batch to the category's app, whose page reads it
 * (getWatermarkData). The photos come from the album, stamped with the chosen watermark; the page can have them
 * stamped again off-screen (renderWatermarkForOffScreen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkExeTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        // the native graphics library fills its cache of JNI classes (java.nio buffers, FileDescriptor) on its first
        // buffer or file call, through a JNIEnv kept in a global that each caller overwrites: a second thread calling
        // in meanwhile makes the lookups run on its JNIEnv and the JVM aborts ("Class not found: java/nio/FloatBuffer").
        // That first call is made here, on the main thread, before the album's photos are decoded on background threads.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // the workbench's app list loads in place; the screens after it run their threads as on a device
        server = WorkScreens.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsAdapterUtils.getExternalPermissions());
        // the picker keeps its last tap's time for the process, and each test's device clock starts again
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        WorkScreens.stop(server);
    }

    /** A photo in the phone's album, as a camera app leaves it. */
    private static File albumPhoto(String name) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 140, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The screen of the given class that the activity started for a result (the earlier ones passed over). */
    private static ShadowActivity.IntentForResult openedForResult(MiniAppActivity app, Class<?> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        WorkServer.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis / 2);
    }

    /** The camera's template, once the server's category and its templates are in. */
    private static GLCCameraViewModel loaded(GLCCameraFragment fragment) {
        GLCCameraViewModel viewModel = new ViewModelProvider(fragment).get(GLCCameraViewModel.class);
        WorkServer.waitFor(() -> viewModel.mSelectWatermark.getValue() != null && viewModel.mSelectWatermark.getValue().id != null);
        return viewModel;
    }

    /** The camera's album button, and the photo picked in the picker it opens (the picker's own result). */
    private static void pickFromAlbum(GLCCameraFragment fragment, File photo) throws Exception {
        // the picker takes no tap in the first 600 ms of the device clock
        idle(1000);
        WorkScreens.tap(fragment.requireView().findViewById(com.gardevik.lib_camera.R.id.tv_album));
        MiniAppPage.opened(PictureSelectorSupporterActivity.class);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(LocalMedia.generateLocalMedia(fragment.requireContext(), photo.getAbsolutePath()));
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        idle(500);
        // the album page's watermark is drawn: its renderer page reports the watermark's size to the app
        WatermarkView watermark = WorkScreens.find(fragment.requireView().findViewById(com.gardevik.lib_camera.R.id.vp2_photos),
                WatermarkView.class);
        ReflectionHelpers.callInstanceMethod(shadowOf(watermark).getJavascriptInterface("nativeWatermark"), "postMessage",
                ReflectionHelpers.ClassParameter.from(String.class, "{\"type\":\"watermarkSize\",\"data\":{\"width\":200,\"height\":80}}"));
        idle(100);
    }

    /** The picked photo's copy in a batch: stamped (its EXIF says so, the album file's does not) with the template. */
    private static void assertStamped(File picked, JSONObject photo, long templateId) throws Exception {
        File stamped = new File(photo.getString("fileUrl").replace("file://", ""));
        assertEquals("file://" + picked.getAbsolutePath(), photo.getString("sourceFileUrl"));
        assertNotEquals(picked, stamped);
        assertTrue(GLCPhoto.hasExifWatermark(stamped));
        assertFalse(GLCPhoto.hasExifWatermark(picked));
        assertTrue(photo.has("watermarkLayoutInfo"));
        assertEquals(templateId, photo.getLong("templateId"));
    }

    private static void waitUntilFinished(Activity screen) throws InterruptedException {
        for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
            idle(50);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesCameraStampsAlbumPhotosAndHandsTheBatchBack() throws Exception {
        MiniAppPage page = MiniAppPage.open("quality");
        MiniAppActivity app = page.activity;
        page.exec("openWatermarkCamera", new JSONObject().put("useCategory", 1).put("openMode", 2));
        ShadowActivity.IntentForResult opened = openedForResult(app, ContainerActivity.class);
        ContainerActivity camera = Robolectric.buildActivity(ContainerActivity.class, opened.intent).setup().get();
        GLCCameraFragment fragment = (GLCCameraFragment) camera.getSupportFragmentManager().getFragments().get(0);
        // the app's own category and its template, as the server lists them
        assertEquals("c3", loaded(fragment).mSelectCategory.getValue().id);

        // "continue": the first batch reaches the page at once, the call kept open, and the camera stays for more
        File first = albumPhoto("IMG_0000.jpg");
        pickFromAlbum(fragment, first);
        WorkScreens.tap(fragment.requireView().findViewById(com.gardevik.lib_camera.R.id.tv_continue));
        WorkServer.waitFor(() -> !page.results.isEmpty());
        assertTrue(page.results.get(0).getKeepCallback());
        assertStamped(first, new JSONObject(page.results.get(0).getMessage()).getJSONObject("data")
                .getJSONArray("photos").getJSONObject(0), 101L);
        page.results.clear();

        File picked = albumPhoto("IMG_0001.jpg");
        pickFromAlbum(fragment, picked);
        WorkScreens.tap(fragment.requireView().findViewById(com.gardevik.lib_camera.R.id.tv_confirm2));
        waitUntilFinished(camera);
        shadowOf(app).receiveResult(opened.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        WorkServer.waitFor(() -> !page.results.isEmpty());

        PluginResult result = page.results.get(0);
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject data = new JSONObject(result.getMessage()).getJSONObject("data");
        assertEquals(1, data.getJSONArray("photos").length());
        assertStamped(picked, data.getJSONArray("photos").getJSONObject(0), 101L);

        // the page has the album photo stamped again off-screen, with the batch's template and layout
        page.results.clear();
        page.exec("renderWatermarkForOffScreen", new JSONObject().put("changeItems", new JSONArray())
                .put("source", new JSONObject().put("photos", data.getJSONArray("photos")).put("selectMode", 1)));
        WorkServer.waitFor(() -> WorkScreens.find(app.getWindow().getDecorView(), WatermarkView.class) != null);
        idle(500);
        ReflectionHelpers.callInstanceMethod(shadowOf(WorkScreens.find(app.getWindow().getDecorView(), WatermarkView.class))
                .getJavascriptInterface("nativeWatermark"), "postMessage", ReflectionHelpers.ClassParameter.from(String.class,
                "{\"type\":\"watermarkSize\",\"data\":{\"width\":200,\"height\":80}}"));
        // the combiner is laid out at the photo's size on the next frames of the device clock
        for (int i = 0; i < 200 && page.results.isEmpty(); i++) {
            idle(50);
        }
        assertEquals(page.results.get(0).getMessage(), PluginResult.Status.OK.ordinal(), page.results.get(0).getStatus());
        JSONObject rendered = new JSONObject(page.results.get(0).getMessage()).getJSONObject("data")
                .getJSONArray("photos").getJSONObject(0);
        assertEquals("file://" + picked.getAbsolutePath(), rendered.getString("sourceFileUrl"));
        assertEquals(101L, rendered.getLong("templateId"));
        File combined = new File(rendered.getString("fileUrl").replace("file://", ""));
        assertNotEquals(data.getJSONArray("photos").getJSONObject(0).getString("fileUrl"), rendered.getString("fileUrl"));
        assertTrue(combined.length() > 0);
    }

    @Test
    public void theWorkbenchCameraSendsItsBatchToTheCategorysApp() throws Exception {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        ActivityController<V2MainActivity> home = Robolectric.buildActivity(V2MainActivity.class).setup();
        QMUITabSegment tabs = home.get().findViewById(R.id.q_main_tab);
        WorkServer.waitFor(() -> tabs.getTab(1) != null);
        tabs.selectTab(1);
        WorkServer.waitFor(() -> workbench(home.get()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WorkScreens.tap(ReflectionHelpers.<V2FragmentWorkbenchNewBinding>getField(workbench(home.get()), "binding").ivCamera);
        ContainerActivity camera = Robolectric.buildActivity(ContainerActivity.class, MiniAppPage.opened(ContainerActivity.class)).setup().get();
        home.pause().stop();
        GLCCameraFragment fragment = (GLCCameraFragment) camera.getSupportFragmentManager().getFragments().get(0);
        // first use: the quality app's category
        WorkServer.waitFor(() -> categoryDialog(fragment) != null);
        CameraCategoryDialog dialog = categoryDialog(fragment);
        RecyclerView categories = dialog.requireView().findViewById(com.gardevik.lib_camera.R.id.rv_category);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) categories.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i) instanceof CameraCategoryEntity && "c1".equals(((CameraCategoryEntity) adapter.getItem(i)).id)) {
                WorkScreens.tap(WorkScreens.row(categories, i));
            }
        }
        WorkScreens.tap(dialog.requireView().findViewById(com.gardevik.lib_camera.R.id.btn_confirm));
        assertEquals("quality", loaded(fragment).mSelectCategory.getValue().applicationCode);

        File picked = albumPhoto("IMG_0002.jpg");
        pickFromAlbum(fragment, picked);
        View send = fragment.requireView().findViewById(com.gardevik.lib_camera.R.id.tv_send_to_app);
        assertEquals(View.VISIBLE, send.getVisibility());
        WorkScreens.tap(send);
        waitUntilFinished(camera);

        // back on the home screen, the category's app opens and its page reads the batch
        home.restart().resume();
        MiniAppPage app = MiniAppPage.shown(Robolectric.buildActivity(MiniAppActivity.class, MiniAppPage.opened(MiniAppActivity.class)).setup().get());
        app.exec("getWatermarkData");
        WorkServer.waitFor(() -> !app.results.isEmpty());
        JSONObject data = new JSONObject(app.results.get(0).getMessage()).getJSONObject("data");
        assertEquals("c1", data.getJSONObject("selectCategory").getString("id"));
        assertEquals(1, data.getJSONArray("photos").length());
        assertStamped(picked, data.getJSONArray("photos").getJSONObject(0), 101L);
    }

    private static WorkBenchNewFragment workbench(V2MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkBenchNewFragment && fragment.isResumed()) {
                return (WorkBenchNewFragment) fragment;
            }
        }
        return null;
    }

    private static CameraCategoryDialog categoryDialog(GLCCameraFragment fragment) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof CameraCategoryDialog && child.getView() != null) {
                return (CameraCategoryDialog) child;
            }
        }
        return null;
    }
}
