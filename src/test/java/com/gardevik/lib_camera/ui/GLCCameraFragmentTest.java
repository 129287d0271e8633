/*
 * Drives the watermark camera as the workbench opens it, against a WorkServer started before each
 * test. The workbench fragment's camera icon is tapped, the ContainerActivity it starts is built
 * from its intent, and that container's first fragment is the GLCCameraFragment under test.
 * Helpers poll the main looper, find shown child dialogs by type and tap list rows whose adapter
 * item matches. The tests cover the first category and template choice, a header row that is no
 * choice, recreation with the category sheet up, editing through editor screens whose results are
 * passed back by hand, and a photo taken with ShadowFrameCamera. Teardown clears process-wide
 * preferences and static database holders so the next class starts fresh.
 */
package com.gardevik.lib_camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.models.database.CTPOpenHelper;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.databinding.V2FragmentWorkbenchNewBinding;
import com.gardevik.base.BaseFragment;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryDialog;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.ui.select.GLCWatermarkDialog;
import com.gardevik.lib_camera.widget.watermark.WatermarkEntity;
import com.gardevik.lib_camera.ui.edit.WaterStyleColorBean;
import com.gardevik.lib_camera.ui.edit.position.CameraPositionSelectDialog;
import com.gardevik.lib_camera.ui.edit.position.PositionResult;
import com.gardevik.lib_camera.widget.watermark.WatermarkView;
import com.gardevik.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.photoview.PhotoView;
import com.otaliastudios.cameraview.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

/**
 * The watermark camera as the workbench opens it (its camera icon: CTPWatermarkCameraUtil.startCamera with the org's
 * config), against the stand-in server's watermark calls: the category and template first chosen, then another from
 * the template sheet, the watermark's content and style edited, and a photo taken with the
 * shutter and reviewed (the device camera is ShadowFrameCamera).
 */
@RunWith(RobolectricTestRunner.class)
public class GLCCameraFragmentTest {
    private WorkServer server;

    @Before
    public void setUp() throws Exception {
        // The application is set before the database opens; the test's own database name keeps it
        // apart from other classes.
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        CTPOpenHelper.init(RuntimeEnvironment.getApplication(), "camera-test.db");
        server = new WorkServer().start();
        // With camera and audio granted, the camera's permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the camera's remembered choices live in the preferences instance kept for the process
        SPUtils.getInstance().clear();
        // the database session is opened once per process; the next test class opens its own
        Field session = CTPOpenHelper.class.getDeclaredField("sDaoSession");
        // Both fields are private statics: setAccessible opens them, and set with a null receiver
        // writes the static value.
        session.setAccessible(true);
        session.set(null, null);
        // and the tenant table helper that holds that session
        Field tenants = TenantDBHelper.class.getDeclaredField("tenantDBHelper");
        tenants.setAccessible(true);
        tenants.set(null, null);
    }

    /**
     * Unlike a waiting helper that asserts, this one never fails: it idles before each 50 ms sleep
     * and once more at the end, so waitFor(() -> false) simply runs posted work for about five
     * seconds. Callers make their own assertions afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The camera as the workbench opens it: its camera icon (CTPWatermarkCameraUtil.startCamera, the org's config). */
    private GLCCameraFragment open() throws Exception {
        return cameraOf(openCamera().get());
    }

    /**
     * The ContainerActivity controller is returned, not just the activity, so a test can recreate
     * it.
     */
    private ActivityController<ContainerActivity> openCamera() throws Exception {
        ContainerActivity workbench = WorkScreens.open(WorkBenchNewFragment.class, null);
        // The binding lives in a private field of BaseFragment, read through reflection to reach
        // the camera icon.
        Field binding = BaseFragment.class.getDeclaredField("binding");
        binding.setAccessible(true);
        // The workbench screen hosts WorkBenchNewFragment as its first fragment.
        Fragment bench = workbench.getSupportFragmentManager().getFragments().get(0);
        WorkScreens.tap(((V2FragmentWorkbenchNewBinding) binding.get(bench)).ivCamera);
        waitFor(() -> shadowOf(workbench).peekNextStartedActivity() != null);
        Intent intent = shadowOf(workbench).getNextStartedActivity();
        // The icon must start another ContainerActivity; its intent then becomes the camera
        // screen.
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup();
    }

    private static GLCCameraFragment cameraOf(ContainerActivity camera) {
        // A ClassCastException results if the container's first fragment is anything else.
        return (GLCCameraFragment) camera.getSupportFragmentManager().getFragments().get(0);
    }

