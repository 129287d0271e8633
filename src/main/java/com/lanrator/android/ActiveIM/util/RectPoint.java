/*
 * Plain mutable integer x/y pair; RectUtil uses it as a tile origin offset.
 */
package com.lanrator.android.ActiveIM.util;

class RectPoint {
	int x;
	int y;
}
