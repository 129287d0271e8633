/*
 * Declares a callback whose Done(boolean) reports completion, plus a private CppProxy subclass
 * that forwards Done to native code through a stored handle. The proxy's native resource is
 * released either by an explicit _djinni_private_destroy call or at finalization, with an atomic
 * flag deciding which one does it.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * xhrCallback
 */

public abstract class XhrCallback {

    /**
     * 单个task完成
     */
    abstract public void Done(boolean status);

    private static final class CppProxy extends XhrCallback
    {

        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() //外部主动调用清除所有资源
        {
            // getAndSet lets only the first caller, explicit or finalizer, reach nativeDestroy;
            // every later call does nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable //对象被内存回收时销毁c++类对象
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        public void Done(boolean status)

        {
            native_Done(this.nativeRef, status);
        }

        private native void native_Done(long _nativeRef, boolean status);
    }
}
