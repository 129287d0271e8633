// Stand-in for the JC label-printer SDK (com.melbebex.www.jcprintersdk.callback): the printer's connection and state.
package com.melbebex.www.jcprintersdk.callback;

public interface Callback {
    void onConnectSuccess(String macAddress, int status);

    void onDisConnect();

    void onPaperStatus(int paperSta);

    void onCoverStatus(int coverSta);

    void onHeartDisConnect();

    void onElectricityChange(int electricity);
}
