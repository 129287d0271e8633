/*
 * Turns touch and hover input on a transparent overlay surface into remote annotation messages,
 * and keeps a local list of drawn shapes that it repaints. Touch events are shifted into a
 * letterboxed area that matches the remote picture's aspect ratio, then packed by GetPointJson or
 * GetPointJsonSingle into command 302 JSON. SetBiaoZhuMoreData sends that JSON through NativeFuncs
 * to the user held by the activity. Hover events drive touchDown, touchMove and touchUp, which
 * build Graph objects via createGraph and commit them to mListGraph. A background MyThread,
 * started in surfaceCreated and joined in surfaceDestroyed, repaints through Draw whenever the
 * shared static mbDraw flag has been raised.
 */
package com.gallelor.android.ewb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the holder callback, touch listener and hover owner in initView, so one
 * instance handles surface lifetime, gestures and painting.
 */
public class SurfaceViewCoordinate extends SurfaceView implements SurfaceHolder.Callback , Handler.Callback, View.OnTouchListener
{
    /**
     * Set only by the one-argument constructor, after delegation; the XML (Context, AttributeSet)
     * constructor leaves it null.
     */
    Context context=null;
    /**
     * the surface holder
     */
    private SurfaceHolder mSurfaceHolder;


    /**
     * current mode :selector, curve...
     */
    private int mCurTool = GTP_PENTRAIL;
    /**
     * current graph
     */
    private Graph mCurGraph = null;
    /**
     * Committed shapes in paint order; touchUp and touchMove append, GTP_DEL and revocation
     * remove, and both drawToBitmap and Draw iterate it from front to back.
     */
    private List<Graph> mListGraph = null;
    /**
     * Template info that setTool and createGraph update with the current type; each new graph gets
     * an EwbInfo built from it.
     */
    private EwbInfo mInfo = null;
    /**
     * Redraw thread; a new one is created on every surfaceCreated and cleared after join in
     * surfaceDestroyed.
     */
    private Thread myThread = null;

    /**
     * Last accepted touch position, used both for double-tap distance and for the move slop
     * filter; ACTION_DOWN replaces it, moves mutate it in place.
     */
    private PointF lastpoint = new PointF();

    /**
     * Points in the current pen-trail segment; with mMaxPointCount 10, the move that sees the
     * counter at 10 commits the segment (one down point plus ten moves on a fresh count) and
     * starts a new one.
     */
    private int mPointCount = 1;
    private int mMaxPointCount = 10;

    /**
     * True while more than one pointer is down; raised on pointer-down, and cleared on up,
     * single-pointer move, or a pointer-up leaving one finger.
     */
    private boolean m_isMorePoint=false;

    private long firClick = 0;
    private long secClick = 0;
    private long distanceTime = 0;
    /**
     * Times of successive second-finger presses, used in ACTION_POINTER_DOWN to measure the gap
     * stored in distanceTime.
     */
    private long firClick2 = 0;
    private long secClick2 = 0;
    private final int DOUBLE_CLICK_TIME = 500;
    //---------------------------------------------------------------------------------------------------
    // Debugging
    //---------------------------------------------------------------------------------------------------
    private static final String TAG = "SurfaceViewCoordinate";
    //定义是否要刷新的标志

    public static Boolean mbDraw = true;

    //线程循环标记
    private volatile boolean mbLoop = false;

    /**
     * Tool and shape type codes; createGraph maps a subset to Graph classes, and GTP_BMP also
     * serves as the "method" value of every gesture message sent from this view.
     */
    public static final int GTP_ROUNDRECT = 0x0005;      /*圆角矩形*/
    public static final int GTP_RECT = 0x0004;       /*矩形框*/
    public static final int GTP_LINE = 0x0003;       /*直线*/
    public static final int GTP_PENTRAIL = 0x0002;       /*手绘曲线*/
    public static final int GTP_IMAGE = 0x0001;      /*图像  */
    public static final int GTP_OBJECT = 0x0000;      /*选择*/
    public static final int GTP_DEL = 0x0009;
    public static final int GTP_CIRCLE = 0x0006;
    public static final int GTP_ELLIPSE = 0x0007;
    public static final int GTP_MOVE = 0x000A;       /*移动*/
    public static final int GTP_REFRESH = 0x000B;    /*刷新*/
    public static final int GTP_BMP = 0x000C;
    public static final int GTP_GROUP = 0x000D;
    public static final int GTP_PAGE_NUM = 0x000E;
    public static final int GTP_EMF = 0x000F;

