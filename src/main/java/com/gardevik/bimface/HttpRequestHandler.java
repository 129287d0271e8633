/*
 * Declares one request hook, Get, which takes a string config map, an XhrCallback and an isJson
 * flag. The nested proxy forwards Get with its native handle to native code and releases that
 * handle once, on an explicit destroy or at finalization.
 */
package com.gardevik.bimface;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Interface those host ready to implement to provide low level http request support */
public abstract class HttpRequestHandler {
    /**
     * Returns void, so the call itself hands no response back to the caller.
     */
    abstract public void Get(HashMap<String, String> config, XhrCallback callBackObj, boolean isJson);

    private static final class CppProxy extends HttpRequestHandler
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
            // The atomic flag limits the native release to one call.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void Get(HashMap<String, String> config, XhrCallback callBackObj, boolean isJson)
        {
            native_Get(this.nativeRef, config, callBackObj, isJson);
        }
        private native void native_Get(long _nativeRef, HashMap<String, String> config, XhrCallback callBackObj, boolean isJson);

        private native void nativeDestroy(long nativeRef);
    }
}
