/*
 * Holds a module's description from the backlog module lookup, plus a URL that can be overridden.
 * setUrl stores into mobileUrl, not url, and getUrl returns mobileUrl unless it is null or empty,
 * in which case it falls back to url.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import android.text.TextUtils;

import java.util.List;

public class BacklogModuleEntity {
    public Object childNodes;
    public String code;
    public String componentCode;
    public String fullCode;
    public Long id;
    public String name;
    public String parentId;
    public String productCode;
    public Integer integrateType;
    public Integer sort;
    public String treeNodeType;
    public String pageCategoryName;
    public Object pageBizScope;
    public Integer grantType;
    public Long pageCategoryId;
    public Boolean share;
    public Integer type;
    public Boolean supportPageBizScope;
    public List<AuthoritiesDTO> authorities;

    /**
     * url is never written by the shown code and keeps whatever value the entity was built with.
     */
    private String url;
    private String mobileUrl;//流程配置返回的URL

    public void setUrl(String url) {
        mobileUrl = url;
    }

    public String getUrl() {
        return !TextUtils.isEmpty(mobileUrl)?mobileUrl:url;
    }

    public static class AuthoritiesDTO {
        public Long id;
        public String name;
        public String code;
        public String componentCode;
        public String productCode;
        public String orgType;
        public Boolean deleted;
        public Long createTime;
        public Long updateTime;
    }
}
