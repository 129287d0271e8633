package com.gardevik.dormelor.mvvm.ui.msg.details;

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
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntityNew;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailInfoDiffCallback;
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * unReadNum and msgReadIds are MsgManager's own objects, so every screen sees the same count and
 * read ids.
 */
public class MsgDetailsTypeViewModel extends BaseViewModel<MsgDetailModel> {
    public UIChangeObservable uc = new UIChangeObservable();
    public MutableLiveData<Integer> unReadNum;
    public List<String> msgReadIds;
    private BaseMsgEntity mMsgCatetory;
    //消息类型0为全部消息  1为未读消息
    public int msgType;
    /**
     * Newest first. Index 0 is the newest message and the last index is the oldest. Replaced by
     * the adapter's list after each update.
     */
    public List<MsgDetailEntity> mMsgDetailList;
    private final int PAGE_SIZE = 10;

    public MsgDetailsTypeViewModel(Application application) {
        super(application);
        unReadNum = MsgManager.getInstance().msgUnReads;
        msgReadIds = MsgManager.getInstance().msgReadIds;
        mMsgDetailList = new ArrayList<>();
        model = new MsgDetailModel();
    }

    public void setMsgDetailList(List<MsgDetailEntity> msgDetailList) {
        this.mMsgDetailList = msgDetailList;
    }

    public void setMsgCatetory(BaseMsgEntity baseMsgEntity, int msgType) {
        this.mMsgCatetory = baseMsgEntity;
        this.msgType = msgType;
    }

    /**
     * The full list asks for "prev" messages newer than its first id, or starts fresh when empty.
     * The unread list always passes null, so it reloads from the start. The final 2 marks the
     * result as new messages.
     */
    public void fetchData() {
        String lastID = null;
        //全部消息获取新消息的时候需要传入当前最新一条的id
        if (msgType == 0 && mMsgDetailList.size() > 0) {
            lastID = mMsgDetailList.get(0).id;
        }
        requstData(mMsgCatetory.productCode, "prev", mMsgCatetory.messageTypeId, lastID, PAGE_SIZE, 2);
    }

    /**
     * Asks for "next" messages older than the last shown id. The final 1 marks the result as
     * history to append.
     */
    public void loadMore() {
        String oldestID = null;
        if (mMsgDetailList.size() > 0) {
            oldestID = mMsgDetailList.get(mMsgDetailList.size() - 1).id;
        }
        requstData(mMsgCatetory.productCode, "next", mMsgCatetory.messageTypeId, oldestID, PAGE_SIZE, 1);
    }

