/*
 * Builds and shows the app's dialogs: blocking loading spinners, two-button confirm dialogs and a
 * tenant picker, plus a helper that restyles a dialog window to sit at the bottom of the screen.
 * The confirm dialog and the tenant picker each come in two forms. One takes callbacks and returns
 * the dialog. The other wraps that call in a cold RxJava Observable that shows a fresh dialog on
 * the activity AppManager reports as current, and dismisses it when the subscription is disposed.
 * The showDefaultLoading and hideDefaultLoading pair keep one loading dialog per activity in a
 * weak map, so repeated calls reuse one instance, and they do their work in runnables posted to
 * that activity's UI thread.
 */
package com.gardevik.dormelor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gardevik.base.AppManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.CustomDialog;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.widget.SelectTenantView;
import com.gardevik.widget.DefaultLoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class DialogUtils {

    private static final String TAG = "DialogUtils";

    /**
     * Shows the dialog at once on the calling thread, so it belongs on the UI thread. The caller
     * keeps the returned dialog and is responsible for dismissing it, for example through
     * dismissDialog. Touches outside do not close it.
     */
    public static DefaultLoadingDialog showProgressDialog(Context context, String msg) {
        DefaultLoadingDialog dialog = new DefaultLoadingDialog(context, msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * On the main thread the dialog is dismissed synchronously. From any other thread the
     * dismissal is posted to the activity's UI thread, so this call returns before the dialog is
     * actually gone.
     */
    public static void dismissDialog(final Activity context, final Dialog dialog) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dialog.dismiss();
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });

    }

    /**
     * The OK and cancel captions come from two fixed string resources, read through the
     * application context rather than the passed context.
     */
    public static BaseDialog showConfirmDialog(Context context, String title,
                                               String message, DialogInterface.OnClickListener okListener,
                                               DialogInterface.OnClickListener cancelListener) {
        return showDialog(context, title, message,
                DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742), DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), okListener,
                cancelListener);
    }

    /**
     * Back presses and outside touches are both disabled, so only the two buttons can close the
     * dialog. getDialog wires the positive button, and setButton2 adds the negative one.
     */
    public static BaseDialog showDialog(Context context, String title,
                                        String message,
                                        String okBtnTitle,
                                        String cancelBtnTitle,
                                        DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener) {
        BaseDialog dialog = BaseDialog.getDialog(context, title, message,
                okBtnTitle, okListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton2(cancelBtnTitle, cancelListener);
        dialog.show();

        return dialog;
    }

    /**
     * Each subscription shows a new dialog. It emits true for the OK button and false for the
     * cancel button or a cancel event, and it never completes, so a subscriber normally takes the
     * first item or disposes. Both button handlers dismiss the dialog before emitting.
     */
    public static Observable<Boolean> showConfirmDialog(final String title, final String message) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                final BaseDialog dialog = showConfirmDialog(AppManager.getAppManager().currentActivity(), title, message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                emitter.onNext(true);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                emitter.onNext(false);
                            }
                        });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        emitter.onNext(false);
                    }
                });
                // Runs on disposal, so a subscriber that unsubscribes early also closes a dialog
                // that is still on screen.
                emitter.setCancellable(() -> {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Contract for items that can be listed for selection. filterList matches items by getName
     * only.
     */
    public static abstract class SelectEntity {
        public abstract String getId();

        public abstract String getName();

        public abstract boolean disabled();

        public abstract boolean canSelect();
    }

    /**
     * @param cancelable 是否可交互，如果为true，则代表用户不选择直接点取消退出时，表示选择了下一步操作
     */
    public static CustomDialog showSelectTenantParticipant(Context context, String title, String subTitle,
                                                           List<CloudTenantList.CloudTenantData> list, final OnSelectTenantParticipant onSelectListener, boolean cancelable) {
        // The negative button always notifies the listener, but it closes the dialog only when
        // cancelable is true. The positive button closes the dialog only after a selection has
        // been delivered through onSelect.
        final SelectTenantView selectTenantView = new SelectTenantView(context, list);
        // A one-element array lets the anonymous listeners reach a dialog that is assigned only
        // after the builder's create() returns.
        final CustomDialog[] customDialogs = new CustomDialog[1];
        customDialogs[0] = new CustomDialog.Builder(context)
                .setTitle(title)
                .setSubTitle(subTitle)
                .setContentView(selectTenantView)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSelectListener != null) {
                            onSelectListener.cancel();
                        }

                        // When cancelable is false, the negative button reports cancel but leaves
                        // the dialog open, so the user must pick an item.
                        if (cancelable) {
                            customDialogs[0].dismiss();
                        }
                    }
                })
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener, the positive button does nothing and the dialog
                        // stays open. With no item selected, needSelect is called and the dialog
                        // also stays open.
                        if (onSelectListener != null) {
                            SelectTenantView.SelectItem selectTenantParticipant = selectTenantView.getSelectTenantParticipant();
                            if (selectTenantParticipant != null) {
                                onSelectListener.onSelect(selectTenantParticipant);
                                customDialogs[0].dismiss();
                            } else {
                                onSelectListener.needSelect();
                            }
                        }
                    }
                }).create();

        customDialogs[0].show();

        // Applied after show. It also decides whether the back key can close the dialog.
        customDialogs[0].setCancelable(cancelable);

        return customDialogs[0];
    }

    /**
     * Returns a new list of the entities whose name contains the keyword, matched
     * case-sensitively, and leaves the input list unchanged. For example, with the names "Alpha"
     * and "beta", the keyword "A" keeps only "Alpha". An empty keyword keeps every entity, because
     * contains("") is true.
     */
    private static <T extends SelectEntity> List<T> filterList(List<T> list, String keyword) {
        List<T> filterList = new ArrayList<>();
        for (T entity : list) {
            if (entity.getName().contains(keyword)) {
                filterList.add(entity);
            }
        }
        return filterList;
    }

    /**
     * Emits the item the user confirms. On the negative button it emits the passed entity when
     * cancelable is true, and otherwise shows tip as a toast, which is also shown when the user
     * confirms without selecting anything. The Observable never completes, and disposing it closes
     * a dialog that is still showing.
     */
    public static Observable<SelectTenantView.SelectItem> showSelectTenantDialog(final String title, final String subTitle,
                                                                final String tip, final List<CloudTenantList.CloudTenantData> list,
                                                                final boolean cancelable, final SelectTenantView.SelectItem entity) {
        return Observable.create(new ObservableOnSubscribe<SelectTenantView.SelectItem>() {
            @Override
            public void subscribe(final ObservableEmitter<SelectTenantView.SelectItem> emitter) throws Exception {
                final CustomDialog dialog = showSelectTenantParticipant(AppManager.getAppManager().currentActivity(), title,
                        subTitle,
                        list, new OnSelectTenantParticipant() {
                            @Override
                            public void onSelect(SelectTenantView.SelectItem tenant) {
                                emitter.onNext(tenant);
                            }

                            @Override
                            public void needSelect() {
                                ToastUtils.showShort(AppManager.getAppManager().currentActivity(), tip);
                            }

                            @Override
                            public void cancel() {
                                if (cancelable) {
                                    emitter.onNext(entity);
                                } else
                                    ToastUtils.showShort(AppManager.getAppManager().currentActivity(), tip);
                            }
                        }, cancelable);

                emitter.setCancellable(() -> {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * onSelect fires when the user confirms with a selection, needSelect when the user confirms
     * with none, and cancel when the negative button is pressed.
     */
    public interface OnSelectTenantParticipant {
        void onSelect(SelectTenantView.SelectItem selectItem);

        void needSelect();

        /**
         * 取消选择
         */
        void cancel();
    }

    /**
     * The generic counterpart of OnSelectTenantParticipant, keyed to a SelectEntity subtype.
     */
    public interface OnSelectListener<T extends SelectEntity> {
        void selected(T selectEntity);

        void needSelect();

        void cancel();
    }


    /**
     * The activity keys are held weakly, so finished activities can be collected. The dialog
     * values are weak references too, so a cached dialog may vanish, in which case the next show
     * creates a new one. The map is read and written only inside runnables posted to the UI
     * thread.
     */
    private static WeakHashMap<Activity, WeakReference<DefaultLoadingDialog>> sDefaultDialogMap = new WeakHashMap<>();

    /**
     * Targets whatever activity AppManager reports as current at the time of the call.
     */
    public static void showDefaultLoading(String message) {
        showDefaultLoading(AppManager.getAppManager().currentActivity(), message);
    }

    public static void showDefaultLoading(final Activity activity, final String message) {
        // Checked before posting and checked again inside the runnable, because the activity can
        // start finishing in between.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }

                DefaultLoadingDialog dialog = null;
                WeakReference<DefaultLoadingDialog> tenantWeakRef =
                        sDefaultDialogMap.get(activity);
                if (tenantWeakRef != null)
                    dialog = tenantWeakRef.get();

                // Creates and caches a dialog when none is cached yet or the cached one has been
                // collected.
                if (dialog == null) {
                    dialog = new DefaultLoadingDialog(activity);
                    sDefaultDialogMap.put(activity, new WeakReference<>(dialog));
                }
                dialog.setMessage(message);
                // Unlike showProgressDialog, this dialog can be closed by touching outside it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    public static void hideDefaultLoading() {
        hideDefaultLoading(AppManager.getAppManager().currentActivity());
    }

    /**
     * Does nothing if no dialog is cached for the activity. The entry stays in the map, so a later
     * show reuses the same dialog.
     */
    public static void hideDefaultLoading(final Activity activity) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DefaultLoadingDialog dialog = null;
                WeakReference<DefaultLoadingDialog> tenantWeakRef = sDefaultDialogMap.get(activity);
                if (tenantWeakRef != null)
                    dialog = tenantWeakRef.get();

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Reads the dialog's window, which may be null before the dialog is created. The method
     * anchors the window to the bottom edge at full width, with a transparent background and the
     * dialogWindowAnim animation, and the final setLayout call sets both width and height to
     * MATCH_PARENT.
     */
    public static void setBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, window.getDecorView().getBottom()); //消除边距
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM; //底部
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;    //宽度占满父布局
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度包裹内容
        layoutParams.horizontalMargin = 0; //左右边距为0
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setNavigationBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21. The
        // translucent flags are cleared so the bar colour set here is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //底部导航栏
            window.setNavigationBarColor(Color.WHITE);
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //设置宽高充满屏幕

    }
}
