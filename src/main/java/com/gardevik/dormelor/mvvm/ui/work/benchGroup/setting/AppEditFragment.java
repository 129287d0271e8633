/*
 * Shows every module of one group, received as an AppOfOrgEntity under "intent_info_key", so that
 * the user can add or remove each one. The list adapter gets whatever listener MostUseManager
 * returns, so membership checks and add/remove calls go to the component that registered there.
 * AppGroupSetFragment registers itself before it opens this screen.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentAppEditBinding;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.manager.MostUseManager;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.adapter.AppEditAdapter;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

public class AppEditFragment extends V2BaseFragment<V2FragmentAppEditBinding, BaseViewModel> {

    @Override
    public void initData() {
        super.initData();
        // The arguments must hold the group under this key. Its name titles the toolbar and its
        // modules fill the list.
        AppOfOrgEntity appOfOrgEntity = (AppOfOrgEntity) getArguments().getSerializable("intent_info_key");
        binding.toolbar.setTitle(appOfOrgEntity.name);
        List<AppEntity> apps = appOfOrgEntity.modules;
        // A null or empty module list shows the empty status view instead of an adapter.
        if (!ObjectUtils.isEmpty(apps)) {
            AppEditAdapter appEditAdapter = new AppEditAdapter(apps, MostUseManager.getInstance().getAppEditListener());
            binding.recycler.setAdapter(appEditAdapter);
        } else {
            showEmpty("");
        }
    }

    @Override
    protected int getStatusId() {
        return R.id.status_view;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_app_edit;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * AppEditAdapter calls isContainsApp on every bind to choose each row's label and state. It
     * calls removeApp or addApp on each click.
     */
    public interface AppEditListener {

        boolean isContainsApp(AppEntity appEntity);

        void removeApp(AppEntity appEntity);

        void addApp(AppEntity appEntity);
    }
}
