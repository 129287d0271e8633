package com.gardevik.dormelor.camera;

/** The album button of the capture bar. */
public interface ReturnLisenter {
    void onReturn();
}
