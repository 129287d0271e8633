/*
 * Builds Color values from four integer or float channels, from a short or float list, or from a
 * packed RGBA or RGB hex number. Each public static method forwards its arguments unchanged to a
 * static native method on the nested proxy, so no range or length check happens in Java.
 */
package com.gardevik.bimface;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
结构体TxColor各字段的范围是0~255
*/
public abstract class ColorUtil {



    /**
     * Takes short channels, which can hold the 0 to 255 range stated for each field; values
     * outside that range reach native code unchanged.
     */
    static public Color MakeFromIntegerColor(short r, short g, short b, short a) {
        return CppProxy.MakeFromIntegerColor(r, g, b, a);
    }

    static public Color MakeFromFloatColor(float r, float g, float b, float a) {
        return CppProxy.MakeFromFloatColor(r, g, b, a);
    }

    static public Color MakeFromIntegerArray(ArrayList<Short> color) {
        return CppProxy.MakeFromIntegerArray(color);
    }

    static public Color MakeFromFloatArray(ArrayList<Float> color) {
        return CppProxy.MakeFromFloatArray(color);
    }

    static public Color MakeFromHexRGBA(long rgbaHex) {
        return CppProxy.MakeFromHexRGBA(rgbaHex);
    }

    static public Color MakeFromHexRGB(long rgbHex) {
        return CppProxy.MakeFromHexRGB(rgbHex);
    }

    /**
     * Holds a native handle and releases it at most once; the factories above are static, so they
     * need no instance of this proxy.
     */
    private static final class CppProxy extends ColorUtil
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
            // getAndSet makes the release run once even when an explicit destroy and finalize both
            // call it, or two threads race.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native Color MakeFromIntegerColor(short r, short g, short b, short a);
        public static native Color MakeFromFloatColor(float r, float g, float b, float a);
        public static native Color MakeFromIntegerArray(ArrayList<Short> color);
        public static native Color MakeFromFloatArray(ArrayList<Float> color);
        public static native Color MakeFromHexRGBA(long rgbaHex);
        public static native Color MakeFromHexRGB(long rgbHex);
        private native void nativeDestroy(long nativeRef);
    }
}
