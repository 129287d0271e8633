/*
 * Declares hiding and showing of model elements, chosen by a list of id strings or by a
 * ConditionSet, plus hide all, show all and restore default. The nested proxy forwards each call
 * with its native handle to a matching native method. Visibility state therefore lives only on the
 * native side.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Filter3D {
    /**
     * ids reaches native code unchanged; Java does no null or empty check.
     */
    abstract public void HideByIds(ArrayList<String> ids);

    /**
     * Selects elements through a ConditionSet instead of ids.
     */
    abstract public void HideByConditions(ConditionSet dmConditions);

    abstract public void ShowByIds(ArrayList<String> ids);

    abstract public void ShowByConditions(ConditionSet dmConditions);

    /**
     * Takes no selection and acts through the handle alone.
     */
    abstract public void HideAll();

    abstract public void ShowAll();

    /** 恢复默认 **/
    abstract public void RestoreDefault();

    private static final class CppProxy extends Filter3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy points at a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The release happens once, even if both an explicit destroy and finalize run.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void HideByIds(ArrayList<String> objincts)
        {
            // The list named objincts is the same ids list, passed on as is.
            native_HideByIds(this.nativeRef, objincts);
        }
        private native void native_HideByIds(long _nativeRef, ArrayList<String> objincts);

        @Override
        public void HideByConditions(ConditionSet conditionSet)
        {
            native_HideByConditions(this.nativeRef, conditionSet);
        }
        private native void native_HideByConditions(long _nativeRef, ConditionSet dmConditions);

        @Override
        public void ShowByIds(ArrayList<String> objincts)
        {
            native_ShowByIds(this.nativeRef, objincts);
        }
        private native void native_ShowByIds(long _nativeRef, ArrayList<String> objincts);

        @Override
        public void ShowByConditions(ConditionSet conditionSet)
        {
            native_ShowByConditions(this.nativeRef, conditionSet);
        }
        private native void native_ShowByConditions(long _nativeRef, ConditionSet dmConditions);

        @Override
        public void HideAll()
        {
            native_HideAll(this.nativeRef);
        }
        private native void native_HideAll(long _nativeRef);

        @Override
        public void ShowAll()
        {
            native_ShowAll(this.nativeRef);
        }
        private native void native_ShowAll(long _nativeRef);

        @Override
        public void RestoreDefault()
        {
            // Forwards with no arguments beyond the handle.
            native_RestoreDefault(this.nativeRef);
        }
        private native void native_RestoreDefault(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
