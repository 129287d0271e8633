/*
 * Shows the account found for the verified phone number and completes the bind. The name comes
 * from the "user_name" argument and the phone number from the host activity. Submitting calls
 * gepsBindLogin with that phone number and no name. If the "is_bind" argument is true, a
 * confirmation dialog must be accepted first. Success hands off to
 * LoginManager.loginSuccessToAutoPage, and failure hides the progress dialog and shows a message.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.entity.V2SignInResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;

public class BindUserInfoFragment extends Fragment {

    /**
     * Taken from the "is_bind" argument, false when the key is absent. It decides whether
     * submitBindUser asks for confirmation first.
     */
    private boolean isBinded;
    private BindUserActivity mBindUserActivity;
    private TextView mTvUserName;
    private TextView mTvPhoneNumber;
    private Button mBtnSumbit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBindUserActivity = (BindUserActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bind_info_card,container,false);
        mBtnSumbit = (Button) view.findViewById(R.id.btn_binduser_submit);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvPhoneNumber = (TextView) view.findViewById(R.id.tv_phone);

        // getArguments must not be null here, or the next line throws NullPointerException.
        Bundle bundle = getArguments();
        mTvUserName.setText(bundle.getString("user_name"));
        isBinded = bundle.getBoolean("is_bind",false);
        // The phone number was stored in the activity by the phone fragment's validate, so this
        // fragment expects to follow that step.
        mTvPhoneNumber.setText(mBindUserActivity.phoneNumber);

        mBtnSumbit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                submitBindUser();
            }
        });

        return view;
    }

    private void submitBindUser(){

        if (isBinded) {
            String message = DormeLorApplication.getContext().getResources().getString(R.string.m67ebf63a6aab8ab657f590180570c31e);
            String leftBtnText = DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8);
            String rightBtnText = DormeLorApplication.getContext().getResources().getString(R.string.m4a7620210d640fb36339385c15deec4e);
            // The left button only dismisses the dialog. The right button dismisses it and then
            // calls commitBindUser, so nothing is sent unless the user picks the right one.
            BaseDialog dialog = BaseDialog.getDialog(mBindUserActivity, message, null, leftBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    commitBindUser();
                }
            });
            // Back and outside taps cannot close the dialog, so it can only be left through one of
            // its two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            commitBindUser();
        }
    }

    private void commitBindUser(){
        mBindUserActivity.showProgressDialog();
        // The name argument is null here. The register fragment makes the same call with a typed
        // name.
        LoginManager.getInstance().gepsBindLogin(mBindUserActivity.phoneNumber, null)
                .compose(RxUtils.bindToLifecycle(getContext()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<V2SignInResult>() {
                    @Override
                    public void accept(V2SignInResult signInResult) throws Exception {
                        if (signInResult.getSuccess()) {
                            CallBackSuccess();
                        } else {
                            // A failed sign-in passes its loginResult, whose errorMsg is shown in
                            // a centered ToastView.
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
        LoginManager.getInstance().loginSuccessToAutoPage(mBindUserActivity);
    }

    private void CallBackFailure(BaseResultModel baseResultModel) {
        mBindUserActivity.hiddenProgressDialog();
        ToastView errorMsg = new ToastView(mBindUserActivity, baseResultModel.errorMsg);
        errorMsg.setGravity(Gravity.CENTER, 0, 0);
        errorMsg.show();
    }

}
