/*
 * Backs the message screen by fetching the message category list, sometimes with categories built
 * from GSite messages placed in front of it, and publishing the result through MsgManager.
 * onResume calls requstData, which hands the fetched list to MsgManager. The observer registered
 * on ON_CREATE watches mMsgData, taken from the same manager, diffs each new list against the
 * previous one in mOld and emits the diff with the list through mDataChangeEvent. Mark-all-read
 * and delete both call requstData on success, so the screen reloads after each change. Every
 * request here is bound to the lifecycle provider before it is subscribed.
 */
package com.gardevik.dormelor.mvvm.ui.msg;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import com.gardevik.base.BaseDataChangeResult;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.manager.MsgManager;
import com.gardevik.dormelor.mvvm.manager.OrgManager;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.FeatureSwitchUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 消息模块
 */

public class MsgViewModel extends BaseViewModel<MsgModel> {
    /**
     * Carries the DiffUtil result together with the list it was computed for.
     */
    public SingleLiveEvent<BaseDataChangeResult<MsgCategoryEntity>> mDataChangeEvent = new SingleLiveEvent<>();
    /**
     * Starts true and is set false by requstData on both success and failure; nothing here sets it
     * back to true, so later reloads keep it false.
     */
    public ObservableField<Boolean> mLoading = new ObservableField<>(true);


    public MsgViewModel(Application application) {
        super(application);
        model = new MsgModel();
    }

    /**
     * Taken from the MsgManager singleton when the view model is built, so it is the manager's
     * LiveData, not one owned by this class.
     */
    public MutableLiveData<List<MsgCategoryEntity>> mMsgData = MsgManager.getInstance().getMsgData();

    /**
     * Last list passed to DiffUtil; it is null until the first non-null list arrives, so the first
     * diff runs against null.
     */
    List<MsgCategoryEntity> mOld;

    public BindingCommand onBacklogClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            startActivity(BacklogActivity.class);
        }
    });

    public BindingCommand onAllReadClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // A successful response reloads the list through requstData; an unsuccessful one only
            // toasts the response message and leaves the list as it was.
            model.readAllMsg()
                    .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(new Consumer<Response<String>>() {
                        @Override
                        public void accept(Response<String> objectResponse) throws Exception {
                            if (objectResponse.isSuccessful()) {
                                requstData();
                            } else {
                                ToastUtils.showShort(objectResponse.message());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showShort(throwable.getMessage());
                        }
                    });
        }
    });

    public void deleteCoversationItem(final MsgDeleteEntity msgDelParams) {
        // The delete request goes through MsgManager, not the model, and on success the whole list
        // is fetched again instead of the item being removed locally.
        MsgManager.getInstance().deleteMsgByIds(msgDelParams)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> objectResponse) throws Exception {
                        if (objectResponse.isSuccessful()) {
                            requstData();
                        } else {
                            ToastUtils.showShort(objectResponse.message());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Delete failures are printed and shown in a toast, as onAllReadClick does
                        // for them.
                        ToastUtils.showShort(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetched categories are stored in MsgManager. On any error it stores null, which the observer
     * in onAny ignores, so the list already shown stays on screen.
     */
    public void requstData() {
        getFetchObservable()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<MsgCategoryEntity>>() {
                    @Override
                    public void accept(List<MsgCategoryEntity> objectResponse) throws Exception {
                        mLoading.set(false);
                        MsgManager.getInstance().setMsgData(objectResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mLoading.set(false);
                        MsgManager.getInstance().setMsgData(null);
                        throwable.printStackTrace();
                    }
                });

    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        super.onAny(owner, event);
        // The observer is added only on ON_CREATE, so it is registered once per creation of the
        // owner and is removed by LiveData along with the owner's lifecycle.
        if (event.equals(Lifecycle.Event.ON_CREATE)) {
            mMsgData.observe(owner, new Observer<List<MsgCategoryEntity>>() {
                @Override
                public void onChanged(List<MsgCategoryEntity> messageCategories) {
                    if (messageCategories == null) return;

                    // The diff must be computed before mOld is replaced; swapping these steps
                    // would diff the new list against itself.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MsgCategoryDiffCallBack(mOld, messageCategories));
                    mDataChangeEvent.setValue(new BaseDataChangeResult<>(diffResult, messageCategories));
                    mOld = messageCategories;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time the screen comes back to the
        // foreground.
        requstData();
    }
    private Observable<List<MsgCategoryEntity>> getFetchObservable(){
        OrgEntity curOrg = OrgManager.getInstance().getCurrentOrg().getValue();
        // GSite messages are merged only for a project organization on the GSite cloud outside the
        // HD app; otherwise only the category list is fetched.
        if (curOrg != null && curOrg.isProject()&&CloudTAddress.isGSiteCloud()&&!FeatureSwitchUtils.isHDApp()) {
            //拉取GSite消息
            OrgEntity curTenant = OrgManager.getInstance().getCurrentOrg().getValue();
            return Observable.zip(
                    model.getMsgCategoryList(),
                    model.getGsiteMsgInfo(curTenant!=null&&!TextUtils.isEmpty(curTenant.projectId) ?curTenant.projectId:null),
                    new BiFunction<Response<List<MsgCategoryEntity>>, List<GSiteMsgEntity>, List<MsgCategoryEntity>>() {


                        @Override
                        public List<MsgCategoryEntity> apply(Response<List<MsgCategoryEntity>> listResponse, List<GSiteMsgEntity> msgEntitys) throws Exception {
                            // A failed or bodiless category response still lets the GSite
                            // categories through, added to an empty list.
                            List<MsgCategoryEntity> body = listResponse.isSuccessful() ? listResponse.body() : null;
                            if (body == null) {
                                body = new ArrayList<>();
                            }
                            // Each GSite category is inserted at index 0, so they end up in
                            // reverse order ahead of the server list: GSite [A, B] with body [X]
                            // gives [B, A, X]. Entries whose getMsgCategory returns null are
                            // dropped.
                            for (GSiteMsgEntity gSiteMsgEntity : msgEntitys) {
                                MsgCategoryEntity entity = gSiteMsgEntity.getMsgCategory();
                                if(entity!=null) body.add(0, entity);
                            }
                            return body;
                        }
                    }
            );
        } else {
            return model.getMsgCategoryList().map(new Function<Response<List<MsgCategoryEntity>>, List<MsgCategoryEntity>>() {
                @Override
                public List<MsgCategoryEntity> apply(Response<List<MsgCategoryEntity>> listResponse) throws Exception {
                    // A failed response yields a null body, and RxJava 2's map does not pass null
                    // on but signals an error, which reaches the error consumer in requstData.
                    return listResponse.body();
                }
            });
        }
    }
}
