/*
 * Projection control page that watches the share status held by ProjectionManager and, once it
 * turns DISCONNECT, closes the current activity and opens the verify page. The status LiveData is
 * the manager's own instance exposed through the view model, so changes made anywhere in the app
 * reach this observer while the fragment is at least started.
 */
package com.gardevik.lib_projection.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.databinding.ProjectionFragmentShareBinding;
import com.gardevik.lib_projection.ui.base.IProjectionFragment;
import com.gardevik.lib_projection.ui.verify.ProjectionVerifyFragment;
import com.gardevik.utils.AssetsUtil;
import com.huawei.idea.ideasharesdk.object.ShareStatus;

public class ProjectionShareFragment extends V2BaseFragment<ProjectionFragmentShareBinding, ProjectionShareViewModel> implements IProjectionFragment {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.projection_fragment_share;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // LiveData hands the current value to a new observer at once, so a status already
        // DISCONNECT when the page opens closes it immediately; the fragment as owner drops the
        // observer on destroy.
        viewModel.mProjectStatus.observe(this, shareStatus -> {
            if (ShareStatus.DISCONNECT == shareStatus) {
                //断开连接后返回验证页
                getActivity().finish();
                // The verify page is opened through the static helper, so it does not depend on
                // the activity that was just finished.
                ProjectionVerifyFragment.startFragment(ProjectionVerifyFragment.class, AssetsUtil.getColor(R.color.projection_theme), false);
            }
        });
    }
}
