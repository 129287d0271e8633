/*
 * Shows a paged grid of live-preview windows for one networked video device and lets the user move
 * channels between windows, change stream quality, zoom and stop previews. onCreate reads screen
 * metrics, then initView, initEvent and initData run in that order: views are found, listeners and
 * the thread pool are set up, and then device login and channel discovery run on the pool.
 * mVideoItemConfig maps 1-based slot numbers to VideoItem channels, or to null for an empty slot,
 * and each PlayItemContainer keeps its preview state in playStadus. Work that starts on pool
 * threads posts its view changes through runOnUiThread. finish saves the selection and grid size,
 * logs out and writes the slot map.
 */
package com.gardevik.playlib.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.localehelper.LocaleAwareActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.VideoItemAdapter;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.hikvision.netsdk.HCNetSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles clicks for the grid-size buttons, the back button, the two quality options and the
 * camera-name label. Toolbar clicks and window clicks use their own anonymous listeners.
 */
public class VideoActivity extends LocaleAwareActivity implements View.OnClickListener {
    private final String TAG = "MainActivity";

    /**
     * Last toolbar button clicked. Its ItemData.isSelected records whether that button's function
     * is active, and toolbarClickControl toggles it by reading this field.
     */
    private AKImageButton imageButton;
    private ToolbarContainer mToolBarContain;

    //工具栏分页
    private LinearLayout mLiveviewPageFrame;
    private ImageView mImgPageone;
    private ImageView mImgPagefour;
    private ImageView mImgPagenine;
    private ImageView mImgPagesixteen;
    private ImageView mImgPageSelect;     //当前按钮
    /**
     * Grid button that was active before zoom forced a 1x1 grid, so that closing zoom can restore
     * it.
     */
    private ImageView mImgPageSelectOld;
    /**
     * List position i holds the button for a grid of i+1 columns, which lets initData pick the
     * button as pageSelectList.get(mColumCount - 1).
     */
    private List<ImageView> pageSelectList = new ArrayList<ImageView>();

    //切换视频质量
    private LinearLayout mLiveviewQualityFrame;
    private AlwaysMarqueeTextView mQualityFluent;
    private AlwaysMarqueeTextView mQualityClear;

    //可展开tree窗口
    private PopupWindow mPopupWindow;
    private TextView mChoiceCameraPoint;
    private ListView mTree;
    /**
     * Set while toolbar item 1 has stopped the previews. startMultiPreview returns at once while
     * this is true, so page swipes and grid changes do not restart playback.
     */
    private boolean closePanelPressed = false;

    private TextView mPageIndicatorNum, mContentTitle;
    private IndexControlView mIndexControler;
    private WindowGroup mWinGroup;                              //视频播放窗口组
    private ExecutorService threadPool;
    private ImageView mContentLeftBtn;

    /**
     * A page shows mColumCount x mColumCount windows. The grid buttons set it to 1 to 4, and
     * initData restores it from preferences.
     */
    public static int mColumCount = 2;                          //初始显示行数(2X2)
    /**
     * initData overwrites this with 16 before any layout, and setVisibleCount hides every child
     * window past this count.
     */
    public static int mAllCount = 10;                         //最大显示窗口个数
    /**
     * Pair returned by GetXMLAbility for the start channel. The fluent option sends element 1 to
     * CompressionCfg and the clear option sends element 0.
     */
    private int[] clearFluntValue = {0, 0};
    public static int mScreenHeight, mScreenWidth;

    public static float mScreenDensity;
    public int mSelectItemIndex = 1;        //选中窗口编号(初始为1)
    /**
     * Slot number (1-based) to channel, or null for an empty slot. Swaps exchange values, the tree
     * play button overwrites a value and drag-delete sets one to null. Window index is always slot
     * - 1.
     */
    private HashMap<Integer, VideoItem> mVideoItemConfig = new HashMap<>();
    private Handler mHandler;
    /**
     * True while the channel tree popup is showing. showPopWindowTree and disSharePopWindow flip
     * it, and the back key reads it.
     */
    private boolean showWindow = false;
    /**
     * Every channel found at login. It is appended to only on the UI thread through addToTree and
     * backs the tree adapter.
     */
    private List<VideoItem> resourceList = new ArrayList<VideoItem>();
    private VideoItemAdapter mAdapter;
    /**
     * Tree selection saved on dismiss and put back into the fresh adapter the next time the popup
     * is built.
     */
    private VideoItem selectResourceNode;
    private ChanalInfo chanalInfo;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private ImageView mTitleDeleteImage;

