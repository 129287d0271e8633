package com.gardevik.dormelor.andserver.processor.generator;

import android.content.Context;

import com.gardevik.dormelor.plugins.beans.factory.RequestInterceptor;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * What AndServer's annotation processor makes for the app's interceptor: every answer of the local web server
 * passes RequestInterceptor (gzip and wasm types, open to every origin).
 */
public class InterceptorRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        register.addInterceptor(new RequestInterceptor());
    }
}
