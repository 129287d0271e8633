/*
 * Maps a whole JSON reply onto CloseManagerVo with Gson, and logs the raw input at error level
 * first.
 */
package cn.com.lanrator.parser;

import android.util.Log;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.CloseManagerVo;

import com.google.gson.Gson;

import org.json.JSONException;

public class CloseCameraImgParser extends  BaseParser<CloseManagerVo> {

	
	
	@Override
	public CloseManagerVo parseJSON(String str) throws JSONException {
		Log.e("CloseManagerVo", "CloseManagerVo="+str);
		if (!CommonUtil.isBlank(str)) {
			// This empty instance only matters until fromJson below replaces it; the caller gets
			// whatever Gson returns.
			CloseManagerVo exItem = new CloseManagerVo();
			// A Gson failure is reported as a JSONException; only
			// blank input gives null.
			try {
				Gson gson=new Gson();
				exItem = gson.fromJson(str, CloseManagerVo.class);
			} catch (Exception e) {
				throw new JSONException(e.toString());
			}
			return exItem;
		}
		return null;
	}

}
