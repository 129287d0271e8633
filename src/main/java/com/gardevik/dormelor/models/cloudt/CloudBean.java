/*
 * Describes a server endpoint by display name, site and SSL flag, and derives its full URL and
 * bare host lazily, caching both. Static built-in endpoints plus host comparisons tell which
 * deployment a bean points to. The nested CloudHelper singleton keeps the user's list of private
 * endpoints and the selected index in shared preferences: the list as Gson JSON and the index as a
 * string, with -1 meaning the public endpoint. Each effective selection change pushes a new
 * service URL into HttpManager. getPublicCloud chooses the public endpoint from app type, locale
 * and product flavor, and getGsite switches it once checkSVR has seen a status of 1.
 */
package com.gardevik.dormelor.models.cloudt;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.localehelper.LocaleHelper;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class CloudBean {

    /**
     * Built-in public endpoints; they carry a string resource instead of a name, so getName
     * resolves the label at call time.
     */
    private final static CloudBean XMGL = new CloudBean(R.string.app_name_public_cloud, "main.portal.example", true);
    private final static CloudBean GSITE = new CloudBean(R.string.app_name_public_cloud, "intl.portal.example", true);

    private final static String CLOUD_ZGJT = "client11.example";
    private final static String CLOUD_ZGJT_TEST = "client11-b.example";
    private final static String CLOUD_KLT = "client12.example";
    private final static String CLOUD_KLT_TEST = "client12-b.example";
    private final static String CLOUD_7J_URL = "client1.example";
    private final static String GSITE_EU = "env7.portal.example";
    private final static String GSITE_GLOBAL = "env6.portal.example";

    private static final CloudBean CLOUD_7J = new CloudBean(R.string.app_name_public_cloud, CLOUD_7J_URL, true);

    /**
     * Extra endpoints that isXMGLCloud treats as the same deployment as XMGL; entries built with
     * useSSL false produce non-HTTPS URLs.
     */
    private static final CloudBean[] XMGL_DEVS = new CloudBean[] {
            new CloudBean("env1.portal.example", "env1.portal.example", true),
            new CloudBean("env2.portal.example", "env2.portal.example", false),
            new CloudBean("env3.portal.example", "env3.portal.example", false),
            new CloudBean("env4.portal.example", "env4.portal.example", false),
            new CloudBean("env5.portal.example:8086", "env5.portal.example:8086", false)
    };

    private final static CloudBean GEIP_GLOBAL = new CloudBean(GSITE_GLOBAL, GSITE_GLOBAL, true);

    /**
     * Extra endpoints that isGSiteCloud treats as the same deployment as GSITE; the first entry is
     * also what getGsite returns after a positive status check.
     */
    private static final CloudBean[] GSITE_DEVS = new CloudBean[] {
            GEIP_GLOBAL,
            new CloudBean("10.0.197.187", "10.0.197.187", false),
            new CloudBean("env7", GSITE_EU, true),
            new CloudBean("env8", "env8.portal.example", true),
            new CloudBean("env9.portal.example", "env9.portal.example", false),
            new CloudBean("env10.portal.example", "env10.portal.example", true),
            new CloudBean("env11.portal.example", "env11.portal.example", false)
    };

    /**
     * Set only by checkSVR and never cleared by this class; once it is true, getGsite returns
     * GEIP_GLOBAL.
     */
    public static boolean isSVR = false;

    public static void checkSVR(){
        // Runs only when the network is available and the Gsite flavor is active.
        // blockingSubscribe makes the caller wait until the request ends, even though the request
        // itself is subscribed on the io scheduler.
        if (NetworkUtils.isAvailable() && DormeLorConfig.isProductFlavorGsite()) {
            HttpManager.getInstance().create(V2ServiceApi.class)
                    .callGet("https://storage.example/status")
                    .subscribeOn(Schedulers.io())
                    .map(new Function<Object, Integer>() {
                        @Override
                        public Integer apply(Object value) throws Exception {
                            // The response arrives untyped and is cast to Double. Any other value,
                            // or a failed cast, maps to 0, which leaves isSVR unchanged.
                            try {
                                return ((Double) value).intValue();
                            } catch (Exception e) {
                                return 0;
                            }
                        }
                    })
                    .blockingSubscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer svr) throws Exception {
                            if(svr == 1) isSVR = true;
                        }
                    });
        }
    }

    private String name;
    private String site;
    /**
     * Non-zero means the label comes from this string resource, which overwrites name on every
     * getName call.
     */
    private int nameRes;
    private boolean useSSL = true;
    /**
     * Caches filled by getUrl and getHost on first use. setSite and setUseSSL do not clear them,
     * so changes made after the first read do not reach these values.
     */
    private String url = null;
    private String host = null;
    private boolean checked = false;


    /**
     * Null means not computed yet. These fields, like url and host, are non-transient, so Gson
     * writes them with the bean when the list is saved and they come back on load.
     */
    private Boolean isOfficialCloud = null;
    private Boolean isXMGLCloud = null;
    private Boolean isGsiteECloud = null;
    private Boolean isOfficialLCloud = null;

    public CloudBean(String name, String url, boolean useSSL) {
        this.name = name;
        this.site = url;
        this.useSSL = useSSL;
    }

    public CloudBean(int nameRes, String site, boolean useSSL) {
        this.nameRes = nameRes;
        this.site = site;
        this.useSSL = useSSL;
    }

    public String getName() {
        if (nameRes != 0) {
            name = AssetsUtil.getString(nameRes);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public String getUrl() {
        if (url == null) {
            url =  UrlUtil.getFullUrl(site, useSSL);

            if (!url.endsWith("/")) {
                url = url + "/";
            }
            url = url.replaceAll(":-1", "");
        }
        return url;
    }

    public String getHost() {
        if(host == null) {
            String uri = getUrl();
            if (uri.startsWith("http://") || uri.startsWith("http:\\\\"))
                host = uri.substring(7);
            else if (uri.startsWith("https://") || uri.startsWith("https:\\\\"))
                host = uri.substring(8);
            else
                host =  uri;
            if (host.endsWith("/") || host.endsWith("\\")) {
                host = host.substring(0, host.length() - 1);
            }
        }
        return host;
    }

    public boolean isOfficialCloud() {
        if (isOfficialCloud == null) {
            CloudBean[] devs = new CloudBean[] { XMGL, GSITE };
            // Official means the XMGL or GSITE built-in itself, or any bean with the same host;
            // the result is cached in the Boolean field.
            isOfficialCloud = containItem(this, devs);
        }
        return isOfficialCloud;
    }
    /**
     * These checks compare the cached host exactly, port included, so the same server with another
     * port, or with a path in site, does not match.
     */
    public boolean isYGCloud() {
        String host = getHost();
        return "client2.example".equals(host) || "client2-b.example".equals(host) || "client2-c.example".equals(host);
    }

    public boolean isYYCloud() {
        String host = getHost();
        return "client3.example".equals(host);
    }

    public boolean isBJJGCloud() {
        String host = getHost();
        return "client4.example".equals(host) || "client4-b.example".equals(host) || "client4-c.example".equals(host);
    }
    public boolean isSXJGCloud() {
        String host = getHost();
        return "client5.example".equals(host);
    }

    public boolean isXJWTCloud() {
        String host = getHost();
        return "client6.example:1618".equals(host);
    }

    public boolean isGXJKCloud() {
        String host = getHost();
        return "client7.example:9443".equals(host);
    }

    public boolean is20Cloud() {
        String host = getHost();
        return "client8.example".equals(host);
    }

    public boolean isZJTCloud() {
        String host = getHost();
        return "client9.example".equals(host);
    }

    public boolean is7JCloud() {
        String host = getHost();
        return CLOUD_7J_URL.equals(host)
                || "client1-b.example".equals(host)
                || "203.0.113.1".equals(host)
                || "203.0.113.2".equals(host);
    }

    public boolean is14JCloud() {
        String host = getHost();
        return "client10.example".equals(host);
    }

    public boolean isZGJTCloud() {
        String host = getHost();
        // Unlike the exact checks above, these match any host containing the text, including
        // subdomains or hosts with a port.
        return (host != null && host.contains(CLOUD_ZGJT)) || (host != null && host.contains(CLOUD_ZGJT_TEST));
    }

    public boolean isKLTCloud() {
        String host = getHost();
        return (host != null && host.contains(CLOUD_KLT_TEST)) || (host != null && host.contains(CLOUD_KLT));
    }

    public boolean isXMGLCloud() {
        if (isXMGLCloud == null) {
            // Six candidates: XMGL followed by the five XMGL_DEVS entries.
            CloudBean[] devs = new CloudBean[1 + XMGL_DEVS.length];
            devs[0] = XMGL;
            System.arraycopy(XMGL_DEVS, 0, devs, 1, XMGL_DEVS.length);
            isXMGLCloud = containItem(this, devs);
        }
        return isXMGLCloud;
    }

    public boolean isGSiteCloud() {
        if (isGsiteECloud == null) {
            // Eight candidates: GSITE followed by the seven GSITE_DEVS entries.
            CloudBean[] devs = new CloudBean[1 + GSITE_DEVS.length];
            devs[0] = GSITE;
            System.arraycopy(GSITE_DEVS, 0, devs, 1, GSITE_DEVS.length);
            isGsiteECloud = containItem(this, devs);
        }
        return isGsiteECloud;
    }

    /**
     * An identity pass first lets a built-in bean match itself without calling getHost. Otherwise
     * hosts are compared with equals, so a saved bean whose site equals a built-in's counts as
     * that deployment.
     */
    private boolean containItem(CloudBean one, CloudBean[] list) {
        for (CloudBean item: list) {
            if (item == this) {
                return true;
            }
        }
        for (CloudBean item: list) {
            if (item.getHost().equals(one.getHost())) {
                return true;
            }
        }
        return false;
    }

    public static class CloudHelper {

        private static CloudHelper sInstance = new CloudHelper();

        /**
         * A null list means it has not been read from preferences yet, and a null index means the
         * stored index has not been read yet.
         */
        private List<CloudBean> mCloudBeanList = null;
        private Integer mSelectedIndex = null;

        private static final String KEY_CLOUDS = "key_private_clouds";
        private static final String KEY_CLOUD_SELECTED_INDEX = "key_private_cloud_selected_index";

        private CloudHelper() {
        }

        public static CloudHelper getInstance() {
            return sInstance;
        }


        public List<CloudBean> getSavedClouds() {
            if (mCloudBeanList != null) {
                return mCloudBeanList;
            }
            String jsonStr = (String) DormeLorApplication.getSharedPreferencesValue(KEY_CLOUDS);
            Gson gson = new Gson();
            // A missing preference gives a null string, which Gson turns into null; that is
            // replaced by an empty list.
            mCloudBeanList = gson.fromJson(jsonStr, new TypeToken<List<CloudBean>>(){}.getType());
            if (mCloudBeanList == null) {
                mCloudBeanList = new ArrayList<CloudBean>();
            }

            // The list is assigned before this call, so getSelectedCloudIndex skips its own load
            // step instead of recursing. The stored checked flags are then reset so only the
            // selected entry is checked.
            mSelectedIndex = getSelectedCloudIndex();
            for (CloudBean cloudBean : mCloudBeanList) {
                cloudBean.setChecked(false);
            }
            if (mSelectedIndex > -1) {
                mCloudBeanList.get(mSelectedIndex).setChecked(true);
            }
            return mCloudBeanList;
        }

        /**
         * Writes only the list. An index outside -1 to size-1 is kept as -1 in memory, so 5 with
         * three entries becomes -1. The index key itself is written only by setSelectedCloudIndex.
         */
        public void saveClouds(List<CloudBean> cloudBeanList, int selectedCloudIndex) {
            if (selectedCloudIndex < -1 || selectedCloudIndex >= cloudBeanList.size()) {
                selectedCloudIndex = -1;
            }

            mCloudBeanList = cloudBeanList;
            mSelectedIndex = selectedCloudIndex;
            Gson gson = new Gson();
            String jsonStr = gson.toJson(cloudBeanList);
            DormeLorApplication.setSharedPreferencesValue(KEY_CLOUDS, jsonStr);
        }

        public void saveClouds() {
            saveClouds(mCloudBeanList, mSelectedIndex);
        }

        public void deleteCloud(int index) {
            if (mCloudBeanList != null) {
                mCloudBeanList.remove(index);
            }
            // Shifts the selection so it keeps pointing at the same entry: selected 2 with entry 0
            // removed becomes 1. Removing the selected entry falls back to -1, the public
            // endpoint.
            if (mSelectedIndex > index) {
                setSelectedCloudIndex(mSelectedIndex - 1);
            } else if (mSelectedIndex == index) {
                setSelectedCloudIndex(-1);
            }

            saveClouds();
        }

        public void clearAllClouds() {
            if (mCloudBeanList == null) {
                mCloudBeanList = new ArrayList<CloudBean>();
            } else {
                mCloudBeanList.clear();
            }
            // Also persists the index and reapplies the service URL, unless -1 was already the
            // in-memory index.
            setSelectedCloudIndex(-1);
            DormeLorApplication.setSharedPreferencesValue(KEY_CLOUDS, null);
        }

        /**
         * Running the three type checks before storing fills the Boolean caches, so Gson saves
         * them with the bean.
         */
        public void addCloud(CloudBean cloudBean) {
            // 预先计算并缓存云类型
            cloudBean.isXMGLCloud();
            cloudBean.isGSiteCloud();
            cloudBean.isOfficialCloud();
            addCloud(cloudBean, false);
        }

        public void addCloud(CloudBean cloudBean, boolean select) {
            if (mCloudBeanList == null) {
                getSavedClouds();
            }
            mCloudBeanList.add(cloudBean);
            // The list is saved before the selection changes. getSavedClouds recomputes checked
            // from the stored index on load, so the flags in the saved JSON are not relied on.
            saveClouds();
            if (select) {
                setSelectedCloudIndex(mCloudBeanList.size() - 1);
            }
        }

        public CloudBean getCloud(int index) {
            if (mCloudBeanList == null) {
                getSavedClouds();
            }
            // Out-of-range indexes, including -1, return null rather than the public endpoint.
            if (index > -1 && index < mCloudBeanList.size()) {
                return mCloudBeanList.get(index);
            } else {
                return null;
            }
        }

        public void setCloud(CloudBean cloudBean, int index) {
            if (mCloudBeanList == null) {
                getSavedClouds();
            }
            // The replacement inherits the old entry's checked state; when that entry is the
            // selected one, HttpManager receives CloudTAddress.getServiceURL() again. An
            // out-of-range index leaves the list unchanged, but it is still saved.
            if (index > -1 && index < mCloudBeanList.size()) {
                cloudBean.setChecked(mCloudBeanList.get(index).isChecked());
                mCloudBeanList.set(index, cloudBean);
                if (cloudBean.isChecked()) {
                    HttpManager.getInstance().setServiceUrl(CloudTAddress.getServiceURL());
                }
            }
            saveClouds();
        }

        public CloudBean selectCloudByUrl(String url) {
            return getCloudByUrl(url, true);
        }

        public CloudBean getCloudByUrl(String url) {
            return getCloudByUrl(url, false);
        }

        public CloudBean getCloudByUrl(String url, boolean check) {
            if (mCloudBeanList == null) {
                getSavedClouds();
            }

            HttpUrl parsedUrl = HttpUrl.parse(url);
            HttpUrl publicUrl = HttpUrl.parse(getPublicCloud().getUrl());
            if (parsedUrl != null) {
                if (publicUrl != null
                        && parsedUrl.host().equals(publicUrl.host())
                        && parsedUrl.isHttps() == publicUrl.isHttps()) {
                    if (check) {
                        setSelectedCloudIndex(-1);
                    }
                    return getPublicCloud();
                }
                for (int i = 0; i < mCloudBeanList.size(); ++i) {
                    CloudBean tmpCloudBean = mCloudBeanList.get(i);
                    HttpUrl tmpUrl = HttpUrl.parse(tmpCloudBean.getUrl());
                    if (tmpUrl != null && tmpUrl.isHttps() == parsedUrl.isHttps() && tmpUrl.host().equals(parsedUrl.host())) {
                        if (check) {
                            setSelectedCloudIndex(i);
                        }
                        return tmpCloudBean;
                    }
                }
            }

            return null;
        }

        public CloudBean getSelectedCloud() {
            if (mSelectedIndex == null) {
                getSelectedCloudIndex();
            }
            if (mCloudBeanList == null) {
                getSavedClouds();
            }
            // -1 maps to getPublicCloud(); any other index reads the saved list.
            if (mSelectedIndex == -1) {
                return getPublicCloud();
            } else {
               return mCloudBeanList.get(mSelectedIndex);
            }
        }

        public CloudBean getPublicCloud() {
            // Checks run in order, so the HD app and the English, Simplified Chinese and Swedish
            // locales decide before the product flavor: a Simplified Chinese device on the Gsite
            // flavor gets XMGL.
            if (FeatureSwitchUtils.isHDApp()) {
                return getGsite();
            }
            if (LocaleHelper.getInstance().isEn(DormeLorApplication.getContext())) {
                return getGsite();
            } else if (LocaleHelper.getInstance().isSimpleChinese(DormeLorApplication.getContext())) {
                return XMGL;
            } else if (LocaleHelper.getInstance().isSwedish(DormeLorApplication.getContext())) {
                return getGsite();
            } else if (DormeLorConfig.isProductFlavorGsite()){
                return getGsite();
            } else {
                return XMGL;
            }
        }

        public boolean isPrivateCloudSelected() {
            if (mSelectedIndex == null) {
                getSelectedCloudIndex();
            }
            return mSelectedIndex > -1 ;
        }

        public int getSelectedCloudIndex() {
            if (mSelectedIndex != null) {
                return mSelectedIndex.intValue();
            } else {
                // On first read the list is loaded so the stored index can be checked against its
                // size. A missing or non-numeric value stays -1 through the caught exception, and
                // an index past the end is reset to -1 and persisted.
                if (mCloudBeanList == null) {
                    getSavedClouds();
                }
                String indexStr = (String) DormeLorApplication.getSharedPreferencesValue(KEY_CLOUD_SELECTED_INDEX);
                mSelectedIndex = -1;
                try {
                    mSelectedIndex = Integer.valueOf(indexStr);
                } catch (Exception ignore) {
                }

                if (mSelectedIndex >= mCloudBeanList.size()) {
                    setSelectedCloudIndex(-1);
                }

                return mSelectedIndex;
            }
        }

        public void setSelectedCloudIndex(int index) {
            if (mCloudBeanList == null) {
                getSavedClouds();
            }

            if (index < -1 || index >= mCloudBeanList.size()) {
                index = -1;
            }
            // An unchanged index returns early: nothing is persisted and the service URL is not
            // reset. An index not read yet (clearAllClouds before any load) counts as changed.
            if (mSelectedIndex != null && index == mSelectedIndex) {
                return;
            }

            // Every entry is unchecked before the new one is marked, so at most one entry is
            // checked.
            for (CloudBean cloudBean : mCloudBeanList) {
                cloudBean.setChecked(false);
            }
            mSelectedIndex = index;
            if (mSelectedIndex > -1 && mSelectedIndex < mCloudBeanList.size()) {
                mCloudBeanList.get(mSelectedIndex).setChecked(true);
            } else {
                mSelectedIndex = -1;
            }
            // The normalized index is persisted and the service URL reapplied after mSelectedIndex
            // and the flags change, so CloudTAddress.getServiceURL() runs with the new selection
            // in place.
            DormeLorApplication.setSharedPreferencesValue(KEY_CLOUD_SELECTED_INDEX, String.valueOf(index));
            HttpManager.getInstance().setServiceUrl(CloudTAddress.getServiceURL());
        }

    }

    public static CloudBean getGsite(){
        // Depends on call order: before checkSVR sets isSVR this returns GSITE, and afterwards
        // GEIP_GLOBAL.
        if(isSVR){
            return GEIP_GLOBAL;
        }
        return GSITE;
    }
}
