package com.gardevik.dormelor.mvvm.entity;

import java.io.Serializable;

/**
 * 启动页信息实体bean
 */
public class SplashInfoEntity implements Serializable {

    /**站点域名*/
    public String siteDomain;
    /**文件名/视频名称*/
    public String fileName;
    /**生效开始日期*/
    public long beginDate;
    /**生效结束日期*/
    public long endDate;
    /**状态 1 有效，0 无效*/
    public int status;
    /**停留时长*/
    public int duration;
    /**用户类型*/
    public String useType;
    /**文件key*/
    public String fileKey;
    /**图片或者视频url地址*/
    public String fileUrl;
    /**appCode*/
    public String appCode;
    /** 打开的页面地址*/
    public String openPageUrl;
    /**租户id*/
    public String tenantId;

    public String localUrl;

    /**
     * Only status 1 counts as enabled; 0 or any other value is disabled. The begin and end dates
     * are not checked here.
     */
    public boolean isEnable(){
        return status==1;
    }
}
