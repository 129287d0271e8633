/*
 * Hosts a Cordova web mini app inside a fragment and keeps the native title bar, status bar,
 * orientation and a row of extra buttons in step with messages the page sends. The config comes
 * from the fragment arguments, the view is set up in initData, and the app opens only after a
 * login wait in openApp. Page messages arrive in onMessage, which dispatches on the message id.
 * The button list mBarBtns is shared: synchronized methods edit it, and updateBarButtons redraws
 * it on the UI thread through two adapters that both read that same list. Taps on those buttons go
 * to barBtnClick, which mostly calls back into the page's JavaScript.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.AppManager;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.FragmentMiniAppBinding;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.rtmp.immessage.ImMessageListener;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.lib_miniapp.miniapp.CordovaView;
import com.gardevik.utils.AndroidBug.AndroidBug5497Workaround;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ScreenUtils;
import com.gardevik.utils.StatusBarUtils;
import com.gardevik.utils.UrlUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniAppFragment extends V2BaseFragment<FragmentMiniAppBinding, MiniAppViewModel>
        implements CordovaView.OnMessageListener, ApkManager.NeedCheckAppUpdate {

    /**
     * Argument key under which getInstance stores the config and initData reads it back.
     */
    public static final String INTENT_KEY_APP_CONFIG = "intent_key_app_config";
    MiniAppButtonAdapter mBarButtonAdapter;
    MiniAppUnfoldButtonAdapter mBarUnfoldButtonAdapter;
    /**
     * Both button adapters are built on this exact list instance, so it is edited in place and
     * refreshed with notifyDataSetChanged rather than reassigned.
     */
    List<TitleBarBtn> mBarBtns = new ArrayList<>();
    private MiniAppConfig mMiniAppConfig;
    /**
     * JSON text of the last showCustomToolButton payload; barBtnClick hands it back to the page
     * when the share or touch button is tapped.
     */
    private String mCustomToolButtonInfo = "";
    /**
     * True when the config says the app is shown as a tab: the back button starts hidden and
     * follows web history, and failures only show a no-permission error instead of a toast.
     */
    private boolean isFromTab;
    /**
     * Product codes for which addSmartCustomer puts the smart customer entry at the front of the
     * button list.
     */
    private String[] smartCustomerAppCode = new String[]{"safe", "inspection", "labor"};


    /**
     * initData reads the config back from these arguments, so a fragment built without this
     * factory has no config to read.
     */
    public static MiniAppFragment getInstance(MiniAppConfig miniAppConfig) {
        MiniAppFragment fragment = new MiniAppFragment();
        Bundle args = new Bundle();
        args.putSerializable(INTENT_KEY_APP_CONFIG, miniAppConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getStatusId() {
        return R.id.statusView;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_mini_app;
    }

    /**
     * Sizes the fixed status bar placeholder to the real status bar height so content starts below
     * it; layouts without that view are left alone.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View statusView = view.findViewById(R.id.v_fixed_statusbar);
        if (statusView != null) {
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight();
            statusView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void initData() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();
        // Without a config only a toast is shown, and none of the listeners or the app load below
        // are set up.
        mMiniAppConfig = (MiniAppConfig) getArguments().getSerializable(INTENT_KEY_APP_CONFIG);
        if (mMiniAppConfig == null) {
            ToastUtils.showShort(R.string.m8ebf015d583d695d09136c08221d9687);
            return;
        }
        isFromTab = mMiniAppConfig.isTabContainer();
        if (isFromTab) {
            binding.v2tbToolbar.mBackBtn.setVisibility(View.GONE);
        }
        // Needs mMiniAppConfig, so it must come after the null check above.
        updateLeftBtn();
        // Registers the web view as an observer of this fragment's lifecycle.
        getLifecycle().addObserver(binding.gcvApp);
        binding.gcvApp.setOnMessageListener(this);
        // Tells the page how much space at the top the status bar covers.
        binding.gcvApp.setSafeAreaTop(StatusBarUtils.getStatusBarHeight());

        // The toolbar back button walks the web history first and only leaves the app (through the
        // exit alert check) once there is no page to go back to.
        binding.v2tbToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.gcvApp.canGoBack()) {
                    binding.gcvApp.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        binding.gcvApp.setOnWebViewLifeListener(new CordovaView.OnWebViewLifeListener() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                if (!TextUtils.isEmpty(s)) {
                    binding.v2tbToolbar.setTitle(s);
                }

            }

            // In tab mode the back button is re-evaluated once a page fully loads, so it is
            // visible only while there is web history.
            @Override
            public void onProgress(WebView webView, int progress) {
                if (progress == 100) {
                    if (isFromTab) {
                        if (binding.gcvApp.canGoBack()) {
                            binding.v2tbToolbar.mBackBtn.setVisibility(View.VISIBLE);
                        } else {
                            binding.v2tbToolbar.mBackBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        binding.flToobarMiniClose.setOnClickListener(v -> onBackPressed());
        binding.flToobarMiniMore.setOnClickListener(v -> showBottomMenu());
        // The -1 background is a non-null Integer, so the toolbar gets color 0xFFFFFFFF, opaque
        // white, whenever the toolbar is visible.
        updateTitlebar(mMiniAppConfig.getTitle(), null, -1);
        fullScreen(mMiniAppConfig.isFullScreen());
        openApp();
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    /**
     * Waits for login before opening. The map throws while the network is up, an account is
     * configured and nobody is logged in. retry() then resubscribes with no limit, which repeats
     * the 50 ms delay and the check. The 30 s timeout ends the wait, and onErrorReturn turns that
     * into true, so the app opens anyway. Offline, or with no account configured, it opens after
     * about 50 ms; if login completes after 2 s, it opens at roughly that point. The chain is
     * bound to the activity lifecycle.
     */
    private void openApp() {
        Observable.just("openApp")
                .compose(RxUtils.bindToLifecycle(getActivity()))
                .delay(50, TimeUnit.MILLISECONDS)
                .map(s -> {
                    if (NetworkUtils.isAvailable()) {
                        if (DormeLorApplication.isAccountConfigured()) {
                            if (!LoginManager.getInstance().isLogined()) {
                                throw new RuntimeException("not login");
                            }
                        }
                    }
                    return true;
                }).retry()
                .timeout(30, TimeUnit.SECONDS)
                .onErrorReturn(throwable -> true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> openApp(mMiniAppConfig));
    }

    /**
     * Replaces the stored config and loads it into the web view. On failure, tab mode shows an
     * error view only when permission is missing; otherwise the error message is toasted.
     */
    public void openApp(MiniAppConfig config) {
        this.mMiniAppConfig = config;
        showContent();
        if (binding != null && binding.gcvApp != null) {
            binding.gcvApp.openApp(mMiniAppConfig, true, (isOpenAppSuccess, hasPermission, errorMessage) -> {
                if (!isOpenAppSuccess) {
                    if (isFromTab) {
                        if (!hasPermission) {
                            showError(AssetsUtil.getString(R.string.no_permission));
                        }
                    } else {
                        ToastUtils.showShort(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Retrying reruns the full login wait, not just the load.
     */
    @Override
    protected void onRetryClick() {
        openApp();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Lets the host activity check and walk the web view history.
     */
    public boolean canGoBack() {
        return binding.gcvApp.canGoBack();
    }

    public void goBack() {
        binding.gcvApp.goBack();
    }

    /**
     * Loads a plain URL as a new config without the extra flag openApp(config) passes; any
     * exception while doing so ends in a toast.
     */
    private void openScanUrl(String urlAddress) {
        try {
            if (!CommonUtils.isNetworkConnected(getContext())) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.mb6fd2d48bde4b627231715ccb1cf11bb));
                return;
            }
            mMiniAppConfig = new MiniAppConfig(urlAddress);
            binding.gcvApp.openApp(mMiniAppConfig, false);
        } catch (Exception e) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.m813fe6c3cce7ed2039a4cf10b147a336));
        }
    }

    @Nullable
    @Override
    public Object onMessage(String id, final Object data, CallbackContext callbackContext) {
        final FragmentActivity activity = getActivity();
        switch (id) {
            // Stores the exit alert settings that onBackPressed reads; "show" defaults to false.
            // Any failure, including data that is not an array, is reported to the page with code
            // 1300.
            case "exitAlert": {
                try {
                    JSONObject result = ((JSONArray) data).getJSONObject(0);
                    exitAlertShow = result.optBoolean("show", false);
                    exitAlertTitle = result.optString("title");
                    exitAlertContent = result.optString("message");
                    callbackContext.success(PluginExe.getSuccessJson());
                } catch (Exception e) {
                    callbackContext.error(PluginExe.getErrorJson(1300, e.getMessage()));
                }
            }
            break;
            case "showLeftSideMenu":
                activity.runOnUiThread(this::onBackPressed);
                break;

            // Undoes rotateView: the toolbar and status bar go back to what the config asks for,
            // the button row and status placeholder are shown again, and the screen is locked to
            // portrait before the page gets its success reply.
            case "resetRotatedView": {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreen(mMiniAppConfig.isFullScreen());
                        binding.rlMiniBtns.setVisibility(View.VISIBLE);
                        // Full-screen apps have no toolbar, so the system close and more buttons
                        // are switched off and the in-page button row is drawn instead.
                        if (mMiniAppConfig.isFullScreen() != null && mMiniAppConfig.isFullScreen()) {
                            mMiniAppConfig.setHideSystemButton(true);
                        }
                        updateBarButtons();
                        binding.vFixedStatusbar.setVisibility(View.VISIBLE);
                        ImmersionBar.with(MiniAppFragment.this).hideBar(BarHide.FLAG_SHOW_BAR).init();
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        callBackRotatedView(callbackContext);
                    }
                });
            }
            break;
            // Flags missing from the first object read as false. For example
            // {"clockwise":true,"hideTitleBar":true} hides the status bar and its placeholder,
            // hides the toolbar and button row, and requests landscape. With clockwise false,
            // reverse landscape is requested instead. JSON errors are reported with code 1003.
            case "rotateView": {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = ((JSONArray) data).getJSONObject(0);
                            boolean showStatusBar = result.optBoolean("showStatusBar");
                            boolean hideTitleBar = result.optBoolean("hideTitleBar");
                            boolean clockwise = result.optBoolean("clockwise");
                            if (showStatusBar) {
                                showStatusBar();
                                ImmersionBar.with(MiniAppFragment.this).hideBar(BarHide.FLAG_SHOW_BAR).init();
                            } else {
                                hideStatusBar();
                                binding.vFixedStatusbar.setVisibility(View.GONE);
                                ImmersionBar.with(MiniAppFragment.this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                            }
                            if (hideTitleBar) {
                                binding.v2tbToolbar.setVisibility(View.GONE);
                                binding.rlMiniBtns.setVisibility(View.GONE);
                            }
                            if (clockwise) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                            callBackRotatedView(callbackContext);
                        } catch (JSONException e) {
                            callbackContext.error(PluginExe.getErrorJson(1003, e.getMessage()));
                        }
                    }
                });
            }
            break;
            // Positions in params: 0 is the background color, 2 the tint, 3 the title (null when
            // that slot is missing or JSON null), and 4 the optional button array; slot 1 is not
            // read.
            case "updateTitlebar": {
                JSONArray params = (JSONArray) data;
                final String finalTitleStr = params.isNull(3) ? null : params.optString(3);
                final Integer finalTitleBackgroundColor = AssetsUtil.getColor(params.optString(0));
                final Integer finalTitleTint = AssetsUtil.getColor(params.optString(2));

                // The colors are stored on the config before the UI update, so adapters created
                // later start with the same tint.
                mMiniAppConfig.setTitleTint(finalTitleTint);
                mMiniAppConfig.setTitleBackground(finalTitleBackgroundColor);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTitlebar(finalTitleStr, finalTitleTint, finalTitleBackgroundColor);
                        updateLeftBtn();
                    }
                });

                // The list is replaced on the UI thread, under the same monitor as the
                // synchronized button methods. A present array replaces the whole list, scan and
                // share entries included. An absent array keeps the current buttons. The smart
                // customer entry is put back by addSmartCustomer during updateBarButtons.
                synchronized (this) {
                    JSONArray jsonArray = params.optJSONArray(4);
                    if (jsonArray != null) {
                        final List<TitleBarBtn> newBtns = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            // Each button gets type TYPE_CUSTOM, then "_", then its index, so the
                            // third entry ends in "_2"; barBtnClick picks these out by their
                            // "custom_" prefix.
                            TitleBarBtn titleBarBtn = new TitleBarBtn(obj.optString("title"), TitleBarBtn.TYPE_CUSTOM + "_" + i, obj.optString("icon"));
                            newBtns.add(titleBarBtn);
                        }
                        activity.runOnUiThread(() -> {
                            synchronized (MiniAppFragment.this) {
                                mBarBtns.clear();
                                mBarBtns.addAll(newBtns);
                            }
                            updateBarButtons();
                        });
                    }
                }
            }
            break;
            // Full-screen state is reapplied only while in portrait, so a landscape layout set by
            // rotateView survives page navigation.
            case "onPageStarted":
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    fullScreen(mMiniAppConfig.isFullScreen());
                }
                if (mMiniAppConfig.isFullScreen() != null && mMiniAppConfig.isFullScreen()) {
                    mMiniAppConfig.setHideSystemButton(true);
                }
                updateBarButtons();
                break;

            // Refreshes the left arrow once the new page's history is known.
            case "onPageFinished":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLeftBtn();
                    }
                });
                break;
            // The payload is an array inside the first argument; only its first object is used,
            // and a missing or empty array is ignored.
            case "showCustomToolButton":
                JSONArray array = ((JSONArray) data).optJSONArray(0);
                JSONObject object = null;
                if (array != null && array.length() > 0) {
                    object = array.optJSONObject(0);
                }
                if (object != null) {
                    showCustomToolButton(object);
                }
                break;
            case "hideCustomToolButton":
                hideCustomToolButton();
                break;
            case "showScanButton":
                showScanButton();
                break;
            case "hideScanButton":
                hideScanButton();
                break;
            // Leaves directly through the activity, without the exit alert that onBackPressed here
            // would show.
            case "exit":
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

        }
        return null;
    }

    /**
     * Replies success to the page after a 100-microsecond timer run through the shared schedulers
     * transformer, rather than inside the calling Runnable.
     */
    private void callBackRotatedView(CallbackContext callbackContext) {
        Observable.timer(100, TimeUnit.MICROSECONDS)
                .compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                callbackContext.success(PluginExe.getSuccessJson());
            }
        });

    }

    /**
     * Sets the web view height to the screen height. Outside portrait, the toolbar and status bar
     * heights are subtracted when they are visible; for example, a screen 1080 high with a 144
     * toolbar and a 72 status bar gives 864. In portrait the full screen height is used.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        int screenHeight = ScreenUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = binding.gcvApp.getLayoutParams();
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (binding.v2tbToolbar.getVisibility() == View.VISIBLE) {
                screenHeight = screenHeight - binding.v2tbToolbar.getLayoutParams().height;
            }
            if (binding.vStatusbar.getVisibility() == View.VISIBLE) {
                screenHeight = screenHeight - statusBarHeight;
            }
        }
        layoutParams.height = screenHeight;
        binding.gcvApp.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing while the toolbar is hidden (full screen). A null tint keeps the current
     * colors, and an empty title keeps the current text. A tint recolors the toolbar, the more and
     * close icons, and any adapters already created. A background color also paints the base class
     * status bar view when it exists.
     */
    public void updateTitlebar(String titleStr, Integer titleTint, Integer titleBackgroundColor) {
        if (binding.v2tbToolbar == null || binding.v2tbToolbar.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!TextUtils.isEmpty(titleStr)) {
            binding.v2tbToolbar.setTitle(titleStr);
        }

        if (titleTint != null) {//修改颜色
            binding.v2tbToolbar.setTintColor(titleTint);
            //更改...
            Drawable drawable = getResources().getDrawable(R.drawable.v2_svg_dot_more);
            drawable.setColorFilter(titleTint, PorterDuff.Mode.SRC_ATOP);
            binding.ebtMore.setBackground(drawable);
            //更改close
            Drawable closeDrawable = getResources().getDrawable(R.drawable.v2_svg_close);
            closeDrawable.setColorFilter(titleTint, PorterDuff.Mode.SRC_ATOP);
            binding.ebtClose.setBackground(closeDrawable);

            if (mBarButtonAdapter != null) {
                mBarButtonAdapter.setColor(titleTint);
            }
            if (mBarUnfoldButtonAdapter != null) {
                mBarUnfoldButtonAdapter.setColor(titleTint);
            }
        }

        if (titleBackgroundColor != null) {
            binding.v2tbToolbar.setBackgroundColor(titleBackgroundColor);
            if (mBaseStatusBar != null) {
                mBaseStatusBar.setBackgroundColor(titleBackgroundColor);
            }
        }
    }

    /**
     * A null flag counts as not full screen, so the toolbar and status bar are shown.
     */
    private void fullScreen(Boolean fullScreen) {
        if (fullScreen != null && fullScreen) {
            binding.v2tbToolbar.setVisibility(View.GONE);
            hideStatusBar();
        } else {
            binding.v2tbToolbar.setVisibility(View.VISIBLE);
            showStatusBar();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();//不进行状态恢复
    }

    /**
     * Works on a copy, so adding the CANCEL row does not change the shared list the adapters show.
     * Only the first row gets top-corner rounding. Rows whose type is "cancel" just dismiss the
     * dialog. The dialog attaches to the activity AppManager reports as current.
     */
    private void showBottomMenu() {
        List<TitleBarBtn> menuData = new ArrayList<>(mBarBtns);
        menuData.add(TitleBarBtn.CANCEL);
        new ListDialog.Builder(((FragmentActivity) AppManager.getAppManager().currentActivity()).getSupportFragmentManager())
                .setListLayoutRes(R.layout.dialog_list_common, 1)
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                .setScreenWidthAspect(1.0f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new BaseAdapter<TitleBarBtn>(R.layout.dialog_list_common_item, menuData) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, TitleBarBtn titleBarBtn) {
                        holder.setText(R.id.tv_content, titleBarBtn.title);
                        ((TextView) holder.getView(R.id.tv_content))
                                .setTextColor(getResources().getColorStateList(R.color.tv_color_selector));
                        if (position == 0) {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.top_corner_selector_bg);
                        } else {
                            holder.setBackgroundRes(R.id.tv_content, R.drawable.dialog_item_bg_selector);
                        }
                    }
                })
                .setOnAdapterItemClickListener(new BaseAdapter.OnAdapterItemClickListener<TitleBarBtn>() {
                    @Override
                    public void onItemClick(BindViewHolder holder, int position, TitleBarBtn item, ListDialog dialog) {
                        if (!"cancel".equals(item.type)) {
                            barBtnClick(item);
                        }
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Only for product codes in smartCustomerAppCode. The first entry with type "smartCustomer" is
     * removed before SMART_CUSTOMER is inserted at index 0, so calling this on every redraw does
     * not stack copies. For example, code "safe" with [SCAN] gives [SMART_CUSTOMER, SCAN].
     */
    private synchronized void addSmartCustomer() {
        //不显示智能客服
        if (CloudTAddress.isGSiteCloud()) {
            return;
        }
        String productCode = getProductCode();
        String[] arrayCode = smartCustomerAppCode;
        boolean isContainArray = Arrays.asList(arrayCode).contains(productCode);
        if (isContainArray) {
            Iterator<TitleBarBtn> iterator = mBarBtns.iterator();
            while (iterator.hasNext()) {
                if ("smartCustomer".equals(iterator.next().type)) {
                    iterator.remove();
                    break;
                }
            }
            mBarBtns.add(0, TitleBarBtn.SMART_CUSTOMER);
        }
    }

    /**
     * With no app table, returns an empty string, which matches none of the smart customer codes.
     */
    private String getProductCode() {
        AppTable table = mMiniAppConfig.getAppTable();
        return table != null ? table.getProductCode() : "";
    }

    /**
     * Type "share" selects SHARE; any other type selects TOUCH. The payload is stored even when
     * the button is already present. If the other kind is in the list, it is swapped out in place;
     * otherwise the button goes to index 1 when SCAN is present, else index 0. For example, [SCAN,
     * X] with "share" becomes [SCAN, SHARE, X], and [TOUCH] with "share" becomes [SHARE].
     */
    private synchronized void showCustomToolButton(JSONObject object) {
        String type = object.optString("type");
        mCustomToolButtonInfo = object.toString();

        TitleBarBtn shareBtn = "share".equals(type) ? TitleBarBtn.SHARE : TitleBarBtn.TOUCH;
        if (mBarBtns.contains(shareBtn)) {
            return;
        }
        TitleBarBtn touchBtn = "share".equals(type) ? TitleBarBtn.TOUCH : TitleBarBtn.SHARE;
        int index = mBarBtns.indexOf(touchBtn);
        if (index == -1) {
            if (mBarBtns.contains(TitleBarBtn.SCAN)) {
                index = 1;
            } else {
                index = 0;
            }
        } else {
            mBarBtns.remove(index);
        }
        mBarBtns.add(index, shareBtn);
        updateBarButtons();
    }

    /**
     * Removes both kinds, since only one of them is expected to be present.
     */
    private synchronized void hideCustomToolButton() {
        mBarBtns.remove(TitleBarBtn.SHARE);
        mBarBtns.remove(TitleBarBtn.TOUCH);
        updateBarButtons();
    }

    /**
     * SCAN is appended at the end, and the redraw runs only when the list actually changed.
     */
    private synchronized void showScanButton() {
        if (!mBarBtns.contains(TitleBarBtn.SCAN)) {
            mBarBtns.add(TitleBarBtn.SCAN);
            updateBarButtons();
        }
    }

    private synchronized void hideScanButton() {
        if (mBarBtns.remove(TitleBarBtn.SCAN)) {
            updateBarButtons();
        }
    }

    /**
     * Always runs on the UI thread and calls addSmartCustomer first. When the config hides the
     * system buttons, the first call creates both adapters on mBarBtns and wires their clicks, and
     * later calls only notify them. The close button is then INVISIBLE (keeping its space) while
     * buttons exist, and GONE otherwise. When system buttons are not hidden, close stays visible.
     * The more button shows only for a non-empty list.
     */
    private void updateBarButtons() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addSmartCustomer();
                if (mMiniAppConfig.isHideSystemButton() != null && mMiniAppConfig.isHideSystemButton()) {
                    if (mBarButtonAdapter == null) {
                        mBarButtonAdapter = new MiniAppButtonAdapter(mBarBtns);
                        // Default tint used when the config carries none.
                        int titleTint = mMiniAppConfig.getTitleTint() == null ? 0xFF262626 : mMiniAppConfig.getTitleTint();
                        mBarButtonAdapter.setColor(titleTint);
                        binding.rvBtns.setVisibility(View.VISIBLE);
                        binding.rvBtns.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                        binding.rvBtns.setAdapter(mBarButtonAdapter);
                        mBarButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                TitleBarBtn item = (TitleBarBtn) adapter.getItem(position);
                                // MORE only toggles the unfolded list; every other button goes to
                                // barBtnClick.
                                if (item == TitleBarBtn.MORE) {
                                    binding.rvUnfoldBtns.setVisibility(binding.rvUnfoldBtns.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                                } else {
                                    barBtnClick(item);
                                }
                            }
                        });
                    } else {
                        mBarButtonAdapter.notifyDataSetChanged();
                    }
                    if (mBarUnfoldButtonAdapter == null) {
                        mBarUnfoldButtonAdapter = new MiniAppUnfoldButtonAdapter(mBarBtns);
                        int titleTint = mMiniAppConfig.getTitleTint() == null ? 0xFF262626 : mMiniAppConfig.getTitleTint();
                        mBarUnfoldButtonAdapter.setColor(titleTint);
                        binding.rvUnfoldBtns.setLayoutManager(new LinearLayoutManager(getContext()));
                        binding.rvUnfoldBtns.setAdapter(mBarUnfoldButtonAdapter);
                        mBarUnfoldButtonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                TitleBarBtn item = (TitleBarBtn) adapter.getItem(position);
                                barBtnClick(item);
                            }
                        });
                        // Tapping the web view collapses the unfolded button list.
                        binding.gcvApp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                binding.rvUnfoldBtns.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mBarUnfoldButtonAdapter.notifyDataSetChanged();
                    }

                    if (mBarButtonAdapter.getItemCount() > 0) {
                        binding.flToobarMiniClose.setVisibility(View.INVISIBLE);
                    } else {
                        binding.flToobarMiniClose.setVisibility(View.GONE);
                    }

                } else {//左侧关闭按钮可见
                    binding.flToobarMiniClose.setVisibility(View.VISIBLE);
                }
                binding.flToobarMiniMore.setVisibility(mBarBtns.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Set by the page's "exitAlert" message.
     */
    private boolean exitAlertShow;
    private String exitAlertTitle = "";
    private String exitAlertContent = "";

    /**
     * The confirm dialog appears only when the page has enabled it and there is no web history
     * left; otherwise the activity's back handling runs.
     */
    public void onBackPressed() {
        if (exitAlertShow && !binding.gcvApp.canGoBack()) {
            setExitAlertDialog();
        } else {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        }
    }

    /**
     * Confirm dismisses the dialog and then leaves through the activity; cancel only dismisses.
     */
    public void setExitAlertDialog() {
        CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        }, exitAlertTitle, exitAlertContent);
    }

    /**
     * Applies only when the config asks for a left menu icon. The arrow is tinted with the title
     * tint, or black when none is set, and is shown only while there is web history.
     */
    private void updateLeftBtn() {
        if (mMiniAppConfig.leftShowMenuIcon) {
            Integer titleTint = mMiniAppConfig.getTitleTint() == null ? Color.BLACK : mMiniAppConfig.getTitleTint();
            if (binding.gcvApp.canGoBack()) {// 子页面显示返回按钮

                Drawable drawable = getResources().getDrawable(R.drawable.v2_svg_arrow_left);
                drawable.setColorFilter(titleTint, PorterDuff.Mode.SRC_ATOP);
                binding.v2tbToolbar.setLeftDrawable(drawable);
                binding.v2tbToolbar.findViewById(R.id.fl_toolbar_back).setVisibility(View.VISIBLE);
            } else {
                binding.v2tbToolbar.findViewById(R.id.fl_toolbar_back).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes a tapped button: scan, share/touch and custom buttons call back into the page's
     * JavaScript, while smart customer opens a separate mini app.
     */
    private void barBtnClick(TitleBarBtn item) {
        if (item == TitleBarBtn.SCAN) {
            scan();
        } else if (item == TitleBarBtn.SHARE || item == TitleBarBtn.TOUCH) {
            binding.gcvApp.callJsFunction("cordova_callback_showCustomToolButton_onClick", mCustomToolButtonInfo);
        } else if (item == TitleBarBtn.SMART_CUSTOMER) {
            // Builds the service path from the tenant token and the current org. For example,
            // token abc, org 1, project 2 and code safe give
            // "/knowledge/robot-mobile/mobile/home?token=bearer%20abc&orgId=1&projectId=2&productCode=safe",
            // which UrlUtil.concat joins to the service URL.
            String serviceURL = mMiniAppConfig.getServiceURL();
            String token = mMiniAppConfig.getMiniAppInfo().getTenantToken();
            String param = "token=%s&orgId=%s&projectId=%s&productCode=%s";
            OrgEntity orgEntity = (OrgEntity) OrgManager.getInstance().getCurrentOrg().getValue();
            String urlFormat = "/knowledge/robot-mobile/mobile/home?" + param;
            String path = String.format(urlFormat, "bearer%20" + token, orgEntity.id, orgEntity.projectId, getProductCode());
            String combineUrl = UrlUtil.concat(serviceURL, path);
            MiniAppConfig config = new MiniAppConfig.Builder()
                    .setAppId("ctp.ai.customer.service")
                    .setUrl(combineUrl)
                    .build();
            config.startApp(getContext());
        } else if (item.type != null && item.type.startsWith("custom_")) {
            String[] arr = item.type.split("_");
            if (arr.length > 1) {
                int pos = Integer.parseInt(arr[1]);
                binding.gcvApp.callJsFunction("cordova_callback_updateTitlebar_onClick", JSONObject.quote(item.title));
            }
        }
    }

    /**
     * Scanning is left to the page, which receives the callback.
     */
    private void scan() {
        binding.gcvApp.callJsFunction("cordova_callback_scanButton");
    }

    /**
     * Forwards activity results to ShareUtil so a share started from the page can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    private void addAppToMost() {
    }

    /**
     * Also notifies ImMessageListener on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImMessageListener.onResume();
    }

}
