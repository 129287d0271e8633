/*
 * Wi-Fi tip page whose toolbar right button opens the help page through the base fragment's
 * startFragment, passing the projection theme colour.
 */
package com.gardevik.lib_projection.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.databinding.ProjectionFragmentWifiBinding;
import com.gardevik.lib_projection.ui.base.IProjectionFragment;
import com.gardevik.utils.AssetsUtil;

public class ProjectionWifiTipFragment extends V2BaseFragment<ProjectionFragmentWifiBinding, BaseViewModel> implements IProjectionFragment {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.projection_fragment_wifi;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.vtbToolbar.setOnRightClickListener((view) -> {
            // startFragment is called statically through ProjectionHelpFragment, so no help
            // fragment instance is needed; the page opened is the one named by the class argument.
            ProjectionHelpFragment.startFragment(ProjectionHelpFragment.class,AssetsUtil.getColor(R.color.projection_theme),false);
        });
    }


}
