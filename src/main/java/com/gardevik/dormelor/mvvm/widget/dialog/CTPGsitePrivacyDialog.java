/*
 * A consent dialog on top of the shared Dialog class, with a checkbox, a start button, a back
 * button and a paragraph whose agreement and policy phrases are tappable links. Callers create it
 * through the nested Builder, which fixes the layout and width, then call rxShow, which shows the
 * dialog and returns an Observable of ActionResult codes. The emitter captured on subscription is
 * the only channel for results. The two buttons and onCancel push CONFIRM or CANCEL into it, and
 * onDestroy clears it so that later callbacks emit nothing. Checking the box enables the start
 * button and unchecking it disables it.
 */
package com.gardevik.dormelor.mvvm.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.constant.PackConstants;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CTPGsitePrivacyDialog extends Dialog {

    private CheckBox mCbPrivacy;
    private TextView mTvAgreementAndPolicy;
    private Button mBtnStart;
    private Button mBtnCancel;

    /**
     * show() runs at once, but the emitter is stored only when someone subscribes, so a button tap
     * before that dismisses the dialog without emitting. Disposing the subscription dismisses the
     * dialog if it is still visible.
     */
    public Observable<Integer> rxShow() {
        show();
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
                initListeners();
                emitter.setCancellable(() -> {
                    if (isVisible()) {
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Read at the moment each result fires rather than captured by the listeners. While it is
     * null, results are dropped.
     */
    private ObservableEmitter<Integer> mEmitter;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel reported through onCancel maps to the same CANCEL code as the back button.
        if (mEmitter != null) {
            mEmitter.onNext(ActionResult.CANCEL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEmitter = null;
    }

    /**
     * The codes are plain ints. The annotation is kept only in source, so it carries nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionResult {

        int CONFIRM = 0;
        int CANCEL = 1;
    }

    public CTPGsitePrivacyDialog() {
        super();
    }

    /**
     * Looks the views up in the inflated layout; the back button comes from R.id.btnBack.
     * initCheckTextView uses mTvAgreementAndPolicy without a null check, so the layout must
     * contain that view.
     */
    @Override
    protected void bindView(View view) {
        super.bindView(view);
        mCbPrivacy = view.findViewById(R.id.cbPrivacy);
        mTvAgreementAndPolicy = view.findViewById(R.id.tvAgreementAndPolicy);
        mBtnStart = view.findViewById(R.id.btnStart);
        mBtnCancel = view.findViewById(R.id.btnBack);
        initListeners();
        initCheckTextView();
    }

    /**
     * Each view is null-checked, so a call made before bindView only skips the views not yet
     * found.
     */
    private void initListeners() {
        if (mBtnStart != null) {
            mBtnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before onNext, so the dialog is already closing when the
                    // subscriber receives CONFIRM.
                    dismiss();
                    if (mEmitter != null) {
                        mEmitter.onNext(ActionResult.CONFIRM);
                    }
                }
            });
        }

        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mEmitter != null) {
                        mEmitter.onNext(ActionResult.CANCEL);
                    }
                }
            });
        }

        if (mCbPrivacy != null) {
            // The start button's enabled state follows the checkbox. Before the first change it
            // keeps whatever state the layout gives it.
            mCbPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    mBtnStart.setEnabled(true);
                } else {
                    mBtnStart.setEnabled(false);
                }
            });

        }
    }

    /**
     * Both phrases are searched for inside the full tip text, and a phrase that does not appear
     * there gets no link.
     */
    private void initCheckTextView() {
        String agreementAndPolicyStr = AssetsUtil.getString(R.string.GDPR_tip_all);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementAndPolicyStr);
        ClickableSpan cs;

        String agreement = AssetsUtil.getString(R.string.GDPR_agreement);

        cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The agreement link passes a title built from the privacy-policy string after
                // app-name replacement, while the policy link below passes a null title.
                new MiniAppConfig.Builder().setUrl(CloudTAddress.getGsiteGardevikAccountAgreement()).setTitle(
                        PackConstants.replaceAppName(AssetsUtil.getString(R.string.app_privacy_policy))).build().startApp(widget.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline is switched off. With the transparent highlight set at the end of this
                // method, each link shows only its colour, even while pressed.
                ds.setUnderlineText(false);
            }
        };
        setStringClickableContext(spannableStringBuilder, agreement, cs);


        String policy = AssetsUtil.getString(R.string.GDPR_policy);
        cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new MiniAppConfig.Builder().setUrl(CloudTAddress.getGsitePrivacyPolicy()).setTitle(null).build().startApp(widget.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        setStringClickableContext(spannableStringBuilder, policy, cs);

        mTvAgreementAndPolicy.setText(spannableStringBuilder);
        mTvAgreementAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreementAndPolicy.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Compiles key as a pattern. Every match gets a new colour span and the same ClickableSpan
     * instance, with the same end-inclusion rules as the privacy dialog helper.
     */
    private void setStringClickableContext(SpannableStringBuilder spannableStringBuilder, String key,
                                           ClickableSpan clickableSpan) {
        Pattern pattern = Pattern.compile(key);
        Matcher matcher = pattern.matcher(spannableStringBuilder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(AssetsUtil.getColor(R.color.most_blue)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan,
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Sets the layout and a 0.98 screen-width ratio in the constructor. create() returns the
     * concrete type, so callers can reach rxShow without a cast.
     */
    public static class Builder extends Dialog.Builder {

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            setLayoutRes(R.layout.app_dialog_privacy_policy_gsite)
                    .setScreenWidthAspect(0.98f);
        }

        @Override
        public CTPGsitePrivacyDialog create() {
            return apply(new CTPGsitePrivacyDialog());
        }
    }
}
