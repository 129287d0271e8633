/*
 * Exposes a selection box's geometry and its visibility flag through three abstract methods. A
 * private CppProxy forwards each call, together with its nonzero native handle, to a matching
 * native method. Release of the handle is guarded by an atomic flag, so explicit destruction and
 * finalization together call nativeDestroy once.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 选择框接口
 */
public abstract class SelectBox3D {
    public abstract Box3D GetBox();

    public abstract void SetVisibility(boolean is_visible);

    public abstract boolean GetVisibility();

    private static final class CppProxy extends SelectBox3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // If two threads or the finalizer race here, only the one that sees false releases the
            // handle; the others return without a native call.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Box3D GetBox()
        {
            return native_GetBox(this.nativeRef);
        }
        private native Box3D native_GetBox(long _nativeRef);

        @Override
        public void SetVisibility(boolean is_visible)
        {
            native_SetVisibility(this.nativeRef, is_visible);
        }
        private native void native_SetVisibility(long _nativeRef, boolean is_visible);

        @Override
        public boolean GetVisibility()
        {
            return native_GetVisibility(this.nativeRef);
        }
        private native boolean native_GetVisibility(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
