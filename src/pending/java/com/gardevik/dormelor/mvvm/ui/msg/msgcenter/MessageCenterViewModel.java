package com.gardevik.dormelor.mvvm.ui.msg.msgcenter;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.MsgManager;
import com.gardevik.dormelor.mvvm.ui.msg.MsgModel;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import java.util.List;

/**
 * The message centre: the message groups with their unread counts; "read all"; a group opens
 * its messages.
 */
public class MessageCenterViewModel extends BaseViewModel<MsgModel> {
    public MutableLiveData<List<MsgCenterBean>> groups = new MutableLiveData<>();

    public MessageCenterViewModel(Application application) {
        super(application);
        model = new MsgModel();
    }

    public BindingCommand readAllClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            readAll();
        }
    });

    public BindingCommand getReadAllClick() {
        return readAllClick;
    }

    public void requestData() {
        model.getMsgTypeAllList()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(list -> groups.setValue(list), throwable -> {
                    groups.setValue(null);
                    ToastUtils.showShort(throwable.getMessage());
                });
        // the categories' unread counts feed the tab and launcher badges
        model.getMsgCategoryList()
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        MsgManager.getInstance().setMsgData(response.body());
                    }
                }, Throwable::printStackTrace);
    }

    public void readAll() {
        showDialog("");
        model.readAllMsg()
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        requestData();
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }, throwable -> {
                    dismissDialog();
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    public void openGroup(MsgCenterBean bean) {
        NavigatorUtils.navigate(this, new PadModuleDetailEvent("message",
                MessageDetailFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(bean), true));
    }
}
