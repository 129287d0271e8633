/*
 * Progress dialog whose cancel ties into an RxJava subscription: rxShow shows it and records the
 * disposable once the returned Observable is subscribed. Cancel, dismiss, destroy and the cancel
 * button all go through dispose, which calls the optional cancel listener and disposes that
 * subscription. setProgress may be called off the UI thread and posts its view updates to it.
 */
package com.gardevik.lib_camera.widget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.gardevik.dialog.Dialog;
import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.databinding.CameraDialogLoadingProgressCancelBinding;
import com.gardevik.utils.AssetsUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 可以取消的进度条框
 */
public class CancelableProgressDialog<T> extends Dialog {
    CameraDialogLoadingProgressCancelBinding mBinding;
    private int mProgress = 0;

    // 最好使用 CompositeDisposable
    private Disposable mDisposable;
    private DialogInterface.OnCancelListener mOnCancelListener;

    // 内部可以使用的cancel事件
    public static interface CancelListener {
        public void onCancel();
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);

        mBinding = ((CameraDialogLoadingProgressCancelBinding) DataBindingUtil.bind(v));

        if (mBinding != null) {
            // progress text
            mBinding.pbProgress.setProgress(mProgress);
            mBinding.tvProgress.setText(AssetsUtil.getString(R.string.camera_text_loading_progress, mProgress));

            mBinding.tvCancel.setOnClickListener(v1 -> {
                // dismiss leads to onDismiss, which calls dispose again; that second call finds no
                // disposable but runs the cancel listener once more.
                this.dispose();
                dismiss();
            });
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..100; e.g. 130 becomes 100 and -5 becomes 0. The value is kept with no
        // activity attached and bindView shows it later.
        mProgress = Math.min(100, progress);
        mProgress = Math.max(0, mProgress);

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(() -> {
            mBinding.pbProgress.setProgress(mProgress);
            mBinding.tvProgress.setText(AssetsUtil.getString(R.string.camera_text_loading_progress,
                                                             mProgress));
        });
    }

    public Observable<T> rxShow(Observable<T> observable) {
        show();
        // The disposable is captured only when the caller subscribes to the returned Observable.
        return observable.doOnSubscribe(disposable -> mDisposable = disposable);
    }

    public CancelableProgressDialog<T> doOnCancel(DialogInterface.OnCancelListener cancelListener) {
        mOnCancelListener = cancelListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dispose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }

    private void dispose() {
        // 回调cancel
        if (mOnCancelListener != null) {
            // Runs on every dispose, plain dismissal included, and receives a null dialog.
            mOnCancelListener.onCancel(null);
        }

        // 拥有时方便外部本地cancel
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
    }

    public static class Builder<T> extends Dialog.Builder {
        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            // 80% of screen width, centred, and not closed by touching outside.
            setLayoutRes(R.layout.camera_dialog_loading_progress_cancel)
                    .setScreenWidthAspect(0.8f)
                    .setCancelableOutside(false)
                    .setGravity(Gravity.CENTER);
        }

        @Override
        public CancelableProgressDialog<T> create() {
            return apply(new CancelableProgressDialog<T>());
        }
    }
}
