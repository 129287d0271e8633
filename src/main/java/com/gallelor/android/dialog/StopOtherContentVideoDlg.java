/*
 * A centered confirmation dialog with Cancel and OK buttons that gates a request to start content
 * capture. Cancel only dismisses. OK dismisses first. When UserStatus reports the content lock, it
 * asks the activity for capture permission only under admin control and otherwise shows a toast.
 * Without the lock, it asks for permission directly.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

public class StopOtherContentVideoDlg extends Dialog
{
	Button speak_cancel;  
	Button speak_ok;
    private static final String TAG = ExitDialog.class.getSimpleName();
    private ActiveMeeting7Activity m_context;
    public StopOtherContentVideoDlg(Context context, int theme) {
        super(context, theme);

        // The context must be an ActiveMeeting7Activity, since the OK handler calls its methods.
        // Any other context makes this cast throw.
        m_context = (ActiveMeeting7Activity) context;

        setContentView(R.layout.imm_stopothercontent);

        // A transparent background is set at construction; onStart later replaces it with an empty
        // BitmapDrawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        initView();// 初始化界面控件
        initDatas();// 初始化界面数据
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes();// 获取对话框当前的参数值

        // The window wraps its content and sits centered, unlike the full-screen list dialog.
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    // 初始化界面控件的显示数据
    private void initDatas() {

    }

    // 初始化界面控件
    private void initView() {
        speak_cancel = (Button) findViewById(R.id.speak_cancel);
        speak_ok = (Button) findViewById(R.id.speak_ok);
        speak_cancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	dismiss();
            }  
        });
        
        speak_ok.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                // The dialog closes before the lock check, so it is gone whether a permission
                // request or a toast follows.
                dismiss();
                if(UserStatus.bST_CLS_ContentLock)
                {
                	// With the content lock set, only an admin-controlled user may start sharing;
                	// other users get the "only admin" message.
                	if(UserStatus.isAdminControl())
                	{
			            m_context.requestCapturePermission();
                	}
                	else
                	{
                		m_context.initToast(m_context.getString(R.string.imm_meeting_only_admin_dshare));
                	}                	
                }
                else
                {
                	m_context.requestCapturePermission();
                }
            }  
        }); 
    }
}