    /** The category dialog the camera shows on first use; picks the category and confirms. */
    private static void chooseCategory(GLCCameraFragment fragment, String id) throws Exception {
        waitFor(() -> dialogOf(fragment, CameraCategoryDialog.class) != null);
        CameraCategoryDialog dialog = dialogOf(fragment, CameraCategoryDialog.class);
        clickItem(dialog.getView().findViewById(R.id.rv_category), category(id));
        WorkScreens.tap(dialog.getView().findViewById(R.id.btn_confirm));
    }

    private static Predicate<Object> category(String id) {
        // Items of other types never match, so the predicate can scan a list that mixes row kinds.
        return item -> item instanceof CameraCategoryEntity && id.equals(((CameraCategoryEntity) item).id);
    }

    /**
     * Searches the fragment's child manager; a dialog counts only once its view exists, so one
     * that is added but not yet created, or already torn down, gives null. The first match wins.
     */
    private static <T extends Fragment> T dialogOf(Fragment fragment, Class<T> type) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** Taps the list's row whose item matches, once the list holds it, as its window draws it. */
    private static void clickItem(RecyclerView list, Predicate<Object> match) throws Exception {
        // The position is looked up again after the wait, because the list's data can change while
        // waiting.
        waitFor(() -> positionOf(list, match) >= 0);
        WorkScreens.tap(WorkScreens.row(list, positionOf(list, match)));
    }

    private static int positionOf(RecyclerView list, Predicate<Object> match) {
        // Expects a BaseQuickAdapter already set; a missing adapter throws a NullPointerException.
        // Returns the first matching index, or -1 when none matches.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (match.test(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void opensWithTheServersCategoriesAndSwitchesTemplate() throws Exception {
        GLCCameraFragment fragment = open();
        // The view model is keyed by the fragment as owner, so this provider returns whatever
        // instance that owner's store already holds for the class.
        GLCCameraViewModel viewModel = new ViewModelProvider(fragment).get(GLCCameraViewModel.class);
        // first use: the industry's categories come from the server and the first template of the one picked
        chooseCategory(fragment, "c1");
        // The wait is for a template carrying an id, not just any value.
        waitFor(() -> viewModel.mSelectWatermark.getValue() != null && viewModel.mSelectWatermark.getValue().id != null);
        assertEquals("c1", viewModel.mSelectCategory.getValue().id);
        assertEquals(Long.valueOf(101L), viewModel.mSelectWatermark.getValue().id);

        // the template sheet: another category, and its template
        WorkScreens.tap(fragment.getView().findViewById(R.id.tv_watermark));
        waitFor(() -> dialogOf(fragment, GLCWatermarkDialog.class) != null);
        View dialog = dialogOf(fragment, GLCWatermarkDialog.class).getView();
        // Picking c2 makes the sheet show that category's templates, and clickItem waits until row
        // 102 appears among them.
        clickItem(dialog.findViewById(R.id.rv_category), category("c2"));
        clickItem(dialog.findViewById(R.id.rv_watermarks),
                item -> item instanceof WatermarkEntity && Long.valueOf(102L).equals(((WatermarkEntity) item).id));
        waitFor(() -> Long.valueOf(102L).equals(viewModel.mSelectWatermark.getValue().id));
        // The select icon closes the sheet; waiting for its view to go keeps the next asserts from
        // running while it is still up.
        WorkScreens.tap(dialog.findViewById(R.id.iv_dialog_watermark_select));
        waitFor(() -> dialogOf(fragment, GLCWatermarkDialog.class) == null);

        assertEquals("c2", viewModel.mSelectCategory.getValue().id);
        assertEquals(Long.valueOf(102L), viewModel.mSelectWatermark.getValue().id);
        assertEquals("Safety check", viewModel.mSelectWatermark.getValue().name);
    }

    /** A tap on the list's industry header picks nothing: confirm leaves the sheet up and no category chosen. */
    @Test
    public void theCategorySheetsHeaderIsNoChoice() throws Exception {
        GLCCameraFragment fragment = open();
        GLCCameraViewModel viewModel = new ViewModelProvider(fragment).get(GLCCameraViewModel.class);
        waitFor(() -> dialogOf(fragment, CameraCategoryDialog.class) != null);
        View sheet = dialogOf(fragment, CameraCategoryDialog.class).getView();
        // "g1" is the row tapped here; confirm must then leave the sheet and the view model's
        // category untouched.
        clickItem(sheet.findViewById(R.id.rv_category), category("g1"));
        WorkScreens.tap(sheet.findViewById(R.id.btn_confirm));
        // About five seconds of looper work, so a late close or selection would have happened
        // before the asserts.
        waitFor(() -> false);

        assertTrue(dialogOf(fragment, CameraCategoryDialog.class) != null);
        assertNull(viewModel.mSelectCategory.getValue());
    }

