/*
 * Loads the task warning info for BacklogWarnFragment. getData shows a loading dialog, requests
 * getTaskWarnInfo through the shared HttpManager and publishes the result in taskInfo. Both the
 * success path and the error path dismiss the dialog. On error it also toasts the throwable's
 * message and publishes null, which observers treat as "nothing to show".
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.functions.Consumer;

public class BacklogWarnViewModel extends BaseViewModel<BaseModel> {

    /**
     * Holds the latest fetched bean. Null means the last request failed.
     */
    public MutableLiveData<BacklogMenuBean> taskInfo = new MutableLiveData<>();

    public BacklogWarnViewModel(Application application) {
        super(application);
        model = new BaseModel();
    }

    public void getData() {
        showDialog();
        HttpManager.getInstance().create(V2BacklogApi.class)
                .getTaskWarnInfo()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<BacklogMenuBean>() {
                    @Override
                    public void accept(BacklogMenuBean backlogMenuBean) throws Exception {
                        dismissDialog();
                        // setValue, unlike postValue, must be called on the main thread, so this
                        // callback relies on the scheduler transform to deliver there.
                        taskInfo.setValue(backlogMenuBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                        dismissDialog();
                        // Null is published after the toast so the observing fragment can replace
                        // its content with the empty view.
                        taskInfo.setValue(null);
                    }
                });
    }

}
