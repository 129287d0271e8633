/*
 * Shows a backlog menu entry as a mini-app inside a Cordova-based view. newInstance stores the
 * entry in the arguments, and initData reads it back and opens it, while refreshData opens a
 * different entry in the same view. The view is tied to the fragment lifecycle, and after the
 * first layout pass AutoSize re-applies global density for the activity.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogWebBinding;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.utils.UrlUtil;

import me.jessyan.autosize.AutoSize;

public class BacklogWebFragment extends V2BaseFragment<V2FragmentBacklogWebBinding, BaseViewModel> {

    public static BacklogWebFragment newInstance(BacklogMenuBean item) {
        BacklogWebFragment fragment = new BacklogWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Registering the view as a lifecycle observer lets it follow the fragment's lifecycle
        // events.
        getLifecycle().addObserver(binding.cordovaView);

        if (null != getArguments()) {
            BacklogMenuBean bean = (BacklogMenuBean) getArguments().getSerializable("bean");
            openApp(bean);

        }

        binding.cordovaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the density conversion runs only after
                // the first layout.
                binding.cordovaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Skips the conversion if the fragment has already been detached by the time
                // layout finishes.
                if (getActivity() == null)
                    return;

                AutoSize.autoConvertDensityOfGlobal(getActivity());
            }
        });

    }

    public void refreshData(BacklogMenuBean item) {
        openApp(item);
    }


    private MiniAppConfig config;

    private void openApp(BacklogMenuBean item) {

        // A new config is built on every call, replacing the previous one; the tenant id is read
        // at that moment.
        config = new MiniAppConfig.Builder()
                .setUrl(resetUrl(item.getTaskConfigMap().getAppPageUrl()))
                .setTitle(item.getName())
                .setAppId(item.getCode())
                .setTenantId(ProductManager.getInstance().getCurrentTenantId()).build();
        binding.cordovaView.openApp(config);
    }

    /**
     * Relative paths are joined to the service URL; empty or null input is returned unchanged, as
     * is anything starting with "http", which covers https.
     */
    private String resetUrl(String appPageUrl) {
        if (!TextUtils.isEmpty(appPageUrl) && !appPageUrl.startsWith("http")) {
            appPageUrl = UrlUtil.concat(CloudTAddress.getServiceURL(), appPageUrl);
        }
        return appPageUrl;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_web;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
