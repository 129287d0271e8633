/*
 * Draws one tree row per node, reusing a recycled row when one is given and resetting its icon,
 * text and background each time.
 */
package com.gardevik.playlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import java.util.List;

/**
 * 资源树的行：摄像头（类型 3）显示视频图标，展开的节点显示向上箭头，选中的摄像头高亮
 */
public class SimpleTreeAdapter<T extends SubResourceNodeBean> extends TreeListViewAdapter<T> {

    public SimpleTreeAdapter(ListView tree, Context context, List<T> nodes, int defaultExpandLevel) {
        super(tree, context, nodes, defaultExpandLevel);
    }

    @Override
    public View getConvertView(T node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.liveview_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.id_treenode_icon);
        TextView label = convertView.findViewById(R.id.id_treenode_label);
        // Node type 3 always gets the video icon. Any other node shows an up arrow when its state
        // is above 0, and a down arrow otherwise.
        icon.setImageResource(node.getNodeType() == 3 ? R.drawable.img_video
                : node.getState() > 0 ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        label.setText(node.getName());
        // Compares by reference with the base class's selected node, so only that exact object is
        // highlighted and the other rows get a transparent background.
        label.setBackgroundColor(Color.parseColor(node == selectResourceNode ? "#99333333" : "#00000000"));
        return convertView;
    }
}
