/*
 * Fetches the password rules once when the view model is created and stores them in mutableRules.
 * When the server sends no regex, it builds a length tip itself. The reset button checks the two
 * bound password fields against those rules, or against an 8-character minimum when no rules are
 * available. It then calls one of two reset endpoints, chosen by isSafe. After a successful reset,
 * resetSuccess turns true, and the same button then opens SigninActivity instead of submitting
 * again.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.ResetPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.manager.UserInfoManager;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RegexUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * 重置密码页面ViewModel
 */
public class ResetPasswordViewModel extends BaseViewModel {

    /**
     * Two-way bound inputs; only pwd1 is sent, and pwd2 only has to equal it.
     */
    public ObservableField<String> pwd1 = new ObservableField<>();
    public ObservableField<String> pwd2 = new ObservableField<>();
    /**
     * Set to the rules' description or the short-password tip whenever validation rejects pwd1.
     */
    public ObservableField<String> pwd1Error = new ObservableField<>();
    /**
     * Starts false so that the unboxing in changePwdClickListen never sees null.
     */
    public MutableLiveData<Boolean> mPasswordShow = new MutableLiveData<>(false);

    //安全验证的标记
    public boolean isSafe;
    //userId用于账号密码验证。该字段安全验证后这里会为空
    public String userId;
    //验证码验证通过的凭证，用于重置密码
    public String verifyKey;

    /**
     * Holds null until the fetch succeeds, and also after it fails; checkPsdOnline treats null as
     * "use the default 8-character rule".
     */
    public MutableLiveData<PsdRulesBean> mutableRules = new MutableLiveData<>();
    /**
     * Stays null until a reset succeeds; true switches resetCommand from submitting to navigating.
     */
    public MutableLiveData<Boolean> resetSuccess = new MutableLiveData<>();

    public ResetPasswordViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        getRulesOnline();
    }

    private void getRulesOnline() {
        // The dialog is dismissed in doFinally, so it closes whether the fetch succeeds or fails.
        showDialog();
        UserInfoManager.getInstance().checkPsd()
                .compose(RxUtils.schedulersTransformer())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissDialog();
                    }
                })
                .subscribe(new Consumer<PsdRulesBean>() {
                    @Override
                    public void accept(PsdRulesBean psdRulesBean) throws Exception {
                        // Only a rule set without a regex gets a generated tip; with a regex,
                        // regularDescribe is used exactly as the server sent it.
                        if (TextUtils.isEmpty(psdRulesBean.regular)) {
                            String tip = AssetsUtil.getString(R.string.v2_tip_password_format_tip);
                            // Example: length 10 replaces the first "8" in the tip with "10";
                            // length 6 or 0 is raised to 8 and the tip stays unchanged, so the
                            // minimum is never below 8.
                            if (psdRulesBean.length > 8) {
                                tip = tip.replaceFirst("8", "" + psdRulesBean.length);
                            } else {
                                psdRulesBean.length = 8;
                            }
                            psdRulesBean.regularDescribe = tip;
                        }
                        mutableRules.postValue(psdRulesBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed fetch posts null, which sends later validation down the
                        // default-rule branch.
                        mutableRules.postValue(null);
                    }
                });
    }

    public View.OnClickListener changePwdClickListen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_password_s2:
                case R.id.iv_password2_s2:
                    //密码显示或隐藏的切换
                    mPasswordShow.setValue(!mPasswordShow.getValue());
                    break;
            }
        }
    };

    public View.OnClickListener resetCommand = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (resetSuccess.getValue() != null && resetSuccess.getValue()) {
                //设置成功，跳转到登录页面
                Activity activity = AppManager.getAppManager().currentActivity();
                Intent intent = new Intent(activity, SigninActivity.class);
                // Clearing the task removes the reset screens, so pressing back from sign-in
                // cannot return to them.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else {
                checkPsdOnline();
            }
        }
    };

    public void checkPsdOnline() {
        String psd1 = pwd1.get();
        String psd2 = pwd2.get();

        // Checks run in order: empty, mismatch, then rules; each failure shows a toast and returns
        // without any request.
        if (TextUtils.isEmpty(psd1) || TextUtils.isEmpty(psd2)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.input_password));
            return;
        }

        if (!psd1.equals(psd2)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m99d027cb8de45a3bed3d3bcd905015ab));
            return;
        }

        PsdRulesBean rules = mutableRules.getValue();
        if (rules != null) {
            // Without a regex only the length counts: with length 8, a 7-character password is
            // rejected.
            if (TextUtils.isEmpty(rules.regular)) {
                if (psd1.length() < rules.length) {
                    pwd1Error.set(rules.regularDescribe);
                    ToastUtils.showShort(rules.regularDescribe);
                    return;
                }
                resetPassword();
            } else {
                // With a regex the length field is ignored and only the match decides.
                if (RegexUtils.isMatch(rules.regular, psd1)) {
                    resetPassword();
                } else {
                    pwd1Error.set(rules.regularDescribe);
                    ToastUtils.showShort(rules.regularDescribe);
                }
            }
        } else {//如果获取不到规则，就使用默认的规则
            // Fallback when no rules were fetched: under 8 characters is rejected.
            if (psd1.length() < 8) {
                pwd1Error.set(AssetsUtil.getString(R.string.v2_tip_password_to_short));
                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_password_to_short));
                return;
            }
            resetPassword();
        }
    }

    private void resetPassword() {
        // In the verified mode resetPassword2 gets a null userId; otherwise resetPassword gets
        // userId. Both send pwd1 and verifyKey.
        Observable<Response<StringPwdEntiy>> observable = Boolean.TRUE.equals(isSafe) ?
                UserInfoManager.getInstance().resetPassword2(new ResetPasswordEntity(pwd1.get(),
                        null, verifyKey)) :
                UserInfoManager.getInstance().resetPassword(new ResetPasswordEntity(pwd1.get(),
                        userId, verifyKey));

        observable.compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(disposable -> showDialog(""))
                .doFinally(() -> dismissDialog())
                .subscribe(new Consumer<Response<StringPwdEntiy>>() {
                               @Override
                               public void accept(Response<StringPwdEntiy> entityResponse) throws Exception {
                                   // There are three outcomes. An HTTP success with code 0
                                   // succeeds. A success with any other code toasts the body
                                   // message. An HTTP error or empty body toasts NetErrorUtil's
                                   // message.
                                   if (entityResponse.isSuccessful() && entityResponse.body() != null) {
                                       if (entityResponse.body().code == 0) {
                                           //在重置成功的返回结果中提取verifyKey
                                           resetSuccess.setValue(true);
                                           // verifyKey is replaced with the returned data after
                                           // success.
                                           verifyKey = entityResponse.body().data;
                                       } else {
                                           ToastUtils.showShort(entityResponse.body().getMessage());
                                       }

                                   } else {
                                       ToastUtils.showShort(NetErrorUtil.getErrorMessage(entityResponse));
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a thrown error resetSuccess stays unset, so the next click
                                // retries the reset.
                                ToastUtils.showShort(throwable.getMessage());
                            }
                        });
    }
}
