package com.gardevik.dormelor.mvvm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseActivity;
import com.gardevik.base.viewpager.BaseFragmentPagerAdapter;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.SplashActivity;
import com.gardevik.dormelor.databinding.V2ActivityMainBinding;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.mvvm.entity.GAppTab;
import com.gardevik.dormelor.mvvm.event.ProductEvent;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.MsgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.ui.home.fragment.HomePageFragment;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.ui.more.NewMoreFragment;
import com.gardevik.dormelor.mvvm.ui.more.bean.AppModuleEntity;
import com.gardevik.dormelor.mvvm.ui.more.bean.MoreMenuEvent;
import com.gardevik.dormelor.mvvm.ui.msg.MsgCategoryEntity;
import com.gardevik.dormelor.mvvm.ui.my.PadModuleFragment;
import com.gardevik.dormelor.mvvm.ui.my.safe.biometric.BiometricIntroFragment;
import com.gardevik.dormelor.mvvm.ui.my.safe.event.RedPointEvent;
import com.gardevik.dormelor.sections.login.PermissionActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.BadgerUtil;
import com.gardevik.dormelor.utils.BiometricUtils;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.lib_camera.ui.GLCCameraFragment;
import com.gardevik.lib_camera.ui.GLCCameraModel;
import com.gardevik.lib_camera.ui.catergory.CameraCategoryEntity;
import com.gardevik.lib_camera.utils.CameraCacheUtils;
import com.gardevik.utils.AppDataChannel;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class V2MainActivity extends V2BaseActivity<V2ActivityMainBinding, V2MainViewModel>
        implements NewMoreFragment.MoreOperateListener, ApkManager.NeedCheckAppUpdate {
    public MutableLiveData<List<MsgCategoryEntity>> mMsgData = MsgManager.getInstance().getMsgData();
    private static final String TAG = "V2MainActivity";
    private NewMoreFragment moreFragment;
    /**
     * Index into the full tab list, not only the tabs shown in the bar.
     */
    private int currentPosition;
    private Animation show;
    private Animation hide;
    private boolean isAnimating;
    private QMUITabSegment.TabAdapter adapter;
    private long mExitTime = 0;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Drives the more panel. isAnimating blocks new clicks until an animation ends. The panel is
     * set GONE only when the hide animation finishes, so it stays drawn while sliding out.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
            moreFragment.setLayerColor(true);
            if (animation == show) {
                changeTabStatus(false);
            } else {
                // While hiding, the more button stays selected if an overflow tab is showing in
                // frame_content. Otherwise the selection goes back to the bar tab.
                if (binding.frameContent.getVisibility() == View.VISIBLE) {
                    changeTabStatus(false);
                } else {
                    changeTabStatus(true);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
            if (animation == hide) {
                binding.frameMore.setVisibility(View.GONE);
            } else {
                moreFragment.setLayerColor(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private BaseFragmentPagerAdapter pagerAdapter;
    private List<AppModuleEntity> showModuleList;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.v2_activity_main;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "V2MainActivity onCreate: " + (System.currentTimeMillis() - SplashActivity.startTime));
        super.onCreate(savedInstanceState);
        if (SystemUtils.isDroitong()) {
            EventTrackUtil.droitongEvent(DormeLorApplication.getUserId_2());
        }
        AppDataChannel.getInstance().setTrdLoginListener(null);
        // Every new tab list rebuilds the bottom bar.
        viewModel.mTabs.observe(this, this::initTabs2);
    }


    @Override
    protected void onStart() {
        Log.e(TAG, "V2MainActivity onStart: " + (System.currentTimeMillis() - SplashActivity.startTime));
        super.onStart();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        AutoSize.autoConvertDensityOfGlobal(this);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        EventTrackUtil.loginEventComplete();
        Log.e(TAG, "V2MainActivity onPostResume: " + (System.currentTimeMillis() - SplashActivity.startTime));
    }

    @Override
    protected void initView() {
        super.initView();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        CommonSp.canRequestCommonPermission();
        // Default tabs give an immediate bar. viewModel.getAppModule later updates mTabs, and the
        // observer rebuilds the bar.
        initTabs2(GAppTab.getDefaultAppTabList());
        //初始化动画
        initAnimation();
        // This runs after initTabs2, so it overrides the visibility initTabs2 just set.
        if (CloudTAddress.isGSiteCloud()) {
            binding.llMore.setVisibility(View.GONE);
        } else {
            binding.llMore.setVisibility(CommonSp.getShowMoreMenu() ? View.VISIBLE : View.GONE);
        }
        biometricLoginNotice();
        viewModel.getAppModule();
    }

    private void biometricLoginNotice() {
        if (!CloudTAddress.isXMGLCloud()) return;

        // The flag is cleared at once, so the prompt is considered at most once per password
        // login.
        if (LoginManager.getInstance().isInputLogin) {
            // 点击登录按钮，密码方式才需要对生物信息进行提醒
            LoginManager.getInstance().isInputLogin = false;
            if (ObjectUtils.isEmpty(CommonSp.getBiometricBindInfo())
                    && BiometricUtils.isAuthAvailable(V2MainActivity.this)
                    && !CommonSp.getBiometricStatus()
                    && !CommonSp.isBiometricNoticed()
            ) {
                //没有绑定生物信息并且 不是设备没有锁定情况下,并且没有提醒过用户的，进行提醒
                startContainerActivity(BiometricIntroFragment.class.getCanonicalName());
            }
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Clicks during an animation are ignored. The panel is made visible before the show
        // animation so it is drawn while sliding in.
        binding.llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    if (binding.frameMore.getVisibility() == View.VISIBLE) {
                        binding.frameMore.startAnimation(hide);
                    } else {
                        binding.frameMore.setVisibility(View.VISIBLE);
                        binding.frameMore.startAnimation(show);
                    }
                }
            }
        });

        mMsgData.observe(this, new Observer<List<MsgCategoryEntity>>() {
            @Override
            public void onChanged(List<MsgCategoryEntity> messageCategories) {
                updateMsgRedNum(messageCategories);
            }
        });
        initMoreFragment();

        initShortcuts();
        updateLocationInfo();

        // On every tenant change, each MiniAppFragment tab reopens its app with the selected
        // tenant id. This applies only in split UI and only after the tabs exist.
        ProductManager.getInstance().getCurrentTenant().observe(this, new Observer<TenantTable>() {
            @Override
            public void onChanged(TenantTable one) {
                if (!CloudTAddress.isGSiteCloud()) {
                    // 更新闪屏图片
                    ApkManager.getInstance().updateSplashInfo();
                }

                //刷新绑定的应用
                if (FeatureSwitchUtils.isSplitUI() && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof MiniAppFragment) {
                            MiniAppConfig miniAppConfig = new MiniAppConfig.Builder()
                                    .setPossibleAppId(MiniAppConfig.PAD_TAB_APPS)
                                    .saveAppTableForCustomTab(true)
                                    .setHideSystemButton(true)
                                    .setFullScreen(true)
                                    .setParam("container_type=tab")
                                    .setTenantId(TenantDBHelper.getInstance().getSelectedTenantId())
                                    .build();
                            ((MiniAppFragment) fragment).openApp(miniAppConfig);
                        }
                    }
                }
            }
        });
    }

    /**
     * The first update runs immediately, then every 1800 seconds. The subscription is disposed
     * when the activity is destroyed.
     */
    private void updateLocationInfo() {
        //每30分钟，updateRealTime
        Observable.interval(0, 30 * 60, TimeUnit.SECONDS)
                .flatMap(aLong -> GLCCameraModel.updateRealTimeInfo(PermissionUtils.hasGpsPermission()))
                .compose(RxUtils.bindToLifecycleUtilDestroy(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera mini app is launched on every resume for as long as the cached camera config
        // holds a category.
        CameraCategoryEntity cameraCategoryEntity = CameraCacheUtils.getCameraConfig() != null ? CameraCacheUtils.getCameraConfig().getCategoryEntity() : null;
        if (cameraCategoryEntity != null) {
            String tenantId = ProductManager.getInstance().getCurrentTenantId();
            MiniAppConfig miniAppConfig = new MiniAppConfig.Builder()
                    .setTenantId(tenantId)
                    .setAppId(cameraCategoryEntity.applicationCode)
                    .setParam(cameraCategoryEntity.applicationParams)
                    .setLeftMenuIcon(true)
                    .build();
            miniAppConfig.startApp(this, false, false, false);
        }

    }

    /**
     * Only the badge on the tab at index 2 is cleared, and only on the GSite cloud. Nothing
     * happens if that tab does not exist.
     */
    @Subscribe
    public void bindComplete(RedPointEvent event) {
        if (!event.isShow && CloudTAddress.isGSiteCloud()) {
            QMUITabSegment.Tab tab = binding.qMainTab.getTab(2);
            if (tab != null) {
                tab.hideSignCountView();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up back events are always consumed here. The app exits only on a
        // second ACTION_UP within 2000 ms of the one that showed the toast. Because mExitTime
        // starts at 0, the first press always shows the toast.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //当小程序中返回键无法继续返回，且菜单没有处于可返回状态
            if (!navigateBackContent(true, event)) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (System.currentTimeMillis() - mExitTime > 2000) {
                        ToastUtils.showShort(R.string.mffb650f78bcf46c5fe797b272d72ed66);
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Opens the permission screen only when the location and contacts permissions are missing, and
     * records the request time first.
     */
    private void requestPermissions() {
        // request fine location and fine contacts
        if (!EasyPermissions.hasPermissions(this, PermissionActivity.LOCATION_AND_CONTACTS)) {
            CommonSp.updateLastRequestPermissionTime();
            //打开权限申请界面
            Intent intent = new Intent(this, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static request flags are reset so the next instance can ask for GPS and location
        // again.
        PermissionUtils.hasRequestGps = false;
        PermissionUtils.hasRequestLocation = false;
    }


    /**
     * 项目管理云下添加拍照水印快捷方式，其余情况移除所有动态快捷方式
     */
    private void initShortcuts() {
        // ShortcutManager exists only from API 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (CloudTAddress.isXMGLCloud()) {
                // The watermark shortcut is added only when no dynamic shortcuts exist. An
                // existing list is never replaced.
                if (ObjectUtils.isEmpty(shortcutManager.getDynamicShortcuts())) {
                    Intent intent = new Intent(V2MainActivity.this, SplashActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("fragment", GLCCameraFragment.class.getCanonicalName());
                    intent.putExtra("from", "waterMark");
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(V2MainActivity.this, "waterMark")
                            .setShortLabel(AssetsUtil.getString(R.string.camera_watermark_quick_name))
                            .setLongLabel(AssetsUtil.getString(R.string.camera_watermark_quick_name))
                            .setDisabledMessage(AssetsUtil.getString(R.string.camera_watermark_quick_error))
                            .setIcon(Icon.createWithResource(V2MainActivity.this, R.drawable.water_mark_quick_icon_reset))
                            .setIntent(intent)
                            .build();
                    shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutInfo));
                }
            } else {
                shortcutManager.removeAllDynamicShortcuts();
            }
        }
    }

    /**
     * true gives the more button its unselected look and updates the decoration of the current bar
     * tab; false selects the more button. Any exception is swallowed, including the case where
     * adapter is still null because the reflective lookup failed.
     */
    private void changeTabStatus(boolean status) {
        try {
            if (status) {
                //非选中状态
                binding.imgMore.setImageResource(R.drawable.module_more);
                binding.tvMore.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color));
            } else {
                //选中状态
                binding.imgMore.setImageResource(R.drawable.module_more_selected);
                binding.tvMore.setTextColor(AssetsUtil.getColor(R.color.v2_primary));
            }
            int index = binding.qMainTab.getSelectedIndex();
            QMUITabSegment.Tab tab = binding.qMainTab.getTab(index);
            if (null != tab) {
                QMUITabSegment.TabItemView view = (QMUITabSegment.TabItemView) adapter.getViews().get(index);
                view.updateDecoration(tab, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimation() {
        show = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_translate);
        show.setAnimationListener(animationListener);
        hide = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_translate);
        hide.setAnimationListener(animationListener);
    }

    /**
     * commitAllowingStateLoss avoids an exception if this commit happens after the state was
     * saved.
     */
    private void initMoreFragment() {
        //默认加载第一个模块，隐藏导航栏
        moreFragment = new NewMoreFragment();
        FragmentTransaction transcation = getSupportFragmentManager().beginTransaction();
        transcation.replace(R.id.frame_more, moreFragment);
        transcation.commitAllowingStateLoss();
    }

    /**
     * Gets QMUITabSegment's private getAdapter by reflection. On any failure adapter stays null
     * and changeTabStatus skips its decoration step through its catch.
     */
    private void getNavigationAdapter() {
        try {
            Method method = binding.qMainTab.getClass().getDeclaredMethod("getAdapter");
            method.setAccessible(true);//私有方法设置权限
            adapter = (QMUITabSegment.TabAdapter) method.invoke(binding.qMainTab);
        } catch (Exception e) {
        }
    }

    @Override
    public void hideEditContent() {
        binding.frameMore.startAnimation(hide);
    }

    /**
     * Shows a tab chosen from the more panel in frame_content, over the pager. currentPosition
     * becomes its index in the full tab list, which can be 3 or higher.
     */
    @Override
    public void itemClick(GAppTab appModule) {
        Fragment fragment = viewModel.getFragment(appModule.code);
        if (null != fragment) {
            //更换fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_content, fragment);
            transaction.commitAllowingStateLoss();
        }
        changeTabStatus(false);
        binding.frameContent.setVisibility(View.VISIBLE);
        binding.frameMore.setVisibility(View.GONE);
        if (viewModel.mTabs.getValue() != null) {
            currentPosition = viewModel.mTabs.getValue().indexOf(appModule);
        }
        if (moreFragment != null) {
            moreFragment.selectTab(appModule);
        }
    }

    @Subscribe
    public void menuVisibleEvent(MoreMenuEvent event) {
        boolean visible = CommonSp.getShowMoreMenu();
        binding.llMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Subscribe
    public void onProductEvent(ProductEvent event) {
        if (event == ProductEvent.CHANGE_TENANT) {
            //更新底部tab
            viewModel.getAppModule();
        }
    }

    @Override
    public void onBackPressed() {
        if (FeatureSwitchUtils.isSplitUI()) {
            navigateBackContent(true, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 是否成功的返回上一级。
     *
     * @param miniAppRecurse 是否支持循环处理小应用的前进后退事件
     * @return true 表示成功处理了。
     */
    public boolean navigateBackContent(boolean miniAppRecurse, KeyEvent event) {
        //优先检测更多界面状态
        int visible = binding.frameMore.getVisibility();
        if (visible == View.VISIBLE) {
            binding.frameMore.startAnimation(hide);
            return true;
        }

        Fragment target = null;
        if (!ObjectUtils.isEmpty(fragments)) {
            // Overflow tabs at position 3 or higher are not in fragments; they live in
            // frame_content.
            if (viewModel.mTabs.getValue() != null && viewModel.mTabs.getValue().size() <= TAB_MAX_COUNT) {
                target = fragments.get(currentPosition);
            } else {
                if (currentPosition < (TAB_MAX_COUNT - 1)) {
                    target = fragments.get(currentPosition);
                } else {
                    //其余，使用更多里展示的fragment
                    target = getSupportFragmentManager().findFragmentById(R.id.frame_content);
                }
            }
        }

        boolean isHandled = false;
        if (miniAppRecurse && (target instanceof MiniAppFragment || target instanceof HomePageFragment)) {
            // A null event comes from onBackPressed, so the mini app is asked directly whether it
            // can go back. With a key event, only ACTION_UP is passed down the view hierarchy, and
            // ACTION_DOWN reports not handled.
            if (event == null) {
                MiniAppFragment miniAppFragment = (MiniAppFragment) target;
                isHandled = miniAppFragment.canGoBack();
                if (isHandled) {
                    miniAppFragment.goBack();
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                isHandled = super.dispatchKeyEvent(event);
            } else {
                isHandled = false;
            }
        }

        if (target instanceof PadModuleFragment) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                PadModuleFragment padModuleFragment = (PadModuleFragment) target;
                isHandled = padModuleFragment.goBack(miniAppRecurse);
            }
        }
        return isHandled;
    }

    /**
     * Rebuilds the whole bottom bar from the given list. It runs once with the default tabs from
     * initView and again each time mTabs changes. The old adapter, tabs and selection listener are
     * dropped first so no stale fragment or duplicate callback survives.
     */
    private void initTabs2(List<GAppTab> list) {
        Log.e(TAG, "initTabs2: ");
        if (pagerAdapter != null) {
            pagerAdapter.removeAllFragment();
            pagerAdapter = null;
        }

        binding.qMainTab.reset();
        fragments.clear();

        if (mSimpleTabSelectedListener != null) {
            binding.qMainTab.removeOnTabSelectedListener(mSimpleTabSelectedListener);
        }
        String homepageAppId = CommonSp.getHomepageAppId();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (GAppTab tab : list) {
            Fragment fragment = viewModel.getFragment(tab.code);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            // currentPosition keeps its previous value unless a tab matches the stored homepage
            // id. For code "message" the id compared is
            // "gardevik_cloudPlus_homepage_setting_nav_message".
            if (("gardevik_cloudPlus_homepage_setting_nav_" + tab.code).equals(homepageAppId)) {
                //默认为配置的首页
                currentPosition = list.indexOf(tab);
            }
        }
        // The old fragments are removed, and executePendingTransactions finishes that
        // synchronously. Only then does the new pager adapter add them, so the same instances can
        // be attached again.
        transaction.commit();
        fragmentManager.executePendingTransactions();

        //不超过4个时全部显示，否则只显示前3个，其余放入更多
        int count;
        if (list.size() <= TAB_MAX_COUNT) {
            count = list.size();
        } else {
            count = TAB_MAX_COUNT - 1;
        }
        for (int i = 0; i < count; i++) {
            GAppTab appModule = list.get(i);
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(appModule.getUnselectIcon(), appModule.getSelectIcon(), appModule.getName(), false, false);
            tab.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color), AssetsUtil.getColor(R.color.v2_primary));
            tab.setSignCountMargin(-QMUIDisplayHelper.dp2px(this, 10), -QMUIDisplayHelper.dp2px(this, 5));
            binding.qMainTab.addTab(tab);
            Fragment fragment = viewModel.getFragment(appModule.code);
            fragments.add(fragment);
        }

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        binding.qmPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps every bar page alive, since the bar never holds more than 4 tabs.
        binding.qmPager.setOffscreenPageLimit(4);

        binding.qMainTab.setupWithViewPager(binding.qmPager, false);
        binding.qMainTab.setDefaultNormalColor(0xFF595959);
        binding.qMainTab.setDefaultSelectedColor(0xFF268DFF);

        mSimpleTabSelectedListener = new SimpleTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                currentPosition = index;
                binding.frameContent.setVisibility(View.GONE);
                binding.frameMore.setVisibility(View.GONE);

                binding.imgMore.setImageResource(R.drawable.module_more);
                binding.tvMore.setTextColor(AssetsUtil.getColor(R.color.v2_text_default_color));

                //重置可见应用菜单
                if (moreFragment != null) {
                    moreFragment.resetTab();
                }
            }

            @Override
            public void onTabReselected(int index) {
                currentPosition = index;
                binding.frameContent.setVisibility(View.GONE);
                binding.frameMore.setVisibility(View.GONE);
                changeTabStatus(true);
                //重置可见应用菜单
                if (moreFragment != null) {
                    moreFragment.resetTab();
                }
            }
        };
        binding.qMainTab.addOnTabSelectedListener(mSimpleTabSelectedListener);

        //禁止手势左右切换场景
        binding.qmPager.setSwipeable(false);

        // Removed on its first call, so the status bar setup runs once after layout.
        binding.qmPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.qmPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ImmersionBar.with(V2MainActivity.this)
                        .transparentStatusBar()
                        .navigationBarDarkIcon(true)
                        .navigationBarColor(R.color.white)
                        .statusBarDarkFont(true)
                        .init();

            }
        });

        if (null == adapter) {
            getNavigationAdapter();
        }
        // currentPosition can be -1 when indexOf found nothing, so it is clamped to 0. A position
        // inside the bar selects that tab. A position in the overflow opens the tab through
        // itemClick: with 6 tabs, position 4 opens list.get(4) in frame_content. Anything past the
        // list falls back to tab 0.
        currentPosition = Math.max(0, currentPosition);
        if (currentPosition <= fragments.size() - 1) {
            binding.qMainTab.selectTab(currentPosition, true, false);
        } else {
            if (currentPosition < list.size()) {
                GAppTab tab = list.get(currentPosition);
                itemClick(tab);
            } else {
                currentPosition = 0;
                binding.qMainTab.selectTab(currentPosition, true, false);
            }
        }
        // This overrides the visibility set in initView, so the more button is shown only when
        // some tabs overflow into the panel.
        binding.llMore.setVisibility(list.size() <= TAB_MAX_COUNT ? View.GONE : View.VISIBLE);
        if (moreFragment != null && list.size() > 4) {
            // The panel receives every tab from index 3 to the end, plus the tab at
            // currentPosition so it can mark it selected.
            moreFragment.setTabList(list.subList(TAB_MAX_COUNT - 1, list.size()), list.get(currentPosition));
        }
        updateMsgRedNum(mMsgData.getValue());
    }

    private SimpleTabSelectedListener mSimpleTabSelectedListener;
    /**
     * Maximum number of tabs in the bar. When there are more, the bar shows one fewer and the rest
     * go to the more panel.
     */
    private static final int TAB_MAX_COUNT = 4;

    /**
     * Sums unread counts across all categories and sets the launcher badge. It then puts the total
     * on the message tab: in the bar when that tab is visible there, on the more button when it
     * sits in the overflow.
     */
    private void updateMsgRedNum(List<MsgCategoryEntity> messageCategories) {
        int msgCount = 0;
        if (null != messageCategories) {
            for (MsgCategoryEntity entity : messageCategories) {
                msgCount += entity.unreadCount;
            }
        }
        BadgerUtil.setBadger(msgCount);

        int index = -1;
        if (viewModel.mTabs.getValue() != null) {
            for (int i = 0; i < viewModel.mTabs.getValue().size(); i++) {
                GAppTab tab = viewModel.mTabs.getValue().get(i);
                if ("message".equals(tab.code)) {
                    ((GAppTab) tab).unreadCount = msgCount;
                    index = i;
                    break;
                }
            }
        }
        if ((viewModel.mTabs.getValue() != null)) {
            //如果当前不在tab分页中显示
            if (!(viewModel.mTabs.getValue().size() > TAB_MAX_COUNT && index >= TAB_MAX_COUNT - 1)) {
                if (binding.qMainTab.getTab(index) != null) {
                    if (msgCount == 0) {
                        binding.qMainTab.hideSignCountView(index);
                    } else {
                        binding.qMainTab.showSignCountView(V2MainActivity.this, index, msgCount);
                    }
                }
                // While the current position is 3 or higher, the more button keeps its selected
                // look after the badge refresh.
                if (currentPosition > TAB_MAX_COUNT - 2) {
                    changeTabStatus(false);
                }
            } else {
                if (msgCount == 0) {
                    binding.tvMoreUnread.setVisibility(View.GONE);
                } else {
                    binding.tvMoreUnread.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped, so 150 shows as "99+".
                    binding.tvMoreUnread.setText(msgCount > 99 ? "99+" : ("" + msgCount));
                }
                if (moreFragment != null) {
                    moreFragment.setTabList(viewModel.mTabs.getValue().subList(TAB_MAX_COUNT - 1, viewModel.mTabs.getValue().size()), viewModel.mTabs.getValue().get(currentPosition));
                }
            }
        }
    }

}
