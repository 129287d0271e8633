package com.gardevik.dormelor.mvvm.ui.msg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import com.gardevik.base.ContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The work screens' tests: the demo user logged in through LoginManager (the app's Rx chains run in
 * place), and pages opened as startContainerActivity opens them.
 */
public final class WorkScreens {
    private WorkScreens() {
    }

    /** The stand-in server with the demo user's session; the app's Rx chains run in place. */
    public static WorkServer start() throws Exception {
        WorkServer server = new WorkServer().start();
        inPlace();
        return server;
    }

    /** The app's Rx chains run in place, on the calling thread. */
    public static void inPlace() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The tab shell of this test: closed when the test ends, so that it follows no later test's data. */
    private static ActivityController<V2MainActivity> shellShown;

    public static void stop(WorkServer server) {
        if (shellShown != null) {
            shellShown.pause().stop().destroy();
            shellShown = null;
        }
        server.stop();
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /**
     * The tab shell after the login, as the user sees it, on the tab of that fragment; its first requests run on
     * their own threads as on a device, then the app's Rx chains run in place again.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(Class<T> type) {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        shellShown = Robolectric.buildActivity(V2MainActivity.class).setup();
        V2MainActivity shell = shellShown.get();
        ViewPager pager = shell.findViewById(R.id.qm_pager);
        QMUITabSegment tabs = shell.findViewById(R.id.q_main_tab);
        int[] at = {-1};
        WorkServer.waitFor(() -> {
            for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount() && at[0] < 0; i++) {
                at[0] = type.isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(i)) ? i : -1;
            }
            return at[0] >= 0;
        });
        tabs.selectTab(at[0]);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(at[0]);
        WorkServer.waitFor(() -> page.isResumed());
        inPlace();
        return (T) page;
    }

    /** The row at that position of the list, scrolled to and drawn by its window's own layout pass. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position + " drawn", holder != null && holder.itemView.isShown()
                && holder.itemView.getHeight() > 0);
        return holder.itemView;
    }

    /**
     * A finger's tap on the middle of the view as drawn: the touch goes to its window, so a view that isn't laid
     * out, is hidden or is covered by another one doesn't get it.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** The clickable view (or holder) drawn on the screen that shows the text, or null. */
    public static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** A finger's tap on the row or control that shows the text, once it is drawn. */
    public static void tap(View root, String text) {
        WorkServer.waitFor(() -> shown(root, text) != null);
        tap(shown(root, text));
    }

    /** A finger's tap at the point (x, y) of the view as drawn, through its window. */
    public static void tapAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        ShadowLooper.idleMainLooper();
    }

    public static ContainerActivity open(Class<?> fragment, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, fragment.getCanonicalName());
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        return show(intent);
    }

    /** The page the last one started, opened. */
    public static ContainerActivity follow() {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next != null && ContainerActivity.class.getName().equals(next.getComponent().getClassName()));
        return show(next);
    }

    private static ContainerActivity show(Intent intent) {
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        SHOWN.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<ContainerActivity, ActivityController<ContainerActivity>> SHOWN = new WeakHashMap<>();

    /** The page closed with the back key, as far as its destruction, as on a device. */
    public static void back(ContainerActivity page) {
        page.onBackPressed();
        SHOWN.remove(page).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of the type under the root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String fragmentOf(Intent intent) {
        return intent.getStringExtra(ContainerActivity.FRAGMENT);
    }
}
