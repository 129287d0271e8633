/*
 * Full-screen modal popup that asks the user to accept an agreement and a privacy policy before
 * continuing. The constructor inflates the layout, ties the Start button's enabled state to the
 * checkbox, and turns the agreement and policy phrases in the tip text into links. Each button or
 * link tap goes to DialogListener. No method here calls dismiss, so the listener decides whether
 * to close the popup.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyPolicyPopupWindow extends PopupWindow implements View.OnClickListener {
    private CheckBox mCbPrivacy;
    private TextView mTvAgreementAndPolicy;
    private Button mBtnBack;
    private Button mBtnStart;

    private Context mContext;
    /**
     * Used without a null check on every click path, so it must be non-null.
     */
    private DialogListener mDialogListener;

    /**
     * One callback for each of the two buttons and the two linked phrases.
     */
    public interface DialogListener {
        void onBack();

        void onStart();

        void onSeeAgreement();

        void onSeePrivacy();
    }

    public PrivacyPolicyPopupWindow(Context context, DialogListener dialogListener) {
        super(context);
        mContext = context;
        mDialogListener = dialogListener;
        View view = LayoutInflater.from(context).inflate(R.layout.app_dialog_privacy_policy_international, null);
        setContentView(view);
        mCbPrivacy = view.findViewById(R.id.cbPrivacy);
        mTvAgreementAndPolicy = view.findViewById(R.id.tvAgreementAndPolicy);
        mBtnBack = view.findViewById(R.id.btnBack);
        mBtnStart = view.findViewById(R.id.btnStart);
        // Fires only on changes, so the state of Start before the first tap is whatever the layout
        // sets.
        mCbPrivacy.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mBtnStart.setEnabled(true);
            } else {
                mBtnStart.setEnabled(false);
            }
        });
        mBtnBack.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        // Runs after the views are found because it writes to mTvAgreementAndPolicy.
        initCheckTextView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        // Outside touches don't dismiss the popup; 0xb0000000 is a translucent black that dims the
        // screen behind it.
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void show(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Neither button dismisses the popup; the listener handles that.
        switch (view.getId()) {
            case R.id.btnBack:
                mDialogListener.onBack();
                break;
            case R.id.btnStart:
                mDialogListener.onStart();
                break;
            default:
                break;
        }
    }

    private void initCheckTextView() {
        // GDPR_tip_all must contain the GDPR_agreement and GDPR_policy texts exactly, or those
        // phrases stay unlinked.
        String htmlString = mContext.getString(R.string.GDPR_tip_all);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(htmlString);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mDialogListener.onSeeAgreement();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline from the link; the blue color comes from the separate
                // ForegroundColorSpan.
                ds.setUnderlineText(false);

            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mDialogListener.onSeePrivacy();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        String agreementString = mContext.getString(R.string.GDPR_agreement);
        String privacyString = mContext.getString(R.string.GDPR_policy);
        // Both phrases are searched in the same builder, so if one text contains the other, the
        // shared characters get both spans.
        setStringClickableContext(stringBuilder, agreementString, agreementSpan);
        setStringClickableContext(stringBuilder, privacyString, privacySpan);
        mTvAgreementAndPolicy.setText(stringBuilder);
        mTvAgreementAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());//不设置没有点击响应
        mTvAgreementAndPolicy.setHighlightColor(Color.TRANSPARENT);//避免点击后的背景颜色。
    }

    /**
     * valueString is matched as literal text, so regex characters in a translation match
     * themselves. No match leaves the text plain. Each occurrence gets a new color span, but the
     * same ClickableSpan object is reused, and setting it again moves it. Only the last occurrence
     * stays clickable.
     */
    private void setStringClickableContext(SpannableStringBuilder stringBuilder, String valueString, ClickableSpan clickableSpan) {
        Pattern pattern = Pattern.compile(Pattern.quote(valueString));
        Matcher matcher = pattern.matcher(stringBuilder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.most_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }
    }

}
