/*
 * Serializable value holding a zoom scale plus horizontal and vertical scroll offsets, filled
 * either through the three-argument constructor or by writing the public fields directly.
 */
package com.artifex.mupdfdemo;

import java.io.Serializable;

public class ChildViewStation implements Serializable {
    /**
     * Fixed value so serialized instances stay readable after the class is recompiled.
     */
    private static final long serialVersionUID = 5079462761662263075L;
    public float mScale         ;
    public int   mXScroll       ;
    public int   mYScroll       ;

    public ChildViewStation() {
    }

    public ChildViewStation( float scale, int xScroll, int yScroll ) {
        mScale   = scale   ;
        mXScroll = xScroll ;
        mYScroll = yScroll ;
    }

    @Override
    public String toString() {
        return "ChildViewStation [mScale=" + mScale + ", mXScroll=" + mXScroll + ", mYScroll=" + mYScroll + "";
    }
}
