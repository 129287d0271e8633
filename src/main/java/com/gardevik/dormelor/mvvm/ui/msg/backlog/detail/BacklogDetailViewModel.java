/*
 * Drives the detail screen of a workflow task, whether it is a to-do, done, sent or to-read item.
 * fetchData runs a chained request that tries the to-do detail and falls back to the done detail.
 * The same chain prunes rollback items when there are no earlier tasks and loads an operation
 * dictionary into mCustomOperations. The resulting operation list is published through
 * mOperationsChangeEvent, and up to two more asynchronous requests later add items to that same
 * list. Loading the form module builds the embedded page URL for mUrlEvent, and the comments are
 * loaded afterwards. Operation clicks go through jumpToOperation to container screens whose
 * results lead back to fetchData.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BacklogOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.FlowCustomOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.OperatePostMsgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign.AddSignFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose.ApproveNewFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate.CirculateFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.NodeApproverFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read.ReadFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.reassign.ReassignDialog;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.FlowInfoFragment;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.UrlUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Callers must call setBacklogBriefInfo before fetchData. Most other methods dereference
 * mDetailInfo, so they are only usable after a successful fetch.
 */
public class BacklogDetailViewModel extends BaseViewModel<BacklogDetailModel> {
    /**
     * Compared against from: it enables the hasten flag in jumpToTrack, and in replyComment it
     * makes mType, not isDone, choose the flowType.
     */
    public static final String FROM_BACK_LOG_LIST = "back_log_list";
    /**
     * Passed with every startContainerActivityForResult call in this class, so the hosting screen
     * has to match this code to react to an operation's result.
     */
    public static final int INTENT_OPERATION_REQUEST_CODE = 102;

    /**
     * Entry data given by the caller. Its id drives the detail request, and its formId is
     * preferred when non-empty. Its circulationId triggers the to-read lookup, and its
     * processInstanceId is the fallback id for the done detail.
     */
    public BacklogDetailEntity mBriefInfo;
    /**
     * Null until the first detail response without an error arrives. It is replaced on every
     * successful fetchData.
     */
    public BacklogDetailEntity mDetailInfo;
    /**
     * Compared with "backlog", "backlog_history", "my_start_backlog" and "backlog_need_read".
     * fetchData calls mType.equals on it, so it must be non-null once the detail loads for a to-do
     * task.
     */
    public String mType;
    public String from;
    /**
     * Module description of the form, holding the page URL, product code, code and name.
     * dispatchUrlEvent reads it once fetchContentUrl stores it.
     */
    private BacklogModuleEntity mModuleInfo;


    /**
     * Holds the latest comment list. Each getCommentList success sets it.
     */
    public MutableLiveData<List<CommentBean>> commentList = new MutableLiveData<>();
    /**
     * Set to true after a comment is deleted or a reply is accepted, so the view can reload the
     * comments.
     */
    public MutableLiveData<Boolean> commentResult = new MutableLiveData<>();

    /**
     * Stays true unless the to-do detail request succeeds. fetchData resets it before the request
     * and the chain resets it again on subscription. The chain, the fetchData subscriber and
     * replyComment all read it to tell to-do from done.
     */
    private boolean isDone = true;
    /**
     * Operation dictionary keyed by operation type. While it is null, getOpinion returns "" and
     * updateOperationCustomName leaves names unchanged.
     */
    private Map<String, FlowCustomOperation> mCustomOperations;
    /**
     * Current countDown timer. dispose cancels it.
     */
    private Disposable disposable;
    /**
     * Seconds left in countDown, starting at 20.
     */
    private int leftTime;
    /**
     * Records the flag passed to getCommentList, so observers of commentList can tell whether the
     * list should be shown.
     */
    public boolean isShowList;

    /**
     * One list is shared by up to three asynchronous callbacks. Each callback mutates the current
     * value and sets it again so observers fire. fetchData clears it to null first, so the first
     * callback to arrive creates the list.
     */
    public SingleLiveEvent<List<BacklogDetailEntity.OperationSet>> mOperationsChangeEvent = new SingleLiveEvent<>();
    /**
     * Emits the built page configuration once per URL build.
     */
    public SingleLiveEvent<MiniAppConfig> mUrlEvent = new SingleLiveEvent<>();
    /**
     * Posted true after an approve succeeds when reassign is still permitted.
     */
    public MutableLiveData<Boolean> dialogEvent = new MutableLiveData<>();
    /**
     * Carries a JSON notification for the form when an operation is form-controlled, instead of
     * opening an operation screen.
     */
    public MutableLiveData<String> operatePostMsg = new MutableLiveData<>();


