/*
 * Hosts a 3D model viewer from the bimface SDK on an OpenGL surface and feeds it multi-touch
 * input. Both constructors store their settings, request an RGBA surface with depth and pick an
 * OpenGL ES version before installing RendererWrapper. When the GL thread creates the surface, the
 * wrapper builds an Application3D and Viewer3D and loads either a local model from configFilePath
 * or, if modelViewToken is set, an online model. Touch events arrive on the UI thread, are packed
 * into Finger slots by prepareFingers, copied into TouchEventArgs and queued to the GL thread.
 */
package com.gardevik.dormelor.bimface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.BimfaceSDK;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.EventListener;
import com.gardevik.bimface.EventType;
import com.gardevik.bimface.MeasureType;
import com.gardevik.bimface.ModeType;
import com.gardevik.bimface.TouchEventArgs;
import com.gardevik.bimface.Viewer3D;
import com.gardevik.dormelor.utils.FileUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JFView extends GLSurfaceView {

    public RendererWrapper mWrapper;
    private int maxMemory;
    private JFViewEventListener jfViewEventListener;


    /**
     * Online-model constructor: a non-empty modelViewToken makes onSurfaceCreated load the model
     * by token into a cache folder named by modelCacheKey; configFilePath stays null and maxMemory
     * 0.
     */
    public JFView(Context context, final boolean isColorMode, final String baseDir, final String modelViewToken, final String modelCacheKey, JFViewEventListener jfViewEventListener) {
        super(context);
        this.jfViewEventListener=jfViewEventListener;
        mBaseDir = baseDir;
        this.modelViewToken=modelViewToken;
        this.modelCacheKey=modelCacheKey;
        this.isColorMode=isColorMode;
        // 初始化手指列表
        mFingers = new Finger[MAX_FINGER_COUNT];
        for (int i = 0; i < MAX_FINGER_COUNT; i++) {
            mFingers[i] = new Finger();
        }

        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        String glEsVersion = configurationInfo.getGlEsVersion();
        // Only the exact strings 3.0 and 3.2 get an ES 3 context; any other value, such as 3.1,
        // falls back to ES 2.
        if (glEsVersion.equalsIgnoreCase("3.0")||glEsVersion.equalsIgnoreCase("3.2"))
            setEGLContextClientVersion(3);
        else
            setEGLContextClientVersion(2);


        // GLSurfaceView requires the config chooser and client version to be set before
        // setRenderer, which also starts the GL thread.
        mWrapper = new RendererWrapper(this);
        setRenderer(mWrapper);
    }
    /**
     * Set by onSurfaceCreated to the online model's cache folder; stays null for a local model.
     */
    public String fileCacheDir;
    public String modelViewToken;
    public String modelCacheKey;
    public String configFilePath;
    private boolean isColorMode=false;

    /**
     * Local-model constructor: modelViewToken stays null, so onSurfaceCreated loads the model
     * described by configFilePath.
     */
    public JFView(Context context, final boolean isColorMode, final String baseDir, int MaxMemory, final String configFilePath,    JFViewEventListener jfViewEventListener) {
        super(context);
        this.maxMemory = MaxMemory;
        this.jfViewEventListener=jfViewEventListener;
        this.isColorMode=isColorMode;
        mBaseDir = baseDir;
        this.configFilePath=configFilePath;
        // 初始化手指列表
        mFingers = new Finger[MAX_FINGER_COUNT];
        for (int i = 0; i < MAX_FINGER_COUNT; i++) {
            mFingers[i] = new Finger();
        }

        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        String glEsVersion = configurationInfo.getGlEsVersion();
        if (glEsVersion.equalsIgnoreCase("3.0")||glEsVersion.equalsIgnoreCase("3.2"))
            setEGLContextClientVersion(3);
        else
            setEGLContextClientVersion(2);


        mWrapper = new RendererWrapper(this);
        setRenderer(mWrapper);
    }

    private String mBaseDir;

    public String getBaseDir() {
        return mBaseDir;
    }

    /**
     * Number of Finger slots; pointers beyond this count are left out of every event.
     */
    private final int MAX_FINGER_COUNT = 10; // 最大支持10指同时触摸
    private Finger[] mFingers;

    /**
     * One touch slot. Slots are reused across events and never reset, so slots past the current
     * pointer count still hold ids and coordinates from earlier events; -1 marks a slot never
     * filled.
     */
    private class Finger {
        public int mId = -1;
        public int mX = -1;
        public int mY = -1;
    }

    /**
     * Fills mFingers from the event and reports, through one-element arrays, the pointer count
     * capped at MAX_FINGER_COUNT and the number of changed fingers. For down and up actions the
     * changed pointer goes to slot 0 and the others follow in event order; for a move every
     * pointer is copied in event order and all count as changed. Cancel and outside actions set
     * only the count, leaving the changed count at its initial 0 and the slots as they were.
     */
    private void prepareFingers(MotionEvent event,int[] fingersOut,int[] changedCountOut) {

        int maskedAction = event.getAction();

        // The low byte is the action code, the same as masking with ACTION_MASK.
        int action = maskedAction & 0x000000ff;
        fingersOut[0] = event.getPointerCount();

        if (fingersOut[0] > MAX_FINGER_COUNT) {
            fingersOut[0] = MAX_FINGER_COUNT;
        }


        if (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            return;
        } else if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            changedCountOut[0] = 1;
            int id = 0;

            if (fingersOut[0] == 1) {
                id = event.getPointerId(0);
            } else {
                // Bits 8 to 15 hold the index of the pointer that went down; for example action
                // 0x0105 is POINTER_DOWN for index 1, whose id is then looked up.
                id = event.getPointerId((maskedAction & 0xff00) >> 8);
            }

            mFingers[0].mId = id;
            // Slot 0 is reserved for the changed pointer, so the others fill from slot 1.
            int index = 1;

            for (int i = 0; i < fingersOut[0]; i++) {
                int pid = event.getPointerId(i);

                if (pid != id) {
                    mFingers[index].mId = pid;
                    mFingers[index].mX = (int) event.getX(i);
                    mFingers[index].mY = (int) event.getY(i);

                    index++;
                } else {
                    mFingers[0].mX = (int) event.getX(i);
                    mFingers[0].mY = (int) event.getY(i);
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            changedCountOut[0] = fingersOut[0];

            for (int i = 0; i < fingersOut[0]; i++) {
                int pid = event.getPointerId(i);
                mFingers[i].mId = pid;
                mFingers[i].mX = (int) event.getX(i);
                mFingers[i].mY = (int) event.getY(i);
            }
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP) {
            changedCountOut[0] = 1;
            int id = 0;

            if (fingersOut[0] == 1) {
                id = event.getPointerId(0);
            } else {
                // Same slot layout as for a down action: the pointer being lifted goes to slot 0.
                id = event.getPointerId((maskedAction & 0xff00) >> 8);
            }

            mFingers[0].mId = id;
            int index = 1;

            for (int i = 0; i < fingersOut[0]; i++) {
                int pid = event.getPointerId(i);

                if (pid != id) {
                    mFingers[index].mId = pid;
                    mFingers[index].mX = (int) event.getX(i);
                    mFingers[index].mY = (int) event.getY(i);

                    index++;
                } else {
                    mFingers[0].mX = (int) event.getX(i);
                    mFingers[0].mY = (int) event.getY(i);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // One-element arrays act as out-parameters for prepareFingers; changedFingerPos receives
        // the changed-finger count, not a slot index.
        int[] fingerCount=new int[1];
        int[] changedFingerPos=new int[1];
        prepareFingers(event,fingerCount,changedFingerPos);
        // Cancel and outside actions reach no case, so the viewer gets no event for them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mWrapper.onTouchDown(mFingers, fingerCount[0], changedFingerPos[0]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mWrapper.onTouchUp(mFingers, fingerCount[0], changedFingerPos[0]);
                break;
            case MotionEvent.ACTION_MOVE:
                mWrapper.onTouchMove(mFingers, fingerCount[0], changedFingerPos[0]);
                break;
        }
        // Returning true for every action keeps the framework delivering the rest of the gesture
        // to this view.
        return true;
    }

    /**
     * GL-thread renderer that owns the Application3D and its viewer; touch and filter requests
     * from the UI thread reach them through queueEvent.
     */
    public class RendererWrapper implements Renderer {
        private JFView mOwner;
        private Application3D mApp;
        private Viewer3D mViewer;

        public Viewer3D getViewer()
        {
            return mViewer;
        }
        public RendererWrapper(JFView owner) {
            mOwner = owner;
            // The SDK is initialised once per wrapper, on the thread running the view constructor.
            new BimfaceSDK().init();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // GLSurfaceView calls onSurfaceCreated before onSurfaceChanged and onDrawFrame, so
            // mViewer is set by the time these run.
            mViewer.DrawFrame();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mViewer.Resize(width,height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            // Runs again whenever the EGL context is recreated, building a fresh application and
            // viewer each time, after unloading and uninitializing the application it replaces.
            String dir = mOwner.getBaseDir();
            if (mApp != null) {
                UnLoadModel();
            }
            mApp = Application3D.Create();

            mApp.Initialize(dir,0);
            mViewer = mApp.CreateViewer(0);
            // An empty token selects the local model named test with select mode on; otherwise the
            // online model named online is loaded. UnLoadModel repeats this same test to pick the
            // name to unload, so the two names must stay in step.
            if (TextUtils.isEmpty(modelViewToken)) {
                mApp.SetMaterialOverrideMode(isColorMode);
                mApp.LoadModel("test", configFilePath);
                mApp.GetViewer().exec(ModeType.SELECT);
            } else {
                // For example modelCacheKey abc gives <baseDir>/output/abc/ as the cache folder.
                fileCacheDir = mOwner.getBaseDir() + "/output/" + modelCacheKey + "/";
                FileUtils.createDirFile(fileCacheDir);
                HttpRequestHandlerAndroid httpRequestHandler=new HttpRequestHandlerAndroid();
                mApp.SetHttpRequestHandler(httpRequestHandler);
                mApp.SetMaterialOverrideMode(isColorMode);
                mApp.LoadOnlineModel("online", modelViewToken, fileCacheDir, true);
            }

            // Only the filter-done and selection callbacks reach jfViewEventListener; the others
            // do nothing.
            mApp.SetEventListener(new EventListener() {
                @Override
                public void OnMeasure(MeasureType measureType, float v) {

                }

                @Override
                public void OnModelLoaded() {

                }

                @Override
                public void OnLoadProgress(byte b) {

                }

                @Override
                public void OnLoadOnlineModelDone() {

                }

                @Override
                public void OnShowByConditionDone() {
                    jfViewEventListener.onEventListener("OnShowByConditionDone",0,0);
                }

                @Override
                public void OnSelectionChanged(int runtimeId, int modelId) {
                    // Selection is forwarded only when the two ids sum above zero, so a selection
                    // reported as 0 and 0 is dropped.
                    if(runtimeId+modelId > 0)
                        jfViewEventListener.onEventListener("OnSelectionChanged",runtimeId,modelId);
                }
            });
        }
        /**
         * Unloads the model under the name onSurfaceCreated used, then uninitializes the
         * application; mApp must already exist.
         */
        public void UnLoadModel(){
            if (TextUtils.isEmpty(modelViewToken))
                mApp.UnLoadModel("test");
            else
                mApp.UnLoadModel("online");
            mApp.UnInitialize();
        }

        public Application3D GetApp(){
            return mApp;
        }
        /**
         * Runs on the GL thread; the null checks skip the request if the surface has not yet
         * created the application, viewer or filter.
         */
        public void LoadBycondition(final ConditionSet condictions){
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if(mApp!=null&&mApp.GetViewer()!=null&&mApp.GetViewer().GetFilter()!=null)
                        mApp.GetViewer().GetFilter().ShowByConditions(condictions);
                }
            });
        }
        /**
         * Copies all ten slots, not just fingerCount of them, into TouchEventArgs on the UI
         * thread; each carries fingerCount and changedFingerIndex. Copying before queuing matters
         * because the next touch event overwrites mFingers.
         */
        public void onTouchDown(final Finger[] fingers, int fingerCount, final int changedFingerIndex) {
            final ArrayList holder = new ArrayList();

            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs item = new TouchEventArgs(changedFingerIndex,
                        fingers[i].mId, fingerCount,
                        fingers[i].mX,
                        fingers[i].mY);

                holder.add(item);
            }

            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mViewer
                            .ProcessEvent(EventType.TOUCHDOWN, holder);
                }

            });
        }

        /**
         * Same snapshot and queuing as onTouchDown, delivered as a touch-up event.
         */
        public void onTouchUp(final Finger[] fingers, int fingerCount, final int changedFingerIndex) {
            final ArrayList holder = new ArrayList();

            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs item = new TouchEventArgs(changedFingerIndex,
                        fingers[i].mId, fingerCount, fingers[i].mX,
                        fingers[i].mY);
                holder.add(item);
            }

            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mViewer.ProcessEvent(EventType.TOUCHUP,
                            holder);
                }
            });
        }

        /**
         * Same snapshot and queuing as onTouchDown; for moves changedFingerIndex equals the
         * pointer count.
         */
        public void onTouchMove(final Finger[] fingers, int fingerCount, final int changedFingerIndex) {

            final ArrayList holder = new ArrayList();
            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs item = new TouchEventArgs(changedFingerIndex,
                        fingers[i].mId, fingerCount, fingers[i].mX,
                        fingers[i].mY);
                holder.add(item);
            }
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mViewer
                            .ProcessEvent(EventType.TOUCHMOVE, holder);
                }

            });
        }
    }

    /**
     * Receives OnShowByConditionDone with ids 0 and 0, and OnSelectionChanged with the selected
     * runtime and model ids.
     */
    interface JFViewEventListener{
        void onEventListener(String eventName, int runtimeId, int modelId);
    }



}
