/*
 * Embeds a 3D model viewer in a Weex component, with a bottom toolbar and popups for filtering,
 * clipping, colours, view angles and component properties. initComponentHostView reads the
 * viewToken, baseUrl and cacheKey attributes and shows a progress dialog. On a pooled thread it
 * makes sure the effects library is on disk, then messages mainHandler, which builds the JFView
 * (mOwner) and calls addChildView. Toolbar and popup taps go through ButtonOnClickListener into
 * buttonClick, which mostly hands viewer commands to mOwner.queueEvent, and viewer events come
 * back through onEventListener. Every action after handler code 1 or 2 assumes mOwner is already
 * set, and hideIds and selectedPlaces carry viewer and filter state between taps.
 */
package com.gardevik.dormelor.bimface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.Color;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.IsolateOption;
import com.gardevik.bimface.ModeType;
import com.gardevik.bimface.ViewOrientation;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bimface.tree.KeyValueBean;
import com.gardevik.dormelor.bimface.tree.Node;
import com.gardevik.dormelor.bimface.tree.PopTwoListView;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.LogUtils;
import com.gardevik.dormelor.utils.ZipUtils;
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
 * Weex component whose host view is a FrameLayout. It also receives grid taps from the view-angle
 * popup through onItemClick and viewer events from JFView through onEventListener.
 */
