/*
 * Holds the rollback screen's state and runs its submission. fetchData starts up to three
 * independent requests (common opinions, earlier nodes in single mode, and branch features on two
 * cloud deployments), and each quietly leaves its field unset on failure. In batch mode confirm
 * only needs a chosen node and calls batchRollback. In single mode checkConfirm validates the
 * type, node and opinion, and branch features may be fetched first so confirm can rewrite the
 * operation type. The node dialog's positions are stored in mSelectNode and later turned into the
 * reject type and target node.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchOperateEvent;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class RollbackViewModel extends FlowOperateViewModel<RollbackModel> {
    /**
     * Opinion text bound to the input, also filled from a tapped chip or a passed-in opinion.
     */
    public ObservableField<String> mSuggestion = new ObservableField<>();
    /**
     * Null until the node request succeeds. Dialog positions are offset by one from this list
     * because entry 0 is the default choice.
     */
    public List<BacklogNodeEntity> mPreviousNodes;
    /**
     * Label of the chosen node, which starts as the same resource string that is toasted when no
     * node has been picked.
     */
    public ObservableField<String> mRollbackNode = new ObservableField<>(AssetsUtil.getString(R.string.md75722cd8b13ade4bb59d0b596f5f7a0));
    /**
     * Holds the raw type key, such as "rollbackToNext", not its display label.
     */
    public ObservableField<String> mRollbackType = new ObservableField<>();
    public ObservableList<String> mRollbackTypeList = new ObservableArrayList<>();
    public SingleLiveEvent<List<BacklogOpinionEntity>> mOpinionsEvent = new SingleLiveEvent<>();
    public BacklogDetailEntity mBacklogDetailEntity;
    /**
     * -1 means no choice yet. 0 is the default entry. In batch mode 1 is the originator entry, and
     * in single mode n>0 picks mPreviousNodes[n-1].
     */
    private int mSelectNode = -1;
    /**
     * Three states: null means not fetched or failed, false means no feature requires branch
     * selection, and true means at least one does.
     */
    private Boolean isNextNodeNotAuto;

    public RollbackViewModel(Application application) {
        super(application);
        model = new RollbackModel();
    }

    /**
     * Any other key, including null, returns the select prompt, so an unset type shows as the
     * prompt in the dialog.
     */
    public String getRollbackTypeLabel(String type) {
        if ("rollback".equals(type)) {
            return AssetsUtil.getString(R.string.app_backlog_rollbak_type_currrent);
        }

        if ("rollbackToReset".equals(type)) {
            return AssetsUtil.getString(R.string.app_backlog_rollbak_type_reset);
        }

        if ("rollbackToNext".equals(type)) {
            return AssetsUtil.getString(R.string.app_backlog_rollbak_type_next);
        }

        return AssetsUtil.getString(R.string.app_backlog_rollbak_type_select_tip);
    }

    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isBatch) {
                // The batch path checks only that a node was chosen. Neither the type nor a
                // required opinion is validated here.
                if (mSelectNode < 0) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.md75722cd8b13ade4bb59d0b596f5f7a0));
                    return;
                }
                model.batchRollback(mSuggestion.get(),
                        mSelectNode,
                        batchList)
                        .compose(RxUtils.schedulersTransformer())
                        .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                        .subscribe(new Consumer<BatchBean>() {
                            @Override
                            public void accept(BatchBean bean) throws Exception {
                                dismissDialog();
                                // Reports the total and succeeded counts from the server, because
                                // a batch can partly fail.
                                ToastUtils.showShort(String.format("此次操作共%d条，成功%d条", bean.totalNum, bean.successNum));

                                // Posts a batch event tagged "backlog" on the default EventBus
                                // before the screen closes.
                                EventBus.getDefault().post(new BatchOperateEvent("backlog"));
                                finish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissDialog();
                                ToastUtils.showShort(throwable.getMessage());
                            }
                        });
            } else {
                if (checkConfirm()) {
                    // If branch data is still unknown, because the prefetch has not finished or
                    // has failed, it is fetched now and confirm runs from that callback instead.
                    if (isNeedCheckBranch() && isNextNodeNotAuto == null) {
                        getFeaturesNew(true);
                    } else {
                        confirm();
                    }
                }
            }
        }
    };

    public View.OnClickListener mSelectNodeHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            list.add(AssetsUtil.getString(R.string.v2_backlog_operation_rollback_default));
            // Batch mode offers two fixed entries, so mSelectNode can only be 0 or 1, which
            // batchRollback maps to "previous" or "startNode".
            if (isBatch) {
                list.add(AssetsUtil.getString(R.string.rollback_originator));
            } else {
                // If the node request failed or has not finished, only the default entry is
                // listed.
                if (mPreviousNodes != null) {
                    for (BacklogNodeEntity entity : mPreviousNodes) {
                        list.add(entity.activityName);
                    }
                }
            }

            // The current label is passed so the dialog can match it against the entries.
            CommonDialog.showCommonListDialog(list, mRollbackNode.get(), new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String tag) {
                    // Stores the raw position, which later code decodes with the offset described
                    // on mSelectNode.
                    mSelectNode = position;
                    mRollbackNode.set(tag);
                }
            });
        }
    };

    public View.OnClickListener mSelectTypeHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<>();
            // Labels are built in the same order as mRollbackTypeList, so the tapped position
            // indexes straight back into the raw key list.
            for (String s : mRollbackTypeList) {
                list.add(getRollbackTypeLabel(s));
            }
            CommonDialog.showCommonListDialog(list, getRollbackTypeLabel(mRollbackType.get()), new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String tag) {
                    mRollbackType.set(mRollbackTypeList.get(position));
                }
            });
        }
    };

    /**
     * The requests run in parallel with no ordering between them, and each one's failure is
     * swallowed so the screen still works with fewer options.
     */
    public void fetchData() {
        model.getOpinion()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<BacklogOpinionEntity>>() {
                    @Override
                    public void accept(List<BacklogOpinionEntity> backlogOpinionEntities)
                            throws Exception {
                        // A SingleLiveEvent hands the list to the fragment's observer.
                        mOpinionsEvent.setValue(backlogOpinionEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // No common opinions are offered when the request fails.
                    }
                });

        // Earlier nodes are requested only for a single task, since the call needs that task's id.
        if (!isBatch) {
            model.getPreviousNodes(mBacklogDetailEntity.id)
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new Consumer<List<BacklogNodeEntity>>() {
                        @Override
                        public void accept(List<BacklogNodeEntity> backlogNodeEntities)
                                throws Exception {
                            mPreviousNodes = backlogNodeEntities;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // mPreviousNodes stays unset, so only the default entry is offered.
                        }
                    });
        }

        // Prefetches features without submitting, so a later confirm tap usually skips the extra
        // request.
        if (isNeedCheckBranch()) {
            getFeaturesNew(false);
        }
    }

    /**
     * True only when a flow task id is present and the app runs on one of the two cloud
     * deployments checked here.
     */
    private boolean isNeedCheckBranch() {
        return !TextUtils.isEmpty(flowTaskId) && (CloudTAddress.isXMGLCloud() || CloudTAddress.isBJJGCloud());
    }

    /**
     * isNeedPost is true only when the user's confirm tap triggered the fetch. In that case a
     * result submits the rollback and a failure shows the error.
     */
    private void getFeaturesNew(boolean isNeedPost) {
        model.getFeaturesNew(flowTaskId)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<List<ApproveFeatureEntity>>() {
                    @Override
                    public void accept(List<ApproveFeatureEntity> entities) throws Exception {
                        // Reset to false first, so a null or empty list, or one with no
                        // branch-selecting feature, counts as automatic.
                        isNextNodeNotAuto = false;
                        if (!ObjectUtils.isEmpty(entities)) {
                            for (ApproveFeatureEntity entity : entities) {
                                if (entity.getSelectBranch()) {
                                    isNextNodeNotAuto = true;
                                }
                            }
                        }
                        // Submission happens only after the flag is set, so confirm sees the fresh
                        // value.
                        if (isNeedPost) {
                            confirm();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reset to null so the next confirm tap fetches again. A background
                        // prefetch fails silently.
                        isNextNodeNotAuto = null;
                        if (isNeedPost) {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    }
                });
    }

    private void confirm() {
        RollbackParamEntity entity = new RollbackParamEntity();
        entity.opinion = mSuggestion.get();
        // Example: choosing the default entry (0) sends "previous", while choosing the second
        // listed node (2) sends "targetTaskKey".
        entity.rejectType = mSelectNode == 0 ? "previous" : "targetTaskKey";

        // 下一节点需选择分支时，rollbackToNext 改为 rollback
        if (isNeedCheckBranch()) {
            // Example: if the type is "rollbackToNext" and a feature selects a branch, "rollback"
            // is sent. If isNextNodeNotAuto is false or null, the chosen type is sent unchanged.
            if (isNextNodeNotAuto != null && isNextNodeNotAuto && "rollbackToNext".equals(mRollbackType.get())) {
                entity.rollbackOperation = "rollback";
            } else {
                entity.rollbackOperation = mRollbackType.get();
            }
        } else {
            entity.rollbackOperation = mRollbackType.get();
        }

        // Position 2 maps to mPreviousNodes.get(1), because entry 0 in the dialog is the default
        // choice.
        if (mSelectNode > 0) {
            entity.targetTaskKey = mPreviousNodes.get(mSelectNode - 1).activityId;
        }

        // The progress dialog is shown when the request is subscribed, and both outcomes dismiss
        // it.
        model.rollback(mBacklogDetailEntity.id, entity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        dismissDialog();
                        // A non-2xx response only closes the progress dialog, so the user stays on
                        // the screen with no message.
                        if (voidResponse.isSuccessful()) {
                            ToastUtils.showShort(R.string.v2_tip_commit_success);
                            finish(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                        dismissDialog();
                    }
                });
    }

    /**
     * The checks run in this order and stop at the first failure with its own toast, so the user
     * sees only one problem at a time.
     */
    private boolean checkConfirm() {
        if (TextUtils.isEmpty(mRollbackType.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.app_backlog_rollbak_type_select_tip));
            return false;
        }
        if (mSelectNode < 0) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.md75722cd8b13ade4bb59d0b596f5f7a0));
            return false;
        }
        if (mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(mSuggestion.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
            return false;
        }
        return true;
    }
}
