package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

import java.util.List;
import java.util.Map;

/**
 * Signed upload addresses of a batch of files; WAITING marks an upload still under way.
 */
public class UploadUrlBean {
    public static final UploadUrlBean WAITING = new UploadUrlBean();

    private List<Map<String, Object>> signatures;

    public List<Map<String, Object>> getSignatures() {
        return signatures;
    }

    public void setSignatures(List<Map<String, Object>> signatures) {
        this.signatures = signatures;
    }
}
