package com.gardevik.lib_bimface.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServer;
import com.gardevik.lib_bimface.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The model's filter window: each tab loads its tree (floors, disciplines, site list) from the server with the
 * signed-in session's token, and a session the server does not know loads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PopTwoListViewTest {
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

    private ListAdapter load(PopTwoListView view, String token) throws Exception {
        List<KeyValueBean> levels = new ArrayList<>();
        for (String name : new String[]{"Floor", "Discipline", "Site plan"}) {
            KeyValueBean level = new KeyValueBean();
            level.setKey(String.valueOf(levels.size() + 1));
            level.setValue(name);
            levels.add(level);
        }
        view.setCallBackAndData(levels, new ArrayList<String>(), "bim", server.url(), token, "1001",
                (type, place) -> { });
        return waitForTree(view);
    }

    private ListAdapter waitForTree(PopTwoListView view) throws Exception {
        ListView children = view.findViewById(R.id.child_listView);
        for (int i = 0; i < 100 && children.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return children.getAdapter();
    }

    @Test
    public void tabsLoadTheFloorDisciplineAndSiteTreesFromTheServer() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        PopTwoListView view = new PopTwoListView(activity);

        ListAdapter floors = load(view, token);
        assertNotNull(floors);
        assertEquals("Building 1", ((Node) floors.getItem(0)).getName());
        Node building = view.placeMap1.get("b1");
        assertEquals(2, building.getChildren().size());
        assertEquals("file-1", view.placeMap1.get("b1f2").getType());

        ListView tabs = view.findViewById(R.id.parent_listView);
        tabs.getAdapter().getView(1, null, tabs).performClick();
        for (int i = 0; i < 100 && view.placeMap2.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("family-column", view.placeMap2.get("s1c").getType());

        tabs.getAdapter().getView(2, null, tabs).performClick();
        for (int i = 0; i < 100 && view.placeMap3.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("file-2", view.placeMap3.get("site-1-plan").getType());
        assertTrue(view.placeMap3.get("site-1").getChildren().contains(view.placeMap3.get("site-1-plan")));
    }

    @Test
    public void aSessionTheServerDoesNotKnowLoadsNoTree() throws Exception {
        PopTwoListView view = new PopTwoListView(Robolectric.setupActivity(AppCompatActivity.class));
        load(view, "not-a-session");
        assertTrue(view.placeMap1.isEmpty());
    }
}
