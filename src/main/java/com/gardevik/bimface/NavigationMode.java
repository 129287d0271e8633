package com.gardevik.bimface;

/**
Enum by Name, Navigation Mode joystick can specify.
*/
public enum NavigationMode {
    /**
     * Keep this order: the native side matches values by position, so inserting or reordering
     * shifts every later mode.
     */
    FLY,
    /** The default mode of the viewer. The left button operation page rotates and the right button pans. */
    ORBIT,
    SELECT,
    /** The mouse scroll wheel operation page zooming operation */
    ZOOM,
    /** Rotate the center of the model as the center of rotation. Only support rotating. */
    ORBITWITHMODELCENTER,
}
