/*
 * Holds time, weather and position data plus a local timestamp taken at construction. The shared
 * ERROR instance marks a failed lookup and is recognised by identity. isValid treats a field equal
 * to the localized camera_data_getting string as not ready, and asks for weather and position only
 * when the watermark shows location.
 */
package com.gardevik.lib_camera.ui;

import android.text.TextUtils;

import com.gardevik.lib_camera.R;
import com.gardevik.lib_camera.ui.edit.position.PositionResult;
import com.gardevik.utils.AssetsUtil;

public class GLCLocationInfo {
    public Long time;
    public String weather;
    public String position;
    public PositionResult.Position mapsite;// 位置结构化数据
    public long localTimeStamp;//本地取得时间戳

    public GLCLocationInfo() {
        localTimeStamp = System.currentTimeMillis();
    }

    public static GLCLocationInfo ERROR = new GLCLocationInfo();

    public boolean isValid(boolean watermarkWithLocation) {
        boolean ready = true;
        String getting = AssetsUtil.getString(R.string.camera_data_getting);
        boolean tmp = this != ERROR && time != null && time > 0;
        if (watermarkWithLocation) {
            //天气信息不完整
            if (!tmp || getting.equals(weather) || TextUtils.isEmpty(weather)) {
                ready = false;
            }
            //位置结构化数据不完整，或描述字段展示数据不完整
            else if (mapsite == null && (TextUtils.isEmpty(position) || getting.equals(position))) {
                ready = false;
            }
        } else {
            ready = tmp;
        }
        return ready;
    }

    public boolean isError() {
        return this == ERROR;
    }
}
