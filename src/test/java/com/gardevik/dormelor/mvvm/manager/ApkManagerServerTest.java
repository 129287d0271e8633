/*
 * Reads the tab list, the splash page and the version check through ApkManager from the stub
 * server that the rule runs, after a password login in setup. Each test first edits server.state
 * to shape the answer, then blocks on the Rx result. The schedulers are swapped for trampoline so
 * that every step runs on the test thread, and they are reset after each test.
 */
package com.gardevik.dormelor.mvvm.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.entity.SplashInfoEntity;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The tab list, open pages and version check that the app reads from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerServerTest {

    /**
     * JUnit needs a public rule field; the tests write into its state to decide what the server
     * answers.
     */
    @Rule
    public StubServerRule server = new StubServerRule();

    /** The chains run on the test thread: main-thread and io steps run in place. */
    @Before
    public void runInPlaceAndLogin() {
        // Trampoline runs the work on the calling thread, so blockingFirst returns with every
        // step, including io, already done.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The whole setup fails here, before any test body runs, if the login is refused.
        assertTrue(LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst().getSuccess());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so that the trampoline handlers do not carry over to
        // later test classes in the same JVM.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }


    @Test
    public void tabsAreTheTenantsTabsFromTheServer() {
        ServerState.Tenant tenant = server.state.tenants.get("1001");
        // Tenant "1001" is the demo login's tenant. Dropping its tab at index 1 must be reflected
        // exactly in the list below, which shows the list is read from the server.
        tenant.tabs.remove(1);

        List<String> codes = new ArrayList<>();
        for (GAppTab tab : ApkManager.getInstance().getAppTabList().blockingFirst()) {
            codes.add(tab.code);
        }
        assertEquals(List.of("message", "mine"), codes);
    }

    @Test
    public void listedSplashPageIsDownloadedAndShown() {
        server.state.files.put("splash1.png", "PNG".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", "p1");
        page.put("useType", "2");
        page.put("status", 1);
        page.put("fileName", "splash1.png");
        // The URL points at the server's files path, which now serves the bytes put in above.
        page.put("fileUrl", server.server().url() + "files/splash1.png");
        page.put("duration", 3);
        server.state.splashPages.add(page);

        // Nothing is returned; with trampoline the download finishes before this call returns, so
        // the read below sees its result.
        ApkManager.getInstance().updateSplashInfo();

        SplashInfoEntity shown = ApkManager.getInstance().getCurrenSplashInfo();
        assertNotNull(shown);
        assertEquals(server.server().url() + "files/splash1.png", shown.fileUrl);
        // localUrl is the path of the downloaded copy, and that file must exist on disk.
        assertTrue(new File(shown.localUrl).exists());
    }

    @Test
    public void updateCheckAnswersFromTheServersVersions() {
        assertEquals(ApkManager.ApkUpdateKindEnum.none, ApkManager.getInstance().needUpdateApk().blockingFirst());

        server.state.clientHighestVersion = "1.0.1";
        // With a highest version of 1.0.1 the installed version is below it, so an update is
        // offered.
        assertEquals(ApkManager.ApkUpdateKindEnum.update, ApkManager.getInstance().needUpdateApk().blockingFirst());

        server.state.clientLowestVersion = "1.0.1";
        // Raising the lowest allowed version to 1.0.1 as well puts the installed version under the
        // minimum, so the update becomes mustUpdate.
        assertEquals(ApkManager.ApkUpdateKindEnum.mustUpdate, ApkManager.getInstance().needUpdateApk().blockingFirst());
    }
}
