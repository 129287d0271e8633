/*
 * Loads one page of the backlog list for its type, keeps the loaded rows in mBacklogList, computes
 * a DiffUtil result off the main thread and posts a DataChangeResult through mDataChangeEvent for
 * the fragment. The fragment supplies the adapter and filter listener through public fields, and
 * fetchData reads both. A refresh asks for the first page and resets paging; load-more asks for
 * the next offset and prepends the rows already loaded, so each result holds the full list.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailFragment;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : ViewModel对象，用于业务逻辑处理，与View是多对一的关系，与Model是一对多（可以将各种Model拆分成多个小Model来处理）的关系
 */
public class BacklogListViewModel extends BaseViewModel<BacklogListModel> {
    /**
     * Used when the fragment gets no type argument.
     */
    private String mType = "backlog";
    public List<BacklogDetailEntity> mBacklogList = new ArrayList<>();
    public SingleLiveEvent<DataChangeResult> mDataChangeEvent = new SingleLiveEvent<>();
    /**
     * Number of pages already loaded; the next load-more starts at loadMoreTimes × 20. Example:
     * after a refresh it is 1, so load-more asks for start 20; if that page has rows it becomes 2
     * and the next request starts at 40.
     */
    private int loadMoreTimes = 1;
    private static final int SIZE_OF_PAGE = 20;
    public BacklogListFragment.FilterChangedListener  listener;
    /**
     * Rows captured before a fetch in batch mode, so the fragment can restore check marks; the
     * fragment sets it back to null once applied.
     */
    public List<BacklogDetailEntity> selectedList;
    public BacklogListAdapter adapter;


    public BacklogListViewModel(@NonNull Application application) {
        super(application, new BacklogListModel());
    }

    public void setType(String type) {
        mType = type;
    }

    public void setBacklogList(List<BacklogDetailEntity> backlogList) {
        mBacklogList = backlogList;
    }

    public void jumpToDetail(@NonNull BacklogDetailEntity info) {
        Bundle paramBundle = BacklogDetailFragment.getParamBundle(info, mType);
        paramBundle.putString("from", "back_log_list");
        startContainerActivity(BacklogDetailFragment.class.getCanonicalName(), paramBundle);
    }

    public void fetchData() {
        fetchData(false);
    }

    public void loadMore() {
        fetchData(true);
    }

    /**
     * ERROR and EMPTY are sentinels recognised by reference, so a new instance with null fields
     * counts as neither; the boolean constructor leaves the diff and data null.
     */
    static class DataChangeResult {

        public static DataChangeResult ERROR = new DataChangeResult(null, null);
        public static DataChangeResult EMPTY = new DataChangeResult(null, null);

        boolean mNoMoreHistory = false;
        DiffUtil.DiffResult mDiffResult;
        List<BacklogDetailEntity> mNewData;

        public DataChangeResult(DiffUtil.DiffResult diffResult, List<BacklogDetailEntity> newData) {
            mDiffResult = diffResult;
            mNewData = newData;
        }

        public DataChangeResult(boolean noMoreHistory) {
            mNoMoreHistory = noMoreHistory;
        }

        public DiffUtil.DiffResult getDiffResult() {
            return mDiffResult;
        }

        public List<BacklogDetailEntity> getNewData() {
            return mNewData;
        }

        public boolean isNoMoreHistory() {
            return mNoMoreHistory;
        }

        public boolean isError() {
            return this == ERROR;
        }

        public boolean isEmpty() {
            return this == EMPTY;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchData();
    }

    private void fetchData(boolean loadMore) {
        // In batch mode the current rows, with their check flags, are kept before the list is
        // replaced.
        if (adapter.isShowCheckBox) {
            selectedList= adapter.getData();
        }
        getDataObservable(mType, loadMore ? loadMoreTimes * SIZE_OF_PAGE : 0, SIZE_OF_PAGE)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(backlogListEntity -> {
                    if (backlogListEntity.isError()) {
                        return DataChangeResult.ERROR;
                    }
                    // An empty load-more page yields a no-more-history result and leaves
                    // loadMoreTimes unchanged, so a later load-more retries the same offset.
                    if (loadMore) {
                        if (ObjectUtils.isEmpty(backlogListEntity.data)) {
                            return new DataChangeResult(true);
                        }
                        loadMoreTimes++;
                        // The new page is placed after the rows already loaded; with 20 loaded and
                        // 20 fetched, newData holds all 40.
                        backlogListEntity.data.addAll(0, mBacklogList);
                    } else {
                        // A refresh restarts paging, so the next load-more asks for start 20.
                        loadMoreTimes = 1;
                    }
                    // Reached for a refresh with no rows, or for a load-more whose combined list
                    // is still empty.
                    if (ObjectUtils.isEmpty(backlogListEntity.data)) {
                        return DataChangeResult.EMPTY;
                    }
                    // Compares the current rows with the full new list, without move detection,
                    // for the fragment to apply to the adapter.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BacklogDiffCallback(mBacklogList, backlogListEntity.data), false);
                    return new DataChangeResult(diffResult, backlogListEntity.data);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataChangeResult -> {
                    dismissDialog();
                    mDataChangeEvent.setValue(dataChangeResult);
                }, throwable -> {
                    dismissDialog();
                    mDataChangeEvent.setValue(DataChangeResult.ERROR);
                });
    }

    /**
     * 根据当前类型分别获取对应的待办列表
     *
     * @param type
     * @return
     */
    private Observable<BacklogListEntity> getDataObservable(String type, int start, int size) {
        String keywords;
        String order;
        String state;
        // With no listener every filter is an empty string.
        if (listener != null) {
            keywords = listener.getKeywords(type);
            order = listener.getOrder(type);
            state = listener.getState(type);
        } else {
            keywords = "";
            order = "";
            state = "";
        }
        // The need-to-read tab ignores the filters, only "my_start_backlog" passes the state
        // filter, and an unknown type returns ERROR without a network call.
        switch (type) {
            case "backlog_history":
                return model.getBacklogHistoryList(start, size, keywords, order);
            case "my_start_backlog":
                return model.getMyCreatedBacklogList(start, size, keywords, order, state);
            case "backlog_need_read":
                return model.getNeedReadBacklogList(start, size);
            case "backlog":
                return model.getBacklogList(start, size, keywords, order);
            default:
                return Observable.just(BacklogListEntity.ERROR);
        }
    }

}
