/*
 * Veto hook asked before a photo's checked state flips.
 */
package com.gardevik.dormelor.photopicker.event;

import com.gardevik.dormelor.photopicker.entity.Photo;

/**
 * 选中或取消一张照片；返回 false 时不改变选中状态
 */
public interface OnItemCheckListener {
    /**
     * isChecked is the state before the flip.
     */
    boolean OnItemCheck(int position, Photo photo, boolean isChecked, int selectItemCount);
}
