/*
 * Lets the user assign handlers to the nodes of a workflow task. initData reads the task id,
 * process instance id and type from the arguments and asks the view model for the node list, and
 * the observer in initViewObservable fills the adapter or shows the empty state. Tapping a row
 * opens a contact picker, and the chosen contacts are written into that row's NodeApproverEntity.
 * The confirm button submits adapter.getData(), so the in-place edits from selectContacts are what
 * gets sent.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogOperationApproverBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.common.contacts.select.SelectContactFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

public class NodeApproverFragment extends V2BaseFragment<V2FragmentBacklogOperationApproverBinding, NodeApproverViewModel> {

    /**
     * Created in initData only when arguments exist; the observer and selectContacts both use it.
     */
    private NodeApproverAdapter adapter;

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // A null or empty list from the server shows the empty state instead of rows.
        viewModel.listData.observe(this, (Observer<List<NodeApproverEntity>>) data -> {
            if (!ObjectUtils.isEmpty(data)) {
                adapter.setNewData(data);
            } else {
                showEmpty("");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {

            String flowTaskId = bundle.getString("flowTaskId");
            final String processInstanceId = bundle.getString("processInstanceId");
            String type = bundle.getString("type");

            // The type picks both this title and the request kind in NodeApproverModel.
            // "selectNextNodeExecutor" means next-node handlers, and any other value means custom
            // people.
            binding.v2tbToolbar.setTitle(AssetsUtil.getString(
                    "selectNextNodeExecutor".equals(type) ? R.string.reassign_next_node_handler : R.string.self_define_person));

            //初始化列表
            adapter = new NodeApproverAdapter(null);
            adapter.setOnItemClickListener((adapter, view, position) -> selectContacts(position));
            binding.recycler.setAdapter(adapter);

            viewModel.getData(flowTaskId, type);

            binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The submission reads the adapter's current rows, so it includes the contacts
                    // assigned since loading.
                    viewModel.preDefineSubmit(processInstanceId, adapter.getData());
                }
            });
        } else {
            // Without arguments, nothing is loaded and the error state is shown.
            showError("");
        }
    }

    /**
     * Builds a ContainerActivity intent by hand: the "fragment" extra names the screen to host,
     * and the "bundle" extra carries the ContactFragmentParam under "intent_info_key". A row
     * without contacts opens the full contact list. A row with contacts opens the selected list
     * with those contacts and a reselect title.
     */
    private void selectContacts(int position) {
        List<NodeApproverEntity> adapterList = adapter.getData();
        List<ContactEntity> contacts = adapterList.get(position).contacts;

        ContactFragmentParam param = new ContactFragmentParam();
        Intent intent = new Intent(getActivity(), ContainerActivity.class);

        if (ObjectUtils.isEmpty(contacts)) {
            param.title = AssetsUtil.getString(R.string.reassign_next_node_handler);
            intent.putExtra("fragment", ContactFragment.class.getCanonicalName());
        } else {
            param.title = AssetsUtil.getString(R.string.operate_people);
            param.rightTitle = AssetsUtil.getString(R.string.reassign_next_node_handler);
            param.selectContact = contacts;
            intent.putExtra("fragment", SelectContactFragment.class.getCanonicalName());
        }

        Bundle mBund = new Bundle();
        mBund.putSerializable("intent_info_key", param);
        intent.putExtra("bundle", mBund);

        ActivityResultHelper.init(getActivity()).startActivityForResult(intent, new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The picker returns its selection as a JSON contact list, which replaces the
                // row's contacts, and notifyDataSetChanged makes convert redraw the summary. A
                // cancelled pick leaves the row unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    String jsonString = data.getStringExtra("intent_info_key");
                    Gson gson = new Gson();
                    List<ContactEntity> mSelectContact = gson.fromJson(jsonString, new TypeToken<List<ContactEntity>>() {
                    }.getType());

                    NodeApproverEntity nodeApproverEntity = adapterList.get(position);
                    nodeApproverEntity.contacts = mSelectContact;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_operation_approver;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Renders each node row with its task name, the previous assignees when present, and a summary
     * of the chosen contacts.
     */
    public class NodeApproverAdapter extends BaseQuickAdapter<NodeApproverEntity, BaseViewHolder> {


        public NodeApproverAdapter(List<NodeApproverEntity> data) {
            super(R.layout.v2_fragment_backlog_operation_approver_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NodeApproverEntity entity) {
            helper.setText(R.id.tv_name, entity.taskName);
            // tv_current is visible only when assigneeNames is non-empty.
            helper.setGone(R.id.tv_current, !TextUtils.isEmpty(entity.assigneeNames));
            helper.setText(R.id.tv_current, "原处理人：" + entity.assigneeNames);

            List<ContactEntity> contacts = entity.contacts;
            String contentText = "";
            // No contacts gives an empty summary and one gives that name. More gives the first
            // name with the count, so two contacts give the first name and 2.
            if (!ObjectUtils.isEmpty(contacts)) {
                if (contacts.size() == 1) {
                    contentText = contacts.get(0).name;
                } else {
                    ContactEntity contactEntity = contacts.get(0);
                    String name = contactEntity.name;
                    contentText = String.format(getString(R.string.v2_backlog_operation_selected_person), name, contacts.size());
                }
            }

            helper.setText(R.id.tv_content, contentText);
        }
    }
}
