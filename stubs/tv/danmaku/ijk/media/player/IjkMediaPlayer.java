// Stand-in for ijkplayer (native FFmpeg player): it decodes nothing; preparing opens the stream's source (file or server socket) and reports prepared or an I/O error.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long startedAt;
    private long position;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;

    /**
     * This method is empty here, whereas ijkplayer loads its native libraries in this call.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        final String source = dataSource;
        // ijkplayer opens and demuxes the stream, but this stub only checks that a local file
        // exists or that a TCP connection opens within 3 seconds. It then reports the result on
        // the main thread, and drops the result if the data source changed or was reset in the
        // meantime.
        new Thread(() -> {
            final boolean reachable = sourceReachable(source);
            handler.post(() -> {
                if (source == null || !source.equals(dataSource)) {
                    return;
                }
                if (reachable) {
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(this);
                } else if (onError != null) {
                    onError.onError(this, MEDIA_ERROR_IO, 0);
                }
            });
        }).start();
    }

    private static boolean sourceReachable(String source) {
        if (source == null || source.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new File(scheme == null ? source : uri.getPath()).exists();
        }
        if (uri.getHost() == null) {
            return false;
        }
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equals(scheme) ? 443 : "rtsp".equals(scheme) ? 554 : "rtmp".equals(scheme) ? 1935 : 80;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void reset() {
        stop();
        dataSource = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public long getDuration() {
        // The stub always returns 0, whereas ijkplayer reports the stream's duration.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // The position is wall-clock time spent playing, not the time of decoded media.
        return playing ? position + System.currentTimeMillis() - startedAt : position;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }
}
