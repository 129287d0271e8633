/*
 * Turns server JSON arrays into flat lists of Node objects plus an id-to-Node map, then links each
 * node to its parent through that map. The jsonTo methods differ only in which JSON keys feed the
 * node fields. Each one appends to the caller's list and map and finishes with
 * setParentChildRelation. That call must come last because a parent may appear after its child in
 * the array. javaToJson goes the other way and writes a list of nodes back out as JSON objects.
 */
package com.gardevik.lib_bimface.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台返回JSON格式转换为Java对象树
 */
public class ConvertTreeNode {

	/**
	 * 根据_parentId设置JSON中的树型父节点，Node由target转换而来
	 * 
	 * @param target
	 * @param map
	 */
	public static void setParentChildRelation(List<Node> target,
			Map<String, Node> map) {
		// Walks every node in target, including any the caller added earlier, so the map must hold
		// all of their parents.
		for (int i = 0; i < target.size(); i++) {
			Node node = target.get(i);
			String _parentId = node.get_parentId();
			// An empty or absent parent id marks a root, and such nodes are left untouched.
			if (_parentId != null && !"".equals(_parentId)) {
				// map.get returns null when the parent id is not in the map, so the node gets a
				// null parent. With duplicate ids, the last node put under that id wins.
				Node parent = map.get(_parentId);
				node.setParent(parent);
			}

		}
	}

	/**
	 * JSON格式转换为Java对象树
	 * 
	 * @param items
	 * @param targetList
	 * @param placeMap
	 */
	public static void jsonToSiteListNodes(JSONArray items, List<Node> targetList,
										   Map<String, Node> placeMap) {
		int size = items.length();

		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObj = items.getJSONObject(i);
				Node temp = new Node();
				// optString and optInt return "" and 0 for missing keys, so an incomplete item
				// still becomes a node.
				temp.setId(jsonObj.optString("id"));
				temp.set_parentId(jsonObj.optString("parentId"));
				temp.setName(jsonObj.optString("name"));
				temp.setOrderNo(jsonObj.optInt("orderNo"));
				temp.setCode(jsonObj.optString("remark"));
				temp.setPositionType("Segment");
				temp.setType(jsonObj.optString("bimfaceFileId"));
				targetList.add(temp);
				// A duplicate id overwrites the map entry, but both nodes stay in the list.
				placeMap.put(temp.getId(), temp);

				// getJSONArray throws when siteFileList is missing. The group node has already
				// been added, so it stays in the list without children and the loop moves on to
				// the next group.
				JSONArray sitefile = jsonObj.getJSONArray("siteFileList");
				int size1 = sitefile.length();
				for (int j = 0; j < size1; j++) {
					JSONObject child = sitefile.getJSONObject(j);
					Node temp1 = new Node();
					temp1.setId(child.optString("id"));
					// Children point at their group through groupId, which setParentChildRelation
					// resolves against the group ids put in placeMap. For example, a group with id
					// "7" and a child with groupId "7" gives the child that group as its parent.
					temp1.set_parentId(child.optString("groupId"));
					temp1.setName(child.optString("name"));
					temp1.setOrderNo(child.optInt("orderNo"));
					// Child nodes keep their whole JSON object as text in code, unlike groups,
					// which store remark there.
					temp1.setCode(child.toString());
					temp1.setPositionType("Segment");
					temp1.setType(child.optString("bimfaceFileId"));
					targetList.add(temp1);
					placeMap.put(temp1.getId(), temp1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setParentChildRelation(targetList, placeMap);
	}

	/**
	 * JSON 格式 转换为 专业模型
	 *
	 * @param items
	 * @param targetList
	 * @param placeMap
	 */
	public static void jsonToSpecialtyNodes(JSONArray items, List<Node> targetList,
											Map<String, Node> placeMap) {
		int size = items.length();

		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObj = items.getJSONObject(i);
				Node temp = new Node();
				temp.setId(jsonObj.optString("id"));
				// Specialty and floor items name their parent with pId, while site groups use
				// parentId.
				temp.set_parentId(jsonObj.optString("pId"));
				temp.setName(jsonObj.optString("name"));
				temp.setOrderNo(jsonObj.optInt("orderNo"));
				temp.setCode(jsonObj.optString("specialty_id"));
				temp.setPositionType("Segment");
				temp.setType(jsonObj.optString("element_type_id"));

				targetList.add(temp);
				placeMap.put(temp.getId(), temp);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setParentChildRelation(targetList, placeMap);
	}


	/**
	 * JSON 格式 转换为 楼层模型树
	 *
	 * @param items
	 * @param targetList
	 * @param placeMap
	 */
	public static void jsonToFloorNodes(JSONArray items, List<Node> targetList,
										       Map<String, Node> placeMap) {
		int size = items.length();

		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObj = items.getJSONObject(i);
				Node temp = new Node();
				temp.setId(jsonObj.optString("id"));
				temp.set_parentId(jsonObj.optString("pId"));
				temp.setName(jsonObj.optString("name"));
				temp.setOrderNo(jsonObj.optInt("orderNo"));
				temp.setCode(jsonObj.optString("floor_id"));
				temp.setPositionType("Segment");
				temp.setType(jsonObj.optString("type"));

				targetList.add(temp);
				placeMap.put(temp.getId(), temp);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setParentChildRelation(targetList, placeMap);
	}

	/**
	 * JSON格式转换为Java对象树
	 * 
	 * @param items
	 * @param targetList
	 * @param placeMap
	 */
	public static void jsonToJava(JSONArray items, List<Node> targetList,
			Map<String, Node> placeMap) {
		int size = items.length();

		for (int i = 0; i < size; i++) {
			try {
				JSONObject jsonObj = items.getJSONObject(i);
				Node temp = new Node();
				// Here get methods are used, so an item lacking id, _parentId, name, orderNo, code
				// or positionType throws before it is added and is skipped entirely. Only type is
				// optional.
				temp.setId(jsonObj.getString("id"));
				temp.set_parentId(jsonObj.getString("_parentId"));
				temp.setName(jsonObj.getString("name"));
				temp.setOrderNo(jsonObj.getInt("orderNo"));
				temp.setCode(jsonObj.getString("code"));
				temp.setPositionType(jsonObj.getString("positionType"));
				temp.setType(jsonObj.optString("type"));
				targetList.add(temp);
				placeMap.put(temp.getId(), temp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setParentChildRelation(targetList, placeMap);
	}

	/**
	 * Java对象转换为JSON格式
	 * 
	 * @param placeList
	 * @return json array
	 */
	public static JSONArray javaToJson(ArrayList<Node> placeList) {
		// Writes one object per node in list order, with the fields jsonToJava reads plus
		// pathname. An object whose put throws is logged and not added.
		JSONArray jsonArray = new JSONArray();
		for (Node temp : placeList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", temp.getId());
				jsonObject.put("_parentId", temp.get_parentId());
				jsonObject.put("name", temp.getName());
				jsonObject.put("orderNo", temp.getOrderNo());
				jsonObject.put("code", temp.getCode());
				jsonObject.put("positionType", temp.getPositionType());
				jsonObject.put("type", temp.getType());
				jsonObject.put("pathname", temp.getPathname());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

}
