/*
 * Confirms the room-wide speaking mode. A checkbox chooses between free speaking and
 * admin-controlled mode, and OK pushes that choice to the native layer and to the owning activity.
 * Cancel only dismisses. The dialog is centered and sized to its content.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

public class SetAllUserCloseSpeakDlg extends Dialog {
	private static final String TAG = ExitDialog.class.getSimpleName();
	private ActiveMeeting7Activity m_context;
	CheckBox tv_dialog_user_can_speak;
	Button speak_cancel;
	Button speak_ok;
	private TextView all_msg_title_tv;
	
	public SetAllUserCloseSpeakDlg(Context context,int theme) {
		super(context, theme);
		all_msg_title_tv = null;
		// The Context must be an ActiveMeeting7Activity, or the cast throws ClassCastException.
		m_context = (ActiveMeeting7Activity)context;
		setContentView(R.layout.imm_all_close_speak_dlg);
		// onStart later replaces this background with an empty BitmapDrawable.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initView();
		initDatas();
	}

	@Override
	public void onStart() {
		super.onStart();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		Window window=getWindow();  
	    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		window.setBackgroundDrawable(new BitmapDrawable()); 
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);  
	}

	private void initView() {

		all_msg_title_tv = (TextView) findViewById(R.id.all_msg_title_tv);
		// Only room type 0 overrides the title; other types keep the text from the layout.
		if (ActiveMeeting7Activity.m_roomtype == 0)
		{
			all_msg_title_tv.setText(m_context.getString(R.string.imm_room_mode_master));
		}
	
		
		tv_dialog_user_can_speak = (CheckBox)findViewById(R.id.tv_dialog_user_can_speak);
		speak_cancel = (Button)findViewById(R.id.speak_cancel);
		speak_ok  = (Button)findViewById(R.id.speak_ok);
		
		tv_dialog_user_can_speak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){  
	          @Override  
	          public void onCheckedChanged(CompoundButton buttonView,  
	                  boolean isChecked) {  
	              if (isChecked) { 
	            	  // setCompoundDrawables draws nothing for a drawable without bounds, so each
	            	  // image is given its minimum size before it is placed on the left.
	            	  Drawable img_on = m_context.getResources().getDrawable(R.drawable.imm_checkbox_select); 
	            	  img_on.setBounds(0, 0, img_on.getMinimumWidth(),img_on.getMinimumHeight()); 
	            	  tv_dialog_user_can_speak.setCompoundDrawables(img_on, null, null, null); 
	            	  	
	              }else{  	            	 
	            	  Drawable img_on = m_context.getResources().getDrawable(R.drawable.imm_checkbox_undo); 
	            	  img_on.setBounds(0, 0, img_on.getMinimumWidth(),img_on.getMinimumHeight()); 
	            	  tv_dialog_user_can_speak.setCompoundDrawables(img_on, null, null, null); 
	            	  
	              }  
	          }  
	      }); 
		
		speak_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		speak_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dismiss();
				// Captured before the mode calls run, so SpeakOpen depends on the value at click
				// time in both branches.
				boolean is_speak_open = m_context.is_speak_open;
				
				// 勾选时关闭管理员模式, 允许自由发言.
				if (tv_dialog_user_can_speak.isChecked()) {
					 // Both branches set the native admin and speak-free flags to opposite values,
					 // then update the activity's mode to match. Each branch ends with the same
					 // SpeakOpen check.
					 NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,false);
					 NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE,true);
					 m_context.CloseAdminMode();
					 if (is_speak_open) {
						 m_context.SpeakOpen();
					 }
				} else
				{
                    NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE,true);
                    NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE,false);
                    m_context.OpenbAdminMode(true);
                    if (is_speak_open) {
                    	m_context.SpeakOpen();
                    }
				}
			}
		});
		
		
	}

	private void initDatas() {
	}

	

	

}
