/*
 * Shows a list dialog whose settings are collected by a Builder into Controller.Params. create()
 * applies those settings to the new dialog's controller and copies the window flags. When the view
 * is bound, bindView registers the click ids, then attaches the adapter to the RecyclerView with
 * the id dialog_recycler_view, using a LinearLayoutManager in the configured orientation. It then
 * forwards the item and child click listeners, and runs the bind-view listener last.
 */
package com.gardevik.dialog;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.base.R;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.base.Controller;
import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.utils.ScreenUtils;

public class ListDialog extends Dialog {
    @Override
    protected void bindView(View view) {
        // A null view skips all binding, including the bind-view listener.
        if (view == null) {
            return;
        }
        // The ids passed to setOnClickListener are registered on this holder.
        BindViewHolder viewHolder = new BindViewHolder(view, this);

        //1.设置点击事件
        if (controller.getIds() != null && controller.getIds().length > 0) {
            for (int id : controller.getIds()) {
                viewHolder.addOnClickListener(id);
            }
        }
        //2.设置adapter
        if (controller.getAdapter() != null) {
            // The layout must contain this id, otherwise an IllegalArgumentException is thrown.
            // The check only happens when an adapter was set.
            RecyclerView rv = view.findViewById(R.id.dialog_recycler_view);
            if (rv == null) {
                throw new IllegalArgumentException("recyclerView's id must be 'dialog_recycler_view' ");
            }
            // The adapter gets this dialog and the RecyclerView, with its layout manager already
            // in place, before notifyDataSetChanged redraws the rows.
            controller.getAdapter().setDialog(this);
            // false keeps the normal item order, with no reverse layout.
            rv.setLayoutManager(new LinearLayoutManager(view.getContext(), controller.getOrientation(), false));
            controller.getAdapter().setRecyclerView(rv);
            controller.getAdapter().notifyDataSetChanged();

            //设置item的点击监听
            if (controller.getAdapterItemClickListener() != null) {
                // Each click listener is only attached when one was given to the builder.
                controller.getAdapter().setOnAdapterItemClickListener(controller.getAdapterItemClickListener());
            }
            //设置item子view的点击监听
            if (controller.getAdapterItemChildClickListener() != null) {
                controller.getAdapter().setOnAdapterItemChildClickListener(controller.getAdapterItemChildClickListener());
            }

        } else {
            // Without an adapter, only a debug message is logged; the bind-view listener below
            // still runs.
            Log.d("Dialog", "列表弹窗需要先调用 setAdapter() 方法!");
        }

        //3.设置其他ui的更新
        if (controller.getOnBindViewListener() != null) {
            // Runs after the list is set up, so it can change any view, including the list.
            controller.getOnBindViewListener().bindView(viewHolder);
        }
    }

    /**
     * Returns null when no adapter was set.
     */
    public BaseAdapter getAdapter() {
        return controller.getAdapter();
    }

    public static class Builder {
        /**
         * Every setter writes into this one params object, and create() reads it.
         */
        Controller.Params params;

        public Builder(FragmentManager fragmentManager) {
            params = new Controller.Params();
            params.mFragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            params.mLayoutRes = layoutRes;
            return this;
        }

        /**
         * @param listLayoutRes 列表布局，需包含id为dialog_recycler_view的RecyclerView
         * @param orientation   列表方向，如LinearLayoutManager.VERTICAL
         */
        public Builder setListLayoutRes(@LayoutRes int listLayoutRes, int orientation) {
            params.listLayoutRes = listLayoutRes;
            params.orientation = orientation;
            return this;
        }

        public Builder setDialogAnimationRes(@StyleRes int dialogAnimationRes) {
            params.mDialogAnimationRes = dialogAnimationRes;
            return this;
        }

        public Builder setScreenWidthAspect(float screenWidthAspect) {
            // The result is truncated to an int, e.g. 0.8 on a 1080 px wide screen gives 864. This
            // method and setWidth write the same field, so whichever is called last wins.
            params.mWidth = (int) (screenWidthAspect * ScreenUtils.getScreenWidth());
            return this;
        }

        public Builder setWidth(int width) {
            params.mWidth = width;
            return this;
        }

        public Builder setScreenHeightAspect(float screenHeightAspect) {
            // Same as the width: 0.5 on a 1920 px tall screen gives 960, and setHeight overwrites
            // it.
            params.mHeight = (int) (screenHeightAspect * ScreenUtils.getScreenHeight());
            return this;
        }

        public Builder setHeight(int height) {
            params.mHeight = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.mGravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            params.mIsCancelableOutside = cancelable;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            params.mDimAmount = dimAmount;
            return this;
        }

        public Builder setTag(String tag) {
            params.mTag = tag;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener bindViewListener) {
            params.bindViewListener = bindViewListener;
            return this;
        }

        /**
         * Clicks on these ids reach the OnViewClickListener once bindView registers them.
         */
        public Builder setOnClickListener(int... ids) {
            params.ids = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener onViewClickListener) {
            params.mOnViewClickListener = onViewClickListener;
            return this;
        }

        /** 设置Adapter */
        public <A extends BaseAdapter> Builder setAdapter(A adapter) {
            params.adapter = adapter;
            return this;
        }

        /** adapter的Item点击 */
        public Builder setOnAdapterItemClickListener(BaseAdapter.OnAdapterItemClickListener listener) {
            params.adapterItemClickListener = listener;
            return this;
        }

        /** adapter的Item的子view点击 */
        public Builder setOnAdapterItemChildClickListener(BaseAdapter.OnAdapterItemChildClickListener listener) {
            params.adapterItemChildClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.mOnDismissListener = onDismissListener;
            return this;
        }

        public ListDialog create() {
            ListDialog dialog = new ListDialog();
            // Window flags are copied to the dialog separately, so setWindowFlags only takes
            // effect if it is called before create().
            params.apply(dialog.controller);
            dialog.windowFlags = params.windowFlags;
            return dialog;
        }
        /**
         * 设置flags
         */
        public Builder setWindowFlags(int windowFlags) {
            this.params.windowFlags = windowFlags;
            return this;
        }
    }
}
