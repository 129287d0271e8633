/*
 * Drives a multi-step password reset: checking that an account exists, requesting and checking a
 * verification code, setting a new password, then completion, with the current step held as a
 * string in mStatus. Each network step picks one of two API variants through isSafeApi. The safe
 * variant works from a list of reset methods and a selected index; the other works from a user id
 * and a full mobile number taken from the account lookup. The verifyKey returned by code
 * verification is sent with the reset request. Password rules fetched in onCreate are kept in
 * mutableRules and decide how the new password is checked before it is submitted.
 */
package com.gardevik.dormelor.mvvm.ui.my.resetPassword;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.command.BindingConsumer;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.PwdResetMethodEntity;
import com.gardevik.dormelor.mvvm.entity.ResetPasswordEntity;
import com.gardevik.dormelor.mvvm.entity.StringPwdEntiy;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.UserInfoManager;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RegexUtils;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

public class ChangePwdViewModel
    extends BaseViewModel
{
    private static final String TAG = "ChangePwdViewModel";
    /**
     * mStatus only ever holds one of these five values; each step transition in this class sets
     * one of them, and backPre switches on them.
     */
    public final String STATUS_VERIFY_ACCOUNT = "status_verify_account";
    public final String STATUS_ACCOUNT_NOT_EXIST = "status_account_not_exist";
    public final String STATUS_SEND_CODE = "status_send_code";
    public final String STATUS_RESET = "status_reset";
    public final String STATUS_COMPLETE = "status_complete";
    /**
     * 校验账号过程中的错误提示
     */
    public MutableLiveData<BaseEntity> accountNoticeBean = new MutableLiveData<>();

    /**
     * 是否刷新图片验证码
     */
    public MutableLiveData<Boolean> updateImg = new MutableLiveData<>();

    /**
     * QUERY_CODE is fired after a code request succeeds; PASSWORD_VISIBLE_CHANGE is fired by
     * either password eye icon.
     */
    public enum ChangeEvent
    {
        QUERY_CODE,
        PASSWORD_VISIBLE_CHANGE
    }

    public class UIChangeObservable
    {
        /**
         * One-shot events to the view, set from click handlers and request callbacks.
         */
        public SingleLiveEvent<ChangeEvent> pSwitchEvent = new SingleLiveEvent<>();
    }

    /**
     * 图片验证码
     */
    public ObservableField<String> accountVerifyCode = new ObservableField<>();

    /**
     * Starts at the account check step, and any edit of the account text returns it there.
     */
    public ObservableField<String> mStatus = new ObservableField<>(STATUS_VERIFY_ACCOUNT);

    /**
     * 用户账号
     */
    public ObservableField<String> userName = new ObservableField<>("");

    /**
     * 找回方式
     */
    public ObservableField<String> mobile = new ObservableField<>("");

    /**
     * 找回方式 脱敏手机号
     */
    public ObservableField<String> safeMobile = new ObservableField<>("");

    /**
     * Entered verification code; backPre clears it whenever the status is not null.
     */
    public ObservableField<String> verifyCode = new ObservableField<>();
    /**
     * New password; checkPsdOnline sends this value and requires pwd2 to equal it.
     */
    public ObservableField<String> pwd1 = new ObservableField<>();
    public ObservableField<String> pwd2 = new ObservableField<>();

    /**
     * 新密码输入错误
     */
    public ObservableField<String> pwd1Error = new ObservableField<>();

    /**
     * 重复输入密码错误
     */
    public ObservableField<String> pwd2Error = new ObservableField<>();

    /**
     * 是否为安全接口
     */
    public ObservableField<Boolean> isSafeApi = new ObservableField<>(true);

    /**
     * 账号关联的重置密码方式
     */
    public List<ResetTypeEntity> resetTypeEntityList;

    /**
     * Reset to 0 after each successful safe lookup and changed by the picker dialog; queryCode and
     * verifyCodeExecute read the entry at this index.
     */
    private int selectTypeIndex = 0;

    /**
     * Null means the rule request failed, which makes checkPsdOnline fall back to a fixed minimum
     * of 8 characters.
     */
    public MutableLiveData<PsdRulesBean> mutableRules = new MutableLiveData<>();

    public ChangePwdViewModel( @NonNull Application application )
    {
        super(application);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Rules are fetched once here, so they are normally ready by the time the user submits a
        // password.
        getRulesOnline();
    }

    /**
     * Fetches the password rules; when the server gives no regular expression, the rule becomes a
     * minimum length with a matching description.
     */
    private void getRulesOnline()
    {
        UserInfoManager.getInstance().checkPsd()
            .compose(RxUtils.schedulersTransformer())
            .subscribe(new Consumer<PsdRulesBean>()
            {
                @Override
                public void accept( PsdRulesBean psdRulesBean )
                    throws Exception
                {
                    // An empty regular means a length-only rule, and the description is built from
                    // the default format tip.
                    if (TextUtils.isEmpty(psdRulesBean.regular)) {
                        String regularDescribe = AssetsUtil.getString(R.string.v2_tip_password_format_tip);
                        if (psdRulesBean.length > 8) {
                            // Only the first "8" in the tip changes: a server length of 12 turns
                            // that "8" into "12", while a length of 6 goes to the else branch and
                            // is raised to 8, so the minimum never drops below 8.
                            regularDescribe = regularDescribe.replaceFirst("8", "" + psdRulesBean.length);
                        }else {
                            psdRulesBean.length = 8;
                        }
                        psdRulesBean.regularDescribe = regularDescribe;
                    }
                    // Stored so checkPsdOnline can read it later through getValue.
                    mutableRules.postValue(psdRulesBean);
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept( Throwable throwable )
                    throws Exception
                {
                    // Posting null on any error tells checkPsdOnline to use the fixed 8-character
                    // check.
                    mutableRules.postValue(null);
                }
            });
    }

    /**
     * 用户名清空按钮事件
     */
    public BindingCommand onAccountClear = new BindingCommand(new BindingAction()
    {
        @Override
        public void call()
        {
            userName.set("");

        }
    });

    /**
     * 图片验证码清空按钮事件
     */
    public BindingCommand verifyCodeImgClear = new BindingCommand(new BindingAction()
    {
        @Override
        public void call()
        {
            accountVerifyCode.set("");

        }
    });

    public BindingCommand userNameChangeCommand = new BindingCommand(new BindingConsumer<String>()
    {

        @Override
        public void call( String s )
        {
            // Any change to the account text drops the flow back to the first step, so the account
            // must be looked up again.
            mStatus.set(STATUS_VERIFY_ACCOUNT);
        }
    });

    public BindingCommand accountVerifyCodeChanged = new BindingCommand(new BindingConsumer<String>()
    {
        @Override
        public void call( String s )
        {
            BaseEntity baseEntity = new BaseEntity();
            // The same code 10000 is posted on every edit and replaces any earlier server entity
            // held in accountNoticeBean.
            baseEntity.code = 10000;
            accountNoticeBean.postValue(baseEntity);
        }
    });

    public UIChangeObservable uc = new UIChangeObservable();

    /**
     * 第一步，校验账号是否存在
     */
    public View.OnClickListener verifyAccount = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // An empty account shows a prompt and sends no request.
            if (TextUtils.isEmpty(userName.get())) {
                ToastUtils.showShort(R.string.input_mail_addr_or_phone);
                return;
            }
            // Only exceptions thrown while building the request are caught here; failures of the
            // request itself reach the error consumer in accountExist.
            try {
                accountExist(userName.get());
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }

        }
    };

    public View.OnClickListener queryCodeCommand = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            queryCode();
        }
    };

    /**
     * 验证方式列表弹窗的选择点击事件
     */
    public View.OnClickListener selectResetType = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // The picker opens only on the safe API and only when there are at least two methods;
            // with one or none there is nothing to choose.
            if (!Boolean.TRUE.equals(isSafeApi.get()) || resetTypeEntityList == null || resetTypeEntityList.size() < 2) {
                return;
            }
            // The dialog is shown on the activity that AppManager reports as current, which must
            // be a FragmentActivity for the cast to hold.
            new ListDialog.Builder(((FragmentActivity)AppManager.getAppManager()
                .currentActivity()).getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_list_common, 1)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setScreenWidthAspect(1f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new BaseAdapter<ResetTypeEntity>(R.layout.dialog_list_common_item, resetTypeEntityList)
                {

                    @Override
                    protected void onBind( BindViewHolder holder, int position, ResetTypeEntity item )
                    {
                        holder.setText(R.id.tv_content, item.identity);
                        // The entry at selectTypeIndex is drawn with the selected color and all
                        // other entries with the default color.
                        holder.setTextColor(R.id.tv_content, AssetsUtil.getColor(
                            position == selectTypeIndex ? R.color.tv_color_selector : R.color.v2_text_default_color));
                        // Only the first row gets the top-rounded background, matching the top of
                        // the bottom sheet.
                        if (position == 0) {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.top_corner_selector_bg);
                        } else {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.dialog_item_bg_selector);

                        }
                    }
                })
                .setOnAdapterItemClickListener((BaseAdapter.OnAdapterItemClickListener<ResetTypeEntity>) (holder, i, entity, dialog) -> {
                    // The new index drives which method type queryCode and verifyCodeExecute send,
                    // and safeMobile shows that method's identity.
                    selectTypeIndex = i;
                    safeMobile.set(entity.identity);
                    dialog.dismissAllowingStateLoss();
                })
                .create()
                .show();
        }
    };

    /**
     * 第二步（第一页），验证
     */
    public View.OnClickListener verifyCodeCommand = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            verifyCodeExecute();
        }
    };

    /**
     * 返回按钮事件
     */
    public View.OnClickListener backCommand = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            backPre();
        }
    };

    /**
     * 重置密码按钮
     */
    public View.OnClickListener resetCommand = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            checkPsdOnline();
        }
    };
    /**
     * 完成按钮
     */
    public View.OnClickListener completeCammand = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            finish();
        }
    };

    /**
     * 明文密文按钮
     */
    public View.OnClickListener changePwdClickListen = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            // Only the two password eye icons raise the visibility event; other view ids are
            // ignored.
            switch (view.getId()) {
                case R.id.iv_password_s2:
                case R.id.iv_password2_s2:
                    uc.pSwitchEvent.setValue(ChangeEvent.PASSWORD_VISIBLE_CHANGE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Focus changes on the first password field do nothing.
     */
    public BindingCommand pwd1FocusChangeCommand = new BindingCommand(new BindingConsumer<Boolean>()
    {
        @Override
        public void call( Boolean focused )
        {
        }
    });

    public BindingCommand pwd2FocusChangeCommand = new BindingCommand(new BindingConsumer<Boolean>()
    {
        @Override
        public void call( Boolean focused )
        {
            // Losing focus checks the repeat field, and gaining focus clears its error so the
            // field is free while editing.
            if (!focused) {
                String s = checkPwd2(pwd2.get());
                pwd2Error.set(s);
            }else {
                pwd2Error.set("");
            }
        }
    });

    /**
     * Returns an error message, or "" when the password passes: empty gives the input prompt, and
     * fewer than 8 characters (for example "abc1234", 7 long) gives the too-short tip.
     */
    private String checkPwd1( String pwd1 )
    {
        if (TextUtils.isEmpty(pwd1)) {
            return AssetsUtil.getString(R.string.input_password);
        }
        if (pwd1.length() < 8) {
            return AssetsUtil.getString(R.string.v2_tip_password_to_short);
        }
        return "";
    }

    /**
     * Returns "" when pwd1 is empty or already shows an error, so only one error is shown at a
     * time; otherwise a mismatch gives the message, for example "abcdefgh" against "abcdefgx".
     */
    private String checkPwd2( String pwd2 )
    {
        String s1 = pwd1.get();
        if (TextUtils.isEmpty(s1)) {
            return "";
        }
        if (TextUtils.isEmpty(pwd1Error.get()) && !s1.equals(pwd2)) {
            return AssetsUtil.getString(R.string.m99d027cb8de45a3bed3d3bcd905015ab);
        }
        return "";
    }

    /**
     * Checks in a fixed order: both fields filled, both equal, then the rule from mutableRules; a
     * password reaches resetPassword only if every check passes.
     */
    public void checkPsdOnline()
    {
        String pwd1 = this.pwd1.get();
        String pwd2 = this.pwd2.get();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.input_password));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m99d027cb8de45a3bed3d3bcd905015ab));
            return;
        }
        PsdRulesBean value = mutableRules.getValue();
        if (value != null) {
            if (TextUtils.isEmpty(value.regular)) {
                // With a length rule of 10, a 9-character password fails here and shows the rule
                // description both as the field error and as a toast.
                if (pwd1.length() >= value.length) {
                    resetPassword();
                } else {
                    this.pwd1Error.set(value.regularDescribe);
                    ToastUtils.showShort(value.regularDescribe);
                }
            } else {
                // With a server regular expression the whole check is that match, and the length
                // is not looked at.
                if (RegexUtils.isMatch(value.regular, pwd1)) {
                    resetPassword();
                } else {
                    this.pwd1Error.set(value.regularDescribe);
                    ToastUtils.showShort(value.regularDescribe);
                }
            }
        } else {
            // Same fixed 8-character minimum as checkPwd1.
            if (pwd1.length() < 8) {
                this.pwd1Error.set(AssetsUtil.getString(R.string.v2_tip_password_to_short));
                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_password_to_short));
            } else {
                resetPassword();
            }
            //若获取判断规则的网络请求错误 ，则使用旧的校验方式
        }
    }

    /**
     * Sends the new password with the verifyKey from the code step; the safe variant sends no user
     * id, and the other sends the userId stored by the non-safe lookup.
     */
    private void resetPassword()
    {

        (Boolean.TRUE.equals(isSafeApi.get()) ?
            UserInfoManager.getInstance().resetPassword2(new ResetPasswordEntity(pwd1.get(), null, verifyKey))
            :
            UserInfoManager.getInstance().resetPassword(new ResetPasswordEntity(pwd1.get(), userId, verifyKey)))
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .doOnSubscribe(disposable -> showDialog(""))
            .doFinally(() -> dismissDialog())
            .subscribe(new Consumer<Response<StringPwdEntiy>>()
            {
                @Override
                public void accept( Response<StringPwdEntiy> response )
                    throws Exception
                {
                    if (response.isSuccessful() && response.body() != null) {
                        // Code 0 ends the flow at the complete step; verifyKey is overwritten with
                        // the returned data.
                        if (response.body().code == 0) {
                            mStatus.set(STATUS_COMPLETE);
                            verifyKey = response.body().data;
                        } else if (response.body().code == 100001) {
                            ToastUtils.showShort(response.body().getMessage());
                            mStatus.set(STATUS_VERIFY_ACCOUNT);
                        } else {
                            ToastUtils.showShort(response.body().getMessage());
                        }
                    } else {
                        // A non-2xx or empty response shows the message from NetErrorUtil, and the
                        // step stays where it is.
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept( Throwable throwable )
                    throws Exception
                {
                    throwable.printStackTrace();
                    ToastUtils.showShort(throwable.getMessage());
                }
            });
    }

    /**
     * Keeps the first three and the characters from index 7 on and puts four stars between them:
     * "12345678901" becomes "123****8901". Empty or null input returns "".
     */
    public String getSafeMobile( String mobile )
    {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        String star = "****";
        return mobile.substring(0, 3) + star + mobile.substring(7);
    }

    /**
     * Requests a code through the selected reset method on the safe API, or to the stored mobile
     * number otherwise; on success the view gets QUERY_CODE and the step does not change.
     */
    private void queryCode()
    {
        Observable<Response<StringPwdEntiy>> observable;
        if (Boolean.TRUE.equals(isSafeApi.get())) {
            // An empty method list shows a toast and sends no request.
            if (resetTypeEntityList.size() == 0) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.m80866ea680957fa08313c629d0b02900));
                return;
            }
            observable = UserInfoManager.getInstance()
                .getPasswordSmsCode2(resetTypeEntityList.get(selectTypeIndex).type);
        } else {
            String mobile = this.mobile.get();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.m80866ea680957fa08313c629d0b02900));
                return;
            }
            // On the non-safe path the full number from the lookup is sent, not the masked one.
            observable = UserInfoManager.getInstance().getPasswordSmsCode(mobile);
        }
        observable
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .doOnSubscribe(disposable -> showDialog(""))
            .doFinally(this::dismissDialog)
            .subscribe(response -> {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().code == 0) {
                        uc.pSwitchEvent.setValue(ChangeEvent.QUERY_CODE);
                    } else if (response.body().code == 100001) {
                        ToastUtils.showShort(response.body().getMessage());
                        // Code 100001 returns to the account step, as in the other requests.
                        mStatus.set(STATUS_VERIFY_ACCOUNT);
                    } else {
                        ToastUtils.showShort(response.body().getMessage());
                    }
                } else {
                    ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                }
            }, throwable -> {
                throwable.printStackTrace();
                ToastUtils.showShort(throwable.getMessage());
            });
    }

    /**
     * Checks the entered code with the same method or number used to request it; on success the
     * flow moves to the reset step.
     */
    private void verifyCodeExecute()
    {
        // An empty code shows a prompt and sends no request.
        if (TextUtils.isEmpty(verifyCode.get())) {
            ToastUtils.showShort(R.string.v2_tip_putin_code);
            return;
        }
        (Boolean.TRUE.equals(isSafeApi.get()) ?
            UserInfoManager.getInstance().verifyResetCode(resetTypeEntityList.get(selectTypeIndex).type,
                verifyCode.get())
            :
            UserInfoManager.getInstance().verifySmsCode(mobile.get(), verifyCode.get()))
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .doOnSubscribe(disposable -> showDialog(""))
            .doFinally(this::dismissDialog)
            .subscribe(new Consumer<Response<StringPwdEntiy>>()
            {
                @Override
                public void accept( Response<StringPwdEntiy> response )
                    throws Exception
                {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().code == 0) {
                            mStatus.set(STATUS_RESET);
                            // This key is what resetPassword later sends, so the reset step
                            // depends on this success.
                            verifyKey = response.body().data;
                        } else if (response.body().code == 100001) {
                            ToastUtils.showShort(response.body().getMessage());
                            mStatus.set(STATUS_VERIFY_ACCOUNT);
                        } else {
                            ToastUtils.showShort(response.body().getMessage());
                        }
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }
            }, new Consumer<Throwable>()
            {
                @Override
                public void accept( Throwable throwable )
                    throws Exception
                {
                    throwable.printStackTrace();
                    ToastUtils.showShort(throwable.getMessage());
                }
            });
    }

    /**
     * Set only by the non-safe lookup and sent by the non-safe reset request.
     */
    private String userId;
    /**
     * Set by a successful code check and sent with the reset request; a successful reset replaces
     * it with the reset response's data.
     */
    private String verifyKey;

    /**
     * Looks up the account's reset methods and turns each response into one ResetTypeEntity, with
     * NO_TYPE meaning not found or failed; the subscriber then moves to the code step or to the
     * not-found step.
     */
    public void accountExist( String userValue )
    {
        // The tenant id comes from the login service config when one is loaded, otherwise null is
        // sent.
        String ensTenantId = LoginManager.getInstance().serviceConfig != null ?
            LoginManager.getInstance().serviceConfig.ensTenantId :
            null;
        Observable<ResetTypeEntity> observable = (Boolean.TRUE.equals(isSafeApi.get()) ?
            UserInfoManager.getInstance().getPwdResetMethod2(userValue, ensTenantId, accountVerifyCode.get())
                .map(response -> {
                    if (Boolean.TRUE.equals(updateImg.getValue())) {
                        updateImg.postValue(true);
                    }
                    if (response.isSuccessful()) {
                        BaseEntity<List<ResetTypeEntity>> baseEntity = response.body();
                        // Success needs code 0 and a non-empty list; the list is stored, the
                        // selection goes back to the first method, and that method is passed on.
                        if (baseEntity.code == 0 && !ObjectUtils.isEmpty(
                            baseEntity.data)) {
                            resetTypeEntityList = baseEntity.data;
                            selectTypeIndex = 0;
                            return resetTypeEntityList.get(0);
                        } else {
                            // A successful HTTP response with any other code is passed to the view
                            // through accountNoticeBean, and the step becomes not-found.
                            accountNoticeBean.postValue(baseEntity);
                        }
                    } else {
                        // On HTTP failure the error body is parsed as JSON into a BaseEntity for
                        // the view; codes 100009 and 100010 also ask the view to refresh the image
                        // code.
                        BaseEntity baseEntity = JSON.parseObject(response.errorBody().string(), BaseEntity.class);
                        accountNoticeBean.postValue(baseEntity);
                        if (baseEntity.code == 100009 || baseEntity.code == 100010) {
                            updateImg.postValue(true);
                        }
                    }
                    return ResetTypeEntity.NO_TYPE;
                })
            :
            UserInfoManager.getInstance().getPwdResetMethod(userValue, ensTenantId).map(response -> {
                // The non-safe response gives a user id, kept for the reset request, and a
                // password mobile, wrapped as the identity of a new entity.
                if (response.isSuccessful() && response.body().code == 0) {
                    userId = response.body().data.id;
                    ResetTypeEntity resetTypeEntity = new ResetTypeEntity();
                    resetTypeEntity.identity = response.body().data.passwordMobile;
                    return resetTypeEntity;
                }
                return ResetTypeEntity.NO_TYPE;
            }));
        observable.compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .compose(RxUtils.schedulersTransformer())
            .doOnSubscribe(disposable -> showDialog(""))
            .doFinally(this::dismissDialog)
            .subscribe(entity -> {
                // NO_TYPE covers every failure branch of both mappings, so a failed lookup and an
                // unknown account both land on the not-found step.
                if (ResetTypeEntity.NO_TYPE.equals(entity)) {
                    mStatus.set(STATUS_ACCOUNT_NOT_EXIST);
                } else {
                    // The safe path shows only the identity the server gave and keeps no full
                    // number; the non-safe path keeps the full number and shows it masked.
                    if (Boolean.TRUE.equals(isSafeApi.get())) {
                        this.mobile.set("");
                        this.safeMobile.set(entity.identity);
                    } else {
                        this.mobile.set(entity.identity);
                        this.safeMobile.set(getSafeMobile(entity.identity));
                    }
                    this.mStatus.set(STATUS_SEND_CODE);
                }
            }, e -> {
                e.printStackTrace();
                ToastUtils.showShort(e.getMessage());
            });
    }

    /**
     * 返回前一步
     */
    public boolean backPre()
    {
        // Returns true when it moved back one step, and false when the status is null or has no
        // earlier step, so the caller can handle back itself.
        String status = mStatus.get();
        if (status == null) {
            return false;
        }
        // The entered code is cleared before the switch, so it is also cleared when the method
        // then returns false for a non-null status.
        verifyCode.set("");
        switch (status) {
            case STATUS_RESET:
                mStatus.set(STATUS_SEND_CODE);
                break;
            case STATUS_SEND_CODE:
                mStatus.set(STATUS_VERIFY_ACCOUNT);
                break;
            default:
                return false;
        }
        return true;
    }
}
