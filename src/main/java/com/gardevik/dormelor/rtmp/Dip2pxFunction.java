/*
 * Wraps the call activity's dip2px conversion as a MyFunctionTr, so code holding only that
 * function type can convert values.
 */
package com.gardevik.dormelor.rtmp;

import com.gardevik.dormelor.rtmp.utils.interfas.MyFunctionTr;

public final class Dip2pxFunction implements MyFunctionTr {

    public final BaseCallActivity activity;

    public Dip2pxFunction(BaseCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object function(Object arg) {
        return activity.dip2px((Integer) arg);
    }
}
