/*
 * One page of results: the records plus the current page, the page count and the total record
 * count.
 */
package com.gardevik.dormelor.mvvm.entity;

import java.util.List;

public class BaseListEntity<T> {

    public long currentPage;
    public long recordTotal;
    public List<T> records;
    public long totalPage;
}
