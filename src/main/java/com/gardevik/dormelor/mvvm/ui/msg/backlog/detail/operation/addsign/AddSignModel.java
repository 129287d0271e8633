/*
 * Sends an add-sign request for one task. It uses the after-sign endpoint when addAfterSign is
 * true and the before-sign endpoint otherwise; the Response has no body, only status and headers.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.addsign;

import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateModel;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import retrofit2.Response;

public class AddSignModel extends FlowOperateModel {

    public Observable<Response<Void>> addSign(boolean addAfterSign, String taskId,
                                              AddSignParamEntity paramEntity){
        if (addAfterSign){
            return HttpManager.getInstance().create(V2BacklogApi.class).addAfterSign(taskId, paramEntity);
        }else {
            return HttpManager.getInstance().create(V2BacklogApi.class).addBeforeSign(taskId, paramEntity);
        }
    }

}
