package com.gardevik.dormelor.mvvm.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.my.changePassword.ChangePwdViewModel;
import com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailViewModel;
import com.gardevik.dormelor.stubserver.LoginCalls;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.stubserver.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.gardevik.base.BaseViewModel;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The Mine screens' view models of a logged-in user against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineViewModelsTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServerState.User demo;

    @Before
    public void logIn() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        assertTrue(LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst().getSuccess());
        demo = server.state.users.get("demo");
    }

    @After
    public void resetSchedulers() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /** The screen hands its view model a lifecycle (held weakly there, so kept here); one that never ends. */
    private final LifecycleProvider<Object> screen = new LifecycleProvider<Object>() {
        @Override
        public Observable<Object> lifecycle() {
            return Observable.never();
        }

        @Override
        public <R> LifecycleTransformer<R> bindUntilEvent(Object event) {
            return RxLifecycle.bind(Observable.never());
        }

        @Override
        public <R> LifecycleTransformer<R> bindToLifecycle() {
            return RxLifecycle.bind(Observable.never());
        }
    };

    private <T extends BaseViewModel<?>> T onScreen(T viewModel) {
        viewModel.injectLifecycleProvider(screen);
        return viewModel;
    }

    @Test
    public void bindPhoneWithTheCodeTheServerSent() {
        V2BindPhoneEmailViewModel viewModel = onScreen(new V2BindPhoneEmailViewModel(app));
        viewModel.psdVerify("Demo#2024");
        assertEquals(Integer.valueOf(V2BindPhoneEmailViewModel.PSD_VERIFY), viewModel.apiSuccessResult.getValue());
        viewModel.getSmsCode("13900000001", "86");
        viewModel.bindPhone("13900000001", "Demo#2024", LoginCalls.codes.get("13900000001"), "86");

        assertEquals(Integer.valueOf(V2BindPhoneEmailViewModel.SMS_CODE_VERIFY), viewModel.apiSuccessResult.getValue());
        assertEquals("13900000001", demo.mobile);
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        ChangePwdViewModel viewModel = onScreen(new ChangePwdViewModel(app));
        viewModel.onCreate();
        viewModel.mOldPassword.set("Demo#2024");
        viewModel.mNewPassword1.set("Demo#2025x");
        viewModel.mNewPassword2.set("Demo#2025x");
        viewModel.mVerifyCode.set("0000");
        viewModel.mCommit.execute();

        assertEquals("Demo#2025x", demo.password);
        assertFalse(LoginManager.getInstance().passwordLogin("demo", "Demo#2024").blockingFirst().getSuccess());
        assertTrue(LoginManager.getInstance().passwordLogin("demo", "Demo#2025x").blockingFirst().getSuccess());
    }
}
