/*
 * Drives an organization-tree picker. It loads one node's children into rootList and keeps the
 * chain of ancestors in pathRecord, and it can replace that list with search results instead.
 * getData chooses the starting node: either the root fetched from the model, or the last node of a
 * previously selected org's path. getChildInfo then fetches that node's children and records the
 * parent in pathRecord. Search text is relayed through mSearchEvent, and status filters arrive
 * through mProjectStatusEvent.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.binding.command.BindingConsumer;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OrgTreeSelectViewModel extends BaseViewModel<OrgTreeSelectModel> {

    private static final String TAG = "OrgTreeSelectViewModel";


    public MutableLiveData<OrgEntity> mCurrentProject = new MutableLiveData<>();
    public MutableLiveData<String> mSearchEvent = new MutableLiveData<>();
    /**
     * Set to the status list on success and to null on any failure, so observers hear back whether
     * or not the request succeeded.
     */
    public MutableLiveData<List<ProjectStatus>> mProjectStatusEvent = new MutableLiveData<>();

    /**
     * 每次下钻数据对应的上一级路径，最后一项是本次下钻的父节点
     */
    public List<OrgEntity>  pathRecord = new ArrayList<>();
    /**
     * Shared by drill-down children and search results, so whichever request finishes last decides
     * what the list shows.
     */
    public MutableLiveData<List<OrgEntity>> rootList = new MutableLiveData<>();


    /**
     * Passes the view's search text unchanged into mSearchEvent without querying anything itself.
     */
    public BindingCommand mOnSearch = new BindingCommand<>(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            mSearchEvent.setValue(s);
        }
    });



    public OrgTreeSelectViewModel(Application application) {
        super(application);
        model = new OrgTreeSelectModel();
    }


    /**
     * A null selection starts from the root. Otherwise the selected org's ancestor path is queried
     * on an io thread, and an empty path or a root selection also falls back to the root. In the
     * remaining case pathRecord becomes a copy of the path and the last entry's children are
     * loaded. Example: path [A, B, C] gives pathRecord [A, B, C] and rootList set to C's children,
     * and C is not added twice because getChildInfo sees it is already recorded.
     */
    public void getData(OrgEntity mSelectedOrg) {
        if (mSelectedOrg == null) {
            getRootInfo();
        } else {
            // This dialog is closed by the error handler below or by the handlers of the follow-up
            // root or child request.
            showDialog();
            mSelectedOrg.queryPath().subscribeOn(Schedulers.io()).subscribe(orgEntities -> {
                if (orgEntities.size() == 0 || mSelectedOrg.isRoot()) {
                    getRootInfo();
                } else {
                    pathRecord = new ArrayList<OrgEntity>(orgEntities);
                    getChildInfo(orgEntities.get(orgEntities.size() - 1));
                }
            }, throwable -> {
                LogUtils.e(TAG, throwable);
                ToastUtils.showShort(throwable.getMessage());
                dismissDialog();
            });
        }
    }

    /**
     * Fetches the root node and goes straight on to load its children. An unsuccessful response is
     * turned into a message by NetErrorUtil and shown as a toast, and no list is posted.
     */
    public void getRootInfo() {

        model.getRootInfo()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(disposable -> showDialog(""))
                .subscribe(new Consumer<Response<OrgEntity>>() {
                    @Override
                    public void accept(Response<OrgEntity> response) throws Exception {
                        dismissDialog();
                        if (response.isSuccessful()) {
                            OrgEntity root = response.body();
                            getChildInfo(root);
                            return;
                        }

                        String errorMessage = NetErrorUtil.getErrorMessage(response);
                        LogUtils.e(TAG, errorMessage);
                        ToastUtils.showShort(errorMessage);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        LogUtils.e(TAG, throwable);
                        ToastUtils.showShort(throwable.getMessage());

                    }
                });


    }

    /**
     * Publishes orgEntity's children to rootList. The parent is appended to pathRecord only after
     * a successful load and only if no equal entry is present, so the last entry stays the node
     * whose children are shown. On failure pathRecord and rootList keep their previous values.
     */
    public void getChildInfo(OrgEntity orgEntity) {
        model.getChildInfo(orgEntity)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(disposable -> showDialog(""))
                .subscribe(new Consumer<List<OrgEntity>>() {
                    @Override
                    public void accept(List<OrgEntity> projects) throws Exception {
                        dismissDialog();
                        if (!pathRecord.contains(orgEntity)) {
                            pathRecord.add(orgEntity);
                        }
                        rootList.setValue(projects);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        LogUtils.e(TAG, throwable);
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });

    }

    /**
     * Replaces rootList with server search hits without touching pathRecord or showing a dialog.
     * The body is read as a JSON object whose "records" field holds the array. A missing or empty
     * field yields an empty list, while a non-2xx response throws its HTTP message into the error
     * handler.
     */
    public void getSearchListInfo(String searchKey, List<ProjectStatus> mProjectStatuses, boolean addSettedProject) {
        model.getSearchListInfo(searchKey,mProjectStatuses,addSettedProject)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.<Response<String>>schedulersTransformer())
                .map(new Function<Response<String>, List<OrgEntity>>() {
                    @Override
                    public List<OrgEntity> apply(Response<String> response) throws Exception {
                        if (!response.isSuccessful()) {
                            throw new Exception(response.message());
                        }

                        JSONObject jsonObject = JSON.parseObject(response.body());
                        String data = jsonObject.getString("records");
                        if (TextUtils.isEmpty(data)) {
                            return new ArrayList<>();
                        } else {
                            return JSON.parseArray(data, OrgEntity.class);
                        }
                    }
                })
                .subscribe(new Consumer<List<OrgEntity>>() {
                    @Override
                    public void accept(List<OrgEntity> projects) throws Exception {
                        rootList.setValue(projects);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, throwable);
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * Both an unsuccessful response and an exception post null, but only the exception case logs
     * and shows a toast.
     */
    public void getProjectStatus() {
        model.getProjectStatus()
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.<Response<List<ProjectStatus>>>schedulersTransformer())
                .subscribe(new Consumer<Response<List<ProjectStatus>>>() {
                    @Override
                    public void accept(Response<List<ProjectStatus>> objectResponse) throws Exception {
                        if (objectResponse.isSuccessful()) {
                            mProjectStatusEvent.setValue(objectResponse.body());
                        } else {
                            String errorMessage = NetErrorUtil.getErrorMessage(objectResponse);
                            mProjectStatusEvent.setValue(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, throwable);
                        ToastUtils.showShort(throwable.getMessage());
                        mProjectStatusEvent.setValue(null);
                    }
                });
    }


    /**
     * These getters delegate synchronously to the model and start no request.
     */
    public OrgEntity getRootProject() {
        return model.getRootProject();
    }

    public List<OrgEntity> getRootTrustOrgList() {
        return model.getRootTrustOrgList();
    }
}
