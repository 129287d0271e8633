// Stand-in for librestreaming (RTMP push SDK): the connection-state listener.
package me.lake.librestreaming.core.listener;

public interface RESConnectionListener {
    void onOpenConnectionResult(int result);

    void onWriteError(int errno);

    void onCloseConnectionResult(int result);
}
