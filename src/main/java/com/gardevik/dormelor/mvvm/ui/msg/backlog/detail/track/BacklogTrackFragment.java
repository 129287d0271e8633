/*
 * Shows the approval track of one backlog item in a list and lets the user urge or reassign a
 * pending step. newInstance packs the detail entity, the isHasten flag and a reassign opinion into
 * the arguments. initData reads them, hands the entity to the view model, starts the fetch and
 * builds the adapter. The view model's track event fills the list and its urge event shows a short
 * notice dialog. Tapping a row loads that step's handlers into a dialog, and the row buttons
 * either call urgedHandle or open the reassign page, whose successful return refetches the track.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.AppManager;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogTrackBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn.TurnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee.AssigneeInfoDialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.widget.DefaultLoadingDialog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BacklogTrackFragment extends V2BaseFragment<V2FragmentBacklogTrackBinding, BacklogTrackViewModel> {

    /**
     * Arguments key for the serialized BacklogDetailEntity; the other two arguments use the
     * literal keys "isHasten" and "reassignOption".
     */
    private static final String INTENT_BACKLOG_INFO = "intent_backlog_info";

    private BacklogTrackAdapter mBacklogTrackAdapter;
    boolean isHasten;
    private String reassignOption;
    /**
     * Notice dialog, created on first use and then reused; handler holds its pending auto-dismiss.
     */
    private DefaultLoadingDialog dialog;
    private Handler handler = new Handler();
    /**
     * Holds the handler-info requests started by row taps; cleared when the view is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static BacklogTrackFragment newInstance(BacklogDetailEntity detailEntity, boolean isHasten, String reassignOption) {
        BacklogTrackFragment trackFragment = new BacklogTrackFragment();
        Bundle bundle = getParamBundle(detailEntity);
        bundle.putBoolean("isHasten", isHasten);
        bundle.putString("reassignOption", reassignOption);
        trackFragment.setArguments(bundle);
        return trackFragment;
    }

    /**
     * Bundle holding only the detail entity; newInstance adds the other two arguments to it.
     */
    public static Bundle getParamBundle(BacklogDetailEntity detailEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_BACKLOG_INFO, detailEntity);
        return bundle;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_track;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        // Without arguments nothing is fetched, the list keeps its loading view and isHasten stays
        // false.
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            BacklogDetailEntity detailEntity = (BacklogDetailEntity) bundle.getSerializable(INTENT_BACKLOG_INFO);
            isHasten = bundle.getBoolean("isHasten", false);
            reassignOption = bundle.getString("reassignOption");
            viewModel.setBacklogDetailEntity(detailEntity);
            viewModel.fetchData();
        }
        // Builds the adapter that the track observer dereferences, so it has to exist before the
        // first track event is delivered.
        initView();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        viewModel.mBacklogTrackEvent.observe(this, new Observer<List<BacklogTrackNode>>() {
            @Override
            public void onChanged(List<BacklogTrackNode> backlogTrackNodes) {
                // A null list, which the view model posts when the fetch fails, or an empty one
                // replaces the loading view with the empty layout. Otherwise the list replaces the
                // adapter data.
                if (backlogTrackNodes == null || backlogTrackNodes.size() == 0) {
                    mBacklogTrackAdapter.setEmptyView(R.layout.empty_view);
                } else {
                    mBacklogTrackAdapter.setNewData(backlogTrackNodes);
                }
            }
        });

        viewModel.urgedEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showNotice(s);
            }
        });
    }

    /**
     * Shows msg, or the default success text when msg is empty, for 2 seconds. If the dialog is
     * already showing the call returns at once, so a second notice inside that window is dropped.
     * Otherwise any earlier pending dismiss is removed before the new one is posted, so the 2
     * seconds count from this show.
     */
    private void showNotice(String msg) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = new DefaultLoadingDialog(getContext(), "", R.drawable.navigate_check);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        } else {
            dialog.setMessage(AssetsUtil.getString(R.string.urged_handle_success));
        }
        dialog.show();

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending dismiss and closes the dialog so neither outlives the view. clear,
        // unlike dispose, leaves the container usable if the view is created again.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        disposables.clear();
        super.onDestroyView();
    }

    private void initView() {
        // Starts with no data; the QMUIEmptyView in loading mode stays on screen until the track
        // arrives.
        mBacklogTrackAdapter = new BacklogTrackAdapter(null, isHasten);
        mBacklogTrackAdapter.bindToRecyclerView(binding.rvBacklogTrack);
        QMUIEmptyView emptyView = new QMUIEmptyView(getContext());
        emptyView.setLoadingShowing(true);
        mBacklogTrackAdapter.setEmptyView(emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvBacklogTrack.setLayoutManager(layoutManager);
        binding.rvBacklogTrack.setAdapter(mBacklogTrackAdapter);
        mBacklogTrackAdapter.setOnItemClickListener((adapter, view, position) -> {
            BacklogTrackNode trackNode = (BacklogTrackNode) adapter.getItem(position);

            //显示该节点审批人信息
            disposables.add(viewModel.getHandlerInfo(trackNode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(assignees -> {
                        // The dialog opens only when at least one handler was resolved; a node
                        // with no assignee ids yields an empty list and no dialog.
                        if (assignees.size() > 0) {
                            new AssigneeInfoDialog.Builder(getChildFragmentManager())
                                    .setData(assignees).create().show();
                        }
                    }));

        });

        mBacklogTrackAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // These buttons are the ones registered in the adapter's convert; the node is
                // looked up by position in the adapter's current data.
                BacklogTrackNode node = mBacklogTrackAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_urged:         //催办
                        viewModel.urgedHandle(node.taskId);
                        break;
                    case R.id.tv_reassign:      //转办
                        toReassignPage(node);
                        break;
                }
            }
        });

    }

    private void toReassignPage(BacklogTrackNode trackNode) {
        // The reassign page is launched from the app's current top activity through
        // ActivityResultHelper, which hands the result to the callback below.
        FragmentActivity mActivity = (FragmentActivity) AppManager.getAppManager().currentActivity();
        Intent intentTurn = new Intent(mActivity, ContainerActivity.class);
        // ContainerActivity receives the fragment class name under the "fragment" extra and the
        // bundle under "bundle"; backlog_type is set to "type_from_task_track".
        intentTurn.putExtra("fragment", TurnFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putString("backlog_type", "type_from_task_track");
        bundle.putString("turn_message", AssetsUtil.getString(R.string.mb81060a12072069c89674e2a6f8bcdb3));
        bundle.putSerializable("intent_info_key", trackNode);
        // The opinion requirement comes from the detail entity held by the view model, and the
        // opinion text is the reassignOption passed to newInstance.
        bundle.putBoolean("isNeedOpinion", viewModel.mBacklogDetailEntity.isNeedOpinion());
        bundle.putString("opinion", reassignOption);
        intentTurn.putExtra("bundle", bundle);
        ActivityResultHelper.init(mActivity).startActivityForResult(intentTurn, (resultCode, data) -> {
            // Only RESULT_OK refetches; any other result leaves the list unchanged.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.fetchData();
            }
        });
    }
}
