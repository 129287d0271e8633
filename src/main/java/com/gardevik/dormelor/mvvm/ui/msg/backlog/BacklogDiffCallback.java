/*
 * Tells DiffUtil how two lists of backlog tasks differ. Items match by id, and a matched item
 * counts as unchanged when its title, start time and starter name are equal. A null list counts as
 * empty.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class BacklogDiffCallback extends DiffUtil.Callback {
    private static final String TAG = "BacklogDiffCallback";
    private List<BacklogDetailEntity> mOldData;
    private List<BacklogDetailEntity> mNewData;

    public BacklogDiffCallback(List<BacklogDetailEntity> oldData, List<BacklogDetailEntity> newData) {
        this.mOldData = oldData;
        this.mNewData = newData;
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
        BacklogDetailEntity oldDetailEntity = mOldData.get(oldItemPosition);
        BacklogDetailEntity newDetailEntity = mNewData.get(newItemPosition);
        // An old item with a null id matches nothing, so it is treated as removed and the new item
        // as inserted.
        return oldDetailEntity.id != null && oldDetailEntity.id.equals(newDetailEntity.id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BacklogDetailEntity oldDetailEntity = mOldData.get(oldItemPosition);
        BacklogDetailEntity newDetailEntity = mNewData.get(newItemPosition);
        // A null among any of the old item's three values makes the contents differ, so the row is
        // rebound. The comparison goes through the getters and their fallbacks, so a null
        // startTime compares createTime instead.
        return oldDetailEntity.getTitle() != null && oldDetailEntity.getTitle().equals(newDetailEntity.getTitle())
                && oldDetailEntity.getStartTime() != null && oldDetailEntity.getStartTime().equals(newDetailEntity.getStartTime())
                && oldDetailEntity.getStartUserName() != null && oldDetailEntity.getStartUserName().equals(newDetailEntity.getStartUserName());
    }

    public int getDataSize(List data) {
        return data == null ? 0 : data.size();
    }
}
