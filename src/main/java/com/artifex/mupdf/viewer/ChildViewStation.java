/*
 * Keeps a child view's zoom scale and its x and y scroll offsets together as one Serializable
 * value.
 */
package com.artifex.mupdf.viewer;

import java.io.Serializable;

/**
 * 负责记载子View现场
 *
 */
public class ChildViewStation implements Serializable{
	private static final long serialVersionUID = 5079462761662263075L;
	public float mScale;
    public int mXScroll;
    public int mYScroll;
    public ChildViewStation() {

	}
	/**
	 * Sets all three values at once; the no-argument constructor leaves the scale and both offsets
	 * at zero.
	 */
	public ChildViewStation(float scale,int xScroll,int yScroll) {
		super();
		mScale = scale;
		mXScroll = xScroll;
		mYScroll = yScroll;
	}
	@Override
	public String toString() {
		return "ChildViewStation [mScale=" + mScale + ", mXScroll=" + mXScroll + ", mYScroll=" + mYScroll;
	}
}
