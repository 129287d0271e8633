/*
 * Shows a centered confirmation before the user leaves a meeting. Admins see a checkbox and the
 * content text is hidden; other users see a different title and no checkbox. Confirming dismisses
 * the dialog and then calls either LeaveExitAPP, when the box is checked, or exit on the owning
 * meeting activity. Cancel only dismisses. No listener is involved, so the dialog drives the
 * activity directly.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

public class ExitMeetingDialog extends Dialog {
    private static final String TAG = ExitDialog.class.getSimpleName();

    CheckBox tv_dialog_user_can_speak;
    Button speak_cancel, speak_ok;
    TextView exit_title_tv = null;
    TextView exit_content_tv = null;

    private ActiveMeeting7Activity m_context;

    public ExitMeetingDialog(Context context, int theme) {
        super(context, theme);
        // The context must be the meeting activity. The cast throws ClassCastException for any
        // other context, and the OK handler needs the activity to call LeaveExitAPP or exit.
        m_context = (ActiveMeeting7Activity) context;
        setContentView(R.layout.imm_exit_app_meeting);
        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();

        initDatas();
    }

    /**
     * Sized to its content and centered on screen, unlike the bottom-anchored dialogs; this is
     * reapplied on each show, with the slide-up animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    private void initView() {
        tv_dialog_user_can_speak = (CheckBox) findViewById(R.id.leave_meeting_exit);
        speak_cancel = (Button) findViewById(R.id.speak_cancel);
        speak_ok = (Button) findViewById(R.id.speak_ok);
        exit_content_tv = (TextView) findViewById(R.id.exit_content_tv);
        exit_title_tv = (TextView) findViewById(R.id.exit_title_tv);
        // Admins keep the layout's title and the checkbox but lose the content text; non-admins
        // get the common dialog title and no checkbox.
        if (UserStatus.bIsAdmin) {
            exit_content_tv.setVisibility(View.GONE);
        } else {
            exit_title_tv.setText(m_context.getString(R.string.imm_comm_dialog_title));
            tv_dialog_user_can_speak.setVisibility(View.GONE);
        }


        // Swaps the box's left drawable between the selected and unselected images on each toggle.
        // The image shown before the first toggle comes from the layout.
        tv_dialog_user_can_speak.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    Drawable drawable1 = m_context.getResources().getDrawable(R.drawable.imm_checkbox_select);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the image would not appear.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_dialog_user_can_speak.setCompoundDrawables(drawable1, null, null, null);
                } else {
                    Drawable drawable1 = m_context.getResources().getDrawable(R.drawable.imm_checkbox_undo);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tv_dialog_user_can_speak.setCompoundDrawables(drawable1, null, null, null);

                }

            }
        });

        speak_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        speak_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
                // For non-admins the box is hidden and cannot be toggled, so this branch follows
                // whatever checked state the layout gives it.
                if (tv_dialog_user_can_speak.isChecked()) {
                    m_context.LeaveExitAPP();
                } else {
                    m_context.exit();
                }

            }
        });
    }

    private void initDatas() {
    }
}
