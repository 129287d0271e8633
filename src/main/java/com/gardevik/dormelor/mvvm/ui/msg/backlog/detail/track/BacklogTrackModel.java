/*
 * Wraps the network calls behind the track screen. They fetch a process's history nodes, a user's
 * info and job list by user id, and send the urge request for a task. Each method builds the API
 * service through HttpManager and returns its Observable. Scheduling and error handling are left
 * to the view model.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.net.entity.UserJobInfo;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoByUserIdEntity;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class BacklogTrackModel extends BaseModel {
    public Observable<List<BacklogTrackNode>> getBacklogHistoryNodes(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getBacklogHistoryNodes(id);
    }

    /**
     * 根据用户id获取用户电话号码
     */
    public Observable<UserInfoByUserIdEntity> getPhone(String userId) {
        return HttpManager.getInstance().create(V2UserApi.class).getUserInfoByUserId(userId);
    }

    public Observable<List<UserJobInfo>> getJobInfo(String userId) {
        return HttpManager.getInstance().create(V2UserApi.class).getJobInfo(userId);
    }

    /**
     * 催办
     */
    public Observable<String> urgedHandle(String taskId) {
        return HttpManager.getInstance().create(V2UserApi.class).urgedHandle(taskId, new HashMap<>());
    }
}
