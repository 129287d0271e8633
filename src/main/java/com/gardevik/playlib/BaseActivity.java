/*
 * Base activity that stores the display's pixel height, width and density in static fields on
 * every creation. It then has subclasses set up the window, views, events and data in a fixed
 * order.
 */
package com.gardevik.playlib;

import android.os.Bundle;

import com.gardevik.localehelper.LocaleAwareActivity;

/**功能描述：BaseActivity抽象类  继承于LocaleAwareActivity
 * 
 */

public abstract class BaseActivity extends LocaleAwareActivity {
	/**播放控件的列数**/
	public static int mColumCount = 2;
	/**播放控件的总个数**/
	public static int mAllCount = 10;
	public static int mScreenHeight = 0;
	public static int mScreenWidth = 0;
	public static float mScreenDensity = 0.0f;

	/**功能描述：设置窗体+界面布局+事件+数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取界面宽高、分辨率等信息
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenDensity = getResources().getDisplayMetrics().density;
		//设置窗体 + 布局 + 事件 + 数据
		initWindow();
		initView();
		initEvent();
		initData();
	}
	
	/**功能描述：请在子类中将窗体风格抽象为公共方法
	 */
	protected  abstract void  initWindow(); 
	protected abstract void initView();
	protected abstract void initEvent();
	protected abstract void initData();

}
