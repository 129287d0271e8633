/*
 * Drives SplashActivity under Robolectric against a StubServerRule server, and in most tests a
 * WorkServer, then checks which screens it starts. Each test sets up its preconditions before
 * building the activity, because the launcher chooses its route during setup: the first-use flag,
 * which starts out set, the session state and the splash pages. nextStarted drains the intents the
 * shadow application recorded. waitFor pumps the main looper with short real sleeps, because
 * timers and server replies arrive asynchronously. Pushes are replayed through the JPush receiver,
 * whose intent relaunches the splash, and mini-app routes are checked as one shell-plus-app
 * launch.
 */
package com.gardevik.dormelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.stubserver.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.jpush.android.api.NotificationMessage;

/** The launcher: privacy dialog on a first run, the server's splash page, then login or the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunAsksPrivacyAndWithoutAccountOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = waitForDialog();
        // With no stored account, accepting the privacy dialog leads straight to the sign-in
        // activity.
        WorkScreens.tap(privacy.findViewById(R.id.dialog_confirm));

        assertEquals(SigninActivity.class.getName(), nextStarted().get(0).getComponent().getClassName());
        // Accepting clears the first-use flag, so a later launch does not ask again.
        assertTrue(!DormeLorApplication.isFirstUse());
        waitFor(splash::isFinishing); // it finishes right after starting the next screen
    }

    @Test
    public void refusingPrivacyTwiceEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = waitForDialog();
        WorkScreens.tap(privacy.findViewById(R.id.dialog_cancel));
        // Refusing opens a second confirm dialog. Waiting for a latest dialog that differs from
        // the first keeps the next tap off the dismissed one.
        waitFor(() -> ShadowDialog.getLatestDialog() != privacy && ShadowDialog.getLatestDialog() != null);
        WorkScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel));

        // A second refusal kills the process, which ShadowProcess records instead of ending the
        // JVM, and the first-use flag stays set.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(splash.isFinishing());
        assertTrue(DormeLorApplication.isFirstUse());
    }

    @Test
    public void storedSessionOpensTheTabShell() throws Exception {
        new WorkServer().start();
        // Flips the first-use flag so the privacy dialog is skipped and the launcher checks the
        // session WorkServer set up.
        DormeLorApplication.changeFirstUseFlag();
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(V2MainActivity.class.getName(), nextStarted().get(0).getComponent().getClassName());
    }

    @Test
    public void sessionTheServerRefusesLeadsBackToLogin() throws Exception {
        WorkServer work = new WorkServer().start();
        DormeLorApplication.changeFirstUseFlag();
        // The app's bind id keys a session on the server. Marking that session ended with an error
        // code makes the launcher's session check fail, so it falls back to sign-in.
        work.state.sessions.get(DormeLorApplication.getBindId()).ended = "ERR$INVALID_SESSION";
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(SigninActivity.class.getName(), nextStarted().get(0).getComponent().getClassName());
    }

    @Test
    public void splashPageTheServerListsShowsBeforeTheTabShell() throws Exception {
        WorkServer work = new WorkServer().start();
        DormeLorApplication.changeFirstUseFlag();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 RGB PNG is enough for the splash page to have a decodable image.
        ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        work.state.files.put("open-page.png", png.toByteArray());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", "p1");
        page.put("useType", "2");
        page.put("status", 1);
        page.put("duration", 1);
        // Points at the rule's server, which serves bytes stored under files/ in the WorkServer
        // state.
        page.put("fileUrl", server.server().url() + "files/open-page.png");
        work.state.splashPages.add(page);
        // the tab shell refreshes the open pages when the tenant is set; the next start shows them
        ApkManager.getInstance().updateSplashInfo();
        // The splash reads the cached splash info when it starts, so the refresh must finish
        // before the activity is built.
        waitFor(() -> ApkManager.getInstance().getCurrenSplashInfo() != null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A shown splash page hides the loading indicator.
        assertEquals(View.GONE, splash.findViewById(R.id.iv_loading).getVisibility());
        assertEquals(V2MainActivity.class.getName(), nextStarted().get(0).getComponent().getClassName());
    }

    @Test
    public void dormelorLinkOpensItsMiniAppOverTheTabShell() throws Exception {
        new WorkServer().start();
        DormeLorApplication.changeFirstUseFlag();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dormelor://xmgl.gardevik.com?action=openApp&appId=bridge-demo"));
        link.setPackage(app.getPackageName());
        // Resolves, through the manifest's intent filters, which activity takes the dormelor link,
        // then targets that activity explicitly as the system would.
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(target.packageName, target.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();

        // The link's appId comes back as the app id of the MiniAppConfig in the mini-app intent.
        assertEquals("bridge-demo", openedMiniApp(nextStarted()));
    }

    @Test
    public void tappedPushOpensItsMessageOverTheTabShell() throws Exception {
        new WorkServer().start();

        assertEquals("bridge-demo", openedMiniApp(tapPush("1001")));
    }

    /** A push of the user's other tenant opens its app with a token the server gave for that tenant. */
    @Test
    public void tappedPushOfTheUsersOtherTenantOpensItsAppWithThatTenantsToken() throws Exception {
        WorkServer work = new WorkServer().start();
        // Gives the demo user a second tenant, 1002, so the push targets a tenant other than the
        // current one.
        work.state.users.get("demo").tenantIds.add(work.state.addTenant("1002", "Harbour Site").id);

        assertEquals("bridge-demo", openedMiniApp(tapPush("1002")));
        // The server must have issued a session for tenant 1002, which is where that tenant's
        // token comes from.
        assertTrue(work.state.sessions.values().stream().anyMatch(session -> "1002".equals(session.tenantId)));
    }

    /** The notification of an app message of the tenant tapped, and the screens the launcher then starts. */
    private List<Intent> tapPush(String tenantId) {
        DormeLorApplication.changeFirstUseFlag();
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "A report is waiting";
        // The extras are JSON whose mobileContentUrl is itself a JSON string, hence the double
        // escaping. It names an app page with code bridge-demo.
        message.notificationExtras = "{\"tenantId\":\"" + tenantId + "\",\"mobileContentUrl\":\"{\\\"mobilePageType\\\":\\\"app\\\",\\\"appCode\\\":\\\"bridge-demo\\\"}\"}";
        // Calls the receiver as a notification tap would. It starts the splash rather than the
        // app, so the launcher does the routing.
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message);
        Intent opened = nextStarted().get(0);
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, opened).setup();
        return nextStarted();
    }

    /** The mini-app opened over the tab shell (one startActivities call: the shell, then the app). */
    private static String openedMiniApp(List<Intent> started) {
        // Exactly two intents are expected, the tab shell and the mini-app. Any other count fails
        // here.
        assertEquals(2, started.size());
        String appId = null;
        for (Intent intent : started) {
            if (MiniAppActivity.class.getName().equals(intent.getComponent().getClassName())) {
                // The mini-app intent carries its config as a Serializable under this key.
                appId = ((MiniAppConfig) intent.getSerializableExtra("intent_key_app_config")).getAppId();
            } else {
                assertEquals(V2MainActivity.class.getName(), intent.getComponent().getClassName());
            }
        }
        return appId;
    }

    private Dialog waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The activities the app started next (all of one startActivities call). */
    private List<Intent> nextStarted() {
        // Waits for the first start, then drains every intent queued by then, in start order.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            started.add(intent);
        }
        return started;
    }

    /** Runs the main looper until the condition holds (timers and the server's answers come on it). */
    private static void waitFor(BooleanSupplier condition) {
        // The 15-second budget covers splash timers and server replies from other threads. Each
        // pass idles the looper, then sleeps 20 ms so those threads can post.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
