/*
 * Bus event posted after a successful profile edit; company holds new text or null.
 */
package com.gardevik.dormelor.mvvm.ui.my.info.modify;

public class ModifyUserInfoEvent {

    public String company;

    public ModifyUserInfoEvent(String company) {
        this.company = company;
    }
}
