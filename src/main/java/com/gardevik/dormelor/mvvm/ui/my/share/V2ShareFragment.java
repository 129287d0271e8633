/*
 * Renders a QR code of the app download page on the current service host and shows it in
 * barcodeImg. initData emits the joined URL once and turns it into a 200dp square Bitmap with
 * CodeUtils. Any error appears as a toast with the throwable's message.
 */
package com.gardevik.dormelor.mvvm.ui.my.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentShare2otherBinding;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.UrlUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class V2ShareFragment extends V2BaseFragment<V2FragmentShare2otherBinding, BaseViewModel> {
    @Override
    public void initData() {
        super.initData();
        // The encoded text is the service URL joined with a fixed download-page path, emitted once
        // as a single item.
        Observable.just(UrlUtil.concat(CloudTAddress.getServiceURL(), "/mobile-apps/static/download-apk/index.html"))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String s) throws Exception {
                        // Width and height are both 200dp converted to pixels for the current
                        // context, and null is passed as the last argument.
                        return CodeUtils.createImage(s, CommonUtils.dp2px(getContext(), 200f), CommonUtils.dp2px(getContext(), 200f), null);
                    }
                }).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // The bitmap is set directly on the binding's image view.
                binding.barcodeImg.setImageBitmap(bitmap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures while building the code are reported only as a short toast.
                ToastUtils.showShort(throwable.getMessage());
            }
        });
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_share2other;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
