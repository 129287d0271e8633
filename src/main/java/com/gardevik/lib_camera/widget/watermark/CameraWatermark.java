/*
 * A transparent WebView that shows a watermark page and exchanges messages with the page's script.
 * The setters turn their arguments into object-literal text and pass it to the page through
 * postMessage. Messages posted before the page has loaded are queued, and onPageFinished sends
 * them. The page replies through the "watermark" JavaScript interface. A watermarkSize reply
 * resizes the view through its FrameLayout params, makes it visible, and caches the reply under
 * the current template id in a static map. A main-frame load error hides the view and marks the
 * load as failed, and the next setTemplateId call reloads the page.
 */
package com.gardevik.lib_camera.widget.watermark;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardevik.utils.GsonUtils;
import com.gardevik.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraWatermark extends WebView implements IWatermark {
    private static final String TAG = "CameraWatermark";
    /**
     * These form the load state. loadUrl and reload set LOADING. onPageFinished sets SUCCESS
     * unless onReceivedError has already set FAILED. Messages go straight to the page only in
     * SUCCESS.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOAD_FAILED = 2;
    private static final int STATUS_LOAD_SUCCESS = 3;

    @IntDef(value = {STATUS_INIT, STATUS_LOADING, STATUS_LOAD_FAILED, STATUS_LOAD_SUCCESS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatus {
    }

    /**
     * The status is read and written from WebViewClient callbacks and posted runnables, so it is
     * volatile and its accessors are synchronized.
     */
    private volatile int mPageLoadStatus = STATUS_INIT;


    /**
     * The map is static, so every instance shares it. Keys are template ids, and mTemplateId may
     * still be null here, which HashMap accepts as a key.
     */
    public static HashMap<Long, JSONObject> styleMap = new HashMap<Long, JSONObject>();

    private OnWebMessageListener mOnWebMessageListener;

    private Long mTemplateId;

    private OnSizeChangedListener mOnSizeChangedListener;

    public CameraWatermark(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraWatermark(@NonNull Context context) {
        this(context, null);
    }

    public CameraWatermark(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The transparent color, plus zero alpha on any background drawable, keep the view's own
        // background from being drawn.
        setBackgroundColor(Color.TRANSPARENT);
        if (null != getBackground()) {
            getBackground().setAlpha(0);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a main-frame error arrived first, FAILED is kept, so a finished but failed
                // page is not treated as loaded.
                if (getPageLoadStatus() != STATUS_LOAD_FAILED) {
                    setPageLoadStatus(STATUS_LOAD_SUCCESS);
                }
                // Queued messages are sent in the order they were posted. A failed page keeps them
                // for the reload that setTemplateId starts.
                if (messageQueue != null) {
                    for (String message : messageQueue
                    ) {
                        // Each queued entry is already a complete object literal built by
                        // postMessageToJs.
                        evaluateJavascript("javascript:postMessage(" + message + ",'*')", null);
                    }
                    if (getPageLoadStatus() == STATUS_LOAD_SUCCESS) {
                        messageQueue.clear();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures hide the view. A failing sub-resource, such as an
                // image, leaves the state alone.
                if (request.isForMainFrame()) {
                    CameraWatermark.this.setVisibility(GONE);
                    setPageLoadStatus(STATUS_LOAD_FAILED);
                }
            }
        });
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CameraWatermark.setWebContentsDebuggingEnabled(Utils.isAppDebug());
        }
        addJavascriptInterface(new WatermarkJSInterface(), "watermark");
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setDisplayZoomControls(false);
        // Passing true also clears disk files, so the page is fetched again rather than served
        // from the cache.
        clearCache(true);
    }

    @Override
    public void setTemplateId(Long templateId) {
        // The id is stored so that a later watermarkSize reply from the page is cached under it.
        // While the page is failed, the message is queued and then delivered when the reload
        // finishes.
        mTemplateId = templateId;
        postMessageToJs("watermarkTemplateId", templateId);
        if (getPageLoadStatus() == STATUS_LOAD_FAILED) {
            reload();
        }
    }

    /**
     * 设置 page loading 加载状态
     *
     * @param loading isLoading
     */
    private synchronized void setPageLoadStatus(@LoadStatus int loading) {
        mPageLoadStatus = loading;
    }

    /**
     * 获取 page loading 加载状态
     */
    private synchronized @LoadStatus int getPageLoadStatus() {
        return mPageLoadStatus;
    }

    @Override
    public void setStyle(Float widthRatio, Float opacity, String themeColor) {
        // Only non-null arguments become keys, so three nulls send "{}". JSONObject rejects NaN or
        // infinite numbers. If width is NaN, the later puts are skipped and a partial object is
        // still sent.
        JSONObject style = new JSONObject();
        try {
            if (null != widthRatio) {
                style.put("width", widthRatio);
            }
            if (null != opacity) {
                style.put("opacity", opacity);
            }
            if (null != themeColor) {
                style.put("themeColor", themeColor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postMessageToJs("watermarkStyle", style);
    }

    @Override
    public void setSize(int width, int height) {
        // The message is sent as the map's toString text. That text begins with '{', so
        // postMessageToJs inserts it without quotes.
        Map<String, Integer> p = new HashMap<>();
        p.put("width", width);
        p.put("height", height);
        postMessageToJs("watermarkSize", p);
    }

    @Override
    public void changeItem(List<WatermarkChangeItem> watermarkChangeItems) {
        if (null != watermarkChangeItems) {
            // Gson produces a JSON array that begins with '[', so it is inserted unquoted. An
            // empty list sends "[]". A null list sends nothing.
            String list = GsonUtils.toJson(watermarkChangeItems);
            postMessageToJs("watermarkItemList", list);
        }
    }

    @Override
    public void loadUrl(String url) {
        // LOADING is set before the load starts, so messages posted while the page loads are
        // queued instead of being evaluated against a page that is not ready.
        setPageLoadStatus(STATUS_LOADING);
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        // A reload starts from LOADING for the same reason, which also clears FAILED so that
        // onPageFinished can reach SUCCESS.
        setPageLoadStatus(STATUS_LOADING);
        super.reload();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface OnWebMessageListener {
        /**
         * 收到输出返回的消息对象
         *
         * @param message
         */
        void onMessage(Object message);
    }

    /**
     * Called from onSizeChanged with the new size and the previous size, in pixels.
     */
    public interface OnSizeChangedListener {
        /**
         * 尺寸改变
         *
         * @param w    新的宽度
         * @param h    新的高度
         * @param ow   旧的宽度
         * @param oh   旧的高度
         */
        void onMessage(int w, int h, int ow, int oh);
    }

    public OnWebMessageListener getOnWebMessageListener() {
        return mOnWebMessageListener;
    }

    public void setOnWebMessageListener(OnWebMessageListener onWebMessageListener) {
        mOnWebMessageListener = onWebMessageListener;
    }

    public OnSizeChangedListener getOnSizeChangedListener() {
        return mOnSizeChangedListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        mOnSizeChangedListener = onSizeChangedListener;
    }


    /**
     * 发送信息给 HTML
     *
     * @param type 消息类型
     * @param data 数据内容
     */
    private void postMessageToJs(String type, Object data) {
        // The message is built as object-literal text. Data not starting with '{' or '[' is
        // wrapped in single quotes. For example, setTemplateId(12) gives
        // {type:'watermarkTemplateId',data:'12'}, a style object gives data:{"width":0.5}, and
        // null data gives data:null.
        String dataStr = data != null ? data.toString() : null;
        String message = "{type:'" + type + "',data:" + (dataStr != null && !dataStr.startsWith("{") && !dataStr.startsWith("[") ? "'" + dataStr + "'" : dataStr) + "}";
        // The runnable runs on the UI thread, so the status is checked when it runs rather than
        // when it is posted. The queue is only touched on that thread, alongside onPageFinished.
        post(() -> {
            //onPageFinished 之后并且js加载完成之后立即执行的函数
            if (getPageLoadStatus() == STATUS_LOAD_SUCCESS) {
                evaluateJavascript("javascript:postMessage(" + message + ",'*')", null);
            } else {
                if (messageQueue == null) {
                    messageQueue = new ArrayList<>();
                }
                messageQueue.add(message);
            }
        });
    }

    /**
     * This is registered as "watermark" in init. Its methods are called on a WebView background
     * thread, which is why the listener call is posted to the UI thread.
     */
    class WatermarkJSInterface {
        @JavascriptInterface
        public void postMessageToNative(String msg) {
            try {
                // Text that is not valid JSON is only printed, and the listener is not told. A
                // valid message reaches the listener as the raw string, not the parsed object.
                JSONObject object = new JSONObject(msg);
                String type = object.optString("type");
                JSONObject data = object.optJSONObject("data");
                handlerJSCMessage(type, data);
                post(() -> {
                    if (mOnWebMessageListener != null) {
                        mOnWebMessageListener.onMessage(msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The queue is created lazily on the first message that arrives before the page has loaded.
     */
    private List<String> messageQueue;

    /**
     * WebView 收到 HTML 消息
     *
     * @param type
     * @param data
     */
    private void handlerJSCMessage(String type, JSONObject data) {
        // Only watermarkSize is acted on here. Other types reach only the listener. optInt gives 0
        // for a missing width or height.
        if ("watermarkSize".equals(type)) {
            int width = data.optInt("width");
            int height = data.optInt("height");
            // Only the first size reported for a template id is cached. Later reports still resize
            // the view but leave the cached entry unchanged.
            if (!styleMap.containsKey((mTemplateId))) {
                styleMap.put(mTemplateId, data);
            }
            post(() -> {
                // The cast requires a FrameLayout parent. The reported values are applied as pixel
                // sizes, and VISIBLE undoes the GONE set by a load error.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) CameraWatermark.this.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                CameraWatermark.this.setLayoutParams(layoutParams);
                CameraWatermark.this.setVisibility(VISIBLE);
            });
            return;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is told after the WebView has handled the size change.
        if (mOnSizeChangedListener != null) {
            mOnSizeChangedListener.onMessage(w, h, oldw, oldh);
        }
    }

}
