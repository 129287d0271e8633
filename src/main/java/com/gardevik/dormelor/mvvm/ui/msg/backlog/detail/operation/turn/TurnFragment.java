/*
 * Sets up the turn form from fragment arguments and shows the person picked in the contact screen.
 * initData copies the operation label, backlog type, task id and earlier opinion into the shared
 * TurnViewModel. It also decides whether an opinion is required, based on which object arrived
 * under the info key. onActivityResult later parses the picker's JSON reply into the view model's
 * selection, which the view model's confirm handler reads when submitting.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn;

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
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationTurnBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.BacklogTrackNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 待办转办操作Fragment
 */
public class TurnFragment extends V2BaseFragment<V2FragmentBacklogOperationTurnBinding, TurnViewModel> {

    public static final String BACKLOG_TYPE = "backlog_type";
    public static final String TURN_OPERATION = "turn_message";

    @Override
    public void initData() {
        super.initData();
        binding.signatureView.setFlowViewModel(viewModel);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String backlogType = bundle.getString(BACKLOG_TYPE);
            viewModel.mBacklogType = bundle.getString(BACKLOG_TYPE);
            String operation = bundle.getString(TURN_OPERATION);
            // A missing or empty label keeps the view model's default label.
            if (!TextUtils.isEmpty(operation)) {
                viewModel.handler.set(operation);
            }

            // A detail entity supplies the task id and its own required-opinion flag.
            if (bundle.getSerializable("intent_info_key") instanceof BacklogDetailEntity) {
                viewModel.mBacklogDetailEntity = (BacklogDetailEntity) bundle.getSerializable("intent_info_key");
                viewModel.flowTaskId = viewModel.mBacklogDetailEntity.id;
                viewModel.opinion = bundle.getString("opinion");
                binding.tvNeed.setVisibility(viewModel.mBacklogDetailEntity.isNeedOpinion() ? View.VISIBLE : View.GONE);

                // An earlier opinion is pre-filled only when none is required.
                if (!viewModel.mBacklogDetailEntity.isNeedOpinion() && !TextUtils.isEmpty(viewModel.opinion)) {
                    viewModel.message.set(viewModel.opinion);
                }
            } else {
                // Any other extra is read as a track node, whose taskId becomes the target; its
                // required-opinion flag comes from a separate boolean argument, false when absent.
                BacklogTrackNode node = (BacklogTrackNode) bundle.getSerializable("intent_info_key");

                viewModel.flowTaskId = node.taskId;
                viewModel.opinion = bundle.getString("opinion");
                viewModel.isReassignNeedOption = bundle.getBoolean("isNeedOpinion", false);
                binding.tvNeed.setVisibility(viewModel.isReassignNeedOption ? View.VISIBLE : View.GONE);

                if (!viewModel.isReassignNeedOption && !TextUtils.isEmpty(viewModel.opinion)) {
                    viewModel.message.set(viewModel.opinion);
                }
            }
        }
    }




    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_turn;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and label as they were.
        if (requestCode == TurnViewModel.CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //选择的人员
            String json = data.getStringExtra("intent_info_key");
            // Gson returns null for a null JSON string, which the check below handles like an
            // empty list.
            List<ContactEntity> contactList = new Gson().fromJson(json, new TypeToken<List<ContactEntity>>() {
            }.getType());

            // Stored even when empty, so the confirm handler then refuses to submit.
            viewModel.mSelectContact = contactList;
            if (contactList == null || contactList.size() == 0) {
                // With no pick, the label falls back to the hint formatted with the operation
                // label.
                binding.tvSelectContacts.setText(getResources().getString(R.string.v2_backlog_operation_select_turn_contact_hint, viewModel.handler.get()));
            } else {
                if (contactList.size() == 1) {
                    ContactEntity contact = contactList.get(0);
                    binding.tvSelectContacts.setText(contact.name);
                } else {
                    ContactEntity contact = contactList.get(0);
                    // Several picks show the first name and the count, for example the first
                    // contact's name and 3 for a three-person list.
                    binding.tvSelectContacts.setText(String.format(getString(R.string.v2_backlog_operation_selected_person), contact.name, contactList.size()));
                }
            }
        }
    }
}
