/*
 * Kinds of profile change; AVATAR is its only value.
 */
package com.gardevik.dormelor.mvvm.ui.my.info;

public enum MyInfoChangeEvent {
    AVATAR
}
