/*
 * Handles the plugin's audio and video actions: recording audio in place, opening files in a
 * viewer, and launching capture screens. startRecord asks for RECORD_AUDIO through RxPermissions
 * when it is missing, then has the RecordUtils singleton write a timestamped mp3 under a per-host
 * apps directory. stopRecord and onVoiceRecordEnd read that same singleton's save path, so they
 * only make sense after a recording started. getAudio and getVideo store the callback on the
 * Application plugin and launch an activity with request code 548, so their answer is sent later
 * through that stored callback.
 */
package com.gardevik.dormelor.plugins.beans;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.czt.mp3recorder.util.RecordUtils;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.plugins.application.Application;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.lordelin.recordlib.RecordVideoActivity;
import com.lordelin.recordlib.SharePlatformDialog;
import com.lordelin.recordlib.SharePlatformDialogPress;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordVideoExe extends PluginExe {
    @Override
    public void execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // An action that matches no case leaves the callback unanswered.
        switch (action) {
            case "startRecord": {
                //开始录音
                final int time = args.getJSONObject(0).optInt("maxDuration", 60 * 1000);
                if (!PermissionHelper.hasPermission(this.cordovaPlugin, Manifest.permission.RECORD_AUDIO)) {
                    // The request is switched to the main thread and needs the host activity as a
                    // FragmentActivity; a failed cast thrown inside apply reaches the error
                    // consumer below.
                    Observable.just("startRecord").observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(String s) throws Exception {
                            return new RxPermissions(((FragmentActivity) cordova.getActivity())).request(Manifest.permission.RECORD_AUDIO);
                        }
                    }).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            // true means the permission was granted, so recording starts; false
                            // answers with error code 1302.
                            if (aBoolean)//准许权限
                                startRecord(callbackContext, time);
                            else//用户拒绝授权
                                callbackContext.error(PluginExe.getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error in the permission chain is reported with code 1300 and the
                            // throwable's message.
                            callbackContext.error(PluginExe.getErrorJson(1300, throwable.getMessage()));
                        }
                    });
                } else//已授权情况下
                    startRecord(callbackContext, time);
                break;
            }
            case "stopRecord":
                //主动结束录音
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //获取保存路径
                        String filePath = RecordUtils.getInstance().getSavePath();
                        //停止录音
                        RecordUtils.getInstance().stopRecord();
                        if (!TextUtils.isEmpty(filePath))
                            filePath = "file://" + filePath;
                        callbackContext.success(PluginExe.getSuccessJson(filePath, true));
                    }
                });

                break;
            case "onVoiceRecordEnd":
                //提供给js层一个回调，用于接收自动结束
                RecordUtils.getInstance().setListener(new RecordUtils.AutoEndListener() {
                    @Override
                    public void autoEnd(String filePath) {
                        if (!TextUtils.isEmpty(filePath))
                            filePath = "file://" + filePath;
                        callbackContext.success(PluginExe.getSuccessJson(filePath, true));
                    }
                });
                break;
            case "browseAudio":
            case "browseVideo": {
                // Both actions share one path: browseAudio opens with type audio/MP3, and every
                // other action reaching here opens with video/mp4.
                startNewActivity(args.getJSONObject(0).getString("url"), "browseAudio".equals(action) ? "audio/MP3" : "video/mp4");
                break;
            }
            case "getAudio": {
                Observable.just(action).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<String, ObservableSource<Boolean>>() {

                    @Override
                    public ObservableSource<Boolean> apply(String s) throws Exception {
                        return new RxPermissions((FragmentActivity) cordova.getActivity()).request(Manifest.permission.RECORD_AUDIO);
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //开启权限
                            JSONObject jsonObject = args.getJSONObject(0);
                            // Unlike startRecord, maxDuration and shootMode are required;
                            // getInt/getString throw here, and that exception is routed to the
                            // 1300 error consumer.
                            final int maxDuration = jsonObject.getInt("maxDuration");
                            final String shootMode = jsonObject.getString("shootMode");
                            ((Application) cordovaPlugin).callContext = callbackContext;
                            // The file name is the current time in milliseconds plus .mp3, inside
                            // FileUtils' disk dir + /apps/ + the lower-cased host.
                            String filePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + File.separator + System.currentTimeMillis() + ".mp3";

                            Intent intent;
                            // The exact string TAP_HOLD selects the press-and-hold dialog; any
                            // other mode opens SharePlatformDialog.
                            if (shootMode.equals("TAP_HOLD")) {
                                intent = new Intent(cordova.getActivity(), SharePlatformDialogPress.class);
                            } else {
                                intent = new Intent(cordova.getActivity(), SharePlatformDialog.class);
                            }
                            intent.putExtra("mp3_path", filePath);
                            intent.putExtra("max_time", maxDuration);
                            // getVideo uses the same request code 548, so the result handler
                            // cannot tell audio from video by the code alone.
                            cordova.startActivityForResult(cordovaPlugin, intent, 548);
                        } else
                            callbackContext.error(PluginExe.getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callbackContext.error(PluginExe.getErrorJson(1300, throwable.getMessage()));
                    }
                });
                break;
            }
            case "getVideo": {
                // Both CAMERA and RECORD_AUDIO are requested; RxPermissions emits true only when
                // all requested permissions are granted. This chain uses subscribeOn rather than
                // observeOn for the main thread.
                Observable.just(action).flatMap((s) -> new RxPermissions((FragmentActivity) cordova.getActivity()).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)).subscribeOn(AndroidSchedulers.mainThread()).subscribe((aBoolean) -> {
                    if (aBoolean) {
                        //开启权限
                        JSONObject jsonObject = args.getJSONObject(0);
                        final int maxDuration = jsonObject.getInt("maxDuration");
                        final String shootMode = jsonObject.getString("shootMode");
                        ((Application) cordovaPlugin).callContext = callbackContext;
                        String filePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase() + File.separator + System.currentTimeMillis() + ".mp4";

                        Intent intent = new Intent(cordova.getActivity(), RecordVideoActivity.class);
                        intent.putExtra("video_path", filePath);
                        intent.putExtra("max_time", maxDuration);
                        // Here the shoot mode is passed to RecordVideoActivity instead of choosing
                        // which activity to open.
                        intent.putExtra("video_shootMode", shootMode);
                        cordova.startActivityForResult(cordovaPlugin, intent, 548);
                    } else
                        callbackContext.error(PluginExe.getErrorJson(1302, AssetsUtil.getString(R.string.no_permission)));
                }, (throwable) -> callbackContext.error(PluginExe.getErrorJson(1300, throwable.getMessage())));
                break;
            }
        }
    }

    /**
     * Builds the target path, makes the directory, and starts recording. A return of -1 from
     * RecordUtils is reported as error 1300 with message "recording", and any other value as
     * success. Exceptions are reported as 1300.
     */
    private void startRecord(CallbackContext callbackContext, int time) {
        try {
            //获取保存路径
            String writePath = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/apps/" + getHost().toLowerCase();
            File file = new File(writePath);
            // The directory is created first so the recorder has somewhere to write the
            // timestamped file.
            if (!file.exists())
                file.mkdirs();
            writePath = writePath + File.separator + System.currentTimeMillis() + ".mp3";
            //开始录音
            int response = RecordUtils.getInstance().startRecord(writePath, time);
            if (response == -1)
                callbackContext.error(PluginExe.getErrorJson(1300, "recording"));
            else
                callbackContext.success(PluginExe.getSuccessJson());
        } catch (Exception e) {
            callbackContext.error(getErrorJson(1300, e.getMessage()));
        }
    }

    private void startNewActivity(String pathUrl, String dataType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (!pathUrl.startsWith("http")) {
            File file = new File(pathUrl.replace("-thumb.png", "").replace("file://", ""));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //SDK版本>=24时，使用FileProvider提供文件Uri
                uri = FileProvider.getUriForFile(cordova.getActivity(), "com.gardevik.dormelor.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
        } else {
            // Remote http/https URLs are handed to the viewer unchanged.
            uri = Uri.parse(pathUrl);
        }
        intent.setDataAndType(uri, dataType);
        // The intent is started from the Cordova activity, and no result is sent back to the JS
        // side for these browse actions.
        cordova.getActivity().startActivity(intent);
    }
}
