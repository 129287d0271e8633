/*
 * Java side of a native BIM model. It covers property lookup by id, filtering what is shown by a
 * ConditionSet, preparing a Viewer3D for the model, and fetching the model tree as a String. The
 * private CppProxy forwards each call with its nativeRef handle. Like the Application3D proxy, it
 * frees the native object once, either on an explicit destroy or at finalization.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/** BIM model: element properties, model tree and conditional display */
public abstract class BimModel {
    public abstract ElementProperty GetPropertyById(String id);

    public abstract void ShowByConditions(ConditionSet conditions);

    public abstract void InitializeView(Viewer3D viewer);

    public abstract String GetModelTree();

    /**
     * The constructor is private, so instances reach Java from native methods such as
     * Application3D.GetModelById.
     */
    private static final class CppProxy extends BimModel
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ElementProperty GetPropertyById(String id)
        {
            // Passes id straight through and returns the native ElementProperty unchanged.
            return native_GetPropertyById(this.nativeRef, id);
        }
        private native ElementProperty native_GetPropertyById(long _nativeRef, String id);

        @Override
        public void ShowByConditions(ConditionSet conditions)
        {
            // Neither ShowByConditions nor InitializeView returns anything, so Java gets no result
            // back from these calls.
            native_ShowByConditions(this.nativeRef, conditions);
        }
        private native void native_ShowByConditions(long _nativeRef, ConditionSet conditions);

        @Override
        public void InitializeView(Viewer3D viewer)
        {
            native_InitializeView(this.nativeRef, viewer);
        }
        private native void native_InitializeView(long _nativeRef, Viewer3D viewer);

        @Override
        public String GetModelTree()
        {
            return native_GetModelTree(this.nativeRef);
        }
        private native String native_GetModelTree(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
