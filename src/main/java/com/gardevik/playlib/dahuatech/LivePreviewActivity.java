/*
 * Logs in to a networked video device through NetSDK and shows its live stream on a SurfaceView,
 * with two spinners to pick the channel and the stream type. onCreate starts the SDK and its log,
 * then LoginTask logs in off the UI thread. Only on success does it build the LivePreviewModule
 * and call setupView, which wires the surface callback and fills the spinners. Each spinner change
 * stops the current play and restarts it with the chosen channel and stream positions, and
 * onDestroy stops play and logs out. mLiveModule stays null until login succeeds, which the
 * handlers check.
 */
package com.gardevik.playlib.dahuatech;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.gardevik.localehelper.LocaleAwareActivity;
import com.gardevik.playlib.R;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.widget.MyProgressDialog;

import java.util.ArrayList;

public class LivePreviewActivity extends LocaleAwareActivity implements SurfaceHolder.Callback, AdapterView.OnItemSelectedListener {

    private EditText mEditText;
    private Spinner mEncodeResolve;
    private Spinner mEncodeMode;
    private Spinner mEncodeBitRate;
    private Spinner  mEncodeFps;
    private Button mEncodeBtn = null;

    private Spinner mSelectChannel;
    private Spinner mSelectStream;
    private SurfaceView mRealView;
    private View mPtzControlLayoutView;

    private boolean isRecord = false;

    private IPLoginModule mLoginModule;
    private LivePreviewModule mLiveModule;
    private MyProgressDialog mDialog;

    /**
     * Shared by both spinners; onItemSelected uses it to drop exactly one selection event at
     * position 0.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK must be initialised before LoginTask calls login, so this runs ahead of the
        // task.
        NetSDKLib.getInstance().init();
        // The log file goes in the app's private files directory.
        String logPath = new String(getFilesDir() + "/sdk_log.log");
        NetSDKLib.getInstance().openLog(logPath);

        setContentView(R.layout.activity_live_preview);
        setTitle(R.string.activity_function_list_live_preview);

        mDialog = new MyProgressDialog(this, getResources().getString(R.string.mc473bc242f34a8a231a55356452330a9));

        mLoginModule = new IPLoginModule();

        new LoginTask().execute();
    }

    /**
     * Runs the blocking login in doInBackground, then, on the UI thread, either builds the preview
     * module or shows a mapped error.
     */
    private class LoginTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
            // Touching outside only closes the dialog; the login keeps running and onPostExecute
            // still runs.
            mDialog.setCanceledOnTouchOutside(true);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Returns false on failure, after which errorCode() on the same module supplies the
            // code mapped by getErrorCode.
            return mLoginModule.login("10.1.69.91", "42540", "admin", "PASSWORD_PLACEHOLDER");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog may already be gone if the user touched outside it, hence the isShowing
            // check.
            if(null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if(result) {
                // The handle and device info are read only after a successful login, and the same
                // handle is used for Logout in onDestroy.
                long loginHandle = mLoginModule.getLoginHandle();
                NET_DEVICEINFO_Ex deviceInfo = mLoginModule.getDeviceInfo();
                mLiveModule = new LivePreviewModule(LivePreviewActivity.this, loginHandle, deviceInfo);

                setupView();
            }
            else {
                ToolKits.showMessage(LivePreviewActivity.this, getErrorCode(getResources(), mLoginModule.errorCode()));
            }
        }
    }

    // Maps NetSDK login error codes to user-facing messages
    public static String getErrorCode(Resources res, int error){
        // Any code not listed below, including 0, falls through to the generic NET_ERROR message.
        String s = "";
        switch (error) {
            case -2147483562:
                s = res.getString(R.string.NET_USER_FLASEPWD_TRYTIME);
                break;
            case -2147483548:
                s = res.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
                break;
            case -2147483547:
                s = res.getString(R.string.NET_LOGIN_ERROR_USER);
                break;
            case -2147483546:
                s = res.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
                break;
            case -2147483545:
                s = res.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
                break;
            case -2147483544:
                s = res.getString(R.string.NET_LOGIN_ERROR_LOCKED);
                break;
            case -2147483543:
                s = res.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
                break;
            case -2147483542:
                s = res.getString(R.string.NET_LOGIN_ERROR_BUSY);
                break;
            case -2147483541:
                s = res.getString(R.string.NET_LOGIN_ERROR_CONNECT);
                break;
            case -2147483540:
                s = res.getString(R.string.NET_LOGIN_ERROR_NETWORK);
                break;
            default:
                s = res.getString(R.string.NET_ERROR);
                break;
        }
        return s;
    }

    /**
     * Called only after a successful login, so mLiveModule is non-null here and in the surface and
     * spinner callbacks it registers.
     */
    private void setupView() {
        mSelectStream           = (Spinner) findViewById(R.id.select_stream_type);
        mSelectChannel          = (Spinner) findViewById(R.id.select_channel);
        mRealView               = (SurfaceView)findViewById(R.id.real_view);

        mRealView.getHolder().addCallback(this);
        // If the surface was created before the callback was added, surfaceCreated will not fire
        // for it, so the module is given the view directly.
        if (mRealView.getHolder().getSurface() != null && mRealView.getHolder().getSurface().isValid()) {
            mLiveModule.initSurfaceView(mRealView);
        }

        //Channel
        initializeSpinner(mSelectChannel, (ArrayList) mLiveModule.getChannelList()).setSelection(0);

        //Stream Type
        initializeSpinner(mSelectStream, (ArrayList) mLiveModule.getStreamTypeList(mSelectChannel.getSelectedItemPosition())).setSelection(1);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reached only after setupView registered this callback, so mLiveModule is already set.
        mLiveModule.initSurfaceView(mRealView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the device logged out before the module reference is dropped.
        if (mLiveModule != null) {
            mLiveModule.stopRealPlay();
            INetSDK.Logout(mLoginModule.getLoginHandle());
        }
        mLiveModule = null;
        mRealView   = null;
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        // Only one event is dropped: the first at position 0 while count is 0, which suppresses
        // the channel spinner's initial selection. Example: the initial stream selection at 1
        // still passes and starts play on channel 0, stream 1, and any later pick of position 0 is
        // handled normally.
        if(this.count == 0 && position == 0) {
            this.count ++;
            return;
        }

        if(parentId == R.id.select_channel) {
            onChannelChanged(position);
        }
        else if(parentId == R.id.select_stream_type) {
            onStreamTypeChanged(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void onChannelChanged(int position) {
        if(null == mLiveModule) {
            return;
        }

        // The running stream is stopped first, then play restarts with the new channel and the
        // stream spinner's current position.
        mLiveModule.stopRealPlay();
        mLiveModule.startPlay(position, mSelectStream.getSelectedItemPosition(), mRealView);
    }

    private void onStreamTypeChanged(int position) {
        if(null == mLiveModule) {
            return;
        }
        mLiveModule.stopRealPlay();
        // Mirrors onChannelChanged with the roles of the two spinners swapped.
        mLiveModule.startPlay(mSelectChannel.getSelectedItemPosition(), position, mRealView);
    }

    private Spinner initializeSpinner(final Spinner spinner , ArrayList array)
    {
        spinner.setSelection(0, true);
        // The listener is attached before the adapter, so selection events raised after setAdapter
        // and the caller's setSelection reach onItemSelected.
        spinner.setOnItemSelectedListener(this);

        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, array));

        return spinner;
    }
}
