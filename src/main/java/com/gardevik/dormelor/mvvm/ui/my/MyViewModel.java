/*
 * Backs the "my" page by building the feature rows shown through myFeatureItemBinding, loading the
 * user's profile into mUserInfoEntity, and exposing click commands that open detail pages.
 * onCreate fills the feature list once, with a different set of rows depending on which cloud
 * CloudTAddress reports. showOrgManageBar and showShareLog later insert or drop single rows in
 * that same list. fetchData starts the profile request, listens for avatar-change events and asks
 * ProductManager to load participant organisations if none are held yet. getLatestVersionInfo
 * stores the fetched upgrade info in appUpgradeInfo, which hasNewVersion and showUpgradeDialog
 * read afterwards.
 */
package com.gardevik.dormelor.mvvm.ui.my;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.RxBus;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.CloudLoginResult;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.entity.AppUpgradeInfoEntity;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.MyFeatureEntity;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable;
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoChangeEvent;
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoFragment;
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoModel;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.participant.ParticipantOrgFragment;
import com.gardevik.dormelor.mvvm.ui.my.tenant.ChangeTenantFragment;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.CTPPackageUtils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.SystemUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import retrofit2.Response;

public class MyViewModel extends BaseViewModel<MyModel> {

    /**
     * Taken from the ProductManager singleton when the view model is built, so tenant changes
     * posted there reach this page's observers.
     */
    public LiveData<TenantTable> mTenantData = ProductManager.getInstance().getCurrentTenant();
    /**
     * Read once at construction and may be null; the constructor checks both it and its data
     * before reading the user name.
     */
    public CloudLoginResult mUser = LoginManager.getInstance().getUser();

    /**
     * Raw-typed list that only ever receives MyFeatureItemViewModel objects here, which is why
     * showOrgManageBar and showShareLog cast each element.
     */
    public ObservableList myFeatureList = new ObservableArrayList();
    //     用户 信息
    public MutableLiveData<UserInfoEntity> mUserInfoEntity = new MutableLiveData<>();

    public MutableLiveData<Boolean> mNotification = new MutableLiveData();

    private MyInfoModel mInfoModel;

    /**
     * Starts as the current time in milliseconds; fetchData replaces it with a new time on an
     * AVATAR change event, so bound views always see a changed value.
     */
    public ObservableField<String> avatarSignature = new ObservableField(String.valueOf(System.currentTimeMillis()));

    public boolean isShowRed = true;

    //用户名首字母头像
    public AvatarDrawable mDefaultAvatarDrawable;

    public BindingCommand onInfoClick;//点击userInfo
    public BindingCommand switchOrg;//切换当前登录的项目/租户
    public BindingCommand switchParticipantOrg; //切换参与方组织
    public BindingCommand loginOutClick;//退出登录

    /**
     * Posted false after each successful version lookup in getLatestVersionInfo; posting rather
     * than setting works from any thread.
     */
    public MutableLiveData<Boolean> refreshList;
    public ItemBinding myFeatureItemBinding = ItemBinding.of(BR.viewModel, R.layout.v2_item_my_feature);

    /**
     * Captured once in the constructor and used for the notification row's label in onCreate, so a
     * permission change made later shows only in a newly built view model.
     */
    private boolean isNoticeEnable;

    //参与方组织列表
    public MutableLiveData<List<CloudTenantList.ParticipantOrg>> participantOrgList;

