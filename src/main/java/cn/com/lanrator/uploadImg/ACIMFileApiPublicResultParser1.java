/*
 * Parses the file API's JSON reply into a result object with a numeric code and a message. Empty
 * input yields null. Text that is not a JSON object yields a result with res set to -400, so
 * callers can tell the two cases apart.
 */
package cn.com.lanrator.uploadImg;

import android.text.TextUtils;
import android.util.Log;

import cn.com.lanrator.parser.BaseParser;
import cn.com.lanrator.vo.req.ACIMPublicResultVo1;

import org.json.JSONException;
import org.json.JSONObject;

public class ACIMFileApiPublicResultParser1 extends BaseParser<ACIMPublicResultVo1> {

    @Override
    public ACIMPublicResultVo1 parseJSON(String paramString) throws JSONException {
        Log.d("Parser", "ACIMFileApiPublicResultParser paramString = " + paramString);
        if (!TextUtils.isEmpty(paramString)) {
            try {
                JSONObject mJSONObject = new JSONObject(paramString);
                ACIMPublicResultVo1 mACIMPublicResultVo1 = new ACIMPublicResultVo1();
                if (mJSONObject.has("res")) {
                    mACIMPublicResultVo1.res = mJSONObject.getInt("res");
                }
                // "code" is read after "res", so when both keys exist the "code" value wins. With
                // neither key, res keeps the value ACIMPublicResultVo1 starts with.
                if (mJSONObject.has("code")) {
                    mACIMPublicResultVo1.res = mJSONObject.getInt("code");
                }
                if (mJSONObject.has("msg"))
                    mACIMPublicResultVo1.msg = mJSONObject.getString("msg");
                return mACIMPublicResultVo1;
            } catch (JSONException e) {
                ACIMPublicResultVo1 mACIMPublicResultVo1 = new ACIMPublicResultVo1();
                mACIMPublicResultVo1.res = -400;
                return mACIMPublicResultVo1;
            }
        }
        return null;
    }

}
