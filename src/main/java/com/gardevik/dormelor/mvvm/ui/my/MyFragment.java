/*
 * Runs the "my" tab screen. In initData it registers for EventBus events, asks the view model to
 * load data, and observes LiveData values that open notification settings, show a one-time menu
 * notice and refresh the feature list. EventBus handlers patch or reload that data when a red
 * point hides, the company changes or the tenant switches. Ten quick taps on the header toggle a
 * persisted debug mode, which changes log levels and shows a device report built from system
 * properties read through reflection. The EventBus registration lasts until onDetach.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.MyJPushMessageReceiver;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentMyBinding;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.mvvm.event.DebugEvent;
import com.gardevik.dormelor.mvvm.event.ProductEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.modify.ModifyUserInfoEvent;
import com.gardevik.dormelor.mvvm.ui.my.safe.event.RedPointEvent;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * "我的"fragment
 */

public class MyFragment extends V2BaseFragment<V2FragmentMyBinding, MyViewModel> {
    /**
     * 打开调试功能的点击次数
     */
    private int mDebugClickNum = 0;
    /**
     * 打开调试功能点击的最后一次时间
     */
    private long mDebugTime = 0L;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it is used only to delay the feature list refresh.
     */
    private Handler handler = new Handler();

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.v2_fragment_my;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();

        // EventBus rejects a second registration of the same subscriber, so this check keeps
        // repeated initData calls from failing; onDetach undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        viewModel.fetchData();

