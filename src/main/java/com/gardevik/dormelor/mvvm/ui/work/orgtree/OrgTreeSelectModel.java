/*
 * Builds the requests behind the org picker and turns their JSON bodies into OrgEntity lists.
 * getChildInfo loads one level of the tree and routes trust-tenant orgs through that tenant's
 * token. At the root it also fetches the root project and the trust-tenant root orgs, which it
 * keeps for getRootProject and getRootTrustOrgList. Child lists are cached per org id for the life
 * of this object. getSearchListInfo and its two helpers build a one-page keyword search whose
 * excluded types and status filter depend on project mode.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GsonUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class OrgTreeSelectModel extends BaseModel {
    /**
     * Child lists keyed by parent org id. Only non-empty results are stored, so empty levels are
     * fetched again each time.
     */
    private Map<String, List<OrgEntity>> cacheData = new HashMap<>();
    /**
     * Set only by the root branch of getChildInfo, like mRootTrustOrgList, and null until a root
     * level has loaded.
     */
    private OrgEntity mRootProject;
    private List<OrgEntity> mRootTrustOrgList;

    public Observable<Response<OrgEntity>> getRootInfo() {
        V2ServiceApi api = HttpManager.getInstance().create(V2ServiceApi.class);
        return api.getValidRootInfo();
    }

    /**
     * 获取授信企业的根组织
     */
    public Observable<List<OrgEntity>> getTrustTenantRootOrg() {
        // The trust info object maps each trust tenant id to its token, as optString reads it
        // below. Any failure in this chain, including the trust info lookup, becomes an empty
        // list, so it never fails the zip in getChildInfo.
        return ProductManager.getInstance().getTrustTenantInfo().flatMap((Function<JSONObject, ObservableSource<List<OrgEntity>>>) jsonObject -> {
            Iterator<String> iterator = jsonObject.keys();
            // The request lists the current tenant first as src, then each trust tenant as trust;
            // e.g. two trust tenants give three tenantInfos.
            List<Map<String, String>> tenantInfos = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("tenantId", ProductManager.getInstance().getCurrentTenantId());
            map.put("tenantType", "src");
            tenantInfos.add(map);
            List<String> trustTenantIds = new ArrayList<>();
            while (iterator.hasNext()) {
                String tenantId = iterator.next();
                Map<String, String> trustInfo = new HashMap<>();
                trustInfo.put("tenantId", tenantId);
                trustInfo.put("tenantType", "trust");
                tenantInfos.add(trustInfo);
                trustTenantIds.add(tenantId);
            }
            // With no trust tenants no request is made and an empty list is emitted.
            if (trustTenantIds.size() == 0) {
                return Observable.just(Collections.emptyList());
            } else {
                List<String> excludeTypes = new ArrayList<>();
                excludeTypes.add("department");
                excludeTypes.add("external-participant");
                Map<String, Object> params = new HashMap<>();
                params.put("tenantInfos", tenantInfos);
                params.put("excludeTypes", excludeTypes);
                params.put("enable", 1);
                return HttpManager.getInstance().create(V2ServiceApi.class)
                        .getRootOrgByTenant(params).map(s -> {
                            List<OrgEntity> rootOrgs = new ArrayList<>(tenantInfos.size());
                            JSONObject rootsByTenant = new JSONObject(s);
                            // Only trust tenant ids are read from the response, taking the first
                            // root in each tenant's array. Tenants missing from the response or
                            // with an unparsable entry are skipped. Each parsed root is tagged
                            // with its tenant id and token.
                            for (String tanantId : trustTenantIds) {
                                JSONArray json = rootsByTenant.optJSONArray(tanantId);
                                if (json != null) {
                                    String datas = json.optString(0);
                                    try {
                                        OrgEntity org = GsonUtils.parse(datas, OrgEntity.class);
                                        org.trustTenantId = tanantId;
                                        org.trustTenantToken = jsonObject.optString(tanantId);
                                        rootOrgs.add(org);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }

                                }
                            }
                            return rootOrgs;
                        });
            }
        }).onErrorReturn(throwable -> Collections.emptyList());
    }

    /**
     * 获取子级组织
     */
    public Observable<List<OrgEntity>> getChildInfo(OrgEntity entity) {
        // A cached level is returned at once with no request.
        if (cacheData.get(entity.id) != null) {
            return Observable.just(cacheData.get(entity.id));
        }
        boolean isRoot = entity.isRoot();
        List<String> lists = new ArrayList<>();
        lists.add(entity.id);
        Map<String, Object> param = OrgEntity.getPathApiParam(lists);
        param.put("enable", 1);
        Observable<Response<String>> result = null;
        if (entity.isTrustTenantOrg()) {
            // Trust-tenant orgs are fetched with that tenant's bearer token plus the current
            // tenant id.
            result = HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(param, "Bearer " + entity.trustTenantToken, ProductManager.getInstance().getCurrentTenantId());
        } else {
            if (isRoot) {
                // The root level waits for three requests. The trust roots and the root project
                // are stored as side effects, and the children response is passed on. A failed
                // root info response throws, which fails the whole load.
                result = Observable.zip(getRootInfo(), getTrustTenantRootOrg(), HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(param)
                        , (response, rootOrgs, childResponse) -> {
                            mRootTrustOrgList = rootOrgs;
                            if (response.isSuccessful()) {
                                mRootProject = response.body();

                            } else {
                                throw new RuntimeException(AssetsUtil.getString(R.string.unknow));
                            }
                            return childResponse;
                        });
            } else {
                result = HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(param);
            }
        }
        return result.map(new Function<Response<String>, List<OrgEntity>>() {
            @Override
            public List<OrgEntity> apply(Response<String> response) throws Exception {
                if (response.isSuccessful()) {
                    String body = response.body();
                    // The body is a JSON object keyed by parent id; the array under entity.id
                    // becomes the list, and a missing key yields an empty list.
                    String parseString = new JSONObject(body).optString(entity.id);
                    List<OrgEntity> data = new ArrayList<>();
                    if (!TextUtils.isEmpty(parseString)) {
                        data = JSON.parseArray(parseString, OrgEntity.class);
                        for (OrgEntity model : data) {
                            // Children inherit the parent's trust tenant id and token, so their
                            // own child requests can carry the same token.
                            model.trustTenantId = entity.trustTenantId;
                            model.trustTenantToken = entity.trustTenantToken;
                        }
                        cacheData.put(entity.id, data);
                    }
                    return data;
                } else {
                    // A non-2xx response surfaces as an error carrying the HTTP message.
                    throw new Exception(response.message());
                }
            }
        });
    }

    public Observable<Response<List<ProjectStatus>>> getProjectStatus() {
        V2ServiceApi api = HttpManager.getInstance().create(V2ServiceApi.class);
        return api.getProjectStatus("pmpp.xmztdict");
    }

    public OrgEntity getRootProject() {
        return mRootProject;
    }

    public List<OrgEntity> getRootTrustOrgList() {
        return mRootTrustOrgList;
    }


    /**
     * 搜索对应组织或项目列表
     */
    public Observable<Response<String>> getSearchListInfo(String key, List<ProjectStatus> projectStatuses, boolean isProject) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", key);
        params.put("excludeTypes", initExcludeTypes(isProject));
        // The status filter is sent only in project mode.
        if (isProject) {
            params.put("status", initStatus(projectStatuses));
        }
        // All results come back in one page of up to 10000 rows.
        params.put("pageIndex", 1);
        params.put("pageSize", 10000);
        params.put("enable", 1);
        return HttpManager.getInstance().create(V2ServiceApi.class).getSearchListInfo(params);
    }

    /**
     * 排除组织或项目类型
     */
    private List<String> initExcludeTypes(boolean isProject) {
        List<String> types = new ArrayList<>();
        types.add("category");
        types.add("department");
        types.add("external-participant");
        if (isProject) {
            types.add("company");
            types.add("general-department");
            types.add("project-command");
        }
        return types;
    }

    /**
     * 初始化项目状态,如果没有选择则返回全部状态
     */
    private List<String> initStatus(List<ProjectStatus> projectStatuses) {
        // Example: statuses a (unselected) and b (selected) give [b]. With neither selected, both
        // codes [a,b] are sent, and an empty or null input gives an empty list.
        List<String> selectList = new ArrayList<>();
        List<String> allStatus = new ArrayList<>();
        if (!ObjectUtils.isEmpty(projectStatuses)) {
            for (ProjectStatus item : projectStatuses) {
                allStatus.add(item.code);
                if (item.selected) {
                    selectList.add(item.code);
                }
            }
        }
        if (ObjectUtils.isEmpty(selectList)) {
            selectList.addAll(allStatus);
        }
        return selectList;
    }
}
