/*
 * Network side of the read action: extends FlowOperateModel and issues the read call through the
 * V2BacklogApi Retrofit service.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read;

import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import retrofit2.Response;

public class ReadModel extends FlowOperateModel {

    /**
     * Returns the Retrofit Observable without subscribing, so the request runs only when the
     * caller subscribes with its own schedulers and lifecycle binding.
     */
    public Observable<Response<Void>> read(String circulationId, ReadParam readParam) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .read(circulationId, readParam);
    }
}
