/*
 * Adapts ZipUtils._lambda$uploadFileAndRecord$2 into an RxJava Function by holding its fixed
 * arguments and supplying each incoming item as the last one.
 */
package com.gardevik.dormelor.utils;

import com.gardevik.dormelor.models.database.OfflineAttachment;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadFileAndRecordFunction implements Function {
    public final String text1;
    public final String text2;
    public final String text7;
    public final String text3;
    public final String text4;
    public final String text5;
    public final String text6;
    public final Boolean flag;
    public final ICTPMiniAppInfo miniAppInfo;
    public final HashMap map;
    public final AtomicInteger counter;

    /**
     * The parameter order differs from the field order, with text7 coming last after counter.
     */
    public UploadFileAndRecordFunction(String text1, String text2, String text3, String text4, String text5, String text6, Boolean flag, ICTPMiniAppInfo miniAppInfo, HashMap map, AtomicInteger counter, String text7) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.flag = flag;
        this.miniAppInfo = miniAppInfo;
        this.map = map;
        this.counter = counter;
        this.text7 = text7;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ZipUtils._lambda$uploadFileAndRecord$2(this.text1, this.text2, this.text3, this.text4, this.text5, this.text6, this.flag, this.miniAppInfo, this.map, this.counter, this.text7, (OfflineAttachment) obj);
    }
}
