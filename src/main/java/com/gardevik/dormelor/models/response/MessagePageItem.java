/*
 * Serializable message entry with product, title, content, image, link, creation time, app and
 * tenant fields, exposed through plain getters with no fallback logic. The nested
 * MobileContentUrlDTO describes a mobile page target with a url, page type, codes and an
 * ExtendParamersDTO, which holds flow and flow task ids.
 */
package com.gardevik.dormelor.models.response;

import java.io.Serializable;

public class MessagePageItem implements Serializable {

    public String productCode;
    public String productName;
    public String messageTypeName;
    public String title;
    public String content;
    public String imageUrl;
    public String contentUrl;
    /**
     * A nullable Long, so getCreateTime may return null, and callers that unbox it must check
     * first.
     */
    public Long createTime;
    public String appCode;
    public String tenantId;
    public MobileContentUrlDTO mobileContentUrl;
    public Long id;


    public Long getId() {
        return id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getTenantId() {
        return tenantId;
    }


    public MobileContentUrlDTO getMobileContentUrl() {
        return mobileContentUrl;
    }

    public static class MobileContentUrlDTO {
        public String url;
        public String mobilePageType;
        public String productCode;
        public String orgId;
        public String appCode;
        public ExtendParamersDTO extendParamers;
    }

    public static class ExtendParamersDTO {
        public String flowId;
        public String flowTaskId;
    }
}
