/*
 * Multi-select state of a photo list, kept per Photo.
 */
package com.gardevik.dormelor.photopicker.event;

import com.gardevik.dormelor.photopicker.entity.Photo;

/**
 * 可多选的照片列表
 */
public interface Selectable {
    boolean isSelected(Photo photo);

    /**
     * Flips one photo between selected and not selected.
     */
    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedItemCount();
}
