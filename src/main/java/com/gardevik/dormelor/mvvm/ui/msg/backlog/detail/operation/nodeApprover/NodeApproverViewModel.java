/*
 * Loads and submits the node-handler list for NodeApproverFragment. getData fetches the nodes and
 * posts them to listData, which the fragment observes to fill its list. preDefineSubmit sends the
 * rows as edited in the fragment and closes the screen on success. Both calls show a loading
 * dialog, dismiss it on every outcome, and show a toast on an HTTP or network failure.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NodeApproverViewModel extends BaseViewModel<NodeApproverModel> {
    public static final int CONTACT_REQUEST_CODE = 101;
    public ObservableField<String> message = new ObservableField<>();

    public List<ContactEntity> mSelectContact = new ArrayList<>();//选中的联系人

    /**
     * Set with postValue from the network callback, so observers get the list on the main thread.
     * A null body is passed through, and the fragment then shows the empty state.
     */
    public MutableLiveData<List<NodeApproverEntity>> listData = new MutableLiveData<>();

    public NodeApproverViewModel(Application application) {
        super(application);
        model = new NodeApproverModel();
    }

    /**
     * type is passed through unchanged; the model maps it to the request kind.
     */
    public void getData(String flowTaskId, String type) {
        showDialog();
        model.preDefineOperate(flowTaskId, type)
                .compose(RxUtils.<Response<List<NodeApproverEntity>>>schedulersTransformer())
                .subscribe(new Consumer<Response<List<NodeApproverEntity>>>() {
                    @Override
                    public void accept(Response<List<NodeApproverEntity>> response)
                            throws Exception {
                        dismissDialog();
                        if (response.isSuccessful()) {
                            listData.postValue(response.body());
                        } else {
                            // For a non-2xx reply, the HTTP status message from Retrofit's
                            // response is shown.
                            ToastUtils.showShort(response.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * data is the adapter's own list, and its contacts are read again after the request to decide
     * whether to show a toast.
     */
    public void preDefineSubmit(String processInstanceId, List<NodeApproverEntity> data) {
        showDialog();
        model.preDefineSubmit(processInstanceId, data)
                .compose(RxUtils.<Response<String>>schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response)
                            throws Exception {
                        dismissDialog();
                        if (response.isSuccessful()) {


                            // The success toast appears only when at least one row had contacts.
                            // With none, the model answered locally and the screen just closes.
                            List<ContactEntity> tempList = new ArrayList<>();
                            for (NodeApproverEntity entity : data) {
                                List<ContactEntity> contacts = entity.contacts;
                                if (!ObjectUtils.isEmpty(contacts)) {
                                    tempList.addAll(contacts);
                                }
                            }
                            if (!ObjectUtils.isEmpty(tempList)) {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_commit_success));
                            }

                            // The screen closes on any successful response, whether or not
                            // anything was chosen.
                            finish();

                        } else {
                            ToastUtils.showShort(response.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
