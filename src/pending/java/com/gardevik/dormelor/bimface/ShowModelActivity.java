/*
 * Shows a 3D model inside a JFView and wraps it with menus for filtering, hiding, isolating,
 * section boxes, background colour, camera orientation and element properties. On the first
 * onResume it makes sure an effects library exists under the app's disk directory, downloading and
 * unzipping it if needed. It then either unpacks a local model zip to find its config.json or uses
 * a view token and cache key, and reports the result to mainHandler, which builds the JFView on
 * its own thread. Bottom-bar clicks go through ButtonOnClickListener to buttonClick, which opens
 * popups or hands viewer commands to mOwner.queueEvent. Selecting an element brings up a small
 * popup whose details item fetches properties with PropertysAsyncTask and shows them in
 * showPropertys. mOwner stays null until handler message 1 or 2 has run, so anything that touches
 * the viewer must come after that.
 */
package com.gardevik.dormelor.bimface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.Color;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.IsolateOption;
import com.gardevik.bimface.ModeType;
import com.gardevik.bimface.ViewOrientation;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.MainActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.bimface.tree.KeyValueBean;
import com.gardevik.dormelor.bimface.tree.Node;
import com.gardevik.dormelor.bimface.tree.PopTwoListView;
import com.gardevik.dormelor.difference.ShareUtil;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.LogUtils;
import com.gardevik.dormelor.utils.ZipUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives clicks from the two camera-angle grids through
 * MenuRecyclerViewAdapter.ItemClickListener, and viewer events such as selection changes through
 * JFView.JFViewEventListener.
 */
@SuppressWarnings("all")
public class ShowModelActivity extends BaseAppCompatActivity implements MenuRecyclerViewAdapter.ItemClickListener, JFView.JFViewEventListener {

    /**
     * Cached pool that runs the resource download, unzipping and model-file copying, so none of
     * that file and network work happens on the handler's thread.
     */
    private ExecutorService threadPool;

    private Toolbar toolbar;
    /**
     * Null until mainHandler handles message 1 or 2; every later viewer call goes through its
     * mWrapper field.
     */
    private JFView mOwner;
    private String modelUrl;
    private String modelName;
    /**
     * When empty, the tree-filter button and the details item in the selection popup are hidden,
     * because both depend on this base for their data; it is also the path base for property
     * requests.
     */
    private String modelBaseUrl;
    /**
     * serviceURL is put in front of modelBaseUrl when that base does not start with "http"; mToken
     * is passed, with tenantId, to the tree view and the property request.
     */
    private String serviceURL, mToken, appId;
    private String tenantId;
    /**
     * An empty token makes the activity load a local zip from modelUrl, otherwise the JFView is
     * built from this token and modelCacheKey.
     */
    private String modelViewToken;
    private String modelCacheKey;
    /**
     * Raw JSON text for the share menu; an empty value or the literal text "null" hides the share
     * item.
     */
    private String share;
    /**
     * JSON text with url, width and height for the translucent logo overlay; logo_url keeps the
     * parsed url.
     */
    private String logo;
    private String logo_url;

    /**
     * Set on the first onResume only; the effects resource, the downloaded zip and the unpacked
     * model folder all live below it.
     */
    private String dirPath;
    /**
     * Display size in pixels, read once in onCreate and used to size every popup.
     */
    private int windowWidth, windowHeigh;
    private ProgressBar progressBar;
    private FrameLayout frameContent;
    private LinearLayout llMenuHome;
    private LinearLayout llMenuNearby;
    private LinearLayout llMenuDiscover;
    private LinearLayout llMenuOrder;
    private LinearLayout llMenuMine;
    private ImageView photoView;
    private PopupWindow windowTreeMenu;
    private ProgressDialog mProgressDialog;
    private PopupWindow windowSelectMenu;
    private PopTwoListView popTwoListView;
    /**
     * Comes from the launch intent and is passed unchanged to either JFView constructor.
     */
    private boolean isColorMode = false;
    /**
     * Makes the one-time setup in onResume run on the first resume only, so returning to the
     * activity does not reload the model.
     */
    private boolean firstFlag = false;

    private static final String INIT_ROUTE = "yc_route";

    /**
     * Ids of tree nodes confirmed by the last filter; countCondition rebuilds it and
     * showTreeWindow uses it to restore the check marks when the popup is reopened.
     */
    private List<String> selectedPlaces = new ArrayList<>();
    /**
     * Grows each time selected elements are hidden and is emptied once they are shown again by the
     * "show" button or by message 5.
     */
    private ArrayList<String> hideIds = new ArrayList<>();//隐藏构件ids
    /**
     * Both are created each time the camera-angle popup opens; onItemClick picks one of them by
     * the tag it receives.
     */
    private MenuRecyclerViewAdapter adapter, bigAdapter;

