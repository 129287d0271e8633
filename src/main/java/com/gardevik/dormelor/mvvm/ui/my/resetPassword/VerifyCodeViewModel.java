/*
 * Drives the code-verification step of a password reset. On creation and on each resend click it
 * requests a code. On submit it checks the entered code, and when the server accepts it, it opens
 * ResetPasswordActivity with the returned key and closes itself. isSafe picks the channel for both
 * requests: when true they use the type of the first entry in resetTypeEntityList, otherwise
 * mobileNumber. The caller must set these public fields before onCreate, because onCreate requests
 * a code at once. Both requests deliver on the main thread, are bound to the lifecycle and show a
 * progress dialog from subscription until the stream ends.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.manager.UserInfoManager;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

public class VerifyCodeViewModel extends BaseViewModel {

    public List<ResetTypeEntity> resetTypeEntityList;
    public String mobileNumber;
    public ObservableField<String> verifyCode = new ObservableField<>();
    public boolean isSafe;
    public String userId;
    public String verifyKey;

    public VerifyCodeViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        queryCode();
    }

    /**
     * Reports each code request's outcome to the view: true only when the HTTP call succeeds with
     * a body whose code is 0, and false on any other response or on an error.
     */
    public MutableLiveData<Boolean> queryCode = new MutableLiveData<>();

    public View.OnClickListener queryCodeCommand = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            queryCode();
        }
    };

    public View.OnClickListener verifyCodeCommand = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            verifyCodeExecute();
        }
    };


    /**
     * 校验验证码，成功后携带返回的 verifyKey 跳转到重置密码页面
     */
    private void verifyCodeExecute() {

        // An empty entry stops here with a prompt and sends no request; null counts as empty.
        if (TextUtils.isEmpty(verifyCode.get())) {
            ToastUtils.showShort(R.string.v2_tip_putin_code);
            return;
        }

        // Boxing the primitive isSafe makes this test equal to isSafe itself; the safe path sends
        // the first reset type instead of a phone number.
        Observable<Response<StringPwdEntiy>> verifyObservable = Boolean.TRUE.equals(isSafe)
                ? UserInfoManager.getInstance().verifyResetCode(resetTypeEntityList.get(0).type, verifyCode.get())
                : UserInfoManager.getInstance().verifySmsCode(mobileNumber, verifyCode.get());

        verifyObservable.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(disposable -> showDialog(""))
                .doFinally(this::dismissDialog)
                .subscribe(new Consumer<Response<StringPwdEntiy>>() {
                    @Override
                    public void accept(Response<StringPwdEntiy> entityResponse) throws Exception {
                        // A non-2xx status or a missing body is reported through NetErrorUtil, and
                        // verifyKey is left unchanged.
                        if (!entityResponse.isSuccessful() || entityResponse.body() == null) {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(entityResponse));
                            return;
                        }

                        if (entityResponse.body().code == 0) {

                            // The key must be stored before gotoReset, which reads this field to
                            // build the next screen's bundle.
                            verifyKey = entityResponse.body().data;
                            gotoReset();
                        } else {
                            ToastUtils.showShort(entityResponse.body().getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });

    }


    private void queryCode() {

        Observable<Response<StringPwdEntiy>> entityObservable;
        if (Boolean.TRUE.equals(isSafe)) {
            // In safe mode an empty list leaves no channel to send to, so it toasts and returns; a
            // missing phone number below gets the same message.
            if (resetTypeEntityList.size() == 0) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.m80866ea680957fa08313c629d0b02900));
                return;
            }
            entityObservable = UserInfoManager.getInstance().getPasswordSmsCode2(resetTypeEntityList.get(0).type);
        } else {
            String mobile = mobileNumber;
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.m80866ea680957fa08313c629d0b02900));
                return;
            }
            entityObservable = UserInfoManager.getInstance().getPasswordSmsCode(mobile);
        }

        entityObservable.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(disposable -> showDialog(""))
                .doFinally(this::dismissDialog)
                .subscribe(response -> {
                    if (!response.isSuccessful() || response.body() == null) {
                        queryCode.setValue(false);
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                        return;
                    }

                    if (response.body().code == 0) {
                        queryCode.setValue(true);
                    } else {
                        queryCode.setValue(false);
                        ToastUtils.showShort(response.body().getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only clear the flag; unlike the other failure branches, no toast
                        // is shown.
                        queryCode.setValue(false);
                    }
                });

    }


    private void gotoReset() {
        Bundle bundle = new Bundle();
        bundle.putString("verifyKey", verifyKey);
        bundle.putBoolean("isSafe", isSafe);
        bundle.putString("userId", userId);
        startActivity(ResetPasswordActivity.class, bundle);
        // finish closes this screen after the reset screen starts, so going back from there skips
        // this verification step.
        finish();
    }


    /**
     * Masks the four characters at indexes 3 to 6, so 13812345678 becomes 138****5678. Content
     * needs at least seven characters or substring throws; empty or null input returns an empty
     * string.
     */
    public String getSafeMobile(String content) {

        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String mobile = content.substring(3, 7);
        return content.replace(mobile, "****");
    }

}
