/*
 * Tells DiffUtil how two lists of BusinessBean.Data differ. A null list counts as size zero. Two
 * rows are the same item only when both the task id and businessInfo.businessId match. Their
 * contents are the same only when the task's name, createTime and updateTime all match. In every
 * comparison the old row's value must be non-null or non-empty.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;

import java.util.List;

public class BacklogBusinessDiffCallback extends DiffUtil.Callback {
    private static final String TAG = "BacklogDiffCallback";
    private List<BusinessBean.Data> mOldData;
    private List<BusinessBean.Data> mNewData;

    public BacklogBusinessDiffCallback(List<BusinessBean.Data> oldData, List<BusinessBean.Data> newData) {
        mOldData = oldData;
        mNewData = newData;
    }

    @Override
    public int getOldListSize() {
        return getDataSize(mOldData);
    }

    @Override
    public int getNewListSize() {
        return getDataSize(mNewData);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BusinessBean.Data oldItem = mOldData.get(oldItemPosition);

        BusinessBean.Data newItem = mNewData.get(newItemPosition);
        // If the old task id is null or the old businessId is empty, the rows never match.
        // Example: an old row with businessId "" is reported as removed and the new row as
        // inserted, even when both look identical.
        boolean isSame = oldItem.task.id != null && oldItem.task.id.equals(newItem.task.id) &&
                ((!TextUtils.isEmpty(oldItem.businessInfo.businessId)) && oldItem.businessInfo.businessId.equals(newItem.businessInfo.businessId));
        return isSame;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BusinessBean.Data oldItem = mOldData.get(oldItemPosition);
        BusinessBean.Data newItem = mNewData.get(newItemPosition);

        // If the old row has an empty name, createTime or updateTime, its contents always count as
        // changed, so DiffUtil rebinds that row on every diff.
        boolean isSame = ((!TextUtils.isEmpty(oldItem.task.name)) && oldItem.task.name.equals(newItem.task.name)) &&
                ((!TextUtils.isEmpty(oldItem.task.createTime)) && oldItem.task.createTime.equals(newItem.task.createTime)) &&
                ((!TextUtils.isEmpty(oldItem.task.updateTime)) && oldItem.task.updateTime.equals(newItem.task.updateTime));
        return isSame;
    }

    /**
     * Takes a raw List so it can serve both lists. Null gives 0, so a null list produces an empty
     * side instead of an exception.
     */
    public int getDataSize(List data) {
        return data == null ? 0 : data.size();
    }
}
