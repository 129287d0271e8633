/*
 * Loads a backlog list one page at a time, choosing the list kind by mType, and hands the view a
 * DataChangeResult through mDataChangeEvent. onStart, fetchData and loadMore all go through
 * getDataObservable to the model with the current keyword and date maps. The reply becomes a
 * result on the computation scheduler and is posted on the main thread. Each result is diffed
 * against mBacklogList, which this class reads but never assigns outside setBacklogList, so the
 * diff stays correct only if the displayed list is handed back through setBacklogList.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BacklogBusinessListViewModel extends BaseViewModel<BacklogBusinessListModel> {

    private String mType = "backlog";

    // 用于首次显示
    public List<BusinessBean.Data> mBacklogList = new ArrayList<>();
    // 用于局部刷新
    public SingleLiveEvent<DataChangeResult> mDataChangeEvent = new SingleLiveEvent<>();

    /**
     * Last page loaded successfully. loadMore asks for pageNum + 1 and advances this only when
     * that page has records.
     */
    private int pageNum = 1;//记录当前页
    private String key;// 关键词搜索
    private Map<String, Long> startMap = new HashMap<>();
    private Map<String, Long> endMap = new HashMap<>();

    public BacklogBusinessListViewModel(@NonNull Application application) {
        super(application, new BacklogBusinessListModel());
    }

    public void setType(String type) {
        mType = type;
    }

    public void setBacklogList(List<BusinessBean.Data> mBacklogList) {
        this.mBacklogList = mBacklogList;
    }

    public void fetchData() {
        fetchData(false);
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        fetchData(true);
    }

    /**
     * Null maps become empty ones so the model always receives maps. key is stored as given,
     * including null. The new filter applies from the next fetch, not right away.
     */
    public void setFilter(String key, Map<String, Long> start, Map<String, Long> end) {
        this.key = key;
        if (start == null){
            start = new HashMap<>();
        }
        this.startMap = start;
        if (end == null){
            end = new HashMap<>();
        }
        this.endMap = end;
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchData();
    }

    private void fetchData(boolean loadMore) {

        // A refresh always requests page 1, while loading more requests the page after pageNum;
        // for example, pageNum 3 asks for page 4.
        getDataObservable(mType, loadMore? (pageNum + 1) : 1)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(data -> {
                    if(loadMore){
                        // An empty next page means the end was reached: the shown list is kept and
                        // pageNum does not move.
                        if(ObjectUtils.isEmpty(data.records)){
                            return new DataChangeResult(true);
                        } else {
                            pageNum++;
                            // Prepending the shown items turns records into the full list, so the
                            // diff reports only the appended rows; for example, 20 shown plus 10
                            // fetched gives 30 rows, with inserts at 20 to 29.
                            data.records.addAll(0, mBacklogList);
                        }
                    } else {
                        pageNum = 1;
                    }

                    if(ObjectUtils.isEmpty(data.records)){
                        return DataChangeResult.EMPTY;
                    } else {
                        // Moves are not detected, so reordered rows appear as removals plus
                        // inserts.
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BacklogBusinessDiffCallback(mBacklogList, data.records), false);
                        return new DataChangeResult(diffResult, data.records);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both outcomes close the loading dialog before posting, so a failure reaches
                    // the view as ERROR.
                    dismissDialog();
                    mDataChangeEvent.setValue(result);
                }, e -> {
                    dismissDialog();
                    mDataChangeEvent.setValue(DataChangeResult.ERROR);
                });

    }

    private Observable<BusinessBean> getDataObservable(
            String type, int pageNum){
        // Used when type matches no case: it emits a new empty bean without calling the model.
        Observable<BusinessBean> result = Observable.just(new BusinessBean());
        switch(type){
            case "backlog":
                result = model.getBacklogTodoList(pageNum, key, startMap, endMap);
                break;
            case "backlog_history":
                result = model.getBacklogDoneList(pageNum, key, startMap, endMap);
                break;
            case "my_start_backlog":
                result = model.getBacklogSendList(pageNum, key, startMap, endMap);
                break;
        }

        return result;
    }

    /**
     * ERROR and EMPTY are recognised by identity, so only those two instances make isError or
     * isEmpty true. A result built with noMoreHistory carries no diff and no data.
     */
    static class DataChangeResult {

        public static DataChangeResult ERROR = new DataChangeResult(null, null);
        public static DataChangeResult EMPTY = new DataChangeResult(null, null);


        boolean mNoMoreHistory = false;
        DiffUtil.DiffResult mDiffResult;
        List<BusinessBean.Data> mNewData;

        public DataChangeResult(DiffUtil.DiffResult result, List<BusinessBean.Data> newData) {
            this.mDiffResult = result;
            this.mNewData = newData;
        }

        public DataChangeResult(boolean noMoreHistory){
            this.mNoMoreHistory = noMoreHistory;
        }

        public DiffUtil.DiffResult getDiffResult() {
            return mDiffResult;
        }

        public List<BusinessBean.Data> getNewData() {
            return mNewData;
        }

        public boolean isNoMoreHistory() {
            return mNoMoreHistory;
        }

        public boolean isError(){
            return this == ERROR;
        }

        public boolean isEmpty(){
            return this == EMPTY;
        }
    }
}
