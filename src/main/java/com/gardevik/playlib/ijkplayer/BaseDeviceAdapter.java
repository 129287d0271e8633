/*
 * ArrayAdapter base for device rows. Every row shows the video icon and the name from the
 * subclass's getName, and the row whose item equals selectResourceNode is highlighted.
 */
package com.gardevik.playlib.ijkplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.playlib.R;

import java.util.List;

/**
 * 监控树弹框里的设备列表，选中的设备高亮
 */
public abstract class BaseDeviceAdapter<E> extends ArrayAdapter<E> {
    public E selectResourceNode;

    private final LayoutInflater inf;
    private final int layoutId;

    public BaseDeviceAdapter(Context context, List<E> devices, int resourceId) {
        // The label id is also handed to ArrayAdapter, while getView below inflates and fills the
        // rows itself.
        super(context, resourceId, R.id.id_treenode_label, devices);
        this.inf = LayoutInflater.from(context);
        this.layoutId = resourceId;
    }

    protected abstract String getName(E node);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inf.inflate(layoutId, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.id_treenode_icon);
        TextView label = convertView.findViewById(R.id.id_treenode_label);
        icon.setImageResource(R.drawable.img_video);
        E node = getItem(position);
        // A null item gets an empty label and no highlight instead of reaching getName.
        label.setText(node == null ? "" : getName(node));
        // equals decides the highlight rather than reference identity, so an equal copy of the
        // selected item is highlighted too.
        label.setBackgroundColor(Color.parseColor(node != null && node.equals(selectResourceNode) ? "#99333333" : "#00000000"));
        return convertView;
    }
}
