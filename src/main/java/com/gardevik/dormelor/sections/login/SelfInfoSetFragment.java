/*
 * Shows three account rows (name, phone number and password) and routes each tap to
 * ChangeUserInfoActivity with a "selectTitle" extra naming the row, sliding the new screen in from
 * the right. For the password row on international or public cloud deployments, it opens the
 * forgot-password web page in SimpleWebActivity instead.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.sections.web.SimpleWebActivity;
import com.gardevik.dormelor.service.CloudTAddress;

public class SelfInfoSetFragment extends Fragment implements View.OnClickListener {

    RelativeLayout mUserInfoName;
    RelativeLayout mUserInfoPhone;
    RelativeLayout mUserInfoPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_selfsetinfo_include, container, false);

        mUserInfoName = (RelativeLayout) view.findViewById(R.id.rl_userinfo_name);
        mUserInfoPhone = (RelativeLayout) view.findViewById(R.id.rl_userinfo_phonenumb);
        mUserInfoPwd = (RelativeLayout) view.findViewById(R.id.rl_userinfo_pwd);

        mUserInfoName.setOnClickListener(this);
        mUserInfoPhone.setOnClickListener(this);
        mUserInfoPwd.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // One intent serves all rows; the switch only fills in the title extra, and the shared
        // tail starts it.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChangeUserInfoActivity.class);
        switch (view.getId()) {
            case R.id.rl_userinfo_name:
                intent.putExtra("selectTitle", DormeLorApplication.getContext().getResources().getString(R.string.mc7a17a8553118b94a36098100dc38c10));
                break;
            case R.id.rl_userinfo_phonenumb:
                intent.putExtra("selectTitle", DormeLorApplication.getContext().getResources().getString(R.string.m4f01531ae321554f87f0819048cff52c));
                break;
            case R.id.rl_userinfo_pwd:
                //修改密码跳转到网页形式
                if (CloudTAddress.isInternationalCloud() || CloudTAddress.isPublicCloud()) {
                    SimpleWebActivity.actionStart(getContext(), CloudTAddress.getForgotPasswordAddress(), getResources().getString(R.string.ma0252bf45dbbddd5debcb585764ba587));
                    return;
                } else {
                    intent.putExtra("selectTitle", getString(R.string.ma0252bf45dbbddd5debcb585764ba587));
                }
                break;
            // Only the three rows register this listener, so this branch is not reached from them.
            default:
                break;
        }
        getActivity().startActivity(intent);
        // This must follow startActivity so the slide animation applies to that launch.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
