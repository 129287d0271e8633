/*
 * A ListView adapter that shows each KeyValueBean's value as a padded text row. selectedPos marks
 * the one highlighted row. It changes on a tap or through setSelectorText, and every change
 * refreshes the list. Row colours come from two colour resource ids, and an id of 0 leaves the
 * row's colour as it is. The click listener runs after the selection has moved.
 */
package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a pop-up list: one text row per KeyValueBean value. The selected row takes the selected colour.
 */
public class PopViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(PopViewAdapter adapter, int position);
    }

    private final Context mContext;
    private List<KeyValueBean> mList = new ArrayList<>();
    /**
     * Not reset by setList, so it keeps its index across new data.
     */
    private int selectedPos = 0;
    private float textSize = 14;
    private int selectedColorResId;
    private int normalColorResId;
    private OnItemClickListener mOnItemClickListener;

    public PopViewAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<KeyValueBean> list) {
        // Null becomes an empty list. Otherwise the caller's list is used as it is, without a
        // copy.
        mList = list == null ? new ArrayList<KeyValueBean>() : list;
        notifyDataSetChanged();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectorResId(int selectedColorResId, int normalColorResId) {
        this.selectedColorResId = selectedColorResId;
        this.normalColorResId = normalColorResId;
    }

    /** Selects the first row whose value is text. */
    public void setSelectorText(String text) {
        for (int i = 0; i < mList.size(); i++) {
            // Null text matches nothing. With no match, the selection stays and no refresh
            // happens.
            if (text != null && text.equals(mList.get(i).getValue())) {
                selectedPos = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KeyValueBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the padding and gravity set when it was created. Size, text and
        // colour are set again below for every position.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            view.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp turned into pixels for the current display density.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(getItem(position).getValue());
        int colorResId = position == selectedPos ? selectedColorResId : normalColorResId;
        // A resource id of 0 means no colour was configured.
        if (colorResId != 0) {
            view.setTextColor(mContext.getResources().getColor(colorResId));
        }
        // The listener is bound again on each call because the captured position changes when a
        // view is reused.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves and the list refreshes before the listener runs, so the
                // listener already sees the new selection.
                selectedPos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(PopViewAdapter.this, position);
                }
            }
        });
        return view;
    }
}
