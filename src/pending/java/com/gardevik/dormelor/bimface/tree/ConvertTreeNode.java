/*
 * Turns JSON arrays from the model-tree and site-list responses into flat lists of Node objects
 * and links them into a tree. Each jsonTo… method reads one array shape. It appends one Node per
 * entry to the caller's list and registers that node by id in the caller's map. It then calls
 * setParentChildRelation, which resolves each node's parent id through the same map. javaToJson
 * goes the other way, writing nodes out under the key names jsonToJava reads.
 */
package com.gardevik.dormelor.bimface.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvertTreeNode {
    
    /**
     * Runs over the whole list, including nodes the caller added before this call, so a parent id
     * can point at any node in the map. An empty or null parent id leaves the node untouched. A
     * parent id missing from the map passes null to setParent. It has to run after every node is
     * in the map, because a parent listed after its child would not be found yet.
     */
    public static void setParentChildRelation(List<Node> datas, Map<String, Node> map) {
        for (int i = 0; i < datas.size(); i++) {
            Node node = (Node) datas.get(i);
            String parentId = node.get_parentId();
            if (parentId != null && !"".equals(parentId)) {
                node.setParent(map.get(parentId));
            }
        }
    }

    /**
     * Builds two levels from one array: each item becomes a group node, and each entry of its
     * siteFileList becomes a node whose parent id is the entry's groupId. Missing keys read as ""
     * or 0 through optString and optInt. If an item lacks siteFileList, getJSONArray throws after
     * the group node was already added, so the group stays with no sites. A bad entry part-way
     * through drops the rest of that group's entries.
     */
    public static void jsonToSiteListNodes(JSONArray items,
                                           List<Node> datas, Map<String, Node> map) {

        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                Node node = new Node();
                node.setId(item.optString("id"));
                node.set_parentId(item.optString("parentId"));
                node.setName(item.optString("name"));
                node.setOrderNo(item.optInt("orderNo"));
                node.setCode(item.optString("remark"));
                node.setPositionType("Segment");
                node.setType(item.optString("bimfaceFileId"));
                datas.add(node);
                // A repeated id replaces the earlier map entry, so children resolve to the later
                // node while both nodes stay in the list.
                map.put(node.getId(), node);
                JSONArray jsonarr = item.getJSONArray("siteFileList");
                int length1 = jsonarr.length();
                for (int j = 0; j < length1; j++) {
                    JSONObject site = jsonarr.getJSONObject(j);
                    Node node1 = new Node();
                    node1.setId(site.optString("id"));
                    node1.set_parentId(site.optString("groupId"));
                    node1.setName(site.optString("name"));
                    node1.setOrderNo(site.optInt("orderNo"));
                    // The site node's code holds the whole entry as JSON text rather than a single
                    // field.
                    node1.setCode(site.toString());
                    node1.setPositionType("Segment");
                    node1.setType(site.optString("bimfaceFileId"));
                    datas.add(node1);
                    map.put(node1.getId(), node1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setParentChildRelation(datas, map);
    }

    /**
     * Same flat mapping for specialty nodes, with pId as parent, specialty_id as code and
     * element_type_id as type. An element that is not a JSON object is skipped by the catch.
     */
    public static void jsonToSpecialtyNodes(JSONArray items,
                                      List<Node> datas, Map<String, Node> map) {

        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                Node node = new Node();
                node.setId(item.optString("id"));
                node.set_parentId(item.optString("pId"));
                node.setName(item.optString("name"));
                node.setOrderNo(item.optInt("orderNo"));
                node.setCode(item.optString("specialty_id"));
                node.setPositionType("Segment");
                node.setType(item.optString("element_type_id"));
                datas.add(node);
                map.put(node.getId(), node);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setParentChildRelation(datas, map);
    }


    /**
     * Same pattern for building and floor nodes, with pId as parent, floor_id as code and the
     * item's type as type.
     */
    public static void jsonToFloorNodes(JSONArray items,
                                          List<Node> datas, Map<String, Node> map) {

        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                Node node = new Node();
                node.setId(item.optString("id"));
                node.set_parentId(item.optString("pId"));
                node.setName(item.optString("name"));
                node.setOrderNo(item.optInt("orderNo"));
                node.setCode(item.optString("floor_id"));
                node.setPositionType("Segment");
                node.setType(item.optString("type"));
                datas.add(node);
                map.put(node.getId(), node);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setParentChildRelation(datas, map);
    }

    /**
     * Unlike the other readers, this uses getString and getInt for every field but type. An item
     * missing any of them throws before datas.add and is skipped whole, so no partly filled node
     * reaches the list or map.
     */
    public static void jsonToJava(JSONArray items,
                                  List<Node> datas, Map<String, Node> map) {

        int length = items.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject item = items.getJSONObject(i);
                Node node = new Node();
                node.setId(item.getString("id"));
                node.set_parentId(item.getString("_parentId"));
                node.setName(item.getString("name"));
                node.setOrderNo(item.getInt("orderNo"));
                node.setCode(item.getString("code"));
                node.setPositionType(item.getString("positionType"));
                node.setType(item.optString("type"));
                datas.add(node);
                map.put(node.getId(), node);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setParentChildRelation(datas, map);
    }

    /**
     * Each object is added to the array only after all its puts succeed, so a node whose put
     * throws is left out. The keys match what jsonToJava reads, plus pathname, which jsonToJava
     * ignores.
     */
    public static JSONArray javaToJson(ArrayList<Node> items) {
        JSONArray jarr = new JSONArray();
        for (Node node : items) {
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("id", node.getId());
                jobj.put("_parentId", node.get_parentId());
                jobj.put("name", node.getName());
                jobj.put("orderNo", node.getOrderNo());
                jobj.put("code", node.getCode());
                jobj.put("positionType", node.getPositionType());
                jobj.put("type", node.getType());
                jobj.put("pathname", node.getPathname());
                jarr.put(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jarr;
    }
}
