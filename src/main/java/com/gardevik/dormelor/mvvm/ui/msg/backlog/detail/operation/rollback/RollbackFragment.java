/*
 * Hosts the rollback screen for a backlog task, either for one task or for a batch of selected
 * tasks. It reads its launch arguments into the shared RollbackViewModel and only then asks that
 * view model to fetch data, because the fetch depends on the mode and task set here. Common
 * opinions come back through an event and are shown as clickable chips that fill the opinion
 * field.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationRollbackBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionAdatper;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.common.BacklogOpinionEntity;
import com.gardevik.widget.FlowLayoutManager;

import java.util.List;

public class RollbackFragment extends V2BaseFragment<V2FragmentBacklogOperationRollbackBinding, RollbackViewModel> {
    // List<String> 回退操作类型选项
    public static final String INTENT_ROLLBACK_TYPE = "intent_rollback_type";

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_rollback;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Arguments must be copied into the view model before fetchData runs, since fetchData reads
     * isBatch, mBacklogDetailEntity and flowTaskId to decide which requests to send.
     */
    @Override
    public void initData() {
        super.initData();

        // The signature view shares this screen's view model, which is a flow-operation view
        // model.
        binding.signatureView.setFlowViewModel(viewModel);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A missing flag means single-task mode.
            viewModel.isBatch = bundle.getBoolean("isBatch", false);
            binding.topLine.setVisibility(viewModel.isBatch ? View.GONE : View.VISIBLE);
            if (viewModel.isBatch) {
                // Batch mode sets only the task list, so the type list, opinion prefill and task
                // id stay at their defaults.
                viewModel.batchList = (List<BacklogDetailEntity>) bundle.getSerializable("selectedList");
            } else {
                viewModel.mBacklogDetailEntity = (BacklogDetailEntity) bundle.get("intent_info_key");
                // flowTaskId feeds the branch-feature check in the view model, so it is set only
                // for a single task.
                viewModel.flowTaskId = viewModel.mBacklogDetailEntity.id;
                // Clearing first keeps the options from doubling if initData runs again on the
                // same view model.
                viewModel.mRollbackTypeList.clear();
                viewModel.mRollbackTypeList.addAll(bundle.getStringArrayList(INTENT_ROLLBACK_TYPE));
                // With exactly one allowed type it is preselected, so the user can confirm without
                // opening the type dialog.
                if (viewModel.mRollbackTypeList.size() == 1) {
                    viewModel.mRollbackType.set(viewModel.mRollbackTypeList.get(0));
                }
                viewModel.opinion = bundle.getString("opinion");
                binding.tvNeed.setVisibility(viewModel.mBacklogDetailEntity.isNeedOpinion() ? View.VISIBLE : View.GONE);
                // A passed-in opinion prefills the text only when the task does not require an
                // opinion.
                if (!viewModel.mBacklogDetailEntity.isNeedOpinion()
                        && !TextUtils.isEmpty(viewModel.opinion)) {
                    viewModel.mSuggestion.set(viewModel.opinion);
                }
            }
        }
        // Runs in both modes, including when no arguments were supplied.
        viewModel.fetchData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each delivery builds a new adapter and flow layout manager, replacing any earlier list.
        viewModel.mOpinionsEvent.observe(this, backlogOpinionEntities -> {
            BacklogOpinionAdatper adatper = new BacklogOpinionAdatper(backlogOpinionEntities);
            FlowLayoutManager manager = new FlowLayoutManager();
            binding.rvCommonOpinions.setLayoutManager(manager);
            binding.rvCommonOpinions.setAdapter(adatper);
            // Tapping a chip replaces the whole opinion text rather than appending to it.
            adatper.setOnItemClickListener((adapter, view, position) -> {
                BacklogOpinionEntity backlogOpinionEntity = (BacklogOpinionEntity) adapter.getItem(position);
                viewModel.mSuggestion.set(backlogOpinionEntity.commonOpinion);
            });
        });
    }
}
