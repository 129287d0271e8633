/*
 * Screen for adding a countersign to a flow task. It reads the task and opinion from the fragment
 * arguments into AddSignViewModel and strips leading zeros from the pass-rate field, capping it at
 * 100. The confirm button is enabled only once both a node name and a contact summary are filled
 * in. Contacts come back from a picker as a JSON list in onActivityResult; they are stored in the
 * view model and summarized in the contacts field.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationAddSignBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AddSignFragment extends V2BaseFragment<V2FragmentBacklogOperationAddSignBinding, AddSignViewModel> {
    private static final String TAG = "AddSignFragment";

    @Override
    public void initData() {
        super.initData();
        // The signature view gets this view model, so a signature made there uses the flowTaskId
        // set below.
        binding.signatureView.setFlowViewModel(viewModel);
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewModel.mBacklogDetailEntity = (BacklogDetailEntity) bundle.getSerializable("intent_info_key");
            viewModel.flowTaskId = viewModel.mBacklogDetailEntity.id;
            viewModel.opinion = bundle.getString("opinion");
            binding.tvNeed.setVisibility(viewModel.mBacklogDetailEntity.isNeedOpinion() ? View.VISIBLE : View.GONE);
            // When the task needs no opinion, a passed-in opinion is preloaded as the add-sign
            // message, but only if the parameter object already exists.
            if (!viewModel.mBacklogDetailEntity.isNeedOpinion() && !TextUtils.isEmpty(viewModel.opinion) && viewModel.mAddSignParam.getValue() != null) {
                viewModel.mAddSignParam.getValue().message = viewModel.opinion;
            }

        }
        binding.etPassRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String passRate = binding.etPassRate.getText().toString();
                // A lone 0 is kept. Any longer value starting with 0 loses every leading zero, so
                // 007 becomes 7 and 00 becomes empty.
                if ("0".equals(passRate)) return;
                if (passRate.startsWith("0")) {
                    int selectionStart = binding.etPassRate.getSelectionStart();
                    // 去掉开头的 0
                    while (passRate.startsWith("0")) {
                        passRate = passRate.substring(1);
                    }
                    // setText calls this watcher again with the cleaned text. The cursor is
                    // clamped to the shorter string, so cursor 4 in 0150 lands at 3 in 150.
                    binding.etPassRate.setText(passRate);
                    binding.etPassRate.setSelection(Math.min(selectionStart, passRate.length()));
                }
                // Values above 100 become 100 with the cursor after its third digit; for example,
                // 150 becomes 100.
                if (!"".equals(passRate) && Integer.parseInt(passRate) > 100) {
                    binding.etPassRate.setText("100");
                    binding.etPassRate.setSelection(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One watcher serves both fields, and the first call sets the button for any prefilled
        // values.
        CustomTextWatch textWatcher = new CustomTextWatch();
        binding.nodeEdt.addTextChangedListener(textWatcher);
        binding.tvSelectContacts.addTextChangedListener(textWatcher);
        changeConfirmStatus();
    }


    private void changeConfirmStatus() {
        String editInputName = binding.nodeEdt.getText().toString().trim();
        String editInputUser = binding.tvSelectContacts.getText().toString().trim();
        // Both values are trimmed, so whitespace alone does not enable confirm.
        binding.btnConfirm.setEnabled(!TextUtils.isEmpty(editInputName) && !TextUtils.isEmpty(editInputUser));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AddSignViewModel.CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String userData = data.getStringExtra("intent_info_key");
            // The picker returns the chosen contacts as JSON under intent_info_key. A null or
            // empty list clears the field.
            List<ContactEntity> contactEntityList = new Gson().fromJson(userData, new TypeToken<List<ContactEntity>>() {
            }.getType());
            viewModel.mSelectContact = contactEntityList;
            if (contactEntityList == null || contactEntityList.size() == 0) {
                binding.tvSelectContacts.setText("");
            } else if (contactEntityList.size() == 1) {
                ContactEntity entity = contactEntityList.get(0);
                binding.tvSelectContacts.setText(entity.name);
            } else {
                ContactEntity entity = contactEntityList.get(0);
                // With several contacts, only the first name is shown, formatted together with the
                // total count, such as the first name and 3.
                String name = String.format(getString(R.string.v2_backlog_operation_selected_person), entity.name, contactEntityList.size());
                binding.tvSelectContacts.setText(name);
            }
            changeConfirmStatus();
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_add_sign;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Passes every text change in the node name or contacts field to changeConfirmStatus.
     */
    private class CustomTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeConfirmStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
