/*
 * Lets the user edit the display name shown for the given user. The field is filled from the saved
 * configEntity.m_nickName, or from the user's nickName when the saved name is empty. OK trims the
 * text, stores it in the config, saves it, and calls the activity's SetBitmap before closing;
 * Cancel closes without changes.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.domain.ConfigService;

public class Change_UserNameDlg extends Dialog
{
    private Button btn_cancel;
    private Button btn_imm_leave_meeting;
    private Button btn_imm_exit_meeting;
    private TextView tv_dialog_exit_title;
    private static final String TAG = ExitDialog.class.getSimpleName();
    
    ActiveMeeting7Activity m_context=null;
    UserList.UserInfo  m_user=null;
    public Change_UserNameDlg(Context context, int themeResId,UserList.UserInfo m_userinfo)
    {
        super(context, themeResId);
        setContentView(R.layout.imm_modify_username);
        m_user=m_userinfo;
        m_context = (ActiveMeeting7Activity) context;
        initView();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // getDimension turns the dimension resource into pixels as a float, and the cast drops the
        // fraction; only the height wraps the content.
        int nwidth=(int) (m_context.getResources().getDimension(R.dimen.imm_main_panal_dp_260));
        params.width = nwidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }
    
    private void initView()
    {
    	final EditText  modifyusername=(EditText)findViewById(R.id.modify_username);
    	// An empty saved name means none has been set, so the user's own nickName is shown
    	// instead.
    	if(!m_context.configEntity.m_nickName.equals("")){
    		modifyusername.setText(m_context.configEntity.m_nickName);
    	}else{
    		modifyusername.setText(m_user.nickName);
    	}
    	Button modify_ok=(Button)findViewById(R.id.modify_ok);
    	modify_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Trimming means a name of only spaces is saved as empty, so the next time the
				// dialog opens it falls back to m_user.nickName.
				m_context.configEntity.m_nickName=modifyusername.getText().toString().trim();
				ConfigService.SaveConfig(m_context, m_context.configEntity);
				// Called only after the new name is saved in configEntity.
				m_context.SetBitmap();
				dismiss();
			}
    	});
    	
    	Button modify_cancel=(Button)findViewById(R.id.modify_cancel);
    	modify_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
    	});
    }
  
        
}
