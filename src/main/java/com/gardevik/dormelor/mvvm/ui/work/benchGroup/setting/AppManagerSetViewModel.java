/*
 * Loads every app group for the management screen and handles group reordering, the banner toggle
 * and the common-use switch through WorkBenchModel. sections is set to the loaded list, or to null
 * on error. bannerShow is only written on failure, with the rolled-back value. setCommonUseShow
 * returns its request for the caller to subscribe to, while the other methods subscribe
 * themselves.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.AppGroupEvent;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools.WorkBenchModel;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

import retrofit2.Response;

public class AppManagerSetViewModel extends BaseViewModel<WorkBenchModel> {
    public MutableLiveData<List<AppOfOrgEntity>> sections = new MutableLiveData<>();
    public MutableLiveData<Boolean> bannerShow = new MutableLiveData<>();

    /**
     * Set with postValue by fetchShowCommonUse and with setValue by the fragment.
     */
    public MutableLiveData<Boolean> commonUseShow=new MutableLiveData<>() ;

    public AppManagerSetViewModel(Application application) {
        super(application);
        model = new WorkBenchModel();
    }

    /**
     * A failed reorder reloads everything so the list matches the server again.
     */
    public void resetAppOrder(List<AppGroupEvent> appSectionList) {
        model.resetAppOrder(appSectionList)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(response -> {
                    if(!response.isSuccessful()){
                        //重置排序失败，从新获取列表
                        getAppListAll();
                    }
                }, throwable -> {
                    //重置排序失败，从新获取列表
                    getAppListAll();
                });
    }

    public void getAppListAll() {
        // Passes an empty group id and keeps the whole result. AppGroupSetViewModel passes a
        // specific id and keeps only the first element.
        model.getAppListAllByGroupId("")
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(list -> {
                            sections.setValue(list);
                        }
                        , throwable -> {
                            sections.setValue(null);
                        });

        // Starts alongside the list request, not after it, so the two may finish in either order.
        fetchShowCommonUse() ;
    }

    public void setBillBoardStatus(String id, boolean show) {
        model.setBillBoardStatus(id, show)
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {
                        if (!response.isSuccessful()) {
                            // Posts the value from before the click so the checkbox returns to it.
                            bannerShow.setValue(!show);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        bannerShow.setValue(!show);
                    }
                });
    }

    public Observable<Boolean> setCommonUseShow(boolean show) {
        // Nothing runs until the caller subscribes. The success flag comes from the response,
        // onErrorReturn turns any error into false so subscribers never get onError, and doFinally
        // closes the dialog opened on subscribe in both cases.
        return model.setCommonUseShow(show).doOnSubscribe(disposable -> {
            showDialog();
        }).map(setting -> {
            return setting.isSuccessful();
        }).compose(RxUtils.schedulersTransformer())  //线程调度
                .onErrorReturn(throwable -> {
                    return false;
                })//这里异常直接处理掉
                .doFinally(() -> {
                    dismissDialog();
                });
    }

    public void fetchShowCommonUse(){
        model.getTenantMobileSetting()
                .compose(RxUtils.schedulersTransformer())  //线程调度
                .subscribe(setting -> {
                            // postValue delivers the value on the main thread.
                            commonUseShow.postValue(setting.myCommonUseSwitch);
                        }
              );
    }
}
