/*
 * Screen for acting on a backlog task, where the operation type from the arguments (approve,
 * reject, dispose, terminate, revert) sets the title. initData copies the arguments into the view
 * model in single or batch mode, sets up approval options and then calls fetchData.
 * initViewObservable reacts to the view model's common opinions and branch lists by building
 * adapters. Taps on branches and handlers go through selectedFeature and selectContact, which
 * change the entity objects the adapter shows and then redraw it. The adapter field stays null
 * until the first non-empty branch list arrives.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.mulchoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproveNewBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionAdatper;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveOptionAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.adapter.ApproveFeatureExpandAdapter;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.widget.FlowLayoutManager;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

/**
 * Implements the group, child and in-row click interfaces, so every tap on the branch list lands
 * in this class.
 */
public class ApproveNewFragment extends V2BaseFragment<V2FragmentBacklogOperationApproveNewBinding, ApproveNewViewModel> implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ApproveFeatureExpandAdapter.FeatureItemClickListener {
    /**
     * Replaced on each non-empty featuresInfo emission; it is null before the first one, which is
     * why selectContact checks it.
     */
    private ApproveFeatureExpandAdapter adapter;
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_approve_new;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        binding.signatureView.setFlowViewModel(viewModel);
        Bundle arguments = getArguments();
        // With no arguments, no field, title or option list is set, and only fetchData runs.
        if (arguments != null) {
            viewModel.isBatch = arguments.getBoolean("isBatch", false);
            viewModel.mOperationType = arguments.getString("intent_operation_type");
            if (!viewModel.isBatch) {
                // Must run before the isNeedOpinion call below, which reads mBacklogDetailEntity.
                viewModel.setBacklogDetailEntity((BacklogDetailEntity) arguments.getSerializable("intent_info_key"));
                viewModel.opinion = arguments.getString("opinion");
                viewModel.processType = arguments.getString("processType");

                // Terminate always shows the required mark, and other types show it only if the
                // detail entity needs an opinion. For example, approve with no required opinion
                // and a passed opinion "ok" prefills the suggestion with "ok".
                boolean isShow = false;
                if ("terminate".equals(viewModel.mOperationType)) {
                    isShow = true;
                } else if (viewModel.mBacklogDetailEntity.isNeedOpinion()) {
                    isShow = true;
                }
                //通过是否必填，用于是否显示“必填”
                binding.tvNeed.setVisibility(isShow ? View.VISIBLE : View.GONE);
                //不需要意见的情况下，如果有预留意见就预置意见
                if (!isShow && !TextUtils.isEmpty(viewModel.opinion)) {
                    viewModel.mSuggestion.set(viewModel.opinion);
                }
            } else {
                // In batch mode this method sets no detail entity; the null check in
                // initApproveOption covers that.
                viewModel.batchList = (List) arguments.getSerializable("selectedList");
            }

            // "rejectToEnd" and "rejectToNext" share the reject title; any other type keeps the
            // title from the layout.
            if ("approve".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_backlog_operation_approve_title));
            } else if ("rejectToEnd".equals(viewModel.mOperationType) || "rejectToNext".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_backlog_operation_reject_title));
            } else if ("dispose".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.mb81060a12072069c89674e2a6f8bcdb3));
            } else if ("terminate".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.app_backlog_operation_terminate));
            } else if ("revert".equals(viewModel.mOperationType)) {
                binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.app_backlog_operation_revert));
            }

            // Runs only when arguments exist, after the detail entity has been set.
            initApproveOption();
        }
        // Called in every case, after all argument fields have been assigned.
        viewModel.fetchData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Each emission builds a new adapter and flow layout; tapping an opinion chip replaces the
        // current suggestion with that chip's commonOpinion.
        viewModel.mOpinionsEvent.observe(this, new Observer<List<BacklogOpinionEntity>>() {
            @Override
            public void onChanged(List<BacklogOpinionEntity> backlogOpinionEntities) {
                BacklogOpinionAdatper backlogOpinionAdatper = new BacklogOpinionAdatper(backlogOpinionEntities);
                FlowLayoutManager manager = new com.gardevik.widget.FlowLayoutManager();
                binding.rvCommonOpinions.setLayoutManager(manager);
                binding.rvCommonOpinions.setAdapter(backlogOpinionAdatper);
                backlogOpinionAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        BacklogOpinionEntity item = (BacklogOpinionEntity) adapter.getItem(position);
                        viewModel.mSuggestion.set(item.commonOpinion);
                    }
                });
            }
        });

        viewModel.featuresInfo.observe(this, new Observer<List<ApproveFeatureEntity>>() {
            @Override
            public void onChanged(List<ApproveFeatureEntity> entities) {
                if (!ObjectUtils.isEmpty(entities)) {
                    // The notice depends on viewModel.isShowNotice and is checked again after each
                    // branch toggle and each contact choice.
                    binding.llFeatureNotice.setVisibility(viewModel.isShowNotice()?View.VISIBLE:View.GONE);
                    binding.llFeature.setVisibility(View.VISIBLE);
                    // Passing this fragment as FeatureItemClickListener routes in-row taps to
                    // chooseHandlerClick and chooseFeatureClick.
                    adapter = new ApproveFeatureExpandAdapter(entities, getContext(), ApproveNewFragment.this);
                    binding.rvFeatures.setAdapter(adapter);
                    binding.rvFeatures.setOnGroupClickListener(ApproveNewFragment.this);
                    binding.rvFeatures.setOnChildClickListener(ApproveNewFragment.this);

                    // One group per entity, so expanding indices 0 to size-1 opens every group.
                    for (int i = 0; i < entities.size(); i++) {// 默认展开所有组
                        binding.rvFeatures.expandGroup(i);
                    }
                } else {
                    // A null or empty list hides the whole branch section; any earlier adapter
                    // stays in the field.
                    binding.llFeature.setVisibility(View.GONE);
                }
            }
        });
    }

    // 选择分支
    private void selectedFeature(ApproveFeatureEntity bean) {
        // Only branches whose selectBranch is true toggle; taps on others do nothing. The flag
        // changes on the shared entity, and a full redraw shows it.
        if (bean.getSelectBranch()) {
            bean.isSelected = !bean.isSelected;
            adapter.notifyDataSetChanged();
            if(viewModel.isShowNotice()){
                binding.llFeatureNotice.setVisibility(View.VISIBLE);
            }else {
                binding.llFeatureNotice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The group position maps directly to an index in the adapter's list.
        ApproveFeatureEntity bean = adapter.getList().get(groupPosition);
        selectedFeature(bean);
        // Returning true consumes the tap, so a group click toggles selection instead of
        // collapsing the group.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ApproveFeatureEntity group = adapter.getList().get(groupPosition);
        // The child position indexes the group's processPredefineExecutorQueryDtos list.
        NodeApproverEntity child = group.processPredefineExecutorQueryDtos.get(childPosition);
        if (child.isCanSelectContact) {
            selectContact(child, null);
        }
        // Returns false, so the list still does its default child handling after any contact
        // picker starts.
        return false;
    }

    @Override
    public void chooseHandlerClick(NodeApproverEntity child, ApproveFeatureEntity group, boolean isFeature) {
        // Branch handlers are gated by the group's isCanSelectContact, process handlers by the
        // child's. The group is passed on in both cases, so a non-null group also receives the
        // chosen contacts.
        if (isFeature) {
            //分支处理人
            if (group != null && group.isCanSelectContact) {
                selectContact(child, group);
            }
        } else {
            //流程处理人
            if (child.isCanSelectContact) {
                selectContact(child, group);
            }
        }
    }

    @Override
    public void chooseFeatureClick(ApproveFeatureEntity bean) {
        selectedFeature(bean);
    }

    /**
     * Opens ContactFragment inside ContainerActivity and writes the picked contacts back into
     * child and, when given, group.
     */
    private void selectContact(NodeApproverEntity child, ApproveFeatureEntity group) {
        ContactFragmentParam param = new ContactFragmentParam();
        param.title = AssetsUtil.getString(R.string.select_person);

        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        intent.putExtra("fragment", ContactFragment.class.getCanonicalName());

        Bundle bundle = new Bundle();
        // Existing contacts go to the picker as its starting selection; with none, the param keeps
        // its default.
        if (!ObjectUtils.isEmpty(child.contacts)) {
            param.selectContact = child.contacts;
        }
        bundle.putSerializable("intent_info_key", param);
        intent.putExtra("bundle", bundle);

        ActivityResultHelper.init(getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A cancelled picker leaves child and group unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its contacts as a JSON list under the same key used to
                    // send the parameters.
                    String infoStr = data.getStringExtra("intent_info_key");
                    Gson gson = new Gson();
                    List<ContactEntity> resultContact =
                            gson.fromJson(infoStr, new TypeToken<List<ContactEntity>>() {
                            }.getType());
                    if (!ObjectUtils.isEmpty(resultContact)) {
                        // Names are joined with commas: contacts named A and B give "A,B".
                        String name = "";
                        for (ContactEntity contactEntity : resultContact) {
                            if (TextUtils.isEmpty(name)) {
                                name = contactEntity.name;
                            } else {
                                name = name + "," + contactEntity.name;
                            }
                        }
                        // Child and group share the same contact list object.
                        child.contacts = resultContact;
                        child.assigneeNames = name;

                        if (group != null) {//分支选人
                            group.assigneeNames = name;
                            group.contacts = resultContact;
                        }
                    } else {
                        // An empty or missing result clears the contacts and names on both child
                        // and group.
                        child.contacts = null;
                        child.assigneeNames = null;
                        if (group != null) {//分支选人
                            group.assigneeNames = null;
                            group.contacts = null;
                        }
                    }
                    // Skipped when no branch list has arrived yet, since there is nothing to
                    // redraw.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        binding.llFeatureNotice.setVisibility(viewModel.isShowNotice()?View.VISIBLE:View.GONE);
                    }
                }
            }
        });
    }


    /**
     * 审批选项
     */
    private void initApproveOption() {
        // The option list is built only when the detail entity has a non-empty approveForm.
        if (viewModel.mBacklogDetailEntity != null && viewModel.mBacklogDetailEntity.configuration != null && viewModel.mBacklogDetailEntity.configuration.approveForm != null && viewModel.mBacklogDetailEntity.configuration.approveForm.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            ApproveOptionAdapter optionAdapter = new ApproveOptionAdapter(viewModel.mBacklogDetailEntity.configuration.approveForm);
            binding.rvOptions.setLayoutManager(linearLayoutManager);
            binding.rvOptions.setAdapter(optionAdapter);
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    BacklogDetailEntity.ApproveOption item = (BacklogDetailEntity.ApproveOption) adapter.getItem(position);
                    // selectOption updates the view model, whose mOptionsEvent then names the
                    // option to redraw.
                    viewModel.selectOption(item);
                }
            });
            // Registered here so the observer can reach this optionAdapter; it redraws only the
            // row whose option matches the emitted one, found by indexOf.
            viewModel.mOptionsEvent.observe(this, new Observer<BacklogDetailEntity.ApproveOption>() {
                @Override
                public void onChanged(BacklogDetailEntity.ApproveOption entity) {
                    int index = optionAdapter.getData().indexOf(entity);
                    optionAdapter.notifyItemChanged(index);
                }
            });
        }
    }
}
