// Stand-in for the Weex SDK (com.taobao.weex): one page instance. There is no Weex JS engine here: a page gets an
// empty root view and then the render error "no engine".
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_NO_ENGINE = "wx_no_js_engine";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private String bundleUrl;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        bundleUrl = url;
        handler.post(() -> {
            if (renderListener != null) {
                renderListener.onViewCreated(this, new FrameLayout(context));
                renderListener.onException(this, ERR_NO_ENGINE, "no Weex JS engine to run " + url);
            }
        });
    }

    /**
     * These lifecycle methods do nothing here, while the real instance passes such events on to
     * its page.
     */
    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        handler.removeCallbacksAndMessages(null);
        renderListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
