/*
 * Holds a single id field and no behaviour.
 */
package com.gardevik.dormelor.mvvm.entity;

/**
 * 获取扫一扫预览图获取本地图片地址
 */
public class ScanPreviewEntity {

    public String id;

}
