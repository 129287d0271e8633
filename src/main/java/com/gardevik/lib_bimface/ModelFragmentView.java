/*
 * Embeds a 3D model viewer in a Weex component. initComponentHostView reads the connection
 * attributes, shows a loading dialog, and on a pool thread makes sure an effects resource bundle
 * is unpacked on disk. It then posts message 2 to the main-thread handler, which builds the
 * JFView, stacks it under a bottom toolbar and loads the model. Toolbar buttons and the selection
 * popup go through ButtonOnClickListener into buttonClick, which queues viewer commands on the
 * JFView render queue and fires currentToolViewChanged events. Two lists are shared state: hideIds
 * keeps hidden element ids so they can be restored, and selectedPlaces keeps the last applied
 * filter choices so the filter window can restore its checks.
 */
package com.gardevik.lib_bimface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.Color;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.IsolateOption;
import com.gardevik.bimface.ModeType;
import com.gardevik.bimface.ViewOrientation;
import com.gardevik.lib_bimface.tree.KeyValueBean;
import com.gardevik.lib_bimface.tree.Node;
import com.gardevik.lib_bimface.tree.PopTwoListView;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.GLCZipUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:模型视口
 */
public class ModelFragmentView extends WXComponent<FrameLayout> implements MenuRecyclerViewAdapter.ItemClickListener,
        JFView.JFViewEventListener {
    /**
     * The viewer view. It is assigned only by handler messages 1 and 2, and every engine call in
     * this class goes through its mWrapper, usually wrapped in queueEvent.
     */
    private JFView mOwner;
    /**
     * The Context given to initComponentHostView. It is cast to Activity there, so the component
     * has to be hosted by an Activity.
     */
    private Context reactContext;
    /**
     * Used only once, to read the display width and height in initComponentHostView.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Host view returned to Weex. addChildView fills it with the viewer at the bottom layer and
     * the toolbar above, and the progress bar is added to it and removed from it on demand.
     */
    private FrameLayout frameContent;
    /**
     * Cached pool that runs the resource download and unzip so initComponentHostView returns
     * without blocking the main thread.
     */
    private ExecutorService threadPool;
    /**
     * Main-looper handler. Background work and viewer callbacks reach the UI through its message
     * codes, which are handled in the constructor.
     */
    private Handler mainHandler;
    private ProgressBar progressBar;
    private String modelName;
    private String mToken;
    private String mCloudToken;
    private String tenantId;
    private String serviceURL;
    private String appId;
    private View toolBarView;
    private LinearLayout llMenuHome;
    private LinearLayout llMenuNearby;
    private LinearLayout llMenuDiscover;
    private LinearLayout llMenuOrder;
    private LinearLayout llMenuMine;
    private PopupWindow windowSelectMenu;
    /**
     * Display size in pixels, read once at creation. The filter, colour, view-angle and property
     * popups are sized from these values.
     */
    private int windowWidth;
    private int windowHeigh;

    private boolean firstFlag = false;
    /**
     * Created on the first "home" click and reused after that. Its being non-null is how
     * showTreeWindow knows popTwoListView already exists.
     */
    private PopupWindow windowTreeMenu;
    private PopTwoListView popTwoListView;


    /**
     * Ids hidden through the selection popup. They accumulate until the "show" button or message 5
     * shows them again and clears the list.
     */
    private ArrayList<String> hideIds;
    /**
     * Backs the grid of six straight views in the view-angle popup and reports classification 1 to
     * onItemClick.
     */
    private MenuRecyclerViewAdapter adapter;
    /**
     * Backs the smaller grid of four corner views in the view-angle popup and reports
     * classification 2 to onItemClick.
     */
    private MenuRecyclerViewAdapter bigAdapter;

    /**
     * viewToken, baseUrl and cacheKey attributes. The token and the key build the JFView in
     * message 2; the base URL builds property requests, and when it is empty the details entry is
     * hidden.
     */
    private String modelViewToken;
    private String modelBaseUrl;
    private String modelCacheKey;
    private String share;
    private String logo;
    private String logo_url;
    /**
     * App disk directory from FileUtils. It is the root for the resource bundle, the model output
     * folder and the JFView data path.
     */
    private String dirPath;

    /**
     * Blocking loading dialog shown at creation. Messages 1, 2 and 404 dismiss it, so both the
     * success path and the failure path close it.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Ids of the floor, discipline and file nodes from the last applied filter. countCondition
     * rebuilds it, and showTreeWindow reads it to restore the checks.
     */
    private List<String> selectedPlaces;

    /**
     * Only creates the shared lists and the handler. Views, sizes and attributes are set up later,
     * in initComponentHostView.
     */
    public ModelFragmentView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        hideIds = new ArrayList<>();
        selectedPlaces = new ArrayList<>();
        // Message codes: 1 builds the viewer from a config path, 2 builds it from the view token,
        // 4 resets clipping and selects, 5 restores hidden ids, 7 hides the spinner, 404 closes
        // the loading dialog. Because it runs on the main looper, views may be touched here
        // directly.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String configPath = msg.obj.toString();
                        // Memory budget for the viewer is a sixteenth of the maximum heap. For
                        // example, a 512 MB heap gives 536870912 / 16 = 33554432 bytes.
                        int mem = (int) (Runtime.getRuntime().maxMemory() / 16);
                        mOwner = new JFView(reactContext, false, dirPath, mem, configPath, ModelFragmentView.this);
                        // Called only after mOwner is assigned, because addChildView adds mOwner
                        // to the frame.
                        addChildView();

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case 2:
                        mOwner = new JFView(reactContext, false, dirPath, modelViewToken, modelCacheKey, ModelFragmentView.this);
                        addChildView();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        break;
                    case 4:
                        // Engine calls are queued onto the viewer's own thread rather than run
                        // here on the main thread. Resetting the section box and then entering
                        // SELECT mode clears any clip made before the filter.
                        mOwner.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                            }
                        });
                        hidProgressBar();
                        break;
                    case 5:
                        // Copied before clearing, because the runnable runs later on the render
                        // thread. Passing hideIds itself would hand it the list already emptied.
                        final ArrayList<String> shownIds = new ArrayList<>(hideIds);
                        hideIds.clear();
                        mOwner.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(shownIds);
                            }
                        });
                        // The spinner stays up until message 4, sent 1 second after the viewer
                        // reports OnShowByConditionDone, removes it.
                        showProgressBar();
                        break;
                    case 7:
                        hidProgressBar();
                        break;
                    // On failure only the dialog is closed. mOwner is left unbuilt and the frame
                    // stays empty.
                    case 404:
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Weex calls this to create the host view. Fields read from attributes must be set here,
     * before the background work that uses them is started.
     */
    @Override
    protected FrameLayout initComponentHostView(Context context) {
        this.reactContext = context;
        // The cast throws ClassCastException if the context is not an Activity.
        weakReference = new WeakReference<>((Activity) reactContext);
        frameContent = new FrameLayout(reactContext);
        threadPool = Executors.newCachedThreadPool();

        windowWidth = weakReference.get().getWindowManager().getDefaultDisplay().getWidth();
        windowHeigh = weakReference.get().getWindowManager().getDefaultDisplay().getHeight();


        // Each of these attributes must be present. get returns null for an absent key, and
        // calling toString on that null throws before the frame is returned.
        modelViewToken = getAttrs().get("viewToken").toString();
        modelBaseUrl = getAttrs().get("baseUrl").toString();
        modelCacheKey = getAttrs().get("cacheKey").toString();
        serviceURL = getAttrs().get("serviceURL").toString();
        mToken = getAttrs().get("mToken").toString();
        mCloudToken = getAttrs().get("cloudToken").toString();
        // Fixed values. tenantId goes with every tree and property request.
        tenantId = "-1";
        appId = "-1";

        // modelName is not assigned anywhere else in this class, so it always takes the resource
        // string here.
        if (TextUtils.isEmpty(modelName)) {
            modelName = AssetsUtil.getString(R.string.bimface_model);
        }
        // Inflated once. Each button gets a ButtonOnClickListener whose id picks the branch in
        // buttonClick, and the tab names in selectTab mirror these five buttons.
        toolBarView = View.inflate(reactContext, R.layout.bimface_toolbar_bottom, null);

        llMenuHome = toolBarView.findViewById(R.id.ll_menu_home_page);
        llMenuHome.setOnClickListener(new ButtonOnClickListener("home"));

        llMenuNearby = toolBarView.findViewById(R.id.ll_menu_nearby);
        llMenuNearby.setOnClickListener(new ButtonOnClickListener("clip"));

        llMenuDiscover = toolBarView.findViewById(R.id.ll_menu_discover);
        llMenuDiscover.setOnClickListener(new ButtonOnClickListener("show"));

        llMenuOrder = toolBarView.findViewById(R.id.ll_menu_order);
        llMenuOrder.setOnClickListener(new ButtonOnClickListener("alertColor"));

        llMenuMine = toolBarView.findViewById(R.id.ll_menu_mine);
        llMenuMine.setOnClickListener(new ButtonOnClickListener("visualAngle"));

        dirPath = FileUtils.getDiskFileDir(reactContext);
        // The existence of effects.library is taken as the sign that the resource bundle has
        // already been unpacked into dirPath.
        String jsonPath = dirPath + "/resource/effects/effects.library";
        File file = new File(jsonPath);
        // Shown before either branch starts, so the message 2 or 404 that ends the branch always
        // finds a dialog to dismiss.
        showLoginDialog();
        if (!file.exists()) {
            // First run: downloads the bundle zip with the cloud token, unpacks it into dirPath,
            // deletes the zip and posts message 2. Any exception on the way posts 404 instead.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(dirPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String zipResource = dirPath + "/resource.zip";
                        File zipFile = new File(zipResource);
                        // The download target is created empty first, so the download has a file
                        // to write into.
                        if (!zipFile.exists()) {
                            zipFile.createNewFile();
                        }
                        GLCDownloadUtils.downloadCallback("http://downloads.example/resource.zip", zipFile.getAbsolutePath(), mCloudToken);
                        GLCZipUtils.unZipFile(zipResource, file.getAbsolutePath(), true);
                        File zip = new File(zipResource);
                        if (zip.exists()) {
                            zip.delete();
                        }
                        mainHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.sendEmptyMessage(404);
                    }
                }
            });
        } else {
            // Even when the resources are already present, the viewer is built through the
            // handler. That defers JFView creation until after frameContent has been returned to
            // Weex.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    mainHandler.sendEmptyMessage(2);
                }
            });
        }

        return frameContent;
    }

    /**
     * 拼接模型视图布局
     */
    private void addChildView() {
        // removeAllViews drops any earlier viewer or spinner. The viewer then fills the frame, and
        // the toolbar is pinned to the bottom above it because it is added second.
        FrameLayout.LayoutParams ownerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameContent.removeAllViews();
        frameContent.addView(mOwner, ownerParams);
        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarParams.gravity = Gravity.BOTTOM;
        frameContent.addView(toolBarView, toolbarParams);

        // After 300 ms on the main thread, the model is loaded with a condition set holding one
        // empty map. Unlike countCondition, this passes no level, specialty or file keys.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConditionSet conditionSet = ConditionSet.Create();
                HashMap<String, String> item = new HashMap<>();
                conditionSet.Add(item);
                mOwner.mWrapper.LoadBycondition(conditionSet);
            }
        },300);
    }

    /**
     * Meant to be called by the host when its Activity is destroyed. The null checks cover a
     * viewer that was never built, because loading failed or is still running.
     */
    public void onActivityDestroy(){
        if(null!=mOwner&&null!=mOwner.mWrapper){
            mOwner.mWrapper.UnLoadModel();
        }
    }

    /**
     * Opens a focusable 100dp-wide popup at the touch point with three entries: hide, isolate and
     * details. The first two go to buttonClick, and details fetches properties for the first
     * selected element.
     */
    private void showAttribute(int x, int y) {
        View contentView = View.inflate(reactContext, R.layout.bimface_layout_select_menu, null);
        windowSelectMenu = new PopupWindow(contentView, dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        windowSelectMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        windowSelectMenu.setOutsideTouchable(true);
        windowSelectMenu.setTouchable(true);
        windowSelectMenu.update();
        windowSelectMenu.showAtLocation(getHostView(), Gravity.TOP|Gravity.LEFT, x, y);

        contentView.findViewById(R.id.ll_menu_yc).setOnClickListener(new ButtonOnClickListener("hideselected"));
        contentView.findViewById(R.id.ll_menu_gl).setOnClickListener(new ButtonOnClickListener("isolate"));
        LinearLayout llXX = (LinearLayout) contentView.findViewById(R.id.ll_menu_xx);
        llXX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowSelectMenu.dismiss();
                ArrayList<String> selectionIds = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                // With nothing selected, the popup is still closed but no request is made.
                if (selectionIds == null || selectionIds.isEmpty()) {
                    return;
                }
                String selectFirstId = selectionIds.get(0);
                // The request runs off the main thread, and onPostExecute builds the property
                // window back on the main thread.
                new PropertysAsyncTask().execute(selectFirstId);
            }
        });

        // Details need modelBaseUrl to build the request URL, so the entry is removed when it is
        // empty.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            llXX.setVisibility(View.GONE);
        }


    }

    /**
     * Callback from JFView. The popup is posted to mainHandler so it is always built on the main
     * thread, whatever thread the viewer calls from.
     */
    @Override
    public void onEventListener(final String eventType, final int x, final int y) {
        switch (eventType) {
            case "OnSelectionChanged":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAttribute(x, y);
                    }
                });
                break;
            case "OnShowByConditionDone":
                // Message 4 is delayed by one second, then it clears clipping, returns to select
                // mode and removes the spinner shown by message 5.
                mainHandler.sendEmptyMessageDelayed(4, 1000);
                break;
            default:
                break;
        }
    }


    /**
     * Looks the bar up by id so it is added at most once. The same ProgressBar instance is reused
     * across shows.
     */
    private void showProgressBar() {
        if (frameContent.findViewById(R.id.bimface_model_progress_id) == null) {
            if (progressBar == null) {
                progressBar = new ProgressBar(reactContext);
                progressBar.setId(R.id.bimface_model_progress_id);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(50f), dip2px(50f));
            params.gravity = Gravity.CENTER;
            frameContent.addView(progressBar, params);
        }
    }

    /**
     * Removes the bar only if it is currently in the frame, so repeated hides are harmless.
     */
    private void hidProgressBar() {
        if (frameContent.findViewById(R.id.bimface_model_progress_id) != null) {
            frameContent.removeView(progressBar);
        }
    }

    /**
     * Applies the filter picked in the tree window. Message 5 first shows every hidden id again
     * and starts the spinner, and then a new condition set is loaded.
     */
    private void countCondition() {
        mainHandler.sendEmptyMessage(5);
        ConditionSet conditionSet = ConditionSet.Create();
        //条件筛选
        selectedPlaces.clear();
        //楼层
        for (Node floor : popTwoListView.children1) {
            // Floors with an empty code are skipped. Each checked floor is paired with every
            // checked discipline, so 2 floors and 3 disciplines give 6 conditions.
            if (floor.getCheckType() == 1 && floor.getCode().length() > 0) {
                //添加楼层id
                selectedPlaces.add(floor.getId());
                //专业
                for (Node speciality : popTwoListView.children2) {
                    // A discipline id is added once for each checked floor. With 2 checked floors
                    // and 1 checked discipline, that discipline's id appears twice in
                    // selectedPlaces.
                    if (speciality.getCheckType() == 1 && speciality.getType().length() > 0) {
                        HashMap<String, String> condition = new HashMap<>();
                        condition.put("levelId", floor.getCode());
                        condition.put("specialtyId", speciality.getCode());
                        condition.put("familyId", speciality.getType());
                        conditionSet.Add(condition);
                        //添加专业id
                        selectedPlaces.add(speciality.getId());
                    }
                }
            }
        }
        //物流规划
        for (Node fileNode : popTwoListView.children3) {
            // Each checked file node adds its own condition with the fixed specialtyId "20". File
            // conditions do not depend on any floor being checked.
            if (fileNode.getCheckType() == 1 && fileNode.getType().length() > 0) {
                HashMap<String, String> condition = new HashMap<>();
                condition.put("specialtyId", "20");
                condition.put("fileId", fileNode.getType());
                conditionSet.Add(condition);
                //添加文件id
                selectedPlaces.add(fileNode.getId());
            }
        }

        // Runs on the main thread, unlike most engine calls here, which are queued through
        // queueEvent.
        mOwner.mWrapper.LoadBycondition(conditionSet);

    }

    /**
     * 显示筛选弹框
     */
    private void showTreeWindow() throws Exception {

        // On reopen, every node is first unchecked (-1), and then the nodes whose id is in
        // selectedPlaces are checked (1) in all three maps. Edits made without applying are
        // therefore dropped.
        if (windowTreeMenu != null) {
            for (Node node : popTwoListView.children1) {
                if (node != null) {
                    node.setCheckType(-1);
                }
            }
            for (Node node : popTwoListView.children2) {
                if (node != null) {
                    node.setCheckType(-1);
                }

            }
            for (Node node : popTwoListView.children3) {
                if (node != null) {
                    node.setCheckType(-1);
                }
            }
            for (String id : selectedPlaces) {
                Node node1 = popTwoListView.placeMap1.get(id);
                Node node2 = popTwoListView.placeMap2.get(id);
                Node node3 = popTwoListView.placeMap3.get(id);

                if (node1 != null) {
                    node1.setCheckType(1);
                }
                if (node2 != null) {
                    node2.setCheckType(1);
                }
                if (node3 != null) {
                    node3.setCheckType(1);
                }
            }
            // Lets the tree view refresh its display from the restored list.
            popTwoListView.setCheckStateOfPlace(selectedPlaces);
            //当前手机的状态栏的高度
            int statusBar = -1;
            int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android"); //获取状态栏高度的资源id
            if (resourceId > 0) {
                statusBar = reactContext.getResources().getDimensionPixelSize(resourceId);
            }
            int hightBar = dip2px(48);
            // Placed flush left, just below the status bar plus a 48dp bar.
            windowTreeMenu.showAtLocation(getHostView(), Gravity.LEFT | Gravity.TOP, 0, statusBar + hightBar);
        } else {
            // First open: builds the tree view with three tabs keyed "1", "2" and "3", for floor,
            // discipline and logistics plan. The URLs and tokens are passed so the view can load
            // its own data.
            popTwoListView = new PopTwoListView(reactContext);
            List<KeyValueBean> keyValueBeanList = new ArrayList<>();
            KeyValueBean keyValueBean = new KeyValueBean();
            keyValueBean.setKey("1");
            keyValueBean.setValue(AssetsUtil.getString(R.string.bimface_floor));
            keyValueBeanList.add(keyValueBean);
            KeyValueBean keyValueBean1 = new KeyValueBean();
            keyValueBean1.setKey("2");
            keyValueBean1.setValue(AssetsUtil.getString(R.string.bimface_discipline));
            keyValueBeanList.add(keyValueBean1);
            KeyValueBean keyValueBean2 = new KeyValueBean();
            keyValueBean2.setKey("3");
            keyValueBean2.setValue(AssetsUtil.getString(R.string.bimface_logistitic_plan));
            keyValueBeanList.add(keyValueBean2);
            popTwoListView.setCallBackAndData(keyValueBeanList, selectedPlaces, modelBaseUrl, serviceURL, mToken,tenantId, new PopTwoListView.OnSelectListener() {
                @Override
                public void getValue(int position, Node node) {
                    // Position 1 closes the window and applies the filter. Any other position only
                    // closes it, leaving selectedPlaces unchanged.
                    if (position == 1) {
                        windowTreeMenu.dismiss();
                        countCondition();
                    } else {
                        windowTreeMenu.dismiss();
                    }
                }
            });
            //当前手机的状态栏的高度
            int statusBar = -1;
            int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android"); //获取状态栏高度的资源id
            if (resourceId > 0) {
                statusBar = reactContext.getResources().getDimensionPixelSize(resourceId);
            }
            //下方导航栏
            int hightBar = dip2px(48);
            // Width is the screen minus 100dp, and height is the screen minus two 48dp bars and
            // 32dp. At density 2 on a 1080x2160 screen that gives 1080-200=880 by 2160-192-64=1904
            // pixels.
            windowTreeMenu = new PopupWindow(popTwoListView, windowWidth - dip2px(100), windowHeigh - (hightBar) * 2 - dip2px(32), true);
            windowTreeMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            windowTreeMenu.setOutsideTouchable(true);
            windowTreeMenu.setTouchable(true);
            windowTreeMenu.update();

            windowTreeMenu.showAtLocation(getHostView(), Gravity.LEFT | Gravity.TOP, 0, statusBar + hightBar);
        }
    }

    /**
     * Replaces the contents of dest only when src has items. An empty src leaves dest unchanged.
     */
    private <T> void CollectionsCopy(List<? super T> dest, List<? extends T> src) {
        int srcSize = src.size();
        if (srcSize > 0) {
            dest.clear();
            dest.addAll(src);
        }
    }

    /**
     * Only obj's string reaches the host, as toolViewName in a currentToolViewChanged event.
     */
    private void modelFireEvent(String event, Object obj) {
        Map<String, Object> params = new HashMap<>();
        params.put("toolViewName", obj.toString());
        fireEvent("currentToolViewChanged", params);
    }

    /**
     * Each id does its own action. The five toolbar ids also report the tool name to the host and
     * highlight their tab first.
     */
    private void buttonClick(String id) {
        switch (id) {
            case "home": //底部按钮
                modelFireEvent("", "筛选");
                selectTab(MenuTab.HOME);
                try {
                    showTreeWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "clip": //底部按钮
                modelFireEvent("", "剖切");
                selectTab(MenuTab.NEARBY);
                // Switches the viewer to clipping mode on its render thread.
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.CLIP);
                    }
                });
                break;
            case "show"://底部按钮
                modelFireEvent("", "刷新");
                selectTab(MenuTab.DISCOVER);
                // Copied before clearing for the same reason as message 5. The queued steps then
                // leave any mode, show the hidden ids, reset clipping and return to select mode,
                // in that order.
                final ArrayList<String> restoreIds = new ArrayList<>(hideIds);
                hideIds.clear();
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(restoreIds);
                        mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);

                    }
                });
                break;
            case "alertColor"://底部按钮
                modelFireEvent("", "背景");
                selectTab(MenuTab.ORDER);
                // Colour picker. Each of the six buttons applies a fixed hex colour through
                // changeBackColor and leaves the popup open; tapping the outer layout closes it.
                View contentView = View.inflate(reactContext, R.layout.bimface_layout_select_color, null);
                final PopupWindow windowColor = new PopupWindow(contentView, windowWidth - dip2px(20), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.ll_quite_colorSelect);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowColor.dismiss();
                    }
                });

                Button btnbackColor1 = (Button) contentView.findViewById(R.id.btn_back_color1);
                Button btnbackColor2 = (Button) contentView.findViewById(R.id.btn_back_color2);
                Button btnbackColor3 = (Button) contentView.findViewById(R.id.btn_back_color3);
                Button btnbackColor4 = (Button) contentView.findViewById(R.id.btn_back_color4);
                Button btnbackColor5 = (Button) contentView.findViewById(R.id.btn_back_color5);
                Button btnbackColor6 = (Button) contentView.findViewById(R.id.btn_back_color6);

                btnbackColor1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#FCFFFE");
                    }
                });
                btnbackColor2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#D7D7D7");
                    }
                });
                btnbackColor3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#5C5C5C");
                    }
                });
                btnbackColor4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#020200");
                    }
                });

                btnbackColor5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#8A9BAD");
                    }
                });
                btnbackColor6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#33495E");
                    }
                });

                windowColor.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                windowColor.setOutsideTouchable(true);
                windowColor.setTouchable(true);
                windowColor.update();
                windowColor.showAtLocation(getHostView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(100));
                break;
            case "visualAngle": //底部按钮
                modelFireEvent("", "视角");
                selectTab(MenuTab.MINE);
                // View-angle popup with two grids that share this class as click listener.
                // onItemClick tells them apart by the classification passed to each adapter.
                View contentViewVA = View.inflate(reactContext, R.layout.bimface_pop_action_form, null);
                final PopupWindow va_popView = new PopupWindow(contentViewVA, windowWidth - dip2px(30), ViewGroup.LayoutParams.WRAP_CONTENT, true);

                List<ModuleItem> childList = new ArrayList<ModuleItem>();
                childList.add(new ModuleItem(1, AssetsUtil.getString(R.string.bimface_top_view), "", R.drawable.bimface_visual_angle_fs_icon));
                childList.add(new ModuleItem(2, AssetsUtil.getString(R.string.bimface_bottom_view), "", R.drawable.bimface_visual_angle_ys_icon));
                childList.add(new ModuleItem(3, AssetsUtil.getString(R.string.bimface_front_view), "", R.drawable.bimface_visual_angle_qs_icon));
                childList.add(new ModuleItem(4, AssetsUtil.getString(R.string.bimface_back_view), "", R.drawable.bimface_visual_angle_back_icon));
                childList.add(new ModuleItem(5, AssetsUtil.getString(R.string.bimface_left_view), "", R.drawable.bimface_visual_angle_left_icon));
                childList.add(new ModuleItem(6, AssetsUtil.getString(R.string.bimface_right_view), "", R.drawable.bimface_visual_angle_ys_icon));

                ((ImageView) contentViewVA.findViewById(R.id.iv_action_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        va_popView.dismiss();
                    }
                });

                RecyclerView recyclerViewbig = (RecyclerView) contentViewVA.findViewById(R.id.recyclerview_big_module);
                RecyclerView rvSmall = ((RecyclerView) contentViewVA.findViewById(R.id.recyclerview_little_module));

                recyclerViewbig.setLayoutManager(new GridLayoutManager(reactContext, 3));
                adapter = new MenuRecyclerViewAdapter(reactContext, childList, 1);
                adapter.setClickListener(this);
                recyclerViewbig.setAdapter(adapter);

                List<ModuleItem> smallList = new ArrayList<ModuleItem>();
                smallList.add(new ModuleItem(1, AssetsUtil.getString(R.string.bimface_southwest_equiaxed_side), "", R.drawable.bimface_visual_angle_xndzc_icon));
                smallList.add(new ModuleItem(2, AssetsUtil.getString(R.string.bimface_northwest_equiaxed_side), "", R.drawable.bimface_visual_angle_xbdzc_icon));
                smallList.add(new ModuleItem(3, AssetsUtil.getString(R.string.bimface_southeastequiaxed_side), "", R.drawable.bimface_visual_angle_dndzc_icon));
                smallList.add(new ModuleItem(4, AssetsUtil.getString(R.string.bimface_northeast_equiaxed_side), "", R.drawable.bimface_visual_angle_dbdzc_icon));

                rvSmall.setLayoutManager(new GridLayoutManager(reactContext, 2));
                bigAdapter = new MenuRecyclerViewAdapter(reactContext, smallList, 2);
                bigAdapter.setClickListener(this);
                rvSmall.setAdapter(bigAdapter);

                va_popView.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                va_popView.setOutsideTouchable(true);
                va_popView.setTouchable(true);
                va_popView.update();
                va_popView.showAtLocation(getHostView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(80));
                break;
            case "back": //返回上一层
                mOwner.mWrapper.UnLoadModel();
                break;
            case "pick"://拾取
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                break;
            case "hideselected": //选中隐藏
                // The selected ids are added to hideIds so they can be restored later. Hiding the
                // same element twice adds its id twice. This id is only wired from the selection
                // popup, so windowSelectMenu is set here.
                final ArrayList<String> selectIds = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                hideIds.addAll(selectIds);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideByIds(selectIds);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            case "isolate"://隔离
                // The selection is read inside the runnable, on the render thread. Elements
                // outside it are made translucent, not hidden.
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetIsolate().IsolateByIds(mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds(), IsolateOption.MAKEOTHERSTRANSLUCENT);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            case "hide"://隐藏
                mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideAll();
                break;
            case "NONE"://退出执行命令
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                break;
            case "background":
                // Uses a fixed black with alpha component 1, built directly rather than through
                // toRGB, which gives alpha 255.
                short[] tempRgba = new short[]{0, 0, 0, 1};
                final Color color = new Color(tempRgba[0], tempRgba[1], tempRgba[2], tempRgba[3]);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Color> colors = new ArrayList<Color>();
                        colors.add(color);
                        mOwner.mWrapper.GetApp().GetViewer().GetSetting3D().SetBackgroundColor(colors);
                        mOwner.mWrapper.GetApp().GetViewer().Render();
                    }
                });
                break;
        }
    }

    /**
     * dp转px
     */
    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel. For example, 50dp at density 2.625 gives 131.25 + 0.5 =
        // 131.75, which is truncated to 131.
        final float scale = reactContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * One constant per toolbar button, in toolbar order.
     */
    public enum MenuTab {
        HOME,
        NEARBY,
        DISCOVER,
        ORDER,
        MINE,
    }

    /**
     * Clears every tab first, so exactly one toolbar item is activated after a toolbar action.
     */
    private void selectTab(MenuTab menuTab) {
        unCheckedAll();
        switch (menuTab) {
            case HOME:
                llMenuHome.setActivated(true);
                break;
            case NEARBY:
                llMenuNearby.setActivated(true);
                break;
            case DISCOVER:
                llMenuDiscover.setActivated(true);
                break;
            case ORDER:
                llMenuOrder.setActivated(true);
                break;
            case MINE:
                llMenuMine.setActivated(true);
                break;
        }
    }

    private void unCheckedAll() {
        llMenuHome.setActivated(false);
        llMenuNearby.setActivated(false);
        llMenuDiscover.setActivated(false);
        llMenuOrder.setActivated(false);
        llMenuMine.setActivated(false);
    }

    /**
     * 工具条上的按钮点击事件监听
     */
    class ButtonOnClickListener implements View.OnClickListener {
        /**
         * Id of the branch to run in buttonClick, fixed when the listener is created.
         */
        private String buttonId;

        public ButtonOnClickListener(String id) {
            buttonId = id;
        }

        @Override
        public void onClick(View v) {
            // Any exception from an action is printed and swallowed, so a failing action leaves
            // the UI as it is instead of stopping the app.
            try {
                buttonClick(buttonId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 将16进制的颜色值转换为0-255的RGBA颜色值
     *
     * @param color 16进制的颜色值
     * @return 0-255的颜色值
     */
    private short[] toRGB(String color) {
        // Expects six hex digits, with or without "#". For example, "#33495E" parses to 0x33495E,
        // giving 51, 73 and 94, with alpha kept at 255.
        short[] rgba = new short[]{0, 0, 0, 255};
        String rmColor = color.replace("#", "");
        int mColor = Integer.parseInt(rmColor, 16);
        rgba[0] = (short) ((mColor & 0xFF0000) >> 16);
        rgba[1] = (short) ((mColor & 0x00FF00) >> 8);
        rgba[2] = (short) ((mColor & 0x0000FF));
        return rgba;
    }

    /**
     * 设置背景颜色为16进制的颜色
     *
     * @param app      三维应用程序对象
     * @param hexColor 背景颜色值
     */
    private void changeBackColor(final Application3D app, String hexColor) {

        // The colour is converted on the calling thread. Only the engine update and the re-render
        // are queued on the viewer thread.
        short[] tempRgba = toRGB(hexColor);

        final ArrayList<Color> colorList = new ArrayList<Color>();
        colorList.add(new Color(tempRgba[0], tempRgba[1], tempRgba[2], tempRgba[3]));
        mOwner.queueEvent(new Runnable() {
            @Override
            public void run() {
                app.GetViewer().GetSetting3D().SetBackgroundColor(colorList);
                app.GetViewer().Render();
            }
        });
    }

    /**
     * 复制并解压本地模型包
     */
    private void downloadModel(String modelUrl) {
        File outFold = new File(dirPath + "/output");
        if (outFold.exists()) {
            String modelDir = dirPath + "/output";
            deleteDir(modelDir);
        }
        outFold.mkdirs();

        modelUrl = modelUrl.replace("file://", "");
        File mModelSource = new File(modelUrl);
        File mModelTarget = new File(dirPath + "/output/bimface.zip");
        if (mModelSource.exists()) {
            try {
                FileUtils.copy(mModelSource, mModelTarget);
                GLCZipUtils.unZipFile(mModelTarget.getAbsolutePath(), outFold.getAbsolutePath(), true);
                mModelTarget.delete();
                // If no config.json is found, indexing the empty array throws, and the catch block
                // sends 404. Every failure path ends in 404.
                String configPath = searchFile(outFold, "config.json")[0].getAbsolutePath();
                if (!TextUtils.isEmpty(configPath)) {
                    Message message = mainHandler.obtainMessage();
                    message.obj = configPath;
                    message.what = 1;
                    mainHandler.sendMessage(message);
                } else {
                    mainHandler.sendEmptyMessage(404);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.sendEmptyMessage(404);
            }
        } else {
            mainHandler.sendEmptyMessage(404);
        }
    }

    /**
     * 删除目录
     *
     * @param pPath 需要删除的目录
     */
    private void deleteDir(final String pPath) {
        File mDirFile = new File(pPath);
        deleteDirWihtFile(mDirFile);
    }

    /**
     * 删除目录
     *
     * @param dir 被删除的目录
     */
    private void deleteDirWihtFile(File dir) {
        // Depth-first delete: files first, then subfolders recursively, then the folder itself.
        // Returns at once for null, missing or non-folder paths.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递归的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    private File[] searchFile(File folder, final String keyWord) {
        // Keeps all folders, and files whose name contains the keyword regardless of case.
        File[] subFolders = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return true;
                } else if (pathname.isFile() && pathname.getName().toLowerCase().contains(keyWord.toLowerCase())) {
                    return true;
                }
                return false;
            }
        });
        List<File> result = new ArrayList<File>();
        int i = 0;
        // Entries are scanned in listFiles order. Folders met before the first matching file are
        // searched recursively, and that file then ends the scan of this level. For a listing [a/,
        // config.json, b/], hits from a come first, then config.json, and b is never searched.
        for (i = 0; i < subFolders.length; i++) {
            if (subFolders[i].isFile()) {
                result.add(subFolders[i]);
                break;
            } else {
                File[] foldResult = searchFile(subFolders[i], keyWord);
                for (int j = 0; j < foldResult.length; j++) {
                    result.add(foldResult[j]);
                }
            }
        }

        File[] resultFiles = new File[result.size()];
        result.toArray(resultFiles);
        return resultFiles;

    }

    /**
     * Reuses the dialog if it exists. It cannot be dismissed by touching outside, so it stays
     * until a handler message closes it.
     */
    private void showLoginDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(reactContext);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(AssetsUtil.getString(R.string.bimface_loading_model));
        mProgressDialog.show();
    }

    /**
     * Shows the spinner for 5 seconds, after which message 7 removes it.
     */
    private void exitUnLoadModel() {
        showProgressBar();
        mainHandler.sendEmptyMessageDelayed(7, 5000);
    }

    @Override
    public void onItemClick(View view, int position, int classification) {
        if (classification == 1) {
            ModuleItem item = adapter.getItem(position);
            switch (item.id) {
                case 1:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.TOP);
                    break;
                case 2:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BOTTOM);
                    break;
                case 3:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.FRONT);
                    break;
                case 4:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BACK);
                    break;
                case 5:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.LEFT);
                    break;
                case 6:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.RIGHT);
                    break;
            }
        } else if (classification == 2) {
            ModuleItem item = bigAdapter.getItem(position);
            switch (item.id) {
                case 1:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.FRONTRIGHT);
                    break;
                case 2:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BACKRIGHT);
                    break;
                case 3:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.FRONTLEFT);
                    break;
                case 4:
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BACKLEFT);
                    break;
            }
        }
    }

    /**
     * 显示构件属性窗口
     */
    private void showPropertys(String properData) {
        // Turns the response's data object into rows: six fixed fields, then the properties array,
        // then the quatities array. Any parse error, such as a missing data object, is caught and
        // no window is shown.
        try {
            List<KeyValueBean> keyValueBeanList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(properData);
            JSONObject data = jsonObject.getJSONObject("data");
            KeyValueBean keyValueIDBean = new KeyValueBean();
            keyValueIDBean.setKey("ID");
            keyValueIDBean.setValue(data.optString("id"));
            // The first row of each group gets hiden set to false and a group title. Here that is
            // the ID row of the basic info group.
            keyValueIDBean.hiden = false;
            keyValueIDBean.title = AssetsUtil.getString(R.string.bimface_basic_info);
            keyValueBeanList.add(keyValueIDBean);

            KeyValueBean keyValueNameBean = new KeyValueBean();
            keyValueNameBean.setKey(AssetsUtil.getString(R.string.bimface_name));
            keyValueNameBean.setValue(data.optString("name"));
            keyValueBeanList.add(keyValueNameBean);

            KeyValueBean keyValueGridBean = new KeyValueBean();
            keyValueGridBean.setKey(AssetsUtil.getString(R.string.bimface_grid));
            keyValueGridBean.setValue(data.optString("cord"));
            keyValueBeanList.add(keyValueGridBean);

            KeyValueBean keyValuePosBean = new KeyValueBean();
            keyValuePosBean.setKey(AssetsUtil.getString(R.string.bimface_Location));
            keyValuePosBean.setValue(data.optString("pos"));
            keyValueBeanList.add(keyValuePosBean);

            KeyValueBean keyValueTypeBean = new KeyValueBean();
            keyValueTypeBean.setKey(AssetsUtil.getString(R.string.bimface_type));
            keyValueTypeBean.setValue(data.optString("elementTypeName"));
            keyValueBeanList.add(keyValueTypeBean);

            KeyValueBean keyValueSpecialtyNameBean = new KeyValueBean();
            keyValueSpecialtyNameBean.setKey(AssetsUtil.getString(R.string.bimface_discipline));
            keyValueSpecialtyNameBean.setValue(data.optString("specialtyName"));
            keyValueBeanList.add(keyValueSpecialtyNameBean);

            JSONArray properties = data.optJSONArray("properties");
            // A missing array counts as zero rows, so its group is left out.
            int properLen = properties == null ? 0 : properties.length();
            for (int i = 0; i < properLen; i++) {
                JSONObject jsonObject1 = properties.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(jsonObject1.optString("name"));
                keyValueBean.setValue(jsonObject1.optString("value"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = AssetsUtil.getString(R.string.bimface_element_property);
                }
                keyValueBeanList.add(keyValueBean);
            }

            JSONArray quatities = data.optJSONArray("quatities");
            int quatitiesLen = quatities == null ? 0 : quatities.length();
            for (int i = 0; i < quatitiesLen; i++) {
                JSONObject jsonObject1 = quatities.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(jsonObject1.optString("name"));
                // Value and unit are joined with two spaces. For example, value "3.2" and unit
                // "m3" give "3.2  m3".
                keyValueBean.setValue(jsonObject1.optString("value") + "  " + jsonObject1.optString("unit"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = AssetsUtil.getString(R.string.bimface_quantity);
                }
                keyValueBeanList.add(keyValueBean);
            }

            View contentView = View.inflate(reactContext, R.layout.bimface_activity_bim5d_proper, null);
            ListView pulllist = (ListView) contentView.findViewById(R.id.contacts_list_view);
            PropertAdapter adapter = new PropertAdapter(reactContext, R.layout.bimface_bim5d_proper_item, keyValueBeanList);
            pulllist.setAdapter(adapter);

            // Centred popup, as wide as the screen minus 100dp and as tall as the screen width.
            final PopupWindow windowPropertys = new PopupWindow(contentView, windowWidth - dip2px(100), windowWidth, true);
            windowPropertys.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            windowPropertys.setOutsideTouchable(true);
            windowPropertys.setTouchable(true);
            windowPropertys.update();
            windowPropertys.showAtLocation(getHostView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches one element's property JSON off the main thread and hands it to showPropertys.
     */
    private class PropertysAsyncTask extends AsyncTask<String, Integer, String> {
        public PropertysAsyncTask() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result, which is what a failed request returns, shows nothing.
            if (result.length() > 0) {
                // 获取构件属性
                showPropertys(result);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An absolute base URL is used as it is; otherwise serviceURL is put in front. For
                // example, base "/m/1" and id "42" give serviceURL + "/m/1/data/edos/42/data".
                String url = modelBaseUrl.startsWith("http") ?
                        modelBaseUrl + "/data/edos/" + strings[0] + "/data" :
                        serviceURL + modelBaseUrl + "/data/edos/" + strings[0] + "/data";
                return ModelTreeUtils.getModelTreeAndSiteList(url, mToken, tenantId);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
