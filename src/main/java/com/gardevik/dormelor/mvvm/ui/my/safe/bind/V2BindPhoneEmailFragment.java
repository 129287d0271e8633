/*
 * Runs a three-step flow for adding a phone number or email to the account: verify the current
 * password, enter the new phone (plus SMS code) or email, then show a success view. The current
 * step lives in the underline layout's draw type, which the success observer advances and
 * processOperate reads to choose the confirm button's action. The view model's success and error
 * LiveData drive every screen change, and the mobile and accountPsd fields carry input from one
 * step to the next. When no "from" argument is given, leaving the screen hands a JSON result back
 * to the calling activity.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBindPhoneEmailBinding;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.my.safe.event.RedPointEvent;
import com.gardevik.dormelor.mvvm.widget.BindEditText;
import com.gardevik.dormelor.mvvm.widget.QueryCodeEditText;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RegexUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：绑定手机、邮箱
 * <p>
 */
public class V2BindPhoneEmailFragment extends V2BaseFragment<V2FragmentBindPhoneEmailBinding, V2BindPhoneEmailViewModel> {

    /**
     * Values of the "type" argument; type stays BIND_PHONE when the fragment has no arguments.
     */
    public static int BIND_PHONE = 1;
    public static int BIND_EMAIL = 2;

    private int type = BIND_PHONE;

    private String errorMsg = "";
    /**
     * Phone number submitted in the bind step, kept so the success handler can store it as the
     * user's number.
     */
    private String mobile;
    /**
     * Password that passed verification, sent again with the bind request because the bind calls
     * take it as a parameter.
     */
    private String accountPsd;
    /**
     * When null or empty, the screen was opened for a result and reports JSON back to its caller;
     * otherwise finishing opens the main activity.
     */
    private String from;

