// Stand-in for the Speedata UHF SDK (com.speedata.libuhf.interfaces): tags and status of a running inventory.
package com.speedata.libuhf.interfaces;

import com.speedata.libuhf.bean.SpdInventoryData;

public interface OnSpdInventoryListener {
    void getInventoryData(SpdInventoryData data);

    void onInventoryStatus(int status);
}
