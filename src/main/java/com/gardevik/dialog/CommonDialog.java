/*
 * Builds two-button confirm dialogs and a bottom list picker on top of the Dialog and ListDialog
 * builders. Most overloads fill in default button labels from string resources and default cancel
 * flags, then pass everything to the overload that takes an explicit activity. That overload
 * returns null when the activity is missing or finishing. showConfirmDialog wraps that path in an
 * RxJava Observable: it emits true for confirm, and false for cancel, the back key or a dialog
 * that could not be shown. Disposing the subscription dismisses the dialog. The list picker shows
 * on the current activity, highlights the entry equal to the selected string, and dismisses itself
 * after reporting the tapped entry.
 */
package com.gardevik.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevik.base.AppManager;
import com.gardevik.base.R;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.utils.AssetsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * Description 通用弹窗
 */
public class CommonDialog {
    private static final String TAG = "CommonDialog";

    /**
     * Passes null button texts, so the four-argument version falls back to the resource labels for
     * both buttons.
     */
    public static Observable<Boolean> showConfirmDialog(String title, CharSequence content) {
        return showConfirmDialog(title, content, null, null);
    }

    /**
     * 确认框，返回true为确认
     *
     * @param title      标题
     * @param content    内容
     * @param confirmStr 确认按钮文字
     * @param cancelStr  取消按钮对文字
     * @return true为确认，false为取消
     */
    public static Observable<Boolean> showConfirmDialog(String title, CharSequence content, String confirmStr, String cancelStr) {
        // A null or empty confirm text is replaced by the commit label, and the next line does the
        // same for cancel. Both are resolved once, outside subscribe, so every subscription shows
        // the same labels.
        String finalConfirmText = TextUtils.isEmpty(confirmStr) ? AssetsUtil.getString(R.string.base_label_commit) : confirmStr;
        String finalCancelText = TextUtils.isEmpty(cancelStr) ? AssetsUtil.getString(R.string.base_label_cancel) : cancelStr;
        // The dialog is only shown when something subscribes, and each new subscription shows its
        // own dialog.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Touches outside the dialog do not close it (false), but the back key does
                // (true), and the back key reaches the onCancel path below.
                Dialog dialog = showCommonDialog(new CommonDialogListener() {
                    @Override
                    public void confirmClick(Dialog dialog) {
                        // The dialog is dismissed before emitting, so it is already closing when
                        // downstream code reacts to the answer.
                        dialog.dismiss();
                        emitter.onNext(true);
                    }

                    @Override
                    public void cancelClick(Dialog dialog) {
                        dialog.dismiss();
                        emitter.onNext(false);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reached when the dialog is cancelled, for example by the back key. The
                        // dialog is already closing, so only false is emitted.
                        emitter.onNext(false);
                    }
                }, title, content, finalConfirmText, finalCancelText, false, true);

                // A null dialog means no usable activity was found. Emitting false right away
                // still gives the subscriber an answer.
                if (dialog == null) {
                    emitter.onNext(false);
                }
                // When the subscription is disposed, any dialog still on screen is dismissed with
                // it.
                emitter.setCancellable(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Defaults to closing on an outside touch.
     */
    public static Dialog showCommonDialog(CommonDialogListener commonDialogListener, String title, String content) {
        return showCommonDialog(commonDialogListener, true, title, content);
    }

    /**
     * 显示通用对话框，该对话框要求有一个标题、一个下划线、两个按钮：确定和取消
     *
     * @param activity             宿主Activity
     * @param commonDialogListener 共同的回调监听
     * @param title                标题文字
     * @param content              内容文字
     */
    public static Dialog showCommonDialog(FragmentActivity activity,
                                          CommonDialogListener commonDialogListener,
                                          String title,
                                          String content
    ) {
        // Uses the given activity with the default commit and cancel labels, and makes the dialog
        // closable both by an outside touch and by the back key.
        return showCommonDialog(activity, commonDialogListener, title, content, AssetsUtil.getString(R.string.base_label_commit), AssetsUtil.getString(R.string.base_label_cancel), true, true);
    }


    /**
     * 显示通用对话框，该对话框要求有一个标题、一个下划线、两个按钮：确定和取消
     *
     * @param commonDialogListener     共同的回调监听
     * @param isCanceledOnTouchOutside 点击外边距是否关闭
     * @param title                    标题文字
     * @param content                  内容文字
     */
    public static Dialog showCommonDialog(CommonDialogListener commonDialogListener,
                                          boolean isCanceledOnTouchOutside,
                                          String title,
                                          String content
    ) {
        // Adds the default labels and keeps back-key closing enabled.
        return showCommonDialog(commonDialogListener, title, content, AssetsUtil.getString(R.string.base_label_commit), AssetsUtil.getString(R.string.base_label_cancel),
                isCanceledOnTouchOutside, true);
    }

    /**
     * 显示通用对话框，该对话框要求有一个标题、一个下划线、一个按钮
     *
     * @param confirmBtnText 确定按钮文字
     */
    public static Dialog showCommonDialog(CommonDialogListener commonDialogListener,
                                          String title,
                                          String content,
                                          String confirmBtnText) {
        // A null cancel text hides the cancel button and its divider. With both flags false, the
        // single confirm button is the only way to close this dialog.
        return showCommonDialog(commonDialogListener, title, content, confirmBtnText, null, false, false);
    }

    /**
     * 显示通用对话框，该对话框要求有一个标题、一个下划线、两个按钮
     *
     * @param commonDialogListener 共同的回调监听
     * @param title                标题文字
     * @param content              内容文字
     * @param confirmBtnText       确定按钮文字
     * @param cancelBtnText        取消按钮文字
     */
    public static Dialog showCommonDialog(CommonDialogListener commonDialogListener,
                                          String title,
                                          String content,
                                          String confirmBtnText,
                                          String cancelBtnText
    ) {
        // Both outside touches and the back key close this dialog.
        return showCommonDialog(commonDialogListener, title, content, confirmBtnText, cancelBtnText, true, true);
    }

    /**
     * 显示通用对话框，取消按钮文字为空时只显示确定按钮
     *
     * @param commonDialogListener     共同的回调监听
     * @param title                    标题文字
     * @param content                  内容文字
     * @param confirmBtnText           确定按钮文字
     * @param cancelBtnText            取消按钮文字
     * @param canceledOnTouchOutside   点击外边距是否关闭
     * @param cancelable               是否可以返回键关闭
     */
    public static Dialog showCommonDialog(CommonDialogListener commonDialogListener,
                                          String title,
                                          CharSequence content,
                                          String confirmBtnText,
                                          String cancelBtnText,
                                          boolean canceledOnTouchOutside,
                                          boolean cancelable
    ) {
        // The current activity must be a FragmentActivity, otherwise the cast throws
        // ClassCastException. A null activity passes through the cast, and the next overload then
        // returns null.
        return showCommonDialog((FragmentActivity) AppManager.getAppManager().currentActivity(), commonDialogListener, title, content,
                confirmBtnText, cancelBtnText, canceledOnTouchOutside, cancelable);
    }

    public static Dialog showCommonDialog(FragmentActivity activity,
                                          CommonDialogListener commonDialogListener,
                                          String title,
                                          CharSequence content,
                                          String confirmBtnText,
                                          String cancelBtnText,
                                          boolean canceledOnTouchOutside,
                                          boolean cancelable
    ) {
        // Callers of every overload must handle a null result, because no dialog is created here.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The width is requested as 0.8 of the screen width.
        Dialog dialog = new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_common)
                .setScreenWidthAspect(0.8f)
                .setCancelableOutside(canceledOnTouchOutside)
                .setOnBindViewListener((BindViewHolder viewHolder) -> {
                    // An empty cancel text gives a single-button layout by removing both the
                    // divider and the cancel button.
                    if (TextUtils.isEmpty(cancelBtnText)) {
                        viewHolder.setVisibility(R.id.v_divider, View.GONE)
                                .setVisibility(R.id.dialog_cancel, View.GONE);
                    }
                    // INVISIBLE keeps the title's space in the layout, and the bottom margin is
                    // set to zero so the empty title adds less height. The cast assumes the title
                    // sits in a LinearLayout.
                    if (TextUtils.isEmpty(title)) {
                        viewHolder.setVisibility(R.id.dialog_title, View.INVISIBLE);
                        TextView titleTv = viewHolder.getView(R.id.dialog_title);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
                        titleTv.setLayoutParams(layoutParams);
                    }

                    // Both buttons must be registered here; otherwise their clicks never reach
                    // onViewClick below.
                    viewHolder.addOnClickListener(R.id.dialog_confirm)
                            .addOnClickListener(R.id.dialog_cancel)
                            .setText(R.id.dialog_title, title)
                            .setText(R.id.dialog_content, content)
                            .setText(R.id.dialog_confirm, confirmBtnText)
                            .setText(R.id.dialog_cancel, cancelBtnText);
                })
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        // Clicks are routed by view id, and other ids are ignored. The dialog is
                        // not dismissed here, so each listener decides whether to dismiss it, as
                        // the confirm path above does.
                        int id = view.getId();
                        if (id == R.id.dialog_confirm) {
                            //点击确定文字
                            commonDialogListener.confirmClick(dialog);
                        } else if (id == R.id.dialog_cancel) {
                            //点击取消文字
                            commonDialogListener.cancelClick(dialog);
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Forwarded to the listener, whose default onCancel does nothing.
                        commonDialogListener.onCancel(dialog);
                    }
                })
                .create();
        // cancelable is applied to the dialog after show rather than through the builder.
        dialog.show();
        dialog.setCancelable(cancelable);
        return dialog;

    }

    /**
     * 展示list选项对话框
     */
    public static void showCommonListDialog(List<String> data, String selectStr, CommonListDialogListener commonListDialogListener) {
        // An empty or null list, or a missing or finishing activity, returns quietly, and the
        // listener is never called.
        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        if (data == null || data.size() == 0 || activity == null || activity.isFinishing()) {
            return;
        }

        // The list is laid out vertically, spans the full screen width, sits at the bottom of the
        // screen, and uses the animation style.
        new ListDialog.Builder(activity.getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_list_common, LinearLayoutManager.VERTICAL)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setScreenWidthAspect(1.0f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new BaseAdapter<String>(R.layout.dialog_list_common_item, data) {
                    @Override
                    protected void onBind(BindViewHolder holder, int pos, String item) {
                        holder.setText(R.id.tv_content, item);
                        // Every row sets both its text color and its background in each branch, so
                        // a recycled row never keeps an old highlight. Row 0 gets the top-rounded
                        // drawable. For example, with data ["A","B"] and selectStr "B", row 0 is
                        // plain with rounded top corners and row 1 is highlighted with a rectangle
                        // background.
                        if (!TextUtils.isEmpty(selectStr) && selectStr.equals(item)) {
                            holder.setTextColor(R.id.tv_content, Color.parseColor("#268DFF"));
                            if (pos == 0) {
                                holder.setBackgroundRes(R.id.tv_content, R.drawable.top_round_corner_blue);
                            } else {
                                holder.setBackgroundRes(R.id.tv_content, R.drawable.shape_rec_light_blue);
                            }
                        } else {
                            holder.setTextColor(R.id.tv_content, Color.parseColor("#262626"));
                            if (pos == 0) {
                                holder.setBackgroundRes(R.id.tv_content, R.drawable.top_round_corner_white);
                            } else {
                                holder.setBackgroundRes(R.id.tv_content, R.drawable.shape_rec_white);
                            }
                        }
                    }
                })
                .setOnAdapterItemClickListener(new BaseAdapter.OnAdapterItemClickListener<String>() {
                    @Override
                    public void onItemClick(BindViewHolder holder, int position, String item, ListDialog dialog) {
                        // The choice is reported before the dialog closes, and the dialog is
                        // dismissed even if the state has already been saved.
                        commonListDialogListener.onItemClick(position, item);
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .create().show();
    }

    /**
     * Confirm and cancel must be implemented, while onCancel is optional.
     */
    public interface CommonDialogListener {
        /**
         * 点击确认回调
         */
        void confirmClick(Dialog dialog);

        /**
         * 点击取消回调
         */
        void cancelClick(Dialog dialog);

        /**
         * 弹窗被取消时回调
         */
        default void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * pos is the index of the tapped entry in the list passed to showCommonListDialog.
     */
    public interface CommonListDialogListener {
        /**
         * 点击选项回调
         */
        void onItemClick(int pos, String item);
    }
}
