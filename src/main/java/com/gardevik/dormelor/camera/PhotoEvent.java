/*
 * Holds one batch of photo paths, its category name and whether more batches follow, set once in
 * the constructor.
 */
package com.gardevik.dormelor.camera;

import java.util.ArrayList;

/**
 * 连续拍照时每批照片的事件（EventBus），isContinue 为 false 表示拍照结束
 */
public class PhotoEvent {
    public ArrayList<String> photoUrls;
    public String categoryName;
    public boolean isContinue;

    public PhotoEvent(ArrayList<String> photoUrls, String categoryName, boolean isContinue) {
        this.photoUrls = photoUrls;
        this.categoryName = categoryName;
        this.isContinue = isContinue;
    }
}
