/*
 * Serializable record of one drawn shape: type code, id, start and end points, shape, curve path
 * and paint.
 */
package com.gallelor.android.Huitu;

import java.io.Serializable;

public class ShapeResource implements Serializable {
	public int mType;
	public DrawShape mShape;
	public float mEndX;
	public float mEndY;
	public int curID;
	public WritablePath mCurvePath;
	public float mStartX;
	public float mStartY;
	public WritablePaint mPaint;
}
