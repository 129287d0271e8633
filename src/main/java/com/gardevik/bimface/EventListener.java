/*
 * Declares callbacks for selection changes, model loading, load progress, measurement results, and
 * the completion of online loading and show-by-condition. The nested proxy implements every
 * callback by passing its native handle and arguments to a matching native method, so calling a
 * proxy listener runs the native handler.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EventListener {
    // 发生OnSelectionChanged事件时候的响应函数
    abstract public void OnSelectionChanged(int eventType, int subEventType);

    abstract public void OnModelLoaded();

    /**
     * Pairs the kind of measurement with its float value.
     */
    abstract public void OnMeasure(MeasureType measureType, float value);

    /**
     * The progress arrives as a Java byte, so it lies between -128 and 127.
     */
    abstract public void OnLoadProgress(byte loadProgress);

    abstract public void OnLoadOnlineModelDone();

    abstract public void OnShowByConditionDone();

    private static final class CppProxy extends EventListener
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so each proxy refers to a native listener.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag keeps the native release to a single call even when finalize follows
            // an explicit destroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void OnSelectionChanged(int eventType, int subEventType)
        {
            // eventType and subEventType are plain int codes, passed on without any check.
            native_OnSelectionChanged(this.nativeRef, eventType, subEventType);
        }
        private native void native_OnSelectionChanged(long _nativeRef, int eventType, int subEventType);

        @Override
        public void OnModelLoaded()
        {
            native_OnModelLoaded(this.nativeRef);
        }
        private native void native_OnModelLoaded(long _nativeRef);

        @Override
        public void OnMeasure(MeasureType measureType, float value)
        {
            native_OnMeasure(this.nativeRef, measureType, value);
        }
        private native void native_OnMeasure(long _nativeRef, MeasureType measureType, float value);

        @Override
        public void OnLoadProgress(byte loadProgress)
        {
            native_OnLoadProgress(this.nativeRef, loadProgress);
        }
        private native void native_OnLoadProgress(long _nativeRef, byte loadProgress);

        @Override
        public void OnLoadOnlineModelDone()
        {
            native_OnLoadOnlineModelDone(this.nativeRef);
        }
        private native void native_OnLoadOnlineModelDone(long _nativeRef);

        @Override
        public void OnShowByConditionDone()
        {
            native_OnShowByConditionDone(this.nativeRef);
        }
        private native void native_OnShowByConditionDone(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
