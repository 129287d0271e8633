package com.gardevik.dormelor.bluetooth.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The serial (SPP) link to a receipt printer: connects on a thread of its own, then tells the
 * caller; getState is 3 while connected.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private volatile int state = STATE_NONE;
    private int generation;
    private BluetoothSocket socket;
    private OutputStream out;

    public synchronized int getState() {
        return state;
    }

    public synchronized void connect(final BluetoothDevice device, final BluetoothPrintUtils.connectedCall call) {
        stop();
        state = STATE_CONNECTING;
        final int gen = generation;
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                s.connect();
                synchronized (BluetoothService.this) {
                    if (gen != generation) {
                        s.close();
                        return;
                    }
                    socket = s;
                    out = s.getOutputStream();
                    state = STATE_CONNECTED;
                }
                if (call != null) {
                    call.callback();
                }
            } catch (IOException e) {
                Log.e(TAG, "connect " + device.getAddress(), e);
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                synchronized (BluetoothService.this) {
                    if (gen == generation) {
                        stop();
                    }
                }
            }
        }, TAG).start();
    }

    public synchronized void write(byte[] data) {
        if (state != STATE_CONNECTED) {
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write", e);
            stop();
        }
    }

    public synchronized void stop() {
        generation++;
        state = STATE_NONE;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
        }
        socket = null;
        out = null;
    }
}
