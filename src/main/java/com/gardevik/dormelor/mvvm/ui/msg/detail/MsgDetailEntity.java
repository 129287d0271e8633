/*
 * Models one push or inbox message and opens its detail screen. Entities come from push extras
 * (JSON text) or from an intent that carries a serialized entity. The title, content URL and app
 * code are each taken from the nested mobileContentUrl DTO first, then from flat fields.
 * intoDetailActivity may first resolve a short link, then picks one of six routes: three
 * hybrid-cloud pages (flow task, task handle, plain message) or three local ones. Each route
 * either shows its page in the split-UI detail pane, when a view model is given and split UI is
 * on, or starts activities.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.manager.LoginManager;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.manager.TaskManager;
import com.gardevik.dormelor.mvvm.net.api.V2MessageApi;
import com.gardevik.dormelor.mvvm.ui.home.V2MainActivity;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppFragment;
import com.gardevik.dormelor.mvvm.ui.miniapp.SandboxInfo;
import com.gardevik.dormelor.mvvm.ui.msg.BaseMsgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ExtMsgStateBean;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Serializable so the whole entity can travel inside an Intent through getMsgIntent and come back
 * through getNoteInfo(Intent).
 */
public class MsgDetailEntity extends BaseMsgEntity implements Serializable {
    private static final String INTENT_JPUSH_ALERT = "cn.jpush.android.ALERT";
    /**
     * This one key holds two formats: getMsgIntent stores the serialized entity under it, while
     * the Bundle overload of getNoteInfo reads JSON text under it.
     */
    private static final String INTENT_JPUSH_KEY = "cn.jpush.android.EXTRA";
    public static final String MSG_STATUS_UNKNOWN = "unknown";
    public static final String MSG_STATUS_TODO = "todo";
    public static final String MSG_STATUS_DONE = "done";

    public static final String MSG_STATUS_READ = "read";
    public static final String MSG_STATUS_UNREAD = "unread";

    public String id; //消息的ID


    public MobileContentUrlDTO mobileContentUrl;
    public String param;
    public String url;

    public String msgId;
    public String msgType;

    public String tenantId;

    public String status =MSG_STATUS_UNKNOWN; //消息的状态，来自于待办管理，todo：待办， done：已办，read 已阅 unread 未阅 unknown 未分类
    public String statusName  = AssetsUtil.getString(R.string.flow_unknown);//消息的状态名称，例如 待办，已办，未知等

    public String title; //消息的标题
    public String content;//消息的内容
    public String imageUrl;//消息包含的大图连接（也就是一张图片消息）
    public Long createTime;//消息产生的时间


    /**
     * Used by getContentUrl only when mobileContentUrl has no URL; intoDetailActivity may rewrite
     * it after resolving a short link.
     */
    private String contentUrl;
    /**
     * Cache for isOfflineApp: null means not yet computed.
     */
    private Boolean isOfflineApp;
    public String tipAlert;//通知栏内容标题

    /**
     * Passed to the mini-app configs through disableToast on the hybrid flow, task-handle and
     * local plain-message routes.
     */
    public boolean disableErrorToast;
    public boolean unread;

    private Boolean isFlow;

    /**
     * Cache for getAppCode: null means not computed, and an empty string means computed with no
     * code found, so the lookup runs at most once per instance.
     */
    private String mRealAppCode;