        // Where isGSiteCloud is true the org manage bar is never toggled here. Elsewhere it shows
        // only when the current org grants auth permission and the login manager asks for that
        // check, and a null org hides it.
        if (!CloudTAddress.isGSiteCloud()) {
            OrgManager.getInstance().currentOrgInfo.observe(this, orgInfo -> {
                viewModel.showOrgManageBar(orgInfo != null && orgInfo.hasOrgAuthPermission && LoginManager.getInstance().needCheckOrgManagePermission());
            });
        }
        // Any emitted value, true or false, opens the notification settings.
        viewModel.mNotification.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                gotoNotificationSetting(getContext());
            }
        });

        viewModel.refreshList.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The notice dialog appears at most once, because the stored flag is cleared
                // before it is shown, and only a true value triggers it.
                if (CommonSp.isFirstOpenMoreMenu() && aBoolean){
                    CommonSp.setFirstOpenMoreMenu(false);
                    moreMenuNoticeDialog();
                }
                // The adapter refresh runs 300 ms after the list signal, and the null checks skip
                // it when the list or its adapter is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.rvMyFeatures != null && binding.rvMyFeatures.getAdapter() != null)
                            binding.rvMyFeatures.getAdapter().notifyDataSetChanged();
                    }
                },300);
            }
        });

        //设置调试开关
        initDebugSwitch();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initData has created the view model, hence the null check.
        // The version check runs only when isXMGLCloud is true, and passes false.
        if (isVisibleToUser && viewModel != null && CloudTAddress.isXMGLCloud()) {
            viewModel.getLatestVersionInfo(false);
        }
    }

    private void moreMenuNoticeDialog() {
        // Needs an attached activity, because getActivity() supplies the fragment manager; the
        // dialog spans the full screen width over a half-dimmed background.
        new Dialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.app_more_menu_notice_dialog)
                .setScreenWidthAspect(1.0f)
                .setDimAmount(0.5f)
                .create().show();
    }

    /**
     * 初始化调试开关
     */
    private void initDebugSwitch() {
        binding.rlTopBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count as one run only while each comes within 1500 ms of the previous tap;
                // a longer gap restarts the count. Example: taps at 0, 800 and 1600 ms reach 3,
                // and a fourth tap at 3200 ms starts over at 1.
                long currentTime = System.currentTimeMillis();
                long timeDiff = currentTime - mDebugTime;
                if (timeDiff > 1500) {
                    mDebugClickNum = 0;
                }
                mDebugTime = currentTime;

                mDebugClickNum++;
                // The tenth tap in a run flips the stored debug flag, applies it and resets the
                // count, so ten more taps flip it back.
                if (mDebugClickNum > 9) {
                    mDebugClickNum = 0;
                    boolean isOpenDebug = !DormeLorConfig.getOpenDebug();
                    DormeLorConfig.setOpenDebug(isOpenDebug);
                    openDebug(isOpenDebug);

                    String toastInfo = isOpenDebug ? AssetsUtil.getString(R.string.debug_open) : AssetsUtil.getString(R.string.debug_close);
                    ToastUtils.showShort(toastInfo);
                }
            }
        });

        binding.rlTopBg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the API test page only in debug mode. Returning true consumes
                // the press either way, so no click is counted after it.
                if (DormeLorConfig.getOpenDebug()) {
                    MiniAppConfig.startDebugApp(getActivity(), "file:///android_asset/www/debug/api_test.html?serverId=${serverId}");
                }
                return true;
            }
        });

        // Applies the persisted flag once at setup, so logging and the debug text match the saved
        // state before any tap.
        openDebug(DormeLorConfig.getOpenDebug());
    }

    /**
     * 红点隐藏时刷新列表
     */
    @Subscribe
    public void bindComplete(RedPointEvent redPointEvent) {
        // Only a hide event acts: the view model flag drops and the whole list redraws. A show
        // event is ignored here.
        if (!redPointEvent.isShow) {
            viewModel.isShowRed = false;
            binding.rvMyFeatures.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 公司修改刷新
     */
    @Subscribe
    public void companyRefresh(ModifyUserInfoEvent editComapnyRefreshEvent) {
        // The entity is changed in place and set again so that LiveData observers are notified.
        // With no loaded user info or a null company, the event is dropped.
        UserInfoEntity userInfoEntity = viewModel.mUserInfoEntity.getValue();
        if (userInfoEntity != null && editComapnyRefreshEvent.company != null) {
            userInfoEntity.company = editComapnyRefreshEvent.company;
            viewModel.mUserInfoEntity.setValue(userInfoEntity);
        }
    }

    /**
     * 切换租户时刷新数据
     */
    @Subscribe
    public void refreshUserInfo(ProductEvent productEvent) {
        // Other ProductEvent values are ignored; a tenant change reloads everything as on first
        // load.
        if (productEvent == ProductEvent.CHANGE_TENANT) {
            viewModel.fetchData();
        }
    }

    /**
     * 跳转到APP的通知设置
     */
    private void gotoNotificationSetting(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        Intent intent = null;
        try {
            // From API 21 the app notification settings page opens with the package and uid under
            // both the platform extra keys and the app_package and app_uid keys. API 19 gets the
            // app details page, and any other version gets the general settings page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent = new Intent("android.settings.SETTINGS");
            }
        } catch (Exception e) {
            // Falls back to the general settings page if building the intent throws; startActivity
            // itself sits outside the try.
            intent = new Intent("android.settings.SETTINGS");
        }
        context.startActivity(intent);
    }


    @Override
    public void onDetach() {
        // Unregisters before the base detach, so no event reaches this fragment after it leaves
        // its activity.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * 调试信息
     */
    public String getDebugInfo() {
        // Rebuilt on every openDebug call. System properties that are missing or unreadable appear
        // as empty values, and failed BuildEx lookups appear as Unknown or false.
        String debugInfo = "site:" + CloudTAddress.getSiteDomain()
                + "\nflavor:dormelor"
                + "\nversionCode:11530"
                + "\nversionName:2.9.7(11530)"
                + "\nbranch:develop"
                + "\ngitShortMd5:90b83badb"
                + "\nuserId:" + DormeLorApplication.getUserId_2()
                + "\njpushId:" + DormeLorApplication.getJpushRegistrationId()
                + "\numid:" + ShareUtil.getUMId(getContext())
                + "\njpushPlatform:" + MyJPushMessageReceiver.getPlatformName()
                + "\njpushPlatformToken:" + MyJPushMessageReceiver.getPlatformToken()
                + "\nisHarmonyNext:" + isHarmonyNext() + "-" + getOsBrand() + "-" + getOsBrandVersion() + "-" + isHarmonyOS() + "-" + getHarmonyVersion()
                + "\nBuild.FINGERPRINT:" + Build.FINGERPRINT
                + "\nro.build.hide.matchers:" + getProp("ro.build.hide.matchers", "")
                + "\nro.build.hide.replacements:" + getProp("ro.build.hide.replacements", "")
                + "\nro.build.display.id:" + getProp("ro.build.display.id", "")
                + "\nro.huawei.build.display.id:" + getProp("ro.huawei.build.display.id", "")
                + "\nhw_sc.build.os.releasetype:" + getProp("hw_sc.build.os.releasetype", "")
                + "\nhwouc.hwpatch.version:" + getProp("hwouc.hwpatch.version", "")
                + "\nhw_sc.build.os.apireleasetype:" + getProp("hw_sc.build.os.apireleasetype", "")
                + "\nos.name:" + System.getProperty("os.name")
                + "\nisHarmonyNext2:" + isHarmonyNext2()
                + "\nisDroitong:" + SystemUtils.isDroitong();

        return debugInfo;
    }

    /**
     * 打开调试功能
     */
    private void openDebug(boolean isOpenDebug) {
        // Each step follows the same flag: the share-log entry, a DebugEvent for other
        // subscribers, the console and file log levels, and whether logs are written to file.
        viewModel.showShareLog(isOpenDebug);
        EventBus.getDefault().post(new DebugEvent(isOpenDebug));
        LogUtils.getConfig().setConsoleFilter(LogUtils.getLogFilterLevel(isOpenDebug));
        LogUtils.getConfig().setFileFilter(LogUtils.getLogFilterLevel(isOpenDebug));
        LogUtils.getConfig().setLog2FileSwitch(isOpenDebug);
        // 将调试信息回显到UI界面
        binding.tvDebugInfo.setVisibility(isOpenDebug ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so getDebugInfo runs whether debug is turned on or
        // off.
        binding.tvDebugInfo.setText(getDebugInfo());
    }


    public boolean isHarmonyNext() {
        boolean isHarmonyNext = false;
        // Reads the second dot-separated field of the incremental build string: for "x.5.y" it is
        // 5, which exceeds 4. The result is true only if the push platform name is also "unknown"
        // and the lower-cased manufacturer matches. A missing field or a non-number gives false.
        String[] vs = Build.VERSION.INCREMENTAL.split("\\.");
        String platform = MyJPushMessageReceiver.getPlatformName();
        try {
            if (vs.length > 1 && Integer.parseInt(vs[1]) > 4 && "unknown".equals(platform) && "huawei".equals(Build.MANUFACTURER.toLowerCase())) {
                isHarmonyNext = true;
            }
        } catch (Exception e) {
        }
        return isHarmonyNext;
    }

    public boolean isHarmonyNext2() {
        boolean isHarmonyNext2 = false;
        // Checks the lower-cased build fingerprint for the vendor name. A matchers property with
        // no semicolon, including an empty one, since splitting it yields one element, together
        // with an empty vendor display id, gives true.
        boolean isHuawei = Build.FINGERPRINT.toLowerCase().indexOf("huawei") > -1;
        if (isHuawei) {
            String matchers = getProp("ro.build.hide.matchers", "");
            String displayId = getProp("ro.huawei.build.display.id", "");
            if (matchers.split(";").length == 1 && TextUtils.isEmpty(displayId)) {
                isHarmonyNext2 = true;
            }
        }
        return isHarmonyNext2;
    }

    /**
     * 获取手机系统类型
     */
    public String getOsBrand() {
        String brand = "Unknown";
        try {
            // Looks up a vendor BuildEx class by reflection. Where the class or method is absent,
            // the exception is printed and Unknown is returned.
            Class BuildExClass = Class.forName("com.huawei.system.BuildEx");
            // 获取 BuildEx 类的方法
            Method method = BuildExClass.getMethod("getOsBrand");
            // 调用方法，返回获取的属性值
            brand = (String) method.invoke(BuildExClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    /**
     * 获取手机系统版本号
     */
    public String getOsBrandVersion() {
        String brandVersion = "Unknown";
        try {
            // Uses the hidden SystemProperties API directly; an empty harmony version property
            // yields Unknown.
            String harmonyVersion = SystemProperties.get("ro.build.version.harmony", "");
            if (!TextUtils.isEmpty(harmonyVersion)) {
                return harmonyVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brandVersion;
    }

    /**
     * 是否是鸿蒙系统
     *
     * @return boolean
     */
    public boolean isHarmonyOS() {
        boolean result = false;
        Class BuildExClass;
        try {
            BuildExClass = Class.forName("com.huawei.system.BuildEx");
            // 获取 BuildEx 类的方法
            Method method = BuildExClass.getMethod("getOsBrand");
            // 调用方法，返回获取的属性值
            String osBrand = (String) method.invoke(BuildExClass);
            // True only when the reported brand matches this literal, ignoring case; any
            // reflection failure leaves the result false.
            if ("Harmony".equalsIgnoreCase(osBrand)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 获取鸿蒙系统版本
     */
    public String getHarmonyVersion() {
        // Empty when the platform version property is unset or unreadable, since the default
        // passed is empty.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * 获取系统属性
     *
     * @param key          系统属性key
     * @param defaultValue 默认值
     */
    private String getProp(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Looks up SystemProperties.get(String) by reflection. An empty result, or any
            // Throwable including a missing class or method, returns defaultValue.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(clz, key));
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
