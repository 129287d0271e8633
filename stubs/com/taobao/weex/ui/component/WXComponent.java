// Stand-in for the Weex SDK (com.taobao.weex.ui.component): a native component of a page. Its host view is made
// once, on first use, by the subclass; there is no Weex JS engine here, so no page listens to its events.
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance instance;
    private final BasicComponentData data;
    private T hostView;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.data = basicComponentData;
    }

    protected abstract T initComponentHostView(android.content.Context context);

    public Map<String, Object> getAttrs() {
        return data.getAttrs();
    }

    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    /** The event goes to the page's JS listeners; without a JS engine there are none. */
    public void fireEvent(String type, Map<String, Object> params) {
    }
}
