/*
 * Represents the main 3D viewer: sizing and drawing, camera and home-view control, zoom and
 * directional moves, background colors, mode execution and touch-event handling. It also has
 * getters that hand out the selection, filter, isolate, coloring, section-box, setting and measure
 * interfaces. The private CppProxy forwards every method to a native counterpart with its native
 * handle, so the Java object keeps no viewer state beyond that handle and a released flag.
 * Selection3D, SectionBox and Setting3D each declare only a private CppProxy subclass over its own
 * native handle. Release runs nativeDestroy at most once.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Viewer3D {
    public abstract void ShowDemoBox();

    /**
     * Width and height are passed as plain ints with no Java-side check, so zero or negative sizes
     * reach native code unchanged.
     */
    public abstract void Resize(int width, int height);

    public abstract Selection3D GetSelection();

    public abstract Filter3D GetFilter();

    public abstract Isolate3D GetIsolate();

    public abstract Coloring3D GetColoring();

    public abstract SectionBox GetSectionBox();

    public abstract Setting3D GetSetting3D();

    public abstract Measure3D GetMeasure3D();

    /**
     * Setting3D declares camera-status, home-view and background-color accessors with the same
     * signatures. Each class forwards to its own native methods, so any link between the two is
     * made on the native side.
     */
    public abstract String GetCameraStatus();

    public abstract void SetCameraStatus(String cameraStatus);

    public abstract void Render();

    public abstract void DrawFrame();

    public abstract void SetView(ViewOrientation viewOrientation);

    public abstract String GetHomeView();

    public abstract void SetHomeView(String homeView);

    public abstract void GoHomeView();

    public abstract void ZoomIn();

    public abstract void ZoomOut();

    public abstract void Move(Direction direction);

    public abstract void SetBackgroundColor(ArrayList<Color> colors);

    public abstract ArrayList<Color> GetBackgroundColor();

    public abstract void exec(ModeType mode);

    /**
     * Takes the event type plus one TouchEventArgs per touch sample and returns the EventResult
     * produced by the native call.
     */
    public abstract EventResult ProcessEvent(EventType e, ArrayList<TouchEventArgs> args);

    private static final class CppProxy extends Viewer3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // No Java code in this class calls this private constructor. Whatever creates a proxy
            // must supply a nonzero handle or it gets a RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Guarded by the atomic flag, so a manual release followed by finalization frees the
            // native viewer only once.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void ShowDemoBox()
        {
            native_ShowDemoBox(this.nativeRef);
        }
        private native void native_ShowDemoBox(long _nativeRef);

        @Override
        public void Resize(int width, int height)
        {
            native_Resize(this.nativeRef, width, height);
        }
        private native void native_Resize(long _nativeRef, int width, int height);

        @Override
        public Selection3D GetSelection()
        {
            // Each call goes to native code. Whether repeated calls return the same Selection3D
            // object is decided there, not in Java.
            return native_GetSelection(this.nativeRef);
        }
        private native Selection3D native_GetSelection(long _nativeRef);

        @Override
        public Filter3D GetFilter()
        {
            return native_GetFilter(this.nativeRef);
        }
        private native Filter3D native_GetFilter(long _nativeRef);

        @Override
        public Isolate3D GetIsolate()
        {
            return native_GetIsolate(this.nativeRef);
        }
        private native Isolate3D native_GetIsolate(long _nativeRef);

        @Override
        public Coloring3D GetColoring()
        {
            return native_GetColoring(this.nativeRef);
        }
        private native Coloring3D native_GetColoring(long _nativeRef);

        @Override
        public SectionBox GetSectionBox()
        {
            return native_GetSectionBox(this.nativeRef);
        }
        private native SectionBox native_GetSectionBox(long _nativeRef);

        @Override
        public Setting3D GetSetting3D()
        {
            return native_GetSetting3D(this.nativeRef);
        }
        private native Setting3D native_GetSetting3D(long _nativeRef);

        @Override
        public Measure3D GetMeasure3D()
        {
            return native_GetMeasure3D(this.nativeRef);
        }
        private native Measure3D native_GetMeasure3D(long _nativeRef);

        @Override
        public String GetCameraStatus()
        {
            return native_GetCameraStatus(this.nativeRef);
        }
        private native String native_GetCameraStatus(long _nativeRef);

        @Override
        public void SetCameraStatus(String camera_status)
        {
            native_SetCameraStatus(this.nativeRef, camera_status);
        }
        private native void native_SetCameraStatus(long _nativeRef, String camera_status);

        @Override
        public void Render()
        {
            native_Render(this.nativeRef);
        }
        private native void native_Render(long _nativeRef);

        @Override
        public void DrawFrame()
        {
            native_DrawFrame(this.nativeRef);
        }
        private native void native_DrawFrame(long _nativeRef);

        @Override
        public void SetView(ViewOrientation orientation)
        {
            native_SetView(this.nativeRef, orientation);
        }
        private native void native_SetView(long _nativeRef, ViewOrientation orientation);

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
        public void ZoomIn()
        {
            native_ZoomIn(this.nativeRef);
        }
        private native void native_ZoomIn(long _nativeRef);

        @Override
        public void ZoomOut()
        {
            native_ZoomOut(this.nativeRef);
        }
        private native void native_ZoomOut(long _nativeRef);

        @Override
        public void Move(Direction direction)
        {
            native_Move(this.nativeRef, direction);
        }
        private native void native_Move(long _nativeRef, Direction direction);

        @Override
        public void SetBackgroundColor(ArrayList<Color> color)
        {
            native_SetBackgroundColor(this.nativeRef, color);
        }
        private native void native_SetBackgroundColor(long _nativeRef, ArrayList<Color> color);

        @Override
        public ArrayList<Color> GetBackgroundColor()
        {
            return native_GetBackgroundColor(this.nativeRef);
        }
        private native ArrayList<Color> native_GetBackgroundColor(long _nativeRef);

        @Override
        public void exec(ModeType type)
        {
            native_exec(this.nativeRef, type);
        }
        private native void native_exec(long _nativeRef, ModeType type);

        @Override
        public EventResult ProcessEvent(EventType e, ArrayList<TouchEventArgs> args)
        {
            // The event list is passed as-is in a single native call, and the Java side makes no
            // check for null or emptiness.
            return native_ProcessEvent(this.nativeRef, e, args);
        }
        private native EventResult native_ProcessEvent(long _nativeRef, EventType e, ArrayList<TouchEventArgs> args);

        private native void nativeDestroy(long nativeRef);
    }
}
