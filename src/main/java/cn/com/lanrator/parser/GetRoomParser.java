/*
 * Reads return into resCode. Only when it equals 200 does it also read roomid and password, which
 * must then be present or JSONException is thrown. Null input gives null.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.vo.RoomVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得会议室ID等信息
 */
public class GetRoomParser extends BaseParser<RoomVo> {

	@Override
	public RoomVo parseJSON(String responseJson) throws JSONException {
		if (responseJson != null) {
			RoomVo data = new RoomVo();
			JSONObject json = new JSONObject(responseJson);
			data.resCode = json.getInt("return");
			if(data.resCode==200){
				data.roomId = json.getInt("roomid");
				data.roomPwd = json.getString("password");
			}
			return data;
		}
		return null;
	}

}
