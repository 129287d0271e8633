// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the engine-ready callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
