/*
 * Captures the device screen through a MediaProjection virtual display and hands each frame to
 * native code. Frames go either as a GL texture id rendered into an offscreen framebuffer, or as
 * an RGBA pixel buffer read back through an ImageReader. The caller sets the projection with
 * setProjectionResult and the mode with setDeliverFrameType, then calls init, which starts a
 * looper thread and posts EGL context setup to it, before startProjection and stopProjection. All
 * GL work, virtual display creation and teardown run as messages on that looper thread, while the
 * public start and stop calls block on mHandlerWait for about a second until the posted work
 * reports back. A once-per-second thread and an orientation listener watch display rotation; any
 * rotation change rebuilds the virtual display, as a horizontal one for odd rotations and a
 * vertical one for even.
 */
package com.belterex.videoengine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.ImageReader.OnImageAvailableListener;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class HarmonyCaptureScreen {
    private static final String TAG = "ScreenCap";
    private OrientationChangeCallback mOrientationChangeCallback;
    /**
     * Shared by every instance and set only through setProjectionResult; startProjectionFromThread
     * dereferences it, so it must be set before startProjection.
     */
    private static MediaProjection MEDIAPROJECTION;
    private Display mDisplay = null;
    private int mDensityDpi = 0;
    private EglCore mEglCore = null;
    /**
     * In image mode these are EGL window surfaces over the two ImageReaders; in texture mode they
     * stay null, which is why the makeCurrent calls check them first.
     */
    private WindowSurface mWindowSurfaceVertical = null;
    private WindowSurface mWindowSurfaceHorizontal = null;
    private FullFrameRect mFullFrameBlit = null;
    private VirtualDisplay mVirtualDisplay = null;
    /**
     * External texture, SurfaceTexture and Surface that the vertical virtual display renders into;
     * the horizontal trio below mirrors it.
     */
    private int mTextureIdVertical = 0;
    private Surface mGlSurfaceVertical = null;
    private SurfaceTexture mTextureVertical = null;
    private int mTextureIdHorizontal = 0;
    private Surface mGlSurfaceHorizontal = null;
    private SurfaceTexture mTextureHorizontal = null;
    /**
     * Written by getMVP inside a frame callback and read by the draw right after it in the same
     * callback; both frame callbacks share this one array.
     */
    private float[] mDisplayProjectionMatrix = new float[16];
    private ImageReader mImageReaderVertical = null;
    private ImageReader mImageReaderHorizontal = null;
    private HarmonyCaptureScreen.MediaProjectionStopCallback mProjectionStopCallback = new HarmonyCaptureScreen.MediaProjectionStopCallback();
    /**
     * Last Display rotation acted on, 0 to 3; odd values select the horizontal capture path.
     * Written by checkRotation on whichever thread calls it.
     */
    private int mRotation = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Saved by getWidthAndHeight in image mode only, so checkRotation can restore mWidth and
     * mHeight after ImageAvailableListener has overwritten them.
     */
    private int mOriginalWidth = 0;
    private int mOriginalHeight = 0;
    /**
     * Set true on the looper thread only after startProjectionFromThread completes; volatile
     * because startProjection and the rotation thread read it from other threads.
     */
    private volatile boolean mStarted = false;
    /**
     * Identity of the live rotation thread; replacing it makes the previous thread's loop end at
     * its next check.
     */
    private volatile Thread mRotationThread = null;
    /**
     * Select which SurfaceTexture callback renders; the create...VirtualDisplay methods set one
     * and clear the other, and stopProjection clears both.
     */
    private boolean mStartedVertical = false;
    private boolean mStartedHorizontal = false;
    /**
     * Set by the posted release work only when teardown finishes without an exception; it decides
     * stopProjection's return value.
     */
    private boolean mStopSucceed = false;
    /**
     * True when no stop is pending. releaseMediaProjection clears it before calling stop and
     * onStop sets it again; startProjection refuses to run while it is false. It starts true so
     * the first start is allowed.
     */
    private boolean mOnStopCalled = true;
    /**
     * Monitor for two handshakes with the looper thread: mHandlerWaitNotified for startProjection
     * and mHandlerWaitSecNotified for stopProjection.
     */
    private final Object mHandlerWait = new Object();
    private boolean mHandlerWaitNotified = false;
    private boolean mHandlerWaitSecNotified = false;
    /**
     * True sends frames to native as a framebuffer texture id; false draws them into ImageReaders
     * and sends pixel buffers. It is read when the projection is built, so it must be set before
     * startProjection.
     */
    private boolean mDeliverTexture = true;
    private EglFrameBuffer mFrameBuffer = null;
    private MediaProjectionManager mProjectionManager;
    private OffscreenSurface mOffScreenSurface = null;
    /**
     * Native peer passed unchanged into every native call; release sets it to 0.
     */
    private long mNativeObj;
    /**
     * Handler of the looper thread, assigned from inside that thread, which is why init polls
     * until it appears.
     */
    private Handler handler;
    private Context mContext;
    /**
     * When true, landscape frames are drawn into a portrait-sized target instead of a landscape
     * one.
     */
    private boolean mOnlyPortrait = false;
    /**
     * Runs the frame pollers on a main-looper handler, not on the looper thread that renders.
     */
    private PollingUtil mPollingUtil;
    private Runnable mPollingVerticalRunnable;
    private Runnable mPollingHorizontalRunnable;
    /**
     * Whether the horizontal or vertical texture poller is running; each of the two starter
     * methods ends the other poller before starting its own.
     */
    private boolean mIsHorizontalProvideStart;
    private boolean mIsVerticalProvideStart;
    /**
     * True keeps vertical captures at the requested width by height; false uses height by width.
     */
    private boolean mIsOriginalWH;
    /**
     * Latest image copied out by ImageAvailableListener; its fields are written and read under
     * mImageLock so the poller never sends a half-copied frame.
     */
    private HarmonyCaptureScreen.ImageBox imageBox;
    /**
     * True once the image poller has been started for the current capture; cleared when it is
     * ended.
     */
    private boolean isCapturing;
    private final Object mImageLock =  new Object();
    /**
     * Image poller period in milliseconds, 10 or 20, chosen by getWidthAndHeight.
     */
    private int runInterval;
    /**
     * A public virtual display that shows only the content rendered into its own Surface rather
     * than mirroring another display.
     */
    private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;

    /**
     * Only stores its arguments; nothing else is usable until init succeeds.
     */
    public HarmonyCaptureScreen(long nativeObj, Context context) {
        Log.i(TAG, "Enter HarmonyCaptureScreen");
        this.mNativeObj = nativeObj;
        this.mContext = context;
    }

    /**
     * Returns 0 once EGL setup has been queued, and -1 when no projection manager is available,
     * the window manager is null, or the looper thread's handler does not appear in time. The EGL
     * context is created asynchronously, so it may not exist yet when this returns; later messages
     * posted to the same handler run after it.
     */
    public int init() {
        Log.i(TAG, "Enter init");
        if (this.mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) instanceof MediaProjectionManager) {
            this.mProjectionManager = (MediaProjectionManager)this.mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        if (this.mProjectionManager == null) {
            Log.e(TAG, "mProjectionManager is null");
            return -1;
        } else {
            mPollingUtil = new PollingUtil(new Handler(Looper.getMainLooper()));
            if (this.mContext.getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager) {
                WindowManager mWindowManager = (WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE);
                if (mWindowManager == null) {
                    Log.e(TAG, "mWindowManager is null");
                    return -1;
                }

                // The density read here is passed to every createVirtualDisplay call.
                DisplayMetrics metrics = new DisplayMetrics();
                this.mDisplay = mWindowManager.getDefaultDisplay();
                this.mDisplay.getMetrics(metrics);
                this.mDensityDpi = metrics.densityDpi;
            }

            this.mOrientationChangeCallback = new HarmonyCaptureScreen.OrientationChangeCallback(this.mContext);
            this.setLooperThread();

            // Up to 100 sleeps of 10 ms, about one second, for the thread from setLooperThread to
            // publish its handler.
            int retry;
            for(retry = 0; retry < 100 && this.handler == null; ++retry) {
                try {
                    Thread.sleep(10L);
                } catch (Exception e) {
                    Log.e(TAG, "Exception Happened");
                }
            }

            if (this.handler == null) {
                Log.e(TAG, "handler is null");
                return -1;
            }

            // The context created here becomes current on the looper thread, which is why every
            // later GL step is posted to this handler.
            this.handler.post(new Runnable() {
                public void run() {
                    HarmonyCaptureScreen.this.eglContextInit();
                }
            });
            return 0;
        }
    }

    /**
     * Starts a thread that owns a Looper and publishes a Handler for it; the field is written from
     * that thread, so callers must wait for it to become non-null.
     */
    private void setLooperThread() {
        Thread thread = new Thread() {
            public void run() {
                Looper.prepare();
                HarmonyCaptureScreen.this.handler = new Handler();
                Looper.loop();
            }
        };
        thread.setName("looperThread");
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "uncaughtException: " + e.getMessage());
            }
        });
        thread.start();
    }

    /**
     * Queues EGL teardown, then quits the looper with quitSafely, which still runs messages
     * already due, so the queued teardown runs before the thread stops.
     */
    public void release() {
        Log.i(TAG, "Enter.release");
        this.handler.post(new Runnable() {
            public void run() {
                HarmonyCaptureScreen.this.eglContextUninit();
            }
        });
        // Zeroed at once, so any native call made by a poller after this point passes 0.
        this.mNativeObj = 0;
        this.handler.getLooper().quitSafely();
        this.handler = null;
        this.mOrientationChangeCallback = null;
        this.mProjectionStopCallback = null;
        this.mDisplayProjectionMatrix = null;
    }

    /**
     * Blocks until the looper thread has built the projection or about one second passes, and
     * returns 0 only if that work set mStarted. width and height are the requested capture size;
     * most targets use them swapped as height by width. If the posted work throws, it stops the
     * projection itself.
     */
    public int startProjection(int width, int height, boolean bOriginalWH) {
        Log.i(TAG, "Enter.startProjection  width " + width + " height " + height);
        // A previous stop is still waiting for its onStop callback.
        if (!this.mOnStopCalled) {
            Log.e(TAG, "OnStop not called yet, Not start projection yet...");
            return -1;
        } else {
            this.getWidthAndHeight(width, height);
            this.mIsOriginalWH = bOriginalWH;
            // Both the started flag and the handshake flag are reset before posting, so a stale
            // value from an earlier start cannot report success or end the wait early.
            this.mStarted = false;
            synchronized(this.mHandlerWait) {
                this.mHandlerWaitNotified = false;
            }

            this.handler.post(new Runnable() {
                public void run() {
                    try {
                        HarmonyCaptureScreen.this.startProjectionFromThread();
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        if (HarmonyCaptureScreen.MEDIAPROJECTION != null) {
                            HarmonyCaptureScreen.this.releaseMediaProjection();
                        }
                    } finally {
                        // Signals the waiting caller whether the start succeeded or threw.
                        synchronized(HarmonyCaptureScreen.this.mHandlerWait) {
                            HarmonyCaptureScreen.this.mHandlerWaitNotified = true;
                            HarmonyCaptureScreen.this.mHandlerWait.notifyAll();
                        }
                    }

                }
            });
            this.synchronizedFromHandlerWait();
            if (!this.mStarted) {
                Log.e(TAG, "startProjection timeout or failed");
                return -1;
            } else {
                // Rotation polling begins only after a successful start, and its loop ends when
                // mStarted is cleared.
                this.setRotationThread();
                return 0;
            }
        }
    }

    /**
     * Example: 2400 by 1080 gives a 10 ms image interval, and 1920 by 1080 gives 20 ms. The
     * originals are kept only in image mode because only that mode lets the image callback change
     * mWidth and mHeight.
     */
    private void getWidthAndHeight(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        if (!this.mDeliverTexture) {
            this.mOriginalWidth = width;
            this.mOriginalHeight = height;
        }
        if(width >= 2200 || height >= 2200) { this.runInterval = 10; } else { this.runInterval = 20; }
    }

    /**
     * Because the loop body sets the flag after a single wait, it never waits twice, and a
     * spurious wakeup also ends it. Callers judge success from mStarted or mStopSucceed, not from
     * this.
     */
    private void synchronizedFromHandlerWait() {
        try {
            synchronized(this.mHandlerWait) {
                // waits at most one second for the handler thread
                while(!this.mHandlerWaitNotified) {
                    this.mHandlerWait.wait(1000L);
                    this.mHandlerWaitNotified = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception Happened");
        }

    }

    /**
     * Runs on the looper thread. The textures and Surfaces from eglProjectionInit must exist
     * before a virtual display is created on one of them. Rotations 1 and 3 (90 and 270 degrees)
     * are odd and pick the horizontal display. mStarted is set last, so an exception anywhere
     * before it leaves the start reported as failed.
     */
    private void startProjectionFromThread() {
        this.eglProjectionInit();
        this.mRotation = this.mDisplay.getRotation();
        if (this.mRotation % 2 != 0) {
            this.createHorizontalVirtualDisplay();
        } else {
            this.createVerticalVirtualDisplay();
        }

        // The stop callback is delivered on the looper thread, where the rest of the teardown also
        // runs.
        MEDIAPROJECTION.registerCallback(this.mProjectionStopCallback, this.handler);
        if (this.mOrientationChangeCallback.canDetectOrientation()) {
            this.mOrientationChangeCallback.enable();
        }

        this.mStarted = true;
    }

    /**
     * A newer call replaces mRotationThread, so an older thread stops at its next check instead of
     * running beside the new one.
     */
    private void setRotationThread() {
        Thread thread = new Thread() {
            public void run() {
                while(HarmonyCaptureScreen.this.mStarted && HarmonyCaptureScreen.this.mRotationThread == this) {
                    HarmonyCaptureScreen.this.checkRotation();

                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                        Log.e(TAG, "sleep message =" + e.getMessage());
                    }
                }

            }
        };
        thread.setName("rotationThread");
        this.mRotationThread = thread;
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable e) {
                Log.i(TAG, "uncaughtException: " + e.getMessage());
            }
        });
        thread.start();
    }

    /**
     * Returns -1 if no capture is running. Otherwise it clears the running flags first so frame
     * callbacks and texture pollers stop producing, then posts teardown and waits about a second
     * for it, returning 0 only when that teardown completed without an exception.
     */
    public int stopProjection() {
        Log.i(TAG, "Enter.stopProjection");
        if (!this.mStarted) {
            Log.e(TAG, "not started yet");
            return -1;
        } else {
            this.mStarted = false;
            this.mStartedVertical = false;
            this.mStartedHorizontal = false;
            // Ends whichever texture poller is running; the image poller is tracked by isCapturing
            // and is ended by the posted release work instead.
            if (this.mIsVerticalProvideStart) {
                this.mIsVerticalProvideStart = false;
                this.mPollingUtil.endPolling(this.mPollingVerticalRunnable);
            }
            if (this.mIsHorizontalProvideStart) {
                this.mIsHorizontalProvideStart = false;
                this.mPollingUtil.endPolling(this.mPollingHorizontalRunnable);
            }
            if (this.mOrientationChangeCallback != null) {
                this.mOrientationChangeCallback.disable();
            }
            // Both are reset before posting so only this stop's outcome is read afterwards.
            this.mStopSucceed = false;
            synchronized(this.mHandlerWait) {
                this.mHandlerWaitSecNotified = false;
            }

            this.releaseMediaProjection();

            try {
                synchronized(this.mHandlerWait) {
                    while(!this.mHandlerWaitSecNotified) {
                        this.mHandlerWait.wait(1000L);
                        this.mHandlerWaitSecNotified = true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "processFrame post : failed message =" + e.getMessage());
            }

            // A teardown that finishes after the one-second wait still runs, but this call has
            // already reported -1.
            if (this.mStopSucceed) {
                return 0;
            } else {
                Log.e(TAG, "stopProjection timeout or failed");
                return -1;
            }
        }
    }

    /**
     * Posts the teardown to the looper thread so it runs after any frame work already queued
     * there. stop() leads to onStop, which releases the virtual display and sets mOnStopCalled
     * back to true so the next startProjection may proceed. The window surfaces are released in
     * eglProjectionUninit before the ImageReaders whose Surfaces they wrap are closed.
     */
    private void releaseMediaProjection() {
        this.handler.post(new Runnable() {
            public void run() {
                try {
                    try {
                        if (HarmonyCaptureScreen.MEDIAPROJECTION != null) {
                            Log.i(TAG, "call stop");
                            HarmonyCaptureScreen.this.mOnStopCalled = false;
                            HarmonyCaptureScreen.MEDIAPROJECTION.stop();
                        }

                        // In image mode the image poller is stored in mPollingHorizontalRunnable,
                        // so ending that field ends it.
                        if (HarmonyCaptureScreen.this.isCapturing) {
                            HarmonyCaptureScreen.this.isCapturing = false;
                            HarmonyCaptureScreen.this.mPollingUtil.endPolling(HarmonyCaptureScreen.this.mPollingHorizontalRunnable);
                        }

                        HarmonyCaptureScreen.this.eglProjectionUninit();
                        if (HarmonyCaptureScreen.this.mImageReaderVertical != null) {
                            // The listener is cleared before close so no image callback arrives
                            // for a closed reader.
                            HarmonyCaptureScreen.this.mImageReaderVertical.setOnImageAvailableListener((OnImageAvailableListener)null, (Handler)null);
                            HarmonyCaptureScreen.this.mImageReaderVertical.close();
                            HarmonyCaptureScreen.this.mImageReaderVertical = null;
                        }

                        if (HarmonyCaptureScreen.this.mImageReaderHorizontal != null) {
                            HarmonyCaptureScreen.this.mImageReaderHorizontal.setOnImageAvailableListener((OnImageAvailableListener)null, (Handler)null);
                            HarmonyCaptureScreen.this.mImageReaderHorizontal.close();
                            HarmonyCaptureScreen.this.mImageReaderHorizontal = null;
                        }

                        HarmonyCaptureScreen.this.mStopSucceed = true;
                    } catch (Exception e) {
                        Log.e(TAG, "stopProjection failed");
                        Log.e(TAG, "processFrame post : failed message =" + e.getMessage());
                    }
                } finally {
                    // Signals stopProjection whether teardown succeeded or threw.
                    synchronized(HarmonyCaptureScreen.this.mHandlerWait) {
                        HarmonyCaptureScreen.this.mHandlerWaitSecNotified = true;
                        HarmonyCaptureScreen.this.mHandlerWait.notifyAll();
                    }
                }

            }
        });
    }

    /**
     * The 180 by 180 offscreen surface only gives the context something to be current on; frames
     * are rendered into the framebuffer or window surfaces created later. regEglClient hands out
     * this context, so it must exist before that call.
     */
    private void eglContextInit() {
        Log.i(TAG, "Enter eglContextInit");
        this.mEglCore = new EglCore(null, 1);
        this.mOffScreenSurface = new OffscreenSurface(this.mEglCore, 180, 180);
        this.mOffScreenSurface.makeCurrent();
    }

    /**
     * The surface is released before the EglCore it belongs to.
     */
    private void eglContextUninit() {
        Log.i(TAG, "Enter eglContextUninit");
        if (this.mOffScreenSurface != null) {
            this.mOffScreenSurface.release();
            this.mOffScreenSurface = null;
        }

        if (this.mEglCore != null) {
            this.mEglCore.release();
            this.mEglCore = null;
        }

    }

    /**
     * Runs on the looper thread with the context from eglContextInit current. Texture mode
     * allocates one framebuffer; image mode allocates two RGBA ImageReaders holding up to two
     * images each, both height by width, with window surfaces over them. Both modes then create
     * the two external textures, each sized to match the virtual display that will render into it.
     */
    private void eglProjectionInit() {
        if (this.mDeliverTexture) {
            this.mFrameBuffer = new EglFrameBuffer(this.mWidth, this.mHeight, false);
        } else {
            this.mImageReaderVertical = ImageReader.newInstance(this.mHeight, this.mWidth, PixelFormat.RGBA_8888, 2);
            this.mImageReaderVertical.setOnImageAvailableListener(new HarmonyCaptureScreen.ImageAvailableListener(), this.handler);
            this.mImageReaderHorizontal = ImageReader.newInstance(this.mHeight, this.mWidth, PixelFormat.RGBA_8888, 2);
            this.mImageReaderHorizontal.setOnImageAvailableListener(new HarmonyCaptureScreen.ImageAvailableListener(), this.handler);
            this.mWindowSurfaceVertical = new WindowSurface(this.mEglCore, this.mImageReaderVertical.getSurface(), false);
            this.mWindowSurfaceHorizontal = new WindowSurface(this.mEglCore, this.mImageReaderHorizontal.getSurface(), false);
        }

        // TEXTURE_EXT samples the external textures that the SurfaceTextures fill.
        this.mFullFrameBlit = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        this.initTextureVertical();
        this.mTextureIdHorizontal = this.mFullFrameBlit.createTextureObject();
        this.mTextureHorizontal = new SurfaceTexture(this.mTextureIdHorizontal);
        // Matches createHorizontalVirtualDisplay, which is always height by width.
        this.mTextureHorizontal.setDefaultBufferSize(this.mHeight, this.mWidth);
        this.mTextureHorizontal.setOnFrameAvailableListener(new OnFrameAvailableListener() {
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                try {
                    // Teardown may already have released the texture when a late frame arrives.
                    if (HarmonyCaptureScreen.this.mTextureHorizontal == null) {
                        return;
                    }
                    // The frame is latched before the mStartedHorizontal check, so frames arriving
                    // while the horizontal path is inactive are still consumed.
                    HarmonyCaptureScreen.this.mTextureHorizontal.updateTexImage();
                    if (!HarmonyCaptureScreen.this.mStartedHorizontal) {
                        return;
                    }
                    // Portrait-only uses a 90 degree matrix over width by height, otherwise a 180
                    // degree matrix over height by width; getMVP applies the angle only in texture
                    // mode.
                    if (HarmonyCaptureScreen.this.mOnlyPortrait) {
                        HarmonyCaptureScreen.this.getMVP(HarmonyCaptureScreen.this.mDisplayProjectionMatrix, 90, HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight);
                    }else {
                        HarmonyCaptureScreen.this.getMVP(HarmonyCaptureScreen.this.mDisplayProjectionMatrix, 180, HarmonyCaptureScreen.this.mHeight, HarmonyCaptureScreen.this.mWidth);
                    }
                    HarmonyCaptureScreen.this.provideHorizontalTextureFrame();
                    HarmonyCaptureScreen.this.mTextureHorizontal.releaseTexImage();
                } catch (Exception e) {
                    Log.e(TAG, "Exception Happened");
                }

            }
        });
        // The Surface the horizontal virtual display draws into.
        this.mGlSurfaceHorizontal = new Surface(this.mTextureHorizontal);
    }

    /**
     * Starts the 20 ms poller that resends the framebuffer texture to native as height by width
     * with rotation 0. It may be called for every frame, since it returns at once when the poller
     * is already running.
     */
    private void provideHorizontalRunnableTextureFrame() {
        if (this.mIsHorizontalProvideStart) {
            return;
        }
        // Clearing the vertical flag makes the vertical poller return early from now on. Its
        // polling is ended here as well.
        if (this.mIsVerticalProvideStart) {
            // end vertical
            this.mIsVerticalProvideStart = false;
            this.mPollingUtil.endPolling(this.mPollingVerticalRunnable);
        }
        // Each run rechecks the flags because stopProjection and the vertical starter clear them
        // from other threads between runs.
        this.mPollingHorizontalRunnable = new Runnable() {
            @Override
            public void run() {
                if (!HarmonyCaptureScreen.this.mStartedHorizontal) {
                    return;
                }
                if (HarmonyCaptureScreen.this.mFrameBuffer == null) {
                    return;
                }
                if (!HarmonyCaptureScreen.this.mIsHorizontalProvideStart) {
                    return;
                }
                HarmonyCaptureScreen.this.provideTextureFrame(HarmonyCaptureScreen.this.mFrameBuffer.getTextureId(), HarmonyCaptureScreen.this.mHeight, HarmonyCaptureScreen.this.mWidth, 0, HarmonyCaptureScreen.this.mNativeObj);
            }
        };
        this.mPollingUtil.startPolling(this.mPollingHorizontalRunnable, 20L, true);

        // The runnable returns early until this flag is set, so a run before this line sends
        // nothing.
        this.mIsHorizontalProvideStart = true;


    }

    /**
     * Mirror of the horizontal starter: it ends the horizontal poller, then resends the
     * framebuffer texture every 20 ms, as width by height when mIsOriginalWH is set and height by
     * width otherwise.
     */
    private void provideVerticalRunnableTextureFrame() {
        if (this.mIsVerticalProvideStart) {
            return;
        }
        if (this.mIsHorizontalProvideStart) {
            this.mIsHorizontalProvideStart = false;
            this.mPollingUtil.endPolling(this.mPollingHorizontalRunnable);
        }
        this.mIsVerticalProvideStart = true;
        this.mPollingVerticalRunnable = new Runnable() {
            @Override
            public void run() {
                if (!HarmonyCaptureScreen.this.mStartedVertical) {
                    return;
                }
                if (HarmonyCaptureScreen.this.mFrameBuffer == null) {
                    return;
                }
                if (!HarmonyCaptureScreen.this.mIsVerticalProvideStart) {
                    return;
                }
                if (HarmonyCaptureScreen.this.mIsOriginalWH) {
                    HarmonyCaptureScreen.this.provideTextureFrame(HarmonyCaptureScreen.this.mFrameBuffer.getTextureId(), HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight, 0, HarmonyCaptureScreen.this.mNativeObj);
                }else {
                    HarmonyCaptureScreen.this.provideTextureFrame(HarmonyCaptureScreen.this.mFrameBuffer.getTextureId(), HarmonyCaptureScreen.this.mHeight, HarmonyCaptureScreen.this.mWidth, 0, HarmonyCaptureScreen.this.mNativeObj);
                }
            }
        };
        this.mPollingUtil.startPolling(this.mPollingVerticalRunnable, 20L, true);

    }

    /**
     * Called from the horizontal frame callback after mDisplayProjectionMatrix is computed.
     * Texture mode renders into the framebuffer sized for the target, then either passes it to
     * native at once (portrait-only) or leaves the poller to resend it. Image mode draws to the
     * window surface made current by createHorizontalVirtualDisplay and swaps it into that
     * ImageReader.
     */
    private void provideHorizontalTextureFrame() {
        if (this.mDeliverTexture) {
            if (this.mOnlyPortrait) {
                // Resized on every frame; a 1080 by 2400 request gives 2400 by 1080 here unless
                // portrait-only.
                this.mFrameBuffer.resize(this.mWidth, this.mHeight);
            } else {
                this.mFrameBuffer.resize(this.mHeight, this.mWidth);
            }
            this.mFrameBuffer.bind();
            if (this.mOnlyPortrait) {
                GLES20.glViewport(0, 0, this.mWidth, this.mHeight);
            } else {
                GLES20.glViewport(0, 0, this.mHeight, this.mWidth);
            }
            this.mFullFrameBlit.drawFrame(this.mTextureIdHorizontal, this.mDisplayProjectionMatrix, GlUtil.getIdentityMatrix());
            this.mFrameBuffer.unbind();
            if (this.mOnlyPortrait) {
                provideTextureFrame(HarmonyCaptureScreen.this.mFrameBuffer.getTextureId(), HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight, 0, HarmonyCaptureScreen.this.mNativeObj);
            } else {
                this.provideHorizontalRunnableTextureFrame();
            }
        }else {
            if (this.mOnlyPortrait) {
                GLES20.glViewport(0, 0, this.mWidth, this.mHeight);
            } else {
                GLES20.glViewport(0, 0, this.mHeight, this.mWidth);
            }
            this.mFullFrameBlit.drawFrame(this.mTextureIdHorizontal, this.mDisplayProjectionMatrix, GlUtil.getIdentityMatrix());
            if (this.mOnlyPortrait) {
                this.mWindowSurfaceVertical.swapBuffers();
            } else {
                this.mWindowSurfaceHorizontal.swapBuffers();
            }
            GlUtil.checkGlError("draw done");

        }
    }

    /**
     * Creates the vertical external texture and its Surface; the buffer size follows mIsOriginalWH
     * and must agree with the size createVerticalVirtualDisplay chooses.
     */
    private void initTextureVertical() {
        this.mTextureIdVertical = this.mFullFrameBlit.createTextureObject();
        this.mTextureVertical = new SurfaceTexture(this.mTextureIdVertical);
        if (this.mIsOriginalWH) {
            this.mTextureVertical.setDefaultBufferSize(this.mWidth, this.mHeight);
        }else {
            this.mTextureVertical.setDefaultBufferSize(this.mHeight, this.mWidth);
        }
        this.mTextureVertical.setOnFrameAvailableListener(new OnFrameAvailableListener() {
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                try {
                    if (HarmonyCaptureScreen.this.mTextureVertical == null) {
                        return;
                    }
                    HarmonyCaptureScreen.this.mTextureVertical.updateTexImage();
                    if (!HarmonyCaptureScreen.this.mStartedVertical) {
                        return;
                    }
                    // The three-argument getMVP flips Y; the width and height order follows
                    // mIsOriginalWH, as the buffer size does.
                    if (HarmonyCaptureScreen.this.mIsOriginalWH) {
                        HarmonyCaptureScreen.this.getMVP(HarmonyCaptureScreen.this.mDisplayProjectionMatrix, HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight);
                    }else {
                        HarmonyCaptureScreen.this.getMVP(HarmonyCaptureScreen.this.mDisplayProjectionMatrix, HarmonyCaptureScreen.this.mHeight, HarmonyCaptureScreen.this.mWidth);
                    }
                    if (HarmonyCaptureScreen.this.mDeliverTexture) {
                        HarmonyCaptureScreen.this.deliverVerticalTexture();
                    }else {
                        // Image mode draws into the vertical reader's window surface, which
                        // createVerticalVirtualDisplay made current.
                        GLES20.glViewport(0, 0, HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight);
                        HarmonyCaptureScreen.this.mFullFrameBlit.drawFrame(HarmonyCaptureScreen.this.mTextureIdVertical, HarmonyCaptureScreen.this.mDisplayProjectionMatrix, GlUtil.getIdentityMatrix());
                        HarmonyCaptureScreen.this.mWindowSurfaceVertical.swapBuffers();
                        GlUtil.checkGlError("draw done");

                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }

            }
        });
        this.mGlSurfaceVertical = new Surface(this.mTextureVertical);
    }
    /**
     * Renders the latest vertical frame into the framebuffer at the vertical size, then makes sure
     * the vertical poller is running; the poller, not this call, hands the texture to native.
     */
    private void deliverVerticalTexture() {
        if (this.mIsOriginalWH) {
            this.mFrameBuffer.resize(this.mWidth, this.mHeight);
        }else {
            this.mFrameBuffer.resize(this.mHeight, this.mWidth);
        }
        this.mFrameBuffer.bind();
        if (this.mIsOriginalWH) {
            GLES20.glViewport(0, 0, HarmonyCaptureScreen.this.mWidth, HarmonyCaptureScreen.this.mHeight);
        }else {
            GLES20.glViewport(0, 0, HarmonyCaptureScreen.this.mHeight, HarmonyCaptureScreen.this.mWidth);
        }
        this.mFullFrameBlit.drawFrame(HarmonyCaptureScreen.this.mTextureIdVertical, GlUtil.getIdentityMatrix(), GlUtil.getIdentityMatrix());
        this.mFrameBuffer.unbind();
        this.provideVerticalRunnableTextureFrame();
    }

    /**
     * Releases in dependency order: the Surfaces before their SurfaceTextures, and texture names
     * through mFullFrameBlit before mFullFrameBlit itself. Each step checks and then clears its
     * field, so a repeated call does nothing.
     */
    private void eglProjectionUninit() {
        Log.i(TAG, "eglProjectionUninit");
        if (this.mGlSurfaceVertical != null) {
            this.mGlSurfaceVertical.release();
            this.mGlSurfaceVertical = null;
        }

        if (this.mGlSurfaceHorizontal != null) {
            this.mGlSurfaceHorizontal.release();
            this.mGlSurfaceHorizontal = null;
        }

        if (this.mTextureVertical != null) {
            this.mTextureVertical.release();
            this.mTextureVertical = null;
        }

        if (this.mTextureHorizontal != null) {
            this.mTextureHorizontal.release();
            this.mTextureHorizontal = null;
        }

        // Texture names are deleted through mFullFrameBlit, so this must come before it is
        // released below.
        if (this.mTextureIdVertical > 0) {
            this.mFullFrameBlit.deleteTextureObject(this.mTextureIdVertical);
            this.mTextureIdVertical = 0;
        }

        if (this.mTextureIdHorizontal > 0) {
            this.mFullFrameBlit.deleteTextureObject(this.mTextureIdHorizontal);
            this.mTextureIdHorizontal = 0;
        }

        if (this.mFrameBuffer != null) {
            this.mFrameBuffer.destroy();
            this.mFrameBuffer = null;
        }

        if (this.mFullFrameBlit != null) {
            this.mFullFrameBlit.release(true);
            this.mFullFrameBlit = null;
        }

        if (this.mWindowSurfaceVertical != null) {
            this.mWindowSurfaceVertical.release();
            this.mWindowSurfaceVertical = null;
        }

        if (this.mWindowSurfaceHorizontal != null) {
            this.mWindowSurfaceHorizontal.release();
            this.mWindowSurfaceHorizontal = null;
        }
    }

    /**
     * Called on the looper thread. Vertical is marked active before the display exists, so its
     * first frame is rendered. The vertical window surface exists only in image mode, and making
     * it current directs image-mode draws into the vertical reader.
     */
    private void createVerticalVirtualDisplay() {
        this.mStartedHorizontal = false;
        this.mStartedVertical = true;
        if (this.mIsOriginalWH) {
            this.mVirtualDisplay = MEDIAPROJECTION.createVirtualDisplay("ScreenCapVertical", this.mWidth, this.mHeight, this.mDensityDpi, VIRTUAL_DISPLAY_FLAGS, this.mGlSurfaceVertical, (VirtualDisplay.Callback)null, this.handler);
        }else {
            this.mVirtualDisplay = MEDIAPROJECTION.createVirtualDisplay("ScreenCapVertical", this.mHeight, this.mWidth, this.mDensityDpi, VIRTUAL_DISPLAY_FLAGS, this.mGlSurfaceVertical, (VirtualDisplay.Callback)null, this.handler);
        }

        if (this.mWindowSurfaceVertical != null) {
            this.mWindowSurfaceVertical.makeCurrent();
        }

    }

    private void createHorizontalVirtualDisplay() {
        // The display is always height by width, matching setDefaultBufferSize on
        // mTextureHorizontal.
        this.mStartedHorizontal = true;
        this.mStartedVertical = false;
        this.mVirtualDisplay = MEDIAPROJECTION.createVirtualDisplay("ScreenCapHorizontal", this.mHeight, this.mWidth, this.mDensityDpi, VIRTUAL_DISPLAY_FLAGS, this.mGlSurfaceHorizontal, (VirtualDisplay.Callback)null, this.handler);
        if (this.mOnlyPortrait) {
            if (this.mWindowSurfaceVertical != null) {
                this.mWindowSurfaceVertical.makeCurrent();
            }
        } else {
            if (this.mWindowSurfaceHorizontal != null) {
                this.mWindowSurfaceHorizontal.makeCurrent();
            }
        }

    }

    /**
     * Called from the rotation thread and from the orientation listener. It updates mRotation on
     * the calling thread, then rebuilds the virtual display on the looper thread where the GL
     * objects live, skipping the rebuild if capture stopped in between.
     */
    private void checkRotation() {
        int orientation = this.mDisplay.getRotation();
        if (orientation != this.mRotation) {
            Log.i(TAG, "change from " + this.mRotation + " to " + orientation);
            this.mRotation = orientation;
            this.handler.post(new Runnable() {
                public void run() {
                    if (HarmonyCaptureScreen.this.mStarted) {
                        if (HarmonyCaptureScreen.this.mVirtualDisplay != null) {
                            HarmonyCaptureScreen.this.mVirtualDisplay.release();
                            HarmonyCaptureScreen.this.mVirtualDisplay = null;
                        }

                        try {
                            HarmonyCaptureScreen.MEDIAPROJECTION.unregisterCallback(HarmonyCaptureScreen.this.mProjectionStopCallback);
                        } catch (Exception e) {
                            Log.e(TAG, "processFrame post : failed message =" + e.getMessage());
                        }

                        // Restores the requested size that ImageAvailableListener overwrote in
                        // image mode.
                        if (!HarmonyCaptureScreen.this.mDeliverTexture) {
                            HarmonyCaptureScreen.this.mWidth = HarmonyCaptureScreen.this.mOriginalWidth;
                            HarmonyCaptureScreen.this.mHeight = HarmonyCaptureScreen.this.mOriginalHeight;
                        }

                        // Example: 0 to 1 (portrait to 90 degrees) switches to the horizontal
                        // display, and 1 to 3 builds a new horizontal one.
                        if (HarmonyCaptureScreen.this.mRotation % 2 != 0) {
                            HarmonyCaptureScreen.this.createHorizontalVirtualDisplay();
                        } else {
                            HarmonyCaptureScreen.this.createVerticalVirtualDisplay();
                        }

                        HarmonyCaptureScreen.MEDIAPROJECTION.registerCallback(HarmonyCaptureScreen.this.mProjectionStopCallback, HarmonyCaptureScreen.this.handler);
                    }

                }
            });
        }

    }

    /**
     * Passes the capture's EGL context to the client and returns the client's result, or -1000 for
     * a null callback. mEglCore is created asynchronously by init, so that setup must have run
     * first.
     */
    public int regEglClient(EglFrameCallback callback) {
        return callback == null ? -1000 : callback.onEglContextChanged(this.mEglCore.getContext(), false);
    }

    /**
     * Must precede startProjection because eglProjectionInit and getWidthAndHeight read the mode.
     * Image mode creates ImageBox once and keeps it across calls.
     */
    public void setDeliverFrameType(boolean deliverTexture) {
        this.mDeliverTexture = deliverTexture;
        if (!deliverTexture) {
            if (this.imageBox == null) {
                this.imageBox = new HarmonyCaptureScreen.ImageBox();
            }

            this.isCapturing = false;
        }
    }

    /**
     * Builds an orthographic projection over 0..width and 0..height times a view that centres and
     * scales the unit quad. With width 1080 and height 1920, quad point (-1,-1) becomes (540-540,
     * 960+960) = (0,1920), which the projection maps to (-1,1), so the quad fills the viewport
     * with Y inverted.
     */
    private void getMVP(float[] mvp, int width, int height) {
        float[] projection = new float[16];
        float[] view = new float[16];
        Matrix.orthoM(projection, 0, 0.0F, (float)width, 0.0F, (float)height, -1.0F, 1.0F);
        Matrix.setIdentityM(view, 0);
        Matrix.translateM(view, 0, (float)width / 2.0F, (float)height / 2.0F, 0.0F);
        Matrix.scaleM(view, 0, (float)width / 2.0F, (float)height / -2.0F, 1.0F);
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
    }

    /**
     * Like the three-argument form, with a rotation about the X axis between the translate and the
     * scale; in image mode the angle is forced to 0. At 180 degrees Y is negated, cancelling the
     * -height/2 scale: with width 2400 and height 1080, point (-1,-1) scales to (-1200,540),
     * rotates to (-1200,-540) and lands at (0,0), which is NDC (-1,-1), so there is no flip.
     * Portrait-only swaps which half-size scales X and Y.
     */
    private void getMVP(float[] mvp, int degrees, int width, int height) {
        float[] projection = new float[16];
        float[] view = new float[16];
        Matrix.orthoM(projection, 0, 0.0F, (float)width, 0.0F, (float)height, -1.0F, 1.0F);
        Matrix.setIdentityM(view, 0);
        Matrix.translateM(view, 0, (float)width / 2.0F, (float)height / 2.0F, 0.0F);
        if (this.mDeliverTexture) {
            Matrix.rotateM(view, 0, (float)degrees, 1.0F, 0.0F, 0.0F);
        } else {
            Matrix.rotateM(view, 0, 0.0F, 1.0F, 0.0F, 0.0F);
        }

        if (this.mOnlyPortrait) {
            Matrix.scaleM(view, 0, (float)height / 2.0F, (float)width / -2.0F, 1.0F);
        } else {
            Matrix.scaleM(view, 0, (float)width / 2.0F, (float)height / -2.0F, 1.0F);
        }

        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
    }

    /**
     * Stored statically, so it applies to every instance; it must be set before startProjection.
     */
    public static void setProjectionResult(MediaProjection mediaProjection) {
        MEDIAPROJECTION = mediaProjection;
    }

    /**
     * Starts the image poller, stored in mPollingHorizontalRunnable. Every runInterval ms it sends
     * the latest imageBox copy to native under mImageLock. It resends the same frame when no new
     * image has arrived and does nothing until the first copy exists.
     */
    private void provideRunnableImageFrame() {
        this.mPollingHorizontalRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized(HarmonyCaptureScreen.this.mImageLock) {
                    if (HarmonyCaptureScreen.this.imageBox == null || HarmonyCaptureScreen.this.imageBox.buffer == null) {
                        return;
                    }
                    HarmonyCaptureScreen.this.provideScreenFrame(HarmonyCaptureScreen.this.imageBox.mImageWidth, HarmonyCaptureScreen.this.imageBox.mImageHeight, HarmonyCaptureScreen.this.imageBox.buffer, HarmonyCaptureScreen.this.imageBox.pixelStride, HarmonyCaptureScreen.this.imageBox.rowStride, HarmonyCaptureScreen.this.mNativeObj, HarmonyCaptureScreen.this.imageBox.rotate);
                }
            }
        };
        this.mPollingUtil.startPolling(this.mPollingHorizontalRunnable, this.runInterval, true);
    }

    /**
     * textureId is a framebuffer texture of the given size in the capture's EGL context; every
     * call in this class passes rotate 0.
     */
    public native void provideTextureFrame(int textureId, int width, int height, int rotate, long nativeObj);

    /**
     * buffer holds the RGBA rows of one image; rowStride can exceed width times pixelStride when
     * the reader pads its rows.
     */
    public native void provideScreenFrame(int width, int height, ByteBuffer buffer, int pixelStride, int rowStride, long nativeObj, int rotate);

    /**
     * Latest image snapshot shared between ImageAvailableListener and the image poller.
     */
    class ImageBox {
        int mImageWidth;
        int mImageHeight;
        int rotate;
        int pixelStride;
        int rowStride;
        ByteBuffer buffer;

        ImageBox() {
        }
    }

    /**
     * Registered with MEDIAPROJECTION on the looper thread. On stop it releases the current
     * virtual display, unregisters itself and sets mOnStopCalled so startProjection may run again.
     */
    private class MediaProjectionStopCallback extends MediaProjection.Callback {
        private MediaProjectionStopCallback() {
        }

        public void onStop() {
            if (HarmonyCaptureScreen.this.mVirtualDisplay != null) {
                HarmonyCaptureScreen.this.mVirtualDisplay.release();
                HarmonyCaptureScreen.this.mVirtualDisplay = null;
            }

            HarmonyCaptureScreen.MEDIAPROJECTION.unregisterCallback(this);
            HarmonyCaptureScreen.this.mOnStopCalled = true;
        }
    }

    /**
     * Forwards every sensor orientation change to checkRotation, which acts only when the display
     * rotation has actually changed; this reacts sooner than the one-second rotation thread.
     */
    private class OrientationChangeCallback extends OrientationEventListener {
        OrientationChangeCallback(Context context) {
            super(context);
        }

        public void onOrientationChanged(int orientation) {
            HarmonyCaptureScreen.this.checkRotation();
        }
    }

    private class ImageAvailableListener implements OnImageAvailableListener {
        private ImageAvailableListener() {
        }

        /**
         * Runs on the looper thread for both readers. acquireLatestImage keeps only the newest
         * image, whose pixels are copied out before it is closed under mImageLock. The reported
         * rotation is mRotation times 90, and portrait-only adds 90 for rotations 2 and 3: 2 gives
         * 270, and 3 gives (270+90)%360 = 0.
         */
        public void onImageAvailable(ImageReader reader) {
            if (HarmonyCaptureScreen.this.mStarted) {
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                // Both readers are height by width, so this swaps the two fields: a 1080 by 1920
                // request becomes 1920 by 1080 until checkRotation restores the originals.
                if (HarmonyCaptureScreen.this.mRotation % 2 == 0 && !HarmonyCaptureScreen.this.mDeliverTexture) {
                    HarmonyCaptureScreen.this.mWidth = image.getWidth();
                    HarmonyCaptureScreen.this.mHeight = image.getHeight();
                }
                Image.Plane[] planes = image.getPlanes();
                int rotate = HarmonyCaptureScreen.this.mRotation * 90;
                int adjust = HarmonyCaptureScreen.this.mRotation / 2;
                if (HarmonyCaptureScreen.this.mOnlyPortrait) {
                    if (adjust != 0) {
                        rotate = (HarmonyCaptureScreen.this.mRotation * 90 + 90) % 360;
                    }
                }
                Image.Plane plane = planes[0];
                synchronized (HarmonyCaptureScreen.this.mImageLock) {
                    HarmonyCaptureScreen.this.imageBox.rotate = rotate;
                    HarmonyCaptureScreen.this.imageBox.mImageWidth = image.getWidth();
                    HarmonyCaptureScreen.this.imageBox.mImageHeight = image.getHeight();
                    ByteBuffer src = plane.getBuffer();
                    // Reallocated only when the frame's byte size changes; otherwise the same
                    // direct buffer is reused across frames.
                    if (HarmonyCaptureScreen.this.imageBox.buffer == null || HarmonyCaptureScreen.this.imageBox.buffer.capacity() != src.remaining()) {
                        HarmonyCaptureScreen.this.imageBox.buffer = ByteBuffer.allocateDirect(src.remaining());
                    }
                    // clear, put and flip leave position 0 and the limit at the copied length,
                    // ready for native reads.
                    HarmonyCaptureScreen.this.imageBox.buffer.clear();
                    HarmonyCaptureScreen.this.imageBox.buffer.put(src);
                    HarmonyCaptureScreen.this.imageBox.buffer.flip();
                    HarmonyCaptureScreen.this.imageBox.rowStride = plane.getRowStride();
                    HarmonyCaptureScreen.this.imageBox.pixelStride = plane.getPixelStride();
                    image.close();
                }
                // The image poller is started once per capture, on its first image. After that it
                // keeps resending the latest imageBox at runInterval until the capture stops.
                if (!HarmonyCaptureScreen.this.isCapturing) {
                    HarmonyCaptureScreen.this.isCapturing = true;
                    HarmonyCaptureScreen.this.provideRunnableImageFrame();
                }
            }
        }
    }
}
