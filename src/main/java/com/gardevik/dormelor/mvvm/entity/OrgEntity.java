/*
 * Models one node of an organization tree and the rules a picker applies to it: whether it can be
 * selected or entered, whether it counts as a project or point, and which icon shows. A shared
 * EMPTY instance stands for a missing node, and isNull tests for it by identity. queryPath builds
 * and caches the ancestor chain. It fetches the node's fullId and splits it into parent ids. It
 * then asks the server in one call for each parent's children and keeps the matching child at each
 * level. For a trust-tenant node it also prepends the current tenant's first root child.
 */
package com.gardevik.dormelor.mvvm.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.CloudTenantList;
import com.gardevik.dormelor.mvvm.manager.ProductManager;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

/**
 * 组织结构树节点
 */
public class OrgEntity extends BaseResultModel implements Serializable, MultiItemEntity {

    /**
     * Sentinel used by value() and as queryPath's fallback self record; isNull compares against
     * this exact instance, so a separately built blank node is not treated as empty.
     */
    public static OrgEntity EMPTY = new OrgEntity();

    public String type;
    public String name;
    public String code;
    public String id;

    public String projectId;
    public boolean select = false; //是否被选中
    public long parentId;
    public boolean isLeaf; //是否是叶子节点
    public String fullId;//通过该组织的id拼接到根的全路径
    public String realId;
    public String tenantId;
    public String trustTenantId;//受托方组织标记
    // 在受托方调用接口数据时需要带上该 token
    public String trustTenantToken;

    /**
     * Part of identity: equals and hashCode combine id with participant.
     */
    public CloudTenantList.Participant participant;

    public Integer authType;

    public Integer projectStatus;

    /**
     * Type strings checked in canConfirm, canEnter, getIconRes and getPathApiParam; a type not
     * listed here gets the category icon.
     */
    private static final String TYPE_COMMAND = "project-command";//项目
    private static final String TYPE_PROJECT = "general-project";//项目
    private static final String TYPE_ORG = "general-department";
    private static final String TYPE_DEPARTMENT = "department";
    private static final String TYPE_COMPANY = "company";
    //参与者
    private static final String TYPE_MIX_PARTICIPANT = "external-participant";
    //拌和站
    private static final String TYPE_MIX_STATION = "mixing-station";
    private static final String TYPE_CATEGORY = "category";

    private OrgEntity() {
    }

    public OrgEntity(String id, String projectId, String name, String type) {
        this.name = name;
        this.id = id;
        this.projectId = projectId;
        this.type = type;
    }

    /**
     * Normalizes null to EMPTY so callers can chain calls without null checks.
     */
    public static OrgEntity value(OrgEntity orgEntity) {
        return orgEntity == null ? EMPTY : orgEntity;
    }

    public boolean isNull() {
        return this == EMPTY;
    }

    /**
     * A parentId of -1 marks the top of the tree, matching the "-1" key queryPath uses for root
     * children.
     */
    public boolean isRoot() {
        return parentId == -1;
    }


    /**
     * 是否可以选中的组织
     *
     * @return
     */
    public boolean canConfirm() {
        // Selectable unless it is a category or authType is exactly 0; a null authType counts as
        // selectable. E.g. type "company" with authType 1 gives true, with authType 0 gives false.
        return !TYPE_CATEGORY.equals(type) && !(authType != null && authType == 0);
    }

    /**
     * 是否可以进入
     *
     * @return
     */
    public boolean canEnter() {
        // A leaf is never enterable; a company is enterable only when it has a trust tenant id,
        // and any other non-leaf type is enterable.
        return !isLeaf && (!TYPE_COMPANY.equals(type) || isTrustTenantOrg());
    }

    /**
     * 是否是点位
     *
     * @return
     */
    public boolean isPoint() {
        return !TextUtils.isEmpty(realId);
    }

    /**
     * 是否是项目
     *
     * @return
     */
    public boolean isProject() {
        // The project flag lets a node count as a project without a projectId, which is the case
        // needGetProjectInfo looks for.
        return !TextUtils.isEmpty(projectId) || project;
    }

    /**
     * 是否是受托方组织
     *
     * @return
     */
    public boolean isTrustTenantOrg() {
        return !TextUtils.isEmpty(trustTenantId);
    }

    /**
     * 跨租户标记是否是项目
     */
    private boolean project;

    public void setProject(boolean project) {
        this.project = project;
    }

    /**
     * 根据组织机构类型返回不同图标
     *
     * @return
     */
    private int iconRes;

