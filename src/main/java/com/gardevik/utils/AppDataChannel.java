/*
 * Eager singleton holding one TrdLoginListener, which other code registers and later queries for a
 * token id and two host strings. Setting a listener replaces the previous one, and the getter
 * returns null until one is set.
 */
package com.gardevik.utils;

public class AppDataChannel {

    private static final AppDataChannel appDataChannel = new AppDataChannel();
    private AppDataChannel() {}
    public static AppDataChannel getInstance() {
        return appDataChannel;
    }

    public interface TrdLoginListener {
        String getAuthTokenId();
        String getTrdAuthHost();
        String getCurrentHost();
    }

    private TrdLoginListener trdLoginListener;

    public TrdLoginListener getTrdLoginDataListener() {
        return trdLoginListener;
    }

    public void setTrdLoginListener(TrdLoginListener listener) {
        trdLoginListener = listener;
    }
}
