/*
 * Shows one backlog item as a web page and refreshes it from the view model. initData reads the
 * serialized bean from the arguments, puts a BacklogWebFragment for it into R.id.content and sets
 * the toolbar title to the bean's name. initViewObservable then watches the view model's taskInfo.
 * A non-null bean is passed to that child's refreshData, and null switches the page to the empty
 * state.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.BacklogWarnFragmentBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogWebFragment;

public class BacklogWarnFragment extends V2BaseFragment<BacklogWarnFragmentBinding, BacklogWarnViewModel> {

    private BacklogWebFragment webFragment;

    @Override
    public void initData() {
        super.initData();
        if (getArguments() != null) {
            // The key "backlogBean" must match the key the caller used. A missing or null bean
            // leaves webFragment unset and the toolbar title unchanged.
            BacklogMenuBean bean = (BacklogMenuBean) getArguments().getSerializable("backlogBean");
            if (bean != null) {
                webFragment = BacklogWebFragment.newInstance(bean);
                // replace, not add, so that only this child fills R.id.content even if initData
                // runs again.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.content, webFragment)
                        .commit();
                binding.toolbar.setTitle(bean.getName());
            }
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The observer is tied to this fragment's lifecycle. The null value that the view model
        // posts after a failed request is what leads to showEmpty here.
        viewModel.taskInfo.observe(this, new Observer<BacklogMenuBean>() {
            @Override
            public void onChanged(@Nullable BacklogMenuBean bean) {
                if (bean != null) {
                    webFragment.refreshData(bean);
                } else {
                    showEmpty("");
                }
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return com.gardevik.dormelor.R.layout.backlog_warn_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
