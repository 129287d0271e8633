/*
 * Builds the bottom-anchored in-meeting menu dialog. The constructor inflates the layout, then
 * initView finds each button and sets its visibility and label from static meeting state in
 * ActiveMeeting7Activity and UserStatus, and initEvents attaches the click handlers. Each handler
 * dismisses the dialog first. It then forwards to the registered OnShareClickLitener, or calls the
 * owning activity, the native functions or the main handler directly. Most labels are read once
 * during construction.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

public class PopupDialog extends Dialog {

	@SuppressWarnings("unused")
	private static final String TAG = "PopupDialog";

	private String mTag;
	private Button btn_cancel;

	private Button btn_imm_mueu_handup;

	private Button btn_imm_mueu_mettingset_text;
	private Button btn_imm_mueu_chat_text;

	/**
	 * Optional. The handlers that forward to it check for null, so with no listener set those
	 * clicks only dismiss the dialog.
	 */
	private OnShareClickLitener mOnShareClickLitener;
	private View jushou_line = null;
	private Button btn_imm_change_speak_or_video_id;
	private TextView tv_chat_num_id;

	private Button btn_imm_change_rcv_video_id;

	/**
	 * Owning activity. The constructor casts the Context it is given, so any other kind of Context
	 * throws ClassCastException.
	 */
	ActiveMeeting7Activity m_context = null;

    private Button btn_imm_mueu_lock;// 锁定会议
    private Button btn_imm_mueu_play_voice;// 禁止播放声音
    
    private Button btn_imm_mueu_xiezhu;
    private View xiezhu_line ;
	
	public PopupDialog(Context context, int themeResId) {
 		super(context, themeResId);

		// The layout must be set before initView, because findViewById searches the inflated
		// content. initEvents runs last because it attaches listeners to the fields that initView
		// fills.
		setContentView(R.layout.imm_popup_dialog);
		m_context =  (ActiveMeeting7Activity) context;
		
		initView();
		initDatas();
		initEvents();

	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getWindow();
		// Sizing runs on each start. When mPortraitOrLandscape is true the window wraps its
		// content, otherwise it spans the full width. In both cases it is anchored bottom-center
		// and uses the upward animation style.
		WindowManager.LayoutParams wl = getWindow().getAttributes();

		if (ActiveMeeting7Activity.mPortraitOrLandscape) {
			wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER;
		getWindow().setAttributes(wl);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}

	private void initView() {

		btn_imm_mueu_play_voice = (Button) findViewById(R.id.btn_imm_mueu_play_voice);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_imm_mueu_lock = (Button) findViewById(R.id.btn_imm_mueu_lock);
		jushou_line = findViewById(R.id.jushou_line);
		tv_chat_num_id = (TextView) findViewById(R.id.tv_chat_num_id);
		btn_imm_mueu_xiezhu = (Button) findViewById(R.id.btn_imm_mueu_xiezhu);
		xiezhu_line = findViewById(R.id.xiezhu_line);
		
		btn_imm_mueu_handup = (Button) findViewById(R.id.btn_imm_mueu_handup);
		
		btn_imm_mueu_mettingset_text = (Button) findViewById(R.id.btn_imm_mueu_mettingset_text);
		btn_imm_mueu_chat_text = (Button) findViewById(R.id.btn_imm_mueu_chat_text);
		btn_imm_change_speak_or_video_id = (Button) findViewById(R.id.btn_imm_change_speak_or_video_id);
		btn_imm_change_rcv_video_id = (Button) findViewById(R.id.btn_imm_change_rcv_video_id);
		
        // Admins lose the hand-up entry and its divider and get the lock entry. Everyone else gets
        // a hand-up entry whose label depends on the ST_HANDUP bit, and the lock entry is hidden.
        if (UserStatus.isAdminControl()) /* 管理员 */
        {
        	btn_imm_mueu_handup.setVisibility(View.GONE);
        	jushou_line.setVisibility(View.GONE);
            btn_imm_mueu_lock.setVisibility(View.VISIBLE);
        } else {

			// A null mMyuser is treated like a cleared bit and falls through to the second label.
			if ((UserStatus.mMyuser != null) && ((UserStatus.mMyuser.status & UserStatus.ST_HANDUP) != 0)) { // 现在是举手状态 , 那要变为取消举手
				
				btn_imm_mueu_handup.setText(R.string.imm_control_user_handup);
				
			} else {
				btn_imm_mueu_handup.setText(R.string.imm_control_user_handupordown);
			}
            btn_imm_mueu_lock.setVisibility(View.GONE);
        }

		// The receive-video entry is shown only when m_roomtype is nonzero, the stream list is not
		// exactly one entry (a null list passes), and mPortraitOrLandscape is false.
		if (ActiveMeeting7Activity.m_roomtype == 0)
		{
			btn_imm_change_rcv_video_id.setVisibility(View.GONE);
		} else {
			if ((m_context.m_StreamIDclsList != null) && (m_context.m_StreamIDclsList.size() == 1)) {
				btn_imm_change_rcv_video_id.setVisibility(View.GONE);
			} else {
				if (!ActiveMeeting7Activity.mPortraitOrLandscape) {
					btn_imm_change_rcv_video_id.setVisibility(View.VISIBLE);
				} else {
					btn_imm_change_rcv_video_id.setVisibility(View.GONE);

				}
			}
		}
		
		// Unread badge: a count of 150 shows "99+", 7 shows "7", and zero or a negative count
		// hides the badge.
		if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isMessageNum > 99) {
			tv_chat_num_id.setVisibility(View.VISIBLE);
			tv_chat_num_id.setText("99+");
		} else if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isMessageNum > 0) {
			tv_chat_num_id.setVisibility(View.VISIBLE);
			tv_chat_num_id.setText("" + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isMessageNum);
		} else {
			tv_chat_num_id.setVisibility(View.GONE);
		}

		// Hidden by default. It is shown only when a user is selected with bset true and that
		// user's utpEx is PC or EX_vds. The userID is expected to be present in m_usermap, since
		// info is used without a check.
		btn_imm_mueu_xiezhu.setVisibility(View.GONE);
		xiezhu_line.setVisibility(View.GONE);
		if (m_context.m_userStatusCls != null) {
			if (m_context.m_userStatusCls.bset) {
		        UserList.UserInfo info = m_context.mUserList.m_usermap.get(m_context.m_userStatusCls.userID);	
				
		        if (info.utpEx == UserList.USER_EX_TYPE_PC || info.utpEx == UserList.USER_EX_TYPE_EX_vds) {
			 		btn_imm_mueu_xiezhu.setVisibility(View.VISIBLE);
			 		xiezhu_line.setVisibility(View.VISIBLE);
		        }
			}
		}
		
		// The label is chosen from m_isSpeak_Meeting: the video-change string when the flag is
		// true, the speak-change string when it is false. The click handler repeats the same
		// choice.
		if (ActiveMeeting7Activity.m_isSpeak_Meeting) {
			btn_imm_change_speak_or_video_id.setText(m_context.getString(R.string.imm_mueu_meeting_video_change));
		} else {
			btn_imm_change_speak_or_video_id.setText(m_context.getString(R.string.imm_mueu_meeting_speak__change));
		}
		
	}
	 long mLastTime=0;
	private void initEvents() {
		// mLastTime starts at 0, so the one call from the constructor always passes this 1000 ms
		// guard. An early return here would leave every button without a listener.
		long curTime = System.currentTimeMillis();
		long lo = curTime - mLastTime;
		if (lo < 1000) {
		    return;	
		}
		
		btn_imm_mueu_xiezhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				// A null m_CallBackYuanChenData starts Setyuanchengxiezhu with mode 2. Otherwise
				// SetyuanchengxiezhuStop is called. The dialog closes in both cases.
				if (ActiveMeeting7Activity.m_CallBackYuanChenData == null ) {
			        m_context.Setyuanchengxiezhu( 2 /* 远程协助 */);	
					dismiss();
				} else {
					m_context.SetyuanchengxiezhuStop();
					
					dismiss();
		    	}

			}
		});
		mLastTime = curTime;
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();
			}
		});
		btn_imm_mueu_handup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();
				if (mOnShareClickLitener != null){
					mOnShareClickLitener.onHandup();
				}
			}
		});
		
		btn_imm_mueu_mettingset_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();
				if (mOnShareClickLitener != null){
					mOnShareClickLitener.onimm_mueu_mettingset_text();
				}
			}
		});
		btn_imm_mueu_chat_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();			
				if (mOnShareClickLitener != null){
					mOnShareClickLitener.on_imm_mueu_chat_text();
				}
			}
		});

		btn_imm_change_speak_or_video_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						
			PopupDialog.this.dismiss();

			// The label is set from the flag before OpenCloseAllVideo runs, so it reflects the
			// flag's value at click time.
			if (ActiveMeeting7Activity.m_isSpeak_Meeting) {
				btn_imm_change_speak_or_video_id.setText(m_context.getString(R.string.imm_mueu_meeting_video_change));
			} else {
				btn_imm_change_speak_or_video_id.setText(m_context.getString(R.string.imm_mueu_meeting_speak__change));
			}
				
				m_context.OpenCloseAllVideo();
						
			}
		});
	
		btn_imm_change_rcv_video_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();	
				m_context.ShowStream_Set_Dlg();

			}
		});

        btn_imm_mueu_lock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();

                // Toggles the lock by swapping the two arguments to nativeSetClassStatus around
                // ST_WEBCAST, chosen by the current bST_Lock_meeting value.
                if (UserStatus.bST_Lock_meeting)
                {
                    NativeFuncs.nativeSetClassStatus(0,UserStatus.ST_WEBCAST);
                } else {
                    NativeFuncs.nativeSetClassStatus(UserStatus.ST_WEBCAST,0);
                 }
               
			}
		}); 
        // When the meeting is already locked, the cancel string is prefixed, so the same button
        // reads as either lock or cancel-lock.
        if ( ! UserStatus.bST_Lock_meeting ) {
        	btn_imm_mueu_lock.setText(m_context.getString(R.string.imm_all_user_lock));		  
		}
        else {
        	btn_imm_mueu_lock.setText(m_context.getString(R.string.imm_tv_cancel)+ m_context.getString(R.string.imm_all_user_lock));	
		}
        
        btn_imm_mueu_play_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.dismiss();
				// Flips the playback flag, sets m_tipPlayVoice, then posts message code 2005 to
				// the activity's main handler.
				UserStatus.bCanplayerVoice = ! UserStatus.bCanplayerVoice;
				UserStatus.m_tipPlayVoice = true;
				Message msg  = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
						2005);
				ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
				
			}
		}); 
        // Shows the close-play label when bCanplayerVoice is true and the open-play label
        // otherwise. It is read once here, and the click handler dismisses the dialog rather than
        // relabeling it.
        if (UserStatus.bCanplayerVoice) {
        	btn_imm_mueu_play_voice.setText(R.string.imm_all_user_close_play_voice);
		} else {
			btn_imm_mueu_play_voice.setText(R.string.imm_all_user_open_play_voice);
		}
        
	}

	/**
	 * Set this before the user can tap hand-up, settings or chat. Otherwise those clicks only
	 * dismiss the dialog.
	 */
	public void setOnShareClickLitener(
			OnShareClickLitener onShareClickLitener) {
		this.mOnShareClickLitener = onShareClickLitener;
	}

	private void initDatas() {
	}

	/**
	 * 自定义接口，用于回调按钮点击事件到Activity
	 *
	 */
	public interface OnShareClickLitener {
		void onHandup();
		void onchangestream();
		void onimm_mueu_mettingset_text();
		void on_imm_mueu_chat_text();

		void onCancel();
	}
	
}
