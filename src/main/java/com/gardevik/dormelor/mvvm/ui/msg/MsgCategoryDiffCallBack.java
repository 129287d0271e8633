package com.gardevik.dormelor.mvvm.ui.msg;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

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
                && Objects.equals(oldOrg.getCategoryTitle(), newOrg.getCategoryTitle())
                && oldOrg.unreadCount == newOrg.unreadCount
                && oldOrg.lastTime == newOrg.lastTime
                && Objects.equals(oldOrg.lastTitle, newOrg.lastTitle);
    }
}
