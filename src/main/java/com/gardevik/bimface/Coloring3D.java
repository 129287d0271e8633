/*
 * Declares operations on model elements chosen by a list of id strings or by a ConditionSet:
 * override with a Color, restore, make transparent or opaque, plus ClearAll and OpaqueAll. The
 * nested proxy keeps a non-zero native handle and implements each method by passing that handle
 * and the arguments unchanged to a matching native method. The handle is released once, on an
 * explicit destroy or at finalization.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Coloring3D {
    /**
     * ids is passed as is; an empty or null list reaches native code without any Java check.
     */
    abstract public void OverrideByIds(ArrayList<String> ids, Color color);

    /**
     * Takes the same Color argument as OverrideByIds but selects elements through the conditions
     * in a ConditionSet.
     */
    abstract public void OverrideByConditions(ConditionSet dmConditions, Color color);

    abstract public void RestoreByIds(ArrayList<String> ids);

    abstract public void RestoreByConditions(ConditionSet dmConditions);

    abstract public void ClearAll();

    abstract public void TransparentByCondition(ConditionSet dmConditions);

    abstract public void TransparentByIds(ArrayList<String> ids);

    abstract public void OpaqueByConditions(ConditionSet dmConditions);

    abstract public void OpaqueByIds(ArrayList<String> ids);

    abstract public void OpaqueAll();

    /**
     * Every method reads only the final nativeRef, so the Java side keeps no coloring state of its
     * own.
     */
    private static final class CppProxy extends Coloring3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so every proxy refers to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag lets nativeDestroy run at most once, whether it is reached from an
            // explicit destroy, from finalize, or from both.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            // Runs after the native release so the base finalizer still executes.
            super.finalize();
        }

        @Override
        public void OverrideByIds(ArrayList<String> ids, Color color)
        {
            native_OverrideByIds(this.nativeRef, ids, color);
        }
        private native void native_OverrideByIds(long _nativeRef, ArrayList<String> ids, Color color);

        @Override
        public void OverrideByConditions(ConditionSet conditionSet, Color color)
        {
            // The override names its parameter conditionSet; only the type matters when it is
            // handed on.
            native_OverrideByConditions(this.nativeRef, conditionSet, color);
        }
        private native void native_OverrideByConditions(long _nativeRef, ConditionSet conditionSet, Color color);

        @Override
        public void RestoreByIds(ArrayList<String> ids)
        {
            native_RestoreByIds(this.nativeRef, ids);
        }
        private native void native_RestoreByIds(long _nativeRef, ArrayList<String> ids);

        @Override
        public void RestoreByConditions(ConditionSet conditionSet)
        {
            native_RestoreByConditions(this.nativeRef, conditionSet);
        }
        private native void native_RestoreByConditions(long _nativeRef, ConditionSet dmConditions);

        @Override
        public void ClearAll()
        {
            native_ClearAll(this.nativeRef);
        }
        private native void native_ClearAll(long _nativeRef);

        @Override
        public void TransparentByCondition(ConditionSet conditionSet)
        {
            native_TransparentByCondition(this.nativeRef, conditionSet);
        }
        private native void native_TransparentByCondition(long _nativeRef, ConditionSet dmConditions);

        @Override
        public void TransparentByIds(ArrayList<String> ids)
        {
            native_TransparentByIds(this.nativeRef, ids);
        }
        private native void native_TransparentByIds(long _nativeRef, ArrayList<String> ids);

        @Override
        public void OpaqueByConditions(ConditionSet conditionSet)
        {
            native_OpaqueByConditions(this.nativeRef, conditionSet);
        }
        private native void native_OpaqueByConditions(long _nativeRef, ConditionSet dmConditions);

        @Override
        public void OpaqueByIds(ArrayList<String> ids)
        {
            native_OpaqueByIds(this.nativeRef, ids);
        }
        private native void native_OpaqueByIds(long _nativeRef, ArrayList<String> ids);

        @Override
        public void OpaqueAll()
        {
            native_OpaqueAll(this.nativeRef);
        }
        private native void native_OpaqueAll(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
