/*
 * Wraps the backlog API calls into Observables of BacklogListEntity, mapping any unsuccessful
 * response or null body to the shared BacklogListEntity.ERROR sentinel that the view model detects
 * with isError. The three filterable lists pick, by CloudTAddress.isXMGLCloud(), between an
 * endpoint that takes keywords, order and states and an older endpoint that takes only start and
 * size, so the filters are dropped on the older path. The need-to-read list has no such switch,
 * and the menu list is returned as the raw Response for the caller to check.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

/**
 * desc   : Model对象，主要用于数据操作，如：本地数据库存取、网络请求
 */
public class BacklogListModel extends BaseModel {

    public BacklogListModel() {
        super();
    }

    /**
     * 获取待办列表
     *
     * @param start
     * @param size
     * @return
     */
    public Observable<BacklogListEntity> getBacklogList(int start, int size, String keywords, String order) {
        // start is a row offset, not a page number: the view model passes 0 on refresh and
        // loadMoreTimes × page size on load-more.
        Observable<Response<BacklogListEntity>> observable;
        if (CloudTAddress.isXMGLCloud()) {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getBacklogList(start, size, keywords, order, true);
        } else {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getBacklogListOld(start, size, true);
        }
        // Failed or bodiless responses become the ERROR sentinel instead of an error signal, so
        // the subscriber's success path sees them; network exceptions still arrive as errors.
        return observable.map(response ->
                response.body() != null && response.isSuccessful() ? response.body() : BacklogListEntity.ERROR);
    }

    /**
     * 获取待办列表（历史）
     *
     * @param start
     * @param size
     * @return
     */
    public Observable<BacklogListEntity> getBacklogHistoryList(int start, int size, String keywords, String order) {
        Observable<Response<BacklogListEntity>> observable;
        if (CloudTAddress.isXMGLCloud()) {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getBacklogHistoryList(start, size, keywords, order, true);
        } else {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getBacklogHistoryListOld(start, size, true);
        }
        return observable.map(response ->
                response.body() != null && response.isSuccessful() ? response.body() : BacklogListEntity.ERROR);
    }

    /**
     * 获取我发起的待办列表
     *
     * @param start
     * @param size
     * @return
     */
    public Observable<BacklogListEntity> getMyCreatedBacklogList(int start, int size, String keywords, String order, String states) {
        Observable<Response<BacklogListEntity>> observable;
        if (CloudTAddress.isXMGLCloud()) {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getMyCreatedBacklogList(start, size, keywords, order, states, true);
        } else {
            observable = HttpManager.getInstance().create(V2BacklogApi.class).getMyCreatedBacklogListOld(start, size, true);
        }
        return observable.map(response ->
                response.body() != null && response.isSuccessful() ? response.body() : BacklogListEntity.ERROR);
    }

    /**
     * 获取待我阅读台列表
     *
     * @param start
     * @param size
     * @return
     */
    public Observable<BacklogListEntity> getNeedReadBacklogList(int start, int size) {
        // Always uses the same endpoint and takes no filters, whatever the cloud check would say.
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getNeedReadBacklogList(start, size)
                .map(response -> {
                    return response.body() != null && response.isSuccessful() ? response.body() : BacklogListEntity.ERROR;
                });
    }


    /**
     * Unmapped: BacklogViewModel checks isSuccessful itself.
     */
    public Observable<Response<List<BacklogMenuBean>>> getTaskMenuList(){
        return HttpManager.getInstance().create(V2BacklogApi.class).getTaskMenuList();
    }

}
