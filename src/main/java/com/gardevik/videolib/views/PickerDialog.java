/*
 * Shows a list of strings as a dialog pinned to the bottom of the screen. Tapping a row reports
 * its position and string to the optional OnPickChildListener, then dismisses the dialog. The
 * constructor inflates the layout and wires a RecyclerView with a divider and a BaseQuickAdapter.
 * show() then reconfigures the window to full width, content height, bottom gravity and a custom
 * animation.
 */
package com.gardevik.videolib.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.playlib.R;

import java.util.List;

public class PickerDialog extends AppCompatDialog {
    RecyclerView mRecyclerView;
    PickerAdapter mAdapter;
    /**
     * Looked up by adapter position on click, so it must be the same list the adapter displays.
     */
    private List<String> mData;
    OnPickChildListener pickChildListener;

    public PickerDialog(Context context, List<String> data) {
        super(context, R.style.PickerDialogTheme);
        // The content view must be set before findViewById, or the RecyclerView lookup returns
        // null.
        setContentView(R.layout.dialog_picker);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mData = data;
        mRecyclerView = findViewById(R.id.id_recycler_view_picker);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider_line));
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mAdapter = new PickerAdapter(data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is read at click time, so it can be set any time before the tap;
                // the dialog is dismissed whether or not one is set.
                if (pickChildListener != null) {
                    pickChildListener.onPick(position, mData.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        //这里改window得放到show()后面，不然都白改
        Window window = getWindow();
        WindowManager.LayoutParams params;
        if (window != null) {
            //去掉window背景，不然永远px都不会是0
            window.setBackgroundDrawable(null);
            //可以理解成dialog内容到window的padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The current attributes are copied first, so only the fields set below change and the
            // rest of the window setup is kept.
            params = new WindowManager.LayoutParams();
            params.copyFrom(getWindow().getAttributes());
            //设置window入场和退场动画
            params.windowAnimations = R.style.dialog_animation;
            //宽度铺满，高度自适应，显示在底部
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            //这里把上面设置都应用到window上
            window.setAttributes(params);
        }
    }

    /**
     * Binds each string to the id_picker_text view of an item_picker row.
     */
    static class PickerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PickerAdapter(List<String> data) {
            super(R.layout.item_picker, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.id_picker_text, item);
        }
    }

    public interface OnPickChildListener {
        void onPick(int position, String value);
    }

    public OnPickChildListener getPickChildListener() {
        return pickChildListener;
    }

    public void setPickChildListener(OnPickChildListener pickChildListener) {
        this.pickChildListener = pickChildListener;
    }

    /**
     * Factory equivalent to calling the constructor; the caller still sets the listener and calls
     * show().
     */
    public static PickerDialog getDialog(Context context, List<String> list) {
        return new PickerDialog(context, list);
    }
}
