/*
 * Hosts a transparent web page that draws a camera watermark, and keeps Java and the page talking
 * in both directions. Render calls and messages from Java are posted to the UI thread and run as
 * JavaScript once the page has finished loading; until then they wait in a queue that
 * onPageFinished runs in order and then clears. The page calls back through a JavaScript bridge:
 * its size reports resize the view or go to a size listener, and every raw message also goes to a
 * message listener. After each load the page's device pixel ratio is read, saved to preferences
 * and published through mRatio.
 */
package com.gardevik.lib_camera.widget.watermark;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.lib_camera.R;
import com.gardevik.utils.SPUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkView extends WebView {
    private static final String TAG = "CameraWatermark";
    /**
     * Load lifecycle: loadUrl and reload set LOADING, a main-frame error sets FAILED, and
     * onPageFinished sets SUCCESS unless FAILED is already set.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOAD_FAILED = 2;
    private static final int STATUS_LOAD_SUCCESS = 3;
    /**
     * Preference key holding the last device pixel ratio read, so mRatio has a value before any
     * page has loaded.
     */
    private static final String SP_KEY_PIXEL_RATIO = "sp_pixel_ratio";

    @IntDef({STATUS_INIT, STATUS_LOADING, STATUS_LOAD_FAILED, STATUS_LOAD_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatus {
    }

    /**
     * Read by posted UI-thread runnables and by WebViewClient callbacks, so every access goes
     * through the synchronized getter and setter.
     */
    private volatile int mPageLoadStatus = STATUS_INIT;
    /**
     * Pending calls as {functionName, argumentSource}, each later run as name(arg,'*'); created on
     * first need, filled only while status is not SUCCESS.
     */
    private List<String[]> messageQueue;

    private synchronized void setPageLoadStatus(int status) {
        mPageLoadStatus = status;
    }

    private synchronized int getPageLoadStatus() {
        return mPageLoadStatus;
    }

    @Override
    public void loadUrl(String url) {
        // Setting LOADING before the load starts makes calls made after this point wait in the
        // queue instead of reaching a page that is not ready.
        setPageLoadStatus(STATUS_LOADING);
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        setPageLoadStatus(STATUS_LOADING);
        super.reload();
    }

    public interface OnWebMessageListener {
        void onMessage(Object message);
    }

    public interface OnSizeChangedListener {
        void onMessage(int w, int h, int oldWidth, int oldHeight);
    }

    /**
     * Data object of the latest "watermarkSize" message; null until the page sends one.
     */
    public JSONObject styleInfo;
    /**
     * Starts with the saved ratio, or 1f if none was ever saved, and is updated after each page
     * load.
     */
    public MutableLiveData<Float> mRatio = new MutableLiveData<>(SPUtils.getInstance().getFloat(SP_KEY_PIXEL_RATIO, 1f));
    private OnWebMessageListener mOnWebMessageListener;
    private OnSizeChangedListener mOnSizeChangedListener;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The transparent background and zero alpha let only the page's own drawing show over
        // whatever lies beneath the view.
        this.setBackgroundColor(Color.TRANSPARENT);
        if (getBackground() != null) {
            this.getBackground().setAlpha(0);
        }

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The result arrives as text, e.g. "2.75", which parses to 2.75f; it is saved, and
                // posted only when it differs from the current value. A result that does not parse
                // throws, and the old ratio is kept.
                evaluateJavascript("javascript:(function(){return window.devicePixelRatio})()", s -> {
                    try {
                        float ratio = Float.parseFloat(s);
                        SPUtils.getInstance().put(SP_KEY_PIXEL_RATIO, ratio);
                        if (mRatio.getValue() == null || !mRatio.getValue().equals(ratio)) {
                            mRatio.postValue(ratio);
                        }
                    } catch (Exception e) {
                    }
                });
                // After a main-frame error onPageFinished still fires, so this check keeps FAILED
                // from being overwritten.
                if (getPageLoadStatus() != STATUS_LOAD_FAILED) {
                    setPageLoadStatus(STATUS_LOAD_SUCCESS);
                }
                // Runs queued calls in the order they were added, e.g. {"renderWatermark",
                // "{...}"} becomes renderWatermark({...},'*'). Both this callback and the queueing
                // runnables run on the UI thread.
                if (messageQueue != null) {
                    for (String[] item : messageQueue) {
                        evaluateJavascript("javascript:" + item[0] + "(" + item[1] + ",'*')", null);
                    }
                    messageQueue.clear();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed subresources are ignored; only a failed main document hides the view and
                // sets FAILED, which makes the next renderWatermark reload.
                if (!request.isForMainFrame()) {
                    return;
                }
                setVisibility(GONE);
                setPageLoadStatus(STATUS_LOAD_FAILED);
                ToastUtils.showShort(R.string.camera_loadding_watermark_error);
            }
        });
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(Utils.isAppDebug());
        }
        // The page reaches WatermarkJSInterface through the global object nativeWatermark.
        addJavascriptInterface(new WatermarkJSInterface(), "nativeWatermark");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setDisplayZoomControls(false);
        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        getSettings().setAllowFileAccessFromFileURLs(true);
        clearCache(true);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public OnWebMessageListener getOnWebMessageListener() {
        return mOnWebMessageListener;
    }

    public void setOnWebMessageListener(OnWebMessageListener onWebMessageListener) {
        this.mOnWebMessageListener = onWebMessageListener;
    }

    public OnSizeChangedListener getOnSizeChangedListener() {
        return mOnSizeChangedListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.mOnSizeChangedListener = onSizeChangedListener;
    }

    /**
     * Builds a JavaScript object literal {type:...,data:...}. A message whose text starts with {
     * or [ goes in raw as JSON, null becomes null, and any other text is quoted: type "a" with
     * message "hi" gives {type:"a",data:"hi"}.
     */
    private void postMessageToJs(String type, Object message) {
        final String realMessage;
        String temp = null;
        if (message != null) {
            temp = message.toString();
        }
        realMessage = temp;
        String script = "{type:" + JSONObject.quote(type) + ",data:";
        if (realMessage == null || realMessage.startsWith("{") || realMessage.startsWith("[")) {
            script += realMessage;
        } else {
            script += JSONObject.quote(realMessage);
        }
        script += "}";
        final String finalScript = script;
        // Posting keeps evaluation and every access to the queue on the UI thread.
        post(() -> {
            if (getPageLoadStatus() == STATUS_LOAD_SUCCESS) {
                evaluateJavascript("javascript:postMessage(" + finalScript + ",'*')", null);
            } else {
                if (messageQueue == null) {
                    messageQueue = new ArrayList<>();
                }
                messageQueue.add(new String[]{"postMessage", finalScript});
            }
        });
    }

    class WatermarkJSInterface {

        /**
         * Called from the page on a WebView background thread. The text must be a JSON object;
         * "data" is null when it is missing or not an object. Parse errors are only logged, and
         * the finally block still hands the raw text to the message listener on the UI thread.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String type = jsonObject.optString("type");
                JSONObject data = jsonObject.optJSONObject("data");
                handlerJSCMessage(type, data);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                post(() -> {
                    if (mOnWebMessageListener != null) {
                        mOnWebMessageListener.onMessage(message);
                    }
                });
            }
        }
    }

    private void handlerJSCMessage(String type, JSONObject data) {
        // Only "watermarkSize" is handled. A missing width or height reads as 0.
        if ("watermarkSize".equals(type)) {
            styleInfo = data;
            int watermarkWidth = data.optInt("width");
            int watermarkHeight = data.optInt("height");
            // With a size listener set, it gets the watermark size plus the view's current size;
            // without one, the layout params are cast to FrameLayout's and set to the watermark
            // size. In both cases the view is then shown, undoing the GONE set on a load error.
            post(() -> {
                if (mOnSizeChangedListener != null) {
                    mOnSizeChangedListener.onMessage(watermarkWidth, watermarkHeight, getWidth(), getHeight());
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = watermarkWidth;
                    layoutParams.height = watermarkHeight;
                    setLayoutParams(layoutParams);
                }
                setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * After a failed load, reload sets LOADING first, so this render call waits in the queue until
     * the reloaded page finishes. realMessage is placed in the call unquoted, so it must be a
     * valid JavaScript expression such as JSON object text.
     */
    public void renderWatermark(String realMessage) {
        if (getPageLoadStatus() == STATUS_LOAD_FAILED) {
            reload();
        }
        sendMessageToJs("renderWatermark", realMessage);
    }

    /**
     * Unlike postMessageToJs, the message is not quoted or wrapped; it becomes the call's first
     * argument exactly as given.
     */
    private void sendMessageToJs(String script, String message) {
        post(() -> {
            if (getPageLoadStatus() == STATUS_LOAD_SUCCESS) {
                evaluateJavascript("javascript:" + script + "(" + message + ",'*')", null);
            } else {
                if (messageQueue == null) {
                    messageQueue = new ArrayList<>();
                }
                messageQueue.add(new String[]{script, message});
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onMessage(w, h, oldw, oldh);
        }
    }
}
