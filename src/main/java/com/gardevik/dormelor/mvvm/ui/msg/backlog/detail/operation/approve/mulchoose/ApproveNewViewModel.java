/*
 * Drives a screen that submits one workflow action (approve, dispose, next, rejectToNext,
 * rejectToEnd, terminate, revert, or a batch approve) on a backlog item. Callers set the backlog
 * entity first, then fetchData, which loads opinion suggestions and, for some operation types, the
 * next-node feature list into featuresInfo. The user's option choices go through selectOption and
 * a contact picker, which write back into each option's selectId. The confirm click handler routes
 * by isBatch and mOperationType to batchApprove, operate, or checkRequired then confirm, where
 * getConfirm builds the request from mSuggestion, the options and featuresInfo. featuresInfo is
 * the shared state read by every validation and request-building helper below it.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose;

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
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveOptionAnswerEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ConfirmParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Every request path reads mBacklogDetailEntity, so setBacklogDetailEntity must run before
 * fetchData, selectOption, checkRequired or any click handler, or they will throw a
 * NullPointerException.
 */
public class ApproveNewViewModel extends FlowOperateViewModel<ApproveModel> {
    private static final String TAG = "ApproveViewModel";
    public BacklogDetailEntity mBacklogDetailEntity;
    /**
     * Opinion text bound to the view; it becomes the opinion in every request this class sends,
     * including batch and operate.
     */
    public ObservableField<String> mSuggestion = new ObservableField<>();
    public SingleLiveEvent<List<BacklogOpinionEntity>> mOpinionsEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<BacklogDetailEntity.ApproveOption> mOptionsEvent = new SingleLiveEvent<>();
    public MutableLiveData<List<ApproveFeatureEntity>> featuresInfo = new MutableLiveData<>();
    /**
     * Starts as the generic next-step notice and is replaced by fetchData once features arrive,
     * depending on whether any feature is a branch choice.
     */
    public MutableLiveData<String> noticeStr = new MutableLiveData<>(AssetsUtil.getString(R.string.feature_next));
    /**
     * Cache of option answers keyed by option id, created lazily on the first successful answer
     * fetch so repeated taps on the same option skip the network.
     */
    private HashMap<String, List<ApproveOptionAnswerEntity>> mAnswerMap;
    /**
     * Chooses the branch in fetchData, getConfirm and mConfirmHandler; unrecognised values fall to
     * the disagree request in getConfirm.
     */
    public String mOperationType;
    /**
     * Used only by operate, for terminate and revert.
     */
    public String processType;

    public ApproveNewViewModel(Application application) {
        super(application);
        this.model = new ApproveModel();
    }

    /**
     * Also copies the entity id into flowTaskId, which fetchData requires to be non-empty before
     * it loads features.
     */
    public void setBacklogDetailEntity(BacklogDetailEntity backlogDetailEntity) {
        this.mBacklogDetailEntity = backlogDetailEntity;
        this.flowTaskId = backlogDetailEntity.id;
    }

    private void operate(String operationType) {
        String id;
        // The process instance id wins when present; e.g. processInstanceId empty and id "t1"
        // sends "t1", otherwise the instance id is sent.
        if (TextUtils.isEmpty(this.mBacklogDetailEntity.processInstanceId)) {
            id = this.mBacklogDetailEntity.id;
        } else {
            id = this.mBacklogDetailEntity.processInstanceId;
        }
        this.model.operate(id, operationType, this.processType, this.mSuggestion.get()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).compose(RxUtils.schedulersTransformer()).subscribe(response -> {
            if (response.isSuccessful()) {
                ToastUtils.showShort(R.string.v2_tip_commit_success);
                finish(true);
                return;
            }
            // A failed response's error body is read once and parsed as BaseErrorEntity, and its
            // message is shown; the screen stays open so the user can retry.
            ToastUtils.showShort(new Gson().fromJson(response.errorBody().string(), BaseErrorEntity.class).message);
        }, e -> ToastUtils.showShort(e.getMessage()));
    }

