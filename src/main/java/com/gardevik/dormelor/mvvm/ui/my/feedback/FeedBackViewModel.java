/*
 * Holds the feedback form state and sends it. contentChange and contactChange store the typed
 * text, and submitClick calls feedback. feedback strips the picture placeholder and sends
 * everything through FeedBackModel while a dialog shows. It reports the outcome with a toast and
 * finishes the screen on success.
 */
package com.gardevik.dormelor.mvvm.ui.my.feedback;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.command.BindingConsumer;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FeedBackViewModel extends BaseViewModel<FeedBackModel> {
    private String contactWay;
    /**
     * LiveData, so the fragment can update the counter and the submit button on every change.
     */
    public final MutableLiveData<String> content = new MutableLiveData<>();
    /**
     * Set by the fragment after a gallery pick; it includes the trailing placeholder.
     */
    public ArrayList<LocalMedia> localImgList;

    /**
     * Copied from fragment arguments and sent unchanged.
     */
    public String source;
    public String productCode;
    public String orgId;

    public FeedBackViewModel(Application application) {
        super(application);
        model = new FeedBackModel();
    }

    public void feedback() {
        showDialog();
        // the last entry of localImgList is the "add picture" placeholder
        List<LocalMedia> pics = ObjectUtils.isEmpty(localImgList) ? null : localImgList.subList(0, localImgList.size() - 1);
        model.feedback(content.getValue(), contactWay, pics, source, productCode, orgId)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> stringResponse) throws Exception {
                        // Any HTTP 2xx response counts as success; the body is not checked.
                        if (stringResponse.isSuccessful()) {
                            dismissDialog();
                            ToastUtils.showShort(AssetsUtil.getString(R.string.info_success));
                            finish();
                        } else {
                            dismissDialog();
                            ToastUtils.showShort(AssetsUtil.getString(R.string.info_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the upload, including the count mismatch thrown by
                        // FeedBackModel, arrive here and show their message.
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    public BindingCommand submitClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            feedback();
        }
    });
    /**
     * Every edit goes through content, so the fragment's observer sees it.
     */
    public BindingCommand contentChange = new BindingCommand(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            content.setValue(s);
        }
    });
    public BindingCommand contactChange = new BindingCommand(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            contactWay = s;
        }
    });


}
