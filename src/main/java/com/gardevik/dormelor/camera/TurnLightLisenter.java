package com.gardevik.dormelor.camera;

/** The flash menu: the chosen mode, told by its icon's drawable id. */
public interface TurnLightLisenter {
    void selectStatues(int resId);
}
