// Stand-in for the Speedata UHF SDK (com.speedata.libuhf): finds the UHF module of the handheld.
package com.speedata.libuhf;

import android.content.Context;

/** There is no UHF module on this machine: like the SDK on a device without one, no service is given. */
public class UHFManager {

    public static IUHFService getUHFService(Context context) {
        return null;
    }
}
