/*
 * Finishes binding by creating a new user name for the verified phone number. The phone number
 * comes from the host activity and is shown read-only. An icon button toggles the password field
 * between masked and visible text. Submit runs validate, which needs a network connection, a name
 * of 1 to 16 characters that is not blank, and a password of at least 6 characters. It then calls
 * gepsBindLogin with the phone number and the trimmed name. Success goes to
 * LoginManager.loginSuccessToAutoPage, and a failed result or an error hides the progress dialog
 * and shows a message.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import io.reactivex.functions.Consumer;

public class BindUserRegisterFragment extends Fragment {

    private BindUserActivity mBindUserActivity;
    private TextView mTvPhoneNumber;
    private EditText mEtUserName;
    private EditText mEtPassword;
    private Button mBtnSumbit;
    /**
     * One drawable is created and then recolored on every toggle, so the icon shows the current
     * mode without being rebuilt.
     */
    IconicsDrawable clearTipIcon;
    private ImageView mPasswordtips;
    /**
     * Starts true. The first tap masks the password and greys the icon with text_color_2. The
     * second tap shows plain text and restores common_text, and the taps keep alternating.
     */
    private boolean mPasswordShow = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mBindUserActivity = (BindUserActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_user_register, container, false);

        mTvPhoneNumber = (TextView) view.findViewById(R.id.login_account);
        mEtUserName = (EditText) view.findViewById(R.id.input_username);
        mEtPassword = (EditText) view.findViewById(R.id.input_password);
        mBtnSumbit = (Button) view.findViewById(R.id.btn_regist_submit);

        mPasswordtips = (ImageView) view.findViewById(R.id.password_tips_btn);
        clearTipIcon = new IconicsDrawable(getContext())
                .icon(GoogleMaterial.Icon.gmd_visibility)
                .color(getResources().getColor(R.color.common_text))
                .sizeDp(24);
        mPasswordtips.setImageDrawable(clearTipIcon);
        mPasswordtips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPasswordShow) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Moves the cursor to the end of the text after the input type change, in both
                    // branches.
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    clearTipIcon.color(getResources().getColor(R.color.text_color_2));
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPassword.setSelection(mEtPassword.getText().length());
                    clearTipIcon.color(getResources().getColor(R.color.common_text));
                }
                mPasswordShow = !mPasswordShow;
            }
        });
        // Filled in earlier by the phone fragment's validate, so an empty label means that step
        // did not run.
        mTvPhoneNumber.setText(mBindUserActivity.phoneNumber);
        mBtnSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BindUserRegisterFragment.this.validate()) {
                    BindUserRegisterFragment.this.submitBindUser();
                }
            }
        });

        return view;
    }

    private boolean validate() {
        boolean result = false;
        if (CommonUtils.isNetworkConnected(getContext())) {
            String userName = mEtUserName.getText().toString();
            String password = mEtPassword.getText().toString();
            // The name must be 1 to 16 characters as typed, so 16 passes and 17 fails, and must
            // not be blank. submitBindUser sends it trimmed.
            if (TextUtils.isEmpty(userName.trim()) || userName.length() > 16) {
                mEtUserName.requestFocus();
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m6f048b8a3e7e453c9f84502b87190b19));
            } else if (password.length() < 6) {
                mEtPassword.requestFocus();
                ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m9b537455502a6f79f327cdb39fe21e6e));
            } else {
                result = true;
            }
        } else {
            // Without a network only a toast appears and the fields are not checked.
            ToastUtils.showShort(R.string.Setting_citydb_update_failed);
        }

        return result;
    }

    private void submitBindUser() {
        // Hidden again by CallBackSuccess, CallBackFailure or on a request error.
        mBindUserActivity.showProgressDialog();

        // Only the name is trimmed before sending, so " ab " goes out as "ab". The length check in
        // validate counted the untrimmed text.
        LoginManager.getInstance().gepsBindLogin(mBindUserActivity.phoneNumber, mEtUserName.getText().toString().trim())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<V2SignInResult>() {
                    @Override
                    public void accept(V2SignInResult signInResult) throws Exception {
                        if (signInResult.getSuccess()) {
                            CallBackSuccess();
                        } else {
                            CallBackFailure(signInResult.loginResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mBindUserActivity.hiddenProgressDialog();
                        // Shows the exception's own message as a short toast after hiding the
                        // progress dialog.
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    private void CallBackSuccess() {
        mBindUserActivity.hiddenProgressDialog();
        // Hands navigation after the bind to LoginManager, using the host activity as context.
        LoginManager.getInstance().loginSuccessToAutoPage(mBindUserActivity);
    }

    private void CallBackFailure(BaseResultModel baseResultModel) {
        mBindUserActivity.hiddenProgressDialog();
        // The failure text is the errorMsg from the response's loginResult, shown centered on
        // screen.
        ToastView errorMsg = new ToastView(mBindUserActivity, baseResultModel.errorMsg);
        errorMsg.setGravity(Gravity.CENTER, 0, 0);
        errorMsg.show();
    }

}
