/*
 * Handles two reply shapes for meeting-management addresses. A reply carrying the
 * ACTIVECENTERDBCALL marker has its JSON after the marker and yields address, method and
 * extern_address. Any other reply is parsed as plain JSON for url and is_disable.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.IaMeetManagerVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析会议管理地址
 */
public class IaMeetManagerParser extends BaseParser<IaMeetManagerVo>
{

	public IaMeetManagerParser()
	{
	}

	@Override
	public IaMeetManagerVo parseJSON(String str) throws JSONException
	{
		if (!CommonUtil.isBlank(str))
		{
			IaMeetManagerVo exItem = new IaMeetManagerVo();

			JSONObject jObj = null;

			// The string is cut at a fixed 18 characters, so the marker must open the string with
			// the JSON right after it. A marker found later would leave text that fails to parse.
			if (str.contains("ACTIVECENTERDBCALL"))
			{
				str = str.substring(18, str.length());
				jObj = new JSONObject(str);

				// isNull skips keys that are absent or JSON null, so those fields keep the
				// object's defaults.
				if (!jObj.isNull("address"))
					exItem.address = jObj.getString("address");
				if (!jObj.isNull("method"))
					exItem.method = jObj.getInt("method");
				if (!jObj.isNull("extern_address"))
					exItem.exten_address = jObj.getString("extern_address");
			} else
			{
				jObj = new JSONObject(str);

				if (!jObj.isNull("url"))
					exItem.url = jObj.getString("url");

				if (!jObj.isNull("is_disable"))
					exItem.m_isDisable = jObj.getInt("is_disable");

			}
			return exItem;
		}
		return null;
	}
}
