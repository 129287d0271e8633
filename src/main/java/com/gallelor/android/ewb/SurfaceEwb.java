/*
 * Implements a shared, paged whiteboard on a SurfaceView. Committed strokes and shapes live in one
 * list of Graph objects, each tagged with its page, and are baked into an off-screen bitmap
 * (mBitmap) over a document-page background. A background thread copies that bitmap to the surface
 * whenever the static mbDraw flag is set. Touches take one of two paths: with edit rights and the
 * toolbar open, touchDown/touchMove/touchUp build graphs; otherwise onTouchEvent1 handles
 * drag-to-turn-page, pinch zoom and double taps. Local changes become little-endian packets (page,
 * user id, graph id, type, payload) passed to the activity's SetnativeEWBData, and onRcvRawData
 * parses incoming packets of the same layout.
 */
package com.gallelor.android.ewb;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 电子白板（EWB）控件主类，继承SurfaceView，并实现SurfaceHolder.Callback接口。
 */
public class SurfaceEwb extends SurfaceView implements SurfaceHolder.Callback{ 
    private static final String TAG = "SurfaceEwb";
    
    /**
     * Sets the toolbar strip in onLayout to seven button widths, and is the last slot index
     * FindPostion will test before giving up with -1.
     */
    private static final int BTNCOUNT = 7;//工具条按钮数
    private static final int BUTTON = 1001;
    private static final int BUTTONCOUNT = 9;
    private static final int BUTTONNHOLD = 15;
    private static final int EWB_NORMAL = 0;
    private static final int EWB_PGDN = 1;
    private static final int EWB_RCVLAST = 2;
    private static final int EWB_DIR = 3;
    private static final int EWB_ADD_PAGE = 4;
    private static final int EWB_FLUSH = 5;
    private static final int EWB_CENTER_POINT = 6;
    private static final int EWB_ROTA = 7;
    /**
     * Measured in pixels per second, because onTouchEvent1 calls computeCurrentVelocity(1000). A
     * positive value (finger moving right) goes back one page, and a negative value below -600
     * goes forward.
     */
    private static final int SNAP_VELOCITY = 600;//翻页的最小水平速率
    private static final int TOUCH_SLOP = 5;
    private static final int TOUCH_STATE_RESET = 0;
    private static final int TOUCH_STATE_MOVING = 1;
    
    /**
     * 图元状态
     */
    protected static final int GST_NONE = 0;
    /**
     * Graph states compared through getState/setState; GST_EDIT marks a graph picked by the
     * selector tool that touchMove and touchUp then move.
     */
    protected static final int GST_CREATE = 1;
    protected static final int GST_EDIT = 2;
    protected static final int GST_SEL = 4;
    
    /**
     * 图元类型
     */
    protected static final int GTP_OBJECT = 0;
    protected static final int GTP_IMAGE = 1;
    protected static final int GTP_PENTRAIL = 2;
    protected static final int GTP_LINE = 3;
    protected static final int GTP_RECT = 4;
    protected static final int GTP_ROUNDRECT = 5;
    protected static final int GTP_CIRCLE = 6;
    protected static final int GTP_ELLIPSE = 7;
    /**
     * Serves twice: as the rubber-band delete tool, whose selector graph picks what to remove in
     * touchUp, and as the packet type whose body lists (user id, graph id) pairs to remove.
     */
    protected static final int GTP_DEL = 9;
    protected static final int GTP_MOVE = 10;
    /**
     * Packet type whose single byte after the header is passed straight to fresh(), so 0 clears
     * the current page and 1 closes the board.
     */
    protected static final int GTP_REFRESH = 11;
    protected static final int GTP_BMP = 12;
    protected static final int GTP_GROUP = 13;
    /**
     * Page-turn packet type, built in snapToScreen and parsed in onUnitData, where it carries a
     * directory number and the page image's file name.
     */
    protected static final int GTP_PAGE_NUM = 14;
    protected static final int GTP_EMF = 15;
    protected static final int GTP_PENFLAG = 16;
    protected static final int GTP_INDICATOR = 17;
    protected static final int GTP_LASERPEN = 18;
    protected static final int GTP_CursorPEN = 19;
    protected static final int GTP_CLOSE = 20;
    protected static final int GTP_OPENFILE = 21;
    /**
     * When a packet's type field holds this value, onUnitData reads a directory number from bytes
     * 16-19 and the real type from bytes 20-23, and the payload starts at byte 24.
     */
    protected static final int GTP_VerEx = 65535;
    
    public SurfaceHolder mSurfaceHolder = null;//提供一个接口方法，用于控制以及监视一个surface的大小和格式。
    private Thread myThread = null;//创建子线程实现View的刷新
    /**
     * Both defaults are overwritten in Initialize: defaultY becomes the display height and
     * defaultX is 4/3 of it, e.g. 720 gives 960. They size mBitmap whenever no background size is
     * known.
     */
    private int defaultX = 640;//宽缺省值
    private int defaultY = 480;//高缺省值
    /**
     * Logical board size used for a blank board with no document page; onLayout and setBackBitmap
     * scale it so its width fills the view.
     */
    private int CX_WB = 2100;//白板宽缺省值
    private int CY_WB = 1600;//白板高缺省值
    private int defaultPageCount = 24;//最大页缺省值
    
    /**
     * 协助判断TOUCHMODE所处模式
     */
    static final int TOUCH_MODE_NONE = 0;//静止
    static final int TOUCH_MODE_DRAG = 1;//拖动
    static final int TOUCH_MODE_ZOOM = 2;//缩放
    private int touchState = TOUCH_MODE_NONE;//声明Touch的状态，开始默认为静止
    
    private boolean isEditable = false;//电子白板中是否有编辑权限
    /**
     * Static, so it is shared by every instance. MyThread polls it every 20 ms, clears it and
     * calls Draw; any method that changes what is on screen sets it to true.
     */
    public static Boolean mbDraw = true;//是否需要重绘
    /**
     * Static copies of the logical-to-screen ratio written in onLayout; both axes get the x ratio
     * so the board keeps its aspect.
     */
    public static float m_xScale = 0;
    public static float m_yScale = 0;
    /**
     * Logical size of the current background in pixels. Zero means unset, and onLayout then falls
     * back to CX_WB by CY_WB.
     */
    public int mBkgSizeX;
    public int mBkgSizeY;
    int border;
    private float mLastMotionX;
    private float mLastMotionY;
    String[] roomusernum;
    
    /**
     * 产生一个速度控制器
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Scroll offsets in screen pixels, subtracted from every drawing position. During a page drag
     * mOffsetX may range from -m_nChangeWidth to +m_nChangeWidth: negative values reveal the
     * previous page, positive values the next one.
     */
    private int mOffsetX = 0;
    private int mOffsetY = 0;
    /**
     * Finger spacing recorded when the second finger lands; every later zoom step is computed
     * relative to this fixed value.
     */
    float oldDist = 1f;
    PointF mid =  new PointF();
    /** 不同的状态 */
    int mode = TOUCH_MODE_NONE;
    /**
     * Computed as the smaller of width/(bkgX*scale.x) and height/(bkgY*scale.y). For a 1280x720
     * view and a 2100x1600 board, scale.x is 0.6095, so dx is 1 and dy is 720/975 ≈ 0.738, giving
     * 0.738.
     */
    private float mFitScale = 1f;//适合窗口的缩放倍数
    private float mScale = 1f;//当前图像的放大倍数
    private final float ZOOM_SPEED = 0.8f;
    
    /**
     * Searched by hitButton and findButtonById; ClearSurfaceEwb recycles the normal, focus and
     * disabled bitmaps of every entry.
     */
    private List<IAButton> mlistButton = new ArrayList<IAButton>();
    private boolean bToolShow = false;
      
    /**
     * Off-screen RGB_565 canvas sized to the background's logical size. The background and every
     * committed graph of the current page are drawn into it 1:1, and Draw scales it onto the
     * surface.
     */
    private Bitmap mBitmap = null;  //整个背景
    /**
     * Logical-to-screen scale. Set only through setScale, which copies the same factors into mInfo
     * so that new graphs and LPtoDPRect agree with Draw.
     */
    private PointF mPtScale = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    
    private int mBtnWidth = 0;
    private int mBtnHeight = 0;
    /**
     * After layout mRealWidth is the view width and mRealHeight is bkgY*scale.y; Draw and the
     * coordinate converters multiply both by mScale to get the on-screen size and the centring
     * margins.
     */
    private int mRealWidth = 0; //图片的真实宽度
    private int mRealHeight = 0;//图片的真实高度
  
    /**
     * Current, previous and next page images. setCurPage shifts them along on single-step turns so
     * that only one new file has to be decoded, and Draw shows the neighbours beside the current
     * page while dragging.
     */
    private Bitmap mBackBitmap = null;
    private Bitmap mPreBitmap = null;
    private Bitmap mNextBitmap = null;
    /**
     * Path up to and including the last underscore of a page file name. Page index n (0-based) is
     * read from prefix + (n+1) + ".jpg".
     */
    private String mCurFilePrefix = null;//当前文件路径前缀
    private String mCurFilePath = null;
    /**
     * Written as four little-endian bytes into page-turn and undo packets; set from received
     * packets and from the leading number of a page file name.
     */
    private long mDir = 0; //当前目录号
    private Bitmap mToolBmp = null;
    private RectF mRectTool = null;
    private Bitmap mToolButtonHideBg = null;
    private Bitmap mToolButtonShowBg = null;
    private Bitmap mToolButtonHide = null;
    private Bitmap mToolButtonShow = null;
    
    private Bitmap mToolButtonClear = null;
    private Bitmap mToolButtonBack = null;
    private Bitmap mToolButtonLine = null;
    private Bitmap mToolButtonColor = null;
    private Bitmap mToolButtonChange = null;
    private Bitmap mToolButtonClose = null;
    private RectF mBtnRect = null;
    
    private int mCurTool = GTP_PENTRAIL;//当前工具
    /**
     * Graph being drawn or selected. Draw paints it on top through the view matrix; it reaches
     * mBitmap and mListGraph only when touchUp or a pen segment commits it.
     */
    private Graph mCurGraph = null;//当前图元
    /**
     * Graphs of every page in arrival order. Rendering filters them by page, and undo walks back
     * from the end of the list.
     */
    private List<Graph> mListGraph = null;//存所有GRAPH的List
    /**
     * Template info: createGraph copies it for each new graph, so colour, width, tool type, scale
     * and page set here apply to every graph created afterwards.
     */
    private EwbInfo mInfo = null;
    private int mCurPage = 0;//当前页
    private int mCurEwb = 0;//当前白板ID
    /**
     * Index into mPenSize, not a width in pixels: index 3 selects width 5, and touchUp cycles the
     * index from 0 to 6.
     */
    private int mCurPenSize = 3;//画笔初始尺寸
    /**
     * Index into mPenColors; touchUp wraps it to 0 after the last colour, and Draw picks the
     * toolbar colour icon by it.
     */
    private int mCurPenColor = 0;//画笔初始颜色
    private int mPageCount = defaultPageCount;//设置缺省的最大页
    /**
     * Bit mask of EWB_PMS_* flags, rebuilt from scratch by notifyPermissionChange.
     */
    private int mPermission = EWB_PMS_DRAW | EWB_PMS_TURN;
    /**
     * Horizontal distance between adjacent page images in Draw: the larger of the view width and
     * the zoomed image width. Drag clamping and snapToDestination measure offsets against it.
     */
    int m_nChangeWidth = 0;
    /**
     * Keeps MyThread looping; surfaceDestroyed clears it so the thread leaves its loop after its
     * current pass.
     */
    private boolean mbLoop = false;
    /**
     * True while the placeholder image is shown instead of a document page. drawToBitmap clears it
     * once a background exists, fresh(2) sets it again, and GetmPermission reports its inverse.
     */
    private boolean isBrowser = true;//是否为浏览模式
    private int[] mPenColors = getResources().getIntArray(R.array.imm_ewb_pen_colors);//画笔颜色数组
    private int[] mPenSize = new int[]{1, 2, 3, 5, 8, 12, 16};//画笔尺寸数组
    
    /**
     * Gate for ViewJpgFile: page images are loaded only after a received page packet sets this,
     * and fresh(1) clears it.
     */
    public boolean mShareEwbJpg = false;
    private boolean m_isShowEWBsurface = false;
	private ActiveMeeting7Activity mContext;
    
	/**
	 * Placeholder drawn by drawToBitmap when there is no background page; it is decoded lazily if
	 * Initialize could not prepare a scaled copy.
	 */
	Bitmap m_browser = null;
	
	/**
	 * 白板权限标志
	 */
	public static final int EWB_PMS_NONE = 0;//无权限
	public static final int EWB_PMS_DRAW = 1;//可绘制
	public static final int EWB_PMS_TURN = 2;//可翻页
    public static final int EWB_PMS_SEND = 4;//可发送
	
	/**
	 * 构造函数
	 * @param context
	 */
	public SurfaceEwb(Context context) {
		 super(context);
		 // The context must be the hosting activity, or the cast throws ClassCastException.
		 // Initialize reads the window manager and flags through mContext, so it has to be
		 // assigned first.
		 mContext = (ActiveMeeting7Activity)context;
		 mbDraw = true;		 
		 Initialize();
     }

	 /**
	  * 带两个参数的构造函数
	  * @param context
	  * @param attrs
	  */
	 public SurfaceEwb(Context context,AttributeSet attrs) {
	        super(context,attrs);
	        mbDraw = true;
			mContext = (ActiveMeeting7Activity)context;
			Initialize();
	}

	 /**
	  * 带三个参数的构造函数
	  * @param context
	  * @param attrs
	  * @param defStyle
	  */
	 public SurfaceEwb(Context context,AttributeSet attrs, int defStyle) {
	        super(context,attrs,defStyle);
	        mbDraw = true;
	        mContext = (ActiveMeeting7Activity)context;
	        Initialize();
	 }
	 
	/**
	 * 双击判断用的时间
	 */
 	private long firClick = 0;
	/**
	 * Timestamps for tap detection: firClick and secClick for one-finger taps, firClick2 and
	 * secClick2 for two-finger taps. distanceTime is shared by both paths.
	 */
	private long secClick = 0;
	private long distanceTime = 0;
	private long firClick2 = 0;
	private long secClick2 = 0;
	private final int DOUBLE_CLICK_TIME = 500;
	
