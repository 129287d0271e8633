/*
 * Builds FrameLayout parameters, plus one LinearLayout set, for the meeting screen's video tiles,
 * labels, close buttons, menus and overlays, all as pixel rectangles derived from the screen size
 * given to the constructor. The constructor works out the tile sizes for the two- to nine-video
 * grids and the bottom bar height once, and the fpm_ methods turn them into sizes, margins and
 * gravities. Many methods also read live state on the ActiveMeeting7Activity each time they run,
 * such as menu visibility, the shared-content size, the surface list and config flags, so their
 * result depends on when they are called. The static border and border1 are written by every
 * constructor call and read by instance and static methods alike. Static helpers check the system
 * bars and render a view together with a TextureView frame into a JPEG file.
 */
package com.gallelor.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds no views itself. Every layout method builds a new LayoutParams object on each call, so a
 * caller can change the result without affecting later calls.
 */
public class LayoutParamSet {
	/**
	 * Cast from the Context passed to the constructor, so any other Context class makes
	 * construction throw ClassCastException. Many methods read this activity's fields at call time
	 * rather than caching them.
	 */
	ActiveMeeting7Activity mContext = null;
	/**
	 * A quarter of the height. It is also the tile height of the five-video layout, so changing
	 * this formula moves those tiles too.
	 */
	public int nlostnetheight = 0;
	/**
	 * Screen size in pixels as passed in. The constructor derives every sized field below from
	 * these once; reassigning these public fields later only changes methods that read width or
	 * height directly, while the tile sizes keep their constructor values.
	 */
	public int width = 0;
    public int height = 0;
    
    ///top menu
    private int width_top = 0;
    private int height_top = 0;
    private int width_bottom = 0;
    private int height_bottom = 0;
    private int width_top_left = 0;
    private int width_top_right = 0;
    /**
     * A tenth of the height. The three top-left buttons are twice this wide and this tall.
     */
    private int quitheightBtn = 0;
    
    /**
     * Bottom-row thumbnail: a sixth of the width at 4:3, giving 320x240 on a 1920x1080 screen.
     */
    public int width_video = 0;
    public int height_video = 0;
    //2分屏
    public int width_two = 0;
    public int height_two = 0;
    
    //3分屏 
    private int width_three_left = 0;
    private int height_three_left = 0;
    private int width_three_right = 0;
    private int height_three_right = 0;
    /**
     * Quarter-screen cells (half width by half height) used by the three-video grid and its
     * labels.
     */
    private int width_three = 0;
    private int height_three = 0;
    
    /**
     * Four-video layout: three stacked left tiles, each a third of the height at 4:3, and a right
     * area that takes the rest of the width at full height. On 1920x1080 that gives 480x360 tiles
     * and a 1440x1080 area.
     */
    private int width_four_left = 0;
    private int height_four_left = 0;
    private int width_four_right = 0;
    private int height_four_right= 0;
    /**
     * Five-video layout: four stacked left tiles of a quarter height at 4:3 (360x270 on 1920x1080)
     * and a right area of 1560x1080.
     */
    private int width_five_left = 0;
    private int height_five_left = 0;
    private int width_five_right = 0;
    private int height_five_right= 0;
    
	/**
	 * Six- and nine-grid cells. The left pair is two thirds of the width and height, the right
	 * pair one third, each one pixel short: 1279x719 and 639x359 on 1920x1080.
	 */
	private int width_six_left = 0;
	private int height_six_left = 0;
	private int width_six_right = 0;
	private int height_six_right= 0;
	/**
	 * Fixed 30-pixel inset. The label and close-button methods pull their anchor this far inside a
	 * tile edge, for example a label bottom margin equal to the tile's top minus 30.
	 */
	private int closebmpwidth = 30;
	
	/**
	 * Pixel size of the imm_main_panal_dp_20 dimension, truncated to int. The menu methods scale
	 * their margins in multiples and halves of it.
	 */
	private int m_dp = 0;
	
	/**
	 * Derives every layout size from width and height once. It also overwrites the static border
	 * and border1, so constructing a second instance for another size changes those margins for
	 * every instance and for the static fpm_view_location.
	 */
	public LayoutParamSet(int width,int height,Context context)
	{
		mContext =  (ActiveMeeting7Activity) context;
		// getDimension already converts the resource to pixels for the current density; the cast
		// drops any fraction.
		m_dp = (int)mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_20);
		this.width_top = width;
		
		this.width_bottom = width;
		
		this.width = width;
		this.height = height;
		
		// Three percent of the height, 32 for a 1080-pixel height. It is kept in a local because
		// it is halved later to derive border1.
		int borderBase = this.height * 3 / 100;
		border = borderBase;
		quitheightBtn = height / 10;
		
		// The bottom bar is a seventh of the height clamped to 90..140 pixels. A height of 480
		// gives 68, which is raised to 90; a height of 1080 gives 154, which is lowered to 140.
		height_bottom = height / 7; //底部
		if(height_bottom < 90)
			height_bottom = 90;
		if(height_bottom > 140)
			height_bottom = 140;
		this.width_video = width / 6;
		
		this.height_video = width_video*3/4;
		
		// SetHeightTop recomputes this after the bottom bar is removed.
		this.height_top = height - height_bottom; //顶部
		//2分屏
		this.width_two = width / 2;
		// Multiplying before dividing keeps integer truncation to one step: 960*9/16 is exactly
		// 540.
		this.height_two = width_two * 9 / 16;
		//3分屏 
	    this.width_three_left = width / 3;
	    this.height_three_left = width_three_left * 3 / 4;
	    
	    this.height_three = height / 2;
	    this.width_three = width / 2;
	    
	    width_six_left = width_three_left * 2-1;
	    // height / 3 is truncated before doubling, so a height of 1000 gives 333*2-1 = 665.
	    height_six_left = height / 3 * 2-1;
	    
	    width_six_right = width_three_left*1-1;
	    height_six_right = height / 3-1;
	    
	    // The right column takes whatever the left third leaves, so it absorbs the rounding
	    // remainder: a width of 1000 splits into 333 and 667.
	    this.width_three_right = width - width_three_left;
	    this.height_three_right = this.height_three_left * 2;
	    
	    this.nlostnetheight = height / 4;
	    this.height_four_left = height / 3;
	    // Here width follows from height at 4:3, unlike the other grids, which start from width.
	    this.width_four_left = this.height_four_left * 4 / 3;

	    this.width_four_right = width - this.width_four_left;
	    this.height_four_right = height;
	    
	    this.height_five_left = this.nlostnetheight;
	    this.width_five_left = this.height_five_left * 4 / 3;
	    this.width_five_right = width - this.width_five_left;
	    this.height_five_right = height;
	    
