package com.gardevik.dormelor.mvvm.ui.msg;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2MessageApi;
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class MsgModel extends BaseModel {
    public Observable<Response<List<MsgCategoryEntity>>> getMsgCategoryList() {
        return HttpManager.getInstance()
                .create(V2MessageApi.class)
                .getMsgCategoryList().map(new Function<Response<List<MsgCategoryEntity>>, Response<List<MsgCategoryEntity>>>() {
                    @Override
                    public Response<List<MsgCategoryEntity>> apply(Response<List<MsgCategoryEntity>> listResponse) throws Exception {
                        return listResponse;
                    }
                });
    }

    public Observable<Response<String>> readAllMsg() {
        return HttpManager.getInstance()
                .create(V2MessageApi.class)
                .readAllMsg();
    }

    Observable<List<GSiteMsgEntity>> getGsiteMsgInfo(String projectId) {
        // GSite messages are not queried; always an empty list
        return Observable.just(Collections.emptyList());
    }

    public Observable<List<MsgCenterBean>> getMsgTypeAllList() {
        return HttpManager.getInstance().create(V2MessageApi.class).getMsgTypeAllList();
    }



}
