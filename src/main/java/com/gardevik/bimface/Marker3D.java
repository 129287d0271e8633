/*
 * Declares a marker placed in the 3D scene with an id, a pixel size, an image source, tooltip text
 * and style, and a world position, plus click, hover and update hooks. The nested proxy holds a
 * native handle and implements every getter and setter with a native call, so Java caches nothing.
 * A getter reads the native value each time, and a setter's effect shows only through later native
 * reads. The handle is released at most once, on an explicit destroy or at finalization.
 */
package com.gardevik.bimface;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Marker3D {
    /** 获取 Marker 的 id , surfaceID+wx+wy+wz，surfaceID表示所在面的ID，wx wy wz表示位置值 **/
    abstract public String GetId();

    /** 获取 Marker 的 像素大小 **/
    abstract public Size GetSize();

    /** 设置 Marker 的 像素大小 **/
    abstract public void SetSize(Size size);

    /** 获取 Marker 的 图片地址,支持url和base64 **/
    abstract public String GetSrc();

    /** 设置 Marker 的 图片地址 **/
    abstract public void SetSrc(String src);

    /** 获取 Marker 的 提示标语 **/
    abstract public String GetTooltip();

    /** 设置 Marker 的 提示标语 **/
    abstract public void SetTooltip(String tooltip);

    /** 获取 Marker 的 提示标语的CSS样式 **/
    /** 预留，现无效果 **/
    abstract public HashMap<String, String> GetTooltipStyle();

    /** 设置 Marker 的 提示标语的CSS样式. styleMap["font-size"] = 20; **/
    abstract public void SetTooltipStyle(HashMap<String, String> styleMap);

    /** 获取 世界坐标 **/
    abstract public Vec3 GetWorldPosition();

    /** 设置 世界坐标 **/
    abstract public void SetWorldPosition(Vec3 vec);

    /** 当 Marker 被按下时回调 **/
    abstract public void OnClick();

    /** 当 Marker 被悬浮时回调 **/
    abstract public void OnHover();

    /** 更新 **/
    abstract public void Update();

    private static final class CppProxy extends Marker3D
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so each proxy refers to a native marker.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // The atomic flag prevents a second native release when finalize follows an explicit
            // destroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String GetId()
        {
            // Returns the id string as the native side builds it; Java does not compose it.
            return native_GetId(this.nativeRef);
        }
        private native String native_GetId(long _nativeRef);

        @Override
        public Size GetSize()
        {
            return native_GetSize(this.nativeRef);
        }
        private native Size native_GetSize(long _nativeRef);

        @Override
        public void SetSize(Size size)
        {
            // Hands size straight to native code; Java makes no bounds check.
            native_SetSize(this.nativeRef, size);
        }
        private native void native_SetSize(long _nativeRef, Size size);

        @Override
        public String GetSrc()
        {
            return native_GetSrc(this.nativeRef);
        }
        private native String native_GetSrc(long _nativeRef);

        @Override
        public void SetSrc(String src)
        {
            // src is passed unchanged, so a URL and a base64 string go through the same call.
            native_SetSrc(this.nativeRef, src);
        }
        private native void native_SetSrc(long _nativeRef, String src);

        @Override
        public String GetTooltip()
        {
            return native_GetTooltip(this.nativeRef);
        }
        private native String native_GetTooltip(long _nativeRef);

        @Override
        public void SetTooltip(String tooltip)
        {
            native_SetTooltip(this.nativeRef, tooltip);
        }
        private native void native_SetTooltip(long _nativeRef, String tooltip);

        @Override
        public HashMap<String, String> GetTooltipStyle()
        {
            return native_GetTooltipStyle(this.nativeRef);
        }
        private native HashMap<String, String> native_GetTooltipStyle(long _nativeRef);

        @Override
        public void SetTooltipStyle(HashMap<String, String> style)
        {
            // The map is passed as is; what its entries mean is left to native code.
            native_SetTooltipStyle(this.nativeRef, style);
        }
        private native void native_SetTooltipStyle(long _nativeRef, HashMap<String, String> style);

        @Override
        public Vec3 GetWorldPosition()
        {
            // Each call crosses to native code, so repeated reads in a loop cost one native call
            // each.
            return native_GetWorldPosition(this.nativeRef);
        }
        private native Vec3 native_GetWorldPosition(long _nativeRef);

        @Override
        public void SetWorldPosition(Vec3 position)
        {
            // Hands the position to native code without a Java check.
            native_SetWorldPosition(this.nativeRef, position);
        }
        private native void native_SetWorldPosition(long _nativeRef, Vec3 position);

        @Override
        public void OnClick()
        {
            // Runs the native counterpart with only the handle; no event data is passed.
            native_OnClick(this.nativeRef);
        }
        private native void native_OnClick(long _nativeRef);

        @Override
        public void OnHover()
        {
            native_OnHover(this.nativeRef);
        }
        private native void native_OnHover(long _nativeRef);

        @Override
        public void Update()
        {
            // Forwards with only the handle and no arguments.
            native_Update(this.nativeRef);
        }
        private native void native_Update(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
