/*
 * Static helpers that describe the currently selected cloud. Most of them ask
 * CloudBean.CloudHelper for the selection on each call, so nothing is cached here and a change of
 * selection shows up at once. Page addresses are the selected cloud's URL with a fixed relative
 * path appended, which relies on that URL ending in /. getInstallAddress is the exception: it uses
 * the public cloud whatever is selected. The type predicates forward to CloudBean, and a few
 * combine other predicates.
 */
package com.gardevik.dormelor.service;

import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.net.entity.V2ServiceConfigEntity;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

/**
 * 当前服务地址：选中的私有云，未选中时为公有云（CloudBean.CloudHelper），以及由它拼出的各页面地址和云类型判断
 */
public class CloudTAddress {

    /**
     * A relative path with no leading slash, so it is appended directly after the trailing / of a
     * service URL.
     */
    private static final String INSTALL_PAGE = "mobile-apps/static/download-apk/index.html";

    /**
     * Private constructor, because only the static methods are used.
     */
    private CloudTAddress() {
    }

    private static CloudBean selected() {
        return CloudBean.CloudHelper.getInstance().getSelectedCloud();
    }

    /** 服务地址，以 / 结尾 */
    public static String getServiceURL() {
        return selected().getUrl();
    }

    /** 服务主机（含端口） */
    public static String getSiteDomain() {
        return selected().getHost();
    }

    /** 服务环境配置（是否内网） */
    public static Observable<V2ServiceConfigEntity> getServiceConfig() {
        // Creates the API proxy through HttpManager on every call instead of keeping one.
        return HttpManager.getInstance().create(V2ServiceApi.class).getServiceConfig();
    }

    public static boolean isPublicCloud() {
        // Public here simply means that no private cloud is selected, so the helper decides it,
        // not the selected CloudBean.
        return !CloudBean.CloudHelper.getInstance().isPrivateCloudSelected();
    }

    public static boolean isOfficialCloud() {
        return selected().isOfficialCloud();
    }

    public static boolean isXMGLCloud() {
        return selected().isXMGLCloud();
    }

    public static boolean isGSiteCloud() {
        return selected().isGSiteCloud();
    }

    /** 国际版：GSite 云 */
    public static boolean isInternationalCloud() {
        return isGSiteCloud();
    }

    /** GSite 云的 SVR 环境（CloudBean.checkSVR） */
    public static boolean isGSiteCloudSpecial() {
        // Needs both the static CloudBean.isSVR flag and a GSite selection; for example, isSVR
        // true with an XMGL cloud selected gives false.
        return CloudBean.isSVR && isGSiteCloud();
    }

    /** 测试环境：XMGL、GSite 的开发测试服务器 */
    public static boolean isTestServer() {
        // True for an XMGL or GSite cloud that is not the official one; the official XMGL or GSite
        // cloud, and every other cloud, give false.
        return (isXMGLCloud() || isGSiteCloud()) && !isOfficialCloud();
    }

    public static boolean is7JCloud() {
        return selected().is7JCloud();
    }

    public static boolean is14JCloud() {
        return selected().is14JCloud();
    }

    public static boolean is20Cloud() {
        return selected().is20Cloud();
    }

    public static boolean isBJJGCloud() {
        return selected().isBJJGCloud();
    }

    public static boolean isGXJKCloud() {
        return selected().isGXJKCloud();
    }

    public static boolean isZJTCloud() {
        return selected().isZJTCloud();
    }

    public static boolean isYGCloud() {
        return selected().isYGCloud();
    }

    public static boolean isYYCloud() {
        return selected().isYYCloud();
    }

    /** 中国五冶（账号后缀 @zg5y）：CloudBean 中没有它的主机 */
    public static boolean isWuYe() {
        return false;
    }

    /** 公有云的安装包下载页 */
    public static String getInstallAddress() {
        // Uses the public cloud's URL even while a private cloud is selected;
        // getPrivateInstallAddress follows the selection instead.
        return CloudBean.CloudHelper.getInstance().getPublicCloud().getUrl() + INSTALL_PAGE;
    }

    /** 当前（私有）云的安装包下载页 */
    public static String getPrivateInstallAddress() {
        return getServiceURL() + INSTALL_PAGE;
    }

    public static String getApkDownloadAddress() {
        return getPrivateInstallAddress();
    }

    /** 版本检查服务地址（Retrofit baseUrl） */
    public static String getApkUpdateAddress() {
        // This is the bare service URL, so a Retrofit base URL built from it keeps the trailing /
        // that Retrofit requires.
        return getServiceURL();
    }

    public static String getDownloadOfflineAppUrl() {
        return getServiceURL() + "mobile-apps/static/download-offline-app/index.html";
    }

    public static String getProductSplashUrl() {
        return getServiceURL() + "mobile-apps/portal-workbench-h5";
    }

    public static String getLoadErrorUrl() {
        return getServiceURL() + "mobile-apps/static/load-error/index.html";
    }

    public static String getVerifyImgUrl() {
        return getServiceURL() + "cas/identity/captcha";
    }

    public static String getVerifyImgUrl2() {
        return getServiceURL() + "api/tenant-user/v4/users/forget-password/captcha";
    }

    public static String getForgotPasswordAddress() {
        return getServiceURL() + "mobile-apps/forget-password/index.html";
    }

    public static String getGsiteSignUpAddress() {
        return getServiceURL() + "mobile-apps/sign-up/index.html";
    }

    public static String getGsitePrivacyPolicy() {
        return getServiceURL() + "mobile-apps/legal/privacy-policy.html";
    }

    public static String getGsiteGardevikAccountAgreement() {
        return getServiceURL() + "mobile-apps/legal/account-policy.html";
    }

    public static String getInternationalPrivacyPolicy() {
        return getGsitePrivacyPolicy();
    }
}
