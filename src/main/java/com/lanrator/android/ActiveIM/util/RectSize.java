/*
 * Plain mutable integer width/height pair; RectUtil keeps the layout area here in 8-pixel units.
 */
package com.lanrator.android.ActiveIM.util;

class RectSize {
	int cx;
	int cy;
}
