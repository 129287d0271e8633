/*
 * Shows an Application3D model in a translucent GLSurfaceView and feeds it touch input. Each
 * constructor picks a GL ES 3 or 2 context and installs a RendererWrapper. On the GL thread, the
 * wrapper builds the Application3D and loads either a local model from configFilePath or, when a
 * modelViewToken is set, an online model cached under the base directory. onTouchEvent fills the
 * shared mFingers array through prepareFingers and passes it to the wrapper, which copies it into
 * TouchEventArgs and queues processing onto the GL thread. Selection and show-by-condition events
 * from the app come back through JFViewEventListener.
 */
package com.gardevik.lib_bimface;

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
import com.gardevik.utils.FileUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JFView extends GLSurfaceView
{
    /**
     * Created in the constructor and installed as the renderer; touches and LoadBycondition go
     * through it.
     */
    public RendererWrapper mWrapper; // 此类用于向 view 传递事件
    private String mBaseDir;
    public String configFilePath;
    /**
     * A non-empty token selects online loading in onSurfaceCreated and the online model name in
     * UnLoadModel. Null or empty selects the local configFilePath model.
     */
    public String modelViewToken;
    /**
     * Names the cache subfolder under baseDir/output that is used for the online model.
     */
    public String modelCacheKey;
    private JFViewEventListener jfViewEventListener;
    private boolean isColorMode=false;
    private int maxMemory;
    /**
     * Set on the GL thread when an online model is loaded, as baseDir/output/modelCacheKey/.
     */
    public String fileCacheDir;

    /**
     * Receives an event name and two ints: for a selection they are the component and styling set
     * ids, for show-by-condition both are 0.
     */
    interface JFViewEventListener{
        void onEventListener(String eventType,int param1,int param2);
    }

    public String getBaseDir()
    {
        return mBaseDir;
    }

    /**
     * Online-model constructor: it stores the token and cache key, while configFilePath and
     * maxMemory keep their defaults.
     */
    public JFView(Context context, boolean isColorMode,String baseDir, String modelViewToken, String modelCacheKey, JFViewEventListener jfViewEventListener)
    {
        super(context);

        this.jfViewEventListener = jfViewEventListener;
        mBaseDir = baseDir;
        this.modelViewToken = modelViewToken;
        this.modelCacheKey = modelCacheKey;
        this.isColorMode=isColorMode;

        // Ten Finger slots are created once and reused for every touch event.
        mFingers = new Finger[MAX_FINGER_COUNT];
        for (int i = 0; i < MAX_FINGER_COUNT; i++)
        {
            mFingers[i] = new Finger();
        }
        // RGBA at 8 bits each with a 16-bit depth buffer and no stencil. Together with the
        // translucent surface format, the alpha channel lets what lies behind the view show
        // through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final String versionString = configurationInfo.getGlEsVersion();

        // Only the exact version strings 3.0 and 3.2 get a version 3 context; any other string,
        // 3.1 included, gets version 2.
        if (versionString.equalsIgnoreCase("3.0") || versionString.equalsIgnoreCase("3.2")) {
            setEGLContextClientVersion(3);
        }else{
            setEGLContextClientVersion(2);
        }

        // setRenderer comes after the EGL settings above because it starts the GL thread, which
        // uses them.
        mWrapper = new RendererWrapper(this);
        setRenderer(mWrapper);

    }
    /**
     * Local-model constructor: modelViewToken stays null, so onSurfaceCreated loads the model from
     * configFilePath.
     */
    public JFView(Context context, boolean isColorMode,String baseDir, int maxMemory, String configFilePath, JFViewEventListener jfViewEventListener)
    {
        super(context);
        this.maxMemory=maxMemory;
        this.jfViewEventListener=jfViewEventListener;
        this.isColorMode=isColorMode;
        mBaseDir = baseDir;

        this.configFilePath=configFilePath;

        // Same finger, EGL and renderer setup as the other constructor.
        mFingers = new Finger[MAX_FINGER_COUNT];
        for (int i = 0; i < MAX_FINGER_COUNT; i++)
        {
            mFingers[i] = new Finger();
        }
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final String versionString = configurationInfo.getGlEsVersion();

        if (versionString.equalsIgnoreCase("3.0") || versionString.equalsIgnoreCase("3.2")) {
            setEGLContextClientVersion(3);
        }else{
            setEGLContextClientVersion(2);
        }

        mWrapper = new RendererWrapper(this);
        setRenderer(mWrapper);

    }

    /**
     * Fills mFingers from the event and returns two counts through one-element arrays: pinterId[0]
     * gets the pointer count capped at ten, and processing[0] gets how many fingers the action
     * concerns. For presses and lifts, the acting pointer goes to slot 0 and the others follow in
     * event order. For moves, every pointer is copied in index order. Slots past the count keep
     * values from earlier events.
     */
    private void prepareFingers(MotionEvent event, int[] pinterId, int[] processing)
    {
        final int maskAction = event.getAction() & MotionEvent.ACTION_MASK;

        pinterId[0] = event.getPointerCount();
        // The cap keeps the loops below within the ten slots; any further pointers are ignored.
        if (pinterId[0] > MAX_FINGER_COUNT)
            pinterId[0] = MAX_FINGER_COUNT;

        // Actions not listed here, such as cancel, leave mFingers untouched and processing at the
        // caller's 0.
        switch (maskAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {

                int actpoint = 0;
                // With one pointer, its own id is used. Otherwise the id of the pointer at the
                // index in the action's pointer bits is used: action 0x0105 uses index 1.
                if (pinterId[0] == 1)
                    actpoint = event.getPointerId(0);
                else actpoint = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                // Slot 0 is kept for the acting pointer, so the others start at slot 1. Example:
                // with pointers of ids 4, 7 and 9, and 7 going down, the slots hold 7, 4 and 9,
                // and processing is 1.
                int seq = 1;
                processing[0] = 1;
                mFingers[0].mId = actpoint;

                for (int i = 0; i < pinterId[0]; i++)
                {
                    int pid = event.getPointerId(i);

                    if (pid != actpoint)
                    {
                        mFingers[seq].mId = pid;
                        mFingers[seq].mX =  (int) event.getX(i);
                        mFingers[seq].mY = (int)event.getY(i);
                        seq++;
                    }
                    else
                    {
                        mFingers[0].mX = (int) event.getX(i);
                        mFingers[0].mY = (int)event.getY(i);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {

                int actpoint = 0;
                if (pinterId[0] == 1)
                    actpoint = event.getPointerId(0);
                else actpoint = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                // The lifting pointer is still part of this event, so it lands in slot 0 with its
                // last position, in the same layout as a press.
                processing[0] = 1;
                mFingers[0].mId = actpoint;

                int seq = 1;
                for (int i = 0; i < pinterId[0]; i++)
                {
                    int pid = event.getPointerId(i);

                    if (pid != actpoint)
                    {
                        mFingers[seq].mId = pid;
                        mFingers[seq].mX =  (int) event.getX(i);
                        mFingers[seq].mY = (int)event.getY(i);

                        seq++;
                    }
                    else
                    {
                        mFingers[0].mX = (int) event.getX(i);
                        mFingers[0].mY = (int)event.getY(i);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
                // A move concerns every pointer, so processing equals the capped count; with three
                // fingers moving, both counts are 3.
                processing[0] = pinterId[0];
                for (int i = 0; i < pinterId[0]; i++)
                {
                    int pid = event.getPointerId(i);
                    mFingers[i].mId = pid;
                    mFingers[i].mX =  (int) event.getX(i);
                    mFingers[i].mY = (int)event.getY(i);
                }
                break;
        }

    }

    /**
     * Fixed capacity of mFingers and the cap applied to pointer counts.
     */
    private final int MAX_FINGER_COUNT = 10;
    private Finger[] mFingers;

    /**
     * One pointer's id and position truncated to int; -1 marks a slot that has not been filled
     * yet.
     */
    private class Finger
    {
        public int mId = -1;
        public int mX = -1;
        public int mY = -1;
        Finger()
        {

        }
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture. Cancel and
     * outside events are consumed without reaching the viewer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int[] pinterId = {0};
        int[] processing = {0};

        // Runs on the UI thread; the wrapper copies mFingers before queueing, since the next event
        // overwrites it.
        prepareFingers(event, pinterId, processing);

        final int maskAction =  event.getAction()  & MotionEvent.ACTION_MASK;

        switch (maskAction){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mWrapper.onTouchDown(mFingers, pinterId[0], processing[0]);
                break;
            case MotionEvent.ACTION_MOVE:
                mWrapper.onTouchMove(mFingers, pinterId[0], processing[0]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mWrapper.onTouchUp(mFingers, pinterId[0], processing[0]);
                break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return true;
    }

    /**
     * Bridges the GLSurfaceView renderer callbacks to Application3D. It owns the app and its
     * viewer, and turns touch and filter requests from the UI thread into runnables queued onto
     * the GL thread through the owner's queueEvent.
     */
    public class RendererWrapper implements Renderer
    {
        private JFView mOwner;
        private Application3D mApp;
        private Viewer3D mViewer;
        /**
         * Null until the first onSurfaceCreated.
         */
        public Viewer3D getViewer()
        {
            return mViewer;
        }


        public RendererWrapper(JFView owner)
        {
            mOwner = owner;
            // The SDK is initialised once per wrapper, before any Application3D is created in
            // onSurfaceCreated.
            BimfaceSDK bimfaceSDK=new BimfaceSDK();
            bimfaceSDK.init();
        }

        /**
         * Runs on the GL thread whenever the EGL context is created, and builds a new
         * Application3D each time, after unloading and uninitializing the one it replaces.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String app3dModulePath = mOwner.getBaseDir();

            if (mApp != null) {
                UnLoadModel();
            }
            // mViewer is set here, before onSurfaceChanged and onDrawFrame use it without a null
            // check.
            mApp = Application3D.Create();
            mApp.Initialize(app3dModulePath, 0L);
            mViewer = mApp.CreateViewer(0L);

            // TextUtils.isEmpty treats null and empty alike, so the configFilePath constructor
            // always takes this branch.
            if (TextUtils.isEmpty(modelViewToken))
            {
                mApp.SetMaterialOverrideMode(isColorMode);
                // The local model is registered under the name test, which UnLoadModel uses to
                // remove it; the viewer is then put into select mode.
                mApp.LoadModel("test", configFilePath);
                mApp.GetViewer().exec(ModeType.SELECT);
            }
            else
            {
                // Example: base directory B with key k1 gives B/output/k1/. A null key becomes the
                // folder name null by string concatenation.
                fileCacheDir = mOwner.getBaseDir() + "/output/" + modelCacheKey + "/";
                FileUtils.createDirFile(fileCacheDir);

                // A fresh handler for each surface creation; its Get blocks its caller until all
                // queued downloads end.
                HttpRequestHandlerAndroid httphandler = new HttpRequestHandlerAndroid();
                mApp.SetHttpRequestHandler(httphandler);

                mApp.SetMaterialOverrideMode(isColorMode);
                // Registered under the name online, which matches UnLoadModel; in both branches
                // the material override is set before loading.
                mApp.LoadOnlineModel("online", modelViewToken, fileCacheDir, true);
            }

            // Only show-by-condition and selection events are forwarded to jfViewEventListener;
            // the other callbacks do nothing.
            mApp.SetEventListener(new EventListener()
            {
                @Override
                public void OnShowByConditionDone()
                {
                    jfViewEventListener.onEventListener("OnShowByConditionDone",0,0);
                }


                @Override
                public void OnSelectionChanged(int componentId, int stylingSetId)
                {
                    // A selection is forwarded only when the two ids sum to more than zero: 0 and
                    // 0 is dropped, while 3 and 0 is sent.
                    if (componentId+stylingSetId>0)
                    {
                        jfViewEventListener.onEventListener("OnSelectionChanged",componentId,stylingSetId);
                    }
                }

                @Override
                public void OnModelLoaded()
                {
                }

                @Override
                public void OnMeasure(MeasureType measureType, float value)
                {

                }

                @Override
                public void OnLoadProgress(byte p)
                {
                }

                @Override
                public void OnLoadOnlineModelDone()
                {
                }
            });
        }

        /**
         * Chooses the model name by the same token test used at load time, then uninitializes the
         * app; mApp still refers to it afterwards.
         */
        public void UnLoadModel()
        {
            if(TextUtils.isEmpty(modelViewToken)){
                mApp.UnLoadModel("test");
            }else{
                mApp.UnLoadModel("online");
            }
            mApp.UnInitialize();
        }

        /**
         * Queues the filter onto the GL thread. If the app, viewer or filter is missing when the
         * runnable runs, the request is dropped without notice.
         */
        public void LoadBycondition(final ConditionSet condictions)
        {
            final JFView.RendererWrapper owner = this;
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                if (null != owner.mApp && null!=owner.mApp.GetViewer()&&null!=owner.mApp.GetViewer().GetFilter())
                {
                    owner.mApp.GetViewer().GetFilter().ShowByConditions(condictions);
                }
                }
            });



        }


        public Application3D GetApp() {
            return mApp;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Passes every new surface size to the viewer.
            mViewer.Resize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            // GLSurfaceView's default continuous mode calls this repeatedly on the GL thread.
            mViewer.DrawFrame();
        }

        /**
         * Builds one TouchEventArgs for each of the ten slots, not only the fingerTotalCount in
         * use, each carrying both counts with the slot's id and position. The list is built on the
         * UI thread, so the queued runnable reads this copy rather than mFingers.
         */
        public void onTouchMove(Finger[] fingers, int fingerTotalCount, int fingerCount)
        {
            ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            for (int i = 0; i < fingers.length; i++) {
                args.add(new TouchEventArgs(fingerCount, fingers[i].mId, fingerTotalCount, fingers[i].mX, fingers[i].mY));
            }

            final ArrayList<TouchEventArgs> tmp = args;
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // mViewer is checked because touches can arrive before the first surface has
                    // been created.
                    if (mViewer != null) mViewer.ProcessEvent(EventType.TOUCHMOVE, tmp);
                }
            });
        }

        /**
         * Same copy-then-queue pattern as onTouchMove, sent as TOUCHUP.
         */
        public void onTouchUp(Finger[] fingers, int fingerTotalCount, int fingerCount) {
            ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            for (int i = 0; i < fingers.length; i++) {
                args.add(new TouchEventArgs(fingerCount, fingers[i].mId, fingerTotalCount, fingers[i].mX, fingers[i].mY));
            }

            final ArrayList<TouchEventArgs> tmp = args;
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mViewer != null) mViewer.ProcessEvent(EventType.TOUCHUP, tmp);
                }
            });
        }

        /**
         * Same copy-then-queue pattern as onTouchMove, sent as TOUCHDOWN.
         */
        public void onTouchDown(Finger[] fingers, int fingerTotalCount, int fingerCount) {
            ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            for (int i = 0; i < fingers.length; i++) {
                args.add(new TouchEventArgs(fingerCount, fingers[i].mId, fingerTotalCount, fingers[i].mX, fingers[i].mY));
            }

            final ArrayList<TouchEventArgs> tmp = args;
            mOwner.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mViewer != null) mViewer.ProcessEvent(EventType.TOUCHDOWN, tmp);
                }
            });

        }
    }
}
