// Stand-in for the Hikvision PlayM4 player library: its callbacks.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType, int nReserved);
    }
}