    /**
     * First visible row of the tree at dismiss time, restored by setSelectionFromTop when the
     * popup reopens.
     */
    private int treeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics are stored before the layout work because setVisibleCount, which initData calls,
        // sizes windows from mScreenWidth and mScreenDensity.
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenDensity = getResources().getDisplayMetrics().density;
        setContentView(R.layout.liveview_fragment);
        // initData must run after initEvent: it uses threadPool and pageSelectList, which
        // initEvent creates and fills.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mWinGroup = (WindowGroup) findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = (LinearLayout) findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = (LinearLayout) findViewById(R.id.liveview_quality_frame);
        mQualityFluent = (AlwaysMarqueeTextView) findViewById(R.id.quality_fluent);
        mQualityClear = (AlwaysMarqueeTextView) findViewById(R.id.quality_clear);
        mChoiceCameraPoint = (TextView) findViewById(R.id.review_playback_camera_name);
        mIndexControler = (IndexControlView) findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = (TextView) findViewById(R.id.liveview_pageindicator_num);
        mImgPageone = (ImageView) findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView) findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView) findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView) findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = (ImageView) findViewById(R.id.layout_review_window_remove);

        mContentLeftBtn = (ImageView) findViewById(R.id.content_left_button);
        mContentTitle = (TextView) findViewById(R.id.content_title);

        mToolBarContain = (ToolbarContainer) findViewById(R.id.toolbar_container);
        mToolBarContain.setToolBar();
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AKImageButton newButton = (AKImageButton) v;
                // 切换到其他按钮时先关闭当前已选中的功能(分屏按钮除外)
                if (imageButton != null && imageButton != newButton && imageButton.getItemData().ItemId != 1) {
                    if (imageButton.getItemData().isSelected) {
                        // imageButton still refers to the previous button here, and
                        // toolbarClickControl reads imageButton, so the reassignment below has to
                        // come after this call.
                        toolbarClickControl(imageButton.getItemData().ItemId);
                    }
                }
                imageButton = newButton;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });
        mToolBarContain.getToolbar().addAmLinnearLayout();


        // Every child of the window group is cast to PlayItemContainer. A window callback with
        // viewId 1 starts that window's preview, and viewId 2 opens the channel tree.
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            PlayItemContainer childAt = (PlayItemContainer) mWinGroup.getChildAt(i);
            childAt.initView();
            childAt.setOnLiveClickItemListener(new PlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int viewId, int index) {
                    switch (viewId) {
                        case 1:
                            startSinglePreview(index);
                            break;
                        case 2:
                            showPopWindowTree(mChoiceCameraPoint);
                            break;
                    }
                }
            });
        }
    }

    private void initEvent() {
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);

        // Clearing first keeps the index-to-column-count mapping correct if this runs again.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        mWinGroup.setOnSwapItemChangeListener(new WindowGroup.OnSwapItemChangeListener() {
            @Override
            public void onSwapItem(int srcId, int dstId) {
                // Exchanging the two values keeps each channel attached to the window it was
                // dragged into. An empty slot moves across as null.
                VideoItem srcVideoItem = mVideoItemConfig.get(srcId);
                VideoItem dstVideoItem = mVideoItemConfig.get(dstId);
                mVideoItemConfig.put(dstId, srcVideoItem);
                mVideoItemConfig.put(srcId, dstVideoItem);
            }
        });

        mWinGroup.setOnSelectItemChangeListener(new WindowGroup.OnSelectItemChangeListener() {
            @Override
            public void onItemSelected(int selectIndex) {
                // Quality and zoom act on mSelectItemIndex, so choosing another window turns off
                // whichever of them is active. The grid item (id 1) is left as it is.
                if (mSelectItemIndex != selectIndex) {
                    mSelectItemIndex = selectIndex;
                    if (imageButton != null && imageButton.getItemData().ItemId != 1 && imageButton.getItemData().isSelected)
                        toolbarClickControl(imageButton.getItemData().ItemId);
                }
            }
        });
        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        // The cached pool runs login, page preview restarts, compression changes and the shutdown
        // cleanup, so none of these block the UI thread.
        threadPool = Executors.newCachedThreadPool();

    }

    private void initData() {
        //启动线程获取通道对应序号-IP、通道对应窗口序号
        mHandler = new MyHandler(this);
        chanalInfo = new ChanalInfo();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            chanalInfo.mDevNickName = bundle.getString("deviceName");
            chanalInfo.mPlayUser = bundle.getString("userName");
            chanalInfo.mPlayPsd = bundle.getString("password");
            chanalInfo.mDeviceIP = bundle.getString("deviceIP");
            // An empty port becomes 0. A value that does not parse leaves mDevicePort unchanged
            // and only prints the stack trace.
            String CompanyPort = bundle.getString("devicePort");
            if (TextUtils.isEmpty(CompanyPort)) {
                chanalInfo.mDevicePort = 0;
            } else {
                try {
                    chanalInfo.mDevicePort = Integer.parseInt(CompanyPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = "admin";
            chanalInfo.mPlayPsd = "DEVICE_PASSWORD";
            chanalInfo.mDeviceIP = "192.168.67.20";
            String CompanyPort = "8000";
            if (TextUtils.isEmpty(CompanyPort)) {
                chanalInfo.mDevicePort = 0;
            } else {
                try {
                    chanalInfo.mDevicePort = Integer.parseInt(CompanyPort);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        settings = PreferenceManager.getDefaultSharedPreferences(VideoActivity.this);
        editor = settings.edit();
        // Preference keys are chanalInfo.toString() plus a suffix. finish writes the same keys, so
        // the selection and grid size are restored per device. The defaults are slot 1 and a 2x2
        // grid.
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);
        mAllCount = 16;
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(VideoActivity.this));

        setVisibleCount(mColumCount);
        // This relies on the stored column count being 1 to 4, the range the grid buttons write.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayControl.getInstance().initSdk();
                // A negative login id is passed on as the message code. MyHandler shows a specific
                // text for -1, -2 and -3 and then closes the screen.
                int logID = VideoPlayControl.getInstance().playLogin(chanalInfo);
                if (logID < 0) {
                    mHandler.sendEmptyMessage(logID);
                } else {
                    // The stored map is keyed by the IP text followed directly by the port digits,
                    // with no separator, and finish writes under the same key.
                    mVideoItemConfig = VideoPlayControl.getInstance().GetVideoItemConfig(VideoActivity.this, chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
                    // First open: slots 1 to mAllCount start empty, then each channel whose PicCfg
                    // description is non-empty takes the next slot. For example, with channels 1
                    // to 3 and channel 2 blank, channel 1 takes slot 1 and channel 3 takes slot 2.
                    if (mVideoItemConfig.size() == 0) {
                        //文件第一次打开时初始化一个映射，将所有的通道都映射到各个窗口
                        for (int i = 1; i <= mAllCount; i++) {
                            mVideoItemConfig.put(i, null);
                        }
                        int id = 1;
                        for (int i = chanalInfo.m_iStartChan; i <= chanalInfo.m_iStartChan + chanalInfo.m_iChanNum - 1; i++) {
                            String description = VideoPlayControl.getInstance().PicCfg(chanalInfo.m_iLogID, i);
                            if (!TextUtils.isEmpty(description)) {
                                VideoItem videoItem = new VideoItem();
                                videoItem.Id = id;
                                videoItem.chanId = i;
                                videoItem.description = description;
                                addToTree(videoItem);
                                mVideoItemConfig.put(id, videoItem);
                                // Only slots on the first page of the current grid start playing.
                                // With a 2x2 grid, that means ids 1 to 4.
                                if (id <= mColumCount * mColumCount) {
                                    final int startIndex = id;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startSinglePreview(startIndex);
                                            // The selected window is highlighted once its slot has
                                            // been started.
                                            if (startIndex == mSelectItemIndex) {
                                                mWinGroup.setSelectedPlayItem(startIndex - 1);
                                            }
                                        }
                                    });
                                }
                                id++;
                            }
                        }
                    } else {
                        // Saved map: previews on the current page are restored from it. The loop
                        // below only rebuilds the tree list, with Id fixed at 1, and leaves the
                        // map unchanged.
                        startMultiPreview();
                        //获取各个通道的描述
                        for (int i = chanalInfo.m_iStartChan; i <= chanalInfo.m_iStartChan + chanalInfo.m_iChanNum - 1; i++) {
                            String description = VideoPlayControl.getInstance().PicCfg(chanalInfo.m_iLogID, i);
                            if (!TextUtils.isEmpty(description)) {
                                VideoItem videoItem = new VideoItem();
                                videoItem.Id = 1;
                                videoItem.chanId = i;
                                videoItem.description = description;
                                addToTree(videoItem);
                            }
                        }
                    }
                    // Quality values are read only for the start channel and are reused for every
                    // channel when quality is switched.
                    clearFluntValue = VideoPlayControl.getInstance().GetXMLAbility(chanalInfo.m_iLogID, chanalInfo.m_iStartChan);
                }
            }
        });
    }

    /**
     * Toggles a toolbar function by id: 0 opens or closes the quality panel, 2 turns single-window
     * zoom on or off, and 1 stops or restarts the page previews. Each case reads and flips
     * imageButton's isSelected, so imageButton must be the button for clickId.
     */
    private void toolbarClickControl(int clickId) {
        PlayItemContainer container;
        switch (clickId) {
            case 0:
                container = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The panel opens only when the selected window is playing (state 10002).
                    // Otherwise the button stays unselected.
                    if (container.playStadus != 10002) return;
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle(getResources().getString(R.string.m3156726ab8e4209497ebb12882dc49d6));
                    // Quality value 0 shows fluent as chosen, and any other value shows clear.
                    if (mVideoItemConfig.get(mSelectItemIndex).clearFluntValue == 0) {
                        mQualityFluent.setSelected(true);
                        mQualityClear.setSelected(false);
                    } else {
                        mQualityFluent.setSelected(false);
                        mQualityClear.setSelected(true);
                    }
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 2:
                container = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();//功能设置完成后做返回操作
                    // Replays the click on the saved grid button, which restores the column count,
                    // re-lays out the grid and restarts that page's previews.
                    onClick(mImgPageSelectOld);
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    container.setOnZoomEnable(false);
                } else {
                    if (container.playStadus != 10002) return;
                    changeTitle(getResources().getString(R.string.m238bea9c4c5019ce9f1befcce6eb6eeb));
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // The current grid button is saved before forcing a 1x1 grid. Scrolling is
                    // locked so the page stays on the zoomed window. container was fetched before
                    // the relayout, so it is the same child view.
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    mWinGroup.setAllowScorll(false);
                    container.setOnZoomEnable(true);
                }
                break;

            case 1:
                // closePanelPressed has to be cleared before startMultiPreview, because that
                // method returns early while the flag is set.
                changeStatus();
                if (imageButton.getItemData().isSelected) {
                    closePanelPressed = false;
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    closePanelPressed = true;
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
        }
    }

    /**
     * 启动多窗口
     */
    private void startMultiPreview() {
        // Page range: itemCount = c*c, endIndex = (page+1)*itemCount, start = endIndex - itemCount
        // + 1. For example, c=2 on page 1 gives slots 5 to 8. Non-empty slots in that range are
        // started, and every other slot is stopped.
        if (closePanelPressed) return;
        int itemCount = mColumCount * mColumCount;
        int endIndex = (mWinGroup.getCurrentPage() + 1) * itemCount;
        final int startIndex = endIndex - itemCount + 1;
        for (int i = startIndex; i <= endIndex; i++) {
            if (mVideoItemConfig.get(i) == null) continue;
            final int itemIndex = i;
            // This runs on pool threads, so each window change is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startSinglePreview(itemIndex);
                    if (itemIndex == mSelectItemIndex) {
                        mWinGroup.setSelectedPlayItem(itemIndex - 1);
                    }
                }
            });
        }
        stopMultiPreview(startIndex, endIndex);
    }

    private void stopMultiPreview(final int startIndex, final int endIndex) {
        // Looks at every key, not only the current page, so windows left on other pages are
        // stopped. Empty slots are skipped.
        for (final int itemIndex : mVideoItemConfig.keySet()) {
            if (mVideoItemConfig.get(itemIndex) == null) continue;
            if (itemIndex < startIndex || itemIndex > endIndex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSinglePreview(itemIndex);
                    }
                });
            }
        }
    }

    /**
     * 停止当前页的多窗口预览
     */
    private void stopMultiPreview() {
        // Stops only the current page. With c=3 on page 0, that is slots 1 to 9.
        if (mVideoItemConfig == null) return;
        int itemCount = mColumCount * mColumCount;
        int endIndex = (mWinGroup.getCurrentPage() + 1) * itemCount;
        for (int i = endIndex - itemCount + 1; i <= endIndex; i++) {
            if (mVideoItemConfig.get(i) == null) continue;
            final int itemIndex = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(itemIndex);
                }
            });
        }
    }

    private void startSinglePreview(final int itemIndex) {
        if (mVideoItemConfig.get(itemIndex) == null) return;

        int winIndex = itemIndex - 1;
        PlayItemContainer container = (PlayItemContainer) mWinGroup.getChildAt(winIndex);
        if (container == null) return;
        // A window that is playing (10002) or already starting (10010) is left alone, so repeated
        // calls do not restart it. Stopped (10003) or failed (10006) windows start again.
        if (container.playStadus != 10002 && container.playStadus != 10010) {
            // The state is marked as starting before startPreview, and the callback later moves it
            // to 10002 or 10006.
            container.playStadus = 10010;//当前开启预览的通道
            container.getWindowInfoText().setText(mVideoItemConfig.get(itemIndex).chanId + getResources().getString(R.string.m096bbe3d5d107243842be7237efedbab));
            container.mWindowAddChannel.setVisibility(View.GONE);
            container.mWinProgressbar.setVisibility(View.VISIBLE);
            container.mSurfaceView.setVisibility(View.VISIBLE);
            // The callback is given the 0-based window index, and viewCallBackListioner adds 1 to
            // find the slot again.
            container.mSurfaceView.setLiveCallBack(viewCallBackListioner, winIndex);
            container.mSurfaceView.startPreview(chanalInfo.m_iLogID, mVideoItemConfig.get(itemIndex).chanId);
        }
    }

    /**
     * 停止单个窗口预览
     */
    private void stopSinglePreview(final int index) {
        PlayItemContainer container = (PlayItemContainer) mWinGroup.getChildAt(index - 1);
        if (container == null) return;
        // Only playing windows are stopped. A window still starting or one that failed keeps its
        // state.
        if (container.playStadus == 10002) {
            container.mWinProgressbar.setVisibility(View.GONE);
            container.mSurfaceView.stopPreview();
            container.mSurfaceView.setVisibility(View.INVISIBLE);
            container.mWindowAddChannel.setVisibility(View.VISIBLE);
            // State 10003 lets startSinglePreview open this window again.
            container.playStadus = 10003;//当前预览停止的通道
        }
    }

    //监听平台回调码流信息
    ViewCallBack viewCallBackListioner = new ViewCallBack() {
        @Override
        public void onMessageCallback(int message, final int viewIndex) {
            switch (message) {
                case 10002: {  //成功
                    final PlayItemContainer container = (PlayItemContainer) mWinGroup.getChildAt(viewIndex);
                    container.playStadus = 10002;//当前连接成功的状态码添加
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the slot was emptied while connecting, for example by
                            // drag-delete, the new stream is stopped instead of labelled.
                            if (mVideoItemConfig.get(viewIndex + 1) != null) {
                                container.mWinProgressbar.setVisibility(View.GONE);
                                String clearText = "  (" + getResources().getString(R.string.kQuality3) + ")";
                                // Quality value 1 selects the kQuality1 label, and any other value
                                // keeps kQuality3.
                                if (mVideoItemConfig.get(viewIndex + 1).clearFluntValue == 1)
                                    clearText = "  (" + getResources().getString(R.string.kQuality1) + ")";
                                container.getWindowInfoText().setText(mVideoItemConfig.get(viewIndex + 1).description + clearText);
                            } else {
                                stopSinglePreview(viewIndex + 1);
                            }
                        }
                    });
                }
                break;
                case 10006:  //错误
                    final PlayItemContainer container = (PlayItemContainer) mWinGroup.getChildAt(viewIndex);
                    container.playStadus = 10006;//当前连接失败的状态码添加
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            container.mWinProgressbar.setVisibility(View.GONE);
                            container.mWindowRefreshImage.setVisibility(View.VISIBLE);
                            container.getWindowInfoText().setText("");
                        }
                    });
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The grid buttons set 1, 2, 3 or 4 columns, which is 1, 4, 9 or 16 windows per page.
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
            finish();
        } else if (v == mQualityFluent) {
            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            // The slot's quality flag changes at once. The compression call runs on the pool and
            // reads mSelectItemIndex when it runs, and the window label is updated without waiting
            // for that call.
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 0;
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayControl.getInstance().CompressionCfg(chanalInfo.m_iLogID, mVideoItemConfig.get(mSelectItemIndex).chanId, clearFluntValue[1]);
                }
            });
            PlayItemContainer itemContainer = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
            itemContainer.getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + getResources().getString(R.string.kQuality3) + ")");
        } else if (v == mQualityClear) {
            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            // Value 1 marks clear quality, and element 0 of clearFluntValue is the value sent.
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 1;
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    VideoPlayControl.getInstance().CompressionCfg(chanalInfo.m_iLogID, mVideoItemConfig.get(mSelectItemIndex).chanId, clearFluntValue[0]);
                }
            });
            PlayItemContainer itemContainer = (PlayItemContainer) mWinGroup.getChildAt(mSelectItemIndex - 1);
            itemContainer.getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + getResources().getString(R.string.kQuality1) + ")");

        } else if (v == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }
    }

    private void disSharePopWindow() {
        // Puts the arrow back to down, then saves the scroll row and the selection before
        // dismissing. The next open builds a new list and adapter that restore them. mTree and
        // mAdapter must already exist, so the popup must have been shown once.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if one was ever created, so it does not outlive the activity.
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    private void showPopWindowTree(View anchorView) {
        // Acts as a toggle: a second call closes the popup. Each open inflates a new popup, list
        // and adapter.
        if (showWindow) {
            disSharePopWindow();
        } else {
            showWindow = true;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null);

            View view = LayoutInflater.from(VideoActivity.this).inflate(R.layout.liveview_menu_fragment, null);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            LinearLayout playBtn = (LinearLayout) view.findViewById(R.id.layout_bottom_btn_play);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until a channel has been chosen. Stopping and then starting
                    // the selected slot switches a playing window to the new channel, because the
                    // stop moves it to 10003. A window still in 10010 is neither stopped nor
                    // restarted.
                    if (mAdapter.selectResourceNode != null) {
                        disSharePopWindow();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoItemConfig.put(mSelectItemIndex, mAdapter.selectResourceNode);
                                stopSinglePreview(mSelectItemIndex);
                                startSinglePreview(mSelectItemIndex);
                            }
                        });
                    }
                }
            });

            mTree = (ListView) view.findViewById(R.id.id_tree);
            try {
                mAdapter = new VideoItemAdapter(this, resourceList, R.layout.liveview_item);
                mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap only marks the row and redraws the list. Playback changes only
                        // through the play button.
                        VideoItem resourceNode = resourceList.get(position);
                        mAdapter.selectResourceNode = resourceNode;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectResourceNode != null) mAdapter.selectResourceNode = selectResourceNode;
            mTree.setAdapter(mAdapter);
            // The row offset is taken from the list's current first child, and is 0 when no child
            // view exists yet.
            if (!resourceList.isEmpty()) {
                View v = mTree.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                mTree.setSelectionFromTop(treeIndex, top);
            }
            // The popup is created focusable and then set non-focusable before it is shown. update
            // applies the change, and the popup drops down below the camera name label.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.update();
            mPopupWindow.showAsDropDown(anchorView);
        }
    }

    private void doSelectPageChageBtn(View v) {
        // Deselects the previous grid button, lays out the new grid, then restarts previews on the
        // pool for the page that now contains the selected window.
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }
        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                startMultiPreview();
            }
        });
    }

    /**
     * 设置窗口显示个数
     */
    private void setVisibleCount(int columCount) {
        // The current page is chosen so the selected window stays visible, and the page count
        // comes from mAllCount.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, columCount * columCount) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, columCount * columCount));
        int width = mScreenWidth / columCount;
        // Example: a 1080 px screen with 2 columns and density 3 gives width 540 and height
        // 540*9/10 - 51 = 435. A margin of 6 then makes each item 537 x 429.
        int height = width * 9 / 10 - (int) (17 * mScreenDensity);
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            PlayItemContainer container = (PlayItemContainer) mWinGroup.getChildAt(i);
            container.setWindowSerial(i + 1);
            if (i > mAllCount - 1) {
                container.setVisibility(View.GONE);
            } else {
                int allcount = columCount * columCount;
                int index = (i + 1);
                int screenIndex = VideoPlayControl.getInstance().CalculateIndex(index, allcount);
                int rowIndex = VideoPlayControl.getInstance().CalculateIndex(index - ((screenIndex - 1) * columCount * columCount), columCount);
                // The column is the 1-based position modulo c, with 0 mapped to c. For c=3 and
                // i=5, 6 % 3 = 0, so column 3.
                int columnIndex = (i + 1) % columCount;
                if (columnIndex == 0) columnIndex = columCount;
                container.setScreenIndex(screenIndex);
                container.setRowIndex(rowIndex);
                container.setColumnIndex(columnIndex);
                int magin = (int) (2 * mScreenDensity);                //分割线
                int itemWidth = width - magin / 2;
                int itemHeight = height - magin;
                container.resizeChildParams(itemWidth, itemHeight);
                container.setVisibility(View.VISIBLE);
            }
        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    private void showPageIndicatorNum() {
        // With more than four pages, a "current/total" text is shown, for example 3/16 at 1x1.
        // Otherwise the dot indicator is bound to the page count and current page.
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/" + mWinGroup.getScreenCount());
        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(), mWinGroup.getCurrentPage());//获取总页数和当前页
        }
    }

    private void changeTitle(String titleStr) {
        mContentTitle.setText(titleStr);
    }

    private void changeStatus() {
        // The default title and grid frame come back only if the title is not already the default.
        // This is used when a toolbar function closes.
        if (!mContentTitle.getText().toString().equals(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b))) {
            changeTitle(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b));
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (showWindow) {
                    disSharePopWindow();
                } else {
                    finish();
                }
                // Only the back key is consumed here. Back closes the tree popup first, if one is
                // open.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyOnPagerChangeListener implements WindowGroup.OnPageChangeListener {
        @Override
        public void onPageStageChanged(int changeType) {
            showPageIndicatorNum();
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    startMultiPreview();
                }
            });
        }
    }

    private class MyOnDragItemChangeListener implements WindowGroup.OnDragItemChangeListener {
        @Override
        public void onDragItemChanged(int state, int dragIndex) {
            switch (state) {
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    break;
                case 4:
                    // Clearing the slot before stopping also means a success callback that arrives
                    // later finds the slot null and stops the stream.
                    mVideoItemConfig.put(dragIndex, null);
                    stopSinglePreview(dragIndex);
                    mTitleDeleteImage.setVisibility(View.GONE);
                    break;
                case 2:
                    // States 2 and 3 show the delete target with two different colour and icon
                    // pairs, and state 1 hides it.
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    break;
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    break;
            }
        }
    }

    /**
     * resourceList grows on the UI thread. If the tree popup is open, its adapter is refreshed
     * there as well.
     */
    private void addToTree(final VideoItem videoItem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resourceList.add(videoItem);
                if (showWindow) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Cleanup runs on the pool after the activity has started to finish. Previews are stopped
        // on the UI thread first, then preferences are saved before logout and SDK cleanup, and
        // the map is written last.
        stopMultiPreview();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                editor.commit();
                HCNetSDK.getInstance().NET_DVR_Logout_V30(chanalInfo.m_iLogID);
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().WriteVideoItemConfig(VideoActivity.this, mVideoItemConfig, chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
            }
        });
        // overridePendingTransition is called right after super.finish so the exit animation
        // applies to this transition.
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    /**
     * Holds the activity weakly and turns login error codes into a non-cancelable dialog whose
     * button closes the activity.
     */
    private class MyHandler extends Handler {
        private WeakReference<VideoActivity> mOuter;

        public MyHandler(VideoActivity act) {
            mOuter = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mOuter.get() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mOuter.get());
                // Only -3, -2 and -1 have a message text. Any other code gets a dialog with just
                // the button.
                switch (msg.what) {
                    case -3:
                        builder.setMessage(getResources().getString(R.string.m29d4bc2ac9ca5cc915e7c9ea4459c19e));
                        break;
                    case -2:
                        builder.setMessage(getResources().getString(R.string.m4b098712d08e0e4ecc8c6f3d6962772f));
                        break;
                    case -1:
                        builder.setMessage(getResources().getString(R.string.m45532fc9fc62b8483250a8007fc8b157));
                        break;
                }
                builder.setPositiveButton(getResources().getString(R.string.mfc3aee80aad7c8334e0fc3cba2ef7241), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mOuter.get().finish();
                    }
                });
                builder.setCancelable(false);
                // Any exception thrown while showing the dialog is ignored.
                try {
                    builder.show();
                } catch (Exception e) {
                }
            }
        }
    }
}
