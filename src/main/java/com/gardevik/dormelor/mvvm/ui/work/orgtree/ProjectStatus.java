/*
 * Plain data holder for one project status option: server fields plus a local selected flag, false
 * by default, that drives highlighting.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

public class ProjectStatus {
    public String id;
    public String dictionaryId;
    public String tenantId;
    public String code;
    public String parentCode;
    public String fullCode;
    public Integer refStatusValue;
    public Boolean editable;
    public Integer order;
    public String xmzt;
    public String xmzt_zh;
    public String xmzt_sv;
    public String xmzt_en;
    public boolean selected = false;

}
