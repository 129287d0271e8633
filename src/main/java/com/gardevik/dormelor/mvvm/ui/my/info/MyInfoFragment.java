package com.gardevik.dormelor.mvvm.ui.my.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMyInfoBinding;

/**
 * My personal information: avatar, names, contact fields and signature held by MyInfoViewModel.
 * A field edited in ModifyUserInfoFragment comes back through MODIFY_REQUEST_CODE and reloads the
 * profile.
 */
public class MyInfoFragment extends V2BaseFragment<V2FragmentMyInfoBinding, MyInfoViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_my_info;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.fetchData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyInfoViewModel.MODIFY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.fetchData();
        }
    }
}
