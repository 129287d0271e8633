package com.gardevik.dormelor.models.response;

import java.util.List;

/**
 * One message of a group: its articles (the first is the message's header), its tenant, group and
 * sub-group, and when it was made (milliseconds). hasChecked is the list's selection mark.
 */
public class TextMsgData {
    public String msgId;
    public String groupId;
    public String groupName;
    public String tenantId;
    public String subGroup;
    public long createTime;
    public List<Article> articles;
    public boolean hasChecked;
}
