/*
 * Extracts an uploaded image URL from a reply prefixed with a status header, and keeps the last
 * URL found in a static field shared by every call. Input that is empty, malformed or lacks "url"
 * returns whatever that field already holds.
 */
package cn.com.lanrator.parser;

import android.text.TextUtils;
import android.util.Log;

import cn.com.lanrator.vo.req.ACIMPublicResultVo1;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadUrlParser extends BaseParser<String> {
    public static final String HTTP_DBCALL_RES_HEAD_ERROR = "ACTIVECENTERDBCALLERROR";
    public static final String HTTP_DBCALL_RES_HEAD_SUCCESS = "ACTIVECENTERDBCALL";
    public static String m_UploadImgUrl = "";


    @Override
    public String parseJSON(String paramString) throws JSONException {
        Log.d("Parser", "ACIMFileApiPublicResultParser paramString = " + paramString);
        if (!TextUtils.isEmpty(paramString)) {
            try {
                // The error header is tested first because the success header is a prefix of it,
                // so an error reply would also pass the success test.
                if (paramString.indexOf(HTTP_DBCALL_RES_HEAD_ERROR) >= 0) {
                    m_UploadImgUrl = "";
                    return "";
                }
                if (paramString.indexOf(HTTP_DBCALL_RES_HEAD_SUCCESS) >= 0) {
                    // This skips the header length counted from index zero, so the header must
                    // open the string and the remainder must be a JSON object.
                    String sub = paramString.substring(HTTP_DBCALL_RES_HEAD_SUCCESS.length(), paramString.length());
                    JSONObject mJSONObject = new JSONObject(sub);
                    ACIMPublicResultVo1 mACIMPublicResultVo1 = new ACIMPublicResultVo1();
                    if (mJSONObject.has("url"))
                        m_UploadImgUrl = mJSONObject.getString("url");
                }
            } catch (JSONException e) {
            }
        }
        return m_UploadImgUrl;
    }

}
