/*
 * Collects a page's UI requests and passes them to its view as events, without touching any view
 * itself. Each request method packs its arguments (for starts, a map keyed by ParameterField) and
 * posts them to one of the UIChangeLiveData events that the view observes. As a
 * LifecycleEventObserver it receives each lifecycle event of the view and hands it to onAny and
 * then to the matching per-event method. Result callbacks and RxJava subscriptions are kept here
 * so that they outlive a recreated view; the subscriptions and the optional model are cleared in
 * onCleared.
 */
package com.gardevik.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.gardevik.bus.event.SingleLiveEvent;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 基类-MVVM中的VM层 <br>
 * The view (BaseActivity / BaseFragment) observes uc and does what the view model asks: show or
 * hide the loading dialog, start pages, finish. The view's lifecycle reaches onAny and the
 * per-event methods.
 */
public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements LifecycleEventObserver {

    /**
     * Null with the one-argument constructor, which is why onCleared checks it.
     */
    protected M model;
    private UIChangeLiveData uc;
    /**
     * Weak so that the view model, which can outlive its view, does not keep a destroyed fragment
     * or activity reachable.
     */
    private WeakReference<LifecycleProvider> lifecycle;
    private CompositeDisposable mCompositeDisposable;
    /** The view's callbacks by request code, kept here so that a view recreated meanwhile (a rotation) finds them. */
    final SparseArray<OnActivityResult> resultCallbacks = new SparseArray<>();

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    /**
     * 注入RxLifecycle生命周期
     */
    public void injectLifecycleProvider(LifecycleProvider lifecycle) {
        this.lifecycle = new WeakReference<>(lifecycle);
    }

    public LifecycleProvider getLifecycleProvider() {
        // Null before injectLifecycleProvider or after the view has been collected, so callers
        // must check.
        return lifecycle == null ? null : lifecycle.get();
    }

    public UIChangeLiveData getUC() {
        // Made on first use, whether that comes from the view registering its observers or from a
        // request.
        if (uc == null) {
            uc = new UIChangeLiveData();
        }
        return uc;
    }

    public void showDialog() {
        // An empty title keeps the dialog's previous message in BaseFragment.showDialog.
        showDialog("");
    }

    public void showDialog(String title) {
        getUC().showDialogEvent.postValue(title);
    }

    public void dismissDialog() {
        getUC().dismissDialogEvent.postValue(null);
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, (Bundle) null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        startActivity(clz, bundle, null);
    }

    public void startActivity(Class<?> clz, OnActivityResult onActivityResult) {
        startActivity(clz, null, onActivityResult);
    }

    /**
     * With a callback the page is started for a result, which comes back to the callback.
     */
    public void startActivity(Class<?> clz, Bundle bundle, OnActivityResult onActivityResult) {
        // Keys are added only for values that were given, so the view reads null for a missing
        // bundle or callback and falls back to a plain start.
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CLASS, clz);
        if (bundle != null) {
            params.put(ParameterField.BUNDLE, bundle);
        }
        if (onActivityResult != null) {
            params.put(ParameterField.ON_ACTIVITY_RESULT, onActivityResult);
        }
        getUC().startActivityEvent.postValue(params);
    }

    /**
     * 跳转容器页面
     *
     * @param canonicalName 规范名 : Fragment.class.getCanonicalName()
     */
    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, boolean immersive) {
        // Passes no bundle and no callback; only the immersive flag differs from the one-argument
        // form.
        startContainerActivity(canonicalName, null, null, immersive);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        startContainerActivity(canonicalName, bundle, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle, OnActivityResult onActivityResult) {
        startContainerActivity(canonicalName, bundle, onActivityResult, false);
    }

    /**
     * @param immersive the page draws under the status bar
     */
    public void startContainerActivity(String canonicalName, Bundle bundle, OnActivityResult onActivityResult, boolean immersive) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CANONICAL_NAME, canonicalName);
        if (bundle != null) {
            params.put(ParameterField.BUNDLE, bundle);
        }
        if (onActivityResult != null) {
            params.put(ParameterField.ON_ACTIVITY_RESULT, onActivityResult);
        }
        // Always put, so the view finds false rather than null when immersive was not asked for.
        params.put(ParameterField.IMMERSIVE, immersive);
        getUC().startContainerActivityEvent.postValue(params);
    }

    /**
     * The result comes back to the view's onActivityResult with the request code.
     */
    public void startContainerActivityForResult(String canonicalName, Bundle bundle, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterField.CANONICAL_NAME, canonicalName);
        if (bundle != null) {
            params.put(ParameterField.BUNDLE, bundle);
        }
        // No callback is put, so startWithCallback uses this code exactly as given (5 stays 5)
        // instead of drawing one from its counter.
        params.put(ParameterField.REQUEST_CODE, requestCode);
        getUC().startContainerActivityEvent.postValue(params);
    }

    public void finish() {
        // Null means close without setting a result; finish(true) is the only form that sets
        // RESULT_OK.
        getUC().finishEvent.postValue(null);
    }

    /**
     * @param resultOk sets RESULT_OK before the page closes
     */
    public void finish(boolean resultOk) {
        getUC().finishEvent.postValue(resultOk);
    }

    public void onBackPressed() {
        getUC().onBackPressedEvent.postValue(null);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // onAny sees every event first and the matching per-event hook runs second; ON_ANY itself
        // falls to default.
        onAny(source, event);
        switch (event) {
            case ON_CREATE:
                onCreate();
                break;
            case ON_START:
                onStart();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_STOP:
                onStop();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Subscriptions that end with the view model (disposed in onCleared).
     */
    protected void addSubscribe(Disposable disposable) {
        // Made on first use, so a view model with no subscriptions never creates one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (model != null) {
            model.onCleared();
        }
        if (mCompositeDisposable != null) {
            // clear disposes every added subscription but leaves the composite usable, so a later
            // addSubscribe still works.
            mCompositeDisposable.clear();
        }
    }

    /**
     * The result of a page started with a callback.
     */
    public interface OnActivityResult {
        /**
         * resultCode is the started page's result, for example Activity.RESULT_OK after
         * finish(true); data may be null.
         */
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * Holds one event per kind of request; the view observes each of them through the getters
     * below.
     */
    public static final class UIChangeLiveData {
        private final SingleLiveEvent<String> showDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> dismissDialogEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Map<String, Object>> startActivityEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Map<String, Object>> startContainerActivityEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Boolean> finishEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> onBackPressedEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<String> getShowDialogEvent() {
            return showDialogEvent;
        }

        public SingleLiveEvent<Void> getDismissDialogEvent() {
            return dismissDialogEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartActivityEvent() {
            return startActivityEvent;
        }

        public SingleLiveEvent<Map<String, Object>> getStartContainerActivityEvent() {
            return startContainerActivityEvent;
        }

        public SingleLiveEvent<Boolean> getFinishEvent() {
            return finishEvent;
        }

        public SingleLiveEvent<Void> getOnBackPressedEvent() {
            return onBackPressedEvent;
        }
    }

    /**
     * Keys of the maps posted by the start methods and read by the view's observers; both sides
     * must use these same constants.
     */
    public static final class ParameterField {
        public static final String CLASS = "CLASS";
        public static final String CANONICAL_NAME = "CANONICAL_NAME";
        public static final String BUNDLE = "BUNDLE";
        public static final String ON_ACTIVITY_RESULT = "ON_ACTIVITY_RESULT";
        public static final String REQUEST_CODE = "REQUEST_CODE";
        public static final String IMMERSIVE = "IMMERSIVE";
    }
}