    /**
     * Computed once and cached in iconRes, with 0 meaning not yet computed, so later changes to
     * realId or type do not change the icon. A point (non-empty realId) takes the point icon
     * whatever its type; otherwise type chooses, and unlisted types fall back to the category
     * icon.
     */
    public int getIconRes() {
        if (iconRes != 0) {
            return iconRes;
        }
        if (isPoint()) {
            iconRes = R.drawable.v2_org_point;
        } else {
            switch (type) {
                case TYPE_COMMAND:
                    iconRes = R.drawable.v2_org_command;
                    break;
                case TYPE_PROJECT:
                    iconRes = R.drawable.v2_org_project;
                    break;
                case TYPE_COMPANY:
                    iconRes = R.drawable.v2_org_company;
                    break;
                case TYPE_DEPARTMENT:
                    iconRes = R.drawable.v2_org_department;
                    break;
                case TYPE_ORG:
                    iconRes = R.drawable.v2_org_org;
                    break;
                case TYPE_CATEGORY:
                    iconRes = R.drawable.v2_org_category;
                    break;
                case TYPE_MIX_PARTICIPANT:
                    iconRes = R.drawable.v2_org_participant;
                    break;
                case TYPE_MIX_STATION:
                    iconRes = R.drawable.v2_org_mixing;
                    break;
                default:
                    iconRes = R.drawable.v2_org_category;
            }
        }
        return iconRes;
    }

    /**
     * The copy is a new object parsed from the JSON form of this one; pathRecord is then cleared
     * so the copy loads its own path in queryPath.
     */
    public OrgEntity copy() {
        String json = GsonUtils.toJson(this);
        OrgEntity entity = GsonUtils.parse(json, OrgEntity.class);
        entity.pathRecord = null;
        return entity;
    }

    public void setPathRecord(List<OrgEntity> pathRecord) {
        this.pathRecord = pathRecord;
    }

    /**
     * Filled by queryPath or setPathRecord; once non-null, queryPath returns it without any
     * network call.
     */
    public transient List<OrgEntity> pathRecord; // 组织被选中的时候，需要记录组织的path，transient修饰表示不参与序列化

    /**
     * Returns the cached path at once if present. Otherwise it first loads this node's own record:
     * from the valid-root endpoint when fullId is empty or has no slash (an unsuccessful response
     * gives EMPTY), else from the org-info endpoint by id.
     */
    public Observable<List<OrgEntity>> queryPath() {
        if (pathRecord != null) {
            return Observable.just(pathRecord);
        }
        Observable<OrgEntity> selfEntity;
        if (TextUtils.isEmpty(fullId) || !fullId.contains("/")) {
            //如果自身是直接所属组织，通过直接所属组织接口获取自身的完整信息
            selfEntity = HttpManager.getInstance().create(V2ServiceApi.class).getValidRootInfo()
                    .map(response -> response.isSuccessful() ? response.body() : EMPTY);
        } else {
            //否则通过组织id获取自身信息
            selfEntity = HttpManager.getInstance().create(V2ServiceApi.class).getOrgInfo(id);
        }
        // Any error while loading the self record becomes EMPTY, whose null fullId reduces orgIds
        // to just the root key. The fetched entity's fullId drives the lookup, but the trust
        // tenant id and token put on results come from this node.
        return selfEntity.onErrorReturn(e -> EMPTY).flatMap(entity -> {
            String fullId = entity == null ? null : entity.fullId;
            List<String> orgIds = generateParentIds(fullId);
            Map<String, Object> queryBody = getPathApiParam(orgIds);
            queryBody.put("enable", 1);
            // 当前租户只查询根节点下的组织
            List<String> rootIds = generateParentIds("");
            Observable<String> orgApi;
            Observable<Response<String>> trustTenantApi;

            // With a trust-tenant token, two requests run. One fetches the current tenant's root
            // children; its errors become an empty string, so it never fails the zip. The other is
            // the path query sent with the bearer token and the current tenant id. Without a
            // token, orgApi is a constant empty string and only the plain path query runs.
            if (!TextUtils.isEmpty(trustTenantToken)) {
                orgApi = HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(getPathApiParam(rootIds))
                        .map(Response::body).onErrorReturn(e -> "");
                trustTenantApi = HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(queryBody,
                        "Bearer " + trustTenantToken, ProductManager.getInstance().getCurrentTenantId());
            } else {
                orgApi = Observable.just("");
                trustTenantApi = HttpManager.getInstance().create(V2ServiceApi.class).getChildInfo(queryBody);
            }
            // zip waits for both responses; an error from trustTenantApi fails the whole
            // Observable, as does an unsuccessful response, which is turned into an exception
            // carrying the server's error message.
            return Observable.zip(orgApi, trustTenantApi, new BiFunction<String, Response<String>, List<OrgEntity>>() {
                @Override
                public List<OrgEntity> apply(String org, Response<String> trustTenantResult) throws Exception {
                    List<OrgEntity> pathRecord = new ArrayList<>();
                    //受托方组织时，先加入当前租户的根组织
                    if (!TextUtils.isEmpty(org)) {
                        JSONObject jsonObject = JSON.parseObject(org);
                        // The response is a JSON object keyed by parent id; "-1" holds the root's
                        // children, and only the first of them becomes the path head.
                        JSONArray childs = jsonObject.getJSONArray("-1");
                        List<OrgEntity> childOrgList = childs == null ? new ArrayList<>() : childs.toJavaList(OrgEntity.class);
                        if (childOrgList.size() > 0) {
                            pathRecord.add(childOrgList.get(0));
                        }
                    }
                    if (!trustTenantResult.isSuccessful()) {
                        throw new Exception(NetErrorUtil.getErrorMessage(trustTenantResult));
                    }
                    JSONObject jsObjChildOrgList = JSON.parseObject(trustTenantResult.body());
                    // Walks consecutive pairs of orgIds, keeping each parent's child whose id is
                    // the next id. E.g. ["-1","a","b"] looks for a under "-1" and b under "a",
                    // giving [a, b]: ancestors down to the direct parent, not the node itself. A
                    // parent key missing from the response skips that level.
                    for (int i = 0; i < orgIds.size() - 1; i++) {
                        String parentId = orgIds.get(i).toString();
                        String childId = orgIds.get(i + 1).toString(); //查找此id是否是父节点id的子节点
                        JSONArray childs = jsObjChildOrgList.getJSONArray(parentId);
                        if (childs != null) {
                            List<OrgEntity> childOrgList = childs.toJavaList(OrgEntity.class);
                            for (OrgEntity child : childOrgList) {
                                if (child.id.equals(childId)) {
                                    // Ancestors on the path carry the same trust tenant id and
                                    // token as this node.
                                    child.trustTenantId = trustTenantId;
                                    child.trustTenantToken = trustTenantToken;
                                    pathRecord.add(child);
                                }
                            }
                        }
                    }
                    // Stored on the outer instance, so the next queryPath call returns this list
                    // without network calls.
                    OrgEntity.this.pathRecord = pathRecord;
                    return pathRecord;
                }
            });
        });
    }

