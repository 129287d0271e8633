// Stand-in for librestreaming (RTMP push SDK): the camera preview that pushes to an RTMP server; here it only opens a TCP connection to the server's address and reports it, no video is sent.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;

public class StreamLiveCameraView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RESConnectionListener> listeners = new ArrayList<>();
    private StreamAVOption option;
    private BaseHardVideoFilter filter;
    private volatile Socket socket;
    private boolean streaming;
    private boolean flashOn;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, StreamAVOption option) {
        this.option = option;
    }

    public void addStreamStateListener(RESConnectionListener listener) {
        listeners.add(listener);
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        this.filter = filter;
    }

    public void swapCamera() {
        if (option != null) {
            option.cameraIndex = option.cameraIndex == 0 ? 1 : 0;
        }
    }

    public void toggleFlashLight() {
        flashOn = !flashOn;
    }

    public boolean isStreaming() {
        return streaming;
    }

    /** Connects to the url's host and port (1935 by default) and reports 0 when connected, 1 when not. */
    public void startStreaming(final String url) {
        streaming = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = 0;
                try {
                    Uri uri = Uri.parse(url);
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 3000);
                    socket = s;
                } catch (IOException | RuntimeException e) {
                    result = 1;
                }
                final int r = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (RESConnectionListener l : listeners) {
                            l.onOpenConnectionResult(r);
                        }
                    }
                });
            }
        }).start();
    }

    public void stopStreaming() {
        streaming = false;
        int result = 0;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                result = 1;
            }
            socket = null;
        }
        for (RESConnectionListener l : listeners) {
            l.onCloseConnectionResult(result);
        }
    }

    public void destroy() {
        if (streaming) {
            stopStreaming();
        }
        listeners.clear();
    }
}
