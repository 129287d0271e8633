/*
 * Hosts the offline upload settings list for OfflineAppSetViewModel. It sets the toolbar title
 * once the view exists and asks the view model to reload each time the screen resumes.
 */
package com.gardevik.dormelor.mvvm.ui.my.offlineset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentOfflineappsetBinding;

public class V2OfflineAppSetFragment extends V2BaseFragment<V2FragmentOfflineappsetBinding, OfflineAppSetViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_offlineappset;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is only usable after the base class has built the view, so the title is set
        // after this call.
        View contentView = super.onCreateView(inflater,container,savedInstanceState);
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.macc539790a68533b81f5e25736b3151e));
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the change screen, so the list is
        // requested again each time.
        viewModel.requestData();
    }
}
