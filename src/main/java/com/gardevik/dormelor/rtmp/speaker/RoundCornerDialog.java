/*
 * Shows an AlertDialog with a custom layout of title, message, divider and one confirm button.
 * Their texts and colors come from fields with default values. The setters only change those
 * fields, and onCreate copies them into the views. A setter therefore has an effect only if it is
 * called before the dialog is first shown, as AppVolumeTipDialog does with setMessage before show.
 * Tapping confirm or outside the dialog dismisses it.
 */
package com.gardevik.dormelor.rtmp.speaker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gardevik.dormelor.R;

/**
 * @description Dialog
 */
public class RoundCornerDialog extends AlertDialog implements View.OnClickListener {

    /** Container */
    private ViewGroup vgContainer;
    /** Title */
    private TextView tvTitle;
    /** Description */
    private TextView tvDes;
    /** v_divider */
    private View vDivide;
    /** confirm */
    private TextView tvConfirm;

    /** Title */
    private String title = "提示";
    /** Message */
    private String message = "";
    /** Confirm Text */
    private String confirmText = "知道了";
    /** Background color */
    private int bgColor = Color.parseColor("#ffffff");
    /** Title color */
    private int titleColor = Color.parseColor("#262626");
    /** Description text color */
    private int messageColor = Color.parseColor("#595959");
    /** The split line color */
    private int divideLineColor = Color.parseColor("#E8E8E8");
    /** Confirm text color */
    private int confirmColor = Color.parseColor("#268DFF");

    public RoundCornerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide ll_container, tv_title, tv_des, v_divider and tv_confirm,
        // because initView looks up and uses each of them.
        setContentView(R.layout.dialog_layout_rc_voip);

        Window window = getWindow();
        // Removes the default window background so only the layout's own drawing is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);

        // initView must run before initEvent, because initEvent uses the tvConfirm view that
        // initView looks up.
        initView();
        initEvent();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // LayoutParams width is in pixels, so this fixed width does not scale with screen density.
        layoutParams.width = 1100;
        window.setAttributes(layoutParams);
    }

    /**
     * Texts and colors are read from the fields only here, at creation time.
     */
    private void initView() {
        vgContainer = (ViewGroup) findViewById(R.id.ll_container);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDes = (TextView) findViewById(R.id.tv_des);
        vDivide = findViewById(R.id.v_divider);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // text
        tvTitle.setText(title);
        tvDes.setText(message);
        tvConfirm.setText(confirmText);

        // color
        vgContainer.setBackgroundColor(bgColor);
        tvTitle.setTextColor(titleColor);
        tvDes.setTextColor(messageColor);
        vDivide.setBackgroundColor(divideLineColor);
        tvConfirm.setTextColor(confirmColor);
    }

    private void initEvent() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button has this listener, and the id check limits dismissal to that
        // button.
        if (id == R.id.tv_confirm) {
            dismiss();
        }
    }

    /**
     * Setting the textview title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setting description
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setting confirm text
     *
     * @param confirmText
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Setting background color
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Setting title text color
     *
     * @param titleColor
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Setting message text color
     *
     * @param messageColor
     */
    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    /**
     * Setting split line color
     *
     * @param divideLineColor
     */
    public void setDivideLineColor(int divideLineColor) {
        this.divideLineColor = divideLineColor;
    }

    /**
     * Setting confirm text color
     *
     * @param confirmColor
     */
    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }
}
