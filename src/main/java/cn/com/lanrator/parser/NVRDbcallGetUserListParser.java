/*
 * Turns the arrNvrUser array of a JSON reply into a list of NVRDBCALLUserInfo. It logs the raw
 * input first. Blank input or a missing or null array gives null, while an empty array gives an
 * empty list. Within each element the keys nvr_uname, nvr_uid and nvr_nickname are all optional,
 * and an absent key leaves that field at its default.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NVRDbcallGetUserListParser extends BaseParser<ArrayList<NVRDBCALLUserInfo>> {

    @Override
    public ArrayList<NVRDBCALLUserInfo> parseJSON(String str) throws JSONException {
        // Declared outside the loop, but a fresh object is assigned on every pass, so list entries
        // are never shared.
        NVRDBCALLUserInfo exItem = null;
        if (!CommonUtil.isBlank(str)) {
            LOGUtils.i("NVRData", "ActiveMeeting NVRData=" + str);

            JSONObject jObj = new JSONObject(str);

            if (!jObj.isNull("arrNvrUser")) {
                ArrayList<NVRDBCALLUserInfo> listVo = new ArrayList<NVRDBCALLUserInfo>();
                JSONArray jarrVod = jObj.getJSONArray("arrNvrUser");

                // Elements are kept in array order. getJSONObject throws if an element is not an
                // object, which aborts the whole parse.
                for (int i = 0; i < jarrVod.length(); i++) {
                    JSONObject json = jarrVod.getJSONObject(i);
                    exItem = new NVRDBCALLUserInfo();
                    if (json.has("nvr_uname")) {
                        exItem.nvr_uname = json.getString("nvr_uname");
                    }

                    if (json.has("nvr_uid")) {
                        exItem.nvr_uid = json.getInt("nvr_uid");
                    }

                    if (json.has("nvr_nickname")) {
                        exItem.nvr_nickname = json.getString("nvr_nickname");
                    }

                    // Every element is added, even one with none of the three keys.
                    listVo.add(exItem);
                }
                return listVo;
            }
        }
        // Reached both for blank input and for a reply without arrNvrUser, so callers cannot tell
        // those two cases apart.
        return null;
    }
}