    public static final int GTP_PENFLAG = 0x0010;
    public static final int GTP_INDICATOR = 0x0011;
    public static final int GTP_LASERPEN = 0x0012;
    public static final int GTP_CursorPEN = 0x0013;

    public static final int GTP_CLOSE = 0x0014;
    public static final int GTP_OPENFILE = 0x0015;

    public static final int GTP_VerEx = 0xFFFF;

    public SurfaceViewCoordinate(Context context)
    {
        // Delegating first means initView runs before context and m_isMorePoint are assigned here.
        this(context,null);
        this.context=context;
        m_isMorePoint=false;
    }

    public SurfaceViewCoordinate(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        // Set before any thread exists; surfaceCreated sets it again just before starting the
        // loop.
        mbLoop=true;
        initView();
    }

    //触碰区大小
    private static final int TOUCH_SLOP = 5;
    /**
     * Static, so the time of the previous ACTION_DOWN is shared by all instances of this view.
     */
    private static long mLastTime=0;
    /**
     * Letterboxes the remote picture inside mParamSet's width and height, shifts a copy of the
     * event into that area, and sends one message per action: active_type 0 down, 1 up, 2 pointer
     * down, 3 pointer up, 4 move.
     */
    public boolean onTouch(View v, MotionEvent event)
    {
        // Without the callback object the event is not consumed, so onTouchEvent gets it instead.
        if(ActiveMeeting7Activity.m_CallBackYuanChenData==null)
            return false;
        int viewWidth=ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width;
        int viewHeight=ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height;
        int m_nx,m_ny;
        // Scales the remote size to the view width; if that fits, bars go top and bottom. Example:
        // view 1080x1920, remote 1920x1080 gives 1080*1080/1920 = 607, so m_nx = 0 and m_ny =
        // (1920-607)/2 = 656, in integer arithmetic.
        if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.height*viewWidth/ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.width<=viewHeight)
        {
            m_nx = 0;
            m_ny = (viewHeight-ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.height*viewWidth/ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.width)/2;
        }
        else
        {
            // Otherwise it scales to the view height with bars left and right. Example: view
            // 1920x1080, remote 720x1280 gives 720*1080/1280 = 607, so m_nx = (1920-607)/2 = 656.
            m_nx = (viewWidth -
                    ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.width*viewHeight/ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.height)/2;
            m_ny = 0;
        }
        // Works on a copy, so offsetLocation does not shift the event the framework passed in.
        event = MotionEvent.obtain(event);
        // Makes (0,0) the top-left of the fitted area; taps in the bars give negative or oversize
        // coordinates.
        event.offsetLocation(-m_nx, -m_ny);
        float x = event.getX();
        float y = event.getY();
        // The coordinates logged and sent are relative to the fitted area, matching the width
        // and height that are reported.
        Log.e(TAG, "SurfaceViewCoordinate x=" + x + " y=" + y +" m_nx="+ m_nx+" m_ny="+ m_ny+
                " event.getX()="+event.getX()+
                " event.getY()="+event.getY());
        PointF point = new PointF(event.getX(),event.getY());

