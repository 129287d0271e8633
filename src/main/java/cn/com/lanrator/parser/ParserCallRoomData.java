/*
 * Parses room details into a CallBackCloseRoom: it drops the first 18 characters, reads arr_mould
 * as nested JSON text, and copies six required fields from it, returning null for blank input.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.CallBackCloseRoom;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserCallRoomData extends BaseParser<CallBackCloseRoom> {

	@Override
	public CallBackCloseRoom parseJSON(String jsonStr) throws JSONException {
		if (CommonUtil.isBlank(jsonStr))
			return null;
		CallBackCloseRoom infos = new CallBackCloseRoom();

		// Input shorter than 18 characters makes substring throw StringIndexOutOfBoundsException.
		jsonStr = jsonStr.substring(18, jsonStr.length());
		JSONObject jb = new JSONObject(jsonStr);

		String arr_mould = jb.getString("arr_mould");

		JSONObject jbSubject = new JSONObject(arr_mould);
		infos.IA_START_VALID_TIME = jbSubject.getString("IA_START_VALID_TIME");
		infos.IA_END_VALID_TIME = jbSubject.getString("IA_END_VALID_TIME");
		infos.IA_ROOMNAME = jbSubject.getString("IA_ROOMNAME");
		infos.IA_ROOMID = jbSubject.getInt("IA_ROOMID");
		infos.IA_MEETING_PERIOD = jbSubject.getInt("IA_MEETING_PERIOD");
		infos.IA_R_PWD_NORMAL = jbSubject.getString("IA_R_PWD_NORMAL");
		return infos;

	}

}
