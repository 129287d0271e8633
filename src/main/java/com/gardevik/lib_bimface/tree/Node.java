/*
 * A node of a bidirectional tree. Each node holds a parent reference and a list of children.
 * setParent is the link operation and maintains both sides. Expansion state is per node.
 * isParentExpand, getLevel and isLeaf are derived from the links, not stored. String getters write
 * "" back into a null field, so the field stays non-null after the first read.
 */
package com.gardevik.lib_bimface.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the model tree (floor, discipline, site plan). type holds the model file, family or element type
 * id that the node filters on. The string getters replace null with "".
 */
public class Node {

    private String id;
    private String _parentId;
    private String name;
    private boolean isExpand = false;
    private int icon;
    private int orderNo;
    private String positionType;
    /**
     * Starts at -1 until set.
     */
    private int checkType = -1;
    private String code;
    private String type;
    private String pathname;
    private boolean hit = false;

    /**
     * Shared with callers through getChildren, so outside changes alter the tree directly.
     */
    private List<Node> children = new ArrayList<>();
    private Node parent;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        // Writes "" into the field, so later reads, and any direct field use, see "" and not null.
        if (id == null)
            id = "";
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String get_parentId() {
        if (_parentId == null)
            _parentId = "";
        return _parentId;
    }

    public void set_parentId(String _parentId) {
        this._parentId = _parentId;
    }

    public String getName() {
        if (name == null)
            name = "";
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing with isRecursive also collapses every descendant.
     */
    public void setExpand(boolean isExpand, boolean isRecursive) {
        this.isExpand = isExpand;
        // Expanding touches only this node. Collapsing with isRecursive walks the whole subtree
        // depth first.
        if (!isExpand && isRecursive) {
            for (Node node : children)
                node.setExpand(false, true);
        }
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Also appends this node to the parent's children.
     */
    public void setParent(Node parent) {
        this.parent = parent;
        // Does not remove this node from a previous parent's list, and calling twice with the same
        // parent adds it twice. Passing null clears the link and adds nothing.
        if (parent != null)
            parent.getChildren().add(this);
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getPositionType() {
        if (positionType == null)
            positionType = "";
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getCode() {
        if (code == null)
            code = "";
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        if (type == null)
            type = "";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPathname() {
        if (pathname == null)
            pathname = "";
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // A root has no parent, so this returns false for it.
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Counts the steps up to the root: a root is 0, its child 1, a grandchild 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }
}
