/*
 * Holds the change-password form and submits it. onCreate fetches the password rules from
 * UserInfoManager and posts them to mutableRules, or posts null if the request fails. The commit
 * command runs checkPsdOnline. It first checks the form fields, then checks the new password
 * against those rules, or against an 8-character minimum when no rules are held, and only then
 * calls resetPassword. resetPassword sends the account, the old and new passwords and the
 * verification code while a dialog shows. It reports the outcome as a toast, and after every
 * attempt it posts to refreshVerifyCode so the screen can load a new verification image.
 */
package com.gardevik.dormelor.mvvm.ui.my.changePassword;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.entity.ModifyPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.UserInfoManager;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RegexUtils;
import com.gardevik.utils.RxUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class ChangePwdViewModel extends BaseViewModel {
    /**
     * Two-way bound form inputs: mNewPassword1 is the value sent, and mNewPassword2 only has to
     * equal it.
     */
    public ObservableField<String> mOldPassword = new ObservableField<>();
    public ObservableField<String> mNewPassword1 = new ObservableField<>();
    public ObservableField<String> mNewPassword2 = new ObservableField<>();
    public ObservableField<String> mVerifyCode = new ObservableField<>();

    /**
     * Null until the rules request returns, and also null when it fails. checkPsdOnline reads this
     * value directly, so a commit made before the rules arrive falls back to the 8-character
     * default.
     */
    public MutableLiveData<PsdRulesBean> mutableRules = new MutableLiveData<>();
    /**
     * Only the event matters here: null is posted after each modify-password request ends.
     */
    public MutableLiveData<Boolean> refreshVerifyCode = new MutableLiveData<>();

    /**
     * Bound to the submit action; all checks and the request start from checkPsdOnline.
     */
    public BindingCommand mCommit = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            checkPsdOnline();
        }
    });

    public ChangePwdViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Rules are requested once, when the view model is created, so they are usually in place
        // before the user submits.
        getRulesOnline();
    }

    /**
     * 从服务器获取规则，如果没获取到规则，使用默认字符限制
     */
    private void getRulesOnline() {
        UserInfoManager.getInstance().checkPsd()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<PsdRulesBean>() {
                    @Override
                    public void accept(PsdRulesBean psdRulesBean) throws Exception {
                        // The tip from resources is rewritten here to carry the server's minimum
                        // length.
                        if (TextUtils.isEmpty(psdRulesBean.regular)) {//用长度限制
                            String tip =
                                    AssetsUtil.getString(R.string.v2_tip_password_format_tip);
                            // Example: a length of 12 replaces the first "8" in the tip with "12".
                            // A length from 0 to 8 is raised to 8 and the tip is kept as it is, so
                            // the enforced minimum is never below 8.
                            if (psdRulesBean.length > 8) {
                                tip = tip.replaceFirst("8", psdRulesBean.length + "");
                            } else {
                                psdRulesBean.length = 8;
                            }
                            psdRulesBean.regularDescribe = tip;
                        }
                        // Makes the rules available to the later getValue call in checkPsdOnline.
                        mutableRules.postValue(psdRulesBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //如果获取规则失败，使用默认的
                        mutableRules.postValue(null);
                    }
                });
    }


    /**
     * Runs on commit. Example with rules {regular empty, length 10}: "abc12345" (8 characters)
     * shows regularDescribe and stops, while a 10-character password goes on to resetPassword.
     * When a regular expression is present, RegexUtils.isMatch alone decides.
     */
    public void checkPsdOnline() {
        // isPasswordInvalid returns true when all fields pass, so a false result has already shown
        // its own toast and ends here.
        if (!isPasswordInvalid()) {
            return;
        }
        // Not null here, because the field checks reject an empty new password.
        String psd = mNewPassword1.get();
        PsdRulesBean psdRulesBean = mutableRules.getValue();
        if (psdRulesBean != null) {
            if (TextUtils.isEmpty(psdRulesBean.regular)) {//用长度限制
                if (psd.length() < psdRulesBean.length) {
                    ToastUtils.showShort(psdRulesBean.regularDescribe);
                } else {
                    resetPassword();
                }
            } else {
                if (RegexUtils.isMatch(psdRulesBean.regular, psd)) {//包含正则
                    resetPassword();
                } else {
                    ToastUtils.showShort(psdRulesBean.regularDescribe);
                }
            }
        } else {//使用默认的8位应该
            // Default when no rules are held: fewer than 8 characters is rejected with the
            // too-short message.
            if (psd.length() < 8) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_password_to_short));
            } else {
                resetPassword();
            }
        }

    }

    private void resetPassword() {
        // The account comes from the stored login response first. Only when that is empty is the
        // logged-in user consulted, trying mobile number, then email, then user name, and keeping
        // the first non-empty one.
        String account = CommonSp.getLoginResponseAccount();
        if (TextUtils.isEmpty(account)) {
            if (LoginManager.getInstance().getUser() != null && LoginManager.getInstance().getUser().data != null) {
                if (TextUtils.isEmpty(account)) {
                    account = LoginManager.getInstance().getUser().data.mobileNumber;
                }
                if (TextUtils.isEmpty(account)) {
                    account = LoginManager.getInstance().getUser().data.email;
                }
                if (TextUtils.isEmpty(account)) {
                    account = LoginManager.getInstance().getUser().data.userName;
                }
            }
        }

        // The request carries the verification code the user typed from the image that the
        // fragment shows.
        UserInfoManager.getInstance().modifyPassword(new ModifyPasswordEntity(account, mOldPassword.get(), mNewPassword1.get(), mVerifyCode.get()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The loading dialog opens on subscription; each result path below closes
                        // it with dismissDialog.
                        showDialog("");
                    }
                })
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so a fresh verification
                    // image is requested after every attempt, including a successful one.
                    refreshVerifyCode.postValue(null);
                })
                .subscribe(new Consumer<Response<StringPwdEntiy>>() {
                    @Override
                    public void accept(Response<StringPwdEntiy> stringPwdEntiyResponse) throws Exception {
                        // Success needs both an HTTP 2xx status and a body that reports success;
                        // either one alone falls to the error branch.
                        if (stringPwdEntiyResponse.isSuccessful() && stringPwdEntiyResponse.body().isSuccess()) {
                            ToastUtils.showShort(R.string.v2_password_change_success);
                            // Without split UI the view model finishes its screen; with split UI
                            // it presses back on the current activity instead.
                            if (!FeatureSwitchUtils.isSplitUI()) {
                                finish();
                            } else {
                                AppManager.getAppManager().currentActivity().onBackPressed();
                            }
                        } else {
                            // HTTP success with a failed body: the body's message is shown, and it
                            // is mapped through tipError when CloudTAddress.is7JCloud() is true.
                            if (stringPwdEntiyResponse.isSuccessful()) {
                                if (CloudTAddress.is7JCloud()) {
                                    tipError(stringPwdEntiyResponse.body().getMessage());
                                } else {
                                    ToastUtils.showShort(stringPwdEntiyResponse.body().getMessage());
                                }
                            } else {
                                // HTTP failure: the error body is parsed as BaseErrorEntity JSON
                                // and its message field is shown.
                                ToastUtils.showShort(new Gson().fromJson(stringPwdEntiyResponse.errorBody().string(), BaseErrorEntity.class).message);
                            }
                        }
                        dismissDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors end here; the dialog is closed and the exception message
                        // is shown.
                        dismissDialog();
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * 校验输入参数
     *
     * @return true合法，false不合法
     */
    private boolean isPasswordInvalid() {
        // Checks run in this order and stop at the first failure, each with its own toast: old
        // password present, new password present, confirmation present, confirmation equals new,
        // new differs from old, verification code present.
        if (TextUtils.isEmpty(mOldPassword.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m673a9b01a4e1d1c54eb5a23ab554d794));
            return false;
        }

        if (TextUtils.isEmpty(mNewPassword1.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m324deb3dab83575bad12470f96a611eb));

            return false;
        }


        if (TextUtils.isEmpty(mNewPassword2.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.mfbbb41879c3f8fe2cacf83b70c7b0d88));

            return false;
        }

        // mNewPassword2 is known to be non-null here from the previous check.
        if (!mNewPassword2.get().equals(mNewPassword1.get())) {
            ToastUtils.showShort(R.string.m99d027cb8de45a3bed3d3bcd905015ab);
            return false;
        }

        if (mOldPassword.get().equals(mNewPassword1.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m87f6d9e5705cb0496a81b91fcf6249f9));
            return false;
        }
        if (TextUtils.isEmpty(mVerifyCode.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_putin_code));
            return false;
        }
        return true;
    }

    /**
     * An empty message shows nothing. A message starting with one of three known codes shows a
     * local text, and any other message is shown as received. Example:
     * "InvalidParameter.OldPassword.Invalid ..." shows the old-password error string.
     */
    private void tipError(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (message.startsWith("InvalidParameter.password.policy")) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.tip_password_policy_error));
        } else if (message.startsWith("InvalidParameter.OldPassword.Invalid")) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.tip_old_password_error));
        } else if (message.startsWith("InvalidParameter.TwicePassword.NotEqual")) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.tip_passowrd_not_equal));
        } else {
            ToastUtils.showShort(message);
        }
    }

}
