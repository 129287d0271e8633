/*
 * Shows a task center that hosts either a native to-do list fragment or a web fragment in the
 * R.id.content container. The choice comes from the view model's menu list and the module code
 * last saved in CommonSp. The menu list observer picks the saved module when its combined code
 * matches; otherwise it falls back to the own module. The top-right dialog lets the user pick
 * another module and saves its code. A tenant-change event from EventBus asks the view model to
 * reload, which runs the observer again. Both child fragments are created once and reused, and
 * switchFragment hides the current one and shows or adds the target.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogBinding;
import com.gardevik.dormelor.mvvm.event.ProductEvent;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogMenuBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogOwnFragment;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.BacklogWebFragment;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.dialog.ListDialog;
import com.gardevik.dialog.base.BaseAdapter;
import com.gardevik.dialog.base.BindViewHolder;
import com.gardevik.dialog.listener.OnBindViewListener;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.StatusBarUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待办
 */
public class BacklogFragment extends V2BaseFragment<V2FragmentBacklogBinding, BacklogViewModel> {

    /**
     * Compared against getMenuCode results, i.e. productCode + "_" + code, so a menu whose product
     * code and code join to this string is treated as the native module.
     */
    public static final String OWN_CODE = "pmpp_flow";//自身所在的产品 code
    /**
     * Kept so that a later tap can dismiss a previous dialog that is still visible before a new
     * one is built.
     */
    private Dialog dialog;
    private BacklogOwnFragment ownFragment;
    private BacklogWebFragment webFragment;
    /**
     * Child currently shown in R.id.content; null until the first switchFragment call, which then
     * adds instead of hiding.
     */
    private Fragment currentFragment;

