/*
 * Builds the privacy consent prompt and turns its two buttons into a one-shot RxJava stream.
 * showPrivacyDialog builds the dialog only when the returned Observable is subscribed. It fills
 * the body through checkAutoLink, emits true for confirm or false for cancel, then completes.
 * checkAutoLink replaces the company and app name placeholders in the text, then finds each
 * literal occurrence of the privacy-policy and user-agreement resource strings. It hands each
 * match to setClickableSpan, which colours and underlines that range and attaches a click that
 * opens the page through gotoUrl.
 */
package com.gardevik.dormelor.mvvm.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.constant.PackConstants;

import io.reactivex.Observable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CTPDialogUtils {
    /**
     * The builder chain runs inside Observable.create, so nothing is shown until subscription and
     * each subscriber gets its own dialog. setCancelableOutside(false) keeps taps outside the
     * dialog from dismissing it.
     */
    public static Observable<Boolean> showPrivacyDialog(FragmentActivity activity) {
        return Observable.create(emitter -> new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_common)
                .setScreenWidthAspect(0.80f)
                .setCancelableOutside(false)
                .setOnBindViewListener(viewHolder -> {
                    // Both buttons are registered so their clicks reach the OnViewClickListener
                    // below. The content gets LinkMovementMethod so that the ClickableSpans added
                    // by checkAutoLink respond to taps.
                    viewHolder.addOnClickListener(R.id.dialog_confirm)
                            .addOnClickListener(R.id.dialog_cancel)
                            .setText(R.id.dialog_title, AssetsUtil.getString(R.string.mf51ec469f77bd7ecb56f6292a91691aa))
                            .setText(R.id.dialog_content, checkAutoLink(activity,
                                    activity.getString(R.string.privacy_dialog_content)))
                            .setTextMovementMethod(R.id.dialog_content, LinkMovementMethod.getInstance())
                            .setText(R.id.dialog_confirm, AssetsUtil.getString(R.string.m54fa1cbde45e7ffba01e240a9604c819))
                            .setText(R.id.dialog_cancel, AssetsUtil.getString(R.string.m4780a8f479ebac3c4261a81382530063));
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        // The dialog is dismissed before the value is emitted. onComplete runs
                        // after the switch, so a subscriber sees one Boolean followed by
                        // completion.
                        switch (view.getId()) {
                            case R.id.dialog_confirm:
                                dialog.dismissAllowingStateLoss();
                                emitter.onNext(true);
                                break;
                            case R.id.dialog_cancel:
                                dialog.dismissAllowingStateLoss();
                                emitter.onNext(false);
                                break;
                        }
                        emitter.onComplete();
                    }
                })
                .create()
                .show()
                .setCancelable(false));

    }

    /**
     * Returns the SpannableStringBuilder itself, so the spans travel with the text into the
     * TextView. The name replacements run before any matching, so the match offsets are taken from
     * the final text, and no later step changes its length.
     */
    public static CharSequence checkAutoLink(Context context, String content) {
        content = PackConstants.replaceCompanyName(content);
        content = PackConstants.replaceAppName(content);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(content);
        // 正则 进行各种 url 的点击的正则表达式的匹配
        Matcher matcher = Pattern.compile(Pattern.quote(context.getString(R.string.privacy_policy2))).matcher(clickableHtmlBuilder);
        // The resource text is matched as literal text, and every occurrence becomes a link.
        while (matcher.find()) {
            // The link target depends on isProductFlavorGsite(): a remote page when it is true, a
            // bundled asset page otherwise.
            if (DormeLorConfig.isProductFlavorGsite()) {
                setClickableSpan(context, clickableHtmlBuilder, matcher, "https://accounts.example/newPrivacy");
            } else {
                setClickableSpan(context, clickableHtmlBuilder, matcher, "file:///android_asset/www/legal/privacy-policy.html");
            }

        }
        // A second matcher over the same builder; spans leave the characters untouched, so the
        // offsets stay valid. For the user-agreement text both targets are bundled asset pages,
        // chosen by the same flavor check.
        matcher = Pattern.compile(Pattern.quote(context.getString(R.string.user_agreement2))).matcher(clickableHtmlBuilder);
        while (matcher.find()) {
            if (DormeLorConfig.isProductFlavorGsite()) {
                setClickableSpan(context, clickableHtmlBuilder, matcher, "file:///android_asset/www/legal/agreement-en.html");
            } else {
                setClickableSpan(context, clickableHtmlBuilder, matcher, "file:///android_asset/www/legal/account-policy.html");
            }
        }
        return clickableHtmlBuilder;
    }

    /**
     * Reads the range from the matcher's current match, so it must be called right after a find()
     * that returned true.
     */
    private static void setClickableSpan(Context context, final SpannableStringBuilder clickableHtmlBuilder,
                                         final Matcher matcher, String url) {
        int start = matcher.start();
        int end = matcher.end();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                gotoUrl(context, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline is forced on. The link colour comes from the separate
                // ForegroundColorSpan, not from this draw state.
                ds.setUnderlineText(true);
            }
        };
        // The colour span is exclusive at both ends, while the clickable span is
        // exclusive-inclusive, so text inserted right after a match would join the link but not
        // its colour.
        clickableHtmlBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableHtmlBuilder.setSpan(clickableSpan,
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Each link click builds a new MiniAppConfig with only the URL set and starts it with the
     * given context.
     */
    private static void gotoUrl(Context context, String url) {
        new MiniAppConfig.Builder().setUrl(url).build().startApp(context);
    }
}