    /**
     * The initial-letter avatar gets a null name when no logged-in user data exists, and a 2dp
     * size converted to pixels for the current display.
     */
    public MyViewModel(@NonNull Application application) {
        super(application);
        String userName = null;
        if (mUser != null && mUser.data != null) {
            userName = mUser.data.userName;
        }
        mDefaultAvatarDrawable = new AvatarDrawable(userName, QMUIDisplayHelper.dp2px(getApplication(), 2));
        refreshList = new MutableLiveData<>();
        // Same LiveData instance that ProductManager holds, so results of updateParticipantOrgList
        // appear here without copying.
        participantOrgList = ProductManager.getInstance().mCurrentParticipantOrgList;
        isNoticeEnable = SystemUtils.isNotificationEnabled(getApplication());
        mInfoModel = new MyInfoModel();

        onInfoClick = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                // The profile page opens immersive outside split mode, while both switch pages
                // pass false.
                navigateToDetail(MyInfoFragment.class.getCanonicalName(), true);
            }
        });

        switchOrg = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                // Both switch commands need a network connection; without one they show a toast
                // and open nothing.
                if (NetworkUtils.isAvailable()) {
                    navigateToDetail(ChangeTenantFragment.class.getCanonicalName(), false);
                } else {
                    ToastUtils.showShort(R.string.m4b97c6a27cdf340215ec2009a08f9055);
                }
            }
        });

        switchParticipantOrg = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                if (NetworkUtils.isAvailable()) {
                    navigateToDetail(ParticipantOrgFragment.class.getCanonicalName(), false);
                } else {
                    ToastUtils.showShort(R.string.m4b97c6a27cdf340215ec2009a08f9055);
                }
            }
        });

        loginOutClick = new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                LoginManager.getInstance().showLoginOutDialog();
            }
        });


    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Rows are added only while the list is empty, so running onCreate again on the same view
        // model does not duplicate them.
        if (myFeatureList.size() == 0) {
            // Example: on a cloud that is neither G-site nor XMGL, and without org-manage
            // permission, this branch adds two rows and the settings block adds two more, four
            // rows in total.
            if (!CloudTAddress.isGSiteCloud()) {
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.macc539790a68533b81f5e25736b3151e, true)));
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.me3a44e832a8235a93afcc06b2054f5a9, true)));
            }
            if (CloudTAddress.isXMGLCloud()) {//只有小志云需要我的客户
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.my_smart_customer, true)));
            }
            if (!CloudTAddress.isGSiteCloud()) {
                OrgManager.CTPOrgInfo ctpOrgInfo = OrgManager.getInstance().currentOrgInfo.getValue();
                // The org-manage row needs all three conditions: the login manager requires the
                // check, org info has been loaded, and hasOrgAuthPermission is exactly TRUE, so a
                // null flag counts as no permission.
                if (LoginManager.getInstance().needCheckOrgManagePermission() && ctpOrgInfo != null && Boolean.TRUE.equals(ctpOrgInfo.hasOrgAuthPermission)) {
                    myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.app_my_item_org_manage, true)));
                }
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.my_page_setting, true)));
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.app_setting, true)));
            } else {
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.m1f88570ea24dd17084ede912233ad3d9, true)));
                // The row's secondary text is picked from the notification state read in the
                // constructor.
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.mca84f1d6f0ba1747d26ba17eb541d0e6, isNoticeEnable ? R.string.m6932979fb166a41f1bb2bea17f81acb5 : R.string.mad426eabd0a71febecd4438306b6c6b3, true)));
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.legal, true)));
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.mcf99d384c458fb5d0d68a6c7606f5a54, true)));
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.my_page_clear_cache, true)));
                // The last row on this branch carries a fixed text value and false as its final
                // argument, unlike every other row.
                myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.m373b03eb3cbdbe704f2aa0b486686187, "2.9.7(11530)", false)));
            }
        }


    }

    /**
     * Each call starts a new profile request and a new subscription to MyInfoChangeEvent, both
     * passed through the lifecycle binding of this view model.
     */
    public void fetchData() {
        mInfoModel.getUserInfo()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<BaseEntity<UserInfoEntity>>>() {
                    @Override
                    public void accept(Response<BaseEntity<UserInfoEntity>> response) throws Exception {
                        // There are three outcomes: HTTP success with code 0 stores the profile
                        // and saves its region code; HTTP success with any other code shows the
                        // server's message; an HTTP error shows the text built by NetErrorUtil.
                        if (response.isSuccessful() && response.body().code == 0) {
                            mUserInfoEntity.setValue(response.body().data);
                            CommonSp.setUserRegionCode(response.body().data.regionCode);
                        } else if (response.isSuccessful()) {
                            ToastUtils.showShort(response.body().message);
                        } else {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
        RxBus.getDefault().toObservableSticky(MyInfoChangeEvent.class)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<MyInfoChangeEvent>() {
                    @Override
                    public void accept(MyInfoChangeEvent myInfoChangeEvent) throws Exception {
                        switch (myInfoChangeEvent) {
                            case AVATAR:
                                // Re-setting the same profile object notifies observers again, so
                                // the avatar view redraws with the new signature.
                                avatarSignature.set(String.valueOf(System.currentTimeMillis()));
                                //刷新ui
                                mUserInfoEntity.setValue(mUserInfoEntity.getValue());
                                break;
                            default:
                                break;
                        }
                    }
                });
        fetchParticipantOrg();
    }

    public void fetchParticipantOrg(){
        // A load is requested only when no value is held; an empty list counts as held and is not
        // fetched again.
        if(participantOrgList.getValue()==null){
            ProductManager.getInstance().updateParticipantOrgList();
        }
    }

    /**
     * If the item is not in the list, indexOf gives -1, which matches size - 1 only when the list
     * is empty.
     */
    public boolean isLastItem(MyFeatureItemViewModel item) {
        return myFeatureList.indexOf(item) == myFeatureList.size() - 1;
    }

    public void showOrgManageBar(boolean isShow) {
        // With fewer than three rows, the insert at index 3 below would be out of range, so
        // nothing changes.
        if (myFeatureList.size() < 3) {
            return;
        }
        int orgManageIndex = -1;
        for (Object obj : myFeatureList) {
            // Stops at the first row whose name resource is the org-manage string.
            if (R.string.app_my_item_org_manage == ((MyFeatureItemViewModel) obj).mEntity.nameResId) {
                orgManageIndex = myFeatureList.indexOf(obj);
                break;
            }
        }
        if (!isShow) {
            if (orgManageIndex > -1) {
                myFeatureList.remove(orgManageIndex);
            }
        } else if (orgManageIndex == -1) {
            // On an XMGL cloud index 3 matches where onCreate puts this row (two rows, the
            // customer row, then org manage); on other non-G-site clouds it lands one place later,
            // after the first settings row.
            myFeatureList.add(3, new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.app_my_item_org_manage, true)));
        }
    }

    /**
     * Filled by getLatestVersionInfo and read by hasNewVersion and showUpgradeDialog; it stays
     * null until a lookup parses to an object.
     */
    private AppUpgradeInfoEntity appUpgradeInfo;

    /**
     * Unlike fetchData, this request is not bound to a lifecycle. With isShowDialog true the user
     * sees a dialog or an up-to-date toast on success and the error message on failure; with false
     * the result is only stored.
     */
    public void getLatestVersionInfo(boolean isShowDialog) {
        HttpManager.getInstance().create(V2ServiceApi.class).getLatestVersionInfo("android")
                .compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                appUpgradeInfo = JSON.parseObject(result, AppUpgradeInfoEntity.class);
                if (appUpgradeInfo != null) {
                    // forcedUpdate is cleared on every fetched result, so a dialog opened from
                    // this page never receives a forced-update flag from the server.
                    appUpgradeInfo.forcedUpdate = false;
                }
                refreshList.postValue(false);
                if (isShowDialog) {
                    if (hasNewVersion()) {
                        // The current activity is cast to FragmentActivity because the upgrade
                        // dialog is given that type.
                        FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
                        ApkManager.getInstance().showAppUpgradeDialog(activity, appUpgradeInfo, false, false);
                    } else {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.version_newest));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isShowDialog) {
                    ToastUtils.showShort(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Cached info is used when present, and only a missing cache triggers a fresh fetch with
     * feedback; a cached result that is not newer shows the toast without checking again.
     */
    public void showUpgradeDialog() {
        if (hasNewVersion()) {
            FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
            ApkManager.getInstance().showAppUpgradeDialog(activity, appUpgradeInfo, false, false);
        } else {
            if (appUpgradeInfo == null) {
                getLatestVersionInfo(true);
            } else {
                ToastUtils.showShort(AssetsUtil.getString(R.string.version_newest));
            }
        }
    }

    public boolean hasNewVersion() {
        // True only when compareVersion of the installed version name against appVersion is
        // negative; equal versions give false.
        return appUpgradeInfo != null && CommonUtils.compareVersion(CTPPackageUtils.getAppVersionName(), appUpgradeInfo.appVersion) < 0;
    }

    /**
     * A true call appends without checking for an existing row, and a false call removes a row
     * only when the last row is the log-share one. Two true calls therefore leave two rows, and
     * each later false call removes one.
     */
    public void showShareLog(boolean isShow) {
        if (isShow) {
            myFeatureList.add(new MyFeatureItemViewModel(this, new MyFeatureEntity(R.string.debug_log_share, true)));
        } else {
            if (myFeatureList.size() > 0 && R.string.debug_log_share == ((MyFeatureItemViewModel) myFeatureList.get(myFeatureList.size() - 1)).mEntity.nameResId) {
                myFeatureList.remove(myFeatureList.size() - 1);
            }
        }
    }

    /**
     * 平板导航
     *
     * @param fragmentName 要显示的fragment类名
     * @param immersive    非平板模式下打开页面时是否沉浸式
     */
    private void navigateToDetail(String fragmentName, boolean immersive) {
        // In split mode the page name is posted on the bus with module type "mine", which the
        // PadModuleFragment with that type picks up; the selected feature row is cleared at the
        // same time.
        if (FeatureSwitchUtils.isSplitUI()) {
            RxBus.getDefault().post(new PadModuleDetailEvent("mine", fragmentName, true));
            MyFeatureItemViewModel.mSelected.set(null);
        } else {
            startContainerActivity(fragmentName, immersive);
        }
    }
}
