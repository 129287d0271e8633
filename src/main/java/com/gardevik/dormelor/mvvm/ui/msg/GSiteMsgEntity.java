package com.gardevik.dormelor.mvvm.ui.msg;

import android.text.TextUtils;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

public class GSiteMsgEntity {
    public static GSiteMsgEntity ERROR = new GSiteMsgEntity();
    public Integer code;
    public String msg;
    public Object msgDetail;
    public DataDTO data;

    public MsgCategoryEntity getMsgCategory() {
        if (data != null && data.lastMessage != null) {
            MsgCategoryEntity entity = new MsgCategoryEntity();
            entity.lastTime = data.lastMessageCreateTime;
            entity.lastTitle = data.lastMessage.message;
            entity.messageTypeName = AssetsUtil.getString(R.string.v2_msg_name_chat);
            entity.unreadCount = data.unReadCount;
            entity.appCode = data.appId;
            entity.isGsite = true;
            entity.param = getParam();
            return entity;
        }
        return null;
    }

    private String getParam() {
        StringBuilder param = new StringBuilder();
        if (data != null && data.lastMessage != null) {
            if (!TextUtils.isEmpty(data.lastMessage.contactIds)) {
                param.append("contactId=").append(data.lastMessage.contactIds);
            }

            if (!TextUtils.isEmpty(data.lastMessage.clientGroupId)) {
                if (param.length() != 0) {
                    param.append("&");
                }
                param.append("clientGroupId=").append(data.lastMessage.clientGroupId);
            }
        }
        return param.toString();

    }

    public static class DataDTO {
        public Long lastMessageCreateTime;
        public Integer unReadCount;
        public String appId;
        public LastMessageDTO lastMessage;

        public static class LastMessageDTO {
            public Boolean sent;
            public Integer status;
            public MetadataDTO metadata;
            public Long createdAtTime;
            public String to;
            public Integer type;
            public Boolean read;
            public String key;
            public String pairedMessageKey;
            public Integer contentType;
            public Integer source;
            public String message;
            public String userKey;
            public Boolean delivered;
            public String clientGroupId;
            public String contactIds;

            public static class MetadataDTO {
                public String name;
                public String petime;
                public String location;
                public String msg_type;
                public String edo_group_type;
                public String flow_hi_id;
                public String edo_group_id;
                public String module_type;
                public String track_number;
                public String node_name;
                public String edo_ids;
                public String flow_id;
                public String node_hi_id;
            }
        }
    }
}
