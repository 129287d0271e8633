package com.gardevik.lib_bimface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.lib_bimface.tree.Node;
import com.gardevik.lib_bimface.tree.PopTwoListView;
import com.gardevik.utils.FileUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The openBimfaceModel screen, opened with the extras the bridge gives it: its tree menu shows the model's
 * floors, and its tabs the disciplines and the site list, each loaded from the server with the session's token.
 * (The model itself is drawn by the native engine, which is not here.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShowModelActivityTest {
    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ServerState state = ServerState.seeded();
        ServerState.Session session = new ServerState.Session();
        session.bindId = state.newId();
        session.userId = "2001";
        session.tenantId = "1001";
        session.tenantToken = token = state.newId();
        state.sessions.put(session.bindId, session);
        server = new StubServer(state).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void treeMenuShowsTheFloorDisciplineAndSiteTreesFromTheServer() throws Exception {
        // the engine's resource pack, as unpacked on an earlier start
        File pack = new File(FileUtils.getDiskFileDir(RuntimeEnvironment.getApplication()) + "/resource/effects/effects.library");
        pack.getParentFile().mkdirs();
        pack.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowModelActivity.class)
                .putExtra("serviceURL", server.url())
                .putExtra("mToken", token)
                .putExtra("tenantId", "1001")
                .putExtra("modelUrl", new File(pack.getParentFile(), "model.zip").getAbsolutePath())
                .putExtra("modelTitle", "Tower A")
                .putExtra("modelBaseUrl", "bim");
        ShowModelActivity activity = Robolectric.buildActivity(ShowModelActivity.class, intent).setup().get();

        activity.findViewById(R.id.ll_menu_home_page).performClick();
        PopTwoListView tree = (PopTwoListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView children = tree.findViewById(R.id.child_listView);
        waitFor(() -> children.getAdapter() != null);
        ListAdapter floors = children.getAdapter();
        assertNotNull(floors);
        assertEquals("Building 1", ((Node) floors.getItem(0)).getName());
        assertEquals(2, tree.placeMap1.get("b1").getChildren().size());
        assertEquals("file-1", tree.placeMap1.get("b1f2").getType());

        ListView tabs = tree.findViewById(R.id.parent_listView);
        tabs.getAdapter().getView(1, null, tabs).performClick();
        waitFor(() -> !tree.placeMap2.isEmpty());
        assertEquals("family-column", tree.placeMap2.get("s1c").getType());

        tabs.getAdapter().getView(2, null, tabs).performClick();
        waitFor(() -> !tree.placeMap3.isEmpty());
        assertEquals("file-2", tree.placeMap3.get("site-1-plan").getType());
        assertTrue(tree.placeMap3.get("site-1").getChildren().contains(tree.placeMap3.get("site-1-plan")));
    }
}