    /** The phone turned while the first-use category sheet is up: the camera is made anew, and the sheet the system
     * rebuilds without its camera closes. */
    @Test
    public void turnsWithTheCategorySheetUp() throws Exception {
        ActivityController<ContainerActivity> camera = openCamera();
        // The fragment from before recreation is kept only to wait for the first sheet.
        GLCCameraFragment fragment = cameraOf(camera.get());
        waitFor(() -> dialogOf(fragment, CameraCategoryDialog.class) != null);

        // recreate destroys and rebuilds the activity, so the camera fragment is looked up again
        // afterwards.
        camera.recreate();
        GLCCameraFragment turned = cameraOf(camera.get());
        waitFor(() -> dialogOf(turned, CameraCategoryDialog.class) == null);

        assertTrue(turned.isResumed());
        assertNull(dialogOf(turned, CameraCategoryDialog.class));
    }

    @Test
    public void editsTheWatermarksContentAndStyle() throws Exception {
        GLCCameraFragment fragment = open();
        GLCCameraViewModel viewModel = new ViewModelProvider(fragment).get(GLCCameraViewModel.class);
        chooseCategory(fragment, "c1");
        waitFor(() -> viewModel.mSelectWatermark.getValue() != null && viewModel.mSelectWatermark.getValue().id != null);

        // a tap on the watermark opens its content editor, and the remark item the text editor
        FragmentActivity camera = fragment.requireActivity();
        // the watermark is a WebView that its renderer page sizes and that takes the touch: no web engine does so on
        // the host, so its click stands for the finger
        viewOf(fragment.getView().findViewById(R.id.mc_watermark_container), WatermarkView.class).performClick();
        // The click starts the content editor for a result; the test builds that editor itself
        // from the intent.
        ShadowActivity.IntentForResult edit = shadowOf(camera).getNextStartedActivityForResult();
        ContainerActivity editor = Robolectric.buildActivity(ContainerActivity.class, edit.intent).setup().get();
        clickItem(editor.findViewById(R.id.recycler), item -> item instanceof WatermarkEntity.WatermarkItemDtoListDTO
                && "remark".equals(((WatermarkEntity.WatermarkItemDtoListDTO) item).code));
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        ContainerActivity textEditor = Robolectric.buildActivity(ContainerActivity.class, text.intent).setup().get();
        ((EditText) textEditor.findViewById(R.id.edit_content)).setText("North wall poured");
        WorkScreens.tap(textEditor.findViewById(R.id.tv_confirm));
        // Results between separately built activities are not passed on by Robolectric, so the
        // text editor's result intent is given to the editor by hand.
        shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK, shadowOf(textEditor).getResultIntent());
        waitFor(() -> false);
        // its place: the phone's position, and one of the places the server keeps near it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.3328);
        here.setLongitude(18.0655);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clickItem(editor.findViewById(R.id.recycler), item -> item instanceof WatermarkEntity.WatermarkItemDtoListDTO
                && "position".equals(((WatermarkEntity.WatermarkItemDtoListDTO) item).code));
        // The editor's first fragment owns the position dialog as a child.
        Fragment content = editor.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> dialogOf(content, CameraPositionSelectDialog.class) != null);
        shadowOf(locations).simulateLocation(here);
        View places = dialogOf(content, CameraPositionSelectDialog.class).getView();
        // The row chosen is the server place named "Site office"; the expected text below also
        // carries a prefix.
        clickItem(places.findViewById(R.id.rv_search_result), item -> item instanceof PositionResult.Position
                && "Site office".equals(((PositionResult.Position) item).name));
        WorkScreens.tap(places.findViewById(R.id.btn_confirm));
        // its style: a green swatch
        WorkScreens.tap(editor.findViewById(R.id.tv_style));
        ShadowActivity.IntentForResult style = shadowOf(editor).getNextStartedActivityForResult();
        ContainerActivity styleEditor = Robolectric.buildActivity(ContainerActivity.class, style.intent).setup().get();
        clickItem(styleEditor.findViewById(R.id.recycler), item -> item instanceof WaterStyleColorBean
                && "#27D074".equals(((WaterStyleColorBean) item).getColor()));
        WorkScreens.tap(styleEditor.findViewById(R.id.img_confirm));
        // The style editor's result goes back to the content editor, whose confirm then returns
        // the edited template to the camera.
        shadowOf(editor).receiveResult(style.intent, Activity.RESULT_OK, shadowOf(styleEditor).getResultIntent());
        WorkScreens.tap(editor.findViewById(R.id.tv_confirm));
        shadowOf(camera).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> false);

        // The edited template is read from the view model; remark and place stay null if no item
        // with that code exists.
        WatermarkEntity edited = viewModel.mSelectWatermark.getValue();
        assertEquals(Long.valueOf(101L), edited.id);
        String remark = null, place = null;
        for (WatermarkEntity.WatermarkItemDtoListDTO item : edited.watermarkItemDtoList) {
            if ("remark".equals(item.code)) {
                remark = item.nameInfoModified;
            } else if ("position".equals(item.code)) {
                place = item.nameInfoModified;
            }
        }
        assertEquals("North wall poured", remark);
        assertEquals("Gardevik ·Site office", place);
        assertEquals("#27D074", edited.watermarkTemplateStyleDTO.colorModified);
    }

    /** The shutter pressed: the camera's frame saved with the chosen watermark over it, then opened from its thumbnail. */
    @Test
    @Config(shadows = ShadowFrameCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void takesAPhotoWithTheWatermarkAndReviewsIt() throws Exception {
        // The back camera is registered before the screen opens.
        ShadowFrameCamera.addBackCamera();
        GLCCameraFragment fragment = open();
        GLCCameraViewModel viewModel = new ViewModelProvider(fragment).get(GLCCameraViewModel.class);
        chooseCategory(fragment, "c1");
        waitFor(() -> viewModel.mSelectWatermark.getValue() != null && viewModel.mSelectWatermark.getValue().id != null);
        // The preview's renderer must see its surface before the shutter can produce a frame.
        previewSurfaceUp(fragment.getView().findViewById(R.id.ot_camera));

        WorkScreens.tap(fragment.getView().findViewById(R.id.btn_capture));
        // The wait is for one photo whose saved file has a nonzero size.
        waitFor(() -> viewModel.mPhotos.size() == 1 && viewModel.mPhotos.get(0).fileSize > 0);
        GLCPhoto photo = viewModel.mPhotos.get(0);
        assertEquals(Long.valueOf(101L), photo.getWatermarkEntity().id);
        // the camera's plain frame kept beside the picture, which is the frame with the watermark's layer drawn over
        // it: of the layer's shape (the preview's, 3:4 on a phone), and marked as watermarked in its EXIF
        Bitmap frame = decode(new File(photo.sourceFileUrl.replace("file://", "")));
        // The frame's blue channel is compared at one pixel with a tolerance of 8, allowing small
        // differences after decoding.
        assertEquals(Color.blue(ShadowFrameCamera.FRAME_COLOR), Color.blue(frame.getPixel(10, 10)), 8);
        Bitmap picture = decode(photo.mFile);
        View layer = fragment.getView().findViewById(R.id.mc_watermark_container);
        // The picture and the watermark layer share a shape, e.g. a layer of 300 by 400 (0.75)
        // with a picture of 1500 by 2000 (0.75), within 0.01.
        assertEquals(layer.getWidth() / (float) layer.getHeight(), picture.getWidth() / (float) picture.getHeight(), 0.01);
        assertTrue(GLCPhoto.hasExifWatermark(photo.mFile));

        // the review from its thumbnail shows that picture
        clickItem(fragment.getView().findViewById(R.id.rv_photos), item -> item == photo);
        ShadowActivity.IntentForResult review = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult();
        // The unchecked cast relies on the review intent carrying a serializable list of GLCPhoto
        // under "photos" in its "bundle" extra.
        List<GLCPhoto> shown = (List<GLCPhoto>) review.intent.getBundleExtra("bundle").getSerializable("photos");
        assertEquals(photo.mFile, shown.get(0).mFile);
        ContainerActivity browser = Robolectric.buildActivity(ContainerActivity.class, review.intent).setup().get();
        PhotoView page = browser.findViewById(R.id.pv_photo);
        // The image may load after setup, so the drawable is polled for.
        waitFor(() -> page.getDrawable() != null);
        assertTrue(page.getDrawable() != null);
    }

    /** The display's surface coming up: the GL thread's first calls to the camera preview's renderer. */
    private static void previewSurfaceUp(CameraView camera) throws Exception {
        GLSurfaceView surface = viewOf(camera, GLSurfaceView.class);
        // GLSurfaceView keeps its renderer in a private field, read by reflection.
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        // Every call on this GL10 proxy returns null; a method with a primitive return type would
        // therefore throw a NullPointerException when it is called.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (o, m, a) -> null);
        ((GLSurfaceView.Renderer) renderer.get(surface)).onSurfaceCreated(gl, null);
        ((GLSurfaceView.Renderer) renderer.get(surface)).onSurfaceChanged(gl, surface.getWidth(), surface.getHeight());
        // The renderer's posted work gets about five seconds to run.
        waitFor(() -> false);
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // BitmapFactory returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Depth-first search: the view itself is checked first, then children in order, and the first
     * match found is returned; null if none matches.
     */
    private static <T extends View> T viewOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
