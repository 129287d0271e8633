package com.gardevik.dormelor.andserver.processor.generator;

import android.content.Context;

import com.gardevik.dormelor.plugins.beans.factory.InternalWebsite;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

/**
 * What AndServer's annotation processor makes for the app's website: AndServer finds this class through
 * assets/com.gardevik.dormelor.andserver when CoreService's server starts, and serves the unzipped files
 * (InternalWebsite.webRootPath, set before the start) from it.
 */
public class AdapterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String group, Register register) {
        register.addAdapter(new InternalWebsite());
    }
}
