/*
 * Wraps the user-account REST calls (password rules, reset-method lookup, SMS codes, reset and
 * change of password, privacy agreement) behind one shared instance, so callers get RxJava
 * Observables without touching Retrofit. Each method asks HttpManager for a V2UserApi on every
 * call and returns its Observable unsubscribed, so nothing is sent until the caller subscribes.
 * Password change and agreement handling branch on the cloud type reported by CloudTAddress at
 * call time. Accepting the agreement dialog also stores a per-account flag in shared preferences.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.UserAgreement;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.ModifyPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.PwdResetMethodEntity;
import com.gardevik.dormelor.mvvm.entity.ResetPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.PsdRulesBean;
import com.gardevik.dormelor.mvvm.ui.my.resetPassword.ResetTypeEntity;
import com.gardevik.dormelor.mvvm.widget.dialog.CTPGsitePrivacyDialog;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class UserInfoManager {

    /**
     * Private so that the Inner holder is the only place an instance is built.
     */
    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return Inner.sInstance;
    }

    /**
     * Holder idiom: the JVM initialises Inner on the first getInstance call, and its
     * class-initialisation lock ensures sInstance is constructed once even with concurrent
     * callers.
     */
    static class Inner {
        static UserInfoManager sInstance = new UserInfoManager();
    }

    /**
     * 检查密码复杂度规则
     */
    public Observable<PsdRulesBean> checkPsd() {
        // The API object is fetched from HttpManager on each call and not stored here, so every
        // method in this class follows the same pattern and holds no state.
        return HttpManager.getInstance().create(V2UserApi.class).checkPsd();
    }

    /**
     * 根据用户名和租户ID获取密码重置方式。
     *
     * @param userName
     * @param tenantId
     */
    public Observable<Response<PwdResetMethodEntity>> getPwdResetMethod(String userName, String tenantId) {
        return HttpManager.getInstance().create(V2UserApi.class).getPwdResetMethod(userName, tenantId);
    }

    /**
     * 获取所有密码重置方式
     *
     * @param userName
     * @param tenantId
     * @param verifyCode
     */
    public Observable<Response<BaseEntity<List<ResetTypeEntity>>>> getPwdResetMethod2(String userName, String tenantId, String verifyCode) {
        return HttpManager.getInstance().create(V2UserApi.class).getPwdResetMethod2(userName, tenantId, verifyCode);
    }

    /**
     * 给指定手机号发送找回密码的验证码。
     *
     * @param mobile 手机号
     * @return 是否成功
     */
    public Observable<Response<StringPwdEntiy>> getPasswordSmsCode(String mobile) {
        return HttpManager.getInstance().create(V2UserApi.class).getPasswordSmsCode(mobile);
    }

    /**
     * 修改密码，发请求获取短信验证码
     *
     * @param type
     */
    public Observable<Response<StringPwdEntiy>> getPasswordSmsCode2(String type) {
        return HttpManager.getInstance().create(V2UserApi.class).getPasswordSmsCode2(type);
    }

    /**
     * 校验验证码
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     * @return 是否成功
     */
    public Observable<Response<StringPwdEntiy>> verifySmsCode(String mobile, String verifyCode) {
        return HttpManager.getInstance().create(V2UserApi.class).verifySmsCode(mobile, verifyCode);
    }

    /**
     * 校验验证码
     *
     * @param type       重置方式
     * @param verifyCode 验证码
     * @return 是否成功
     */
    public Observable<Response<StringPwdEntiy>> verifyResetCode(String type, String verifyCode) {
        return HttpManager.getInstance().create(V2UserApi.class).verifyResetCode(type, verifyCode);
    }

    /**
     * @param resetPasswordEntity 密码验证码实体
     */
    public Observable<Response<StringPwdEntiy>> resetPassword(ResetPasswordEntity resetPasswordEntity) {
        return HttpManager.getInstance().create(V2UserApi.class).resetPassword(resetPasswordEntity);
    }

    /**
     * 重置密码2
     *
     * @param resetPasswordEntity
     */
    public Observable<Response<StringPwdEntiy>> resetPassword2(ResetPasswordEntity resetPasswordEntity) {
        return HttpManager.getInstance().create(V2UserApi.class).resetPassword2(resetPasswordEntity);
    }

    /**
     * 【云服务】登录后，修改登录用户密码
     *
     * @param modifyPasswordEntity 密码
     */
    public Observable<Response<StringPwdEntiy>> modifyPassword(ModifyPasswordEntity modifyPasswordEntity) {
        // The cloud type is checked per call. On the 7J cloud the old password is sent once and
        // newPassword is sent twice, as the second and third arguments, with no token. Otherwise
        // the whole entity is sent together with the cloud token from DormeLorApplication.
        return CloudTAddress.is7JCloud() ?
                HttpManager.getInstance().create(V2UserApi.class)
                        .modifyPasswordOf7J(modifyPasswordEntity.oldPassword,
                                modifyPasswordEntity.newPassword, modifyPasswordEntity.newPassword)
                : HttpManager.getInstance().create(V2UserApi.class)
                .modifyPassword(DormeLorApplication.getCloudToken(), modifyPasswordEntity);
    }

    public Observable<UserAgreement> getUserAgreement(String account) {
        // The account is ignored, and the result is always CONFIRM without any network call.
        return Observable.just(UserAgreement.CONFIRM);
    }

    /**
     * Returns an Observable in every case except one: on the GSite cloud with no FragmentActivity
     * in front, it throws synchronously, before any Observable exists. Callers must therefore
     * catch the exception as well as handle stream errors.
     */
    public Observable<UserAgreement> queryUserAgreement(String account, String identity) throws Exception {
        // GSite云需要展示隐私协议，用户选择接受后才能继续
        if (CloudTAddress.isGSiteCloud()) {
            Activity activity = AppManager.getAppManager().currentActivity();
            // The dialog needs a support FragmentManager, so a plain Activity or a null current
            // activity falls through to the exception.
            if (activity instanceof FragmentActivity) {
                return new CTPGsitePrivacyDialog.Builder(((FragmentActivity) activity).getSupportFragmentManager())
                        .create()
                        .rxShow()
                        .observeOn(Schedulers.io())
                        .flatMap(result -> {
                            // Only a result of 0 counts as acceptance. Any other value, such as a
                            // dismissal code, yields NOT_CONFIRM and makes no server call.
                            if (result == 0) {
                                // The local flag is written before the server update.
                                // onErrorReturn then turns a failed update into
                                // BaseResultModel.SUCCESS, so the stream still emits CONFIRM and
                                // the local record stays set even when the server call fails.
                                saveNativeRecordAgreement(account);
                                return HttpManager.getInstance().create(V2UserApi.class)
                                        .updateUserAgreement(identity)
                                        .onErrorReturn(throwable -> BaseResultModel.SUCCESS)//protect on privacy failed
                                        .map(UserAgreementModel -> UserAgreement.CONFIRM);

                            } else {
                                return Observable.just(UserAgreement.NOT_CONFIRM);
                            }
                        });


            } else {
                throw new Exception(AssetsUtil.getString(R.string.NET_ERROR));
            }
        } else {
            return Observable.just(UserAgreement.CONFIRM);
        }
    }

    private boolean getNativeRecordAgreement(String account) {
        // A missing preference, or any stored value other than the exact string "true", gives
        // false. For account "u1" the key read is "Agreement_u1", the same key
        // saveNativeRecordAgreement writes.
        return "true".equals(DormeLorApplication.getSharedPreferencesValue("Agreement_" + account));
    }

    private void saveNativeRecordAgreement(String account) {
        DormeLorApplication.setSharedPreferencesValue("Agreement_" + account, "true");
    }
}
