/*
 * Lets the user pick contacts while browsing an organization tree. One list shows the current
 * org's child orgs and contacts, and a horizontal breadcrumb shows the org path; both are redrawn
 * from the view model's events. Taps on orgs and breadcrumbs call enterOrg, taps on contacts
 * toggle their checked flag and the shared selection list, and the search box calls search. The
 * confirm button returns the selection as JSON to the calling activity and finishes it.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentContactNewBinding;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactAdapter;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.common.contacts.OrgPathAdapter;
import com.google.gson.Gson;

import java.util.List;

public class ContactFragmentNew extends V2BaseFragment<V2FragmentContactNewBinding, ContactViewModelNew> {
    private ContactAdapter mContactAdapter;
    private OrgPathAdapter mOrgPathAdapter;

    @Override
    public void initData() {
        super.initData();
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.me9d44dd6616621ff14141638c52f37c7));
        // Results arrive asynchronously through mContactEvent and mOrgPathEvent, which the two
        // init methods below observe.
        viewModel.fetchData();
        initContactRecyclerView();
        initOrgPathRecyclerView();
        Bundle args = getArguments();
        // The param's selection list becomes the view model's list itself, so later changes go
        // into that same list. Without arguments, maxSelectSize stays 0, and the click handler
        // treats that as no limit.
        if (args != null){
            ContactFragmentParam param = (ContactFragmentParam) args.getSerializable("intent_info_key");
            binding.v2tbToolbar.setTitle(param.title);
            viewModel.mSelectContacts = param.selectContact;
            viewModel.maxSelectSize = param.maxSize;
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries the current selection as JSON under the same key the param
                // arrived with. An empty selection still returns RESULT_OK.
                intent.putExtra("intent_info_key", new Gson().toJson(viewModel.mSelectContacts));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        //搜索监听
        binding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a search and is consumed. Other actions
            // return false, so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String result = v.getEditableText().toString();
                viewModel.search(result);
                return true;
            }
            return false;
        });
    }

    private void initContactRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mContactAdapter = new ContactAdapter(null);
        mContactAdapter.bindToRecyclerView(binding.rvContacts);
        binding.rvContacts.setLayoutManager(layoutManager);
        binding.rvContacts.setAdapter(mContactAdapter);
        viewModel.mContactEvent.observe(this, new Observer<List<MultiItemEntity>>() {
            @Override
            public void onChanged(List<MultiItemEntity> multiItemEntities) {
                mContactAdapter.setNewData(multiItemEntities);
                // The empty layout is attached only when a load yields no items.
                if (multiItemEntities == null || multiItemEntities.size() == 0) {
                    mContactAdapter.setEmptyView(R.layout.empty_view);
                }
            }
        });

        mContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = (MultiItemEntity) adapter.getItem(position);
                // Org rows open that org. Contact rows toggle selection, with one path for single
                // choice (maxSelectSize 1) and another for every other value.
                if (item instanceof OrgEntity) {
                    viewModel.enterOrg((OrgEntity) item);
                } else if (item instanceof ContactEntity) {
                    // Single choice: the selection is emptied, the clicked contact is added only
                    // if it becomes checked, every visible check is cleared, and then the clicked
                    // row gets its new state. Example: with A checked, tapping B gives selection
                    // [B], A unchecked and B checked. Tapping B again empties the selection and
                    // unchecks B.
                    if (viewModel.maxSelectSize == 1) {
                        ContactEntity contactEntity = (ContactEntity) item;
                        boolean reservedValue = !contactEntity.checked;//点击后的新状态
                        if (viewModel.mSelectContacts != null) {
                            viewModel.mSelectContacts.clear();
                        }
                        if (reservedValue) {//添加
                            viewModel.selectContact(contactEntity, reservedValue);
                        }
                        // Only rows in the current list are touched. The clicked row is also
                        // cleared here if it was checked, then set again just below.
                        for (MultiItemEntity data : mContactAdapter.getData()) {
                            if (data instanceof ContactEntity) {
                                ContactEntity contact = (ContactEntity) data;
                                if (contact.checked) {
                                    contact.checked = false;
                                    mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(contact));
                                }
                            }
                        }
                        contactEntity.checked = reservedValue;
                        mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(contactEntity));

                    } else {
                        ContactEntity contactEntity = (ContactEntity) item;
                        // The cap applies only to checking, and only when maxSelectSize is above
                        // 1. With 3 allowed and 3 selected, a tap on an unchecked row is ignored,
                        // while unchecking still works. A value of 0 or less means no cap.
                        if (!contactEntity.checked && viewModel.maxSelectSize > 1 && viewModel.mSelectContacts != null
                                && viewModel.mSelectContacts.size() >= viewModel.maxSelectSize) {
                            return;
                        }
                        // The row flag flips first and the selection follows it, so both stay in
                        // step.
                        contactEntity.checked = !contactEntity.checked;
                        mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(contactEntity));
                        viewModel.selectContact(contactEntity, contactEntity.checked);
                    }


                }
            }
        });

    }

    private void initOrgPathRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal breadcrumb of the path from the root org to the current one.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOrgPathAdapter = new OrgPathAdapter(null);
        binding.rvOrgPath.setLayoutManager(layoutManager);
        binding.rvOrgPath.setAdapter(mOrgPathAdapter);
        viewModel.mOrgPathEvent.observe(this, new Observer<List<OrgEntity>>() {
            @Override
            public void onChanged(List<OrgEntity> projectEntities) {
                mOrgPathAdapter.setNewData(projectEntities);
                // Scrolls toward the end so the newest crumb comes into view as the path grows.
                binding.rvOrgPath.smoothScrollToPosition(projectEntities.size());
            }
        });

        mOrgPathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The last crumb is the org already shown, so tapping it does nothing. Tapping an
                // earlier crumb re-enters that org, and enterOrg cuts the path back to it.
                if (i == baseQuickAdapter.getData().size() - 1) {
                    return;
                }
                OrgEntity entity = (OrgEntity) baseQuickAdapter.getItem(i);
                viewModel.enterOrg(entity);
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_contact_new;
    }

    @Override
    public int initVariableId() {
        // data-binding variable id of the view model
        return 9;
    }

}
