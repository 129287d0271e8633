// Stand-in for the JPush UPS SDK (not served): the unregistration callback.
package cn.jpush.android.ups;

public interface UPSUnRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