    /**
     * Splits fullId on "/", drops empty segments and the last id (the node itself), then prepends
     * "-1" for the root. E.g. "/a/b/c" gives [a, b, c], then [a, b], then ["-1", a, b]; null or ""
     * gives ["-1"].
     */
    private List<String> generateParentIds(String fullId) {
        String[] groupIds = new String[0];
        if (!TextUtils.isEmpty(fullId)) {
            groupIds = fullId.split("/");
        }
        List<String> parentIds = new ArrayList<>(groupIds.length);
        for (int i = 0; i < groupIds.length; i++) {
            if (!TextUtils.isEmpty(groupIds[i])) {
                parentIds.add(groupIds[i]);
            }
        }
        if (parentIds.size() > 0) {
            parentIds.remove(parentIds.size() - 1);//去除自身的id，得到的只是父节点
        }
        parentIds.add(0, "-1");

        return parentIds;
    }

    @Override
    public int getItemType() {
        // Every node uses view type 0 in the multi-item adapter.
        return 0;
    }

    public boolean needGetProjectInfo() {
        // True only for nodes flagged with setProject(true) that lack a projectId, since a
        // non-empty projectId makes this false.
        return isProject() && TextUtils.isEmpty(projectId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrgEntity that = (OrgEntity) o;
        // Identity is id plus participant; name, type, select and all other fields are ignored, so
        // one id with two participants gives two distinct entries in sets and maps.
        return Objects.equals(id, that.id) && Objects.equals(participant, that.participant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, participant);
    }

    /**
     * Builds the child-list query body: orgIds are the parents whose children are wanted,
     * department and external-participant types are excluded, and enable is 1. A new mutable
     * HashMap is returned, so callers may add keys.
     */
    public static Map<String, Object> getPathApiParam(List<String> parentIds) {
        List<String> excludeTypes = new ArrayList<>(2);
        excludeTypes.add(TYPE_DEPARTMENT);
        excludeTypes.add(TYPE_MIX_PARTICIPANT);
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("orgIds", parentIds);
        queryBody.put("excludeTypes", excludeTypes);
        queryBody.put("enable", 1);
        return queryBody;
    }
}
