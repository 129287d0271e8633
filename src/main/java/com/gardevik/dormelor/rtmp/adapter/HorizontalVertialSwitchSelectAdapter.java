/*
 * Feeds a list of strings into a list-style view as rows of white text, with one row, fixed when
 * the adapter is built, drawn on a highlight background. getView looks up each row's text by
 * position and calls setDefaultSelectedItem only when the position equals defaultSelected.
 */
package com.gardevik.dormelor.rtmp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.List;

public class HorizontalVertialSwitchSelectAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Index of the highlighted row; a value outside 0..size-1, such as -1, highlights nothing.
     */
    private int defaultSelected;

    public HorizontalVertialSwitchSelectAdapter(List<String> list, Context context, int defaultSelected) {
        this.list = list;
        this.context = context;
        this.defaultSelected = defaultSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the highlight and text are set from scratch each
        // time.
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_vertical_switch_item, null);
        if (position == defaultSelected) {
            setDefaultSelectedItem(view);
        }
        TextView tv = view.findViewById(R.id.tv_horizontal_vertical_switch_item);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(list.get(position));
        return view;
    }

    private void setDefaultSelectedItem(View view) {
        ViewGroup linearLayout_horizontal_vertical_switch = view.findViewById(R.id.linearLayout_horizontal_vertical_switch);
        linearLayout_horizontal_vertical_switch.setBackgroundColor(Color.parseColor("#1e91ff"));
    }
}
