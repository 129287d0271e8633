/*
 * Push notification payload that Gson parses from JSON, given either as a raw string or as the
 * extras string inside a Bundle. Once parsed, it reports whether the message is a kick-out. It
 * also builds an Intent that carries its url, tenant, message id and group fields to a given
 * class, and derives a group id and title through fallbacks.
 */
package com.gardevik.dormelor.models.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardevik.dormelor.difference.ShareUtil;
import com.google.gson.Gson;

public class JpushNotifaction {

    public String groupId;
    public String productName;
    public String url;
    public String productCode;
    public String tenantId;
    public String messageTypeId;
    public String messageTypeName;

    public String appCode;

    public String groupName;
    public String msgType;

    public String msgId; //消息推送的详情需要


    /**
     * Returns null for a null bundle or an empty "cn.jpush.android.EXTRA" value; otherwise it
     * delegates to the string overload.
     */
    public static JpushNotifaction getNoteInfo(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        //得到额外字段
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        return getNoteInfo(extras);
    }

    public static JpushNotifaction getNoteInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JpushNotifaction noteInfo = null;
        try {
            // Malformed JSON is caught, reported through ShareUtil.reportError with the tag
            // "JPushInfoError", and leaves the result null.
            noteInfo = new Gson().fromJson(content, JpushNotifaction.class);
        } catch (Exception e) {
            ShareUtil.reportError(e,"JPushInfoError");
            e.printStackTrace();
        }
        return noteInfo;
    }

    /**
     * 是否是被踢出业务消息
     */
    public boolean isKickOut() {
        //业务消息类型(-32766,10422)
        if (TextUtils.isEmpty(msgType)) {
            return false;
        } else {
            // Short.decode accepts decimal, hex or octal text: "-32766" gives true and "10422"
            // gives false, while non-numeric or out-of-range text throws NumberFormatException,
            // which is not caught here.
            return Short.decode(msgType) == -32766;
        }
    }

    //获取通知的分支
    public Intent getNotificationIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("url", url);
        intent.putExtra("tenantId", tenantId);
        intent.putExtra("message_id", msgId);
        intent.putExtra("notifi_open", true);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        return intent;
    }

    public String getGroupId() {
        // A non-empty appCode overrides groupId.
        return TextUtils.isEmpty(appCode) ? groupId : appCode;
    }

    //获取分组title
    public String getGroupName() {
        // The title falls back from messageTypeName to productName, each used only when non-empty,
        // and finally to groupName as it stands.
        if (TextUtils.isEmpty(messageTypeName)) {
            if (TextUtils.isEmpty(productName)) {
                return groupName;
            }
            return productName;
        }
        return messageTypeName;
    }
}
