/*
 * Runs a username and password check off the main thread and hands the parsed user info to a
 * callback. The credentials are Base64-encoded from UTF-8 and sent as the "uname" and "pass"
 * fields through HttpUtil, with a CugUserInfoParser attached to the request. The returned object
 * is cast to CugUserInfoVo.
 */
package cn.com.lanrator.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import cn.com.lanrator.Interface.AuthCugUserCallback;
import cn.com.lanrator.parser.CugUserInfoParser;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.vo.CugUserInfoVo;
import cn.com.lanrator.vo.Request;

import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

public class AuthCugUserTask extends AsyncTask<String, Void, CugUserInfoVo> {

    private Context mContext;
    private String url_host = "";
    private String uname = "";
    private String upass = "";
    private AuthCugUserCallback callback;

    public AuthCugUserTask(Context context, String host, String uname, String upass, AuthCugUserCallback callback) {
        this.mContext = context;
        this.url_host = host;
        this.uname = uname;
        this.upass = upass;
        this.callback = callback;
    }

    @Override
    protected CugUserInfoVo doInBackground(String... paramVarArgs) {
        try {
            // NO_WRAP keeps each encoded value on one line, with no newline added inside the
            // request field.
            StringBuffer uname_buffer = new StringBuffer(Base64.encodeToString(uname.getBytes("utf-8"), Base64.NO_WRAP));
            StringBuffer upass_buffer = new StringBuffer(Base64.encodeToString(upass.getBytes("utf-8"), Base64.NO_WRAP));
            Request mRequest = new Request();
            mRequest.context = mContext;
            mRequest.jsonParser = new CugUserInfoParser();
            mRequest.mStrRequestUrl = this.url_host;
            TreeMap<String, String> mTreeMap = new TreeMap<>();
            mTreeMap.put("uname", uname_buffer.toString());
            mTreeMap.put("pass", upass_buffer.toString());
            mRequest.requestDataMap = mTreeMap;
            // The cast throws ClassCastException if the returned object is not a CugUserInfoVo;
            // that is caught below and null is returned.
            Object ret = HttpUtil.onGetData(mRequest, "utf-8");
            return (CugUserInfoVo) ret;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including encoding or network errors, ends here with null, which
        // onPostExecute still passes to the callback.
        return null;
    }

    @Override
    protected void onPostExecute(CugUserInfoVo cugUserInfoVo) {
        super.onPostExecute(cugUserInfoVo);
        if (this.callback != null) {
            this.callback.authCugUserCallback(cugUserInfoVo);
        }
    }
}
