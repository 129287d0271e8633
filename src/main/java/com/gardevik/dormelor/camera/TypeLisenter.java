package com.gardevik.dormelor.camera;

/** The buttons after a capture: cancel it, confirm it, or skip taking one. */
public interface TypeLisenter {
    void cancel();

    void confirm();

    void skip();
}
