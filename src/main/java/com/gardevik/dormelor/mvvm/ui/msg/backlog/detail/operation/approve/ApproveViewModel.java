/*
 * Drives the form for one backlog item or a batch approval, covering approve, dispose, resubmit,
 * reject, revert and terminate. fetchData reads the operation type and flowTaskId, so the entity
 * and type must be set first. It loads opinion presets and, for operations that move the flow
 * forward, the next-step nodes, keeping them in featuresInfo and the chosen node in selectFeature.
 * selectOption caches answer lists per option and opens a contact picker, whose result is written
 * back onto the option. The confirm handler picks batch, terminate, revert or a checked single
 * confirm; confirm builds a ConfirmParam from the opinion, selected options and next-step
 * handlers.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.common.contacts.select.SelectContactFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchOperateEvent;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ApproveViewModel extends FlowOperateViewModel<ApproveModel> {
    private static final String TAG = ApproveViewModel.class.getSimpleName();
    /**
     * Opinion text read by every submit path; its emptiness is checked before terminate and, when
     * the entity requires an opinion, before revert and confirm.
     */
    public ObservableField<String> mSuggestion = new ObservableField<>();
    public SingleLiveEvent<List<BacklogOpinionEntity>> mOpinionsEvent = new SingleLiveEvent<>();
    /**
     * Fires with an option after its picker result is stored on it, so the list can redraw that
     * row.
     */
    public SingleLiveEvent<BacklogDetailEntity.ApproveOption> mOptionsEvent = new SingleLiveEvent<>();
    public BacklogDetailEntity mBacklogDetailEntity;
    public String mOperationType;
    /**
     * Passed only to the revert request.
     */
    public String processType;
    /**
     * Answer lists keyed by option id and created on the first fetch, so repeat clicks on the same
     * option skip the network.
     */
    private HashMap<String, List<ApproveOptionAnswerEntity>> mAnswerMap;
    /**
     * Next-step nodes loaded by fetchData; checkRequired and setSelectFeatureInfo read it back, so
     * with no loaded nodes no handler data is checked or sent.
     */
    public MutableLiveData<List<NodeApproverEntity>> featuresInfo = new MutableLiveData<>();
    /**
     * Starts with the generic next-step prompt and switches to the choose-a-node prompt once any
     * loaded node is selectable.
     */
    public MutableLiveData<String> noticeStr = new MutableLiveData<>(AssetsUtil.getString(R.string.feature_next));
    //选中的后续节点
    public NodeApproverEntity selectFeature;

    public ApproveViewModel(Application application) {
        super(application);
        model = new ApproveModel();
    }

    public void setBacklogDetailEntity(BacklogDetailEntity backlogDetailEntity) {
        mBacklogDetailEntity = backlogDetailEntity;
        // flowTaskId is inherited from the base view model; fetchData uses it to load next-step
        // nodes.
        flowTaskId = backlogDetailEntity.id;
    }

    private void operate(String operationType) {
        String taskId;
        // Revert and terminate target the process instance when the entity has one, and fall back
        // to the task id otherwise.
        if (TextUtils.isEmpty(mBacklogDetailEntity.processInstanceId)) {
            taskId = mBacklogDetailEntity.id;
        } else {
            taskId = mBacklogDetailEntity.processInstanceId;
        }
        model.operate(taskId, operationType, processType, mSuggestion.get())
                .compose(RxUtils.<Response<Void>>bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.<Response<Void>>schedulersTransformer())
                .subscribe(response -> {
                    // On success it shows a toast and closes with finish(true); otherwise the
                    // error body is parsed as JSON into BaseErrorEntity and its message is shown.
                    if (response.isSuccessful()) {
                        ToastUtils.showShort(R.string.v2_tip_commit_success);
                        finish(true);
                    } else {
                        Gson gson = new Gson();
                        BaseErrorEntity baseErrorEntity = gson.fromJson(response.errorBody().string(), BaseErrorEntity.class);
                        ToastUtils.showShort(baseErrorEntity.message);
                    }
                }, e -> ToastUtils.showShort(e.getMessage()));
    }

    public boolean isTerminateRevert() {
        // True for the two operations that go through operate rather than confirm.
        return "terminate".equals(mOperationType) || "revert".equals(mOperationType);
    }

    public void fetchData() {
        // Presets are delivered through a single-shot event, so an observer consumes each loaded
        // list once.
        model.getOpinion().compose(RxUtils.<List<BacklogOpinionEntity>>bindToLifecycle(getLifecycleProvider())).compose(RxUtils.<List<BacklogOpinionEntity>>schedulersTransformer()).subscribe(new Consumer<List<BacklogOpinionEntity>>() {
            @Override
            public void accept(List<BacklogOpinionEntity> backlogOpinionEntities) throws Exception {
                mOpinionsEvent.setValue(backlogOpinionEntities);
            }
        }, e -> ToastUtils.showShort(e.getMessage()));
        // Nodes are loaded only for approve, dispose, next and rejectToNext; for other types
        // featuresInfo stays empty and selectFeature stays null.
        if (!TextUtils.isEmpty(flowTaskId) && ("approve".equals(mOperationType) || "dispose".equals(mOperationType) || "next".equals(mOperationType) || "rejectToNext".equals(mOperationType))) {
            model.getFeatures(flowTaskId).compose(RxUtils.schedulersTransformer()).
                    compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .subscribe(new Consumer<List<NodeApproverEntity>>() {
                        @Override
                        public void accept(List<NodeApproverEntity> entities) throws Exception {
                            // postValue delivers on the main thread later, so a read of
                            // featuresInfo straight after this line may still see the old list.
                            featuresInfo.postValue(entities);
                            // flag turns true if any node is selectable, and the loop keeps the
                            // last node marked selected; for example nodes [A selectable, B
                            // selected] give selectFeature B and the choose-a-node prompt.
                            boolean flag = false;
                            if (!ObjectUtils.isEmpty(entities)) {
                                for (NodeApproverEntity item : entities) {
                                    if (item.selectAble) {
                                        flag = true;
                                    }
                                    if (item.isSelected) {
                                        selectFeature = item;
                                    }
                                }
                            }
                            noticeStr.postValue(flag ?
                                    AssetsUtil.getString(R.string.backlog_feature_next) :
                                    AssetsUtil.getString(R.string.feature_next));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    });
        }
    }

    public void selectOption(final BacklogDetailEntity.ApproveOption option) {
        if (mAnswerMap != null) {
            // A cached list skips the request; an option with no cached entry falls through to a
            // fetch.
            List<ApproveOptionAnswerEntity> answers = mAnswerMap.get(option.id);
            if (answers != null) {
                showAnswer(answers, option);
                return;
            }
        }
        model.getApproveOptionAnswers(mBacklogDetailEntity.id, option.id).compose(RxUtils.<List<ApproveOptionAnswerEntity>>bindToLifecycle(getLifecycleProvider())).compose(RxUtils.<List<ApproveOptionAnswerEntity>>schedulersTransformer()).subscribe(new Consumer<List<ApproveOptionAnswerEntity>>() {
            @Override
            public void accept(List<ApproveOptionAnswerEntity> answerEntities) throws Exception {
                if (mAnswerMap == null) {
                    mAnswerMap = new HashMap<>(8);
                }
                // A null result is not cached, so the next click on that option requests again.
                if (answerEntities != null) {
                    mAnswerMap.put(option.id, answerEntities);
                }
                showAnswer(answerEntities, option);
            }
        }, e -> ToastUtils.showShort(e.getMessage()));
    }

    /**
     * Closes the screen without submitting anything.
     */
    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Checks run in order and stop at the first failure, showing its reason: a required opinion,
     * required options with no selection, a chosen node that needs handlers but has none, then,
     * when nodes exist but none is chosen, any selectable node or any node left without required
     * handlers.
     */
    public boolean checkRequired() {
        if (mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(mSuggestion.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
            return false;
        }
        if (mBacklogDetailEntity.hasApproveOption()) {
            for (BacklogDetailEntity.ApproveOption option : mBacklogDetailEntity.configuration.approveForm) {
                if (option.required && TextUtils.isEmpty(option.selectId)) {
                    ToastUtils.showShort(option.label);
                    return false;
                }
            }
        }
        //若节点配置下一节点为人工确认 并且下个节点处理人为可选 空可继续 需要判断选中的选人空的情况
        if (selectFeature != null && "cannotSubmitTask".equals(selectFeature.taskExecutorsEmptyConfig) && selectFeature.isCanSelectContact) {
            if (ObjectUtils.isEmpty(selectFeature.contacts)) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.tip_select_next_handler));
                return false;
            }
        }
        List<NodeApproverEntity> features = featuresInfo.getValue();
        // With no node chosen, the first selectable node fails at once, while the empty-handler
        // case fails only after every node has been scanned.
        if (!ObjectUtils.isEmpty(features) && selectFeature == null) {
            boolean isContactNull = false;
            for (NodeApproverEntity entity : features) {
                if (entity.selectAble) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.backlog_feature_next));
                    return false;
                }
                if ("cannotSubmitTask".equals(entity.taskExecutorsEmptyConfig) && ObjectUtils.isEmpty(entity.contacts) && entity.isCanSelectContact) {
                    isContactNull = true;
                }
            }
            if (isContactNull) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.excutor_empty_notice));
                return false;
            }
        }
        return true;
    }

    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Batch mode sends every entry in batchList with the shared opinion and skips
            // checkRequired; the toast reports the total and success counts, and a
            // BatchOperateEvent tagged backlog is posted before closing.
            if (isBatch) {
                showDialog();
                model.batchApprove(mSuggestion.get(), batchList).compose(RxUtils.<BatchBean>schedulersTransformer()).compose(RxUtils.<BatchBean>bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BatchBean>() {
                    @Override
                    public void accept(BatchBean batchBean) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(String.format(AssetsUtil.getString(R.string.flow_operate_batch_notice), batchBean.totalNum, batchBean.successNum));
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
            } else if ("terminate".equals(mOperationType)) {
                // Terminate always needs an opinion, while revert needs one only when the entity
                // requires it.
                if (TextUtils.isEmpty(mSuggestion.get())) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
                } else {
                    operate(mOperationType);
                }
            } else if ("revert".equals(mOperationType)) {
                if (mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(mSuggestion.get())) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
                } else {
                    operate(mOperationType);
                }
            } else if (checkRequired()) {
                // Every other operation type is validated by checkRequired before it is sent.
                confirm();
                return;
            }
        }
    };

    /**
     * The loading dialog opens on subscribe and closes in both result paths; a failed response
     * shows the NetErrorUtil message and keeps the screen open.
     */
    public void confirm() {
        model.confirm(mBacklogDetailEntity.id, getConfirm()).compose(RxUtils.<Response<Void>>
                schedulersTransformer()).compose(RxUtils.<Response<Void>>bindToLifecycle
                (getLifecycleProvider())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showDialog("");
            }
        }).subscribe(new Consumer<Response<Void>>() {
            @Override
            public void accept(Response<Void> objectResponse) throws Exception {
                dismissDialog();
                if (objectResponse.isSuccessful()) {
                    ToastUtils.showShort(R.string.v2_tip_commit_success);
                    finish(true);
                } else {
                    ToastUtils.showShort(NetErrorUtil.getErrorMessage(objectResponse));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialog();
                throwable.printStackTrace();
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    /**
     * Approve sends agree with the chosen option values and next-step data; dispose sends only the
     * opinion and next-step data; next sends agree with the nextStep and resubmit markers; any
     * other type sends disagree, with terminate true only for rejectToEnd and next-step data only
     * for rejectToNext.
     */
    private ConfirmParam getConfirm() {
        if ("approve".equals(mOperationType)) {
            ConfirmParam confirmParam = new ConfirmParam();
            confirmParam.opinion = mSuggestion.get();
            confirmParam.outcome = "agree";
            if (mBacklogDetailEntity.hasApproveOption()) {
                for (BacklogDetailEntity.ApproveOption option : mBacklogDetailEntity.configuration.approveForm) {
                    // Options with no selection are left out; selectId holds comma-joined ids such
                    // as "u1,u3".
                    if (!TextUtils.isEmpty(option.selectId)) {
                        confirmParam.approveFormData.put(option.id, option.selectId);
                    }
                }
            }
            setSelectFeatureInfo(confirmParam);
            return confirmParam;
        }
        if ("dispose".equals(mOperationType)) {
            ConfirmParam confirmParam = new ConfirmParam();
            confirmParam.opinion = mSuggestion.get();
            setSelectFeatureInfo(confirmParam);
            return confirmParam;
        }
        if ("next".equals(mOperationType)) {
            ConfirmParam confirmParam = new ConfirmParam();
            confirmParam.outcome = "agree";
            confirmParam.operateType = "nextStep";
            confirmParam.opinion = mSuggestion.get();
            confirmParam.operationAlias = "resubmit";
            setSelectFeatureInfo(confirmParam);
            return confirmParam;
        }
        ConfirmParam confirmParam = new ConfirmParam();
        confirmParam.opinion = mSuggestion.get();
        confirmParam.outcome = "disagree";
        confirmParam.terminate = "rejectToEnd".equals(mOperationType);
        if ("rejectToNext".equals(mOperationType)) {
            setSelectFeatureInfo(confirmParam);
        }
        return confirmParam;
    }

    /**
     * 获取下个节点选人相关信息
     */
    private void setSelectFeatureInfo(ConfirmParam confirmParam) {
        // selectBranch names the node's parent container when it has one, and the node's own task
        // definition key otherwise.
        if (selectFeature != null) {
            if (TextUtils.isEmpty(selectFeature.parentContainerId)) {
                confirmParam.selectBranch = selectFeature.taskDefinitionKey;
            } else {
                confirmParam.selectBranch = selectFeature.parentContainerId;
            }
        }
        // Handler lists come from every loaded node, not only the selected one; with no loaded
        // nodes userTaskAssigneeDtos stays null rather than empty.
        List<NodeApproverEntity> features = featuresInfo.getValue();
        if (!ObjectUtils.isEmpty(features)) {
            List<ConfirmParam.UserTaskAssigneeDtos> userTaskAssigneeDtos = new ArrayList<>();
            for (NodeApproverEntity feature : features) {
                //只提交可选人且已选处理人的节点
                if (feature.isCanSelectContact && !ObjectUtils.isEmpty(feature.contacts)) {
                    ConfirmParam.UserTaskAssigneeDtos model = new ConfirmParam.UserTaskAssigneeDtos();
                    model.taskDefinitionKey = feature.taskDefinitionKey;
                    List<ConfirmParam.UserDtos> candidates = new ArrayList<>();
                    for (ContactEntity ct : feature.contacts) {
                        ConfirmParam.UserDtos dto = new ConfirmParam.UserDtos();
                        dto.id = ct.userId;
                        dto.name = ct.name;
                        // Each picked contact is sent as a separate candidate user, identified by
                        // its userId.
                        dto.candidateType = "candidateUser";
                        candidates.add(dto);
                    }
                    model.candidates = candidates;
                    userTaskAssigneeDtos.add(model);
                }
            }
            confirmParam.userTaskAssigneeDtos = userTaskAssigneeDtos;
        }
    }


    /**
     * Turns the answers into picker contacts whose id and userId are both the answer id, and
     * pre-checks those whose id appears in the option's comma-separated selectId.
     */
    private void showAnswer(final List<ApproveOptionAnswerEntity> answerEntities, BacklogDetailEntity.ApproveOption option) {
        ContactFragmentParam param = new ContactFragmentParam();
        param.title = option.label;
        String[] tempUserIds = null;
        if (!TextUtils.isEmpty(option.selectId)) {
            tempUserIds = option.selectId.split(",");
        }
        final List<String> selectedAnswers = tempUserIds == null ? null : Arrays.asList(tempUserIds);
        List<ContactEntity> contacts = new ArrayList<>();
        for (ApproveOptionAnswerEntity answerEntity : answerEntities) {
            ContactEntity contact = new ContactEntity();
            contact.id = answerEntity.id;
            contact.userId = answerEntity.id;
            contact.name = answerEntity.name;
            // For example, selectId "a,c" with answers a, b and c checks a and c; an empty
            // selectId leaves every contact unchecked.
            contact.checked = contact.userId != null && selectedAnswers != null && selectedAnswers.contains(contact.userId);
            contacts.add(contact);
        }
        param.selectContact = contacts;
        startContainerActivity(SelectContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), new BaseViewModel.OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A cancelled picker or missing data leaves the option unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns its selection under this key as a JSON list of
                    // ContactEntity.
                    String json = data.getStringExtra("intent_info_key");
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ContactEntity>>() {
                    }.getType();
                    List<ContactEntity> selectedContacts = gson.fromJson(json, type);
                    StringBuilder ids = new StringBuilder();
                    for (ContactEntity contactEntity : selectedContacts) {
                        ids.append(contactEntity.userId);
                        ids.append(",");
                    }
                    // Drops the trailing comma, so users u1 and u2 give "u1,u2," from the loop and
                    // "u1,u2" after this step.
                    if (ids.length() > 0) {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    option.selectId = ids.toString();
                    // The summary uses the first chosen name and the total count; an empty
                    // selection clears selectName, so the adapter falls back to the label.
                    option.selectName = selectedContacts.size() > 0 ? AssetsUtil.getString(R.string.v2_backlog_operation_selected_person, selectedContacts.get(0).name, selectedContacts.size()) : null;
                    mOptionsEvent.setValue(option);
                }
            }
        });
    }
}
