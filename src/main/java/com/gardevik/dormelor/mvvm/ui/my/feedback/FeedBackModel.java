/*
 * Builds the feedback request. The text fields go into one parameter map. When pictures are
 * present, each file is first uploaded under a generated name, and the returned object keys are
 * added as opinionItemList. The feedback call is chained with flatMap, so it is made only after
 * the upload completes.
 */
package com.gardevik.dormelor.mvvm.ui.my.feedback;

import android.net.Uri;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadFileSpaceInfo;
import com.gardevik.dormelor.utils.UploadUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.cordova.camera.FileHelper;

import retrofit2.Response;

public class FeedBackModel extends BaseModel {
    public Observable<Response<String>> feedback(String content, String contactWay, List<LocalMedia> selectedPics, String source, String productCode, String orgId) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("contactWay", contactWay);
        params.put("source", source);
        params.put("productCode", productCode);
        params.put("orgId", orgId);
        // A null or empty picture list skips the upload and posts the fields alone.
        if (!ObjectUtils.isEmpty(selectedPics)) {
            List<String> keys = new ArrayList<>();
            List<String> names = new ArrayList<>(selectedPics.size());
            List<File> files = new ArrayList<>(selectedPics.size());
            for (LocalMedia picMedia : selectedPics) {
                String fileName = picMedia.getFileName();
                // Keeps only the original extension. Example: "IMG_01.jpg" becomes "android_" plus
                // a random UUID plus ".jpg", so names differ within one upload.
                String name = "android_" + UUID.randomUUID().toString() + fileName.substring(fileName.lastIndexOf("."));
                names.add(name);
                // The picker's path is resolved to a real file path before the File is built.
                String path = FileHelper.getRealPathFromURI_API11_And_Above(BaseApplication.getInstance(), Uri.parse(picMedia.getPath()));
                File file = new File(path);
                files.add(file);
            }
            return UploadUtils.uploadFileList(names, files)
                    .flatMap(uploadFileSpaceInfoMap -> {

                        // Every picture must come back in the result map. A map of any other size
                        // throws, and the exception reaches the subscriber as an error carrying
                        // that message.
                        if (uploadFileSpaceInfoMap.size() != selectedPics.size()) {
                            throw new Exception(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                        } else {
                            List<Map> opinionItemList = new ArrayList<>();
                            // Iterating over names keeps opinionItemList in the picked order, with
                            // each entry holding only fileKey.
                            for (String name : names) {
                                UploadFileSpaceInfo uploadFileSpaceInfo = uploadFileSpaceInfoMap.get(name);
                                Map<String, String> param = new HashMap<>();
                                param.put("fileKey", uploadFileSpaceInfo.objectKey);
                                opinionItemList.add(param);
                            }
                            params.put("opinionItemList", opinionItemList);
                            return HttpManager.getInstance().create(V2BacklogApi.class).feedback(params);
                        }
                    });
        } else {
            return HttpManager.getInstance().create(V2BacklogApi.class).feedback(params);
        }
    }

}
