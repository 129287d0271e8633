/*
 * Builds the three network requests for handing a flow task to another person, each returning an
 * Observable of a body-less Response for the view model to subscribe to. turn sends a TurnParam
 * body, while reassign and assignee send a string map built from the message and one picked
 * contact.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.turn;

import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TurnModel extends FlowOperateModel {

    public Observable<Response<Void>> turn(String flowTaskId, TurnParam param) {
        return HttpManager.getInstance()
                          .create(V2BacklogApi.class)
                          .turn(flowTaskId, param);
    }

    /**
     * The entity must be non-null, since its userId and name are read directly; the type is passed
     * to the API unchanged alongside the task id.
     */
    public Observable<Response<Void>> reassign(String flowTaskId, String type, String message, ContactEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("toUserId", entity.userId);
        params.put("toUserName", entity.name);

        return HttpManager.getInstance().create(V2BacklogApi.class)
                .reassign(flowTaskId, type, params);
    }


    public Observable<Response<Void>> assignee(String flowTaskId, String message, ContactEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("toUserId", entity.userId);
        params.put("toUserName", entity.name);

        return HttpManager.getInstance()
                .create(V2BacklogApi.class)
                .assignee(flowTaskId, params);
    }
}
