/*
 * A field holder for an app upgrade record: version, begin and end values, a forced-update flag,
 * update and warning texts, and image references. It has no behavior.
 */
package com.gardevik.dormelor.mvvm.entity;

public class AppUpgradeInfoEntity {

    public String appSystem;
    public String appVersion;
    public long beginDate;
    public String createTime;
    public String creatorId;
    public boolean deleted;
    public long endDate;
    public boolean forcedUpdate;
    public String id;
    public int laterDay;
    public String modifierId;
    public String modifyTime;
    public String productCode;
    public int status;
    public String tenantId;
    public String updateContent;
    public String warnContent;
    public String imageName;
    public String imageKey;
    public String imageUrl;
    public String productName;
}
