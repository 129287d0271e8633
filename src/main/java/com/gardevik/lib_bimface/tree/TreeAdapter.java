/*
 * Flattens a node tree into a list for a ListView and shows the subset that the current expansion
 * allows. The constructor picks the roots, sorts each level by order number and records a
 * depth-first order in mAllNodes. expandToLevel then picks the first visible rows into mNodes. A
 * row click toggles that node's expansion and rebuilds mNodes from mAllNodes. getView reads
 * mNodes, sets the icon and indentation, and lets subclasses add a checkbox through
 * setVisibleOfCheckbox.
 */
package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.lib_bimface.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 树的适配器类，提供基础的展示与操作
 */
public class TreeAdapter extends BaseAdapter {
    /**
     * Sorted in place and kept for subclasses that walk the tree from the top, such as the search
     * matching.
     */
    protected final List<Node> rootNodes;       //树根
    /**
     * Every node in depth-first order, each parent before its children; visible lists are filtered
     * from it, so they keep this order.
     */
    protected List<Node> mAllNodes;       //所有树数据
    /**
     * Rows currently shown; position arguments from the ListView index this list, not mAllNodes.
     */
    protected List<Node> mNodes;            //可见树结点
    protected LayoutInflater mInflater;     //布局解释器
    protected Context mContext;             //上下文

    public TreeAdapter(ListView mTree, Context context, List<Node> datas,
                       int defaultExpandLevel) throws IllegalArgumentException {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        /**
         * 所有结点
         */
        List<Node> allNodes = new ArrayList<Node>();

        //挑出root节点并排序
        rootNodes = getRootNodes(datas);
        // Sorting before building fixes the order of mAllNodes, which every later visible list
        // keeps.
        sort(rootNodes);

        //构建一个层级关系的列表
        buildTree(allNodes, rootNodes, 1);

        mAllNodes = allNodes;

        //展开到某个层级
        expandToLevel(defaultExpandLevel);

        //设置展开或折叠事件
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    //构建展示列表
    private void buildTree(List<Node> allNodes, List<Node> nodes, int currentLevel) {
        for (Node node : nodes) {
            buildTree(allNodes, node, currentLevel);
        }
    }

    //构建展示列表
    private void buildTree(List<Node> allNodes, Node parentNode, int currentLevel) {

        // Pre-order: the parent is added before its sorted children, so roots A and B with child
        // A1 give A, A1, B.
        allNodes.add(parentNode);
        if (parentNode.isLeaf()) {
            return;
        }

        //子结点排序
        sort(parentNode.getChildren());
        buildTree(allNodes, parentNode.getChildren(), currentLevel + 1);
    }

    //根据orderNo进行排序
    private static void sort(List<Node> nodes) {
        Collections.sort(nodes, new Comparator<Node>() {
            public int compare(Node lhs, Node rhs) {
                // Ascending by order number; Collections.sort is stable, so nodes with equal
                // numbers keep their input order.
                return lhs.getOrderNo() - rhs.getOrderNo();
            }
        });
    }

    //展开到某个层级
    public void expandToLevel(int level) {
        List<Node> tempNodes = new ArrayList<>();//扩展节点
        for (Node node : mAllNodes) {

            // Example with level 2: level-1 nodes are listed and expanded, level-2 nodes are
            // listed but collapsed, and deeper nodes are left out.
            if (node.getLevel() <= level) {
                tempNodes.add(node);

                if (node.getLevel() == level) {//折叠掉此层
                    node.setExpand(false, false);
                } else {//展开到此层
                    node.setExpand(true, false);
                }
            }
        }
        mNodes = tempNodes;
        notifyDataSetChanged();
    }

    //展开或折叠下级
    private void expandOrCollapse(int position) {
        // The position refers to the visible list, so the node must be read before mNodes is
        // rebuilt.
        Node node = mNodes.get(position);
        if (node == null || node.isLeaf()) return;

        node.setExpand(!node.isExpand(), true);
        // Visibility is recomputed from expansion state over the whole tree rather than edited
        // around the clicked row.
        mNodes = filterVisibleByState(mAllNodes);
        notifyDataSetChanged();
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
        // The row id is just its position in the visible list, so it changes as rows expand or
        // collapse.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The icon is chosen on every bind: expanded parents get one drawable, collapsed parents
        // another, and -1 marks a row with no children, which getConvertView hides.
        Node node = mNodes.get(position);

        //修改icon折叠开展
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(R.drawable.bimface_tree_ec);//折叠图标
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(R.drawable.bimface_tree_ex);//展开图标
        } else {//没儿子
            node.setIcon(-1);
        }
        convertView = getConvertView(node, position, convertView, parent);

        // Indent grows by 30 pixels per level, so a level-3 node starts 90 pixels in.
        convertView.setPadding(node.getLevel() * 30, 3, 3, 3);//层级缩进距离

        return convertView;
    }

    /**
     * 构建节点视图
     *
     * @param treeNode
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    public View getConvertView(Node treeNode, int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflate only when the ListView offers no recycled view; the holder stored in the tag
            // saves repeated view lookups on reuse.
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
        //判断是否可见
        if (treeNode.getIcon() == -1) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with their
            // siblings' labels.
            viewHolder.icon.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(treeNode.getIcon());
        }
        viewHolder.label.setText(treeNode.getName());

        // Called last, so subclasses receive a row whose label and icon are already set.
        setVisibleOfCheckbox(convertView, treeNode);
        return convertView;
    }

    /**
     * 树节点的布局
     *
     * @return
     */
    protected int getTree_item() {
        return R.layout.bimface_select_model_item;
    }

    /**
     * 根据状态筛选可见节点
     *
     * @param allNodes
     * @return
     */
    protected List<Node> filterVisibleByState(List<Node> allNodes) {
        if (allNodes == null) {
            return new ArrayList<>();
        }
        List<Node> visibleNodes = new ArrayList<>();

        outer:
        for (Node n : allNodes) {
            //prune
            if (!n.isRoot()) { //if not root item
                // A non-root node is listed only when isParentExpand holds, while root nodes are
                // always listed.
                if (!n.isParentExpand()) {
                    continue outer;
                }
            }
            visibleNodes.add(n);
        }
        return visibleNodes;
    }


    /**
     * 预留给子类设置勾选框
     *
     * @param convertView
     * @param node
     */
    protected void setVisibleOfCheckbox(View convertView, Node node) {

    }

    /**
     * 查找根节点
     *
     * @param all
     * @return
     */
    public List<Node> getRootNodes(List<Node> all) {
        // Null input gives an empty list, so the constructor then builds an empty tree.
        if (all == null) {
            return new ArrayList<>();
        }
        List<Node> rootNodes = new ArrayList<Node>();
        for (Node n : all) {
            //选择根节点
            if (n.isRoot()) {
                rootNodes.add(n);
            }
        }
        return rootNodes;
    }

    /**
     * tree适配器的Holder
     */
    protected final class ViewHolder {
        ImageView icon;//图标
        TextView label;//别名
    }
}
