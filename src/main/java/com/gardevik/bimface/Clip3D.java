/*
 * Opaque handle to a native clipping plane. It declares no methods of its own; Java holds and
 * passes it while its proxy manages the native object's lifetime.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/** 裁剪面 */
public abstract class Clip3D {
    
    /**
     * Same once-only release as the other proxies: nativeDestroy runs on the first destroy call or
     * at finalization.
     */
    private static final class CppProxy extends Clip3D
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
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
