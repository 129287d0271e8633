/*
 * Backs a three-tab backlog screen, keeping per-tab order, status and keyword filters in maps
 * keyed by the active tab index (currentPosition). Changing a filter stores it and asks that tab's
 * list fragment to refresh, and the list reads it back by tab type string through getOrder,
 * getState and getKeywords. The order and status pickers get their labels and current choice
 * through listData. A bottom batch dialog acts on the items selected in the current tab: tab 0
 * opens approve or rollback screens, while the other tabs confirm and then call the batch
 * terminate or revert API. Button labels can be overridden by an operation dictionary that is
 * fetched once at construction.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.item;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.AppManager;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogListFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BatchBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.FlowCustomOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ApproveFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.rollback.RollbackFragment;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnViewClickListener;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragments list from setData must be supplied before any filter change or batch click,
 * because those index into it with currentPosition.
 */
public class BacklogOwnViewModel extends BaseViewModel<BacklogDetailModel> {
    public BacklogOwnViewModel(Application application) {
        super(application);
        model = new BacklogDetailModel();

        // This must follow the model assignment, because fetchData subscribes to a call on the
        // model.
        fetchData();
    }

    /**
     * The list positions must match the tab indices used by tabNames and types, since every lookup
     * goes through currentPosition.
     */
    public void setData(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    private List<Fragment> fragments;

    /**
     * tabNames and types are parallel arrays: index i names the same tab in both, and that index
     * is also the key in orderMap, statusMap and keywordsMap.
     */
    public static final String[] tabNames = new String[]{AssetsUtil.getString(R.string.v2_title_my_backlog),
            AssetsUtil.getString(R.string.v2_title_my_done_backlog),
            AssetsUtil.getString(R.string.v2_title_my_start_backlog)};
    public static final String[] types = new String[]{"backlog", "backlog_history", "my_start_backlog"};
    public static final String[] orders = new String[]{"desc", "asc"};
    /**
     * The empty first entry means no status filter, and getText shows it as the "all" label.
     */
    public static final String[] status = new String[]{"", "active", "completed", "terminated"};
    /**
     * Each posted value holds one picker's display labels, the label to show as selected, and
     * which picker it is (0 order, 1 status).
     */
    public MutableLiveData<ListDataBean> listData = new MutableLiveData<>();

    private void combineData(List<String> list, String selected, int filterType) {
        ListDataBean listDataBean = new ListDataBean();
        listDataBean.filterType = filterType;
        listDataBean.list = list;
        listDataBean.selected = selected;
        listData.postValue(listDataBean);
    }

    /**
     * filterType 0 stores an order and any other value stores a status, both taken by index from
     * the raw arrays; for example, updateData(1, 2, x) stores "completed" for the current tab.
     */
    public void updateData(int filterType, int index, String value) {
        if (filterType == 0) {
            orderMap.put(currentPosition, orders[index]);

        } else {
            statusMap.put(currentPosition, status[index]);
        }
        refreshData(true);
    }

    /**
     * The active tab index, set from outside; it keys all three filter maps and chooses the tab-1
     * wording for order labels.
     */
    public int currentPosition;
    public final Map<Integer, String> orderMap = new HashMap<>();
    public final Map<Integer, String> statusMap = new HashMap<>();
    public final Map<Integer, String> keywordsMap = new HashMap<>();

    public void setEditText(String text) {
        keywordsMap.put(currentPosition, text);
        // Keyword changes refresh with notify false, while picker changes in updateData pass true.
        refreshData(false);
    }

    public void refreshData(boolean notify) {
        Fragment fragment = fragments.get(currentPosition);

        // Tabs that don't hold a BacklogListFragment are skipped without error.
        if (fragment instanceof BacklogListFragment) {
            ((BacklogListFragment) fragment).refresh(notify);
        }
    }

    /**
     * The type string is turned into a tab index through types; an unknown type gives -1, which
     * has no map entry, so the result falls back to "".
     */
    public String getOrder(String type) {
        int indexOf = Arrays.asList(types).indexOf(type);
        String result = orderMap.get(indexOf);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public String getState(String type) {
        int indexOf = Arrays.asList(types).indexOf(type);
        String result = statusMap.get(indexOf);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public String getKeywords(String type) {
        int indexOf = Arrays.asList(types).indexOf(type);
        String result = keywordsMap.get(indexOf);
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    /**
     * Carries one picker's labels and current choice through listData; filterType tells the
     * observer which filter it is for.
     */
    class ListDataBean {
        public int filterType;
        public List<String> list;
        public String selected;
    }

    public BindingCommand orderClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            List<String> list = Arrays.asList(orders);
            List<String> strings = resetList(list);
            String order = orderMap.get(currentPosition);
            // When nothing is stored, the first label is already a display label, and getText
            // returns it unchanged because it matches none of the raw keys.
            if (TextUtils.isEmpty(order)) order = strings.get(0);
            String text = getText(order);
            // For example, with "asc" stored on tab 1, the selected label becomes the
            // order_asc_done string.
            combineData(strings, text, 0);
        }
    });
    public BindingCommand stateClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            List<String> list = Arrays.asList(status);
            List<String> strings = resetList(list);
            String s = statusMap.get(currentPosition);
            // With no status stored, or the stored "" for "all", the first label is used, which is
            // the "all" label produced from status[0].
            if (TextUtils.isEmpty(s)) s = strings.get(0);
            String text = getText(s);
            combineData(strings, text, 1);
        }
    });

    /**
     * Keeps the input order, so a picker position maps back to the same index in orders or status
     * when updateData is called.
     */
    private List<String> resetList(List<String> list) {
        List<String> strings = new ArrayList<>();

        for (String s : list) {
            strings.add(getText(s));
        }

        return strings;
    }

    /**
     * Maps raw filter values to display labels; null or empty maps to "all", and any unrecognised
     * string, such as a label that is already translated, is returned as it is.
     */
    public String getText(String s) {
        String value;
        if ("active".equals(s)) {
            value = AssetsUtil.getString(R.string.state_active);
        } else if ("completed".equals(s)) {
            value = AssetsUtil.getString(R.string.state_complete);
        } else if ("terminated".equals(s)) {
            value = AssetsUtil.getString(R.string.state_terminal);
        } else if ("desc".equals(s)) {
            if (currentPosition == 1) {
                value = AssetsUtil.getString(R.string.order_desc_done);
            } else {
                value = AssetsUtil.getString(R.string.order_desc);
            }
        } else if ("asc".equals(s)) {
            if (currentPosition == 1) {
                value = AssetsUtil.getString(R.string.order_asc_done);
            } else {
                value = AssetsUtil.getString(R.string.order_asc);
            }
        } else if (TextUtils.isEmpty(s)) {
            value = AssetsUtil.getString(R.string.state_all);
        } else {
            value = s;
        }
        return value;
    }

    public MutableLiveData<Integer> handleBatchResult = new MutableLiveData<>();

    /**
     * type 0 calls batchTerminate and any other value calls batchRevert; both send the selected
     * item ids under "processIds".
     */
    public void handleBatch(List<BacklogDetailEntity> selectedList, int type) {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("processIds", getProcessIds(selectedList));
        Observable<BatchBean> beanObservable = (type == 0) ? (HttpManager.getInstance().create(V2BacklogApi.class).batchTerminate(map))
                : (HttpManager.getInstance().create(V2BacklogApi.class).batchRevert(map));

        beanObservable.compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<BatchBean>() {
                    @Override
                    public void accept(BatchBean v2BatchBean) throws Exception {
                        // The progress dialog opened at the start is dismissed on both success and
                        // failure.
                        dismissDialog();
                        // The toast reports the total and successful counts returned by the
                        // server.
                        ToastUtils.showShort(String.format("此次操作共%d条，成功%d条", v2BatchBean.totalNum, v2BatchBean.successNum));
                        handleBatchResult.setValue(2);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns the ids in selection order; an empty selection gives an empty list.
     */
    private List<String> getProcessIds(List<BacklogDetailEntity> selectedList) {
        List<String> list = new ArrayList<>();

        for (BacklogDetailEntity temp : selectedList)
            list.add(temp.id);

        return list;
    }

    /**
     * Only one batch dialog is kept; a new one replaces and dismisses the previous one.
     */
    private Dialog batchDialog;

    /**
     * Passing false only dismisses any open dialog; passing true rebuilds the dialog for the
     * current tab, so its labels follow currentPosition.
     */
    public void showBatchDialog(boolean isShowBathUI) {
        if (!isShowBathUI) {
            if (batchDialog != null) {
                batchDialog.dismissAllowingStateLoss();
            }
            return;
        }
        // The dialog attaches to whichever activity AppManager reports as current, which must be a
        // FragmentActivity.
        final FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();

        if (batchDialog != null) {
            batchDialog.dismissAllowingStateLoss();

        }
        // FLAG_NOT_TOUCH_MODAL with zero dim lets touches outside this bottom panel pass to the
        // window behind it.
        batchDialog = new Dialog.Builder(activity.getSupportFragmentManager())
                .setLayoutRes(R.layout.task_batch_dialog)
                .setCancelableOutside(false)
                .setScreenWidthAspect(1f)
                .setGravity(Gravity.BOTTOM)
                .setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                .setDimAmount(0)
                .setOnBindViewListener((bindViewHolder -> {
                    bindViewHolder.addOnClickListener(R.id.bt_agree)
                            .addOnClickListener(R.id.bt_revert);

                    // The labels are resolved when the view binds, so they pick up custom names
                    // only if the dictionary has already arrived.
                    String[] operationNames = getBatchOperationName();
                    bindViewHolder.setText(R.id.bt_agree, operationNames[0]);
                    bindViewHolder.setText(R.id.bt_revert, operationNames[1]);
                }))
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog) {
                        int id = view.getId();

                        // This needs the current tab to hold a BacklogListFragment; unlike
                        // refreshData, no type check is made here.
                        BacklogListFragment fragment = (BacklogListFragment) fragments.get(currentPosition);
                        List<BacklogDetailEntity> selectedList = fragment.getSelectedData();


                        if (ObjectUtils.isEmpty(selectedList)) {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.flow_empty_notice));
                            return;
                        }
                        // The agree button maps to type 0 (approve or terminate) and the revert
                        // button to type 1 (rollback or revert); tab 0 opens a screen, while other
                        // tabs first ask for confirmation.
                        if (id == R.id.bt_agree) {

                            if (currentPosition == 0) {
                                jumpBatchOperate(selectedList, 0);
                            } else {
                                showBatchNoticeDialog(selectedList, 0);
                            }

                        } else if (id == R.id.bt_revert) {
                            if (currentPosition == 0) {
                                jumpBatchOperate(selectedList, 1);
                            } else {
                                showBatchNoticeDialog(selectedList, 1);
                            }
                        }

                    }
                })
                .create()
                .show();

        // Stops the back key from closing the panel; it is closed through showBatchDialog(false).
        batchDialog.setCancelable(false);
    }


    /**
     * Confirm closes the prompt and runs handleBatch with the same type; cancel only closes it.
     * The prompt text is the terminate notice for type 0 and the revert notice otherwise.
     */
    private void showBatchNoticeDialog(final List<BacklogDetailEntity> selectedList, final int type) {
        CommonDialog.CommonDialogListener listener = new CommonDialog.CommonDialogListener() {
            @Override
            public void confirmClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
                handleBatch(selectedList, type);
            }

            @Override
            public void cancelClick(Dialog dialog) {
                dialog.dismissAllowingStateLoss();
            }
        };
        CommonDialog.showCommonDialog(listener, "", AssetsUtil.getString(
                type == 0 ? R.string.flow_terminate_notice : R.string.flow_revert_notice));
    }

    /**
     * The list goes into the Bundle through a Serializable cast, so the list passed in must
     * implement Serializable. Only the approve path also sets intent_operation_type.
     */
    public void jumpBatchOperate(final List<BacklogDetailEntity> selectedList, int type) {
        Bundle args = new Bundle();
        args.putSerializable("selectedList", (Serializable) selectedList);
        args.putBoolean("isBatch", true);

        if (type == 0) {
            args.putString("intent_operation_type", "approve");
            startContainerActivity(ApproveFragment.class.getCanonicalName(), args);
        } else {
            startContainerActivity(RollbackFragment.class.getCanonicalName(), args);
        }
    }

    /**
     * Element 0 labels the agree button and element 1 the revert button. A custom name replaces
     * the default only when its entry exists and has a non-empty name; while mCustomOperations is
     * null, the defaults are used.
     */
    public String[] getBatchOperationName() {
        String[] operationNames;

        if (currentPosition == 0) {
            operationNames = new String[]{AssetsUtil.getString(R.string.mb9a9847d2d44dbc50fa54804cbc8451f),
                    AssetsUtil.getString(R.string.m20aa01de3104ab4002433d15b22214ce)};
            if (mCustomOperations != null) {
                FlowCustomOperation approveCustom = mCustomOperations.get("approve");
                if (approveCustom != null && !TextUtils.isEmpty(approveCustom.getName())) {
                    operationNames[0] = approveCustom.getName();
                }
                FlowCustomOperation rollbackCustom = mCustomOperations.get("rollback");
                if (rollbackCustom != null && !TextUtils.isEmpty(rollbackCustom.getName())) {
                    operationNames[1] = rollbackCustom.getName();
                }
            }
        } else {
            operationNames = new String[]{AssetsUtil.getString(R.string.app_backlog_operation_terminate),
                    AssetsUtil.getString(R.string.app_backlog_operation_revert)};
            if (mCustomOperations != null) {
                FlowCustomOperation terminateCustom = mCustomOperations.get("terminate");
                if (terminateCustom != null && !TextUtils.isEmpty(terminateCustom.getName())) {
                    operationNames[0] = terminateCustom.getName();
                }
                FlowCustomOperation revertCustom = mCustomOperations.get("revert");
                if (revertCustom != null && !TextUtils.isEmpty(revertCustom.getName())) {
                    operationNames[1] = revertCustom.getName();
                }
            }
        }
        return operationNames;
    }

    /**
     * Written on an io-scheduler thread by fetchData; it stays null until that call succeeds.
     */
    private Map<String, FlowCustomOperation> mCustomOperations;

    /**
     * Errors are ignored, so on failure the batch labels keep their resource defaults.
     */
    private void fetchData() {
        model.getTaskOperationDict().subscribeOn(Schedulers.io())
                .subscribe(customOperations -> mCustomOperations = customOperations, throwable -> {
                });
    }

}
