/*
 * Immutable event describing a detail page to open for a module. It holds the module type, with
 * EVENT_TYPE_MINE and EVENT_TYPE_MSG as the provided values, and a detailFragment string. It also
 * holds an optional Bundle and request code and the topTask flag. Every constructor funnels into
 * the five-argument one, leaving bundle and requestCode null and topTask false when they are not
 * given.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.os.Bundle;

import java.util.Objects;

public class PadModuleDetailEvent {
    private String moduleType;
    private String detailFragment;
    private Bundle bundle;
    public static final String EVENT_TYPE_MINE = "mine";

    public static final String EVENT_TYPE_MSG = "message";

    /**
     * 二级页面详情是否是和底部按钮在同一个任务栈顶
     */
    private boolean topTask = false;

    /**
     * Null when the event was built without a request code.
     */
    private Integer requestCode;

    public PadModuleDetailEvent(String moduleType, String detailFragment, Bundle bundle, Integer requestCode) {
        this(moduleType, detailFragment, bundle, requestCode, false);
    }

    public PadModuleDetailEvent(String moduleType, String detailFragment, Bundle bundle, Integer requestCode, boolean isTop) {
        this.moduleType = moduleType;
        this.detailFragment = detailFragment;
        this.bundle = bundle;
        this.requestCode = requestCode;
        this.topTask = isTop;
    }

    public PadModuleDetailEvent(String moduleType, String detailFragment, boolean isTop) {
        this(moduleType, detailFragment, null, null, isTop);
    }

    public PadModuleDetailEvent(String moduleType, String detailFragment, Bundle bundle) {
        this(moduleType, detailFragment, bundle, false);
    }

    public PadModuleDetailEvent(String moduleType, String detailFragment, Bundle bundle, boolean isTop) {
        this(moduleType, detailFragment, bundle, null, isTop);
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getDetailFragment() {
        return detailFragment;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isTopTask() {
        return topTask;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PadModuleDetailEvent that = (PadModuleDetailEvent) o;
        // topTask is left out of equals and hashCode, so events differing only in it compare
        // equal; Bundle does not override equals, so bundles match only when they are the same
        // instance.
        return Objects.equals(moduleType, that.moduleType) && Objects.equals(detailFragment, that.detailFragment) && Objects.equals(bundle, that.bundle) && Objects.equals(requestCode, that.requestCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(moduleType, detailFragment, bundle, requestCode);
    }
}
