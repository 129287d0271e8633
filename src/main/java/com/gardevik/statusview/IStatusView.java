/*
 * Contract for switching a screen among content, empty, error and no-network states, the last
 * three with a message.
 */
package com.gardevik.statusview;

public interface IStatusView {

    /**
     * 显示正确的页面展示
     */
    void showContent();

    /**
     * 空页面的提示
     */
    void showEmpty(String message);

    /**
     * 错误页面提示
     */
    void showError(String message);

    /**
     * 显示无网络页面
     */
    void showNoNetwork(String message);
}
