/*
 * Shows the account-and-security screen: which of phone or email is the current login account, and
 * the other bound identifier with a button to bind or change it. On the XMGL cloud it also shows a
 * fingerprint-login switch. initData sets up the toolbar, the bind button and the fingerprint row,
 * then on the GSite cloud fetches the profile to learn the email. initView fills the account rows
 * only once that fetch finishes, on success or error, and records in type which binding flow the
 * button opens. Fingerprint state is kept in CommonSp as a status flag plus stored bind info.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentUserandsafeBinding;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.safe.bind.V2BindPhoneEmailFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.BiometricUtils;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class V2UserAndSafeFragment extends V2BaseFragment<V2FragmentUserandsafeBinding, V2UserAndSafeViewModel> {

    //点击绑定icon 和显示哪个页面有关系
    private int type;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_userandsafe;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    @Override
    public void initData() {
        super.initData();

        binding.v2tbToolbar.mBackBtn.setVisibility(FeatureSwitchUtils.isSplitUI() ? View.GONE : View.VISIBLE);
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.m1f88570ea24dd17084ede912233ad3d9));

        binding.btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // type is read at click time, so it holds whatever initView last set; before
                // initView runs it is still 0.
                bundle.putInt("type", type);
                bundle.putString("from", "native");
                NavigatorUtils.navigate(viewModel,
                        new PadModuleDetailEvent("mine",
                                V2BindPhoneEmailFragment.class.getCanonicalName(), bundle));
            }
        });
        //指纹登录功能
        initBiometric();
        if (CloudTAddress.isGSiteCloud()) {//gsite需要获取email，调用个人信息
            getUserData();
        }

    }

    /**
     * 显示指纹登录是否支持
     */
    private void initBiometric() {
        if (CloudTAddress.isXMGLCloud()) {
            // The enrollment result is captured once here and reused by every later click on the
            // switch.
            int flag = BiometricUtils.canAuthenticate(getContext());
            // The row is hidden when biometric auth is unavailable or no login account is stored,
            // since the bind info written on success is that account.
            if (!BiometricUtils.isAuthAvailable(getContext())
                    || TextUtils.isEmpty(CommonSp.getLoginAccount())) {
                binding.llFinger.setVisibility(View.GONE);
            } else {
                //没有指纹绑定信息时关闭开关
                if (ObjectUtils.isEmpty(CommonSp.getBiometricBindInfo())) {
                    closeBiometricSwitch();
                }
                binding.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branch follows the stored status, not the checkbox: stored off means
                        // the user is enabling, stored on means disabling.
                        if (!CommonSp.getBiometricStatus()) {
                            // With no fingerprint enrolled, enabling is refused and the switch is
                            // forced back off.
                            if (flag == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.finger_info_empty));
                                closeBiometricSwitch();
                            } else {
                                //展示指纹列表页面进行指纹验证，验证成功后，开启指纹登录
                                BiometricUtils.showBiometricPrompt(getActivity(), new BiometricPrompt.AuthenticationCallback() {
                                    @Override
                                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                                        // The bind info records which account enabled fingerprint
                                        // login, and the status turns on only after authentication
                                        // succeeds.
                                        CommonSp.setBiometricBindInfo(CommonSp.getLoginAccount());
                                        ToastUtils.showShort(AssetsUtil.getString(R.string.finger_login_bind_success_short));
                                        CommonSp.setBiometricStatus(true);
                                    }

                                    @Override
                                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                                        // Any error, including the user cancelling the prompt,
                                        // resets the switch, because the checkbox has already
                                        // toggled on the click.
                                        closeBiometricSwitch();
                                    }
                                });
                            }

                        } else {
                            // Disabling clears both the bind info and the status, so enabling
                            // again goes through the prompt.
                            CommonSp.clearBiometricBindInfo();
                            CommonSp.setBiometricStatus(false);
                        }
                    }
                });
            }
        } else {
            // Off the XMGL cloud the fingerprint row is never shown.
            binding.llFinger.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭指纹设置，为指纹设置为false，指纹登录状态为false
     */
    private void closeBiometricSwitch() {
        // Sets both the visible checkbox and the stored status so the two stay in step.
        binding.checkbox.setChecked(false);
        CommonSp.setBiometricStatus(false);
    }


    /**
     * Picks the current account from the stored email, phone number and input login name. Example:
     * with both email and phone set and a login name equal to the phone, phone is current, the
     * email is shown as the bound other and the button reads change email. A different login name
     * makes email current instead.
     */
    private void initView() {

        String userEmail_ = DormeLorApplication.getUserEmail();//录入的邮箱
        String userMobile_ = DormeLorApplication.getLoginUserTelNumber();//录入的手机号
        String loginAccount = CommonSp.getInputLoginName();//输入的登录名
        //只有手机号
        if (TextUtils.isEmpty(userEmail_) && !TextUtils.isEmpty(userMobile_)) {
            currentAccountPhone(resetMobile(userMobile_));
            binding.tvBindContent.setVisibility(View.GONE);
            //只有邮箱
        } else if (!TextUtils.isEmpty(userEmail_) && TextUtils.isEmpty(userMobile_)) {
            currentAccountEmail(userEmail_);
            binding.tvBindContent.setVisibility(View.GONE);
            //都有
        } else if (!TextUtils.isEmpty(userEmail_) && !TextUtils.isEmpty(userMobile_)) {
            if (!TextUtils.isEmpty(loginAccount)) {
                if (userMobile_.equals(loginAccount)) {
                    currentAccountPhone(resetMobile(userMobile_));
                    binding.tvBindContent.setText(userEmail_);
                    binding.btAdd.setText(getResources().getString(R.string.v2_label_change_email));
                    // currentAccountPhone set the unbound email icon, and these lines replace it
                    // with the bound one because an email exists here.
                    binding.imgCurrent.setImageResource(R.drawable.v2_safe_phone);
                    binding.imgOther.setImageResource(R.drawable.v2_safe_email);
                } else {
                    // Any login name other than the phone number makes email the current account.
                    currentAccountEmail(userEmail_);
                    binding.tvBindContent.setText(resetMobile(userMobile_));
                    binding.btAdd.setText(getResources().getString(R.string.v2_label_change_phone));
                    binding.imgCurrent.setImageResource(R.drawable.v2_safe_email);
                    binding.imgOther.setImageResource(R.drawable.v2_safe_phone);
                }
            } else {
                // With no login name recorded, phone is treated as current.
                currentAccountPhone(resetMobile(userMobile_));
                binding.tvBindContent.setText(userEmail_);
                binding.btAdd.setText(getResources().getString(R.string.v2_label_change_email));
                binding.imgCurrent.setImageResource(R.drawable.v2_safe_phone);
                binding.imgOther.setImageResource(R.drawable.v2_safe_email);
            }
            // The bound-identifier text is shown only when both identifiers exist.
            binding.tvBindContent.setVisibility(View.VISIBLE);
        } else {
            binding.tvOther.setVisibility(View.GONE);
            binding.rlOther.setVisibility(View.GONE);
            binding.imgCurrent.setVisibility(View.GONE);
            binding.tvAccount.setVisibility(View.GONE);
            //没有手机号和邮箱
            String account = LoginManager.getInstance().getUser().data.account;
            // Prefers the account from the logged-in user's data and falls back to the input login
            // name.
            binding.tvAccountContent.setText(!TextUtils.isEmpty(account) ? account : loginAccount);
            binding.tvAccountContent.setTextSize(16);
        }


    }

    /**
     * 如果区号为空，就直接返回手机号
     */
    private String resetMobile(String mobile) {

        String code = CommonSp.getUserRegionCode();
        // With region code 86 and mobile 5551234 the result is "+86 5551234".
        if (!TextUtils.isEmpty(code)) {
            return "+" + code + " " + mobile;
        } else {
            return mobile;
        }
    }

    private void currentAccountPhone(String mobile) {
        // Phone is current, so the bind button will open the email binding flow.
        type = V2BindPhoneEmailFragment.BIND_EMAIL;
        binding.tvAccount.setText(getResources().getString(R.string.photo_number));
        binding.tvAccountContent.setText(mobile);
        binding.tvBind.setText(getResources().getString(R.string.v2_label_email));
        binding.imgCurrent.setImageResource(R.drawable.v2_safe_phone);
        binding.imgOther.setImageResource(R.drawable.v2_safe_email_unbind);
    }

    private void currentAccountEmail(String email) {
        // Email is current, so the bind button will open the phone binding flow.
        type = V2BindPhoneEmailFragment.BIND_PHONE;
        binding.tvAccount.setText(getResources().getString(R.string.v2_label_email));
        binding.tvAccountContent.setText(email);
        binding.tvBind.setText(getResources().getString(R.string.photo_number));
        binding.imgCurrent.setImageResource(R.drawable.v2_safe_email);
        binding.imgOther.setImageResource(R.drawable.v2_safe_phone_unbind);
    }

    /**
     * 调用个人信息接口
     */
    private void getUserData() {
        // The dialog is shown before the request and dismissed in both consumers.
        showDialog("");
        HttpManager.getInstance().create(V2UserApi.class)
                .getUserInfo(DormeLorApplication.getCloudToken())
                .map(new Function<Response<BaseEntity<UserInfoEntity>>, UserInfoEntity>() {
                    @Override
                    public UserInfoEntity apply(Response<BaseEntity<UserInfoEntity>> entityResponse) throws Exception {
                        // Only a 2xx response with code 0 yields the profile. Otherwise the mapper
                        // returns null, which RxJava 2's map turns into an error for the error
                        // consumer.
                        if (entityResponse.isSuccessful() && entityResponse.body().code == 0) {
                            return entityResponse.body().data;
                        }
                        return null;
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(new Consumer<UserInfoEntity>() {
                    @Override
                    public void accept(UserInfoEntity userInfoEntity) throws Exception {
                        dismissDialog();
                        if (null != userInfoEntity) {
                            // Caching the email in the application lets initView read it back
                            // through DormeLorApplication.getUserEmail.
                            DormeLorApplication.setUserEmail(userInfoEntity.email);
                        }
                        initView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        // The view is still built from previously stored values, so the screen is
                        // filled even when the profile request fails.
                        initView();
                    }
                });
    }

}
