/*
 * Shows live video from a VMSNetSDK server in a paged grid of up to 16 windows, 1, 4, 9 or 16 to a
 * page, after logging in with the connection details from the intent extras. mVideoItemConfig maps
 * each 1-based window number to the camera it plays. startMultiPreview loads that map on a pool
 * thread, then posts starts for the current page and stops for every other window to the UI
 * thread. Each start runs on its own Looper thread, and viewCallBackListioner turns the result
 * into the window's playStadus. A popup resource tree lets the user pick a camera for the selected
 * window, and a toolbar toggles a quality panel, stop-all and zoom. finish stops the page, saves
 * the layout and map, and logs out.
 */
package com.gardevik.playlib.widget;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.RtsVideoItem;
import com.gardevik.playlib.SimpleTreeAdapter;
import com.gardevik.playlib.TempDatas;
import com.gardevik.playlib.TreeListViewAdapter;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.playlib.util.CommonMethod;
import com.gardevik.playlib.util.UIUtil;
import com.gardevik.playlib.view.AKImageButton;
import com.gardevik.playlib.view.AlwaysMarqueeTextView;
import com.gardevik.playlib.view.RTSIndexControlView;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.RTSWindowGroup;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.view.ViewCallBack;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.SDKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Window numbers in mVideoItemConfig and mSelectItemIndex start at 1, while mWinGroup children
 * start at 0, so most lookups use getChildAt(number - 1). playStadus is set to 1011 when a start
 * begins, 1006 after a successful start, 1004 after a failed one and 1008 after a stop.
 */
