/*
 * Shows the screen for approving, rejecting, handling, terminating or reverting one backlog item
 * or a batch of them. initData copies the arguments into the view model, sets the toolbar title by
 * operation type, builds the approve-option list and then calls fetchData. initViewObservable
 * fills the common-opinion chips and the list of next nodes ("features") from view-model LiveData.
 * The user marks one node, keyed by taskDefinitionKey, and can assign contacts to it through a
 * contact picker whose JSON result is written back into that node. A notice row is shown whenever
 * a relevant node has no assignee names.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproveBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionAdatper;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.adapter.ApproveFeatureAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.widget.FlowLayoutManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

/**
 * 审批打回驳回操作页面
 */
public class ApproveFragment extends V2BaseFragment<V2FragmentBacklogOperationApproveBinding, ApproveViewModel> {

    /**
     * Argument key for the operation type string compared in initData.
     */
    public static final String INTENT_OPERATION_TYPE = "intent_operation_type";
    /**
     * Holds the adapter for the latest features list; replaced on each featuresInfo emission and
     * read by the contact-result callback, which null-checks it.
     */
    private ApproveFeatureAdapter adapter;

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return R.layout.v2_fragment_backlog_operation_approve;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Each emission builds a new adapter; tapping a chip copies its text into mSuggestion,
        // replacing what was typed.
        viewModel.mOpinionsEvent.observe(this, new Observer<List<BacklogOpinionEntity>>() {
            @Override
            public void onChanged(List<BacklogOpinionEntity> backlogOpinionEntities) {
                BacklogOpinionAdatper adatper = new BacklogOpinionAdatper(backlogOpinionEntities);
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                binding.rvCommonOpinions.setLayoutManager(flowLayoutManager);
                binding.rvCommonOpinions.setAdapter(adatper);

                adatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BacklogOpinionEntity item = (BacklogOpinionEntity) adapter.getItem(position);
                        viewModel.mSuggestion.set(item.commonOpinion);
                    }
                });
            }
        });

        viewModel.featuresInfo.observe(this, new Observer<List<NodeApproverEntity>>() {
            @Override
            public void onChanged(List<NodeApproverEntity> entities) {
                // An empty list hides the whole feature section instead of showing an empty list.
                boolean empty = ObjectUtils.isEmpty(entities);
                if (!empty) {
                    // The notice shows if any node lacks assignee names, before any selection is
                    // made.
                    binding.llFeatureNotice.setVisibility(isShowNotice(entities) ? View.VISIBLE : View.GONE);
                    binding.llFeature.setVisibility(View.VISIBLE);
                    adapter = new ApproveFeatureAdapter(entities);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            // Reads the list from the field adapter, which is the same adapter
                            // that raised the click.
                            List<NodeApproverEntity> list = adapter.getData();
                            NodeApproverEntity nodeApproverEntity = (NodeApproverEntity) list.get(position);
                            selectedFeature(nodeApproverEntity, list);
                        }
                    });
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            NodeApproverEntity nodeApproverEntity = adapter.getData().get(position);
                            int id = view.getId();
                            // The contact row opens the picker only when the node allows it; the
                            // checkbox selects the node just as a row tap does.
                            if (id == R.id.ll_contact) {
                                if (nodeApproverEntity.isCanSelectContact) {
                                    selectContact(nodeApproverEntity);
                                }
                            } else if (id == R.id.checkbox) {
                                selectedFeature(nodeApproverEntity, adapter.getData());
                            }
                        }
                    });
                    binding.rvFeatures.setAdapter(adapter);
                } else {
                    binding.llFeature.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Ignores nodes that are not selectAble; otherwise stores the node in the view model and marks
     * only the entries with its taskDefinitionKey as selected, e.g. keys A, B, C with B tapped
     * leave only B checked. Each entry's taskDefinitionKey must be non-null, since equals is
     * called on it.
     */
    private void selectedFeature(NodeApproverEntity nodeApproverEntity, List<NodeApproverEntity> list) {
        if (nodeApproverEntity.selectAble) {
            viewModel.selectFeature = nodeApproverEntity;
            for (int i = 0; i < list.size(); i++) {
                NodeApproverEntity approverEntity = list.get(i);
                approverEntity.isSelected = approverEntity.taskDefinitionKey.equals(nodeApproverEntity.taskDefinitionKey);
            }
            adapter.notifyDataSetChanged();

            // After a selection the notice reflects only the chosen node, unlike isShowNotice,
            // which checks all nodes.
            if (TextUtils.isEmpty(nodeApproverEntity.assigneeNames)) {
                binding.llFeatureNotice.setVisibility(View.VISIBLE);
            } else {
                binding.llFeatureNotice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true at the first node with empty assigneeNames; an empty list gives false.
     */
    private boolean isShowNotice(List<NodeApproverEntity> entities) {
        for (NodeApproverEntity entity : entities) {
            if (TextUtils.isEmpty(entity.assigneeNames)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens ContainerActivity hosting ContactFragment, passing the param under "intent_info_key"
     * and preselecting the node's current contacts if it has any.
     */
    private void selectContact(NodeApproverEntity entity) {
        ContactFragmentParam param = new ContactFragmentParam();
        // 选择人
        param.title = AssetsUtil.getString(R.string.select_person);

        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        intent.putExtra("fragment", ContactFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        if (!ObjectUtils.isEmpty(entity.contacts)) {
            param.selectContact = entity.contacts;
        }
        bundle.putSerializable("intent_info_key", param);
        intent.putExtra("bundle", bundle);
        ActivityResultHelper.init(getActivity())
                .startActivityForResult(intent, new ActivityResultHelper.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The picker returns its selection as a JSON array of ContactEntity
                            // under the same key, parsed here with Gson.
                            String json = data.getStringExtra("intent_info_key");
                            List<ContactEntity> list = new Gson().fromJson(json, new TypeToken<List<ContactEntity>>() {
                            }.getType());

                            if (!ObjectUtils.isEmpty(list)) {
                                entity.contacts = list;
                                // Joins the names with commas and no spaces, e.g. contacts named
                                // "a" and "b" give "a,b".
                                String names = "";
                                for (ContactEntity contact : list) {
                                    if (TextUtils.isEmpty(names)) {
                                        names = contact.name;
                                    } else {
                                        names += "," + contact.name;
                                    }
                                }
                                entity.assigneeNames = names;
                            } else {
                                // An empty result clears both fields, so the node counts as
                                // unassigned and the notice can reappear.
                                entity.contacts = null;
                                entity.assigneeNames = null;
                            }

                            // Redraws the rows and recomputes the notice across all nodes after
                            // the change.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();

                                binding.llFeatureNotice.setVisibility(isShowNotice(adapter.getData()) ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();

        // Lets the signature view work with this screen's view model.
        binding.signatureView.setFlowViewModel(viewModel);

        Bundle bundle = getArguments();
        if (bundle != null) {
            viewModel.isBatch = bundle.getBoolean("isBatch", false);
            viewModel.mOperationType = bundle.getString(INTENT_OPERATION_TYPE);

            // A single item brings its detail entity, a prefilled opinion and a process type in
            // the arguments.
            if (!viewModel.isBatch) {
                viewModel.setBacklogDetailEntity((BacklogDetailEntity) bundle.getSerializable("intent_info_key"));
                viewModel.opinion = bundle.getString("opinion");
                viewModel.processType = bundle.getString("processType");

                // The required mark shows for terminate or when the flow requires an opinion, and
                // the prefill is applied only when it is not required; e.g. "approve" with no
                // requirement and opinion "ok" puts "ok" in mSuggestion and hides the mark.
                boolean showFlow = "terminate".equals(viewModel.mOperationType) || viewModel.mBacklogDetailEntity.isNeedOpinion();
                binding.tvNeed.setVisibility(showFlow ? View.VISIBLE : View.GONE);
                if (!showFlow && !TextUtils.isEmpty(viewModel.opinion)) {
                    viewModel.mSuggestion.set(viewModel.opinion);
                }
            } else {
                // In batch mode no detail entity is set here, so initApproveOption builds options
                // only if the view model already holds one.
                viewModel.batchList = (List) bundle.getSerializable("selectedList");
            }

            // 同意
            if ("approve".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_backlog_operation_approve_title));
            } else if ("rejectToEnd".equals(viewModel.mOperationType)
                    || "rejectToNext".equals(viewModel.mOperationType)) {//驳回
                // Both reject variants share one title; an unrecognised type leaves the toolbar
                // title unchanged.
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_backlog_operation_reject_title));
            } else if ("dispose".equals(viewModel.mOperationType)) {//处理
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.mb81060a12072069c89674e2a6f8bcdb3));
            } else if ("terminate".equals(viewModel.mOperationType)) {//终止
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.app_backlog_operation_terminate));
            } else if ("revert".equals(viewModel.mOperationType)) {//撤回
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.app_backlog_operation_revert));
            }

            // Runs only when arguments exist, while fetchData below always runs.
            initApproveOption();
        }
        viewModel.fetchData();
    }

    private void initApproveOption() {
        // Builds the option list only when the detail's configuration has a non-empty approveForm;
        // otherwise the list and its observer are never set up.
        if (viewModel.mBacklogDetailEntity != null
                && viewModel.mBacklogDetailEntity.configuration != null
                && viewModel.mBacklogDetailEntity.configuration.approveForm != null
                && viewModel.mBacklogDetailEntity.configuration.approveForm.size() > 0) {
            LinearLayoutManager workLayoutManager = new LinearLayoutManager(getContext());
            ApproveOptionAdapter approveOptionAdapter = new ApproveOptionAdapter(viewModel.mBacklogDetailEntity.configuration.approveForm);
            binding.rvOptions.setLayoutManager(workLayoutManager);
            binding.rvOptions.setAdapter(approveOptionAdapter);
            approveOptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BacklogDetailEntity.ApproveOption entity = (BacklogDetailEntity.ApproveOption) adapter.getItem(position);
                    // The view model decides the selection and reports the changed option through
                    // mOptionsEvent.
                    viewModel.selectOption(entity);
                }
            });

            viewModel.mOptionsEvent.observe(this, new Observer<BacklogDetailEntity.ApproveOption>() {
                @Override
                public void onChanged(BacklogDetailEntity.ApproveOption approveOption) {
                    // Finds the row with indexOf, which relies on ApproveOption equality, and
                    // redraws only that row.
                    int itemPosition = approveOptionAdapter.getData().indexOf(approveOption);
                    approveOptionAdapter.notifyItemChanged(itemPosition);
                }
            });
        }
    }
}
