/*
 * Adds keyword filtering to the inherited tree adapter by setting each node's hit flag and
 * rebuilding the visible list from the nodes that are hit. filter drives the process: a blank
 * keyword marks every node hit, while any other keyword makes filterNodes clear all flags and walk
 * each root through filterTree. mRawData keeps a copy of the full node list taken at construction.
 */
package com.gardevik.dormelor.general.view.treeview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchTreeAdapter extends TreeAdapter {
    private static final String TAG = "SearchTreeAdapter";

    protected List<Node> mRawData;

    public SearchTreeAdapter(ListView tree, Context context, List datas, int defaultExpandLevel)
            throws IllegalArgumentException {
        super(tree, context, datas, defaultExpandLevel);
        mRawData = new ArrayList<>(mAllNodes);
    }

    /**
     * 相对于lineTreeAdapter，filter作为专属函数开放
     */
    public void filter(String keyword) {
        if (!TextUtils.isEmpty(keyword))
            filterNodes(keyword);
        else {
            for (com.gardevik.dormelor.general.view.treeview.Node node : mAllNodes)
                node.setHit(true);
        }

        // The visible list holds every hit node in mAllNodes order, regardless of expand state.
        mNodes = filterVisibleByHit();

        notifyDataSetChanged();
    }

    private List<Node> filterVisibleByHit() {
        List<Node> visibleNodes = new ArrayList<Node>();
        for (com.gardevik.dormelor.general.view.treeview.Node node : mAllNodes) {
            if (node.isHit())
                visibleNodes.add(node);
        }
        return visibleNodes;
    }

    private void filterNodes(CharSequence s) {
        for (com.gardevik.dormelor.general.view.treeview.Node node : mAllNodes)
            node.setHit(false);

        for (int i = 0; i < rootNodes.size(); i++) {
            com.gardevik.dormelor.general.view.treeview.Node topNode = rootNodes.get(i);
            filterTree(s, topNode);
        }
    }

    /**
     * Returns whether this subtree holds any match. A case-insensitive name match marks the node
     * and its whole subtree hit; otherwise the node stays hit only if some child returns true.
     * E.g. for keyword "b" on A with children B and C, B matches and C is an unmatched leaf, so A
     * and B are shown.
     */
    private boolean filterTree(CharSequence s, com.gardevik.dormelor.general.view.treeview.Node node) {
        boolean anyHit = false;

        if (node.getName().toLowerCase().contains(s.toString().toLowerCase())) {
            hitNode(node);
            return true;
        }

        if (node.isLeaf()) {
            node.setHit(false);
            return false;
        }

        List<Node> children = node.getChildren();
        int childCount = children.size();
        node.setHit(true);

        // Every child is visited with no early exit, so hits get set in all branches.
        for (int i = 0; i < childCount; i++) {
            boolean childHit = filterTree(s, children.get(i));
            if (childHit)
                anyHit = true;
        }

        if (!anyHit)
            node.setHit(false);
        return anyHit;
    }

    private void hitNode(Node node) {
        node.setHit(true);

        List<Node> children = node.getChildren();
        if (children == null)
            return;
        for (int i = 0; i < children.size(); i++) {
            hitNode(children.get(i));
        }
    }
}
