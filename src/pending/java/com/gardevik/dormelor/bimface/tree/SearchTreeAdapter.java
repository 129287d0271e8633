/*
 * Adds keyword search to a tree adapter by marking each node as hit or not and showing only the
 * hit nodes. A non-empty keyword clears all marks, then each root is walked. A node whose name
 * contains the keyword, ignoring case, is shown with its whole subtree, and a node that does not
 * match is kept only as an ancestor of some match. An empty or null keyword shows every node.
 */
package com.gardevik.dormelor.bimface.tree;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchTreeAdapter extends TreeAdapter {

    private static final String TAG = "SearchTreeAdapter";

    /**
     * Field initializers run after the super constructor returns, so this copies mAllNodes as that
     * constructor left it.
     */
    protected List<Node> mRawData = new ArrayList<Node>(mAllNodes);

    public SearchTreeAdapter(ListView tree, Context context,
                             List datas, int defaultExpandLevel)
            throws IllegalArgumentException {
        super(tree, context, datas, defaultExpandLevel);

    }

    public void filter(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            filterNodes(keyword);
        } else {
            for (Node node : mAllNodes) {
                node.setHit(true);
            }
        }

        // mNodes becomes the hit nodes in mAllNodes order, replacing whatever list was shown
        // before.
        mNodes = filterVisibleByHit();
        notifyDataSetChanged();
    }

    private List<Node> filterVisibleByHit() {
        // 领取mHit为true的节点集合
        List<Node> hitNodes = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.isHit()) {
                hitNodes.add(node);
            }
        }
        return hitNodes;
    }

    private void filterNodes(CharSequence keyword) {
        for (Node node : mAllNodes) {
            node.setHit(false);
        }

        for (int i = 0; i < rootNodes.size(); i++) {
            filterTree(keyword, rootNodes.get(i));
        }
    }

    /**
     * Returns whether this node or any descendant matched. Example with keyword "b": a root "A"
     * with children "B1" and leaf "C" marks B1 and its subtree hit and C not hit. A stays hit
     * because one child returned true.
     */
    private boolean filterTree(CharSequence keyword, Node node) {
        if (node.getName().toLowerCase().contains(keyword.toString().toLowerCase())) {
            hitNode(node);
            return true;
        } else {
            if (node.isLeaf()) {
                node.setHit(false);
                return false;
            }

            List<Node> childrens = node.getChildren();
            int size = childrens.size();

            node.setHit(true);
            // 记录子节点是否是符合搜索的
            boolean miniCh = false;
            // 在子孙节点里面查找
            for (int i = 0; i < size; i++) {
                // Every child is visited even after one matches, so all matching siblings get
                // marked.
                boolean noseNode = filterTree(keyword, childrens.get(i));
                if (noseNode) {
                    miniCh = true;
                }
            }

            // 若子节点不是符合的 则自身也需要去掉
            if (!miniCh) {
                node.setHit(false);
            }

            return miniCh;
        }
    }

    private void hitNode(Node root) {
        // 显示该节点及其所有子孙节点
        root.setHit(true);

        List<Node> childrens = root.getChildren();
        if (childrens == null || childrens.size() <= 0) {
            return;
        }
        for (int i = 0; i < childrens.size(); i++) {
            hitNode(childrens.get(i));
        }
    }

}
