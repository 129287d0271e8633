/*
 * Feeds a list of Room items into an Android list view, inflating the layout given at construction
 * and showing each item's deviceName beside a fixed icon. Rows are reused through a ViewHolder
 * stored as the view's tag. The label text is tinted by the item's checked flag, and the label
 * background is highlighted when the item is the selected one.
 */
package com.gardevik.playlib.ysyopen;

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

public class RoomAdapter extends ArrayAdapter<Room> {
    /**
     * Row to highlight, compared with equals; Room does not override equals, so only the same
     * instance matches, and null highlights no row.
     */
    public Room selectResourceNode;

    private final LayoutInflater inf;
    private int layoutId;

    public RoomAdapter(Context context, List<Room> videoItems, int resourceId) {
        super(context,resourceId,R.id.id_treenode_label,videoItems);
        //设置布局
        this.selectResourceNode = null;
        this.inf = LayoutInflater.from(context);
        this.layoutId = resourceId;
    }

    private int getLayout() {
        return this.layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 初始化控件
        if (convertView == null) {
            convertView = inf.inflate(getLayout(), parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.id_treenode_icon);
            holder.label = convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so every property set below must be set
            // again here or the row keeps the previous item's look.
            holder = (ViewHolder) convertView.getTag();
        }
        Room node = getItem(position);
        holder.icon.setImageResource(R.drawable.img_video);
        if (node == null) {
            holder.label.setText("");
            return convertView;
        }
        if (node.equals(selectResourceNode)) {
            holder.label.setBackgroundColor(Color.parseColor("#99333333"));
        } else {
            holder.label.setBackgroundColor(Color.parseColor("#00000000"));
        }
        holder.label.setText(node.deviceName);
        holder.label.setTextColor(Color.parseColor((node.checked) ? "#ff0000ff" : "#ff333333"));
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
