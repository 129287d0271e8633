/*
 * Base list adapter for resource tree nodes. It serves the given node list by position and leaves
 * drawing each row to getConvertView. It turns list item clicks into OnTreeNodeClickListener calls
 * with the node at that position.
 */
package com.gardevik.playlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import java.util.List;

/**
 * 平台资源树的列表：nodes 是已展开的可见节点（子节点紧跟在父节点后），点击交给 OnTreeNodeClickListener
 */
public abstract class TreeListViewAdapter<T extends SubResourceNodeBean> extends BaseAdapter {
    protected final Context mContext;
    /**
     * Held by reference and not copied, so changes the caller makes to the list show up after
     * notifyDataSetChanged.
     */
    protected final List<T> mNodes;
    protected final LayoutInflater mInflater;
    /**
     * A public selection that subclasses read when drawing rows; this class never sets it.
     */
    public T selectResourceNode;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(SubResourceNodeBean node, int position);
    }

    public TreeListViewAdapter(ListView tree, Context context, List<T> nodes, int defaultExpandLevel) {
        mContext = context;
        mNodes = nodes;
        mInflater = LayoutInflater.from(context);
        // Installed on the ListView at construction, so the click listener can be set later. A
        // click before then does nothing.
        tree.setOnItemClickListener((parent, view, position, id) -> {
            if (onTreeNodeClickListener != null) {
                onTreeNodeClickListener.onClick(mNodes.get(position), position);
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        onTreeNodeClickListener = listener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public T getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than nodes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(T node, int position, View convertView, ViewGroup parent);
}
