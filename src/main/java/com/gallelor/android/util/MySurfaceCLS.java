package com.gallelor.android.util;

import android.widget.FrameLayout;

import com.gallelor.android.ActiveMeeting7.VidDecWindow;

import cn.com.lanrator.view.DrawTextureView;

/**
 * One video tile of the meeting: its frame, the texture it is drawn on, the decoder feeding it,
 * the channel it shows and what arrived on it.
 */
public class MySurfaceCLS {

    /** Size and amount of the video received on this tile. */
    public static class VideoData {
        public int nWidth;
        public int nHeight;
        public int nGetDataLength;
    }

    public FrameLayout m_surfaceFrame;
    public DrawTextureView m_mySurface1;
    public VidDecWindow m_VidDecWindow;
    public VideoData m_videoData = new VideoData();
    public String m_h265 = "H.264 ";
    /** Whether the channel carries shared content (a screen) rather than a camera. */
    public boolean m_isDshare;
    private int nChannel;
    private boolean bOpen;

    public boolean isOpen() {
        return bOpen;
    }

    public void setOpen(boolean open) {
        bOpen = open;
    }

    public int getnChannel() {
        return nChannel;
    }

    public void setnChannel(int channel) {
        nChannel = channel;
    }
}
