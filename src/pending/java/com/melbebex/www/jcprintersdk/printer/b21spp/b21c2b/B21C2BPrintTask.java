/*
 * Reuses the inherited B21 printing flow and changes only how page size reaches the printer: the
 * override passes height and width straight to DataSend.sendPageHeightWidth and returns its status
 * code. getInstance lazily creates one shared instance, using a check, a class lock and a second
 * check.
 */
package com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.b21spp.B21PrintTask;

import java.io.InputStream;
import java.io.OutputStream;

public class B21C2BPrintTask extends B21PrintTask {

    private static B21C2BPrintTask sB21C2BPrintTask;

    public static B21PrintTask getInstance() {
        if (sB21C2BPrintTask == null) {
            synchronized (B21C2BPrintTask.class) {
                if (sB21C2BPrintTask == null) {
                    sB21C2BPrintTask = new B21C2BPrintTask();
                }
            }
        }
        return sB21C2BPrintTask;
    }

    /**
     * Sends height first, then width, in one DataSend call, and returns DataSend's result
     * unchanged so the inherited flow can act on it.
     */
    @Override
    protected int sendPageHeightAndPageWidth(int height, int width, OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        return DataSend.sendPageHeightWidth(height, width, outputStream, inputStream, printCallback);
    }
}
