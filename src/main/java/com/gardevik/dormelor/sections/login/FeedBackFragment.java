/*
 * Collects a feedback message and an optional email, attaches the logged-in user's id, name and
 * phone, then submits through the Umeng FeedbackAgent. The contact details are set on the agent,
 * and updateUserInfo runs on a background thread. When it returns, the thread posts message 1 to
 * mHandler. The handler closes the loading dialog, adds the typed text as a reply, syncs the
 * conversation and closes the activity. So user info is always pushed before the reply is added.
 */
package com.gardevik.dormelor.sections.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ToastUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedBackFragment extends Fragment {
    private EditText mFeedBackText;
    private EditText et_email;
    private Button mSubmitBtn;
    private FeedbackAgent agent;
    private Dialog mLoadDialog;
    private TextView mTvCount;
    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that builds the
     * fragment. Only what == 1 has an effect: dismiss the dialog, send the reply, and finish the
     * host activity if one is still attached.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadDialog();
                    agent.getDefaultConversation().addUserReply(mFeedBackText.getText().toString());
                    agent.getDefaultConversation().sync(null);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.umeng_fb_self_define, container, false);
        mFeedBackText = (EditText) view.findViewById(R.id.umeng_fb_reply_content);
        et_email = (EditText)view.findViewById(R.id.et_email);
        mTvCount=(TextView) view.findViewById(R.id.tv_count);
        mSubmitBtn = (Button) view.findViewById(R.id.umeng_fb_send);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitFeedBack();
            }
        });
        mFeedBackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters are left out of 200. For example, 37 typed characters
                // show 163, and an empty field shows 200.
                if(s.length()>0){
                    mTvCount.setText("" + (200-s.length()));
                }else{
                    mTvCount.setText(200+"");
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit re-enables the submit button if it was disabled.
                if(!mSubmitBtn.isEnabled()){
                    mSubmitBtn.setEnabled(true);
                }
            }
        });
        agent = new FeedbackAgent(getActivity());
        return view;
    }
    private void submitFeedBack(){
        // Whitespace-only text is treated as empty: a toast is shown and nothing is sent.
        if(TextUtils.isEmpty(mFeedBackText.getText().toString().trim())){
            ToastUtils.showShort(DormeLorApplication.getContext().getResources().getString(R.string.m51f5cb6ea2523be424b249896be4ff64));
            return;
        }
        showLoadDialog();
        String userId_2;
        // Reuses the agent's existing UserInfo and contact map when present, so other contact keys
        // are kept. Only userId, name, email and phone are overwritten.
        UserInfo userInfo = agent.getUserInfo();
        if(userInfo == null){
            userInfo = new UserInfo();
        }
        Map<String, String> contact = userInfo.getContact();  
        if(contact == null){
            contact = new HashMap<String, String>();
        }
        userId_2 = DormeLorApplication.getUserId_2();
        contact.put("userId", userId_2);
        contact.put("name", DormeLorApplication.getLoginUserName());
        contact.put("email", et_email.getText().toString());
        contact.put("phone", DormeLorApplication.getLoginUserTelNumber());
        userInfo.setContact(contact);
        agent.setUserInfo(userInfo);
        // updateUserInfo runs off the calling thread, and the handler carries the result back to
        // the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                agent.updateUserInfo();
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }
    
    
    public void showLoadDialog(){
        if(mLoadDialog==null){
            // The dialog object is created only when none exists, but its content view is set
            // again each time it is shown.
            mLoadDialog=new Dialog(getActivity(), R.style.myDialogTheme);
        }
        mLoadDialog.setContentView(View.inflate(getActivity(), R.layout.skin_appaly_loading_view, null));
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.show();
    }
    public void dismissLoadDialog(){
        if(mLoadDialog!=null){
            mLoadDialog.dismiss();
            // Clearing the reference means the next showLoadDialog builds a new dialog.
            mLoadDialog=null;
        }
    }
}
