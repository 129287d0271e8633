/*
 * An abstract Android activity that shows a paged grid of 16 live-video windows and lets the user
 * pick 1, 4, 9 or 16 windows per page, assign a camera to a window from a popup list, swap windows
 * or drag one onto a delete area, and use toolbar buttons for fullscreen, stream quality, or
 * pausing every window. Subclasses do the real playback through startSinglePreview,
 * stopSinglePreview and setVideoQuality, and supply the list adapter, the quality check and a
 * config name. mVideoItemConfig maps 1-based window numbers to camera nodes. mSelectItemIndex and
 * mColumCount are restored in initData and saved when finish runs. initEvent must run before
 * initData and onResume, because it fills pageSelectList and creates threadPool.
 */
package com.gardevik.playlib;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.playlib.ijkplayer.BaseDeviceAdapter;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.view.AKImageButton;
import com.gardevik.playlib.view.AlwaysMarqueeTextView;
import com.gardevik.playlib.view.RTSIndexControlView;
import com.gardevik.playlib.view.RTSPlayItemContainer;
import com.gardevik.playlib.view.RTSWindowGroup;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局的视频预览
 */
public abstract class BaseVideoActivity<E> extends BaseActivity implements View.OnClickListener {

    private final String TAG = "BaseVideoActivity";

    protected TextView mChoiceCameraPoint;
    protected RTSIndexControlView mIndexControler;
    protected TextView mPageIndicatorNum; // 画面数量提示
    protected ImageView mImgPageone; // 1画面按钮
    protected ImageView mImgPagefour; // 4画面按钮
    protected ImageView mImgPagenine; // 9画面按钮
    protected ImageView mImgPagesixteen; // 16画面按钮
    protected ImageView mTitleDeleteImage; // 删除镜头
    protected LinearLayout mLiveviewPageFrame; // 画面按钮布局
    protected LinearLayout mLiveviewQualityFrame; // 画质切换布局
    protected AlwaysMarqueeTextView mQualityFluent; // 流畅
    protected AlwaysMarqueeTextView mQualityClear; // 清晰
    /**
     * Every child is an RTSPlayItemContainer, and child i shows window number i + 1.
     */
    protected RTSWindowGroup mWinGroup; // 播放窗口
    protected MyProgressDialog mDialog;
    protected BaseDeviceAdapter<E> mAdapter;
    protected ImageView mImgPageSelect; // 当前选中的画面形式按钮
    /**
     * Saved only when fullscreen is entered, so that leaving fullscreen can click this button
     * again and restore the earlier grid.
     */
    protected ImageView mImgPageSelectOld; // 上一次选中的画面形式按钮
    protected ToolbarContainer mToolBarContain; // 工具栏
    protected PopupWindow mPopupWindow;
    protected RelativeLayout mTitleLayout;
    protected TextView mContentTitle;
    protected ExecutorService threadPool;

