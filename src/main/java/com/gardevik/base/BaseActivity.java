/*
 * Base activity that ties a data-binding layout to a view model and carries out the view model's
 * UI requests. onCreate runs initParam, then builds the binding and view model, then subscribes to
 * the view model's UI LiveData. That order matters, because the subscriptions read viewModel.
 * Starts requested with a result callback get generated request codes, and onActivityResult routes
 * each result back to its callback once. A BehaviorSubject fed by a lifecycle observer backs the
 * RxLifecycle methods, so streams can be cut at a given event or at the event that closes the
 * current one.
 */
package com.gardevik.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;

import com.gardevik.widget.DefaultLoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * description: 基类-Activity for DataBinding + ViewModel <br>
 * initContentView gives the layout (0: the subclass sets its own content), initVariableId the
 * binding variable that receives the view model. The view model's class is the second type
 * argument (BaseViewModel when none is given). The activity is the view model's LifecycleProvider
 * and carries out its UI requests (loading dialog, page starts, finish).
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends AppCompatActivity implements IBaseView, LifecycleProvider<Lifecycle.Event> {

    protected V binding;
    protected VM viewModel;
    private int viewModelId;
    protected DefaultLoadingDialog mDefaultLoadingDialog;

    /**
     * Replays the latest lifecycle event to each new subscriber, which bindToLifecycle needs to
     * know the current state.
     */
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();
    /**
     * Result callbacks keyed by the request codes generated in startWithCallback. Entries are
     * removed when their result arrives.
     */
    private final SparseArray<BaseViewModel.OnActivityResult> resultCallbacks = new SparseArray<>();
    /**
     * Generated request codes start at 0x7000 and rise by one per start with a callback.
     */
    private int nextRequestCode = 0x7000;

    /**
     * Ends a subscription at the event that closes the one it was made in.
     */
    static final Function<Lifecycle.Event, Lifecycle.Event> LIFECYCLE = new Function<Lifecycle.Event, Lifecycle.Event>() {
        @Override
        public Lifecycle.Event apply(Lifecycle.Event lastEvent) throws Exception {
            // For example, a subscription bound after ON_RESUME ends at ON_PAUSE, and one bound
            // after ON_START ends at ON_STOP. After ON_DESTROY or ON_ANY there is nothing to end
            // at, so it throws.
            switch (lastEvent) {
                case ON_CREATE:
                    return Lifecycle.Event.ON_DESTROY;
                case ON_START:
                    return Lifecycle.Event.ON_STOP;
                case ON_RESUME:
                    return Lifecycle.Event.ON_PAUSE;
                case ON_PAUSE:
                    return Lifecycle.Event.ON_STOP;
                case ON_STOP:
                    return Lifecycle.Event.ON_DESTROY;
                default:
                    throw new OutsideLifecycleException("Cannot bind to lifecycle when outside of it.");
            }
        }
    };

    public BaseActivity() {
        // The observer is registered in the constructor, so ON_CREATE and every later event reach
        // the subject.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> lifecycleSubject.onNext(event));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initViewDataBinding(savedInstanceState);
        registorUIChangeLiveDataCallBack();
    }

    private void initViewDataBinding(Bundle savedInstanceState) {
        int layoutId = initContentView(savedInstanceState);
        // A layout id of 0 leaves binding null. The subclass then sets its own content, and the
        // binding steps below are skipped.
        if (layoutId != 0) {
            binding = DataBindingUtil.setContentView(this, layoutId);
        }
        viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            // Built through ViewModelProvider on this activity, so the same instance comes back
            // after a configuration change.
            viewModel = (VM) createViewModel(this, getApplication(), viewModelClass(getClass()));
        }
        if (binding != null) {
            binding.setVariable(viewModelId, viewModel);
            // The lifecycle owner lets LiveData bound in the layout update the views while the
            // activity is started.
            binding.setLifecycleOwner(this);
        }
        // The view model observes the activity's lifecycle and gets the activity as its
        // LifecycleProvider for binding Rx streams.
        getLifecycle().addObserver(viewModel);
        viewModel.injectLifecycleProvider(this);
    }

    /**
     * The second type argument given to BaseActivity / BaseFragment along the class chain.
     */
    static Class<? extends BaseViewModel> viewModelClass(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // Only a superclass with exactly two type arguments whose second is a concrete
                // BaseViewModel class counts. For example, `class Main extends
                // BaseActivity<MainBinding, MainVM>` yields MainVM. A type variable or a missing
                // argument moves the search one class up, ending at BaseViewModel.class.
                if (args.length == 2 && args[1] instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) args[1])) {
                    return (Class<? extends BaseViewModel>) args[1];
                }
            }
            cls = cls.getSuperclass();
        }
        return BaseViewModel.class;
    }

    static BaseViewModel createViewModel(androidx.lifecycle.ViewModelStoreOwner owner, android.app.Application application,
                                         Class<? extends BaseViewModel> cls) {
        // AndroidViewModelFactory can build view models that take the Application in their
        // constructor as well as no-argument ones.
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(cls);
    }

    protected void registorUIChangeLiveDataCallBack() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        // Observing with this activity means events are delivered only while it is started and
        // stop at destroy.
        uc.getShowDialogEvent().observe(this, this::showDialog);
        uc.getDismissDialogEvent().observe(this, v -> dismissDialog());
        uc.getStartActivityEvent().observe(this, params -> {
            // CLASS must hold the target activity class. BUNDLE is optional and copied into the
            // intent's extras.
            Class<?> clz = (Class<?>) params.get(BaseViewModel.ParameterField.CLASS);
            Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
            Intent intent = new Intent(this, clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startWithCallback(intent, params);
        });
        uc.getStartContainerActivityEvent().observe(this, params -> startWithCallback(containerIntent(this, params), params));
        uc.getFinishEvent().observe(this, resultOk -> {
            // Only an explicit true sets RESULT_OK. With null or false the activity finishes
            // without setting a result.
            if (resultOk != null && resultOk) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        uc.getOnBackPressedEvent().observe(this, v -> onBackPressed());
    }

    static Intent containerIntent(android.content.Context context, Map<String, Object> params) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, (String) params.get(BaseViewModel.ParameterField.CANONICAL_NAME));
        Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        // Boolean.TRUE.equals treats a missing or null IMMERSIVE entry as false.
        if (Boolean.TRUE.equals(params.get(BaseViewModel.ParameterField.IMMERSIVE))) {
            intent.putExtra(ContainerActivity.PAGE_MODE, ContainerActivity.PAGE_MODE_IMMERSIVE);
        }
        return intent;
    }

    private void startWithCallback(Intent intent, Map<String, Object> params) {
        BaseViewModel.OnActivityResult callback = (BaseViewModel.OnActivityResult) params.get(BaseViewModel.ParameterField.ON_ACTIVITY_RESULT);
        Integer requestCode = (Integer) params.get(BaseViewModel.ParameterField.REQUEST_CODE);
        // A result callback takes precedence over an explicit request code, and with neither the
        // page is started without a result.
        if (callback != null) {
            // For example, the first callback start uses 0x7000 and the next 0x7001.
            int code = nextRequestCode++;
            resultCallbacks.put(code, callback);
            startActivityForResult(intent, code);
        } else if (requestCode != null) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        BaseViewModel.OnActivityResult callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // The callback is removed before it runs, so each result is delivered once. Codes not
            // found here go to the superclass.
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showDialog(String title) {
        // No dialog is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // The first call creates the dialog with the title. Later calls change the message only
        // for a non-empty title and otherwise reuse the previous message.
        if (mDefaultLoadingDialog == null) {
            mDefaultLoadingDialog = new DefaultLoadingDialog(this, title);
        } else if (!TextUtils.isEmpty(title)) {
            mDefaultLoadingDialog.setMessage(title);
        }
        mDefaultLoadingDialog.show();
    }

    public void dismissDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mDefaultLoadingDialog != null && mDefaultLoadingDialog.isShowing()) {
            mDefaultLoadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转容器页面
     *
     * @param canonicalName 规范名 : Fragment.class.getCanonicalName()
     */
    public void startContainerActivity(String canonicalName) {
        startContainerActivity(canonicalName, null);
    }

    /**
     * Unlike containerIntent, this never sets the immersive page mode.
     */
    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }

    @Override
    public void initParam() {
    }

    public abstract int initContentView(Bundle savedInstanceState);

    public abstract int initVariableId();

    /**
     * A subclass may build its own view model; null: made from the type argument.
     */
    public VM initViewModel() {
        // Returning null makes initViewDataBinding create the view model from the class's second
        // type argument.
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
        // hide() exposes the events without letting callers push events into the subject.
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
        // Ends the stream at the event that LIFECYCLE pairs with the most recent event.
        return RxLifecycle.bind(lifecycleSubject, LIFECYCLE);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the superclass tears down the window. The binding
        // is unbound only after that.
        dismissDialog();
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
    }
}
