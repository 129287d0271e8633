/*
 * Declares four section-box operations (show, hide, reset, exit) as abstract methods. A private
 * CppProxy subclass implements each one by calling a matching native method with its stored native
 * handle. The handle is checked for nonzero at construction. It is released through
 * _djinni_private_destroy, which the finalizer also calls, so nativeDestroy runs at most once.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 剖切相关接口
 */
public abstract class SectionBox {
    public abstract void ShowBox();

    public abstract void HideBox();

    public abstract void Reset();

    public abstract void Exit();

    private static final class CppProxy extends SectionBox
    {
        /**
         * The handle is passed as the first argument of every native call and is fixed for the
         * proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Set to true on the first release, so later calls to _djinni_private_destroy skip
         * nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet reads the old value and sets true in one atomic step, so an explicit
            // release and the finalizer cannot both reach nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void ShowBox()
        {
            native_ShowBox(this.nativeRef);
        }
        private native void native_ShowBox(long _nativeRef);

        @Override
        public void HideBox()
        {
            native_HideBox(this.nativeRef);
        }
        private native void native_HideBox(long _nativeRef);

        @Override
        public void Reset()
        {
            native_Reset(this.nativeRef);
        }
        private native void native_Reset(long _nativeRef);

        @Override
        public void Exit()
        {
            native_Exit(this.nativeRef);
        }
        private native void native_Exit(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
