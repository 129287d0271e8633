/*
 * Displays a forest of Node objects as a flat, indented ListView. The constructor picks the root
 * nodes, sorts roots and every child list by order number, and flattens them depth first into
 * mAllNodes, so each parent comes right before its subtree. mNodes is the visible subset of that
 * list and backs getCount, getItem and getView. Clicking a row toggles that node, rebuilds mNodes
 * from the flattened list and then reports the node to the registered listener.
 */
package com.gardevik.dormelor.general.view.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TreeAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * 树中的所有节点，获取的数据源
     */
    protected List<Node> mAllNodes;
    /**
     * 展示在将要展示的数据
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    /**
     * 根节点列表
     */
    protected final List<Node> rootNodes;

    /**
     * Called on each row click after the expansion toggle; the handler calls it without a null
     * check, so setItreeItemClickListener must run before the first click.
     */
    private ItreeItemClickListener itreeItemClickListener;

    /**
     * 该树的条目点击事件接口
     */
    public interface ItreeItemClickListener {
        void onTreeItemClick(Node item);
    }

    /**
     * Only nodes whose isRoot is true start the tree; other nodes are reached through getChildren
     * of their ancestors, so a non-root node not linked from a root is never shown. A null datas
     * gives an empty tree.
     */
    public TreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel)
            throws IllegalArgumentException {

        mContext = context;
        mInflater = LayoutInflater.from(context);

        List<Node> allNodes = new ArrayList<>();
        // 获取所有的根节点
        rootNodes = getRootNodes(datas);
        sort(rootNodes);

        //创建所有children
        int level = 1;
        buildTree(allNodes, rootNodes, level);

        this.mAllNodes = allNodes;

        // 按默认层级展开
        expandToLevel(defaultExpandLevel);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles first, so mNodes has already been rebuilt when the clicked item is read
                // on the next line.
                expandOrCollapse(position);
                Node item = mNodes.get(position);
                itreeItemClickListener.onTreeItemClick(item);
            }
        });
    }

    private void buildTree(List<Node> allNodes, List<Node> nodeList, int level) {
        for (Node node : nodeList) {
            buildTree(allNodes, node, level);
        }
    }

    /**
     * Adds the node before recursing into its children, giving a depth-first pre-order list: root
     * A with children B and C, where B has child D, yields A, B, D, C.
     */
    private void buildTree(List<Node> allNodes, Node node, int level) {
        allNodes.add(node);
        if (node.isLeaf())
            return;

        List<Node> children = node.getChildren();
        sort(children);
        buildTree(allNodes, children, level + 1);
    }


    /**
     * Sorts in place by ascending getOrderNo, so each Node's own children list is reordered too.
     */
    private static void sort(List<Node> rootNodes) {
        Collections.sort(rootNodes, new Comparator<Node>() {
            @Override
            public int compare(Node lhs, Node rhs) {
                return lhs.getOrderNo() - rhs.getOrderNo();
            }
        });
    }

    /**
     * 设置树的默认展开层级，层级从1开始。
     *
     * @param level 默认展开的层级
     */
    public void expandToLevel(int level) {
        // Keeps nodes at or above the given depth, in pre-order. With level 2, level-1 nodes are
        // shown and marked expanded, level-2 nodes are shown and marked collapsed, and deeper
        // nodes are left out.
        List<Node> nodes = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.getLevel() <= level) {
                nodes.add(node);
                if (node.getLevel() == level) {
                    node.setExpand(false,false);
                } else {
                    node.setExpand(true,false);
                }
            }
        }
        mNodes = nodes;
        notifyDataSetChanged();
    }

    private void expandOrCollapse(int position)
    {
        Node node = mNodes.get(position);
        if (node != null)// 排除传入参数错误异常
        {
            if (node.isLeaf())
            {
                return;
            }

            node.setExpand(!node.isExpand(),true);
            // Recomputes visibility over the full pre-order list instead of inserting or removing
            // rows, so mNodes keeps the order of mAllNodes.
            mNodes = filterVisibleByState(mAllNodes);
            notifyDataSetChanged();// 刷新视图
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);

        // Recomputed on each bind because expansion changes. Nodes with children get the expanded
        // or collapsed drawable; leaves get -1, which getConvertView treats as no icon.
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(R.drawable.bimface_tree_ec);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(R.drawable.bimface_tree_ex);
        } else
            node.setIcon(-1);

        View convert = getConvertView(node, position, convertView, parent);

        // Indents by depth at 30 pixels per level, so a level-3 node gets 90 pixels of left
        // padding; this is set after binding so it also applies to recycled views.
        convert.setPadding(node.getLevel() * 30, 3, 3, 3);

        return convert;
    }

    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row and caches its two child views in a ViewHolder stored as the view's
        // tag, only when the ListView has no view to recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(getTree_item(), parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with their
        // siblings' labels.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());
        setVisibleOfCheckbox(convertView, node);
        return convertView;
    }

    /**
     * Keeps roots and nodes whose isParentExpand is true, in input order; a null input yields an
     * empty list.
     */
    protected List<Node> filterVisibleByState(List<Node> allNodes){

        if(allNodes == null){
            return new ArrayList<Node>();
        }

        List<Node> nodes = new ArrayList<Node>();
        for (Node node: allNodes){
            if (node.isRoot() || node.isParentExpand()){
                nodes.add(node);
            }
        }
        return nodes;
    }

    public List<Node> getRootNodes(List<Node> datas){
        if (datas == null){
            return new ArrayList<Node>();
        }
        List<Node> rootNodes = new ArrayList<Node>();
        for (Node node:datas){
            if (node.isRoot()){
                rootNodes.add(node);
            }
        }
        return rootNodes;
    }
    protected int getTree_item() {
        return R.layout.select_place_item;
    }

    protected final class ViewHolder {
        ImageView icon;
        TextView label;
    }

    protected void setVisibleOfCheckbox(View convertView,
                                        Node node) {
        return;
    }

    public void setItreeItemClickListener(ItreeItemClickListener itreeItemClickListener) {
        this.itreeItemClickListener = itreeItemClickListener;
    }
}
