/*
 * Asks the host to confirm removing one meeting user and, on confirmation, sends the native
 * kick-out request for that user. The constructor needs an ActiveMeeting7Activity as context plus
 * the target user, and builds the message and buttons in initView. onStart centres the dialog at
 * its content size.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;

import org.json.JSONArray;

/**
 * Description: 踢出用户确认Dialog
 */
public class KickOutUserMeetingApp extends Dialog {
	private static final String TAG = ExitDialog.class.getSimpleName();
	UserList.UserInfo m_user = null;
	CheckBox tv_dialog_user_can_speak;
	private ActiveMeeting7Activity m_context;

	public KickOutUserMeetingApp(Context context, int theme, UserList.UserInfo user) {
		super(context,theme);
		m_user=user;
		m_context=(ActiveMeeting7Activity)context;
		setContentView(R.layout.imm_dialog_meeting_exit1);
		// A fully transparent colour drawable removes the default dialog frame; onStart later sets
		// an empty BitmapDrawable to the same end.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		initView();
		initDatas();
	}

	@Override
	public void onStart() {
		super.onStart();

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(wl);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}

	private void initView() {
		TextView tv_dialog_exit_content = (TextView)findViewById(R.id.tv_dialog_exit_content);
		// The user must be non-null here, because the message joins the prefix string, the user's
		// nickname and the suffix string directly.
		tv_dialog_exit_content.setText(m_context.getString(R.string.imm_forceKickoutuser)+m_user.nickName+m_context.getString(R.string.imm_forceKickoutuser1));
		Button ok = (Button) findViewById(R.id.exitok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation closes itself before the request is sent, so it is gone even if
				// the call below fails.
				dismiss();
				//踢出用户
				try {
					if(m_user!=null){
						JSONArray jsonusers=new JSONArray();
						// The native call takes a JSON array in string form; here the array holds
						// only this user's ID.
						jsonusers.put(m_user.userID);
						NativeFuncs.nativeKickOutUser(jsonusers.toString());
					}
					// After the request the activity's user-control dialog is closed too; any
					// exception from the native call or from this dismiss is caught and ignored.
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ControlUserNewDialog.dismiss();
				}catch(Exception e){
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.exitcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消
				dismiss();
			}
		});
	}

	private void initDatas() {

	}

}
