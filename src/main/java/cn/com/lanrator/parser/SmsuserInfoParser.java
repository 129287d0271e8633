/*
 * Builds an SMS result by plain text search instead of JSON parsing: blank input gives null, and
 * msg becomes "success" when that word appears anywhere in the reply.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.SmsUserContentCallBack;

import org.json.JSONException;

public class SmsuserInfoParser extends BaseParser<SmsUserContentCallBack> {

	@Override
	public SmsUserContentCallBack parseJSON(String paramString) throws JSONException {
		if (CommonUtil.isBlank(paramString)) {
			return null;
		}
		SmsUserContentCallBack mSmsUserContentCallBack = new SmsUserContentCallBack();
		if (paramString.contains("success")) {
			mSmsUserContentCallBack.msg = "success";
		}
		return mSmsUserContentCallBack;
	}

}
