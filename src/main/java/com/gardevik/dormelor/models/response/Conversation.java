/*
 * Conversation summary with product, group, message-type, unread and last-message fields.
 * getAvatarUrl returns the product icon, or else an icon looked up through TenantDBHelper and
 * cached. getGroupName returns the first non-empty of group name, message type name and product
 * name.
 */
package com.gardevik.dormelor.models.response;

import android.text.TextUtils;

import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import java.io.Serializable;

public class Conversation implements Serializable {

    public String productCode; // 产品编码 或者是 55xxxxxx
    public String productName; // 名称
    public String groupId; // 如果为空就使用productCode
    private String productIconUrl; // 产品图片地址
    public String messageTypeName;
    public String messageTypeId;
    public int unreadCount;
    public long lastTime;
    public String lastTitle;

    private String avatarUrl; //这个apps有缓存
    public String groupName;

    public String getAvatarUrl() {
        // A non-empty productIconUrl wins and leaves the cached avatarUrl untouched.
        if (!TextUtils.isEmpty(productIconUrl)) {
            return productIconUrl;
        } else if (TextUtils.isEmpty(avatarUrl)) {
            //如果当前productImgurl没有
            //站内信只缓存产品编码
            String productCode = TextUtils.isEmpty(groupId) ? this.productCode : groupId;
            // The lookup key is groupId when non-empty, otherwise productCode; a non-empty result
            // is cached and skips later lookups, while an empty one triggers another lookup on the
            // next call.
            avatarUrl = TenantDBHelper.getInstance().getAppIconByGroupId(productCode);
        }

        return avatarUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        } else if (!TextUtils.isEmpty(messageTypeName)) {
            return messageTypeName;
        }
        return productName;
    }
}
