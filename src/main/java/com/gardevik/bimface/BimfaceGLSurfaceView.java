/*
 * Hosts the native BIM viewer inside a GLSurfaceView. The constructor picks an EGL config and a GL
 * ES 2 or 3 context, loads the native library through BimfaceSDK, creates and initializes an
 * Application3D with the base directory, and installs RendererWrapper. On the GL thread,
 * RendererWrapper creates the Viewer3D when the surface appears, resizes it, and draws each frame.
 * Touch input goes from onTouchEvent through prepareFingers into a fixed array of Finger slots,
 * then is queued to the GL thread as TOUCHDOWN, TOUCHMOVE or TOUCHUP events. Static helpers copy
 * asset folders or unzip an asset archive to disk.
 */
package com.gardevik.bimface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BimfaceGLSurfaceView extends GLSurfaceView {
    /**
     * Directory passed to Initialize; also returned by getBaseDir.
     */
    private String mBaseDir;

    public BimfaceGLSurfaceView(Context context, String baseDir,String id) {
        super(context);
        mBaseDir = baseDir;
        modelIds=id;

        // Pick an EGLConfig with RGBA8 color, 16-bit depth, no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Pairs with the 8-bit alpha chosen above so the surface keeps per-pixel alpha.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        final ActivityManager activityManager
                = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo
                = activityManager.getDeviceConfigurationInfo();
        final String version = configurationInfo.getGlEsVersion();
        // Only the exact strings 3.0 and 3.2 request a version 3 context; any other string, such
        // as 2.0, requests version 2.
        if (version.equalsIgnoreCase("3.0") || version.equalsIgnoreCase("3.2")) {
            setEGLContextClientVersion(3);
        }
        else
        {
            setEGLContextClientVersion(2);
        }

        // init sdk
        BimfaceSDK sdk = new BimfaceSDK();
        // Constructing BimfaceSDK runs its static block, which loads the BimfaceJNI library. This
        // must happen before Application3D.Create, whose native call would otherwise fail to link.
        sdk.init();

        // Init application object
        mApp = Application3D.Create();
        // Runs on the UI thread before any GL callback, so the application is set up by the time
        // onSurfaceCreated asks it for a viewer.
        mApp.Initialize(mBaseDir, 0);

        // create Renderer wrapper
        mWrapper = new RendererWrapper(this);
        // Must come last: GLSurfaceView rejects setEGLConfigChooser and setEGLContextClientVersion
        // once a renderer is set. This call also starts the GL thread.
        setRenderer(mWrapper);
    }

    public String getBaseDir(){
        return mBaseDir;
    }

    public Viewer3D getViewer() {
        // Returns null until onSurfaceCreated has run on the GL thread.
        return mWrapper.getViewer();
    }
    public Application3D getApplication() {
        return mApp;
    }

    /**
     * The GL-thread side of the view. It owns the Viewer3D and receives touch events, which it
     * hands back to the GL thread through queueEvent.
     */
    class RendererWrapper implements Renderer {
        RendererWrapper(BimfaceGLSurfaceView owner) {
            mOwner = owner;
        }

        Viewer3D getViewer() {
            return mViewer;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Each new surface, including one recreated after the GL context is lost, replaces
            // mViewer with a fresh viewer. onViewerReady is then called on this GL thread.
            mViewer = mOwner.getApplication().CreateViewer(0);
            mOwner.onViewerReady();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // GLSurfaceView calls onSurfaceCreated before this, so mViewer is already set.
            mViewer.Resize(width, height);
        }


        @Override
        public void onDrawFrame(GL10 gl) {
            mViewer.DrawFrame();
        }

        public void onTouchMove(final Finger fingers[], final int total, final int count) {
            final ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            // Adds one entry per slot in fingers, which onTouchEvent sizes to MAX_FINGER_COUNT.
            // Unfilled slots therefore go out with id, x and y of -1; count and total are copied
            // into every entry.
            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs arg = new TouchEventArgs(count, fingers[i].mId,
                        total, fingers[i].mX,
                        fingers[i].mY);
                args.add(arg);
            }

            // The list is built on the UI thread and read only inside the queued Runnable, so
            // ProcessEvent runs on the GL thread alongside DrawFrame and Resize.
            mOwner.queueEvent(new Runnable() {
                public void run() {
                    mViewer.ProcessEvent(EventType.TOUCHMOVE, args);
                }
            });
        }

        public void onTouchUp(final Finger fingers[], final int total, final int count) {
            final ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs arg = new TouchEventArgs(count, fingers[i].mId,
                        total, fingers[i].mX,
                        fingers[i].mY);
                args.add(arg);
            }

            // Same pattern as onTouchMove, sending TOUCHUP.
            mOwner.queueEvent(new Runnable() {
                public void run() {
                    mViewer.ProcessEvent(EventType.TOUCHUP, args);
                }
            });
        }

        public void onTouchDown(final Finger fingers[], final int total, final int count) {
            final ArrayList<TouchEventArgs> args = new ArrayList<TouchEventArgs>();
            for (int i = 0; i < fingers.length; ++i) {
                TouchEventArgs arg = new TouchEventArgs(count, fingers[i].mId,
                        total, fingers[i].mX,
                        fingers[i].mY);
                args.add(arg);
            }

            // Same pattern as onTouchMove, sending TOUCHDOWN.
            mOwner.queueEvent(new Runnable() {
                public void run() {
                    mViewer.ProcessEvent(EventType.TOUCHDOWN, args);
                }
            });
        }

        BimfaceGLSurfaceView mOwner;
        Viewer3D mViewer;
    }

    /**
     * One pointer slot; -1 in all three fields marks a slot that prepareFingers did not fill.
     */
    class Finger
    {
        public int mId = -1;
        public int mX = -1;
        public int mY = -1;
    }

    /**
     * Caps the pointers passed on: with more than 10 pointers down, only indices 0 to 9 are
     * reported.
     */
    static int MAX_FINGER_COUNT = 10;

    /**
     * Fills total[0] with the capped pointer count, count[0] with how many pointers changed, and
     * fingers with ids and integer pixel positions. The one-element arrays serve as out
     * parameters.
     */
    private void prepareFingers(MotionEvent event, int total[], int count[], Finger fingers[]) {
        int action = event.getAction();
        // The action holds the masked action and the acting pointer's index. For
        // example, 0x0106 is ACTION_POINTER_UP (6) for pointer index 1.
        int iMask   = MotionEvent.ACTION_MASK;
        int actionMasked = (action & iMask);

        total[0] = event.getPointerCount();
        if(total[0] > MAX_FINGER_COUNT)
            total[0] = MAX_FINGER_COUNT;
        switch(actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
                // only the acting pointer is reported as changed, so count[0] is 1
                int up_pointer_id = -1;
                count[0] = 1;
                // only one pointer: this is the first down or the last up
                if(total[0] == 1) {
                    up_pointer_id = event.getPointerId(0);
                }
                else // multi touch
                    up_pointer_id = event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);

                // The acting pointer always goes to index 0
                int normalIndex = 1;
                // Example: with pointer index 0 as id 3 and index 1 as id 5, ACTION_POINTER_UP for
                // index 1 gives up_pointer_id 5. fingers[0] then gets id 5 and its position,
                // fingers[1] gets id 3, total[0] is 2 and count[0] is 1.
                fingers[0].mId = up_pointer_id;
                for(int i = 0;i < total[0]; ++i)
                {
                    int active_pointer_id = event.getPointerId(i);
                    if(active_pointer_id != up_pointer_id)
                    {
                        fingers[normalIndex].mId = active_pointer_id;
                        // Coordinates are truncated from float to int.
                        fingers[normalIndex].mX = (int)event.getX(i);
                        fingers[normalIndex].mY = (int)event.getY(i);
                        normalIndex++;
                    }
                    else
                    {
                        fingers[0].mX = (int)event.getX(i);
                        fingers[0].mY = (int)event.getY(i);
                    }
                }
            }
                break;
            case MotionEvent.ACTION_MOVE:
                // On a move every pointer counts as changed and keeps its event order, so
                // fingers[i] matches pointer index i.
                count[0] = total[0];
                for(int i = 0;i < total[0]; ++i)
                {
                    fingers[i].mId = event.getPointerId(i);
                    fingers[i].mX = (int)event.getX(i);
                    fingers[i].mY = (int)event.getY(i);
                }
                break;

            // Other actions, such as ACTION_CANCEL, set total[0] but leave count[0] at 0 and the
            // fingers untouched.
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        int total[] = new int[1];
        int count[] = new int[1];
        // Fresh slots for each event, so values from an earlier event never carry over.
        Finger fingers[] = new Finger[MAX_FINGER_COUNT];
        for(int i = 0;i < MAX_FINGER_COUNT; ++i)
        {
            fingers[i] = new Finger();
        }
        prepareFingers(e, total, count, fingers);
        // Switches on the same masked action that prepareFingers used; ACTION_CANCEL and other
        // actions send nothing to the viewer.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mWrapper.onTouchDown(fingers, total[0], count[0]);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mWrapper.onTouchDown(fingers, total[0], count[0]);
                break;

            case MotionEvent.ACTION_MOVE:
                mWrapper.onTouchMove(fingers, total[0], count[0]);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mWrapper.onTouchUp(fingers, total[0], count[0]);
                break;

            default:
                break;
        }

        // Returning true claims the gesture, so Android keeps delivering the MOVE and UP events
        // that follow the first DOWN.
        return true;
    }

    //拷贝assets中的模型包库文件到指定目录
    public static void CopyAssets(Context context, String assetDir, String dir)
    {
        String[] files;
        try {
            // If listing fails, the copy ends silently with nothing written.
            files = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(dir);
        //如果文件路径不存在
        if (!mWorkingPath.exists()) {
            //创建文件夹
            mWorkingPath.mkdirs();
        }

        // Each name is handled on its own, and the dot test decides file or folder: readme.txt is
        // copied, while textures is descended into. An IOException is printed and the loop moves
        // on.
        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                //判断是文件还是文件夹
                if (fileName.contains(".")) {
                    // An existing target is deleted first and then rewritten in full.
                    File outFile = new File(mWorkingPath, fileName);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    InputStream in = null;
                    if (assetDir.length() != 0) {
                        // 子文件夹中的文件
                        in = context.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        // 根目录中的文件
                        in = context.getAssets().open(fileName);
                    }
                    OutputStream out = null;
                    try {
                        // in is opened before this try and closed in the finally; out stays null
                        // only if opening the output file failed.
                        out = new FileOutputStream(outFile);

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks until read stops returning a positive count.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                } else {
                    if (assetDir.length() == 0) {
                        // The recursion appends the folder name and a slash to dir, so dir must
                        // end with a separator for nested files to land inside it. At the asset
                        // root, fileName alone is the asset path.
                        BimfaceGLSurfaceView.CopyAssets(context, fileName, dir + fileName
                                + "/");
                    } else {
                        BimfaceGLSurfaceView.CopyAssets(context, assetDir + "/" + fileName,
                                dir + fileName + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

   //将assets中的zip文件解压到指定路径
    public static void unZip(Context context, String fileSdcardPathFileName, String unZipDirFullPath, boolean override) throws IOException
    {
        // Creates the destination and any missing parents before any entry is written.
        File destDir = new File(unZipDirFullPath);
        if (!destDir.exists())
        {
            destDir.mkdirs();
        }

        // fileSdcardPathFileName is opened from the app's assets, not as a file path. Each entry
        // is written under unZipDirFullPath, joined with the platform separator.
        InputStream inputStream = context.getAssets().open(fileSdcardPathFileName);
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
        ZipEntry theFile = zis.getNextEntry();
        int BUFFER = 1024*1024;
        byte data[] = new byte[BUFFER];
        while (theFile != null)
        {
            if (theFile.isDirectory())
            {
                File outFile = new File(unZipDirFullPath+ File.separator+theFile.getName());
                // Directory entries use mkdir, which makes one level only. With override false, an
                // existing directory is left alone.
                if (override || !outFile.exists())
                {
                    outFile.mkdir();
                }
            }
            else {
                File outFile = new File(unZipDirFullPath+ File.separator+theFile.getName());
                // With override false, an existing file is skipped without reading its data; the
                // next getNextEntry skips the unread rest of the entry.
                if (override || !outFile.exists()) {
                    outFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    try {
                        int count;
                        // read on a ZipInputStream stops at the end of the current entry, so this
                        // loop copies exactly one entry through the 1 MiB buffer.
                        while ((count = zis.read(data, 0, BUFFER)) > 0) {
                            fileOutputStream.write(data, 0, count);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }

            theFile = zis.getNextEntry();
        }
        } finally {
            // Closing the ZipInputStream also closes the asset stream beneath it, even when an
            // entry fails.
            zis.close();
        }
    }

    /**
     * Called on the GL thread right after each new viewer is created; at that point getViewer
     * returns that viewer.
     */
    public void onViewerReady() {
        // override this
    }

    /**
     * Set in the constructor; RendererWrapper asks it for each new viewer.
     */
    Application3D mApp;    
    RendererWrapper mWrapper;
    /**
     * Holds the id given to the constructor.
     */
    public String modelIds;
}
