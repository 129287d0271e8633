/*
 * Shows and manages the cloud servers the app can connect to: one public cloud row above a
 * swipeable list of private clouds held by CloudBean.CloudHelper. An index of -1 stands for the
 * public cloud, and 0 or more stands for a row in the private list. select keeps the check marks
 * in step with that index, and confirm stores it in the helper and re-registers push when the push
 * app key has changed. Clouds are added, edited, deleted, shared or chosen from the toolbar, a
 * bottom sheet, swipe menu items or a scanned QR code, and these paths refresh the check marks
 * from the helper's selected index.
 */
package com.gardevik.dormelor.sections.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.AppManager;
import com.gardevik.base.ContainerActivity;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.CloudBean;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.utils.EventTrackUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.PermissionsAdapterUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.gardevik.widget.V2ToolBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.List;

import org.json.JSONObject;

/**
 * 云服务设置页
 *
 */

public class CloudSetActivity extends V1BaseActivity implements View.OnClickListener, NoCheckSession {
    /**
     * Request codes for the add and edit screens; onActivityResult does not check which one came
     * back and handles both the same way.
     */
    private static final int REQUEST_CODE_ADD = 10;
    private static final int REQUEST_CODE_EDIT = 11;
    private V2ToolBar mV2ToolBar;
    private RelativeLayout mPublicCloud;
    private TextView mPublicCloudTitle;
    private TextView mPublicCloudUrl;
    private ImageView mPublicCloudCheck;
    private SwipeRecyclerView mPrivateCloudRecycler;
    private PrivateCloudAdapter mPrivateCloudAdapter;
    /**
     * Read once when the activity is built and handed to the adapter, so the rows show whatever
     * this list holds when the adapter is notified.
     */
    private List<CloudBean> mCloudBeans = CloudBean.CloudHelper.getInstance().getSavedClouds();
    /**
     * Index currently drawn as checked: -1 for the public cloud, 0 or more for a private row, and
     * null before the first select call, so the first call has no previous mark to clear.
     */
    private Integer mSelectedIndex = null;

    // 记录设置界面开启时及每次切换后的 JPushKey
    private String jPushKey = "";

    private static final String TAG = "CloudSetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up its views, and findViews must run
        // before fillData fills them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_cloud_set);

