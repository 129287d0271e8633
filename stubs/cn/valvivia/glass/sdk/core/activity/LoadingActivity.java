// Stand-in for the smart-glasses SDK (ALGlassSDK): its connection screen, which shows the glasses' USB state and closes once they are connected.
package cn.valvivia.glass.sdk.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.valvivia.glass.sdk.ALGlassSDK;
import cn.valvivia.glass.sdk.core.listener.IDeviceStateListener;

public class LoadingActivity extends Activity implements IDeviceStateListener {
    private TextView mStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateView = new TextView(this);
        mStateView.setGravity(Gravity.CENTER);
        setContentView(mStateView);
        ALGlassSDK.init(this);
        ALGlassSDK.getInstance().registerDeviceStateListener(this);
        if (ALGlassSDK.getInstance().isConnected()) {
            onDeviceStateChange(UsbState.CONNECTED);
        } else {
            mStateView.setText(UsbState.DISCONNECTED.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        ALGlassSDK.getInstance().unregisterDeviceStateListener(this);
        super.onDestroy();
    }

    @Override
    public void onDeviceStateChange(UsbState state) {
        mStateView.setText(state.getMsg());
        if (state == UsbState.CONNECTED) {
            finish();
        }
    }
}
