/*
 * Handles two Cordova file-picking actions and answers each through the callback. "chooseFile"
 * opens the in-app FileChooser, copies the chosen file to a temp location and returns that path in
 * a one-element list. "pickSystemFile" opens the system document picker with multiple selection
 * and copies each chosen URI's content to a temp file on an IO thread. It then returns all
 * resulting paths under "fileUrls" on the main thread. Errors carry code 1001 for cancelling the
 * in-app chooser, 1303 for a non-OK picker result and 1300 for copy or other failures.
 */
package com.gardevik.dormelor.plugins.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.module.filechooser.FileChooser;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.camera.FileHelper;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件选择插件
 */
public class FileChooserExe extends PluginExe {
    /**
     * Sent only when the in-app chooser is dismissed. The system-picker flow reports its cancel as
     * 1303 instead.
     */
    private final int CODE_CANCEL = 1001;//用户取消

    @Override
    public void execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Any other action string matches no case, so the callback is never invoked.
        switch (action) {
            case "chooseFile":
                new FileChooser.Builder(cordova.getActivity())
                        .setChooseType("type_file")
                        .build()
                        .setFileChosenListener(new FileChooser.FileChosenListener() {
                            @Override
                            public void onFileChosen(String filePath) {
                                //文件copy到指定目录
                                File tmpFile = FileUtils.getTempFile("fileChooser", "tmp_" + FileUtils.getFileName(filePath));
                                // The copy goes to "tmp_" plus the original file name in the
                                // "fileChooser" temp area. On IOException the error 1300 carries
                                // the exception message, and the return stops a success from also
                                // being sent.
                                try {
                                    FileUtils.copyFile(new File(filePath), tmpFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    callbackContext.error(getErrorJson(1300, e.getMessage()));
                                    return;
                                }

                                List<String> fileArr = new ArrayList<>();
                                fileArr.add(tmpFile.getAbsolutePath());
                                callbackContext.success(getSuccessJson(fileArr));
                            }

                            @Override
                            public void onChancel() {
                                callbackContext.error(getErrorJson(CODE_CANCEL, ""));
                            }
                        }).open();
                break;
            case "pickSystemFile":
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setType("*/*");

                // ActivityResultHelper delivers the picker result to this callback. The cast needs
                // the Cordova activity to be a FragmentActivity, or it throws ClassCastException.
                ActivityResultHelper.init((FragmentActivity) cordova.getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent intent) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (intent != null) {
                                Observable<Uri> observable = null;
                                //获取选择的文件的Uri
                                if (intent.getData() != null) {
                                    // A single pick arrives in getData and several arrive in
                                    // getClipData. getData is checked first, so it wins when both
                                    // are present. For example, picking three files emits URIs for
                                    // items 0, 1 and 2.
                                    observable = Observable.just(intent.getData());
                                } else if (intent.getClipData() != null) {
                                    observable = Observable.range(0, intent.getClipData().getItemCount())
                                                           .map(i -> intent.getClipData().getItemAt(i).getUri());
                                }
                                // Neither data nor clip data was returned, so there is nothing to
                                // copy.
                                if (null == observable) {
                                    callbackContext.error(getErrorJson(1300, AssetsUtil.getString(R.string.unknow)));
                                    return;
                                }

                                // Each URI is copied to a temp file in "pickSystemFile", named by
                                // FileHelper.getFileName. A failed copy yields the literal string
                                // "null" in that position, so the list length still equals the
                                // number of picks. subscribeOn moves the copies to the IO
                                // scheduler, and observeOn plus toList deliver one list to the
                                // main thread. Any thrown error goes to the error callback as
                                // 1300.
                                observable.map((Function<Uri, String>) uri -> {
                                              File outFile = FileUtils.getTempFile("pickSystemFile",
                                                                                   FileHelper.getFileName(cordova.getActivity(), uri));
                                              return FileHelper.saveFileFromUri(cordova.getActivity(), uri, outFile
                                                      .getPath()) ? outFile.getPath() : "null";
                                          }).subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .toList().subscribe(strings -> {
                                    JSONObject result = new JSONObject();
                                    // This is the fastjson JSONObject, so the list of strings is
                                    // put in directly as "fileUrls".
                                    result.put("fileUrls", strings);
                                    callbackContext.success(getSuccessJson(result));
                                }, throwable -> callbackContext.error(getErrorJson(1300, throwable.getMessage())));

                            }
                        } else {
                            // Any result code other than RESULT_OK, including a user cancel, is
                            // reported as 1303.
                            callbackContext.error(getErrorJson(1303, "用户取消"));
                        }
                    }
                });
                break;
        }
    }
}