    /**
     * Created while the activity is constructed, so it runs messages on that thread's looper.
     * Codes: 1 and 2 build the JFView (local file or token), 3 copies the model on the pool, 4
     * resets the section box and selection mode, 5 shows hidden elements, 7 finishes, 404 reports
     * failure.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The logo is loaded before the viewer view is created; a null logo_url (logo
                    // JSON could not be parsed) is passed to Glide as it is.
                    Glide.with(DormeLorApplication.getContext()).load(logo_url).into(photoView);
                    // msg.obj carries the config.json path that downloadModel found.
                    String filePath = msg.obj.toString();
                    // Gives the viewer one sixteenth of the heap limit as its cache; with a 256 MB
                    // maxMemory that is 16 MB, that is 16777216 bytes.
                    int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 16);
                    mOwner = new JFView(ShowModelActivity.this, isColorMode, dirPath, cacheSize, filePath, ShowModelActivity.this);
                    addChildView();
                    // Closes the loading dialog opened by showLoginDialog in onResume.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 2:
                    Glide.with(DormeLorApplication.getContext()).load(logo_url).into(photoView);
                    mOwner = new JFView(ShowModelActivity.this, isColorMode, dirPath, modelViewToken, modelCacheKey, ShowModelActivity.this);
                    addChildView();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 3:
                    // Message 3 comes from the pool thread after the effects resource was
                    // unpacked; it sends the model copy back to the pool so the file work stays
                    // off this thread.
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadModel(modelUrl);
                        }
                    });
                    break;
                // Message 7 is sent by exitUnLoadModel five seconds after the spinner appears.
                case 7:
                    hidProgressBar();
                    finish();
                    break;
                // Sent one second after the viewer reports OnShowByConditionDone; it undoes any
                // section box, returns to selection mode and removes the spinner that message 5
                // added.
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
                // countCondition dispatches this synchronously before it loads a new condition
                // set, so hidden elements are shown again and the spinner stays up until message 4
                // arrives.
                case 5:
                    mOwner.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // hideIds is read and cleared inside the queued runnable, so the clear
                            // happens when the queue runs it, not when the message is handled.
                            mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(hideIds);
                            hideIds.clear();
                        }
                    });
                    showProgressBar();
                    break;
                // Sent on any failure to get the resource or find a model config; the dialog is
                // closed and a long toast shown, and the activity stays open.
                case 404:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(ShowModelActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m3e1a607f4485dff5b993c741abebe1d0), Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    /**
     * 添加JFView到子布局
     */
    private void addChildView() {
        // Any earlier content is removed first, so a second build replaces the old viewer instead
        // of stacking on top of it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameContent.removeAllViews();
        frameContent.addView(mOwner, params);

        // Loading is delayed 300 ms after the view is attached, with a condition set made of one
        // empty map.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConditionSet condition = ConditionSet.Create();
                HashMap<String, String> dic = new HashMap<>();
                condition.Add(dic);
                mOwner.mWrapper.LoadBycondition(condition);
            }
        }, 300);
    }

    /**
     * 点击实体后pop
     *
     * @param x
     * @param y
     */
    private void showAttribute(int x, int y) {
        // Popup for a selected element, 100 dp wide and focusable, placed at the touch point
        // reported with the selection event.
        View contentView = View.inflate(this, R.layout.layout_select_menu, null);
        windowSelectMenu = new PopupWindow(contentView, dip2px(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        windowSelectMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        windowSelectMenu.setOutsideTouchable(true);
        windowSelectMenu.setTouchable(true);
        windowSelectMenu.update();
        if (!isFinishing())
            windowSelectMenu.showAtLocation(findViewById(R.id.root_layout), Gravity.LEFT | Gravity.TOP, x, y);

        // The first two items route through buttonClick with the ids "hideselected" and "isolate";
        // each of those cases dismisses this popup.
        View ll_menu_yc = contentView.findViewById(R.id.ll_menu_yc);
        ll_menu_yc.setOnClickListener(new ButtonOnClickListener("hideselected"));
        View ll_menu_gl = contentView.findViewById(R.id.ll_menu_gl);
        ll_menu_gl.setOnClickListener(new ButtonOnClickListener("isolate"));
        LinearLayout ll_menu_xx = (LinearLayout) contentView.findViewById(R.id.ll_menu_xx);
        ll_menu_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowSelectMenu.dismiss();
                // Only the first selected id is sent to the property request, and the popup is
                // dismissed before that request starts.
                String selectId = (String) mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds().get(0);
                new PropertysAsyncTask().execute(selectId);
            }
        });
        // The details item is hidden when there is no model base, since the property URL is built
        // from it.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            ll_menu_xx.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventListener(String eventType, int x, int y) {
        switch (eventType) {
            case "OnShowByConditionDone":
                mainHandler.sendEmptyMessageDelayed(4, 1000);
                break;
            case "OnSelectionChanged":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAttribute(x, y);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppCompat_NoActionBar);
        setContentView(R.layout.activity_showmodel);

        // 创建线程池
        threadPool = Executors.newCachedThreadPool();
        // Window size in pixels, read once here; later popup sizes are not updated if the display
        // changes.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeigh = getWindowManager().getDefaultDisplay().getHeight();

        Intent intent = getIntent();
        serviceURL = intent.getStringExtra("serviceURL");
        mToken = intent.getStringExtra("mToken");
        tenantId = intent.getStringExtra("tenantId");
        appId = intent.getStringExtra("appId");
        modelUrl = intent.getStringExtra("modelUrl");
        modelName = intent.getStringExtra("modelTitle");
        isColorMode = intent.getBooleanExtra("isColorMode", false);
        modelBaseUrl = intent.getStringExtra("modelBaseUrl");
        modelViewToken = intent.getStringExtra("modelViewToken");
        modelCacheKey = intent.getStringExtra("modelCacheKey");
        share = intent.getStringExtra("share");
        logo = intent.getStringExtra("logo");
        // Defaults used when logo is missing or not JSON; the empty catch below keeps them and
        // leaves logo_url null.
        int logoWidth = 200, logoHeigh = 68;
        try {
            JSONObject object = new JSONObject(logo);
            logo_url = object.optString("url");
            logoWidth = object.optInt("width", 200);
            logoHeigh = object.optInt("height", 68);
        } catch (Exception e) {
        }
        // A missing title falls back to a string resource.
        if (TextUtils.isEmpty(modelName))
            modelName = DormeLorApplication.getContext().getResources().getString(R.string.m5f3fe2ace32f0deeabceab3389b0c1cd);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(modelName);
        setSupportActionBar(toolbar);

        IconicsDrawable navigationIcon = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(android.graphics.Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(navigationIcon);
        frameContent = (FrameLayout) findViewById(R.id.frameContent);
        photoView = new ImageView(this);
        // The logo is drawn at half its JSON size in dp: a 200 by 68 logo becomes 100 by 34 dp,
        // then dip2px converts that to pixels.
        RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams(dip2px(logoWidth / 2), dip2px(logoHeigh / 2));
        // Placed below the toolbar inside root_layout, 20 dp in from the top left, at half
        // opacity.
        paramsLogo.addRule(RelativeLayout.BELOW, R.id.toolbar);
        paramsLogo.setMargins(dip2px(20), dip2px(20), 0, 0);
        photoView.setAlpha((float) 0.5);
        photoView.setLayoutParams(paramsLogo);
        RelativeLayout super_layout = (RelativeLayout) findViewById(R.id.root_layout);
        super_layout.addView(photoView);
        // Each bottom item gets the id its buttonClick case expects: home, clip, show, alertColor
        // and visualAngle.
        llMenuHome = (LinearLayout) findViewById(R.id.ll_menu_home_page);
        llMenuHome.setOnClickListener(new ButtonOnClickListener("home"));
        llMenuNearby = (LinearLayout) findViewById(R.id.ll_menu_nearby);
        llMenuNearby.setOnClickListener(new ButtonOnClickListener("clip"));
        llMenuDiscover = (LinearLayout) findViewById(R.id.ll_menu_discover);
        llMenuDiscover.setOnClickListener(new ButtonOnClickListener("show"));
        llMenuOrder = (LinearLayout) findViewById(R.id.ll_menu_order);
        llMenuOrder.setOnClickListener(new ButtonOnClickListener("alertColor"));
        llMenuMine = (LinearLayout) findViewById(R.id.ll_menu_mine);
        llMenuMine.setOnClickListener(new ButtonOnClickListener("visualAngle"));
        // Without a model base the tree popup has no data source, so its button is removed.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            llMenuHome.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_activity, menu);
        menu.findItem(R.id.menu_item_qrcode).setVisible(false);
        if (!TextUtils.isEmpty(share) && !share.equals("null")) {
            menu.findItem(R.id.menu_item_edit).setIcon(R.drawable.ic_share_variant).setVisible(true);
        } else {
            menu.findItem(R.id.menu_item_edit).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Looks the bar up by id so it is added at most once; the same ProgressBar object is reused
     * across show and hide calls.
     */
    private void showProgressBar() {
        if (frameContent.findViewById(R.id.model_progress_id) == null) {
            if (progressBar == null) {
                progressBar = new ProgressBar(this);
                progressBar.setId(R.id.model_progress_id);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(50), dip2px(50));
            params.gravity = Gravity.CENTER;
            frameContent.addView(progressBar, params);
        }
    }

    /**
     * Removes the bar only when it is currently in frameContent.
     */
    private void hidProgressBar() {
        if (frameContent.findViewById(R.id.model_progress_id) != null) {
            frameContent.removeView(progressBar);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        setResult(103, intent);
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstFlag)
            return;
        firstFlag = true;
        dirPath = FileUtils.getDiskFileDir(this);
        // The presence of this file decides whether the resource package must first be downloaded
        // and unzipped into dirPath.
        String filePath = dirPath + "/resource/effects/effects.library";
        File file = new File(filePath);
        showLoginDialog();
        if (!file.exists()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Downloads the resource package from a URL string resource into
                        // resource.zip, unzips it into dirPath, then deletes the zip so only the
                        // unpacked files stay.
                        String resource = getString(R.string.const_resource_download);
                        File folder = new File(dirPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        String zipPath = dirPath + "/resource.zip";
                        File fileObject = new File(zipPath);
                        if (!fileObject.exists()) {
                            fileObject.createNewFile();
                        }
                        ZipUtils.downloadCallback(resource, fileObject.getAbsolutePath());
                        ZipUtils.unZipFile(zipPath, folder.getAbsolutePath(), true);
                        File zip = new File(zipPath);
                        if (zip.exists()) zip.delete();
                        // After unpacking, message 3 copies the local model on the pool, and
                        // message 2 builds the viewer from the token.
                        if (TextUtils.isEmpty(modelViewToken)) {
                            mainHandler.sendEmptyMessage(3);
                        } else {
                            mainHandler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.sendEmptyMessage(404);
                    }
                }
            });
        } else {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // With the resource already present this already runs on a pool thread, so
                    // downloadModel is called directly instead of through message 3.
                    if (TextUtils.isEmpty(modelViewToken)) {
                        downloadModel(modelUrl);
                    } else {
                        mainHandler.sendEmptyMessage(2);
                    }
                }
            });
        }

    }

    /**
     * 构件分类入口
     */
    private void countCondition() {
        mainHandler.dispatchMessage(Message.obtain(mainHandler, 5));
        ConditionSet condition = ConditionSet.Create();
        selectedPlaces.clear();
        // Each checked level with a non-empty code is paired with every checked node of the second
        // list that has a non-empty type, one map per pair: two levels and three such nodes give
        // six maps. A second-list id is added to selectedPlaces once per qualifying level.
        for (Node node : popTwoListView.children1) {
            if (node.getCheckType() == 1 && node.getCode().length() > 0) {
                selectedPlaces.add(node.getId());
                for (Node nodesub : popTwoListView.children2) {
                    if (nodesub.getCheckType() == 1 && nodesub.getType().length() > 0) {
                        HashMap<String, String> dic = new HashMap<String, String>();
                        dic.put("levelId", node.getCode());
                        dic.put("specialtyId", nodesub.getCode());
                        dic.put("familyId", nodesub.getType());
                        condition.Add(dic);
                        selectedPlaces.add(nodesub.getId());
                    }
                }
            }

        }
        // Each checked node of the third list with a non-empty type adds its own map with the
        // fixed specialtyId "20" and its type as fileId.
        for (Node node : popTwoListView.children3) {
            if (node.getCheckType() == 1 && node.getType().length() > 0) {
                HashMap<String, String> dic = new HashMap<String, String>();
                dic.put("specialtyId", "20");
                dic.put("fileId", node.getType());
                condition.Add(dic);
                selectedPlaces.add(node.getId());
            }
        }
        // When nothing is checked the set stays empty and is still passed to LoadBycondition.
        mOwner.mWrapper.LoadBycondition(condition);
    }

    /**
     * Builds the tree popup on the first call and reuses it afterwards. A reopened popup shows the
     * last confirmed selection, not unconfirmed changes.
     */
    private void showTreeWindow() throws Exception {
        if (windowTreeMenu != null) {
            // Clears every check mark, then marks as checked each node found by id in any of the
            // three place maps; this restores what the last countCondition stored in
            // selectedPlaces.
            for (Node n : popTwoListView.children1) {
                if (n != null) n.setCheckType(-1);
            }
            for (Node n : popTwoListView.children2) {
                if (n != null) n.setCheckType(-1);
            }
            for (Node n : popTwoListView.children3) {
                if (n != null) n.setCheckType(-1);
            }
            for (String no : selectedPlaces) {
                Node n1 = popTwoListView.placeMap1.get(no);
                Node n2 = popTwoListView.placeMap2.get(no);
                Node n3 = popTwoListView.placeMap3.get(no);
                if (n1 != null) n1.setCheckType(1);
                if (n2 != null) n2.setCheckType(1);
                if (n3 != null) n3.setCheckType(1);
            }
            popTwoListView.setCheckStateOfPlace(selectedPlaces);
            int actionBarHeight = 0;
            // Left at -1 when the status-bar dimension is not found, which moves the popup one
            // pixel up.
            int statusBarHeight = -1;

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // Top of the content area, with a 48 dp fallback when it reads 0 (for example before
            // layout). The popup's top edge is this height plus the status bar height.
            actionBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (actionBarHeight == 0) {

                actionBarHeight = dip2px(48);
            }
            if (!isFinishing())
                windowTreeMenu.showAtLocation(findViewById(R.id.root_layout), Gravity.LEFT | Gravity.TOP, 0, (actionBarHeight + statusBarHeight));
        } else {
            popTwoListView = new PopTwoListView(this);
            // The three tabs are keyed "1", "2" and "3"; they match the children1, children2 and
            // children3 lists read in countCondition.
            List<KeyValueBean> dataList = new ArrayList<KeyValueBean>();
            KeyValueBean level = new KeyValueBean();
            level.setKey("1");

            level.setValue(DormeLorApplication.getContext().getResources().getString(R.string.mb28edeb6ba83387ca72b88ddb43612e5));
            dataList.add(level);
            KeyValueBean specialty = new KeyValueBean();
            specialty.setKey("2");
            specialty.setValue(DormeLorApplication.getContext().getResources().getString(R.string.mb0d54097cce3924920cdaad08219da84));
            dataList.add(specialty);
            KeyValueBean file = new KeyValueBean();
            file.setKey("3");
            file.setValue(DormeLorApplication.getContext().getResources().getString(R.string.m7192303729f142cdd7be971a215787ed));
            dataList.add(file);
            popTwoListView.setCallBackAndData(dataList, selectedPlaces, modelBaseUrl, serviceURL, mToken, tenantId, new PopTwoListView.OnSelectListener() {

                @Override
                public void getValue(int showId, Node node) {
                    // showId 1 confirms the selection and applies it; any other value only closes
                    // the popup, and the previous filter stays.
                    if (showId == 1) {
                        windowTreeMenu.dismiss();
                        countCondition();
                    } else {
                        windowTreeMenu.dismiss();
                    }

                }
            });
            int actionBarHeight = 0;
            int statusBarHeight = -1;

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            actionBarHeight = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (actionBarHeight == 0) {
                actionBarHeight = dip2px(48);
            }
            // Width is the screen minus 100 dp; height is the screen minus twice the top offset
            // minus 32 dp. On a 1080 by 1920 px screen at density 3 with the 48 dp fallback: width
            // 1080 - 300 = 780, height 1920 - 288 - 96 = 1536.
            windowTreeMenu = new PopupWindow(popTwoListView, windowWidth - dip2px(100),
                    windowHeigh - actionBarHeight * 2 - dip2px(32), true);
            windowTreeMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            windowTreeMenu.setOutsideTouchable(true);
            windowTreeMenu.setTouchable(true);
            windowTreeMenu.update();
            if (!isFinishing())
                windowTreeMenu.showAtLocation(findViewById(R.id.root_layout), Gravity.LEFT | Gravity.TOP, 0, (actionBarHeight + statusBarHeight));

        }
    }

    /**
     * Replaces dest with the contents of src only when src has elements; an empty src leaves dest
     * as it was.
     */
    private <T> void CollectionsCopy(List<? super T> dest, List<? extends T> src) {
        if (src.size() > 0) {
            dest.clear();
            dest.addAll(src);
        }

    }

    /**
     * 菜单点击事件
     *
     * @param id
     */
    private void buttonClick(String id) {
        switch (id) {
            case "home":
                // Marks the bottom-bar item before opening the tree; an exception while building
                // the popup is printed and the tab stays activated.
                selectTab(MenuTab.HOME);
                try {
                    showTreeWindow();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "clip":
                selectTab(MenuTab.NEARBY);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.CLIP);
                    }
                });
                break;
            case "hideselected":
                // The selected ids are read on the calling thread, before the runnable is queued;
                // the runnable records them in hideIds so "show" or message 5 can bring them back.
                ArrayList<String> selectIds = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        hideIds.addAll(selectIds);
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideByIds(selectIds);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            case "show":
                selectTab(MenuTab.DISCOVER);
                // Full reset: leave the current mode, show everything in hideIds, reset the
                // section box, go back to selection mode, then forget the hidden ids.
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
            case "hide":
                mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideAll();
                break;
            case "isolate":
                // Selected elements stay as they are and all others are made translucent; the
                // selection is read inside the queued runnable.
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetIsolate().IsolateByIds(mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds(), IsolateOption.MAKEOTHERSTRANSLUCENT);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            // Unlike the other viewer commands, "NONE", "pick" and "hide" call the viewer directly
            // on the caller's thread instead of queueing.
            case "NONE":
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                break;
            case "pick"://单选
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                break;
            // Unloads the model before opening MainActivity; this activity itself is not finished
            // here.
            case "back":
                mOwner.mWrapper.UnLoadModel();
                startActivity(new Intent(this, MainActivity.class));
                break;
            // Colour picker popup: each of the six buttons applies a fixed hex colour through
            // changeBackColor, the popup stays open after a choice, and only the close layout or
            // an outside touch dismisses it.
            case "alertColor":
                selectTab(MenuTab.ORDER);
                View view = View.inflate(this, R.layout.layout_select_color, null);
                final PopupWindow windowColor = new PopupWindow(view, windowWidth - dip2px(20), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RelativeLayout quiteLayout = (RelativeLayout) view.findViewById(R.id.ll_quite_colorSelect);
                quiteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        windowColor.dismiss();
                    }
                });
                Button btnBackColor1 = (Button) view.findViewById(R.id.btn_back_color1);
                Button btnBackColor2 = (Button) view.findViewById(R.id.btn_back_color2);
                Button btnBackColor3 = (Button) view.findViewById(R.id.btn_back_color3);
                Button btnBackColor4 = (Button) view.findViewById(R.id.btn_back_color4);
                Button btnBackColor5 = (Button) view.findViewById(R.id.btn_back_color5);
                Button btnBackColor6 = (Button) view.findViewById(R.id.btn_back_color6);
                btnBackColor1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#FCFFFE");
                    }
                });
                btnBackColor2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#D7D7D7");
                    }
                });
                btnBackColor3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#5C5C5C");
                    }
                });
                btnBackColor4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#020200");
                    }
                });
                btnBackColor5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#8A9BAD");
                    }
                });
                btnBackColor6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#33495E");
                    }
                });
                windowColor.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                windowColor.setOutsideTouchable(true);
                windowColor.setTouchable(true);
                windowColor.update();
                if (!isFinishing())
                    windowColor.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER | Gravity.BOTTOM, 0, dip2px(100));
                break;
            case "visualAngle":
                // Camera-angle popup with two grids: six orientations in three columns on adapter
                // (tag 1) and four diagonal orientations in two columns on bigAdapter (tag 2).
                // onItemClick uses the tag and the item id to pick the orientation.
                selectTab(MenuTab.MINE);
                View contentView = View.inflate(this, R.layout.pop_action_form, null);
                final PopupWindow window = new PopupWindow(contentView, windowWidth - dip2px(30), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                List<ModuleItem> list = new ArrayList<>();
                list.add(new ModuleItem(1, DormeLorApplication.getContext().getResources().getString(R.string.m7a6d7d8cc059c749e4a89a61eed2121f), "", R.drawable.visual_angle_fs_icon));
                list.add(new ModuleItem(2, DormeLorApplication.getContext().getResources().getString(R.string.m2ed5660f5eee1d358e2a439e6622619b), "", R.drawable.visual_angle_ys_icon));
                list.add(new ModuleItem(3, DormeLorApplication.getContext().getResources().getString(R.string.m54c0d316bcd5dcd821ecdaf118a850a3), "", R.drawable.visual_angle_qs_icon));
                list.add(new ModuleItem(4, DormeLorApplication.getContext().getResources().getString(R.string.m0b45d08194192076d1f4b67e8eff1ff0), "", R.drawable.visual_angle_back_icon));
                list.add(new ModuleItem(5, DormeLorApplication.getContext().getResources().getString(R.string.m5b31f2ba9a7403dcf534bf5a4ba6119a), "", R.drawable.visual_angle_left_icon));
                list.add(new ModuleItem(6, DormeLorApplication.getContext().getResources().getString(R.string.m8795711a61ff43e9101ce37fec06522f), "", R.drawable.visual_angle_ys_icon));
                ImageView close = (ImageView) contentView.findViewById(R.id.iv_action_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });

                RecyclerView recyclerView_big = (RecyclerView) contentView.findViewById(R.id.recyclerview_big_module);
                RecyclerView recyclerView_little = (RecyclerView) contentView.findViewById(R.id.recyclerview_little_module);
                recyclerView_big.setLayoutManager(new GridLayoutManager(this, 3));
                // Rebuilt each time the popup opens, so onItemClick always reads the adapters of
                // the popup shown last.
                adapter = new MenuRecyclerViewAdapter(this, list, 1);
                adapter.setClickListener(this);
                recyclerView_big.setAdapter(adapter);

                List<ModuleItem> listLittle = new ArrayList<>();
                listLittle.add(new ModuleItem(1, DormeLorApplication.getContext().getResources().getString(R.string.m1c2ece8fd09c1ae4d128afc92f25f9f5), "", R.drawable.visual_angle_xndzc_icon));
                listLittle.add(new ModuleItem(2, DormeLorApplication.getContext().getResources().getString(R.string.m3dad0bc8ef0e221ace20f2320388e346), "", R.drawable.visual_angle_xbdzc_icon));
                listLittle.add(new ModuleItem(3, DormeLorApplication.getContext().getResources().getString(R.string.m439fd390ce5f8eeb59db4e8dd293cc6a), "", R.drawable.visual_angle_dndzc_icon));
                listLittle.add(new ModuleItem(4, DormeLorApplication.getContext().getResources().getString(R.string.mca6413441668f9ec1ccdc16a5121fd42), "", R.drawable.visual_angle_dbdzc_icon));
                recyclerView_little.setLayoutManager(new GridLayoutManager(this, 2));
                bigAdapter = new MenuRecyclerViewAdapter(this, listLittle, 2);
                bigAdapter.setClickListener(this);
                recyclerView_little.setAdapter(bigAdapter);
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                window.update();
                if (!isFinishing())
                    window.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER | Gravity.BOTTOM, 0, dip2px(80));
                break;
            case "background":
                // Colour components are passed as shorts in the order red, green, blue, alpha: 0,
                // 0, 0, 1.
                final Color clearColor = new Color((short) 0, (short) 0, (short) 0, (short) 1);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Color> color = new ArrayList<>();
                        color.add(clearColor);
                        mOwner.mWrapper.GetApp().GetViewer().GetSetting3D().SetBackgroundColor(color);
                        mOwner.mWrapper.GetApp().GetViewer().Render();
                    }
                });
                break;
        }
    }

    /**
     * Converts dp to pixels rounding half up for positive values: 48 dp at density 2.75 gives 132
     * + 0.5 = 132.5, truncated to 132.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * One constant per bottom-bar item; selectTab maps each to its layout.
     */
    public enum MenuTab {
        HOME,
        NEARBY,
        DISCOVER,
        ORDER,
        MINE
    }

    /**
     * Clears all five items first, so at most one bottom-bar item is activated at a time.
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
     * Holds a buttonClick id; any exception buttonClick throws is logged by its message instead of
     * reaching the click dispatcher.
     */
    class ButtonOnClickListener implements View.OnClickListener {

        private String buttonId;

        public ButtonOnClickListener(String id) {
            buttonId = id;
        }

        @Override
        public void onClick(View view) {
            try {
                buttonClick(buttonId);
            } catch (Exception e) {
                LogUtils.eTag(e.getMessage());
            }
        }
    }

    /**
     * Every '#' is removed, then the text is parsed as base-16 and split into bytes: "#8A9BAD"
     * gives 138, 155, 173, with alpha fixed at 255. Text that is not hex throws
     * NumberFormatException.
     */
    private short[] toRGB(String color) {
        short[] rgb = new short[]{0, 0, 0, 255};
        color = color.replace("#", "");
        int c = Integer.parseInt(color, 16);
        rgb[0] = (short) ((c & 0xff0000) >> 16);
        rgb[1] = (short) ((c & 0x00ff00) >> 8);
        rgb[2] = (short) (c & 0x0000ff);
        return rgb;
    }

    /**
     * The colour is converted on the calling thread; setting the background and the re-render are
     * queued together so the new colour is drawn right away.
     */
    private void changeBackColor(final Application3D app3d, String colorStr) {
        short[] rgb = toRGB(colorStr);
        final ArrayList<Color> color = new ArrayList<>();
        color.add(new Color(rgb[0], rgb[1], rgb[2], rgb[3]));
        mOwner.queueEvent(new Runnable() {
            @Override
            public void run() {
                app3d.GetViewer().GetSetting3D().SetBackgroundColor(color);
                app3d.GetViewer().Render();
            }
        });

    }

    private void downloadModel(String modelUrl) {
        String targetFile = dirPath + "/output";
        File file = new File(targetFile);
        if (file.exists()) deleteDir(targetFile);
        file.mkdirs();
        File modelFile = new File(modelUrl.replace("file://", ""));
        File zipFile = new File(dirPath + "/output/bimface.zip");
        if (modelFile.exists()) {
            try {
                FileUtils.copy(modelFile, zipFile);
                ZipUtils.unZipFile(zipFile.getAbsolutePath(), file.getAbsolutePath(), true);
                zipFile.delete();
                // A match is any file whose name contains "config.json", ignoring case; only the
                // first entry returned is used.
                File[] files = searchFile(file, "config.json");
                String path = files.length > 0 ? files[0].getAbsolutePath() : "";
                if (TextUtils.isEmpty(path)) {
                    mainHandler.sendEmptyMessage(404);
                } else {
                    Message msg = mainHandler.obtainMessage();
                    msg.obj = path;
                    msg.what = 1;
                    mainHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                mainHandler.sendEmptyMessage(404);
            }
        } else {
            mainHandler.sendEmptyMessage(404);
        }
    }

    private void deleteDir(String dir) {
        File dirFile = new File(dir);
        deleteDirWihtFile(dirFile);
    }

    /**
     * Deletes depth first: files go directly, subfolders recursively, and the folder itself last,
     * since a non-empty folder cannot be deleted. A null, missing or non-folder argument does
     * nothing.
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

    /**
     * 递归查找文件
     *
     * @param baseDirName  查找的文件夹路径
     * @param targetFileName 需要查找的文件名
     */
    private File[] searchFile(File baseDirName, final String targetFileName) {
        File[] files = baseDirName.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory() || (file.isFile() && file.getName().toLowerCase().contains(targetFileName.toLowerCase()))) {
                    return true;
                }
                return false;
            }
        });

        List<File> fileList = new ArrayList<File>();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                fileList.add(files[i]);
                break;
            } else {
                File[] retFiles = searchFile(files[i], targetFileName);
                for (int x = 0; x < retFiles.length; x++) {
                    fileList.add(retFiles[x]);
                }
            }
        }

        File[] filePath = new File[fileList.size()];
        fileList.toArray(filePath);
        return filePath;
    }

    /**
     * The dialog object is reused; an outside touch does not close it, and only handler messages
     * 1, 2 and 404 dismiss it.
     */
    private void showLoginDialog() {
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(DormeLorApplication.getContext().getResources().getString(R.string.md7e0f0247965fac515c1e3389309868c));
        mProgressDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        } else if (i == R.id.menu_item_edit) {
            try {
                showShareWindow(share);
            } catch (Exception e) {
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * share must be a JSON object; anything else throws and the caller drops the exception.
     */
    public void showShareWindow(String share) throws Exception {
        ShareUtil.showShareMenu(this, new JSONObject(share), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner and finishes after 5000 ms through message 7.
     */
    private void exitUnLoadModel() {
        showProgressBar();
        mainHandler.sendEmptyMessageDelayed(7, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mOwner != null && mOwner.mWrapper != null)
            mOwner.mWrapper.UnLoadModel();
    }

    @Override
    public void onItemClick(View view, int adapterPosition, int imageViewPosition) {
        if (imageViewPosition == 1) {
            int id = adapter.getItem(adapterPosition).id;
            switch (id) {
                case 1:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.TOP);
                    break;
                case 2:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.BOTTOM);
                    break;
                case 3://前视图
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.FRONT);
                    break;
                case 4://后视图
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.BACK);
                    break;
                case 5://左视图
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.LEFT);
                    break;
                case 6://右视图
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.RIGHT);
                    break;
            }
        } else if (imageViewPosition == 2) {
            int id = bigAdapter.getItem(adapterPosition).id;
            switch (id) {
                case 1:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.FRONTRIGHT);
                    break;
                case 2:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.BACKRIGHT);
                    break;
                case 3:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.FRONTLEFT);
                    break;
                case 4:
                    mOwner.mWrapper.GetApp().SetInitialView(com.gardevik.bimface.ViewOrientation.BACKLEFT);
                    break;
            }
        }
    }

    /**
     * Turns the "data" object of the property response into rows. Rows with hiden false and a
     * title start a section: the ID row, the first property and the first quantity. If
     * "properties" or "quatities" is absent, optJSONArray returns null, length() throws, and the
     * catch prints it without opening a popup.
     */
    private void showPropertys(String txt) {
        try {
            List<KeyValueBean> dataList = new ArrayList<KeyValueBean>();
            JSONObject object = new JSONObject(txt).getJSONObject("data");
            KeyValueBean objId = new KeyValueBean();
            objId.setKey("ID");
            objId.setValue(object.optString("id"));
            objId.hiden = false;
            objId.title = DormeLorApplication.getContext().getResources().getString(R.string.mccef4abb4831bf7c2de9071a931f89b4);
            dataList.add(objId);

            KeyValueBean objName = new KeyValueBean();
            objName.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m08ee4f8b5834f65c0f33e4b0245bd7dc));
            objName.setValue(object.optString("name"));
            dataList.add(objName);
            KeyValueBean cord = new KeyValueBean();
            cord.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m9c303f2a435d324f8c6f20024c698b9c));
            cord.setValue(object.optString("cord"));
            dataList.add(cord);
            KeyValueBean pos = new KeyValueBean();
            pos.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m94c7c6054268c6160ec07ee57ba0e9fc));
            pos.setValue(object.optString("pos"));
            dataList.add(pos);
            //构件类型
            KeyValueBean modelType = new KeyValueBean();
            modelType.setKey(DormeLorApplication.getContext().getResources().getString(R.string.m6174cd2562f5b5af44f13f568c44ef2c));
            modelType.setValue(object.optString("elementTypeName"));
            dataList.add(modelType);
            KeyValueBean specialty = new KeyValueBean();
            specialty.setKey(DormeLorApplication.getContext().getResources().getString(R.string.mb0d54097cce3924920cdaad08219da84));
            specialty.setValue(object.optString("specialtyName"));
            dataList.add(specialty);
            JSONArray properties = object.optJSONArray("properties");
            int length = properties.length();
            for (int i = 0; i < length; i++) {
                JSONObject property = properties.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(property.optString("name"));
                keyValueBean.setValue(property.optString("value"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = DormeLorApplication.getContext().getResources().getString(R.string.mc9c81ac20cfd617a781b0719b32c4bed);
                }
                dataList.add(keyValueBean);
            }

            JSONArray quatities = object.optJSONArray("quatities");
            int size = quatities.length();
            for (int i = 0; i < size; i++) {
                JSONObject object1 = quatities.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(object1.optString("name"));
                // Value and unit are joined with two spaces, for example "12.5  m2".
                keyValueBean.setValue(object1.optString("value") + "  " + object1.optString("unit"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = DormeLorApplication.getContext().getResources().getString(R.string.m36f3548ee73c40a2388dd73e4d61a6c6);
                }
                dataList.add(keyValueBean);
            }

            View view = View.inflate(this, R.layout.bim5d_proper_activity, null);
            PropertAdapter adapter = new PropertAdapter(this,
                    R.layout.bim5d_proper_item, dataList);
            ListView listView = (ListView) view.findViewById(R.id.contacts_list_view);
            listView.setAdapter(adapter);
            // The popup is windowWidth minus 100 dp wide and windowWidth tall, centred in
            // root_layout.
            PopupWindow windowProperty = new PopupWindow(view, windowWidth - dip2px(100), windowWidth, true);
            windowProperty.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            windowProperty.setOutsideTouchable(true);
            windowProperty.setTouchable(true);
            windowProperty.update();
            if (!isFinishing())
                windowProperty.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches one element's properties off the UI thread and hands the text to showPropertys.
     */
    private class PropertysAsyncTask extends AsyncTask<String, Integer, String> {
        public PropertysAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // A base starting with "http" is used as is, otherwise serviceURL is put in front.
                // With base "/m/7" and id "abc" the path is serviceURL +
                // "/m/7/data/edos/abc/data".
                String path = modelBaseUrl.startsWith("http") ? modelBaseUrl + "/data/edos/" + params[0] + "/data" : serviceURL + modelBaseUrl + "/data/edos/" + params[0] + "/data";
                String retStr = ZipUtils.getModelTreeAndSiteList(path, mToken, tenantId);
                return retStr;
            } catch (Exception ex) {
                // Any failure turns into an empty string, which onPostExecute treats as no result.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Only non-empty responses open the property popup; failed requests end silently.
            if (result.length() > 0) {
                showPropertys(result);
            }
        }

    }

}
