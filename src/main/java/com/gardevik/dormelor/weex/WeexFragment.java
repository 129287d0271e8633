/*
 * Hosts one Weex page inside a fragment. The bundle url travels in the fragment arguments, so the
 * page survives recreation. onCreateView creates the WXSDKInstance, registers this fragment as its
 * render listener and starts an asynchronous render, returning an empty FrameLayout at once. When
 * Weex later calls onViewCreated, the rendered view is placed into that container. The fragment
 * lifecycle calls are forwarded to the instance so the page can react to resume, pause, stop and
 * destroy.
 */
package com.gardevik.dormelor.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/** One Weex page: renders the bundle at its url into the fragment's view. */
public class WeexFragment extends Fragment implements IWXRenderListener {
    private static final String ARG_URL = "bundleUrl";

    /**
     * Created only in onCreateView, so it is null before the view exists.
     */
    public WXSDKInstance mWXSDKInstance;
    private FrameLayout container;

    public static WeexFragment newInstance(String bundleUrl) {
        WeexFragment fragment = new WeexFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, bundleUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(requireContext());
        String url = requireArguments().getString(ARG_URL);
        mWXSDKInstance = new WXSDKInstance(requireContext());
        mWXSDKInstance.registerRenderListener(this);
        // The url serves as both the page name and the bundle address. APPEND_ASYNC returns before
        // the view is ready.
        mWXSDKInstance.renderByUrl(url, url, null, null, WXRenderStrategy.APPEND_ASYNC);
        return container;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears any earlier rendered view so the container holds only the current one.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mWXSDKInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWXSDKInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mWXSDKInstance.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the view was never created and so no instance exists.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
