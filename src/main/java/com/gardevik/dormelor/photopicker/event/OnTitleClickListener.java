/*
 * Callback for a tap on a group title, with a flag.
 */
package com.gardevik.dormelor.photopicker.event;

/**
 * 点击分组标题的全选/取消
 */
public interface OnTitleClickListener {
    void onClick(int position, boolean clean);
}
