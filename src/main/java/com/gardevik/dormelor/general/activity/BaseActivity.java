/*
 * Gives subclasses a fixed setup order in onCreate and a shared pair of loading dialogs. onCreate
 * runs the window, argument, view, event and data hooks in that order, then queues initInUIThread
 * onto the main thread so that it runs after onCreate has returned. Each dialog is created on
 * first use and reused after that. Both dialogs are dropped together, either through
 * dismissLoadDialog or when the activity is destroyed. The toolbar home item finishes the
 * activity.
 */
package com.gardevik.dormelor.general.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.gardevik.dormelor.R;

public abstract class BaseActivity extends BaseOriginalActivity {

    private static final int notifiId = 11;
    protected NotificationManager notificationManager;
    private Dialog mLoadDialog;
    private ProgressDialog mLoadMsgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initArgs();
        initView();
        initEvent();
        initData();
        // The thread's only job is to post back to the UI thread. Because runOnUiThread is called
        // from off the main thread, initInUIThread is queued rather than run inline, so it sees a
        // fully created activity.
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initInUIThread();
                    }
                });
            }
        }.start();

    }

    protected abstract void initWindow();

    protected void initArgs() {

    }


    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    protected void initInUIThread() {
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that they do not outlive their window.
        // This also covers the case where dismissLoadDialog returned early because the activity
        // was finishing.
        dropLoadDialogs();
        super.onDestroy();
    }

    public void showLoadDialogWithMsg(int resid) {
        // A dialog shown on a finishing activity would attach to a window that is about to go
        // away, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        if (mLoadMsgDialog == null) {
            mLoadMsgDialog = new ProgressDialog(this);
        }
        mLoadMsgDialog.setCanceledOnTouchOutside(false);
        mLoadMsgDialog.setMessage(getResources().getString(
                resid));
        mLoadMsgDialog.show();
    }

    public void showLoadDialog() {
        if (isFinishing()) {
            return;
        }
        if (null == mLoadDialog) {
            mLoadDialog = new Dialog(this, R.style.myDialogTheme);
        }

        // The content view is inflated again on every call, even when the dialog object is reused.
        mLoadDialog.setContentView(View.inflate(this,
                R.layout.skin_appaly_loading_view, null));

        mLoadDialog.setCanceledOnTouchOutside(false);

        mLoadDialog.show();
    }

    public void dismissLoadDialog() {
        if (isFinishing()) {
            return;
        }
        dropLoadDialogs();
    }

    private void dropLoadDialogs() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
        if (mLoadMsgDialog != null) {
            mLoadMsgDialog.dismiss();
            mLoadMsgDialog = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }


}
