/*
 * Seeds a stub server with one known session, then gives a PopTwoListView a token the server never
 * issued and checks that no first-level tree is built. Each test gets its own server on a free
 * port, started in setUp and stopped in tearDown. The load helper hands the view three numbered
 * levels plus the server's address, then polls until the child list has an adapter or about five
 * seconds pass.
 */
package com.gardevik.lib_bimface.tree;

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
 * The model's filter window with a session the server does not know loads no tree (the trees it loads are
 * ShowModelActivityTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class PopTwoListViewTest {
    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // The session is stored under its bind id, and its tenant token is a fresh id, so the
        // "not-a-session" token used by the test matches nothing the server holds.
        ServerState state = ServerState.seeded();
        ServerState.Session session = new ServerState.Session();
        session.bindId = state.newId();
        session.userId = "2001";
        session.tenantId = "1001";
        session.tenantToken = token = state.newId();
        state.sessions.put(session.bindId, session);
        // Port 0 lets the server pick a free port; server.url() reports the port it got.
        server = new StubServer(state).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListAdapter load(PopTwoListView view, String token) throws Exception {
        // Keys are "1", "2", "3", taken from the list's size before each add, so each level's key
        // is its position counted from one.
        List<KeyValueBean> levels = new ArrayList<>();
        for (String name : new String[]{"Floor", "Discipline", "Site plan"}) {
            KeyValueBean level = new KeyValueBean();
            level.setKey(String.valueOf(levels.size() + 1));
            level.setValue(name);
            levels.add(level);
        }
        // The callback ignores its arguments, so only the view's own maps show what loaded.
        view.setCallBackAndData(levels, new ArrayList<String>(), "bim", server.url(), token, "1001",
                (type, place) -> { });
        return waitForTree(view);
    }

    private ListAdapter waitForTree(PopTwoListView view) throws Exception {
        ListView children = view.findViewById(R.id.child_listView);
        // At most 100 rounds of 50 ms, about five seconds; idling the main looper runs the results
        // the view posts back. The adapter comes back null if none was set in time, and the caller
        // does not check it.
        for (int i = 0; i < 100 && children.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return children.getAdapter();
    }

    @Test
    public void aSessionTheServerDoesNotKnowLoadsNoTree() throws Exception {
        PopTwoListView view = new PopTwoListView(Robolectric.setupActivity(AppCompatActivity.class));
        load(view, "not-a-session");
        assertTrue(view.placeMap1.isEmpty());
    }
}
