/*
 * Bridges a web server run by CoreService and a Cordova caller through broadcasts. The service
 * side calls the static onServerStart, onServerError and onServerStop, which broadcast a command
 * code and a message under ACTION. The single instance, created by getInstance and registered on
 * its activity with register, receives them and reports start and error to the current
 * CallbackContext. register should run before startServer so the start broadcast is not missed.
 */
package com.gardevik.dormelor.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.apache.cordova.CallbackContext;

/**
 * App端可主要接收Server状态。
 */
public class ServerManager extends BroadcastReceiver {
  /**
   * The action string must match the one register filters on, or the receiver never sees these
   * broadcasts.
   */
  private static final String ACTION = "com.yanzhenjie.andserver.receiver";

  private static final String CMD_KEY = "CMD_KEY";

  private static final String MESSAGE_KEY = "MESSAGE_KEY";

  private static final int CMD_VALUE_START = 1;

  private static final int CMD_VALUE_ERROR = 2;

  private static final int CMD_VALUE_STOP = 4;

  /**
   * isStarted and serverPoint change only when broadcasts are received. serverPoint holds the
   * started server's address once a start arrives.
   */
  public boolean isStarted = false;

  public String serverPoint = "7777";

  public static volatile ServerManager andServerManager;

  private Activity mActivity;
  private CallbackContext callbackContext;

  private Intent mService;

  public ServerManager(Activity activity) {
    this.mActivity = activity;
    this.mService = new Intent(activity, CoreService.class);
  }

  public void setCallbackContext(CallbackContext callbackContext) {
    this.callbackContext = callbackContext;
  }

  /**
   * Double-checked locking on the volatile field creates a single instance. The activity from the
   * first call is kept for good, and each later call only swaps the callback that receives
   * results.
   */
  public static ServerManager getInstance(Activity activity, CallbackContext callbackContext) {
    if (andServerManager == null) {
      synchronized (ServerManager.class) {
        if (andServerManager == null) {
          andServerManager = new ServerManager(activity);
        }
      }
    }
    andServerManager.setCallbackContext(callbackContext);
    return andServerManager;
  }

  public static void onServerStart(Context context, String hostAddress) {
    sendBroadcast(context, CMD_VALUE_START, hostAddress);
  }

  public static void onServerError(Context context, String error) {
    sendBroadcast(context, CMD_VALUE_ERROR, error);
  }

  public static void onServerStop(Context context) {
    sendBroadcast(context, CMD_VALUE_STOP);
  }

  private static void sendBroadcast(Context context, int cmd) {
    sendBroadcast(context, cmd, null);
  }

  private static void sendBroadcast(Context context, int cmd, String msg) {
    Intent intent = new Intent(ACTION);
    intent.putExtra(CMD_KEY, cmd);
    intent.putExtra(MESSAGE_KEY, msg);
    // Only receivers holding this permission get the broadcast, and register requires the same
    // permission of senders.
    context.sendBroadcast(intent, "com.gardevik.dormelor.permission.RECEIVER_PROTECT");
  }

  public void register() {
    IntentFilter filter = new IntentFilter("com.yanzhenjie.andserver.receiver");
    // From API 33 on, the overload with an explicit exported flag is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      mActivity
              .registerReceiver(this, filter, "com.gardevik.dormelor.permission.RECEIVER_PROTECT", null, Context.RECEIVER_EXPORTED);
    } else {
      mActivity.registerReceiver(this, filter, "com.gardevik.dormelor.permission.RECEIVER_PROTECT", null);
    }
  }

  public void unRegister() {
    try {
      // Unregistering a receiver that is not registered throws, so the error is swallowed.
      mActivity.unregisterReceiver(this);
    } catch (Exception ignored) {
    }
  }

  public void startServer() {
    mActivity.startService(mService);
  }

  public void stopServer() {
    mActivity.stopService(mService);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // An unknown or missing command (default 0) does nothing. callbackContext must be set before a
    // start or error arrives. Stop only clears isStarted and sends no callback.
    if (ACTION.equals(intent.getAction())) {
      switch (intent.getIntExtra(CMD_KEY, 0)) {
        case CMD_VALUE_START:
          String address = intent.getStringExtra(MESSAGE_KEY);
          serverPoint = address;
          isStarted = true;
          callbackContext.success(address);
          break;
        case CMD_VALUE_ERROR:
          String message = intent.getStringExtra(MESSAGE_KEY);
          callbackContext.error(message);
          break;
        case CMD_VALUE_STOP:
          isStarted = false;
          break;
      }
    }
  }
}
