/*
 * Collects the settings for adding signers to a backlog flow task and submits them through the
 * model. View-bound click listeners update the observable fields and two private index fields that
 * mirror the dialog choices. The confirm listener checks whether the flow demands an opinion, then
 * calls addSign, which builds the request with getParam. mBacklogDetailEntity must be assigned
 * before confirm is tapped, and mSelectContact holds the chosen contacts that getParam copies into
 * the request.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.common.contacts.select.SelectContactFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AddSignViewModel extends FlowOperateViewModel<AddSignModel> {
    /**
     * Passed with both contact screens so the returned result can be matched to this selection.
     */
    public static final int CONTACT_REQUEST_CODE = 101;
    public BacklogDetailEntity mBacklogDetailEntity;
    public MutableLiveData<AddSignParamEntity> mAddSignParam = new MutableLiveData<>();
    /**
     * Default label is the "after" item, which is index 0 in the add-type dialog and so matches
     * the initial mSelectAddType of 0.
     */
    public ObservableField<String> mAddSignType = new ObservableField<>(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_after));
    /**
     * Default label is the "sequential" item, index 0 in its dialog, matching the initial
     * mSelectSequentialType of 0.
     */
    public ObservableField<String> mSequentialType = new ObservableField<>(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_sequential));
    /**
     * Kept as text for binding; parsed to an int only when countersign is on.
     */
    public ObservableField<String> mPassRate = new ObservableField<>("100");
    public ObservableField<Boolean> mShowMoreSet = new ObservableField<>(false);
    public ObservableField<Boolean> mCountersign = new ObservableField<>(false);
    public List<ContactEntity> mSelectContact = new ArrayList<>();
    /**
     * Position picked in the add-type dialog: 0 is "after", 1 is "before"; addSign sends
     * mSelectAddType == 0 as a boolean.
     */
    private int mSelectAddType = 0;
    /**
     * Position picked in the order dialog: 0 is sequential, 1 is parallel; getParam turns it into
     * the sequential flag.
     */
    private int mSelectSequentialType = 0;

    public AddSignViewModel(@NonNull Application application) {
        super(application);
        model = new AddSignModel();
        // Seeds an empty entity so the confirm handler and getParam can use getValue() without a
        // null check.
        mAddSignParam.setValue(new AddSignParamEntity());
    }

    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Falls back to "" when the param or its message is null or empty, so the check below
            // sees one empty form.
            String opinion = mAddSignParam.getValue() != null && !TextUtils.isEmpty(mAddSignParam.getValue().message) ? mAddSignParam.getValue().message : "";
            // 查看流程设置中是否需要填写意见
            if (mBacklogDetailEntity.isNeedOpinion()) {
                // Stops before any request and shows a toast when the flow requires an opinion and
                // none was entered.
                if (TextUtils.isEmpty(opinion)) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.mb2f58ddaf392f6fc98a0abdfd99017f3));
                    return;
                }
            }
            addSign();
        }
    };

    public View.OnClickListener mAddTypeHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            List<String> items = new ArrayList<>();
            items.add(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_after));
            items.add(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_before));

            // The current label marks the selected item; the callback stores both label and
            // position so the text and the index stay in step.
            CommonDialog.showCommonListDialog(items, mAddSignType.get(), new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String item) {
                    mAddSignType.set(item);
                    mSelectAddType = position;
                }
            });
        }
    };

    public View.OnClickListener mSelectPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ContactFragmentParam param = new ContactFragmentParam();
            // With nothing chosen yet, the full contact picker opens; otherwise a list of the
            // current choice opens, with a reselect action in the title bar.
            if (mSelectContact == null || mSelectContact.size() == 0) {
                param.title = AssetsUtil.getString(R.string.v2_backlog_operation_select_add_sign_contact_title);
                startContainerActivityForResult(ContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), CONTACT_REQUEST_CODE);
            } else {
                param.title = AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_person_title);
                param.rightTitle = AssetsUtil.getString(R.string.v2_backlog_operation_reselect_add_sign_contact_title);
                param.selectContact = mSelectContact;
                startContainerActivityForResult(SelectContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), CONTACT_REQUEST_CODE);
            }
        }
    };

    public View.OnClickListener mSwitchShowMore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mShowMoreSet.set(!mShowMoreSet.get());
        }
    };

    public View.OnClickListener mSequentialHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            List<String> items = new ArrayList<>();
            items.add(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_sequential));
            items.add(AssetsUtil.getString(R.string.v2_backlog_operation_add_sign_parallel));

            CommonDialog.showCommonListDialog(items, mSequentialType.get(), new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String item) {
                    mSequentialType.set(item);
                    mSelectSequentialType = position;
                }
            });
        }
    };

    /**
     * Shows a progress dialog on subscribe, binds to the lifecycle and applies the schedulers;
     * success toasts and finishes with true, a non-2xx response toasts the parsed error, and a
     * thrown error toasts its message; every path dismisses the dialog.
     */
    public void addSign() {
        model.addSign(mSelectAddType == 0, mBacklogDetailEntity.id, getParam())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        dismissDialog();
                        // The body is Void, so only the HTTP status decides the outcome.
                        if (voidResponse.isSuccessful()) {
                            ToastUtils.showShort(R.string.v2_tip_commit_success);
                            finish(true);
                        } else {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(voidResponse));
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

    private AddSignParamEntity getParam() {

        // Copies userId into id when present, so the request carries user ids; this changes the
        // same ContactEntity objects held in mSelectContact.
        for (ContactEntity entity : mSelectContact) {
            if (!TextUtils.isEmpty(entity.userId)) {
                entity.id = entity.userId;
            }
        }
        mAddSignParam.getValue().candidateUsers = mSelectContact;

        // Countersign on gives type 2, off gives 1.
        mAddSignParam.getValue().userTaskType = mCountersign.get() ? 2 : 1;

        if (mAddSignParam.getValue().userTaskType == 2) { // 会签
            // For type 1, sequential and passRate are left as they already were on the entity.
            mAddSignParam.getValue().sequential = mSelectSequentialType == 0;
            if (!TextUtils.isEmpty(mPassRate.get())) {
                // Text such as "80" becomes 80; the text must be digits, and empty text keeps the
                // previous passRate.
                mAddSignParam.getValue().passRate = Integer.valueOf(mPassRate.get());
            }
        }

        return mAddSignParam.getValue();
    }
}
