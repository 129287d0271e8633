/*
 * Lists speaker choices as rows of white text and highlights one row whose index is fixed at
 * construction. getView inflates a fresh speaker_item row per position, paints its container when
 * the position equals defaultSelected, then fills in the text from the list.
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

public class SpeakerSelectAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;
    /**
     * Never changed after construction, so moving the highlight means building a new adapter.
     */
    private int defaultSelected;

    public SpeakerSelectAdapter(List<String> list, Context context, int defaultSelected) {
        this.list = list;
        this.context = context;
        this.defaultSelected = defaultSelected;
    }

    @Override
    public int getCount() {
        // Row count follows the backing list, so positions run 0..size-1 and getItemId is just the
        // position.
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
        View view = LayoutInflater.from(context).inflate(R.layout.speaker_item, null);
        if (position == defaultSelected) {
            setDefaultSelectedItem(view);
        }
        TextView tv = view.findViewById(R.id.tv_speaker_item);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setText(list.get(position));
        return view;
    }

    private void setDefaultSelectedItem(View view) {
        ViewGroup linearLayout_speaker = view.findViewById(R.id.linearLayout_speaker);
        linearLayout_speaker.setBackgroundColor(Color.parseColor("#1e91ff"));
    }
}
