/*
 * Shows a process-flow viewer web page for one backlog item inside an embedded Cordova view, and
 * lets that page rotate the screen. newInstance stores the item under the "bean" argument, and
 * initData reads it back. initData builds the URL from the service base URL, a path template
 * chosen by cloud type, the process-instance id and the tenant token, then loads it. A message
 * listener handles "rotateView" and "resetRotatedView" by switching the activity's orientation on
 * the main thread. It answers the page only after the next layout pass.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentFlowInfoFormBinding;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.lib_miniapp.miniapp.CordovaView;
import com.gardevik.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.apache.cordova.CallbackContext;

public class FlowInfoFormFragment extends V2BaseFragment<V2FragmentFlowInfoFormBinding, BaseViewModel> {
    public static FlowInfoFormFragment newInstance(BacklogDetailEntity bean) {
        FlowInfoFormFragment mFragment = new FlowInfoFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void initData() {
        super.initData();
        // Registering the Cordova view as a lifecycle observer makes it receive this fragment's
        // lifecycle events.
        getLifecycle().addObserver(binding.cordovaView);
        if (getArguments() != null) {
            String refUrlFromSubscription ="portal-products/pmpp/flow-component/process-viewer?processInstanceId=%s&token=%s";
            // Both templates hold two %s slots, filled in order with the process-instance id and
            // the token. The XMGL path names the token local_token and adds showContents=showFlow.
            if (CloudTAddress.isXMGLCloud()){
                refUrlFromSubscription ="portal-products/pmpp/flow-component/process-instance-view/index.html?processInstanceId=%s&local_token=%s&showContents=showFlow";
            }else{
                refUrlFromSubscription="portal-products/pmpp/flow-component/process-viewer?processInstanceId=%s&token=%s";
            }
            BacklogDetailEntity oldSelectBean = (BacklogDetailEntity) getArguments().getSerializable("bean");
            // Example: a process-instance id of 77 with token T fills the default template as
            // ...process-viewer?processInstanceId=77&token=T, appended to the service URL by
            // UrlUtil.concat.
            String flowInfoFormUrl = String.format(UrlUtil.concat(CloudTAddress.getServiceURL(), refUrlFromSubscription), getProcessInstanceId(oldSelectBean), LoginManager.getInstance().mTenantToken);
            binding.cordovaView.loadUrl(flowInfoFormUrl);
            // The web view can be null here, so the zoom setting is applied only when it exists.
            if (binding.cordovaView.getWebView() != null) {
                //去掉缩放控件
                binding.cordovaView.getWebView().getSettings().setDisplayZoomControls(false);
            }
            binding.cordovaView.setOnMessageListener(new CordovaView.OnMessageListener() {
                @Override
                public Object onMessage(String id, Object data, CallbackContext callbackContext) {
                    // Any other message id is ignored. The callback is then never answered and
                    // null is returned. The rotation work is moved to the main thread by
                    // observeOn, where the activity and view-tree calls run.
                    if ("rotateView".equals(id) || "resetRotatedView".equals(id)) {
                        //横竖屏
                        Observable.just(id)
                                .observeOn(AndroidSchedulers.mainThread())//后面的调用在主线程
                                .subscribe(
                                        new Consumer<String>() {
                                            @Override
                                            public void accept(String s) throws Exception {
                                                if ("rotateView".equals(s)) {
                                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                                } else {
                                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                                }
                                                // The page gets success only after the next global
                                                // layout, so it hears back once the view has been
                                                // laid out in the new orientation.
                                                binding.cordovaView.getViewTreeObserver().addOnGlobalLayoutListener(
                                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                                            @Override
                                                            public void onGlobalLayout() {
                                                                // The listener removes itself first so it fires
                                                                // once. Otherwise every later layout would call
                                                                // success again on the same callback.
                                                                binding.cordovaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                callbackContext.success(PluginExe.getSuccessJson());
                                                            }
                                                        }
                                                );
                                            }
                                        }, e -> callbackContext.error(PluginExe.getErrorJson(1300, e.getMessage()))
                                );
                    }
                    // Null is returned for every id. Any reply reaches the page through
                    // callbackContext instead.
                    return null;
                }
            });
        }
    }

    /**
     * Uses processInstanceId unless it is null or empty, then falls back to the item id. For
     * example, "" with id "42" gives "42". The entity must be non-null.
     */
    private String getProcessInstanceId(BacklogDetailEntity backlogDetailEntity) {
        if (TextUtils.isEmpty(backlogDetailEntity.processInstanceId)) {
            return backlogDetailEntity.id;
        } else {
            return backlogDetailEntity.processInstanceId;
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_flow_info_form;
    }


    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
