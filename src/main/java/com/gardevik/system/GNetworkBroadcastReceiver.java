package com.gardevik.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports each change of the network: onAvailable(true) when a connection is up again,
 * onAvailable(false) when it is lost. A repeated broadcast of the same state is not reported.
 */
public abstract class GNetworkBroadcastReceiver extends BroadcastReceiver {

    public static final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private Boolean lastAvailable;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (lastAvailable == null || lastAvailable != available) {
            lastAvailable = available;
            onAvailable(available);
        }
    }

    public abstract void onAvailable(boolean available);
}
