package com.gardevik.dormelor.mvvm.ui.msg;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class MsgCategoryDiffCallBack extends DiffUtil.Callback {
    private List<MsgCategoryEntity> oldList;
    private List<MsgCategoryEntity> newList;

    public MsgCategoryDiffCallBack(List<MsgCategoryEntity> oldList, List<MsgCategoryEntity> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MsgCategoryEntity oldOrg = oldList.get(oldItemPosition);
        MsgCategoryEntity newOrg = newList.get(newItemPosition);
        if (oldOrg.isGsite && newOrg.isGsite) {
            return true;
        } else if (oldOrg.messageTypeId == null && newOrg.messageTypeId == null) {
            return oldOrg.productCode != null && oldOrg.productCode.equals(newOrg.productCode);
        } else {
            return oldOrg != null && newOrg != null
                    && oldOrg.messageTypeId != null
                    && oldOrg.messageTypeId.equals(newOrg.messageTypeId);
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MsgCategoryEntity oldOrg = oldList.get(oldItemPosition);
        MsgCategoryEntity newOrg = newList.get(newItemPosition);
        return oldOrg != null && newOrg != null
                && same(oldOrg.getCategoryTitle(), newOrg.getCategoryTitle())
                && oldOrg.unreadCount == newOrg.unreadCount
                && oldOrg.lastTime == newOrg.lastTime
                && same(oldOrg.lastTitle, newOrg.lastTitle);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
