/*
 * Supplies a ListView with single-choice rows built from the platform's
 * simple_list_item_single_choice layout, one row per IPCInfo. Each row shows ipcName and is ticked
 * when m_select is set. The list is held by reference, not copied, so edits made by the caller
 * appear at the next redraw.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import cn.com.lanrator.vo.IPCInfo;

/**
 * The video sources to choose from (network cameras, then the phone's cameras), the chosen one ticked.
 */
public class CameraListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<IPCInfo> mDatas;

    public CameraListAdapter(Context context, ArrayList<IPCInfo> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; with a count of 0 the ListView never asks for items or
        // views.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        IPCInfo info = mDatas.get(position);
        // The cast holds because the platform layout's root view is a CheckedTextView, and
        // recycled views come from the same layout.
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(info.ipcName);
        text.setChecked(info.m_select);
        return convertView;
    }
}
