/*
 * Shows contacts passed in through the fragment arguments and lets the user tick or untick them.
 * The right toolbar button opens `ContactFragment` to pick more. Its JSON result replaces the
 * whole list. Confirm returns the ticked contacts, without duplicates, as JSON under
 * "intent_info_key" with `RESULT_OK`, then finishes the activity. The adapter is created only when
 * arguments are present, and the click handlers read its data.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentSelectContactBinding;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactAdapter;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactFragment extends V2BaseFragment<V2FragmentSelectContactBinding, SelectContactViewModel> {

    /**
     * Ties `onActivityResult` to the `ContactFragment` launch from the toolbar button.
     */
    private static final int CONTACT_REQUEST_CODE = 101;
    ContactAdapter mContactAdapter;

    @Override
    public void initData() {
        super.initData();

        final Bundle bundle = getArguments();
        if(bundle != null){
            // The same key names the argument and both result extras.
            ContactFragmentParam param = (ContactFragmentParam) bundle.getSerializable("intent_info_key");
            binding.v2tbToolbar.setTitle(param.title);
            binding.v2tbToolbar.setRightText(param.rightTitle);
            // Copied into a `MultiItemEntity` list because the adapter takes that type; a null
            // `selectContact` gives an empty list.
            List<MultiItemEntity> entityList = new ArrayList<>();
            if(param.selectContact != null){
                entityList.addAll(param.selectContact);
            }
            mContactAdapter = new ContactAdapter(entityList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.rvSelectContacts.setLayoutManager(layoutManager);
            binding.rvSelectContacts.setAdapter(mContactAdapter);
            mContactAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ContactEntity item = (ContactEntity) adapter.getItem(position);
                    boolean isChecked = item.checked;
                    item.checked = !isChecked;
                    // The new flag is copied to every entry with the same id, so two entries with
                    // id "7" both flip together when either is tapped.
                    changeCheckStatus(adapter.getData(), item);
                    adapter.notifyDataSetChanged();
                }
            });
            binding.v2tbToolbar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactFragmentParam param = (ContactFragmentParam) bundle.getSerializable("intent_info_key");
                    // The picker page is titled with the button's text.
                    param.title = param.rightTitle;
                    viewModel.startContainerActivityForResult(ContactFragment.class.getCanonicalName(), V2BaseFragment.getParamBundle(param),CONTACT_REQUEST_CODE);
                }
            });
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Every item here is a `ContactEntity`, from the arguments or from the picker's
                // JSON result.
                List<MultiItemEntity> contactEntities =  mContactAdapter.getData();
                List<ContactEntity> selectList = new ArrayList<>();
                for(MultiItemEntity entity : contactEntities){
                    ContactEntity contactEntity = (ContactEntity) entity;
                    if(contactEntity.checked){
                        selectList.add(contactEntity);
                    }
                }
                List<ContactEntity> resultList = resetResult(selectList);
                // Serialised with Gson under the same key that `onActivityResult` reads back for
                // the picker's result.
                intent.putExtra("intent_info_key",new Gson().toJson(resultList));
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }


    /**
     * Keeps the first of each group of equal entries, by `ContactEntity.equals`, in their original
     * order: [X, Y, X] gives [X, Y]. An empty list is returned as it is.
     */
    private List<ContactEntity> resetResult(List<ContactEntity> selectList) {
        if(!ObjectUtils.isEmpty(selectList)){
            List<ContactEntity> list = new ArrayList<>();
            for(ContactEntity entity : selectList){
                if(!list.contains(entity)){
                    list.add(entity);
                }
            }
            return list;
        }else {
            return selectList;
        }
    }

    /**
     * Matches by `id` string rather than `ContactEntity.equals`; each entry's `id` must be
     * non-null.
     */
    private void changeCheckStatus(List<ContactEntity> data, ContactEntity item) {
        for(ContactEntity entity : data){
            if(entity.id.equals(item.id)){
                entity.checked = item.checked;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CONTACT_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            String result = data.getStringExtra("intent_info_key");
            // The picker's list replaces the adapter data entirely, so ticks made here before
            // opening it are not merged in.
            List<MultiItemEntity> selectEntities = new Gson().fromJson(result,new TypeToken<List<ContactEntity>>(){}.getType());
            mContactAdapter.setNewData(selectEntities);
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_select_contact;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
