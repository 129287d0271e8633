/*
 * Common contract for status-bar states: title, creation time, numeric code and visibility.
 */
package com.gardevik.dormelor.rtmp.rongyun.netstatus;

public interface NetStatus {
    public String getTitle();

    public long getCreateTime();

    public int getNetStatusCode();

    public int visible();
}
