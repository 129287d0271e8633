/*
 * Holds the turn form's state and submits it. The fragment fills in the task id, backlog type,
 * opinion flags and picked contact. The select listener opens the single-choice contact picker.
 * The confirm handler checks the opinion and the selection, then routes to one of three requests
 * through TurnModel. Each request shows a progress dialog and is bound to the lifecycle; on
 * success it toasts and calls finish(true), and otherwise it toasts the server or exception
 * message.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TurnViewModel extends FlowOperateViewModel<TurnModel> {

    /**
     * Must match the code the fragment checks in onActivityResult, or the picked contact is never
     * stored.
     */
    public static final int CONTACT_REQUEST_CODE = 101;
    /**
     * Backlog type marking a task opened from the track list; it sends the assign request instead
     * of reassign.
     */
    public static final String TYPE_FROM_TRACK = "type_from_task_track";

    /**
     * Operation label shown in the form and formatted into the picker title and hints; the
     * fragment may replace this default.
     */
    public ObservableField<String> handler = new ObservableField<>(AssetsUtil.getString(R.string.backlog_operation_turn));

    public ObservableField<String> message = new ObservableField<>();

    /**
     * Only the first contact is ever sent as the recipient.
     */
    public List<ContactEntity> mSelectContact = new ArrayList<>();
    public BacklogDetailEntity mBacklogDetailEntity;
    public String mBacklogType;


    // 选择转办人员
    public View.OnClickListener mSelectPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactFragmentParam param = new ContactFragmentParam();
            // The current pick is passed on only when non-empty; otherwise the picker param keeps
            // its own default.
            if (mSelectContact != null && mSelectContact.size() > 0) {
                param.selectContact = mSelectContact;
            }
            param.title = getTitle(handler.get());
            // Limits the picker to one person, matching the single recipient that is sent.
            param.maxSize = 1;
            startContainerActivityForResult(ContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), CONTACT_REQUEST_CODE);
        }
    };

    public boolean isReassignNeedOption;

    public TurnViewModel(Application application) {
        super(application);
        model = new TurnModel();
    }

    /**
     * && binds tighter than ||, so this is true when the detail entity requires an opinion or the
     * track-node flag is set.
     */
    public boolean isNeedOption() {
        return mBacklogDetailEntity != null && mBacklogDetailEntity.isNeedOpinion() || isReassignNeedOption;
    }

    // 取消
    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    // 验证
    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order, a required opinion first and then at least one contact; each
            // failure toasts and returns without sending a request.
            if (isNeedOption()) {
                if (TextUtils.isEmpty(message.get())) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.v2_backlog_operation_turn_message_tip));
                    return;
                }
            }
            if (mSelectContact == null || mSelectContact.size() < 1) {
                ToastUtils.showShort(TurnViewModel.this.getHint(handler.get()));
                return;
            }


            // An empty type means turn, the track type means assign with the track node's task id,
            // and any other type is sent as reassign with that type; turn and reassign read the
            // detail entity's id, so it must be set for them.
            if (TextUtils.isEmpty(mBacklogType)) {
                turn();
            } else if (TYPE_FROM_TRACK.equals(mBacklogType)) {
                assign(flowTaskId);
            } else {
                reassign();
            }
        }
    };

    public void turn() {
        // The dialog is dismissed in both the response and the error callback, and a non-2xx
        // response keeps the form open and shows the server error text.
        model.turn(mBacklogDetailEntity.id, getParam())
                .doOnSubscribe(disposable -> showDialog(""))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        ToastUtils.showShort(R.string.v2_tip_commit_success);
                        finish(true);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }, throwable -> {
                    dismissDialog();
                    ToastUtils.showShort(throwable.getMessage());
                });
    }


    public void reassign() {
        // Same flow as turn, but the backlog type and a map body are sent instead of a TurnParam.
        model.reassign(mBacklogDetailEntity.id, mBacklogType, message.get(), mSelectContact.get(0))
                .doOnSubscribe(disposable -> showDialog(""))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        ToastUtils.showShort(R.string.v2_tip_commit_success);
                        finish(true);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }, throwable -> {
                    dismissDialog();
                    ToastUtils.showShort(throwable.getMessage());
                });
    }


    /**
     * Takes the task id as a parameter, since for track nodes flowTaskId is the only id set.
     */
    public void assign(String flowTaskId) {
        model.assignee(flowTaskId, message.get(), mSelectContact.get(0))
                .doOnSubscribe(disposable -> showDialog(""))
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    dismissDialog();
                    if (response.isSuccessful()) {
                        ToastUtils.showShort(R.string.v2_tip_commit_success);
                        finish(true);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                    }
                }, throwable -> {
                    dismissDialog();
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    /**
     * Sender fields come from the logged-in user and stay null when there is no user or no user
     * data; recipient fields come from the first picked contact.
     */
    private TurnParam getParam() {
        TurnParam param = new TurnParam();

        CloudLoginResult cloudLoginResult = LoginManager.getInstance().getUser();
        if (cloudLoginResult != null) {
            param.fromUserId = cloudLoginResult.userId;
            if (cloudLoginResult.data != null) {
                param.fromUserName = cloudLoginResult.data.userName;
            }
        }
        if (mSelectContact != null && mSelectContact.size() > 0) {
            param.toUserId = mSelectContact.get(0).userId;
            param.toUserName = mSelectContact.get(0).name;
        }
        param.message = message.get();

        return param;
    }


    /**
     * Each of these helpers formats a string resource with the given operation label.
     */
    public String getTitle(String message) {
        return AssetsUtil.getString(R.string.v2_backlog_operation_select_turn_contact_title, message);
    }

    public String getRole(String message) {
        return AssetsUtil.getString(R.string.v2_backlog_operation_turn_person, message);
    }

    public String getHint(String message) {
        return AssetsUtil.getString(R.string.v2_backlog_operation_select_turn_contact_hint, message);
    }

    public String getRemarkHint(String message) {
        return AssetsUtil.getString(R.string.v2_backlog_operation_turn_message_tip, message);
    }
}
