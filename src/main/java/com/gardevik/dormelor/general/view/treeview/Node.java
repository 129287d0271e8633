/*
 * Holds one place in a tree: an id, a _parentId string and display fields, plus an in-memory
 * parent link and child list, an expand flag and a hit flag. Convert.jsonToJava builds flat nodes
 * from a JSON array into a list and an id map, setting only the _parentId string. The object links
 * come from setParent, which also appends the node to the parent's children. getLevel, isLeaf,
 * isParentExpand and the Util ancestor search read only these links, so they see a tree only after
 * setParent has been called. Equality and hashing go by id alone.
 */
package com.gardevik.dormelor.general.view.treeview;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Node {

    private String id;
    private String _parentId = "0";

    private String name;
    private boolean isExpand = false;
    private int icon;
    private int orderNo;
    private String positionType;
    /**
     * Check state read by SelectPlaceAdapter: 1 checked, 0 half checked, and -1 unchecked, which
     * is also the starting value.
     */
    private int checkType = -1;
    private String code;
    private int type;
    private String pathname;
    private String buildingId;

    public static final String TYPE_GROUP = "SegmentGroup";
    public static final String TYPE_SEGMENT = "Segment";

    @Override
    public String toString() {
        return "Node{" +
                "id='" + id + '\'' +
                ", _parentId='" + _parentId + '\'' +
                ", name='" + name + '\'' +
                ", isExpand=" + isExpand +
                ", icon=" + icon +
                ", orderNo=" + orderNo +
                ", positionType='" + positionType + '\'' +
                ", checkType=" + checkType +
                ", code='" + code + '\'' +
                ", pathname='" + pathname + '\'' +
                '}';
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The string getters replace a null with an empty string and store it, so callers can call
     * equals on the result without a null check.
     */
    public String getId() {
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
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public boolean isExpand() {
        return isExpand;
    }


    private List<Node> children = new ArrayList<>();
    private Node parent;

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Each call appends this node to the new parent's children, so calling it twice with the same
     * parent lists the node twice, and a former parent's list is left unchanged.
     */
    public void setParent(Node parent) {
        this.parent = parent;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Counts parent links up to a root: a root is 0, its child is 1 and a grandchild is 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * Expanding changes only this node, while collapsing with isRecursive true also collapses
     * every descendant, so a node reopened later shows its children closed.
     */
    public void setExpand(boolean isExpand, boolean isRecursive) {
        this.isExpand = isExpand;
        if (!isExpand && isRecursive) {
            for (Node node : children)
                node.setExpand(isExpand, true);
        }
    }

    /**
     * Match flag written by SearchTreeAdapter's filter, which shows the rows whose flag is true.
     */
    private boolean hit = false;

    public boolean isHit() {
        return hit;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public static class Util {

        /**
         * Returns the nearest common ancestor of all given nodes, or the node itself for a
         * one-element list. It consumes the caller's list: the first two entries are removed,
         * their common ancestor is put back at the front unless it is already present, and the
         * rest is reduced again. For [A, B, C] with A and B under P, the list becomes [P, C] and
         * the result is the ancestor of P and C. A pair with no common ancestor gives null.
         */
        public static Node getParentPlace(List<Node> nodes) {
            if (nodes == null || nodes.size() == 0)
                return null;
            if (nodes.size() == 1)
                return nodes.get(0);

            Node node = popFirst(nodes);
            Node node2 = popFirst(nodes);
            Node commonAncestor = getParentOfTwoItem(node, node2);
            if (nodes.size() == 0)
                return commonAncestor;
            if (commonAncestor == null)
                return null;
            if (!nodes.contains(commonAncestor))
                nodes.add(0, commonAncestor);
            return getParentPlace(nodes);
        }

        private static Node popFirst(List<Node> nodes) {
            Node node = nodes.get(0);
            nodes.remove(0);
            return node;
        }

        /**
         * Compares by id strings first: a shared _parentId returns node1's parent object, and a
         * direct parent-child pair returns the parent. Otherwise the deeper node climbs one level,
         * and at equal levels both climb; if either is then a root, the pair has no common
         * ancestor. E.g. with levels 3 and 1, node1 climbs toward level 1 unless an id check
         * returns first.
         */
        private static Node getParentOfTwoItem(Node node1, Node node2) {
            if (node1 == node2)
                return node1;
            if (node1.get_parentId().equals(node2.get_parentId()))
                return node1.getParent();
            else if (node1.get_parentId().equals(node2.getId()))
                return node2;
            else if (node1.getId().equals(node2.get_parentId()))
                return node1;
            else if (low(node1, node2))
                return getParentOfTwoItem(node1.getParent(), node2);
            else if (low(node2, node1))
                return getParentOfTwoItem(node1, node2.getParent());
            else if (node1.getParent() == null || node2.getParent() == null)
                return null;
            else
                return getParentOfTwoItem(node1.getParent(), node2.getParent());
        }

        private static boolean low(Node node1, Node node2) {
            return node1.getLevel() > node2.getLevel();
        }
    }

    /**
     * 将json解析中的结果转成List<Node>
     */
    public static class Convert {
        /**
         * Creates one node per array element, reading id, _parentId, name, orderNo, code,
         * positionType, type and buildingId, and adds it to placeList and to placeMap under its
         * id. With a duplicate id the list keeps both nodes but the map keeps only the later one.
         * An element that is not a JSON object is logged and skipped. No parent links are set
         * here.
         */
        public static void jsonToJava(final JSONArray placeItems, final List<Node> placeList, final Map<String, Node> placeMap) {
            int len = placeItems.length();
            long currentTimeMillis = System.currentTimeMillis();

            for (int i = 0; i < len; i++) {
                try {
                    JSONObject item = placeItems.getJSONObject(i);
                    Node node = new Node();
                    node.setId(item.optString("id"));
                    node.set_parentId(item.optString("_parentId"));
                    node.setName(item.optString("name"));
                    node.setOrderNo(item.optInt("orderNo"));
                    node.setCode(item.optString("code"));
                    node.setPositionType(item.optString("positionType"));
                    node.setType(item.optInt("type"));
                    node.setBuildingId(item.optString("buildingId"));
                    placeList.add(node);
                    placeMap.put(node.getId(), node);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.i("waj123:middle", "" + (System.currentTimeMillis() - currentTimeMillis));
        }

        /**
         * Writes the same fields back plus pathname, which jsonToJava does not read, while check
         * state, expand state and links are not written.
         */
        public static JSONArray javaToJson(ArrayList<Node> placeList) {
            JSONArray jsonArray = new JSONArray();

            for (Node node : placeList) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", node.getId());
                    jsonObject.put("_parentId", node.get_parentId());
                    jsonObject.put("name", node.getName());
                    jsonObject.put("orderNo", node.getOrderNo());
                    jsonObject.put("code", node.getCode());
                    jsonObject.put("positionType", node.getPositionType());
                    jsonObject.put("type", node.getType());
                    jsonObject.put("pathname", node.getPathname());
                    jsonObject.put("buildingId", node.getBuildingId());

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com.gardevik.dormelor.general.view.treeview.Node node = (com.gardevik.dormelor.general.view.treeview.Node) o;

        // Nodes count as equal when their ids match, so two objects for the same place count as
        // one in lists and maps.
        return this.getId().equals(node.getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
