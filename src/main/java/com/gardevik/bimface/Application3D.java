/*
 * Declares the Java side of the native BIM application: setting up and tearing down the
 * application, creating and fetching a viewer, loading models from a directory or online, slots
 * for an event listener and an HTTP handler, rendering switches, and server host settings. Every
 * instance method is abstract. The private CppProxy implements them by forwarding each call, with
 * its nativeRef handle, to a matching native method. The static helpers go straight to static
 * natives on CppProxy. The native object behind a proxy is released separately from UnInitialize,
 * once, when destroy runs or the proxy is finalized.
 */
package com.gardevik.bimface;

import java.util.concurrent.atomic.AtomicBoolean;

/** 管理BIM模型数据和流程控制等的应用类 */
public abstract class Application3D {
    /**
     * 初始化应用程序
     * @param appDir 应用路径，该路径中将存放程序运行时，产生缓存文件。路径需保证可读写，否则程序将无法正常工作。
     * @param reserved 保留，目前可设置为0
     */
    public abstract boolean Initialize(String appDir, long reserved);

    /**
     * 释放应用内部数据，在最后一次调用其他方法后调用
     */
    public abstract boolean UnInitialize();

    /**
     * 创建一个viewer
     * @param reserved 保留，目前可设置为0
     */
    public abstract Viewer3D CreateViewer(long reserved);

    /**
     * The proxy passes modelId and directory to native code and returns its boolean unchanged, so
     * a false result carries no Java-side reason.
     */
    public abstract boolean LoadModel(String modelId, String directory);

    public abstract boolean UnLoadModel(String modelId);

    /**
     * Returns whatever object native code hands back for modelId; no lookup or caching happens on
     * the Java side.
     */
    public abstract BimModel GetModelById(String modelId);

    public abstract Viewer3D GetViewer();

    public abstract void SetInitialView(ViewOrientation orientation);

    /**
     * No Java field stores the listener; both the getter and the setter go to native code through
     * the proxy.
     */
    public abstract EventListener GetEventListener();

    public abstract void SetEventListener(EventListener eventListener);

    /**
     * Unlike LoadModel, this takes a document, a token and a needKey flag, all forwarded to native
     * code without Java-side checks.
     */
    public abstract boolean LoadOnlineModel(String modelId, String document, String token,
            boolean needKey);

    public abstract void SetHttpRequestHandler(HttpRequestHandler handler);

    public abstract HttpRequestHandler GetHttpRequestHandler();

    /**
     * 设置材质是否需要覆盖渲染
     */
    public abstract void SetMaterialOverrideMode(boolean bOverride);

    /**
     * 设置模型贴图路径
     * @param public_path false: 使用模型包内贴图路径, true: 使用自定义贴图路径 <code>GetAppPath()/texture/</code>
     */
    public abstract void SetPublicTexturePathMode(boolean public_path);

    /**
     * 设置bimface服务器接口的地址
     */
    public abstract void SetSeverHost(String host);

    /**
     * 获取bimface服务器接口的地址
     */
    public abstract String GetSeverHost();

    /**
     * 设置bimface服务器资源的地址
     */
    public abstract void SetStaticHost(String host);

    /**
     * 获取bimface服务器资源的地址
     */
    public abstract String GetStaticHost();

    /**
     * 获取库自身所在路径，为系统文件夹路径。
     */
    public static String GetAppPath() {
        // These static helpers call static natives on CppProxy, so the native library must already
        // be loaded (BimfaceSDK's static block does this) or the call fails to link.
        return CppProxy.GetAppPath();
    }

    /**
     * 创建一个Application3D类
     */
    public static Application3D Create() {
        // Returns the object built by native code; each instance method on it routes through that
        // object's nativeRef.
        return CppProxy.Create();
    }

    /**
     * 组合两个路径
     * @param left 路径一
     * @param right 路径二
     * @return 组合后的路径
     */
    public static String CombinePath(String left, String right) {
        return CppProxy.CombinePath(left, right);
    }

    /**
     * native层sdk初始化.
     * @param reserved 保留字段，无意义。
     */
    public static void Initsdk(long reserved) {
        // Forwards reserved to the static native Initsdk; BimfaceGLSurfaceView uses
        // BimfaceSDK.init instead.
        CppProxy.Initsdk(reserved);
    }

