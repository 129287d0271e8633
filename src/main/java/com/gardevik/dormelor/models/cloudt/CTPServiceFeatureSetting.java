/*
 * Holds the feature switches for the login, workbench and "me" pages, mapped from JSON keys by the
 * Gson @SerializedName annotations. Each boolean flag defaults to shown, and the two type fields
 * default to 1, so a key missing from the JSON keeps its initializer value. defaultInstance builds
 * a locally computed set instead, choosing flags by which cloud CloudTAddress reports.
 */
package com.gardevik.dormelor.models.cloudt;

import com.gardevik.dormelor.service.CloudTAddress;
import com.google.gson.annotations.SerializedName;

public class CTPServiceFeatureSetting {
    public boolean isNullInstance = true;

    /*****************************      登录页面        ******************************/
    // 默认登录图标地址
    @SerializedName("loadingAnimationUrl")
    public String loadingIconOfLoginPage;
    // 默认背景图片地址
    @SerializedName("backgroundImageUrl")
    public String backgroundOfLoginPage;
    // 是否展示验证码登录
    @SerializedName("showVerificationCode")
    public boolean showPhoneLoginOfLoginPage = true;
    // 是否展示扫码登录
    @SerializedName("showQRCodeLogin")
    public boolean showQRLoginOfLoginPage = true;
    // 是否展示语言切换
    @SerializedName("showLoginLanguageSwitch")
    public boolean showLanguageOfLoginPage = true;
    // 是否展示忘记密码
    @SerializedName("showForgotPassword")
    public boolean showForgetPwdOfLoginPage = true;
    // 背景图片类型
    @SerializedName("backgroundImageType")
    public int showBackgroundOfLoginPage = 1;
    // 加载动效图标类型
    @SerializedName("loadingAnimationType")
    public int showLoadingIconOfLoginPage = 1;

    /*****************************      工作台页面        ******************************/
    // 是否展示企业模式
    @SerializedName("showOrgListView")
    public boolean showOrgModeOfWorkPage = true;
    // 是否展示项目模式
    @SerializedName("showProjectListView")
    public boolean showProjectModeOfWorkPage = true;

    /*****************************      我的页面        ******************************/
    // 是否展示离线数据管理
    @SerializedName("showOfflineData")
    public boolean showOfflineDataOfMePage = true;
    // 是否展示推荐好友
    @SerializedName("showRecommendFriends")
    public boolean showShareFriendOfMePage = true;
    // 是否展示智能服务
    @SerializedName("showSmartService")
    public boolean showSmartServiceOfMePage = true;
    // 是否展示企业管理
    @SerializedName("showEPManagement")
    public boolean showEnterpriseManagerOfMePage = true;
    // 是否展示首页设置
    @SerializedName("showHomepageSettings")
    public boolean showFrontPageOfMePage = true;
    // 是否展示修改手机号
    @SerializedName("showMobile")
    public boolean showPhoneOfMePage = true;
    // 是否展示修改邮箱
    @SerializedName("showEmail")
    public boolean showEmailOfMePage = true;
    // 是否展示绑定QQ
    @SerializedName("showQQ")
    public boolean showQQOfMePage = true;
    // 是否展示修改密码
    @SerializedName("showModifyPassword")
    public boolean showChangePwdOfMePage = true;
    // 是否展示桌面快捷方式
    @SerializedName("showDesktopShortcut")
    public boolean showShortcutOfMePage = true;
    // 是否展示语言切换
    @SerializedName("showMineLanguageSwitch")
    public boolean showLanguageOfMePage = true;
    // 是否展示切换企业
    @SerializedName("showSwitchEP")
    public boolean showTenantChangeOfMePage = true;
    // 是否展示绑定第三方账号
    @SerializedName("showBindEPAccount")
    public boolean showThirdBindOfMePage = true;
    // 是否展示意见反馈
    @SerializedName("showFeedback")
    public boolean showFeedbackOfMePage = true;

    /**
     * Starts from the field initializers and overrides only flags that depend on the cloud. QR
     * login, workbench modes, phone, email, password change, switching enterprise and both type
     * fields keep their defaults. For example, on the 7J cloud, phone login, both language
     * switches, forgot password and third-party binding are false. On the GSite cloud, phone
     * login, offline data, recommend friends, enterprise management, homepage settings, QQ,
     * shortcut and third-party binding are false.
     */
    public static CTPServiceFeatureSetting defaultInstance() {
        CTPServiceFeatureSetting features = new CTPServiceFeatureSetting();
        // True only when the cloud is neither 7J nor GSite, so either one hides verification-code
        // login.
        features.showPhoneLoginOfLoginPage = !CloudTAddress.is7JCloud() && !CloudTAddress.isGSiteCloud();
        features.showLanguageOfLoginPage = !CloudTAddress.is7JCloud();
        features.showForgetPwdOfLoginPage = !CloudTAddress.is7JCloud();
        features.showOfflineDataOfMePage = !CloudTAddress.isGSiteCloud();
        features.showShareFriendOfMePage = !CloudTAddress.isGSiteCloud();
        // Reversed sense from the other lines: shown only on the XMGL cloud, so every other cloud
        // turns this default-true flag off.
        features.showSmartServiceOfMePage = CloudTAddress.isXMGLCloud();
        features.showEnterpriseManagerOfMePage = !CloudTAddress.isGSiteCloud();
        features.showFrontPageOfMePage = !CloudTAddress.isGSiteCloud();
        features.showQQOfMePage = !CloudTAddress.isGSiteCloud();
        features.showShortcutOfMePage = !CloudTAddress.isGSiteCloud();
        features.showLanguageOfMePage = !CloudTAddress.is7JCloud();
        // Same two-cloud exclusion as phone login: either 7J or GSite hides third-party account
        // binding.
        features.showThirdBindOfMePage = !CloudTAddress.is7JCloud() && !CloudTAddress.isGSiteCloud();
        // Like smart service, feedback is on only for the XMGL cloud.
        features.showFeedbackOfMePage = CloudTAddress.isXMGLCloud();
        return features;
    }
}
