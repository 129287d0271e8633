// Stand-in for the Umeng feedback SDK's feedback screen: only the handler its image helper posts to.
package com.umeng.fb.fragment;

import android.os.Handler;
import android.os.Looper;

public class FeedbackFragment {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
