/*
 * Declares isolating model elements, picked by id strings or by a ConditionSet, under an
 * IsolateOption, plus ClearAll. The nested proxy forwards each call with its native handle to a
 * matching native method and frees that handle at most once.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Isolate3D {
    /**
     * isoType selects between the two IsolateOption values, making the other elements translucent
     * or hiding them.
     */
    abstract public void IsolateByIds(ArrayList<String> ids, IsolateOption isoType);

    abstract public void IsolateByConditions(ConditionSet conditionSet, IsolateOption isoType);

    abstract public void ClearAll();

    private static final class CppProxy extends Isolate3D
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
            // getAndSet keeps nativeDestroy to a single call.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void IsolateByIds(ArrayList<String> objincts, IsolateOption isoType)
        {
            // The list named objincts is passed on unchanged.
            native_IsolateByIds(this.nativeRef, objincts, isoType);
        }
        private native void native_IsolateByIds(long _nativeRef, ArrayList<String> objincts, IsolateOption isoType);

        @Override
        public void IsolateByConditions(ConditionSet conditionSet, IsolateOption isoType)
        {
            native_IsolateByConditions(this.nativeRef, conditionSet, isoType);
        }
        private native void native_IsolateByConditions(long _nativeRef, ConditionSet dmConditions, IsolateOption isoType);

        /**
         * Implements the abstract ClearAll even without an Override annotation.
         */
        public void ClearAll()
        {
            native_ClearAll(this.nativeRef);
        }
        private native void native_ClearAll(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