    /**
     * A non-empty mobileTitle in the extended parameters overrides the flat title; otherwise the
     * flat title is returned, even if null.
     */
    public String getTitle() {
        if (mobileContentUrl != null && mobileContentUrl.extendParamers != null) {
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.mobileTitle)) {
                return mobileContentUrl.extendParamers.mobileTitle;
            }
        }
        return title;
    }

    /**
     * Pair with getNoteInfo(Intent), which reads the entity back from the same extra.
     */
    public Intent getMsgIntent() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_JPUSH_KEY, this);
        return intent;
    }

    /**
     * Any failure, such as a ClassCastException when the extra holds another type, is swallowed
     * and yields null, as does a missing extra.
     */
    public static MsgDetailEntity getNoteInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return  (MsgDetailEntity) intent.getSerializableExtra(INTENT_JPUSH_KEY);

        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Reads push extras: null is returned when the bundle is null or has no JSON payload; the
     * alert text is optional.
     */
    public static MsgDetailEntity getNoteInfo(Bundle bundle) {
        if (bundle != null) {
            String intentMess = bundle.getString(INTENT_JPUSH_KEY);
            String alert = bundle.getString(INTENT_JPUSH_ALERT);
            if (TextUtils.isEmpty(intentMess)) {
                return null;
            }
            return getNoteInfo(intentMess, alert);
        }
        return null;
    }

    /**
     * Returns null on empty input; on a parse failure the error is reported and whatever was built
     * so far is returned: null if the outer parse failed, or an entity without mobileContentUrl if
     * only the nested parse failed.
     */
    public static MsgDetailEntity getNoteInfo(String jsonData, String alert) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        MsgDetailEntity serializationJPush = null;
        try {
            JSONObject pushJson = new JSONObject(jsonData);
            // mobileContentUrl is pulled out as text and parsed on its own, so a payload that
            // sends it as an embedded JSON string maps onto the DTO the same way a nested object
            // does (optString renders an object as its JSON text).
            String mobileContentUrl = pushJson.optString("mobileContentUrl");
            // Removed before the outer Gson pass so Gson never tries to bind the raw value to the
            // DTO field.
            pushJson.remove("mobileContentUrl");
            serializationJPush = new Gson().fromJson(pushJson.toString(), MsgDetailEntity.class);
            serializationJPush.mobileContentUrl = new Gson().fromJson(mobileContentUrl, MobileContentUrlDTO.class);
        } catch (Exception e) {
            ShareUtil.reportError(e, "JPushInfoError");
            e.printStackTrace();
        }
        // The alert becomes tipAlert only when both the entity and the alert are present.
        if (serializationJPush != null && !TextUtils.isEmpty(alert)) {
            serializationJPush.tipAlert = alert;
        }
        return serializationJPush;
    }

    /**
     * True only for a kick-out message when the last login is more than 30 days old; a gap of
     * exactly 30 days does not count.
     */
    public boolean isNeedLogin() {
        return isKickOut() && LoginManager.getInstance().daysSinceLastLogin() > 30;
    }

    /**
     * Has a side effect: with no msgType and an empty bind id, it sets tipAlert to a fixed string
     * resource and reports a kick-out.
     */
    public boolean isKickOut() {
        if (TextUtils.isEmpty(msgType)) {
            if (!DormeLorApplication.getBindId().isEmpty()) {
                return false;
            } else {
                tipAlert = AssetsUtil.getString(R.string.m72faf205b57565a85c432eebe20416d3);
                return true;
            }
        } else {
            // Short.decode accepts decimal, "0x"/"#" hex or leading-zero octal text, and throws
            // NumberFormatException for other text or values outside the short range.
            return Short.decode(msgType) == -32766;
        }
    }

    /**
     * The URL is chosen in this order: mobileContentUrl.url, then contentUrl, then url; the result
     * may still be null or empty.
     */
    public String getContentUrl() {
        if (mobileContentUrl != null && !TextUtils.isEmpty(mobileContentUrl.url)) {
            return mobileContentUrl.url;
        }
        if (TextUtils.isEmpty(contentUrl)) {
            return url;
        } else {
            return contentUrl;
        }
    }

    /**
     * The code is taken from the cache, then mobileContentUrl.appCode, then the appCode field,
     * then parsed from an offline URL; each hit is cached.
     */
    public String getAppCode() {
        if (mRealAppCode != null) {
            return mRealAppCode;
        }

        if (mobileContentUrl != null && !TextUtils.isEmpty(mobileContentUrl.appCode)) {
            return mRealAppCode = mobileContentUrl.appCode;
        }
        if (!TextUtils.isEmpty(appCode)) {
            return mRealAppCode = appCode;
        }

        String url = getContentUrl();
        if (!TextUtils.isEmpty(url) && url.startsWith("offline://app/") && url.length() > 14) {
            // The segment end is the first "/" after the prefix, or a backslash when there is no
            // slash; with neither, nothing is extracted.
            int appCodePos = url.indexOf("/", 14);
            if (appCodePos == -1) {
                appCodePos = url.indexOf("\\", 14);
            }
            if (appCodePos > -1) {
                return mRealAppCode = url.substring(14, appCodePos);
            }
        }
        // An empty cache value stops later calls from repeating the lookup.
        mRealAppCode = "";
        return "";
    }

    public String getTenantId() {
        return tenantId;
    }

    public MobileContentUrlDTO getMobileContentUrl() {
        return mobileContentUrl;
    }

    /**
     * A detail can be opened for flow or task-handle messages, or for any message that resolves a
     * content URL.
     */
    public boolean canOpenDetail() {
        if (isFlow() || !TextUtils.isEmpty(MsgDetailEntity.this.getContentUrl()) || isFlowHandle()) {
            return true;
        }
        return false;
    }

    /**
     * True when both a tenant id and an app code exist; the answer is cached on first call.
     */
    public boolean isOfflineApp() {
        if (isOfflineApp != null) {
            return isOfflineApp;
        }
        if (!TextUtils.isEmpty(tenantId) && !TextUtils.isEmpty(getAppCode())) {
            return isOfflineApp = true;
        }
        return isOfflineApp = false;
    }


    public boolean isFlow() {
        MobileContentUrlDTO mobileContentUrl = getMobileContentUrl();
        return (mobileContentUrl != null && MobileContentUrlDTO.PAGE_TYPE_FLOW.equals(mobileContentUrl.mobilePageType)) || isFlowTodo();
    }

    public boolean isFlowHandle() {
        MobileContentUrlDTO mobileContentUrl = getMobileContentUrl();
        return mobileContentUrl != null && MobileContentUrlDTO.PAGE_TYPE_FLOW_HANDLE.equals(mobileContentUrl.mobilePageType);
    }

    public boolean isFlowTodo() {
        MobileContentUrlDTO mobileContentUrl = getMobileContentUrl();
        return mobileContentUrl != null && MobileContentUrlDTO.PAGE_TYPE_FLOW_TODOLIST.equals(mobileContentUrl.mobilePageType);
    }

    /**
     * A null tenantId compares unequal, so such messages count as another tenant's.
     */
    public boolean isCurrentTenantMsg() {
        return ProductManager.getInstance().getCurrentTenantId().equals(tenantId);
    }

    public void intoDetailActivity(Context context, BaseViewModel baseViewModel) {
        intoDetailActivity(context, baseViewModel, false, false);
    }

    public void intoDetailActivity(Context context, boolean startMain, boolean finish) {
        intoDetailActivity(context, null, startMain, finish);
    }

    /**
     * Short links ("/app/r?s=") without the full-screen flag are requested first; success or
     * failure, routing then continues in intoDetailActivityFinal.
     */
    public void intoDetailActivity(Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        String url = getContentUrl();
        if (!TextUtils.isEmpty(url) && url.contains("/app/r?s=") && !url.contains("full_screen=1")) {
            //简短连接，需要先获取一次连接，302的链接中判断是否要全屏
            HttpManager.getInstance().create(V2MessageApi.class).getShortUrlFull(url)
                    .compose(RxUtils.schedulersTransformer()).map(response -> {
                // raw().request() is the last request after redirects, so the flag is detected on
                // the final target; e.g. a redirect to "...?full_screen=1" turns url into url +
                // "&full_screen=1".
                if (response.isSuccessful() && response.raw().request().url().toString().contains("full_screen=1")){
                    return url + "&full_screen=1";

                }
                return url;
            })
                    .subscribe(s -> {
                        // The rewritten URL is written back into the same field that getContentUrl
                        // read it from, so the next read sees it.
                        if (mobileContentUrl != null && !TextUtils.isEmpty(mobileContentUrl.url)){
                            mobileContentUrl.url = s;
                        }else {
                            contentUrl = s;
                        }
                        intoDetailActivityFinal(context, baseViewModel,startMain,finish);
                    },e -> {
                        intoDetailActivityFinal(context, baseViewModel,startMain,finish);
                    });
        }else {
            intoDetailActivityFinal(context, baseViewModel,startMain,finish);
        }
    }

        /**
         * isHybridCloud guarantees non-null extendParamers and hybridCloud before the hybrid
         * routes dereference them.
         */
        public void intoDetailActivityFinal(Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        if (isHybridCloud()) {
            HybridCloud hybridCloud = mobileContentUrl.extendParamers.hybridCloud;
            //协同移动
            if (isFlow()) {
                //移动任务
                toHybridFlowTaskDetail(hybridCloud, context, baseViewModel,startMain,finish);
            } else if (isFlowHandle()) {
                //云+移动任务
                toHybridTaskHandleDetail(hybridCloud, context, baseViewModel,startMain,finish);
            } else {
                //普通消息
                toHybridNormalDetail(hybridCloud, context, baseViewModel,startMain,finish);
            }

        } else {
            if (isFlow()) {
                //普通移动任务
                toFlowTaskDetail(context, baseViewModel,startMain,finish);
            } else if (isFlowHandle()) {
                //普通云+移动任务
                toFlowHandleDetail(context, baseViewModel,startMain,finish);
            } else {
                //普通消息
                toNormalDetail(context, baseViewModel,startMain,finish);
            }
        }

    }

    public boolean isHybridCloud() {
        return mobileContentUrl != null && mobileContentUrl.extendParamers != null && mobileContentUrl.extendParamers.hybridCloud != null;
    }

    /**
     * The detail URL is built only once the spliced org id arrives, so navigation happens inside
     * that subscription.
     */
    private void toHybridFlowTaskDetail(MsgDetailEntity.HybridCloud hybridCloud, Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        TaskManager.Companion.getSpliceOrgId().subscribe(spliceOrgId -> {
            // The login URL must already carry a query string, since "&productUrl=" is appended to
            // it and the detail URL becomes that parameter's value.
            String loginUrl = hybridCloud.trdLoginUrl + "&productUrl=";
            String detailUrl = hybridCloud.trdDomain + "/mobile-apps/workflow-center/?noTaskList=true&hiddenPageTitle=true&orgId="+spliceOrgId+"&account=" + CommonSp.getLoginResponseAccount() + "&userName=" + DormeLorApplication.getLoginUserName() + "&mobilePhone=" + DormeLorApplication.getLoginUserTelNumber() + "#/details?type=externalJump";


            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.flowTaskId)){
                detailUrl +="&flowTaskId="+mobileContentUrl.extendParamers.flowTaskId;
            }
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.circulationRecordId)){
                detailUrl +="&circulationRecordId="+mobileContentUrl.extendParamers.circulationRecordId;
            }
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.processInstanceId)){
                detailUrl +="&processInstanceId="+mobileContentUrl.extendParamers.processInstanceId;
            }
            // Encoding keeps the detail URL's "?", "&" and "#" from splitting into the login URL's
            // own parameters; UTF-8 is always supported, so the catch is not reached in practice.
            try {
                detailUrl = URLEncoder.encode(detailUrl, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {

            }
            MiniAppConfig miniAppConfig = new MiniAppConfig.Builder()
                    .setUrl(loginUrl + detailUrl)
                    .disableToast(disableErrorToast)
                    .build();

            // With a view model and split UI, the page opens in the "message" detail pane instead
            // of a new screen.
            if (baseViewModel != null && FeatureSwitchUtils.isSplitUI()) {
                NavigatorUtils.navigateDetailToMiniFragment(miniAppConfig, "message",false);
            } else {
                miniAppConfig.startApp(context, startMain, false, finish);
            }

        });

    }

    /**
     * Opens a plain message as a mini app in the third-party tenant's sandbox, built from the
     * hybrid domain and tenant id.
     */
    private void toHybridNormalDetail(HybridCloud hybridCloud, Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        String contentUrl = getContentUrl();
        String appCode = getAppCode();

        if (TextUtils.isEmpty(appCode)) {
            if (!TextUtils.isEmpty(contentUrl) && contentUrl.startsWith("offline://app/") && contentUrl.contains("/index.html")) {
                appCode = contentUrl.substring(contentUrl.indexOf("app/") + 4, contentUrl.indexOf("/index.html"));
            }
            // Without an app code there is nothing to launch, so a toast is shown and no
            // navigation happens.
            if (TextUtils.isEmpty(appCode)) {
                ToastUtils.showShort(R.string.ma5353998c6b062be6c578727cccff8ff);
                return;
            }
        }
        MiniAppConfig.Builder config = new MiniAppConfig.Builder();
        if (!TextUtils.isEmpty(contentUrl)) {
            config.setUrl(contentUrl)
                    .setFullScreen(contentUrl.contains("full_screen=1"));
        }
        config.setTenantId(hybridCloud.trdTenantId)
                .setAppId(appCode)
                .setLeftMenuIcon(false)
                .setSandbox(SandboxInfo.getSandboxInfo(hybridCloud.trdDomain,hybridCloud.trdTenantId));
        MiniAppConfig miniAppConfig = config.build();
        if (baseViewModel != null && FeatureSwitchUtils.isSplitUI()) {
            NavigatorUtils.navigateDetailToMiniFragment(miniAppConfig, "message",false);
        } else {
            miniAppConfig.startApp(context, startMain, false, finish);
        }
    }


    /**
     * A message of another tenant opens in that tenant's sandbox; one of the current tenant, or
     * one that names no tenant, needs none.
     */
    private SandboxInfo sandboxInfo() {
        // The sandbox points at the cloud service address under the message's tenant id.
        return TextUtils.isEmpty(tenantId) || tenantId.equals(ProductManager.getInstance().getCurrentTenantId()) ? null : SandboxInfo.getSandboxInfo(CloudTAddress.getServiceURL(), tenantId);
    }

    private void toFlowTaskDetail(Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {

        Intent backlogIntent = null;
        SandboxInfo sandboxInfo = sandboxInfo();

        if (isFlowTodo()) {
            if (FeatureSwitchUtils.isUseH5TaskFlow()) {
                //使用H5的待办
                backlogIntent = TaskManager.Companion.getInstance().taskFlowListPageIntent(context, sandboxInfo);

            } else {
                //使用原生的待办
                backlogIntent = new Intent(context, ContainerActivity.class);
                // ContainerActivity hosts the fragment named by its "fragment" extra;
                // startActivity also reads this extra in split UI.
                backlogIntent.putExtra("fragment", BacklogOwnFragment.class.getCanonicalName());
            }

        } else {
            if (FeatureSwitchUtils.isUseH5TaskFlow()) {
                //使用H5的任务详情
                backlogIntent = TaskManager.Companion.getInstance().getTaskFlowDetailPageIntent(context, mobileContentUrl.extendParamers.flowTaskId, mobileContentUrl.extendParamers.processInstanceId, mobileContentUrl.extendParamers.circulationRecordId, sandboxInfo);
            } else {
                //使用原生的任务详情
                BacklogDetailEntity item = new BacklogDetailEntity();
                item.id = mobileContentUrl.extendParamers.flowTaskId;
                item.circulationId = mobileContentUrl.extendParamers.circulationRecordId;
                item.processInstanceId = mobileContentUrl.extendParamers.processInstanceId;
                backlogIntent = new Intent(context, ContainerActivity.class);
                backlogIntent.putExtra("fragment", BacklogDetailFragment.class.getCanonicalName());
                // Without a task id the process instance id stands in, and flowTemplateCode picks
                // the page mode: "pmpp.done" gives history, "pmpp.create" gives my-started, and
                // any other value gives the default rule below.
                if (TextUtils.isEmpty(item.id)) {
                    item.id = mobileContentUrl.extendParamers.processInstanceId;
                    String flowTemplateCode = mobileContentUrl.extendParamers.flowTemplateCode;
                    if ("pmpp.done".equals(flowTemplateCode)) {
                        backlogIntent.putExtra("bundle", BacklogDetailFragment.getParamBundle(item, "backlog_history"));
                    } else if ("pmpp.create".equals(flowTemplateCode)) {
                        backlogIntent.putExtra("bundle", BacklogDetailFragment.getParamBundle(item, "my_start_backlog"));
                    } else {
                        // A circulation record id marks a to-read item, so "backlog_need_read" is
                        // used; otherwise "backlog".
                        backlogIntent.putExtra("bundle", BacklogDetailFragment.getParamBundle(item, TextUtils.isEmpty(item.circulationId) ? "backlog" : "backlog_need_read"));
                    }

                } else {
                    backlogIntent.putExtra("bundle", BacklogDetailFragment.getParamBundle(item, TextUtils.isEmpty(item.circulationId) ? "backlog" : "backlog_need_read"));
                }
            }
        }
        // The intent is handed to startActivity, which either shows it in the split-UI pane or
        // starts it.
        startActivity(context, baseViewModel, backlogIntent,startMain,finish);
    }


    /**
     * Same URL assembly as the hybrid flow route, but against the task-flow center path and its
     * "#/detail" route.
     */
    private void toHybridTaskHandleDetail(HybridCloud hybridCloud, Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {

        TaskManager.Companion.getSpliceOrgId().subscribe(spliceOrgId -> {
            String loginUrl = hybridCloud.trdLoginUrl + "&productUrl=";
            String detailUrl = hybridCloud.trdDomain + "/mobile-apps/taskflow-center/?noTaskList=true&hiddenPageTitle=true&orgId=" + spliceOrgId+"&account=" + CommonSp.getLoginResponseAccount() + "&userName=" + DormeLorApplication.getLoginUserName() + "&mobilePhone=" + DormeLorApplication.getLoginUserTelNumber() + "#/detail?type=externalJump";
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.flowTaskId)){
                detailUrl +="&flowTaskId="+mobileContentUrl.extendParamers.flowTaskId;
            }
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.circulationRecordId)){
                detailUrl +="&circulationRecordId="+mobileContentUrl.extendParamers.circulationRecordId;
            }
            if (!TextUtils.isEmpty(mobileContentUrl.extendParamers.processInstanceId)){
                detailUrl +="&processInstanceId="+mobileContentUrl.extendParamers.processInstanceId;
            }
            try {
                detailUrl = URLEncoder.encode(detailUrl, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {

            }
            MiniAppConfig miniAppConfig = new MiniAppConfig.Builder()
                    .setUrl(loginUrl + detailUrl)
                    .disableToast(disableErrorToast)
                    .build();
            if (baseViewModel != null && FeatureSwitchUtils.isSplitUI()) {
                NavigatorUtils.navigateDetailToMiniFragment(miniAppConfig, "message",false);
            } else {
                miniAppConfig.startApp(context, startMain, false, finish);
            }
        });


    }

    /**
     * The task-handle list or detail intent is built by TaskManager with the tenant's sandbox, or
     * null for the current tenant.
     */
    private void toFlowHandleDetail(Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        Intent backlogIntent = null;
        SandboxInfo sandboxInfo = sandboxInfo();

        if (isFlowTodo()) {
            backlogIntent = TaskManager.Companion.getInstance().getTaskHandleListIntent(context, sandboxInfo);
        } else {
            backlogIntent = TaskManager.Companion.getInstance().getTaskHandleDetail(context, mobileContentUrl.extendParamers.flowTaskId, mobileContentUrl.extendParamers.processInstanceId, mobileContentUrl.extendParamers.circulationRecordId,null, sandboxInfo);
        }
        startActivity(context, baseViewModel, backlogIntent,startMain,finish);
    }

    /**
     * Uses the message's own tenant and, only for another tenant's message, a sandbox; the
     * full-screen flag comes from the URL text.
     */
    private void toNormalDetail(Context context, BaseViewModel baseViewModel, boolean startMain, boolean finish) {
        String contentUrl = getContentUrl();
        String appCode = getAppCode();
        SandboxInfo sandboxInfo = sandboxInfo();
        MiniAppConfig.Builder config = new MiniAppConfig.Builder();
        if (!TextUtils.isEmpty(contentUrl)) {
            config.setUrl(contentUrl)
                    .setFullScreen(contentUrl.contains("full_screen=1"));
        }
        config.setSandbox(sandboxInfo)
                .setTenantId(tenantId)
                .setAppId(appCode)
                .setLeftMenuIcon(false)
                .disableToast(disableErrorToast);
        MiniAppConfig miniAppConfig = config.build();
        if (baseViewModel != null && FeatureSwitchUtils.isSplitUI()) {
            NavigatorUtils.navigateDetailToMiniFragment(miniAppConfig, "message",false);
        } else {
            miniAppConfig.startApp(context, startMain, false, finish);
        }
    }

    /**
     * Split UI turns the intent into a pane event; otherwise the intents are started as a stack,
     * main screen first when requested.
     */
    private void startActivity(Context context, BaseViewModel baseViewModel, Intent detailIntent, boolean startMain, boolean finish) {
        if (baseViewModel != null && FeatureSwitchUtils.isSplitUI()) {

            PadModuleDetailEvent detailEvent;
            // An intent that carries a mini-app config is shown in MiniAppFragment; other intents
            // follow the ContainerActivity "fragment"/"bundle" convention.
            Serializable miniAppConfig = detailIntent.getSerializableExtra("intent_key_app_config");
            if (miniAppConfig != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_app_config", miniAppConfig);
                detailEvent = new PadModuleDetailEvent("message", MiniAppFragment.class.getCanonicalName(), bundle);
            } else {
                String fragment = detailIntent.getStringExtra("fragment");
                Bundle bundle = detailIntent.getBundleExtra("bundle");

                detailEvent = new PadModuleDetailEvent("message", fragment, bundle);
            }
            NavigatorUtils.navigate(baseViewModel, detailEvent);

        } else {
            Intent[] allIntents;

            // With startMain set, or with no detail intent built, the main activity goes first so
            // back navigation returns to it.
            if (startMain || detailIntent == null) {
                allIntents = new Intent[]{new Intent(context, V2MainActivity.class), detailIntent};
            } else {
                allIntents = new Intent[]{detailIntent};
            }
            // Android needs FLAG_ACTIVITY_NEW_TASK to start activities from a non-Activity
            // context; only the first intent in the array gets it.
            if (!(context instanceof Activity)) {
                allIntents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivities(allIntents);

            // The calling Activity is finished only after the new activities are started, and only
            // when the context is an Activity.
            if (finish && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MsgDetailEntity that = (MsgDetailEntity) o;
        // Identity is the message id alone: two entities with equal ids (including both null) are
        // equal whatever their other fields.
        return Objects.equals(id, that.id);
    }

    /**
     * Of these page types, "flow", "task_flow" and "flow_todolist" drive routing through isFlow,
     * isFlowHandle and isFlowTodo; url and appCode take precedence over the flat fields.
     */
    public static class MobileContentUrlDTO implements Serializable {
        public static final String PAGE_TYPE_WEB = "web";
        public static final String PAGE_TYPE_FLOW = "flow";
        public static final String PAGE_TYPE_APP = "app";
        public static final String PAGE_TYPE_FLOW_HANDLE = "task_flow";
        public static final String PAGE_TYPE_FLOW_TODOLIST = "flow_todolist";

        public String productCode;
        public String mobilePageType;
        public String url;
        public ExtendParamersDTO extendParamers;
        public String appCode;
        public String orgId;

    }

    /**
     * The task ids feed the flow and task-handle routes; a non-null hybridCloud switches all
     * routing to the hybrid pages.
     */
    public static class ExtendParamersDTO implements Serializable {
        public String mobileTitle;
        public String flowTaskId;
        public String processInstanceId;
        public String circulationRecordId;
        public String flowTemplateCode;
        public ExtMsgStateBean extFlowStateParams;
        public HybridCloud hybridCloud;
    }

    /**
     * trdDomain is the base for hybrid detail URLs and sandboxes; trdLoginUrl receives
     * "&productUrl=" plus the encoded detail URL.
     */
    public static class HybridCloud implements Serializable{
        public String trdDomain;
        public String trdTenantId;
        public String trdLoginUrl;
    }
}
