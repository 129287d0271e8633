/*
 * Carries one load result for a list: a DiffUtil result with the list it was computed for, or a
 * shared marker for error, empty or no more data in one direction. Callers compare by identity
 * through isError and isEmpty.
 */
package com.gardevik.base;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * description: 基类-用于加载的数据改变结果 <br>
 */
public class BaseDataChangeResult<T> {
    DiffUtil.DiffResult mDiffResult;
    List<T> mNewData;

    /**
     * ERROR and EMPTY hold the same null fields, so only their identity tells them apart. A new
     * instance built with two nulls is neither error nor empty.
     */
    public static BaseDataChangeResult ERROR = new BaseDataChangeResult(null, null);
    public static BaseDataChangeResult EMPTY = new BaseDataChangeResult(null, null);
    /**
     * History ends here but new data may still come; NO_MORE_NEW sets the opposite flag.
     */
    public static BaseDataChangeResult NO_MORE_HISTORY = new BaseDataChangeResult(null, null, true, false);
    public static BaseDataChangeResult NO_MORE_NEW = new BaseDataChangeResult(null, null, false, true);
    boolean mNoMoreHistory = false;
    boolean mNoMoreNew = false;

    public BaseDataChangeResult(DiffUtil.DiffResult diffResult, List<T> newData) {
        mDiffResult = diffResult;
        mNewData = newData;
    }

    public BaseDataChangeResult(DiffUtil.DiffResult diffResult, List<T> newData, boolean noMoreHistory, boolean noMoreNew) {
        mDiffResult = diffResult;
        mNewData = newData;
        mNoMoreHistory = noMoreHistory;
        mNoMoreNew = noMoreNew;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return mDiffResult;
    }

    public List<T> getNewData() {
        return mNewData;
    }

    public boolean isNoMoreHistory() {
        return mNoMoreHistory;
    }

    public boolean isNoMoreNew() {
        return mNoMoreNew;
    }

    public boolean isError() {
        return this == ERROR;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
