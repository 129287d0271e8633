package com.gardevik.lib_xunfei;

public final class R {
    // 私有构造函数；
    private R() {
    }
}
