/*
 * Sends a circulate request for a backlog task through V2BacklogApi and returns the raw Retrofit
 * response, so the caller checks the status itself.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.circulate;

import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import retrofit2.Response;

public class CirculateModel extends FlowOperateModel {
    public Observable<Response<Void>> circulate(CirculateParam paramEntity) {
        return HttpManager.getInstance().create(V2BacklogApi.class).circulate(paramEntity);
    }
}
