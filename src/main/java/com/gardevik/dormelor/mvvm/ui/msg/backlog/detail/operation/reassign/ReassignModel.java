/*
 * Builds the form map for a reassign request and sends it through the V2BacklogApi service,
 * returning the Retrofit Observable without subscribing.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.reassign;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ReassignModel extends BaseModel {

    /**
     * The contact must be non-null, since its userId and name go straight into the map. id and
     * type pass through unchanged to the API call.
     */
    public Observable<Response<Void>> reassign(final String id
            , String type, String message, ContactEntity contactEntity) {

        Map<String, String> map = new HashMap<>();
        map.put("message", message);
        map.put("toUserId", contactEntity.userId);
        map.put("toUserName", contactEntity.name);

        return HttpManager.getInstance().create(V2BacklogApi.class)
                .reassign(id, type, map);

    }
}
