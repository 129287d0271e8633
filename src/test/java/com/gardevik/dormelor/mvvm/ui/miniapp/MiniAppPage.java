package com.gardevik.dormelor.mvvm.ui.miniapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.WorkBenchNewFragment;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.WorkBenchNewAdapter;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupSection;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A workbench app's page in MiniAppActivity, opened as a tap on the app opens it (the demo user logged in with
 * WorkScreens.start()), and the bridge actions the page runs, with the answers it gets.
 */
public final class MiniAppPage {
    public final MiniAppActivity activity;
    public final List<PluginResult> results = new CopyOnWriteArrayList<>();
    public final CallbackContext callback = new CallbackContext("page1", null) {
        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
        }
    };

    private MiniAppPage(MiniAppActivity activity) {
        this.activity = activity;
    }

    /** The workbench's app of that id, tapped; from here on the app's threads run as on a device. */
    public static MiniAppPage open(String appId) {
        // the workbench's own refresh lands before the tap (a second page of a test finds the threads reset)
        WorkScreens.inPlace();
        ContainerActivity workbench = WorkScreens.open(WorkBenchNewFragment.class, null);
        RecyclerView list = workbench.findViewById(R.id.rv_app_list);
        WorkBenchNewAdapter adapter = (WorkBenchNewAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            AppGroupSection section = adapter.getData().get(i);
            if (!section.isHeader && !section.isEmpty && !section.isTaskModule && appId.equals(section.t.appId)) {
                WorkScreens.tap(WorkScreens.row(list, i));
                break;
            }
        }
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
        return shown(Robolectric.buildActivity(MiniAppActivity.class, opened(MiniAppActivity.class)).setup().get());
    }

    /** The page of a MiniAppActivity that is up, once it has loaded. */
    public static MiniAppPage shown(MiniAppActivity activity) {
        MiniAppPage page = new MiniAppPage(activity);
        WebView web = (WebView) page.appView().getView();
        WorkServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // the page fills the screen below the title bar
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View container = (View) web.getParent();
        assertTrue("the page isn't drawn", web.isShown() && container.getHeight() > container.getRootView().getHeight() / 2
                && web.getWidth() == container.getWidth() && web.getHeight() == container.getHeight());
        return page;
    }

    public CordovaWebView appView() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.gcv_app), "appView");
    }

    /** Runs a bridge action as the page's cordova.exec does. */
    public void exec(String action, Object... args) throws Exception {
        appView().getPluginManager().getPlugin("Application").execute(action, new JSONArray(args).toString(), callback);
        ShadowLooper.idleMainLooper();
    }

    /** The screen of that class started last (the screens started before it passed over). */
    public static Intent opened(Class<?> screen) {
        Intent[] found = new Intent[1];
        WorkServer.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
