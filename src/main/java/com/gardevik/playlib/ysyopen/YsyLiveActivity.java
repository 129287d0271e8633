/*
 * Shows live video from cloud cameras in up to sixteen windows, laid out in pages of 1, 4, 9 or 16
 * windows, with each window bound to a Room and played through an EZOpenSDK player. The launch
 * extras supply the SDK key and token, the room list and optional special devices. initData merges
 * these with the saved window-to-room map in mVideoItemConfig, which is keyed by window serial,
 * and setVisibleCount then lays the windows out. startMultiPreview starts the windows of the
 * current page and stops the rest whenever the layout, page or lifecycle changes, and a popup list
 * lets the user assign rooms to windows. Toolbar buttons toggle zoom, pause-all and quality
 * panels, pan and zoom gestures go to a remote PTZ HTTP service, and finish persists the layout
 * and map.
 */
package com.gardevik.playlib.ysyopen;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.controler.VideoPlayControl;
import com.gardevik.videolib.utils.VHttpUtil;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.playlib.view.AKImageButton;
import com.gardevik.playlib.view.AlwaysMarqueeTextView;
import com.gardevik.playlib.view.RTSIndexControlView;
import com.gardevik.playlib.view.ToolbarContainer;
import com.gardevik.playlib.view.YSYPlayItemContainer;
import com.gardevik.playlib.view.YSYWindowGroup;
import com.gardevik.playlib.widget.MyProgressDialog;
import com.google.gson.Gson;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class YsyLiveActivity extends BaseActivity implements View.OnClickListener,
        YSYPlayItemContainer.OnControllerListener {
    private final String TAG = "MainActivity";
    private YSYWindowGroup mWinGroup;

    private RTSIndexControlView mIndexControler;
    private AKImageButton imageButton;
    private ToolbarContainer mToolBarContain;
    // 当前选择的分屏按钮
    private ImageView mImgPageSelect;

    // 视频窗口分屏按钮图片
    private ImageView mImgPageone;
    private ImageView mImgPagefour;
    private ImageView mImgPagenine;
    private ImageView mImgPagesixteen;

    private LinearLayout mLiveviewPageFrame;
    private TextView mPageIndicatorNum;

    // 窗口信息
    private ChanalInfo chanalInfo;

    private TextView mChoiceCameraPoint;
    private TextView mContentTitle;
    private ImageView mContentLeftBtn;
    private RelativeLayout mTitleLayout;
    private ImageView mTitleDeleteImage;

    // 当前选择的窗口index
    public int mSelectItemIndex = 1;

    private NET_DEVICEINFO_Ex mDeviceInfo;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;
    // 视频窗口列表数据
    private ConcurrentHashMap<Integer, Room> mVideoItemConfig = new ConcurrentHashMap<Integer, Room>();
    /**
     * Maps deviceId to the freshly received Room so initData can swap saved Room objects for
     * current ones. It is filled and emptied within initData only.
     */
    private HashMap<String, Room> clearVideo = new HashMap<String, Room>();
    private List<ImageView> pageSelectList = new ArrayList<ImageView>();

    /**
     * Rooms received in the "rooms" extra, kept in order. They are the rows of the camera picker
     * and the default fill for the first four windows when no saved assignment survives.
     */
    private List<Room> resultBean;
    /**
     * Rooms from the optional "specialDevice" extra. When this list is non-empty, it replaces the
     * saved layout entirely in initData.
     */
    private      List<Room>       specialDevice        = null;
    /**
     * Set while the pause-all toolbar button is active. While it is set, queued startMultiPreview
     * tasks return without starting anything and play failures are not reported.
     */
    private      boolean          closePanelPressed    = false;
    /**
     * True while the camera picker popup is shown, so the picker trigger and the back key close it
     * instead of opening it again or leaving the screen.
     */
    private      boolean          showWindow           = false;
    private      Bundle           bundle;
    private      MyProgressDialog mDialog;
    private      RoomAdapter      mAdapter;
    /**
     * Picker selection, saved by disSharePopWindow together with the scroll position in treeIndex,
     * so the list reopens where the user left it.
     */
    private      Room             selectResourceNode;
    private      ListView         mTree;
    private      LinearLayout     mLiveviewQualityFrame;
    private      AlwaysMarqueeTextView mQualityClear;
    private      AlwaysMarqueeTextView mQualityFluent;
    private      int                   treeIndex;
    /**
     * Single-thread executor created on the first quality or PTZ request. SDK requests therefore
     * run off the UI thread one at a time, in submit order. It is shut down in onDestroy.
     */
    private      ExecutorService       cloudControllService;
    private      TargetPopupWindow     mPopupWindow;
    /**
     * Cached pool created in initEvent. It runs the page preview scans and the config write, so
     * both need initEvent to have run first.
     */
    private      ExecutorService       threadPool;
    private      long                  mloginHandle;

    /**
     * Total number of window serials. initData copies it into mAllCount, and special devices
     * beyond this count are dropped.
     */
    private final int MAX_COUNT_VIDEO = 16;
    private final int STREAM_BUFFER_SIZE = 2097152;

    /**
     * Reads the launch extras into chanalInfo and initializes the SDK before the layout is
     * inflated. The "appkey" extra lands in mDevNickName, which is what initLib receives.
     * "projectId" lands both in mPlayUser, which keys the saved window map, and in projectId,
     * which goes into PTZ request paths. If the SDK throws, the failure is only logged and the
     * screen still opens.
     */
    @Override
    protected void initWindow() {
        chanalInfo = new ChanalInfo();
        bundle = getIntent().getExtras();
        if(bundle!=null) {
            chanalInfo.mDevNickName = bundle.getString("appkey");
            chanalInfo.mPlayUser = bundle.getString("projectId");
            chanalInfo.accessToken = bundle.getString("accessToken");
            chanalInfo.mIPAddr = "";
            chanalInfo.host = bundle.getString("host");
            chanalInfo.zlToken=bundle.getString("zlToken");
            chanalInfo.projectId = bundle.getString("projectId");
        }

        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(true);
        try {
            //初始化应用
           EZOpenSDK.initLib(this.getApplication(), chanalInfo.mDevNickName);
             EZOpenSDK.getInstance().setAccessToken(chanalInfo.accessToken);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "EZOpenSDK init failed");
        }
        setContentView(R.layout.liveview_ysyfragment);
    }

    /**
     * Binds views and wires two sets of listeners. The toolbar listener first turns off any other
     * selected button except ItemId 1, by calling toolbarClickControl with that button's id so it
     * takes its "selected" branch and undoes itself. It then toggles the clicked button, so
     * clicking the same button twice turns it off. Each window container reports action 1 to start
     * its own preview and action 2 to open the camera picker aimed at that window.
     */
    @Override
    protected void initView() {
        mWinGroup = findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = findViewById(R.id.liveview_quality_frame);
        mQualityFluent = findViewById(R.id.quality_fluent);
        mQualityClear = findViewById(R.id.quality_clear);
        mChoiceCameraPoint = findViewById(R.id.review_playback_camera_name);
        mIndexControler = findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = findViewById(R.id.liveview_pageindicator_num);
        mImgPageone = findViewById(R.id.liveview_page_one_img);
        mImgPagefour = findViewById(R.id.liveview_page_four_img);
        mImgPagenine = findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = findViewById(R.id.layout_review_window_remove);
        mContentLeftBtn = findViewById(R.id.content_left_button);
        mTitleLayout = findViewById(R.id.content_title_layout);
        mContentTitle = findViewById(R.id.content_title);
        mToolBarContain = findViewById(R.id.toolbar_container);
        mToolBarContain.setToolBar();
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AKImageButton btn = (AKImageButton) arg0;
                // On the first toolbar click no button is remembered yet, so there is nothing to
                // turn off.
                if (null == imageButton ) {

                }else if( !imageButton.equals(btn) && imageButton.getItemData().ItemId != 1 &&  imageButton.getItemData().isSelected){
                    toolbarClickControl(imageButton.getItemData().ItemId);
                }
                imageButton= btn;
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
        });

        mToolBarContain.getToolbar().addAmLinnearLayout();

        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            YSYPlayItemContainer mItemContain = (YSYPlayItemContainer) mWinGroup
                    .getChildAt(i);
            mItemContain.setOnControllerListener(this);
            mItemContain.initView();
            mItemContain.setOnLiveClickItemListener(new YSYPlayItemContainer.OnLiveClickItemListener() {
                @Override
                public void onLiveClickItem(int action, int selectIndex) {
                    switch (action) {
                        case 1:
                            startSinglePreview(selectIndex);
                            break;
                        case 2:
                            showPopWindowTree(mChoiceCameraPoint, selectIndex);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Besides setting click listeners, this fills pageSelectList in column-count order: one, four,
     * nine, then sixteen windows. That order lets pageSelectList.get(mColumCount - 1) in initData
     * find the button for the restored layout. It also creates threadPool, which startMultiPreview
     * and WriteRoomConfig depend on.
     */
    @Override
    protected void initEvent() {
        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);

        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);
        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());

        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        mWinGroup.setOnSwapItemChangeListener(new YSYWindowGroup.OnSwapItemChangeListener() {
            @Override
            public void onSwapItem(int selectIndex, int swapIndex) {
                // Swapping two windows exchanges their map entries and moves the selection to the
                // target window. For example, swapping window 3 (room A) with empty window 7
                // leaves 7 mapped to A and no entry for 3. Both keys are removed first and put
                // back only for non-null rooms, because ConcurrentHashMap rejects null values.
                Room mSelect = mVideoItemConfig.get(selectIndex);
                Room mSwap = mVideoItemConfig.get(swapIndex);
                mSelectItemIndex = swapIndex;
                mVideoItemConfig.remove(selectIndex);
                mVideoItemConfig.remove(swapIndex);
                if (mSelect != null) {
                    mVideoItemConfig.put(swapIndex, mSelect);
                }
                if (mSwap != null) {
                    mVideoItemConfig.put(selectIndex, mSwap);
                }
            }
        });

        mWinGroup
                .setOnSelectItemChangeListener(new YSYWindowGroup.OnSelectItemChangeListener() {

                    @Override
                    public void onItemSelected(final int selectIndex) {
                        // Only a real change of selection counts here. If a panel other than
                        // pause-all is open, it is toggled off so it does not keep acting on the
                        // previously selected window.
                        if (mSelectItemIndex != selectIndex) {
                            mSelectItemIndex = selectIndex;
                            if (null != imageButton  && imageButton.getItemData().ItemId !=1 && imageButton.getItemData().isSelected) {
                                toolbarClickControl(imageButton.getItemData().ItemId);
                            }
                        }
                    }
                });

        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        threadPool = Executors.newCachedThreadPool();
    }

    /**
     * Restores and reconciles the window-to-room map. Selection and column count come from
     * preferences keyed by chanalInfo.toString() plus a suffix, defaulting to window 1 and two
     * columns; the map comes from VideoPlayControl for this project. Special devices, when given,
     * replace the map in windows 1 to 16, using one column for a single device and two otherwise.
     * Otherwise saved entries are refreshed from the current rooms, and if none survive, the first
     * four rooms fill a 2x2 page. A parse error is logged and leaves the map as far as it got.
     */
    @Override
    protected void initData() {
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor =settings.edit();
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);
        mAllCount = MAX_COUNT_VIDEO;
        mVideoItemConfig = VideoPlayControl.getInstance().GetRoomConfig(this, chanalInfo.mPlayUser);
        try {
            resultBean = new ArrayList<Room>();
            specialDevice = new ArrayList<Room>();
            JSONArray rooms = new JSONArray(bundle.getString("rooms"));
            JSONArray specialDevices = null;
            if(bundle.containsKey("specialDevice")&&!TextUtils.isEmpty(bundle.getString("specialDevice"))){
               specialDevices = new JSONArray(bundle.getString("specialDevice"));
            }
            for (int i = 0; i < rooms.length(); i++) {
                Room room = (new Gson()).fromJson(rooms.getString(i), Room.class);
                clearVideo.put(room.deviceId, room);
                resultBean.add(room);
            }
            if(specialDevices!=null){
                for(int i = 0; i < specialDevices.length(); i++){
                    Room room = (new Gson()).fromJson(specialDevices.getString(i), Room.class);
                    specialDevice.add(room);
                }
            }
            if(specialDevice.size()>0){
                mVideoItemConfig.clear();
                for(int i = 0; i < specialDevice.size()&& i <MAX_COUNT_VIDEO;i++){
                    mVideoItemConfig.put(i + 1, specialDevice.get(i));
                }
                mSelectItemIndex = 1;
                if(specialDevice.size()==1){
                    mColumCount = 1;
                }else {
                    mColumCount = 2;
                }

            }else {
                // Each saved entry is replaced by the current Room with the same deviceId, or
                // dropped when that device is gone or its channel is -1. Removing entries during
                // iteration is allowed because ConcurrentHashMap iterators are weakly consistent
                // and do not throw ConcurrentModificationException.
                for (Map.Entry<Integer, Room> entry : mVideoItemConfig.entrySet()) {
                    Room roomTem = clearVideo.get(entry.getValue().deviceId);
                    if (roomTem == null || entry.getValue() == null || entry.getValue().channelNo == -1) {
                        mVideoItemConfig.remove(entry.getKey());
                    } else {
                        mVideoItemConfig.put(entry.getKey(), roomTem);
                    }
                }
                if (mVideoItemConfig.size() == 0) {
                    mSelectItemIndex = 1;
                    mColumCount = 2;
                    for (int i = 0; i < 4 && i < resultBean.size(); i++) {
                        mVideoItemConfig.put(i + 1, resultBean.get(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        // The lookup table is only needed for the reconciliation above.
        clearVideo.clear();
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));

        // Passing reset as true numbers the windows 1..n in child order before the first layout.
        setVisibleCount(mColumCount, true);

        // mColumCount is 1 to 4 here, so the index picks one of the four page buttons filled by
        // initEvent.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);
    }

    /**
     * Applies a toolbar button's toggle. ItemId 2 enters or leaves single-window zoom on the
     * selected window, ItemId 1 stops or restarts the whole current page, and ItemId 0 opens or
     * closes the quality panel for the selected window. Each branch reads the button's isSelected
     * as the current state and flips it, so imageButton must already point at that button.
     * Entering zoom or the quality panel requires the selected window's status to be 1006, the
     * value set when its player reports success.
     */
    private void toolbarClickControl(int TabIndex) {
        switch (TabIndex) {
            case 2: {
                YSYPlayItemContainer currentWindows = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    currentWindows.setOnZoomEnable(false);
                    currentWindows.enableControll();
                    // Leaving zoom returns to the layout saved on entry. It falls back to four
                    // windows when no layout was saved or the saved one was the one-window layout.
                    onClick(mImgPageSelectOld != null && !mImgPageSelectOld.equals(mImgPageone) ? mImgPageSelectOld : mImgPagefour);
                } else {
                    if(currentWindows.playStadus != 1006){
                        ToolKits.showMessage(this,getResources().getString(R.string.mb7680cc00ad08cd81e70cc88b78cee76));
                        return;
                    }
                    changeTitle(getResources().getString(R.string.m238bea9c4c5019ce9f1befcce6eb6eeb));
                    this.mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // The layout is remembered so that leaving zoom can restore it.
                    // onClick(mImgPageone) then relays out to one window per page and restarts
                    // preview.
                    mImgPageSelectOld =mImgPageSelect;
                    this.onClick(mImgPageone);
                    currentWindows.disableControll();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    mWinGroup.setAllowScorll(false);
                    currentWindows.setOnZoomEnable(true);
                }
                break;
            }
            case 1: {
                // closePanelPressed is cleared before restarting, because the queued
                // startMultiPreview task returns at once while the flag is set. Setting it when
                // stopping also keeps late failure messages from the stopped players silent.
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
            case 0: {
                YSYPlayItemContainer currentWindows = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
                if (imageButton.getItemData().isSelected) {
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                } else {
                    // The quality panel is only offered when the selected window lies on the
                    // visible page. The page is derived with CalculateIndex from the window serial
                    // and the windows-per-page count, minus one to compare with the zero-based
                    // getCurrentPage.
                    int columInt = VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, mColumCount * mColumCount) - 1;
                    if (columInt != mWinGroup.getCurrentPage()) {
                        ToolKits.showMessage(this, getResources().getString(R.string.m70c61f321fe59dc60670d973a1ee1abf));
                        return;
                    }
                    if(currentWindows.playStadus != 1006){
                        ToolKits.showMessage(this,getResources().getString(R.string.m5dea4c31783018cd083519005ecc6541));
                    } else {
                        mLiveviewPageFrame.setVisibility(View.GONE);
                        mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                        changeTitle(getResources().getString(R.string.m3156726ab8e4209497ebb12882dc49d6));
                        // The quality buttons show the stored level; any value other than the
                        // fluent level shows as clear.
                        Room mVideoItemInfo = mVideoItemConfig.get(mSelectItemIndex);
                        if (mVideoItemInfo.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                            mQualityFluent.setSelected(true);
                            mQualityClear.setSelected(false);
                        } else {
                            mQualityFluent.setSelected(false);
                            mQualityClear.setSelected(true);
                        }
                        imageButton.setSelected(true);
                        imageButton.getItemData().isSelected = true;
                    }

                }
                break;
            }
        }
    }

    /**
     * 打开多窗口预览
     */
    private void startMultiPreview() {
        // Runs on threadPool and computes the serial range of the current page; startIndex here is
        // the number of windows per page. It posts a start for each assigned window in the range,
        // then posts stops for assigned windows outside it. Example: two columns on page 1
        // (zero-based) gives startIndex 4, end 8 and start 5, so windows 5 to 8 start. All player
        // work is posted with runOnUiThread; only the range scan runs on the pool thread.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (closePanelPressed) {
                    return;
                }
                int startIndex = mColumCount * mColumCount;
                int end = (mWinGroup.getCurrentPage() + 1) * startIndex;
                int start = end - startIndex + 1;
                for (int index = start; index <= end; index++) {
                    Room videoItem = mVideoItemConfig.get(index);
                    if (videoItem != null && videoItem.channelNo != -1) {
                        final int windowSerial = index;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startSinglePreview(windowSerial);
                                if (windowSerial == mSelectItemIndex) {
                                    mWinGroup.setSelectedPlayItem(windowSerial);
                                }
                            }
                        });
                    }
                }
                stopMultiPreview(start, end);
            }
        });
    }

    /**
     * 关闭多窗口预览
     */
    private void stopMultiPreview(int start, int end) {
        // Only window serials present in the map are considered. Each stop is posted to the UI
        // thread.
        Iterator<Integer> iter = mVideoItemConfig.keySet().iterator();
        while (iter.hasNext()) {
            final int windowSerial = iter.next();
            if (windowSerial < start || windowSerial > end) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopSinglePreview(windowSerial);
                    }
                });
            }

        }

    }

    /**
     * 关闭当前显示页面
     */
    private void stopMultiPreview() {
        // Stops every window of the current page, whether or not it has a room; stopSinglePreview
        // skips windows with no container or no player. Example: three columns on page 0 gives end
        // 9 and start 0, so windows 1 to 9 are posted.
        int startIndex = mColumCount * mColumCount;
        int end = (mWinGroup.getCurrentPage() + 1) * startIndex;
        int start = end - startIndex;
        for (int index = start + 1; index <= end; index++) {
            final int itemIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(itemIndex);
                }
            });

        }
    }

    /**
     * Starts one window's stream. It skips windows with no room, with channelNo -1, with no
     * container, or already at 1006, so repeated page scans do not restart running streams. The
     * status becomes 1011 before the player is created, and the label shows the device name with
     * the stored quality. The quality buttons follow this room when it is the selected window.
     */
    private void startSinglePreview(int windowSerial) {
        Room videoItem = mVideoItemConfig.get(windowSerial);
        if (videoItem == null || videoItem.channelNo == -1) {
            return;
        }
        YSYPlayItemContainer mItemContain = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(windowSerial);
        if (mItemContain ==null|| mItemContain.playStadus == 1006) {
             return;
        }
        mItemContain.setPlayStatus(1011);
        String nickName = videoItem.deviceName;
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        if (videoItem.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            mItemContain.getWindowInfoText().setText(nickName + "  (" + getResources().getString(R.string.kQuality3) + ")");
        } else {
            mItemContain.getWindowInfoText().setText(nickName + "  (" + getResources().getString(R.string.kQuality1) + ")");
        }
        if (mSelectItemIndex == windowSerial) {
            if (videoItem.clearFluntValue == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                mQualityFluent.setSelected(true);
                mQualityClear.setSelected(false);
            } else {
                mQualityFluent.setSelected(false);
                mQualityClear.setSelected(true);
            }

        }
        // The room's validateCode is passed on as the player's verify code.
        playChannel(videoItem, mItemContain, videoItem.validateCode);
    }
    /**
     * Replaces the container's player with a new EZPlayer for the room's deviceSerial and
     * channelNo. Any old player is released first; if the SDK returns no player, the method stops
     * and the container keeps its current status. The Handler uses the calling thread's looper, so
     * this needs a looper thread; the callers here run on the UI thread. The new player is muted,
     * started and stored in the container, and later callbacks compare against that stored player.
     */
    public void playChannel(
            Room info, final YSYPlayItemContainer playBack, String verifycode) {
        EZPlayer mEZPlayer = playBack.getmEZPlayer();
        Log.d(TAG,"playChannel:"+info.channelNo);
        if (mEZPlayer != null) {
            Log.e(TAG,"perPlayer is not null");
            playBack.release();
        }
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(info.deviceSerial, info.channelNo);
        if (null == mEZPlayer) {
            return;
        }
        final EZPlayer player = mEZPlayer;
        mEZPlayer.setHandler(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages that arrive after the activity has started finishing are ignored.
                if (isFinishing()) {
                    return false;
                }
                switch (msg.what) {
                    case EZConstants.MSG_REALPLAY_PLAY_SUCCESS: {
                        playBack.setPlayStatus(1006);
                    }break;
                    case EZConstants.MSG_REALPLAY_PLAY_FAIL: {
                        // A failure is reported only when three conditions hold. The window must
                        // be on the visible page (screen index is 1-based, current page is
                        // 0-based). The message must come from the window's current player, not a
                        // replaced one. Pause-all must be off. Status 1012 is checked first so
                        // repeated failures show one message until the status changes.
                        if ((playBack.getScreenIndex() == mWinGroup.getCurrentPage() + 1)) {
                            if (playBack.getmEZPlayer() == player && !closePanelPressed) {
                                if (playBack.playStadus == 1012) {
                                    return false;
                                }
                                playBack.setPlayStatus(1012);
                                handlePlayFail(msg.obj);
                            }
                        }
                    }break;
                    case EZConstants.MSG_VIDEO_SIZE_CHANGED: {
                        LogUtil.d(TAG, "MSG_VIDEO_SIZE_CHANGED");
                        // The size arrives as a "width:height" string; malformed values are caught
                        // and only logged.
                        try {
                            String temp = (String) msg.obj;
                            String[] data = temp.split(":");
                            Integer.parseInt(data[0]);
                            Integer.parseInt(data[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } break;
                }
                return false;
            }
        }));
        mEZPlayer.setSurfaceHold(playBack.mSurfaceView.getHolder());
        mEZPlayer.setPlayVerifyCode(verifycode);
        mEZPlayer.closeSound();
        mEZPlayer.startRealPlay();
        playBack.setmEZPlayer(mEZPlayer);}

    /**
     * Extracts the SDK error code from the message object. A missing object yields code 0, which
     * falls to the generic message in updateRealPlayFailUI.
     */
    private void handlePlayFail(Object obj) {
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorCode = errorInfo.errorCode;
            LogUtil.d(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        updateRealPlayFailUI(errorCode);
    }

    /**
     * Maps each listed SDK error code to its own toast, with 400035 and 400036 sharing one. Any
     * other code, including 0, shows the generic failure text.
     */
    private void updateRealPlayFailUI(int errorCode) {
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        switch (errorCode) {
            case 120001:
                ToolKits.showMessage(this, getResources().getString(R.string.ma11f1f0a6e200c437dc186ff05077aa4));
                break;
            case 380045:
                ToolKits.showMessage(this, getResources().getString(R.string.meba6981379eca181176e81ae88f91e02));
                break;
            case 400034:
                ToolKits.showMessage(this, getResources().getString(R.string.m66c90ae895cd681ad29ef47a59eb1c49));
                break;
            case 400035:
            case 400036:
                ToolKits.showMessage(this, getResources().getString(R.string.m790f24f242a469eb53663bac5f1253f1));
                break;
            case 400901:
                ToolKits.showMessage(this, getResources().getString(R.string.m49799e63887d5a067ff01bcaf2f403ba));
                break;
            case 400902:
                ToolKits.showMessage(this, getResources().getString(R.string.mfe781dd11b3fd591f99fda2420f28945));
                break;
            case 400903:
                ToolKits.showMessage(this, getResources().getString(R.string.m5ca7b03a198726687c26e2f7329e0ba5));
                break;
            default:
                ToolKits.showMessage(this, getResources().getString(R.string.ma21790f217dff7b14452d77073c4d186));
                break;
        }
    }

    private void stopSinglePreview(int windowSerial) {
        // The container is looked up by serial; a serial with no container is ignored.
        YSYPlayItemContainer mItemContain = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(windowSerial);
        if (mItemContain == null) {
            return;
        }
        // Any window that holds a player and is not already at 1008 (playing, connecting or
        // failed) is released and moved to 1008.
        if (mItemContain.playStadus != 1008 && mItemContain.getmEZPlayer() != null) {
            mItemContain.release();
            mItemContain.setPlayStatus(1008);
        }
    }

    /**
     * Page buttons set the column count to 1 to 4, which gives 1, 4, 9 or 16 windows per page,
     * then relay out and restart preview through doSelectPageChageBtn. The quality buttons act on
     * the selected window, the left title button leaves the screen, and the camera label toggles
     * the picker for the selected window.
     */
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
            finish();
        } else if (v == mQualityFluent) {
            setQualityMode(mSelectItemIndex, EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
        } else if (v == mQualityClear) {
            setQualityMode(mSelectItemIndex, EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
        } else if (v == mChoiceCameraPoint) {
            showPopWindowTree(mChoiceCameraPoint);
        }
    }

    /**
     * Closes the picker and keeps its scroll position and pending selection so the next opening
     * restores them. The arrow icon switches back to pointing down.
     */
    private void disSharePopWindow() {
        Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, img, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }

    /**
     * The PTZ and quality executor is stopped with shutdownNow, which drops queued requests. It is
     * set to null so a new one would be created if needed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if(cloudControllService!=null&&!cloudControllService.isShutdown()){
            cloudControllService.shutdownNow();
            cloudControllService = null;
        }
    }

    /**
     * Opens the picker with target -1, which means the selected window.
     */
    private void showPopWindowTree(View view) {
        showPopWindowTree(view,-1);
    }

    /**
     * Toggles the camera picker below view, and does nothing when there are no rooms. The popup,
     * its list and its adapter are built once, on first use. Later openings only retarget the
     * popup, refresh the checked marks and show it. index is the window the chosen room goes to;
     * values below 1 mean the window that is selected when play is pressed.
     */
    private void showPopWindowTree(View view,final int index) {
        if(resultBean.size()==0){
            return;
        }

        if (showWindow) {
            disSharePopWindow();
            return;
        }
        showWindow = true;

        Drawable img = getResources().getDrawable(R.drawable.ic_arrow_up);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, img, null);

        if (mPopupWindow == null) {
            View mTreeView = LayoutInflater.from(this).inflate(
                    R.layout.liveview_menu_fragment, null);
            mPopupWindow = new TargetPopupWindow(mTreeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            ((LinearLayout) mTreeView.findViewById(R.id.layout_bottom_btn_play)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (mAdapter.selectResourceNode != null) {
                    disSharePopWindow();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The chosen room is stored in the map first, then the window is
                            // stopped so its status leaves 1006. Without the stop,
                            // startSinglePreview would skip a window that is already playing and
                            // keep the old camera.
                            if (mPopupWindow.getTargetIndex() < 1) {
                                mVideoItemConfig.put(mSelectItemIndex, mAdapter.selectResourceNode);
                                stopSinglePreview(mSelectItemIndex);
                                startSinglePreview(mSelectItemIndex);
                            } else {
                                mVideoItemConfig.put(mPopupWindow.getTargetIndex(), mAdapter.selectResourceNode);
                                stopSinglePreview(mPopupWindow.getTargetIndex());
                                startSinglePreview(mPopupWindow.getTargetIndex());
                            }
                        }
                    });
                } else {
                    ToolKits.showMessage(YsyLiveActivity.this, getResources().getString(R.string.m705d2cf5b7071b03d258e9430dfdda03));
                }
            }
        });

        mTree = mTreeView.findViewById(R.id.id_tree);
        try {
            mAdapter = new RoomAdapter(this, resultBean,R.layout.liveview_item);
            mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Tapping a row only marks it as pending; the room is applied when the play
                    // button is pressed.
                    Room r = resultBean.get(position);
                    mAdapter.selectResourceNode = r;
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
        // Restores the saved scroll position, keeping the first row's pixel offset when a row is
        // already laid out.
        if (!resultBean.isEmpty()) {
            View stratView = mTree.getChildAt(0);
            int top = (stratView == null) ? 0 : stratView.getTop();
            mTree.setSelectionFromTop(treeIndex, top);
        }
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.update();
        }
        // The target is reset on every opening, so a window-specific opening does not carry over
        // into a later opening from the title.
        mPopupWindow.setTargetIndex(index);
        checkSelectTree();
        mAdapter.notifyDataSetChanged();
        mPopupWindow.showAsDropDown(view);
    }

    /**
     * Marks each room in the picker as checked when its deviceId is assigned to any window, so the
     * list shows which cameras are on screen. The cost is the number of rooms times the number of
     * assigned windows.
     */
    private void checkSelectTree(){
        if(resultBean==null||resultBean.size()==0){
            return;
        }
        for (Room room:resultBean) {
            if(room == null){
                continue;
            }
            room.checked = false;
            for (Map.Entry<Integer, Room> entry : mVideoItemConfig.entrySet()) {
                if (entry.getValue() != null && room.deviceId.equals(entry.getValue().deviceId)) {
                    room.checked = true;
                    break;
                }
            }
        }
    }

    /**
     * Moves the selected state to the pressed page button and relays out with the existing
     * serials, since reset is false. It then starts the new current page.
     */
    private void doSelectPageChageBtn(View v) {
        if (mImgPageSelect != null && mImgPageSelect != v) {
            mImgPageSelect.setSelected(false);
        }
        mImgPageSelect = (ImageView) v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);
        startMultiPreview();
    }



    /**
     * Resolves the room by index and the container from the selected window; the callers here pass
     * mSelectItemIndex as index, so both refer to the same window.
     */
    private void setQualityMode(int index, EZConstants.EZVideoLevel videoQulity) {
        Room mVideoItemInfo = mVideoItemConfig.get(index);
        YSYPlayItemContainer itemContainer = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(mSelectItemIndex);
        setQualityMode(mVideoItemInfo,itemContainer,videoQulity);
    }

    /**
     * Changes one room's stream quality, returning early when there is no room, no container, no
     * network or no change of level. The room, buttons and label are updated at once. Then, on
     * cloudControllService, the SDK level is set and the player is restarted with stopRealPlay and
     * startRealPlay. If the SDK throws BaseException, the old level and its buttons and label are
     * restored on the UI thread. Example: switching from HD to fluent shows fluent immediately and
     * reverts to HD on failure.
     */
    private void setQualityMode(final Room mRoom, final YSYPlayItemContainer itemContainer, final EZConstants.EZVideoLevel mode) {
        if (mRoom == null) {
            Log.e(TAG,"change Quality fail:mRoom is null");
            return;
        }
        if(itemContainer == null){
            Log.e(TAG,"change Quality fail:itemContainer is null");
            return;
        }
        if(!ConnectionDetector.isNetworkAvailable(YsyLiveActivity.this)){
            ToolKits.showMessage(this, getResources().getString(R.string.m78ede1b63b2979573bf3d4a64002292c));
            return;
        }
        if (mRoom.clearFluntValue == mode.getVideoLevel()) {
            return;
        }
        final int oldLevel = mRoom.clearFluntValue;
        switch (mode) {
            /**
             * 清晰
             */
            case VIDEO_LEVEL_HD:
                mRoom.clearFluntValue = mode.getVideoLevel();
                mQualityFluent.setSelected(false);
                mQualityClear.setSelected(true);
                itemContainer.getWindowInfoText().setText(mRoom.deviceName+"  (" +getResources().getString(R.string.kQuality1)+")");
                break;
            /**
             * 流畅
             */
            case VIDEO_LEVEL_FLUNET:
                mRoom.clearFluntValue = mode.getVideoLevel();
                mQualityFluent.setSelected(true);
                mQualityClear.setSelected(false);
                itemContainer.getWindowInfoText().setText(mRoom.deviceName+"  (" +getResources().getString(R.string.kQuality3)+")");
                break;
            default:
                break;
        }
        if(cloudControllService == null){
            cloudControllService = Executors.newSingleThreadExecutor();
        }
        cloudControllService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().setVideoLevel(mRoom.deviceSerial, mRoom.channelNo, mode.getVideoLevel());
                    if (itemContainer.getmEZPlayer() != null) {
                        EZPlayer player = itemContainer.getmEZPlayer();
                        player.stopRealPlay();
                        player.startRealPlay();
                    }
                } catch (BaseException e) {
                    Log.e(TAG,e.getLocalizedMessage());
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRoom.clearFluntValue = oldLevel;
                            boolean fluent = oldLevel == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
                            mQualityFluent.setSelected(fluent);
                            mQualityClear.setSelected(!fluent);
                            itemContainer.getWindowInfoText().setText(mRoom.deviceName + "  (" + getResources().getString(fluent ? R.string.kQuality3 : R.string.kQuality1) + ")");
                        }
                    });
                }
            }
        });
    }
    /**
     * Sends a PTZ command through the SDK for one window, at speed 1, on cloudControllService. It
     * does nothing for a missing room, a -1 channel, a room marked not controllable, or a window
     * whose status is not 1006. A null controllable flag counts as allowed.
     */
    private void  controlCloud(int index,  final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action){
        Log.d(TAG,"command:"+command.toString()+",action:"+action.toString());
        final  Room tempVideoItem = mVideoItemConfig.get(index);
        if(tempVideoItem == null||tempVideoItem.channelNo == -1){
            return;
        }
        if(tempVideoItem.controllable!=null&&!tempVideoItem.controllable){
            return;
        }
        YSYPlayItemContainer itemContainer = (YSYPlayItemContainer) mWinGroup.getChildByWindowSerial(index);
        if(itemContainer.playStadus!=1006){
            return;
        }
        if(cloudControllService == null){
            cloudControllService = Executors.newSingleThreadExecutor();
        }
        cloudControllService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                  EZOpenSDK.getInstance().controlPTZ(tempVideoItem.deviceSerial,tempVideoItem.channelNo,command,action,1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG,e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Each direction and zoom callback passes a command string and speed "100" to controlByService
     * for the room in that window. An empty window yields null, and the request is skipped.
     */
    @Override
    public void onMoveUp(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"UP","100",mVideoItemConfig.get(index));
    }

    @Override
    public void onMoveDown(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"DOWN","100",mVideoItemConfig.get(index));
    }

    @Override
    public void onMoveLeft(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"LEFT","100",mVideoItemConfig.get(index));
    }

    @Override
    public void onMoveRight(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"RIGHT","100",mVideoItemConfig.get(index));
    }

    @Override
    public void onZoomIn(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"ZOOM_IN","100",mVideoItemConfig.get(index));
    }

    @Override
    public void onZoomOut(int index) {
        controlByService(chanalInfo.host,chanalInfo.zlToken,chanalInfo.projectId,"ZOOM_OUT","100",mVideoItemConfig.get(index));
    }

    /**
     * Toggles between one window per page and the layout in use before. Entering saves the current
     * page button in mImgPageSelectOld. Leaving falls back to four windows when nothing other than
     * the one-window button was saved.
     */
    @Override
    public void onDoubleClick(int index) {
        if(mColumCount==1){
            onClick(mImgPageSelectOld != null&&!mImgPageSelectOld.equals(mImgPageone)?mImgPageSelectOld:mImgPagefour);
        }else{
            mImgPageSelectOld=mImgPageSelect;
            onClick(mImgPageone);
        }
    }

    /**
     * Page button to return to after leaving zoom or double-click single view; toolbarClickControl
     * and onDoubleClick both read and write it.
     */
    private ImageView mImgPageSelectOld;

    /**
     * PopupWindow that remembers which window serial the picker fills. The value is -1 until set,
     * and values below 1 mean the selected window.
     */
    static class TargetPopupWindow extends PopupWindow {
        private int targetIndex = -1;

        public TargetPopupWindow(View contentView, int width, int height, boolean focusable) {
            super(contentView, width, height, focusable);
        }

        public int getTargetIndex() {
            return targetIndex;
        }

        public void setTargetIndex(int targetIndex) {
            this.targetIndex = targetIndex;
        }
    }


    /**
     * Posts a pan or zoom command to the remote PTZ service. A room with controllable explicitly
     * false gets a message instead, and a null flag is treated as controllable. An empty host
     * falls back to a fixed default, and the path appends projectId and the room's deviceId. The
     * body carries sourceType, cmd and speed. A non-zero returnCode or a transport failure is only
     * logged, so the user sees no result either way.
     */
    private void controlByService(String serviceUrl, final String token, final String projectId, String cmd, String speed, Room tempVideoItem) {
        if(tempVideoItem==null){
            return;
        }
        if(tempVideoItem.controllable!=null&&!tempVideoItem.controllable){
            ToolKits.showMessage(YsyLiveActivity.this,getResources().getString(R.string.m04af7c5e0a17a7ff1afa484b09c5b490));
            return;
        }
        if(TextUtils.isEmpty(serviceUrl)){
            serviceUrl = "https://ptz-service.example:38001";
        }
        if (TextUtils.isEmpty(serviceUrl)) {
            Log.e(TAG, "controlByService: host is null");
            return;
        }
        serviceUrl = serviceUrl + "/ivs/api/ptz/projects/" + projectId +
                "/devices/" + tempVideoItem.deviceId;
        final HashMap<String, String> header = new HashMap<>();
        // Example: the token "abc" is sent as "Bearer abc", while "Bearer abc" is sent unchanged;
        // a null token stays null.
        header.put("Authorization", token==null||token.startsWith("Bearer ")?token:("Bearer "+token));
        header.put("Content-Type", "application/json");
        header.put("User-Agent", "PostmanRuntime/7.15.0");
        header.put("Accept", "*/*");
        header.put("Cache-Control", "no-cache");
        header.put("accept-encoding", "gzip,deflate");
        header.put("content-length", "51");
        header.put("Connection", "keep-alive");

        HashMap<String, String> body = new HashMap<>();
        body.put("sourceType", tempVideoItem.sourceType);
        body.put("cmd", cmd);
        body.put("speed", speed);

        // 发送控制摄像头云台请求到服务器
         VHttpUtil.getNoRetryInstance().doPost(serviceUrl, header, body, new VHttpUtil.NetCallBack() {
             @Override
             public void onSuccess(String s) {
                 try {
                     JSONObject object = new JSONObject(s);
                     int result = object.getInt("returnCode");
                     if (result != 0) {
                         Log.e(TAG, "requestCode:" + result + "," + object.getString("errorString"));
                     }
                 } catch (Exception e) {
                     Log.e(TAG, e.getLocalizedMessage());
                     e.printStackTrace();
                 }
             }

             @Override
             public void onFailure(Exception e) {
                 e.printStackTrace();
                 Log.e(TAG, "onFailure: ", e);
             }
         });
    }

    /**
     * 设置同屏数量
     */
    private void setVisibleCount(int count, boolean reset) {
        // Lays the windows out as count x count per page. The current page follows the selected
        // window, and the page count comes from mAllCount, both through CalculateIndex. Each
        // window gets width mScreenWidth / count and a height of nine tenths of that minus 17
        // times the screen density. Example: width 1080, count 2 and density 2 give 540 x 452,
        // resized to 538 x 448 after the 4-pixel margin. Controls are enabled only in one-window
        // mode.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, count * count) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, count * count));

        int width = mScreenWidth / count;
        int height = width * 9 / 10 - (int) (17 * mScreenDensity);
        for (int i = 0; i < mWinGroup.getChildCount(); i++) {
            YSYPlayItemContainer mItemContain = (YSYPlayItemContainer) mWinGroup.getChildAt(i);
            if (count == 1) {
                mItemContain.enableControll();
            } else {
                mItemContain.disableControll();
            }
            // When reset is true, serials are renumbered 1..n by child order; when false, each
            // container keeps its current serial.
            int index;
            if (!reset) {
                index = mItemContain.getWindowSerial();
            } else {
                mItemContain.setWindowSerial(i + 1);
                index = i + 1;
            }

            // Windows numbered beyond mAllCount are hidden and get no position.
            if (index > mAllCount) {
                mItemContain.setVisibility(View.GONE);
                continue;
            }
            int screen = VideoPlayControl.getInstance().CalculateIndex(index, count * count);
            int row = VideoPlayControl.getInstance().CalculateIndex(index - (screen - 1) * count * count, count);
            // The column is the serial modulo count, with 0 mapped to the last column. Example
            // with count 3: serial 7 gives column 1 and serial 9 gives column 3.
            int column = index % count;
            if (column == 0) {
                column = count;
            }
            mItemContain.setScreenIndex(screen);
            mItemContain.setRowIndex(row);
            mItemContain.setColumnIndex(column);
            int margin = (int) (2 * mScreenDensity);
            mItemContain.resizeChildParams(width - margin / 2, height - margin);

            mItemContain.setVisibility(View.VISIBLE);
        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    /**
     * 设置同屏数量显示页码
     */
    private void showPageIndicatorNum() {
        // More than four pages switches from the dot indicator to a "current/total" text, with the
        // current page shown 1-based.
        if (mWinGroup.getScreenCount() > 4) {
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/" + mWinGroup.getScreenCount());
        } else {
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler
                    .bindScrollIndexView(mWinGroup.getScreenCount(), mWinGroup.getCurrentPage());
        }
    }

    /**
     * 设置同屏数量
     */
    private void setVisibleCount(int count) {
        // Relays out without renumbering the windows.
        setVisibleCount(count, false);
    }

    private void changeTitle(String title) {
        mContentTitle.setText(title);
    }

    /**
     * Returns to the default title and the page-button bar and hides the quality panel. It does
     * nothing when the default title is already shown.
     */
    private void changeStatus() {
        if (!mContentTitle.getText().toString().equals(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b))) {
            changeTitle(getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b));
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the camera list if it is open. Only the back key is consumed; other
        // keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (showWindow) {
                disSharePopWindow();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Persists the layout on threadPool. Selection and column count go into preferences under the
     * same keys initData reads, using a blocking commit off the UI thread. VideoPlayControl then
     * cleans up and saves the window map for this project.
     */
    private void WriteRoomConfig(){
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (editor != null) {
                    editor.putInt(chanalInfo.toString() + "_select", mSelectItemIndex);
                    editor.putInt(chanalInfo.toString() + "_columCount", mColumCount);
                    editor.commit();
                }
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().WriteRoomConfig(YsyLiveActivity.this, mVideoItemConfig, chanalInfo.mPlayUser);
            }
        });
    }

    /**
     * Stops the current page's windows when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopMultiPreview();
    }

    /**
     * Restarts the current page. With pause-all active, the queued task returns without playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startMultiPreview();
    }

    /**
     * Both the title button and the back key end here, so the layout is saved before finishing;
     * the write itself continues on threadPool.
     */
    @Override
    public void finish() {
        WriteRoomConfig();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    /**
     * Handles drag states. State 1 restores the camera label; states 2 and 3 show the delete
     * target with different colors and icons. State 4 stops the dragged window and removes its
     * room from the map, so the window stays empty when saved.
     */
    private class MyOnDragItemChangeListener implements
            YSYWindowGroup.OnDragItemChangeListener {
        @Override
        public void onDragItemChanged(int state, int index) {
            switch (state) {
                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(
                            R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage
                            .setBackgroundColor(getResources().getColor(
                                    R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;
                case 4:
                    stopSinglePreview(index);
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    mVideoItemConfig.remove(index);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * After a page settles, the indicator is refreshed and an open quality panel is closed, since
     * its window may now be off screen. startMultiPreview then starts the new page and stops the
     * windows left behind.
     */
    private class MyOnPagerChangeListener implements YSYWindowGroup.OnPageChangeListener {
        @Override
        public void onPageStageChanged(int status) {
            showPageIndicatorNum();
            if (null != imageButton  && imageButton.getItemData().ItemId ==0 && imageButton.getItemData().isSelected) {
                toolbarClickControl(imageButton.getItemData().ItemId);
            }
            startMultiPreview();
        }
    }


}
