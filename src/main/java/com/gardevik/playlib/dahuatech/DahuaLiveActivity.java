/*
 * Shows a paged grid of live camera windows for one networked recorder and streams each window
 * through the INetSDK and IPlaySDK libraries. initData reads the connection details from the
 * intent extras, or fixed fallback values. It also restores the saved selected window, column
 * count and per-window channel map, then LoginTask logs in off the UI thread and on success fills
 * the channel list and starts the current page. mVideoItemConfig, keyed by 1-based window serial,
 * is the shared state: layout, swap, drag-delete, quality buttons and the channel popup all read
 * or write it. startSinglePreview and stopSinglePreview turn its entries into running streams
 * through playChannel and release. finish stops the current page, saves settings on a pool thread
 * and logs out.
 */
package com.gardevik.playlib.dahuatech;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;
import com.company.PlaySDK.IPlaySDK;
import com.gardevik.playlib.BaseActivity;
import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.R;
import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.VideoItemAdapter;
import com.gardevik.playlib.controler.VideoPlayControl;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DahuaLiveActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "MainActivity";

    private LinearLayout mLiveviewPageFrame;
    private LinearLayout mLiveviewQualityFrame;

    private TextView  mChoiceCameraPoint;
    private ImageView mImgPageone;
    private ImageView mImgPagefour;
    private ImageView mImgPagenine;
    private ImageView mImgPagesixteen;

    //page select
    private ImageView mImgPageSelect;
    /**
     * Layout button that was active before the single-window zoom in toolbarClickControl case 2;
     * clicking it again when zoom is turned off brings back the earlier layout.
     */
    private ImageView mImgPageSelectOld;

    /**
     * 1-based serial of the selected window: it indexes mVideoItemConfig directly and child views
     * at mSelectItemIndex - 1. It is restored from preferences in initData and saved in
     * WriteVideoItemConfig.
     */
    public int mSelectItemIndex = 1;

    private RTSWindowGroup mWinGroup;

    private RTSIndexControlView mIndexControler;
    private TextView mPageIndicatorNum;

    private ImageView mTitleDeleteImage;
    private AlwaysMarqueeTextView mQualityFluent;
    private AlwaysMarqueeTextView mQualityClear;


    private RelativeLayout mTitleLayout;
    private ImageView      mContentLeftBtn;
    private TextView mContentTitle;

    private MyProgressDialog mDialog;

    private ToolbarContainer mToolBarContain;

    private ExecutorService threadPool;

    /**
     * Window serial to channel config. An item with Id -1 marks an empty window that
     * startSinglePreview skips. initData replaces this initial map with the one VideoPlayControl
     * loads for the device.
     */
    private HashMap<Integer, VideoItem> mVideoItemConfig = new HashMap<Integer, VideoItem>();

    private List<ImageView> pageSelectList = new ArrayList<ImageView>();


    /**
     * Last pressed toolbar button; toolbarClickControl reads its item data, so the toolbar
     * listener sets it before each call.
     */
    private AKImageButton imageButton;

    /**
     * True while the pause toolbar item is selected; startMultiPreview returns at once while it is
     * set, so page and layout changes do not restart streams.
     */
    private boolean closePanelPressed = false;

    private ListView mTree;
    private PopupWindow mPopupWindow;
    /**
     * Whether the channel popup is open; showPopWindowTree toggles on it and the back key closes
     * the popup instead of finishing.
     */
    private boolean showWindow = false;

    private VideoItemAdapter mAdapter;
    /**
     * Scroll position and highlighted channel saved by disSharePopWindow, so the next popup
     * reopens where the last one was left.
     */
    private int treeIndex;
    /**
     * Filled once by LoginTask with one VideoItem per device channel; the popup list shows these
     * items.
     */
    private List<VideoItem> resourceList = new ArrayList<>();
    private VideoItem selectResourceNode;


    //设备信息
    private NET_DEVICEINFO_Ex mDeviceInfo;
    private ChanalInfo chanalInfo;

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    //登录
    private IPLoginModule mLoginModule;
    /**
     * Login handle from mLoginModule; it stays 0 if login never succeeded, and logout passes it as
     * is.
     */
    private long mloginHandle;
    /**
     * Handle and port from the latest successful playChannel only; startSinglePreview copies them
     * into the window's VideoItem right after the call, because the next playChannel overwrites
     * them.
     */
    private long mPlayHandle;
    private int mPlayPort;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes, passed as the buffer size to PLAYOpenStream.
     */
    private final int STREAM_BUFFER_SIZE = 2*1024*1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised, its log opened and the login module created before
        // super.onCreate, so all three are ready for anything the base class runs during creation.
        NetSDKLib.getInstance().init(); //初始化SDK库
        // The log goes to sdk_log.log inside the app's private files directory.
        String filePath = this.getFilesDir() + "/";
        String logPath = new String(filePath + "sdk_log.log");
        //打开日志
        NetSDKLib.getInstance().openLog(logPath);
        mLoginModule = new IPLoginModule();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.liveview_rtsfragment);
    }

    @Override
    protected void initView() {

        mWinGroup = (RTSWindowGroup)findViewById(R.id.liveview_liveviewgroup);
        mLiveviewPageFrame = (LinearLayout) findViewById(R.id.liveview_splite_page_frame);
        mLiveviewQualityFrame = (LinearLayout) findViewById(R.id.liveview_quality_frame);
        mQualityFluent = (AlwaysMarqueeTextView)findViewById(R.id.quality_fluent);
        mQualityClear = (AlwaysMarqueeTextView)findViewById(R.id.quality_clear);
        mChoiceCameraPoint = (TextView)findViewById(R.id.review_playback_camera_name);
        mIndexControler = (RTSIndexControlView)findViewById(R.id.liveview_pageindicator);
        mPageIndicatorNum = (TextView)findViewById(R.id.liveview_pageindicator_num);

        mImgPageone = (ImageView)findViewById(R.id.liveview_page_one_img);
        mImgPagefour = (ImageView)findViewById(R.id.liveview_page_four_img);
        mImgPagenine = (ImageView)findViewById(R.id.liveview_page_nine_img);
        mImgPagesixteen = (ImageView)findViewById(R.id.liveview_page_sixteen_img);
        mTitleDeleteImage = (ImageView)findViewById(R.id.layout_review_window_remove);

        mContentLeftBtn = (ImageView) findViewById(R.id.content_left_button);
        mTitleLayout = (RelativeLayout) findViewById(R.id.content_title_layout);
        mContentTitle = (TextView) findViewById(R.id.content_title);

        mToolBarContain = (ToolbarContainer)findViewById(R.id.toolbar_container);
        mToolBarContain.setToolBar();
        // When a different button is pressed, the handler first toggles off the previously
        // selected function, except ItemId 1. Calling toolbarClickControl on a selected item turns
        // it off, because each case flips isSelected. It then records the pressed button and
        // toggles it.
        mToolBarContain.getToolbar().setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                AKImageButton toolbar = (AKImageButton)v;
                // 切换按钮前先关闭上一个已选中的功能(暂停按钮除外)
                if(imageButton != null && imageButton != toolbar && imageButton.getItemData().ItemId != 1 &&
                        imageButton.getItemData().isSelected) {

                    toolbarClickControl(imageButton.getItemData().ItemId);
                }

                imageButton = toolbar;
                toolbarClickControl(imageButton.getItemData().ItemId);

            }
        });
        mToolBarContain.getToolbar().addAmLinnearLayout();

        //windowgroup 设置
        for(int i=0; i<mWinGroup.getChildCount();i++){
            RTSPlayItemContainer tempPlayItemView = (RTSPlayItemContainer)mWinGroup.getChildAt(i);
            tempPlayItemView.initView();
            tempPlayItemView.setOnLiveClickItemListener(new RTSPlayItemContainer.OnLiveClickItemListener() {

                @Override
                public void onLiveClickItem(int id, int selectItemIndex) {

                    switch (id){
                        case 1: 	//开始播放
                            startSinglePreview(selectItemIndex);
                            break;

                        case 2:	 //点击选择播放列表
                            showPopWindowTree(mChoiceCameraPoint);
                            break;

                        default:
                            break;
                    }
                }
            });
        }

    }

    @Override
    protected void initEvent() {

        mContentLeftBtn.setOnClickListener(this);
        mImgPageone.setOnClickListener(this);
        mImgPagefour.setOnClickListener(this);
        mImgPagenine.setOnClickListener(this);
        mImgPagesixteen.setOnClickListener(this);
        mChoiceCameraPoint.setOnClickListener(this);

        // The list order matters: position = column count - 1, so initData picks
        // pageSelectList.get(mColumCount - 1); with 2 columns that is mImgPagefour.
        pageSelectList.clear();
        pageSelectList.add(mImgPageone);
        pageSelectList.add(mImgPagefour);
        pageSelectList.add(mImgPagenine);
        pageSelectList.add(mImgPagesixteen);

        mWinGroup.setOnPageChangeListener(new MyOnPagerChangeListener());
        mWinGroup.setOnDragItemChangeListener(new MyOnDragItemChangeListener());
        mWinGroup.setOnSwapItemChangeListener(new RTSWindowGroup.OnSwapItemChangeListener() {

            /**
             * 交换两个窗口的通道配置，空窗口以 Id=-1 的配置代替
             */
            @Override
            public void onSwapItem(int toSelectid, int toInsertid) {

                VideoItem swapVideoItem1 = mVideoItemConfig.get(toSelectid);
                VideoItem swapVideoItem2 = mVideoItemConfig.get(toInsertid);

                if(swapVideoItem1 == null){
                    swapVideoItem1 = new VideoItem();
                    swapVideoItem1.Id = -1;
                }
                mVideoItemConfig.put(toInsertid, swapVideoItem1);

                if(swapVideoItem2 == null){
                    swapVideoItem2 = new VideoItem();
                    swapVideoItem2.Id = -1;
                }
                mVideoItemConfig.put(toSelectid, swapVideoItem2);

            }
        });
        mWinGroup.setOnSelectItemChangeListener(new RTSWindowGroup.OnSelectItemChangeListener() {

            // Only a real change of selection acts. An open zoom or quality panel (any selected
            // item other than ItemId 1) is then toggled off, because both work on the selected
            // window.
            public void onItemSelected(int itemIndex) {
                if(mSelectItemIndex != itemIndex){
                    mSelectItemIndex =itemIndex;

                    if(imageButton != null && imageButton.getItemData().ItemId != 1 &&
                            imageButton.getItemData().isSelected){
                        toolbarClickControl(imageButton.getItemData().ItemId);

                    }
                }
            }
        });

        mQualityFluent.setOnClickListener(this);
        mQualityClear.setOnClickListener(this);
        // Cached pool used by WriteVideoItemConfig so saving does not block the UI thread.
        threadPool = Executors.newCachedThreadPool();
    }

    @Override
    protected void initData() {

        chanalInfo = new ChanalInfo();
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = bundle.getString("userName");
            chanalInfo.mPlayPsd = bundle.getString("password");
            chanalInfo.mDeviceIP = bundle.getString("deviceIP");
            String devPort = bundle.getString("devicePort");
            // A missing or empty port becomes 0; a non-numeric one makes Integer.parseInt throw
            // NumberFormatException.
            if(TextUtils.isEmpty(devPort))
            {
                chanalInfo.mDevicePort = 0;
            }
            else
            {
                chanalInfo.mDevicePort = Integer.parseInt(devPort);
            }
            chanalInfo.mIPAddr = "";
        }else
        {
            chanalInfo.mDevNickName = "";
            chanalInfo.mPlayUser = "admin";
            chanalInfo.mPlayPsd = "PASSWORD_PLACEHOLDER";
            chanalInfo.mDeviceIP = "10.1.83.133";
            chanalInfo.mDevicePort = 42540;
            chanalInfo.mIPAddr = "";
        }

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        editor = settings.edit();
        // Preference keys are chanalInfo.toString() plus a suffix, the same keys
        // WriteVideoItemConfig writes; the defaults are window 1 and 2 columns.
        mSelectItemIndex = settings.getInt(chanalInfo.toString() + "_select", 1);
        mColumCount = settings.getInt(chanalInfo.toString() + "_columCount", 2);
        mVideoItemConfig =  VideoPlayControl.getInstance().GetVideoItemConfig(this,chanalInfo.mDeviceIP + chanalInfo.mDevicePort);

        //预览通道
        mAllCount = 16;
        mWinGroup.setmStatusHeight(VideoPlayControl.getInstance().getStatusHeight(this));
        setVisibleCount(mColumCount);
        // Marks the layout button matching the restored column count.
        mImgPageSelect = pageSelectList.get(mColumCount - 1);
        mImgPageSelect.setSelected(true);
        mDialog = new MyProgressDialog(this,this.getResources().getString(R.string.mc473bc242f34a8a231a55356452330a9));

        //执行登录
        new LoginTask().execute();
    }

    /**
     * Maps an SDK login error code to a string resource; any code not listed falls back to
     * NET_ERROR.
     */
    public static String getErrorCode(Resources resources, int error) {
        String errorMsg = "";
        switch (error) {
            case -2147483543:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_BLACKLIST);
                break;
            case -2147483542:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_BUSY);
                break;
            case -2147483541:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_CONNECT);
                break;
            case -2147483544:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_LOCKED);
                break;
            case -2147483540:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_NETWORK);
                break;
            case -2147483548:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_PASSWORD);
                break;
            case -2147483545:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_RELOGGIN);
                break;
            case -2147483546:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_TIMEOUT);
                break;
            case -2147483547:
                errorMsg = resources.getString(R.string.NET_LOGIN_ERROR_USER);
                break;
            case -2147483562:
                errorMsg = resources.getString(R.string.NET_USER_FLASEPWD_TRYTIME);
                break;
            default:
                errorMsg = resources.getString(R.string.NET_ERROR);
                break;

        }

        return errorMsg;
    }

    /**
     * Handles toolbar ItemIds 2, 1 and 0, and each case flips the button's isSelected. ItemId 2 is
     * the single-window view, 1 is pause/resume, and 0 is the quality panel. Callers set
     * imageButton first, because every case reads it.
     */
    private void toolbarClickControl(int id) {

        switch (id){
            case 2:
                // The selected window; the child position is serial - 1.
                RTSPlayItemContainer playChild = (RTSPlayItemContainer)mWinGroup.getChildAt(mSelectItemIndex -1);
                //取消单窗口放大
                if(imageButton.getItemData().isSelected){
                    // Turning the single-window view off resets the title and frames, then
                    // re-clicks the saved layout button, which reapplies that layout and restarts
                    // its page.
                    changeStatus();
                    onClick(mImgPageSelectOld);
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                    mWinGroup.setAllowScorll(true);
                    playChild.setOnZoomEnable(false);
                }else{
                    //单窗口放大
                    if(playChild.playStadus != 1006){return;}
                    changeTitle(this.getResources().getString(R.string.m238bea9c4c5019ce9f1befcce6eb6eeb));
                    mLiveviewPageFrame.setVisibility(View.INVISIBLE);
                    // The current layout button is saved before onClick(mImgPageone), because that
                    // click replaces mImgPageSelect with the one-column button.
                    mImgPageSelectOld = mImgPageSelect;
                    onClick(mImgPageone);
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                    mWinGroup.setAllowScorll(false);
                    playChild.setOnZoomEnable(true);
                }
                break;

            case 1:
                //开始预览与暂停预览
                changeStatus();
                if(imageButton.getItemData().isSelected){
                    closePanelPressed = false;
                    startMultiPreview();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                }else{
                    // Set before stopping, so any page change while paused does not restart
                    // streams.
                    closePanelPressed = true;
                    stopMultiPreview();
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            case 0:
                //清晰度选择
                RTSPlayItemContainer childView = (RTSPlayItemContainer)mWinGroup.getChildAt(mSelectItemIndex -1);
                if(imageButton.getItemData().isSelected){
                    changeStatus();
                    imageButton.setSelected(false);
                    imageButton.getItemData().isSelected = false;
                }else{
                    // Like zoom, the quality panel opens only on a window with status 1006.
                    if(childView.playStadus != 1006){return;}
                    mLiveviewPageFrame.setVisibility(View.GONE);
                    mLiveviewQualityFrame.setVisibility(View.VISIBLE);
                    changeTitle(this.getResources().getString(R.string.m3156726ab8e4209497ebb12882dc49d6));
                    // clearFluntValue 2 highlights the clear button, and any other value
                    // highlights fluent. This matches startSinglePreview, which uses stream type 2
                    // for value 2 and type 3 otherwise.
                    if(mVideoItemConfig.get(mSelectItemIndex).clearFluntValue == 2){
                        mQualityFluent.setSelected(false);
                        mQualityClear.setSelected(true);
                    }else{
                        mQualityFluent.setSelected(true);
                        mQualityClear.setSelected(false);
                    }
                    imageButton.setSelected(true);
                    imageButton.getItemData().isSelected = true;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 开始显示多窗口
     */
    private void startMultiPreview() {

        // Runs on the UI thread. It adds Id -1 placeholders for missing serials of the current
        // page, then runs each start on the UI thread. For 3 columns on page index 1: pageCount
        // 9, end 18, start 10. It returns at once while paused (closePanelPressed).
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if(closePanelPressed){return;}
                int pageCount = mColumCount * mColumCount;
                int end = (mWinGroup.getCurrentPage() + 1) * pageCount;
                int start = end - pageCount + 1;
                // Loops over the serials of the current page only; start and end are both
                // inclusive.
                for (int i = start; i <= end; i++) {

                    VideoItem itemConfig  = mVideoItemConfig.get(i);
                    // Id -1 placeholders are skipped. Missing serials get a placeholder, so the
                    // map covers the whole page afterwards.
                    if(itemConfig != null && itemConfig.Id == -1){
                        continue;
                    }else if(itemConfig == null){
                        itemConfig = new VideoItem();
                        itemConfig.Id = -1;
                        mVideoItemConfig.put(i, itemConfig);
                    }
                    final int index = i;
                    // Activity.runOnUiThread runs the action at once when already on the UI
                    // thread, so each window starts in loop order.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            startSinglePreview(index);
                            // Re-highlights the selected window; setSelectedPlayItem takes the
                            // 0-based child position.
                            if(index == mSelectItemIndex){
                                mWinGroup.setSelectedPlayItem(index - 1);
                            }
                        }
                    });
                }

                // Then stops every mapped serial off this page: with 2 columns on page 0 (serials
                // 1 to 4), any mapped serial from 5 to 16 is stopped.
                stopMultiPreview(start,end);
            }
        });
    }

    /**
     * 停止其他的预览窗口
     * @param start
     * @param end
     */
    private void stopMultiPreview(int start, int end) {

        // stopSinglePreview never changes the map, so iterating the key set while stopping is not
        // disturbed.
        for(final int serialNum : mVideoItemConfig.keySet()){
            if(serialNum < start || serialNum > end){
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopSinglePreview(serialNum);
                    }
                });
            }
        }
    }

    /***
     * 停止当前页的全部预览窗口
     */
    private void stopMultiPreview() {

        // start simplifies to currentPage * n * n + 1. With 2 columns on page index 2, end is 3 *
        // 4 = 12 and start is 9.
        int start = (mWinGroup.getCurrentPage() + 1)*mColumCount*mColumCount - mColumCount * mColumCount + 1;
        int end = (mWinGroup.getCurrentPage() + 1) * mColumCount * mColumCount;
        for(int i=start;i<=end;i++){
            final int serialNum = i;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopSinglePreview(serialNum);
                }
            });
        }
    }

    /**
     * 启动单窗口预览
     * @param index
     */
    private void startSinglePreview(int index) {

        // An Id -1 placeholder returns before any view is touched, so empty windows keep their
        // add-channel look.
        VideoItem itemConfig = mVideoItemConfig.get(index);

        if(itemConfig.Id == -1){
            return;
        }

        RTSPlayItemContainer childView = (RTSPlayItemContainer)mWinGroup.getChildAt(index - 1);

        //已经在播则不处理
        if(childView.playStadus != 1006){
            // Status 1011 is set while starting. A window already at 1006 is left untouched, so
            // calling this again on a running window does not open a second stream.
            childView.playStadus = 1011;

            //显示窗口- - - - -
            String title = itemConfig.description;
            if(TextUtils.isEmpty(title)){
                title = "";
            }
            childView.getWindowInfoText().setText(title);
            childView.mWindowAddChannel.setVisibility(View.GONE);
            childView.mSurfaceView.setVisibility(View.VISIBLE);
            childView.mWinProgressbar.setVisibility(View.VISIBLE);
            boolean bState = false;
            //开始呼流
            if(itemConfig.clearFluntValue == 2){
                bState = playChannel(itemConfig.Id,2,childView.mSurfaceView);
            }else {
                bState = playChannel(itemConfig.Id,3,childView.mSurfaceView);
            }
            if(bState){
                // Copies the handle (narrowed to int) and the port into this window's item,
                // because stopSinglePreview releases with these copies, not with the shared
                // fields.
                itemConfig.playHandle = (int) mPlayHandle;
                itemConfig.port = mPlayPort;
                childView.playStadus = 1006;
                childView.mWinProgressbar.setVisibility(View.GONE);
            }else{
                //失败的时候
                childView.mWinProgressbar.setVisibility(View.GONE);
                childView.mWindowRefreshImage.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * The steps are: take a free port, bind the surface, open, play and start sound, then start
     * real play on the login handle and register a callback that feeds data into the port. Each
     * failure undoes what was already set up and returns false. On success it leaves the handle
     * and port in mPlayHandle and mPlayPort for the caller.
     */
    public boolean playChannel(int id,int streamtype,SurfaceView videoView) {
        //获取端口
        final int result = IPlaySDK.PLAYGetFreePort();
        //初始化播放窗口
        IPlaySDK.InitSurface(result, videoView);
        //打开码流
        if(!openStream(videoView,result)){
            // openStream undoes its own steps, so only the port is left to release here.
            ToolKits.showMessage(this,String.format(getResources().getString(R.string.video_read_stream_error), id));
            IPlaySDK.PLAYReleasePort(result);
            return false;
        }

        //开始预览
        final long realPlayHandler = INetSDK.RealPlayEx(mloginHandle, id,streamtype);
        // A 0 handle means real play failed; sound, playback, stream and port are then undone in
        // reverse order.
        if (0 == realPlayHandler) {
            ToolKits.showMessage(this,String.format(getResources().getString(R.string.video_preview_error), id));
            IPlaySDK.PLAYStopSoundShare(result);
            IPlaySDK.PLAYStop(result);
            IPlaySDK.PLAYCloseStream(result);
            IPlaySDK.PLAYReleasePort(result);
            return false;
        }
        final CB_fRealDataCallBackEx cbRealDataCallBackEx = initCallBack(result);
        INetSDK.SetRealDataCallBackEx(realPlayHandler,
                cbRealDataCallBackEx, 1);
        mPlayHandle = realPlayHandler;
        mPlayPort = result;
        return true;
    }

    /**
     * Builds the data callback for one play port; the port is captured, so each stream feeds its
     * own window.
     */
    public CB_fRealDataCallBackEx initCallBack(final int result){
        CB_fRealDataCallBackEx cbRealDataCallBackEx = new CB_fRealDataCallBackEx() {

            @Override
            public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize,int param) {
                //不同的数据类型处理
                switch (dwDataType) {
                    // Only data type 0 is passed into the play port; types 1, 2 and any other type
                    // are dropped.
                    case 0:
                        IPlaySDK.PLAYInputData(result, pBuffer, pBuffer.length);
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        };
        return cbRealDataCallBackEx;
    }
    /**
     * Opens the stream on the port, starts playback on the surface, then starts shared sound; a
     * nonzero return means success. On failure it undoes only its own earlier steps and leaves the
     * port for the caller to release.
     */
    private boolean openStream(SurfaceView videoView,final int result){

        //打开码流
        final boolean isOpen = IPlaySDK.PLAYOpenStream(result, null, 0,STREAM_BUFFER_SIZE) != 0;
        if (!isOpen) {
            return false;
        }
        //播放接口
        final boolean isPlay = IPlaySDK.PLAYPlay(result, videoView) != 0;
        if (!isPlay) {
            IPlaySDK.PLAYCloseStream(result);
            return false;
        }
        //开启声音播放接口
        final boolean isPlaySound = IPlaySDK.PLAYPlaySoundShare(result) != 0;
        if (!isPlaySound) {
            IPlaySDK.PLAYStop(result);
            IPlaySDK.PLAYCloseStream(result);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the handle is 0. Otherwise it tears down in reverse of the start order:
     * real play, sound, playback, the stream, then the port.
     */
    public void release(int realPlayHanlde,int port) {
        if (realPlayHanlde != 0) {
            //停止预览
            INetSDK.StopRealPlayEx(realPlayHanlde);
            //停止声音播放
            IPlaySDK.PLAYStopSoundShare(port);
            //停止播放
            IPlaySDK.PLAYStop(port);

            //关闭码流
            IPlaySDK.PLAYCloseStream(port);
            IPlaySDK.PLAYReleasePort(port);
        }
    }
    /**
     * 结束单窗口预览
     * @param index
     */
    private void stopSinglePreview(int index){

        // Serials outside 1 to mAllCount are ignored, so the page-range loops may pass any value.
        if(index < 1 || index > mAllCount){
            return;
        }

        VideoItem itemConfig = mVideoItemConfig.get(index);
        RTSPlayItemContainer childView = (RTSPlayItemContainer)mWinGroup.getChildAt(index - 1);

        // Only windows with status 1006 are torn down; empty, failed or starting windows make this
        // do nothing.
        if(childView == null || childView.playStadus != 1006 ){ return; }

        //停止呼流
        childView.mWinProgressbar.setVisibility(View.GONE);
        // Releases with the handle and port saved in the item by startSinglePreview.
        release(itemConfig.playHandle,itemConfig.port);
        //显示默认背景
        childView.mSurfaceView.setVisibility(View.INVISIBLE);
        childView.mWindowAddChannel.setVisibility(View.VISIBLE);
        // Status 1008 differs from 1006, so a later startSinglePreview can start this window
        // again.
        childView.playStadus = 1008;
    }



    @Override
    public void onClick(View v) {

        // The layout buttons set the column count from 1 to 4; doSelectPageChageBtn then relays
        // the grid and restarts preview for the page holding the selected window.
        if(v == mImgPageone){
            mColumCount = 1;
            doSelectPageChageBtn(v);
        }else if(v == mImgPagefour){
            mColumCount = 2;
            doSelectPageChageBtn(v);
        }else if(v == mImgPagenine){
            mColumCount = 3;
            doSelectPageChageBtn(v);
        }else if(v == mImgPagesixteen){
            mColumCount = 4;
            doSelectPageChageBtn(v);
        }else if(v == mContentLeftBtn){	  //返回按钮

            finish();
        }else if(v == mQualityFluent){

            mQualityFluent.setSelected(true);
            mQualityClear.setSelected(false);
            // The new value is stored before the restart, so startSinglePreview picks the matching
            // stream type. Stop must come first, because start does nothing while the status is
            // 1006.
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 3;
            //停止播放流码流且切换到较为流畅的通道中播放
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            RTSPlayItemContainer playChild = (RTSPlayItemContainer)mWinGroup.getChildAt(mSelectItemIndex -1);
            // Overwrites the title startSinglePreview set with the description plus the quality
            // label.
            playChild.getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + this.getResources().getString(R.string.kQuality3) + ")");
        }else if(v == mQualityClear){

            mQualityFluent.setSelected(false);
            mQualityClear.setSelected(true);
            mVideoItemConfig.get(mSelectItemIndex).clearFluntValue = 2;
            //停止播放流码流且切换到较为清晰的通道中播放
            stopSinglePreview(mSelectItemIndex);
            startSinglePreview(mSelectItemIndex);
            RTSPlayItemContainer playChild = (RTSPlayItemContainer)mWinGroup.getChildAt(mSelectItemIndex -1);
            playChild.getWindowInfoText().setText(mVideoItemConfig.get(mSelectItemIndex).description + "  (" + this.getResources().getString(R.string.kQuality1) + ")");
        }else if(v == mChoiceCameraPoint){
            showPopWindowTree(mChoiceCameraPoint);
        }
    }

    /**
     * Saves the first visible row and the adapter's highlighted channel before dismissing, then
     * turns the arrow back down.
     */
    private void disSharePopWindow()
    {
        Drawable imgNomal = this.getResources().getDrawable(R.drawable.ic_arrow_down);
        imgNomal.setBounds(0, 0, imgNomal.getMinimumWidth(), imgNomal.getMinimumHeight());
        mChoiceCameraPoint.setCompoundDrawables(null, null, imgNomal, null);
        treeIndex = mTree.getFirstVisiblePosition();
        selectResourceNode = mAdapter.selectResourceNode;
        mPopupWindow.dismiss();
        showWindow = false;
    }


    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still attached to the window when the activity goes away.
        if (mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Toggles the channel popup: a second call closes it. Each opening inflates a fresh layout and
     * adapter over resourceList.
     */
    private void showPopWindowTree(View v){

        if(showWindow)
        {
            disSharePopWindow();
        }
        else
        {
            showWindow = true;
            Drawable imgNomal = this.getResources().getDrawable(R.drawable.ic_arrow_up);
            imgNomal.setBounds(0, 0, imgNomal.getMinimumWidth(), imgNomal.getMinimumHeight());
            mChoiceCameraPoint.setCompoundDrawables(null, null, imgNomal, null);
            LayoutInflater inflaterDl = LayoutInflater.from(this);
            View layout = inflaterDl.inflate(R.layout.liveview_menu_fragment, null);
            mPopupWindow = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            ///播放按钮
            LinearLayout tv = (LinearLayout) layout.findViewById(R.id.layout_bottom_btn_play);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play button does nothing until a channel is highlighted. It then stops
                    // the selected window, stores the chosen VideoItem at that serial and starts
                    // it; the map then holds the same object that resourceList holds.
                    if(mAdapter.selectResourceNode != null)
                    {
                        disSharePopWindow();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopSinglePreview(mSelectItemIndex);
                                mVideoItemConfig.put(mSelectItemIndex,mAdapter.selectResourceNode);
                                startSinglePreview(mSelectItemIndex);
                            }
                        });
                    }
                }
            });

            mTree = (ListView) layout.findViewById(R.id.id_tree);
            try
            {
                mAdapter = new VideoItemAdapter(this, resourceList, R.layout.liveview_item);
                mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Highlights the tapped channel without playing it; only the play button
                        // applies the choice.
                        VideoItem videoItem = resourceList.get(position);
                        mAdapter.selectResourceNode = videoItem;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(selectResourceNode != null)
            {
                // Restores the channel highlighted when the last popup closed.
                mAdapter.selectResourceNode = selectResourceNode;
            }
            mTree.setAdapter(mAdapter);
            // Scrolls back to the saved row; a missing first child gives an offset of 0.
            if(!resourceList.isEmpty()){
                View c = mTree.getChildAt(0);
                int y = (c == null) ? 0 : c.getTop();
                mTree.setSelectionFromTop(treeIndex, y);
            }


            // The popup is made non-focusable, so key events still reach onKeyDown, where the back
            // key closes it; it is not closed by touches outside it.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);

            mPopupWindow.update();
            mPopupWindow.showAsDropDown(v);
        }
    }


    /**
     * Unselects the old layout button, selects the new one, relayouts the grid and restarts
     * preview for the page now shown.
     */
    private void doSelectPageChageBtn(View v){

        if(mImgPageSelect != null && mImgPageSelect != v){
            mImgPageSelect.setSelected(false);
        }

        mImgPageSelect = (ImageView)v;
        mImgPageSelect.setSelected(true);
        setVisibleCount(mColumCount);
        startMultiPreview();
    }


    private void setVisibleCount(int count){

        // The page is chosen so that it contains the selected window; 1 is subtracted because
        // setCurrentPage is 0-based.
        mWinGroup.setCurrentPage(VideoPlayControl.getInstance().CalculateIndex(mSelectItemIndex, count * count) - 1);
        mWinGroup.setScreenCount(VideoPlayControl.getInstance().CalculateIndex(mAllCount, count * count));
        // For example, with a screen width of 1080, density 3 and 2 columns: child width 540,
        // height 540 * 9 / 10 - 51 = 435, padding 6, so each window is 537 x 429.
        int mChildwidth =  mScreenWidth/count;
        int mChildHeight = mChildwidth*9/10 - ((int)(17*mScreenDensity));

        for(int index=0; index<mWinGroup.getChildCount(); index++){

            RTSPlayItemContainer tempPlayItemView = (RTSPlayItemContainer)mWinGroup.getChildAt(index);
            int serial = index + 1;
            tempPlayItemView.setWindowSerial(serial);
            // Children past mAllCount are hidden.
            if(index > mAllCount - 1){
                tempPlayItemView.setVisibility(View.GONE);
            }else{
                int item_screen_index = VideoPlayControl.getInstance().CalculateIndex(serial, count * count);
                int item_row_index = VideoPlayControl.getInstance().CalculateIndex(serial - (item_screen_index -1) * count * count, count);
                // A remainder of 0 maps to the last column: with 3 columns, serial 6 is column 3
                // and serial 7 is column 1.
                int item_column_index = (serial % count == 0) ? count : serial % count;

                tempPlayItemView.setScreenIndex(item_screen_index);
                tempPlayItemView.setRowIndex(item_row_index);
                tempPlayItemView.setColumnIndex(item_column_index);

                int padding = (int)(2 * mScreenDensity);
                int windoWidth 	 = mChildwidth - padding/2;
                int windowHeight = mChildHeight - padding;
                tempPlayItemView.resizeChildParams(windoWidth,windowHeight);
                tempPlayItemView.setVisibility(View.VISIBLE);
            }
        }
        showPageIndicatorNum();
        mWinGroup.requestLayout();
    }

    /**
     * With more than four screens it shows "current/total" text, for example "1/16" at one column;
     * otherwise it shows the index view bound to the page count.
     */
    private void showPageIndicatorNum() {

        if(mWinGroup.getScreenCount() > 4){
            mPageIndicatorNum.setVisibility(View.VISIBLE);
            mIndexControler.setVisibility(View.INVISIBLE);
            mPageIndicatorNum.setText((mWinGroup.getCurrentPage() + 1) + "/" +mWinGroup.getScreenCount());
        }else{
            mPageIndicatorNum.setVisibility(View.GONE);
            mIndexControler.setVisibility(View.VISIBLE);
            mIndexControler.bindScrollIndexView(mWinGroup.getScreenCount(),mWinGroup.getCurrentPage());
        }

    }

    private void changeTitle(String text){
        mContentTitle.setText(text);
    }

    /**
     * Restores the default title, hides the quality frame and shows the layout frame, but only
     * when the title differs; otherwise it does nothing.
     */
    private void changeStatus(){

        if(!mContentTitle.getText().toString().equals(this.getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b))){
            changeTitle(this.getResources().getString(R.string.mc53c392d0fde30761c171ab52aec067b));
            mLiveviewQualityFrame.setVisibility(View.GONE);
            mLiveviewPageFrame.setVisibility(View.VISIBLE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // The menu key is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                return true;

            case KeyEvent.KEYCODE_BACK:
                // Back closes an open popup first; only when none is open does it finish the
                // activity.
                if (showWindow)
                {
                    disSharePopWindow();
                }
                else
                {
                    finish();
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 写配置信息到SharedPreferences
     */
    private void WriteVideoItemConfig(){

        // Runs on the pool thread. The preferences go under the same keys initData reads, and the
        // window map is saved under the same IP-plus-port key it was loaded from.
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                editor.putInt(chanalInfo.toString()+"_select", mSelectItemIndex);
                editor.putInt(chanalInfo.toString()+"_columCount", mColumCount);
                editor.commit();
                VideoPlayControl.getInstance().Cleanup();
                VideoPlayControl.getInstance().WriteVideoItemConfig(DahuaLiveActivity.this, mVideoItemConfig,chanalInfo.mDeviceIP + chanalInfo.mDevicePort);
            }
        });
    }


    @Override
    public void finish() {

        // Only the current page is stopped here; windows on other pages were stopped by
        // startMultiPreview when the page changed. Then settings are saved, the session is logged
        // out and the exit animation is set after super.finish.
        stopMultiPreview();
        WriteVideoItemConfig();
        logout();
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    private void logout() {
        INetSDK.Logout(mloginHandle);
    }

    /**
     * 设置指示点变化监听
     *
     */
    private class  MyOnPagerChangeListener implements RTSWindowGroup.OnPageChangeListener {
        /**pager的状态发生改变后，更新页面指示并启动当前页预览*/

        public void onPageStageChanged( int pageSelected) {
            // After a page change, the indicator is updated and the new page is started, which
            // also stops mapped windows on other pages.
            showPageIndicatorNum();
            startMultiPreview();
        }
    }

    /**
     * 拖拽item的回调
     */
    private class MyOnDragItemChangeListener implements RTSWindowGroup.OnDragItemChangeListener{

        @Override
        public void onDragItemChanged(int state, int screenSerialNum) {

            // States 3 and 2 show the delete bar with different backgrounds and icons, state 1
            // hides it, and state 4 deletes.
            switch (state) {
                case 3:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_dis_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;

                case 2:
                    mTitleDeleteImage.setVisibility(View.VISIBLE);
                    mTitleDeleteImage.setBackgroundColor(getResources().getColor(R.color.delete_bg_color));
                    mTitleDeleteImage.setImageResource(R.drawable.delete_dis);
                    mChoiceCameraPoint.setVisibility(View.GONE);
                    break;

                case 1:
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    break;

                case 4: //删除
                    // The stream is stopped before the entry is removed, because stopSinglePreview
                    // reads the item's handle and port; a later startMultiPreview puts an Id -1
                    // placeholder in its place.
                    stopSinglePreview(screenSerialNum);
                    mTitleDeleteImage.setVisibility(View.GONE);
                    mChoiceCameraPoint.setVisibility(View.VISIBLE);
                    mVideoItemConfig.remove(screenSerialNum);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 异步线程登录设备
     */
    private class LoginTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // The port is passed as text; the result decides whether onPostExecute starts preview
            // or shows an error.
            return mLoginModule.login(chanalInfo.mDeviceIP, chanalInfo.mDevicePort + "",
                    chanalInfo.mPlayUser, chanalInfo.mPlayPsd);
        }
        @Override
        protected void onPostExecute(Boolean result) {

            // Dismisses the login dialog whatever the result.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }

            if (result) {
                mloginHandle = mLoginModule.getLoginHandle();
                mDeviceInfo = mLoginModule.getDeviceInfo();
                // Adds one item per device channel with Id and chanId set to the 0-based channel
                // number: 4 channels give Ids 0 to 3, and each description ends in that number.
                for(int i=0;i<mDeviceInfo.nChanNum;i++)
                {
                    VideoItem videoItem = new VideoItem();
                    videoItem.Id = i;
                    videoItem.chanId = i;
                    videoItem.description = getResources().getString(R.string.m46e8a7e9c52bffa0d600d1b059ee1517) + i;
                    resourceList.add(videoItem);
                }
                // Starts the current page from the restored window map now that mloginHandle is
                // set.
                startMultiPreview(); //启动当前页预览

            } else {
                // On failure no preview starts, and the message comes from getErrorCode for the
                // login module's error code.
                ToolKits.showMessage(DahuaLiveActivity.this,getErrorCode(getResources(),mLoginModule.errorCode()));
            }
        }
    }

}
