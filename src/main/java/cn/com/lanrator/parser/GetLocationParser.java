/*
 * Drops a fixed 18-character prefix and reads ret and vds_range into a LocationParserDataVo. Every
 * failure yields null instead of an exception, including a string shorter than 18 characters, bad
 * JSON or a missing method key.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.LocationParserDataVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回结果中的 ret 和 vds_range
 */

public class GetLocationParser extends BaseParser<LocationParserDataVo> {

	public GetLocationParser() {
	}

	@Override
	public LocationParserDataVo parseJSON(String str) throws JSONException {
		try {
			if (!CommonUtil.isBlank(str)) {
				str = str.substring(18, str.length());
				JSONObject json = new JSONObject(str);
				// Works as a check: a reply without a method key throws here, and the catch turns
				// that into a null result.
				json.getString("method");
				LocationParserDataVo data = new LocationParserDataVo();
				
				if(json.has("ret")){
					data.m_res = json.getInt("ret");
				}
				
				if (json.has("vds_range")) {
					data.m_spacebetween = json.getInt("vds_range");
				}
				return data;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
