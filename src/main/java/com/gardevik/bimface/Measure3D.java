/*
 * Wraps a native measurement object whose only state reachable from Java is its MeasureType. The
 * nested proxy forwards the getter and setter with its native handle, so GetMeasureType returns
 * whatever native code currently holds. The proxy frees that handle once.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
测量基类，提供了测量类型的基础 API
*/
public abstract class Measure3D {
    /** 设置测量类型 **/
    abstract public void SetMeasureType(MeasureType type);

    /** 获取测量类型 **/
    abstract public MeasureType GetMeasureType();

    private static final class CppProxy extends Measure3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet stops a second release when finalize follows an explicit destroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public MeasureType GetMeasureType()
        {
            return native_GetMeasureType(this.nativeRef);
        }
        private native MeasureType native_GetMeasureType(long _nativeRef);

        @Override
        public void SetMeasureType(MeasureType measureType)
        {
            // The type is passed unchanged, so a null value reaches native code.
            native_SetMeasureType(this.nativeRef, measureType);
        }
        private native void native_SetMeasureType(long _nativeRef, MeasureType measureType);

        private native void nativeDestroy(long nativeRef);
    }
}
