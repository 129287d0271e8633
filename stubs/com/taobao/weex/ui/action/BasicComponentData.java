// Stand-in for the Weex SDK (com.taobao.weex.ui.action): the data a page gives a native component, its attributes.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData {
    private final Map<String, Object> attrs;

    public BasicComponentData(Map<String, Object> attrs) {
        this.attrs = attrs != null ? attrs : new HashMap<>();
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
