/*
 * Callback reporting camera permission, and a pixel count with a brightness flag.
 */
package com.uuzuche.lib_zxing.face;

public interface ICameraCheckListener {
	public void checkPermission(boolean isPermission);
	public void checkPixels(long pixels, boolean isLight);
}