public class RTSLiveActivity extends BaseActivity implements
        View.OnClickListener {

    private static final int GET_CAMERA_INFO_SUCCESS = 1;
    /**
     * Sent by the login and logout failure callbacks so that ViewHandler shows the failure toast
     * on its own thread.
     */
    private static final int GET_CAMERA_INFO_FAILURE = 2;

    private final String TAG = "MainActivity";
    private RTSWindowGroup mWinGroup; //rts视频播放控件窗口
    private LinearLayout mLiveviewPageFrame; //分屏按钮布局
    private LinearLayout mLiveviewQualityFrame; //清晰度选择布局
    private AlwaysMarqueeTextView mQualityFluent; //流畅按钮
    private AlwaysMarqueeTextView mQualityClear; //清晰按钮
    private TextView mChoiceCameraPoint;//选择摄像头
    private RTSIndexControlView mIndexControler;//四页及以下的小点指示器
    private TextView mPageIndicatorNum;//四页之上的页面文字指示器
    private ImageView mImgPageone;//单分屏按钮
    private ImageView mImgPagefour;//四分屏按钮
    private ImageView mImgPagenine;//九分屏按钮
    private ImageView mImgPagesixteen;//十六分屏按钮
    private ImageView mTitleDeleteImage;//左上方删除按钮
    private ImageView mContentLeftBtn;//左上方退出按钮
    private RelativeLayout mTitleLayout;//头部布局
    private TextView mContentTitle;//头部标题
    private ToolbarContainer mToolBarContain;//头部右边按钮容器

    /**
     * Restored from preferences in initData, saved by WriteVideoItemConfig, and used to pick the
     * page shown and the window that quality changes, zoom and camera picks act on.
     */
    public int mSelectItemIndex = 1;//选中的Item

    private ImageView mImgPageSelect;//选中的屏幕默认按钮
    private ImageView mImgPageSelectOld;//上一次选中的屏幕默认按钮

    /**
     * Keys are window numbers. An entry whose Id is -1 is a placeholder that startSinglePreview
     * skips. The whole map is replaced by the stored config the first time startMultiPreview finds
     * it empty.
     */
    private HashMap<Integer, RtsVideoItem> mVideoItemConfig = new HashMap<Integer, RtsVideoItem>(); //开启的Item数据
    /**
     * Maps a camera's liveUrl to the play index handed to the SDK. Indexes are given out as 1, 2,
     * 3 in the order cameras are first started, and entries are not removed, so restarting a
     * camera reuses its index and stopSinglePreview can find it.
     */
    private HashMap<String, Integer> mPlayVideo = new HashMap<String, Integer>(); //开启过的Item数据

    /**
     * Kept in the order one, four, nine, sixteen, so entry mColumCount - 1 is the button for the
     * current split.
     */
    private List<ImageView> pageSelectList = new ArrayList<ImageView>(); //屏幕按钮列表
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    /**
     * True while toolbar item 1 is in its stopped state; startMultiPreview then starts nothing.
     */
    private boolean closePanelPressed = false;

    private AKImageButton imageButton;//选中的工具栏按钮
    private PopupWindow mPopupWindow;//请求数据的弹出窗口
    /**
     * Set while the camera tree popup is showing; showPopWindowTree and the Back key use it to
     * decide between opening and closing.
     */
    private boolean showWindow = false; //是否显示请求数据的弹出窗口
    private ListView mTree;//树，层级结构请求，显示
    private SimpleTreeAdapter mAdapter;
    private ChanalInfo chanalInfo;//设备连接信息
    private Handler mHandler = null; //全局handle
    private MyProgressDialog mDialog;//加载中弹出窗口
    /**
     * The tree flattened in display order. A node's children are inserted right after it, and the
     * node's state holds how many were inserted.
     */
    private List<SubResourceNodeBean> resourceList = new ArrayList<SubResourceNodeBean>();//树，层级结构请求所有数据
    private RootCtrlCenter rootCtrlCenter;//树，层级结构请求根结构
    /**
     * treeIndex and selectResourceNode are saved when the popup closes and restored when it is
     * rebuilt, so the list reopens at the same scroll position and selection.
     */
    private int treeIndex;//树，选择根节点
    private SubResourceNodeBean selectResourceNode;//上次选中的树节点
    /**
     * Built from the tree pick and consumed by handler message 15, which installs it in the
     * selected window.
     */
    private RtsVideoItem rtsVideoItem;
    private ExecutorService threadPool;
    /**
     * Set on each start in startLiveOpt: 1 when the item's deviceUserName is the parenthesised
     * kQuality1 label, otherwise 2.
     */
    private int mStreamType = 2;
    /**
     * number is the 0-based child index, so mVideoItemConfig is read with number + 1. The callback
     * comes from startLiveOpt's thread. playStadus is written on that thread, and the view changes
     * are posted to the UI thread.
     */
    ViewCallBack viewCallBackListioner = new ViewCallBack() {

        @Override
        public void onMessageCallback(int message, final int number) {
            switch (message) {
                // A failed start shows the refresh image and clears the window text.
                case 1004:
                    final RTSPlayItemContainer itemContainer = (RTSPlayItemContainer) mWinGroup.getChildAt(number);
                    itemContainer.playStadus = 1004;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            itemContainer.mWinProgressbar.setVisibility(View.GONE);
                            itemContainer.mWindowRefreshImage.setVisibility(View.VISIBLE);
                            itemContainer.getWindowInfoText().setText(
                                    "");
                        }
                    });
                    break;
                // A successful start reports 1005, and it is stored as 1006 like an explicit 1006.
                // The text joins the description with deviceUserName, which the quality buttons
                // set to a parenthesised quality label.
                case 1005:
                case 1006:
                    final RTSPlayItemContainer itemContainer1 = (RTSPlayItemContainer) mWinGroup.getChildAt(number);
                    itemContainer1.playStadus = 1006;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            itemContainer1.mWinProgressbar.setVisibility(View.GONE);
                            itemContainer1.getWindowInfoText().setText(
                                    mVideoItemConfig.get(number+1).description + mVideoItemConfig.get(number+1).deviceUserName);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The native and network SDKs are initialised before super.onCreate runs.
        MCRSDK.init();
        RtspClient.initLib();
        MCRSDK.setPrint(1, null);
        VMSNetSDK.init(this.getApplication());

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.liveview_rtsfragment);
    }

    @Override
    protected void initView() {
        //初始化选择页面
        mWinGroup = (RTSWindowGroup) findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = (LinearLayout) findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = (LinearLayout) findViewById(R.id.liveview_quality_frame);
        mQualityFluent = (AlwaysMarqueeTextView) findViewById(R.id.quality_fluent);
        mQualityClear = (AlwaysMarqueeTextView) findViewById(R.id.quality_clear);
        mChoiceCameraPoint = (TextView) findViewById(R.id.review_playback_camera_name);
        mIndexControler = (RTSIndexControlView) findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = (TextView) findViewById(R.id.liveview_pageindicator_num);
        mImgPageone = (ImageView) findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView) findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView) findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView) findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = (ImageView) findViewById(R.id.layout_review_window_remove);

        mContentLeftBtn = (ImageView) findViewById(R.id.content_left_button);
        mTitleLayout = (RelativeLayout) findViewById(R.id.content_title_layout);
        mContentTitle = (TextView) findViewById(R.id.content_title);
        mToolBarContain = (ToolbarContainer) findViewById(R.id.toolbar_container);

        // Before handling the new button, a previous button that differs, is not item 1 and is
        // still selected gets toggled off through toolbarClickControl. That way only one of the
        // quality and zoom panels is open, while the stop-all state of item 1 survives.
        mToolBarContain.setToolBar();
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AKImageButton tempImageButton = (AKImageButton) v;
                if (null != imageButton) {
                    if (imageButton != tempImageButton) {
                        if (imageButton.getItemData().ItemId != 1) {
                            if (imageButton.getItemData().isSelected) {
                                toolbarClickControl(imageButton.getItemData().ItemId);
                            }
                        }
                    }
                }
                // imageButton must be reassigned before the call, because toolbarClickControl
                // reads its state from imageButton.
                imageButton = tempImageButton;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });

        mToolBarContain.getToolbar().addAmLinnearLayout();

        // Each window's container reports clicks with a window number. Type 1 retries
        // startSinglePreview for that window, which does nothing if it is already playing or
        // starting. Type 2 opens the camera tree.
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            final RTSPlayItemContainer mWinItem = (RTSPlayItemContainer) mWinGroup.getChildAt(i);
            mWinItem.initView();
            mWinItem.setOnLiveClickItemListener(new RTSPlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int clickType, int i) {
                    switch (clickType) {
                        case 1:
                            startSinglePreview(i);
                            break;
                        case 2:
                            showPopWindowTree(mChoiceCameraPoint);
                            break;
                    }
                }

            });
        }
    }

    @Override
    protected void initEvent() {
        //事件设置
        //顶部取消按钮
        mContentLeftBtn.setOnClickListener(this);
        //单页面状态
        mImgPageone.setOnClickListener(this);
        //四页面状态
        mImgPagefour.setOnClickListener(this);
        //九页面状态
        mImgPagenine.setOnClickListener(this);
        //十六页面状态
        mImgPagesixteen.setOnClickListener(this);
        //选择摄像头
        mChoiceCameraPoint.setOnClickListener(this);

        //添加屏幕按钮
        pageSelectList.clear();
        // The order matters; see pageSelectList.
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        //设置监听
        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        // Exchanges the entries at the two positions, putting an Id -1 placeholder where one side
        // was empty, so that both keys end up present. For example, camera A at 3 swapped with an
        // empty 5 leaves A at 5 and a placeholder at 3. The change is only stored by a later
        // WriteVideoItemConfig.
        mWinGroup.setOnSwapItemChangeListener(new RTSWindowGroup.OnSwapItemChangeListener() {
            @Override
            public void onSwapItem(int pos1, int pos2) {
                RtsVideoItem temp1 = mVideoItemConfig.get(pos1);
                RtsVideoItem temp2 = mVideoItemConfig.get(pos2);
                if (temp1 == null) {

                    temp1 = new RtsVideoItem();
                    temp1.Id = -1;

                }
                mVideoItemConfig.put(pos2,temp1);

                if (temp2 == null) {
                    temp2 = new RtsVideoItem();
                    temp2.Id = -1;
                }
                mVideoItemConfig.put(pos1,temp2);
            }
        });
        //选中item
        mWinGroup.setOnSelectItemChangeListener(new RTSWindowGroup.OnSelectItemChangeListener() {
            @Override
            public void onItemSelected(int serialNum) {
                // Reselecting the same window does nothing. A new selection closes any open
                // quality or zoom toggle, using the same rule as the toolbar click.
                if (mSelectItemIndex != serialNum) {
                    mSelectItemIndex = serialNum;
                    //当对于清晰度选择框和添加摄像头这样的点击之后的操作要收回
                    if (null != imageButton) {
                        if (imageButton.getItemData().ItemId != 1) {
                            if (imageButton.getItemData().isSelected) {
                                toolbarClickControl(imageButton.getItemData().ItemId);
                            }
                        }
                    }
                }
            }

        });


        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);


        // A cached pool runs the config loads and saves, which touch storage.
        threadPool = Executors.newCachedThreadPool();
    }

    @Override
    protected void initData() {
        //请求数据
        //初始化WriteVideoItemConfig需要的数据
        chanalInfo = new ChanalInfo();

        Bundle b =
                this.getIntent().getExtras();

        if (b != null) {

            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = b.getString("userName");
            chanalInfo.mPlayPsd = b.getString("password");
            chanalInfo.mDeviceIP = b.getString("deviceIP");
            String devicePort = b.getString("devicePort");
            if (TextUtils.isEmpty(devicePort)) {
                chanalInfo.mDevicePort = 0;
            } else {
                chanalInfo.mDevicePort = Integer.parseInt(devicePort);
            }
            chanalInfo.mIPAddr = "https://" + chanalInfo.mDeviceIP + ":" + chanalInfo.mDevicePort;
        } else {
            // Without extras, fixed connection defaults are used.
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = "admin";
            chanalInfo.mPlayPsd = "<password>";
            chanalInfo.mDeviceIP = "203.0.113.10";
            chanalInfo.mDevicePort = 443;
            chanalInfo.mIPAddr = "https://203.0.113.10:443";
        }
        // Preference keys are chanalInfo.toString() plus a suffix, so each connection keeps its
        // own selection and split.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();

        //获取状态和展示窗口
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        // The default of 2 gives a 2x2 grid. The stored value must lie in 1..4, because it indexes
        // pageSelectList below.
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);
        //设置多分屏
        mAllCount = 16;

        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));
        // setVisibleCount reads the restored mSelectItemIndex, so the grid opens on the page that
        // holds the saved selection.
        setVisibleCount(mColumCount);
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);

        // Created here, before Login, because the login and tree callbacks post to it.
        mHandler = new ViewHandler();

        mDialog = new MyProgressDialog(this, getResources().getString(R.string.mc473bc242f34a8a231a55356452330a9));
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        // Previews begin only once login succeeds, through startMultiPreview. On failure the
        // dialog is closed and the failure toast is queued.
        VMSNetSDK.getInstance().Login(chanalInfo.mIPAddr, chanalInfo.mPlayUser, chanalInfo.mPlayPsd, CommonMethod.getMacAddress(RTSLiveActivity.this),
                new OnVMSNetSDKBusiness() {

                    @Override
                    public void onFailure() {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The login data and an address built from the IP with port 443 are kept
                        // globally for logout. A result that is not LoginData only dismisses the
                        // dialog.
                        if (result instanceof LoginData) {
                            TempDatas.getIns().setLoginData((LoginData) result);
                            TempDatas.getIns().setLoginAddr(chanalInfo.mDeviceIP + ":443");

                            LoginData data = (LoginData) result;
                            SDKUtil.analystVersionInfo(data.getVersion());
                            startMultiPreview();
                        }
                    }
                });

    }



    /**
     * Toggles toolbar item ItemId, taking the current state from imageButton, which must be the
     * button for that item. Opening item 0 (quality panel) or item 2 (zoom) needs the selected
     * window's playStadus to be 1006; otherwise the method returns and the button stays
     * unselected.
     */
    private void toolbarClickControl(int ItemId) {
        switch (ItemId) {
            case 0:
                final RTSPlayItemContainer clickWinItem = (RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    if (clickWinItem.playStadus != 1006) {
                        return;
                    }
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle(getResources().getString(R.string.m3156726ab8e4209497ebb12882dc49d6));
                    // Preselects the quality button from the stored label. After Clear was chosen,
                    // deviceUserName is "(" + kQuality1 text + ")", so Clear is highlighted again;
                    // any other value highlights Fluent.
                    if (mVideoItemConfig.get(mSelectItemIndex).deviceUserName.
                            equals("(" + getResources().getString(R.string.kQuality1) + ")")) {
                        mQualityFluent.setSelected(false);
                        mQualityClear.setSelected(true);
                    } else {
                        mQualityFluent.setSelected(true);
                        mQualityClear.setSelected(false);
                    }
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 1:
                // changeStatus restores the default title and the split frame whichever way the
                // toggle goes.
                changeStatus();

                // A selected button means previews are stopped. The flag is cleared before
                // startMultiPreview because that task returns early while the flag is set.
                if (imageButton.getItemData().isSelected) {
                    closePanelPressed = false;
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The flag is set first so that startMultiPreview tasks reaching their check
                    // afterwards start nothing.
                    closePanelPressed = true;
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;

            // Entering zoom remembers the current split button, switches to single view through
            // onClick(mImgPageone), blocks paging and enables zoom on the selected window. Leaving
            // clicks the remembered button to bring the split back.
            case 2:
                final RTSPlayItemContainer selectWinItem = (RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    onClick(mImgPageSelectOld);
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    selectWinItem.setOnZoomEnable(false);
                } else {
                    if (selectWinItem.playStadus != 1006) {
                        return;
                    }
                    changeTitle(getResources().getString(R.string.m238bea9c4c5019ce9f1befcce6eb6eeb));
                    // INVISIBLE hides the split buttons while they keep their layout space.
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    mWinGroup.setAllowScorll(false);
                    selectWinItem.setOnZoomEnable(true);
                }
                break;

        }
    }

    // 初始化预览
    private void startMultiPreview() {
        // Runs on a pool thread. Views are touched only inside the runnables posted with
        // runOnUiThread.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The config is loaded from storage while none is held, keyed by IP and port joined
                // with no separator. Later calls keep the in-memory entries (cameras picked,
                // quality, swaps), which finish writes back.
                if (mVideoItemConfig.isEmpty()) {
                    mVideoItemConfig = VideoPlayControl.getInstance().
                            GetVideoLiveItemConfig(RTSLiveActivity.this,
                                    chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
                }

                // When the toolbar's stop-all button is active, no window is started. This check
                // runs after the load because the flag may change while the load is running.
                if (closePanelPressed) {
                    return;
                }

                // Page p covers window numbers p*count+1 to (p+1)*count. For example, with
                // mColumCount 3 on page 1, count is 9, last is 18 and start is 10.
                int count = mColumCount * mColumCount;
                final int last = (mWinGroup.getCurrentPage() + 1) * count;
                final int start = last - count + 1;

                for (int i = start; i <= last; i++) {
                    RtsVideoItem temp = mVideoItemConfig.get(i);
                    // Existing placeholders are skipped. A missing entry gets a placeholder first
                    // so later lookups find an entry, and its queued startSinglePreview then
                    // returns at the Id check. Only real cameras actually start.
                    if (null == temp || temp.Id != -1) {
                        if (null == temp) {
                            temp = new RtsVideoItem();
                            temp.Id = -1;
                            mVideoItemConfig.put(i, temp);
                        }
                        final int itemIndex = i;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                startSinglePreview(itemIndex);

                                // Restores the selection highlight when the selected window is on
                                // this page.
                                if (itemIndex == mSelectItemIndex) {
                                    mWinGroup.setSelectedPlayItem(itemIndex - 1);
                                }
                            }
                        });
                    }
                }
                // Queued after the starts, so the UI thread stops every window outside start..last
                // once this page's starts have run.
                stopMultiPreview(start, last);
            }
        });

    }

    // 停止那些当前屏不在显示范围内的预览
    private void stopMultiPreview(int start, int last) {

        // Only windows that have an entry are visited, and stopSinglePreview ignores those that
        // are not playing.
        for (int i : mVideoItemConfig.keySet()) {
            if (i >= start && i <= last) {
                continue;
            }

            final int idx = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(idx);
                }
            });

        }
    }

    // 停止预览
    private void stopMultiPreview() {

        // Here start is 0-based and idx = j + 1, which gives the same window numbers as
        // startMultiPreview. For example, on page 0 of a 2x2 grid, j runs 0..3 and windows 1..4
        // are stopped.
        int count = mColumCount * mColumCount;
        int last = (mWinGroup.getCurrentPage() + 1) * count;
        int start = last - count;


        for (int j = start; j < last; j++) {
            final int idx = j + 1;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(idx);
                }
            });

        }
    }

    // 开启单个预览
    private void startSinglePreview(final int idx) {
        // Expects an entry for idx. A placeholder is ignored. Status 1006 or 1011 blocks a second
        // start, so repeated taps do not open another stream. 1011 is set before the asynchronous
        // start and is replaced by 1004 or 1006 through the callback.
        final RtsVideoItem videoItem = mVideoItemConfig.get(idx);
        if (videoItem.Id == -1) {
            return;
        }
        final RTSPlayItemContainer mWinItem = (RTSPlayItemContainer) mWinGroup.getChildAt(idx - 1);
        if (mWinItem.playStadus != 1006 &&
                mWinItem.playStadus != 1011) {
            mWinItem.playStadus = 1011;
            String tempDescribe = videoItem.description;
            if (TextUtils.isEmpty(tempDescribe)) {
                tempDescribe = "";
            }
            mWinItem.getWindowInfoText().setText(
                    tempDescribe + getResources().getString(R.string.m096bbe3d5d107243842be7237efedbab));
            mWinItem.mWindowAddChannel.setVisibility(View.GONE);
            mWinItem.mSurfaceView.setVisibility(View.VISIBLE);
            mWinItem.mWinProgressbar.setVisibility(View.VISIBLE);
            // The surface and window number go to a new thread, which reports back to
            // viewCallBackListioner.
            startLiveOpt(idx, videoItem, mWinItem.mSurfaceView, viewCallBackListioner);
        }
    }


    // 停止预览
    private void stopSinglePreview(int idx) {
        // Acts only on a playing window (status 1006). The stream is stopped through the play
        // index stored for its liveUrl, if any, and the window goes back to its add-channel view
        // with status 1008. Starting or failed windows are left as they are.
        final RtsVideoItem videoItem = mVideoItemConfig.get(idx);
        final RTSPlayItemContainer mWinItem = (RTSPlayItemContainer) mWinGroup.getChildAt(idx - 1);
        if (mWinItem != null) {
            if (mWinItem.playStadus == 1006) {
                mWinItem.mWinProgressbar.setVisibility(View.GONE);
                if (videoItem != null) {
                    if (videoItem.liveUrl != null &&
                            mPlayVideo.get(videoItem.liveUrl) != null) {
                        VMSNetSDK.getInstance().stopLiveOpt(mPlayVideo.get(videoItem.liveUrl));
                    }
                }

                mWinItem.mSurfaceView.setVisibility(View.INVISIBLE);
                mWinItem.mWindowAddChannel.setVisibility(View.VISIBLE);
                mWinItem.playStadus = 1008;
            }
        }

    }


    @Override
    public void onClick(final View v) {

        // The split buttons set mColumCount, the windows per row, to 1..4. toolbarClickControl
        // also calls this method directly with saved buttons to switch the split.
        if (v == mImgPageone) {
            mColumCount = 1;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagefour) {
            mColumCount = 2;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagenine) {
            mColumCount = 3;
            doSelectPageChageBtn(v);
        } else if (v == mImgPagesixteen) {
            mColumCount = 4;
            doSelectPageChageBtn(v);
        } else if (v == mContentLeftBtn) {
            // finish is overridden to stop, save and log out.
            finish();
        } else if (v == mQualityFluent) {
            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            // The label stored in deviceUserName picks the stream type when startLiveOpt runs, so
            // the window is stopped and restarted to apply it. Fluent stores kQuality3, which
            // gives stream type 2. The toolbar opens this panel only for a playing window, so the
            // entry exists.
            mVideoItemConfig.get(mSelectItemIndex).deviceUserName = "("
                    + getResources().getString(R.string.kQuality3)
                    + ")";
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            RTSPlayItemContainer temp5 = (RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
            temp5.getWindowInfoText().
                    setText(mVideoItemConfig.get(mSelectItemIndex).description
                            + "  ("
                            + getResources().getString(R.string.kQuality3)
                            + ")");
        } else if (v == mQualityClear) {
            // Clear stores kQuality1, which gives stream type 1.
            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            mVideoItemConfig.get(mSelectItemIndex).deviceUserName = "("
                    + getResources().getString(R.string.kQuality1)
                    + ")";
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            RTSPlayItemContainer temp5 = (RTSPlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
            temp5.getWindowInfoText().
                    setText(mVideoItemConfig.get(mSelectItemIndex).description
                            + "  ("
                            + getResources().getString(R.string.kQuality1)
                            + ")");
        } else if (v == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }

    }


    /**
     * 处理页面选择按钮
     */
    private void doSelectPageChageBtn(View v) {
        // Moves the highlight to the new split button, lays the grid out again and restarts
        // previews for the page that now contains the selection.
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }

        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);

        setVisibleCount(mColumCount);
        startMultiPreview();
    }

    /**
     * 设置多分屏
     *
     * @param wh 每行的窗口数，四分屏为2，九分屏为3...
     */
    private void setVisibleCount(int wh) {
        // The CalculateIndex result, minus one, becomes the 0-based current page for the selected
        // window. The screen count comes from the 16 windows split by wh * wh.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().
                CalculateIndex(mSelectItemIndex, wh * wh) - 1);

        mWinGroup.setScreenCount(VideoPlayControl.getInstance().
                CalculateIndex(mAllCount, wh * wh));

        // Window size follows the screen width. For example, width 1080, wh 2 and density 3 give
        // 540 wide and 540*9/10 - 51 = 435 high, which resizeChildParams then trims by 3 and 6 to
        // 537 x 429.
        int mWinWidth = mScreenWidth / wh;

        int mWinHeight = (mWinWidth * 9 / 10) - (int) (17 * mScreenDensity);

        int tempLength = 2;

        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            int index = i + 1;
            RTSPlayItemContainer temp = (RTSPlayItemContainer) mWinGroup.getChildAt(i);

            temp.setWindowSerial(index);

            // Children beyond mAllCount are hidden and get no layout position.
            if (i > mAllCount - 1) {
                temp.setVisibility(View.GONE);
                continue;
            }

            int screenIndex = VideoPlayControl.getInstance().
                    CalculateIndex(index, wh * wh);
            // currentIndex is the window's position inside its own page. columnIndex maps a
            // remainder of 0 to wh; for example, window 6 with wh 2 gets column 2.
            int currentIndex = index - (screenIndex - 1) * wh * wh;
            int rowIndex = VideoPlayControl.getInstance().
                    CalculateIndex(currentIndex, wh);
            int columnIndex = index % wh == 0 ? wh : index % wh;

            temp.setScreenIndex(screenIndex);
            temp.setRowIndex(rowIndex);
            temp.setColumnIndex(columnIndex);


            temp.resizeChildParams(mWinWidth - (int) (tempLength * mScreenDensity / 2), mWinHeight - (int) (tempLength * mScreenDensity));
            temp.setVisibility(View.VISIBLE);


        }

        // The indicator is refreshed because the page count may have changed; requestLayout
        // applies the new sizes.
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    private void showPageIndicatorNum() {
        // More than 4 pages switches from the dot indicator to "current/total" text.
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/"
                    + mWinGroup.getScreenCount());

        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(), mWinGroup.getCurrentPage());
        }
    }


    private void changeTitle(String str) {
        mContentTitle.setText(str);
    }

    private void changeStatus() {
        // The comparison with the default title skips the work when no panel or zoom title is
        // showing.
        if (!mContentTitle.getText().toString().equals(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b))) {
            changeTitle(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b));
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    private void disSharePopWindow() {
        // The scroll position and selected node are saved before dismissing, so the next
        // showPopWindowTree can restore them. The arrow is set back to point down.
        Drawable drawableMiddle = getResources().getDrawable(
                R.drawable.ic_arrow_down);
        drawableMiddle.setBounds(0, 0, drawableMiddle.getMinimumWidth(), drawableMiddle.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, drawableMiddle, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showWindow) {
                disSharePopWindow();
            } else {
                finish();
            }
            return true;
        }
        // Only Back is consumed; other keys go to the default handling. Back closes the camera
        // tree first and finishes only when the tree is closed.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPopupWindow keeps the last popup even after it was closed, so dismiss is called on
        // whichever popup exists.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    // 在新线程中开启实时预览
    private void startLiveOpt(final int idx, final RtsVideoItem videoItem,
                              final CustomSurfaceView surfaceView, final ViewCallBack callBack) {
        // The first start of a liveUrl gives it play index size + 1; for example, the third
        // distinct camera gets 3. Later starts reuse the stored index. The callback receives idx -
        // 1, the 0-based child index.
        new Thread() {
            @Override
            public void run() {
                // This thread gets its own Looper, and Looper.loop() blocks until that looper is
                // quit. The start's answer (success, failure or an exception) quits it, so the
                // thread ends once the stream has started or failed.
                Looper.prepare();
                final Looper looper = Looper.myLooper();
                int playIndex;
                if (mPlayVideo.get(videoItem.liveUrl) == null) {
                    mPlayVideo.put(videoItem.liveUrl, mPlayVideo.size() + 1);
                    playIndex = mPlayVideo.size();
                } else {
                    playIndex = mPlayVideo.get(videoItem.liveUrl);
                }
                // Decided on this thread from the label the quality buttons wrote, just before the
                // SDK call.
                if (videoItem.deviceUserName.equals("("
                        + getResources().getString(R.string.kQuality1) + ")")) {
                    mStreamType = 1;
                } else {
                    mStreamType = 2;
                }
                try {
                    VMSNetSDK.getInstance().startLiveOpt(playIndex, videoItem.liveUrl, surfaceView, mStreamType,
                            new OnVMSNetSDKBusiness() {
                                @Override
                                public void onFailure() {
                                    callBack.onMessageCallback(1004, idx - 1);
                                    looper.quitSafely();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    callBack.onMessageCallback(1005, idx - 1);
                                    looper.quitSafely();
                                }
                            });
                } catch (Exception e) {
                    callBack.onMessageCallback(1004, idx - 1);
                    looper.quitSafely();
                }
                Looper.loop();
            }
        }.start();
    }

    /**
     * The Handler binds to the Looper of the thread that creates it in initData. dispatchMessage
     * calls super first and then switches on msg.what, so every case below runs on that thread.
     * Message 3 reports a failed tree request, 11 loads the root's children, 12 refreshes the tree
     * list and 15 installs a picked camera.
     */
    private class ViewHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case GET_CAMERA_INFO_SUCCESS:
                    UIUtil.cancelProgressDialog();
                    UIUtil.showToast(RTSLiveActivity.this, R.string.rtsp_success);
                    break;
                case GET_CAMERA_INFO_FAILURE:
                    UIUtil.cancelProgressDialog();
                    UIUtil.showToast(RTSLiveActivity.this, R.string.rtsp_fail);
                    break;
                case 3:
                    Toast.makeText(RTSLiveActivity.this,
                            getResources().getString(R.string.mf51f85a14e3abbf404258b59f11c66e6), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    // Position -1 makes getSubResourceList append the results as top-level rows.
                    getSubResourceList(Integer.parseInt(rootCtrlCenter.getNodeType()), rootCtrlCenter.getId(), -1, null);
                    break;
                case 12:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 15:
                    // The old stream is stopped before the entry is replaced, because
                    // stopSinglePreview finds the stream through the old entry's liveUrl.
                    stopSinglePreview(mSelectItemIndex);
                    // The new item is saved to storage only by a later WriteVideoItemConfig.
                    mVideoItemConfig.put(mSelectItemIndex, rtsVideoItem);
                    startSinglePreview(mSelectItemIndex);
                    break;
                default:
                    break;
            }
        }
    }

    private class MyOnPagerChangeListener implements RTSWindowGroup.OnPageChangeListener {

        @Override
        public void onPageStageChanged(int pageIndex) {
            // After a swipe, the indicator is updated and the new page's cameras start while the
            // others stop.
            showPageIndicatorNum();
            startMultiPreview();
        }

    }

    /**
     * On a pool thread, commit writes the selection and split synchronously, then the item map is
     * stored under the same IP-plus-port key that startMultiPreview loads from.
     */
    private void WriteVideoItemConfig() {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                editor.commit();
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().
                        WriteNodeItemConfig(RTSLiveActivity.this, mVideoItemConfig,
                                chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
            }
        });
    }

    /**
     * Stage 1 restores the camera chooser. Stages 2 and 3 show the delete target and differ only
     * in background color and icon. Stage 4 deletes the dragged window's camera.
     */
    private class MyOnDragItemChangeListener implements RTSWindowGroup.OnDragItemChangeListener {

        @Override
        public void onDragItemChanged(int stage, int serialNum) {
            switch (stage) {
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 4:
                    // Stage 4 stops the window while its entry still names the stream, then drops
                    // the entry and persists the config. stopSinglePreview only handles status
                    // 1006, so a failed window (1004) is reset here by hand.
                    stopSinglePreview(serialNum);
                    mVideoItemConfig.remove(serialNum);
                    WriteVideoItemConfig();
                    // With its entry removed, the window gets a fresh placeholder the next time
                    // startMultiPreview covers its page.
                    RTSPlayItemContainer itemContainer = (RTSPlayItemContainer) mWinGroup.getChildAt(serialNum - 1);
                    if (itemContainer.playStadus == 1004) {
                        itemContainer.mSurfaceView.setVisibility(View.INVISIBLE);
                        itemContainer.mWindowRefreshImage.setVisibility(View.GONE);
                        itemContainer.mWindowAddChannel.setVisibility(View.VISIBLE);
                        itemContainer.getWindowInfoText().setText("");
                        itemContainer.playStadus = 1008;
                    }
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void finish() {

        // The current page's stops are posted to the UI thread, and the save runs on the pool,
        // before the logout request and the exit animation. Both Back and the title's left button
        // end here.
        stopMultiPreview();
        WriteVideoItemConfig();
        logout();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    /*****************请求相关******************/
    private void logout() {
        // Skipped when no login was stored. A successful logout clears the global login data and
        // address; a failure shows the failure toast.
        LoginData loginData = TempDatas.getIns().getLoginData();
        String address = TempDatas.getIns().getLoginAddr();
        if (loginData == null || TextUtils.isEmpty(address)) {
            return;
        }

        VMSNetSDK.getInstance().Logout(new OnVMSNetSDKBusiness() {
            @Override
            public void onFailure() {
                mHandler.sendEmptyMessage(GET_CAMERA_INFO_FAILURE);
            }

            @Override
            public void onSuccess(Object result) {
                TempDatas.getIns().setLoginData(null);
                TempDatas.getIns().setLoginAddr(null);
            }
        });
    }

    /**
     * Each open builds a new full-screen popup (-1 is MATCH_PARENT) below the anchor. A second
     * call closes it instead.
     */
    private void showPopWindowTree(View anchorView) {
        if (showWindow) {
            disSharePopWindow();
        } else {
            showWindow = true;
            Drawable drawableMiddle = getResources().getDrawable(
                    R.drawable.ic_arrow_up);
            drawableMiddle.setBounds(0, 0, drawableMiddle.getMinimumWidth(), drawableMiddle.getMinimumHeight());
            mChoiceCameraPoint.setCompoundDrawables(null, null, drawableMiddle, null);
            LayoutInflater inflater = LayoutInflater.from(this);
            View group = inflater.inflate(R.layout.liveview_menu_fragment, null);
            mPopupWindow = new PopupWindow(group, -1, -1, true);

            LinearLayout menuViewPlayBack = (LinearLayout) group.findViewById(R.id.layout_bottom_btn_play);

            menuViewPlayBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a selected camera node is accepted. Its sys code becomes liveUrl, and
                    // message 15 installs the item in the selected window on the handler thread.
                    if (mAdapter.selectResourceNode != null && mAdapter.selectResourceNode.getNodeType()
                            == 3) {
                        disSharePopWindow();
                        rtsVideoItem = new RtsVideoItem();
                        rtsVideoItem.Id = mSelectItemIndex;
                        rtsVideoItem.description = mAdapter.selectResourceNode.getName();
                        rtsVideoItem.liveUrl = mAdapter.selectResourceNode.getSysCode();
                        mHandler.sendEmptyMessage(15);
                    }
                }
            });
            mTree = (ListView) group.findViewById(R.id.id_tree);
            try {
                mAdapter = new SimpleTreeAdapter<SubResourceNodeBean>(mTree, this, resourceList, 1);
                mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(SubResourceNodeBean node, int position) {
                        //节点的state记录已展开的子节点数，0为没有展开
                        if (node.getNodeType() == 3) {   //节点类型3为摄像头
                            mAdapter.selectResourceNode = node;
                            mHandler.sendEmptyMessage(12);
                        } else {

                            // Other nodes toggle: state 0 fetches and inserts the children, and a
                            // non-zero state collapses them again.
                            if (node.getState() == 0) {
                                getSubResourceList(node.getNodeType(), node.getId(), position, node);
                            } else {
                                removeNoteLeft(node, position);
                                mHandler.sendEmptyMessage(12);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Carries the selection made in the previous popup over to the new adapter.
            if (selectResourceNode != null) {
                mAdapter.selectResourceNode = selectResourceNode;
            }
            mTree.setAdapter(mAdapter);

            // If the tree is already loaded, the list scrolls back to the saved first visible row,
            // using an offset of 0 when no child view exists yet. Otherwise the first open fetches
            // the root.
            if (!resourceList.isEmpty()) {
                // 设置选中的位置
                View v = mTree.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                mTree.setSelectionFromTop(treeIndex, top);
            } else {
                getRootControlCenter();
            }
            // Overrides the focusable flag given to the constructor, and update applies the change
            // before showing.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.update();
            mPopupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * Removes the node's state count of rows after position, collapsing any expanded child first,
     * because its own children sit right after it. For example, a node at 2 with state 3 removes
     * index 3 three times, and a child there with state 2 first has rows 4 and 5 removed.
     */
    private void removeNoteLeft(SubResourceNodeBean node, int position) {
        int size = position + 1;
        int length = position + 1 + node.getState();
        for (int i = size; i < length; i++) {
            SubResourceNodeBean node1 = resourceList.get(size);
            if (node1.getState() != 0) {
                removeNoteLeft(node1, size);
            }
            resourceList.remove(size);
        }
        node.setState(0);
    }

    /**
     * A RootCtrlCenter result is stored and message 11 loads its children. A failure posts message
     * 3.
     */
    public void getRootControlCenter() {
        VMSNetSDK.getInstance().getRootCtrlCenterInfo(1, 1, 999, new OnVMSNetSDKBusiness() {

            @Override
            public void onFailure() {
                super.onFailure();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof RootCtrlCenter) {
                    rootCtrlCenter = (RootCtrlCenter) result;
                    mHandler.sendEmptyMessage(11);
                }
            }
        });
    }

    /**
     * Children are inserted right after the parent row, and the parent's state is set to their
     * count, which removeNoteLeft later uses to collapse them. For the root (position -1) they are
     * appended and no node state is set. Message 12 refreshes the list.
     */
    private void getSubResourceList(int nodeType, int id, final int position, final SubResourceNodeBean node) {
        VMSNetSDK.getInstance().getSubResourceList(1, 999, 1, nodeType, String.valueOf(id), new OnVMSNetSDKBusiness() {

            @Override
            public void onFailure() {
                super.onFailure();
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof SubResourceParam) {
                    SubResourceParam param = (SubResourceParam) result;
                    List<SubResourceNodeBean> l = param.getNodeList();
                    if (position != -1) {
                        resourceList.addAll(position + 1, l);
                        node.setState(l.size());
                    } else {
                        resourceList.addAll(l);
                    }
                    mHandler.sendEmptyMessage(12);
                }
            }
        });
    }

}
