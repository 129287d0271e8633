/*
 * Hosts a single fragment named by its intent and styles the status bar from the extras before the
 * fragment is added. The fragment is created by reflection from the class name, given the bundle
 * as its arguments and placed in a content frame built in code; after a recreation the restored
 * fragment is looked up by tag instead. Back is first offered to a BaseFragment, and lifecycle
 * events are mirrored into a BehaviorSubject for RxLifecycle bindings. A locale delegate wraps the
 * base context and is told of each resume.
 */
package com.gardevik.base;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.gardevik.localehelper.delegates.LocaleHelperActivityDelegateImpl;
import com.gardevik.utils.StatusBarUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * description: 盛装Fragment的一个容器(代理)Activity <br>
 * Extra "fragment": the fragment's class name, "bundle": its arguments, "page_mode"
 * "page_mode_immersive": the page draws under the status bar, "theme_icon_dark": dark status bar
 * icons, "status_bar_color": the status bar's colour. Back goes to the fragment first
 * (BaseFragment.isBackPressed). The hosted fragments bind their work to it (a LifecycleProvider, as BaseActivity).
 */
public class ContainerActivity extends AppCompatActivity implements LifecycleProvider<Lifecycle.Event> {

    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";
    public static final String PAGE_MODE = "page_mode";
    public static final String PAGE_MODE_IMMERSIVE = "page_mode_immersive";
    public static final String THEME_ICON_DARK = "theme_icon_dark";
    public static final String STATUS_BAR_COLOR = "status_bar_color";
    /**
     * Tag of the one hosted fragment, used to find it again after a recreation.
     */
    private static final String FRAGMENT_TAG = "content_fragment_tag";

    private final LocaleHelperActivityDelegateImpl localeDelegate = new LocaleHelperActivityDelegateImpl();
    protected Fragment mFragment;
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    public ContainerActivity() {
        // Registered in the constructor so that ON_CREATE already reaches the subject; the field
        // initialisers run before this body, so the subject exists by then.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
    }

    @NonNull
    @Override
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, BaseActivity.LIFECYCLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive mode takes precedence, and with it the colour extra is ignored.
        if (PAGE_MODE_IMMERSIVE.equals(getIntent().getStringExtra(PAGE_MODE))) {
            StatusBarUtils.setTranslucentStatus(this);
        } else if (getIntent().hasExtra(STATUS_BAR_COLOR)) {
            // Only when the extra is present, so otherwise the theme's colour stays and the 0
            // default is never used.
            getWindow().setStatusBarColor(getIntent().getIntExtra(STATUS_BAR_COLOR, 0));
        }
        // Icons are dark unless the intent passes false.
        StatusBarUtils.setAndroidNativeLightStatusBar(this, getIntent().getBooleanExtra(THEME_ICON_DARK, true));
        FrameLayout content = new FrameLayout(this);
        // The frame needs an id both for the fragment transaction and for findFragmentById on
        // back.
        content.setId(R.id.content);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            // The fragment manager has already restored the fragment, and without this lookup a
            // second one would be added on top of it.
            mFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
        if (mFragment == null) {
            mFragment = initFromIntent();
            // commitNow attaches the fragment before onCreate returns, so mFragment is live
            // straight away.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, mFragment, FRAGMENT_TAG)
                    .commitNow();
        }
    }

    protected Fragment initFromIntent() {
        String fragmentName = getIntent().getStringExtra(FRAGMENT);
        if (fragmentName == null || fragmentName.isEmpty()) {
            throw new IllegalArgumentException("can not find page fragmentName");
        }
        try {
            // Needs a public no-argument constructor; a missing class or constructor ends in the
            // RuntimeException below.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            Bundle args = getIntent().getBundleExtra(BUNDLE);
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("fragment initialization failed: " + fragmentName, e);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Only a BaseFragment can consume back; any other fragment goes straight to the default
        // behaviour.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        localeDelegate.onResumed(this);
    }
}
