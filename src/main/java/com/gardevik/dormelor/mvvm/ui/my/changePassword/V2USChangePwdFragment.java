/*
 * Shows the change-password form backed by ChangePwdViewModel and keeps its verification image
 * current. The image is loaded once when observers are set up, again on each tap, and again
 * whenever the view model posts refreshVerifyCode after a modify-password request ends.
 */
package com.gardevik.dormelor.mvvm.ui.my.changePassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentUschangepwdBinding;
import com.gardevik.dormelor.mvvm.glide.CookieUrlWrapper;
import com.gardevik.dormelor.mvvm.utils.GlideApp;
import com.gardevik.dormelor.service.CloudTAddress;

public class V2USChangePwdFragment extends V2BaseFragment<V2FragmentUschangepwdBinding, ChangePwdViewModel> {
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        updateImgCode();
        binding.ivVerifyImg.setOnClickListener(view -> updateImgCode());
        // The posted value is null and is ignored; the event alone triggers the reload.
        viewModel.refreshVerifyCode.observe(this, aBoolean -> updateImgCode());
    }

    public void updateImgCode() {
        // Both caches are skipped because the URL stays the same while the image must change on
        // each load.
        GlideApp.with(this)
                .load(new CookieUrlWrapper(new GlideUrl(CloudTAddress.getVerifyImgUrl2())))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivVerifyImg);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_uschangepwd;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
