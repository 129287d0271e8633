/*
 * Enumerates two event kinds, CHANGE_TENANT and CHANGE_ORG, as plain constants carrying no data.
 */
package com.gardevik.dormelor.mvvm.event;

/**
 * @Description: 场景切换时的一些事件
 */
public enum ProductEvent {
    CHANGE_TENANT, CHANGE_ORG
}
