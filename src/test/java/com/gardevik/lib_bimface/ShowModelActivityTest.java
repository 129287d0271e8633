package com.gardevik.lib_bimface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.EventListener;
import com.gardevik.bimface.Selection3D;
import com.gardevik.bimface.Viewer3D;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppPage;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.lib_bimface.tree.KeyValueBean;
import com.gardevik.lib_bimface.tree.Node;
import com.gardevik.lib_bimface.tree.PopTwoListView;
import com.gardevik.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * openBimfaceModel from a workbench app's page on a fresh install: the bridge opens the model screen with the
 * session's addresses and tokens behind a loading dialog; the engine's resource pack is downloaded from its https
 * address (reached through the phone's proxy setting) and unpacked, the model is loaded into the 3D view, its tree
 * menu shows the model's floors, and its tabs the disciplines and the site list, each loaded from the server with the
 * session's token; a component picked in the view shows its properties from the server. Back on the page, its
 * loading dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.gardevik.bimface",
        shadows = {ShowModelActivityTest.Engine.class, ShowModelActivityTest.EngineViewer.class,
                ShowModelActivityTest.EngineSelection.class, ShowModelActivityTest.EngineConditions.class})
public class ShowModelActivityTest {
    /** The 3D engine (native libBimfaceJNI): one app, one viewer, the component picked last. */
    @Implements(className = "com.gardevik.bimface.Application3D$CppProxy", isInAndroidSdk = false)
    public static class Engine {
        static EventListener listener;
        static String picked;
        static int uninitialized;

