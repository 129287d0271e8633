/*
 * DiffUtil callback comparing the previous and new message lists: rows count as the same message
 * when their ids match, and as unchanged when creation time and title also match. Null lists are
 * treated as empty, so a first load or a cleared list is diffed against zero rows.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * 消息详情列表的差异比较回调
 */
public class MsgDetailInfoDiffCallback extends DiffUtil.Callback {
    private static final String TAG = "BacklogDiffCallback";

    private List<MsgDetailEntity> mOldData;
    private List<MsgDetailEntity> mNewData;

    public MsgDetailInfoDiffCallback(List<MsgDetailEntity> oldData, List<MsgDetailEntity> newData) {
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

    /**
     * 按消息 id 判断是否为同一条目
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MsgDetailEntity oldEntity = mOldData.get(oldItemPosition);
        MsgDetailEntity newEntity = mNewData.get(newItemPosition);
        // A null old id never matches, so such a row is treated as a different item; e.g. old id
        // "42" against new id "42" is the same item.
        if (oldEntity.id != null && oldEntity.id.equals(newEntity.id)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MsgDetailEntity oldEntity = mOldData.get(oldItemPosition);
        MsgDetailEntity newEntity = mNewData.get(newItemPosition);
        // A null old createTime counts as changed and forces a rebind; titles compare with
        // Objects.equals, so two null titles count as equal.
        if (oldEntity.createTime !=null
                && oldEntity.createTime.equals(newEntity.createTime)
                && Objects.equals(oldEntity.getTitle(), newEntity.getTitle())) {
            return true;
        }
        return false;
    }

    public int getDataSize(List data){
        return data == null?0:data.size();
    }
}
