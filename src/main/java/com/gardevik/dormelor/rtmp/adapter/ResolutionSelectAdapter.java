/*
 * Shows resolution options as rows of white text, highlighting the row at one fixed index and
 * marking another fixed index with a recommend icon. Both indices are set once in the constructor,
 * and getView checks each position against them independently, so one row can carry both marks.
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

public class ResolutionSelectAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    private int defaultSelected;
    /**
     * Nullable index of the row that shows the recommend icon; null means no row gets it.
     */
    private Integer recommendSelect;

    public ResolutionSelectAdapter(List<String> list, Context context, int defaultSelected, Integer recommendSelect) {
        this.list = list;
        this.context = context;
        this.defaultSelected = defaultSelected;
        this.recommendSelect = recommendSelect;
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
        View view = LayoutInflater.from(context).inflate(R.layout.resolution_item, null);
        if (position == defaultSelected) {
            setDefaultSelectedItem(view);
        }
        // The null check must come before intValue(), or a null recommendSelect would throw on
        // unboxing.
        if (recommendSelect != null && position == recommendSelect.intValue()) {
            setRecommendItem(view);
        }
        TextView tv = view.findViewById(R.id.tv_resolution_item);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(list.get(position));
        return view;
    }

    private void setRecommendItem(View view) {
        // Only ever sets the icon visible; rows that don't match keep whatever visibility the
        // layout gives them.
        view.findViewById(R.id.img_recommend).setVisibility(View.VISIBLE);
    }

    private void setDefaultSelectedItem(View view) {
        ViewGroup linearLayout_resolution = view.findViewById(R.id.linearLayout_resolution);
        linearLayout_resolution.setBackgroundColor(Color.parseColor("#1e91ff"));
    }
}
