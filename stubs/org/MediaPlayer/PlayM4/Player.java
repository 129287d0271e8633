// Stand-in for the Hikvision PlayM4 player library (native decoder): it keeps the ports, streams and windows; a port
// that plays shows each frame it is given (its display callback hears of it), though no picture is decoded.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class Player {
    /** Error of a call on a port that is not open. */
    public static final int PLAYM4_PARA_OVER = 1;
    private static final int MAX_PORTS = 16;
    private static final Player INSTANCE = new Player();
    private final Map<Integer, SurfaceHolder> windows = new HashMap<>();
    private final Map<Integer, PlayerCallBack.PlayerDisplayCB> displays = new HashMap<>();
    private final boolean[] playing = new boolean[MAX_PORTS];
    private final boolean[] used = new boolean[MAX_PORTS];
    private final boolean[] open = new boolean[MAX_PORTS];
    private final int[] errors = new int[MAX_PORTS];

    public static Player getInstance() {
        return INSTANCE;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (!used[i]) {
                used[i] = true;
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (!valid(port)) return false;
        used[port] = false;
        open[port] = false;
        playing[port] = false;
        windows.remove(port);
        displays.remove(port);
        return true;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return valid(port);
    }

    public boolean openStream(int port, byte[] header, int size, int bufferSize) {
        if (!valid(port)) return false;
        open[port] = true;
        return true;
    }

    public boolean closeStream(int port) {
        if (!valid(port)) return false;
        open[port] = false;
        return true;
    }

    public boolean inputData(int port, byte[] data, int size) {
        if (!valid(port) || !open[port]) return false;
        PlayerCallBack.PlayerDisplayCB display = playing[port] ? displays.get(port) : null;
        if (display != null) display.onDisplay(port, data, size, 0, 0, 0, 0, 0);
        return true;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        if (!valid(port)) return false;
        windows.put(port, holder);
        return true;
    }

    public boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        if (!valid(port)) return false;
        displays.put(port, cb);
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        if (!valid(port) || !open[port]) return false;
        windows.put(port, holder);
        playing[port] = true;
        return true;
    }

    public boolean stop(int port) {
        if (!valid(port)) return false;
        playing[port] = false;
        return true;
    }

    public boolean stopSound() {
        return true;
    }

    public int getLastError(int port) {
        return port >= 0 && port < MAX_PORTS ? errors[port] : PLAYM4_PARA_OVER;
    }

    private boolean valid(int port) {
        boolean ok = port >= 0 && port < MAX_PORTS && used[port];
        if (port >= 0 && port < MAX_PORTS && !ok) errors[port] = PLAYM4_PARA_OVER;
        return ok;
    }
}
