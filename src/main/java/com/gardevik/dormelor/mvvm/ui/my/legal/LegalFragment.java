/*
 * Shows a list of legal documents and opens the tapped one in a mini-app page. initViewObservable
 * picks the entries by product flavor. The Gsite flavor gets three items: two addresses from
 * CloudTAddress and a bundled font licence page. Other flavors get two bundled asset pages. The
 * list feeds LegalItemAdapter, which draws only each item's name. The click listener turns the
 * tapped item's url and name into a MiniAppConfig and hands it to NavigatorUtils.
 */
package com.gardevik.dormelor.mvvm.ui.my.legal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.AppFragmentLegalBinding;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;

import java.util.ArrayList;
import java.util.List;

public class LegalFragment extends V2BaseFragment<AppFragmentLegalBinding, BaseViewModel> {

    /**
     * Built fresh on each initViewObservable call and passed to the adapter, so the click handler
     * reads the same objects the rows show.
     */
    List<LegalItem> mLegalItemList;

    LegalItemAdapter mLegalItemAdapter;

    static class LegalItem {
        String name;

        String url;

        public LegalItem(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.app_fragment_legal;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // In split UI the toolbar back button is hidden; otherwise it is left as the layout
        // defines it.
        if (FeatureSwitchUtils.isSplitUI()){
            binding.v2tbToolbar.mBackBtn.setVisibility(FeatureSwitchUtils.isSplitUI() ? View.GONE : View.VISIBLE);
        }
        if ( DormeLorConfig.isProductFlavorGsite() ){
            // Capacities match the number of entries added: three here, two in the else branch.
            mLegalItemList = new ArrayList<>(3);
            mLegalItemList.add(new LegalItem(getString(R.string.mb71a80a5eee62e23f6809fe67ff80ecd), CloudTAddress.getGsitePrivacyPolicy()));
            mLegalItemList.add(new LegalItem(getString(R.string.user_agreement), CloudTAddress.getGsiteGardevikAccountAgreement()));
            mLegalItemList.add(new LegalItem(getString(R.string.font_licence), "file:///android_asset/www/legal/font-licence.html"));
        }else{
            mLegalItemList = new ArrayList<>(2);
            mLegalItemList.add(new LegalItem(getString(R.string.mb71a80a5eee62e23f6809fe67ff80ecd), "file:///android_asset/www/legal/privacy-policy.html"));
            mLegalItemList.add(new LegalItem(getString(R.string.user_agreement), "file:///android_asset/www/legal/account-policy.html"));
        }
        mLegalItemAdapter = new LegalItemAdapter(mLegalItemList);
        binding.rvLegalItems.setAdapter(mLegalItemAdapter);
        binding.rvLegalItems.setLayoutManager(new LinearLayoutManager(getContext()));
        mLegalItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's data is mLegalItemList, so position indexes the entries in the order
            // they were added.
            LegalItem itemData = (LegalItem) (adapter.getData().get(position));
            MiniAppConfig config = new MiniAppConfig.Builder().setUrl(itemData.url).setTitle(itemData.name).build();
            Bundle bundle = new Bundle();
            // The config travels in the bundle under intent_key_app_config, which requires
            // MiniAppConfig to be Serializable.
            bundle.putSerializable("intent_key_app_config", config);
            // The last argument is true only when split UI is off; the target is given as
            // MiniAppFragment's canonical class name under the "mine" module.
            NavigatorUtils.navigate(viewModel, new PadModuleDetailEvent("mine", MiniAppFragment.class.getCanonicalName(), bundle), !FeatureSwitchUtils.isSplitUI());
        });
    }

    static class LegalItemAdapter extends BaseQuickAdapter<LegalItem, BaseViewHolder> {
        public LegalItemAdapter(List<LegalItem> data) {
            super(R.layout.app_item_legal, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LegalItem legalItem) {
            baseViewHolder.setText(R.id.tv_legal_item_name, legalItem.name);
        }
    }
}
