/*
 * Lets the signed-in user submit a new user name. The text field, its clear icon and the Next
 * button share two flags: mValidName (the field is non-empty) and mRequestPending (a reset call is
 * in flight). A text watcher updates mValidName and re-enables Next unless a request is pending,
 * and focus changes show the clear icon only for a non-empty field. Next rejects an empty name or
 * a missing network, disables itself and enqueues a Retrofit resetUserName call. Success stores
 * the name in the application and finishes the activity; an error or failure shows the message
 * with a shake and re-enables Next.
 */
package com.gardevik.dormelor.sections.login;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetUserName extends Fragment {

    private Button mBtnNext;
    private EditText mUserName;
    private ImageView mNameClearImg;
    private TextView mTvRetrieveNameMsg;
    private Animation mAnimatShake;

    /**
     * One watcher instance is created with the fragment and attached once in initEvents, so it
     * serves the field for the life of the view.
     */
    private NameTextWatcher mNameTextWatcher = new NameTextWatcher();
    /**
     * True when the field holds at least one character; the clear icon's visibility follows it on
     * every edit and on focus gain.
     */
    private boolean mValidName = false;
    /**
     * Set while a resetUserName call is outstanding so typing cannot re-enable Next mid-request;
     * it is cleared only on the error and failure paths, because success finishes the activity.
     */
    private boolean mRequestPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_username_inlclude, container, false);
        initViews(view);
        initEvents();
        // The current login name is shown as a hint, not as text, so the field starts empty and
        // the user must type the new name.
        mUserName.setHint(DormeLorApplication.getLoginUserName());
        // The watcher only reacts to later edits, so any text already present when the view is
        // built must mark the name valid here.
        if (!TextUtils.isEmpty(mUserName.getText())) {
            mValidName = true;
        }

        return view;
    }

    public void initViews(View view) {
        mBtnNext = (Button) view.findViewById(R.id.btn_reset_next);
        mUserName = (EditText) view.findViewById(R.id.input_username);
        mNameClearImg = (ImageView) view.findViewById(R.id.username_tips_btn);
        mTvRetrieveNameMsg = (TextView) view.findViewById(R.id.tv_regist_msg);
    }

    public void initEvents() {
        mUserName.addTextChangedListener(mNameTextWatcher);
        mUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mNameClearImg.setVisibility(View.GONE);

                } else {
                    // On gaining focus the icon reflects the last validity result; for example, it
                    // stays hidden for an empty field.
                    mNameClearImg.setVisibility(mValidName ? View.VISIBLE : View.GONE);
                }
            }
        });

        mNameClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires the watcher, which sets mValidName to false.
                mUserName.setText("");
                mNameClearImg.setVisibility(View.GONE);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text passes through CommonUtils.formatNull before CommonUtils.isNull
                // decides whether it counts as empty.
                final String userName = CommonUtils.formatNull(mUserName.getText().toString());

                if (CommonUtils.isNull(userName)) {
                    mTvRetrieveNameMsg.setVisibility(View.VISIBLE);
                    mTvRetrieveNameMsg.setText(DormeLorApplication.getContext().getResources().getString(R.string.m2d94f5a43cd4e3714f4a75d8d3532f81));
                    mTvRetrieveNameMsg.startAnimation(mAnimatShake);
                } else {
                    // The offline check runs before Next is disabled, so the button stays usable
                    // and the user can retry once connected.
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        ToastUtils.showShort(getActivity(), R.string.Setting_citydb_update_failed);
                        return;
                    }
                    // Disabling Next and setting mRequestPending together block a second tap and
                    // stop the watcher from re-enabling the button until a callback answers.
                    mBtnNext.setEnabled(false);
                    mRequestPending = true;
                    ServiceCommon.getService().resetUserName(userName, DormeLorApplication.getUserId_2()).enqueue(new Callback<BaseResultModel>() {
                        @Override
                        public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
                            // Even an HTTP response may carry an error; a null result is treated
                            // as success, and any returned exception's message is shown instead.
                            Exception e = ServiceCommon.getResponseException(response);
                            if (e == null) {
                                mTvRetrieveNameMsg.setVisibility(View.GONE);

                                // The new name is saved before the activity check, so it is kept
                                // even if the fragment has been detached by the time the response
                                // arrives.
                                DormeLorApplication.setLoginUserName(userName);
                                if (getActivity() == null) {
                                    return;
                                }
                                ToastUtils.showShort(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m7d10007ed2f9e4b45d313a395798f687));
                                getActivity().finish();
                            } else {
                                mTvRetrieveNameMsg.setVisibility(View.VISIBLE);
                                mTvRetrieveNameMsg.setText(e.getMessage());
                                mTvRetrieveNameMsg.startAnimation(mAnimatShake);
                                mRequestPending = false;
                                mBtnNext.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResultModel> call, Throwable t) {
                            mTvRetrieveNameMsg.setVisibility(View.VISIBLE);
                            mTvRetrieveNameMsg.setText(t.getMessage());
                            mTvRetrieveNameMsg.startAnimation(mAnimatShake);
                            mRequestPending = false;
                            mBtnNext.setEnabled(true);
                        }
                    });
                }


            }
        });
        // The shake animation is loaded once and reused; it is set before any click or callback
        // can start it.
        if (mAnimatShake == null) {
            mAnimatShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        }
    }

    private class NameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int after, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            checkIpContent(editable.toString());
            mNameClearImg.setVisibility(mValidName ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any non-empty text marks the name valid and enables Next unless a request is pending. Empty
     * text does not disable Next; the click handler rejects an empty name instead.
     */
    private void checkIpContent(String ip) {
        if (TextUtils.isEmpty(ip)) {
            mValidName = false;
        } else {
            mValidName = true;
            if (!mRequestPending) {
                mBtnNext.setEnabled(true);
            }
        }
    }
}
