/*
 * Returns the app-private files directory taken from the shared application instance.
 */
package com.gardevik.dormelor.rtmp.utils;

import com.gardevik.base.BaseApplication;

import java.io.File;

public class FileUtil {

    /**
     * 获取当前的files目录
     */
    public static File getFilesDir(){
        return BaseApplication.getInstance().getFilesDir();
    }
}
