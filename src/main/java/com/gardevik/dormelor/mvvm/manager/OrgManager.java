/*
 * Tracks the organisation the user works in for the current tenant and participant, and offers
 * RxJava operations to load, check, switch and store it. The current org is held in a LiveData and
 * is also saved in shared preferences under a key per tenant and participant. loadOrg reads memory
 * first, then preferences, and when the network is up it checks the stored org against the
 * server's child list for its parent. Switching org fetches project info, the org's app list, the
 * manage permission and the common-app flag together, then writes the result to currentOrgInfo and
 * to the current org.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.entity.Project;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.NetworkUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Single instance, reached only through getInstance and the Inner holder class.
 */
public class OrgManager {
    private static final String TAG = "OrgManager";
    /**
     * Set only by checkUserPermission, through postValue.
     */
    public MutableLiveData<Boolean> hasPermission = new MutableLiveData<>();;
    /**
     * Starts with an empty CTPOrgInfo; changeOrgAndReturnAppList updates this same object in place
     * and posts it again.
     */
    public MutableLiveData<CTPOrgInfo> currentOrgInfo = new MutableLiveData<>(new CTPOrgInfo());;
    /**
     * The stored org carries tenantId and participant, so loadOrg can tell whether it belongs to
     * the tenant it was asked for.
     */
    private MutableLiveData<OrgEntity> mCurrentOrg = new MutableLiveData<>();
    /**
     * The full key is this prefix plus getTenantKey(tenant, participant), so each tenant and
     * participant pair keeps its own saved org.
     */
    private static final String SP_KEY_ORG = "org_";

    private OrgManager(){}

    public static OrgManager getInstance(){
        return Inner.sInstance;
    }


    public MutableLiveData<OrgEntity> getCurrentOrg() {
        return mCurrentOrg;
    }

    /**
     * Uses the loaded org when it has an id. Otherwise it falls back to the server's root org,
     * fills in projectId when needed, and makes that root the current org so later loads find it
     * in memory and in preferences.
     */
    public Observable<OrgEntity> getCurrentOrgObservable(){
        return loadCurrentOrg().flatMap(orgEntity -> {
            if (orgEntity != null && !TextUtils.isEmpty(orgEntity.id)) {
                return Observable.just(orgEntity);
            } else {
                // No cached org: fall back to the valid root org
                return OrgManager.getInstance().getValidRootOrg()
                        .subscribeOn(Schedulers.io())
                        .flatMap(rootOrg -> {
                            // A failed project lookup, or a body without a project, leaves
                            // projectId as it was and still emits the root org.
                            if (!TextUtils.isEmpty(rootOrg.id) && rootOrg.needGetProjectInfo()) {
                                return getProjectInfo(rootOrg.id).map(response -> {
                                    if (response.isSuccessful() && response.body() != null
                                            && response.body().project != null) {
                                        rootOrg.projectId = response.body().project.id;
                                    }
                                    return rootOrg;
                                });
                            } else {
                                return Observable.just(rootOrg);
                            }
                        }).map(rootOrg -> {
                            updateCurrentOrg(rootOrg);
                            return rootOrg;
                        });
            }
        });
    }

    /**
     * A non-successful HTTP response becomes an error with the message from NetErrorUtil, so
     * subscribers get onError instead of an empty body.
     */
    public Observable<OrgEntity> getValidRootOrg() {
        return HttpManager.getInstance().create(V2ServiceApi.class).getValidRootInfo()
                .map(response -> {
                    if (response.isSuccessful()) {
                        return response.body();
                    } else {
                        throw new Exception(NetErrorUtil.getErrorMessage(response));
                    }
                });
    }

    public Observable<String> getCurrentOrgId(){
        return getCurrentOrgId(null);
    }

    /**
     * Unlike loadOrg, an org already in memory is returned here without comparing its tenant or
     * participant. When loading is needed, an empty id comes out as "".
     */
    public Observable<String> getCurrentOrgId(String trustTenantToken){
        if (mCurrentOrg.getValue() != null) {
            return Observable.just(mCurrentOrg.getValue().id);
        } else {
            return loadCurrentOrg(trustTenantToken).map(entity -> TextUtils.isEmpty(entity.id) ? "" : entity.id);
        }
    }


    /**
     * The key is built from the tenant selected in TenantDBHelper and that tenant's current
     * participant.
     */
    public void saveCurrentOrg(OrgEntity orgEntity){
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        CloudTenantList.Participant participant = ProductManager.getInstance().getCurrentParticipant(tenantId);
        DormeLorApplication.setSharedPreferencesValue(SP_KEY_ORG + ProductManager.getInstance()
                .getTenantKey(tenantId,participant), JSON.toJSONString(orgEntity));
    }

    public Observable<OrgEntity> loadCurrentOrg(){
        return loadCurrentOrg(null);
    }