    /**
     * Creates its own BacklogDetailModel, which every request in this class goes through.
     */
    public BacklogDetailViewModel(Application application) {
        super(application);
        model = new BacklogDetailModel();
    }

    /**
     * Only stores the values. No request is made until fetchData.
     */
    public void setBacklogBriefInfo(BacklogDetailEntity info, String type, String from) {
        this.mBriefInfo = info;
        this.mType = type;
        this.from = from;
    }

    //获取数据
    public void fetchData() {
        // Without brief info there is no task id to request, so a message is shown and nothing is
        // loaded.
        if (mBriefInfo == null) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.mb6e37fa4432099bf9ece24e490cf2bc8));
            return;
        }
        // Resets state so that operation items from a previous load are not merged into the new
        // list.
        isDone = true;
        mOperationsChangeEvent.setValue(null);
        // Runs the chain off the main thread and binds it to the lifecycle, so the subscriber runs
        // on the main thread and stops when the screen is gone.
        fetchBacklogDetail(mBriefInfo.id)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(detailInfo -> {
                    if (!detailInfo.isError()) {
                        mDetailInfo = detailInfo;
                        // The brief info's formId wins when present. For example, a brief formId
                        // "p/m" is used even if the detail carries a different one.
                        BacklogDetailEntity info = TextUtils.isEmpty(mBriefInfo.formId) ? mDetailInfo : mBriefInfo;
                        String formInfo = info.formId;
                        // The formId must contain exactly one "/": "p/m" splits into 2 parts and
                        // passes, while "pm" or "a/b/c" fail and the screen closes.
                        if (formInfo == null || formInfo.split("/").length != 2) {
                            ToastUtils.showShort(R.string.m8ebf015d583d695d09136c08221d9687);
                            finish();
                            return;
                        }
                        List<BacklogDetailEntity.OperationSet> operationSetList = new ArrayList<>();
                        //未办结且非待阅时，展示详情配置的操作项
                        if (!isDone && !mType.equals("backlog_need_read") && detailInfo.hasOption()) {
                            // Copies the list, so the next/terminate items added below do not
                            // change the list returned by the configuration.
                            operationSetList = new ArrayList<>(detailInfo.configuration.getShowOperations());
                        }
                        //开始节点：添加下一步和终止操作项
                        if (detailInfo.configuration != null && detailInfo.configuration.startNode) {
                            operationSetList.add(new BacklogDetailEntity.OperationSet("next"));
                            operationSetList.add(new BacklogDetailEntity.OperationSet("terminate"));
                        }

                        updateOperationCustomName(operationSetList);

                        // The to-read request may have answered first. The detail items are
                        // inserted at the front so they precede anything already appended.
                        if (mOperationsChangeEvent.getValue() != null) {
                            mOperationsChangeEvent.getValue().addAll(0, operationSetList);
                            mOperationsChangeEvent.setValue(mOperationsChangeEvent.getValue());
                        } else {
                            mOperationsChangeEvent.setValue(operationSetList);
                        }
                        // For a done task, revert and terminate permissions come from a separate
                        // request and are appended later.
                        if (isDone) {
                            fetchRevertAndTerminateOperation(mDetailInfo);
                        }
                        //拉取流程url
                        fetchContentUrl(info.formId);
                        // Loads the comments with isShowList false, which also shows the loading
                        // dialog until the comments return.
                        getCommentList(false);
                    } else {
                        ToastUtils.showShort(detailInfo.errorMsg);
                        finish();
                    }
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showShort(e.getMessage());
                });

        //流程传阅待阅的详情
        if (!TextUtils.isEmpty(mBriefInfo.circulationId)) {
            fetchNeedReadDetail(mBriefInfo.circulationId);
        }
    }

    //获取流程操作项传入的意见字段
    private String getOpinion(String operation) {
        if (mCustomOperations == null) {
            return "";
        }
        if ("next".equals(operation)) {
            operation = "resubmit";
        }
        FlowCustomOperation customOperation = mCustomOperations.get(operation);
        if (customOperation == null || TextUtils.isEmpty(customOperation.opinion)) {
            return "";
        }
        return customOperation.opinion;
    }


    //不确定直接跳转还是校验中间页的操作项 若需要可以进入特定Fragment
    public void jumpToOperation(BacklogDetailEntity.OperationSet operationSet) {
        // Every screen gets the detail bundle with the opinion for this type, except the to-read
        // and executor cases, which build their own.
        Bundle bundle = V2BaseFragment.getParamBundle(mDetailInfo);
        bundle.putString("opinion", getOpinion(operationSet.type));
        switch (operationSet.type) {
            case "approve":
            case "dispose":
            case "rejectToNext":
            case "rejectToEnd":
            case "rollback":
            case "rollbackToNext":
            case "rollbackToReset":
            case "addSign":
                if (isNeedCheckOperate(operationSet.type)) {
                    operatePostMsg.setValue(getPostMsgInfo(operationSet.type));
                } else {
                    jumpToOperation(operationSet.type);
                }
                break;
            case "next":
                // next and approve-family types share the approve screen, which tells them apart
                // by intent_operation_type.
                bundle.putString("intent_operation_type", operationSet.type);
                // Every result-returning screen here uses INTENT_OPERATION_REQUEST_CODE.
                startContainerActivityForResult(getApproveFragmentName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "terminate":
            case "revert":
                // Terminate and revert need to know whether the user started the process
                // ("myProcess") or manages it ("assignedProcess").
                bundle.putString("processType", "my_start_backlog".equals(mType) ? "myProcess" : "assignedProcess");
                bundle.putString("intent_operation_type", operationSet.type);
                startContainerActivityForResult(getApproveFragmentName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "turn":
                startContainerActivityForResult(TurnFragment.class.getCanonicalName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "circular":
                startContainerActivityForResult(CirculateFragment.class.getCanonicalName(), bundle,
                        INTENT_OPERATION_REQUEST_CODE);
                break;
            case "circulateToRead":
                // The to-read screen is given the brief info rather than the detail, because the
                // circulation id lives on the brief info.
                Bundle readBundle = V2BaseFragment.getParamBundle(mBriefInfo);
                startContainerActivityForResult(ReadFragment.class.getCanonicalName(), readBundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "reassign":
                // Reassign opens the turn screen through toReassignPage, which refreshes on a
                // RESULT_OK instead of relying on the request code.
                toReassignPage(operationSet.type);
                break;
            case "operate_delete":
                showDeleteDialog();
                break;
            case "selfDefinedExecutor":
            case "selectNextNodeExecutor":
                // The executor screen is started without a result and only needs the task id, the
                // instance id and the type.
                Bundle executorBundle = new Bundle();
                executorBundle.putString("flowTaskId", mBriefInfo.id);
                executorBundle.putString("processInstanceId", mBriefInfo.processInstanceId);
                executorBundle.putString("type", operationSet.type);
                startContainerActivity(NodeApproverFragment.class.getCanonicalName(), executorBundle);
                break;
            default:
                break;
        }
    }

    //不需要校验直接可以跳转操作页面的操作项
    public void jumpToOperation(String type) {
        Bundle bundle = V2BaseFragment.getParamBundle(mDetailInfo);
        bundle.putString("opinion", getOpinion(type));
        switch (type) {
            case "addSign":
                startContainerActivityForResult(AddSignFragment.class.getCanonicalName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "approve":
                // Approve uses a result callback instead of the request code, because after
                // success it first checks whether reassign is still allowed.
                FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                Intent intent = new Intent(activity, ContainerActivity.class);
                intent.putExtra("fragment", getApproveFragmentName());
                bundle.putString("intent_operation_type", type);
                intent.putExtra("bundle", bundle);
                ActivityResultHelper
                        .init(activity)
                        .startActivityForResult(intent, (resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK) {
                                // needReassign turns request errors into false, so a failed check
                                // still leads to a refresh.
                                needReassign()
                                        .compose(RxUtils.schedulersTransformer())
                                        .subscribe(isNeed -> {
                                            if (isNeed) {
                                                dialogEvent.postValue(true);
                                            } else {
                                                fetchData();
                                            }
                                        });
                            }

                        });
                break;
            case "rejectToNext":
            case "rejectToEnd":
            case "dispose":
                bundle.putString("intent_operation_type", type);
                startContainerActivityForResult(getApproveFragmentName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            case "rollback":
            case "rollbackToNext":
            case "rollbackToReset":
                // Gathers every rollback-kind type in the current list so the rollback screen can
                // offer each one. The list must be non-null at this point.
                ArrayList<String> revokeTypes = new ArrayList<>();
                for (BacklogDetailEntity.OperationSet operationSet:
                        mOperationsChangeEvent.getValue()) {
                    if (operationSet.isRollback()) {
                        revokeTypes.add(operationSet.type);
                    }
                }
                bundle.putStringArrayList("intent_rollback_type", revokeTypes);
                startContainerActivityForResult(RollbackFragment.class.getCanonicalName(), bundle, INTENT_OPERATION_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Two cloud configurations use the multi-choice approve screen. All others use the plain one.
     */
    private String getApproveFragmentName() {
        if (CloudTAddress.isXMGLCloud() || CloudTAddress.isBJJGCloud()) {
            return ApproveNewFragment.class.getCanonicalName();
        }
        return ApproveFragment.class.getCanonicalName();
    }

    /**
     * Returns true only when a form control entry has the same operation and the permission
     * "manage". A missing privilege object or an empty entry list gives false.
     */
    public boolean isNeedCheckOperate(String operate) {
        if (ObjectUtils.isEmpty(mDetailInfo.controlPrivilege)) {
            return false;
        }
        if (ObjectUtils.isEmpty(mDetailInfo.controlPrivilege.formControlPrivilege)) {
            return false;
        }
        for (BacklogDetailEntity.ControlPrivilegeItem formControlPrivilege : mDetailInfo.controlPrivilege.formControlPrivilege) {
            if (operate.equals(formControlPrivilege.operation) && "manage".equals(formControlPrivilege.permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the JSON for the form notification, with a fixed code plus the current operation, the
     * process instance id and the task id.
     */
    private String getPostMsgInfo(String operate) {
        OperatePostMsgEntity entity = new OperatePostMsgEntity();
        entity.code = "flow.todoTask.formControl.notify";
        OperatePostMsgEntity.DataDTO data = new OperatePostMsgEntity.DataDTO();
        data.currentOperate = operate;
        data.processInstanceId = getProcessInstanceId();
        data.taskId = mDetailInfo.id;
        entity.data = data;
        return JSON.toJSONString(entity);
    }

    /**
     * Asks for confirmation first. Only the confirm button deletes.
     */
    private void showDeleteDialog() {
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                deleteFlowTask();
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        }, AssetsUtil.getString(R.string.mcf653d67c394d2688d831645ce857f9e),
                AssetsUtil.getString(R.string.__picker_confirm_to_delete));
    }

    /**
     * Deletes the whole process instance, shown with a loading dialog. Success closes the screen,
     * and a failure keeps it open with a message.
     */
    public void deleteFlowTask() {
        showDialog();
        model.deleteFlowTask(getProcessInstanceId())
                .compose(RxUtils.<Response<String>>schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {
                        dismissDialog();
                        if (response.isSuccessful()) {
                            finish();
                        } else {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.mfb9a6ce3423aaaf8cb4040149be7450a));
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
     * Fills the more menu. Duplicates and unnamed items are removed, the list is reversed and the
     * last two are dropped. For example, [A,B,C,D,E] becomes [E,D,C], leaving out the first two.
     * The list must be non-null and hold at least two items.
     */
    private void showMenuMoreDialog() {
        List<BacklogDetailEntity.OperationSet> operationList = filterDuplicateOperation(mOperationsChangeEvent.getValue());
        Collections.reverse(operationList);
        List<BacklogDetailEntity.OperationSet> operations = operationList.subList(0, operationList.size() - 2);
        // The menu is 42% of the screen width, anchored bottom-start with no dim.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.42f);

        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        new ListDialog.Builder(activity.getSupportFragmentManager())
                .setListLayoutRes(R.layout.process_menu_dialog, 1)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setGravity(Gravity.START | Gravity.BOTTOM)
                .setDimAmount(0.0f)
                .setWidth(width)
                .setAdapter(new BaseAdapter<BacklogDetailEntity.OperationSet>(R.layout.process_menu_dialog_item, operations) {

                    @Override
                    protected void onBind(BindViewHolder holder, int position, BacklogDetailEntity.OperationSet operation) {
                        holder.setText(R.id.tv_content, operation.getName());
                        holder.setTextColor(R.id.tv_content, AssetsUtil.getColor(R.color.v2_text_import_color));
                        holder.setGone(R.id.line, position != getItemCount() - 1);
                    }
                })
                .setOnAdapterItemClickListener((BaseAdapter.OnAdapterItemClickListener<BacklogDetailEntity.OperationSet>) (holder, itemPosition, item, dialog) -> {
                    jumpToOperation(item);
                    dialog.dismissAllowingStateLoss();
                })
                .create()
                .show();
    }

    /**
     * Does nothing before the detail loads.
     */
    public void jumpToTrack() {
        if (mDetailInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_info_key", mDetailInfo);
            // Hasten is offered only for a process the user started, opened from the list.
            bundle.putBoolean("isHasten", FROM_BACK_LOG_LIST.equals(from) && "my_start_backlog".equals(mType));
            bundle.putString("reassignOption", getOpinion("reassign"));
            startContainerActivity(FlowInfoFragment.class.getCanonicalName(), bundle);
        }
    }

    //获取流程详情，待办详情出错时改取已办详情
    private Observable<BacklogDetailEntity> fetchBacklogDetail(String flowTaskId) {
        return Observable.just("").flatMap(s -> {
            isDone = true;
            return model.getBacklogDetail(flowTaskId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(response -> {
                        if (!response.isError()) {
                            // isDone becomes false only here. Every later step and the subscriber
                            // rely on this value.
                            isDone = false;
                            return Observable.just(response);
                        } else {
                            // The done detail is looked up by the brief process instance id when
                            // present, otherwise by the task id.
                            String  id = !TextUtils.isEmpty(
                                    mBriefInfo.processInstanceId) ? mBriefInfo.processInstanceId : flowTaskId;
                            return model.getDoneBacklogDetail(
                                    id);
                        }
                    })
                    .flatMap(response -> {
                        // Rollback items are checked against the earlier tasks. If there are none,
                        // the rollback items are removed from the configuration.
                        if (!response.isError() && response.hasRollbackOption()) {
                            return model.getBeforeTasks(flowTaskId)
                                    .map(backlogRollbackBeforeTasks -> {
                                        if (backlogRollbackBeforeTasks.size() == 0) {//没有可回退的操作项则去除
                                            response.configuration.removeRollbackOperions();
                                        }
                                        return response;
                                    })
                                    .onErrorReturn(throwable -> response);
                        } else {
                            return Observable.just(response);
                        }
                    }).flatMap(response -> (isDone ? model.getTaskOperationDict()
                            : model.getTaskOperationDict(response.processDefinitionId, response.taskDefinitionKey))
                            .map(dictionary -> {
                                // Stores the dictionary before the subscriber runs, so
                                // updateOperationCustomName and getOpinion can use it there.
                                mCustomOperations = dictionary;
                                return mCustomOperations;
                            })
                            .map(it -> response));
        });
    }

    //获取流程url
    private void fetchContentUrl(String formId) {
        model.getBacklogModuleDetail(formId).compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(it -> {
                    if (it.isSuccessful()) {
                        mModuleInfo = it.body();
                        dispatchUrlEvent();
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(it));
                    }
                }, e -> {
                    ToastUtils.showShort(e.getMessage());
                });
    }

    /**
     * Requests the operations the user may run on the instance as starter or manager. Only entries
     * whose permission is true are kept, and a null permission counts as false.
     */
    private void fetchRevertAndTerminateOperation(BacklogDetailEntity detail) {
        String managerType = "my_start_backlog".equals(mType) ? "myProcess" : "assignedProcess";
        String processInstanceId = TextUtils.isEmpty(detail.processInstanceId) ? detail.id : detail.processInstanceId;
        model.getTaskOperations(processInstanceId, managerType)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(operationInfo -> {
                    BacklogDetailEntity.Configuration configuration = new BacklogDetailEntity.Configuration();
                    configuration.operations = new ArrayList<>();
                    for (BacklogOperation operation : operationInfo) {
                        if (operation.permission != null && operation.permission) {
                            configuration.operations.add(operation.operateType);
                        }
                    }
                    // Renames the items before they are merged, so the observers see the custom
                    // names.
                    updateOperationCustomName(configuration.getShowOperations());
                    if (mOperationsChangeEvent.getValue() != null) {
                        if (configuration.getShowOperations() != null) {
                            // Appends to the end, after the detail items and any to-read item
                            // already present.
                            mOperationsChangeEvent.getValue().addAll(configuration.getShowOperations());
                        }
                        mOperationsChangeEvent.setValue(mOperationsChangeEvent.getValue());
                    } else {
                        mOperationsChangeEvent.setValue(configuration.getShowOperations());
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Adds the mark-as-read item only when the circulation state is "0".
     */
    private void fetchNeedReadDetail(String id) {
        model.getNeedReadBacklogDetail(id)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    // response.body() is read only when the response was successful.
                    if (response.isSuccessful()&& "0".equals(response.body().circulationState)) {
                        BacklogDetailEntity.Configuration configuration = new BacklogDetailEntity.Configuration();
                        configuration.operations = new ArrayList<>();
                        configuration.operations.add("circulateToRead");

                        updateOperationCustomName(configuration.getShowOperations());

                        if (mOperationsChangeEvent.getValue() != null) {
                            mOperationsChangeEvent.getValue().addAll(configuration.getShowOperations());
                            mOperationsChangeEvent.setValue(mOperationsChangeEvent.getValue());
                        } else {
                            mOperationsChangeEvent.setValue(configuration.getShowOperations());
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Moves the task to the next step and reloads only if the request succeeds.
     */
    private void next() {
        model.next(mDetailInfo.id)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        fetchData();
                    }
                });
    }

    /**
     * Emits true if any returned operation is reassign with permission true, otherwise false. A
     * request error also gives false.
     */
    private Observable<Boolean> needReassign() {
        String managerType = "my_start_backlog".equals(mType) ? "myProcess" : "assignedProcess";
        return model.getTaskOperations(getProcessInstanceId(), managerType)
                .map(operationList -> {
                    for (BacklogOperation operation : operationList) {
                        if ("reassign".equals(operation.operateType) && operation.permission != null && operation.permission) {
                            return true;
                        }
                    }
                    return false;
                })
                .onErrorReturn(throwable -> false);
    }

    /**
     * Reloads the detail whenever the dialog emits. Errors are only printed.
     */
    public void showReassignDialog(FragmentActivity activity) {
        String managerType = "my_start_backlog".equals(mType) ? "myProcess" : "assignedProcess";
        new ReassignDialog.Builder(activity.getSupportFragmentManager())
                .setId(getProcessInstanceId())
                .setType(managerType)
                .setOpinionInfo(mDetailInfo.isNeedOpinion(), getOpinion("reassign"))
                .create()
                .rxShow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> fetchData(), e -> e.printStackTrace());
    }

    /**
     * Opens the turn screen in reassign mode with a preset message. Only a RESULT_OK result
     * triggers a reload.
     */
    private void toReassignPage(String type) {
        String managerType = "my_start_backlog".equals(mType) ? "myProcess" : "assignedProcess";
        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("fragment", TurnFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putString("opinion", getOpinion(type));
        bundle.putString("backlog_type", managerType);
        bundle.putString("turn_message", AssetsUtil.getString(R.string.mb81060a12072069c89674e2a6f8bcdb3));
        bundle.putSerializable("intent_info_key", mDetailInfo);
        intent.putExtra("bundle", bundle);
        ActivityResultHelper
                .init(activity)
                .startActivityForResult(intent, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        fetchData();
                    }
                });
    }

    //url拼接
    private void dispatchUrlEvent() {
        if (mDetailInfo == null || mModuleInfo == null) {
            return;
        }
        TaskManager.Companion.getSpliceOrgId().subscribe(it -> {
            final StringBuilder builder = new StringBuilder(mModuleInfo.getUrl());
            // Picks the joining character. For example, "form" becomes "form?id=…", while
            // "form?x=1" becomes "form?x=1&id=…".
            if (builder.toString().contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            String tenantId;
            // Uses the process tenant when the detail has one, otherwise the current product
            // tenant.
            if (TextUtils.isEmpty(mDetailInfo.processTenantId)) {
                tenantId = ProductManager.getInstance().getCurrentTenantId();
            } else {
                tenantId = mDetailInfo.processTenantId;
            }
            // Only account and userName go through CommonUtils.encodeStr. The other values are
            // appended as they are.
            builder
                    .append("id=").append(mDetailInfo.businessId)
                    .append("&productCode=").append(mModuleInfo.productCode)
                    .append("&moduleCode=").append(mModuleInfo.code)
                    .append("&token=").append(LoginManager.getInstance().mTenantToken)
                    .append("&tenantId=").append(tenantId)
                    .append("&orgId=").append(it)
                    .append("&account=").append(CommonUtils.encodeStr(CommonSp.getLoginResponseAccount()))
                    .append("&userName=").append(CommonUtils.encodeStr(DormeLorApplication.getLoginUserName()))
                    .append("&mobilePhone=").append(DormeLorApplication.getLoginUserTelNumber())
                    .append("&processInstanceId=").append(getProcessInstanceId());

            if ("backlog".equals(mType)) {
                builder
                        .append("&pageType=").append("todo");
            }
            if (!TextUtils.isEmpty(mDetailInfo.formQueryParams)) {
                builder.append("&formQueryParams=").append(mDetailInfo.formQueryParams);
            }
            // Start-context parameters are appended raw, in the map's iteration order.
            if (mDetailInfo.startContext != null && mDetailInfo.startContext.urlParams != null) {
                for (Map.Entry<String, String> p: mDetailInfo.startContext.urlParams.entrySet()) {
                    builder.append("&");
                    builder.append(p.getKey());
                    builder.append("=");
                    builder.append(p.getValue());
                }
            }
            String url = builder.toString();
            // A relative URL is joined to the service URL. The "http" prefix check also matches
            // "https".
            if (!url.startsWith("http")) {
                url = UrlUtil.concat(CloudTAddress.getServiceURL(), builder.toString());
            }

            MiniAppConfig config = new MiniAppConfig.Builder()
                    .setUrl(url)
                    .setAppId(mModuleInfo.code)
                    .setTitle(mModuleInfo.name)
                    .setTenantId(tenantId)
                    .build();
            mUrlEvent.setValue(config);
        });
    }

    /**
     * Works on a copy and keeps only the first rollback-kind item, then removes items without a
     * name. For example, [approve, rollback, rollbackToNext, turn] gives [approve, rollback,
     * turn]. A null input is returned as null.
     */
    public List<BacklogDetailEntity.OperationSet> filterDuplicateOperation(List<BacklogDetailEntity.OperationSet> operations) {
        if (operations != null) {
            List<BacklogDetailEntity.OperationSet> copyOperations = new ArrayList<>(operations);
            boolean hasRevert = false;
            Iterator<BacklogDetailEntity.OperationSet> iterator = copyOperations.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isRollback()) {
                    if (hasRevert) {
                        iterator.remove();
                    }
                    hasRevert = true;
                }
            }
            Iterator<BacklogDetailEntity.OperationSet> operationSetIterator = copyOperations.iterator();
            while (operationSetIterator.hasNext()) {
                if (TextUtils.isEmpty(operationSetIterator.next().getName())) {
                    operationSetIterator.remove();
                }
            }
            return copyOperations;
        }
        return operations;
    }

    /**
     * Falls back to the task id when the detail has no process instance id. It requires
     * mDetailInfo.
     */
    private String getProcessInstanceId() {
        return TextUtils.isEmpty(mDetailInfo.processInstanceId) ? mDetailInfo.id : mDetailInfo.processInstanceId;
    }

    /**
     * Shows the loading dialog until the comments return or fail.
     */
    public void getCommentList(boolean isShow) {
        showDialog();
        isShowList = isShow;
        model.getCommentList(getProcessInstanceId())
                .compose(RxUtils.<List<CommentBean>>schedulersTransformer())
                .subscribe(new Consumer<List<CommentBean>>() {
                    @Override
                    public void accept(List<CommentBean> commentBeans) throws Exception {
                        dismissDialog();
                        commentList.setValue(commentBeans);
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
     * Success only signals commentResult. Reloading the comments is left to the observer.
     */
    public void deleteComment(String commentId) {
        model.deleteComment(commentId)
                .compose(RxUtils.<Response<String>>schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {
                        if (response.isSuccessful()) {
                            commentResult.setValue(true);
                        } else {
                            ToastUtils.showShort(response.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * Reply without images.
     */
    public void replyComment(String parentId, String comment, List<CommentBean.AtUserBean> atUserBeans) {
        replyComment(parentId, comment, null, atUserBeans);
    }

    /**
     * Encodes the task context as JSON attributes and sends the reply under the process instance
     * with the start user as the domain admin.
     */
    public void replyComment(String parentId, String comment, List<LocalMedia> imgList, List<CommentBean.AtUserBean> atUserBeans) {
        Map<String, String> map = new HashMap<>();
        // When opened from the list, mType chooses the flowType and only "backlog" adds the task
        // id. Any other type sends no flowType.
        if (FROM_BACK_LOG_LIST.equals(from)) {
            if ("backlog".equals(mType)) {
                map.put("flowType", "todo");
                map.put("taskId", mDetailInfo.id);
            } else if ("backlog_history".equals(mType)) {
                map.put("flowType", "done");
            } else if ("my_start_backlog".equals(mType)) {
                map.put("flowType", "sent");
            }
        } else {
            // Otherwise the to-do state and the circulation id decide. For example, a to-do task
            // with a circulation id gives "unread", and a done one without it gives "done".
            if (!isDone) {
                if (!TextUtils.isEmpty(mBriefInfo.circulationId)) {
                    map.put("flowType", "unread");
                } else {
                    map.put("flowType", "todo");
                }
            } else if (!TextUtils.isEmpty(mBriefInfo.circulationId)) {
                map.put("flowType", "read");
            } else {
                map.put("flowType", "done");
            }
        }
        map.put("processInstanceName", mDetailInfo.processInstanceName);
        String attrs = JSON.toJSONString(map);
        showDialog();

        model.replyComment(getProcessInstanceId(), getDomainAdmin(), attrs, parentId, comment, imgList, atUserBeans)
                .compose(RxUtils.<Response<String>>schedulersTransformer())
                .compose(RxUtils.<Response<String>>bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {
                        if (response.isSuccessful()) {
                            String result = response.body();
                            // A "waiting" body keeps the loading dialog up without signalling a
                            // result. countDown is one way it is dismissed later.
                            if (!"waiting".equals(result)) {
                                dismissDialog();
                                commentResult.setValue(true);
                            }
                        } else {
                            dismissDialog();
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
     * Prefers the process start user and falls back to startUserId.
     */
    public String getDomainAdmin() {
        return TextUtils.isEmpty(mDetailInfo.processStartUserId) ? mDetailInfo.startUserId : mDetailInfo.processStartUserId;
    }

    /**
     * Cancels any earlier timer, then ticks once a second. After 20 ticks, about 20 seconds, it
     * stops and dismisses the loading dialog.
     */
    public void countDown() {
        leftTime = 20;
        dispose();
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        leftTime--;
                        if (leftTime <= 0) {
                            dispose();
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * Safe to call repeatedly, since an already-disposed timer is skipped.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Renames items in place from the dictionary. "terminate" is looked up as "terminated" and
     * "next" as "resubmit". Items without an entry keep their names, and a null dictionary or
     * empty list changes nothing.
     */
    private void updateOperationCustomName(List<BacklogDetailEntity.OperationSet> operationSets) {
        if (mCustomOperations == null) {
            return;
        }
        if (operationSets == null || operationSets.size() <= 0) {
            return;
        }
        for (BacklogDetailEntity.OperationSet operation :
                operationSets) {
            String opinionType = operation.type;
            if ("terminate".equals(opinionType)) {
                opinionType = "terminated";
            } else if ("next".equals(opinionType)) {
                opinionType = "resubmit";
            }
            FlowCustomOperation customOperation = mCustomOperations.get(opinionType);
            if (customOperation != null) {
                operation.setName(customOperation.getName());
            }
        }
    }

    /**
     * Bound to the track button. It opens the flow info screen once the detail has loaded.
     */
    public BindingCommand trackClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            jumpToTrack();
        }
    });

    /**
     * Bound to the more button. It opens the operation menu built from the current list.
     */
    public BindingCommand moreClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            showMenuMoreDialog();
        }
    });
}
