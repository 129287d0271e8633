/*
 * Public-field holder for an offline file: its media type, its source and file URLs, owner and
 * project ids, an upload flag, a last time, five tag slots and org, server and save ids.
 */
package com.gardevik.dormelor.models.database;

public class OfflineFileWithUrl {
    public String mediaType;
    public String sourceFileUrl;
    public String fileUrl;
    public String fileId;
    public String userId;
    public String tenantId;
    public Long lastTime;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean uploaded;
    public String appId;
    public String projectId;
    public String type;
    public String tag1;
    public String tag2;
    public String tag3;
    public String tag4;
    public String tag5;

    public String orgId;
    public String serverId;
    public String saveId;
}
