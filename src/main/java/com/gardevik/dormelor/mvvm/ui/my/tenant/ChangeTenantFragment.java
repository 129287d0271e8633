/*
 * Lets the user pick another tenant and participant from the SelectTenantView in its layout and
 * enter that tenant through ProductManager.changeTenant while a loading dialog is shown. The page
 * closes when the change succeeds; otherwise a toast shows the error and the list stays open for
 * another try. Only the generic BaseViewModel is used, so all of the logic is wired in
 * initViewObservable.
 */
package com.gardevik.dormelor.mvvm.ui.my.tenant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentChangeTenantBinding;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

/**
 * Switches the company (tenant) and identity from the Mine page: the tenant list with its
 * participants comes from SelectTenantView; a choice enters that tenant through
 * ProductManager.changeTenant and closes the page.
 */
public class ChangeTenantFragment extends V2BaseFragment<V2FragmentChangeTenantBinding, BaseViewModel> {
    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_change_tenant;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The toolbar title reuses the sign-in organisation-selection string, so this page reads
        // the same as the tenant choice made at sign-in.
        binding.v2tbToolbar.setTitle(AssetsUtil.getString(R.string.v2_signin_select_org_title));
        binding.stvSelectTenant.setOnSelectListener((tenant, participant) -> {
            // The loading dialog blocks further taps until the request answers.
            DialogUtils.showDefaultLoading(getActivity(), "");
            ProductManager.getInstance().changeTenant(tenant.id.toString(), participant)
                    .compose(RxUtils.schedulersTransformer())
                    .compose(RxUtils.bindToLifecycleUtilDestroy(ChangeTenantFragment.this))
                    .subscribe(result -> {
                        // The dialog is hidden first on both the success and the failure path, so
                        // it does not stay up whatever the outcome.
                        DialogUtils.hideDefaultLoading();
                        if (result.isSuccess()) {
                            viewModel.finish();
                        } else {
                            // A failed result keeps the page open and shows the server's message,
                            // so the user can pick again.
                            ToastUtils.showShort(result.getErrorMsg());
                        }
                    }, e -> {
                        // A thrown error, such as a network failure, is reported with its message
                        // the same way.
                        DialogUtils.hideDefaultLoading();
                        ToastUtils.showShort(e.getMessage());
                    });
        });
    }
}