    /**
     * Loads for the tenant that ProductManager reports as current, together with its participant.
     */
    public Observable<OrgEntity> loadCurrentOrg(String trustTenantToken){
        String tenantId = ProductManager.getInstance().getCurrentTenantId();
        CloudTenantList.Participant participant =
                ProductManager.getInstance().getCurrentParticipant(tenantId);
        return loadOrg(tenantId, participant, trustTenantToken);
    }

    public Observable<OrgEntity> loadOrg(String tenanId, CloudTenantList.Participant participant, String trustTenantToken){
        // The memory copy is reused only when both tenantId and participant match. Objects.equals
        // lets two nulls count as equal.
        if (mCurrentOrg.getValue() != null
                && Objects.equals(mCurrentOrg.getValue().tenantId, tenanId)
                && Objects.equals(mCurrentOrg.getValue().participant, participant))
            return Observable.just(mCurrentOrg.getValue());
        // Any exception in the block below, including one from a missing or malformed stored
        // value, reaches the catch and yields OrgEntity.EMPTY.
        String orgString = DormeLorApplication.getSharedPreferencesValue(SP_KEY_ORG + ProductManager.getInstance()
                .getTenantKey(tenanId, participant));
        try {
            OrgEntity orgEntity = JSON.parseObject(orgString, OrgEntity.class);
            // Orgs without a fullId, and orgs of a trusted tenant, are never restored from the
            // stored value.
            if (TextUtils.isEmpty(orgEntity.fullId) || orgEntity.isTrustTenantOrg()) {
                return Observable.just(OrgEntity.EMPTY);
            }
            // When online, check that the cached org is still an accessible child of its parent org
            Observable<Boolean> validationObservable = Observable.just(true);
            // When offline, validation stays true and the stored org is accepted without a check.
            if (orgEntity != null && NetworkUtils.isAvailable()) {
                // The parent is the second-to-last path segment. For fullId "a/b/c" the parent is
                // "b". A single-segment path such as "a" uses "-1" as the parent.
                String[] ids = orgEntity.fullId.split("/");
                List<String> pids = new ArrayList<>(1);
                if (ids.length > 1) {
                    pids.add(ids[ids.length - 2]);
                } else {
                    pids.add("-1");
                }
                Map<String, Object> param = OrgEntity.getPathApiParam(pids);
                Observable<Response<String>> response;
                // The token-bearing overload is used when a trusted-tenant token is supplied.
                if (!TextUtils.isEmpty(trustTenantToken)) {
                    response = HttpManager.getInstance().create(V2ServiceApi.class)
                            .getChildInfo(param, trustTenantToken, null);
                } else {
                    response = HttpManager.getInstance().create(V2ServiceApi.class)
                            .getChildInfo(param);
                }
                // The body is read as a JSON object whose key is the parent id and whose value is
                // an array of child orgs. A failed request becomes "{}", which has no array and so
                // gives false. An exception while parsing the returned text is caught by the last
                // onErrorReturn and counts as valid.
                validationObservable = response.subscribeOn(Schedulers.io())
                        .map(Response::body)
                        .onErrorReturn(throwable -> "{}")
                        .map(s -> {
                            JSONObject obj = new JSONObject(s);
                            JSONArray jsonArray = obj.optJSONArray(pids.get(0));
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    String orgEntityJson = jsonArray.optString(i);
                                    if (!TextUtils.isEmpty(orgEntityJson)) {
                                        OrgEntity org = GsonUtils.parse(orgEntityJson, OrgEntity.class);
                                        // The stored org passes when its id appears among the
                                        // children and that child's authType is null or not 0. A
                                        // matching child with authType 0 does not pass.
                                        if (Objects.equals(org.id, orgEntity.id)) {
                                            if (org.authType == null || org.authType != 0) {
                                                return true;
                                            }

                                        }
                                    }
                                }
                            }
                            return false;
                        })
                        .onErrorReturn(throwable -> true);
                // When called on the main thread, the result is delivered back on the main thread.
                if (CommonUtils.isMainThread()) {
                    validationObservable = validationObservable.observeOn(AndroidSchedulers.mainThread());
                }
            }
            // A valid org gets the requested tenant and participant and is posted to mCurrentOrg
            // without being written to preferences again. An invalid one yields EMPTY.
            return validationObservable.map(valid -> {
                if (valid && orgEntity != null) {
                    orgEntity.tenantId = tenanId;
                    orgEntity.participant = participant;
                    mCurrentOrg.postValue(orgEntity);
                    return orgEntity;
                } else {
                    return OrgEntity.EMPTY;
                }
            });
        } catch (Exception e){
            return Observable.just(OrgEntity.EMPTY);
        }
    }


    /**
     * When offline, this returns a failed result with a localized message and makes no request.
     * Otherwise it fetches the org by id and switches to it.
     */
    public Observable<BaseResultModel> changeOrg(String id) {
        if (!NetworkUtils.isAvailable())
            return Observable.just(BaseResultModel.createFailInstance(AssetsUtil.getString(R.string.m3b418206da36d7df5c61faf6a7f7516c)));
        return getOrgInfo(id).flatMap(this::changeOrg);
    }

    public Observable<OrgEntity> getOrgInfo(String id) {
        return HttpManager.getInstance().create(V2ServiceApi.class).getOrgInfo(id);
    }

    /**
     * Entering a trusted tenant first switches LoginManager to that tenant's id and token. Leaving
     * a trusted-tenant org first calls changeTenant with ProductManager's current tenant and
     * participant; its result is ignored and the target org is passed on.
     */
    public Observable<BaseResultModel> changeOrgForTrustTenant(OrgEntity orgEntity) {
        Observable<OrgEntity> tenantChangeObservable = Observable.just(orgEntity);
        // Switch into the trusted tenant, or back to the own tenant when leaving a trusted one
        if (orgEntity.isTrustTenantOrg()) {
            tenantChangeObservable = tenantChangeObservable.map(org -> {
                LoginManager.getInstance().changeTrustTenant(org.trustTenantId, org.trustTenantToken);
                return org;
            });
        } else {
            OrgEntity currentOrg = OrgManager.getInstance().getCurrentOrg().getValue();
            if (currentOrg != null && currentOrg.isTrustTenantOrg()) {
                tenantChangeObservable = tenantChangeObservable.flatMap(org -> {
                    String sourceTenantId = ProductManager.getInstance().getCurrentTenantId();
                    CloudTenantList.Participant sourceParticipant =
                            ProductManager.getInstance().getCurrentParticipant(sourceTenantId);
                    return ProductManager.getInstance().changeTenant(sourceTenantId, sourceParticipant)
                            .map(resultModel -> orgEntity);
                });
            }
        }
        // Every path ends by switching to the given org.
        return tenantChangeObservable.flatMap(org -> changeOrg(orgEntity));
    }

    /**
     * A null appList is reported as a failure with the org-tree message. On success, an
     * org-changed notification is posted on EventBus with the org as JSON.
     */
    public Observable<BaseResultModel> changeOrg(OrgEntity orgEntity) {
        return changeOrgAndReturnAppList(orgEntity)
                .map(orgInfo -> {
                    BaseResultModel resultModel = new BaseResultModel();
                    if (orgInfo.appList == null) {
                        resultModel.success = false;
                        resultModel.errorMsg = AssetsUtil.getString(R.string.v2_tip_get_org_tree_fail);
                        return resultModel;
                    }
                    resultModel.success = true;
                    EventBus.getDefault().post(new GCordovaView.Notification
                            ("_DN_NOTIFICATION_ORG_CHANGED", GsonUtils.toJson(orgEntity)));
                    return resultModel;
                });
    }

    /**
     * zip emits once, after the app-list chain, the permission check and the common-app flag have
     * each emitted. An error in any of them fails the whole switch, but checkOrgManagePermission
     * turns its own errors into false.
     */
    public Observable<CTPOrgInfo> changeOrgAndReturnAppList(OrgEntity orgEntity) {
        Observable<Boolean> checkPermissionObservable = checkOrgManagePermission(orgEntity.id);
        return Observable.zip(Observable.just(orgEntity)
                .flatMap(m -> {
                    if (m.needGetProjectInfo()) {
                        return getProjectInfo(m.id).map(response -> {
                            if (response.isSuccessful() && response.body() != null
                                    && response.body().project != null) {
                                m.projectId = response.body().project.id;
                            }
                            return m;
                        });
                    } else {
                        return Observable.just(m);
                    }
                })
                .flatMap(m -> ProductManager.getInstance().getProductOfOrg(orgEntity.id)), checkPermissionObservable,
                isUseCommonApp(), (appList, hasPermission, isUseCommon) -> {
            // The existing CTPOrgInfo object is changed in place and then posted. The app list
            // also goes to ProductManager before the org becomes current.
            CTPOrgInfo orgInfo = currentOrgInfo.getValue();
            if (orgInfo == null) {
                orgInfo = new CTPOrgInfo();
            }
            orgInfo.hasOrgAuthPermission = hasPermission;
            orgInfo.isUseCommon = isUseCommon;
            orgInfo.appList = appList;
            currentOrgInfo.postValue(orgInfo);
            ProductManager.getInstance().updateCurrentAppList(appList);
            updateCurrentOrg(orgEntity);
            return orgInfo;
        });
    }

    /**
     * The check runs only when the new workbench module is on. It asks about the mobile portal
     * manage permission on the root org. An error, a failed response or a null body all give
     * false, and the result is also posted to hasPermission.
     */
    public Observable<Boolean> checkUserPermission() {
            Observable<Boolean> checkPermission = FeatureSwitchUtils.isUseNewWorkBenchModule()
                    ? getValidRootOrg()
                    .flatMap(root -> HttpManager.getInstance().create(V2ServiceApi.class).
                            checkPermission(root.id, "pmpp",
                                    "pmpp.sys-mgt.portal.mobile-portal-manage"))
                    .map(response ->
                            response.isSuccessful() && response.body() != null && response.body())
                    .onErrorReturn(throwable -> false)
                    : Observable.just(false);
            return checkPermission.map(permission -> {
                hasPermission.postValue(permission);
                return permission;
            });
    }

    /**
     * Reads myCommonUseSwitch from the tenant mobile setting only when isXMGLCloud is true, and
     * otherwise gives true. Errors from the setting fetch are passed on to the caller.
     */
    public Observable<Boolean> isUseCommonApp() {
            if (CloudTAddress.isXMGLCloud()) {
                return ProductManager.getInstance().fetchTenantMobileSetting()
                        .map(setting -> setting.myCommonUseSwitch);
            }
            return Observable.just(true);
    }

    public Observable<Response<Project>> getProjectInfo(String orgId) {
        return HttpManager.getInstance().create(V2ServiceApi.class).getProjectInfo(orgId);
    }


    public void clearCache() {
        clearCache(false);
    }

    /**
     * New LiveData objects replace the old ones, so observers must read getCurrentOrg and
     * currentOrgInfo again to follow later values. hasPermission is kept. When fromClearDB is
     * true, the saved org for the selected tenant is also overwritten with null.
     */
    public void clearCache(boolean fromClearDB) {
        mCurrentOrg = new MutableLiveData<>();
        currentOrgInfo = new MutableLiveData<>(new CTPOrgInfo());
        if (fromClearDB) {
            String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
            CloudTenantList.Participant participant = ProductManager.getInstance()
                    .getCurrentParticipant(tenantId);
            DormeLorApplication.setSharedPreferencesValue(SP_KEY_ORG + ProductManager.getInstance()
                    .getTenantKey(tenantId, participant), null);
        }
    }

    /**
     * An empty orgId, or LoginManager saying no check is needed, gives false without a request.
     * The request sends a one-item list of {orgId, bizRelNode:false}, and the reply maps org ids
     * to permission codes. It is true if any of the nine org or member management codes is
     * present. Any error gives false.
     */
    public Observable<Boolean> checkOrgManagePermission(String orgId) {
        Observable<Boolean> checkPermissionObservable;
        if (TextUtils.isEmpty(orgId) || !LoginManager.getInstance().needCheckOrgManagePermission())
            checkPermissionObservable = Observable.just(false);
        else {
            Map param = new HashMap();
            param.put("orgId", orgId);
            param.put("bizRelNode", false);
            List<Map<String, Object>> list = new ArrayList<>(1);
            list.add(param);
            checkPermissionObservable = HttpManager.getInstance().create(V2ServiceApi.class)
                    .getAuthByOrg(list)
                    .map(m -> {
                        List<String> permissions = m.get(orgId);
                        // Any org or member management permission counts
                        return permissions.contains("pmpp.sys-mgt.org-permission.org.org.mgt")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.member.mgt")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.create-org")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.edit-org")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.delete-org")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.create-member")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.edit-member")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.delete-member")
                                || permissions.contains("pmpp.sys-mgt.org-permission.org.add-existing-member");
                    });
        }
        return checkPermissionObservable
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> false);
    }

    /**
     * Result of the last org switch. A null appList is what changeOrg treats as failure.
     */
    public static class CTPOrgInfo {
        public List<AppOfOrgEntity> appList;
        public boolean hasOrgAuthPermission;
        public boolean isUseCommon;
    }

    /**
     * Stamps the current tenant and participant onto the caller's entity itself, then stores and
     * saves entity.copy(). LiveData.setValue may only be called on the main thread, so other
     * threads use postValue, which delivers later.
     */
    private void updateCurrentOrg(OrgEntity entity) {
        entity.tenantId = ProductManager.getInstance().getCurrentTenantId();
        entity.participant = ProductManager.getInstance().getCurrentParticipant(entity.tenantId);
        OrgEntity orgEntity = entity.copy();
        if (CommonUtils.isMainThread()) {
            mCurrentOrg.setValue(orgEntity);
        } else {
            mCurrentOrg.postValue(orgEntity);
        }
        saveCurrentOrg(orgEntity);
    }

    /**
     * Holder class idiom: the JVM creates sInstance once, when Inner is first used by getInstance.
     */
    static class Inner{
        static OrgManager sInstance = new OrgManager();
    }
}
