/*
 * Device adapter for VideoItem rows, labelling each row with the item's description field.
 */
package com.gardevik.playlib;

import android.content.Context;

import com.gardevik.playlib.ijkplayer.BaseDeviceAdapter;

import java.util.List;

/**
 * 设备通道列表（海康、大华设备的通道）
 */
public class VideoItemAdapter extends BaseDeviceAdapter<VideoItem> {

    public VideoItemAdapter(Context context, List<VideoItem> videoItems, int resourceId) {
        super(context, videoItems, resourceId);
    }

    @Override
    protected String getName(VideoItem node) {
        return node.description;
    }
}
