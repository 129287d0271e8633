/*
 * Shows the H5 portal workbench in a Cordova-style view inside a pull-to-refresh layout. initData
 * ties the view to the fragment lifecycle, sets up the refresh listener and the scroll-based
 * refresh gating, and then opens the portal app. Every refresh, whether from a pull, from a later
 * onStart or from becoming visible, calls the page's window.vm.handleOnRefresh() through
 * JavaScript instead of reloading the URL.
 */
package com.gardevik.dormelor.mvvm.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentPersonalWebBinding;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * desc   : 首页，加载H5
 */
public class HomePageFragment extends V2BaseFragment<V2FragmentPersonalWebBinding, BaseViewModel> {

    /**
     * Lets the first onStart skip a refresh, because openApp has just loaded the page.
     */
    private boolean isFirstIn = true;
    /**
     * Last vertical scroll offset seen by the scroll listener.
     */
    private int scrollY; // 标记上次滑动位置


    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_personal_web;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        // The Cordova view observes the fragment lifecycle, so it receives start, stop and destroy
        // events without manual forwarding.
        getLifecycle().addObserver(binding.cordovaView);
        binding.smartRefresh.setEnableLoadMore(false);
        binding.smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes after 2000 ms whatever the JavaScript does, because the
                // page's reply is never awaited.
                refreshLayout.finishRefresh(2000);
                refreshData();
            }
        });

        initWebView();
        openApp();
    }


    private void openApp() {
        String servicesUrl = CloudTAddress.getServiceURL();
        MiniAppConfig config = new MiniAppConfig.Builder()
                .setUrl(servicesUrl + "mobile-apps/portal-workbench-h5")
                .setAppId("ctp.universal")
                .setTenantId(ProductManager.getInstance().getCurrentTenantId())
                .build();

        binding.cordovaView.openApp(config);
        // Records an open-app tracking event using the product code, app id and name taken from
        // the built config.
        EventTrackUtil.openAppEvent(true, false, config.getProductCode(), config.getAppId(), config.getAppName());
    }

    private void initWebView() {
        WebView webView = binding.cordovaView.getWebView();
        //只有滑到顶部时才允许下拉刷新
        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                scrollY = webView.getScrollY();
                // Pull-to-refresh is allowed only while the page is at the top; any positive
                // offset disables it.
                boolean enableRefresh = scrollY <= 0;
                binding.smartRefresh.setEnableRefresh(enableRefresh);
            }
        });

        //按下时若在顶部，先下移1px
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (webView.getScrollY() <= 0) {
                        webView.scrollTo(0,1);
                    }
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles the gesture.
                return false;
            }
        });
    }


    private void refreshData() {
        // The JavaScript result callback is empty; the page itself is expected to reload its data.
        binding.cordovaView.getWebView().evaluateJavascript("window.vm.handleOnRefresh()", s -> {

        });
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!isFirstIn) {
            //避免多次请求
            refreshData();
        }
        isFirstIn = false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the refresh while viewModel is still null, since the visibility hint can arrive
        // before the fragment is set up.
        if (isVisibleToUser && viewModel != null) {
            //fragment可见时刷新页面
            refreshData();
        }
    }


}
