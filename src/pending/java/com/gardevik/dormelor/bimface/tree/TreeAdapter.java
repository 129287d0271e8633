/*
 * Shows a forest of Node objects as an indented, expandable ListView. The constructor picks the
 * root nodes, sorts siblings by order number and flattens the whole tree depth-first into
 * mAllNodes. mNodes is the visible subset the list shows: expandToLevel sets it first, and each
 * row tap rebuilds it from mAllNodes. Row binding reuses views through a holder and ends in the
 * setVisibleOfCheckbox hook, which subclasses override to decorate each row.
 */
package com.gardevik.dormelor.bimface.tree;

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
    protected final List<Node> rootNodes;
    /**
     * Holds every node in pre-order, each parent followed by its sorted children; visible rows
     * keep this order.
     */
    protected List<Node> mAllNodes;
    /**
     * Holds the rows currently shown; getCount, getItem and getView index into it by list
     * position.
     */
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    protected Context mContext;
    public TreeAdapter(ListView mTree, Context context, List<Node> datas,int defaultExpandLevel)
            throws IllegalArgumentException{
        mContext = context;
        mInflater = LayoutInflater.from(context);
        List<Node> result = new ArrayList<>();
        rootNodes = getRootNodes(datas);
        sort(rootNodes);
        buildTree(result,rootNodes,1);
        // mAllNodes must be built before expandToLevel, which filters it.
        mAllNodes = result;
        expandToLevel(defaultExpandLevel);
        // The adapter sets itself as the ListView's item click listener, replacing any earlier
        // one.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    private void buildTree(List<Node> result, List<Node> rootNodes, int level) {
        for(Node node  : rootNodes){
            buildTree(result,node,level);
        }
    }

    /**
     * Adds the node, then its children sorted by orderNo, recursively, which gives pre-order; the
     * sort reorders the node's own child list in place.
     */
    private void buildTree(List<Node> result, Node node, int level) {
        result.add(node);
        if(node.isLeaf()) return;
        List<Node> children = node.getChildren();
        sort(children);
        buildTree(result,children,level+1);
    }

    /**
     * Sorts ascending by orderNo; Collections.sort is stable, so equal numbers keep their input
     * order.
     */
    private static void sort(List<Node> nodes) {
        Collections.sort(nodes, new Comparator<Node>(){
            public int compare(Node  o1, Node s2) {
                return o1.getOrderNo()-s2.getOrderNo();
            }
        });
    }

    /**
     * For example, level 2 shows nodes up to level 2, expanding those above it and collapsing
     * those at it, so deeper nodes start hidden.
     */
    public  void expandToLevel(int level) {
        List<Node> result = new ArrayList<>();
        // collect nodes up to the given level
        for(Node n : mAllNodes){
            if(n.getLevel()<=level) {
                result.add(n);
                if (n.getLevel() == level) {
                    n.setExpand(false, false);
                }else {
                    n.setExpand(true, false);
                }
            }
        }
        mNodes = result;
        notifyDataSetChanged();
    }
    /**
     * 响应点击
     * @param position
     */
    private void expandOrCollapse(int position){
        // The position indexes the visible rows in mNodes, not mAllNodes.
        Node n = mNodes.get(position);
        if (n != null) {// 排除传入参数错误异常
            if (!n.isLeaf()){
                n.setExpand(!n.isExpand(),true);
                // Visible rows are rebuilt from the full list instead of inserting or removing
                // rows, which keeps pre-order.
                List<Node> result = filterVisibleByState(mAllNodes);
                mNodes = result;
                notifyDataSetChanged();// 刷新视图
            }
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
        // The position doubles as the id, so ids shift whenever rows are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        // A node with children gets an open or closed icon; a leaf gets -1, which getConvertView
        // treats as no icon.
        if(node.getChildren().size()>0 && node.isExpand()){
            node.setIcon(R.drawable.tree_ec);
        }else if(node.getChildren().size()>0 && !node.isExpand()){
            node.setIcon(R.drawable.tree_ex);
        }else {
            node.setIcon(-1);
        }
        convertView =  getConvertView(node, position, convertView, parent);
        // Indents 30 px per level, so a level 3 row starts 90 px in; padding is set on every bind
        // because rows are recycled.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        return convertView;
    }

    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views in a holder; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(getTree_item(), parent, false);
            viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);

            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (node.getIcon() == -1) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with their
            // siblings'.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        viewHolder.label.setText(node.getName());
        // This runs on every bind, new or recycled, so overrides must set all row state each time.
        setVisibleOfCheckbox(convertView,node);
        return convertView;
    }

    protected void setVisibleOfCheckbox(View convertView, Node node){}

    /**
     * Keeps roots and nodes whose isParentExpand is true, in the order of the input list; a null
     * list gives an empty one.
     */
    protected List<Node> filterVisibleByState(List<Node> nodes) {
        if(nodes == null){
            return new ArrayList<>();
        }
        List<Node> nodes_filter = new ArrayList<>();
        for(int i=0;i<nodes.size();i++){
            Node cur = nodes.get(i);
            if(cur.isRoot() || cur.isParentExpand()){
                nodes_filter.add(cur);
            }
        }
        return nodes_filter;
    }
    /**
     * Returns the nodes that report isRoot, in input order; a null list gives an empty one.
     */
    public List<Node> getRootNodes(List<Node> mAllNodes) {
        if(mAllNodes == null) return new ArrayList<>();
        List<Node> mNodes = new ArrayList<>();
        for(Node node  : mAllNodes){
            if(node.isRoot()){
                mNodes.add(node);
            }
        }
        return mNodes;
    }

    protected final class ViewHolder {
        ImageView icon;
        TextView label;
    }
    /**
     * Subclasses override this to use another row layout; it must contain id_treenode_icon and
     * id_treenode_label.
     */
    protected int getTree_item(){
        return R.layout.select_model_item;
    }
}
