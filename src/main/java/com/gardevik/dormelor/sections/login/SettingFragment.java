/*
 * Hosts the settings list. Each row either hands a title string to the hosting
 * ModuleItemFeatureActivity through initData, opens a web page or OfflineSetActivity, or, for
 * sign-out, asks for confirmation and then logs out. Row visibility depends on the cloud
 * deployment and on whether any offline apps exist. When offline apps exist, onCreateView also
 * syncs them into the app-version table for the current site domain before any row can be tapped.
 * Sign-out stops uploads, runs LoginOutAsyncTask and, on its response, removes the account,
 * broadcasts a sign-out intent and returns to SigninActivity.
 */
package com.gardevik.dormelor.sections.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.MyProgressDialog;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.sections.left.OfflineSetActivity;
import com.gardevik.dormelor.sections.web.SimpleWebActivity;
import com.gardevik.dormelor.service.CTPAccountManager;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.cloudt.tasks.LoginOutAsyncTask;
import com.gardevik.dormelor.uploadservice.UploadService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFragment extends Fragment implements View.OnClickListener {
    RelativeLayout mOfflineAppSet;

    RelativeLayout mRecommendTo;
    RelativeLayout mPrivacypolicy;
    RelativeLayout mAboutShell;
    RelativeLayout mExitCurrentUser;
    RelativeLayout mUserInfoset;
    RelativeLayout mLanguageSet;
    RelativeLayout mSuggestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View settingView = inflater.inflate(R.layout.module_setting_include, container, false);
        mOfflineAppSet = (RelativeLayout) settingView.findViewById(R.id.rl_offline_app_set);
        mRecommendTo = (RelativeLayout) settingView.findViewById(R.id.rl_recommend_to);
        mPrivacypolicy = (RelativeLayout) settingView.findViewById(R.id.rl_privacy_policy);
        mAboutShell = (RelativeLayout) settingView.findViewById(R.id.rl_about_shell);
        mExitCurrentUser = (RelativeLayout) settingView.findViewById(R.id.rl_exit_current_user);
        mUserInfoset = (RelativeLayout) settingView.findViewById(R.id.rl_userinfo_set);
        mLanguageSet = (RelativeLayout) settingView.findViewById(R.id.rl_language_setting);
        mSuggestion = (RelativeLayout) settingView.findViewById(R.id.rl_suggestion);

        // mSuggestion is left out here; it gets this listener below, and only when it is shown.
        mOfflineAppSet.setOnClickListener(this);
        mRecommendTo.setOnClickListener(this);
        mPrivacypolicy.setOnClickListener(this);
        mAboutShell.setOnClickListener(this);
        mExitCurrentUser.setOnClickListener(this);
        mUserInfoset.setOnClickListener(this);
        mLanguageSet.setOnClickListener(this);

        //功能建议
        if (CloudTAddress.isInternationalCloud()) {
            mSuggestion.setVisibility(View.GONE);
        } else {
            mSuggestion.setVisibility(View.VISIBLE);
            mSuggestion.setOnClickListener(this);
        }

        //推荐给手机用户
        mRecommendTo.setVisibility(CloudTAddress.isInternationalCloud() ? View.GONE : View.VISIBLE);

        //可进行离线应用设置的应用模块列表
        List<AppTable> tAppList = TenantDBHelper.getInstance().getOfflineApps();
        // With no offline apps the row is hidden and the whole table sync is skipped.
        if (tAppList.size() == 0) {
            mOfflineAppSet.setVisibility(View.GONE);
        } else {
            mOfflineAppSet.setVisibility(View.VISIBLE);

            // The domain is lower-cased so the same string is used for the lookup and for any
            // insert.
            String siteDomain = CloudTAddress.getSiteDomain().toLowerCase();
            // This is the default network option for rows the sync writes, read from a
            // customization resource.
            boolean defaultOptNetwork = getResources().getBoolean(R.bool.customized_default_autoupload_4g);
            // 查找App_version数据表中的AppId是否ID相同，不相同则添加
            List<AppVersionTable> appVersionList = TenantDBHelper.getInstance().getAppVersion(siteDomain);
            // Keying by AppId lets each offline app be matched with one lookup; if two rows share
            // an AppId, the later one replaces the earlier.
            Map<String, AppVersionTable> appVersionMap = new HashMap<>();
            for (AppVersionTable appVersion : appVersionList) {
                // 使用AppId作为Key值存放App_version表
                appVersionMap.put(appVersion.getAppId(), appVersion);
            }
            for (AppTable appTable : tAppList) {
                // An AppId with no row gets a new one holding an empty third field, auto-upload on
                // and the default network option.
                AppVersionTable appVersion = appVersionMap.get(appTable.getAppId());
                if (appVersion != null) {
                    // An existing row is rewritten only when its icon URL is empty, and the
                    // rewrite also resets auto-upload to true and the network option to the
                    // default; rows that have an icon keep their stored settings.
                    if (TextUtils.isEmpty(appVersion.getAppIconURL())) {
                        // 数据库中存在此appId，以防Icon为空，更新Name和Icon
                        appVersion.setAppName(appTable.getAppName());
                        appVersion.setAppIconURL(appTable.getAppIconURL());
                        appVersion.setAutoUpload(true);
                        appVersion.setOptNetwork(defaultOptNetwork);
                        TenantDBHelper.getInstance().updateAppVersion(appVersion);
                    }
                } else {
                    // 数据库中没有符合条件的应用，则插入
                    TenantDBHelper.getInstance().insertAppVersion(appTable.getAppId(),
                            siteDomain, "", appTable.getAppName(), appTable.getAppIconURL(), true, defaultOptNetwork);
                }
            }
        }

        return settingView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_privacy_policy:
                //隐私政策跳转到网页
                if(CloudTAddress.isInternationalCloud()){
                    // The international policy page opens with a null title, while the bundled
                    // asset page below gets a title string.
                    SimpleWebActivity.actionStart(getContext(), CloudTAddress.getInternationalPrivacyPolicy(), null);
                }else {
                    //隐私政策的html放在资源目录中
                    SimpleWebActivity.actionStart(getContext(), "file:///android_asset/www/privacy_policy.html", DormeLorApplication.getContext().getResources().getString(R.string.m64cb9cbb7fdc63282f9abecfd1c88cfd));
                }
                break;
            // This row and the recommend, suggestion, user-info and language rows start no
            // activity; each passes a resource title to the host's initData, which requires the
            // host to be ModuleItemFeatureActivity.
            case R.id.rl_about_shell:
                ((ModuleItemFeatureActivity) getActivity()).initData(DormeLorApplication.getContext().getResources().getString(R.string.meaba8cad75858b68527edcc16686e2b3));
                break;
            case R.id.rl_recommend_to:
                ((ModuleItemFeatureActivity) getActivity()).initData(DormeLorApplication.getContext().getResources().getString(R.string.me3a44e832a8235a93afcc06b2054f5a9));
                break;
            case R.id.rl_suggestion:
                ((ModuleItemFeatureActivity) getActivity()).initData(DormeLorApplication.getContext().getResources().getString(R.string.app_suggestion));
                break;
            case R.id.rl_offline_app_set:
                Intent intent = new Intent();
                intent.setClass(getActivity(), OfflineSetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_userinfo_set:
                ((ModuleItemFeatureActivity) getActivity()).initData(DormeLorApplication.getContext().getResources().getString(R.string.m53c6e729b57c3ab0a2d6e745990a918c));
                break;
            case R.id.rl_language_setting:
                ((ModuleItemFeatureActivity) getActivity()).initData(DormeLorApplication.getContext().getResources().getString(R.string.language_setting));
                break;
            case R.id.rl_exit_current_user:

                // 是否退出
                BaseDialog dialog = BaseDialog.getDialog(getActivity(),
                        getActivity().getResources()
                                .getText(R.string.dialog_back_selfdestroy),
                        null,
                        getActivity().getResources()
                                .getText(R.string.cancel_btn),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        },
                        getActivity().getResources()
                                .getText(R.string.btn_exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The confirm dialog closes before logout starts, so the progress
                                // dialog is the only one on screen.
                                dialog.cancel();
                                loginOutCommit();
                            }
                        });
                // With cancel disabled, back cannot dismiss the dialog, so only its cancel or exit
                // button closes it.
                dialog.setCancelable(false);
                dialog.show();
                break;
            default:
                break;
        }
    }

    private void loginOutCommit() {
        final MyProgressDialog mDialog = new MyProgressDialog(getActivity(), getActivity().getResources()
                .getString(R.string.hold_on));
        mDialog.show();
        // Touching outside only hides the progress dialog; the logout task keeps running.
        mDialog.setCanceledOnTouchOutside(true);
        // 应用切换或账户退出，先停止所有上传操作
        UploadService.stopAllUploads();
        // The analytics user profile is ended before the server logout begins.
        MobclickAgent.onProfileSignOff();
        // Only onResponse is implemented, so account removal and navigation happen only when the
        // task reports a response.
        new LoginOutAsyncTask(new CloudTService.ServiceCallback() {

            @Override
            public void onResponse() {
                // The dialog may already be gone if the user touched outside it.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // 删除当前账号，跳转到登录界面
                CTPAccountManager.getInstance().removeAccount(DormeLorApplication.getLoginAccount());
                Intent intent = new Intent("com.gardevik.dormelor.signout");
                Activity act = getActivity();
                // The account is removed even when the fragment is detached; the broadcast, the
                // sign-in launch and the finish need an activity and are skipped without one.
                if (act != null) {
                    act.sendBroadcast(intent);
                    act.startActivity(new Intent(act, SigninActivity.class));
                    act.finish();
                }
            }
        }).execute();
    }
}
