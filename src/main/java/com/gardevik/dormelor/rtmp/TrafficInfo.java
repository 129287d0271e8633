/*
 * Reports this app's network traffic and the device-wide download speed. It reads byte counters
 * from Android's TrafficStats and from per-uid files under /proc. A single shared instance is
 * created with a Context and a Handler. Its constructor resolves the app's uid, and the per-uid
 * readers use that uid. Once startCalculateNetSpeed is called, a background Timer measures the
 * received-byte delta every second and posts it to the Handler until stopCalculateNetSpeed cancels
 * the timer.
 */
package com.gardevik.dormelor.rtmp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficInfo {

    private static TrafficInfo instance;
    private static final String LOG_TAG = "test";

    private static final int UNSUPPORTED = -1; // TrafficStats.UNSUPPORTED

    /**
     * Static, so it is overwritten each time an instance is constructed; the per-uid readers use
     * whichever value was set last.
     */
    static int uid;

    private Context mContext;

    private Handler mHandler;

    private Timer mTimer = null;

    private final int UPDATE_FREQUENCY = 1;

    /**
     * Starts at UPDATE_FREQUENCY and is reset to it after each send, so the timer task takes the
     * sending branch on every tick.
     */
    private int times = UPDATE_FREQUENCY;

    /**
     * Counts the messages sent since the last start, and is sent as arg1 of each message.
     */
    private int cnt = 0;

    /**
     * Builds the instance only on the first call; later calls return it and ignore the arguments
     * passed.
     */
    public static TrafficInfo getInstant(Context context, Handler mainHandler) {
        if (instance == null) {
            instance = new TrafficInfo(context, mainHandler);
        }
        return instance;
    }

    public TrafficInfo(Context context, Handler handler) {

        mContext = context;
        mHandler = handler;
        uid = getUid();

    }

    /**
     * Returns the sum of received and sent bytes, or UNSUPPORTED if either reader reports
     * UNSUPPORTED.
     */
    public long getTrafficInfo() {

        long rx_traffic = getRcvTraffic();
        long tx_traffic = getSndTraffic();
        if (rx_traffic != UNSUPPORTED && tx_traffic != UNSUPPORTED) {
            return rx_traffic + tx_traffic;
        } else {
            return UNSUPPORTED;
        }
    }

    public long getRcvTraffic() {


        // TrafficStats is checked first; if it reports UNSUPPORTED, the /proc file is never
        // opened.
        long rx_traffic = TrafficStats.getUidRxBytes(uid);
        if (rx_traffic == UNSUPPORTED) {
            return UNSUPPORTED;
        }
        Log.i(LOG_TAG,rx_traffic+"--1");

        String path = "/proc/uid_stat/" + uid + "/tcp_rcv";
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(path, "r");
            // On success the file's value replaces the TrafficStats value. A missing file yields
            // UNSUPPORTED, while any other IOException keeps the TrafficStats figure.
            rx_traffic = Long.parseLong(reader.readLine());
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "FileNotFoundException: " + e.getMessage());
            rx_traffic = UNSUPPORTED;
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG,
                            "Close RandomAccessFile exception: " + e.getMessage());
                }
            }
        }
        Log.i(LOG_TAG,rx_traffic+"--2");
        return rx_traffic;
    }

    /**
     * Works like getRcvTraffic, but on the sent-bytes counter and the tcp_snd file.
     */
    public long getSndTraffic() {
        long tx_traffic = TrafficStats.getUidTxBytes(uid);
        if (tx_traffic == UNSUPPORTED) {
            return UNSUPPORTED;
        }

        String path = "/proc/uid_stat/" + uid + "/tcp_snd";
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(path, "r");
            tx_traffic = Long.parseLong(reader.readLine());
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "FileNotFoundException: " + e.getMessage());
            return UNSUPPORTED;
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG,
                            "Close RandomAccessFile exception: " + e.getMessage());
                }
            }
        }

        return tx_traffic;
    }

    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long getNetworkTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    private long preRxBytes = 0;

    /**
     * Returns received KB since the previous call, rounded half-up to one decimal. For example, a
     * delta of 1536 bytes gives 1.5, and 1000 bytes gives 0.9765625, which rounds to 1.0. When
     * there is no earlier reading (preRxBytes is 0), it returns 0.
     */
    public double getNetSpeed() {

        long curtRxBytes = getNetworkRxBytes();

        long bytes = curtRxBytes - preRxBytes;
        if (preRxBytes == 0) {
            bytes = 0;
        }

        // Stored before returning, so the next call measures only the bytes received after this
        // one.
        preRxBytes = curtRxBytes;

        double speed = bytes / 1024.0;
        BigDecimal decimal = new BigDecimal(speed);
        speed = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();// 保留1位小数
        return speed;
    }

    public void startCalculateNetSpeed() {
        // Seeds the baseline so that the first tick reports a real one-second delta rather than 0.
        preRxBytes = getNetworkRxBytes();
        // Cancels any running timer first, so repeated starts never leave two tasks posting
        // messages.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimer == null) {
            mTimer = new Timer();
            // Runs on the Timer's own thread after a 1000 ms delay, then every 1000 ms. The
            // Handler delivers each message on its own looper thread, with what=1 and obj holding
            // the Double speed.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (times == UPDATE_FREQUENCY) {

                        cnt++;
                        //发送消息
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = getNetSpeed();
                        msg.arg1 = cnt;
                        mHandler.sendMessage(msg);
                        times = UPDATE_FREQUENCY;
                    } else {
                        times++;
                    }
                }
            }, 1000, 1000);
        }
    }

    public void stopCalculateNetSpeed() {
        // Resets the counter so the next start numbers its messages from 1 again.
        cnt = 0;
        if (mTimer != null) {

            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Looks up this package's ApplicationInfo to get its Linux uid, and returns -1 if the package
     * name cannot be found.
     */
    public int getUid() {

        ApplicationInfo info = null;
        try {
            info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;

    }

}
