/*
 * Supplies the contact picker's network data through V2ServiceApi from the shared HttpManager. It
 * loads the child organisations of one parent, and the contacts of an organisation filtered by a
 * keyword.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.net.api.V2ServiceApi;
import com.gardevik.http.HttpManager;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ContactModel extends BaseModel {
    public Observable<List<OrgEntity>> getOrgTreeByParentId(String id) {
        // The request body carries parentIds as a one-element list holding the given id.
        Map<String, Object> map = new HashMap<>();
        List<Object> ids = new ArrayList<>();
        ids.add(id);
        map.put("parentIds", ids);
        return HttpManager.getInstance().create(V2ServiceApi.class).getOrgTreeById(map)
                .map(new Function<Response<String>, List<OrgEntity>>() {
                    @Override
                    public List<OrgEntity> apply(Response<String> responseBody) throws Exception {
                        // the response maps each parent id to its child orgs
                        JSONObject jsonObject = JSON.parseObject(responseBody.body());
                        // getString returns null when the reply lacks the requested id, and
                        // fastjson's parseArray then yields null too.
                        String orgString = jsonObject.getString(id);
                        List<OrgEntity> orgEntities;
                        orgEntities = JSON.parseArray(orgString, OrgEntity.class);
                        // A null or empty result becomes a fresh empty list, so subscribers never
                        // receive null.
                        if (ObjectUtils.isEmpty(orgEntities)) {
                            orgEntities = new ArrayList<>();
                        }
                        return orgEntities;
                    }
                });
    }

    public Observable<Response<ContactListBean>> getOrgContacts(String orgId, boolean containChildren, String key) {
        // The last two arguments are fixed at 1 and 50 for every call.
        return HttpManager.getInstance().create(V2ServiceApi.class).getOrgContacts(orgId, containChildren, key, 1, 50);
    }


}
