/*
 * Binds a data-binding layout to a view model and carries out that view model's UI requests as a
 * fragment. onCreate runs initParam, and onCreateView inflates the layout from initContentView.
 * onViewCreated gets the view model from initViewModel, or from BaseActivity's helpers when that
 * returns null. It then sets the view model on the binding, ties it to the fragment's lifecycle,
 * makes this fragment its LifecycleProvider and observes its uc events, before calling initData
 * and initViewObservable. A start with a result callback gets a request code from nextRequestCode,
 * and the callback waits in the view model's resultCallbacks until onActivityResult takes it out.
 */
package com.gardevik.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.gardevik.widget.DefaultLoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * description: 基类-Fragment for DataBinding + ViewModel <br>
 * initContentView gives the layout, initVariableId the binding variable that receives the view
 * model (class: the second type argument). The fragment is the view model's LifecycleProvider and
 * carries out its UI requests. isBackPressed: true when the fragment handled back itself.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel>
        extends Fragment implements IBaseView, LifecycleProvider<Lifecycle.Event> {

    /**
     * Null until onCreateView; after onDestroyView it is unbound but still held until the next
     * view replaces it.
     */
    protected V binding;
    protected VM viewModel;
    private int viewModelId;
    /**
     * Created by the first showDialog of each view and dropped in onDestroyView, so a new view
     * gets a new dialog built with its own context.
     */
    private DefaultLoadingDialog mDefaultLoadingDialog;

    /**
     * Replays the latest lifecycle event to each new subscriber, so a stream bound in initData
     * still starts from the current state.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();
    /**
     * Request codes for starts with a callback: the first is 0x70 (112), the next 113, and so on.
     * The counter lives in this fragment, while the callbacks it keys live in the view model.
     */
    private int nextRequestCode = 0x70;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A fragment added again after its removal gets a new lifecycle: each attach follows the one it has now,
        // so that bindToLifecycle does not end at once on the old one's ON_DESTROY.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
    }

    /**
     * Opens the fragment in a ContainerActivity from wherever the app is (a new task when there is
     * no activity to start from).
     *
     * @param statusBarColor colour of the container's status bar
     * @param darkIcon       dark status bar icons
     */
    public static void startFragment(Class<? extends Fragment> fragmentClass, int statusBarColor, boolean darkIcon) {
        // Falls back to the application context when no activity is tracked;
        // BaseApplication.getInstance throws if setApplication was never called.
        Activity current = AppManager.getAppManager().currentActivity();
        Context context = current != null ? current : BaseApplication.getInstance();
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, fragmentClass.getCanonicalName());
        intent.putExtra(ContainerActivity.STATUS_BAR_COLOR, statusBarColor);
        intent.putExtra(ContainerActivity.THEME_ICON_DARK, darkIcon);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so arguments read here are ready for initContentView and for
        // setting up the view model.
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModelId = initVariableId();
        viewModel = initViewModel();
        // Subclasses that keep the default initViewModel, which returns null, get the view model
        // created here for the class given by their type argument.
        if (viewModel == null) {
            viewModel = (VM) BaseActivity.createViewModel(this, requireActivity().getApplication(),
                    BaseActivity.viewModelClass(getClass()));
        }
        // The view model must exist before this line, because setVariable hands it to the layout's
        // bindings.
        binding.setVariable(viewModelId, viewModel);
        // The view's lifecycle owner, not the fragment's, so bound LiveData stops updating a
        // destroyed view while the fragment itself stays on the back stack.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // This is the fragment's lifecycle, so the view model's onCreate to onDestroy follow the
        // fragment, and adding the observer replays the events up to the current state.
        getLifecycle().addObserver(viewModel);
        // Done before initData, so code there can already reach this fragment through the view
        // model's getLifecycleProvider for bindToLifecycle.
        viewModel.injectLifecycleProvider(this);
        // The observers are tied to the view's lifecycle, so they end with onDestroyView and are
        // registered again for each new view.
        registorUIChangeLiveDataCallBack();
        initData();
        initViewObservable();
    }

    protected void registorUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        uc.getShowDialogEvent().observe(getViewLifecycleOwner(), this::showDialog);
        uc.getDismissDialogEvent().observe(getViewLifecycleOwner(), v -> dismissDialog());
        uc.getStartActivityEvent().observe(getViewLifecycleOwner(), params -> {
            // CLASS is always put by BaseViewModel.startActivity, but BUNDLE only when one was
            // given, hence the null check.
            Intent intent = new Intent(getContext(), (Class<?>) params.get(BaseViewModel.ParameterField.CLASS));
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startWithCallback(intent, params);
        });
        uc.getStartContainerActivityEvent().observe(getViewLifecycleOwner(),
                params -> startWithCallback(BaseActivity.containerIntent(getContext(), params), params));
        uc.getFinishEvent().observe(getViewLifecycleOwner(), resultOk -> {
            Activity activity = getActivity();
            if (activity != null) {
                // finish() posts null and finish(false) posts false, so only finish(true) sets
                // RESULT_OK before the activity closes.
                if (resultOk != null && resultOk) {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }
        });
        uc.getOnBackPressedEvent().observe(getViewLifecycleOwner(), v -> {
            // Null once the fragment is detached, and then the request is dropped.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * A callback takes precedence over an explicit request code: when params carry both, the
     * generated code is used and REQUEST_CODE is ignored. For example, two callback starts get
     * codes 112 and 113, each stored under its own code in resultCallbacks.
     */
    private void startWithCallback(Intent intent, Map<String, Object> params) {
        BaseViewModel.OnActivityResult callback = (BaseViewModel.OnActivityResult) params.get(BaseViewModel.ParameterField.ON_ACTIVITY_RESULT);
        Integer requestCode = (Integer) params.get(BaseViewModel.ParameterField.REQUEST_CODE);
        if (callback != null) {
            int code = nextRequestCode++;
            viewModel.resultCallbacks.put(code, callback);
            startActivityForResult(intent, code);
        } else if (requestCode != null) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // SparseArray.get gives null for codes without a callback, such as those from
        // startContainerActivityForResult, and those go on to super.
        BaseViewModel.OnActivityResult callback = (BaseViewModel.OnActivityResult) viewModel.resultCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before it runs, so each one is called at most once, even if
            // it starts another page.
            viewModel.resultCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showDialog(String title) {
        if (getContext() == null) {
            return;
        }
        // Only the first call for a view passes the title to the constructor; later calls change
        // the message only for a non-empty title, so showDialog("Loading") followed by
        // showDialog("") shows Loading again.
        if (mDefaultLoadingDialog == null) {
            mDefaultLoadingDialog = new DefaultLoadingDialog(getContext(), title);
        } else if (!TextUtils.isEmpty(title)) {
            mDefaultLoadingDialog.setMessage(title);
        }
        mDefaultLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mDefaultLoadingDialog != null && mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(getContext(), clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getContext(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        startContainerActivity(canonicalName, bundle, null);
    }

    /**
     * With a callback the page is started for a result, which comes back to the callback.
     */
    public void startContainerActivity(String canonicalName, Bundle bundle, BaseViewModel.OnActivityResult onActivityResult) {
        Intent intent = new Intent(getContext(), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        // Uses the same request-code scheme as startWithCallback, sharing its counter and the view
        // model's map.
        if (onActivityResult != null) {
            int code = nextRequestCode++;
            viewModel.resultCallbacks.put(code, onActivityResult);
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Asked by ContainerActivity on back: true when the fragment handled it.
     */
    public boolean isBackPressed() {
        // false lets ContainerActivity carry on with the default back; subclasses return true once
        // they have handled back themselves.
        return false;
    }

    @Override
    public void initParam() {
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewObservable() {
    }

    @NonNull
    @Override
    @CheckResult
    public Observable<Lifecycle.Event> lifecycle() {
        // hide keeps callers from casting back to the subject and pushing events into it.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends the stream on the event that BaseActivity.LIFECYCLE pairs with the latest event the
        // subject saw.
        return RxLifecycle.bind(lifecycleSubject, BaseActivity.LIFECYCLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog was built with this view's context, so it is dismissed and dropped before the
        // next view.
        dismissDialog();
        mDefaultLoadingDialog = null;
        if (binding != null) {
            // Unbinding stops the bindings from updating views that are now destroyed.
            binding.unbind();
        }
    }
}
