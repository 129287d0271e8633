// Stand-in for the Weex SDK (com.taobao.weex.bridge): the answer a module hands back to a page's script.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
