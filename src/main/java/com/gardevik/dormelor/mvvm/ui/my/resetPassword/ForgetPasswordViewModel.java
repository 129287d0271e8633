/*
 * Checks that an account exists and chooses its password reset route, then opens
 * VerifyCodeActivity. verifyAccount validates the entered name and calls accountExist. That method
 * takes one of two server calls, selected by isSafeApi, and maps either reply to a
 * ResetTypeEntity, or to ResetTypeEntity.NO_TYPE on failure. On NO_TYPE the subscriber shows the
 * message stored in accountNoticeBean. Otherwise it sets mobile and gotoVerify forwards the
 * collected state in a Bundle.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.command.BindingConsumer;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.PwdResetMethodEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.UserInfoManager;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;

public class ForgetPasswordViewModel extends BaseViewModel {
    public ObservableField<String> userName = new ObservableField<>("");
    /**
     * Chooses the branch in accountExist and is forwarded as "isSafe".
     */
    public ObservableField<Boolean> isSafeApi = new ObservableField<>(true);
    public ObservableField<String> accountVerifyCode = new ObservableField<>();
    public MutableLiveData<Boolean> updateImg = new MutableLiveData<>();
    /**
     * Holds the latest server notice; the subscriber reads its message when the result is NO_TYPE.
     */
    public MutableLiveData<BaseEntity> accountNoticeBean = new MutableLiveData<>();
    public ObservableField<String> mobile = new ObservableField<>("");
    /**
     * userId is only set by the branch taken when isSafeApi is false, and resetTypeEntityList only
     * by the other branch.
     */
    private String userId;
    public List<ResetTypeEntity> resetTypeEntityList;

    public ForgetPasswordViewModel(Application application) {
        super(application);
    }

    public View.OnClickListener verifyAccount = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(userName.get())) {
                ToastUtils.showShort(R.string.input_mail_addr_or_phone);
                return;
            }
            // Catches only exceptions thrown while the request is being set up. Errors during the
            // request reach the subscriber's error handler.
            try {
                accountExist(userName.get());
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }
    };

    public void accountExist(String username) {
        // 有服务配置时带上ensTenantId，否则为null
        String ensTenantId = null;
        // ensTenantId stays null when no service config is loaded.
        if (LoginManager.getInstance().serviceConfig != null)
            ensTenantId = LoginManager.getInstance().serviceConfig.ensTenantId;
        Observable<ResetTypeEntity> observable;
        if (Boolean.TRUE.equals(isSafeApi.get())) {
            observable = UserInfoManager.getInstance()
                    .getPwdResetMethod2(username, ensTenantId, accountVerifyCode.get())
                    .map(r -> {
                        // Refreshes the captcha after every reply once updateImg already holds
                        // true, i.e. after an earlier failure posted it.
                        if (Boolean.TRUE.equals(updateImg.getValue())) {
                            updateImg.postValue(true);
                        }
                        if (r.isSuccessful()) {
                            BaseEntity<List<ResetTypeEntity>> body = r.body();
                            // Needs code 0 and a non-empty list; the first entry is used as the
                            // default reset route.
                            if (body.code == 0 && !ObjectUtils.isEmpty(body.data)) {
                                resetTypeEntityList = body.data;
                                return resetTypeEntityList.get(0); //默认使用第一种方式
                            } else {
                                accountNoticeBean.postValue(body);
                            }
                        } else {
                            // A failed reply's error body is parsed as a BaseEntity. Codes 100009
                            // and 100010 also request a new captcha.
                            String errorBody = r.errorBody().string();
                            BaseEntity baseEntity = JSON.parseObject(errorBody, BaseEntity.class);
                            accountNoticeBean.postValue(baseEntity);
                            if (baseEntity.code == 100009 || baseEntity.code == 100010)
                                updateImg.postValue(true);
                        }
                        return ResetTypeEntity.NO_TYPE;
                    });
        } else {
            observable = UserInfoManager.getInstance()
                    .getPwdResetMethod(username, ensTenantId)
                    .map(r -> {
                        // Succeeds only on an HTTP success with code 0. The user's passwordMobile
                        // becomes the identity shown as mobile.
                        if (r.isSuccessful() && r.body().code == 0) {
                            userId = r.body().data.id;
                            ResetTypeEntity entity = new ResetTypeEntity();
                            entity.identity = r.body().data.passwordMobile;
                            return entity;
                        }
                        return ResetTypeEntity.NO_TYPE;
                    });
        }
        // Ties the request to the lifecycle and applies RxUtils' scheduler transformer. A loading
        // dialog is shown on subscribe and dismissed on completion or error.
        observable
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(disposable -> showDialog(""))
                .doFinally(this::dismissDialog)
                .subscribe(
                        s -> {
                            if (ResetTypeEntity.NO_TYPE.equals(s)) {
                                ToastUtils.showShort(accountNoticeBean.getValue().message);
                            } else {
                                //跳转到验证码界面
                                mobile.set(s.identity);
                                gotoVerify();
                            }
                        },
                        e -> {
                            e.printStackTrace();
                            ToastUtils.showShort(e.getMessage());
                        }
                );
    }

    private void gotoVerify() {
        // Carries the mobile number, userId, isSafe and the reset type list. Whichever of userId
        // or the list the branch did not set is passed as it stands.
        Bundle bundle = new Bundle();
        bundle.putString("mobileNumber", mobile.get());
        bundle.putString("userId", userId);
        bundle.putBoolean("isSafe", isSafeApi.get());
        bundle.putSerializable("resetTypeEntityList",(Serializable) resetTypeEntityList);
        startActivity(VerifyCodeActivity.class, bundle);
    }

    public BindingCommand onAccountClear = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            userName.set("");
        }
    });

    public BindingCommand accountVerifyCodeChanged = new BindingCommand<String>(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            // Any change to the captcha text posts a BaseEntity with code 10000 to
            // accountNoticeBean.
            BaseEntity accountNoticeCodeBean = new BaseEntity();
            accountNoticeCodeBean.code = 10000;
            accountNoticeBean.postValue(accountNoticeCodeBean);
        }
    });

    public BindingCommand verifyCodeImgClear = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            accountVerifyCode.set("");
        }
    });
}
