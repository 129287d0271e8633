/*
 * Runs the circulate screen for a backlog item. initData copies the item and any earlier opinion
 * from the fragment arguments into the shared CirculateViewModel. onActivityResult takes the
 * contact picker's JSON result, stores it on the view model and summarizes it in tvSelectContacts.
 * The view model's confirm handler later reads these same mSelectContact and message fields to
 * build the request.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationCircluateBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CirculateFragment extends V2BaseFragment<V2FragmentBacklogOperationCircluateBinding, CirculateViewModel> {
    @Override
    public void initData() {
        super.initData();
        // CirculateViewModel extends FlowOperateViewModel, so the signature view and this screen
        // share one view model.
        binding.signatureView.setFlowViewModel(viewModel);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "intent_info_key" entry must hold a BacklogDetailEntity, because the next line
            // dereferences it and its id becomes the task id for the request.
            viewModel.mBacklogDetailEntity = (BacklogDetailEntity) bundle.getSerializable("intent_info_key");
            viewModel.flowTaskId = viewModel.mBacklogDetailEntity.id;
            viewModel.opinion = bundle.getString("opinion");
            binding.tvNeed.setVisibility(viewModel.mBacklogDetailEntity.isNeedOpinion() ? View.VISIBLE : View.GONE);
            // An earlier opinion is prefilled only when an opinion is not required. When one is
            // required, the field starts empty and tvNeed is shown.
            if (!viewModel.mBacklogDetailEntity.isNeedOpinion() && !TextUtils.isEmpty(viewModel.opinion)) {
                viewModel.message.set(viewModel.opinion);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying CONTACT_REQUEST_CODE are handled, and the view model uses that
        // code for both picker screens. A cancelled pick keeps the earlier selection.
        if (requestCode == CirculateViewModel.CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String jsonString = data.getStringExtra("intent_info_key");
            Gson gson = new Gson();
            List<ContactEntity> mSelectContact = gson.fromJson(jsonString, new TypeToken<List<ContactEntity>>() {
            }.getType());
            // The earlier selection is replaced outright, even with null. getParam and the
            // select-person listener both check for null or empty.
            viewModel.mSelectContact = mSelectContact;
            if (mSelectContact == null || mSelectContact.size() == 0) {
                binding.tvSelectContacts.setText(getResources().getString(R.string.m5fda10e5753ea5a9372dde8a11353e5b));
            } else if (mSelectContact.size() == 1) {
                ContactEntity contactEntity = mSelectContact.get(0);
                binding.tvSelectContacts.setText(contactEntity.name);
            } else {
                ContactEntity contactEntity = mSelectContact.get(0);
                binding.tvSelectContacts.setText(String.format(getString(R.string.v2_backlog_operation_selected_person), contactEntity.name, mSelectContact.size()));
            }
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_circluate;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
