/*
 * Decides whether activation-centre login uses encryption, from a reply prefixed by a text marker.
 * Empty input gives null. The error marker means not encrypted. The success marker has its JSON
 * after 18 characters, and a missing is_encry also counts as not encrypted.
 */
package cn.com.lanrator.parser;

import android.text.TextUtils;
import android.util.Log;

import cn.com.lanrator.vo.ImmLoginUserPassTypeVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活中心登录--需要获取是否加密登录的解析
 */
public class ImmLoginUserPassTypeParser extends BaseParser<ImmLoginUserPassTypeVo>
{

	@Override
	public ImmLoginUserPassTypeVo parseJSON(String str) throws JSONException
	{
		Log.d("ImmLoginUserPassTypeParser", "json: " + str);
		if (!TextUtils.isEmpty(str))
		{
			ImmLoginUserPassTypeVo data = new ImmLoginUserPassTypeVo();
			// The error marker must be tested first because it also contains the shorter success
			// marker.
			if (str.contains("ACTIVECENTERDBCALLERROR"))
			{
				// 不是加密登录
				data.is_encry = 0;
			} else if (str.contains("ACTIVECENTERDBCALL"))
			{
				str = str.substring(18);
				JSONObject obj = new JSONObject(str);
				if (obj.has("is_encry"))
				{
					data.is_encry = obj.getInt("is_encry"); // 0 不是加密登录，
                                                            // 1 加密登录
				} else
				{
					data.is_encry = 0;
				}
			}
			// A string with neither marker returns data with is_encry left at the object's
			// default.
			return data;
		}
		return null;
	}

}
