/*
 * Holds an indexed collection of condition maps, each mapping string keys to string values, kept
 * on the native side and reached through a handle. Create asks native code for a new instance.
 * Add, GetByIndex, RemoveByIndex, GetAll, GetCount and RemoveAll each forward to a native call
 * with that handle, so Java stores no copy of the conditions.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
ids 与 conditionset 只能调用其中之一
*/
public abstract class ConditionSet {
    /**
     * Returns the native result as a boolean; the cases in which it is false are decided natively.
     */
    abstract public boolean Add(HashMap<String, String> conditions);

    abstract public int GetCount();

    /**
     * Java does not check i against GetCount; the index is passed straight through.
     */
    abstract public HashMap<String, String> GetByIndex(int i);

    abstract public boolean RemoveByIndex(int i);

    abstract public ArrayList<HashMap<String, String>> GetAll();

    abstract public void RemoveAll();

    /**
     * Static factory and the only way shown to obtain an instance, since the proxy constructor is
     * private.
     */
    static public ConditionSet Create() {
        return CppProxy.Create();
    }


    private static final class CppProxy extends ConditionSet
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused so every proxy points at a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // Releases the native object once, even if called again or from finalize.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean Add(HashMap<String, String> conditions)
        {
            return native_Add(this.nativeRef, conditions);
        }
        private native boolean native_Add(long _nativeRef, HashMap<String, String> conditions);

        @Override
        public int GetCount()
        {
            return native_GetCount(this.nativeRef);
        }
        private native int native_GetCount(long _nativeRef);

        @Override
        public HashMap<String, String> GetByIndex(int index)
        {
            return native_GetByIndex(this.nativeRef, index);
        }
        private native HashMap<String, String> native_GetByIndex(long _nativeRef, int index);

        @Override
        public boolean RemoveByIndex(int index)
        {
            return native_RemoveByIndex(this.nativeRef, index);
        }
        private native boolean native_RemoveByIndex(long _nativeRef, int index);

        @Override
        public ArrayList<HashMap<String, String>> GetAll()
        {
            return native_GetAll(this.nativeRef);
        }
        private native ArrayList<HashMap<String, String>> native_GetAll(long _nativeRef);

        @Override
        public void RemoveAll()
        {
            native_RemoveAll(this.nativeRef);
        }
        private native void native_RemoveAll(long _nativeRef);

        public static native ConditionSet Create();

        private native void nativeDestroy(long nativeRef);
    }
}
