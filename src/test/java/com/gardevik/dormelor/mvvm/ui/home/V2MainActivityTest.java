package com.gardevik.dormelor.mvvm.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.widget.systemwatermarkview.CTPSystemWatermarkView;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.mvvm.widget.systemwatermarkview.SystemWatermarkConfig;
import com.gardevik.dormelor.stubserver.ServerState;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The tab shell after a login: the tenant's tabs, the tenant's watermark, the update check and the session check. */
@RunWith(RobolectricTestRunner.class)
public class V2MainActivityTest {

    @Test
    public void tabBarShowsTheTenantsTabsAndEachTabsFragment() throws Exception {
        WorkServer work = new WorkServer();
        List<Map<String, Object>> served = work.state.tenants.get("1001").tabs;
        served.clear();
        served.add(ServerState.tab("mine", "My Corner", 1));
        served.add(ServerState.tab("message", "Site News", 2));
        served.add(ServerState.tab("workbench", "Site Desk", 3));
        work.start();
        V2MainActivity activity = Robolectric.buildActivity(V2MainActivity.class).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.q_main_tab);
        ViewPager pager = activity.findViewById(R.id.qm_pager);
        // the default tabs first, then the server's, under the server's names
        framesUntil(() -> tabs.getTab(0) != null && "My Corner".equals(String.valueOf(tabs.getTab(0).getText())));
        String[] shown = {"MyFragment", "MessageCenterFragment", "WorkBenchNewFragment"};
        String[] names = {"My Corner", "Site News", "Site Desk"};
        assertEquals(shown.length, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        for (int i = shown.length - 1; i >= 0; i--) {
            int index = i;
            assertEquals(names[index], String.valueOf(tabs.getTab(index).getText()));
            tabs.selectTab(index);
            Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
            framesUntil(() -> pager.getCurrentItem() == index && fragment.isResumed());
            assertEquals(shown[index], fragment.getClass().getSimpleName());
            assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        }
    }

    /** A homepage tab shows the server's H5 portal in the tab's Cordova view. */
    @Test
    public void tenantWatermarkShowsOverTheScreen() throws Exception {
        assertEquals("Demo User Gardevik Demo", watermarkShown(new WorkServer()));
    }

    /** A tenant name with a dollar sign is shown in the watermark as it is. */
    @Test
    public void tenantNameWithADollarSignShowsInTheWatermark() throws Exception {
        WorkServer work = new WorkServer();
        work.state.tenants.get("1001").name = "Harbour $2M Upgrade";
        assertEquals("Demo User Harbour $2M Upgrade", watermarkShown(work));
    }

    /** The tenant's "${name} ${tenantName}" watermark over the tab shell: its text. */
    private static String watermarkShown(WorkServer work) throws Exception {
        ServerState.Tenant tenant = work.state.tenants.get("1001");
        tenant.watermarkSwitch = 1;
        tenant.watermarkTemplate = "w1";
        Map<String, Object> mark = new LinkedHashMap<>();
        mark.put("type", "text");
        mark.put("text", "${name} ${tenantName}");
        mark.put("status", true);
        mark.put("repeat", true);
        tenant.watermarks.put("w1", mark);
        // a value that an earlier test posted to the LoginManager singleton's LiveData may still wait there (its
        // looper was cleared after that test), and LiveData posts no new value while one waits: deliver it first
        LiveData<?> marks = LoginManager.getInstance().mSystemWatermarkMutableLiveData;
        if (ReflectionHelpers.getField(marks, "mPendingData") != ReflectionHelpers.getStaticField(LiveData.class, "NOT_SET")) {
            ReflectionHelpers.<Runnable>getField(marks, "mPostValueRunnable").run();
        }
        work.start();
        V2MainActivity activity = Robolectric.buildActivity(V2MainActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        CTPSystemWatermarkView overlay = (CTPSystemWatermarkView) content.getChildAt(content.getChildCount() - 1);
        WorkServer.waitFor(() -> ReflectionHelpers.getField(overlay, "mWatermarkConfig") != null);
        SystemWatermarkConfig config = ReflectionHelpers.getField(overlay, "mWatermarkConfig");
        return config.getRealText();
    }

    @Test
    public void newerServerVersionAsksToUpdate() throws Exception {
        WorkServer work = new WorkServer();
        work.state.clientHighestVersion = "99.0.0";
        work.start();
        V2MainActivity activity = Robolectric.buildActivity(V2MainActivity.class).setup().get();

        WorkServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.content_upversion),
                ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
    }

    @Test
    public void sessionTheServerEndedOnAnotherDeviceLogsOutToLogin() throws Exception {
        WorkServer work = new WorkServer().start();
        work.state.sessions.get(DormeLorApplication.getBindId()).ended = "ERR$KICKED_OUT";
        // coming to the foreground checks the session
        V2MainActivity activity = Robolectric.buildActivity(V2MainActivity.class).setup().get();

        framesUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        WorkScreens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        framesUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SigninActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", DormeLorApplication.getBindId());
    }

    /**
     * Runs the main looper frame by frame (the pager lays out its pages in a frame) until the condition holds,
     * for up to 20 s of real time (server replies come on real threads).
     */
    static void framesUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }
}
