/*
 * Defines selection by id list or by condition set, along with reading, removing and clearing the
 * selection. A private CppProxy passes every call straight to a native method along with its
 * native handle. Id lists cross to native code as ArrayList<String>, and the Java side neither
 * checks, copies nor deduplicates them. GetSelectedIds returns whatever list the native call
 * produces. The handle is released once, either explicitly or from the finalizer.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 选择接口
 */
public abstract class Selection3D {
    public abstract void SelectByIds(ArrayList<String> objCodeGuids);

    public abstract void AddSelectedById(ArrayList<String> objCodeGuids);

    public abstract void SelectByConditions(ConditionSet conditions);

    public abstract ArrayList<String> GetSelectedIds();

    public abstract void RemoveByIds(ArrayList<String> objCodeGuids);

    public abstract void ClearAll();

    private static final class CppProxy extends Selection3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected with a RuntimeException, so every proxy that exists holds
            // a nonzero value for all its native calls.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the garbage collector reclaims the proxy. It frees the native object through
         * the same guarded path, so it does nothing if the proxy was already released, and then
         * defers to Object.finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void SelectByIds(ArrayList<String> objCodeGuids)
        {
            native_SelectByIds(this.nativeRef, objCodeGuids);
        }
        private native void native_SelectByIds(long _nativeRef, ArrayList<String> objCodeGuids);

        @Override
        public void AddSelectedById(ArrayList<String> objCodeGuid)
        {
            native_AddSelectedById(this.nativeRef, objCodeGuid);
        }
        private native void native_AddSelectedById(long _nativeRef, ArrayList<String> objCodeGuid);

        @Override
        public void SelectByConditions(ConditionSet conditions)
        {
            native_SelectByConditions(this.nativeRef, conditions);
        }
        private native void native_SelectByConditions(long _nativeRef, ConditionSet conditions);

        @Override
        public ArrayList<String> GetSelectedIds()
        {
            return native_GetSelectedIds(this.nativeRef);
        }
        private native ArrayList<String> native_GetSelectedIds(long _nativeRef);

        @Override
        public void RemoveByIds(ArrayList<String> objCodeGuids)
        {
            native_RemoveByIds(this.nativeRef, objCodeGuids);
        }
        private native void native_RemoveByIds(long _nativeRef, ArrayList<String> objCodeGuids);

        @Override
        public void ClearAll()
        {
            native_ClearAll(this.nativeRef);
        }
        private native void native_ClearAll(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
