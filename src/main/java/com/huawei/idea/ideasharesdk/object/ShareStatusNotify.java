/*
 * Pairs a sharing status with an integer reason code for a status notification.
 */
package com.huawei.idea.ideasharesdk.object;

/*
 * 共享通知对象
 */
public class ShareStatusNotify {
    private ShareStatus shareStatus;

    /**
     * The reason is stored as given, with no check.
     */
    private int reason;

    public ShareStatusNotify(ShareStatus shareStatus, int reason) {
        this.shareStatus = shareStatus;
        this.reason = reason;
    }

    /**
     * Leaves the status null and the reason 0.
     */
    public ShareStatusNotify() {
    }

    public ShareStatus getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(ShareStatus shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
