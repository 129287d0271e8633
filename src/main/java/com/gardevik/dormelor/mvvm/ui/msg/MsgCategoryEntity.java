package com.gardevik.dormelor.mvvm.ui.msg;

import android.text.TextUtils;

import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.utils.UrlUtil;

import java.util.Date;

public class MsgCategoryEntity extends BaseMsgEntity {
    public boolean isGsite = false;
    public int unreadCount;  // 未读数量
    public long lastTime;  // 最近发送的时间
    public String lastTitle; // 最后一条消息的内容
    public String avatarUrl; //消息图标，消息头像
    public String productIconUrl; //消息类型的图标，消息图标

    public String param;
    private String mIconUrl = null;

    public String getIconUrl() {
        if (mIconUrl == null) {
            if (!TextUtils.isEmpty(productIconUrl)) {
                if (productIconUrl.startsWith("http")) {
                    mIconUrl = productIconUrl;
                } else {
                    mIconUrl = UrlUtil.concat(CloudTAddress.getServiceURL(), productIconUrl);
                }
            } else {
                mIconUrl = TenantDBHelper.getInstance().getAppIconByGroupId( getAppCode());
            }
        }
        return mIconUrl;
    }

    public String getAppCode(){
        if (!TextUtils.isEmpty(appCode)){
            return appCode;
        }
        return productCode;
    }

    public String getMsgNum() {
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }

    public String getFormatTime() {
        return DateUtils.getTimestampString(new Date(lastTime));
    }

    private static final String TAG = "MessageCategory";
}
