/*
 * Callback receiving detection results wrapped in DetectorData of type T.
 */
package com.uuzuche.lib_zxing.face;

public interface IDataListener<T> {
	public void onDetectorData(DetectorData<T> data);
}
