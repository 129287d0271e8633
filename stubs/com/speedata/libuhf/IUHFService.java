// Stand-in for the Speedata UHF SDK (com.speedata.libuhf): the UHF module's inventory calls.
package com.speedata.libuhf;

import com.speedata.libuhf.interfaces.OnSpdInventoryListener;

public interface IUHFService {
    int openDev();

    void closeDev();

    int selectCard(int bank, String data, boolean mFlag);

    void setOnInventoryListener(OnSpdInventoryListener listener);

    void inventoryStart();

    void inventoryStop();
}