        @SuppressWarnings("unchecked")
        static <T> T handle(String proxy) {
            Class<T> type = (Class<T>) ReflectionHelpers.loadClass(Engine.class.getClassLoader(), proxy);
            return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, 1L));
        }

        @Implementation
        protected static Application3D Create() {
            return handle("com.gardevik.bimface.Application3D$CppProxy");
        }

        @Implementation
        protected Viewer3D native_CreateViewer(long ref, long reserved) {
            return handle("com.gardevik.bimface.Viewer3D$CppProxy");
        }

        @Implementation
        protected Viewer3D native_GetViewer(long ref) {
            return handle("com.gardevik.bimface.Viewer3D$CppProxy");
        }

        @Implementation
        protected void native_SetEventListener(long ref, EventListener eventListener) {
            listener = eventListener;
        }

        @Implementation
        protected boolean native_UnInitialize(long ref) {
            uninitialized++;
            return true;
        }
    }

    @Implements(className = "com.gardevik.bimface.Viewer3D$CppProxy", isInAndroidSdk = false)
    public static class EngineViewer {
        @Implementation
        protected Selection3D native_GetSelection(long ref) {
            return Engine.handle("com.gardevik.bimface.Selection3D$CppProxy");
        }
    }

    @Implements(className = "com.gardevik.bimface.Selection3D$CppProxy", isInAndroidSdk = false)
    public static class EngineSelection {
        @Implementation
        protected ArrayList<String> native_GetSelectedIds(long ref) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(Engine.picked);
            return ids;
        }
    }

    @Implements(className = "com.gardevik.bimface.ConditionSet$CppProxy", isInAndroidSdk = false)
    public static class EngineConditions {
        @Implementation
        protected static ConditionSet Create() {
            return Engine.handle("com.gardevik.bimface.ConditionSet$CppProxy");
        }
    }

    /** The model's offline package: a zip that holds its folder's config. */
    private static File towerModel() throws IOException {
        File model = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tower-a.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(model))) {
            zip.putNextEntry(new ZipEntry("tower-a/config.json"));
            zip.write("{}".getBytes());
            zip.closeEntry();
        }
        return model;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void tearDown() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
    }

    @Test
    public void modelOpensWithItsTreesAndAPickedComponentsPropertiesFromTheServer() throws Exception {
        WorkServer server = WorkScreens.start();
        // a fresh install: the engine's resource pack comes from its https site, which the phone's proxy setting
        // leads to this machine, and the model's offline package
        int port = Integer.parseInt(CloudTAddress.getServiceURL().replaceAll(".*:(\\d+)/?$", "$1"));
        HttpsProxy.pointAt("assets.example", port);
        File pack = new File(FileUtils.getDiskFileDir(RuntimeEnvironment.getApplication()) + "/resource/effects/effects.library");
        assertFalse(pack.exists());
        File model = towerModel();
        // a workbench app's page asks the bridge for the model: the screen opens with the session's addresses
        MiniAppPage page = MiniAppPage.open("progress");
        page.exec("openBimfaceModel", new JSONObject().put("fileUrl", model.getAbsolutePath()).put("title", "Tower A")
                .put("baseUrl", "bim"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShadowActivity.IntentForResult opened = shadowOf(page.activity).getNextStartedActivityForResult();
        ShowModelActivity activity = Robolectric.buildActivity(ShowModelActivity.class, opened.intent).setup().get();

        // the pack is downloaded and unpacked, then the model reaches the 3D view, whose GL thread starts the engine
        waitFor(() -> ReflectionHelpers.getField(activity, "mOwner") != null);
        assertTrue(pack.length() > 0);
        JFView view = ReflectionHelpers.getField(activity, "mOwner");
        view.mWrapper.onSurfaceCreated(null, null);
        assertNotNull(Engine.listener);

        WorkScreens.tap(activity.findViewById(R.id.ll_menu_home_page));
        PopTwoListView tree = (PopTwoListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView children = tree.findViewById(R.id.child_listView);
        waitFor(() -> children.getAdapter() != null);
        ListAdapter floors = children.getAdapter();
        assertEquals("Building 1", ((Node) floors.getItem(0)).getName());
        assertEquals(2, tree.placeMap1.get("b1").getChildren().size());
        assertEquals("file-1", tree.placeMap1.get("b1f2").getType());

        ListView tabs = tree.findViewById(R.id.parent_listView);
        WorkScreens.tap(tabs.getChildAt(1));
        waitFor(() -> !tree.placeMap2.isEmpty());
        assertEquals("family-column", tree.placeMap2.get("s1c").getType());

        WorkScreens.tap(tabs.getChildAt(2));
        waitFor(() -> !tree.placeMap3.isEmpty());
        assertEquals("file-2", tree.placeMap3.get("site-1-plan").getType());
        assertTrue(tree.placeMap3.get("site-1").getChildren().contains(tree.placeMap3.get("site-1-plan")));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // a tap picks a component: the engine reports it, and its menu asks the server for its properties
        Engine.picked = "e-101";
        Engine.listener.OnSelectionChanged(101, 0);
        ShadowLooper.idleMainLooper();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WorkScreens.tap(menu.getContentView().findViewById(R.id.ll_menu_xx));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != menu);
        ListView properties = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.contacts_list_view);
        assertEquals("e-101", ((KeyValueBean) properties.getAdapter().getItem(0)).getValue());
        assertEquals("Column KZ1", ((KeyValueBean) properties.getAdapter().getItem(1)).getValue());
        assertEquals("C30 concrete", ((KeyValueBean) properties.getAdapter().getItem(6)).getValue());
        assertEquals("1.8  m3", ((KeyValueBean) properties.getAdapter().getItem(7)).getValue());

        // back on the page, its loading dialog closes
        activity.onBackPressed();
        shadowOf(page.activity).receiveResult(opened.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        assertFalse(loading.isShowing());
        WorkScreens.stop(server);
    }

    /** The screen paused and resumed: its GL context made anew, the view's GL thread creates the surface again, and the
     * engine it had is released before the new one loads the model. */
    @Test
    public void aRecreatedSurfaceReleasesTheEngineItReplaces() throws Exception {
        WorkServer server = WorkScreens.start();
        HttpsProxy.pointAt("assets.example", Integer.parseInt(CloudTAddress.getServiceURL().replaceAll(".*:(\\d+)/?$", "$1")));
        File model = towerModel();
        MiniAppPage page = MiniAppPage.open("progress");
        page.exec("openBimfaceModel", new JSONObject().put("fileUrl", model.getAbsolutePath()).put("title", "Tower A"));
        ActivityController<ShowModelActivity> screen = Robolectric.buildActivity(ShowModelActivity.class,
                shadowOf(page.activity).getNextStartedActivityForResult().intent).setup();
        waitFor(() -> ReflectionHelpers.getField(screen.get(), "mOwner") != null);
        JFView view = ReflectionHelpers.getField(screen.get(), "mOwner");
        // the GL thread's call, as the surface comes up
        view.mWrapper.onSurfaceCreated(null, null);
        int released = Engine.uninitialized;

        screen.pause().resume();
        view.mWrapper.onSurfaceCreated(null, null);
        assertEquals(released + 1, Engine.uninitialized);
        WorkScreens.stop(server);
    }
}
