/*
 * Draws a horizontal time ruler whose centre marks mCurrentTime and whose visible span is the tick
 * length times the tick count. Recorded periods are drawn as filled bands behind the ticks.
 * Periods come from a map of per-date results keyed by date string, and onDraw asks
 * OnQueryTimeSlotListener for any date it needs that is not in the map. Dragging shifts the time
 * and reports changing events. Releasing the touch, or calling smoothToAutoPosition, animates
 * through smoothTo to a time snapped by getValidNearTime, then reports a changed event.
 */
package com.gardevik.videolib.views.timebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gardevik.videolib.beans.TimeSlotResult;
import com.gardevik.videolib.utils.VTimeUtil;
import com.gardevik.videolib.utils.VUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimeIndicator extends View {
    private static final  String TAG="TimeIndicator";

    private final int GRADUATE_COLOR=0xff979797;

    //绘制滑块
    private Paint mIndicatorPainter;
    //刻度线和日期时间
    private Paint mGraduatePainter;
    private Paint mTextPainter;
    //可用时间段背景
    private Paint mValidBgPainter;

    //半小时刻度线
    private int graduateCountOfHalfHour=5;
    //小时刻度线 = 两倍半小时刻度线数
    private int graduateCountOfHour=10;
    //整体控件内小时刻度数
    private int hourCountOfView=3;
    //控件内总的可用刻度数=控件内小时刻度数*每小时刻度数
    private int graduateCountOfView=hourCountOfView * graduateCountOfHour ;


    /**
     * Length of one tick in milliseconds; with 10 ticks per hour it is 3600/10*1000 = 360000, six
     * minutes, so the default 30 ticks cover three hours. The integer division truncates for
     * counts that do not divide 3600.
     */
    private long timeMillisOfGraduate =3600/graduateCountOfHour *1000;


    private int textSize=20;
    private int textX=0;
    private int textY=0;

    private ValueAnimator mValueAnimator;
    private TimeGraduateItem mTimeGraduateItem;

    private OnTimeChangeListener onTimeChangeListener;

    private OnQueryTimeSlotListener onQueryTimeSlotListener;

    /**
     * Recorded periods per day, keyed by the date string from VTimeUtil.getDateOfLong; onDraw and
     * getValidNearTime read it, and a missing key is what triggers a query.
     */
    private HashMap<String,TimeSlotResult> validTime;

    private Path mPath=new Path();

    private Rect bounds=new Rect();

    private float preTouchX;

    private long mCurrentTime=System.currentTimeMillis();

    private Calendar calendar=Calendar.getInstance();

    /**
     * Reused on every frame so onDraw does not allocate a list while drawing.
     */
    private ArrayList<TimeSlotResult.TimeSlot> timeSlotsNeedDraw=new ArrayList<>();


    /**
     * Pads hour and minute to two digits for the HH:mm labels.
     */
    private DecimalFormat df =new DecimalFormat("#00");

    private VelocityTracker mVelocityTracker=null;

    private boolean isTouchDown=false;

    //视图左右空余100像素，避免移动和绘制边缘显示不完整
    private int lrPadding=100;

    public void setOnQueryTimeSlotListener(OnQueryTimeSlotListener onQueryTimeSlotListener) {
        this.onQueryTimeSlotListener = onQueryTimeSlotListener;
    }

    public void setValidTime(HashMap<String, TimeSlotResult> validTime) {
        this.validTime = validTime;
    }

    /**
     * Called when a day's periods arrive; it ignores the result while an animation runs.
     * Otherwise, if that day is the start or end date of the visible range, it redraws and
     * re-snaps the current time without sending a changed event.
     */
    public void updateValidTime(TimeSlotResult result){
        long start=mCurrentTime-timeMillisOfGraduate * graduateCountOfView /2;
        String startDate=VTimeUtil.getDateOfLong(start);
        String endDate=VTimeUtil.getDateOfLong(start+timeMillisOfGraduate*graduateCountOfView);
        String searchDate=VTimeUtil.concatSplitString(result.result.year,result.result.month,result.result.day);
        if(mValueAnimator!=null&&mValueAnimator.isRunning())
            return;
        if(startDate.endsWith(searchDate)||endDate.equals(searchDate)){
            invalidate();
            //更新后校准目标位置
            smoothToAutoPosition(mCurrentTime,false);
        }
    }

    /**
     * Changing the half-hour count also doubles it into the hour count and recomputes the tick
     * length. requestLayout makes onMeasure recompute the tick width for the new count.
     */
    public void setgraduateCountOfHalfHour(int graduateCount){
        if(graduateCountOfHalfHour!=graduateCount){
            graduateCountOfHalfHour =graduateCount;
            graduateCountOfHour =graduateCount*2;
            graduateCountOfView = hourCountOfView * graduateCountOfHour;
            timeMillisOfGraduate =3600/ graduateCountOfHour *1000;
            requestLayout();
        }
    }

    /**
     * The tick length does not depend on hours per view, so only the total tick count really
     * changes here; the relayout then narrows or widens each tick.
     */
    public void sethourCountOfView(int hourCountOfView) {
        if(this.hourCountOfView!=hourCountOfView){
            this.hourCountOfView = hourCountOfView;
            graduateCountOfView = hourCountOfView * graduateCountOfHour;
            timeMillisOfGraduate =3600/graduateCountOfHour*1000;
            requestLayout();
        }
    }

    /**
     * True while a finger is down or a smoothTo animation is running.
     */
    public boolean canMove(){
        //正在移动或者触摸事件，允许移动
        return isTouchDown||(mValueAnimator!=null&&mValueAnimator.isRunning());
    }

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
        invalidate();
    }

    //平滑移动到指定时间时间戳
    public void smoothToAutoPosition(long currentTime){
        smoothToAutoPosition(currentTime,true);
    }
    //平滑移动到指定时间时间戳并通知状态
    public void smoothToAutoPosition(final long currentTime, final boolean notifyChanged){
         final long toTime=getValidNearTime(currentTime);
        Log.e(TAG, "smoothToAutoPosition:"+currentTime+"/" +toTime);
         if(Looper.myLooper()!=Looper.getMainLooper()){
             post(new Runnable() {
                 @Override
                 public void run() {
                     smoothTo(toTime,notifyChanged);
                 }
                 });
         }else
          smoothTo(toTime,notifyChanged);
    }

    //快速移动到指定时间戳
    public void toTime(long time){
        // Ignored while the user is dragging so an external update cannot fight the finger.
        if(isTouchDown)return;
        mCurrentTime=time;
        invalidate();
    }

    public TimeIndicator(Context context) {
        this(context, null);
    }

    public TimeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measures a sample label to centre every hour label under its tick and to reserve label
        // height below the ticks.
        mTextPainter.getTextBounds("00:00",0,5,bounds);
        mTextPainter.getFontMetricsInt();

        textX =-bounds.width()/2;
        textY= bounds.height();

        //文本上下需一定间距，否则不能区分半小时和小时刻度
        mTimeGraduateItem.measure(getMeasuredWidth()-lrPadding*2,getMeasuredHeight(),textY, graduateCountOfView);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //当前控件显示包括区间 ，笨方法没什么办法，减少耗时
        long halfViewTime= timeMillisOfGraduate * graduateCountOfView /2;
        long startMillis = mCurrentTime-halfViewTime;
        long endMillis =mCurrentTime+halfViewTime;


        //开始到结束时间所在日期
        String startDate=VTimeUtil.getDateOfLong(startMillis);
        String endDate=VTimeUtil.getDateOfLong(endMillis);

        //之前查询过时间段，绘制有效时间区域
        if(validTime!=null&& validTime.size()>0){

            timeSlotsNeedDraw.clear();
            TimeSlotResult result1=validTime.get(startDate);
            // For the start date, merged periods are preferred and raw periods are the fallback;
            // the end date below uses merged periods only.
            if(result1!=null){
                if(result1.result!=null)
                if(result1.result.mergedTimeSlots !=null&& result1.result.mergedTimeSlots.size()>0){
                    timeSlotsNeedDraw.addAll(result1.result.mergedTimeSlots);
                }else
                if(result1.result.timeSlots!=null&&result1.result.timeSlots.size()>0)
                    timeSlotsNeedDraw.addAll(result1.result.timeSlots);
            }else{
                if(onQueryTimeSlotListener!=null)
                    onQueryTimeSlotListener.query(startDate);
            }
            //起始和结束日期不是同一天
            if(!startDate.equals(endDate)){

                TimeSlotResult result=validTime.get(endDate);
                if(result!=null){
                    if(result.result!=null&&result.result.mergedTimeSlots !=null)
                        timeSlotsNeedDraw.addAll(result.result.mergedTimeSlots);
                }else{
                    if(onQueryTimeSlotListener!=null)
                        onQueryTimeSlotListener.query(endDate);
                }
            }

            // Each period is clamped to the visible range; a period lying wholly outside collapses
            // to zero width and is skipped.
            for (TimeSlotResult.TimeSlot slot:timeSlotsNeedDraw){
                long start=slot.start;
                long end=slot.end;
                if(slot.start<startMillis)start = startMillis;
                if(slot.end<startMillis)end = startMillis;
                if(slot.end>endMillis) end =endMillis;
                if(slot.start>endMillis) start=endMillis;
                if(start==end)continue;
                float x1=lrPadding+getViewWidthOfTime(start-startMillis);
                float x2=lrPadding+getViewWidthOfTime(end-startMillis);
                mPath.reset();
                mPath.moveTo(x1,0);
                mPath.lineTo(x2,0);
                mPath.lineTo(x2,getMeasuredHeight());
                mPath.lineTo(x1,getMeasuredHeight());
                mPath.lineTo(x1,0);
                canvas.drawPath(mPath, mValidBgPainter);
            }
        }else{
            if(onQueryTimeSlotListener!=null){
                onQueryTimeSlotListener.query(startDate);
                if(!startDate.equals(endDate))
                    onQueryTimeSlotListener.query(endDate);
            }
        }


        //当前区域最终第一个刻度时间
        long firstGraudate=startMillis %timeMillisOfGraduate==0?startMillis:startMillis+timeMillisOfGraduate-startMillis%timeMillisOfGraduate;

        //通过时间戳差值计算第一个刻度的X偏移
        float firstGraudateOfView =getViewWidthOfTime(firstGraudate-startMillis);

        //转换成刻度数，获取当前刻度位于一小时内的第几个刻度
        long timeGraduateIndex =(firstGraudate/ timeMillisOfGraduate);

        mPath.reset();
        int type;
        int graduateIndex = (int) (timeGraduateIndex % graduateCountOfHour);
        int startIndex=graduateIndex;

        float currentX;

        // Runs across the ruler width, which equals graduateCountOfView times graduateWidth;
        // graduateIndex keeps rising past the hour count, and the modulo tests below still
        // classify each tick.
        for (currentX =firstGraudateOfView;
             currentX<= graduateCountOfView * mTimeGraduateItem.graduateWidth; currentX+= mTimeGraduateItem.graduateWidth){
            if(graduateIndex % graduateCountOfHour ==0)
                type=mTimeGraduateItem.HOUR;
            else if(graduateIndex %graduateCountOfHalfHour ==0)
                type=mTimeGraduateItem.HALF_HOUR;
            else type= mTimeGraduateItem.MIN;

            float xx=lrPadding+firstGraudateOfView+(graduateIndex-startIndex) * mTimeGraduateItem.graduateWidth;
            int gtop= mTimeGraduateItem.getTop(type);
            int gbottom=gtop+ mTimeGraduateItem.getHeight(type);
            mPath.moveTo(xx,gtop);
            mPath.lineTo(xx,gbottom);

            if(type== mTimeGraduateItem.HOUR){
                // Rebuilds the tick's time from its offset to label it, formatted in the
                // Calendar's default time zone.
                long time=firstGraudate+ timeMillisOfGraduate *(graduateIndex -startIndex);
                calendar.setTimeInMillis(time);
                canvas.drawText(df.format(calendar.get(Calendar.HOUR_OF_DAY))+":"+df.format(calendar.get(Calendar.MINUTE)),
                        xx+textX,gbottom+textY+10,mTextPainter);
            }
            graduateIndex++;
        }
        canvas.drawPath(mPath, mGraduatePainter);

        mPath.reset();

        int xx;
        int indicatorWidth=6;
        int padding=14;//中间col宽度
        float colheight =mTimeGraduateItem.minGraduateHeight *2f/3f;//col高度

        // Draws two small chevrons in the side margins, the left pointing left and the right
        // mirrored around the view's width.
        float x=lrPadding-10-mTimeGraduateItem.minGraduateHeight;
        float y=mTimeGraduateItem.minGraduateTop;//起始点
        float xx1=lrPadding-10-mTimeGraduateItem.minGraduateHeight-colheight;
        float y1= mTimeGraduateItem.minGraduateTop + mTimeGraduateItem.minGraduateHeight /2;//中间点
        float yy=mTimeGraduateItem.minGraduateTop + mTimeGraduateItem.minGraduateHeight;//结束点
        mPath.moveTo(x,y);
        mPath.lineTo(xx1,y1);
        mPath.lineTo(x,yy);

        mPath.moveTo(getMeasuredWidth()-x,y);
        mPath.lineTo(getMeasuredWidth()-xx1,y1);
        mPath.lineTo(getMeasuredWidth()-x,yy);
        canvas.drawPath(mPath, mGraduatePainter);

        mPath.reset();
        //中心移动tab角宽，闭合曲线，首尾点有一点点绘制，不影响测试，不做处理
        xx=getMeasuredWidth()/2;
        mPath.moveTo(xx-indicatorWidth/2,0);
        mPath.lineTo(xx+indicatorWidth/2,0);
        mPath.lineTo(xx+indicatorWidth/2,getMeasuredHeight()-padding);
        mPath.lineTo(xx+indicatorWidth/2+padding,getMeasuredHeight());
        mPath.lineTo(xx-indicatorWidth/2-padding,getMeasuredHeight());
        mPath.lineTo(xx-indicatorWidth/2,getMeasuredHeight()-padding);
        mPath.lineTo(xx-indicatorWidth/2,0);
        mPath.close();
        canvas.drawPath(mPath,mIndicatorPainter);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(mVelocityTracker ==null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouchDown=true;
                preTouchX =event.getX();
                if(mValueAnimator!=null){
                    mValueAnimator.cancel();;
                    mValueAnimator =null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isTouchDown){
                    float dx = event.getX()- preTouchX;
                    // Converts the finger's movement in pixels into milliseconds over the full
                    // measured width; time moves opposite to the finger, so dragging right shows
                    // earlier time.
                    int dy = (int) (dx/ getMeasuredWidth() * timeMillisOfGraduate * graduateCountOfView);
                    mCurrentTime-=dy;
                    preTouchX =event.getX();
                    dispatchTimeChangingEvent(mCurrentTime);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouchDown =false;
                //计算使用的像素/秒
                mVelocityTracker.computeCurrentVelocity(1000);
                //像素/秒转换成时间
                int currentVelocityX = (int) mVelocityTracker.getXVelocity();
                // A release faster than 100 px/s counts as a fling: the velocity in pixels is
                // turned into time and a fifth of it is subtracted, so the target lies about 0.2 s
                // of travel beyond. Slower releases only snap to a recorded period.
                if(Math.abs(currentVelocityX)>100){
                    smoothToAutoPosition(mCurrentTime-getTimeOfSpan(currentVelocityX)/5);
                }else{
                    //自动时间点校准
                    long toTime=getValidNearTime(mCurrentTime);
                    // When no snap is needed, no animation runs, so the changed event is sent here
                    // directly.
                    if(toTime!=mCurrentTime)
                        smoothTo(toTime,true);
                    else
                        dispatchTimeChangedEvent(mCurrentTime);
                }
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                if (mVelocityTracker != null) {
                    // 回收velocityTracker实例
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

        }
        return super.onTouchEvent(event);
    }

    private void init(){

        mIndicatorPainter = createPaint(0xffb90000, 1);
        mIndicatorPainter.setStyle(Paint.Style.FILL);

        mGraduatePainter=createPaint(GRADUATE_COLOR, VUtils.dp2px(getContext(),0.5f));
        mTextPainter=new Paint();
        textSize=VUtils.dp2px(getContext(),10);
        mTextPainter.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mTextPainter.setTextSize(textSize);
        mTextPainter.setColor(GRADUATE_COLOR);

        mValidBgPainter=createPaint(0xff410909, 1);
        mValidBgPainter.setStyle(Paint.Style.FILL);

        mTimeGraduateItem=new TimeGraduateItem();
    }

    private Paint createPaint(int color, int width){
        Paint paint=new Paint();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);  //画笔样式
        paint.setStrokeJoin(Paint.Join.ROUND); //设置相交处样式
        paint.setStrokeCap(Paint.Cap.ROUND);  //设置画笔显示风格
        return paint;
    }

    //通过刻度时间戳差值，以及控件宽度，计算X坐标移动距离
    private float getViewWidthOfTime(long timeSpan) {
        // Pixels for a time span, e.g. with 20 px ticks of 360000 ms a span of 180000 ms is 10 px.
        return (mTimeGraduateItem.graduateWidth * timeSpan)/ timeMillisOfGraduate;
    }

    private long getTimeOfSpan(long timeSpan){
        // Inverse of getViewWidthOfTime, turning pixels (or pixels per second) into milliseconds.
        return (long) (timeSpan * timeMillisOfGraduate / mTimeGraduateItem.graduateWidth);
    }

    private void smoothTo(final long to, final boolean notifyChanged){
        // Cancelling an earlier animation makes the animator call its end listener, so a changed
        // event with the interrupted time can be sent first.
        if(mValueAnimator!=null){
            mValueAnimator.cancel();;
            mValueAnimator =null;
        }
        final long pre=mCurrentTime;
        if(to==pre)return;

        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        // The duration is 600 ms per four ticks of travel, capped at 600 ms, e.g. two ticks
        // (720000 ms) gives 720000 / 1440000 × 600 = 300 ms.
        int duration = (int) ((float) Math.abs(mCurrentTime - to) / (timeMillisOfGraduate * 4f) * 600);
        mValueAnimator.setDuration(Math.min(600, duration));
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();

                // The final frame sets the target exactly so float rounding of the interpolation
                // cannot leave the time short of it.
                if(value==1)
                    //动画结束时直接对齐目标时间
                    mCurrentTime =to;
                else
                    mCurrentTime = (long)(pre+(to-pre)*value);
                dispatchTimeChangingEvent(mCurrentTime);
                invalidate();
            }
        });

        // The changed event is deferred until the animation ends, and only when the caller asked
        // for it; frames only send changing events.
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(notifyChanged)
                    dispatchTimeChangedEvent(mCurrentTime);

            }
        });
        mValueAnimator.start();
    }

    private void dispatchTimeChangingEvent(long time){
        if(onTimeChangeListener!=null)
            onTimeChangeListener.changing(time);
    }

    private void dispatchTimeChangedEvent(long time){
        if(onTimeChangeListener!=null)
            onTimeChangeListener.changed(time);
    }

    /**
     * Clamps future times to now, and in that case does not snap them. Otherwise it snaps to the
     * recorded periods of that day: before the first period it returns its start, and after the
     * last it returns its end. Inside a period, or with no data for the day, the time is returned
     * unchanged.
     */
    private long getValidNearTime(long current){
        //不显示未来日期
        if(current>System.currentTimeMillis())
            current=System.currentTimeMillis();
        else {
                if (validTime == null || validTime.size() == 0) return current;
                String searchDate = VTimeUtil.getDateOfLong(current);
                TimeSlotResult result = validTime.get(searchDate);
                if (result == null || result.result == null) return current;
                if (result.result.mergedTimeSlots == null) return current;
                List<TimeSlotResult.TimeSlot> slots = result.result.mergedTimeSlots;
                if (slots.size() > 0) {
                    if (current <= slots.get(0).start) return slots.get(0).start;
                    if (current >= slots.get(slots.size() - 1).end) return slots.get(slots.size() - 1).end;
                }
                for (int i = 0; i < slots.size() - 1; i++) {
                    long pre = slots.get(i).end;
                    long next = slots.get(i + 1).start;
                    // In a gap, the time moves to the nearer edge; a tie keeps the earlier
                    // period's end, e.g. end 100, next start 200 and current 150 give 100.
                    if (current >= pre && current <= next) {
                        long d1 = current - pre;
                        long d2 = next - current;
                        if (d1 > d2) current = next;
                        else current = pre;
                    }
                }
        }
        return current;
    }

    /**
     * Holds per-layout tick geometry: the tick width and, for each of the three tick types, its
     * height and top offset.
     */
    public static class TimeGraduateItem {
        final int MIN=0;
        final int HALF_HOUR=1;
        final int HOUR=2;

        float graduateWidth;

        int halfHourGraduateHeight;
        int minGraduateHeight;
        int hourGraduateHeight;

        int minGraduateTop;
        int halfHourGraduateTop;
        int hourGraduateTop;
        /**
         * The label height is removed from the drawing height first; each tick type is then
         * centred vertically in what remains. E.g. height 140 and label 14 leave 126, giving hour
         * ticks 90 high at top 18, half-hour ticks 63 at 31, and minor ticks 31 at 47.
         */
        void measure(int viewWidth,int viewHeight, int textHeight ,int graduateCountOfView){
            viewHeight-= textHeight;//文本上下需一定间距，否则不能区分半小时和小时刻度
            graduateWidth = (float) viewWidth / graduateCountOfView;
            hourGraduateHeight =5*viewHeight/7;
            halfHourGraduateHeight =viewHeight/2;
            minGraduateHeight =viewHeight/4;

            hourGraduateTop =(viewHeight-hourGraduateHeight)/2;
            halfHourGraduateTop =(viewHeight-halfHourGraduateHeight)/2;
            minGraduateTop =(viewHeight-minGraduateHeight)/2;
        }

        /**
         * Returns 0 for an unknown type, so such a tick is drawn with no length.
         */
        public int getHeight(int type){
            switch (type){
                case HOUR:
                    return hourGraduateHeight;
                case HALF_HOUR:
                    return halfHourGraduateHeight;
                case MIN:
                    return minGraduateHeight;
            }
            return 0;
        }

        public int getTop(int type){
            switch (type){
                case HOUR:
                    return hourGraduateTop;
                case HALF_HOUR:
                    return halfHourGraduateTop;
                case MIN:
                    return minGraduateTop;
            }
            return 0;
        }
    }

    /**
     * changing fires on every drag step or animation frame; changed fires once the time settles
     * after a release or a notifying animation.
     */
    public interface OnTimeChangeListener{
        void changing(long time);
        void changed(long time);
    }

    /**
     * Called with a date string whose periods are not cached; onDraw may call it on every frame
     * until setValidTime supplies that date.
     */
    public interface OnQueryTimeSlotListener{
        void query(String date);
    }
}
