/*
 * Builds JSON signalling messages for NVR proxy users and hands them to NativeFuncs.nativeSendMsg,
 * and parses their replies into the matching NVRDBCALLUserInfo entry of ActiveMeeting7Activity's
 * shared m_NVRDBCALLUserInfoList. Every parser finds that entry by comparing nvr_uid with the
 * sender uid, returns early when the list is null or nothing matches, then copies fields and may
 * refresh the activity's NVR dialogs. A room query reply whose res is 1 triggers a channel-config
 * request, and the config that comes back fills the entry's view nodes. The online notification
 * sets the channel count, marks the entry in room and registers it with the native layer. Each
 * method catches every exception and ignores it.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NVR_nvrproxyParser {

	/**
	 * Log tag used when a channel configuration message is logged.
	 */
	public static String TAG = "NVR_nvrproxyParser";

	// 超管信令（组织结构信令）
	public final static String m_nvrproxy_monitordepartment_ask = "nvrproxy-monitordepartment-ask";
	/**
	 * The -ask strings are put into msgcallback.msgType by the senders below.
	 */
	public final static String m_nvrproxy_monitordepartment_ack = "nvrproxy-monitordepartment-ack";

	// NVR获取视图信息
	public final static String m_nvrproxy_monitorinfo_ask = "nvrproxy-monitorinfo-ask";
	public final static String m_nvrproxy_monitorinfo_ack = "nvrproxy-monitorinfo-ack";

	// NVR查询是否在会议
	public final static String m_nvrproxy_queryinroom_ask = "nvrproxy-queryinroom-ask";
	public final static String m_nvrproxy_queryinroom_ack = "nvrproxy-queryinroom-ack";

	// nvr通道配置
	public final static String m_nvrproxy_nvrchannelconfig = "nvrproxy-nvrchannel-config";
	/**
	 * Setnvr_channel_configData and SendNVRproxy_nvrchannel_config_ask write this same string as a
	 * literal rather than through this constant, so a change here must be repeated there.
	 */
	public final static String m_nvrproxy_nvrchannelconfig_ask = "nvrproxy-nvrchannel-config-ask";

	// nvr上线通知
	public final static String m_nvrproxy_online = "nvrproxy-info";

	// 结束NVR会议
	public final static String m_nvrproxy_hangup_ack = "nvrproxy-hangup-ack";

	/** 订阅在线状态（NVR） */
	public static void AddUsernativeAddUserSubscribe(int nvr_uid) {
		try {
			JSONObject obj = new JSONObject();
			// One payload, with reqNo and a single-element arrUserId, is built here and reused for
			// both native calls below.
			obj.put("reqNo", NativeFuncs.nativeGetMsgId());
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(nvr_uid);
			obj.put("arrUserId", arrUserId);
			String str_obj = obj.toString();
			// The current online status is requested first, then a subscription is registered, and
			// both calls share the same reqNo.
			NativeFuncs.nativeAskUserOnlineStatus(str_obj);
			NativeFuncs.nativeAddUserSubscribe(str_obj);
		} catch (Exception e) {
		}
	}

	// ##################枚举设备状态信令##################
	// 查询通知
	public static void Sendm_nvrproxy_queryinroom_ask(int roomid, NVRDBCALLUserInfo nvrdbcallUserInfo) {
		try {
			// The envelope nests as {msgId, msgcallback:{msgType, msg:{roomID}, msgApp:1},
			// autoSave:1, arrUserId:[uid]}; for example, roomid 5 and nvr_uid 9 give msg
			// {"roomID":5} sent to [9].
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", m_nvrproxy_queryinroom_ask);

			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomID", roomid);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			// A null nvrdbcallUserInfo throws here, the catch swallows it, and nothing is sent.
			arrUserId.put(nvrdbcallUserInfo.nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the matching entry after copying roomID, res as text and errorcode from msg, or null
	 * when the list is null or no entry has this uid.
	 */
	public static NVRDBCALLUserInfo Parsem_DBCALLUSERack(JSONObject msgcallback, int src_uid, String src_name) {
		if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
			return null;
		NVRDBCALLUserInfo User_info = null;
		// User_info is reset to null on each miss, so it is non-null after the loop only on a
		// match; with duplicate uids the first entry wins.
		for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
			User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
			if (User_info.nvr_uid == src_uid) {
				break;
			} else {
				User_info = null;
			}
		}
		if (User_info == null)
			return null;
		// msg is read as text and parsed again as an object, and each field is overwritten only
		// when its key is present; if parsing fails partway, fields already written stay and the
		// entry is still returned.
		try {
			if (msgcallback.has("msg")) {
				String msg_str = msgcallback.getString("msg");
				JSONObject msg_array = new JSONObject(msg_str);
				if (msg_array.has("roomID")) {
					User_info.roomid = msg_array.getInt("roomID");
				}
				if (msg_array.has("res")) {
					User_info.res = msg_array.getString("res");
				}
				if (msg_array.has("errorcode")) {
					User_info.errorcode = msg_array.getInt("errorcode");
				}
			}
		} catch (Exception e) {

		}
		return User_info;
	}

	/**
	 * Updates the entry with the room, in-room flag and monitor list carried by a room query
	 * reply.
	 */
	public static void Parsem_nvrproxy_queryinroom_ack(JSONObject msgcallback, int src_uid, String src_name) {
		if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
			return;
		NVRDBCALLUserInfo User_info = null;
		for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
			User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
			if (User_info.nvr_uid == src_uid) {
				break;
			} else {
				User_info = null;
			}
		}
		if (User_info == null)
			return;
		// The flag is set before msg is parsed, so it is true even when msg is missing or
		// malformed.
		User_info.isSendOnlineStatus = true;
		try {
			if (msgcallback.has("msg")) {
				String msg_str = msgcallback.getString("msg");
				JSONObject msg_array = new JSONObject(msg_str);
				if (msg_array.has("roomID")) {
					User_info.roomid = msg_array.getInt("roomID");
				}

				if (msg_array.has("res")) {
					User_info.inroom = msg_array.getInt("res");
					if (User_info.inroom == 1) {
						// Uses the roomid just copied, or the entry's previous roomid when roomID
						// was absent.
						SendNVRproxy_nvrchannelconfig_ask(User_info.roomid, src_uid);
					}
				}

				if (msg_array.has("needUserPass")) {
					User_info.needUserPass = msg_array.getInt("needUserPass");
					if (User_info.needUserPass == 1) {
						if (msg_array.has("monitor_list")) {
							// A fresh list replaces the old one, and only when needUserPass is 1
							// and monitor_list is present; for example [{"name":"A","id":3}]
							// yields one monitor. An element without name or id throws and leaves
							// the list holding only the elements before it.
							User_info.arr_monitorlist = new ArrayList<NVRDBCALLUserInfo.monitor>();
							JSONArray monitor_list = msg_array.getJSONArray("monitor_list");
							for (int r = 0; r < monitor_list.length(); r++) {
								NVRDBCALLUserInfo.monitor monitor = new NVRDBCALLUserInfo.monitor();
								JSONObject monitor_obj = monitor_list.getJSONObject(r);
								monitor.name = monitor_obj.getString("name");
								monitor.id = monitor_obj.getInt("id");
								User_info.arr_monitorlist.add(monitor);
							}
						}
					}
				}
			}

		} catch (Exception e) {

		}
	}

	// ##################邀请主体加入会议##################
	public static void InviteMTUserInRoom(int roomid, String m_roomname, int MTsrc_uid, boolean needPwd, String user, String pwd, int monitorID) {
		try {
			// The nvrproxy block with user, pass and monitor id is added only when needPwd is
			// true; roomInfo, startTime and endTime are always sent as empty strings.
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			// 会议通知邀请消息
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", "inviteMT");

			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomID", roomid);
			msGroupObject.put("roomName", m_roomname);
			msGroupObject.put("roomInfo", "");
			msGroupObject.put("startTime", "");
			msGroupObject.put("endTime", "");
			if (needPwd) {
				JSONObject nvrproxy = new JSONObject();
				nvrproxy.put("user", user);
				nvrproxy.put("pass", pwd);
				nvrproxy.put("id", monitorID);
				msGroupObject.put("nvrproxy", nvrproxy);
			}

			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(MTsrc_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	// ##################nvr 上线通知##################
	public static void ParserNvRproxyonline(JSONObject msgcallback, int src_uid, String src_name) {
		try {
			// On an online notice, roomID and channel-size are copied when present and
			// InitViewNode is rebuilt from the new size; the entry is then marked in room and
			// registered natively.
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
				return;
			NVRDBCALLUserInfo User_info = null;
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
				User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
				if (User_info.nvr_uid == src_uid) {
					break;
				} else {
					User_info = null;
				}
			}
			if (User_info == null)
				return;
			// 信令 JSON
			if (msgcallback.has("msg")) {
				String msg_str = msgcallback.getString("msg");
				JSONObject msg_array = new JSONObject(msg_str);
				if (msg_array.has("roomID")) {
					User_info.roomid = msg_array.getInt("roomID");
				}
				if (msg_array.has("channel-size")) {
					User_info.nchannelsize = msg_array.getInt("channel-size");
					User_info.InitViewNode(User_info.nchannelsize);
				}
			}
			User_info.inroom = 1;

			// The meeting flag is refreshed only while the NVR dialog exists, but the native
			// registration below runs either way.
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NvrDialog != null) {
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDBCALLUserInfoIsMeeting();
			}
			// When channel-size was absent, the entry's previous nchannelsize is passed.
			NativeFuncs.nativeAddNvrProxyUser(User_info.nchannelsize, src_uid);
		} catch (Exception e) {

		}
	}

	public static void NVRproxymonitorinfoask(int uid) {
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", m_nvrproxy_monitorinfo_ask);

			JSONObject msGroupObject = new JSONObject();
			// A non-numeric m_roomid throws NumberFormatException here, which is swallowed, so
			// nothing is sent; this message uses the key roomId, unlike the roomID used elsewhere.
			int roomid = Integer.parseInt(ActiveMeeting7Activity.m_roomid);
			msGroupObject.put("roomId", roomid);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	public static void Parsenvrproxymonitorinfoack(JSONObject msgcallback, int nvr_uid, String src_name) {
		try {
			// Here msg is an array of top-level departments, each added as a department-type node,
			// and the organisation dialog is shown afterwards.
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
				return;
			NVRDBCALLUserInfo User_info = null;
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
				User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
				if (User_info.nvr_uid == nvr_uid) {
					break;
				} else {
					User_info = null;
				}
			}
			if (User_info == null)
				return;
			// 信令 JSON
			if (User_info != null) {
				if (msgcallback.has("msg")) {
					JSONArray department_list = msgcallback.getJSONArray("msg");
					for (int i = 0; i < department_list.length(); i++) {
						JSONObject department_obj = department_list.getJSONObject(i);
						// All six fields are required, and a missing one throws, which ends the
						// loop and skips the dialog.
						int monitor_sdk_id = department_obj.getInt("monitor_sdk_id");
						String id = department_obj.getString("id");
						String name = department_obj.getString("monitor_sdk_name");
						int dep_c = department_obj.getInt("dep_c");
						int device_c = department_obj.getInt("device_c");
						int channel_c = department_obj.getInt("channel_c");
						User_info.addDepartment(nvr_uid, monitor_sdk_id, name, NVRDBCALLUserInfo.department_node_type_dep, id, dep_c, device_c, channel_c);
					}

					// 展示组织结构
					if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.ShowNVRDepartmentDialog(User_info);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	// ##################nvr 组织结构查询信令##################
	public static void Sendnvrproxy_monitordepartment_ask(NVRDBCALLUserInfo.Department_node node, int child_type, int index, int size) {
		// Sends the node's monitor_sdk_id, id and type plus child_type, index and size to
		// node.nvr_uid, with the room id parsed from m_roomid; unlike the other senders, autoSave
		// is not set.
		if (node == null)
			return;
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", m_nvrproxy_monitordepartment_ask);

			// 组织结构节点
			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomId", Integer.parseInt(ActiveMeeting7Activity.m_roomid));
			msGroupObject.put("monitor_sdk_id", node.monitor_sdk_id);
			msGroupObject.put("id", node.id);
			msGroupObject.put("type", node.type);
			msGroupObject.put("child_type", child_type);
			msGroupObject.put("index", index);
			msGroupObject.put("size", size);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			/**
			 * 接收者用户编号
			 */
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(node.nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {

		}
	}

	public static void Parsernvrproxy_monitordepartment_ack(JSONObject msgcallback, int src_uid, String src_name) {
		try {
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
				return;
			NVRDBCALLUserInfo User_info = null;
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
				User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
				if (User_info.nvr_uid == src_uid) {
					break;
				} else {
					User_info = null;
				}
			}
			if (User_info == null)
				return;
			NVRDBCALLUserInfo.Department_node sub_node = null;
			if (msgcallback.has("msg")) {
				LOGUtils.w("departmentack", "组织结构：" + msgcallback.toString());
				String msg_str = msgcallback.getString("msg");
				JSONObject msg_array = new JSONObject(msg_str);
				// When absent, monitor_sdk_id defaults to -1 and parent_id to an empty string, and
				// these apply to every child in the list.
				int monitor_sdk_id = -1;
				String parent_id = "";
				if (msg_array.has("monitor_sdk_id")) {
					monitor_sdk_id = msg_array.getInt("monitor_sdk_id");
				}
				if (msg_array.has("parent_id")) {
					parent_id = msg_array.getString("parent_id");
				}

				if (msg_array.has("child_list")) {
					JSONArray child_list = msg_array.getJSONArray("child_list");
					for (int i = 0; i < child_list.length(); i++) {
						JSONObject child_obj = child_list.getJSONObject(i);
						String id = child_obj.getString("id");
						String name = child_obj.getString("name");
						int type = child_obj.getInt("type");
						// The counts default to 0 when the child object lacks them, while id, name
						// and type are required.
						int dep_c = 0;
						int device_c = 0;
						int channel_c = 0;
						if (child_obj.has("dep_c")) {
							dep_c = child_obj.getInt("dep_c");
						}
						if (child_obj.has("device_c")) {
							device_c = child_obj.getInt("device_c");
						}
						if (child_obj.has("channel_c")) {
							channel_c = child_obj.getInt("channel_c");
						}
						// sub_node keeps the node returned for the last child only.
						sub_node = User_info.addNode(src_uid, monitor_sdk_id, parent_id, id, name, type, dep_c, device_c, channel_c);
					}

					// 展示组织结构
					if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
						// The dialog receives that last node and its child collection.
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDepartmentDialogData(sub_node, sub_node.child);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	// ##################nvr 查询配置信令##################
	public static void SendNVRproxy_nvrchannelconfig_ask(int roomid, int nvr_uid) {
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			// Requests the NVR's channel configuration for roomid; the same envelope and autoSave
			// as the room query are used.
			msgcallback.put("msgType", m_nvrproxy_nvrchannelconfig_ask);

			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomID", roomid);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	public static void Parsernvrproxy_nvrchannelconfig(JSONObject msgcallback, int src_uid, String src_name) {
		try {
			// Here msg is read directly as an object, and roomID and nvr_channel_config are both
			// required, so a missing key throws and stops processing.
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList == null)
				return;
			NVRDBCALLUserInfo User_info = null;
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
				User_info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
				if (User_info.nvr_uid == src_uid) {
					break;
				} else {
					User_info = null;
				}
			}
			if (User_info == null)
				return;
			LOGUtils.i(TAG, "NVR_nvrproxyParser Setnvr_channel_configData" + msgcallback.toString());
			// 信令 JSON
			if (msgcallback.has("msg")) {
				JSONObject msg_obj = msgcallback.getJSONObject("msg");
				int roomid = msg_obj.getInt("roomID");
				JSONArray nvr_channel_config = msg_obj.getJSONArray("nvr_channel_config");
				// The whole array goes to the native layer before any view node is added, so the
				// native config is applied even if a later element fails to parse.
				NativeFuncs.nativeSetNvrChannelConfig(src_uid, nvr_channel_config.toString());
				for (int i = 0; i < nvr_channel_config.length(); i++) {
					JSONObject config_obj = nvr_channel_config.getJSONObject(i);
					int monitorid = config_obj.getInt("monitor_sdk_id");
					String id = config_obj.getString("id");
					int channel = config_obj.getInt("channel");
					String name = config_obj.getString("name");
					// One view node is added per config element, keyed by monitor_sdk_id and id
					// and tagged with the entry's nvr_uid.
					User_info.AddViewNode(monitorid, id, name, User_info.nvr_uid);
				}

				// 展示视图
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetNVRDialogViewNodeData(User_info);
				}
			}
		} catch (Exception e) {

		}
	}

	public void ParseUserInRoomData(NVRDBCALLUserInfo user) {

	}

	/* 更改通道配置命令接口--NVR */

	public static void Setnvr_channel_configData(JSONArray nvr_channel_config, int nvr_uid) {
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", "nvrproxy-nvrchannel-config");

			JSONObject msGroupObject = new JSONObject();
			// The room id comes from m_roomid, and a non-numeric value throws, so nothing is sent.
			int roomid = Integer.parseInt(ActiveMeeting7Activity.m_roomid);
			msGroupObject.put("roomID", roomid);
			msGroupObject.put("nvr_channel_config", nvr_channel_config);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	/* 移除在线成员--nvr */

	public static void RemoveUserINRoom(int nvr_uid, int roomid) {
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			// Sends a hangup for roomid to the given NVR, with autoSave set.
			msgcallback.put("msgType", "nvrproxy-hangup");
			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomID", roomid);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}

	public static void SendNVRproxy_nvrchannel_config_ask(int roomid, int nvr_uid, String nvr_channel_config) {
		try {
			JSONObject paramJSONObject = new JSONObject();
			// 信令编号
			paramJSONObject.put("msgId", NativeFuncs.nativeGetMsgId());
			JSONObject msgcallback = new JSONObject();
			msgcallback.put("msgType", "nvrproxy-nvrchannel-config");

			JSONObject msGroupObject = new JSONObject();
			msGroupObject.put("roomID", roomid);
			// The config arrives as JSON text and is parsed into an array; invalid text throws
			// JSONException, which is swallowed, and nothing is sent.
			JSONArray channel_config_array = new JSONArray(nvr_channel_config);
			msGroupObject.put("nvr_channel_config", channel_config_array);
			msgcallback.put("msg", msGroupObject);
			msgcallback.put("msgApp", 1);
			paramJSONObject.put("msgcallback", msgcallback);
			// 离线信令
			paramJSONObject.put("autoSave", 1);
			// 接收者用户编号
			JSONArray arrUserId = new JSONArray();
			arrUserId.put(nvr_uid);
			paramJSONObject.put("arrUserId", arrUserId);
			NativeFuncs.nativeSendMsg(paramJSONObject.toString());
		} catch (Exception e) {
		}
	}
}
