/*
 * Draws finger strokes and a fixed image onto both the on-screen surface and a persistent encoder
 * input surface, then compresses that second surface to H.264 and hands each packet to native
 * code. Touch handlers extend a shared Path under its own lock, while a thread started in
 * surfaceCreated redraws both canvases every 100 ms until surfaceDestroyed clears mLoop.
 * Startencode needs inputSurface, which the constructor stores, because it binds the encoder to
 * it. Encoded output is queued, the saved codec config is put before key frames, and the result is
 * written after a header gap into a reused send buffer.
 */
package cn.com.lanrator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PaintView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    Canvas canvas;
    private float mX, mY;
    private Surface surface;
    private Paint mPaint = null;
    private Path mPath = null;
    /**
     * Keeps the drawing thread looping; surfaceCreated sets it before starting the thread and
     * surfaceDestroyed clears it so run() exits after its current pass.
     */
    boolean mLoop = true;

    public PaintView(Context ctx) {
        super(ctx);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFormat(PixelFormat.OPAQUE);
        setFocusable(true);
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        bitmap1 = getBitmap(ctx, R.drawable.iactiveimg);

        // createPersistentInputSurface is a static MediaCodec method, so it runs before any
        // encoder exists; Draw renders into this surface and each encoder built by Startencode
        // reads from it.
        inputSurface = mediaCodec.createPersistentInputSurface();
        setSurface(inputSurface);

    }

    /**
     * Above Lollipop it rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap,
     * which also covers vector drawables; older releases decode the resource directly.
     */
    private static Bitmap getBitmap(Context context, int vectorDrawableId) {
        Bitmap bitmap;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(vectorDrawableId);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), vectorDrawableId);
        }
        return bitmap;
    }


    SurfaceHolder mSurfaceHolder = null;


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("surfaceCreated", "surfaceCreated");
        mLoop = true;
        new Thread(this).start();
        // The drawing thread starts before the encoder, so the input surface already has a
        // producer when Startencode attaches the codec.
        ActiveMeeting7Activity.m_ActiveMeeting7Activity.OnCheckCameraStatus(true);
        Startencode();
    }

    Bitmap bitmap1 = null;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    // 编码
    byte[] m_info = null;
    byte[] m_h264 = null;
    /**
     * Bytes left free at the start of m_h264; the H.264 payload is always written from this offset
     * and the header region is not filled here.
     */
    int m_npack_head = 26;

    /**
     * One queued encoder output: the byte array plus the offset and length of its valid part;
     * getH264ImageData always uses the whole array from offset 0.
     */
    private static class H264EncoderBuffer {
        public byte[] mBuffer;
        public int mPosOff;
        public int mBufferSize;
    }
    public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();

    public void getH264ImageData(byte[] outbyte) {
        H264EncoderBuffer encoderBuffer = new H264EncoderBuffer();

        encoderBuffer.mPosOff = 0;
        encoderBuffer.mBuffer = outbyte;
        encoderBuffer.mBufferSize = encoderBuffer.mBuffer.length - encoderBuffer.mPosOff;

        mEncoderBufferList.add(encoderBuffer);
    }

    private MediaCodec mediaCodec;
    private MediaCodec mediaDecode;
    private MediaFormat mediaFormat = null;
    public int encodeWidth = 640;
    public int encodeHeight = 360;
    private Surface inputSurface;


    public void Startencode() {
        mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodeWidth, encodeHeight);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // 1024 * 512 = 524288 bits per second; with 10 fps and a 5-second key-frame interval, a
        // key frame comes about every 50 frames.
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1024 * 512);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 10);

        try {
            mediaCodec = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The encoder runs in callback mode; onInputBufferAvailable stays empty because frames
        // arrive through the input surface, not through input buffers.
        mediaCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {

            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
                ByteBuffer byteBuffer = null;
                byte[] buffer = null;
                Log.e("onOutputBufferAvailable", "onOutputBufferAvailable");
                byteBuffer = mediaCodec.getOutputBuffer(index);

                // The bytes are copied out before releaseOutputBuffer, since the codec may reuse
                // that ByteBuffer once it is released.
                if (byteBuffer != null && bufferInfo.size > 0) {
                    buffer = new byte[byteBuffer.remaining()];
                    byteBuffer.get(buffer);
                }

                mediaCodec.releaseOutputBuffer(index, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mediaCodec.release();
                }

                // The first output that starts with the 00 00 00 01 start code is kept as m_info
                // (per the comment below, the SPS info sent with I-frames); outputs before it
                // without that start code are dropped.
                if (m_info == null) {
                    ByteBuffer sp = ByteBuffer.wrap(buffer);

                    int type = sp.getInt();
                    if (type != 0x00000001) {
                        return;
                    }

                    m_info = new byte[buffer.length];
                    System.arraycopy(buffer, 0, m_info, 0, buffer.length);

                } else {
                    getH264ImageData(buffer);
                }

                // Empty right after m_info is captured, so that output is stored but not sent on
                // its own.
                if (mEncoderBufferList.size() == 0)
                    return;

                H264EncoderBuffer encoderBuffer = mEncoderBufferList.remove(0);

                int nvideo_buf_sz = encoderBuffer.mBufferSize;

                // The send buffer only grows: with a 26-byte head, a 5000-byte frame and 30-byte
                // info it needs 26 + 5000 + 30 + 16 = 5072 bytes, and it is reused while large
                // enough.
                if (m_h264 == null || m_h264.length < m_npack_head + nvideo_buf_sz + m_info.length + 16) {
                    m_h264 = new byte[m_npack_head + nvideo_buf_sz + m_info.length + 16];
                }

                int nStartCode = 0;

                // A leading 00 00 00 01 means the NAL header is byte 4; otherwise it is byte 0.
                // Its low five bits give the NAL unit type.
                nStartCode = ((encoderBuffer.mBuffer[0] == 0) && (encoderBuffer.mBuffer[1] == 0)
                                && (encoderBuffer.mBuffer[2] == 0) && (encoderBuffer.mBuffer[3] == 1) ? 1 : 0);
                byte nal_type = (nStartCode != 0 ? encoderBuffer.mBuffer[4] : encoderBuffer.mBuffer[0]);

                if ((nal_type & 0x1F) == 0x05) //5, I-frame  I帧附带SPS INFO
                {
                    // Key frame: info first, then the frame. With no start code, four bytes are
                    // inserted, so a 5000-byte frame with 30-byte info gives 5000 + 4 + 30 = 5034.
                    System.arraycopy(m_info, 0, m_h264, m_npack_head, m_info.length);
                    if (nStartCode == 0) {
                        m_h264[m_npack_head + m_info.length] = 0x00;
                        m_h264[m_npack_head + m_info.length + 1] = 0x00;
                        m_h264[m_npack_head + m_info.length + 2] = 0x00;
                        m_h264[m_npack_head + m_info.length + 3] = 0x01;
                        nvideo_buf_sz += 4;
                        System.arraycopy(encoderBuffer.mBuffer, encoderBuffer.mPosOff, m_h264,
                                m_npack_head + m_info.length + 4, encoderBuffer.mBufferSize);
                        nvideo_buf_sz += m_info.length;
                    } else {
                        System.arraycopy(encoderBuffer.mBuffer, encoderBuffer.mPosOff, m_h264,
                                m_npack_head + m_info.length, encoderBuffer.mBufferSize);
                        nvideo_buf_sz += m_info.length;
                    }
                } else {
                    // Other frames get the same start-code insertion without the info, so the
                    // length is the frame size or that size plus four.
                    if (nStartCode == 0) {
                        m_h264[m_npack_head] = 0x00;
                        m_h264[m_npack_head + 1] = 0x00;
                        m_h264[m_npack_head + 2] = 0x00;
                        m_h264[m_npack_head + 3] = 0x01;
                        nvideo_buf_sz += 4;
                        System.arraycopy(encoderBuffer.mBuffer, encoderBuffer.mPosOff, m_h264,
                                m_npack_head + 4, encoderBuffer.mBufferSize);
                    } else {
                        System.arraycopy(encoderBuffer.mBuffer, encoderBuffer.mPosOff, m_h264,
                                m_npack_head, encoderBuffer.mBufferSize);
                    }
                }

                try {
                    // Any exception here, such as an empty surface list or a native failure, is
                    // swallowed, so this packet is dropped and the callback goes on.
                    ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(0).m_videoData.nGetDataLength += nvideo_buf_sz;

                    // The length passed counts only the payload after m_npack_head, while the
                    // array passed still begins with the header gap.
                    NativeFuncs.nativeSendCmpVideo(encodeWidth, encodeHeight, m_h264, nvideo_buf_sz, 3, 0);

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {

            }

            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {

            }
        });

        mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.setInputSurface(inputSurface);
        mediaCodec.start();

    }

    /**
     * Clearing m_info makes the next encoder session capture its codec config again before any
     * frame is sent.
     */
    public void StopEncode() {
        try {
            if (mediaCodec == null)
                return;
            mediaCodec.stop();
            mediaCodec.release();

            m_info = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mLoop is cleared first so the drawing thread stops locking canvases; errors from flush or
     * release are only logged.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mLoop = false;
        try {
            mediaCodec.flush();
            mediaCodec.release();
            m_info = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Canvas mCanvas;

    @Override
    public void run() {
        while (mLoop) {
            Draw();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Each pass locks the view canvas and the encoder surface canvas, draws the path and then the
     * bitmap on both, so the bitmap is drawn on top of the strokes. The finally block posts only
     * the canvases that were locked.
     */
    private void Draw() {
        try {
            canvas = null;
            mCanvas = mSurfaceHolder.lockCanvas();
            canvas = surface.lockCanvas(null);
            synchronized (mPath) {
                canvas.drawPath(mPath, mPaint);
                mCanvas.drawPath(mPath, mPaint);
            }

            // The source rectangle is fixed at 640x360 pixels of the bitmap and is stretched to
            // fill the whole view.
            Rect src = new Rect(0, 0, 640, 360);
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap1, src, dst, mPaint);
            mCanvas.drawBitmap(bitmap1, src, dst, mPaint);
        } catch (Exception e) {
            Log.e("TAG", "Drawe: " + e);
        } finally {
            if (canvas != null)
                surface.unlockCanvasAndPost(canvas);
            if (mCanvas != null)
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
        }
        // Returning true keeps MOVE events coming after DOWN; the strokes reach the screen through
        // the drawing thread, not through onDraw.
        invalidate();

        return true;
    }

    private void touchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        mX = x;
        mY = y;
        synchronized (mPath) {
            mPath.moveTo(x, y);
        }
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float preX = mX;
        float preY = mY;

        float dx = Math.abs(x - preX);
        float dy = Math.abs(y - preY);

        // Moves under 3 px on both axes are ignored and mX/mY stay put, so small moves add up.
        // Otherwise the previous point is the control point and the midpoint is the end: from
        // (10,10) to (16,12) the curve ends at (13,11).
        if (dx >= 3 || dy >= 3) {
            float cX = (x + preX) / 2;
            float cY = (y + preY) / 2;
            synchronized (mPath) {
                mPath.quadTo(preX, preY, cX, cY);
            }
            mX = x;
            mY = y;
        }
    }
}
