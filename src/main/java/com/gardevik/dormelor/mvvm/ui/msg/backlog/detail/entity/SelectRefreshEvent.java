/*
 * Empty marker event with no fields, so its type alone carries the meaning.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity;

public class SelectRefreshEvent {
}