        // Masking strips the pointer-index bits so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction()&MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                Log.e("onTouchEvent", "onTouch Down = point.x"+point.x);
                //点击间隔
                long lastPressTime = System.currentTimeMillis();
                // A second down within 300 ms and 20 px of the previous one counts as a double
                // tap; mLastTime is not updated then, so a third tap within 300 ms of the first
                // also matches.
                if(lastPressTime-mLastTime < 300 && Math.abs(lastpoint.x - x) < 20f && Math.abs(lastpoint.y - y) < 20f)
                {
                    //认为双击
                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        // Reports every pointer at the first tap's position, so a double tap is
                        // sent as a down at the earlier point.
                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                0, event.getPointerId(event.getActionIndex()),
                                viewWidth-m_nx*2,viewHeight-m_ny*2,
                                GetPointJsonSingle(event,lastpoint));

                    }

                    // Consuming here skips the mLastTime and lastpoint update below.
                    return true;
                }
                mLastTime=lastPressTime;
                lastpoint = new PointF(x, y);
                if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                        && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                        && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                    // The width and height sent are those of the fitted area, viewWidth - 2*m_nx
                    // by viewHeight - 2*m_ny, matching the shifted coordinates.
                    SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                            0, event.getPointerId(event.getActionIndex()),
                            viewWidth-m_nx*2,viewHeight-m_ny*2,
                            GetPointJson(event));

                }
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                m_isMorePoint=false;
                if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                        && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                        && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                    SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                            1, event.getPointerId(event.getActionIndex()),
                            viewWidth-m_nx*2,viewHeight-m_ny*2,
                            GetPointJson(event));

                }
                // Repaints the committed shape list once the gesture ends.
                drawToBitmap();
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                int pointerNum = event.getPointerCount();
                if(pointerNum == 1)
                {
                    m_isMorePoint=false;
                }
                // Only the primary pointer is tested: from last (100,100), a move to (103,104) is
                // dropped, while (106,100) passes and becomes the new lastpoint.
                if (Math.abs(lastpoint.x - x) > TOUCH_SLOP
                        || Math.abs(lastpoint.y - y) > TOUCH_SLOP) {
                    lastpoint.set(x,y);
                    // Asks MyThread to repaint on its next 20 ms tick.
                    mbDraw = true;

                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                4, event.getPointerId(event.getActionIndex()),
                                viewWidth-m_nx*2,viewHeight-m_ny*2,
                                GetPointJson(event));

                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                m_isMorePoint=true;
                firClick=0;
                secClick=0;
                Calendar mCalendar = Calendar.getInstance();
                // A second-finger press within 300 ms of the one in firClick2 records its time
                // once and the gap; otherwise it starts a new timing with distanceTime 0.
                if(firClick2!=0&&mCalendar.getTimeInMillis()-firClick2<=300)
                {
                    if(secClick2==0)
                    {
                        secClick2=mCalendar.getTimeInMillis();

                        distanceTime=secClick2-firClick2;
                    }
                }
                else
                {
                    firClick2=mCalendar.getTimeInMillis();
                    distanceTime=0;
                }
                // Either branch clears both timestamps once any gap has been measured, so the next
                // pointer-down starts timing again.
                if(distanceTime>50 && distanceTime<500)
                {
                    //赋0
                    firClick2=0;
                    secClick2=0;
                }
                else if(distanceTime>0)
                {
                    firClick2=0;
                    secClick2=0;
                }
                // The down is only sent when the first two pointers are more than 10 px apart.
                oldDist = spacing(event);
                if (oldDist > 10f)
                {
                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2)
                    {
                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                2, event.getPointerId(event.getActionIndex()),
                                viewWidth-m_nx*2,viewHeight-m_ny*2,
                                GetPointJson(event));
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
            {
                // Sent whenever the callback object exists, without the m_res and m_mode test the
                // other cases apply.
                SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                        3, event.getPointerId(event.getActionIndex()),
                        viewWidth-m_nx*2,viewHeight-m_ny*2,
                        GetPointJson(event));

                // The count still includes the pointer being lifted: three fingers with one
                // lifting gives 3, so at least two remain.
                if(event.getPointerCount()>2){
                    m_isMorePoint=true;
                }
                else {
                    m_isMorePoint=false;
                }
            }
            break;
            default:
                break;
        }

        // Every other action is consumed too, so onTouchEvent does not see events this listener
        // handled.
        return true;
    }
    //多点 触摸
    public JSONArray GetPointJsonSingle(MotionEvent event,PointF lastpoint)
    {
        // One entry per pointer, all at the given point rather than each pointer's own position.
        JSONArray json = new JSONArray();
        // A JSONException, which put raises for NaN or infinite numbers, is swallowed, returning
        // the entries added so far.
        try {
            for (int index = 0; index <
                    event.getPointerCount(); ++index) {
                JSONObject item_json = new JSONObject();
                // The id is the pointer index 0..n-1, not event.getPointerId.
                item_json.put("id", index);
                item_json.put("x", lastpoint.x);
                item_json.put("y", lastpoint.y);
                json.put(item_json);
            }
        }
        catch (Exception e)
        {

        }
        return json;
    }

    public JSONArray GetPointJson(MotionEvent event)
    {
        // Same layout as GetPointJsonSingle but with each pointer's own coordinates, read by
        // index.
        JSONArray json = new JSONArray();
        try {
            for (int index = 0; index <
                    event.getPointerCount(); ++index) {
                JSONObject item_json = new JSONObject();
                item_json.put("id", index);
                item_json.put("x", event.getX(index));
                item_json.put("y", event.getY(index));
                json.put(item_json);
            }
        }
        catch (Exception e)
        {

        }
        return json;
    }

    //数据1 标注
    public void SetBiaoZhuMoreData(int type,int mode,int pointId,int viewWidth,int viewHeight,JSONArray point_array)
    {
        // Builds
        // {"cmd":302,"method":type,"body":{"active_type","id","width","height","point_array"}};
        // any failure, including a null activity, is swallowed and nothing is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", 302);
            json.put("method", type);
            JSONObject body = new JSONObject();
            body.put("active_type", mode);
            body.put("id", pointId);

            body.put("width",viewWidth);
            body.put("height",viewHeight);
            body.put("point_array",point_array);

            json.put("body", body);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            String data = json.toString();

            // The message is dropped when no user status object is set.
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls != null)
                NativeFuncs.nativeSendMtctrlJsonAckEx(data.getBytes(), ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.userID);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; it needs at
     * least two pointers, which ACTION_POINTER_DOWN provides.
     */
    private double spacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Holds the finger spacing from the latest pointer-down.
     */
    private double oldDist = 0;
    /**
     * Writes the midpoint of the first two pointers into point, e.g. (10,20) and (30,40) give
     * (20,30).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Reached only when onTouch returns false, since a listener that consumes an event stops
     * onTouchEvent from running.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

	/**
	 * Synchronized on this view, as Draw is, so the two never paint at once. It clears the surface
	 * and paints only the committed list; the in-progress graph appears once Draw runs again.
	 */
	public synchronized void drawToBitmap()
	{
		Matrix mtx = new Matrix();
		Canvas cv = null;
		try
		{
			// lockCanvas yields null while the surface is unavailable; the next call then throws,
			// the outer catch logs it, and no unlock follows.
			cv = mSurfaceHolder.lockCanvas();
			cv.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			cv.setMatrix(mtx);
			// An exception from one graph skips the rest of the list, but the canvas is still
			// posted.
			try
			{
				for (Graph gr : mListGraph)
				{
					gr.getInfo();

					gr.draw(cv);
				}
			}
			catch (Exception e)
			{
			}

			cv.save();
			cv.restore();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Only a canvas that was actually locked may be unlocked and posted.
		if (cv != null)
			mSurfaceHolder.unlockCanvasAndPost(cv);
        // Requests a full Draw pass so the in-progress graph is shown again.
        mbDraw = true;
    }

    /**
     * draw image in background
     */
    public synchronized void Draw()
    {
        // Guards calls made before initView has fetched the holder.
        if(mSurfaceHolder==null)
            return;
        Canvas canvas = null;
        try {
                canvas = mSurfaceHolder.lockCanvas();
                // Returning inside try still runs finally, which skips the unlock because canvas
                // is null.
                if (canvas==null)
                    return;

                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setFilterBitmap(true);

                // clear the canvas
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                //draw current drawing
                if (mCurGraph != null && mCurGraph.getInfo().getType() != GTP_BMP)
                {
                    // The in-progress shape is drawn first under an identity matrix, unless it is
                    // a bitmap graph; committed shapes are then painted over it.
                    Matrix mtx = new Matrix();

                    canvas.setMatrix(mtx);
                    mCurGraph.draw(canvas);

                    mtx.reset();
                    canvas.setMatrix(mtx);
                }

                //draw graph list in buf
                for (Graph gr : mListGraph) {
                    gr.getInfo();
                    gr.draw(canvas);
                }
        }
        catch (Exception e)
        {
            // Errors are logged, and finally still posts whatever was drawn.
            e.printStackTrace();
        }
        finally
        {
            // Posting releases the lock taken by lockCanvas; skipping it would leave the surface
            // locked.
            if (canvas!=null)
                mSurfaceHolder.unlockCanvasAndPost(canvas); // 解锁画布，提交画好的图像
        }

    }

    /**
     * surfaceview surfaceChanged
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Re-registering the listener here is repeated on each surface creation.
        setOnTouchListener(this);
        // Must be true before start, or run exits at once.
        mbLoop=true;
        myThread=new Thread(new MyThread());
        myThread.start();
    }

    /**
     * surfaceview surfaceDestroyed
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag then joining waits out the current iteration, at most one Draw plus a
        // 20 ms sleep, so nothing paints after the surface is gone.
        mbLoop=false;
        if (myThread != null) {
            try {
                myThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared, leaving the thread reference to
                // be dropped.
                Thread.currentThread().interrupt();
            }
            myThread = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * init view
     */
    private void initView() {
        // Temporary size only; the next measure pass replaces it.
        this.setMeasuredDimension (720, 1000);
        // get holder
        mSurfaceHolder = getHolder();

        // register surface change callback
        mSurfaceHolder.addCallback(this);

        // canvas touch
        setOnTouchListener(this);
        // Placing the surface on top with a translucent format lets cleared pixels show the
        // content beneath.
        setZOrderOnTop(true);
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

        //将焦点设置为该View
        setFocusable(true);
        setFocusableInTouchMode(true);
        // keep screen on after time out
        setKeepScreenOn(true);

        // Both must exist before any touch arrives, since createGraph and the draw loops
        // dereference them.
        mInfo = new EwbInfo();
        mListGraph = new ArrayList<Graph>();

        setOnHoverListener(hoverListener);
    }

    /**
     * Drives the local shape tools and sends raw view coordinates with mParamSet's full size,
     * without the letterbox offset used by onTouch.
     */
    View.OnHoverListener hoverListener = new View.OnHoverListener() {

        @Override
        public boolean onHover(View v, MotionEvent event) {
            if(ActiveMeeting7Activity.m_CallBackYuanChenData==null)
                return false;
            PointF point = new PointF(event.getX(),event.getY());

            float x = event.getX();
            float y = event.getY();
            // The action is compared unmasked, so only exact action codes match.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // Starts a new graph with the current tool at this point.
                    touchDown(point);
                    lastpoint = new PointF(x, y);

                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                0, event.getPointerId(event.getActionIndex()),
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height,
                                GetPointJson(event));

                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                {
                    // Commits the graph before the up message is sent and the list is repainted.
                    touchUp(point);
                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                1, event.getPointerId(event.getActionIndex()),
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height,
                                GetPointJson(event));

                    }
                    drawToBitmap();
                }
                break;
                case MotionEvent.ACTION_MOVE:
                {
                    // The shape advances on every move, while lastpoint only moves past the 5 px
                    // slop.
                    touchMove(point);
                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        SetBiaoZhuMoreData(SurfaceViewCoordinate.GTP_BMP,
                                4, event.getPointerId(event.getActionIndex()),
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height,
                                GetPointJson(event));

                    }
                    if (Math.abs(lastpoint.x - x) > TOUCH_SLOP
                            || Math.abs(lastpoint.y - y) > TOUCH_SLOP) {
                        lastpoint.set(x,y);
                        mbDraw = true;
                    }
                }
                break;
                case MotionEvent.ACTION_HOVER_MOVE:
                {
                    touchMove(point);
                    if (ActiveMeeting7Activity.m_CallBackYuanChenData != null
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_res == 0
                            && ActiveMeeting7Activity.m_CallBackYuanChenData.m_mode==2) {

                        // Hover moves use the activity's single-point sender with code 6 instead
                        // of the JSON array form.
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetBiaoZhuData(6, x, y,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.width,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mParamSet.height);
                    }
                    if (Math.abs(lastpoint.x - x) > TOUCH_SLOP
                            || Math.abs(lastpoint.y - y) > TOUCH_SLOP) {
                        lastpoint.set(x,y);
                        mbDraw = true;
                    }
                }
                break;
                default:
                    break;
            }
            // Returning false leaves the hover event unconsumed for the view's own handling.
            return false;
        }
    };

    /**
     * Completes mCurGraph: GTP_DEL deletes enclosed shapes, and the other tools commit the graph
     * unless it is a GTP_OBJECT selector.
     */
    public void touchUp(PointF point)
    {
        if (mCurGraph == null)
            return;

        DptoLp(point);
        switch (mCurTool) {
            // Pen trails take the release point as their last point; shape tools replace index 1,
            // the second copy of the start point added by touchDown.
            case GTP_PENTRAIL:
                mCurGraph.addPoint(point);
                break;
            case GTP_LINE:
            case GTP_RECT:
            case GTP_ROUNDRECT:
            case GTP_CIRCLE:
            case GTP_ELLIPSE:
                mCurGraph.setPointByIndex(1, point);

                break;
            case GTP_DEL:
                // Removes each committed graph whose rect lies wholly inside the selector's rect;
                // with [A,B,C] and B inside, B goes at i=1, i drops back to 0, and the loop then
                // checks C at index 1.
                int size = mListGraph.size();
                Map hashmap = new HashMap<>();
                for (int i = 0; i < size; ++i) {
                    Graph gr = mListGraph.get(i);
                    if (mCurGraph.getRect().contains(gr.getRect()))
                    {
                        //增加删除队列数据
                        hashmap.put(gr.getInfo().getId(), gr.getInfo().getUserId());
                        mListGraph.remove(i);
                        --i;
                        --size;
                    }
                }
                mCurGraph = null;

                // Returning early means the selector is never committed and no end flag is set.
                return;

            default:
        }

        if (mCurGraph!=null && mCurGraph.getInfo().getType()!=GTP_OBJECT)
            mListGraph.add(mCurGraph);

        mCurGraph = null;

        // Marks whichever graph is now last as an end point, which after a commit is the one just
        // added.
        if (mListGraph.size() > 0)
            mListGraph.get(mListGraph.size() - 1).setEndPoint(true);
    }

    /**
     * createGraph returns null for tools it does not map, and touchMove and touchUp then do
     * nothing until the next down.
     */
    public void touchDown(PointF point)
    {
        DptoLp(point);
        mCurGraph = createGraph(mCurTool);
        if (mCurGraph != null) {
            mCurGraph.setPtLast(point);
            if (mCurTool == GTP_PENTRAIL)
            {
                mCurGraph.addPoint(point);
            }
            else if (mCurTool == GTP_LASERPEN) {
                //激光笔
                mCurGraph.addPoint(new PointF(point.x - 4, point.y - 4));
                // The laser pen starts as an 8 px box around the point, from (x-4,y-4) to
                // (x+4,y+4).
                mCurGraph.addPoint(new PointF(point.x + 4, point.y + 4));
            }
            else {
                // Two copies of the start point: index 0 anchors the shape, and index 1 is
                // replaced as the finger moves.
                mCurGraph.addPoint(point);
                mCurGraph.addPoint(point);
            }
        }
    }

    /**
     * Advances mCurGraph by tool: pen trails grow and split into fixed-size segments, shapes drag
     * their second corner, and the laser pen moves as a whole.
     */
    public void touchMove(PointF point) {
        if (mCurGraph == null)
            return;

        switch (mCurTool) {
            case GTP_PENTRAIL:

                mCurGraph.addPoint(point);
                if (mPointCount++ >= mMaxPointCount) {
                    if (mCurGraph != null && mCurGraph.getInfo().getType()!=GTP_OBJECT) {
                        mListGraph.add(mCurGraph);
                        byte buf[] = new byte[mCurGraph.getDataLen() + 16];
                    }
                    // The new segment starts at the same point, so consecutive segments join
                    // without a gap.
                    mCurGraph = createGraph(mCurTool);
                    // create new draft graph
                    mCurGraph.addPoint(point);
                    mPointCount = 1;
                    // Paints the committed segment at once rather than waiting for the redraw
                    // loop.
                    drawToBitmap();
                }
                break;
            case GTP_LINE:
            case GTP_RECT:
            case GTP_ROUNDRECT:
            case GTP_CIRCLE:
            case GTP_ELLIPSE:
                mCurGraph.setPointByIndex(1, point);
                break;

            case GTP_DEL:
                mCurGraph.setPointByIndex(1, point);

                break;
            case GTP_LASERPEN:
                //激光笔
                mCurGraph.move(point ,mCurGraph.getPtLast());
                break;
            default:
                break;
        }
    }

    /**
     * Undo drops the last committed graph; a long pen stroke was split into segments, so one call
     * removes only its final segment.
     */
    public void revocation() {
        if (mListGraph.size() > 0) {
            mListGraph.remove(mListGraph.size() - 1);
            drawToBitmap();
        }
    }

    /**
     * set current action mode
     */
    public void setTool(int nMode)
    {

        // Updates both the tool used by touchDown and the template info copied into later graphs.
        mCurTool = nMode;
        mInfo.setType(nMode);
    }

    /**
     * GTP_OBJECT and GTP_DEL both give a GSelector; unmapped codes such as GTP_IMAGE or GTP_MOVE
     * give null and leave mInfo unchanged.
     */
    public Graph createGraph(int pentype) {
        Graph p = null;
        switch (pentype) {
            case GTP_PENTRAIL:
                p = new GCurve();
                break;
            case GTP_LINE:
                p = new GLine();
                break;
            case GTP_RECT:
                p = new GRect();
                break;
            case GTP_CIRCLE:
                p = new GCircle();
                break;
            case GTP_ELLIPSE:
                p = new GOval();
                break;
            case GTP_ROUNDRECT:
                p = new GRoundRect();
                break;
            case GTP_OBJECT:
                p = new GSelector();
                break;
            case GTP_DEL:
                p = new GSelector();
                break;
            case GTP_LASERPEN:
                p = new GLaserPen();
                break;
            case GTP_BMP:
                p = new GBmp();
                break;
            case GTP_PENFLAG:
                p = new GPenFlag();
                break;

            default:
                p = null;
                break;
        }

        // Each graph gets its own EwbInfo built from mInfo with its type set to pentype.
        if (p != null) {
            mInfo.setType(pentype);
            EwbInfo info = new EwbInfo(mInfo);
            info.setType(pentype);
            p.setInfo(info);
        }
        return p;
    }

    void DptoLp(PointF point)
    {
    }

    public boolean handleMessage(Message msg)
    {
        // No messages are handled here, so the handler's default processing applies.
        return false;
    }

    /**
     * redraw loop, runs while the surface exists
     */
    private class MyThread implements Runnable {
        /**
         * Polls every 20 ms, locking on the holder, and repaints only when mbDraw is set; it
         * clears the flag before Draw, so a request raised during painting triggers one more pass.
         */
        public void run() {
            while (mbLoop) {
                //在没有停止的时候，就一直循环。
                if (mSurfaceHolder==null)
                    return;
                    //如果标记为true，说明数据区有数据更新，要重绘图片
                synchronized(mSurfaceHolder){
                    if (mbDraw)
                    {
                        mbDraw = false;
                        Draw();

                    }
                }
                try {
                    // An interrupted sleep is logged and the loop continues until mbLoop is
                    // cleared.
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
