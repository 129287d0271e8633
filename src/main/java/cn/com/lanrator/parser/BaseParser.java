/*
 * Base class for parsers that turn a JSON reply string into a typed result. checkResponse returns
 * the "response" field, or null for null input or the value "error".
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据
 */
public abstract class BaseParser<T>{

	public abstract T parseJSON(String str) throws JSONException;
	
	public String checkResponse(String json) throws JSONException{
		if (json == null) {
			return null;
		}
		// getString throws JSONException when the key is missing.
		String response = new JSONObject(json).getString("response");
		if (response != null && !response.equals("error")) {
			return response;
		}
		return null;
	}
	
	

}
