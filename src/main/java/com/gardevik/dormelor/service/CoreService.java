/*
 * Runs an AndServer web server inside an Android service. onCreate only builds the server,
 * onStartCommand starts it if it is not already running, and onDestroy shuts it down. The listener
 * hands each lifecycle event to ServerManager.
 */
package com.gardevik.dormelor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

/**
 * 本地 Web 服务（AndServer，端口 7777），启动、停止和出错经 ServerManager 广播给 App
 */
public class CoreService extends Service {

    private static final int PORT = 7777;

    private Server mServer;

    @Override
    public void onCreate() {
        super.onCreate();
        mServer = AndServer.webServer(this)
                .port(PORT)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        // The address reported is the loopback one, with the same port the server
                        // was built with.
                        ServerManager.onServerStart(CoreService.this, "http://127.0.0.1:" + PORT);
                    }

                    @Override
                    public void onStopped() {
                        ServerManager.onServerStop(CoreService.this);
                    }

                    @Override
                    public void onException(Exception e) {
                        ServerManager.onServerError(CoreService.this, e.getMessage());
                    }
                })
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each startService call arrives here, and this check keeps repeated calls from starting
        // the server a second time.
        if (!mServer.isRunning()) {
            mServer.startup();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and this method again and restarts the server.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mServer.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service; binding is not supported.
        return null;
    }
}
