package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;
import android.util.Base64;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ImageFileType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBaseExe extends PluginExe {

    @Override
    public void execute(String action, final JSONArray jsonArray, final CallbackContext callbackContext) throws JSONException {
        // The action string is not consulted; only the object at index 0 is used, and a missing or
        // non-object entry makes getJSONObject throw JSONException out of execute.
        JSONObject object = jsonArray.getJSONObject(0);
        //获取图片地址
        final String imageUrl = object.optString("url");
        // optString gives an empty string for a missing key, so an absent url and an empty one
        // both stop here with the localized error and start no thread.
        if (TextUtils.isEmpty(imageUrl)) {
            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m4f5b72ec4b9b7848b597320651f6559b));
            return;
        }
        if (imageUrl.startsWith("file://")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String filePath = imageUrl.replace("file://", "");
                    FileInputStream inputStream = null;
                    try {
                        File file = new File(filePath);
                        inputStream = new FileInputStream(file);
                        // The buffer is sized from the file length, so the whole file is held in
                        // memory at once before encoding.
                        byte[] bytes = new byte[(int) file.length()];
                        inputStream.read(bytes);
                        // Base64.DEFAULT wraps its output, so the returned string contains line
                        // breaks every 76 characters.
                        String baseImageUrl = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
                        callbackContext.success(baseImageUrl);
                    } catch (Throwable e) {
                        callbackContext.error(e.getMessage());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // empty
                            }
                        }
                    }
                }
            }).start();

        } else {
            // The client is obtained on the calling thread and captured by the worker runnable.
            final OkHttpClient client = getOkHttpClient();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ByteArrayInputStream inputStream = null;
                    Response response = null;
                    try {
                        Request requests = new Request.Builder().url(imageUrl).
                                addHeader("NOT_USE_NEW_TENANT_TOKEN_KEY", "no").build();
                        response = client.newCall(requests).execute();
                        if (response.isSuccessful()) {
                            byte[] bytes = response.body().bytes();//得到byte
                            //和流
                            inputStream = new ByteArrayInputStream(bytes);
                            //读取两个
                            byte[] b = new byte[2];
                            inputStream.read(b, 0, b.length);
                            //获取到文件类型
                            String typeStr = ImageFileType.getFileType(b);
                            //重置
                            inputStream.reset();

                            String baseImageUrl = "data:" + typeStr + ";base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
                            callbackContext.success(baseImageUrl);
                        } else {
                            // Any status outside 200 to 299 reports the response's status message
                            // instead of a data URL.
                            callbackContext.error(response.message());
                        }
                    } catch (Throwable e) {
                        callbackContext.error(e.getMessage());
                    } finally {
                        // The response is closed whether the call succeeded or threw, releasing
                        // its connection.
                        if (response != null) {
                            response.close();
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                // empty
                            }
                        }
                    }
                }
            }).start();
        }

    }


}
