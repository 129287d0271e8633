/*
 * Runs a heartbeat loop on its own thread, but only when the device has a socket. Every two
 * seconds, while the shared heartbeat flag allows it, it sends the stored instruction through
 * DataSend. It then scans the reply for a frame whose first two and last two bytes equal the
 * instruction's. A matched frame with type byte 0xDD goes to DataCheck, and one with 0xC4 clears
 * Constant.lastFreeOrBusy. Unmatched all-zero replies are counted, and a run of them ends the loop
 * with onHeartDisConnect. A lost socket, I/O error or interrupt ends it with onDisConnect.
 */
package com.melbebex.www.jcprintersdk.heartbeatutil;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.factory.AbstractDeviceAttributes;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;

/**
 * @description 心跳线程（仅当socket会话）
 */
public class HeartbeatThread extends Thread {
    private static final String TAG = "HeartbeatThread";
    private AbstractDeviceAttributes mAbstractDeviceAttributes;
    private Callback mCallback;

    private int mPrinterType;
    private byte[] mInstruction;
    /**
     * Volatile so that a call to setConnectionStatus(false) from another thread stops the loop.
     * run sets it to true on start, so a false set before start is overwritten.
     */
    private volatile boolean isConnectionStatus;
    private int mConnectType;
    /**
     * Counts consecutive unmatched replies. A matched frame resets it to zero.
     */
    private int count = 0;

    public HeartbeatThread(AbstractDeviceAttributes mAbstractDeviceAttributes, Callback callback, byte[] instruction, int printerType, int connectType) {
        this.mCallback = callback;
        this.mAbstractDeviceAttributes = mAbstractDeviceAttributes;
        this.mInstruction = instruction;
        this.mPrinterType = printerType;
        this.mConnectType = connectType;
    }


    public void setConnectionStatus(boolean connectionStatus) {
        isConnectionStatus = connectionStatus;
    }

    @Override
    public void run() {
        if (mAbstractDeviceAttributes.hasSocket()) {
            createHeartBeatSocket(mCallback);
        }
    }

    /**
     * 心跳线程
     */
    private void createHeartBeatSocket(Callback callback) {
        try {
            isConnectionStatus = true;
            sendHeartBeat(callback);
        } catch (IOException | InterruptedException e) {
            callback.onDisConnect();
        }
    }

    /**
     * 心跳检测
     *
     * @throws IOException
     * @throws InterruptedException
     */
    private void sendHeartBeat(Callback callback) throws IOException, InterruptedException {
        // The frame's last byte lies this many bytes past the payload that the length byte
        // announces. With the length byte at i+3 holding L, the last byte is at i+3+L+3. For
        // example, i=0 and L=1 compare index 7 with the instruction's last byte and index 6 with
        // its second-to-last.
        int remainPadding = 3;

        while (isConnectionStatus) {
            boolean isCorrectInstruction = false;

            if (HeartBeatConstant.getInstance().isBeat()) {
                if (!mAbstractDeviceAttributes.hasSocket()) {
                    isConnectionStatus = false;
                    callback.onDisConnect();
                    return;
                }
                byte[] response = new byte[40];

                response = DataSend.repeatRequestAndTimeoutProcessingForHeart(mAbstractDeviceAttributes.getOutputStream(), mAbstractDeviceAttributes.getInputStream(), response, mInstruction);

                for (int i = 0; i < response.length; i++) {
                    //避免数组越界
                    if (i + 3 >= response.length) {
                        break;
                    }
                    //避免数组越界
                    if (i + 3 + (response[i + 3] & 0xFF) + remainPadding >= response.length) {
                        break;
                    }
                    if (mInstruction[0] == response[i] && mInstruction[1] == response[i + 1] && mInstruction[mInstruction.length - 1] == response[i + 3 + (response[i + 3] & 0xFF) + remainPadding] && mInstruction[mInstruction.length - 2] == response[i + 3 + (response[i + 3] & 0xFF) + remainPadding - 1]) {
                        isCorrectInstruction = true;
                        count = 0;

                        // The byte after the two matched start bytes selects how the frame is
                        // handled.
                        if (response[i + 2] == (byte) 0xDD) {
                            DataCheck.parsePrinterAdvancedData(mPrinterType, i, response,callback);
                        } else if (response[i + 2] == (byte) 0xC4) {
                            if (Constant.lastFreeOrBusy != 0) {
                                Constant.lastFreeOrBusy = 0;
                            }
                        }
                    }
                }
                // An unmatched reply with any nonzero byte resets count and waits an extra two
                // seconds, then count++ leaves it at 1. Only all-zero replies keep it growing, so
                // the disconnect fires on the sixth consecutive one, when count is 5.
                if (!isCorrectInstruction) {
                    for (byte aResponse : response) {
                        if (aResponse != 0) {
                            count = 0;
                            Thread.sleep(2000);
                            break;
                        }
                    }
                    if (count == 5) {
                        isConnectionStatus = false;
                        LogFileUtils.d(TAG, "SDK-功能测试-心跳断开");
                        mCallback.onHeartDisConnect();
                    }
                    count++;
                }
            }
            // Also runs when the heartbeat flag is off, so the loop keeps polling every two
            // seconds.
            Thread.sleep(2000);

        }
    }
}