    /**
     * True only for the two operation types handled by operate rather than confirm.
     */
    public boolean isTerminateRevert() {
        return "terminate".equals(this.mOperationType) || "revert".equals(this.mOperationType);
    }

    public void fetchData() {
        // Opinion suggestions are loaded for every operation type and handed to the view through a
        // single-shot event.
        this.model.getOpinion().compose(RxUtils.bindToLifecycle(getLifecycleProvider())).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<List<BacklogOpinionEntity>>() {
            @Override
            public void accept(List<BacklogOpinionEntity> backlogOpinionEntities) throws Exception {
                ApproveNewViewModel.this.mOpinionsEvent.setValue(backlogOpinionEntities);
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage()));
        // Features are fetched only for the four types whose confirm request carries branch and
        // assignee data; for terminate, revert and rejectToEnd featuresInfo stays null, so the
        // feature checks in checkRequired pass trivially.
        if (!TextUtils.isEmpty(this.flowTaskId) && ("approve".equals(this.mOperationType) || "dispose".equals(this.mOperationType) || "next".equals(this.mOperationType) || "rejectToNext".equals(this.mOperationType))) {
            this.model.getFeaturesNew(this.flowTaskId).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<List<ApproveFeatureEntity>>() {
                @Override
                public void accept(List<ApproveFeatureEntity> entities) throws Exception {
                    // postValue delivers asynchronously, so a getValue call made immediately
                    // afterwards may still see the previous list.
                    ApproveNewViewModel.this.featuresInfo.postValue(entities);
                    // Stops at the first feature marked as a branch choice; one such feature is
                    // enough to switch the notice to the branch-selection wording.
                    boolean hasBranch = false;
                    if (!ObjectUtils.isEmpty(entities)) {
                        Iterator<ApproveFeatureEntity> it = entities.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ApproveFeatureEntity entity = it.next();
                            if (entity.getSelectBranch()) {
                                hasBranch = true;
                                break;
                            }
                        }
                    }
                    ApproveNewViewModel.this.noticeStr.postValue(hasBranch ? AssetsUtil.getString(R.string.backlog_feature_next) : AssetsUtil.getString(R.string.feature_next));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtils.showShort(throwable.getMessage());
                }
            });
        }
    }

    public void selectOption(final BacklogDetailEntity.ApproveOption approveOption) {
        // A cached answer list opens the picker at once; otherwise the answers are fetched for
        // this backlog id and option id.
        HashMap<String, List<ApproveOptionAnswerEntity>> hashMap = this.mAnswerMap;
        if (hashMap != null) {
            List<ApproveOptionAnswerEntity> answers = hashMap.get(approveOption.id);
            if (answers != null) {
                showAnswer(answers, approveOption);
                return;
            }
        }
        this.model.getApproveOptionAnswers(this.mBacklogDetailEntity.id, approveOption.id).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<List<ApproveOptionAnswerEntity>>() {
            @Override
            public void accept(List<ApproveOptionAnswerEntity> answerEntities) throws Exception {
                if (ApproveNewViewModel.this.mAnswerMap == null) {
                    ApproveNewViewModel.this.mAnswerMap = new HashMap(8);
                }
                // Only non-null lists are cached, so a null result is fetched again on the next
                // tap.
                if (answerEntities != null) {
                    ApproveNewViewModel.this.mAnswerMap.put(approveOption.id, answerEntities);
                }
                ApproveNewViewModel.this.showAnswer(answerEntities, approveOption);
            }
        }, throwable -> ToastUtils.showShort(throwable.getMessage()));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: opinion,
     * required options, handlers for selected branches, then per-feature rules.
     */
    public boolean checkRequired() {
        if (this.mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(this.mSuggestion.get())) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
            return false;
        }
        if (this.mBacklogDetailEntity.hasApproveOption()) {
            Iterator<BacklogDetailEntity.ApproveOption> it = this.mBacklogDetailEntity.configuration.approveForm.iterator();
            while (it.hasNext()) {
                BacklogDetailEntity.ApproveOption o = it.next();
                // A required option with an empty selectId blocks submission, and its own label is
                // shown as the message.
                if (o.required && TextUtils.isEmpty(o.selectId)) {
                    ToastUtils.showShort(o.label);
                    return false;
                }
            }
        }
        // isFeatureHasHandler looks only at executors under selected branches; non-branch features
        // are checked in the loop below.
        if (!isFeatureHasHandler()) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.tip_select_next_handler));
            return false;
        }
        List<ApproveFeatureEntity> features = this.featuresInfo.getValue();
        if (!ObjectUtils.isEmpty(features)) {
            // Computed once before the loop; the branch check only asks whether any selection
            // exists at all, not which one.
            List<ApproveFeatureEntity> selectFeatures = getSelectFeatures();
            for (ApproveFeatureEntity feature : features) {
                // If nothing is selected and any feature is a branch choice, the user must pick a
                // branch first.
                if (ObjectUtils.isEmpty(selectFeatures) && feature.getSelectBranch()) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.backlog_feature_next));
                    return false;
                } else if (!feature.getSelectBranch() && "cannotSubmitTask".equals(feature.taskExecutorsEmptyConfig)) {
                    if (ObjectUtils.isEmpty(feature.contacts) && feature.isCanSelectContact) {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.excutor_empty_notice));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void confirm() {
        // The progress dialog is shown on subscription and dismissed in both the success and error
        // consumers, so each outcome closes it.
        this.model.confirm(this.mBacklogDetailEntity.id, getConfirm()).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                ApproveNewViewModel.this.showDialog("");
            }
        }).subscribe(new Consumer<Response<Void>>() {
            @Override
            public void accept(Response<Void> objectResponse) throws Exception {
                ApproveNewViewModel.this.dismissDialog();
                if (objectResponse.isSuccessful()) {
                    ToastUtils.showShort(R.string.v2_tip_commit_success);
                    ApproveNewViewModel.this.finish(true);
                    return;
                }
                // Non-2xx responses are turned into a message by NetErrorUtil rather than parsed
                // inline as in operate.
                String errorInfo = NetErrorUtil.getErrorMessage(objectResponse);
                ToastUtils.showShort(errorInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ApproveNewViewModel.this.dismissDialog();
                throwable.printStackTrace();
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    /**
     * Maps the operation type to request fields: approve gives agree plus form data and features;
     * dispose gives only opinion and features with no outcome; next gives agree, nextStep and
     * resubmit; rejectToNext gives disagree with features; rejectToEnd and any other type give
     * disagree without features, with terminate set only for rejectToEnd.
     */
    private ConfirmParam getConfirm() {
        ConfirmParam confirmParam;
        if ("approve".equals(this.mOperationType)) {
            confirmParam = new ConfirmParam();
        } else if ("dispose".equals(this.mOperationType)) {
            confirmParam = new ConfirmParam();
            confirmParam.opinion = this.mSuggestion.get();
            setSelectFeatureInfo(confirmParam);
            return confirmParam;
        } else {
            if ("next".equals(this.mOperationType)) {
                ConfirmParam nextParam = new ConfirmParam();
                nextParam.outcome = "agree";
                nextParam.operateType = "nextStep";
                nextParam.opinion = this.mSuggestion.get();
                nextParam.operationAlias = "resubmit";
                setSelectFeatureInfo(nextParam);
                return nextParam;
            }
            ConfirmParam disagreeParam = new ConfirmParam();
            disagreeParam.opinion = this.mSuggestion.get();
            disagreeParam.outcome = "disagree";
            // For example rejectToEnd sets terminate to true while rejectToNext leaves it false
            // and is the only disagree case that also carries branch and assignee data.
            disagreeParam.terminate = "rejectToEnd".equals(this.mOperationType);
            if ("rejectToNext".equals(this.mOperationType)) {
                setSelectFeatureInfo(disagreeParam);
            }
            return disagreeParam;
        }
        // Only the approve branch reaches this point; the other branches return their own
        // parameter object above.
        confirmParam.opinion = this.mSuggestion.get();
        confirmParam.outcome = "agree";
        if (this.mBacklogDetailEntity.hasApproveOption()) {
            for (BacklogDetailEntity.ApproveOption option : this.mBacklogDetailEntity.configuration.approveForm) {
                // Options without a selection are left out of approveFormData rather than sent as
                // empty values.
                if (!TextUtils.isEmpty(option.selectId)) {
                    confirmParam.approveFormData.put(option.id, option.selectId);
                }
            }
        }
        setSelectFeatureInfo(confirmParam);
        return confirmParam;
    }

    /**
     * Writes the comma-joined selected branch task ids, then assignees for executors under
     * selected branches and under every non-branch feature.
     */
    private void setSelectFeatureInfo(ConfirmParam param) {
        param.selectBranch = getSelectBranchIds();
        List<NodeApproverEntity> childList = getChildList(false);
        // When no executors exist, userTaskAssigneeDtos is not assigned at all, so it keeps
        // whatever ConfirmParam starts with.
        if (!ObjectUtils.isEmpty(childList)) {
            List<ConfirmParam.UserTaskAssigneeDtos> userTaskAssigneeDtos = new ArrayList<>();
            for (NodeApproverEntity childEntity : childList) {
                // Only executors that allow contact selection and already have contacts become
                // assignee entries; others are skipped, leaving the server to decide their
                // handler.
                if (childEntity.isCanSelectContact && !ObjectUtils.isEmpty(childEntity.contacts)) {
                    ConfirmParam.UserTaskAssigneeDtos userTaskAssigneeDto = new ConfirmParam.UserTaskAssigneeDtos();
                    userTaskAssigneeDto.taskDefinitionKey = childEntity.taskDefinitionKey;
                    List<ConfirmParam.UserDtos> userDtos = new ArrayList<>();
                    for (ContactEntity contactEntity : childEntity.contacts) {
                        ConfirmParam.UserDtos userDto = new ConfirmParam.UserDtos();
                        userDto.id = contactEntity.userId;
                        userDto.name = contactEntity.name;
                        // Every chosen contact is sent as a single candidate user of that task
                        // definition key.
                        userDto.candidateType = "candidateUser";
                        userDtos.add(userDto);
                    }
                    userTaskAssigneeDto.candidates = userDtos;
                    userTaskAssigneeDtos.add(userTaskAssigneeDto);
                }
            }
            param.userTaskAssigneeDtos = userTaskAssigneeDtos;
        }
    }

    /**
     * Returns a new list, possibly empty and never null, of features whose isSelected flag is set;
     * a null or empty featuresInfo gives an empty list.
     */
    public List<ApproveFeatureEntity> getSelectFeatures() {
        List<ApproveFeatureEntity> features = this.featuresInfo.getValue();
        List<ApproveFeatureEntity> selects = new ArrayList();
        if (!ObjectUtils.isEmpty(features)) {
            for (ApproveFeatureEntity feature : features) {
                if (feature.isSelected) {
                    selects.add(feature);
                }
            }
        }
        return selects;
    }

    /**
     * Joins the selected features' task ids with commas, e.g. selected "a" and "b" give "a,b"; no
     * selection gives the empty string.
     */
    private String getSelectBranchIds() {
        List<ApproveFeatureEntity> selectFeatures = getSelectFeatures();
        String branchIds = "";
        if (!ObjectUtils.isEmpty(selectFeatures)) {
            for (ApproveFeatureEntity feature : selectFeatures) {
                if (TextUtils.isEmpty(branchIds)) {
                    branchIds = feature.taskId;
                } else {
                    branchIds = branchIds + "," + feature.taskId;
                }
            }
        }
        return branchIds;
    }

    /**
     * Collects executor entries from selected features, and when onlySelectBranch is false also
     * from every feature that is not a branch choice.
     */
    private List<NodeApproverEntity> getChildList(boolean onlySelectBranch) {
        List<NodeApproverEntity> executorChildList = new ArrayList<>();
        List<ApproveFeatureEntity> features = this.featuresInfo.getValue();
        if (!ObjectUtils.isEmpty(features)) {
            List<ApproveFeatureEntity> selectFeatures = getSelectFeatures();
            for (ApproveFeatureEntity feature : features) {
                // Membership relies on the feature's equals, and the selected list comes from the
                // same featuresInfo, so the same objects are matched.
                if (selectFeatures.contains(feature) && !ObjectUtils.isEmpty(feature.processPredefineExecutorQueryDtos)) {
                    executorChildList.addAll(feature.processPredefineExecutorQueryDtos);
                }
                if (!onlySelectBranch && !feature.getSelectBranch() && !ObjectUtils.isEmpty(feature.processPredefineExecutorQueryDtos)) {
                    executorChildList.addAll(feature.processPredefineExecutorQueryDtos);
                }
            }
        }
        return executorChildList;
    }

    /**
     * Uses only executors under selected branches; with none of them, there is nothing to check
     * and the result is true.
     */
    public boolean isFeatureHasHandler() {
        List<NodeApproverEntity> childList = getChildList(true);
        if (ObjectUtils.isEmpty(childList)) {
            return true;
        }
        for (NodeApproverEntity childEntity : childList) {
            // Fails only when an executor cannot submit without handlers, allows contact
            // selection, and has no contacts yet.
            if ("cannotSubmitTask".equals(childEntity.taskExecutorsEmptyConfig) && childEntity.isCanSelectContact && ObjectUtils.isEmpty(childEntity.contacts)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when some non-end node still has no assignee: a non-branch feature with empty
     * assigneeNames, or a selected branch with any executor whose assigneeNames is empty.
     */
    public boolean isShowNotice() {
        List<ApproveFeatureEntity> datas = this.featuresInfo.getValue();
        if (ObjectUtils.isEmpty(datas)) {
            return false;
        }
        for (ApproveFeatureEntity data : datas) {
            // End-event nodes never need a handler, so they are skipped entirely.
            if (!"EndEvent".equals(data.nodeType)) {
                if (!data.getSelectBranch() && TextUtils.isEmpty(data.assigneeNames)) {
                    return true;
                }
                if (data.getSelectBranch() && data.isSelected) {
                    List<NodeApproverEntity> executorChildList = data.processPredefineExecutorQueryDtos;
                    if (!ObjectUtils.isEmpty(executorChildList)) {
                        for (NodeApproverEntity chirld : executorChildList) {
                            if (TextUtils.isEmpty(chirld.assigneeNames)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the picker's contact list from the answers, pre-checking those already in the
     * option's comma-separated selectId.
     */
    private void showAnswer(List<ApproveOptionAnswerEntity> answers, final BacklogDetailEntity.ApproveOption option) {
        ContactFragmentParam param = new ContactFragmentParam();
        param.title = option.label;
        List<ContactEntity> contactEntities = new ArrayList<>();
        String[] userArr = TextUtils.isEmpty(option.selectId) ? null : option.selectId.split(",");
        List list = userArr != null ? Arrays.asList(userArr) : null;
        for (ApproveOptionAnswerEntity answer : answers) {
            ContactEntity contactEntity = new ContactEntity();
            contactEntity.id = answer.id;
            contactEntity.userId = answer.id;
            contactEntity.name = answer.name;
            // Example: selectId "u1,u3" and answers u1, u2, u3 mark u1 and u3 checked and u2
            // unchecked; an empty selectId leaves all unchecked.
            contactEntity.checked = (contactEntity.userId == null || list == null || !list.contains(contactEntity.userId)) ? false : true;
            contactEntities.add(contactEntity);
        }
        param.selectContact = contactEntities;
        startContainerActivity(SelectContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param), new BaseViewModel.OnActivityResult() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Any result other than RESULT_OK leaves the option unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns its selection as JSON under this extra key, which is
                    // parsed back into contact entities.
                    String selectContacts = data.getStringExtra("intent_info_key");
                    List<ContactEntity> selectEntities = (List) new Gson().fromJson(selectContacts, new TypeToken<List<ContactEntity>>() {
                    }.getType());
                    // User ids are joined with commas and the trailing comma is removed, e.g. u1
                    // and u2 give "u1,u2"; an empty selection gives "" and a null selectName.
                    StringBuilder select = new StringBuilder();
                    for (ContactEntity entity : selectEntities) {
                        select.append(entity.userId);
                        select.append(",");
                    }
                    if (select.length() > 0) {
                        select.deleteCharAt(select.length() - 1);
                    }
                    option.selectId = select.toString();
                    // The display text is built from the first contact's name and the total count.
                    option.selectName = selectEntities.size() > 0 ? AssetsUtil.getString(R.string.v2_backlog_operation_selected_person, selectEntities.get(0).name, Integer.valueOf(selectEntities.size())) : null;
                    // The updated option is published so the view can refresh that row.
                    ApproveNewViewModel.this.mOptionsEvent.setValue(option);
                }
            }
        });
    }

    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApproveNewViewModel.this.finish();
        }
    };
    /**
     * Batch mode is checked first and ignores mOperationType; single-item actions then go to
     * terminate, revert, or the validated confirm path.
     */
    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ApproveNewViewModel.this.isBatch) {
                ApproveNewViewModel.this.showDialog();
                // The batch request sends the shared opinion together with the batch list, and the
                // progress dialog is dismissed in both outcomes.
                ApproveNewViewModel.this.model.batchApprove(ApproveNewViewModel.this.mSuggestion.get(), ApproveNewViewModel.this.batchList).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(ApproveNewViewModel.this.getLifecycleProvider())).subscribe(new Consumer<BatchBean>() {
                    @Override
                    public void accept(BatchBean bean) throws Exception {
                        ApproveNewViewModel.this.dismissDialog();
                        // The notice reports the total count first and the success count second,
                        // in that argument order.
                        ToastUtils.showShort(String.format(AssetsUtil.getString(R.string.flow_operate_batch_notice), Integer.valueOf(bean.totalNum), Integer.valueOf(bean.successNum)));
                        // Posts a backlog batch event on the default EventBus, then finishes
                        // without a result flag.
                        EventBus.getDefault().post(new BatchOperateEvent("backlog"));
                        ApproveNewViewModel.this.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ApproveNewViewModel.this.dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
            } else if ("terminate".equals(ApproveNewViewModel.this.mOperationType)) {
                // Terminate always requires an opinion, whatever the entity's own opinion setting.
                if (TextUtils.isEmpty(ApproveNewViewModel.this.mSuggestion.get())) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
                } else {
                    ApproveNewViewModel.this.operate(ApproveNewViewModel.this.mOperationType);
                }
            } else if ("revert".equals(ApproveNewViewModel.this.mOperationType)) {
                // Revert requires an opinion only when the backlog entity itself demands one.
                if (ApproveNewViewModel.this.mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(ApproveNewViewModel.this.mSuggestion.get())) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
                } else {
                    ApproveNewViewModel.this.operate(ApproveNewViewModel.this.mOperationType);
                }
            } else if (ApproveNewViewModel.this.checkRequired()) {
                ApproveNewViewModel.this.confirm();
            }
        }
    };
}
