/*
 * Integer codes for whiteboard actions and shape kinds: 1000 to 1003 for undo, redo, close and
 * annotate, small values for drawing tools. LINE and iAEwbObj_Arrow share 20, so that code alone
 * cannot tell them apart.
 */
package com.gallelor.android.Huitu;

public interface Type {
	/** *其他常量 */
	/** *撤销本次编辑 */
	public static final int iAEwbObj_UnDo = 1000;
	/** *恢复撤销 */
	public static final int iAEwbObj_ReDo = 1001;
	/** *关闭白板操作 */
	public static final int iAEwbObj_Close = 1002;
	/** *批注操作 */
	public static final int iAEwbObj_Choose = 1003;
	
	public static final int CURVE = 2; //曲线
	public static final int RECTANGLE = 4;//矩形
	public static final int iAEwbObj_RoundRect = 5;
	public static final int OVAL = 7;//椭圆
	public static final int iAEwbObj_Del = 9;//橡皮
	public static final int iAEwbObj_Flush = 11;//文字
	public static final int LINE = 20;//直线
	public static final int iAEwbObj_Arrow = 20;//箭头
	public static final int MULTI_LINE = 128;//多线
	public static final int WIPE = 127;//清空白板
}
