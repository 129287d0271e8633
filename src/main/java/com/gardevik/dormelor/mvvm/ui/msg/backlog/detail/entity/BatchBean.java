/*
 * Holds the counts from a batch operation: total items, successes and failures.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

public class BatchBean {

    public int totalNum;

    public int successNum;

    public int failNum;
}