	/**
	 * 释放白板资源
	 */
    public void ClearSurfaceEwb() {
		// Each bitmap is recycled in its own try block, so one failure does not skip the rest, and
		// the isRecycled checks keep an already recycled bitmap from being recycled twice.
		try {
			if (mToolBmp != null && mToolBmp.isRecycled() == false) {
				mToolBmp.recycle();
				mToolBmp = null;
			}		
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (mToolButtonHide != null && mToolButtonHide.isRecycled() == false) {
				 mToolButtonHide.recycle();
	        }	
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
	    	 if (mToolButtonShow != null && mToolButtonShow.isRecycled() == false) {
	        	 mToolButtonShow.recycle();
	         }	 
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (mNextBitmap != null && mNextBitmap.isRecycled() == false) {
				 mNextBitmap.recycle();
	         }	
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (mPreBitmap != null && mPreBitmap.isRecycled() == false) {
				 mPreBitmap.recycle();
	         }	
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (mBackBitmap != null && mBackBitmap.isRecycled() == false) {
				 mBackBitmap.recycle();
	        }	
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (mBitmap != null && mBitmap.isRecycled() == false) {
				mBitmap.recycle();	
			}
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		try {
			if (m_browser != null && m_browser.isRecycled() == false) {
				m_browser.recycle();
			}	
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
				
		// Every button carries three state bitmaps; an exception from any entry ends the loop for
		// the remaining buttons.
		try {
			for (int i=0;i<mlistButton.size();i++) {
				mlistButton.get(i).getBitmapNormal().recycle();
				mlistButton.get(i).getBitmapFocus().recycle();
				mlistButton.get(i).getBitmapDisable().recycle();
			}
	    } catch (Exception e) { 
	        e.printStackTrace();
	    }
		// With the holder and bitmap references set to null, Draw and drawToBitmap return early,
		// and mbDraw is turned off so no further frame is requested.
		try {
			mlistButton = null;
	        mSurfaceHolder = null;
	        mBitmap = null;
	        mPtScale = null;
	        mBackBitmap = null;
	        mNextBitmap = null;
	        mPreBitmap = null;
	        mToolBmp = null;
	        mRectTool = null;
	        mToolButtonHide = null;
	        mToolButtonShow = null;
	        mBtnRect = null;
	        mCurGraph = null;
	        mListGraph = null;
	        mInfo = null;
	        roomusernum = null;
	        
	        m_browser = null;
			mbDraw = false;
			
			// Stops the refresh thread started in surfaceCreated. Any exception in this block is
			// swallowed silently.
			if (myThread != null) {
				myThread.stop();//停止该线程
				myThread = null;
			}	
    	} catch (Exception e) { 
	    }
    }
    
	/**
	 * 电子白板各数据初始化
	 * 
	 */
	public void Initialize() {	
		// Display metrics are cached here because the view has no size yet; drawToBitmap uses
		// mScreenWidth to place the placeholder image.
		mScreenWidth = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = mContext.getWindowManager().getDefaultDisplay().getHeight();
		defaultY = mContext.getWindowManager().getDefaultDisplay().getHeight();
		defaultX = defaultY*4/3;
		mScale = 1.0f;
		mFitScale = 1.0f;
		m_movesuofang = false;
		
		try {
			mRealWidth = defaultX;
			mRealHeight = defaultY;
			// Temporary canvas at the 4:3 default size. onLayout and setBackBitmap recreate it at
			// the background's logical size.
			mBitmap = Bitmap.createBitmap(defaultX,defaultY,Bitmap.Config.RGB_565);//创建位图
		} catch (Exception e) { 
	           e.printStackTrace();
		}
	    
	    roomusernum = getResources().getStringArray(R.array.imm_linenum);
	    mToolBmp = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_toolbar);
	    mToolButtonHide = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_control_edit_hide);
	    mToolButtonShow = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_control_edit_show);
	    mToolButtonHideBg = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_hide_bg);
	    mToolButtonShowBg = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_show_bg);
	    
	    mToolButtonClear = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_clear);
	    mToolButtonBack = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_back);
	    mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_5);
	    mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_black);
	    
	    mToolButtonChange = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_change);
	    mToolButtonClose = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_close);
	    	    	    
	    // Provisional toolbar rectangle; onLayout moves it to the bottom edge once the view size
	    // is known.
	    mRectTool = new RectF(0,0,mToolBmp.getWidth(),mToolBmp.getHeight());
	    mBtnRect = new RectF(0,0,0,0);
 	    mInfo = new EwbInfo();
	    // Must follow the creation of mInfo, because setTool writes the tool type into it.
	    setTool(GTP_PENTRAIL);
	    mListGraph = new ArrayList<Graph>();
	    // Gives mPtScale a non-null value before anything converts coordinates or draws.
	    setScale(new PointF(1,1));
	    // Resets to a blank board. Before layout mWidth is 0, so the scale becomes 0, the
	    // fit-scale guard skips its block and mScale stays at the 1.0 set above until onLayout
	    // recomputes it.
	    setBackBitmap(null,false);	 
		
	    // Registering the callback is what lets surfaceCreated start the refresh thread.
	    mSurfaceHolder = this.getHolder();
	    mSurfaceHolder.addCallback(this);
	    
	    isEditable = false;
	    mbLoop = true; 
	    
	    // Scales the placeholder so its height matches mRealHeight. Any failure is swallowed, and
	    // drawToBitmap then decodes the unscaled image on demand.
	    try {
	    	Bitmap image2 = BitmapFactory.decodeResource(getResources(),
	    			R.drawable.imm_ewb_back);
			float scaleWidht = (float) mRealHeight / image2.getHeight();
			Matrix matrix2 = new Matrix();
			matrix2.postScale(scaleWidht, scaleWidht);
			m_browser = Bitmap.createBitmap(image2, 0, 0, image2.getWidth(), image2.getHeight(), matrix2, true); 
    	} catch (Exception e) { 
    	}

	    // Runs after the isEditable reset just above, so the final value comes from the user's
	    // current rights.
	    updateToolView();
	}
  
	@Override
	public void surfaceCreated(SurfaceHolder holder) {	
		// Removes any earlier registration before adding the callback again, so the view is never
		// registered twice on the same holder.
		if (mSurfaceHolder != null) mSurfaceHolder.removeCallback(this);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		
		mbLoop = true;
		mbDraw = true;
		// Each surface creation starts a fresh refresh thread; the thread exits once mbLoop is
		// cleared or the holder reference becomes null.
		myThread = new Thread(new MyThread());
		myThread.start();//开启线程
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {	
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		mbLoop = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// All of the layout work, including super.onLayout, runs only while the activity's
		// m_isExit flag is true.
		if (!mContext.m_isExit) return;
		super.onLayout(changed, left, top, right, bottom);	
		LOGUtils.i(TAG, "onLayout ");
		// The old scale is kept so that the scroll offsets can be rescaled proportionally after
		// the new scale is set.
		float tmp_orgscalex = getScale().x;		
		mWidth = getWidth();
		mHeight = getHeight();
		mBtnWidth = mToolButtonHide.getWidth();
		mBtnHeight = mToolButtonHide.getHeight();
		
		m_nChangeWidth = mWidth;	
		mScale = 1f;
	    mFitScale = 1f;

	    int height = 4;
		border = 50;		
		if (mWidth/15 > (mHeight-border*2-height)/9) {
			mRectTool.set(mWidth/15 + border -(mHeight-border*2-height)/9, border + height/2, mWidth/15 + border,  mHeight - border*2-height);	
			mBtnRect.set(mWidth/15 + border -(mHeight-border*2-height)/9+270, mHeight - ((mHeight-border*2-height)/9+border + height/2), mWidth/15 + border+270, mHeight - border-height/2);
		} else {
			mRectTool.set(border, border + height/2, (mHeight-border*2-height)/9 + border,  mHeight - border*2-height);
			mBtnRect.set(border+300, mHeight - ((mHeight-border*2-height)/9+border + height/2), mWidth/15 + border+300, mHeight - border - height/2);
		}
	    // The toolbar ends up as a strip along the bottom edge, seven button widths long, with the
	    // show/hide toggle in the first slot. These final rectangles are the ones touch tests and
	    // Draw use.
	    mRectTool.set(0,mHeight - mBtnHeight,mBtnWidth*BTNCOUNT,mHeight);
		mBtnRect.set(0,mHeight - mBtnHeight,mBtnWidth,mHeight);
		
		// With no background size known, the default board is used. For a 1280-pixel-wide view the
		// scale is 1280/2100 ≈ 0.6095 on both axes, so the board fills the width and keeps its
		// aspect.
		if (mBkgSizeX ==0 ||  mBkgSizeY == 0) {
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;
			float scalex = (float) mWidth / CX_WB;
			m_xScale = scalex;//4x3EWB缩放比例
			m_yScale = scalex;
			float scaley = scalex;
			setScale(new PointF(scalex, scaley));
			if(mBkgSizeX >0 && getScale().x > 0 && mBkgSizeY >0 && getScale().y > 0) {
				float dx = getWidth() / (mBkgSizeX*getScale().x);//x方向的放大倍数
				float dy = getHeight() / (mBkgSizeY*getScale().y);//y方向的放大倍数
				mFitScale =( dx<dy ? getWidth() / (mBkgSizeX*getScale().x):getHeight() / (mBkgSizeY*getScale().y));
			}
		}  else {
			float scalex = (float) mWidth / mBkgSizeX;
			m_xScale = scalex;
			m_yScale = scalex;
			setScale(new PointF(scalex, scalex));
			if (mBkgSizeX >0 && getScale().x > 0 && mBkgSizeY > 0 && getScale().y > 0) {
				float dx = getWidth() / (mBkgSizeX*getScale().x);
				float dy = getHeight() / (mBkgSizeY*getScale().y);
				mFitScale =( dx<dy ? getWidth() / (mBkgSizeX*getScale().x):getHeight() / (mBkgSizeY*getScale().y));
			}				
		}	
		// Example: with an old scale of 0.5, a new scale of 0.6095 and mOffsetX 100, the offset
		// becomes 121. When the old scale and the offset are both 0, as after Initialize, 0/0
		// gives NaN and the int cast yields 0.
		mOffsetX = (int) (mOffsetX * getScale().x / tmp_orgscalex);
		mOffsetY = (int) (mOffsetY * getScale().x / tmp_orgscalex);
			 		
		try{
			// The bitmap is rebuilt at the background's logical size; mRealHeight is its scaled
			// height, e.g. 1600 × 0.6095 ≈ 975.
			Runtime.getRuntime().gc();
			mBitmap = Bitmap.createBitmap(mBkgSizeX > 0 ? mBkgSizeX : defaultX, mBkgSizeY > 0 ? mBkgSizeY:defaultY, Bitmap.Config.RGB_565);//创建位图
			
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			mRealHeight = mBkgSizeY > 0 ? (int)(mBkgSizeY * getScale().y) : defaultY;
    	}catch (Exception e){ 
	           e.printStackTrace();
	    }
		// Rebuilds the off-screen content for the new size so the next frame is complete.
		drawToBitmap();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Caches the size and the page spacing used by Draw and the drag clamps.
		mWidth = getWidth();
		mHeight = getHeight();
		m_nChangeWidth = mWidth;
	}

	/**
	 * 将位图Bitmap作为画布，实际是在Bitmap[mBitmap]上画，es:先画图，后将图画在mBitmap画布上
	 */
	public synchronized void drawToBitmap() {
		// Nothing can be drawn before Initialize has created the bitmap or after ClearSurfaceEwb
		// has released it.
		if (mBitmap == null) return;
		
		 // 生成矩阵
		Matrix matrix = new Matrix();	
		Paint paint = new Paint();
		paint.setAntiAlias(true); // 抗锯齿 
    	paint.setFilterBitmap(true); //对位图进行滤波处理
		
		// Paint for the page label: green, 25-pixel text, alpha 160.
		paint.setColor(0xff00ff00);
		paint.setTextSize(25);
		paint.setAlpha(160);
    	
		Canvas canvas=null;
		try	{ 
			canvas =new Canvas(mBitmap);
			// Clears the old pixels first, then fills with the board colour; with RGB_565 the fill
			// is what actually shows.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//首先覆盖原来的白板
			canvas.drawColor(getResources().getColor(R.color.imm_color_ewb_bkg));
			canvas.setMatrix(matrix);		
		
			// The background is drawn unscaled at the origin, because mBitmap is sized to it. The
			// label shows a 1-based page number, e.g. "3/10" for mCurPage 2 of 10 pages.
			if (mBackBitmap != null) {
				isBrowser = false;
				canvas.drawBitmap(mBackBitmap, new Matrix(), null);
				if (!isBrowser) {
					canvas.setMatrix(matrix);
					canvas.drawText(mCurPage+1 + "/" + mPageCount, 25, 30, paint);	
				}
			} else {
				// Without a document page, the placeholder is stretched into a rectangle that
				// starts at ((screen width − bitmap width)/2, 0) and ends at the bitmap's own
				// width and height.
				try {
					Paint paint1 = new Paint();
			        // 设置paint抗锯齿
			        paint1.setAntiAlias(true);
			        paint1.setFilterBitmap(true);
			        if (m_browser == null) {
			        	m_browser = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_back);
			        }
			        int desY = canvas.getHeight();
			        int desX = canvas.getWidth();
			        canvas.drawBitmap(m_browser, null, new Rect((mScreenWidth-desX)/2, 0, desX, desY), null);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}			
		} catch (Exception e) {
			e.printStackTrace();
			canvas.save();
			canvas.restore();
			mbDraw = true;
			return;
		}
		
		// Only graphs on the current page are drawn, in list order, so later graphs cover earlier
		// ones. An exception from any graph silently ends the loop.
		try {
			for (Graph g : mListGraph) {
				if (g.getInfo().getPageOwenTo() == mCurPage) {
					g.draw(canvas); //调用所需要画图的类中的draw方法实现绘制图线等等
				}
			}
		} catch (Exception e) {
		}
		
		// Requests a frame so the rebuilt bitmap reaches the screen.
		canvas.save();
		canvas.restore();
		mbDraw = true;
	}
	
	/**
	 * 向mBitmap位图对象中添加图片
	 * 
	 * @param p 
	 * 			添加到位图mBitmap中的图片对象
	 * @param bDraw
	 * 			绘制后是否需要刷新
	 */
	public synchronized void drawPartToBitmap(Graph p, Boolean bDraw) {
		if (p == null) return;
		if (mBitmap == null) return;

		// Paints one graph over the existing content without clearing it, which is cheaper than a
		// full rebuild when a single graph arrives.
		Canvas canvas = new Canvas(mBitmap);//在初始化位图mBitmap上画图
		// 生成矩阵
		Matrix matrix = new Matrix();

		try {
			canvas.setMatrix(matrix);
			
			if (p != null && p.getInfo().getPageOwenTo() == mCurPage) {
				p.draw(canvas); //调用所需要画图的类中的draw方法实现绘制图线等等
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		canvas.save();
		canvas.restore();
		// This assigns rather than ORs, so passing false also cancels a refresh that was already
		// pending.
		mbDraw = bDraw;       
	}
	
	/**
	 * 从位图上擦除图元
	 * @param g
	 * @param bDraw
	 */
	public synchronized void erasePartFromBitmap(Graph g, Boolean bDraw) {
		if (g == null) return;
		
		// Assigns the refresh flag first; drawToBitmap later sets it to true on the full-redraw
		// branch.
		mbDraw = bDraw;
		
		// The graph is drawn through a DST_IN transfer mode for this pass only.
		PorterDuffXfermode eraXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN); 
		g.setXfermode(eraXfermode);
		
		// A pen trail or pen flag being replaced quietly is repainted alone; any other case
		// rebuilds the whole page.
		if (!bDraw && (g.getType() == GTP_PENTRAIL || g.getType() == GTP_PENFLAG)) {
			drawPartToBitmap(g, false);
		} else {
			drawToBitmap();
		}
		
		// Restores normal painting so later draws of the same graph are unaffected.
		g.setXfermode(null);
	}
	
	/**
	 * 画
	 */
	public synchronized void Draw() {
		// Works on a local copy, because ClearSurfaceEwb may set the field to null while this
		// thread is drawing.
		SurfaceHolder holder = mSurfaceHolder;
		if (holder == null || mBitmap == null) return;

		Canvas canvas = null;
		// 取得画布
		try	{ 
			// lockCanvas returns null while the surface is not ready; the frame is then skipped.
			canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			canvas.drawColor(getResources().getColor(R.color.imm_color_ewb_bkg));
			
			// Centres the zoomed image when it is smaller than the view. With a view 1280 wide,
			// mRealWidth 1280 and mScale 0.738, the image is 944 wide and left is (1280 − 944)/2 =
			// 168.
			int left = (int)(getWidth() - mRealWidth * mScale)/2 > 0 ? (int)(getWidth() - mRealWidth * mScale)/2 : 0;			
			int top = (int)(getHeight() - mRealHeight * mScale)/2 > 0 ? (int)(getHeight() - mRealHeight * mScale)/2 : 0;
			
			Rect rectSrc = null;
			// The neighbour pages reuse this source rectangle measured on mBackBitmap; with no
			// background it stays null, which means the whole bitmap.
			if(mBackBitmap != null) rectSrc = new Rect(0,0,mBackBitmap.getWidth(),mBackBitmap.getHeight());	//mBackBitmap是背景图		
			Rect rectSrc1 = null;
			if(mBitmap != null) rectSrc1 = new Rect(0,0,mBitmap.getWidth(),mBitmap.getHeight());
			if (mBackBitmap == null)
				LOGUtils.i(TAG, "ewbdev mBackBitmap null");//背景图
			if (mBitmap == null)
				LOGUtils.i(TAG, "ewbdev mBitmap null");//白板

			Paint paint = new Paint();
			// 设置paint抗锯齿
			paint.setAntiAlias(true);
			
			paint.setFilterBitmap(true);
			
			// Page spacing grows with zoom: at mScale 1.5 and a 1280-wide image, pages sit 1920
			// pixels apart instead of one view width.
			m_nChangeWidth = getWidth() < (int)(mRealWidth * mScale) ? (int)(mRealWidth * mScale) : getWidth();
			
			// 画上一页
			if (!isEditable && mCurPage > 0 && mPreBitmap != null) {
				Rect rectDes1 = new Rect(left + m_nChangeWidth*(-1) - mOffsetX,top - mOffsetY,(int)(mRealWidth * mScale) + left + m_nChangeWidth*(-1) - mOffsetX,(int)(mRealHeight * mScale) + top - mOffsetY);
				canvas.drawBitmap(mPreBitmap, rectSrc, rectDes1, paint);
			}

			// 画当前	
			Rect rectDes = new Rect(-mOffsetX + left, -mOffsetY + top, (int)(mRealWidth * mScale) - mOffsetX + left,(int) (mRealHeight * mScale) - mOffsetY + top);		
			LOGUtils.i(TAG, "draw() left:" + rectDes.left + " rectDes.top:" + rectDes.top + " rectDes.right:" + rectDes.right + " rectDes.bottom:" + rectDes.bottom);
			canvas.drawBitmap(mBitmap, rectSrc1, rectDes, paint);						

			// 画下一页	
			if (!isEditable && mCurPage < mPageCount-1 && mNextBitmap != null) {
				Rect rectDes3 = new Rect(m_nChangeWidth+ left- mOffsetX,top - mOffsetY,m_nChangeWidth+ (int)(mRealWidth * mScale) + left - mOffsetX,(int)(mRealHeight * mScale) + top - mOffsetY);
				canvas.drawBitmap(mNextBitmap, rectSrc, rectDes3, paint);
			}
		
			// 画正在编辑图元
			if (mCurGraph != null && mCurGraph.getInfo().getType() != GTP_BMP) {
				Matrix mx = new Matrix();
				mx.postScale(mPtScale.x * mScale, mPtScale.y * mScale);
				mx.postTranslate(left - mOffsetX,top - mOffsetY);	
					
				canvas.setMatrix(mx);
				if (mCurGraph.getInfo().getPageOwenTo() == mCurPage) {
					mCurGraph.draw(canvas);
				}
				mx.reset();
				canvas.setMatrix(mx);
			}
	
			// 工具条画笔
			Paint pntFlag = new Paint();
			pntFlag.setColor(Color.RED);
			pntFlag.setStrokeWidth(3);
			pntFlag.setStyle(Paint.Style.STROKE);
			
			// While the toolbar is open, its icons are decoded again on every frame: the width
			// icon is picked by mCurPenSize, the colour icon by mCurPenColor, and the disabled set
			// when the user cannot edit.
			if (bToolShow == true) {
				if(isEditable) {
					if (mCurPenSize == 0) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_1);
					} else if (mCurPenSize == 1) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_2);
					} else if (mCurPenSize == 2) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_3);
					} else if (mCurPenSize == 3) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_5);
					} else if (mCurPenSize == 4) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_8);
					} else if (mCurPenSize == 5) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_12);
					} else if (mCurPenSize == 6) {
						mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_16);
					}
					
					if (mCurPenColor == 0){
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_blue);
					}
					if (mCurPenColor == 1) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_black);
					}
					if (mCurPenColor == 2) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_gray);
					}
					if (mCurPenColor == 3) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_red);
					}
					if (mCurPenColor == 4) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_orange);
					}
					if (mCurPenColor == 5) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_bluelight);
					}
					if (mCurPenColor == 6) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_yellow);
					}
					if (mCurPenColor == 7) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_green);
					}
					if (mCurPenColor == 8) {
						mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_porple);
					}
					
					mToolButtonClear = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_clear);
				    mToolButtonBack = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_back);
				    mToolButtonClose = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_close);		
				} else {
					mToolButtonClear = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_clear_disable);
				    mToolButtonBack = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_back_disable);
				    mToolButtonLine = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_line_disable);
				    mToolButtonColor = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn__color_disable);
				    mToolButtonClose = BitmapFactory.decodeResource(getResources(),R.drawable.imm_ewb_btn_close_disable);
				};
					
				Rect rectToolSrc = new Rect(0,0,mToolBmp.getWidth(),mToolBmp.getHeight());
				RectF rectTmp = new RectF(mBtnRect);
				
				// 设置paint抗锯齿
				pntFlag.setAntiAlias(true);
				pntFlag.setFilterBitmap(true);

				// 画工具条
				canvas.drawBitmap(mToolButtonShowBg,null,mRectTool,pntFlag);
				// 画按键
				canvas.drawBitmap(mToolButtonShow,null,mBtnRect,pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonClear, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonBack, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonLine, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonColor, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonChange, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0);
				canvas.drawBitmap(mToolButtonClose, null, rectTmp, pntFlag);
				rectTmp.offset(mToolButtonShow.getWidth(), 0); 
			} else {					
				// With the toolbar collapsed, only the toggle button and its background are drawn,
				// inside mBtnRect.
				Rect rectBtn = new Rect((int)mBtnRect.left,(int)mBtnRect.top,(int)mBtnRect.right,(int)mBtnRect.bottom);
				Rect rectToolSrc = new Rect(0,0,mToolButtonHide.getWidth(),mToolButtonHide.getHeight());
				
				// 设置paint抗锯齿
				pntFlag.setAntiAlias(true);
				pntFlag.setFilterBitmap(true);		

				rectBtn.set(0, mHeight - mToolButtonHide.getHeight()/2, mToolButtonHide.getWidth()/2, mHeight);
				canvas.drawBitmap(mToolButtonHideBg,rectToolSrc,mBtnRect,pntFlag);
				canvas.drawBitmap(mToolButtonHide,rectToolSrc,mBtnRect,pntFlag);
			} 
			if (canvas == null) return;
	  }catch (Exception e){ 
		   e.printStackTrace();
	  }finally{
		  // The canvas is posted only if it was locked, including when an exception interrupted
		  // drawing.
		  if(canvas != null) holder.unlockCanvasAndPost(canvas); 
	  }
	}
	
	/**
	 * 取得按钮列表中指定ID的按钮
	 * 
	 * @param listButton	
	 *                   	该函数所用到的列表
	 * @param n
	 *                   	按钮ID
	 * @return
	 *          			 对应的按钮，找不到时返回null
	 */
	public IAButton findButtonById(List<IAButton> listButton,int n)	{
		// Linear scan that returns the first button whose id matches.
		Iterator<IAButton> it = listButton.iterator();
	    while (it.hasNext()) {
	    	IAButton btn = it.next();
	    	if (btn.getId() == n) return btn;
	    }
	    
	    return null;
	}
	
	/**
	 * 非编辑状态下的触摸处理：拖动翻页、双指缩放、双击
	 * 
	 * @param event
	 * @return true
	 */
	public boolean onTouchEvent1(MotionEvent event) {
		// A touch-down while the toolbar is collapsed posts message 1030 to the activity's handler
		// before any other processing.
		if (!bToolShow && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1030);  
			ActiveMeeting7Activity.mMainHandler.sendMessage(message);
		}
		
    	// The velocity tracker is obtained lazily, fed every event and recycled on ACTION_UP, so
    	// each gesture starts with fresh samples.
    	if (mVelocityTracker == null) {
    	      mVelocityTracker = VelocityTracker.obtain();//获得速率追踪器
    	 }
	 	mVelocityTracker.addMovement(event);

		int action = event.getAction(); 
		float nx= event.getX();
		float ny = event.getY();
		
		// While the activity's layout state is 0, every event only posts message 1031 and is
		// consumed here.
		if (mContext.mLayoutState == 0) {
			LOGUtils.e(TAG, "CMD_LAYMENU  1111");
			Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1031);
			ActiveMeeting7Activity.mMainHandler.sendMessage(message);
        	return true;
        }		

		switch (action & MotionEvent.ACTION_MASK) { 
			case MotionEvent.ACTION_DOWN://按下  
				mContext.showReturnMenuBtn1(true);
				// A second down within 300 ms of the first records the gap; a gap between 50 and
				// 500 ms counts as a double tap and sets the activity's isReleased. Downs at
				// t=1000 and t=1200 give 200 (double tap); downs 30 ms apart just reset the state.
				Calendar c = Calendar.getInstance();
				
                if(firClick != 0 && c.getTimeInMillis()- firClick <= 300) {//上一次down和这一次down的间隔小于300ms 
                	if(secClick == 0) {
                		secClick = c.getTimeInMillis();
                		distanceTime = secClick - firClick;
                	}
                } else {
                	firClick = c.getTimeInMillis();//视为一次新的按下
                	distanceTime = 0;
                }
                
                if(distanceTime > 50 && distanceTime <500) {
                	mContext.isReleased = true;	//两次按下间隔在50~500ms之间视为双击
                	firClick = 0;
                	secClick = 0;
                } else if(distanceTime > 0) {
                	firClick = 0;
                	secClick = 0;
                }
				if (touchState == TOUCH_MODE_NONE) {
					touchState = TOUCH_MODE_DRAG;//单一拖动
				}	
				mode = TOUCH_MODE_DRAG;  
				break;
			
			// A release over the toolbar goes to touchUp for button handling; otherwise the
			// gesture ends in a fling check.
			case MotionEvent.ACTION_UP://单一按键放开，包括第二个按键 		
				if (mRectTool.contains(event.getX(), event.getY()) || mBtnRect.contains(event.getX(), event.getY())) {
					touchUp(new PointF(event.getX(), event.getY()));
				} else {
					if (hitButton(new PointF(nx,ny)) != -1) {
						if (mScale != mScale) {
							mOffsetX = mOffsetX - (mScale - mScale) * m_nChangeWidth/2f <= 0 ? 0 :
									(int)(mOffsetX - (mScale - mScale) * m_nChangeWidth/2f > (int)(m_nChangeWidth * (mScale > 1 ? mScale-1 : 0)) ? m_nChangeWidth * (mScale > 1 ? mScale-1 : 0) : mOffsetX - (mScale - mScale) * m_nChangeWidth/2f);
							mOffsetY = mOffsetY - (mScale - mScale) * mHeight/2f <= 0 ? 0 :
								(mOffsetY - (mScale - mScale) * mHeight/2f > (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : (int)(mOffsetY - (mScale - mScale) * mHeight/2f));
						
							try{
								if (mVelocityTracker != null) {   
									mVelocityTracker.recycle();//回收mVelocityTracker对象
								} 			
							}catch (Exception e){ 
					           e.printStackTrace();
							}finally{
								mVelocityTracker = null;
							}
														
							touchState = TOUCH_MODE_NONE;	
							mode = TOUCH_MODE_NONE;	
							mbDraw = true;
							return true;
						}
					} 
				}
								
				// 跳动后定位
				mVelocityTracker.computeCurrentVelocity(1000);//设置时间单位为毫秒，并计算当前速率
				int initialVelocity = (int)mVelocityTracker.getXVelocity();//获得水平速率

				if (initialVelocity > SNAP_VELOCITY && mCurPage > 0) {//向左移动		
					snapToScreen(mCurPage-1,0);
				} else if (initialVelocity < -SNAP_VELOCITY && mCurPage < mPageCount-1) {//向右移动
					snapToScreen(mCurPage+1,0);
				} else {
					snapToDestination(0);
				}
				
				try	{ 
					if (mVelocityTracker != null) {   
						mVelocityTracker.recycle();//回收mVelocityTracker对象
					} 			
				} catch (Exception e) { 
					e.printStackTrace();
				} finally{
					mVelocityTracker = null;
				}
				
				touchState = TOUCH_MODE_NONE;
				mode = TOUCH_MODE_NONE;
				break;
				
			// Dragging moves the content with the finger: moving the finger 30 pixels left raises
			// mOffsetX by 30. X is clamped to ±m_nChangeWidth, and Y to between 0 and the zoomed
			// background height minus the view height.
			case MotionEvent.ACTION_MOVE:	
				 if (mode == TOUCH_MODE_DRAG) {
                     if (touchState == TOUCH_MODE_DRAG) {
						int offsetx = (int) (nx - mLastMotionX);
						int offsety = (int) (ny - mLastMotionY);
                    	
						mOffsetX = mOffsetX - offsetx <= -m_nChangeWidth ? -m_nChangeWidth : 
                    		(mOffsetX - offsetx <= m_nChangeWidth ? mOffsetX - offsetx : m_nChangeWidth);
						
						mOffsetY = mOffsetY - offsety <= 0 ? 0 :
							(mOffsetY - offsety > (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? 
									(int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : mOffsetY - offsety);
									
						// The first page cannot be pulled right to show a previous page. On the
						// last page, when zoomed wider than the view, the offset stops at the
						// image's right edge.
						if (mCurPage == 0 && mOffsetX < 0) mOffsetX = 0;	
						else if (mCurPage == mPageCount - 1 && m_nChangeWidth > mWidth && mOffsetX >= m_nChangeWidth - mWidth) 
							mOffsetX = m_nChangeWidth - mWidth;						
					 }
				} else if (mode == TOUCH_MODE_ZOOM) {		
					// newScale = mScale × ((newDist − oldDist)/(20 × oldDist) + 1), with oldDist
					// fixed, so steps compound on each move. With oldDist 200 and newDist 300,
					// each event multiplies the scale by 1.025. The result is clamped to between
					// mFitScale and 3.
					float newDist = spacing(event);
					if (newDist > 10f) {					
						float newScale = mScale * ((newDist - oldDist)/(20 * oldDist) + 1);//放大倍数
						newScale = newScale < mFitScale ? mFitScale : newScale;
						newScale = newScale > 3 ? 3 : newScale;	
						if (newScale != mScale) {
							// Both offsets shift by (newScale − mScale) × the pinch midpoint, so
							// the point between the fingers stays roughly in place. The Y offset
							// resets to 0 when it would leave its valid range.
							mOffsetX = mOffsetX - (mScale - newScale) * mid.x <= 0 ? 0 : 
									(int)(mOffsetX - (mScale - newScale) * mid.x > (int)(m_nChangeWidth * (newScale > 1 ? newScale-1 : 0)) ? m_nChangeWidth * (newScale > 1 ? newScale-1 : 0) : mOffsetX - (mScale - newScale) * mid.x);
							mOffsetY = mOffsetY - (mScale - newScale) * mid.y <= 0
									|| mOffsetY - (mScale - newScale) * mid.y > (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * newScale - mHeight)
									? 0 : (int)(mOffsetY - (mScale - newScale) * mid.y);
							mScale = newScale;
						}
					}
				}

				mLastMotionX = nx;
				mLastMotionY = ny;
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN://第二个手指按下
				// A second finger cancels any pending one-finger double tap.
				firClick = 0;
				secClick = 0;
				Calendar c2 = Calendar.getInstance();
				if (firClick2 != 0 && c2.getTimeInMillis() - firClick2 <= 300) {
					if (secClick2 == 0) {
						secClick2 = c2.getTimeInMillis();
						distanceTime = secClick2 - firClick2;
					}
				} else {
					firClick2 = c2.getTimeInMillis();
					distanceTime = 0;
				}
				
				// A two-finger double tap resets the scroll and toggles zoom: at mScale equal to
				// mFitScale (e.g. 0.738) it goes to 1.0; at any other scale it goes back to
				// mFitScale.
				if (distanceTime > 50 && distanceTime < DOUBLE_CLICK_TIME) {//双指双击在适合窗口与原始大小之间切换
					mOffsetX = 0;
					mOffsetY = 0;
					mScale = mScale != mFitScale ? mFitScale : 1f;
					firClick2 = 0;
					secClick2 = 0;
					mbDraw = true;
				} else if (distanceTime > 0) {
					firClick2 = 0;
					secClick2 = 0;
				}
				
				// Zoom mode starts only when the fingers are more than 10 pixels apart, which also
				// avoids dividing by a near-zero oldDist.
				oldDist = spacing(event);
				if (oldDist > 10f) {
					midPoint(mid, event);
					mode = TOUCH_MODE_ZOOM;
				}
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				mode = TOUCH_MODE_NONE;
				// Lifting one finger after a pinch arms the one-shot flag that makes the next
				// snapToScreen call return without turning the page.
				m_movesuofang = true;
				break;
		}
		
		mLastMotionX = nx;
		mLastMotionY = ny;
		mbDraw = true;
		return true;
	}
	
	public boolean canUseWeb() {
		return UserStatus.isAdminControl() || UserStatus.bSpeaker || UserStatus.bCanUseWb;// 管理员模式或者主讲人或者持有公用区域优先权的人可以使用白板
	}
	
	public void updateToolView() {
		// isEditable decides which touch path onTouchEvent takes and whether the toolbar shows its
		// enabled icons.
		if (canUseWeb()) {
			isEditable = true;
			mbDraw = true;
		} else {
			isEditable = false;
			mbDraw = true;	
		}	
	};
	
	/**
	 * 根据当前偏移定位到目标页
	 * @param broardcast 接收翻页数据的用户号
	 */
	public void snapToDestination(int broardcast) {
		// When zoomed wider than the view, moving more than a sixth of a view past either edge
		// turns the page. For a 1200-wide view and m_nChangeWidth 1800, mOffsetX ≥ 800 goes
		// forward and ≤ −200 goes back; smaller overshoots snap to the nearest edge.
		int screenWidth = getWidth();
		if (m_nChangeWidth > screenWidth) {	
			if (mOffsetX >= m_nChangeWidth - screenWidth + screenWidth/6) {
				mOffsetX = 0;
				snapToScreen(mCurPage+1,broardcast);
			} else if (mOffsetX <= -screenWidth/6) {
				mOffsetX = 0;
				snapToScreen(mCurPage-1,broardcast);
			} else if (mOffsetX >= -screenWidth/6 && mOffsetX <= 0) {
				mOffsetX = 0;
			} else if (mOffsetX >= m_nChangeWidth - screenWidth && mOffsetX <= m_nChangeWidth - screenWidth + screenWidth / 6) {
				mOffsetX = m_nChangeWidth - screenWidth;
			} else if (mOffsetX <= -(m_nChangeWidth - screenWidth) && mOffsetX >= -(m_nChangeWidth - screenWidth + screenWidth / 6)) {
				snapToScreen(mCurPage,broardcast);
			}
		} else {
			// At normal zoom the threshold is half a view: with a 1200-wide view, an offset of 700
			// moves forward, and 500 stays on the page, where setCurPage resets the offset.
			if (mOffsetX > screenWidth / 2) {
				snapToScreen(mCurPage + 1,broardcast);
			}  else if (mOffsetX < -screenWidth / 2) {
				snapToScreen(mCurPage - 1,broardcast);
			} else {
				snapToScreen(mCurPage,broardcast);
			}
		}
	}
	
	/**
	 * One-shot flag set when a pinch ends; snapToScreen clears it and skips exactly one page
	 * change.
	 */
	public boolean m_movesuofang = false;
	public void snapToScreen(int whichScreen,int nUserID) {
		if (m_movesuofang) {
			m_movesuofang = false;
			return;
		}
		// Clamps the target into range: 7 with 5 pages becomes 4, and −1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, mPageCount - 1));	
		LOGUtils.d(TAG, "snapToScreen whichScreen=" + whichScreen);
		// Only the speaker, or a board user under admin control, sends the page turn; everyone
		// switches locally below.
		if ((UserStatus.isAdminControl() && UserStatus.bCanUseWb) || UserStatus.bSpeaker) {//发送翻页	
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(os);
			try	{ 
				int nLen = 0;
				// Packet body: page, own user id, board id, GTP_PAGE_NUM, directory number, name
				// length, name bytes. nLen counts the same bytes.
				ds.write(intToBytes(whichScreen));nLen+=4;//当前ewb白板的页数
				ds.write(intToBytes(mInfo.getUserId()));nLen+=4;//当前上传和下载文件的用户号
				ds.write(intToBytes(mInfo.getId()));nLen+=4;//当前响应ewb白板的编号，区分多个白板
				ds.write(intToBytes(GTP_PAGE_NUM));nLen+=4;//类型 
				// Only the low 32 bits of mDir are written.
				ds.write(longToBytes(mDir)); nLen+=4;
				// The name is rebuilt from the prefix and the 1-based page, stripped of the local
				// root and any leading slashes, and given backslash separators, e.g.
				// "<root>/d/123_10_" plus page index 2 becomes "d\123_10_3.jpg".
				String file = mCurFilePrefix + (whichScreen + 1) + ".jpg";
				file = file.replace(ActiveMeeting7Activity.mLocalFilePath, "");//去掉本地路径
				while (file.charAt(0) == '/') {
					file = file.substring(1);					
				}
				String newfile = file.replace("/", "\\");
				LOGUtils.d(TAG, "file:" + newfile + ", dwDir:" + mDir);
				byte[] b = newfile.getBytes();
				// With no document prefix, the name field is sent empty.
				if(mCurFilePrefix==null){
					b = new byte[0];
				}
				ds.write(intToBytes(b.length)); nLen+=4;
				ds.write(b); nLen+=b.length;
				
				byte[] b1 = os.toByteArray();
				ds.close();
				os.close();						
				// The third argument is the recipient passed in; local gestures pass 0.
				mContext.SetnativeEWBData(b1, nLen, nUserID);					
				
    		} catch (IOException e) { 
	           e.printStackTrace(); 
	       }		
		} 
		// The page changes locally whether or not a packet was sent.
		setCurPage(whichScreen);
	}

	/**
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The drawing path is used only when the user may edit and the toolbar is open; every
		// other touch goes to the navigation handler.
		if(isEditable && bToolShow) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);
			PointF pts = new PointF(event.getX(),event.getY());
			float px = event.getX();
			float py = event.getY();	
			
			// In layout state 0 the event is only reported with message 1031 and then given to the
			// base class.
			if (mContext.mLayoutState == 0) {
				LOGUtils.e(TAG, "CMD_LAYMENU  2222");
				Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1031);
				ActiveMeeting7Activity.mMainHandler.sendMessage(message);
				return super.onTouchEvent(event);
			}
			
			// The action is compared without masking, so multi-touch pointer events match no case
			// and fall through to the base class.
			switch (event.getAction()) {         
				case MotionEvent.ACTION_DOWN:   
					mContext.showReturnMenuBtn1(true);
					touchDown(pts);
			    	lastpoint = new PointF(px,py);
			    	return true;
		        case MotionEvent.ACTION_MOVE: 
					touchMove(pts);						
					// A redraw is requested only after the finger moves more than 5 pixels on
					// either axis from the last redraw point, which limits frame requests during
					// fast strokes.
					if (Math.abs(lastpoint.x - px) > 5 || Math.abs(lastpoint.y - py) > 5 ) {
						lastpoint.set(px,py);
						mbDraw = true;
					}
		            return true;  
		        case MotionEvent.ACTION_UP:   
					touchUp(pts);
		        	try	{ 
    	        		 if(mVelocityTracker != null) {   
   	  					   mVelocityTracker.recycle();
	  				     }
    	        	} catch (Exception e) { 
    		           e.printStackTrace();
    		        } finally {
    		        	mVelocityTracker = null;
    		        }
		        	
		        	// Rebuilds the page so the graph committed in touchUp is baked into mBitmap.
		        	drawToBitmap();		
				    return true;           
			}   
		} else {
			return onTouchEvent1(event);
		}
		
		return super.onTouchEvent(event);
	}
	
	//滑动条拖放
	private PointF lastpoint = new PointF();
	/**
	 * beforeSize records the list size when a stroke starts.
	 */
	private int beforeSize = 0,lastSize = 0;
	public void touchDown(PointF pt) {
		// Touches on the toolbar never start a graph.
		if (mRectTool.contains(pt.x, pt.y)) return;
		
		beforeSize = mListGraph.size();
		// Converts the point in place to logical board coordinates; the caller's PointF is
		// changed.
		DptoLp(pt);

		// Touching inside the selected graph keeps it and records the start of a move; touching
		// elsewhere drops the selection.
		if (mCurGraph != null) {
			if (mCurGraph.getRect().contains(pt.x,pt.y)) {
				mCurGraph.setPtLast(pt);
				return;
			}
			mCurGraph.setState(GST_NONE);
			mCurGraph = null;
		};

		
		// A pen trail starts with one point. The laser pen starts with an 8×8 box around the
		// touch. Other shapes start with two equal points, and touchMove then updates the second.
		mCurGraph = createGraph(mCurTool); //创建线段、矩形等 setInfo(info)传入参数
		if (mCurGraph == null) return;
        mCurGraph.setPtLast(pt);
        if(mCurTool == GTP_PENTRAIL){
			mCurGraph.addPoint(pt);
        }else if(mCurTool == GTP_LASERPEN){
		     mCurGraph.addPoint(new PointF(pt.x-4,  pt.y-4));
	         mCurGraph.addPoint(new PointF(pt.x+4,  pt.y+4));
        }else{
           	mCurGraph.addPoint(pt);
           	mCurGraph.addPoint(pt);
        }
	}
	
	/**
	 * Pen strokes are committed and sent in segments once mPointCount reaches mMaxPointCount.
	 */
	private int mPointCount = 1;
	private int mMaxPointCount = 10;
	public void touchMove(PointF pt) {
		// Points over the toolbar and moves with nothing in progress are ignored.
		if (mRectTool.contains(pt.x, pt.y)) return;
		if (mCurGraph == null) return;
		
		DptoLp(pt);
		switch (mCurTool) {
		case GTP_OBJECT:
			if (mCurGraph.getState() == GST_EDIT) {
				mCurGraph.move(pt, mCurGraph.getPtLast());
			} else {
				mCurGraph.setPointByIndex(1, pt);
			}
			
			break;
		case GTP_PENTRAIL:
			mCurGraph.addPoint(pt);
			// Starting at 1, the tenth move commits the segment. A new graph then begins at the
			// current point, so the segments join up and other users see a long stroke arrive
			// piece by piece. Only the final segment is marked end-of-stroke in touchUp, which
			// lets undo remove the whole stroke.
			if(mPointCount++ >= mMaxPointCount){//分段传送
					if (mCurGraph != null && mCurGraph.getInfo().getType() != 0) {
						mListGraph.add(mCurGraph);//当前所有绘制的线 即所有的笔迹
						// Sent when admin mode is off, or when the user is the admin or the
						// speaker. The buffer holds the 16-byte header plus the payload.
						if (UserStatus.bAdminMode == false || UserStatus.bIsAdmin || UserStatus.bSpeaker) {//发送笔迹
			                int nLen2 = 0;
							byte[] b = new byte[(mCurGraph.getDataLen() + 16)];
					        nLen2 = onGetUnitData(b, b.length, mCurGraph);
							
							mContext.SetnativeEWBData(b, nLen2, 0);	
						}
		            }
					mCurGraph = null;
					
					mCurGraph = createGraph(mCurTool);
			        mCurGraph.addPoint(pt);
			        mPointCount = 1;
			        drawToBitmap();
			}
			break;
		// Shapes stretch from the fixed first point to the finger.
		case GTP_LINE:
		case GTP_RECT:
		case GTP_ROUNDRECT:
		case GTP_CIRCLE:
		case GTP_ELLIPSE:
			mCurGraph.setPointByIndex(1, pt);
			break;
        case GTP_DEL:
        	mCurGraph.setPointByIndex(1, pt);
        	break;
        // The laser pen moves by the change from its last recorded point rather than growing.
        case GTP_LASERPEN:
           mCurGraph.move(pt, mCurGraph.getPtLast());
           break;
		}
	}
	
	// 选择插入图片
	public void SetImageOpen() {
			try {
				// Opens the gallery picker with request code 15; the activity receives the result.
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mContext.startActivityForResult(intent, 15);			
			}catch (Exception e) {
			}		
	}
	
	/**
	 * Area touched by received changes, in logical coordinates; onUnitData grows it, scrolls it
	 * into view and then empties it.
	 */
	private RectF rectFresh = new RectF(0,0,0,0);
	
	/**
	 * 查找触摸点所在的工具条按钮序号（从1开始），找不到返回-1
	 */
	public int FindPostion(PointF pts, int index) {
		// Recursive scan of the bottom row: slot i covers x from (i−1)×btnW to i×btnW. With btnW
		// 80, a touch at x 250 returns 4. Index 8 returns −1.
		int i = index;
		RectF rc = new RectF((i-1) * mBtnWidth, (mHeight - mBtnHeight), i*mBtnWidth, mHeight);
		
		if (i > BTNCOUNT) return -1;
		if (rc.contains(pts.x,pts.y)) {
			return i;
		} 
		
		return FindPostion(pts, index+1);
	}
	
	public void touchUp(PointF pt) {
		if (mRectTool.contains(pt.x, pt.y) || mBtnRect.contains(pt.x, pt.y)) {
			// A tap on the toggle while the toolbar is collapsed only opens it.
			if (mBtnRect.contains(pt.x, pt.y) && bToolShow == false) {
				LOGUtils.i(TAG, "bToolShow:" + bToolShow);
				bToolShow = !bToolShow;
				mbDraw = true; 
				return;
			}
			
			if (bToolShow == false) return;
			RectF rcPt = new RectF(mBtnRect);
			int index = FindPostion(pt,1);
			if (index == -1) {
				LOGUtils.i(TAG, "guolv:");
				return;
			}
			// Users without edit rights may use only slot 1 (collapse) and slot 6 (rotate).
			if (isEditable) {
			} else if(!(index==6 || index==1)) {
				LOGUtils.i(TAG, "guolv:");
				return;
			} 
			switch (index) {
			case 1://收起工具条
				LOGUtils.i(TAG, "index:1");
				bToolShow = !bToolShow;
				mbDraw = true; 
				return;
			case 2://清除
				clearWeb();
				break;
			case 3://撤销
				// Undo acts only if the newest graph is on the current page. It removes that graph
				// and then every graph before it not marked as a stroke end, so a pen stroke sent
				// as three segments is removed as one, with freshN 3.
				if (mListGraph.size() > 0 && mListGraph.get(mListGraph.size()-1).getInfo().getPageOwenTo()==mCurPage) {
					
					List<Graph> tmpList = new ArrayList<Graph>();
					tmpList.add(mListGraph.get(mListGraph.size()-1));
					mListGraph.remove(mListGraph.size()-1);
					int freshN = 1;
					while(mListGraph.size() > 0){
						if(!mListGraph.get(mListGraph.size()-1).isEndPoint())
						{
							freshN++;
							tmpList.add(mListGraph.get(mListGraph.size()-1));
							mListGraph.remove(mListGraph.size()-1);
						}else{
							break;
						}
					 if(mListGraph.size()==0) break;
					}
					   
					drawToBitmap();
					// The removal packet carries page, own id, board id, GTP_DEL, count, (user id,
					// graph id) pairs, directory number, and a name built from the 0-based page
					// with the ".acz" extension.
					if ((UserStatus.isAdminControl() && UserStatus.bCanUseWb) || UserStatus.bSpeaker){
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						DataOutputStream os1 = new DataOutputStream(os);
						try	{
							int nLen = 0;
							os1.write(intToBytes(mCurPage));nLen+=4;
							os1.write(intToBytes(mInfo.getUserId()));nLen+=4;
							os1.write(intToBytes(mInfo.getId()));nLen+=4;
						    os1.write(intToBytes(GTP_DEL));nLen+=4;
						    os1.write(intToBytes(freshN));nLen+=4;//删除的图元个数
						    for(Graph g:tmpList){
						        os1.write(intToBytes(g.getInfo().getUserId()));nLen+=4;
				                os1.write(intToBytes(g.getInfo().getId()));nLen+=4;		                 
			                }
							os1.write(longToBytes(mDir)); nLen+=4;
							
							String file = mCurFilePrefix + mCurPage + ".acz";
							file = file.replace(ActiveMeeting7Activity.mLocalFilePath, "");
							while (file.charAt(0) == '/') {
								file = file.substring(1);					
							}
							String newfile = file.replace("/", "\\");
							LOGUtils.d(TAG, "file:" + newfile + ", dwDir:" + mDir);
							byte[] b = newfile.getBytes();
							
							os1.write(intToBytes(b.length)); nLen+=4;
							os1.write(b); nLen+=b.length;
							
							byte[] b1 = os.toByteArray();
							os1.close();
							os.close();
							
							mContext.SetnativeEWBData(b1, nLen,0);		
						} catch (IOException e) { 
			                e.printStackTrace(); 
					    } 
			        } 
				}
				break;
			case 4://线宽
				// Cycles through the seven widths: from index 6 it wraps to 0, selecting width 1.
				mCurPenSize++;
				if (mCurPenSize > mPenSize.length-1) mCurPenSize = 0;
				setLineWidth(mPenSize[mCurPenSize]);
				mbDraw = true; 
				break;	
			case 5://颜色
				// Cycles through the resource colour array and applies the colour to graphs
				// created afterwards.
				mCurPenColor++;
				if (mCurPenColor > mPenColors.length-1) mCurPenColor = 0;
				setColor(mPenColors[mCurPenColor]);
				mbDraw = true; 
				break;
			case 6://旋转背景
				// Rotates the page image 90° in place of the old one, which is recycled; with no
				// page image, rotateBitmap returns null unchanged.
				mBackBitmap = rotateBitmap(mBackBitmap, 90);
				drawToBitmap();
				break;
			case 7://关闭白板
				closeWeb(true);
				break;
			case 8://插入图片
				setTool(GTP_BMP);
              	SetImageOpen();
				break;	            	
			case 9://画笔
				setTool(GTP_PENTRAIL);				
				break;
			default:
				break;
			}					
			mbDraw = true; 
			return;
		}
		 
		// 判断是否在操作Graph
		RectF rec = new RectF();
		if (mCurGraph == null) return;
		
        // From here the point is in logical coordinates.
        DptoLp(pt);
		switch (mCurTool) {
		case GTP_OBJECT:
			// Releasing a graph being edited finishes its move, deselects it and sends its new
			// data. Otherwise the selector rectangle picks the first listed graph lying fully
			// inside it and puts it in edit state.
			if (mCurGraph.getState() == GST_EDIT && mCurGraph.getType() != GTP_OBJECT) {
				mCurGraph.move(pt, mCurGraph.getPtLast());
				mCurGraph.setState(GST_NONE);
				if (!UserStatus.bAdminMode || UserStatus.bIsAdmin || UserStatus.bSpeaker) {
					int nLen = 0;
					byte[] b = new byte[(mCurGraph.getDataLen() + 16)];
					nLen = onGetUnitData(b, b.length, mCurGraph);
					mContext.SetnativeEWBData(b, nLen,0);		
				}
				mCurGraph =  null;
			} else {
				try	{ 
					int s = mListGraph.size();
					for (int i = 0; i < s; i++) {
						Graph g = mListGraph.get(i);
						if (!mCurGraph.getRect().contains(g.getRect())) continue;						
						mCurGraph = g;		
						mCurGraph.setState(GST_EDIT);
						return;
					}
				} catch (Exception ex) { 
					   ex.printStackTrace();
				}
			}
			return;
		// Removes every graph whose rectangle lies fully inside the rubber band, on any page.
		// Stepping the index back keeps the loop from skipping the element that slides into the
		// removed slot.
		case GTP_DEL:
			rec = mCurGraph.getRect();			
			
			int nCount = mListGraph.size();
			// Keyed by graph id, so graphs sharing an id collapse to a single pair in the packet,
			// although each one is removed locally.
			HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
			for (int i = 0; i < nCount; i++) {
				Graph g1 = mListGraph.get(i);
				if (!rec.contains(g1.getRect())) continue;
				map.put(g1.getInfo().getId(),g1.getInfo().getUserId());
				mListGraph.remove(i);
				--i;
				--nCount;
			}
		
			//清除数据发给ActiveMeeting
			if (UserStatus.bAdminMode == false || UserStatus.bIsAdmin || UserStatus.bSpeaker) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream os1 = new DataOutputStream(os);
				try	{
					int nLen = 0;
					os1.write(intToBytes(mCurPage));nLen+=4;
					os1.write(intToBytes(mInfo.getUserId()));nLen+=4;
					os1.write(intToBytes(mInfo.getId()));nLen+=4;
					// The type written is mInfo's, which createGraph set to GTP_DEL when the
					// rubber band was started.
					os1.write(intToBytes(mInfo.getType()));nLen+=4;
					os1.write(intToBytes(map.size()));nLen+=4;
					for (Iterator<Integer> it = map.keySet().iterator(); it.hasNext();) {
						Integer entry = it.next();
						os1.write(intToBytes(map.get(entry)));nLen+=4;
						os1.write(intToBytes(entry));nLen+=4;
					}
					byte[] b1 = os.toByteArray();
					os1.close();
					os.close();
					
					mContext.SetnativeEWBData(b1, nLen,0);		
				} catch (IOException e) { 
	                e.printStackTrace(); 
			    } 
			}
			
			mCurGraph = null;
			return;
		default:
			// The release point finishes the graph; any graph other than a selector is committed,
			// sent and marked as the end of a stroke for undo.
			switch (mCurTool) {
			case GTP_PENTRAIL:
				mCurGraph.addPoint(pt);
				break;
			case GTP_LINE:
			case GTP_RECT:
			case GTP_ROUNDRECT:
			case GTP_CIRCLE:
			case GTP_ELLIPSE:
				mCurGraph.setPointByIndex(1, pt);
				break;
			default:
				break;
			}
			if (mCurGraph != null && mCurGraph.getInfo().getType() != GTP_OBJECT) {
				mListGraph.add(mCurGraph);
				if (!UserStatus.bAdminMode || UserStatus.bIsAdmin || UserStatus.bSpeaker) {//发送笔迹
					int nLen = 0;
					byte[] b = new byte[(mCurGraph.getDataLen() + 16)];
					nLen = onGetUnitData(b, b.length, mCurGraph);
					mContext.SetnativeEWBData(b, nLen,0);		
				}
			}
			mCurGraph = null;
			// Marks whatever is now last in the list; after a commit that is the graph just added.
			if (mListGraph.size() > 0) {
				mListGraph.get(mListGraph.size()-1).setEndPoint(true);//标记一笔结束，用于撤销
			}
			return;
		}
	}
  
	/**
	 * 关闭白板
	 * @param broardcast 是否释放主讲权限
	 */
	public void closeWeb(boolean broardcast) {
		// Clears everything locally before broadcasting.
		fresh(1);
		if (canUseWeb()) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream os1 = new DataOutputStream(os);
			try	{ 
				int nLen = 0;
				os1.write(intToBytes(mCurPage));nLen+=4;
				os1.write(intToBytes(mInfo.getUserId()));nLen+=4;
				os1.write(intToBytes(mInfo.getId()));nLen+=4;
				os1.write(intToBytes(GTP_REFRESH));nLen+=4;
				// A single byte 1 follows the header, which makes receivers run fresh(1).
				os1.write(1);nLen+=1;
				byte[] b1 = os.toByteArray();		
				os1.close();
				os.close();
				mContext.SetnativeEWBData(b1, nLen, 0);		
			} catch (IOException e) { 
               e.printStackTrace(); 
		    }	
		} 
		if (broardcast) {//释放主讲
			if ((UserStatus.bSpeaker && !UserStatus.bAdminMode) 
				&& !mContext.mUserList.HaveTeacherORAssistant()) {//非管理员模式下的主讲人，且老师或助教不在线时才释放主讲权限
					NativeFuncs.nativeSetCGlobal_RecallSpeaker(0);
			}
		}
		// Returns to the first page for the next session.
		mCurPage = 0;
		mInfo.setPageOwenTo(0);
	}
	
	/**
	 * 清除当前页
	 */
	public void clearWeb() {
		// Removes the current page's graphs locally, then sends byte 0 so other users do the same.
		fresh(0);
		if (canUseWeb()) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream os1 = new DataOutputStream(os);
			try	{
				int nLen = 0;
				os1.write(intToBytes(mCurPage));nLen+=4;
				os1.write(intToBytes(mInfo.getUserId()));nLen+=4;
				os1.write(intToBytes(mInfo.getId()));nLen+=4;
				os1.write(intToBytes(GTP_REFRESH));nLen+=4;
				os1.write(0);nLen+=1;//0表示清除当前页
						
				byte[] b1 = os.toByteArray();
				os1.close();
				os.close();
						
				mContext.SetnativeEWBData(b1, nLen, 0);		
			} catch (IOException e) { 
                e.printStackTrace(); 
		    }  
		} 		
	}
	
	/**
	 * 弹出文本输入框
	 * 
	 * @param pt
	 * 			 插入文本框的点
	 */
	public void textInput(PointF pt){  
		// Shows a panel-themed dialog with a text field; Cancel switches the tool back to the
		// selector and closes it.
		final Dialog dlg= new Dialog(getContext(), android.R.style.Theme_Panel);
		
		PointF pt1 = new PointF(pt.x,pt.y);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.imm_textinput,null);
		
		final EditText txtInput = (EditText) view.findViewById(R.id.imm_textInput);
		Button btnFinish = (Button)view.findViewById(R.id.imm_finish);
		Button btnCancel = (Button)view.findViewById(R.id.imm_cancel);
		
		btnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTool(GTP_OBJECT);
				dlg.dismiss();
			}
		});		
		
		dlg.setContentView(view);
		dlg.show();
	} 
	
	/**   
	 * 粘贴位图到白板
	 * @param bmp
	 */
	public void pasteBmp(Bitmap bmp) {
		// The bitmap graph joins mListGraph only if pasting succeeds, but it is drawn and sent in
		// either case.
		mCurGraph = createGraph(GTP_BMP);
		if (mCurGraph == null) return;

		if (((GBmp)mCurGraph).pasteBmp(bmp,new Point(0,0), 0, 0, null, false) == true) {
			mListGraph.add(mCurGraph);
		}
		
		drawPartToBitmap(mCurGraph, true);
		
		if (UserStatus.bAdminMode == false || UserStatus.bIsAdmin || UserStatus.bSpeaker) {
	        int nLen = 0;
			byte[] b = new byte[(mCurGraph.getDataLen() + 16)];
	        nLen = onGetUnitData(b, b.length, mCurGraph);
	        mContext.SetnativeEWBData(b, nLen,0);			
	  	}		
		
		mCurGraph = null;
	}
	
	/**
	 * 判断编辑权限
	 * @return
	 */
	public Boolean getIsEdit() {
		return isEditable;
	}
  
	/**
	 * 刷新
	 * 	
	 * @param freshWay 0:清除当前页 1:关闭白板 2:恢复浏览状态
	 */
	public void fresh(int freshWay) {
		// Does nothing outside room type 0, not even a redraw.
		if (ActiveMeeting7Activity.m_roomtype != 0) return;
		if (freshWay == 0) {
			// Mode 0 removes only the current page's graphs; stepping the index back avoids
			// skipping the next element.
			for (int i = 0; i < mListGraph.size(); i++) {
				Graph g = mListGraph.get(i);
				if (g.getInfo().getPageOwenTo() == mCurPage) {
					mListGraph.remove(i);
					--i;
				}
			} 
		} else if (freshWay == 1) {	
			m_isShowEWBsurface = false;
			mShareEwbJpg = false;
			
			mListGraph.clear();
			setBackBitmap(null, false);
			if (mContext.mLayoutState != 0) {  
				mContext.mLayoutState = 0;
				ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(1032, 100);
			}
		} else if (freshWay == 2) {
			isBrowser = true;
			mListGraph.clear();
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowLay_EwbScr = false;		
			setBackBitmap(null, false);
			if (mContext.mLayoutState != 0) {  
				mContext.mLayoutState = 0;
				ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(1032, 100);
			}
		}
		drawToBitmap();
	}
	  	
	/**
	 * 打包白板所有图元数据
	 * 
	 * @return {数据, 长度}
	 */
	public Object[] getAllData(){
		// Layout: count, then for each graph a 4-byte length and a 16-byte header (page, user, id,
		// type) plus payload, then board id and page. Two graphs with payloads of 40 and 24 give 4
		// + 60 + 44 + 8 = 116 bytes.
		int nCount = mListGraph.size();
		int nLen = 0;
		int nArrCount = 0;
		int[] indexes = new int[nCount*2];//每个图元的起始位置和长度
		
			byte[] ret = null;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataOutputStream os1 = new DataOutputStream(os);
			try	{ 
				// writeInt is big-endian, but the 0 placeholder is patched little-endian at the
				// end.
				os1.writeInt(0);//图元个数占位
				nLen += 4;
				
				for (int i = 0; i < mListGraph.size(); i++) {
					Graph g = mListGraph.get(i);
					EwbInfo info = g.getInfo();
					
					indexes[nArrCount*2] = nLen;	//开始角标
					++nArrCount;
					byte[] b = intToBytes(g.getDataLen() + 16);
					os1.write(b);nLen += 4;//长度占位
					b = intToBytes(info.getPageOwenTo());
					os1.write(b);nLen += 4;
					b = intToBytes(info.getUserId());
					os1.write(b);nLen += 4;
					b = intToBytes(info.getId());
					os1.write(b);nLen += 4;
					b = intToBytes(info.getType());
					os1.write(b);nLen += 4;
							
					byte[] b1 = new byte[g.getDataLen()];
					int len = g.getNetData(b1);
					// DataOutputStream writes straight through to os, so this direct write keeps
					// its place in the byte order.
					os.write(b1,0,len); nLen += len;
					
					// Records the actual length, which replaces the getDataLen()+16 placeholder
					// once the stream is complete.
					indexes[(nArrCount-1)*2+1] = (len + 16);	//该图元的实际长度
				}
				
				byte[] b = intToBytes(mCurEwb);
				os1.write(b);nLen += 4;
				b = intToBytes(mCurPage);
				os1.write(b);nLen += 4;
				
				ret = os.toByteArray();	//当前白板所有数据段
				os1.close();
				os.close();
			} catch (IOException e) { 
               LOGUtils.i(TAG, "getAllData:IOException");
               e.printStackTrace(); 
		    }  			

			// Patches the count and each length in place at the offsets stored in indexes, e.g.
			// offsets 4 and 64 in the example above.
			System.arraycopy(intToBytes(nArrCount), 0, ret, 0, 4);	//写入图元个数
			for (int i = 0; i < nArrCount; i++) {
				System.arraycopy(intToBytes(indexes[i*2+1]), 0, ret, indexes[i*2], 4);	//写入各图元的实际长度
				
			}
			return new Object[] {ret,nLen};
	}
	
	/**
	 * 实际数据的长度
	 * 
	 */
	public int getAllDataLen(){
		// Counts 24 bytes per graph plus its payload, plus 8, and 0 for an empty list: payloads of
		// 40 and 24 give 120.
		int nCount = mListGraph.size();
		int nLen = 0;

		if (nCount == 0){
			return 0;
		}
		
		for (int i = 0; i < nCount; i++) {
			Graph g = mListGraph.get(i);
			
			nLen += 24;
			nLen += g.getDataLen();
		}
		
		nLen += 8;
		return nLen;
	}
	
	
	public void sentAllDataEwb(int uid) {		
		LOGUtils.i(TAG, "sentAllDataEwbIn: uid:" + uid);
		// Sends the whole board to one user through the native restore call; any failure is
		// swallowed.
		Object[] b = getAllData();		
		try	{ 		
			byte[] bData = (byte[])b[0];
			int nLen = Integer.parseInt(b[1].toString());
			LOGUtils.i(TAG, "sentAllDataEwb: uid:" + uid + " nLen:" + nLen);
			NativeFuncs.nativeEWBRestoreLastData(bData, nLen, uid);
		} catch (Exception e) { 
	    }	
	}
	
	/**
	 * 接收白板原始数据
	 * 
	 * @param dData
	 * 						上报数据
	 * @param nLen
	 * 						数据的长度
	 */
	public synchronized void onRcvRawData(byte[] dData, int nLen) throws Exception {
		// The first four bytes are the message kind; bodies shorter than that are ignored.
		if (nLen < 4) {
			LOGUtils.i("ewb", "surfaceEwb onRcvRawData before, len<4");
			return;
		}
		byte[] bt = new byte[4];
		System.arraycopy(dData, 0, bt, 0, 4);
		int nMsg = BytesToInt(bt);
		byte[] bData = new byte[nLen - 4];
		System.arraycopy(dData, 4, bData, 0, bData.length);
		
		switch (nMsg) {
		// Kind 2 is a full snapshot. If it is longer than 21 bytes while the placeholder is
		// showing, message 2000 is posted once and the placeholder mode ends.
		case 2:
			if (ActiveMeeting7Activity.m_roomtype != 0) return;
			
			onRcvAllData(bData, nLen - 4); //all data
			drawToBitmap();
			if (nLen > 21) {
				if(isBrowser) {
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowLay_EwbScr_change = true;
	            	Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 2000);     		
	            	ActiveMeeting7Activity.mMainHandler.sendMessage(message);
				}
				isBrowser = false;
			}
			break;
		// Kinds 0 and 5 carry one unit. A unit longer than 28 bytes ends placeholder mode and, the
		// first time, switches the activity to layout state 1 with a delayed message 1032. Other
		// kinds are ignored.
		case 0:
		case 5: 
			if (ActiveMeeting7Activity.m_roomtype != 0) return;
			onUnitData(bData, nLen - 4); //unit data
			if (nLen > 28) { //文件名路径
				isBrowser = false;
				// 显示EWB画板
				if (!m_isShowEWBsurface) {
					if (mContext.mLayoutState != 1) {
						m_isShowEWBsurface = true;
						mContext.mLayoutState = 1;						
						ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(1032, 200);
					}
				} 
			}
			break;
		}
	}	
	
	/**
	 * 解析所有数据
	 * 
	 * @param bData
	 * 						上报数据
	 * @param nLen
	 */
	public void onRcvAllData(byte[] bData, int nLen) {
		LOGUtils.i("ewb", "onRcvAllData");
		int nCount = 0;
		int nPos = 0;
		byte[] b = new byte[4];
		
		//开头是图元个数
		System.arraycopy(bData, 0, b, 0, 4);
		nCount = BytesToInt(b);	
		nPos += 4;
				
		for (int i = 0; i < nCount; i++) {
			System.arraycopy(bData, nPos, b, 0, 4);
			nPos += 4;
			int dwLen = BytesToInt(b);
			nPos += dwLen;
			
			if (nPos > nLen) break;			
			byte[] b1 = new byte[dwLen];
			System.arraycopy(bData, nPos - dwLen, b1, 0, dwLen);						
			onUnitData(b1, dwLen);
	    }
	}	
	
	/**
	 * 单个数据上报
	 * 
	 * @param bData
	 * 						上报数据
	 * @param nLen
	 * @return
	 */
	public synchronized Boolean  onUnitData(byte[] bData, int nLen) {
		boolean flag = false;
		byte[] bt = new byte[4];
		System.arraycopy(bData, 0, bt, 0, 4);
		// Common 16-byte header: page, sender user id, graph id, type.
		int dwPage = BytesToInt(bt);
		System.arraycopy(bData, 4, bt, 0, 4);
		int dwUserID = BytesToInt(bt);
		System.arraycopy(bData, 8, bt, 0, 4);
		int dwID = BytesToInt(bt);
		System.arraycopy(bData, 12, bt, 0, 4);
		int nType = BytesToInt(bt);

		int nPos = 16;
		// For the extended header, mDir comes from bytes 16-19, read unsigned, and the real type
		// from bytes 20-23.
		if (nType == GTP_VerEx) {
			System.arraycopy(bData, 16, bt, 0, 4);
			mDir = BytesToLong(bt);
			System.arraycopy(bData, 20, bt, 0, 4);
			nPos = 24;
			nType = BytesToInt(bt);
		}
		// Each listed (user, id) pair is removed regardless of type, its rectangle is added to the
		// refresh area, and a selection that was removed is dropped. The page is redrawn after the
		// last pair, so a count of 0 redraws nothing.
		if (nType == GTP_DEL) {
			System.arraycopy(bData, nPos, bt, 0, 4);
			nPos += 4;
			int nIdCount = BytesToInt(bt);
			for (int i = 0; i < nIdCount; i++) {
				System.arraycopy(bData, nPos, bt, 0, 4);
				nPos += 4;
				int userId = BytesToInt(bt);
				System.arraycopy(bData, nPos, bt, 0, 4);
				nPos += 4;
				int eId = BytesToInt(bt);
				
				int index = find(mListGraph,userId,eId,-1);
				if (index >= 0) {
					RectF rec =mListGraph.get(index).getRect();
					rectFresh.union((int)rec.left,(int)rec.top,(int)rec.right,(int)rec.bottom);
					if (mListGraph.get(index) == mCurGraph) {
						mCurGraph = null;
					}
					mListGraph.remove(index);
				} 
				if (i == nIdCount - 1) {
					drawToBitmap();
				}
			}
		} else if(nType == GTP_MOVE) {
			
		} else if (nType == GTP_PAGE_NUM || nType == GTP_VerEx) {//白板页数
			if (nType == GTP_PAGE_NUM) {
				System.arraycopy(bData, nPos, bt, 0, 4);
				nPos += 4;
				mDir = BytesToInt(bt);//当前目录号
				System.arraycopy(bData, nPos, bt, 0, 4);
				nPos += 4;
				int dwlen = BytesToInt(bt);//文件名长度
				if( dwlen > 0 && nLen - nPos >= 0) {//判断是否还有文件名
					String file = new String(bData, nPos, dwlen);
					if (isInLocalFilePath(file)) {
						if (file.contains(String.format("%d", mDir))) {
							mCurFilePath = file;
							mContext.setDownNewfilename(mCurFilePath);
							LOGUtils.d(TAG, file);
						}
						mShareEwbJpg = true;
						ViewJpgFile(file,false);
					} else {
						LOGUtils.e(TAG, "file outside local path: " + file);
					}
				}
			}
			if (mCurPage != dwPage) {
				setCurPage(dwPage);
			}
			drawToBitmap();
		} else if (nType == GTP_REFRESH) { //清除白板
			// Passes the byte after the header to fresh(), sign-extended.
			fresh(bData[nPos]);
			return true;
		} else {
			Graph g = null;
			// A graph with the same user, id and type is erased and updated in place; otherwise a
			// new graph is created for the type. Insetting by minus half the line width grows the
			// rectangle: width 6 adds 3 pixels on each side.
			int index = find(mListGraph,dwUserID,dwID,nType);
			if (index >= 0) {//已存在则先擦除
				RectF rec =mListGraph.get(index).getRect();
				int borwidth = -mListGraph.get(index).getInfo().getLineWidth();
				rec.inset(borwidth/2, borwidth/2);
				rectFresh.union((int)rec.left,(int)rec.top,(int)rec.right,(int)rec.bottom);
				g = mListGraph.get(index);
				erasePartFromBitmap(g,false);
				flag = true;
			} else {
				g = createGraph(nType);//创建节点
			}
			
			if (g != null && nLen > nPos) {
				byte[] b1 = new byte[nLen - nPos];
				System.arraycopy(bData, nPos, b1, 0, b1.length);
				g.onNetData(0,dwPage,dwUserID,dwID,b1,b1.length);
				// A graph left with no points is discarded; a new one is not added, and an
				// existing one stays in the list.
				if (g.points.size() == 0) return false;
				if (g != null && !flag) {
					mListGraph.add(g);
				}
				// Graphs for other pages are stored but not drawn.
				if (mCurPage != dwPage) return true;
				drawPartToBitmap(g,false);
				RectF rec =g.getRect();
				int borwidth = -g.getInfo().getLineWidth();
				rec.inset(borwidth/2, borwidth/2);
				rectFresh.union((int)rec.left,(int)rec.top,(int)rec.right,(int)rec.bottom);
			}
		} 
		
		//Invalidate			
		rectFresh.inset(-5,-5);
		RectF rec1 = LPtoDPRect(rectFresh);	
		if (rec1.right > mWidth) 
			mOffsetX = (int)rec1.right - mWidth >= mOffsetX ? ((int)rec1.right - mWidth > (int)((mBkgSizeX > 0 ? mBkgSizeX : defaultX) * mPtScale.x * mScale - mWidth) ? (int)((mBkgSizeX > 0 ? mBkgSizeX : defaultX) * mPtScale.x * mScale - mWidth) : (int)rec1.right - mWidth)
					: mOffsetX;
		if (rec1.bottom > mHeight) mOffsetY = (int)rec1.bottom - mHeight >= mOffsetY ? ((int)rec1.bottom - mHeight > (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) ? (int)((mBkgSizeY > 0 ? mBkgSizeY : defaultY) * mPtScale.y * mScale - mHeight) : (int)rec1.bottom - mHeight) : mOffsetY;
		if (rec1.left < mOffsetX) mOffsetX = (int)rec1.left < 0 ? 0 : (int)rec1.left;
		if (rec1.top < mOffsetY) mOffsetY = (((int)rec1.top - 100) >= 0 ? (int)rec1.top - 100 : 0);
		rectFresh.set(0,0,0,0);
		mbDraw = true;
		return true;
	}

	/**
	 * 得到一个图元的网络数据，存入bData，并返回有效长度。
	 * 
	 * @param bData
	 * 						输出数据
	 * @param nLen
	 * 						数据的长度
	 * @param pGraph
	 * 						图元
	 */
	public synchronized int onGetUnitData(byte[] bData,int nLen,Graph pGraph) {
		// Writes the 16-byte header and then the payload, and copies the result into bData. The
		// array must hold header plus payload, which callers size as getDataLen()+16.
		int nRet = 0;		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream os1 = new DataOutputStream(os);
		EwbInfo info = pGraph.getInfo();
		try	{ 
			os1.write(intToBytes(info.getPageOwenTo()));nRet+=4;
			os1.write(intToBytes(info.getUserId()));nRet+=4;
			os1.write(intToBytes(info.getId()));nRet+=4;
			os1.write(intToBytes(info.getType()));nRet+=4;
	
			int len = pGraph.getDataLen();
			
			byte[] b1 = new byte[len];
			int len1 = pGraph.getNetData(b1);
			os.write(b1,0,len1);
			nRet += len1;
			System.arraycopy(os.toByteArray(), 0, bData, 0, nRet);
			
			os1.close();
			os.close();
		} catch (IOException e) { 
           e.printStackTrace(); 
        } 
		
		return nRet;
	}
	
	public Graph createGraph(int nType) {
		Graph g = null;
		
		// Returns null for image, refresh, indicator and unknown types. Delete and object both
		// produce a selector.
		switch (nType) {
		case GTP_IMAGE:
			g = null;
			break;
		case GTP_PENTRAIL:  
			g= new GCurve();  
			break;
		case GTP_LINE:  
			g= new GLine();		
			break;  
		case GTP_RECT:  
			g= new GRect(); 
			break;  
		case GTP_ROUNDRECT:  
			g= new GRoundRect();  
			break;   
		case GTP_CIRCLE:
			g = new GCircle();
			break;
		case GTP_ELLIPSE:
			g = new GOval();
			break;
		case GTP_BMP:
            g = new GBmp();
            break; 
		case GTP_DEL:  
			g = new GSelector();
			break;
			
		case GTP_OBJECT:  
			g = new GSelector();  
			break;	
			
		case GTP_REFRESH:		
			g = null;
			break;
		case GTP_PENFLAG:
			g = new GPenFlag();
			break;
		case GTP_INDICATOR:		
			g = null;
			break;
		case GTP_LASERPEN:
			g= new GLaserPen();
			break;
			
		default:
			g = null;
			break;	
		}
		
		//info and type
		if (g != null) {
			// As a side effect mInfo takes the new type. The graph then gets a copy of mInfo,
			// carrying colour, width, page and scale, stamped with the local user id.
			mInfo.setType(nType);
			EwbInfo info = new EwbInfo(mInfo);	 				 
			info.setType(nType);
			
			g.setInfo(info);
			info.setUserId(UserStatus.mMyUserID);
		};
	
		return g;
	}
	
	/**
	 * 查找指定用户、编号和类型的图元
	 * 
	 * @param listGraph
	 * @param userId
	 * @param gId
	 * @param type 为-1时不比较类型
	 * @return 下标，找不到返回-1
	 */
	public int find(List<Graph> listGraph, int userId, int gId, int type) {
			// Returns the first index with matching id and user; a type of −1 matches any type.
			for (int i=0;i<listGraph.size();i++) {//取出其中的一段线或其他图形
				Graph g = listGraph.get(i);
				if (g.getInfo().getId() == gId && g.getInfo().getUserId() == userId) {
					if (g.getInfo().getType() != type && type != -1) continue;
					
					return i;
				}
			}
		
		return -1;
	}
	
	/**
	 * 加载本地文档页图片作为背景
	 * 
	 * @param name
	 * @param bloadnew 文件是否刚下载完成
	 */
	public void ViewJpgFile(String name, boolean bloadnew) {
		// Does nothing until a page packet has set mShareEwbJpg.
		if (!mShareEwbJpg) {
			return;		
		}
		
		File file = new File(name);
		
		boolean bChange = false;
		// Expects names of the form .../<dir>_<total>_<page>.<ext>: "/x/123_10_3.jpg" gives dir
		// 123, total 10, prefix "/x/123_10_" and page 3. A name missing these parts throws from
		// substring or Integer.valueOf.
		int strartIdx = name.lastIndexOf('/') + 1;
		int fEnd = name.indexOf('_', strartIdx);
		int tEnd = name.lastIndexOf('_');
		int pEnd = name.lastIndexOf('.');
		setTotalPage(Integer.valueOf(name.substring(fEnd + 1, tEnd)));
		String prefix = name.substring(0, tEnd + 1);
		int curpg = Integer.valueOf(name.substring(tEnd + 1, pEnd));//该文件对应的页码
		// For a freshly downloaded file, the prefix is adopted and the page is applied only if it
		// is the one shown (page number − 1 equal to mCurPage). For a shared file, the page is
		// applied only when the prefix changes, meaning a new document.
		if (bloadnew) {
			if (mCurFilePrefix == null || !mCurFilePrefix.equals(prefix)) {
				mCurFilePrefix = prefix;
			}
			if (prefix.equals(mCurFilePrefix) && curpg - 1 == mCurPage) {
				bChange = true;
			}
		} else {
			if (mCurFilePrefix == null || !mCurFilePrefix.equals(prefix)) {
				bChange = true;
				mCurFilePrefix = prefix;
			}
		}				
		
		if (bChange) {
			if (!fileIsExists(name)) return;
		} else {
			return;
		}
		if (bChange) {
			mDir = Long.valueOf(name.substring(strartIdx, fEnd));		
			// The activity is told to show the whiteboard layout with message 1031.
			mContext.m_ShowLay_EwbScr = true;   
			Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1031);    		
			ActiveMeeting7Activity.mMainHandler.sendMessage(message);
		}	
		Bitmap bmp = null;
		try	{ 
			// Running out of memory leaves bmp null, so the method returns without changing the
			// background.
			bmp = BitmapFactory.decodeFile(name);
		}catch (OutOfMemoryError oa){						
			LOGUtils.i(TAG, "ViewJpgFile OutOfMemoryError");
			oa.printStackTrace();
		}
		if (bmp == null) return;
		
		int x = bmp.getWidth();
		int y = bmp.getHeight();
		
		float fx = (float)getWidth()/x;
		float fy = getHeight();
		
		// Scales the page so its width fills the view.
		setScale(new PointF(fx,fx));
				
		mBkgSizeX = x;
		mBkgSizeY = y;
		float result = 0;
		// Shrinks mScale by 0.8 per step until it reaches the fit floor, e.g. 1 → 0.8 → 0.738.
		// setBackBitmap then recomputes mFitScale for the new size and assigns it to mScale.
		do {
			result = mScale * ZOOM_SPEED < mFitScale	? mFitScale	: mScale * ZOOM_SPEED;
			mScale = result;
		} while (result != mFitScale);
		
		setBackBitmap(bmp,true);
	}
	
	/**
	 * 判断文件是否存在		
	 * 
	 * @param strFile
	 * @return
	 */
	public boolean fileIsExists(String strFile) {
		File file = new File(strFile);
		if (!file.exists()) return false;
		return true;
	}

	/**
	 * 判断文件是否位于本地文件目录之下
	 */
	private static boolean isInLocalFilePath(String name) {
		try {
			// Canonical paths resolve ".." and symbolic links. The separator is appended so that a
			// sibling such as ".../files2" does not pass for the base ".../files". Any IOException
			// gives false.
			String basePath = new File(ActiveMeeting7Activity.mLocalFilePath).getCanonicalPath();
			String filePath = new File(name).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return filePath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	public void reDownloadFile(String filename) {
		// Deletes the local copy, converts the path to a relative one with backslashes, and asks
		// the native layer to fetch it with argument 4.
		File file = new File(filename);
		if (file.exists()) {
			file.delete();
		}	
		filename = filename.replace(ActiveMeeting7Activity.mLocalFilePath + "/", "");
		filename = filename.replace('/', '\\');
		NativeFuncs.nativeDownloadFile(filename.trim().getBytes(), 4);	
	}
	
	/**
	 * 加载jpg格式文件
	 * 
	 * 
	 * @param page
	 * @param bScale
	 */
	public Bitmap readJpgFile(int page,Boolean bScale) {
		// page is 0-based and the file uses page+1. A missing file returns null; a file that
		// exists but cannot be decoded is deleted and requested again.
		if (page < 0 || page > mPageCount) { return null;}
        String filePath = mCurFilePrefix + (page + 1) + (".jpg");
        
		if (!fileIsExists(filePath)) {
			LOGUtils.e(TAG, filePath + "  not exist downloading");
			return null;
		}
		Bitmap bp = null;
		try	{ 
			LOGUtils.e(TAG, filePath + "   exist open");
			bp = BitmapFactory.decodeFile(filePath);
		}catch(Exception e) { 
	           e.printStackTrace();
		}
		if (bp == null) {
			LOGUtils.e(TAG, filePath + "  can't open, redownloading");
			reDownloadFile(filePath);
			return null;
		}
		// With bScale set, the image is stretched to the view size on each axis separately, so its
		// aspect may change.
		if (bScale) {		
			float fx = (float)mWidth/bp.getWidth();
			float fy = (float)mHeight/bp.getHeight();
	
			Matrix matrix = new Matrix();
			matrix.postScale(fx,fy);//长和宽放大缩小的比例
			
			try	{ 
				bp = Bitmap.createBitmap(bp,0,0,bp.getWidth(),bp.getHeight(),matrix,true);
			}catch(Exception e) { 
		           e.printStackTrace();
			}			
		}

		return bp;
	}

	/**
	 * 获取缩放比例
	 * 
	 * @return 缩放比例
	 */
	public PointF getScale() {
		return mPtScale;
	}
	
	/**
	 * 设置当前工具
	 *      
	 * @param nTool
	 * 						工具类型
	 */
	private void setTool(int nTool) {
		// Keeps mInfo's type in step so the next createGraph copies the right type.
		mCurTool = nTool;
		mInfo.setType(nTool);
	}
	
	/**
	 * 设置缩放比例
	 * 
	 * @param ptScale
	 * 						设置的放大比例
	 */
	public void setScale(PointF ptScale) {
		// LPtoDPRect reads the scale from mInfo, so both are always updated together here.
		mPtScale = ptScale;
		mInfo.setScaleX(mPtScale.x);
		mInfo.setScaleY(mPtScale.y);
	}
	
	/**
	 * 获得文件路径前缀
	 * 
	 * @return 路径前缀 
	 */
	public String getCurFilePath() {
		return mCurFilePrefix;
	}

	public void setCurFilePath(String m_strCurFilePath) {
		this.mCurFilePrefix = m_strCurFilePath;
	}

	/**
	 * 设置背景图片
	 * 
	 * @param bp
	 * @param bDraw
	 */
	public void setBackBitmap(Bitmap bp, Boolean bDraw) {
		// false resets to a blank board: page images are recycled, the default size and fit zoom
		// are applied, and the page count is left at 0, so setCurPage rejects every page until
		// setTotalPage sets a count.
		if (bDraw == false) {		
			if (mBackBitmap != null) {
				mBackBitmap.recycle();
				mBackBitmap = null;
			}
			if (mPreBitmap != null) {
				mPreBitmap.recycle();
				mPreBitmap = null;
			}
			if (mNextBitmap != null) {
				mNextBitmap.recycle();
				mNextBitmap = null;
			}				
			mCurFilePrefix = null;
			mPageCount = defaultPageCount;
			
			mBkgSizeX = CX_WB;
			mBkgSizeY = CY_WB;
			float scalex = (float) mWidth / CX_WB;
			setScale(new PointF(scalex, scalex));
			if(mBkgSizeX > 0 && getScale().x > 0 && mBkgSizeY > 0 && getScale().y > 0){
				float dx = getWidth() / (mBkgSizeX*getScale().x);
				float dy = getHeight() / (mBkgSizeY*getScale().y);
				mFitScale =( dx<dy ? getWidth() / (mBkgSizeX*getScale().x):getHeight() / (mBkgSizeY*getScale().y));
			};
			mScale = mFitScale;
			mOffsetX = 0;
			mOffsetY = 0;
			
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowLay_EwbScr = false;
			mCurPage = 0;
			mPageCount = 0;
			mCurFilePrefix = null;
		} else {
			// true adopts the bitmap, fits its width to the view, resets vertical scroll and
			// preloads the neighbouring pages.
			mBackBitmap = bp;
			float scalex = (float) getWidth() / mBkgSizeX; 
			setScale(new PointF(scalex, scalex));
			if(mBkgSizeX > 0 && getScale().x > 0 && mBkgSizeY > 0 && getScale().y > 0) {
				float dx = getWidth() / (mBkgSizeX*getScale().x);
				float dy = getHeight() / (mBkgSizeY*getScale().y);
				mFitScale =( dx<dy ? getWidth() / (mBkgSizeX*getScale().x):getHeight() / (mBkgSizeY*getScale().y));
			};
			mScale = mFitScale;
			mOffsetY = 0;
			
			if (mCurPage > 0) {
				mPreBitmap = readJpgFile(mCurPage - 1,false);
			}
			if (mCurPage < mPageCount - 1) {
				mNextBitmap = readJpgFile(mCurPage + 1,false);
			}
		}	
		
		try	{
			Runtime.getRuntime().gc();
			// The off-screen bitmap is rebuilt at the new logical size before the page is redrawn.
			mBitmap = Bitmap.createBitmap(mBkgSizeX > 0 ? mBkgSizeX :defaultX,mBkgSizeY > 0 ? mBkgSizeY : defaultY,Bitmap.Config.RGB_565);//创建位图
			mRealWidth = mWidth > 0 ? mWidth : defaultX;
			mRealHeight = mBkgSizeY > 0 ? (int)(mBkgSizeY * getScale().y): defaultY ;	
    	}catch (Exception e){ 
		   e.printStackTrace();
        }
		drawToBitmap();
	}

	/**
	 * 旋转图片 
	 * @param angle 
	 * @param bitmap 
	 * @return Bitmap 
	 */  
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle){  
	    // Rotates about the centre with filtering; the source bitmap is recycled. An angle of 0 or
	    // a null bitmap returns the argument unchanged.
	    if(angle == 0 || bitmap == null)
	    	return bitmap;
        Matrix matrix = new Matrix();  
        matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);  
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
        if (bitmap != null)
        	bitmap.recycle();
        
        return rotaBitmap;  
    }  
	
	/**
	 * 获取背景图片
	 * 
	 */
	public Bitmap getBackBitmap() {
		return mBackBitmap;
	}

	/**
	 * 设置当页面
	 * 
	 * @param nPgID
	 * @param pageID
	 */
	public void setCurPage(int nPgID,int pageID){
		// Sets the board id and page without loading images, and resets the View's own scroll.
		if (pageID < 0 || pageID > mPageCount) return;

		mCurEwb = nPgID;
		mCurPage = pageID;
		mInfo.setPageOwenTo(pageID);
		
		scrollTo(0,0);
	}

	/**
	 * 设置当页面
	 * 
	 * @param pageID
	 */
	public void setCurPage(int pageID) {
		if (pageID < 0 || pageID > mPageCount-1) return;	
		// Choosing the current page only resets horizontal scroll.
		if(pageID == mCurPage)	{
			mOffsetX = 0;
			mbDraw = true;
			return;
		}
		// A one-step turn reuses the cached images and reads a single new file: going from page 2
		// to 3 moves the old current image to previous and the old next image to current, then
		// reads index 4. A jump reads all three. With one page, page 0 is both first and last, and
		// the last-page block decides.
		if(pageID > 0 && pageID < mPageCount-1 && mCurFilePrefix != null) {
			if(pageID == mCurPage-1 ){
				mNextBitmap = mBackBitmap;			
				mBackBitmap = (mPreBitmap !=null ? mPreBitmap:readJpgFile(pageID,false));
				mPreBitmap = readJpgFile(pageID-1, false);
			}else if(pageID == mCurPage+1 ){
				mPreBitmap = mBackBitmap;
				mBackBitmap = (mNextBitmap !=null ? mNextBitmap:readJpgFile(pageID,false));
				mNextBitmap = readJpgFile(pageID+1, false);
			}else{
				mNextBitmap = readJpgFile(pageID+1, false);
				mBackBitmap = readJpgFile(pageID, false);
				mPreBitmap = readJpgFile(pageID-1, false);
			}
		}
		if(pageID == 0 && mCurFilePrefix != null) {
			if(pageID == mCurPage-1 ){
				mNextBitmap = mBackBitmap;			
				mBackBitmap = mPreBitmap;
			}else {
				mBackBitmap = readJpgFile(pageID, false);
				mNextBitmap = readJpgFile(pageID+1, false);
			}			
			mPreBitmap = null;
		}
		if(pageID == mPageCount -1 && mCurFilePrefix != null){
			mPreBitmap = readJpgFile(pageID-1, false);
			mBackBitmap = readJpgFile(pageID, false);
			mNextBitmap = null;
		};
		mCurPage = pageID;
		mOffsetX = 0;
		mOffsetY = 0;  
		mInfo.setPageOwenTo(pageID);
		
		// A page of a different width becomes the new logical size, with the scale fitted to the
		// view width and the zoom shrunk to fit as in ViewJpgFile.
		if (mBackBitmap != null) {
			int nWidth = mBackBitmap.getWidth();
			if (mBkgSizeX != nWidth) {
				int nHeight = mBackBitmap.getHeight();
				float scalex = (float) getWidth() / nWidth; 
				
				setScale(new PointF(scalex, scalex));				
				
				mBkgSizeX = nWidth;
				mBkgSizeY = nHeight;
				
				float result = 0;
				do {
					result = mScale * ZOOM_SPEED < mFitScale	? mFitScale	: mScale * ZOOM_SPEED;
					mScale = result;
				} while (result != mFitScale);
			}
		}
		
		drawToBitmap();
	}	
	
	//刷新
	public void setInvalidate() {
		mbDraw = true;
	}
	
	/**
	 * 得到当前页码
	 * 
	 * @return mCurpageNo
	 */
	public int getCurPage() {
		return mCurPage;
	}
	
	/**
	 * 设置总页码
	 * 
	 * @param nCount 页码
	 */
	public void setTotalPage(int nCount) {
		mPageCount = nCount;
	}
	
	/**
	 * 得到总页码
	 * 
	 * @return mPageCount
	 */
	public int getTotalPage() {
		return mPageCount;
	}
	
	/**
	 * 设置颜色
	 * 
	 * @param color
	 */
	public void setColor(int color) {
		mInfo.setFrameColor(color);		
	}
	
	/**
	 * 设置线宽
	 * 
	 * @param line
	 */
	public void setLineWidth(int line) {
		mInfo.setLineWidth(line);
	}
	
	/**
	 * 获得graph的list数组
	 * 
	 * @return mListGraph数组
	 */
	public List<Graph> getmListGraph() {
		return mListGraph;
	}
	
	/**
	 * 设置graph数组
	 * 
	 * @param mListGraph
	 */
	public void setmListGraph(List<Graph> mListGraph) {
		this.mListGraph = mListGraph;
	}
	
	public boolean GetmPermission(){
		return !isBrowser;
	}
	
	public void notifyPermissionChange(){
		// Rebuilt from nothing: the speaker gets all three flags, a board holder gets draw and
		// send, and outside admin mode a holder also gets turn. A holder in admin mode ends with
		// 1|4 = 5.
		mPermission = EWB_PMS_NONE;
		
		if(mContext.mUserStatus.bSpeaker){
			mPermission |= EWB_PMS_DRAW;
			mPermission |= EWB_PMS_SEND;
			mPermission |= EWB_PMS_TURN;
		}
		if(mContext.mUserStatus.bCanUseWb){
			mPermission |= EWB_PMS_DRAW;
			mPermission |= EWB_PMS_SEND;
		} 
		if((!UserStatus.bAdminMode) && mContext.mUserStatus.bCanUseWb){
			mPermission |= EWB_PMS_TURN;
		}
		
		mbDraw = true;
	}
	
	/**
	 * 处理按键事件
	 * 
	 * @param pt
	 * @return
	 */
	public int hitButton(PointF pt) {	
		// Returns the id of the first button whose hitPoint accepts the point, or −1.
		Iterator<IAButton> it = mlistButton.iterator();
		IAButton btn;
		
		while(it.hasNext()) {	
			btn = it.next();
			if (btn.hitPoint(pt)) {
		        return(btn.getId());
			}
		}
		
		 return(-1);
	}
	
	/**
	 * 计算两指间的距离
	 * 
	 * @param event
	 * @return (float)Math.sqrt(x * x + y * y)
	 */
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1, so the event must contain at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	/**
	 * 计算两指的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	  * LP to DP
	  *  
	  * @param point
	  */
	void LPtoDp(PointF point) {
		// Screen = logical × mPtScale × mScale + centring margin − scroll offset. DptoLp below
		// applies the inverse, e.g. screen x 610 at scale 0.6095, zoom 1 and no offset gives
		// logical ≈ 1000.
		int dx = (int)(getWidth() - mRealWidth * mScale)/2 > 0 ? (int)(getWidth() - mRealWidth * mScale)/2 : 0;			
		int dy = (int)(getHeight() - mRealHeight * mScale)/2 > 0 ? (int)(getHeight() - mRealHeight * mScale)/2 : 0;
		
		float x = point.x * mPtScale.x * mScale + dx - mOffsetX;
		float y = point.y * mPtScale.y * mScale + dy - mOffsetY;
		point.x = x;
		point.y = y;
	}
	
	/**
	 * DP to LP
	 *  
	 * @param point
	 */
	void DptoLp(PointF point) {
		// Converts the point in place.
		int dx = (int)(getWidth() - mRealWidth * mScale)/2 > 0 ? (int)(getWidth() - mRealWidth * mScale)/2 : 0;			
		int dy = (int)(getHeight() - mRealHeight * mScale)/2 > 0 ? (int)(getHeight() - mRealHeight * mScale)/2 : 0;
		
		float x = (point.x - dx + mOffsetX) / mScale / mPtScale.x;
		float y = (point.y - dy + mOffsetY) / mScale / mPtScale.y;
		point.x = x;
		point.y = y;
	}
	
	/**
	 * LP to DP
	 *  
	 * @param rc
	 * @return rc
	 */
	public RectF LPtoDPRect(RectF rc) {
		// Uses mInfo's scale and offset point instead of mPtScale, and does not subtract the
		// scroll offsets; onUnitData compares the result with mOffsetX and mOffsetY. The argument
		// is changed and returned.
		int halfSpareWidth = (int) (getWidth() - mRealWidth * mScale) / 2;
		int dx = (halfSpareWidth > 0 ? halfSpareWidth : 0);
		int halfSpareHeight = (int) (getHeight() - mRealHeight * mScale) / 2;
		int dy = (halfSpareHeight > 0 ? halfSpareHeight : 0);
		
		rc.left = (rc.left * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale + dx;
		rc.right = (rc.right * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale + dx;	
		rc.top = (rc.top * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale + dy;
		rc.bottom = (rc.bottom * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale + dy;
		return rc;
	}

	/**
	 * DP to LP
	 *  
	 * @param rc
	 * @return rc
	 */
	public RectF DPtoLPRect(RectF rc) {
		// Subtracts mInfo's offset point, divides by its scale, then removes the margin and
		// divides by mScale, changing the argument in place.
		int dx = (int)(getWidth() - mRealWidth * mScale)/2 > 0 ? (int)(getWidth() - mRealWidth * mScale)/2 : 0;			
		int dy = (int)(getHeight() - mRealHeight * mScale)/2 > 0 ? (int)(getHeight() - mRealHeight * mScale)/2 : 0;
		
		rc.left = (((rc.left - mInfo.getOffPoint().x) / mInfo.getScaleX() - dx) / mScale );
		rc.right = (((rc.right - mInfo.getOffPoint().x) / mInfo.getScaleX() - dx) / mScale);	
		rc.top = (((rc.top - mInfo.getOffPoint().y) / mInfo.getScaleY() - dy) / mScale);
		rc.bottom = (((rc.bottom - mInfo.getOffPoint().y) / mInfo.getScaleY() - dy) / mScale);
		
		return rc;
	}
	
	/**
	 * LP to DP
	 *  
	 * @param rc
	 * @return rc
	 */
	public Rect LPtoDPRect(Rect rc) {
		// Same mapping as the RectF version, with each coordinate truncated to int.
		int halfSpareWidth = (int) (getWidth() - mRealWidth * mScale) / 2;
		int dy = 0;
		int dx =  (halfSpareWidth > 0 ? halfSpareWidth : 0);
		if ((int) (getHeight() - mRealHeight * mScale) / 2 > 0) {
			dy = (int) (getHeight() - mRealHeight * mScale) / 2;
		}
		
		rc.left = (int)((rc.left * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale) + dx;
		rc.right = (int)((rc.right * mInfo.getScaleX() + mInfo.getOffPoint().x) * mScale) + dx;	
		rc.top = (int)((rc.top * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + dy;
		rc.bottom = (int)((rc.bottom * mInfo.getScaleY() + mInfo.getOffPoint().y) * mScale) + dy;
		return rc;

	}

	/**
	 * DP to LP
	 *  
	 * @param rc
	 * @return rc
	 */
	public Rect DPtoLPRect(Rect rc) {			
		// Same as the RectF version, truncating each coordinate.
		int dx = (int)(getWidth() - mRealWidth * mScale)/2 > 0 ? (int)(getWidth() - mRealWidth * mScale)/2 : 0;			
		int dy = (int)(getHeight() - mRealHeight * mScale)/2 > 0 ? (int)(getHeight() - mRealHeight * mScale)/2 : 0;
		
		rc.left = (int)(((rc.left - mInfo.getOffPoint().x) / mInfo.getScaleX() - dx) / mScale );
		rc.right = (int)(((rc.right - mInfo.getOffPoint().x) / mInfo.getScaleX() - dx) / mScale);
		rc.top = (int)(((rc.top - mInfo.getOffPoint().y) / mInfo.getScaleY() - dy) / mScale);
		rc.bottom = (int)(((rc.bottom - mInfo.getOffPoint().y) / mInfo.getScaleY() - dy) / mScale);
		
		return rc;
	}
		
	/**
	 * byte数组转为int
	 * 小端存储：低位字节放在内存的低地址，高位字节放在内存的高地址。
	 * @param b
	 * @return
	 */
	public static int BytesToInt(byte[] b) {
		// Little-endian; each byte is masked with 0xff so negative bytes do not sign-extend.
		// {0x78, 0x56, 0x34, 0x12} gives 0x12345678.
		return  0   | 
    			(b[0] & 0xff) | 
    			((b[1] & 0xff) << 8) | 
    			((b[2] & 0xff) << 16) |  
    			((b[3] & 0xff) << 24);
	} 
	
	/**
	 * byte数组转为long
	 *  
	 * @param b
	 * @return
	 */
	public static long BytesToLong(byte[] b) {
		// The top byte is widened to long before shifting, so {0, 0, 0, 0x80} gives 2147483648
		// instead of a negative number.
		return  0L  | 
    			(b[0] & 0xff) | 
    			((b[1] & 0xff) << 8) | 
    			((b[2] & 0xff) << 16) |  
    			((long) (b[3] & 0xff) << 24);
	} 
	
	/**
	 * int转为byte数组（小端）
	 * @param n
	 * @return byte[4]
	 */
	public static byte[] intToBytes(int n) {
		// Little-endian: 258 becomes {2, 1, 0, 0}.
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);  
		b[1] = (byte) ((n & 0xff00) >> 8);
		b[2] = (byte) ((n & 0xff0000) >> 16);
		b[3] = (byte) ((n & 0xff000000) >> 24); 
		
		return b;
	} 
	
	/**
	 * long的低4字节转为byte数组（小端）
	 *  
	 * @param n
	 * @return byte[4]
	 */
	public static byte[] longToBytes(long n) {
		// Keeps only the low 32 bits: 2^32 + 5 becomes {5, 0, 0, 0}.
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);  
		b[1] = (byte) ((n & 0xff00) >> 8);
		b[2] = (byte) ((n & 0xff0000) >> 16);
		b[3] = (byte) ((n & 0xff000000) >> 24);
		
		return b;	
	} 
	
	/**
	 * 
	 * 刷新线程：需要重绘时调用Draw()
	 *         
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			// Takes the holder's lock, clears mbDraw before drawing so a request made during Draw
			// triggers another frame, and sleeps 20 ms, which caps output at about 50 frames per
			// second. It stops when the holder reference becomes null.
			while (mbLoop) {
				SurfaceHolder holder = mSurfaceHolder;
				if (holder == null) {
					return;
				}
				synchronized(holder) {
		        	if (mbDraw) {
	    			 	mbDraw = false;
	        			Draw();
	        		}
				};	
				try	{ 
					Thread.sleep(20);
		        }catch (Exception e){ 
		           e.printStackTrace();
		        }
		    }
		 }
	}
}
