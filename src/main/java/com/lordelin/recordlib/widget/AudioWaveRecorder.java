/*
 * Draws a row of rounded bars whose heights follow the short samples in a shared list while an MP3
 * recording runs. resolveRecord creates the recorder, hands it the synchronized list and starts a
 * DrawThread. Every 40 ms that thread snapshots the list, redraws all bars into mSondBitmap and
 * copies that into mCompleBitmap under mLock, then sends a Handler message so onDraw blits
 * mCompleBitmap on the UI thread. The bitmaps exist only after a pre-draw listener has seen a
 * non-zero size, and drawing is skipped until then. resolveStopRecord, also run on detach, stops
 * the recorder and waits for the thread to end, while resolveError also deletes the output file.
 */
package com.lordelin.recordlib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.lordelin.recordlib.R;
import com.lordelin.recordlib.Utils;
import com.lordelin.recordlib.view.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioWaveRecorder extends View{

    private static final String TAG = "AudioWaveRecorder";
    /**
     * Guards mCompleBitmap so onDraw never blits it while the draw thread is clearing and
     * refilling it.
     */
    protected final Object mLock = new Object();

    private Bitmap mSondBitmap;       //画线bitmap
    private final Canvas mLineCanvas = new Canvas();        //画线Canvas
    private Bitmap mCompleBitmap;      // 完整bitmap
    private final Canvas mCanvas = new Canvas();            // 完整Canvas
    /**
     * Synchronized because the same list is given to the recorder and copied by the draw thread;
     * entry i is the sample for bar i, counted from the left.
     */
    private final List<Short> mRecDataList = Collections.synchronizedList(new ArrayList<Short>());      //数据源

    private Paint mPaint;   //波形画笔
    private int mWidthSpecSize;
    private int mHeightSpecSize;
    private int mBaseLine;

    /**
     * Divisor from sample value to half bar height in pixels; reset to 20 at each start and only
     * ever raised by resolveToWaveData.
     */
    private int mScale = 20;
    /**
     * Distance between bar centres; whatever init sets is replaced by width / waveSize once the
     * view is measured or recording starts.
     */
    private float mOffset = -11;     //偏移量
    /**
     * Loop condition of DrawThread; clearing it makes the thread draw one empty frame and exit.
     */
    private boolean mIsDraw = true;  //绘制线程是否继续绘制

    private int mLineCount = 2; //默认值==2
    private int mLineColor = Color.WHITE;  //默认白色
    private Paint mPaintUnActive;
    private MP3Recorder mRecorder;
    private String mp3Path;

    private DrawThread mInnerThread;
    private boolean isRecording = false;

    private int waveSize = 32;//多少矩形
    private int waveWidth = 16;//矩形宽度
    private int waveMinHeight = 48;//矩形最小高度
    private float[] minHeightScale = new float[]{1, 3, 6, 10, 6, 3, 1};//每个矩形基础高度

    /**
     * Bound to the looper of the thread that builds the view, so invalidate runs there whichever
     * thread sends the message.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };


    public AudioWaveRecorder(Context context) {
        super(context);
        init(context,null);
    }

    public AudioWaveRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public AudioWaveRecorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resolveStopRecord();
    }

    private void init(Context context,AttributeSet attrs){
        if(isInEditMode()) return;
        // Keeps the screen on for the hosting activity's window, set as soon as the view is built.
        if(context instanceof Activity){
            ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.__record_waveView);
            mOffset = typedArray.getInt(R.styleable.__record_waveView___record_waveOffset, Utils.getInstance().dp2px(context,-11));
            mLineColor = typedArray.getColor(R.styleable.__record_waveView___record_waveColor, 0xFFFFFFFF);
            mLineCount = typedArray.getInt(R.styleable.__record_waveView___record_waveCount, 2);
            typedArray.recycle();
        }
        // The attribute default is dp2px(-11), so an unset offset, or one equal to it, becomes 1
        // dp.
        if(mOffset == Utils.getInstance().dp2px(context,-11)){
            mOffset = Utils.getInstance().dp2px(context,1);
        }
        // Clamps the line count into 1..2, so 0 becomes 1 and 5 becomes 2.
        if(mLineCount < 1){
            mLineCount = 1;
        } else if(mLineCount > 2){
            mLineCount = 2;
        }

        waveWidth = Utils.getInstance().dp2px(context,3);
        waveMinHeight = Utils.getInstance().dp2px(context,9);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mLineColor);

        mPaintUnActive = new Paint();
        mPaintUnActive.setAntiAlias(true);
        mPaintUnActive.setColor(Color.parseColor("#BFBFBF"));
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only registers while no bitmap exists; once created the bitmaps are kept, so later
        // visibility changes add no listener.
        if(visibility == VISIBLE && mSondBitmap == null){
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Lets frames pass until layout gives a real size, then builds both bitmaps at
                    // that size, removes itself and draws the empty bar row once.
                    if (getWidth() > 0 && getHeight() > 0) {
                        mWidthSpecSize = getWidth();
                        mHeightSpecSize = getHeight();
                        mBaseLine = mHeightSpecSize / 2;
                        mSondBitmap = Bitmap.createBitmap(mWidthSpecSize, mHeightSpecSize, Bitmap.Config.ARGB_8888);  //创建bitmap，画线
                        mCompleBitmap = Bitmap.createBitmap(mWidthSpecSize, mHeightSpecSize, Bitmap.Config.ARGB_8888);  //完整bitmap

                        mLineCanvas.setBitmap(mSondBitmap);
                        mCanvas.setBitmap(mCompleBitmap);

                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Splits the width into waveSize equal slots, e.g. 320 px / 32 = 10 px per
                        // bar.
                        mOffset = (float) getWidth() / waveSize;
                        drawWave(null);
                        invalidate();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCompleBitmap != null) {
            synchronized (mLock) {
                canvas.drawBitmap(mCompleBitmap, 0, 0, null);
            }
        }
    }

    /**
     * getWidth() below sets the bar spacing, so a width of 0 here stacks every bar at the left
     * edge.
     */
    public void resolveRecord(String file){
        mp3Path = file;
        mRecorder = new MP3Recorder(new File(mp3Path));
        // The recorder gets the very list object the draw thread reads, plus the bar count.
        mRecorder.setDataList(mRecDataList, waveSize);  //把数据源给录音器，录音器获取 mP3Buffer 数据
        mOffset = (float) getWidth() / waveSize;
        mRecorder.setErrorHandler(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 22 shows the no-permission message, then deletes the file and stops
                // drawing.
                if(msg.what == 22){  //录音出错（无录音权限）
                    Toast.makeText(getContext(), R.string.__record_no_record_permission, Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });

        // The recording flag is set only after both the recorder and the draw thread have started;
        // an IOException skips it and removes the file.
        try {
            mRecorder.start();
            startView();
            isRecording = true;
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.__record_record_error, Toast.LENGTH_SHORT).show();
            resolveError();
        }
    }

    /**
     * Touches the recorder only if one exists and reports recording, but always clears the flag.
     */
    public void resolveStopRecord(){
        if(mRecorder != null && mRecorder.isRecording()){
            mRecorder.setPause(false);
            mRecorder.stop();
            stopView();
        }
        isRecording = false;
    }

    public boolean isRecording(){
        return isRecording;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    /**
     * 根据数据最大值计算波形scale值
     * @param list
     */
    private void resolveToWaveData(final List<Short> list) {
        short max = 0;
        for (int i = 0; i < list.size(); ++i) {
            Short value = list.get(i);
            if (value == null) continue;
            if (value > max) max = value;
        }
        // Integer division of the loudest positive sample by the half height: max 8000 with
        // mBaseLine 100 gives 80, so a 4000 sample later gets a half height of 50 px. Negative
        // samples never count because max starts at 0.
        mScale = Math.max(max / mBaseLine, mScale);
    }

    private void startView(){
        // Spins until the previous thread has left its loop, so two threads never draw into the
        // shared canvases at once, then wipes both bitmaps.
        if (mInnerThread != null && mInnerThread.isAlive()) {
            mIsDraw = false;
            while (mInnerThread.isAlive()); // 停止上个view
            mLineCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
            mCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        }
        //创建新线程
        mIsDraw = true;
        // Each recording starts from the default scale, since resolveToWaveData only lets it grow.
        mScale = 20;
        mInnerThread = new DrawThread();
        mInnerThread.start();
    }

    /**
     * Clears the samples and blocks the caller until the thread has drawn its final empty frame
     * and ended.
     */
    private void stopView(){
        mIsDraw = false;
        mRecDataList.clear();
        if(mInnerThread != null){
            while (mInnerThread.isAlive()); // 停止上个view
        }
    }

    private void drawWave(List<Short> list){
        // Nothing to draw into before the pre-draw listener has created the bitmaps.
        if(mSondBitmap == null) return;
        mLineCanvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);

        // A null or empty list draws only the grey resting bars, each waveMinHeight tall and
        // centred on mBaseLine.
        boolean hasData = (list != null && list.size() > 0);
        if(hasData){
            resolveToWaveData(list);    //计算mScale值，目的是找出数据最大值
        }

        int s = waveSize;
        float min = waveMinHeight / 2f;

        for (int i = 0 ; i < s ; ++i){

            // Slots beyond the end of the list or holding null count as 0.
            Short value = 0;
            if(hasData && i < list.size()){
                value = list.get(i);
                if(value == null){
                    value = 0;
                }
            }
            float radius = waveWidth / 2f;
            short top = (short) (value/mScale);  // 除以倍率 缩小波形

            //矩形左上角宽度，用于从中间向两侧排布
            float left = mOffset * i - radius + (mOffset / 2);
            float right = left + waveWidth;

            mLineCanvas.drawRoundRect(left, mBaseLine - min, right, mBaseLine + min, radius, radius, mPaintUnActive);

            // Zero and negative samples leave only the grey bar; otherwise the coloured bar, 2 *
            // top tall, is drawn over it.
            if (value > 0) {
                mLineCanvas.drawRoundRect(left, mBaseLine - top, right, mBaseLine + top, radius, radius, mPaint); //画线了
            }
        }
        // The finished frame is copied in one locked step, so onDraw sees either the old bars or
        // the new ones.
        synchronized (mLock) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawBitmap(mSondBitmap, 0, 0, mPaint);
        }
    }

    /**
     * The file is deleted and the recorder stopped only when a path has been set; drawing is
     * halted either way.
     */
    private void resolveError(){
        if(mp3Path != null){
            File file = new File(mp3Path);
            if(file.exists()){
                file.delete();
            }
            if(mRecorder != null && mRecorder.isRecording()){
                mRecorder.stop();
            }
        }
        stopView();
        isRecording = false;
    }


    /**
     * 每隔40ms读取数据添加点到Bitmap
     */
    class DrawThread extends Thread {
        @Override
        public void run() {
            while (mIsDraw) { //可控制暂停-开始
                // Copies the synchronized list so drawing works on a snapshot while the shared
                // list keeps changing.
                List<Short> list = new ArrayList<>(mRecDataList.size());
                list.addAll(mRecDataList);
                drawWave(list); //画view
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //结束后绘制空波形
            drawWave(null); //画view
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