public class ModelFragmentView extends WXComponent<FrameLayout> implements
        MenuRecyclerViewAdapter.ItemClickListener, JFView.JFViewEventListener {
    /**
     * Wraps the hosting Activity; within this class it is read only once, at init, to get the
     * display width and height.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Context passed to initComponentHostView. It is cast to Activity there, so this component
     * must be hosted directly by an Activity.
     */
    private Context reactContext;
    /**
     * Host view returned to Weex. addChildView fills it with the full-size viewer and then the
     * toolbar at the bottom, and showProgressBar adds a spinner on top of them.
     */
    private FrameLayout frameContent;
    private ProgressBar progressBar;
    /**
     * Shown by showLoginDialog while resources and the viewer are prepared, and dismissed by
     * handler codes 1, 2 and 404.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built on the first filter tap and reused afterwards; once it is non-null, popTwoListView is
     * also set.
     */
    private PopupWindow windowTreeMenu;
    private PopupWindow windowSelectMenu;
    private JFView mOwner;//模型主界面（包含3D模型绑定和模型树绑定）
    /**
     * App disk directory from FileUtils; the effects library, resource.zip and the output folder
     * used by downloadModel all sit under it, and it is passed to JFView.
     */
    private String dirPath;//文件所在磁盘目录
    /**
     * Cached pool that runs the resource check and download started in initComponentHostView.
     */
    private ExecutorService threadPool;//线程池
    //fragment副view
    private View toolBarView;
    /**
     * The five toolbar items; selectTab toggles their activated state so only the tapped one shows
     * as current.
     */
    private LinearLayout llMenuHome;
    private LinearLayout llMenuNearby;
    private LinearLayout llMenuDiscover;
    private LinearLayout llMenuOrder;
    private LinearLayout llMenuMine;
    // 表头树
    private PopTwoListView popTwoListView;
    private boolean firstFlag = false;
    /**
     * Ids of tree nodes that were checked when a filter was last applied. countCondition rebuilds
     * it, and showTreeWindow uses it to restore the checks when the tree is reopened.
     */
    private List<String> selectedPlaces = new ArrayList<>();
    /**
     * Component ids hidden through "hideselected"; "show" and handler code 5 pass them to
     * ShowByIds and then clear the list.
     */
    private ArrayList<String> hideIds = new ArrayList<>(); // 隐藏的构件节点id集合
    //视角按钮申明
    private MenuRecyclerViewAdapter adapter;
    private MenuRecyclerViewAdapter bigAdapter;
    //variables
    private int windowWidth;
    private int windowHeigh;
    /**
     * The viewToken attribute, passed with modelCacheKey to the JFView built by handler code 2.
     */
    private String modelViewToken;//资源id
    /**
     * The baseUrl attribute, used to build property request URLs and handed to the filter tree;
     * the attribute menu item is hidden when it is empty.
     */
    private String modelBaseUrl;//模型路径
    private String modelCacheKey;//缓存key
    /**
     * Only ever set to a default resource string, because it is still empty when
     * initComponentHostView checks it.
     */
    private String modelName;
    private String logo;
    private String share;
    private String logo_url;
    /**
     * Service root that PropertysAsyncTask puts in front of a relative modelBaseUrl; it is also
     * handed to the filter tree.
     */
    private String serviceURL;
    private String mToken;
    /**
     * Id of the app row selected for the current tenant, or "-1" when there is none.
     */
    private String appId;
    private String tenantId;
    /**
     * Bound to the main looper so the pool threads can hand work back to the UI thread. Codes: 1
     * builds the viewer from a config path held in msg.obj, 2 builds it from the token and cache
     * key, 4 resets clipping, 5 restores hidden ids and shows the spinner, 7 hides the spinner,
     * and 404 only dismisses the dialog.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must hold the config.json path; downloadModel is the only sender
                    // that sets it.
                    String configPath = msg.obj.toString();
                    // Gives the viewer one sixteenth of the heap limit, in bytes: a 268435456-byte
                    // maxMemory yields 16777216.
                    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 16);//使用1/16内存
                    mOwner = new JFView(reactContext, false, dirPath, maxMemory, configPath, ModelFragmentView.this);
                    addChildView();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 2:
                    // Builds the viewer from the view token and cache key instead of a local
                    // config file, then swaps it in through addChildView.
                    mOwner = new JFView(reactContext, false, dirPath, modelViewToken, modelCacheKey, ModelFragmentView.this);
                    addChildView();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // Sent 1000 ms after OnShowByConditionDone. It resets the section box, returns to
                // select mode and removes the spinner that code 5 added.
                case 4:
                    mOwner.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                            mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                        }
                    });
                    hidProgressBar();
                    break;
                // Dispatched synchronously by countCondition before a new filter load, so
                // components hidden by hand are shown again and the spinner stays up until code 4.
                case 5:
                    mOwner.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(hideIds);
                            hideIds.clear();
                        }
                    });
                    showProgressBar();
                    break;
                case 7:
                    hidProgressBar();
                    break;
                case 404:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Weex creates the component through this constructor; all view and data setup is deferred to
     * initComponentHostView.
     */
    public ModelFragmentView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Reads attributes and tenant data, inflates and wires the toolbar, then starts preparing
     * resources and returns frameContent while it is still empty. The viewer is added later by the
     * handler once code 2 (or 404 on failure) arrives.
     */
    @Override
    protected FrameLayout initComponentHostView(Context context) {
        reactContext = context;
        // A ClassCastException is thrown here if the component is not created with an Activity
        // context.
        weakReference = new WeakReference<>((Activity) reactContext);
        frameContent = new FrameLayout(reactContext);
        threadPool = Executors.newCachedThreadPool();
        windowWidth = weakReference.get().getWindowManager().getDefaultDisplay().getWidth();
        windowHeigh = weakReference.get().getWindowManager().getDefaultDisplay().getHeight();
        // All three attributes must be present, because toString is called directly on each value
        // from the map.
        modelViewToken = getAttrs().get("viewToken").toString();
        modelBaseUrl = getAttrs().get("baseUrl").toString();
        modelCacheKey = getAttrs().get("cacheKey").toString();
        serviceURL = CloudTAddress.getServiceURL();
        mToken = DormeLorApplication.getCloudToken();
        tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        AppTable appTable = TenantDBHelper.getInstance().getSelectedAppItem(tenantId);
        // Falls back to "-1" when the tenant has no selected app row.
        if (appTable == null) {
            appId = "-1";
        } else {
            appId = appTable.getAppId();
        }
        if (TextUtils.isEmpty(modelName)) {
            modelName = DormeLorApplication.getContext().getResources().getString(R.string.m5f3fe2ace32f0deeabceab3389b0c1cd);
        }
        //控件初始化
        toolBarView = View.inflate(reactContext, R.layout.toolbar_bottom, null);
        llMenuHome = (LinearLayout) toolBarView.findViewById(R.id.ll_menu_home_page);
        llMenuHome.setOnClickListener(new ButtonOnClickListener("home"));
        llMenuNearby = (LinearLayout) toolBarView.findViewById(R.id.ll_menu_nearby);
        llMenuNearby.setOnClickListener(new ButtonOnClickListener("clip"));
        llMenuDiscover = (LinearLayout) toolBarView.findViewById(R.id.ll_menu_discover);
        llMenuDiscover.setOnClickListener(new ButtonOnClickListener("show"));
        llMenuOrder = (LinearLayout) toolBarView.findViewById(R.id.ll_menu_order);
        llMenuOrder.setOnClickListener(new ButtonOnClickListener("alertColor"));
        llMenuMine = (LinearLayout) toolBarView.findViewById(R.id.ll_menu_mine);
        llMenuMine.setOnClickListener(new ButtonOnClickListener("visualAngle"));
        //加载模型
        dirPath = FileUtils.getDiskFileDir(reactContext);
        // The effects library file marks the resource bundle as already unpacked; if it is
        // missing, the whole bundle is downloaded again.
        String rfaPath = dirPath + "/resource/effects/effects.library";
        File rfaFile = new File(rfaPath);
        // The dialog is shown before either branch, so every path ends in code 2 or 404 and one of
        // them closes it.
        showLoginDialog();
        if (!rfaFile.exists()) {
            // Creates the directory and an empty resource.zip, downloads into it, unpacks it into
            // dirPath and deletes the archive. Any exception sends 404 instead of 2, so the dialog
            // closes and no viewer is ever built.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resourcePath = "";
                        resourcePath = reactContext.getString(R.string.const_resource_download);
                        File path = new File(dirPath);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        String fileName = dirPath + "/resource.zip";
                        File file = new File(fileName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        ZipUtils.downloadCallback(resourcePath, file.getAbsolutePath());
                        ZipUtils.unZipFile(fileName, path.getAbsolutePath(), true);
                        File zipFile = new File(fileName);
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                        mainHandler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.sendEmptyMessage(404);
                    }
                }
            });
        } else {
            // Even when resources exist, code 2 is sent from a pool thread, so the viewer is
            // always created by the handler in the same way as on the download path.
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
     * Clearing the frame first means a rebuild, such as code 1 after code 2, replaces the old
     * viewer instead of stacking a second one. Because the toolbar is added after the viewer, it
     * is drawn over the viewer's bottom edge.
     */
    private void addChildView() {
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameContent.removeAllViews();
        frameContent.addView(mOwner, mParams);
        mParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
        frameContent.addView(toolBarView, mParams);
        // After 300 ms it loads with a condition set holding a single empty map, with none of the
        // level, specialty or file keys that countCondition adds.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConditionSet condition = ConditionSet.Create(); // 手动创建一个默认的条件集（condition）
                HashMap<String, String> map = new HashMap<String, String>();
                condition.Add(map);
                mOwner.mWrapper.LoadBycondition(condition);
            }
        }, 300);
    }

    /**
     * Unloads the model only if the viewer and its wrapper were actually built; otherwise destroy
     * does nothing.
     */
    @Override
    public void onActivityDestroy() {
        if (mOwner != null && mOwner.mWrapper != null) {
            mOwner.mWrapper.UnLoadModel();
        }
    }

    /**
     * Shows a 100 dp popup at the coordinates reported with OnSelectionChanged, measured from the
     * window's top-left corner because of the LEFT|TOP gravity. Hide and isolate go through
     * buttonClick, which dismisses this popup, while the attribute item fetches properties for the
     * first selected id.
     */
    private void showAttribute(final int x, int y) {
        View contentView = View.inflate(reactContext, R.layout.layout_select_menu, null);
        windowSelectMenu = new PopupWindow(contentView, dip2px(100), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here transparent, must be set so that touches outside dismiss the
        // popup on older platform versions.
        windowSelectMenu.setBackgroundDrawable(new ColorDrawable(0));
        windowSelectMenu.setOutsideTouchable(true);
        windowSelectMenu.setTouchable(true);
        windowSelectMenu.update();
        windowSelectMenu.showAtLocation(getHostView(), Gravity.LEFT | Gravity.TOP, x, y);
        contentView.findViewById(R.id.ll_menu_yc).setOnClickListener(new ButtonOnClickListener("hideselected"));
        contentView.findViewById(R.id.ll_menu_gl).setOnClickListener(new ButtonOnClickListener("isolate"));
        LinearLayout llAttrMenu = (LinearLayout) contentView.findViewById(R.id.ll_menu_xx);
        llAttrMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowSelectMenu.dismiss();
                List<String> ids = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                new PropertysAsyncTask().execute(ids.get(0));
            }
        });
        // Without a base URL the property request URL cannot be built, so the attribute entry is
        // removed.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            llAttrMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Called by JFView with an event name and touch coordinates; event names other than these two
     * are ignored.
     */
    @Override
    public void onEventListener(String event, final int x, final int y) {
        switch (event) {
            case "OnSelectionChanged":
                // Posted to the main-looper handler so the popup is always created on the UI
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAttribute(x, y);
                    }
                });
                break;
            case "OnShowByConditionDone":
                mainHandler.sendEmptyMessageDelayed(4, 1000);
                break;
        }
    }

    /**
     * Can be called repeatedly: the spinner is created once, reused, and added only if
     * frameContent doesn't already hold a view with its id. It is 50 dp square and centred.
     */
    private void showProgressBar() {
        if (frameContent.findViewById(R.id.model_progress_id) == null) {
            if (progressBar == null) {
                progressBar = new ProgressBar(reactContext);
                progressBar.setId(R.id.model_progress_id);
            }
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(dip2px(50), dip2px(50));
            mParams.gravity = Gravity.CENTER;
            frameContent.addView(progressBar, mParams);
        }
    }

    /**
     * Removes the spinner only when it is attached, so calling this without a spinner showing does
     * nothing.
     */
    private void hidProgressBar() {
        if (frameContent.findViewById(R.id.model_progress_id) != null) {
            frameContent.removeView(progressBar);
        }
    }

    /**
     * Turns the tree's checks into conditions, where a node counts only if its checkType is 1 and
     * its key field is non-empty. Every checked level is crossed with every checked specialty: 2
     * levels and 3 specialties give 6 maps. Each checked file adds its own map. A specialty with
     * no checked level adds nothing, and each specialty id is added once per checked level.
     */
    private void countCondition() {
        // dispatchMessage runs handler case 5 at once on the calling thread, so hidden ids are
        // restored before the new load is requested.
        mainHandler.dispatchMessage(mainHandler.obtainMessage(5));
        ConditionSet condition = ConditionSet.Create(); // 根据选中的楼层、专业和文件组装条件集
        HashMap<String, String> map;
        selectedPlaces.clear();
        for (Node children1 : popTwoListView.children1) {
            if (children1.getCheckType() == 1 && children1.getCode().length() > 0) {//level
                selectedPlaces.add(children1.getId());
                for (Node children2 : popTwoListView.children2) {
                    if (children2.getCheckType() == 1 && children2.getType().length() > 0) {//专业
                        map = new HashMap<String, String>();
                        map.put("levelId", children1.getCode());
                        map.put("specialtyId", children2.getCode());
                        map.put("familyId", children2.getType());
                        condition.Add(map);
                        selectedPlaces.add(children2.getId());
                    }
                }
            }
        }
        for (Node children3 : popTwoListView.children3) {
            if (children3.getCheckType() == 1 && children3.getType().length() > 0) {
                map = new HashMap<String, String>();
                map.put("specialtyId", "20");
                map.put("fileId", children3.getType());
                condition.Add(map);
                selectedPlaces.add(children3.getId());
            }
        }
        mOwner.mWrapper.LoadBycondition(condition);
    }

    /**
     * When reopened, it resets every node to -1 and re-checks only the nodes listed in
     * selectedPlaces, so checks changed but never applied in an earlier session are dropped. On
     * first use it builds the three-tab tree and a popup sized to the display: at 1080x1920 px and
     * density 3, that is 780 px wide and 1920−288−96=1536 px high.
     */
    private void showTreeWindow() throws Exception {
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
            for (String state : selectedPlaces) {
                Node map1Node = popTwoListView.placeMap1.get(state);
                Node map2Node = popTwoListView.placeMap2.get(state);
                Node map3Node = popTwoListView.placeMap3.get(state);
                if (map1Node != null) {
                    map1Node.setCheckType(1);
                }
                if (map2Node != null) {
                    map2Node.setCheckType(1);
                }
                if (map3Node != null) {
                    map3Node.setCheckType(1);
                }
            }
            popTwoListView.setCheckStateOfPlace(selectedPlaces);
            int height = -1;
            // Status bar height is looked up by its platform dimension name; if that lookup fails,
            // height stays −1 and the popup sits 1 px above the 48 dp title offset.
            int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = reactContext.getResources().getDimensionPixelSize(resourceId);
            }
            int titleH = dip2px(48);
            windowTreeMenu.showAtLocation(getHostView(), Gravity.LEFT | Gravity.TOP, 0, height + titleH);
        } else {
            popTwoListView = new PopTwoListView(reactContext);
            List<KeyValueBean> datas = new ArrayList<KeyValueBean>();
            KeyValueBean kv = new KeyValueBean();
            kv.setKey("1");
            kv.setValue(DormeLorApplication.getContext().getResources().getString(R.string.mb28edeb6ba83387ca72b88ddb43612e5));
            datas.add(kv);
            KeyValueBean kv2 = new KeyValueBean();
            kv2.setKey("2");
            kv2.setValue(DormeLorApplication.getContext().getResources().getString(R.string.mb0d54097cce3924920cdaad08219da84));
            datas.add(kv2);
            KeyValueBean kv3 = new KeyValueBean();
            kv3.setKey("3");
            kv3.setValue(DormeLorApplication.getContext().getResources().getString(R.string.m7192303729f142cdd7be971a215787ed));
            datas.add(kv3);

            // Result 1 from the tree applies the filter through countCondition, and any other
            // result only closes the popup.
            popTwoListView.setCallBackAndData(datas, selectedPlaces, modelBaseUrl, serviceURL, mToken, tenantId,
                    new PopTwoListView.OnSelectListener() {
                        @Override
                        public void getValue(int result, Node node) {
                            switch (result) {
                                case 1:
                                    windowTreeMenu.dismiss();
                                    countCondition();
                                    break;
                                default:
                                    windowTreeMenu.dismiss();
                                    break;
                            }
                        }
                    });
            int height = -1;
            int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = reactContext.getResources().getDimensionPixelSize(resourceId);
            }
            int titleH = dip2px(48);
            windowTreeMenu = new PopupWindow(popTwoListView, windowWidth - dip2px(100),
                    windowHeigh - titleH * 2 - dip2px(32), true);
            windowTreeMenu.setBackgroundDrawable(new ColorDrawable(0));
            windowTreeMenu.setOutsideTouchable(true);
            windowTreeMenu.setTouchable(true);
            windowTreeMenu.update();
            windowTreeMenu.showAtLocation(getHostView(), Gravity.LEFT | Gravity.TOP, 0, titleH + height);
        }
    }

    /**
     * Replaces dest with the contents of src, but only when src is non-empty; an empty src leaves
     * dest as it was.
     */
    private <T> void CollectionsCopy(List<? super T> dest, List<? extends T> src) {
        if (src.size() > 0) {
            dest.clear();
            dest.addAll(src);
        }
    }

    /**
     * Fires currentToolViewChanged to the Weex side with toolViewName set to obj.toString(); the
     * first argument is ignored.
     */
    private void modelFireEvent(String string, Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("toolViewName", obj.toString());
        fireEvent("currentToolViewChanged", map);
    }

    //栏点击事件处理
    private void buttonClick(String id) {
        switch (id) {
            case "home"://筛选
                modelFireEvent("", "筛选");
                selectTab(MenuTab.HOME);
                // Exceptions from building or showing the tree are only printed, so the tab stays
                // marked even if no popup appears.
                try {
                    showTreeWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "clip"://剖切
                modelFireEvent("", "剖切");
                selectTab(MenuTab.NEARBY);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.CLIP);
                    }
                });
                break;
            // Restores full state: leaves any mode, shows hand-hidden ids, resets clipping,
            // returns to selection and empties hideIds.
            case "show"://刷新
                modelFireEvent("", "刷新");
                selectTab(MenuTab.DISCOVER);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(hideIds);
                        mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                        hideIds.clear();
                    }
                });
                break;
            case "hide"://隐藏全部
                // Unlike most other cases, this one and "pick" call the viewer directly on the
                // clicking thread rather than through queueEvent.
                mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideAll();
                break;
            case "pick"://选择
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                break;
            case "hideselected"://隐藏
                // The selection is copied on the click thread; the queued task then records those
                // ids in hideIds so "show" or code 5 can bring them back.
                final ArrayList<String> idsNow = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        hideIds.addAll(idsNow);
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideByIds(idsNow);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            case "isolate"://隔离
                // Here the selection is read inside the queued task, and every other component is
                // made translucent.
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetIsolate().IsolateByIds(
                                mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds(),
                                IsolateOption.MAKEOTHERSTRANSLUCENT);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            case "visualAngle"://视角
                modelFireEvent("", "视角");
                selectTab(MenuTab.MINE);
                // Builds a new popup on each tap and reassigns adapter and bigAdapter, so
                // onItemClick always reads the grid currently on screen. Item ids 1 to 6 and 1 to
                // 4 must match the cases in onItemClick.
                View contentView3 = View.inflate(reactContext, R.layout.pop_action_form, null);
                final PopupWindow view3Window = new PopupWindow(contentView3, windowWidth - dip2px(30), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                List<ModuleItem> default3s = new ArrayList<ModuleItem>();
                default3s.add(new ModuleItem(1, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m7a6d7d8cc059c749e4a89a61eed2121f), "", R.drawable.visual_angle_fs_icon));
                default3s.add(new ModuleItem(2, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m2ed5660f5eee1d358e2a439e6622619b), "", R.drawable.visual_angle_ys_icon));
                default3s.add(new ModuleItem(3, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m54c0d316bcd5dcd821ecdaf118a850a3), "", R.drawable.visual_angle_qs_icon));
                default3s.add(new ModuleItem(4, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m0b45d08194192076d1f4b67e8eff1ff0), "", R.drawable.visual_angle_back_icon));
                default3s.add(new ModuleItem(5, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m5b31f2ba9a7403dcf534bf5a4ba6119a), "", R.drawable.visual_angle_left_icon));
                default3s.add(new ModuleItem(6, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m8795711a61ff43e9101ce37fec06522f), "", R.drawable.visual_angle_ys_icon));
                contentView3.findViewById(R.id.iv_action_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view3Window.dismiss();
                    }
                });
                RecyclerView bigRcyView = (RecyclerView) contentView3.findViewById(R.id.recyclerview_big_module);
                RecyclerView littleRcyView = (RecyclerView) contentView3.findViewById(R.id.recyclerview_little_module);
                bigRcyView.setLayoutManager(new GridLayoutManager(reactContext, 3));
                adapter = new MenuRecyclerViewAdapter(reactContext, default3s, 1);
                adapter.setClickListener((MenuRecyclerViewAdapter.ItemClickListener) ModelFragmentView.this);
                bigRcyView.setAdapter(adapter);
                List<ModuleItem> default3s2 = new ArrayList<ModuleItem>();
                default3s2.add(new ModuleItem(1, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m1c2ece8fd09c1ae4d128afc92f25f9f5), "", R.drawable.visual_angle_xndzc_icon));
                default3s2.add(new ModuleItem(2, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m3dad0bc8ef0e221ace20f2320388e346), "", R.drawable.visual_angle_xbdzc_icon));
                default3s2.add(new ModuleItem(3, DormeLorApplication.getContext().getResources()
                        .getString(R.string.m439fd390ce5f8eeb59db4e8dd293cc6a), "", R.drawable.visual_angle_dndzc_icon));
                default3s2.add(new ModuleItem(4, DormeLorApplication.getContext().getResources()
                        .getString(R.string.mca6413441668f9ec1ccdc16a5121fd42), "", R.drawable.visual_angle_dbdzc_icon));
                littleRcyView.setLayoutManager(new GridLayoutManager(reactContext, 2));
                bigAdapter = new MenuRecyclerViewAdapter(reactContext, default3s2, 2);
                bigAdapter.setClickListener((MenuRecyclerViewAdapter.ItemClickListener) ModelFragmentView.this);
                littleRcyView.setAdapter(bigAdapter);
                view3Window.setBackgroundDrawable(new ColorDrawable(0));
                view3Window.setOutsideTouchable(true);
                view3Window.setTouchable(true);
                view3Window.update();
                view3Window.showAtLocation(getHostView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(80));
                break;
            case "alertColor"://背景
                modelFireEvent("", "背景");
                selectTab(MenuTab.ORDER);
                // Each of the six preset buttons passes its hex string to changeBackColor. Picking
                // a colour leaves the popup open; it closes from the close area or an outside
                // touch.
                View contentView2 = View.inflate(reactContext, R.layout.layout_select_color, null);
                final PopupWindow view2Window = new PopupWindow(contentView2, windowWidth - dip2px(20), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                RelativeLayout rel = (RelativeLayout) contentView2.findViewById(R.id.ll_quite_colorSelect);
                rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view2Window.dismiss();
                    }
                });
                Button btnUsualColor1 = (Button) contentView2.findViewById(R.id.btn_back_color1);
                Button btnUsualColor2 = (Button) contentView2.findViewById(R.id.btn_back_color2);
                Button btnUsualColor3 = (Button) contentView2.findViewById(R.id.btn_back_color3);
                Button btnUsualColor4 = (Button) contentView2.findViewById(R.id.btn_back_color4);
                Button btnUsualColor5 = (Button) contentView2.findViewById(R.id.btn_back_color5);
                Button btnUsualColor6 = (Button) contentView2.findViewById(R.id.btn_back_color6);
                btnUsualColor1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#FCFFFE");
                    }
                });
                btnUsualColor2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#D7D7D7");
                    }
                });
                btnUsualColor3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#5C5C5C");
                    }
                });
                btnUsualColor4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#020200");
                    }
                });
                btnUsualColor5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#8A9BAD");
                    }
                });
                btnUsualColor6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#33495E");
                    }
                });
                view2Window.setBackgroundDrawable(new ColorDrawable(0));
                view2Window.setOutsideTouchable(true);
                view2Window.setTouchable(true);
                view2Window.update();
                view2Window.showAtLocation(getHostView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(100));
                break;
            case "background"://背景
                // Builds black with alpha 1, whereas changeBackColor always passes alpha 255.
                Short r = 0;
                Short g = 0;
                Short b = 0;
                Short alpha = 1;
                final Color color = new Color(r, g, b, alpha);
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
            case "back"://退出
                mOwner.mWrapper.UnLoadModel();
                break;
            case "NONE":
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                break;
        }
    }

    /**
     * Converts dp to pixels rounded to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5
     * = 138.
     */
    private int dip2px(float dpValue) {
        final float scale = reactContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * One constant per toolbar item, matched to the layouts in selectTab.
     */
    public static enum MenuTab {
        HOME, NEARBY, DISCOVER, ORDER, MINE
    }

    /**
     * Deactivates every item first, so exactly one toolbar item stays activated after each call.
     */
    private void selectTab(ModelFragmentView.MenuTab tab) {
        unCheckedAll();
        switch (tab) {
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
     * Strips '#', parses the rest as base 16 and splits it into bytes with alpha fixed at 255:
     * "#8A9BAD" gives 138, 155, 173, 255. An eight-digit value above Integer.MAX_VALUE makes
     * parseInt throw NumberFormatException.
     */
    private short[] toRGB(String hex) {
        String hStr = hex.replace("#", "");
        int iColor = Integer.parseInt(hStr, 16);
        short[] rgb = new short[4];
        rgb[3] = (short) 255;
        rgb[0] = (short) (((iColor & 0xFF0000) >> 16));
        rgb[1] = (short) (((iColor & 0xFF00) >> 8));
        rgb[2] = (short) ((iColor & 0xFF));
        return rgb;
    }

    /**
     * The colour is built on the calling thread; setting it and re-rendering happen in a task
     * queued on the viewer.
     */
    private void changeBackColor(final Application3D app, String colorHex) {
        short[] rgb = toRGB(colorHex);
        final Color color = new Color(rgb[0], rgb[1], rgb[2], rgb[3]);
        final ArrayList<Color> colors = new ArrayList<Color>();
        colors.add(color);
        mOwner.queueEvent(new Runnable() {
            @Override
            public void run() {
                app.GetViewer().GetSetting3D().SetBackgroundColor(colors);
                app.GetViewer().Render();
            }
        });
    }

    private void downloadModel(String path) {
        final File bimfaceOutFile = new File(dirPath + "/output");
        if (bimfaceOutFile.exists()) {
            deleteDir(dirPath + "/output");
        }
        bimfaceOutFile.mkdirs();
        File fromFile = new File(path.replace("file://", ""));
        File toFile = new File(dirPath + "/output/bimface.zip");
        if (fromFile.exists()) {
            try {
                FileUtils.copy(fromFile, toFile);
                ZipUtils.unZipFile(toFile.getAbsolutePath(), bimfaceOutFile.getAbsolutePath(), true);
                toFile.delete();
                String configJsonPath = "";
                File[] files = searchFile(bimfaceOutFile, "config.json");
                configJsonPath = files[0].getAbsolutePath();
                if (!TextUtils.isEmpty(configJsonPath)) {
                    Message msg = mainHandler.obtainMessage();
                    msg.obj = configJsonPath;
                    msg.what = 1;
                    mainHandler.sendMessage(msg);
                } else {
                    mainHandler.sendEmptyMessage(404);
                }
            } catch (Exception e) {
            }
        } else {
            mainHandler.sendEmptyMessage(404);
        }
    }

    private void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    /**
     * Depth-first: files are deleted first, then each subfolder is recursed into, and the folder
     * itself is deleted last, because File.delete fails on a non-empty directory. A null, missing
     * or non-directory argument returns immediately.
     */
    private void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    private File[] searchFile(File folder, final String keyWord) {
        // Keeps every subfolder, plus files whose lower-cased names contain the keyword, so a name
        // like "a_CONFIG.JSON.bak" also matches.
        File[] subFolders = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory())
                    return true;
                if (pathname.isFile()) {
                    String name = pathname.getName().toLowerCase();
                    if (name.contains(keyWord.toLowerCase()))
                        return true;
                }
                return false;
            }
        });
        List<File> result = new ArrayList<>();
        // Entries are walked in listFiles order, which is unspecified. At each level the first
        // matching file is added and the loop stops, so subfolders listed before it are searched
        // and those after it are skipped.
        for (int i = 0; i < subFolders.length; i++) {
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
        File[] files = new File[result.size()];
        result.toArray(files);
        return files;
    }

    //加载进度框显示
    private void showLoginDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(reactContext);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(DormeLorApplication.getContext().getResources()
                .getString(R.string.md7e0f0247965fac515c1e3389309868c));
        mProgressDialog.show();
    }

    /**
     * Shows the spinner and removes it through code 7 after 5000 ms.
     */
    private void exitUnLoadModel() {
        showProgressBar();
        mainHandler.sendEmptyMessageDelayed(7, 5000);
    }

    /**
     * category is the value given to each adapter's constructor: 1 is the six-item grid and 2 the
     * four-item grid. The item's id, found by position, picks the initial view orientation. Both
     * adapters are null until the view-angle popup has been opened once.
     */
    @Override
    public void onItemClick(View view, int position, int category) {
        if (category == 1) {
            switch (adapter.getItem(position).id) {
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
        } else if (category == 2) {
            switch (bigAdapter.getItem(position).id) {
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
     * Builds property rows from response.data: six fixed rows, then "properties" rows, then
     * "quatities" rows whose value is value plus two spaces plus unit, such as "12.5  m2". The
     * first row of each section gets a title, and all rows show in a popup as high as the display
     * is wide.
     */
    private void showPropertys(String response) {
        try {
            List<KeyValueBean> datas = new ArrayList<KeyValueBean>();
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            KeyValueBean kv0 = new KeyValueBean();
            kv0.setKey("ID");
            kv0.setValue(jsonObject.optString("id"));
            kv0.hiden = false;
            kv0.title = DormeLorApplication.getContext().getResources().getString(R.string.mccef4abb4831bf7c2de9071a931f89b4);
            datas.add(kv0);
            KeyValueBean kv = new KeyValueBean();
            kv.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m08ee4f8b5834f65c0f33e4b0245bd7dc));
            kv.setValue(jsonObject.optString("name"));
            datas.add(kv);
            KeyValueBean kv2 = new KeyValueBean();
            kv2.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m9c303f2a435d324f8c6f20024c698b9c));
            kv2.setValue(jsonObject.optString("cord"));
            datas.add(kv2);
            KeyValueBean kv3 = new KeyValueBean();
            kv3.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m94c7c6054268c6160ec07ee57ba0e9fc));
            kv3.setValue(jsonObject.optString("pos"));
            datas.add(kv3);
            KeyValueBean kv44 = new KeyValueBean();
            kv44.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m6174cd2562f5b5af44f13f568c44ef2c));
            kv44.setValue(jsonObject.optString("elementTypeName"));
            datas.add(kv44);
            KeyValueBean kv4 = new KeyValueBean();
            kv4.setKey(DormeLorApplication.getContext().getResources().getString(R.string.mb0d54097cce3924920cdaad08219da84));
            kv4.setValue(jsonObject.optString("specialtyName"));
            datas.add(kv4);
            JSONArray array2 = jsonObject.optJSONArray("properties");
            int nums = array2.length();
            for (int i = 0; i < nums; i++) {
                JSONObject array2Obj = array2.getJSONObject(i);
                KeyValueBean kv1 = new KeyValueBean();
                kv1.setKey(array2Obj.optString("name"));
                kv1.setValue(array2Obj.optString("value"));
                if (i == 0) {
                    kv1.hiden = false;
                    kv1.title = DormeLorApplication.getContext().getResources().getString(R.string.mc9c81ac20cfd617a781b0719b32c4bed);
                }
                datas.add(kv1);
            }
            JSONArray array = jsonObject.optJSONArray("quatities");
            // optJSONArray returns null when a key is absent, so a missing array throws here and
            // the catch below prints it without showing a popup.
            int nums1 = array.length();
            for (int i = 0; i < nums1; i++) {
                JSONObject array2Obj = array.getJSONObject(i);
                KeyValueBean kv1 = new KeyValueBean();
                kv1.setKey(array2Obj.optString("name"));
                kv1.setValue(array2Obj.optString("value") + "  " + array2Obj.optString("unit"));
                if (i == 0) {
                    kv1.hiden = false;
                    kv1.title = DormeLorApplication.getContext().getResources().getString(R.string.m36f3548ee73c40a2388dd73e4d61a6c6);
                }
                datas.add(kv1);
            }
            View contentView = View.inflate(reactContext, R.layout.bim5d_proper_activity, null);
            PropertAdapter attrAdapter = new PropertAdapter(reactContext, R.layout.bim5d_proper_item, datas);
            ListView lv = ((ListView) contentView.findViewById(R.id.contacts_list_view));
            lv.setAdapter(attrAdapter);
            PopupWindow windowAttr = new PopupWindow(contentView, windowWidth - dip2px(100), windowWidth, true);
            windowAttr.setBackgroundDrawable(new ColorDrawable(0));
            windowAttr.setOutsideTouchable(true);
            windowAttr.setTouchable(true);
            windowAttr.update();
            windowAttr.showAtLocation(getHostView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches properties for one component id off the UI thread and shows them from onPostExecute
     * on the UI thread.
     */
    private class PropertysAsyncTask extends AsyncTask<String, Integer, String> {
        public PropertysAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            // 第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 第二个执行方法,onPreExecute()执行完后执行
            try {
                // An absolute base is used as it is, and a relative one is prefixed with
                // serviceURL: base "/m/1" with id "42" gives serviceURL +
                // "/m/1/data/edos/42/data".
                String serviceUrl = modelBaseUrl;
                if (modelBaseUrl.startsWith("http")) {
                    serviceUrl += "/data/edos/" + params[0] + "/data";
                } else {
                    serviceUrl = serviceURL + serviceUrl + "/data/edos/" + params[0] + "/data";
                }
                String response = ZipUtils.getModelTreeAndSiteList(serviceUrl, mToken, tenantId);
                return response;
            } catch (Exception e) {
                // Any failure turns into an empty string, which onPostExecute treats as "nothing
                // to show".
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // 这个函数在doInBackground执行完后调用
            if (response.length() > 0) {
                showPropertys(response);
            }
        }
    }

    /**
     * Binds one fixed action id to a view. Any exception from buttonClick, such as one raised
     * while mOwner is still null before loading ends, is logged by message instead of propagating.
     */
    class ButtonOnClickListener implements View.OnClickListener {
        private String buttonId;

        public ButtonOnClickListener(String buttonId) {
            this.buttonId = buttonId;
        }

        @Override
        public void onClick(View v) {
            try {
                buttonClick(buttonId);
            } catch (Exception e) {
                LogUtils.eTag(e.getMessage());
            }
        }
    }
}
