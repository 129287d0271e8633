package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds name search to the tree. After a search the visible list holds every hit node in tree
 * order, whatever each node's expand state.
 */
public abstract class SearchTreeAdapter extends TreeAdapter {
    private static final String TAG = "SearchTreeAdapter";
    protected List<Node> mRawData;  //原始节点列表

    public SearchTreeAdapter(ListView mTree, Context context, List datas,
                             int defaultExpandLevel) throws IllegalArgumentException {
        super(mTree, context, datas, defaultExpandLevel);

        //get a copy with the original model
        mRawData = new ArrayList<>(mAllNodes);
    }

    /**
     * 过滤数据
     *
     * @param filterStr
     */
    public void filter(String filterStr) {

        // A null or empty filter marks every node as hit, so the whole tree is listed, collapsed
        // branches included.
        if (TextUtils.isEmpty(filterStr)) {
            //reset hit
            for (Node n : mAllNodes) {
                n.setHit(true);
            }
        } else {
            //set hit state by matched data in tree,keep both parent and children
            filterNodes(filterStr);
        }
        //convert to visible state
        mNodes = filterVisibleByHit();
        notifyDataSetChanged();
    }

    /**
     * convert tree to a visible list by hit state.
     */
    private List<Node> filterVisibleByHit() {

        List<Node> visibleNodes = new ArrayList<>();
        // Walking mAllNodes keeps the depth-first order built by TreeAdapter, so parents stay
        // above their children.
        for (Node n : mAllNodes) {
            if (n.isHit()) {
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }

    /**
     * reset hit state, then set it by matching from every root.
     */
    private void filterNodes(CharSequence filterStr) {

        // All flags are cleared first because filterTree only sets flags on the paths it visits.
        for (Node n : mAllNodes) {
            n.setHit(false);
        }
        for (int i = 0; i < rootNodes.size(); i++) {
            filterTree(filterStr, rootNodes.get(i));
        }
    }

    /**
     * set hit state in tree.
     *
     * @param filterStr
     * @param rootNode
     */
    private boolean filterTree(CharSequence filterStr, Node rootNode) {

        /**
         * 匹配成功
         */
        if (rootNode.getName().toLowerCase().contains(filterStr.toString().toLowerCase())) {
            hitNode(rootNode);
            return true;
        } else if (rootNode.isLeaf()) {
            rootNode.setHit(false);
            return false;
        }
        List<Node> childs = rootNode.getChildren();
        int childCount = childs.size();
        // This is set before the recursion and cleared if no child matched, so a parent stays only
        // as the path to a hit.
        rootNode.setHit(true);
        boolean isChildHit = false;
        for (int i = 0; i < childCount; i++) {
            boolean c = filterTree(filterStr, childs.get(i));
            if (c)
                isChildHit = true;
        }
        if (!isChildHit) {//重置
            rootNode.setHit(false);
        }
        return isChildHit;
    }

    /**
     * 命中设置
     */
    private void hitNode(Node rootNode) {
        // Null children end the recursion.
        rootNode.setHit(true);
        List<Node> childs = rootNode.getChildren();
        for (int i = 0; childs != null && i < childs.size(); i++) {
            hitNode(childs.get(i));
        }
    }
}
