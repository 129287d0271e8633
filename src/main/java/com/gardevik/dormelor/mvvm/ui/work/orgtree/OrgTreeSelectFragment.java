/*
 * Lets the user pick an organization or project and returns it to the host activity as its result.
 * Lists from the view model arrive through rootList. Each one refreshes the breadcrumb of visited
 * levels (in org mode only) and the bottom list, where a tap either drills into children via
 * getChildInfo or calls confirm. A toolbar toggle flips mIsProject between browsing the org tree
 * and a flat project search filtered by status chips. The search box, the mode flag and
 * viewModel.pathRecord together decide which request runs. confirm switches the org on the server
 * before finishing the activity.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentOrgtreeSelectBinding;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrgTreeSelectFragment extends V2BaseFragment<V2FragmentOrgtreeSelectBinding, OrgTreeSelectViewModel> implements OrgListAdapter.SearchListener {
    private static final String TAG = "OrgTreeSelectFragment";
    /**
     * The org that was current when the screen opened; it is used to scroll to that row and to
     * skip the server switch when the same org is chosen again.
     */
    private OrgEntity mSelectedOrg;
    private OrgPathAdapter mOrgPathAdapter;
    private OrgListAdapter mOrgListAdapter;
    private List<OrgEntity> mOrgPath = new ArrayList<OrgEntity>();
    /**
     * Status options shown as chips in project mode. It only ever holds a list that passed
     * checkProjectStatus, and the chip adapter is given this same list, so chip taps toggle these
     * objects.
     */
    private List<ProjectStatus> mProjectStatuses = new ArrayList<ProjectStatus>();
    /**
     * False while browsing the org tree, true while listing projects. Most branches below read it
     * to choose between breadcrumb navigation and search.
     */
    private boolean mIsProject = false;
    private ProjectStatusAdapter mProjectStatusAdapter;

    @Override
    public void initData() {
        super.initData();
        // The current org is read once and kept for the whole screen, and it is also handed to the
        // view model to start loading.
        mSelectedOrg = OrgManager.getInstance().getCurrentOrg().getValue();
        viewModel.getData(mSelectedOrg);
        viewModel.getProjectStatus();
        viewModel.rootList.observe(this, new Observer<List<OrgEntity>>() {
            @Override
            public void onChanged(List<OrgEntity> orgEntities) {
                // The breadcrumb is refreshed only in org mode; in project mode the list comes
                // from a search and pathRecord is not redrawn.
                if (!mIsProject) {
                    updatePathRecordRecycler();
                }
                updateBottomRecycler(orgEntities);
            }
        });

        binding.vtbToolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchOrgProject();
            }
        });

        binding.vtbToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first leaves project mode and returns to the tree; it only leaves the
                // screen when already in org mode.
                if (mIsProject) {
                    switchOrgProject();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        viewModel.mSearchEvent.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                if (mOrgListAdapter != null) {
                    // Clearing the search restores the unfiltered view. Project mode reruns the
                    // search with an empty key, while org mode shows the breadcrumb again and
                    // reloads the children of the deepest level in pathRecord.
                    if (TextUtils.isEmpty(key)) {
                        if (mIsProject) {
                            viewModel.getSearchListInfo(getSearchKey(), mProjectStatuses, mIsProject);
                        } else {
                            binding.rvOrgPath.setVisibility(View.VISIBLE);
                            viewModel.getChildInfo(viewModel.pathRecord.get(viewModel.pathRecord.size() - 1));
                        }
                    } else {
                        // A non-empty key replaces tree browsing with a flat result list, so the
                        // breadcrumb is hidden in org mode.
                        if (!mIsProject) {
                            binding.rvOrgPath.setVisibility(View.GONE);
                        }
                        viewModel.getSearchListInfo(key, mProjectStatuses, mIsProject);
                    }
                }
            }
        });


        viewModel.mProjectStatusEvent.observe(this, new Observer<List<ProjectStatus>>() {
            @Override
            public void onChanged(List<ProjectStatus> projectStatuses) {
                // The list is cleared first, so an invalid response leaves no stale chips behind.
                mProjectStatuses.clear();
                if (checkProjectStatus(projectStatuses)) {
                    mProjectStatuses.addAll(projectStatuses);
                    updateProjectStatusRecyclerView();
                } else {
                    binding.rvProjectStatus.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Accepts the status list only if it is non-empty and every entry has a non-empty xmzt. One
     * blank entry rejects the whole list, e.g. three statuses with the second blank return false.
     */
    private boolean checkProjectStatus(List<ProjectStatus> projectStatuses) {
        if (ObjectUtils.isEmpty(projectStatuses)) return false;
        for (ProjectStatus projectStatus : projectStatuses) {
            if (TextUtils.isEmpty(projectStatus.xmzt)) return false;
        }
        return true;
    }

    /**
     * Flips mIsProject, rebuilds the toolbar texts and the visibility of the chip row and
     * breadcrumb for the new mode, then reloads the list. Entering project mode always searches
     * with the current key. Returning to org mode searches only if a key is typed; otherwise it
     * reloads the deepest breadcrumb level when pathRecord has any entry.
     */
    private void switchOrgProject() {
        mIsProject = !mIsProject;
        if (mIsProject) {
            binding.vtbToolbar.setRightText(getString(R.string.v2_org_list));
            binding.vtbToolbar.setTitle(getString(R.string.v2_project_list));
            if (ObjectUtils.isEmpty(mProjectStatuses)) {
                binding.rvProjectStatus.setVisibility(View.GONE);
            } else {
                // The chip row stays hidden on G-site cloud even when statuses exist.
                binding.rvProjectStatus.setVisibility(CloudTAddress.isGSiteCloud() ? View.GONE : View.VISIBLE);
            }
            binding.rvOrgPath.setVisibility(View.GONE);
            viewModel.getSearchListInfo(getSearchKey(), mProjectStatuses, mIsProject);
        } else {
            binding.vtbToolbar.setRightText(getString(R.string.v2_project_list));
            binding.vtbToolbar.setTitle(getString(R.string.v2_switch_project_list));
            binding.rvProjectStatus.setVisibility(View.GONE);
            if (TextUtils.isEmpty(getSearchKey())) {
                binding.rvOrgPath.setVisibility(View.VISIBLE);
                if (viewModel.pathRecord.size() > 0) {
                    viewModel.getChildInfo(viewModel.pathRecord.get(viewModel.pathRecord.size() - 1));
                }
            } else {
                binding.rvOrgPath.setVisibility(View.GONE);
                viewModel.getSearchListInfo(getSearchKey(), mProjectStatuses, mIsProject);
            }
        }
    }

    private void updatePathRecordRecycler() {
        if (mOrgPathAdapter == null) {
            // The adapter is given viewModel.pathRecord itself, so truncating that list in
            // resetPathRecord changes what the breadcrumb shows.
            mOrgPathAdapter = new OrgPathAdapter(viewModel.pathRecord);
            binding.rvOrgPath.setAdapter(mOrgPathAdapter);
            binding.rvOrgPath.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mOrgPathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Truncating before loading makes the tapped level the last crumb; e.g. path
                    // A>B>C>D with a tap on B (position 1) leaves A>B and loads B's children.
                    resetPathRecord(position);
                    viewModel.getChildInfo(viewModel.pathRecord.get(position));
                }
            });
        } else {
            mOrgPathAdapter.setNewData(viewModel.pathRecord);
        }
        // Scrolls to the deepest level so the newest crumb is visible.
        binding.rvOrgPath.smoothScrollToPosition(viewModel.pathRecord.size() - 1);
    }

    /**
     * Keeps entries 0..pos of pathRecord and removes the rest in place through the iterator, which
     * avoids the index shifts of removing by position inside a loop.
     */
    private void resetPathRecord(int pos) {
        int index = 0;
        Iterator<OrgEntity> iterator = viewModel.pathRecord.iterator();
        while (iterator.hasNext()) {
            iterator.next();
            if (index > pos) {
                iterator.remove();
            }
            index++;
        }
        mOrgPathAdapter.notifyDataSetChanged();
    }

    private void updateBottomRecycler(List<OrgEntity> orgEntities) {
        // Four conditions must all hold: the tree is at its top level, the fetched children do not
        // already contain the root, the mode is org mode and there is no search. Only then are the
        // root and the trust-tenant roots prepended, so they can be picked too.
        if (viewModel.pathRecord.size() == 1
                && !orgEntities.contains(viewModel.pathRecord.get(0))
                && !mIsProject
                && TextUtils.isEmpty(getSearchKey())) {
            if (viewModel.getRootTrustOrgList() != null) {
                // Walking the trust list backwards while inserting at index 0 keeps its order:
                // [T1,T2] prepended to [C1] gives [T1,T2,C1].
                for (int i = viewModel.getRootTrustOrgList().size(); i > 0; i--) {
                    orgEntities.add(0, viewModel.getRootTrustOrgList().get(i - 1));
                }
            }
            final OrgEntity targetRoot = viewModel.pathRecord.get(0);
            // A root entry is added in two cases. With no fetched root project, the breadcrumb
            // root is used; with a fetched root project whose id matches the breadcrumb root, the
            // fetched object is used. A root project with a different id adds nothing. With root R
            // the list then reads [R,T1,T2,C1].
            if (viewModel.getRootProject() == null ||
                    viewModel.getRootProject().id.equals(targetRoot.id)) {
                if (viewModel.getRootProject() != null) {
                    orgEntities.add(0, viewModel.getRootProject());
                } else {
                    orgEntities.add(0, new ArrayList<OrgEntity>(viewModel.pathRecord).get(0));
                }
            }
        }
        // The adapter and its click listeners are created once; later emissions only swap the data
        // and the project flag.
        if (mOrgListAdapter == null) {
            mOrgListAdapter = new OrgListAdapter(orgEntities, mSelectedOrg);
            binding.rvOrgList.setAdapter(mOrgListAdapter);
            mOrgListAdapter.setProject(mIsProject);
            mOrgListAdapter.setListener(this);
            binding.rvOrgList.setLayoutManager(new LinearLayoutManager(getContext()));
            mOrgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    OrgEntity target = (OrgEntity) baseQuickAdapter.getItem(position);
                    if (target == null) return;
                    // Project rows, search results and orgs that cannot be entered are selected
                    // directly; any other row opens its children in the tree.
                    if (mIsProject || isSearch() || !target.canEnter()) {
                        confirm(target);
                    } else {
                        viewModel.getChildInfo(target);
                    }
                }
            });
            // A child-view click always selects the row, so an enterable org can be picked without
            // drilling into it.
            mOrgListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    OrgEntity target = (OrgEntity) baseQuickAdapter.getItem(position);
                    confirm(target);
                }
            });
        } else {
            mOrgListAdapter.setProject(mIsProject);
            mOrgListAdapter.setNewData(orgEntities);
        }

        if (mSelectedOrg != null) {
            List<OrgEntity> adapterData = mOrgListAdapter.getData();
            int index = adapterData.indexOf(mSelectedOrg);
            // Index 0 is already on screen and -1 means the selected org is not in this list, so
            // only positive indexes scroll.
            if (index > 0) {
                binding.rvOrgList.scrollToPosition(index);
            }
        }
    }


    private String getSearchKey() {
        // Trimmed and lower-cased, and used both as the search keyword and to test for an empty
        // search.
        return binding.etMsgSearch.getText().toString().trim().toLowerCase();
    }

    private void updateProjectStatusRecyclerView() {
        if (mProjectStatusAdapter == null) {
            mProjectStatusAdapter = new ProjectStatusAdapter(mProjectStatuses);
            binding.rvProjectStatus.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            binding.rvProjectStatus.setAdapter(mProjectStatusAdapter);
            mProjectStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    ProjectStatus target = (ProjectStatus) baseQuickAdapter.getItem(position);
                    // Toggles the chip in place on the shared mProjectStatuses entry, so the next
                    // search sends the new selection through initStatus.
                    target.selected = !target.selected;
                    baseQuickAdapter.notifyItemChanged(position);
                    // No search runs before the list adapter exists, that is, before the first
                    // rootList emission.
                    if (mOrgListAdapter != null) {
                        viewModel.getSearchListInfo(getSearchKey(), mProjectStatuses, mIsProject);
                    }
                }
            });
        }
        mProjectStatusAdapter.notifyDataSetChanged();
    }

    /**
     * Choosing the org that is already current just returns it and finishes without a server call.
     * Otherwise only a non-null org whose canConfirm is true goes on: a progress dialog is shown
     * and the switch is requested through OrgManager. On success the result is set and the
     * activity finished. On a failed result or an error the dialog is dismissed, the message is
     * logged and toasted, and the screen stays open.
     */
    private void confirm(OrgEntity target) {
        if (target != null
                && mSelectedOrg != null
                && target.id.equals(mSelectedOrg.id)) {
            setActivityResult(target);
            getActivity().finish();
            return;
        }
        if (target != null && target.canConfirm()) {
            showDialog("");
            // The breadcrumb is attached only when the target was reached by browsing the tree,
            // since search and project results were not reached through pathRecord.
            if (!isSearch() && !mIsProject) {
                target.setPathRecord(viewModel.pathRecord);
            }
            OrgManager.getInstance().changeOrgForTrustTenant(target).compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.bindToLifecycle(getContext()))
                    .subscribe(new Consumer<BaseResultModel>() {
                                   @Override
                                   public void accept(BaseResultModel baseResultModel) throws Exception {
                                       dismissDialog();
                                       if (baseResultModel.isSuccess()) {
                                           setActivityResult(target);
                                           getActivity().finish();
                                       } else {
                                           LogUtils.e(TAG, baseResultModel.getErrorMsg());
                                           ToastUtils.showShort(baseResultModel.getErrorMsg());
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    dismissDialog();
                                    LogUtils.e(TAG, throwable);
                                    ToastUtils.showShort(throwable.getMessage());
                                }
                            });
        }
    }

    private void setActivityResult(OrgEntity target) {
        Intent intent = new Intent();
        // The chosen org is returned under the key intent_info_key with RESULT_OK, so the caller
        // must read that key.
        intent.putExtra("intent_info_key", target);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public boolean isSearch() {
        // Unlike getSearchKey this does not lower-case, which does not change whether the text is
        // empty.
        return !TextUtils.isEmpty(binding.etMsgSearch.getText().toString().trim());
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_orgtree_select;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
