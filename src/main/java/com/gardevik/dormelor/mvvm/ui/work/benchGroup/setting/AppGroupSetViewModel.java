/*
 * Holds one app group being edited and the list of its visible apps, and sends each change to the
 * server through WorkBenchModel. setData seeds groupEntity, and every later call reads its id, so
 * it must run first. App-level changes do nothing locally on success. On a server failure or an
 * error they reload the group through getAppList, so the screen returns to the server's state.
 * Group rename and visibility changes update groupEntity in place on success and then always post
 * groupSetResult.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.WorkBenchModel;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AppGroupSetViewModel extends BaseViewModel<WorkBenchModel> {
    public MutableLiveData<List<AppEntity>> appEntities = new MutableLiveData<>();
    /**
     * True is posted after a rename ends and false after a visibility toggle ends, whether the
     * request succeeded, failed or errored, so an observer can tell which action finished.
     */
    public MutableLiveData<Boolean> groupSetResult = new MutableLiveData<>();

    public MutableLiveData<AppOfOrgEntity> groupEntity = new MutableLiveData<>();

    public AppGroupSetViewModel(Application application) {
        super(application);
        model = new WorkBenchModel();
    }

    public void setData(AppOfOrgEntity section) {
        groupEntity.setValue(section);
    }

    /**
     * Uses the same request as the group calls, with the app id where they pass the group id and a
     * null name.
     */
    public void resetAppHideS(String orgId, String appId, boolean isHideS) {
        model.resetGroupSOrAppS(orgId, appId, null, isHideS)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(response -> {
                    if(!response.isSuccessful()){
                        //设置失败，重新获取列表
                        getAppList(groupEntity.getValue().id);
                    }
                }, throwable -> {
                    //设置失败，重新获取列表
                    getAppList(groupEntity.getValue().id);
                });

    }

    /**
     * The caller sends the whole ordered list. A failed reorder reloads the current group so the
     * list falls back to the server order.
     */
    public void resetAppOrder(List<AppGroupEvent> appSections) {
        model.resetAppOrder(appSections)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(response -> {
                    if(!response.isSuccessful()){
                        //重置排序失败，从新获取列表
                        getAppList(groupEntity.getValue().id);
                    }
                }, throwable -> {
                    //重置排序失败，从新获取列表
                    getAppList(groupEntity.getValue().id);
                });
    }


    public void resetGroupName(String organId, String name) {
        // The hidden flag is null here, so only the name is passed.
        model.resetGroupSOrAppS(organId, groupEntity.getValue().id, name, null)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        // Changes the held object in place, then sets it again so observers are
                        // notified of the new name.
                        AppOfOrgEntity appSection = groupEntity.getValue();
                        appSection.name = name;
                        groupEntity.setValue(appSection);
                    } else {
                        ToastUtils.showShort(response.message());
                    }
                    groupSetResult.setValue(true);
                }, throwable -> {
                    groupSetResult.setValue(true);
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    public void resetGroupIsShow(String organId) {
        // A hidden value of 0 means the group is currently shown. For example, hidden 0 gives
        // isShow true: the request sends false and, on success, hidden becomes 1. Hidden 1 sends
        // true and becomes 0.
        boolean isShow = groupEntity.getValue().hidden == 0;
        model.resetGroupSOrAppS(organId, groupEntity.getValue().id, "", !isShow)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        AppOfOrgEntity appSection = groupEntity.getValue();
                        appSection.hidden = isShow ? 1 : 0;
                        groupEntity.setValue(appSection);
                    } else {
                        ToastUtils.showShort(response.message());
                    }
                    groupSetResult.setValue(false);
                }, throwable -> {
                    groupSetResult.setValue(false);
                    ToastUtils.showShort(throwable.getMessage());
                });
    }

    public void getAppList(String groupId) {
        model.getAppListAllByGroupId(groupId)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(new Consumer<List<AppOfOrgEntity>>() {
                    @Override
                    public void accept(List<AppOfOrgEntity> groupEntities) throws Exception {
                        // Only the first group in the result is used, and it replaces the held
                        // group with the server copy. An empty result makes get(0) throw, and
                        // RxJava passes that to the error consumer below.
                        groupEntity.setValue(groupEntities.get(0));
                        appEntities.setValue(filterHiddenList(groupEntities.get(0).modules));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Null marks a failed load, as distinct from an empty list, because
                        // filterHiddenList never returns null.
                        appEntities.setValue(null);
                    }
                });
    }

    /**
     * Keeps only modules whose hidden is 0, in their original order. A null or empty input gives
     * an empty list. For example, hidden values [0, 1, 0] give the first and third modules.
     */
    private List<AppEntity> filterHiddenList(List<AppEntity> modules) {
        List<AppEntity> resultList = new ArrayList<>();
        if (!ObjectUtils.isEmpty(modules)) {
            for (AppEntity module : modules) {
                if (module.hidden == 0) {
                    resultList.add(module);
                }
            }
        }
        return resultList;
    }
}
