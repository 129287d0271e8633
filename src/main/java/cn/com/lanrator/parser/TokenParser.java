/*
 * Reads an optional "ret" code and "token" string from a JSON reply. Blank input or any parse
 * failure gives null, and a missing key leaves that field unset.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.CallToken;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParser extends BaseParser<CallToken> {

	@Override
	public CallToken parseJSON(String paramString) throws JSONException {
		try {
			if (CommonUtil.isBlank(paramString)) {
				return null;
			}
			JSONObject mJSONObject = new JSONObject(paramString);
			CallToken mCallToken = new CallToken();
			if (mJSONObject.has("ret")) {
				mCallToken.ret = mJSONObject.getInt("ret");
			}
			if (mJSONObject.has("token")) {
				mCallToken.token = mJSONObject.getString("token");
			}
			return mCallToken;
		} catch (Exception e) {
		}
		return null;
	}

}
