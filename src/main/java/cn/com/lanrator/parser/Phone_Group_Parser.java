/*
 * Turns a JSON reply into a list of contact groups, each holding its own contacts. The top-level
 * "return" code decides the outcome: only 200 yields a list, and any other code or a null input
 * yields null. Each entry of "contacts" becomes one group with its ID, NAME and GRADE. Its nested
 * "CONTACT_LIST" entries become that group's contacts, kept in array order.
 */
package cn.com.lanrator.parser;

import cn.com.lanrator.vo.InviteRoom;
import cn.com.lanrator.vo.TelPhoneGroup;
import cn.com.lanrator.vo.TelPhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Phone_Group_Parser extends BaseParser<List<TelPhoneGroup>> {

    @Override
    public List<TelPhoneGroup> parseJSON(String paramString) throws JSONException {
        if (paramString != null) {
            InviteRoom mInviteRoom = new InviteRoom();
            JSONObject mJSONObject = new JSONObject(paramString);
            // getInt throws JSONException when "return" is absent or not numeric, and that
            // exception leaves the method.
            int returnCode = mJSONObject.getInt("return");
            mInviteRoom.requestCode = returnCode;
            List<TelPhoneGroup> mArrayTelPhoneGroup = new ArrayList<>();
            if (returnCode == 200) {
                JSONArray jsonContactArray = mJSONObject.getJSONArray("contacts");
                for (int i = 0; i < jsonContactArray.length(); i++) {
                    JSONObject mjsonObject = jsonContactArray.getJSONObject(i);
                    TelPhoneGroup mTelPhoneGroup = new TelPhoneGroup();
                    mTelPhoneGroup.cls_id = mjsonObject.getInt("ID");
                    mTelPhoneGroup.cls_name = mjsonObject.getString("NAME");
                    mTelPhoneGroup.grade = mjsonObject.getInt("GRADE");
                    // The list is created before the try, so a group whose contact list is missing
                    // or malformed still carries a non-null list, which may be empty or partial.
                    mTelPhoneGroup.m_ArrayTelPhone = new ArrayList<>();
                    // A failure in any contact field ends only this group's contact loop. Contacts
                    // already added stay, and the group is still added below. For example, if the
                    // third contact lacks "MEMO", the group keeps two contacts.
                    try {
                        JSONArray jsonArray = mjsonObject.getJSONArray("CONTACT_LIST");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject contactObject = jsonArray.getJSONObject(j);
                            TelPhoneInfo mTelPhoneInfo = new TelPhoneInfo();
                            mTelPhoneInfo.id = contactObject.getInt("ID");
                            mTelPhoneInfo.cls_phone_name = contactObject.getString("NAME");
                            mTelPhoneInfo.cls_phone = contactObject.getString("MPHONE");
                            mTelPhoneInfo.order_index = contactObject.getInt("ORDER_INDEX");
                            mTelPhoneInfo.memo = contactObject.getString("MEMO");
                            mTelPhoneInfo.is_onLine = contactObject.getInt("IS_ONLINE");
                            mTelPhoneGroup.m_ArrayTelPhone.add(mTelPhoneInfo);
                        }
                    } catch (Exception e) {
                    }
                    mArrayTelPhoneGroup.add(mTelPhoneGroup);
                }
                return mArrayTelPhoneGroup;
            }
        }
        return null;
    }

}
