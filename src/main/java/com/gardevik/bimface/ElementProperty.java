/*
 * Stores element properties as named groups, each group mapping string keys to string values, held
 * in a native object. The nested proxy keeps the native handle and forwards each query or
 * insertion to a matching native method. Results therefore reflect native state at the time of the
 * call rather than a Java copy.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** djinni.kit中自定义的 ElementProperty 类。 */
public abstract class ElementProperty {
    /** 获取所有属性 GroupList。*/
    abstract public ArrayList<String> GetGroupList();

    /** 获取对应 groupName 下的属性。*/
    abstract public HashMap<String, String> GetByGroupName(String groupName);

    /** 获取 groupName, key 下的属性值 value。*/
    abstract public String GetValue(String groupName, String key);

    /**
     * Lets a caller test for a group before asking GetByGroupName or GetValue for it.
     */
    abstract public boolean HasGroup(String groupName);

    /**
     * Writes one value under groupName and key; whether an existing key is replaced is decided
     * natively.
     */
    abstract public void Insert(String groupName, String key, String value);

    private static final class CppProxy extends ElementProperty
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Refuses a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet ensures nativeDestroy runs only once across an explicit destroy and
            // finalize.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<String> GetGroupList()
        {
            return native_GetGroupList(this.nativeRef);
        }
        private native ArrayList<String> native_GetGroupList(long _nativeRef);

        @Override
        public HashMap<String, String> GetByGroupName(String groupName)
        {
            return native_GetByGroupName(this.nativeRef, groupName);
        }
        private native HashMap<String, String> native_GetByGroupName(long _nativeRef, String groupName);

        @Override
        public String GetValue(String groupName, String key)
        {
            // Both names are passed unchanged; Java does no lookup and holds no cache.
            return native_GetValue(this.nativeRef, groupName, key);
        }
        private native String native_GetValue(long _nativeRef, String groupName, String key);

        @Override
        public boolean HasGroup(String groupName)
        {
            return native_HasGroup(this.nativeRef, groupName);
        }
        private native boolean native_HasGroup(long _nativeRef, String groupName);

        @Override
        public void Insert(String groupName, String key, String value)
        {
            // Arguments reach native code unchanged, nulls included.
            native_Insert(this.nativeRef, groupName, key, value);
        }
        private native void native_Insert(long _nativeRef, String groupName, String key, String value);

        private native void nativeDestroy(long nativeRef);
    }
}
