/*
 * Exercises LoginManager's password login, its session check and the renewal of an expired token
 * against the stub server. The server's session map is keyed by the device's bind id, and each
 * test compares what the server stored with what the client keeps. Rx steps run in place on the
 * test thread through trampoline schedulers, which are reset after each test.
 */
package com.gardevik.dormelor.mvvm.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.entity.SessionResult;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServerRule;
import com.gardevik.http.HttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Login and session check through LoginManager against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerServerTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /** The chains run on the test thread: main-thread and io steps run in place. */
    @Before
    public void runInPlace() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /**
     * With trampoline schedulers the first emission is the complete answer to the login.
     */
    private V2SignInResult login(String account, String password) {
        return LoginManager.getInstance().passwordLogin(account, password).blockingFirst();
    }

    @Test
    public void passwordLoginOpensASessionInTheUsersTenant() {
        V2SignInResult result = login("demo", "Demo#2024");

        assertTrue(result.getSuccess());
        // The server keys sessions by the device's bind id, so this is the session the login just
        // opened.
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        assertNotNull(session);
        assertEquals("1001", session.tenantId);
        // The client must hold the same tenant token that the server issued for this session.
        assertEquals(session.tenantToken, LoginManager.getInstance().mTenantToken);
        assertEquals("1001", ProductManager.getInstance().getCurrentTenantId());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() {
        // A wrong password for a real account and an unknown account both get error "2020" and the
        // same message, so the answer does not tell which of the two was wrong.
        for (String[] credentials : new String[][] {{"demo", "Demo#2025"}, {"nobody", "Demo#2024"}}) {
            V2SignInResult result = login(credentials[0], credentials[1]);

            assertFalse(result.getSuccess());
            assertEquals("2020", result.loginResult.errorCode);
            assertEquals("Incorrect account or password", result.getErrorMessage());
        }
        // Neither refusal opened a session on the server.
        assertTrue(server.state.sessions.isEmpty());
    }

    @Test
    public void sessionCheckFollowsTheServersSession() {
        login("demo", "Demo#2024");
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        assertEquals(SessionResult.VALID_SESSION, LoginManager.getInstance().checkSession("1001", false).blockingFirst());

        // The server's ended marker decides the result: "ERR$KICKED_OUT" maps to KICKED_OUT, and
        // "ERR$INVALID_SESSION" below maps to INVALID_SESSION.
        session.ended = "ERR$KICKED_OUT";
        assertEquals(SessionResult.KICKED_OUT, LoginManager.getInstance().checkSession("1001", false).blockingFirst());

        session.ended = "ERR$INVALID_SESSION";
        assertEquals(SessionResult.INVALID_SESSION, LoginManager.getInstance().checkSession("1001", true).blockingFirst());
    }

    /** Six days after the login its token has expired: a call refused with 401 is sent again after the auto-login. */
    @Test
    public void aCallRefusedForAnExpiredTokenIsAnsweredAfterTheAutoLogin() {
        login("demo", "Demo#2024");
        ServerState.Session session = server.state.sessions.get(DormeLorApplication.getBindId());
        // Replacing both credentials with "expired" makes the server refuse them with 401.
        session.tenantToken = "expired";
        session.cookie = "expired";
        // The login time is moved back 6 × 24 × 3600 × 1000 = 518,400,000 ms; the L on 1000 makes
        // the last product a long.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("isNeedReLogin", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L).commit();

        // The call goes straight through HttpManager's service rather than LoginManager, so the
        // auto-login and the retry happen in the HTTP layer.
        List<CloudTenantList.CloudTenantData> tenants = HttpManager.getInstance().create(V2ServiceApi.class)
                .getTenantListNew().blockingFirst();

        assertEquals("Gardevik Demo", tenants.get(0).name);
        // session.tenantToken is read after the call, so the client's token must match whatever
        // the auto-login left on the server.
        assertEquals(session.tenantToken, LoginManager.getInstance().mTenantToken);
    }
}
