/*
 * Help page in the projection flow whose one click handler, on the enter-verify view, closes the
 * hosting activity.
 */
package com.gardevik.lib_projection.ui.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.databinding.ProjectionFragmentHelpBinding;
import com.gardevik.lib_projection.ui.base.IProjectionFragment;

public class ProjectionHelpFragment extends V2BaseFragment<ProjectionFragmentHelpBinding, BaseViewModel> implements IProjectionFragment {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment inflates this layout into the data binding and binds the view model to
        // the variable named by initVariableId.
        return R.layout.projection_fragment_help;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.tvEnterVerify.setOnClickListener(view -> {
            // Finishing the activity closes this page instead of opening a new one.
            getActivity().finish();
        });
    }
}