    protected Bundle bundle;
    protected int treeIndex;
    protected E selectResourceNode;
    protected SharedPreferences.Editor editor;
    protected SharedPreferences settings;
    /**
     * 1-based; the matching child in mWinGroup is at mSelectItemIndex - 1. It is saved under the
     * key getConfigFileName() + "_select".
     */
    public int mSelectItemIndex = 1; // 选中的播放窗口ID
    /**
     * Keys are 1-based window numbers and values are the camera node each window plays, and an
     * empty window has no key. It is concurrent because startMultiPreview reads it on a pool
     * thread while UI handlers write it. initData replaces it with the saved config.
     */
    protected ConcurrentHashMap<Integer, E> mVideoItemConfig = new ConcurrentHashMap<>();
    // 配置设备信息集合
    protected HashMap<String, String> clearVideo = new HashMap<>();
    /**
     * The order must stay one, four, nine, sixteen: initData picks the button for the restored
     * layout at index mColumCount - 1.
     */
    protected List<ImageView> pageSelectList = new ArrayList<ImageView>();
    /**
     * The toolbar button clicked last; toolbarClickControl reads and toggles its item data.
     */
    protected AKImageButton imageButton; // 当前工具栏按钮
    /**
     * volatile because the pool task in startMultiPreview reads it. While true, every
     * startMultiPreview call does nothing, so the pause survives onResume, page changes and layout
     * changes.
     */
    protected volatile boolean closePanelPressed = false;
    /**
     * Rows of the camera popup; a row's position indexes this list directly. If it is null or
     * empty the popup never opens.
     */
    protected List<E> ijkDeviceList;
    protected boolean showWindow = false;
    protected ChanalInfo chanalInfo;
    protected NET_DEVICEINFO_Ex mDeviceInfo;
    protected long mloginHandle;
    protected ImageView mContentLeftBtn;
    protected ListView mTree;
    /**
     * 2048 * 1024 = 2,097,152 bytes.
     */
    protected final int STREAM_BUFFER_SIZE = 2048 * 1024; // 设置视频流的大小，2M
    /**
     * initData also derives the default layout from this value: 16 / 8 = 2 columns, which gives 4
     * windows per page.
     */
    protected final int MAX_COUNT_VIDEO = 16; // 支持最多16个视频通道播放


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the windows of the page on screen, unless the pause button is active.
        startMultiPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only the current page's windows; startMultiPreview has already stopped the other
        // pages.
        stopMultiPreview();
    }

    @Override
    protected void initWindow() {
        initBaseWindow();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.liveview_ijkfragment);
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
        mToolBarContain.setToolBar();
        // The toolbar modes toggle on the item's isSelected flag. Before handling the new button,
        // an active mode on a different button is toggled off, except item 1, the pause button.
        // For example, pressing quality while fullscreen is on first leaves fullscreen, which
        // restores the grid, and then opens the quality panel.
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AKImageButton imageButton1 = (AKImageButton) v;
                if (imageButton != null && imageButton != imageButton1) {
                    if (imageButton.getItemData().ItemId != 1 &&
                            imageButton.getItemData().isSelected) {
                        toolbarClickControl(imageButton.getItemData().ItemId);
                    }
                }
                imageButton = imageButton1;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });
        mToolBarContain.getToolbar().addAmLinnearLayout();

        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            RTSPlayItemContainer container = (RTSPlayItemContainer) mWinGroup
                    .getChildAt(i);
            container.initView();
            // Type 1 restarts playback in the given window; type 2 opens the camera popup.
            container.setOnLiveClickItemListener(new RTSPlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int type, int select) {
                    switch (type) {
                        case 1:
                            startSinglePreview(select);
                            break;
                        case 2:
                            showPopWindowTree(mChoiceCameraPoint);
                            break;
                    }

                }
            });
        }
        initBaseView();
    }

    @Override
    protected void initEvent() {
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);

        // Cleared first so that a second initEvent call does not append duplicates and shift the
        // index used by initData.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        // Exchanges the cameras of two windows. A null entry means the window is empty, so its key
        // is removed instead of storing null, which ConcurrentHashMap rejects. For example, if
        // window 3 holds camera A and window 5 is empty, afterwards 5 holds A and key 3 is gone.
        mWinGroup.setOnSwapItemChangeListener(new RTSWindowGroup.OnSwapItemChangeListener() {

            @Override
            public void onSwapItem(int select, int compared) {
                E selectNode = mVideoItemConfig.get(select);
                E compareNode = mVideoItemConfig.get(compared);
                if (selectNode == null) {
                    mVideoItemConfig.remove(compared);
                } else {
                    mVideoItemConfig.put(compared, selectNode);
                }
                if (compareNode == null) {
                    mVideoItemConfig.remove(select);
                } else {
                    mVideoItemConfig.put(select, compareNode);
                }
            }
        });
        // Fullscreen and quality modes act on the selected window. When the selection moves, the
        // active mode is toggled off by calling toolbarClickControl again with its id.
        mWinGroup.setOnSelectItemChangeListener(new RTSWindowGroup.OnSelectItemChangeListener() {

            @Override
            public void onItemSelected(int index) {
                if (mSelectItemIndex != index) {
                    mSelectItemIndex = index;
                    if (imageButton != null && imageButton.getItemData().ItemId != 1
                            && imageButton.getItemData().isSelected) {
                        toolbarClickControl(imageButton.getItemData().ItemId);
                    }
                }
            }
        });
        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        // startMultiPreview and WriteRoomConfig submit work to this pool, so it must exist before
        // onResume or finish runs.
        threadPool = Executors.newCachedThreadPool();
        initBaseEvent();
    }

    @Override
    protected void initData() {
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        // 得到上次选中的是哪一个窗口
        mSelectItemIndex = settings.getInt(getConfigFileName() + "_select", 1);
        // 得到上次的画面布局
        mColumCount = settings.getInt(getConfigFileName() + "_columCount", MAX_COUNT_VIDEO / 8);
        // 得到上次的设备配置
        mVideoItemConfig = VideoPlayControl.getInstance().GetDeviceConfig(this, getConfigFileName());
        // Fixed at 16, so the grid always holds 16 windows and only the number per page changes.
        mAllCount = MAX_COUNT_VIDEO;
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));
        initBaseData();
        // The layout is applied before its button is marked. mColumCount must be 1 to 4 here, or
        // the pageSelectList lookup fails.
        setVisibleCount(mColumCount);
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);
    }

    /**
     * ItemId 2 is fullscreen, 0 is quality and 1 is pause-all. Each branch flips on the clicked
     * button's isSelected flag, so calling it a second time with the same id undoes the first
     * call.
     */
    private void toolbarClickControl(int ItemId) {
        if (ItemId == 2) {
            // 全屏
            RTSPlayItemContainer playItemContainer = (RTSPlayItemContainer) mWinGroup
                    .getChildAt(mSelectItemIndex - 1);
            if (imageButton.getItemData().isSelected) {
                // Leaving fullscreen: restore the title and the layout buttons, then click the
                // remembered layout button, which rebuilds the grid and restarts the page. Zoom is
                // turned off and paging is allowed again.
                changeStatus();
                onClick(mImgPageSelectOld);
                imageButton.setSelected(false);
                imageButton.getItemData().isSelected = false;
                mWinGroup.setAllowScorll(true);
                playItemContainer.setOnZoomEnable(false);
            } else {
                // Fullscreen can only be entered when the selected window's playStadus is 1006;
                // otherwise the button stays off.
                if (playItemContainer.playStadus != 1006) {
                    return;
                }
                changeTitle(getResources().getString(R.string.m238bea9c4c5019ce9f1befcce6eb6eeb));
                mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                mImgPageSelectOld = mImgPageSelect;
                // Switching to the one-window layout shows the selected window alone; paging and
                // the layout buttons are disabled while in fullscreen.
                onClick(mImgPageone);
                imageButton.setSelected(true);
                imageButton.getItemData().isSelected = true;
                mWinGroup.setAllowScorll(false);
                playItemContainer.setOnZoomEnable(true);
            }
        } else if (ItemId == 0) {
            // 画质切换
            RTSPlayItemContainer playItemContainer = (RTSPlayItemContainer) mWinGroup
                    .getChildAt(mSelectItemIndex - 1);
            if (imageButton.getItemData().isSelected) {
                changeStatus();
                imageButton.setSelected(false);
                imageButton.getItemData().isSelected = false;
            } else {
                if (playItemContainer.playStadus != 1006) {
                    return;
                }
                // The quality panel takes the place of the layout buttons. The option highlighted
                // reflects the selected window's camera node, which may be null for an empty
                // window.
                mLiveviewPageFrame.setVisibility(View.GONE);
                mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                changeTitle(getResources().getString(R.string.m3156726ab8e4209497ebb12882dc49d6));
                E subNumber = mVideoItemConfig
                        .get(mSelectItemIndex);
                mQualityFluent.setSelected(!hasClearQuality(subNumber));
                mQualityClear.setSelected(hasClearQuality(subNumber));
                imageButton.setSelected(true);
                imageButton.getItemData().isSelected = true;
            }

        } else if (ItemId == 1) {
            // 暂停/恢复全部预览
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
        }
    }

    /**
     * 启动多画面预览
     */
    protected void startMultiPreview() {
        // Runs on the pool thread and posts each start to the UI thread. For example, with 2
        // columns on page index 1: screenCount = 4, currentIndex = 8, earlyIndex = 5, lastIndex =
        // 8. Windows 5 to 8 that have a camera start, and windows 1 to 4 and 9 to 16 are stopped.
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (closePanelPressed) {
                    return;
                }
                int screenCount = mColumCount * mColumCount;
                int currentIndex = (mWinGroup.getCurrentPage() + 1) * screenCount;
                int earlyIndex = currentIndex - screenCount + 1;
                // Keeps the range from passing window 16 when the last page is not full.
                int lastIndex = Math.min(currentIndex, mAllCount);
                for (int i = earlyIndex; i <= lastIndex; i++) {
                    int key = i;
                    if (mVideoItemConfig.get(key) != null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                startSinglePreview(key);
                                // Reselects the remembered window once it is started, if it lies
                                // on this page.
                                if (key == mSelectItemIndex) {
                                    mWinGroup.setSelectedPlayItem(key - 1);
                                }
                            }
                        });
                    }
                }
                // Windows off the page are stopped whether or not they have a camera.
                stopOtherMultiPreview(earlyIndex, lastIndex);
            }
        });
    }

    /**
     * Posts stops for windows 1 to earlyIndex - 1 and lastIndex + 1 to mAllCount, which is every
     * window outside the page.
     */
    private void stopOtherMultiPreview(final int earlyIndex, final int lastIndex) {
        for (int i = 1; i < earlyIndex; i++) {
            final int key = i;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stopSinglePreview(key);
                }
            });
        }

        for (int i = lastIndex + 1; i <= mAllCount; i++) {
            final int key = i;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stopSinglePreview(key);
                }
            });
        }
    }

    /*
     * 停止多画面预览
     */
    private void stopMultiPreview() {
        // Uses the same page range as startMultiPreview. When called on the UI thread,
        // runOnUiThread runs each stop at once.
        int screenCount = mColumCount * mColumCount;
        int currentIndex = (mWinGroup.getCurrentPage() + 1) * screenCount;
        int lastIndex = Math.min(currentIndex, mAllCount);
        int earlyIndex = currentIndex - screenCount + 1;
        for (int i = earlyIndex; i <= lastIndex; i++) {
            {
                final int j = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSinglePreview(j);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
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
            // Goes through the overridden finish, which stops playback and saves the config.
            finish();
        } else if (v == mQualityFluent) {
            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            setVideoQuality(mSelectItemIndex, 1);
        } else if (v == mQualityClear) {
            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            setVideoQuality(mSelectItemIndex, 0);

        } else if (v == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }
    }

    /**
     * Closes the popup and turns the arrow down. It keeps the scroll position in treeIndex and the
     * chosen node in selectResourceNode, which showPopWindowTree applies when it builds the popup.
     */
    private void disSharePopWindow() {
        Drawable d = getResources().getDrawable(R.drawable.ic_arrow_down);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, d, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup is not left attached to a window that is going away.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /****
     * 监控树的弹框
     */
    private void showPopWindowTree(View view) {
        if (ijkDeviceList == null || ijkDeviceList.size() == 0) {
            return;
        }

        // A second request while the popup is open closes it instead, so the camera-name text
        // works as a toggle.
        if (showWindow) {
            disSharePopWindow();
            return;
        }
        showWindow = true;
        Drawable drawable = getResources().getDrawable(
                R.drawable.ic_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, drawable, null);
        // Built once and reused. Its height is the space below the camera-name bar's parent: for
        // example, a layout 1800 px high whose bar ends at 300 gives a popup 1500 px high.
        if (mPopupWindow == null) {
            ViewGroup parent = (ViewGroup) mChoiceCameraPoint.getParent();
            int bottom = parent.getBottom();
            ViewGroup layout = (ViewGroup) parent.getParent();
            int height = layout.getHeight();
            int margin = height - bottom;
            View view1 = LayoutInflater.from(BaseVideoActivity.this)
                    .inflate(R.layout.liveview_menu_fragment, null);
            mPopupWindow = new PopupWindow(view1, LinearLayout.LayoutParams.MATCH_PARENT,
                    margin, true);
            LinearLayout playbtn_linear = (LinearLayout) view1
                    .findViewById(R.id.layout_bottom_btn_play);
            // Play assigns the chosen camera to the selected window and restarts that window; with
            // nothing chosen it only shows a message.
            playbtn_linear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mAdapter.selectResourceNode) {
                        disSharePopWindow();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoItemConfig.put(mSelectItemIndex, mAdapter.selectResourceNode);
                                // The stop comes before the start, so the window drops its old
                                // stream before playing the new camera.
                                stopSinglePreview(mSelectItemIndex);
                                startSinglePreview(mSelectItemIndex);
                            }
                        });

                    } else {
                        ToolKits.showMessage(BaseVideoActivity.this, getResources().getString(R.string.m705d2cf5b7071b03d258e9430dfdda03));
                    }
                }

            });

            mTree = (ListView) view1.findViewById(R.id.id_tree);
            try {
                mAdapter = getDeviceAdpater();
                mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parentView, View itemView,
                                            int position, long id) {
                        // Row position indexes ijkDeviceList, so the adapter's rows must follow
                        // the list's order.
                        E node = ijkDeviceList.get(position);
                        mAdapter.selectResourceNode = node;
                        mAdapter.notifyDataSetChanged();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (selectResourceNode != null) {
                mAdapter.selectResourceNode = selectResourceNode;
            }
            mTree.setAdapter(mAdapter);
            // Restores the earlier scroll position. Before the list has laid out, it has no child
            // 0, so the offset is 0.
            if (!ijkDeviceList.isEmpty()) {
                View c = mTree.getChildAt(0);
                int top = c == null ? 0 : c.getTop();
                mTree.setSelectionFromTop(treeIndex, top);
            }
            // Not focusable and not closed by touches outside it, so it closes only through the
            // camera-name text, the play button or the back key in onKeyDown.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
        }
        mPopupWindow.showAsDropDown(view);
    }

    // 分屏等模式布局到前台显示
    private void doSelectPageChageBtn(View v) {
        // Unmarks the old layout button, marks the new one, relayouts for mColumCount and restarts
        // the current page.
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }
        mImgPageSelect = (ImageView) v;
        (mImgPageSelect).setSelected(true);

        setVisibleCount(mColumCount);
        startMultiPreview();

    }

    /**
     * After paging, the indicator is updated and startMultiPreview plays the new page and stops
     * the others.
     */
    private class MyOnPagerChangeListener implements RTSWindowGroup.OnPageChangeListener {

        @Override
        public void onPageStageChanged(int state) {
            showPageIndicatorNum();
            startMultiPreview();

        }
    }

    private class MyOnDragItemChangeListener implements
            RTSWindowGroup.OnDragItemChangeListener {

        /**
         * States 1 to 3 switch the title bar between the camera-name text and the delete area, and
         * 2 and 3 style the area differently. State 4 stops window i and removes its camera.
         */
        @Override
        public void onDragItemChanged(int state, int i) {
            switch (state) {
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
                    // 拖到删除区域，移除该窗口的镜头
                    stopSinglePreview(i);
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    mVideoItemConfig.remove(i);
                default:
                    break;
            }
        }
    }

    private void setVisibleCount(int num) {
        // The current page comes from the selected window and the page count from mAllCount, with
        // num * num windows per page.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, num * num) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, num * num));
        int width = mScreenWidth / num;
        // For example, 1080 px wide, density 3 and num 2: width = 540 and height = 486 - 51 = 435.
        // The cell is resized to 537 x 429 after the 1 and 2 dp gaps.
        int height = mScreenWidth / num * 9 / 10 - (int) (17.0F * mScreenDensity);
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            int row, col, serial, screen;
            RTSPlayItemContainer container = (RTSPlayItemContainer) mWinGroup
                    .getChildAt(i);
            serial = i + 1;
            container.setWindowSerial(serial);
            // Children past mAllCount are hidden; with mAllCount at 16 this applies only if the
            // group has more than 16 children.
            if (i > (mAllCount - 1)) {
                container.setVisibility(View.GONE);
                continue;
            }

            screen = VideoPlayControl.getInstance().CalculateIndex(serial,
                    num * num);
            row = VideoPlayControl.getInstance().CalculateIndex(
                    serial - (screen - 1) * (num * num), num);
            // A remainder of 0 means the last column. For example, with num 3, serial 6 gives
            // column 3 and serial 7 gives column 1.
            col = serial % num == 0 ? num : serial % num;

            container.setScreenIndex(screen);
            container.setRowIndex(row);
            container.setColumnIndex(col);
            container.resizeChildParams(width - (int) (1.0F * mScreenDensity), height - (int) (2.0F * mScreenDensity));
            container.setVisibility(View.VISIBLE);// 当画面变化的时候，重置当前的播放窗口的可见性

        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();

    }

    /****
     * 显示页面通道页元素
     */
    private void showPageIndicatorNum() {
        // More than 4 pages shows a text indicator such as "2/16"; otherwise the index control is
        // shown.
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/"
                    + mWinGroup.getScreenCount());
        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(),
                    mWinGroup.getCurrentPage());
        }
    }


    /*****
     * 修改标题
     */
    private void changeTitle(String title) {
        mContentTitle.setText(title);
    }

    private void changeStatus() {
        // Restores the default title, hides the quality panel and shows the layout buttons. It
        // does nothing when the default title is already shown.
        if (!mContentTitle.getText().toString().equals(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b))) {
            changeTitle(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b));
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup first and otherwise finishes; either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showWindow) {
                disSharePopWindow();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void WriteRoomConfig() {
        // Runs on the pool thread, so finish does not wait for it. The page layout and selected
        // window are committed, then VideoPlayControl cleans up and writes the window-to-camera
        // map.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                editor.putInt(getConfigFileName() + "_select", mSelectItemIndex);
                editor.putInt(getConfigFileName() + "_columCount", mColumCount);
                editor.commit();
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().WriteDeivceConfig(BaseVideoActivity.this, mVideoItemConfig,getConfigFileName());
            }
        });
    }

    @Override
    public void finish() {
        stopMultiPreview();
        WriteRoomConfig();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);

    }

    protected abstract void initBaseWindow();

    protected abstract void initBaseView();

    protected abstract void initBaseEvent();

    protected abstract void initBaseData();

    /**
     * Receives a 1-based window number; calls from this class come on the UI thread.
     */
    protected abstract void startSinglePreview(int index);

    protected abstract void stopSinglePreview(int index);

    /**
     * Used as the prefix of the "_select" and "_columCount" preference keys, and as the name of
     * the device config passed to VideoPlayControl.
     */
    protected abstract String getConfigFileName();

    /**
     * type 1 is fluent and 0 is clear, for the 1-based window index.
     */
    protected abstract void setVideoQuality(int index, int type);

    protected abstract BaseDeviceAdapter<E> getDeviceAdpater();

    /**
     * Decides which quality label is highlighted. It can receive null when the selected window has
     * no camera.
     */
    protected abstract boolean hasClearQuality(E cameraNode);
}