    /**
     * Binds an Application3D to one native object by its handle. Every override adds nativeRef as
     * the first argument to its private native counterpart and returns that result directly.
     */
    private static final class CppProxy extends Application3D
    {
        /**
         * Handle to the native object; it is final, so a proxy never changes targets.
         */
        private final long nativeRef;
        /**
         * Guards the release so nativeDestroy runs at most once, even if destroy is called twice
         * or races with finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle, so every proxy carries a nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet returns the old flag atomically. The first caller sees false and frees the
            // native object; later callers see true and skip the release.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object at garbage collection if destroy was not already called,
            // then lets the superclass finalize run.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean Initialize(String appDir, long reserved)
        {
            // All overrides below follow this pattern: the Java method adds nativeRef and calls
            // the matching private native method.
            return native_Initialize(this.nativeRef, appDir, reserved);
        }
        private native boolean native_Initialize(long _nativeRef, String appDir, long reserved);

        @Override
        public boolean UnInitialize()
        {
            return native_UnInitialize(this.nativeRef);
        }
        private native boolean native_UnInitialize(long _nativeRef);

        @Override
        public Viewer3D CreateViewer(long reserved)
        {
            return native_CreateViewer(this.nativeRef, reserved);
        }
        private native Viewer3D native_CreateViewer(long _nativeRef, long reserved);

        @Override
        public boolean LoadModel(String modelId, String directory)
        {
            return native_LoadModel(this.nativeRef, modelId, directory);
        }
        private native boolean native_LoadModel(long _nativeRef, String modelId, String directory);

        @Override
        public boolean UnLoadModel(String modelId)
        {
            return native_UnLoadModel(this.nativeRef, modelId);
        }
        private native boolean native_UnLoadModel(long _nativeRef, String modelId);

        @Override
        public BimModel GetModelById(String modelId)
        {
            return native_GetModelById(this.nativeRef, modelId);
        }
        private native BimModel native_GetModelById(long _nativeRef, String modelId);

        @Override
        public Viewer3D GetViewer()
        {
            return native_GetViewer(this.nativeRef);
        }
        private native Viewer3D native_GetViewer(long _nativeRef);

        @Override
        public void SetInitialView(ViewOrientation orientation)
        {
            native_SetInitialView(this.nativeRef, orientation);
        }
        private native void native_SetInitialView(long _nativeRef, ViewOrientation orientation);

        @Override
        public EventListener GetEventListener()
        {
            return native_GetEventListener(this.nativeRef);
        }
        private native EventListener native_GetEventListener(long _nativeRef);

        @Override
        public void SetEventListener(EventListener eventListener)
        {
            native_SetEventListener(this.nativeRef, eventListener);
        }
        private native void native_SetEventListener(long _nativeRef, EventListener eventListener);

        @Override
        public boolean LoadOnlineModel(String modelId, String document, String token, boolean needKey)
        {
            return native_LoadOnlineModel(this.nativeRef, modelId, document, token, needKey);
        }
        private native boolean native_LoadOnlineModel(long _nativeRef, String modelId, String document, String token, boolean needKey);

        @Override
        public void SetHttpRequestHandler(HttpRequestHandler handler)
        {
            native_SetHttpRequestHandler(this.nativeRef, handler);
        }
        private native void native_SetHttpRequestHandler(long _nativeRef, HttpRequestHandler handler);

        @Override
        public HttpRequestHandler GetHttpRequestHandler()
        {
            return native_GetHttpRequestHandler(this.nativeRef);
        }
        private native HttpRequestHandler native_GetHttpRequestHandler(long _nativeRef);

        @Override
        public void SetMaterialOverrideMode(boolean bOverride)
        {
            native_SetMaterialOverrideMode(this.nativeRef, bOverride);
        }
        private native void native_SetMaterialOverrideMode(long _nativeRef, boolean bOverride);
        @Override
        public void SetPublicTexturePathMode(boolean public_path)
        {
            native_SetPublicTexturePathMode(this.nativeRef, public_path);
        }
        private native void native_SetPublicTexturePathMode(long _nativeRef, boolean public_path);

        @Override
        public void SetSeverHost(String host)
        {
            native_SetSeverHost(this.nativeRef, host);
        }
        private native void native_SetSeverHost(long _nativeRef, String host);

        @Override
        public String GetSeverHost()
        {
            return native_GetSeverHost(this.nativeRef);
        }
        private native String native_GetSeverHost(long _nativeRef);

        @Override
        public void SetStaticHost(String host)
        {
            native_SetStaticHost(this.nativeRef, host);
        }
        private native void native_SetStaticHost(long _nativeRef, String host);

        @Override
        public String GetStaticHost()
        {
            return native_GetStaticHost(this.nativeRef);
        }
        private native String native_GetStaticHost(long _nativeRef);

        /**
         * Frees the native object behind nativeRef; it is called from _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Static natives behind Application3D's public static helpers; they take no handle because
         * they act on no instance.
         */
        public static native String CombinePath(String left, String right);
        public static native Application3D Create();
        public static native String GetAppPath();
        public static native void Initsdk(long _reserved);
    }
}
