/*
 * Holds one page of to-do results plus the type keys the adapter uses. EMPTY and ERROR are shared
 * sentinel instances recognized by identity, so an empty object built separately is neither.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import java.util.List;

public class BacklogListEntity {

    //历史记录
    public static final String BACKLOG_HISTORY = "backlog_history";

    //需要填阅
    public static final String BACKLOG_NEED_READ = "backlog_need_read";

    //我发起的
    public static final String BACKLOG_MY_START = "my_start_backlog";

    public static final String BACKLOG = "backlog";

    public Integer total;
    public Integer size;
    public Integer start;
    public List<BacklogDetailEntity> data;
    public String sort;
    public String order;

    public static final BacklogListEntity EMPTY = new BacklogListEntity();
    public static final BacklogListEntity ERROR = new BacklogListEntity();

    public boolean isError() {
        return this == ERROR;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
