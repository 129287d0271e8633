/*
 * Holds shared state for operating on a flow task and runs the handwritten-signature step.
 * jumpToSignature opens SignatureActivity; on a successful result with a file path it publishes
 * the path through signaturePath and uploads the file. The returned object key is then bound
 * either to flowTaskId alone or, when isBatch is set, to every task in batchList. Those fields
 * must therefore be filled before the signature result arrives. Upload or binding errors appear as
 * a short toast, and a successful bind triggers nothing further here.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadFileSpaceInfo;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.UploadUtils;
import com.gardevik.dormelor.utils.signature.SignatureActivity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.camera.FileHelper;

public class FlowOperateViewModel<T extends FlowOperateModel> extends BaseViewModel<T> {

    /**
     * Posted from the activity result so observers can show the captured signature.
     */
    public MutableLiveData<String> signaturePath = new MutableLiveData<>();

    public String flowTaskId;
    public String opinion;

    public List<BacklogDetailEntity> batchList = new ArrayList<>();
    public boolean isBatch = false;

    public FlowOperateViewModel(Application application) {
        super(application);
    }

    public void jumpToSignature() {
        startActivity(SignatureActivity.class, new OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A cancelled activity or a blank path leaves signaturePath and the server
                // untouched.
                if (resultCode == Activity.RESULT_OK) {
                    String filePath = data.getStringExtra("filePath");
                    if (!TextUtils.isEmpty(filePath)) {
                        signaturePath.postValue(filePath);
                        bindSignature(filePath);
                    }
                }
            }
        });
    }

    private void bindSignature(String filePath) {
        Observable.just(filePath)
                .map(path -> {
                    // The string is parsed as a Uri twice: once to resolve a file path and once to
                    // read a file name, which becomes the upload key.
                    String realPath = FileHelper.getRealPathFromURI_API11_And_Above(BaseApplication.getInstance(), Uri.parse(filePath));
                    List<String> keyFileList = new ArrayList<>(1);
                    List<File> fileList = new ArrayList<>(1);
                    File file = new File(realPath);
                    keyFileList.add(FileHelper.getFileName(BaseApplication.getInstance(), Uri.parse(filePath)));
                    fileList.add(file);
                    // The two single-item lists travel to the next step together in a raw array,
                    // with keys at index 0 and files at index 1.
                    return new List[]{keyFileList, fileList};
                })
                .flatMap(fileData -> {
                    List<String> keyFileList = fileData[0];
                    List<File> fileList = fileData[1];
                    return UploadUtils.uploadFileList(keyFileList, fileList)
                            .flatMap(uploadResult -> {
                                // The upload result is a map keyed by upload key. An empty map is
                                // turned into an error, so the toast shows the string resource
                                // message.
                                if (uploadResult.size() < 1) {
                                    throw new Exception(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                }
                                UploadFileSpaceInfo fileSpaceInfo = uploadResult.get(keyFileList.get(0));
                                if (isBatch) {
                                    return model.bindSignatureBatch(batchList, fileSpaceInfo.objectKey);
                                }
                                return model.bindSignature(flowTaskId, fileSpaceInfo.objectKey);
                            });
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

}
