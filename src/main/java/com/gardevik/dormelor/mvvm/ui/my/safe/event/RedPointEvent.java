/*
 * Event carrying whether a red point indicator should be shown.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe.event;

public class RedPointEvent {

    public boolean isShow;

    public RedPointEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
