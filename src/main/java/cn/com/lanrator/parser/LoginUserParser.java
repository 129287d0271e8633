/*
 * Parses the login reply into LoginUserInfo, logging only its length. Empty input gives null. The
 * return code is always read. Only when it is 200 are the user's details read from the nested
 * loginInfo object, and all of them are required except usernumber and orgnumber.
 */
package cn.com.lanrator.parser;

import android.text.TextUtils;
import android.util.Log;

import cn.com.lanrator.vo.LoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginUserParser extends BaseParser<LoginUserInfo> {

	public LoginUserParser() {

	}

	@Override
	public LoginUserInfo parseJSON(String str) throws JSONException {
		if (!TextUtils.isEmpty(str)) {
		    Log.d("LoginUserParser", "login result json received, length: " + str.length());
			LoginUserInfo result = new LoginUserInfo();
			JSONObject jObj = new JSONObject(str);
			// A reply without return throws JSONException, so the caller gets an exception rather
			// than a partial result.
			result.requestCode = jObj.getInt("return");

			if (result.requestCode == 200) {
				// 登录者的信息
				JSONObject jInfo = jObj.getJSONObject("loginInfo");
				// Each getInt and getString here throws if its key is missing from loginInfo,
				// which aborts the whole parse.
				result.userId = jInfo.getInt("userId");
				result.deptId = jInfo.getInt("deptId");
				result.username = jInfo.getString("username");
				result.loginname = jInfo.getString("loginname");
				result.nickname = jInfo.getString("nickname");
				result.password = jInfo.getString("password");
				result.mailaddr = jInfo.getString("mailaddr");
				result.mphone = jInfo.getString("mphone");
				if (jInfo.has("usernumber")) {
					result.usernumber = jInfo.getString("usernumber");
				}
				if (jInfo.has("orgnumber")) {
					result.orgnumber = jInfo.getString("orgnumber");
				}
			}
			// For any code other than 200, only requestCode is set on the returned object.
			return result;
		} else {
			return null;
		}
	}

}
