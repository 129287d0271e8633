/*
 * Fragment for the read action on a backlog item. It binds its layout to ReadViewModel through the
 * viewModel binding variable. In initData it copies the serialized detail entity, its id and an
 * incoming opinion from the arguments into the view model. It then decides whether the
 * required-opinion marker is shown and whether the suggestion field is prefilled.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationReadBinding;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;

public class ReadFragment extends V2BaseFragment<V2FragmentBacklogOperationReadBinding, ReadViewModel> {


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_read;
    }

    @Override
    public void initData() {
        super.initData();
        // Gives the signature view the view model before the arguments are read.
        binding.signatureView.setFlowViewModel(viewModel);

        Bundle bundle = getArguments();
        if (bundle != null) {
            viewModel.mBacklogDetailEntity = (BacklogDetailEntity) bundle.getSerializable("intent_info_key");
            viewModel.flowTaskId = viewModel.mBacklogDetailEntity.id;
            viewModel.opinion = bundle.getString("opinion");

            binding.tvNeed.setVisibility(viewModel.mBacklogDetailEntity.isNeedOpinion() ? View.VISIBLE : View.GONE);

            // Prefills only when an opinion is optional and a non-empty one was passed; when an
            // opinion is required the field starts empty, so the user must type one.
            if (!viewModel.mBacklogDetailEntity.isNeedOpinion() && !TextUtils.isEmpty(viewModel.opinion))
                viewModel.mSuggestion.set(viewModel.opinion);
        }

    }
}