    @Override
    public void initData() {
        super.initData();
        // Guards against a second registration, which EventBus rejects with an exception, if
        // initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the menu list value at click time, so the dialog reflects the latest load.
                showTaskModuleDialog(viewModel.menuList.getValue());
            }
        });
        // Created once and reused by the observer and the dialog; switchFragment compares by
        // instance, so a new object here would be added again.
        if (ownFragment == null) {
            ownFragment = new BacklogOwnFragment(true);
        }
    }

    @Subscribe
    public void menuRefresh(ProductEvent event) {
        // Only a tenant change triggers a reload; other ProductEvent values are ignored.
        if (event == ProductEvent.CHANGE_TENANT) {
            viewModel.getData();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.menuList.observe(this, new Observer<List<BacklogMenuBean>>() {
            @Override
            public void onChanged(List<BacklogMenuBean> backlogMenuBeans) {
                binding.loading.setVisibility(View.GONE);
                binding.tvTitle.setText(getString(R.string.task_center));
                // 空或只有一个待办模块时不显示切换
                if (ObjectUtils.isEmpty(backlogMenuBeans) || backlogMenuBeans.size() == 1) {
                    binding.imgMore.setVisibility(View.GONE);
                } else {//多个待办模块
                    binding.imgMore.setVisibility(View.VISIBLE);
                    binding.imgMore.setImageResource(R.drawable.more_list_icon);
                    // The saved code is only consulted when there is more than one module.
                    String taskCode = CommonSp.getBackLogTaskCode();
                    //获取上次选择的待办模块
                    if (!OWN_CODE.equals(taskCode)) {
                        // The first menu whose combined code matches wins; the single web fragment
                        // is created on first use and otherwise handed the new bean, so one
                        // instance serves every web module.
                        for (BacklogMenuBean backlogMenuBean : backlogMenuBeans) {
                            if (getMenuCode(backlogMenuBean).equals(taskCode)) {
                                if (webFragment == null) {
                                    webFragment = BacklogWebFragment.newInstance(backlogMenuBean);
                                } else {
                                    webFragment.refreshData(backlogMenuBean);
                                }
                                binding.tvTitle.setText(backlogMenuBean.getName());
                                switchFragment(webFragment);
                                // Returning here stops the fall-through switch to ownFragment
                                // below from replacing the web module.
                                return;
                            }
                        }
                    }
                    // Reached when the saved code is the own code, is missing, or matches no
                    // current menu (for example after a tenant change removed that module).
                    binding.tvTitle.setText(getOwnTitle(backlogMenuBeans));
                }
                // Also reached for an empty or single-entry list, so a lone module always shows
                // ownFragment under the task center title, even if that module is a web one.
                switchFragment(ownFragment);
            }
        });
    }

    /**
     * Falls back to the first entry's name when no entry has the own code; only called with more
     * than one entry, so get(0) exists.
     */
    private String getOwnTitle(List<BacklogMenuBean> backlogMenuBeans) {
        for (BacklogMenuBean backlogMenuBean : backlogMenuBeans) {
            if (getMenuCode(backlogMenuBean).equals(OWN_CODE)) {
                return backlogMenuBean.getName();
            }
        }
        return backlogMenuBeans.get(0).getName();
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment fragment) {
        // When the target is already current, neither branch runs and the transaction is never
        // committed, so repeated calls change nothing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment == null) {//当前没有fragment
            currentFragment = fragment;
            transaction.add(R.id.content, fragment).show(fragment).commit();
        } else if (currentFragment != fragment) {
            // Hiding rather than removing keeps the previous child's view and state, so switching
            // back shows it as it was.
            transaction.hide(currentFragment);
            currentFragment = fragment;
            // Needed because the reused web fragment stays added after its first display.
            if (!fragment.isAdded()) {//没有添加
                transaction.add(R.id.content, fragment).show(fragment).commit();
            } else {//添加过了
                transaction.show(fragment).commit();
            }
        }
    }

    private void showTaskModuleDialog(List<BacklogMenuBean> list) {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
        // Anchored top-right at 35% of the screen width, on the activity's fragment manager.
        dialog = new ListDialog.Builder(getActivity().getSupportFragmentManager())
                .setListLayoutRes(R.layout.backlog_menu_dialog, 1)
                .setGravity(Gravity.END | Gravity.TOP)
                .setScreenWidthAspect(0.35f)
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        // Top padding equals the top bar height plus the status bar height, so the
                        // list starts just below the title bar instead of covering it.
                        int height = binding.topContent.getHeight();
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
                        LinearLayout llContent = viewHolder.getView(R.id.ll_content);
                        llContent.setPadding(0, height + statusBarHeight, CommonUtils.dp2px(getActivity(), 15), 0);
                    }
                })
                .setAdapter(new BaseAdapter<BacklogMenuBean>(R.layout.dialog_list_common_item, list) {
                    @Override
                    protected void onBind(BindViewHolder holder, int position, BacklogMenuBean item) {
                        // The active module is found by comparing names with the title, so two
                        // modules with the same name would both be highlighted.
                        final String title = binding.tvTitle.getText().toString();
                        holder.setText(R.id.tv_content, item.getName());
                        holder.setTextColor(R.id.tv_content, AssetsUtil.getColor(item.getName().equals(title) ?
                                R.color.v2_primary : R.color.v2_text_import_color));
                        holder.setGone(R.id.line, position != getItemCount() - 1);
                    }
                }).setOnAdapterItemClickListener(new BaseAdapter.OnAdapterItemClickListener<BacklogMenuBean>() {
                    @Override
                    public void onItemClick(BindViewHolder holder, int position, BacklogMenuBean data, ListDialog fragment) {
                        binding.tvTitle.setText(data.getName());
                        if (getMenuCode(data).equals(OWN_CODE)) {
                            switchFragment(ownFragment);
                        } else {
                            if (webFragment == null) {
                                webFragment = BacklogWebFragment.newInstance(data);
                            } else {
                                webFragment.refreshData(data);
                            }
                            switchFragment(webFragment);
                        }
                        // Saving the combined code lets the observer reopen this module on the
                        // next menu load.
                        CommonSp.setBackLogTaskCode(getMenuCode(data));
                        // Allows dismissal even if the host's state has already been saved.
                        fragment.dismissAllowingStateLoss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Java string concatenation turns a null product code or code into the text "null".
     */
    private String getMenuCode(BacklogMenuBean data) {
        return data.getProductCode() + "_" + data.getCode();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


}