        findViews();
        fillData();
    }

    @Override
    public void onClick(View v) {
        // The public cloud row opens the same bottom sheet as the private rows, with index -1.
        if (v.getId() == R.id.app_include_public_cloud) {
            showMenu(-1);
        }
    }

    //如果推送key改变需要让前面的推送key解绑
    private void changeJIGuangKey() {
        // jPushKey holds the key last seen on this page. Switching clouds can change the app
        // key, and then the old token is unregistered. Push is set up again only when
        // unregistering returns code 0; on any other code nothing is set up again.
        String JPushKey = DormeLorConfig.getJPushAppKey();

        // Skips unregistering when the new cloud uses the same key. For example, moving between
        // two clouds that share a key does nothing, while a change from key A to key B stores B
        // and unregisters the old token.
        if (!jPushKey.equals(JPushKey)) {
            jPushKey = JPushKey;
            JPushUPSManager.unRegisterToken(getApplicationContext(), new UPSUnRegisterCallBack() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    // Only return code 0 leads to initJiGuang.
                    if (tokenResult.getReturnCode() == 0) {
                        // 解绑成功后重新初始化极光推送
                        DormeLorApplication.initJiGuang(getApplicationContext());
                    }
                }
            });
        }
    }


    private void findViews() {

        // All lookups use ids from app_activity_cloud_set, and the public cloud row reuses the
        // cloud_name, cloud_url and app_iv_check ids that the private row layout also uses.
        mV2ToolBar = (V2ToolBar) findViewById(R.id.toolbar);
        mPublicCloud = (RelativeLayout) findViewById(R.id.app_include_public_cloud);
        mPublicCloudTitle = (TextView) findViewById(R.id.cloud_name);
        mPublicCloudUrl = (TextView) findViewById(R.id.cloud_url);
        mPublicCloudCheck = (ImageView) findViewById(R.id.app_iv_check);
        mPrivateCloudRecycler = (SwipeRecyclerView) findViewById(R.id.recycle_private_cloud);

        // Setup listener
        mV2ToolBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string "type_add" tells AddPrivateCloudActivity to open in add mode, while
                // edit mode passes "type_edit," followed by the row index.
                AddPrivateCloudActivity.actionStartWithData(CloudSetActivity.this, AddPrivateCloudActivity.class, "type_add", REQUEST_CODE_ADD);
            }
        });
        mV2ToolBar.setOnRightIcon2ClickListener(view -> {
            // The permission request is made on the activity that AppManager reports as current,
            // cast to FragmentActivity, and not on this instance.
            FragmentActivity activity = (FragmentActivity) AppManager.getAppManager().currentActivity();
            PermissionsAdapterUtils.getInstance().requestPermission(activity, Manifest.permission.CAMERA)
                    .subscribe(hasPermission -> {
                        if (hasPermission) {
                            scan();
                        } else {
                            ToastUtils.showShort(AssetsUtil.getString(R.string.res_tip_camera_need));
                        }
                    }, error -> ToastUtils.showShort(error.getMessage()));
        });
    }

    private void scan() {
        Intent intent = new Intent(this, CaptureActivity.class);
        ActivityResultHelper.init(this).startActivityForResult(intent, new ActivityResultHelper.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    try {
                        String result = data.getStringExtra("SCAN_RESULT");
                        if (result.startsWith("ctp://")) {
                            final JSONObject jo = new JSONObject(result.substring("ctp://".length()));
                            String cmd = jo.optString("m");
                            String url = jo.optString("s");
                            // When "p" is absent, optJSONObject returns null and the next call
                            // throws, which ends in the catch block below and shows the same toast
                            // as an invalid code.
                            String name = jo.optJSONObject("p").optString("n");
                            // The code is accepted only for the "addhost" command with a non-empty
                            // URL and name; anything else shows the invalid-code toast.
                            if ("addhost".equals(cmd) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
                                EventTrackUtil.qrCodeEvent("login", "addhost", "", "");
                                // Clouds are matched by URL, so scanning a host that is already
                                // saved asks before selecting it instead of adding a duplicate.
                                CloudBean cloudBean = CloudBean.CloudHelper.getInstance().getCloudByUrl(url);
                                if (cloudBean == null) {
                                    // The third argument is true when the URL begins with "https".
                                    cloudBean = new CloudBean(name, url, url.startsWith("https"));
                                    CloudBean.CloudHelper.getInstance().addCloud(cloudBean, true);
                                    // After the helper adds the cloud, the check marks are redrawn
                                    // from the helper's selected index instead of calling select.
                                    updateSelectIndex();
                                } else {
                                    CommonDialog.showCommonDialog(CloudSetActivity.this, new CommonDialog.CommonDialogListener() {
                                        @Override
                                        public void confirmClick(Dialog dialog) {
                                            // Confirming switches the selection in the helper by
                                            // URL and then redraws the marks. This path does not
                                            // call changeJIGuangKey.
                                            CloudBean.CloudHelper.getInstance().selectCloudByUrl(url);
                                            updateSelectIndex();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void cancelClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, AssetsUtil.getString(R.string.base_tip_title), getString(R.string.app_cloud_server_repeat_tip));
                                }
                            } else {
                                ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing the result, including a null data
                        // intent, ends here with the invalid-code toast.
                        ToastUtils.showShort(AssetsUtil.getString(R.string.m3f429249d46525d3dcb0f558130238bd));
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.mfb4d399a299c125db41b0671d050c2c5));
                } else {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.m6249e1d2341fe692302a42dbe9f5126f));
                }
            }
        });

    }

    private void fillData() {
        // 保存当前的 JPushKey 推送key
        jPushKey = DormeLorConfig.getJPushAppKey();

        // The public cloud's name and URL are filled in once here and are not refreshed after
        // edits.
        CloudBean cloudBean = CloudBean.CloudHelper.getInstance().getPublicCloud();
        mPublicCloudTitle.setText(cloudBean.getName());
        mPublicCloudUrl.setText(cloudBean.getUrl());

        // Load recycle view
        mPrivateCloudAdapter = new PrivateCloudAdapter(mCloudBeans);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mPrivateCloudRecycler.setLayoutManager(ll);
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.video_line_gray));

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                // Delete is built first but added second, so edit sits at menu position 0 and
                // delete at 1. The click listener below relies on that order.
                SwipeMenuItem deleteItem = new SwipeMenuItem(CloudSetActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.app_recycle_btn_color))
                        .setText(getString(R.string.delete))
                        .setTextTypeface(Typeface.DEFAULT_BOLD)
                        .setTextColor(Color.WHITE)
                        .setWidth((int) getResources().getDimension(R.dimen.app_recycle_btn_width))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(new SwipeMenuItem(CloudSetActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.gray66))
                        .setText(getString(R.string.m720177331ec0a2091905c15586ea0f80))
                        .setTextColor(Color.WHITE)
                        .setWidth((int) getResources().getDimension(R.dimen.app_recycle_btn_width))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };

        OnItemMenuClickListener mOnItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The swipe menu is closed before acting, so the row is not left open after
                // opening the editor or after the row is removed.
                menuBridge.closeMenu();

                // Edit
                if (menuBridge.getPosition() == 0) {
                    AddPrivateCloudActivity.actionStartWithData(CloudSetActivity.this, AddPrivateCloudActivity.class, "type_edit," + position, REQUEST_CODE_EDIT);
                }
                // Delete
                else {
                    remove(position);
                }

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单项在菜单中的position。
            }
        };
        mPrivateCloudRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the empty view while the list has no clouds opens no menu.
                if(mCloudBeans.size()>0){
                    showMenu(position);
                }
            }
        });
        mPrivateCloudRecycler.setSwipeMenuCreator(mSwipeMenuCreator);
        mPrivateCloudRecycler.setOnItemMenuClickListener(mOnItemMenuClickListener);
        mPrivateCloudRecycler.setAdapter(mPrivateCloudAdapter);
        // The empty view layout goes into the adapter. updatePrivateCloudsView then hides the
        // whole recycler when the list is empty.
        mPrivateCloudAdapter.setEmptyView(R.layout.app_recycle_emptyview_private_cloud,mPrivateCloudRecycler);
        updatePrivateCloudsView();

        // Must come after the adapter is created, because select writes its selectedPosition and
        // notifies it.
        select(CloudBean.CloudHelper.getInstance().getSelectedCloudIndex());
        mPublicCloud.setOnClickListener(this);
    }

    private void showMenu(final int index) {
        // The "use" item is left out when the tapped entry is already selected. For example,
        // tapping row 2 while 2 is selected offers share, edit and delete, and tapping the public
        // row while a private row is selected offers use and share.
        final int selectedCloudIndex = CloudBean.CloudHelper.getInstance().getSelectedCloudIndex();
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        if (index != selectedCloudIndex) {
            builder.addItem(getString(R.string.app_set), "use");
        }
        builder.addItem(AssetsUtil.getString(R.string.share), "share");
        // Edit and delete appear only for private rows, since the public cloud (-1) cannot be
        // changed here.
        if (index != -1) {
            builder.addItem(AssetsUtil.getString(R.string.m720177331ec0a2091905c15586ea0f80), "edit")
                    .addItem(AssetsUtil.getString(R.string.delete), "delete");
        }
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (tag) {
                case "use":
                    // Passing true makes select call confirm, which stores the choice and checks
                    // the push key; the plain select overload only redraws.
                    select(index, true);
                    break;
                case "share": {
                    share(index);
                    break;
                }
                case "edit":
                    AddPrivateCloudActivity.actionStartWithData(this, AddPrivateCloudActivity.class, "type_edit," + index, REQUEST_CODE_EDIT);
                    break;
                case "delete":
                    CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                        @Override
                        public void confirmClick(Dialog dialog) {
                            // dismissAllowingStateLoss is used on both buttons of this dialog,
                            // while the scan dialog uses dismiss.
                            remove(index);
                            dialog.dismissAllowingStateLoss();
                        }

                        @Override
                        public void cancelClick(Dialog dialog) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }, AssetsUtil.getString(R.string.mcf653d67c394d2688d831645ce857f9e), AssetsUtil.getString(R.string.__picker_confirm_to_delete));
                    break;
            }
        }).build().show();
    }

    /**
     * Redraw only: the selection is not written back to the helper.
     */
    private void select(int index) {
        select(index, false);
    }

    private void select(int index, boolean anim) {
        // Selecting the index already drawn is a no-op, which also skips confirm.
        if (mSelectedIndex != null && mSelectedIndex == index)
            return;
        mPrivateCloudAdapter.selectedPosition = index;
        // First the old mark is cleared: a private row by rebinding the list, or the public check
        // by hiding it. Then the new mark is set the same way. For example, moving from -1 to 3
        // hides the public check and rebinds the list with selectedPosition 3.
        if (mSelectedIndex != null && mSelectedIndex > -1) {
            mPrivateCloudAdapter.notifyDataSetChanged();
        } else if (mSelectedIndex != null) {
            mPublicCloudCheck.setVisibility(View.GONE);
        }
        if (index > -1) {
            mPrivateCloudAdapter.notifyDataSetChanged();
        } else {
            mPublicCloudCheck.setVisibility(View.VISIBLE);
        }
        mSelectedIndex = index;
        if (anim) {
            confirm(mSelectedIndex);
        }
    }

    private void confirm(int index) {
        // Order matters: the helper's selection must change first so that getJPushAppKey in
        // changeJIGuangKey returns the new cloud's key.
        CloudBean.CloudHelper.getInstance().setSelectedCloudIndex(index);
        changeJIGuangKey();
    }

    final void remove(int index) {
        // Indexes outside the adapter's rows, including -1 for the public cloud, are ignored.
        if (index > -1 && index < mPrivateCloudAdapter.getItemCount()) {
            CloudBean.CloudHelper.getInstance().deleteCloud(index);
            mPrivateCloudAdapter.notifyItemRemoved(index);
            // After a delete the helper may pick another selected index; calling select with true
            // redraws it and stores it through confirm. When that index equals mSelectedIndex,
            // select returns early.
            select(CloudBean.CloudHelper.getInstance().getSelectedCloudIndex(), true);
            updatePrivateCloudsView();
        }
    }

    private void share(int index) {
        CloudBean cloudBean;
        if (index == -1) {
            // The public cloud is fetched separately, and private ones are looked up by list
            // index. When the lookup returns null, nothing is opened.
            cloudBean = CloudBean.CloudHelper.getInstance().getPublicCloud();
        } else {
            cloudBean = CloudBean.CloudHelper.getInstance().getCloud(index);
        }

        if (cloudBean != null) {
            Bundle bundle = new Bundle();
            // Only the index is passed. CloudShareFragment, hosted in ContainerActivity, receives
            // it inside the "bundle" extra under "intent_info_key".
            bundle.putInt("intent_info_key", index);
            Intent intent = new Intent(this, ContainerActivity.class);
            intent.putExtra("fragment", CloudShareFragment.class.getCanonicalName());
            intent.putExtra("theme_icon_dark", false);
            intent.putExtra("page_mode", "page_mode_immersive");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return re-reads the selection, but the list's visibility is refreshed
        // in every case, since a cloud may have been added or removed.
        if (resultCode == RESULT_OK) {
            updateSelectIndex();
        }
        updatePrivateCloudsView();
    }

    private void updateSelectIndex() {
        // Copies the helper's selection straight into the field and the adapter without going
        // through select, so no push key check happens here.
        mSelectedIndex = CloudBean.CloudHelper.getInstance().getSelectedCloudIndex();
        mPrivateCloudAdapter.selectedPosition = mSelectedIndex;
        mPrivateCloudAdapter.notifyDataSetChanged();
        CloudBean publicCloud = CloudBean.CloudHelper.getInstance().getPublicCloud();
        // The public check follows the public cloud's own checked flag, not whether mSelectedIndex
        // is -1.
        boolean isPublicCloudChecked = publicCloud.isChecked();
        mPublicCloudCheck.setVisibility(isPublicCloudChecked ? View.VISIBLE : View.GONE);
    }

    private void updatePrivateCloudsView() {
        // With no private clouds the recycler is hidden and swiping is turned off, so no swipe
        // menu can open on an empty list.
        if (mCloudBeans.size() > 0) {
            mPrivateCloudRecycler.setSwipeItemMenuEnabled(true);
            mPrivateCloudRecycler.setVisibility(View.VISIBLE);
        } else {
            mPrivateCloudRecycler.setSwipeItemMenuEnabled(false);
            mPrivateCloudRecycler.setVisibility(View.GONE);
        }
    }

    static class PrivateCloudAdapter extends BaseQuickAdapter<CloudBean, BaseViewHolder> {

        /**
         * Starts at -1, so no row is checked until select or updateSelectIndex sets it.
         */
        public int selectedPosition = -1;

        public PrivateCloudAdapter(List data) {
            super(R.layout.app_recycle_item_private_cloud, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudBean item) {
            // The layout position is compared with selectedPosition, so only the row at the
            // selected index shows the check mark, and all others hide it.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.cloud_name, item.getName());
            helper.setText(R.id.cloud_url, item.getUrl());
            helper.setVisible(R.id.app_iv_check, selectedPosition == position);
        }
    }
}
