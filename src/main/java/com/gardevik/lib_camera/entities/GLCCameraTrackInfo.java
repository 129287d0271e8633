/*
 * Public, mutable holder of usage counters, timestamps and user, tenant, organisation,
 * application, product and device identifiers. CameraService.reportTrackInfo posts an instance as
 * its request body, so callers fill in the fields before reporting.
 */
package com.gardevik.lib_camera.entities;

/**
 * Only unifyCamara starts with a non-default value, 1; every counter and timestamp starts at 0 and
 * every string at null until a caller sets it.
 */
public class GLCCameraTrackInfo {
    /**
     * 1：相机统一插件客户,0：原生插件客户
     */
    public int unifyCamara = 1;
    /**
     * 打开APP时间
     */
    public long openTime;
    /**
     * 拍摄时间
     */
    public long shootTime;
    /**
     * 保存相册照片张数
     */
    public int savePhotoNumber;
    /**
     * 保存相册视频个数
     */
    public int saveVideoNumber;
    /**
     * 发送照片张数
     */
    public int sendPhotoNumber;
    /**
     * 发送视频个数
     */
    public int sendVideoNumber;
    /**
     * app打开次数
     */
    public int openNumber;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 租户ID
     */
    public String tenantId;
    /**
     * SSO登录用户机构编号
     */
    public String orgId;
    /**
     * 应用名称
     */
    public String applicationName;
    /**
     * 应用编号
     */
    public String applicationCode;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * 租户名称
     */
    public String tenantName;
    /**
     * 位置
     */
    public String position;
    /**
     * 数据来源
     */
    public String sendSource;
    /**
     * 模板ID
     */
    public String templateId;
    /**
     * 产品编码
     */
    public String productCode;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 水印分类编码
     */
    public String categoryId;
    /**
     * 组织机构名称
     */
    public String orgName;
    /**
     * 手机型号
     */
    public String equipmentModel;
}
