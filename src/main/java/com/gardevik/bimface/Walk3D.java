/*
 * Declares no operations of its own; its only content is a private CppProxy. The proxy holds a
 * nonzero native handle and frees it once through nativeDestroy, either when
 * _djinni_private_destroy is called or when the finalizer runs.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 漫游/飞行模式的功能接口
 */
public abstract class Walk3D {
    private static final class CppProxy extends Walk3D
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
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);
    }
}
