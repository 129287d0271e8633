/*
 * When asked, logs the class and method name of every frame on the current thread's stack;
 * otherwise it does nothing.
 */
package com.gardevik.dormelor.rtmp.utils.debug;

/**
 * 调试相关的工具类
 */
public class DebugUtil {

    /**
     * 跟踪调用栈
     */
    public static void stackTrack(boolean isPrintStack) {
        if (!isPrintStack) {
            return;
        }
        // The captured frames include this method's own frame.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        //遍历并打印栈的信息
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            LogUtil.log(element.getClassName(), element.getMethodName());
        }
    }
}
