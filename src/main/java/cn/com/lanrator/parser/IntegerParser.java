/*
 * Returns the int field return of a JSON object, or 0 for null input. A missing field throws
 * JSONException.
 */
package cn.com.lanrator.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析为int类型的数据
 */
public class IntegerParser extends BaseParser<Integer> {
	
	
	public IntegerParser() {
		
	}
	
	@Override
	public Integer parseJSON(String str) throws JSONException {
		if(str!=null){
			JSONObject jObj=new JSONObject(str);
			return jObj.getInt("return");
		}
		return 0;
	}

}
