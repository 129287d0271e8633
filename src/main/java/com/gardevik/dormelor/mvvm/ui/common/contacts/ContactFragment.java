/*
 * Runs the contact picker screen: it browses an organisation tree, shows the path to the current
 * organisation as a horizontal breadcrumb, and lists organisations and contacts. It returns the
 * chosen contacts to the calling activity as JSON. Data flows in from the view model through
 * mContactEvent and mOrgPathEvent, and taps flow back through enterOrg, selectContact and search.
 * Selection lives in two places that must agree. Each ContactEntity's checked flag drives the
 * checkbox icon, and viewModel.mSelectContacts is what gets returned.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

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
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentContactBinding;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.google.gson.Gson;

import java.util.List;

public class ContactFragment extends V2BaseFragment<V2FragmentContactBinding, ContactViewModel> {
    private ContactAdapter mContactAdapter;

    private OrgPathAdapter mOrgPathAdapter;

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_contact;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        binding.v2tbToolbar.setTitle(getResources().getString(R.string.me9d44dd6616621ff14141638c52f37c7));
        viewModel.fetchData();
        initContactRecyclerView();
        initOrgPathRecyclerView();
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, they must hold a ContactFragmentParam under this key, or the
            // next line throws. Its title replaces the default one.
            ContactFragmentParam fragmentParam = (ContactFragmentParam) args.getSerializable("intent_info_key");
            binding.v2tbToolbar.setTitle(fragmentParam.title);
            // The passed-in list becomes the view model's selection, so the clear done in
            // single-select mode empties that same list object.
            viewModel.mSelectContacts = fragmentParam.selectContact;
            viewModel.maxSelectSize = fragmentParam.maxSize;
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Gson writes a null selection as the text null, and the result uses the same key
                // as the incoming arguments.
                intent.putExtra("intent_info_key", new Gson().toJson(viewModel.mSelectContacts));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        // Only the keyboard's search action triggers a search; returning false leaves other
        // actions to default handling.
        binding.etSearch.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.search(view.getEditableText().toString());
                return true;
            }
            return false;
        });
    }

    private void initContactRecyclerView() {

        LinearLayoutManager contactListLayoutManager = new LinearLayoutManager(getContext());
        // Binding the adapter to the RecyclerView first lets setEmptyView inflate its layout
        // there, and null data starts as an empty list.
        mContactAdapter = new ContactAdapter(null);
        mContactAdapter.bindToRecyclerView(binding.rvContacts);
        binding.rvContacts.setLayoutManager(contactListLayoutManager);
        binding.rvContacts.setAdapter(mContactAdapter);
        viewModel.mContactEvent.observe(this, new Observer<List<MultiItemEntity>>() {
            @Override
            public void onChanged(List<MultiItemEntity> multiItemEntities) {
                mContactAdapter.setNewData(multiItemEntities);
                if (multiItemEntities == null || multiItemEntities.size() == 0) {
                    mContactAdapter.setEmptyView(R.layout.empty_view);
                }
            }
        });
        mContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
                if (entity instanceof OrgEntity) {
                    viewModel.enterOrg((OrgEntity) entity);
                } else if (entity instanceof ContactEntity) {
                    // A limit of exactly one means single choice: the tapped contact toggles and
                    // every other mark clears. With A checked, tapping B clears the list, adds B,
                    // unchecks and redraws A, then checks B. Tapping B again leaves nothing
                    // selected.
                    if (viewModel.maxSelectSize == 1) {
                        ContactEntity contactEntity = (ContactEntity) entity;
                        boolean newChecked = !contactEntity.checked;
                        if (viewModel.mSelectContacts != null) {
                            viewModel.mSelectContacts.clear();
                        }
                        if (newChecked) {
                            viewModel.selectContact(contactEntity, newChecked);
                        }
                        // This pass also unchecks the tapped contact when it was checked; its
                        // final state is set after the loop.
                        for (MultiItemEntity item : mContactAdapter.getData()) {
                            if (item instanceof ContactEntity) {
                                ContactEntity temp = ((ContactEntity) item);
                                if (temp.checked) {
                                    temp.checked = false;
                                    mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(temp));
                                }
                            }
                        }
                        contactEntity.checked = newChecked;
                        mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(contactEntity));

                    } else {
                        ContactEntity contactEntity = (ContactEntity) entity;
                        // Only a limit above one caps the count, so 0, the ContactFragmentParam
                        // default, allows any number, and unchecking is never blocked. With a
                        // limit of 3 and three chosen, a tap on an unchecked contact is ignored.
                        if (!contactEntity.checked && viewModel.maxSelectSize > 1 && viewModel.mSelectContacts != null
                                && viewModel.mSelectContacts.size() >= viewModel.maxSelectSize) {
                            return;
                        }
                        contactEntity.checked = !contactEntity.checked;
                        mContactAdapter.notifyItemChanged(mContactAdapter.getData().indexOf(contactEntity));
                        viewModel.selectContact(contactEntity, contactEntity.checked);
                    }
                }
            }
        });
    }

    private void initOrgPathRecyclerView() {

        LinearLayoutManager orgPathLayoutManager = new LinearLayoutManager(getContext());
        orgPathLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOrgPathAdapter = new OrgPathAdapter(null);
        binding.rvOrgPath.setLayoutManager(orgPathLayoutManager);
        binding.rvOrgPath.setAdapter(mOrgPathAdapter);
        viewModel.mOrgPathEvent.observe(this, new Observer<List<OrgEntity>>() {
            @Override
            public void onChanged(List<OrgEntity> projectEntities) {
                mOrgPathAdapter.setNewData(projectEntities);
                // Targets the position equal to the path size, one past the last index, to bring
                // the end of the breadcrumb into view.
                binding.rvOrgPath.smoothScrollToPosition(projectEntities.size());
            }
        });
        mOrgPathAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // the last path item is the current org
                if (i == baseQuickAdapter.getData().size() - 1) {
                    return;
                }
                // Tapping an earlier breadcrumb opens that organisation through enterOrg, the same
                // call an organisation row makes.
                OrgEntity entity = (OrgEntity) baseQuickAdapter.getItem(i);
                viewModel.enterOrg(entity);
            }
        });
    }
}
