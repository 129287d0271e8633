/*
 * Shows a bottom sheet offering cancel, exit meeting and leave meeting; the exit-meeting button
 * appears only for admins. Each button first dismisses the dialog and then, if a listener was
 * registered through setOnShareClickLitener, calls its matching callback. Without a listener,
 * every button just closes the dialog, so the caller must register before the user taps to get a
 * result.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

/**
 * 离开或退出房间
 */	
public class ExitDialog extends Dialog
{
    private Button btn_cancel,btn_imm_exit_meeting,btn_imm_leave_meeting;
    private String mTag;
    private static final String TAG = "ExitDialog";
    private Context mContext;
	private OnExitClickLitener mOnShareClickLitener;
	private TextView tv_dialog_exit_title;

    public ExitDialog(Context context, int theme)
    {
        super(context, theme);
        // m_context is declared further down with an initializer, but field initializers run right
        // after super returns, before this line, so the context set here is kept.
        m_context = context;
		setContentView(R.layout.imm_dialog_meeting_exit);
        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();

        initDatas();
		
        initEvents();

    }

    /**
     * Applied on each show: full width, content height, anchored to the bottom, with an empty
     * background and the slide-up animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    private void initView()
    {
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_imm_exit_meeting = (Button) findViewById(R.id.btn_imm_exit_meeting);
        btn_imm_leave_meeting = (Button) findViewById(R.id.btn_imm_leave_meeting);
        tv_dialog_exit_title = (TextView) findViewById(R.id.tv_dialog_exit_title);
		// For non-admins the title switches to the leave text and the exit button is set to GONE,
		// so it takes no space. Admins keep the layout's title and see both buttons.
		if (UserStatus.bIsAdmin){
            btn_imm_exit_meeting.setVisibility(View.VISIBLE);
        }else{
        	tv_dialog_exit_title.setText(m_context.getString(R.string.imm_leave_meeting));
            btn_imm_exit_meeting.setVisibility(View.GONE);
		}
    }


    private void initDatas()
    {
    }

    private void initEvents()
    {
        // Each handler dismisses first, so the callback runs after the dialog has started closing;
        // a null listener means the tap only closes it.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnShareClickLitener != null) {
                	mOnShareClickLitener.onCancel();
                }
            }
        });
        
        btn_imm_exit_meeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnShareClickLitener != null) {
                	mOnShareClickLitener.onbtn_imm_exit_meeting();
                }
            }
        });
        
        btn_imm_leave_meeting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnShareClickLitener != null) {
                	mOnShareClickLitener.on_btn_imm_leave_meeting();
                }
            }
        });
    }

    /**
     * Callbacks for the three buttons. A tap makes one call, after the dialog has been dismissed.
     */
    public interface OnExitClickLitener//退出对话框按钮点击回调
    {

		public void onCancel();
        public void onbtn_imm_exit_meeting();
        public void on_btn_imm_leave_meeting();
    }

	Context m_context = null;

    /**
     * Replaces any earlier listener. Passing null is allowed because every click handler checks
     * for it.
     */
    public void setOnShareClickLitener(OnExitClickLitener mOnShareClickLitener)
	{
        this.mOnShareClickLitener = mOnShareClickLitener;
    }
}