    /**
     * 删除对应ids的消息
     *
     * @param itemToDelete 要删除的消息
     */
    public void deleteMsgByIds(MsgDetailEntity itemToDelete) {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(itemToDelete.id));
        MsgDeleteEntity deleteEntity =
                new MsgDeleteEntity(mMsgCatetory.productCode, mMsgCatetory.messageTypeId, ids);
        // Deletes exactly one message. The list is changed only on a successful response.
        MsgManager.getInstance().deleteMsgByIds(deleteEntity).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Response<Void>>() {
            @Override
            public void accept(Response<Void> objectResponse) throws Exception {
                if (objectResponse.isSuccessful()) {
                    // Raised before the removal because the observer looks up the item's index.
                    uc.deleteItemEvent.setValue(itemToDelete);
                    mMsgDetailList.remove(itemToDelete);
                } else {
                    ToastUtils.showShort(objectResponse.message());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                ToastUtils.showShort(AssetsUtil.getString(R.string.mfb9a6ce3423aaaf8cb4040149be7450a));
            }
        });

    }

    /**
     * type is 1 to append history and 2 for new messages or refresh. It decides how getBaseData
     * and getBaseDataUnRead merge the records.
     */
    private void requstData(String productCode, String paging, String messageTypeId, String messageId, int pageSize, int type) {
        Observable<BaseDataChangeResult> response = null;
        if (msgType == 0) {
            response = model.getMsgDetailsAll(productCode, null, paging, messageTypeId, messageId, pageSize, msgReadIds, null).map(new Function<Response<MsgDetailEntityNew>, BaseDataChangeResult>() {
                @Override
                public BaseDataChangeResult apply(Response<MsgDetailEntityNew> msgDetailEntityResponse) throws Exception {
                    if (msgDetailEntityResponse.isSuccessful()) {
                        List<MsgDetailEntity> records = msgDetailEntityResponse.body().getRecords();
                        // postValue is used because it works from any thread, and this mapping
                        // runs before the result reaches the subscriber.
                        unReadNum.postValue(msgDetailEntityResponse.body().getUnreadNum());
                        return getBaseData(records, type);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(msgDetailEntityResponse));
                        return BaseDataChangeResult.ERROR;
                    }
                }
            });
        } else {
            response = model.getMsgDetailsUnRead(productCode, paging, messageTypeId, messageId, pageSize, msgReadIds).map(new Function<Response<MsgDetailEntityNew>, BaseDataChangeResult>() {

                @Override
                public BaseDataChangeResult apply(Response<MsgDetailEntityNew> msgDetailEntityResponse) throws Exception {
                    if (msgDetailEntityResponse.isSuccessful()) {
                        List<MsgDetailEntity> records = msgDetailEntityResponse.body().getRecords();
                        unReadNum.postValue(msgDetailEntityResponse.body().getUnreadNum());
                        return getBaseDataUnRead(records, type);
                    } else {
                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(msgDetailEntityResponse));
                        return BaseDataChangeResult.ERROR;
                    }
                }
            });
        }
        response.compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BaseDataChangeResult>() {
            @Override
            public void accept(BaseDataChangeResult objectResponse) throws Exception {
                uc.mDataChangeEvent.setValue(objectResponse);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // No result is posted here, so the fragment's spinners end only by their own
                // timeout.
                ToastUtils.showShort(throwable.getMessage());
            }
        });

    }

    /**
     * The diff is always taken against the current list. For example, 10 shown plus 10 older gives
     * 20 rows with the new ones at the end. 3 newer rows on top of 10 gives 13 with the new ones
     * first.
     */
    private BaseDataChangeResult getBaseData(List<MsgDetailEntity> newData, int type) {
        // Both lists are empty, so the empty view is shown.
        if (mMsgDetailList.size() == 0 && newData.size() == 0) {
            return BaseDataChangeResult.EMPTY;
        } else if (mMsgDetailList.size() == 0) {
            MsgDetailInfoDiffCallback diffCallback = new MsgDetailInfoDiffCallback(mMsgDetailList, newData);
            return new BaseDataChangeResult<MsgDetailEntity>(DiffUtil.calculateDiff(diffCallback), newData);
        } else if (type == 1) {
            if (newData.size() == 0) {
                return BaseDataChangeResult.NO_MORE_HISTORY;
            }
            List<MsgDetailEntity> tempData = new ArrayList<>(mMsgDetailList);
            tempData.addAll(newData);
            MsgDetailInfoDiffCallback diffCallback = new MsgDetailInfoDiffCallback(mMsgDetailList, tempData);
            return new BaseDataChangeResult<MsgDetailEntity>(DiffUtil.calculateDiff(diffCallback), tempData);
        } else if (type == 2) {
            if (newData.size() == 0) {
                return BaseDataChangeResult.NO_MORE_NEW;
            }
            List<MsgDetailEntity> tempData = new ArrayList<>(mMsgDetailList);
            tempData.addAll(0, newData);
            MsgDetailInfoDiffCallback diffCallback = new MsgDetailInfoDiffCallback(mMsgDetailList, tempData);
            return new BaseDataChangeResult<MsgDetailEntity>(DiffUtil.calculateDiff(diffCallback), tempData);
        } else {
            return BaseDataChangeResult.ERROR;
        }
    }

    /**
     * Unread refresh replaces the list. The diff starts from an empty list, and an empty answer
     * shows the empty view even if rows were shown.
     */
    private BaseDataChangeResult getBaseDataUnRead(List<MsgDetailEntity> newData, int type) {
        if (type == 1) {
            if (newData.size() == 0) {
                return BaseDataChangeResult.NO_MORE_HISTORY;
            }
            List<MsgDetailEntity> tempData = new ArrayList<>(mMsgDetailList);
            tempData.addAll(newData);
            MsgDetailInfoDiffCallback diffCallback = new MsgDetailInfoDiffCallback(mMsgDetailList, tempData);
            return new BaseDataChangeResult<MsgDetailEntity>(DiffUtil.calculateDiff(diffCallback), tempData);
        } else if (type == 2) {
            if (newData.size() == 0) {
                return BaseDataChangeResult.EMPTY;
            }
            MsgDetailInfoDiffCallback diffCallback = new MsgDetailInfoDiffCallback(new ArrayList<MsgDetailEntity>(), newData);
            return new BaseDataChangeResult<MsgDetailEntity>(DiffUtil.calculateDiff(diffCallback), newData);
        } else {
            return BaseDataChangeResult.ERROR;
        }
    }

    /**
     * Single-shot events. Each value reaches one observer delivery, so a re-created view does not
     * replay an old result.
     */
    public class UIChangeObservable {
        public SingleLiveEvent<MsgDetailEntity> deleteItemEvent = new SingleLiveEvent<>();
        public SingleLiveEvent<BaseDataChangeResult<MsgDetailEntity>> mDataChangeEvent = new SingleLiveEvent<>();
    }
}