    /**
     * Becomes true only after a phone bind or email send succeeds, and is reported as "result" in
     * the returned JSON.
     */
    private boolean bindResult;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_bind_phone_email;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Arguments are read first because the label text and every later branch depend on type.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            from = getArguments().getString("from");
        }
        //账号（旧）
        binding.ctpetAccount.setText(LoginManager.getAccount());
        binding.ctpetAccount.showAccount();

        // During the password step the confirm button is enabled only while the password field has
        // text; in the email step a separate listener replaces this rule with an email format
        // check.
        binding.ctpetPassword.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void afterTextChanged(Editable editable) {
                binding.btnConfirm.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });

        if (type == BIND_PHONE) {
            binding.tvAdd.setText(AssetsUtil.getString(R.string.v2_label_add_phone));
        } else {
            binding.tvAdd.setText(AssetsUtil.getString(R.string.v2_label_add_email));
        }

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processOperate();
            }
        });

        // Success flags from the view model move the screen forward: PSD_VERIFY switches from the
        // password step to entering the new account, GET_SMS_CODE marks the code field as sent,
        // and a phone bind or email send shows the success view.
        viewModel.apiSuccessResult.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer flag) {
                dismissDialog();
                errorMsg = "";

                if (flag == V2BindPhoneEmailViewModel.PSD_VERIFY) {
                    // Draw type 2 is the value processOperate treats as the account-entry step.
                    binding.underlineLayout.setDrawType(2);
                    binding.ctpetPassword.setVisibility(View.GONE);
                    if (type == BIND_PHONE) {
                        binding.toolbar.setTitle(getResources().getString(R.string.v2_label_add_phone));
                        binding.ctpetAccount.setHintText(getResources().getString(R.string.v2_label_phone_hint));
                        binding.btnConfirm.setText(getResources().getString(R.string.confirm));

                        binding.qcetCode.setVisibility(View.VISIBLE);
                        binding.ctpetAccount.showPhoneNumber();
                    } else {
                        binding.toolbar.setTitle(getResources().getString(R.string.v2_label_add_email));
                        binding.ctpetAccount.setHintText(getResources().getString(R.string.v2_label_email_hint));
                        binding.btnConfirm.setText(getResources().getString(R.string.v2_label_send_email_activate));

                        binding.qcetCode.setVisibility(View.GONE);
                        // In the email step the confirm button follows the regex check on each
                        // change, so an address with invalid format cannot be submitted.
                        binding.ctpetAccount.setTextChangedListener(new BindEditText.TextChangedListener() {
                            @Override
                            public void textChanged(String input) {
                                //邮箱模式
                                if (type == BIND_EMAIL) {
                                    binding.btnConfirm.setEnabled(RegexUtils.isEmail(input));
                                }
                            }
                        });
                        binding.ctpetAccount.hideAccountText();
                    }
                } else if (flag == V2BindPhoneEmailViewModel.GET_SMS_CODE) {
                    binding.qcetCode.smsSended();
                } else if (flag == V2BindPhoneEmailViewModel.SMS_CODE_VERIFY || flag == V2BindPhoneEmailViewModel.SEND_EMAIL) {
                    // Draw type 3 makes the next confirm click leave the screen instead of sending
                    // another request.
                    bindResult = true;
                    binding.llVerifyContent.setVisibility(View.GONE);
                    binding.bindSuccessContent.setVisibility(View.VISIBLE);
                    binding.btnConfirm.setText(getResources().getString(R.string.complete));

                    binding.underlineLayout.setDrawType(3);
                    if (flag == V2BindPhoneEmailViewModel.SMS_CODE_VERIFY) {
                        binding.tvSuccessInfo.setText(getResources().getString(R.string.v2_label_phone_add_success));
                        // Stores the number that was just bound, so a later SMS request for the
                        // same number is refused as already bound.
                        DormeLorApplication.setLoginUserTelNumber(mobile);

                    } else {
                        binding.tvSuccessInfo.setText(getResources().getString(R.string.v2_label_send_email_success));
                    }
                }
            }
        });

        // The entity code is the step constant set by the view model, so codes 2 and 3 (phone bind
        // and email send failures) show under the account field, while password and SMS request
        // failures appear as a toast.
        viewModel.apiErrorResult.observe(this, new Observer<BaseErrorEntity>() {
            @Override
            public void onChanged(BaseErrorEntity baseErrorEntity) {
                dismissDialog();
                errorMsg = baseErrorEntity.message;
                if (baseErrorEntity.code == 3 || baseErrorEntity.code == 2) {
                    binding.ctpetAccount.showErrorUI(baseErrorEntity.message);
                } else {
                    ToastUtils.showShort(baseErrorEntity.message);
                }
            }
        });

        // Stops with a toast when the number is empty or equals the number already stored for the
        // user; otherwise it requests a code. It returns false on every path, and the code field
        // is marked as sent only when GET_SMS_CODE arrives.
        binding.qcetCode.setSendSmsCodeListener(new QueryCodeEditText.SendSmsCodeListener() {
            @Override
            public boolean send() {
                String inputValue = binding.ctpetAccount.getText().trim();
                if (inputValue.length() == 0) {
                    ToastUtils.showShort(R.string.v2_tip_mobile);
                    return false;
                }

                String phoneNumber = DormeLorApplication.getLoginUserTelNumber();
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(inputValue)) {
                    ToastUtils.showShort(getResources().getString(R.string.v2_label_aready_bind));
                    return false;
                }

                viewModel.getSmsCode(inputValue, binding.ctpetAccount.getRegionCode());
                return false;
            }
        });
    }

    /**
     * Chooses the confirm action from the current draw type: 1 verifies the password, 2 submits
     * the new phone or email, and 3 reports the result and leaves.
     */
    private void processOperate() {
        switch (binding.underlineLayout.getDrawType()) {
            case 1:
                String psd = binding.ctpetPassword.getText().trim();
                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.showShort(getResources().getString(R.string.input_password));
                    return;
                }

                // Saved before the request so the bind step can send it again after the view model
                // confirms it.
                accountPsd = psd;
                showDialog("");
                viewModel.psdVerify(psd);
                break;
            case 2:
                String account = binding.ctpetAccount.getText().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShort(type == BIND_PHONE ? getResources().getString(R.string.v2_label_phone_hint) :
                            getResources().getString(R.string.v2_label_email_hint));
                    return;
                }

                // A phone bind needs a non-empty SMS code; the region code comes from the account
                // field and is sent along with it.
                if (type == BIND_PHONE) {
                    mobile = account;
                    String code = binding.qcetCode.getText().trim();
                    String regionCode = binding.ctpetAccount.getRegionCode();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort(getResources().getString(R.string.v2_tip_putin_code));
                        return;
                    }

                    showDialog("");
                    viewModel.bindPhone(mobile, accountPsd, code, regionCode);
                } else {
                    // An email equal to the one already stored for the user is refused before any
                    // request is made.
                    String email = DormeLorApplication.getUserEmail();
                    if (!TextUtils.isEmpty(email) && email.equals(account)) {
                        ToastUtils.showShort(getResources().getString(R.string.v2_label_aready_bind_email));
                        return;
                    }

                    showDialog("");
                    viewModel.bindEmail(account, accountPsd);
                }
                break;
            case 3:
                // Posts a RedPointEvent with false before leaving the screen.
                EventBus.getDefault().post(new RedPointEvent(false));

                reportResult();

                if (TextUtils.isEmpty(from)) {
                    getActivity().finish();
                } else {
                    startActivity(V2MainActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reporting on back press means the caller still gets a result when the user quits part way,
     * with "result" false unless a bind has succeeded.
     */
    @Override
    public boolean isBackPressed() {
        reportResult();
        return super.isBackPressed();
    }

    /**
     * Only sets RESULT_OK with the JSON in the "result" extra; finishing the activity is left to
     * the caller of this method.
     */
    private void reportResult() {
        if (TextUtils.isEmpty(from)) {
            Intent intent = new Intent();
            intent.putExtra("result", generateResult());
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Account is sent only once the draw type is past 1, since before that the field shows the old
     * account. For example, after a completed phone bind the JSON holds type 1, the entered
     * number, its region code and result true; for email, regionCode is an empty string.
     */
    private String generateResult() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", type);
        result.put("account", binding.underlineLayout.getDrawType() > 1 ?
                binding.ctpetAccount.getText() : "");
        result.put("regionCode", type == BIND_PHONE ? binding.ctpetAccount.getRegionCode() : "");
        result.put("result", bindResult);
        return JSON.toJSONString(result);
    }
}
