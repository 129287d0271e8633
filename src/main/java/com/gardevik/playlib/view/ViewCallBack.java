/*
 * Callback delivering an integer message together with its type.
 */
package com.gardevik.playlib.view;

public interface ViewCallBack {

    public void onMessageCallback(int type, int msg);

}
