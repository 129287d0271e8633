// Stand-in for OpenCV's removed LoaderCallbackInterface (the status of loading the OpenCV library).
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int MARKET_ERROR = 2;
    int INSTALL_CANCELED = 3;
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
