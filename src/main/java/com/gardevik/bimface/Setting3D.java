/*
 * Groups viewer settings as get/set pairs: background colors, home view, wireframe color, camera
 * status string, fly speed, navigation mode, camera animation flag and a load-layer size limit.
 * The private CppProxy implements every accessor by calling a native method with the proxy's
 * native handle. Values are therefore held on the native side, and the Java object keeps no
 * setting state beyond the handle and a released flag. A getter returns what the native side
 * reports, not a cached copy of the last value set. The handle is released at most once.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Setting3D {
    /**
     * CppProxy passes the whole list to native code in a single call, with no Java-side check for
     * null or emptiness.
     */
    public abstract void SetBackgroundColor(ArrayList<Color> colors);

    public abstract ArrayList<Color> GetBackgroundColor();

    public abstract String GetHomeView();

    public abstract void SetHomeView(String homeView);

    public abstract void GoHomeView();

    public abstract Color GetWireFrameColor();

    public abstract void SetWireFrameColor(Color color);

    public abstract String GetCameraStatus();

    public abstract void SetCameraStatus(String cameraStatus);

    /**
     * The factor crosses as a Java byte, which is signed, so only values from -128 to 127 can be
     * passed.
     */
    public abstract void SetFlySpeedTimes(byte pTimes);

    public abstract byte GetFlySpeedTimes();

    public abstract void SetNavigationMode(NavigationMode mode);

    public abstract NavigationMode GetNavigationMode();

    public abstract boolean GetCameraAnimationEnabled();

    public abstract void SetCameraAnimationEnabled(boolean enabled);

    /**
     * The limit is a Java int, so it is confined to the signed 32-bit range before it reaches
     * native code.
     */
    public abstract void SetLoadLayerMaxSize(int size);

    public abstract int GetLoadLayerMaxSize();

    private static final class CppProxy extends Setting3D
    {
        private final long nativeRef;
        /**
         * Starts false and is never reset, so once this proxy has released its native object it
         * cannot trigger nativeDestroy again.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Being public, this lets callers free the native object early instead of waiting for
         * finalization; repeated calls are no-ops.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Acts as a fallback for proxies that were never released explicitly; for a proxy already
         * released, the flag turns this into a no-op before Object.finalize runs.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void SetBackgroundColor(ArrayList<Color> colors)
        {
            native_SetBackgroundColor(this.nativeRef, colors);
        }
        private native void native_SetBackgroundColor(long _nativeRef, ArrayList<Color> colors);

        @Override
        public ArrayList<Color> GetBackgroundColor()
        {
            // The result comes from the native call alone and is not derived from the argument of
            // any earlier SetBackgroundColor on the Java side.
            return native_GetBackgroundColor(this.nativeRef);
        }
        private native ArrayList<Color> native_GetBackgroundColor(long _nativeRef);

        @Override
        public String GetHomeView()
        {
            return native_GetHomeView(this.nativeRef);
        }
        private native String native_GetHomeView(long _nativeRef);

        @Override
        public void SetHomeView(String homeView)
        {
            native_SetHomeView(this.nativeRef, homeView);
        }
        private native void native_SetHomeView(long _nativeRef, String homeView);

        @Override
        public void GoHomeView()
        {
            native_GoHomeView(this.nativeRef);
        }
        private native void native_GoHomeView(long _nativeRef);

        @Override
        public Color GetWireFrameColor()
        {
            return native_GetWireFrameColor(this.nativeRef);
        }
        private native Color native_GetWireFrameColor(long _nativeRef);

        @Override
        public void SetWireFrameColor(Color color)
        {
            native_SetWireFrameColor(this.nativeRef, color);
        }
        private native void native_SetWireFrameColor(long _nativeRef, Color color);

        @Override
        public String GetCameraStatus()
        {
            return native_GetCameraStatus(this.nativeRef);
        }
        private native String native_GetCameraStatus(long _nativeRef);

        @Override
        public void SetCameraStatus(String cameraStatus)
        {
            // Java treats the camera status as an opaque String, passing it through unparsed;
            // GetCameraStatus returns the string the native side holds.
            native_SetCameraStatus(this.nativeRef, cameraStatus);
        }
        private native void native_SetCameraStatus(long _nativeRef, String cameraStatus);

        @Override
        public void SetFlySpeedTimes(byte pTimes)
        {
            native_SetFlySpeedTimes(this.nativeRef, pTimes);
        }
        private native void native_SetFlySpeedTimes(long _nativeRef, byte pTimes);

        @Override
        public byte GetFlySpeedTimes()
        {
            return native_GetFlySpeedTimes(this.nativeRef);
        }
        private native byte native_GetFlySpeedTimes(long _nativeRef);

        @Override
        public void SetNavigationMode(NavigationMode mode)
        {
            native_SetNavigationMode(this.nativeRef, mode);
        }
        private native void native_SetNavigationMode(long _nativeRef, NavigationMode mode);

        @Override
        public NavigationMode GetNavigationMode()
        {
            return native_GetNavigationMode(this.nativeRef);
        }
        private native NavigationMode native_GetNavigationMode(long _nativeRef);

        @Override
        public boolean GetCameraAnimationEnabled()
        {
            return native_GetCameraAnimationEnabled(this.nativeRef);
        }
        private native boolean native_GetCameraAnimationEnabled(long _nativeRef);

        @Override
        public void SetCameraAnimationEnabled(boolean enabled)
        {
            native_SetCameraAnimationEnabled(this.nativeRef, enabled);
        }
        private native void native_SetCameraAnimationEnabled(long _nativeRef, boolean enabled);

        @Override
        public void SetLoadLayerMaxSize(int size)
        {
            native_SetLoadLayerMaxSize(this.nativeRef, size);
        }
        private native void native_SetLoadLayerMaxSize(long _nativeRef, int size);

        @Override
        public int GetLoadLayerMaxSize()
        {
            return native_GetLoadLayerMaxSize(this.nativeRef);
        }
        private native int native_GetLoadLayerMaxSize(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
