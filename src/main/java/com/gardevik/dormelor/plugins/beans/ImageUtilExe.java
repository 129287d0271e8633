/*
 * Shrinks a local image with ImageUtil.reduceImageFile after checking the path, the file type and
 * the requested size, and answers with the code/data or code/message JSON built by PluginExe. The
 * checks run on the calling thread and end the call early with codes 2001 to 2003; the reduction
 * itself runs on Cordova's thread pool.
 */
package com.gardevik.dormelor.plugins.beans;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ImageUtil;
import com.gardevik.utils.FileUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtilExe extends PluginExe {

    @Override
    public void execute( String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        JSONObject data = args.getJSONObject(0);
        // Only reduceImageFile is handled; any other action falls through without calling the
        // callback.
        switch (action) {
            case "reduceImageFile":
                // fileUrl is required and getString throws JSONException if it is absent, while
                // size defaults to -1 and quality to 0.8.
                String fileUrl = data.getString("fileUrl");
                double maxSize = data.optDouble("size", -1d);
                double quality = data.optDouble("quality", 0.8d);
                String imagePath = fileUrl.replace("file://", "");
                File imageFile = new File(imagePath);
                if (TextUtils.isEmpty(imagePath) || !imageFile.exists() || imageFile.isDirectory()) {
                    callbackContext.error(getErrorJson(2001, DormeLorApplication.getContext().getString(R.string.app_file_path_error)));
                    return;
                }
                if (!FileUtils.isImage(imagePath)) {
                    callbackContext.error(getErrorJson(2002, DormeLorApplication.getContext().getString(R.string.app_file_type_error)));
                    return;
                }
                // The -1 default means a request without size always fails here with code 2003;
                // any value below 1, such as 0.5, is rejected as well.
                if (maxSize < 1) {
                    callbackContext.error(getErrorJson(2003, DormeLorApplication.getContext().getString(R.string.app_file_size_error)));
                    return;
                }
                cordova.getThreadPool().execute(() -> {
                    try {
                        // The value returned by reduceImageFile goes back as
                        // {code:0,data:{newFileSize:n}}; any exception becomes code 2004 with its
                        // message.
                        long newSize = ImageUtil.reduceImageFile(imagePath, maxSize, quality);
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("newFileSize", newSize);
                        callbackContext.success(getSuccessJson(resultJson));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(getErrorJson(2004, e.getMessage()));
                    }

                });
                break;
        }
    }
}