	    // border1 is half of border rounded down to a multiple of 8 and never below 8. A border of
	    // 32 gives 16; 26 halves to 13 and becomes 8; 10 halves to 5 and also becomes 8.
	    borderBase /= 2;
	    if(borderBase / 8 >= 1)
	    	border1 = borderBase / 8 * 8;
	    else
	    	border1 = 8;
	}
	/**
	 * Reports an on-screen navigation bar only when the device has neither a permanent menu key
	 * nor a hardware back key. It looks at key hardware only, not at the current window.
	 */
	public static boolean checkDeviceHasNavigationBar(Context activity)  {
        // 判断逻辑是判断是否存在底部的Menu或者Back按钮
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
	 // 获取底部导航栏的高度，通过资源文件获取
    public int getNavigationBarHeight(Context context){
        // Looks up the framework dimension named navigation_bar_height in the android package and
        // returns it in whole pixels. The value comes from resources, not from the live window.
        Resources resources= context.getResources();
        int resourceId=resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    
    public static int getStatusBarHeight(Context context) { // 获取顶部状态栏高度的方法
        int statusHeight = 0;
        // getIdentifier returns 0 when the resource does not exist, so in that case the height
        // stays 0 and no lookup by an invalid id happens.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
        	statusHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return statusHeight;
    }
	/**
	 * Left column of the four-video layout. Tiles 1 to 3 stack upward from the bottom, with bottom
	 * margins stepping by one tile height (2h, h, 0); because h is a third of the height they fill
	 * the column. On 1920x1080 they are 480x360 with bottoms at 720, 360 and 0.
	 */
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen1() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_four_left, this.height_four_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_four_left * 2 ;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen2() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_four_left, this.height_four_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_four_left * 1;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen3() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_four_left, this.height_four_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = 0;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbOpen4() {
		// Right-anchored at full height. Its width is width minus width_four_left, so it meets the
		// left column exactly.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_four_right, this.height_four_right,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = 0;
		layoutParams.rightMargin= 0;
		return layoutParams;
	}
	
	/**
	 * Equal-quadrant variant: each tile is half the width by half the height. The four methods
	 * place tiles top-left, bottom-left, top-right and bottom-right, in that order, by setting
	 * topMargin and leftMargin to half the screen.
	 */
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose1() {
		return new FrameLayout.LayoutParams(this.width/2, this.height/2,Gravity.LEFT | Gravity.TOP);
	}

	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose2() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width/2, this.height/2,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = this.height/2;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose3() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width/2, this.height/2,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width/2;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_Four_surfaceEwbclose4() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width/2, this.height/2,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width/2;
		layoutParams.topMargin = this.height/2;
		return layoutParams;
	}

	/**
	 * Five-video layout. Tiles 1 to 4 stack upward from the bottom with bottom margins 3h, 2h, h
	 * and 0, where h is a quarter of the height; tile 5 fills the remaining width at full height
	 * on the right.
	 */
	public FrameLayout.LayoutParams fpm_Five_1() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_five_left, this.height_five_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_five_left * 3;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_Five_2() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_five_left, this.height_five_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_five_left * 2;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Five_3() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_five_left, this.height_five_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_five_left;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Five_4() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_five_left, this.height_five_left,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = 0;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Five_5() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width_five_right, this.height_five_right,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = 0;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	/**
	 * Removes the bottom bar. Afterwards every method that reads height_bottom places its view as
	 * if the bar were 0 pixels tall: the bar strip, the right-anchored thumbnail row, the row
	 * labels and close icons, the chat area and the top-right area. Call it before rebuilding
	 * those params. Only a new instance brings the clamped bar height back.
	 */
	public void SetHeightTop()
	{
		this.height_bottom = 0;
		this.height_top = this.height - this.height_bottom; //顶部
	}
	public FrameLayout.LayoutParams fpm_top()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.TOP);
	} 
	
	/**
	 * Top-left button of 2q by q, where q is a tenth of the height, inset 5 pixels. fpm_adminmode
	 * stacks the next button below with a 10-pixel gap, and fpm_OrientationBtn places one to the
	 * right. With q = 108, the admin top is 5+108+10 = 123 and the orientation left is 5+216+10 =
	 * 231.
	 */
	public FrameLayout.LayoutParams fpm_callquit()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.quitheightBtn*2, this.quitheightBtn, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.leftMargin = 5;
		layoutParams.topMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_adminmode()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.quitheightBtn*2, this.quitheightBtn, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.leftMargin = 5;
		layoutParams.topMargin = 5+this.quitheightBtn+10;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_OrientationBtn()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.quitheightBtn*2, this.quitheightBtn, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.leftMargin = 5+this.quitheightBtn*2+10;
		layoutParams.topMargin = 5;
		return layoutParams;
	}
	
	
	
	/**
	 * Static, so shared by all instances and by the static fpm_view_location. Each constructor
	 * call overwrites them; before any instance exists, both are 0.
	 */
	public static int border;
	public static int border1;
	/**
	 * Fills the parent with a 3-pixel inset at the right and top, and stops 3 pixels above the
	 * bottom bar. With height_bottom 140 the bottom margin is 143.
	 */
	public FrameLayout.LayoutParams fpm_top_right()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.rightMargin = 3;
		layoutParams.topMargin = 3;
		layoutParams.bottomMargin =  this.height_bottom + 3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_lay_chatText()
	{
		// Six pixels narrower than the screen and right-anchored with a 3-pixel margin, so it has
		// 3 pixels free on each side. It rests directly on top of the bottom bar.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(width - 6,LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.rightMargin = 3;
		layoutParams.bottomMargin =  this.height_bottom ;
		return layoutParams;
	}
	
	
	
	public FrameLayout.LayoutParams fpm_lay_lock_pack()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		// Inset from the top-right corner by border. fpm_lay_lock_pack1 places a second item three
		// border widths down, 96 pixels when border is 32.
		layoutParams.topMargin = border;
		layoutParams.rightMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_lay_lock_pack1()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.topMargin = border + 2*border;
		layoutParams.rightMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_meetingtime()
	{
		// Fixed pixel insets that do not scale with the screen.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = 3;
		layoutParams.rightMargin = 80;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_full_parentfenpin()
	{
		// Full-width 16:9 band centred vertically. On 1080x1920 it is 1080x607 with a top margin
		// of (1920-607)/2 = 656. On a screen wider than 16:9 the band is taller than the screen
		// and the margin goes negative, so the overflow is split equally above and below.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width, this.width * 9 / 16);
		layoutParams.topMargin = (this.height - this.width * 9 / 16)/2;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_full_parent()
	{
		return new LayoutParams(this.width, this.height);
	}
	
	
	public FrameLayout.LayoutParams GetVideoremote_assistanceBtn()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,android.view.Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = 50;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams GetVideoTool()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,android.view.Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
	}
	
	
	
	public FrameLayout.LayoutParams fpm_match_parent()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	} 
	
	 /**
	  * Fits content of size m_userStatusCls.width by height into the screen at its own aspect
	  * ratio. If full-width scaling fits the height, the content spans the width and is centred
	  * vertically; otherwise it spans the height and is centred horizontally. For 1024x768 content
	  * on 1920x1080, 1920*768/1024 = 1440 > 1080, so it is 1080*1024/768 = 1440 wide at left 240.
	  * Returns null when m_userStatusCls is null or bset is false, so callers must handle null.
	  */
	 public FrameLayout.LayoutParams fpm_xiezuo_parent() {
		 FrameLayout.LayoutParams layoutParams = null;
		 if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		 {
			 if(this.width * mContext.m_userStatusCls.height / mContext.m_userStatusCls.width <= this.height)
			 {
				 layoutParams = new LayoutParams(this.width, this.width * mContext.m_userStatusCls.height / mContext.m_userStatusCls.width, android.view.Gravity.TOP | Gravity.LEFT);
				 layoutParams.topMargin = (this.height - this.width * mContext.m_userStatusCls.height / mContext.m_userStatusCls.width)/2;
				 layoutParams.leftMargin = 0;
			 }else
			 {
				 layoutParams = new LayoutParams(this.height * mContext.m_userStatusCls.width / mContext.m_userStatusCls.height, this.height, android.view.Gravity.TOP | Gravity.LEFT);
				 layoutParams.topMargin = 0;
				 layoutParams.leftMargin = (this.width - this.height * mContext.m_userStatusCls.width / mContext.m_userStatusCls.height)/2;
			 }
		 }
		return layoutParams;
	} 
	
	public FrameLayout.LayoutParams fpm_bottom()
	{
		// Bottom bar strip, full constructor width and height_bottom tall; after SetHeightTop it
		// is 0 tall.
		return new LayoutParams(this.width_bottom, this.height_bottom, android.view.Gravity.BOTTOM);
	}
	public FrameLayout.LayoutParams fpm_m_playclose_layout()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
	}
    
	public FrameLayout.LayoutParams fpm_text_uploadimg(int max_height)
	{	 
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
	}
	
	/**
	 * Sits above the bottom menu while that menu takes space: the bottom margin is 200 pixels when
	 * lay_Menu_BtnBottom is visible or invisible, and 20 only when it is GONE.
	 */
	public FrameLayout.LayoutParams fpm_text_speak_Text(int max_height)
	{	 
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		layoutParams.leftMargin = 10;
		if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE)
			layoutParams.bottomMargin = 20;
		else
			layoutParams.bottomMargin = 200;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_menu_layoutTop()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
	}
	
	/**
	 * The top margin depends on whether lay_Menu_BtnBottom is GONE (2 m_dp) or not (4 m_dp). With
	 * m_dp 40 that is 80 or 160, and the right margin is 20.
	 */
	public FrameLayout.LayoutParams fpm_menu_layoutTopImg()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE)
			layoutParams.topMargin = 2 * m_dp;
		else
			layoutParams.topMargin = 4 * m_dp;
		layoutParams.rightMargin = m_dp / 2;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_menu_Message_tip_Img()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		// Both branches of this orientation test give the same margins: 0 when the bottom menu is
		// GONE, otherwise 3 m_dp.
		if(ActiveMeeting7Activity.mPortraitOrLandscape)
		{
			if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE){
				layoutParams.bottomMargin = 0;
			}
			else
			{
				layoutParams.bottomMargin = 3 * m_dp;
			}
		}
		else
		{
			if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE)
				layoutParams.bottomMargin = 0;
			else
				layoutParams.bottomMargin = 3 * m_dp;
		}
		return layoutParams;
	}
	/**
	 * Message list panel at the bottom-left. Its size and lift depend on the static
	 * mPortraitOrLandscape flag, on whether m_UserMessageDialog is open and on whether
	 * lay_Menu_BtnBottom is GONE. When the flag is true the panel is a quarter of the width by two
	 * thirds of the height; otherwise it is half the width by a quarter of the height.
	 */
	public FrameLayout.LayoutParams fpm_menu_layoutRecycler()
	{
		int piankaiheight = 0;
		if(ActiveMeeting7Activity.mPortraitOrLandscape)
		{
			if(mContext.m_UserMessageDialog != null && mContext.m_UserMessageDialog.m_isOpen)
				piankaiheight = m_dp/2;
			FrameLayout.LayoutParams layoutParams = new LayoutParams(width / 4, (height / 3)*2, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
			// With the dialog open the offset here is m_dp/2. For m_dp 40 the bottom margin is
			// 20+40 = 60 when the menu is GONE and 20+80 = 100 when it is not.
			if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE)
				layoutParams.bottomMargin = piankaiheight + m_dp;
			else
				layoutParams.bottomMargin = (piankaiheight>0?(m_dp/2):piankaiheight) + 2 * m_dp;
			return layoutParams;
		}
		else
		{
			if(mContext.m_UserMessageDialog != null && mContext.m_UserMessageDialog.m_isOpen)
				piankaiheight = m_dp;
			FrameLayout.LayoutParams layoutParams = new LayoutParams(width / 2, (height / 4), android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
			// In this branch the dialog offset is a full m_dp, and when the menu is present the
			// added amount is 2 m_dp rather than the offset itself. With m_dp 40 and the dialog
			// open, the margin is 40+80 = 120 when GONE and 80+160 = 240 otherwise.
			if(mContext.lay_Menu_BtnBottom.getVisibility() == View.GONE)
				layoutParams.bottomMargin = piankaiheight + 2 * m_dp;
			else
				layoutParams.bottomMargin = (piankaiheight>0?(2 * m_dp):piankaiheight) + 4 * m_dp;
			return layoutParams;
		}
		 
	}
	
	
	public FrameLayout.LayoutParams fpm_menu_layoutEditSend()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
	}
	
	public FrameLayout.LayoutParams fpm_menu_layoutTop2()
	{
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
	}
	
	public FrameLayout.LayoutParams fpm_glass_menu_layoutTop()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.topMargin =  80;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_menu_layout()
	{
		FrameLayout.LayoutParams layoutParams = null;
		int tmpHeight = 0;
		if(this.width > this.height)
			tmpHeight = this.height/4;
		else
			tmpHeight = this.width/4;
		// Full width, content height, anchored bottom-left; the returned params are the same for
		// any screen size.
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_sexiangtoubmp()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
	}
	/**
	 * Static. Positions an overlay at the top of lV's on-screen rectangle, near its right edge,
	 * pulled left by border and by twice UserMessageBmpSt's width; a width of 10 or less, such as
	 * 0 before layout, is replaced by 18. Example: lV at x 100 with measured width 400, border 32
	 * and a 24-wide overlay gives a left margin of 100+400-32-48 = 420. Screen coordinates become
	 * margins directly, so the overlay lines up only if its FrameLayout starts at the screen
	 * origin.
	 */
	public static FrameLayout.LayoutParams fpm_view_location(View lV,View UserMessageBmpSt)
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		int location[] = new int[2];
		lV.getLocationOnScreen(location);
		 int w = lV.getMeasuredWidth();
		 int h = lV.getMeasuredHeight();
		 int ww = UserMessageBmpSt.getWidth();
		 if(ww <= 10)
			 ww = 18;
		layoutParams.topMargin = location[1];
		layoutParams.leftMargin = location[0] + w - border - 2*ww;
		return layoutParams;
	} 
	
	/**
	 * Quarter-width 16:9 box in the top-right corner with border1 clearance above and to the
	 * right. On a 1920-wide screen it is 480x270 at left 1440-16 = 1424, so its right edge is 16
	 * pixels from the screen edge.
	 */
	public FrameLayout.LayoutParams fpm_zhuliuLayout()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width/4, this.width/4 * 9 / 16, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.topMargin = border1;
		layoutParams.leftMargin = this.width/4*3 - border1;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_zhuliuLayoutImage()
	{
		// Frame around the fpm_zhuliuLayout box. It is m_sticImageBorder larger in each dimension,
		// right-anchored, with both margins reduced by half that border, so it sticks out equally
		// on every side. With border1 16 and m_sticImageBorder 8 it is 488x278 at top 12 and right
		// 12.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width/4 + mContext.m_sticImageBorder, this.width/4 * 9 / 16+mContext.m_sticImageBorder, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.topMargin = border1 - mContext.m_sticImageBorder/2;
		layoutParams.rightMargin = border1  - mContext.m_sticImageBorder/2;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.topMargin = border;
		// Label at the top of the quarter-width column that starts at three quarters of the width,
		// shifted right by half a border.
		layoutParams.leftMargin = width*3/4+border/2;
		return layoutParams;
	} 
	
	public FrameLayout.LayoutParams fpm_VideoText1()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.topMargin = border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VoicePhone()
	{
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
	}
	
	public FrameLayout.LayoutParams fpm_VideoText2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		// Labels for the three bottom-row thumbnails counted from the left. The bottom margin
		// reaches the top of the row (bar plus thumbnail height) less closebmpwidth, e.g.
		// 140+240-30 = 350, and the left margins step by width_video from 5.
		layoutParams.bottomMargin = this.height_bottom + this.height_video - closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + this.height_video - closebmpwidth;
		layoutParams.leftMargin = this.width_video + 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + this.height_video-closebmpwidth;
		layoutParams.leftMargin = this.width_video * 2 + 5;
		return layoutParams;
	}
	
	
	public FrameLayout.LayoutParams fpm_VideoText2_1()
	{
		// With CENTER_VERTICAL, a FrameLayout child is centred and then moved by topMargin minus
		// bottomMargin. This bottom margin therefore lifts the label 270-30 = 240 pixels above the
		// centre on 1920x1080, which is 30 pixels below the top of the centred two-video tile row.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height_two/2 -closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_VideoText2_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height_two/2 -closebmpwidth;
		// Same label for the right tile, starting 5 pixels past the half width.
		layoutParams.leftMargin = this.width/2 + 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText3_1()
	{
		// Labels for the fpm_threelay_* grid: the top-left cell, the top-right cell at
		// width_three, and the bottom cell at width_three/2 and height_three, each 5 pixels in
		// from the cell's left edge.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText3_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.leftMargin = this.width_three + 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText3_3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.TOP);
		layoutParams.topMargin =  this.height_three;
		layoutParams.leftMargin = this.width_three/2+ 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_1()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		// Labels for the three stacked left tiles of the four-video layout. Each bottom margin is
		// that tile's top edge less closebmpwidth: with 360-pixel tiles, 1050, 690 and 330.
		layoutParams.bottomMargin = this.height_four_left * 3 -closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_four_left * 2 -closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_four_left -closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
		// Label for the thumbnail two places from the right in the bottom row: the left margin is
		// width minus two thumbnail widths, plus 5.
		layoutParams.bottomMargin = this.height_bottom + this.height_video -closebmpwidth;
		layoutParams.leftMargin = this.width - this.width_video * 2 + 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_CloseVideo1()
	{
		// Close icon near the top-right, border pixels down and closebmpwidth in from the right.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.topMargin = border;
		layoutParams.rightMargin = closebmpwidth;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_CloseVideo3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		// Close icons for the bottom thumbnail row, right-anchored. CloseVideo2 sits at 10, and
		// CloseVideo3, 4 and 5 sit one, two and three thumbnails further left, each 10 pixels in
		// from that thumbnail's right edge and at the same height as the row labels.
		layoutParams.bottomMargin = this.height_bottom + this.height_video - closebmpwidth;
		layoutParams.rightMargin = this.width_video + 10;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_CloseVideo4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + this.height_video -closebmpwidth;
		layoutParams.rightMargin = this.width_video * 2 + 10;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_CloseVideo5()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + this.height_video - closebmpwidth;
		layoutParams.rightMargin = this.width_video * 3 + 10;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_CloseVideo2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + this.height_video -closebmpwidth;
		layoutParams.rightMargin = 10;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_SmallVideo()
	{
		// Square whose side is the imm_main_panal_dp_25 dimension in pixels, pinned top-right.
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_25);
		return new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
	}
	
	public FrameLayout.LayoutParams fpm_myvideo()
	{
		return new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
	}
	
	/**
	 * When width < height, this is a full-width 16:9 band centred vertically; the margin stays 0
	 * if the band is taller than the screen. Otherwise configEntity.m_isVideodengbi decides. False
	 * stretches the view to the screen; true keeps 16:9 at full height, centred horizontally when
	 * it fits. For example, 2400x1080 gives 1920 wide at left 240, and 1920x1080 gives left 0.
	 */
	public FrameLayout.LayoutParams fpm_shupin_myvideo()
	{
		FrameLayout.LayoutParams layoutParams = null;
		if(this.width < this.height)
		{
			layoutParams = new LayoutParams(this.width, this.width* 9 / 16,Gravity.LEFT | Gravity.TOP);
			if(this.height - this.width * 9 / 16 >= 0)
				layoutParams.topMargin = (this.height - this.width * 9 / 16)/2;
		}else
		{
			if(!mContext.configEntity.m_isVideodengbi)
				layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
			else
			{
				layoutParams = new LayoutParams(this.height * 16/9, this.height,Gravity.LEFT | Gravity.TOP);
				if(this.width - this.height * 16/9 >= 0)
					layoutParams.leftMargin = (this.width - this.height * 16/9)/2;
			}
		}
		return layoutParams;
	}
	
	/**
	 * With shared content set, returns wrap-content params at the bottom, horizontally centred:
	 * BOTTOM | CENTER keeps the bottom and adds horizontal centring. Unless the static activity's
	 * m_hengpingFenpinDshareFullScreen is set or KeQieHuan is false, it is lifted by the height of
	 * a one-third-width 16:9 tile, 360*9/16 = 202 on a 1080-wide screen. Without shared content it
	 * is full screen.
	 */
	public FrameLayout.LayoutParams fpm_myDshareshupingTu( boolean KeQieHuan )
	{
		FrameLayout.LayoutParams layoutParams = null;
		
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.CENTER);
			if(!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_hengpingFenpinDshareFullScreen && KeQieHuan)
				layoutParams.bottomMargin = this.width / 3 * 9 / 16;
		}else
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
	
	/**
	 * Right-anchored, vertically centred wrap-content params from either branch. When not in full
	 * screen, the right margin equals the width of a one-third 16:9 column at full height
	 * (height*16/9/3, which is 640 for a height of 1080). That is the column used by
	 * fpm_hengpingOtherVideoRight1..3.
	 */
	public FrameLayout.LayoutParams fpm_myDsharehengpingTu( )
	{
		FrameLayout.LayoutParams layoutParams = null;
		
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_hengpingFenpinDshareFullScreen)
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.CENTER);
			else 
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.CENTER);
			if(!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_hengpingFenpinDshareFullScreen)
				layoutParams.rightMargin = this.height * 16 / 9 / 3;
		}else
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
	
	/**
	 * Left-anchored mirror of the previous method. A left margin of width - height*16/9/3 puts the
	 * view at the left edge of that right-hand column, 1920-640 = 1280 on 1920x1080.
	 */
	public FrameLayout.LayoutParams fpm_myDsharehengpingTu1( )
	{
		FrameLayout.LayoutParams layoutParams = null;
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_hengpingFenpinDshareFullScreen)
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT | Gravity.CENTER);
			else 
				layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT | Gravity.CENTER);
			if(!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_hengpingFenpinDshareFullScreen)
				layoutParams.leftMargin = this.width - this.height * 16 / 9 / 3;
		}else
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
	
	/**
	 * Full screen unless m_isVideodengbi asks for 16:9 at full height, centred horizontally. On a
	 * screen narrower than 16:9 the margin is negative and the frame overhangs both sides equally.
	 */
	public FrameLayout.LayoutParams fpm_myHepinghengpingFull( )
	{
		FrameLayout.LayoutParams layoutParams = null;
		
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			if(!mContext.configEntity.m_isVideodengbi)
				layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
			else
			{
				layoutParams = new LayoutParams(this.height * 16/9, this.height,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = (this.width - this.height * 16/9)/2;
			}
		}else
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}

			
	
	/**
	 * Starts as full screen. When shared content is set, it shrinks one dimension to keep the
	 * content's aspect ratio and centres it, like fpm_xiezuo_parent but never null. For 1280x1024
	 * content on 1920x1080, 1920*1024/1280 = 1536 > 1080, so the height is 1080, the width is
	 * 1080*1280/1024 = 1350 and the left margin is (1920-1350)/2 = 285.
	 */
	public FrameLayout.LayoutParams fpm_myDsharehengping()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			if(this.width * mContext.m_userStatusCls.height/mContext.m_userStatusCls.width <= this.height)
			{
				layoutParams.width = this.width;
				layoutParams.height = (this.width * mContext.m_userStatusCls.height/mContext.m_userStatusCls.width);
				layoutParams.topMargin = (this.height - layoutParams.height)/2;
			}else
			{
				layoutParams.height = this.height;
				layoutParams.width = (this.height * mContext.m_userStatusCls.width/mContext.m_userStatusCls.height);
				layoutParams.leftMargin = (this.width - layoutParams.width)/2;
			}
		}
		
		return layoutParams;
	}
	
	/**
	 * Finds the first open surface in m_MySurfaceList whose channel is not shared content,
	 * starting at index 1 so index 0 is never examined, and sizes the main view by that video's
	 * orientation. If none qualifies, it returns single-pixel params.
	 */
	public FrameLayout.LayoutParams fpm_MainVideoNoDshareshuping()
	{
		MySurfaceCLS mySurfaceCLS = null;
		for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
		{
			if(mContext.m_MySurfaceList.get(i).isOpen() && !mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
			{
				mySurfaceCLS = mContext.m_MySurfaceList.get(i);
				break;
			}
		}
		if(mySurfaceCLS == null)
			return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
		FrameLayout.LayoutParams layoutParams = null;
		// Video at least as wide as tall gets a full-width 16:9 band centred vertically. Otherwise
		// the view is full screen when a 16:9 frame at full height would be wider than the screen,
		// as on 1080x1920 where 1920*16/9 = 3413; if not, it is full width at 9:16, centred
		// vertically.
		if(mySurfaceCLS.m_videoData.nWidth >= mySurfaceCLS.m_videoData.nHeight )
		{
			layoutParams = new LayoutParams(this.width, this.width * 9 / 16,Gravity.LEFT | Gravity.TOP);
			layoutParams.topMargin = (this.height - layoutParams.height)/2;
		}else
		{
			if(this.height * 16 / 9 > this.width)
			{
				layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = 0;
			}else
			{
				layoutParams = new LayoutParams(this.width, this.width * 16 / 9,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - this.width * 16 / 9)/2;
			}
		}
		return layoutParams;
	}
	
	/**
	 * Sizes shared content when a row of other videos occupies the bottom. fv is the short side
	 * over the long side, so it is at most 1 for either orientation. Wide content spans the width
	 * at width*fv tall, centred vertically. Tall content gets the height left above a row of
	 * one-third-width 16:9 tiles and is either full width or narrowed to 9:16 of that height and
	 * centred.
	 */
	public FrameLayout.LayoutParams fpm_myDshareshupingHaveOtherVideo()
	{
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			float xx = 0.0f;
			float yy = 0.0f;
			int tempx = mContext.m_userStatusCls.width;
			int tempy = mContext.m_userStatusCls.height;
			
			if(tempx > tempy)
			{
				xx = tempy;
				yy = tempx;
			}else
			{
				xx = tempx;
				yy = tempy;
			}
			
			float fv = xx / yy;	
			FrameLayout.LayoutParams layoutParams = null;
			if(mContext.m_userStatusCls.width > mContext.m_userStatusCls.height)
			{
				layoutParams = new LayoutParams(this.width, (int)(this.width * fv),Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - (int)(this.width * fv))/2;
			}else
			{
				// Example on 1080x1920: the row is 1080*9/16/3 = 202, leaving 1718; 1718*9/16 =
				// 966 < 1080, so the content is 966x1718 at left (1080-966)/2 = 57. A negative
				// centring margin is clamped to 0.
				if( (this.height - this.width*9/16/3) * 9 / 16 >= this.width )
				{
					layoutParams = new LayoutParams(this.width, this.height - this.width* 9 / 16/3,Gravity.LEFT | Gravity.TOP);
				}else
				{
					layoutParams = new LayoutParams((this.height - this.width* 9 / 16/3)* 9 / 16, this.height - this.width* 9 / 16/3,Gravity.LEFT |Gravity.TOP);
					int linshix = (this.width - (this.height - this.width* 9 / 16/3)* 9 / 16)/2;
					if(linshix < 0)
						linshix = 0;
					layoutParams.leftMargin = linshix;
				}
			}
			return layoutParams;
		}else
		{
			return new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		}
	}
	
	/**
	 * Wide content is handled as in fpm_myDshareshupingHaveOtherVideo. For tall content,
	 * m_isClickHePingSurfaceView forces a full-width 16:9 band. Otherwise, if the content scaled
	 * to full height would be wider than the screen (height*fv > width), it spans the width at
	 * width/fv tall, centred; if not, it fills the screen.
	 */
	public FrameLayout.LayoutParams fpm_myDshareshuping()
	{
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			float xx = 0.0f;
			float yy = 0.0f;
			int tempx = mContext.m_userStatusCls.width;
			int tempy = mContext.m_userStatusCls.height;
			
			if(tempx > tempy)
			{
				xx = tempy;
				yy = tempx;
			}else
			{
				xx = tempx;
				yy = tempy;
			}
			
			float fv = xx / yy;	
			FrameLayout.LayoutParams layoutParams = null;
			if(mContext.m_userStatusCls.width > mContext.m_userStatusCls.height)
			{
				layoutParams = new LayoutParams(this.width, (int)(this.width * fv),Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - (int)(this.width * fv))/2;
			}else
			{
				if(mContext.m_isClickHePingSurfaceView)
				{
					layoutParams = new LayoutParams(this.width, this.width* 9 / 16,Gravity.LEFT | Gravity.TOP);
					layoutParams.topMargin = (this.height - this.width * 9 / 16)/2;
				}else if(this.height * fv > this.width)
				{
					// Example with 720x1280 content (fv 0.5625). On 1080x2400, 2400*0.5625 = 1350
					// > 1080, so the view is 1080x1920 at top 240. On 1080x1920 the product equals
					// 1080, which is not greater, so the screen is filled.
					layoutParams = new LayoutParams(this.width, (int)(this.width / fv),Gravity.LEFT | Gravity.TOP);
					layoutParams.topMargin = (this.height - (int)(this.width / fv))/2;
				}else
				{
					layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
				}
			}
			return layoutParams;
		}else
		{
			return new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		}
	}
	
	/**
	 * Floating window near the bottom-right. When m_isClickHePingSurfaceView is set it is sized
	 * from the first open shared-content surface after index 0; otherwise from the first open
	 * other surface. No match gives 1x1 params. Size scales with the height: a 16:9 box height*2/5
	 * wide for wide video, or the 9:16 counterpart for tall video.
	 */
	public FrameLayout.LayoutParams fpm_myVideoDsharehengping()
	{
		FrameLayout.LayoutParams layoutParams = null;
		MySurfaceCLS mySurfaceCLS = null;
		if(mContext.m_isClickHePingSurfaceView)
		{
			for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
			{
				if(mContext.m_MySurfaceList.get(i).isOpen() && mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
				{
					mySurfaceCLS = mContext.m_MySurfaceList.get(i);
					break;
				}
			}
			if(mySurfaceCLS == null)
				return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
			if(mySurfaceCLS.m_videoData.nWidth >= mySurfaceCLS.m_videoData.nHeight )
			{
				layoutParams = new LayoutParams( this.height*2/5, this.height*2/5 * 9/16,Gravity.LEFT | Gravity.TOP);
				// The box ends height/8 + height/32 above the bottom and height/32 from the right.
				// On 1920x1080 it is 432x243 at top 1080-135-243-33 = 669 and left 1920-432-33 =
				// 1455; the tall variant is 243x432 at top 480 and left 1644.
				layoutParams.topMargin = this.height - this.height/8 - this.height*2/5 * 9/16 - this.height/32;
				layoutParams.leftMargin = this.width - this.height*2/5 - this.height/32;
			}else
			{
				layoutParams = new LayoutParams( this.height*2/5 * 9/16, this.height*2/5,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = this.height - this.height*2/5 - this.height/8- this.height/32;
				layoutParams.leftMargin = this.width - this.height*2/5 * 9/16 - this.height/32;
			}
		}else
		{
			for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
			{
				if(mContext.m_MySurfaceList.get(i).isOpen() && !mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
				{
					mySurfaceCLS = mContext.m_MySurfaceList.get(i);
					break;
				}
			}
			if(mySurfaceCLS == null)
				return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
			if(mySurfaceCLS.m_videoData.nWidth >= mySurfaceCLS.m_videoData.nHeight )
			{
				layoutParams = new LayoutParams( this.height*2/5, this.height*2/5 * 9/16,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = this.height - this.height/8 - this.height*2/5 * 9/16 - this.height/32;
				layoutParams.leftMargin = this.width - this.height*2/5 - this.height/32;
			}else
			{
				layoutParams = new LayoutParams( this.height*2/5 * 9/16, this.height*2/5,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = this.height - this.height*2/5 - this.height/8- this.height/32;
 				layoutParams.leftMargin = this.width - this.height*2/5 * 9/16 - this.height/32;
			}
		}
		return layoutParams;
	}
	
	/**
	 * Only checks that an open non-shared surface exists. If one does, it returns a full-height
	 * 16:9 frame at the top-left with no centring; otherwise 1x1 params.
	 */
	public FrameLayout.LayoutParams fpm_myVideononoDsharehengping()
	{
		MySurfaceCLS mySurfaceCLS = null;
		for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
		{
			if(mContext.m_MySurfaceList.get(i).isOpen() && !mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
			{
				mySurfaceCLS = mContext.m_MySurfaceList.get(i);
				break;
			}
		}
		if(mySurfaceCLS == null)
			return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
		
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams( this.height*16/9, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
	
	/**
	 * Same presence check. Then the view is full screen when m_isVideodengbi is false, a
	 * horizontally centred full-height 16:9 frame when it is true and fits, and full screen when
	 * it does not fit.
	 */
	public FrameLayout.LayoutParams fpm_myVideonoDsharehengping()
	{
		MySurfaceCLS mySurfaceCLS = null;
		for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
		{
			if(mContext.m_MySurfaceList.get(i).isOpen() && !mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
			{
				mySurfaceCLS = mContext.m_MySurfaceList.get(i);
				break;
			}
		}
		if(mySurfaceCLS == null)
			return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
		
		FrameLayout.LayoutParams layoutParams = null;
		if(!mContext.configEntity.m_isVideodengbi)
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		else if(this.width - this.height * 16/9 >= 0)
		{
			layoutParams = new LayoutParams( this.height*16/9, this.height,Gravity.LEFT | Gravity.TOP);
			layoutParams.leftMargin = (this.width - this.height * 16/9)/2;
		}else
		{
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		}
		return layoutParams;
	}
	
	/**
	 * Width-scaled counterpart of fpm_myVideoDsharehengping, choosing the surface the same way,
	 * with a box 7/20 of the width. For wide video on 1080x1920 the box is 378x216 at left
	 * 1080*13/20-33 = 669 and top 1920-212-135-33 = 1540. Tall video gets 212x378 at left
	 * 1080-212-33 = 835.
	 */
	public FrameLayout.LayoutParams fpm_mainVideoDshareshuping()
	{
		FrameLayout.LayoutParams layoutParams = null;
		MySurfaceCLS mySurfaceCLS = null;
		if(mContext.m_isClickHePingSurfaceView)
		{
			for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
			{
				if(mContext.m_MySurfaceList.get(i).isOpen() && mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
				{
					mySurfaceCLS = mContext.m_MySurfaceList.get(i);
					break;
				}
			}
			if(mySurfaceCLS == null)
				return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
			
			if(mySurfaceCLS.m_videoData.nWidth >= mySurfaceCLS.m_videoData.nHeight )
			{
				layoutParams = new LayoutParams(this.width * 7 / 20, this.width * 5/14 * 9 / 16,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = this.height -(this.width * 7 / 20 * 9 / 16)-this.width/8 - this.width/32;
				layoutParams.leftMargin = this.width * 13 / 20 - this.width/32;
			}else
			{
				layoutParams = new LayoutParams( this.width * 7 / 20 * 9 / 16, this.width * 7 / 20,Gravity.LEFT | Gravity.TOP);
				// Both branches of the top-menu test give height minus 7/20 of the width minus
				// width/16, 1920-378-67 = 1475 on 1080x1920.
				if(mContext.lay_Menu_BtnTop.getVisibility() == View.VISIBLE)
					layoutParams.topMargin = this.height - this.width * 7 / 20 - this.width/16 ;
				else
					layoutParams.topMargin = this.height - this.width * 7 / 20 - this.width/16 ;
	 		    layoutParams.leftMargin = this.width - this.width * 7 / 20 * 9 / 16 - this.width/32;
			}
		}else
		{
			for(int i = 1; i < mContext.m_MySurfaceList.size(); i++)
			{
				if(mContext.m_MySurfaceList.get(i).isOpen() && !mContext.isDshare(mContext.m_MySurfaceList.get(i).getnChannel()) )
				{
					mySurfaceCLS = mContext.m_MySurfaceList.get(i);
					break;
				}
			}
			if(mySurfaceCLS == null)
				return new LayoutParams(1,1,Gravity.LEFT | Gravity.TOP);
			
			if(mySurfaceCLS.m_videoData.nWidth >= mySurfaceCLS.m_videoData.nHeight )
			{
				layoutParams = new LayoutParams(this.width * 7 / 20, this.width * 5/14 * 9 / 16,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = this.height -(this.width * 7 / 20 * 9 / 16)-this.width/8 - this.width/32;
	 		    layoutParams.leftMargin = this.width * 13 / 20 - this.width/32;
			}else
			{
				layoutParams = new LayoutParams( this.width * 7 / 20 * 9 / 16, this.width * 7 / 20,Gravity.LEFT | Gravity.TOP);
				if(mContext.lay_Menu_BtnTop.getVisibility() == View.VISIBLE)
					layoutParams.topMargin = this.height - this.width * 7 / 20 - this.width/16 ;
				else
					layoutParams.topMargin = this.height - this.width * 7 / 20 - this.width/16 ;
	 		    layoutParams.leftMargin = this.width - this.width * 7 / 20 * 9 / 16 - this.width/32;
			}
		}
		
		return layoutParams;
	}
	
	/**
	 * The same window as the wide case of fpm_myVideoDsharehengping, without checking any surface:
	 * 432x243 at left 1455, top 669 on 1920x1080.
	 */
	public FrameLayout.LayoutParams fpm_myvideohengping()
	{
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams( this.height*2/5, this.height*2/5 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = this.height - this.height*2/5 * 9/16 - this.height/8 - this.height/32;
		layoutParams.leftMargin = this.width - this.height*2/5 - this.height/32;
		return layoutParams;
	}
	
	/**
	 * Square button, imm_main_panal_dp_30 in pixels, inset from the right by a fortieth of the
	 * shorter screen side. On a landscape screen the bottom margin is height/4*9/16 + height/8 +
	 * width/32, or 151+135+60 = 346 on 1920x1080. Otherwise the margin is width/4*1.32 + width/8 -
	 * inset in float, truncated at the end: a width of 1080 gives 356.4+135-27, so 464.
	 */
	public FrameLayout.LayoutParams fpm_myvideohengpingshowbtn1()
	{
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_30);
		int tempm = 0;
		if(this.width > this.height)
			tempm = this.height/40;
		else
			tempm = this.width/40;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM);
		layoutParams.rightMargin = tempm;
		if(this.width > this.height)
			layoutParams.bottomMargin = this.height/4 * 9 / 16 + this.height/8 + this.width/32;
		else{
			layoutParams.bottomMargin = (int) (this.width/4 * 1.32f + this.width/8-tempm);			
		}
		return layoutParams;
	}
	
	/**
	 * The top margin equals the top of the fpm_myvideohengping window, 669 on 1920x1080, so the
	 * button aligns with that window's top edge. fpm_myvideohengpingshowbtn computes the same
	 * values.
	 */
	public FrameLayout.LayoutParams fpm_myvideohengpingshowbtn2()
	{
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_30);
		int tempm = 0;
		if(this.width > this.height)
			tempm = this.height/40;
		else
			tempm = this.width/40;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.rightMargin = tempm;
		layoutParams.topMargin = this.height - this.height/8 - this.height*2/5 * 9/16 - this.height/32;
		return layoutParams;
	}
	
	/**
	 * The top margin matches the top of the fpm_myvideoshuping window, 1540 on 1080x1920.
	 * fpm_myvideoshupingshowbtn1 computes the same values.
	 */
	public FrameLayout.LayoutParams fpm_myvideoshupingshowbtn()
	{
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_30);
		int tempm = 0;
		if(this.width > this.height)
			tempm = this.height/40;
		else
			tempm = this.width/40;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.rightMargin = tempm;
		layoutParams.topMargin = this.height - this.width * 7 / 20 * 9 / 16 - this.width/8 - this.width/32;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_myvideohengpingshowbtn()
	{
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_30);
		int tempm = 0;
		if(this.width > this.height)
			tempm = this.height/40;
		else
			tempm = this.width/40;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.rightMargin = tempm;
		layoutParams.topMargin = this.height - this.height * 2 / 5 * 9 / 16 - this.height/8 - this.height/32;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_myvideoshupingshowbtn1()
	{
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_30);
		int tempm = 0;
		if(this.width > this.height)
			tempm = this.height/40;
		else
			tempm = this.width/40;
		FrameLayout.LayoutParams layoutParams = new LayoutParams(wh, wh, android.view.Gravity.RIGHT | android.view.Gravity.TOP);
		layoutParams.rightMargin = tempm;
		layoutParams.topMargin = this.height - this.width * 7 / 20 * 9 / 16 - this.width/8 - this.width/32;
		return layoutParams;
	}
	
    /**
     * Window 7/20 of the width at 16:9. A left margin of 13/20 of the width minus width/32 puts
     * its right edge width/32 from the screen edge (669+378 = 1047 = 1080-33), and its bottom sits
     * width/8 + width/32 above the screen bottom.
     */
    public FrameLayout.LayoutParams fpm_myvideoshuping(){
    	FrameLayout.LayoutParams layoutParams = null;
    	layoutParams = new LayoutParams( this.width * 7 / 20, this.width * 7 / 20 * 9/16,Gravity.LEFT | Gravity.TOP);
    	layoutParams.topMargin = this.height - this.width * 7 / 20 * 9/16 - this.width/8 - this.width/32;
    	layoutParams.leftMargin = this.width * 13 / 20 - this.width/32;
    	return layoutParams;
	}
    
	/**
	 * Side box to the right of a main area. The main area is as wide as a 16:9 frame at full
	 * height if that is under 80 percent of the screen, otherwise 80 percent; the box takes the
	 * remaining width at 16:9 and starts where the main area ends. On 3000x1080, 1920 < 2400 gives
	 * a 1080x607 box at left 1920. On 2400x1080, 1920 is not below 1920, so the 80-percent case
	 * gives the same result.
	 */
	public FrameLayout.LayoutParams fpm_mainVideoDshare()
	{
		FrameLayout.LayoutParams layoutParams = null;
		int cImageHeight = (int)(this.height * 16 /9);
		// This local shadows the field, so within this method this.width is the screen and width
		// is the main area.
		int width = this.width;
		int height;
		
		if(cImageHeight < width*8/10)
			width = (int)(this.height * 16 /9);
		else
		{
			width = this.width*8/10;
			height= width*9/16;
		}
												
		layoutParams = new LayoutParams(this.width - width, (this.width - width) * 9/16,Gravity.LEFT | Gravity.TOP);
		// Dropped by a fifth of the height when video info is switched on in the config or the top
		// menu is visible; otherwise flush with the top.
		if(mContext.configEntity.isShowVideoInfo || mContext.lay_Menu_BtnTop.getVisibility() == View.VISIBLE)
			layoutParams.topMargin = this.height / 5;
		else
			layoutParams.topMargin = 0;
		layoutParams.leftMargin = this.width - (this.width - width);
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_EwbScr()
	{
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return layoutParams;
	}
 

	public FrameLayout.LayoutParams fpm_right_botton_right() {
		// Bottom thumbnail row counted from the right edge, one pixel above the bottom bar. This
		// slot has right margin 1; fpm_right_botton_center, _left and _lay_EwbScr follow at one,
		// two and three thumbnail widths. Each is two pixels shorter than height_video.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video - 2,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.rightMargin = 1;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_left_botton_m_speakopen() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.rightMargin = 1;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_left_botton_left() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.leftMargin = 1;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_left_botton_left_video() {
		// Left-hand thumbnail row placed against the screen bottom rather than the bottom bar, at
		// top height - height_video - 1. The slots start at left 1, width_video+2 and
		// 2*width_video+4, so 1, 322 and 644 for 320-pixel thumbnails.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = this.height - this.height_video - 1;
		layoutParams.leftMargin = 1;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_left_botton_center() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = this.height - this.height_video - 1;
		layoutParams.leftMargin = this.width_video + 2;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_left_botton_right() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = this.height - this.height_video - 1;
		layoutParams.leftMargin = this.width_video * 2 + 4;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_tercher_user_handup( ) {
		// Lower when the bottom menu is visible: the top margin is the imm_main_panal_dp_120
		// dimension then, and dp_75 when the menu is invisible or gone. The right margin is dp_16;
		// all three are converted to pixels and truncated.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,android.view.Gravity.RIGHT | Gravity.TOP);
		if(mContext.lay_Menu_BtnBottom.getVisibility() == View.VISIBLE)
			layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_120);
		else
			layoutParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_75);
		layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_16);
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_left_botton_lay_EwbScr() {
		// Fourth slot of the left row. Unlike the three left slots, which sit against the screen
		// bottom, it is anchored bottom-left above the bottom bar at three thumbnail widths.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video - 2,Gravity.LEFT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.leftMargin = this.width_video * 3;
		return layoutParams;
	}
	
	/**
	 * Returns lV's id when point lies inside the view's screen rectangle, otherwise -1, so point
	 * must be in screen coordinates too. Rect.contains counts the left and top edges as inside and
	 * the right and bottom edges as outside: a 50x50 view at (100,200) matches (149,249) but not
	 * (150,200). A view with id View.NO_ID (-1) cannot be told apart from a miss.
	 */
	public int fpm_RectContains(View lV,Point point) {
		int location[] = new int[2];
		lV.getLocationOnScreen(location);
		Rect rect = new Rect(location[0],location[1],location[0]+lV.getWidth(),location[1]+lV.getHeight());
		if(rect.contains(point.x, point.y)){
			return lV.getId();
		}
		return -1;
	}

	/**
	 * Six slots in the order callers index by: 0 full screen, 1 to 3 the bottom thumbnails from
	 * the right edge inwards, 4 the 1x1 slot, 5 the fourth thumbnail. fpm_GetLayoutLeft keeps the
	 * same order for the left-hand row.
	 */
	public FrameLayout.LayoutParams[] fpm_GetLayout() {
		FrameLayout.LayoutParams[] lay_List = new  FrameLayout.LayoutParams[6];
		lay_List[0] = fpm_myvideo();
		lay_List[1] = fpm_right_botton_right();
		lay_List[2] = fpm_right_botton_center();
		lay_List[3] = fpm_right_botton_left();
		lay_List[4] = fpm_minEncVideo();
		lay_List[5] = fpm_right_botton_lay_EwbScr();
 
		return lay_List;
	}
	
	public FrameLayout.LayoutParams[] fpm_GetLayoutLeft() {
		FrameLayout.LayoutParams[] lay_List = new  FrameLayout.LayoutParams[6];
		lay_List[0] = fpm_myvideo();
		lay_List[1] = fpm_left_botton_left_video();
		lay_List[2] = fpm_left_botton_center();
		lay_List[3] = fpm_left_botton_right();
		lay_List[4] = fpm_minEncVideo();
		lay_List[5] = fpm_left_botton_lay_EwbScr();
		return lay_List;
	}
 

	public FrameLayout.LayoutParams fpm_right_botton_center() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video - 2,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.rightMargin = this.width_video;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_right_botton_left() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video - 2,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.rightMargin = this.width_video * 2;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_right_botton_lay_EwbScr() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_video, this.height_video - 2,Gravity.RIGHT | Gravity.BOTTOM);
		layoutParams.bottomMargin = this.height_bottom + 1;
		layoutParams.rightMargin = this.width_video * 3;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_menuhengping() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = 0;
		layoutParams.leftMargin = 0;
		return layoutParams;
	}

	/**
	 * Half a thumbnail in each dimension, 160x120 on 1920x1080, with no margins.
	 */
	public FrameLayout.LayoutParams fpm_moving_video() {
		return new LayoutParams(this.width_video / 2, this.height_video / 2,Gravity.LEFT | Gravity.TOP);
	}

	/**
	 * Scales a user rectangle from the mould's coordinate space (nMouldWidth by nMouldHeight on
	 * the static activity) to a drawing area of wD by hD offset by layw and layh. The result is as
	 * wide as the scaled rectangle, and its top sits wh*17/16 above the scaled bottom. Example:
	 * mould 1920x1080, area 960x540, rectangle left 100, right 500, bottom 400, wh 16 and no
	 * offset give width 200, left 50+1 = 51 and top 200-17 = 183. A mould size of 0 or less yields
	 * 0x0 params.
	 */
	public FrameLayout.LayoutParams hpm_speaker_icon(int nLeft,int nTop,int nRight,int nButtom,int wD,int hD,int layw,int layh) {
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_16);
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT | Gravity.TOP);
		
		if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth <= 0 || ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight <= 0 )
		{
			layoutParams = new LayoutParams(0, 0,Gravity.LEFT | Gravity.TOP);
			return layoutParams;
		}
		
		int nwisth = (nRight - nLeft)*wD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth;
		int ntop = nTop*hD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight;
		
		layoutParams.leftMargin = nLeft*wD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth + wh/16 + layw;
		layoutParams.width = nwisth;
		// the icon sits on the bottom edge of the user area
		layoutParams.topMargin = nButtom*hD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight - wh*17/16 + layh;
		return layoutParams;
	}

	/**
	 * One-pixel params at the right edge, vertically centred. GetRelative_position2 also returns
	 * these when the mould width is 0.
	 */
	public FrameLayout.LayoutParams fpm_minEncVideo() {
		return new LayoutParams(1, 1,Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public LinearLayout.LayoutParams lpm_match_parent() {
		// LinearLayout params. The height uses FrameLayout's MATCH_PARENT, which is the same
		// constant inherited from ViewGroup.LayoutParams.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	public FrameLayout.LayoutParams fpm_shuping_threelay_top_left() {
		// Half-width 16:9 tiles on two rows. The top row's margin centres the two-row block
		// vertically as (height - 2 tile heights)/2, and the bottom row starts at height/2, so the
		// rows meet. On 1080x1920 the tiles are 540x303, the top row starts at 657 and the bottom
		// row at 960 = 657+303.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_two, this.width_two * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = (this.height - this.width_two * 9 / 16*2)/2;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_shuping_threelay_top_right() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_two, this.width_two * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_two;
		layoutParams.topMargin = (this.height - this.width_two * 9 / 16*2)/2;
		return layoutParams;
	}
	
	/**
	 * Single bottom tile centred horizontally at a quarter-width offset; _Bottomleft and
	 * _Bottomright instead fill both bottom halves.
	 */
	public FrameLayout.LayoutParams fpm_shuping_threelay_Bottom() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_two, this.width_two * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_two/2;
		layoutParams.topMargin = (this.height /2);
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_shuping_threelay_Bottomleft() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_two, this.width_two * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = (this.height /2);
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_shuping_threelay_Bottomright() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_two, this.width_two * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_two;
		layoutParams.topMargin = (this.height /2);
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_shupingManPing() {
		// Single full-width 16:9 tile centred vertically.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width, this.width * 9 / 16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = (this.height- this.width * 9 / 16)/2;
		return layoutParams;
	}

	/**
	 * Shared content beside the right-hand column of fpm_hengpingOtherVideoRight1..3. Wide content
	 * takes the width left of that column at 16:9, centred vertically: 1280x720 at top 180 on
	 * 1920x1080. Tall content becomes a full-height 9:16 box centred across the whole width, 607
	 * wide at left 656. Without shared content the view is full screen.
	 */
	public FrameLayout.LayoutParams fpm_hengpingDshare_left() {
		FrameLayout.LayoutParams layoutParams = null;
		
		if(mContext.m_userStatusCls != null && mContext.m_userStatusCls.bset)
		{
			if(mContext.m_userStatusCls.width > mContext.m_userStatusCls.height)
			{
				layoutParams = new LayoutParams(this.width - this.height * 16/9/3, (this.width - this.height * 16/9/3) * 9/16,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - layoutParams.height)/2;
			}else
			{
				layoutParams = new LayoutParams(this.height * 9/16, this.height,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = (this.width - this.height * 9/16)/2;
			}
			
		}else
			layoutParams = new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
	
	/**
	 * Right column of three 16:9 tiles, each a third of a full-height 16:9 frame wide: 640x360 on
	 * 1920x1080 at tops 0, 360 and 720, which fill the height on a 16:9 screen.
	 */
	public FrameLayout.LayoutParams fpm_hengpingOtherVideoRight1() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.height * 16/9/3, this.height * 16/9/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width - this.height * 16/9/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_hengpingOtherVideoRight2() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.height * 16/9/3, this.height * 16/9/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width - this.height * 16/9/3;
		layoutParams.topMargin = this.height * 16/9/3 * 9/16  ;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_hengpingOtherVideoRight3() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.height * 16/9/3, this.height * 16/9/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width - this.height * 16/9/3;
		layoutParams.topMargin = this.height * 16/9/3 * 9/16*2  ;
		return layoutParams;
	}

	/**
	 * Bottom row of three one-third-width 16:9 tiles at lefts 0, width/3 and 2*width/3. The top
	 * margin leaves the row height free at the bottom: 360x202 at top 1920-202 = 1718 on
	 * 1080x1920.
	 */
	public FrameLayout.LayoutParams fpm_shupingtwolay_left1() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.width /3 , this.width/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = this.height - this.width * 9/16/3 ;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_shupingtwolay_left2() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.width /3 , this.width/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width /3 ;
		layoutParams.topMargin = this.height - this.width * 9/16/3 ;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_shupingtwolay_left3() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.width /3 , this.width/3 * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width /3*2;
		layoutParams.topMargin = this.height - this.width * 9/16/3 ;
		return layoutParams;
	}
	/**
	 * Two half-width 16:9 tiles side by side, centred vertically as a row: 960x540 at top 270 on
	 * 1920x1080.
	 */
	public FrameLayout.LayoutParams fpm_twolay_left() {
		FrameLayout.LayoutParams layoutParams = null; 
		layoutParams = new LayoutParams(this.width_two , this.width_two * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = (this.height - this.width_two * 9/16)/2;
		return layoutParams;
	}
	public FrameLayout.LayoutParams fpm_twolay_right() {
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new LayoutParams(this.width_two , this.width_two * 9/16,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_two ;
		layoutParams.topMargin = (this.height - this.width_two * 9/16)/2;
		return layoutParams;
	}
	public FrameLayout.LayoutParams lpm_my_video_match_parent() {
		return new LayoutParams(this.width, this.height,Gravity.LEFT | Gravity.TOP);
	} 

	
	/**
	 * Computes the same rectangles as fpm_p2p_twolay_right_top. With the static m_HaveUsbCamera
	 * set, the box is 16:9 and width/4 tall, placed width/16 from the right and width/8 down:
	 * 853x480 at left 947, top 240 on a 1920-wide screen. Otherwise mPortraitOrLandscape chooses
	 * between two boxes. False gives a 9:16 box width/4 wide at width*3/4 - width/16; true gives a
	 * 16:9 box width/4 wide at width*3/4 - height/16 and top height/16.
	 */
	public FrameLayout.LayoutParams fpm_p2p_twolay_right_top1() {
		if(ActiveMeeting7Activity.m_HaveUsbCamera){
			FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width /4 *16/9 , this.width/4 ,Gravity.LEFT | Gravity.TOP);
			layoutParams.leftMargin = this.width - this.width/4*16/9 - this.width/16 ;
			layoutParams.topMargin = this.width/8;
			return layoutParams;
		}else{
			FrameLayout.LayoutParams layoutParams = null;	
			if( !ActiveMeeting7Activity.mPortraitOrLandscape){
				layoutParams = new LayoutParams(this.width /4 , this.width/4 * 16/9,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = this.width/4*3 - this.width/16;
				layoutParams.topMargin = this.width/8;
			}
			else{
				layoutParams = new LayoutParams(this.width /4 , this.width/4 * 9/16,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = this.width/4*3 - height/16;
				layoutParams.topMargin = this.height/16;
			}
			return layoutParams;
		}
	}

	public FrameLayout.LayoutParams fpm_p2p_twolay_right_top() {
 
		if(ActiveMeeting7Activity.m_HaveUsbCamera){
			FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width /4 *16/9 , this.width/4 ,Gravity.LEFT | Gravity.TOP);
			layoutParams.leftMargin = this.width - this.width/4*16/9 - this.width/16 ;
			layoutParams.topMargin = this.width/8;
			return layoutParams;
		}else{
				FrameLayout.LayoutParams layoutParams = null;	
			if( !ActiveMeeting7Activity.mPortraitOrLandscape){
				layoutParams = new LayoutParams(this.width /4 , this.width/4 * 16/9,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = this.width/4*3 - this.width/16;
				layoutParams.topMargin = this.width/8;
			}
			else{
				layoutParams = new LayoutParams(this.width /4 , this.width/4 * 9/16,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = this.width/4*3 - height/16;
				layoutParams.topMargin = this.height/16;
			}
			return layoutParams;
		} 
	}

	
	/**
	 * Fits a video of videowidth by videoheight into the screen at its own aspect ratio and
	 * centres it, comparing scaled sizes to pick the side to fill. A 720x1280 video on 1920x1080
	 * takes the tall branch: 1080*720/1280 = 607 < 1920, so 607x1080 at left 656. A 1280x720 video
	 * on 1080x1920 gives 1080x607 at top 656.
	 */
	public FrameLayout.LayoutParams lpm_p2p_match_parent(int videowidth, int videoheight) {

		if(videowidth >= videoheight)
		{
			FrameLayout.LayoutParams layoutParams = null;
			if(this.width * videoheight/videowidth <= this.height)
			{
				layoutParams = new LayoutParams(this.width, this.width * videoheight/videowidth,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - this.width * videoheight/videowidth)/2;
			}else
			{
				layoutParams = new LayoutParams(this.height * videowidth/videoheight, this.height,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = (this.width - this.height * videowidth/videoheight)/2;
			}
			
			return layoutParams;
		}else
		{
			FrameLayout.LayoutParams layoutParams;
			// Computed up front for the fallback where the video, scaled to full height, would be
			// at least as wide as the screen.
			int xxww = this.width * videoheight/videowidth;
			if(this.height * videowidth/videoheight < this.width)
			{
				layoutParams = new LayoutParams(this.height * videowidth/videoheight, this.height,Gravity.LEFT | Gravity.TOP);
				layoutParams.leftMargin = (this.width - this.height * videowidth/videoheight)/2;
			}else
			{
				layoutParams = new LayoutParams(this.width, xxww,Gravity.LEFT | Gravity.TOP);
				layoutParams.topMargin = (this.height - xxww)/2;
			}
			return layoutParams;
		}
	} 

	
	/**
	 * Three-video grid of quarter-screen cells: two across the top and one centred below at a
	 * quarter width. fpm_threelay_bottom_left and _Right cover the two lower corners instead.
	 */
	public FrameLayout.LayoutParams fpm_threelay_top_left() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_three , this.height_three,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_threelay_top_right() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_three , this.height_three,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_three;
		layoutParams.topMargin = 0;
		return layoutParams;
	} 
	 
	public FrameLayout.LayoutParams fpm_threelay_bottom() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_three , this.height_three,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_three/2;
		layoutParams.topMargin = this.height_three;
		return layoutParams;
	} 
	public FrameLayout.LayoutParams fpm_threelay_bottom_left() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_three , this.height_three,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = this.height_three;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_threelay_bottom_Right() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(this.width_three , this.height_three,Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = this.width_three;
		layoutParams.topMargin = this.height_three;
		return layoutParams;
	}
	 

	/**
	 * Converts a mould-space rectangle (left, top, right, bottom) to pixel params in a wD by hD
	 * area offset by layw and layh; nRight and nButtom are reused to hold the scaled width and
	 * height. Example: mould 1920x1080, area 960x540, rectangle (200,100,600,400) and offset
	 * (10,20) give 200x150 at left 110, top 70. A reversed rectangle collapses to 0x0 at the
	 * offset, and a mould width of 0 returns the 1x1 slot.
	 */
	public FrameLayout.LayoutParams GetRelative_position2(int nLeft,int nTop,int nRight,int nButtom,int wD,int hD,int layw,int layh) {
		if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth == 0)
			return fpm_minEncVideo();
		nRight = (nRight - nLeft)*wD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth;
		nButtom = (nButtom - nTop)*hD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight;
		nLeft = nLeft*wD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldWidth;
		nTop = nTop*hD/ActiveMeeting7Activity.m_ActiveMeeting7Activity.nMouldHeight;
		if(nRight < 0 || nButtom < 0)
		{
			nRight = 0;
			nButtom = 0;
			nLeft = 0;
			nTop = 0;
		}
		FrameLayout.LayoutParams layoutParams = new LayoutParams(nRight, nButtom,android.view.Gravity.LEFT | android.view.Gravity.TOP);
 		layoutParams.topMargin = nTop+layh;
 		layoutParams.leftMargin = nLeft+layw;
		return layoutParams;
	}
	
	/**
	 * Six-grid tile 1 is two thirds of the width and height, at the left edge. LEFT | CENTER keeps
	 * only the vertical part of CENTER, so the tile is vertically centred and then raised by
	 * height/6, which puts it in the top-left: (1080-719)/2 - 180 = 0.
	 */
	public FrameLayout.LayoutParams fpm_Video6_1() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_left,this.height_six_left,Gravity.LEFT | Gravity.CENTER);
		layoutParams.bottomMargin = this.height/6;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_Video6_2() {
		// Tiles 2 to 4 form the bottom row. The top margin moves them a third of the height below
		// centre, and LEFT, CENTER and RIGHT gravity pick the column; a 359-tall tile on 1080
		// pixels lands at (1080-359)/2 + 360 = 720.
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.LEFT | Gravity.CENTER);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Video6_3() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.CENTER);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Video6_4() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.RIGHT | Gravity.CENTER);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	
	public FrameLayout.LayoutParams fpm_Video6_5() {
		// Tiles 5 and 6 form the right column beside tile 1: tile 5 in the middle third, tile 6
		// raised a third into the top third.
		return new LayoutParams(this.width_six_right,this.height_six_right,Gravity.RIGHT | Gravity.CENTER);
	}
	
	public FrameLayout.LayoutParams fpm_Video6_6() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.RIGHT | Gravity.CENTER);
		layoutParams.bottomMargin = this.height/3;
		return layoutParams;
	}
	
	/**
	 * Nine one-third cells in reading order. The row comes from a third of the height above or
	 * below centre, and the column from LEFT, CENTER or RIGHT gravity.
	 */
	public FrameLayout.LayoutParams[] fpm_GetNineVideoList()
	{
		FrameLayout.LayoutParams[] m_lpList = new LayoutParams[9];
		m_lpList[0] = fpm_Video9_1();
		m_lpList[1] = fpm_Video9_2();
		m_lpList[2] = fpm_Video9_3();
		m_lpList[3] = fpm_Video9_4();
		m_lpList[4] = fpm_Video9_5();
		m_lpList[5] = fpm_Video9_6();
		
		m_lpList[6] = fpm_Video9_7();
		m_lpList[7] = fpm_Video9_8();
		m_lpList[8] = fpm_Video9_9();
		return m_lpList;
	}
	
	public FrameLayout.LayoutParams[] fpm_GetVideoList()
	{
		FrameLayout.LayoutParams[] m_lpList = new LayoutParams[6];
		m_lpList[0] = fpm_Video6_1();
		m_lpList[1] = fpm_Video6_2();
		m_lpList[2] = fpm_Video6_3();
		m_lpList[3] = fpm_Video6_4();
		m_lpList[4] = fpm_Video6_5();
		m_lpList[5] = fpm_Video6_6();
		return m_lpList;
	}
	
	/**
	 * Label params in the same slot order as fpm_GetVideoList. fpm_GetNineVideoTextList pairs with
	 * fpm_GetNineVideoList in the same way.
	 */
	public FrameLayout.LayoutParams[] fpm_GetVideoTextList()
	{
		FrameLayout.LayoutParams[] m_lpList = new LayoutParams[6];
		m_lpList[0] = fpm_VideoText6_1();
		m_lpList[1] = fpm_VideoText6_2();
		m_lpList[2] = fpm_VideoText6_3();
		m_lpList[3] = fpm_VideoText6_4();
		m_lpList[4] = fpm_VideoText6_5();
		m_lpList[5] = fpm_VideoText6_6();
		return m_lpList;
	}
	
	public FrameLayout.LayoutParams[] fpm_GetNineVideoTextList()
	{
		FrameLayout.LayoutParams[] m_lpList = new LayoutParams[9];
		m_lpList[0] = fpm_VideoText9_1();
		m_lpList[1] = fpm_VideoText9_2();
		m_lpList[2] = fpm_VideoText9_3();
		m_lpList[3] = fpm_VideoText9_4();
		m_lpList[4] = fpm_VideoText9_5();
		m_lpList[5] = fpm_VideoText9_6();
		
		m_lpList[6] = fpm_VideoText9_7();
		m_lpList[7] = fpm_VideoText9_8();
		m_lpList[8] = fpm_VideoText9_9();
		return m_lpList;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_1()
	{
		// Six-grid labels use CENTER_VERTICAL, so bottomMargin lifts a label from the screen
		// centre and topMargin lowers it. Here the lift is height/2 - 30, which centres the label
		// 30 pixels below the top, on the large tile.
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/2 - closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		// Bottom-row label: height/6 + 30 below centre is 30 pixels below the top of the bottom
		// third. 6_3 and 6_4 repeat this at one and two thirds of the width.
		layoutParams.topMargin = this.height/6 + closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = this.height/6 + closebmpwidth;
		layoutParams.leftMargin = this.width/3+5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = this.height/6 + closebmpwidth;
		layoutParams.leftMargin = this.width/3*2+5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_5()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		// height/6 - 30 above centre is 30 pixels below the top of the middle third, in the right
		// column.
		layoutParams.bottomMargin = this.height/6 - closebmpwidth;
		layoutParams.leftMargin = this.width/3*2+5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText6_6()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		// Top-right cell label: the same lift as 6_1, at two thirds of the width.
		layoutParams.bottomMargin = this.height/2 - closebmpwidth;
		layoutParams.leftMargin = this.width/3*2 + 5;
		return layoutParams;
	}
	
	
	/**
	 * Nine-grid labels reuse the six-grid methods where the cells match: 9_1 top-left, 9_3
	 * top-right, 9_6 middle-right and 9_7 to 9_9 for the bottom row. 9_2, 9_4 and 9_5 are built
	 * here for the remaining cells.
	 */
	public FrameLayout.LayoutParams fpm_VideoText9_1()
	{
		return fpm_VideoText6_1();
	}
	
	public FrameLayout.LayoutParams fpm_VideoText9_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/2 -closebmpwidth;
		layoutParams.leftMargin = this.width/3+ 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText9_3()
	{
		return fpm_VideoText6_6();
	}
	
	
	public FrameLayout.LayoutParams fpm_VideoText9_4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/6 - closebmpwidth;
		layoutParams.leftMargin = 5;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText9_5()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/6 - closebmpwidth;
		layoutParams.leftMargin = this.width/3+5;
		return layoutParams;
	}
		
	public FrameLayout.LayoutParams fpm_VideoText9_6()
	{
		return fpm_VideoText6_5();
	}
	
	public FrameLayout.LayoutParams fpm_VideoText9_7()
	{
		return fpm_VideoText6_2();
	}
	
	
	public FrameLayout.LayoutParams fpm_VideoText9_8()
	{
		return fpm_VideoText6_3();
	}
	
	public FrameLayout.LayoutParams fpm_VideoText9_9()
	{
		return fpm_VideoText6_4();
	}
	
	/**
	 * Top row of the nine-grid, raised a third of the height from centre: (1080-359)/2 - 360 = 0.
	 */
	public FrameLayout.LayoutParams fpm_Video9_1() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/3;
		return layoutParams;
	}

	public FrameLayout.LayoutParams fpm_Video9_2() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.CENTER);
		layoutParams.bottomMargin = this.height/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Video9_3() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right, Gravity.RIGHT | Gravity.CENTER);
		layoutParams.bottomMargin = this.height/3;
		return layoutParams;
	}
	
	
	/**
	 * Middle row: no margins, so the cell stays centred vertically.
	 */
	public FrameLayout.LayoutParams fpm_Video9_4() {
		return new LayoutParams(this.width_six_right,this.height_six_right,Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}
	
	public FrameLayout.LayoutParams fpm_Video9_5() {
		return new LayoutParams(this.width_six_right,this.height_six_right,Gravity.CENTER);
	}
	
	public FrameLayout.LayoutParams fpm_Video9_6() {
		return new LayoutParams(this.width_six_right,this.height_six_right,Gravity.RIGHT | Gravity.CENTER);
	}
	
	
	/**
	 * Bottom row, lowered a third of the height from centre.
	 */
	public FrameLayout.LayoutParams fpm_Video9_7() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Video9_8() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.CENTER);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_Video9_9() {
		FrameLayout.LayoutParams layoutParams =  new LayoutParams(this.width_six_right,this.height_six_right,Gravity.RIGHT | Gravity.CENTER);
		layoutParams.topMargin = this.height/3;
		return layoutParams;
	}
	
	/**
	 * Labels inset by border, using the same centre-relative margins, one for each of the four
	 * stacked quarter-height tiles of the five-video layout. A lift of height/2 - border puts the
	 * label border below the top; height/4 - border up puts it border into the second quarter.
	 * Moving down by border or by height/4 + border marks the lower two quarters.
	 */
	public FrameLayout.LayoutParams fpm_VideoText5_1()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/2 -border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	
	public FrameLayout.LayoutParams fpm_VideoText5_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/4 -border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText5_3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText5_4()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = this.height/4 + border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}

	
	/**
	 * Quadrant labels, border in from each quadrant's top-left: 4_1_1 top-left, 4_1_2 bottom-left,
	 * 4_1_3 top-right and 4_1_4 bottom-right. They match fpm_Four_surfaceEwbclose1..4.
	 */
	public FrameLayout.LayoutParams fpm_VideoText4_1_1()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin = this.height/2 -border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_1_2()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = border;
		layoutParams.leftMargin = border;
		return layoutParams;
	}
	
	public FrameLayout.LayoutParams fpm_VideoText4_1_3()
	{
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.bottomMargin =this.height/2 -border;
		layoutParams.leftMargin = width/2 + border;
		return layoutParams;
	}
	
	/**
	 * Explicit rectangle at the given top-left margins.
	 */
	public FrameLayout.LayoutParams fpm_MyVideoBmp(int leftMargin,int topMargin,int width,int height)
    {
    	FrameLayout.LayoutParams  params = new LayoutParams(width,height,Gravity.LEFT | Gravity.TOP);
    	params.topMargin = topMargin;
    	params.leftMargin = leftMargin;
    	params.bottomMargin = 5;
    	return params;
    }
	
	/**
	 * Places a speaker icon on the bottom edge of a pixel rectangle with the same offsets as
	 * hpm_speaker_icon: left + wh/16 and top + height - wh*17/16, where wh is the dp_16 dimension
	 * in pixels. When wh is 16 that is 1 and 17 pixels.
	 */
	public FrameLayout.LayoutParams fpm_speak_lay(int left,int top,int width,int height)
    {
		int wh = (int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_16);
    	FrameLayout.LayoutParams  params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
    	params.leftMargin = wh/16 + left;
    	params.topMargin = top + height - wh*17/16;
    	return params;
    }

	/**
	 * Only the exact value BOTTOM | LEFT changes the result. In that case the view is pinned to
	 * the screen bottom using the field this.height minus the height argument, 1080-240 = 840, and
	 * topMargin is not used. Any other gravity uses topMargin; the params themselves are always
	 * LEFT | TOP.
	 */
	public FrameLayout.LayoutParams fpm_MyVideoBmp(int leftMargin,int topMargin,int width,int height, int gravity)
    {
    	FrameLayout.LayoutParams  params = new LayoutParams(width,height,Gravity.LEFT | Gravity.TOP);
    	if(gravity == (Gravity.BOTTOM | Gravity.LEFT))
    		params.topMargin = this.height - height;
    	else
    		params.topMargin = topMargin;
    	params.leftMargin = leftMargin;
    	return params;
    }

	public FrameLayout.LayoutParams fpm_VideoText4_1_4() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
		layoutParams.topMargin = border;
		layoutParams.leftMargin = width/2 + border;
		return layoutParams;
	}
	
	/**
	 * Measured height of lay_Menu_BtnBottom, -1 until fpm_text_paomadeng first needs it. It is
	 * measured once per instance and then reused even if the menu changes.
	 */
	int menuheight = -1;
	/**
	 * Strip for paomadengData. Its height is 1.3 times FontSize in integer arithmetic, plus the
	 * dp_12 dimension, plus 10 pixels: 39+24+10 = 73 for font size 30 and a 24-pixel dimension.
	 * nPos 1 pins the strip to the top. Any other value pins it to the bottom, lifted above the
	 * bottom menu only while that menu is VISIBLE. With no data it is a content-height strip at
	 * the top.
	 */
	public FrameLayout.LayoutParams fpm_text_paomadeng(int nPos)
	{
		FrameLayout.LayoutParams layoutParams = null;
		if(mContext.paomadengData != null){
			if(nPos == 1)
			{
				int nHeight = mContext.paomadengData.FontSize*13/10;
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, nHeight+(int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_12)+10,Gravity.LEFT | Gravity.TOP);
			}
			else
			{
				int nHeight = mContext.paomadengData.FontSize*13/10;
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, nHeight+(int) mContext.getResources().getDimension(R.dimen.imm_main_panal_dp_12)+10,android.view.Gravity.LEFT | android.view.Gravity.BOTTOM);
				if(mContext.lay_Menu_BtnBottom.getVisibility() == View.VISIBLE)
				{
					if(menuheight == -1)
					{
						
						// Measuring with UNSPECIFIED specs asks the menu for its preferred size
						// without parent limits, which works even before the menu has been laid
						// out.
						int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,  
								View.MeasureSpec.UNSPECIFIED);  
						int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,  
								View.MeasureSpec.UNSPECIFIED);  
						mContext.lay_Menu_BtnBottom.measure(widthMeasureSpec, heightMeasureSpec);
						menuheight = mContext.lay_Menu_BtnBottom.getMeasuredHeight();
					}
					// Leaves a 20-pixel gap above the menu.
					layoutParams.bottomMargin = menuheight + 20;
				}else
				{
					layoutParams.bottomMargin = 0;
				}
			}	
		}
		else
			layoutParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		return layoutParams;
	}
 
	/**
	 * Combines a TextureView frame and a container view into one image and writes it as JPEG to
	 * uri_local. The container is rendered at its measured size. The video frame is drawn first,
	 * aligned to the container's bottom-right corner, and the container is drawn over it, so the
	 * frame shows through only where the container is transparent. A 1920x1080 container with a
	 * 1280x720 frame puts the frame at (640, 360). Returns the absolute path, or null if either
	 * view is null or writing fails.
	 */
	public static String cropVideoImage(TextureView textureView,View ewbContainer,WindowManager windowManager,String uri_local){
		if(textureView==null||ewbContainer==null)
			return null;
		File destF = new File(uri_local);
	    // getBitmap copies the current frame at the TextureView's own size.
	    Bitmap cutV = textureView.getBitmap();
	    ewbContainer.setDrawingCacheEnabled(true);
	 
	    Bitmap srcB = convertViewToBitmap(ewbContainer);
	    //创建待剪切的目标位图
  		Bitmap bitmap = Bitmap.createBitmap(srcB.getWidth(), srcB.getHeight(), Bitmap.Config.ARGB_8888);
  		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		Canvas canvas = new Canvas(bitmap);
		// The offsets are the size differences, so a frame larger than the container gets negative
		// offsets and is clipped at the top-left.
		canvas.drawBitmap(cutV, srcB.getWidth()-cutV.getWidth(), srcB.getHeight()-cutV.getHeight(), new Paint());
		canvas.drawBitmap(srcB, 0, 0, new Paint());
		canvas.save();
		canvas.restore();
		String filePath = null;
        try {  
            OutputStream os = new FileOutputStream(destF);                      
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so any
            // transparency left in the composite is flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os); 
            os.flush();  
            os.close();
            filePath = destF.getAbsolutePath();
        } catch (FileNotFoundException e) {  
            // On FileNotFoundException or IOException the stack trace is printed and filePath
            // stays null.
            e.printStackTrace();  
        } catch (IOException e) {             
            e.printStackTrace();  
        } 
	    return filePath;
	}
	
	
	/**
	 * Renders the view into a new ARGB_8888 bitmap of its measured size with View.draw, so the
	 * view must already be measured. Bitmap.createBitmap throws IllegalArgumentException for a
	 * zero width or height.
	 */
	public static Bitmap convertViewToBitmap(View view){

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        return bitmap;

    }
}
