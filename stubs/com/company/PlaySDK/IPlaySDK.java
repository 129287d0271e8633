// Stand-in for the Dahua PlaySDK (native decoder): it keeps the ports and streams but decodes nothing.
package com.company.PlaySDK;

import android.view.SurfaceView;

public class IPlaySDK {
    private static final int MAX_PORTS = 32;
    private static final boolean[] used = new boolean[MAX_PORTS];
    private static final boolean[] open = new boolean[MAX_PORTS];

    public static synchronized int PLAYGetFreePort() {
        for (int i = 1; i < MAX_PORTS; i++) {
            if (!used[i]) {
                used[i] = true;
                return i;
            }
        }
        return 0;
    }

    public static int InitSurface(int port, SurfaceView view) {
        return valid(port) ? 1 : 0;
    }

    public static int PLAYOpenStream(int port, byte[] header, int headerSize, int bufferSize) {
        if (!valid(port)) return 0;
        open[port] = true;
        return 1;
    }

    public static int PLAYCloseStream(int port) {
        if (!valid(port)) return 0;
        open[port] = false;
        return 1;
    }

    public static int PLAYReleasePort(int port) {
        if (!valid(port)) return 0;
        open[port] = false;
        used[port] = false;
        return 1;
    }

    /**
     * The bytes are dropped and no picture reaches the view, whereas PlaySDK decodes input data
     * and renders it on the surface.
     */
    public static int PLAYInputData(int port, byte[] data, int size) {
        return valid(port) && open[port] ? 1 : 0;
    }

    public static int PLAYPlay(int port, SurfaceView view) {
        return valid(port) && open[port] ? 1 : 0;
    }

    public static int PLAYStop(int port) {
        return valid(port) ? 1 : 0;
    }

    public static int PLAYPlaySoundShare(int port) {
        return valid(port) && open[port] ? 1 : 0;
    }

    public static int PLAYStopSoundShare(int port) {
        return valid(port) ? 1 : 0;
    }

    private static boolean valid(int port) {
        return port > 0 && port < MAX_PORTS && used[port];
    }
}
