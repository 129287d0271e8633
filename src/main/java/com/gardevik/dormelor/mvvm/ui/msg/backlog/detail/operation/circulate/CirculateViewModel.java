/*
 * Holds the circulate screen's state and actions: the opinion text, the backlog item and the
 * chosen contacts, which CirculateFragment fills in. The select-person listener opens a contact
 * picker whose result returns under CONTACT_REQUEST_CODE. The confirm listener checks the opinion
 * rule and calls circulate, which builds a CirculateParam from the current state, posts it and
 * closes the screen on success.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.common.contacts.select.SelectContactFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CirculateViewModel extends FlowOperateViewModel<CirculateModel> {
    /**
     * CirculateFragment.onActivityResult reads a picker result only when it carries this code.
     */
    public static final int CONTACT_REQUEST_CODE = 101;
    public ObservableField<String> message = new ObservableField<>();

    public BacklogDetailEntity mBacklogDetailEntity;
    public List<ContactEntity> mSelectContact = new ArrayList<>();//选中的联系人

    public CirculateViewModel(Application application) {
        super(application);
        model = new CirculateModel();
    }

    public void circulate() {
        // A loading dialog is shown on subscribe and dismissed in both the success and error
        // consumers. The lifecycle binding ties the request to the screen's lifecycle.
        model.circulate(getParam())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.<Response<Void>>bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.<Response<Void>>schedulersTransformer())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> response) throws Exception {
                        dismissDialog();
                        // A non-2xx reply is not an error in this chain, so it arrives here and
                        // NetErrorUtil builds its message from the response. Network failures go
                        // to the error consumer instead.
                        if (response.isSuccessful()) {
                            ToastUtils.showShort(R.string.v2_tip_commit_success);
                            finish(true);
                        } else {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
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
     * Maps the view model's state to the request body. circulationToUsers stays null, not an empty
     * list, when nothing is selected, and a null or empty opinion becomes "".
     */
    private CirculateParam getParam() {
        CirculateParam param = new CirculateParam();
        param.taskId = mBacklogDetailEntity.id;
        //参与人
        if (mSelectContact != null && mSelectContact.size() > 0) {
            List<CirculateParam.CirculationUsers> users = new ArrayList<>();
            for (ContactEntity selectContact : mSelectContact) {
                CirculateParam.CirculationUsers user = new CirculateParam.CirculationUsers();
                user.userId = selectContact.userId;
                user.userName = selectContact.name;
                users.add(user);
            }
            param.circulationToUsers = users;
        }
        //审批意见
        param.suggestion = TextUtils.isEmpty(message.get()) ? "" : message.get();
        return param;
    }

    public View.OnClickListener mSelectPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactFragmentParam param = new ContactFragmentParam();
            // With no selection, the full contact list opens. Otherwise the selected-contacts
            // screen opens with the current picks and a right-side title for reselecting, and both
            // screens report back under CONTACT_REQUEST_CODE.
            if (mSelectContact == null || mSelectContact.size() == 0) {
                param.title = AssetsUtil.getString(R.string.v2_backlog_operation_select_circulate_contact_title);
                startContainerActivityForResult(ContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), CONTACT_REQUEST_CODE);
            } else {
                param.title = AssetsUtil.getString(R.string.v2_backlog_operation_circulate_person_title);
                param.rightTitle = AssetsUtil.getString(R.string.v2_backlog_operation_reselect_circulate_contact_title);
                param.selectContact = mSelectContact;
                startContainerActivityForResult(SelectContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), CONTACT_REQUEST_CODE);
            }
        }
    };


    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the item needs an opinion, an empty message blocks submission with a toast.
            // Otherwise an empty opinion is allowed and is sent as "".
            if (mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(message.get())) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.mee7004f229e78eb30b21be70d2a6787c));
                return;
            }
            circulate();
        }
    };
}
