/*
 * Loads and shapes the data for the track screen and runs the urge action. fetchData requests the
 * history nodes, keeps only user-task steps newest first and posts them to mBacklogTrackEvent.
 * getHandlerInfo turns a node's comma-separated assignee ids into Assignee records for the handler
 * dialog. urgedHandle sends the urge request and reports the server message through urgedEvent.
 * setBacklogDetailEntity has to be called before fetchData, which reads the entity's ids.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.net.entity.UserJobInfo;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee.Assignee;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoByUserIdEntity;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.StringUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.HttpException;

public class BacklogTrackViewModel extends BaseViewModel<BacklogTrackModel> {
    /**
     * Track list for the fragment; a null value signals a failed fetch.
     */
    public SingleLiveEvent<List<BacklogTrackNode>> mBacklogTrackEvent = new SingleLiveEvent<>();
    /**
     * Message from an urge request, shown by the fragment as a notice.
     */
    public MutableLiveData<String> urgedEvent = new MutableLiveData<>();

    public BacklogDetailEntity mBacklogDetailEntity;

    public BacklogTrackViewModel(Application application) {
        super(application);
        model = new BacklogTrackModel();
    }

    public void setBacklogDetailEntity(BacklogDetailEntity backlogDetailEntity) {
        mBacklogDetailEntity = backlogDetailEntity;
    }

    public BacklogDetailEntity getBacklogDetailEntity() {
        return mBacklogDetailEntity;
    }

    /**
     * Tries processInstanceId first. If that request fails for any reason, the same request is
     * made once with the entity's own id, and only a failure of that second request reaches the
     * error consumer.
     */
    public void fetchData() {
        model.getBacklogHistoryNodes(mBacklogDetailEntity.processInstanceId)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<BacklogTrackNode>>>() {
                    @Override
                    public ObservableSource<? extends List<BacklogTrackNode>> apply(Throwable throwable) throws Exception {
                        return model.getBacklogHistoryNodes(mBacklogDetailEntity.id);
                    }
                })
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<BacklogTrackNode>>() {
                    @Override
                    public void accept(List<BacklogTrackNode> backlogHistoryEntityList) throws Exception {
                        // Walks the response from the end so the newest step comes first, and
                        // drops each node whose activityType is not "userTask". Example: [start,
                        // A(userTask), gateway, B(userTask)] gives [B, A].
                        List<BacklogTrackNode> backlogTrackNodes = new ArrayList<>();
                        //逆序最新的在前
                        for (int i = backlogHistoryEntityList.size() - 1; i > -1; i--) {
                            BacklogTrackNode backlogHistoryEntity = backlogHistoryEntityList.get(i);
                            if ("userTask".equals(backlogHistoryEntity.activityType)) {
                                backlogTrackNodes.add(backlogHistoryEntity);
                            }
                        }

                        mBacklogTrackEvent.setValue(backlogTrackNodes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Posting null makes the fragment replace the loading view with the empty
                        // layout.
                        mBacklogTrackEvent.setValue(null);
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取当前待办节点的处理人列表
     */
    public Single<List<Assignee>> getHandlerInfo(BacklogTrackNode detailEntity) {
        // assignee holds comma-separated user ids; a null assignee yields an empty list without
        // any request.
        final String[] assignees = detailEntity.assignee != null ? detailEntity.assignee.split(",") : null;
        if (assignees != null) {
            // Each id is resolved with two parallel io requests zipped into one Assignee. flatMap
            // emits them as they finish, so the result order can differ from the id order.
            return Observable.fromArray(assignees)
                    .flatMap(assigneesId -> {
                                return Observable.zip(
                                        model.getPhone(assigneesId).subscribeOn(Schedulers.io())
                                                .onErrorReturn(throwable -> UserInfoByUserIdEntity.ERROR),
                                        model.getJobInfo(assigneesId).subscribeOn(Schedulers.io())
                                                .onErrorReturn(throwable -> Collections.emptyList())
                                                .map(userJobInfos -> {
                                                    // Collects job names, skipping empty names and the
                                                    // projectMember string; using the names as map keys
                                                    // removes duplicates.
                                                    Map<String, UserJobInfo> jobMap = new HashMap<>();
                                                    String projectMember = AssetsUtil.getString(R.string.m9b997ff1bcf74e8c7990d8787cba1d5f);
                                                    for (UserJobInfo jobInfo : userJobInfos) {
                                                        if (TextUtils.isEmpty(jobInfo.jobName) || projectMember.equals(jobInfo.jobName)) {
                                                            continue;
                                                        }
                                                        jobMap.put(jobInfo.jobName, jobInfo);
                                                    }
                                                    Set<String> keys = new HashSet<>(jobMap.keySet());
                                                    // With no other job name left, projectMember is
                                                    // used. Example: jobs ["X", "X", projectMember] give
                                                    // "X", while a list holding only projectMember or a
                                                    // failed job request gives projectMember. With
                                                    // several names the joined order follows HashSet
                                                    // iteration and is not fixed.
                                                    if (keys.size() == 0) {
                                                        keys.add(projectMember);
                                                    }
                                                    return StringUtils.join(keys.toArray(new String[]{}), ",");
                                                }),
                                        (entity, s) -> {
                                            // The phone is mobileNumber when present, else
                                            // notifyNumber.
                                            return new Assignee(entity.id, entity.name, TextUtils.isEmpty(entity.mobileNumber) ? entity.notifyNumber : entity.mobileNumber, s);
                                        });
                            }
                    )
                    .filter(new Predicate<Assignee>() {
                        @Override
                        public boolean test(Assignee assignee) throws Exception {
                            // Keeps only assignees whose user info carried an id.
                            return assignee.id != null;
                        }
                    })
                    .toList();
        } else {
            // Empty list when the node has no assignee ids.
            return Observable.fromIterable(new ArrayList<Assignee>())
                    .toList();
        }
    }

    public void urgedHandle(String taskId) {
        // The loading dialog is dismissed in both consumers before the result or error is
        // reported.
        showDialog();
        model.urgedHandle(taskId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dismissDialog();
                        // The fragment shows this string, or a default success text when it is
                        // empty.
                        urgedEvent.setValue(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        //强转成HttpException
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            // On HTTP 500 the server's error message goes through urgedEvent to
                            // the notice dialog. All other errors, and a 500 without a readable
                            // body, show a toast. An OkHttp error
                            // body can be read only once.
                            if (httpException.code() == 500) {
                                try {
                                    String json = httpException.response().errorBody().string();
                                    BaseErrorEntity errorEntity = JSON.parseObject(json, BaseErrorEntity.class);
                                    if (errorEntity != null) {
                                        urgedEvent.setValue(errorEntity.message);
                                        return;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }
}
