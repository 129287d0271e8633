// Stand-in for the Hikvision open-platform video player (HikVideoPlayer, native): it decodes nothing; starting opens the stream server's socket and reports success or failure.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;

import java.net.InetSocketAddress;
import java.net.Socket;

public class HikVideoPlayer {
    private boolean playing;
    private boolean paused;

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    /** Blocking, as the real one: connects to the URL's server and reports the result. */
    public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equals(uri.getScheme()) ? 554 : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 3000);
        } catch (Exception e) {
            return false;
        }
        playing = true;
        paused = false;
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
        return true;
    }

    public boolean stopPlay() {
        boolean was = playing;
        playing = false;
        return was;
    }

    public boolean pause() {
        paused = playing;
        return paused;
    }

    public boolean resume() {
        if (!paused) return false;
        paused = false;
        return true;
    }

    public boolean enableSound(boolean enable) {
        return playing;
    }

    /** No frame is decoded, so no on-screen time is known. */
    public long getOSDTime() {
        return -1;
    }
}
