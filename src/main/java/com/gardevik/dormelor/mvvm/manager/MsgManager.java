package com.gardevik.dormelor.mvvm.manager;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity;
import com.gardevik.dormelor.mvvm.net.api.V2MessageApi;
import com.gardevik.dormelor.mvvm.ui.msg.MsgCategoryEntity;
import com.gardevik.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Message state shared by the message screens and the tab bar: the categories with their unread
 * counts, the unread count of the open list, and the ids of messages seen but not yet reported
 * read.
 */
public class MsgManager {
    private static volatile MsgManager sInstance;

    private final MutableLiveData<List<MsgCategoryEntity>> mMsgData = new MutableLiveData<>();
    public final MutableLiveData<Integer> msgUnReads = new MutableLiveData<>(0);
    public final List<String> msgReadIds = new ArrayList<>();

    public static MsgManager getInstance() {
        if (sInstance == null) {
            synchronized (MsgManager.class) {
                if (sInstance == null) {
                    sInstance = new MsgManager();
                }
            }
        }
        return sInstance;
    }

    public MutableLiveData<List<MsgCategoryEntity>> getMsgData() {
        return mMsgData;
    }

    public void setMsgData(List<MsgCategoryEntity> data) {
        mMsgData.postValue(data);
    }

    public Observable<Response<Void>> deleteMsgByIds(MsgDeleteEntity entity) {
        return HttpManager.getInstance().create(V2MessageApi.class).deleteMsgByIds(entity);
    }

    /**
     * Reports the messages seen since the last call as read; ids whose report fails are kept for
     * the next call.
     */
    public void setMsgStatusRead() {
        final List<String> ids;
        synchronized (msgReadIds) {
            if (msgReadIds.isEmpty()) {
                return;
            }
            ids = new ArrayList<>(msgReadIds);
            msgReadIds.removeAll(ids);
        }
        HttpManager.getInstance().create(V2MessageApi.class).setMsgStatusRead(ids)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (!response.isSuccessful()) {
                        restore(ids);
                    }
                }, throwable -> restore(ids));
    }

    private void restore(List<String> ids) {
        synchronized (msgReadIds) {
            for (String id : ids) {
                if (!msgReadIds.contains(id)) {
                    msgReadIds.add(id);
                }
            }
        }
    }

    public void clearCache() {
        mMsgData.postValue(null);
        msgUnReads.postValue(0);
        synchronized (msgReadIds) {
            msgReadIds.clear();
        }
    }
}
