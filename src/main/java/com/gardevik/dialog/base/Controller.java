/*
 * Holds the settings that a Dialog reads when it builds its view, its window and its callbacks.
 * Its fields are private and are written only by Params.apply, so builders fill a Params and apply
 * it to the dialog's Controller. The defaults match those of Params, so a Controller that was
 * never filled behaves like one filled from a fresh Params: centered, dim 0.2, tag "Dialog",
 * cancelable outside, wrap-content size and the soft input mode left alone.
 */
package com.gardevik.dialog.base;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.dialog.listener.OnViewClickListener;

/**
 * What a Dialog is built from; the builders fill Params and apply it.
 */
public class Controller {

    /**
     * This is null in a Controller that was not filled by a builder. Dialog uses that to detect
     * recreation and to skip show.
     */
    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * This is read only when layoutRes is not positive; see getLayoutRes.
     */
    private int listLayoutRes;
    /**
     * The orientation defaults to vertical.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Sizes are in pixels. Dialog.onStart treats 0 or less as wrap content.
     */
    private int width;
    private int height;
    private float dimAmount = 0.2f;
    private int gravity = Gravity.CENTER;
    private String tag = "Dialog";
    /**
     * These ids get click listeners in Dialog.bindView; null means none do.
     */
    private int[] ids;
    private boolean isCancelableOutside = true;
    private int dialogAnimationRes;
    /**
     * -1 means no soft input mode is applied.
     */
    private int softInputMode = -1;
    private View dialogView;
    private OnViewClickListener onViewClickListener;
    private OnBindViewListener onBindViewListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private BaseAdapter adapter;
    private BaseAdapter.OnAdapterItemClickListener adapterItemClickListener;
    private BaseAdapter.OnAdapterItemChildClickListener adapterItemChildClickListener;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * The dialog's own layout, else the list layout.
     */
    public int getLayoutRes() {
        // For example, layoutRes 0 with listLayoutRes set gives the list layout. With both at 0
        // the result is 0, and Dialog inflates nothing unless a view was given.
        return layoutRes > 0 ? layoutRes : listLayoutRes;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    public String getTag() {
        return tag;
    }

    public int[] getIds() {
        return ids;
    }

    public boolean isCancelableOutside() {
        return isCancelableOutside;
    }

    public int getDialogAnimationRes() {
        return dialogAnimationRes;
    }

    public int getSoftInputMode() {
        return softInputMode;
    }

    public View getDialogView() {
        return dialogView;
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public OnBindViewListener getOnBindViewListener() {
        return onBindViewListener;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public BaseAdapter.OnAdapterItemClickListener getAdapterItemClickListener() {
        return adapterItemClickListener;
    }

    public BaseAdapter.OnAdapterItemChildClickListener getAdapterItemChildClickListener() {
        return adapterItemChildClickListener;
    }

    /**
     * Builders write these public fields. apply assigns them by reference, so the ids array, the
     * view and the listeners are shared with the Controller.
     */
    public static class Params {
        public FragmentManager mFragmentManager;
        public int mLayoutRes;
        public int listLayoutRes;
        public int orientation = LinearLayoutManager.VERTICAL;
        public int mWidth;
        public int mHeight;
        public float mDimAmount = 0.2f;
        public int mGravity = Gravity.CENTER;
        public String mTag = "Dialog";
        public int[] ids;
        public boolean mIsCancelableOutside = true;
        public int mDialogAnimationRes;
        public int mSoftInputMode = -1;
        public View mDialogView;
        /**
         * apply does not copy windowFlags; Dialog.Builder.apply sets it on the dialog itself.
         */
        public int windowFlags;
        public OnViewClickListener mOnViewClickListener;
        public OnBindViewListener bindViewListener;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public BaseAdapter adapter;
        public BaseAdapter.OnAdapterItemClickListener adapterItemClickListener;
        public BaseAdapter.OnAdapterItemChildClickListener adapterItemChildClickListener;

        public void apply(Controller controller) {
            controller.fragmentManager = mFragmentManager;
            controller.layoutRes = mLayoutRes;
            controller.listLayoutRes = listLayoutRes;
            controller.orientation = orientation;
            controller.width = mWidth;
            controller.height = mHeight;
            controller.dimAmount = mDimAmount;
            controller.gravity = mGravity;
            controller.tag = mTag;
            controller.ids = ids;
            controller.isCancelableOutside = mIsCancelableOutside;
            controller.dialogAnimationRes = mDialogAnimationRes;
            controller.softInputMode = mSoftInputMode;
            controller.dialogView = mDialogView;
            controller.onViewClickListener = mOnViewClickListener;
            controller.onBindViewListener = bindViewListener;
            controller.onCancelListener = mOnCancelListener;
            controller.onDismissListener = mOnDismissListener;
            controller.adapter = adapter;
            controller.adapterItemClickListener = adapterItemClickListener;
            controller.adapterItemChildClickListener = adapterItemChildClickListener;
        }
    }
}
