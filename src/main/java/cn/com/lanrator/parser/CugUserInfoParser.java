/*
 * Reads a reply made of a text marker followed by a JSON object into a CugUserInfoVo. It takes res
 * in both cases, and pass only on the success marker.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.CugUserInfoVo;

import org.json.JSONException;
import org.json.JSONObject;

public class CugUserInfoParser extends BaseParser<CugUserInfoVo> {
	
	public CugUserInfoParser() {
	}
	
	@Override
	public CugUserInfoVo parseJSON(String str) throws JSONException {
		if(CommonUtil.isBlank(str)){
			return null;
		}
		// Input that matches neither marker-and-brace layout returns this object with no fields
		// set.
		CugUserInfoVo result=new CugUserInfoVo();
		int start=str.indexOf("{");
		String json=null;
		JSONObject jObj=null;
		// The position of the first brace chooses the branch. "ACTIVECENTERDBCALLERROR{...}" also
		// contains the shorter marker, but its brace is at 23, not 18, so it falls through to the
		// error branch.
		if(str.indexOf("ACTIVECENTERDBCALL")>=0 && start==18){
			json=str.substring(18,str.length());
			jObj=new JSONObject(json);
			if(!jObj.isNull("res")){
				result.resCode=jObj.getInt("res");
			}
			if(!jObj.isNull("pass")){
				result.upass=jObj.getString("pass");
			}
		}else if(str.indexOf("ACTIVECENTERDBCALLERROR")>=0 && start==23){
			json=str.substring(23,str.length());
			jObj=new JSONObject(json);
			if(!jObj.isNull("res")){
				result.resCode=jObj.getInt("res");
			}
		}
		return result;
	}

}
