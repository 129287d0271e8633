package com.gardevik.dormelor.bluetooth.print;

import android.content.Intent;

/**
 * The Bluetooth broadcasts a device search screen reacts to.
 */
public interface BtInterface {
    void btStartDiscovery(Intent intent);

    void btFinishDiscovery(Intent intent);

    void btStatusChanged(Intent intent);

    void btFoundDevice(Intent intent);

    void btBondStatusChange(Intent intent);

    void btPairingRequest(Intent intent);
}
