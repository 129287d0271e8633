package com.gardevik.dormelor.mvvm.manager;

/**
 * Marks a screen on which the app does not check the session when it comes to the foreground or
 * the network returns (the start, login and password screens).
 */
public interface NoCheckSession {
}
