/*
 * Routes a request to open a module detail page, either onto the RxBus event bus when the split UI
 * switch is on, or into a container activity started through the view model.
 */
package com.gardevik.dormelor.mvvm.utils;

import android.os.Bundle;

import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;

public class NavigatorUtils {

    public static void navigate(BaseViewModel viewModel, PadModuleDetailEvent event) {
        navigate(viewModel, event, false);
    }

    public static void navigate(BaseViewModel viewModel, PadModuleDetailEvent event,
                           boolean immersive) {
        // With split UI on, the event is posted for a bus listener and viewModel and immersive go
        // unused; otherwise a non-null request code selects the for-result start, which passes no
        // immersive flag.
        if (FeatureSwitchUtils.isSplitUI()) {
            RxBus.getDefault().post(event);
        } else {
            if (event.getRequestCode() != null) {
                viewModel.startContainerActivityForResult(event.getDetailFragment(), event.getBundle(), event.getRequestCode());
            } else {
                viewModel.startContainerActivity(event.getDetailFragment(), event.getBundle(), null, immersive);
            }
        }
    }

    /**
     * 通过 RxBus 打开小程序页面作为详情页
     * @param miniAppConfig 小程序配置
     * @param moduleType    module type
     */
    public static void navigateDetailToMiniFragment(MiniAppConfig miniAppConfig, String moduleType, boolean miniappReplaced) {
        miniAppConfig.appendParam("notificationSource=pad");
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_app_config", miniAppConfig);
        // Unlike navigate, this posts on the bus regardless of the split UI switch; the config
        // travels serialized in the bundle under the key shown.
        PadModuleDetailEvent event = new PadModuleDetailEvent(moduleType, MiniAppFragment.class.getCanonicalName(), bundle, miniappReplaced);
        RxBus.getDefault().post(event);
    }

}
