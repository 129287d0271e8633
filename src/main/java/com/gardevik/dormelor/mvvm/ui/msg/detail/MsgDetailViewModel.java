/*
 * Keeps one message category's detail list and pages it from the server, turning each page into a
 * RecyclerView diff for the view. fetchData and loadMore take the first or last id of
 * mMsgDetailList as an anchor and call requstData. requstData picks one of two model endpoints,
 * maps the response through getBaseData and emits the result on uc.mDataChangeEvent. getBaseData
 * only builds a new list and diff against mMsgDetailList and never writes the field, so anchors
 * stay at the old ends until setMsgDetailList supplies an updated list. setMsgCatetory must run
 * before any request, since every request reads productCode and messageTypeId from it.
 */
package com.gardevik.dormelor.mvvm.ui.msg.detail;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import com.gardevik.base.BaseDataChangeResult;
import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity;
import com.gardevik.dormelor.mvvm.manager.MsgManager;
import com.gardevik.dormelor.mvvm.ui.msg.BaseMsgEntity;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MsgDetailViewModel extends BaseViewModel<MsgDetailModel> {
    /**
     * Number of messages asked for in each page request made by fetchData and loadMore.
     */
    private final int PAGE_SIZE = 10;
    public UIChangeObservable uc = new UIChangeObservable();
    /**
     * Unread count taken from the newer endpoint's response and reset to 0 by a successful
     * getUnreadMsg. It is written with postValue, which LiveData accepts from any thread.
     */
    public MutableLiveData<Integer> unReadNum = new MutableLiveData<>();
    private BaseMsgEntity mMsgCatetory;

    /**
     * Ordered list the anchors come from: index 0 gives the "prev" anchor, and the last index
     * gives the "next" and unread anchors. setMsgDetailList replaces it whole, and a successful
     * delete removes one entry.
     */
    public List<MsgDetailEntity> mMsgDetailList = new ArrayList<>();

    public MsgDetailViewModel(final Application application) {
        super(application);
        model = new MsgDetailModel();
    }

    public void setMsgDetailList(List<MsgDetailEntity> msgDetailList) {
        mMsgDetailList = msgDetailList;
    }

    public void setMsgCatetory(BaseMsgEntity msgCatetory) {
        mMsgCatetory = msgCatetory;
    }

    /**
     * Requests messages before the first shown item; type 2 makes getBaseData prepend them. With
     * an empty list the anchor stays null.
     */
    public void fetchData() {
        String minId = null;
        if (mMsgDetailList.size() > 0) {
            minId = mMsgDetailList.get(0).id;
        }
        requstData(mMsgCatetory.productCode, "prev", mMsgCatetory.messageTypeId, minId, PAGE_SIZE, 2);
    }

    /**
     * Requests messages after the last shown item; type 1 makes getBaseData append them, or return
     * NO_MORE_HISTORY for an empty page.
     */
    public void loadMore() {
        String maxId = null;
        if (mMsgDetailList.size() > 0) {
            maxId = mMsgDetailList.get(mMsgDetailList.size() - 1).id;
        }
        requstData(mMsgCatetory.productCode, "next", mMsgCatetory.messageTypeId, maxId, PAGE_SIZE, 1);
    }

    public void deleteMsgByIds(MsgDetailEntity entity) {
        List<String> msgList = new ArrayList<>();
        // The delete request takes a list of id strings, so the single id is wrapped in a
        // one-element list.
        msgList.add(String.valueOf(entity.id));
        MsgDeleteEntity deleteEntity = new MsgDeleteEntity(mMsgCatetory.productCode, mMsgCatetory.messageTypeId, msgList);
        MsgManager.getInstance()
            .deleteMsgByIds(deleteEntity)
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(new Consumer<Response<Void>>() {
                @Override
                public void accept(Response<Void> objectResponse) throws Exception {
                    if (objectResponse.isSuccessful()) {
                        // The view is told first, then the entity leaves mMsgDetailList so later
                        // anchors are not taken from a deleted message.
                        uc.deleteItemEvent.setValue(entity);
                        mMsgDetailList.remove(entity);
                    } else {
                        // For a non-2xx response the item stays in the list and the HTTP status
                        // message is shown.
                        ToastUtils.showShort(objectResponse.message());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // On a network or other failure nothing changes locally and a fixed string
                    // resource is shown.
                    ToastUtils.showShort(AssetsUtil.getString(R.string.mfb9a6ce3423aaaf8cb4040149be7450a));
                }
            });

    }

    /**
     * type selects how getBaseData merges the page: 1 appends and 2 prepends. maxId carries the
     * anchor id for either direction.
     */
    private void requstData(String productCode, String queryType, String messageType, String maxId, int pageSize, final int type) {
        final Observable<BaseDataChangeResult> observable;
        // The older endpoint returns a bare list. The newer one wraps the records together with an
        // unread count, which is published to unReadNum before merging.
        if (!CloudTAddress.isXMGLCloud()) {
            observable = model.getMsgListOfPage(productCode, queryType, messageType, maxId, pageSize).map(new Function<Response<List<MsgDetailEntity>>, BaseDataChangeResult>() {
                @Override
                public BaseDataChangeResult apply(Response<List<MsgDetailEntity>> listResponse) throws Exception {
                    if (listResponse.isSuccessful()) {
                        return getBaseData(listResponse.body(), type);
                    } else {
                        // A failed HTTP response still yields a value, ERROR, so the view gets a
                        // change event and the error consumer does not run.
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(listResponse));
                        return BaseDataChangeResult.ERROR;
                    }
                }
            });
        } else {
            observable = model.getMsgListOfPageNew(productCode, queryType, messageType, maxId, pageSize).map(new Function<Response<MsgDetailEntityNew>, BaseDataChangeResult>() {
                @Override
                public BaseDataChangeResult apply(Response<MsgDetailEntityNew> msgDetailEntityNewResponse) throws Exception {
                    if (msgDetailEntityNewResponse.isSuccessful()) {
                        List<MsgDetailEntity> list = msgDetailEntityNewResponse.body().getRecords();
                        unReadNum.postValue(msgDetailEntityNewResponse.body().getUnreadNum());
                        return getBaseData(list, type);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(msgDetailEntityNewResponse));
                        return BaseDataChangeResult.ERROR;
                    }
                }
            });
        }

        observable.compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .subscribe(new Consumer<BaseDataChangeResult>() {
                @Override
                public void accept(BaseDataChangeResult objectResponse) throws Exception {
                    uc.mDataChangeEvent.setValue(objectResponse);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Only exceptions raised in the chain reach here, including any thrown inside
                    // the map function; mDataChangeEvent is left unchanged.
                    throwable.printStackTrace();
                    ToastUtils.showShort(throwable.getMessage());
                }
            });
    }

    /**
     * Builds the merged list and the DiffUtil result from mMsgDetailList to it. Example: with
     * current [a,b,c] and page [d,e], type 1 gives [a,b,c,d,e] and type 2 gives [d,e,a,b,c].
     */
    private BaseDataChangeResult getBaseData(List<MsgDetailEntity> msgDetailEntities, int type) {
        MsgDetailInfoDiffCallback callback;
        // When nothing is shown and nothing came back, the result is EMPTY and no diff is
        // computed.
        if (mMsgDetailList.size() == 0 && msgDetailEntities.size() == 0) {
            return BaseDataChangeResult.EMPTY;
        } else if (mMsgDetailList.size() == 0) {
            callback = new MsgDetailInfoDiffCallback(mMsgDetailList, msgDetailEntities);
            return new BaseDataChangeResult<>(DiffUtil.calculateDiff(callback), msgDetailEntities);
        } else if (type == 1) {
            if (msgDetailEntities.size() == 0) {
                return BaseDataChangeResult.NO_MORE_HISTORY;
            } else {
                // The list is copied before adding so mMsgDetailList stays the diff's old list;
                // adding to it directly would make the old and new lists identical.
                List<MsgDetailEntity> newMsgDetailList = new ArrayList<>(mMsgDetailList);
                newMsgDetailList.addAll(msgDetailEntities);
                callback = new MsgDetailInfoDiffCallback(mMsgDetailList, newMsgDetailList);
                return new BaseDataChangeResult<>(DiffUtil.calculateDiff(callback), newMsgDetailList);
            }
        } else if (type == 2) {
            if (msgDetailEntities.size() == 0) {
                return BaseDataChangeResult.NO_MORE_NEW;
            } else {
                List<MsgDetailEntity> newMsgDetailList = new ArrayList<>(mMsgDetailList);
                newMsgDetailList.addAll(0, msgDetailEntities);
                callback = new MsgDetailInfoDiffCallback(mMsgDetailList, newMsgDetailList);
                return new BaseDataChangeResult<>(DiffUtil.calculateDiff(callback), newMsgDetailList);
            }
        }
        // Reached only for a type other than 1 or 2 while the list is non-empty.
        return BaseDataChangeResult.ERROR;
    }

    /**
     * Events the view observes: a confirmed deletion, and the result of each page merge.
     */
    public class UIChangeObservable {
        public SingleLiveEvent<MsgDetailEntity> deleteItemEvent = new SingleLiveEvent<>();
        public SingleLiveEvent<BaseDataChangeResult<MsgDetailEntity>> mDataChangeEvent = new SingleLiveEvent<>();
    }

    /**
     * Does nothing when no messages are shown, since the last item's id is the needed anchor.
     */
    public void getUnreadMsg() {
        if (mMsgDetailList.size() > 0) {
            String id = mMsgDetailList.get(mMsgDetailList.size() - 1).id;
            getUnreadMsg(mMsgCatetory.productCode, mMsgCatetory.messageTypeId, id);
        }
    }

    private void getUnreadMsg(String productCode, String messageType, String id) {
        // The fourth argument is passed as null. The page is merged as an append (type 1), and on
        // success the unread count drops to 0.
        model.getUnreadMsg(productCode, messageType, id, null)
            .map(new Function<Response<List<MsgDetailEntity>>, BaseDataChangeResult>() {
                @Override
                public BaseDataChangeResult apply(Response<List<MsgDetailEntity>> listResponse) throws Exception {
                    if (listResponse.isSuccessful()) {
                        unReadNum.postValue(0);
                        return getBaseData(listResponse.body(), 1);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(listResponse));
                        return BaseDataChangeResult.ERROR;
                    }
                }
            })
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
            .subscribe(new Consumer<BaseDataChangeResult>() {
                @Override
                public void accept(BaseDataChangeResult objectResponse) throws Exception {
                    uc.mDataChangeEvent.setValue(objectResponse);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    ToastUtils.showShort(throwable.getMessage());
                }
            });
    }
}
