/*
 * Shows a 3D building model and the tools to inspect it. On the first onResume it makes sure a
 * resource pack exists under the app's disk directory, downloading and unzipping it if needed. It
 * then opens the model in one of two ways: it unpacks a local zip and finds its config.json, or it
 * uses a view token. Worker threads report back through mainHandler message codes, which create
 * the JFView, start extraction, re-show hidden elements or show errors. Most viewer calls are
 * queued on the JFView with queueEvent. Bottom-menu and selection popups drive filtering, hiding,
 * isolating, clipping, background colour, camera angle and a property lookup.
 */
package com.gardevik.lib_bimface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardevik.base.V1BaseActivity;
import com.gardevik.bimface.Application3D;
import com.gardevik.bimface.Color;
import com.gardevik.bimface.ConditionSet;
import com.gardevik.bimface.IsolateOption;
import com.gardevik.bimface.ModeType;
import com.gardevik.bimface.ViewOrientation;
import com.gardevik.lib_bimface.tree.KeyValueBean;
import com.gardevik.lib_bimface.tree.Node;
import com.gardevik.lib_bimface.tree.PopTwoListView;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.GLCZipUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives clicks from the two camera-angle grids through
 * MenuRecyclerViewAdapter.ItemClickListener, and selection and condition-load events from JFView
 * through JFViewEventListener.
 */
public class ShowModelActivity extends V1BaseActivity implements MenuRecyclerViewAdapter.ItemClickListener, JFView.JFViewEventListener {

    /**
     * The 3D view; null until handler message 1 or 2 builds it, so every menu action that
     * dereferences it relies on the model having started to load.
     */
    private JFView mOwner;
    private Toolbar toolbar;
    private FrameLayout frameContent;
    private String modelUrl;
    private String modelName;
    private String modelBaseUrl;
    private String modelViewToken;
    private String modelCacheKey;
    /**
     * Passed unchanged into both JFView constructors; read from the "isColorMode" extra with false
     * as default.
     */
    private boolean isColorMode = false;
    /**
     * Set once in the first onResume; resource pack files and the "output" extraction folder both
     * live beneath it.
     */
    private String dirPath;
    private static final String INIT_ROUTE = "yc_route";
    /**
     * Cached pool created in onCreate; runs the resource download and the model extraction so file
     * and network work stays off the main thread.
     */
    private ExecutorService threadPool;
    /**
     * Makes the loading sequence in onResume run only on the first resume of this activity
     * instance; later resumes return early.
     */
    private boolean firstFlag = false;

    /**
     * Six-item grid of orthogonal views (type 1); onItemClick reads items from it by position.
     */
    private MenuRecyclerViewAdapter adapter;
    /**
     * Four-item grid of corner views (type 2); onItemClick reads from it when the click type is 2.
     */
    private MenuRecyclerViewAdapter bigAdapter;
    //  选中的树状菜单
    private List<String> selectedPlaces = new ArrayList<>();
    //  树菜单选择窗口
    private PopupWindow    windowTreeMenu;
    /**
     * Rebuilt on every selection change by showAttribute; buttonClick dismisses whichever instance
     * was built last.
     */
    private PopupWindow    windowSelectMenu;
    private ProgressDialog mProgressDialog;
    //  手机屏幕宽度
    private int            windowWidth;
    /**
     * Screen height read once in onCreate; only the tree popup's height is derived from it.
     */
    private int            windowHeigh;
    //  任务加载进度条
    private ProgressBar    progressBar;
    /**
     * Handler made without a Looper argument, so it binds to the thread that builds the activity,
     * which is the main thread; worker threads send it codes 1, 2, 3 and 404, and other paths send
     * 4, 5 and 7.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The obj is the absolute path of config.json found by downloadModel. The cache
                // size is one sixteenth of the maximum heap: a 512 MiB heap (536870912 bytes)
                // gives 33554432 bytes, cast to int.
                case 1:
                    Glide.with(ShowModelActivity.this).load(logo_url).into(photoView);
                    String modePath = msg.obj.toString();
                    int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 16);
                    mOwner = new JFView(ShowModelActivity.this, isColorMode, dirPath, cacheSize, modePath, ShowModelActivity.this);
                    addChildView();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // Token path: the view is opened from modelViewToken and modelCacheKey instead of
                // an extracted file, and the rest of the setup matches case 1.
                case 2:
                    Glide.with(ShowModelActivity.this).load(logo_url).into(photoView);
                    mOwner = new JFView(ShowModelActivity.this, isColorMode, dirPath, modelViewToken, modelCacheKey, ShowModelActivity.this);
                    addChildView();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // Sent after the resource pack is unpacked when no view token was given;
                // extraction is pushed back onto the pool because downloadModel copies and unzips
                // files.
                case 3:
                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadModel(modelUrl);
                        }
                    });
                    break;
                // Dispatched synchronously by countCondition before it loads a new condition set.
                // It re-shows every element hidden so far, then shows the spinner that case 4
                // removes once the load reports done.
                case 5:
                    mOwner.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable runs on the view's queue while buttonClick adds ids on
                            // the main thread, so both sides lock hideIds itself.
                            synchronized (hideIds) {
                                mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(hideIds);
                                hideIds.clear();
                            }
                        }
                    });
                    showProgressBar();
                    break;

                // Sent by exitUnLoadModel five seconds after it shows the spinner; finishing here
                // goes through the overridden finish and sets result 103.
                case 7:
                    hidProgressBar();
                    finish();
                    break;
                // Covers every failure: resource download or unzip errors, a missing local model
                // file, a copy or unzip exception, or no config.json in the extracted tree.
                case 404:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(ShowModelActivity.this, getResources().getString(R.string.bimface_model_download_error1), Toast.LENGTH_LONG).show();

                    break;
                // Sent one second after OnShowByConditionDone. It clears any clipping box,
                // switches the viewer back to selection mode, and removes the spinner shown by
                // case 5.
                case 4:
                    //  进度条关闭
                    mOwner.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                            mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                        }
                    });
                    hidProgressBar();
                    break;
            }
        }
    };
    /**
     * Raw share JSON from the intent; the options menu shows the share item only when this is
     * non-empty and not the literal text "null".
     */
    private String share;
    private String mToken;
    private String mCloudToken;
    private String logo;
    private String logo_url;
    private ImageView photoView;
    /**
     * Built on the first tree-menu open and reused afterwards; countCondition and showTreeWindow
     * read its three child lists and three id maps.
     */
    private PopTwoListView popTwoListView;
    private String serviceURL;
    private String tenantId;
    private String appId;

    /**
     * Puts mOwner alone in the frame, at full size. The load is posted 300 ms later, after the
     * view has been added. The condition set holds a single empty map, which loads the model
     * without filtering.
     */
    private void addChildView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameContent.removeAllViews();
        frameContent.addView(mOwner, params);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConditionSet mConditionSet = ConditionSet.Create();
                // 条件为空时，表示没有过滤条件，此处直接加载模型
                mConditionSet.Add(new HashMap<String, String>());
                mOwner.mWrapper.LoadBycondition(mConditionSet);
            }
        }, 300);
    }


    /**
     * Builds a fresh 100dp-wide action popup each time, anchored at the event's x and y from the
     * top-left of the root layout.
     */
    private void showAttribute(int x, int y) {
        View selectMenu = View.inflate(this, R.layout.bimface_layout_select_menu, null);
        windowSelectMenu = new PopupWindow(selectMenu, dip2px(100), FrameLayout.LayoutParams.WRAP_CONTENT, true);
        windowSelectMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        windowSelectMenu.setOutsideTouchable(true);
        windowSelectMenu.setTouchable(true);
        windowSelectMenu.update();
        // The same isFinishing guard appears before every showAtLocation call in this class, so no
        // popup is shown while the activity is finishing.
        if (!isFinishing()) {
            windowSelectMenu.showAtLocation((View) findViewById(R.id.root_layout), Gravity.TOP | Gravity.LEFT, x, y);
        }

        //隐藏选中构件
        LinearLayout llMenuHide = (LinearLayout) selectMenu.findViewById(R.id.ll_menu_yc);
        llMenuHide.setOnClickListener(new ButtonOnClickListener("hideselected"));

        //隔离选中构件
        LinearLayout llMenuIso = (LinearLayout) selectMenu.findViewById(R.id.ll_menu_gl);
        llMenuIso.setOnClickListener(new ButtonOnClickListener("isolate"));

        //弹出构件属性
        LinearLayout llMenuProper = (LinearLayout) selectMenu.findViewById(R.id.ll_menu_xx);
        llMenuProper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowSelectMenu.dismiss();
                // Uses the first selected id; an empty selection does nothing.
                final ArrayList<String> selectedIds = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                // The selection can be null or empty if the click comes after the selection was
                // cleared; the lookup then stops without starting a request.
                if (selectedIds == null || selectedIds.isEmpty()) {
                    return;
                }
                String selid = selectedIds.get(0);
                new PropertysAsyncTask().execute(selid);
            }
        });

        // PropertysAsyncTask builds its request URL from modelBaseUrl, so without one the property
        // entry is removed from the popup.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            llMenuProper.setVisibility(View.GONE);
        }
    }

    /**
     * Ids hidden through "hideselected", kept so that "show" and handler case 5 can re-show
     * exactly these elements and then clear the list.
     */
    private ArrayList<String> hideIds = new ArrayList<>();

    /**
     * Only two event types are handled; others are ignored. The selection popup is posted to
     * mainHandler, so it is built on the main thread whichever thread JFView calls from.
     */
    @Override
    public void onEventListener(String type, final int x, final int y) {
        switch (type) {
            case "OnSelectionChanged":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAttribute(x, y);
                    }
                });

                break;
            // The extra second before message 4 gives the viewer time after the condition load
            // reports done, before the section box is reset and the spinner removed.
            case "OnShowByConditionDone":
                mainHandler.sendEmptyMessageDelayed(4, 1000);
                break;
        }
    }

    /**
     * Reads the intent extras and builds the toolbar, logo overlay and bottom menu; loading waits
     * for onResume, where dirPath is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bimface_activity_showmodel);
        threadPool = Executors.newCachedThreadPool();
        // Screen size in pixels, captured once; popup widths and the tree popup's height are
        // derived from these two values.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeigh = getWindowManager().getDefaultDisplay().getHeight();
        Intent intent = getIntent();
        serviceURL = intent.getStringExtra("serviceURL");
        mToken = intent.getStringExtra("mToken");
        mCloudToken = intent.getStringExtra("cloudToken");
        tenantId = intent.getStringExtra("tenantId");
        appId = intent.getStringExtra("appId");
        modelUrl = intent.getStringExtra("modelUrl");
        modelName = intent.getStringExtra("modelTitle");
        isColorMode = intent.getBooleanExtra("isColorMode", false);
        modelBaseUrl = intent.getStringExtra("modelBaseUrl");
        modelViewToken = intent.getStringExtra("modelViewToken");
        modelCacheKey = intent.getStringExtra("modelCacheKey");

        share = intent.getStringExtra("share");

        // Logo JSON with url, width and height. If the extra is missing or unparseable, the catch
        // leaves logo_url null and keeps the 200 by 68 defaults.
        logo = intent.getStringExtra("logo");
        int logo_width = 200;
        int logo_height = 68;
        try {
            JSONObject logoObj = new JSONObject(logo);
            logo_url = logoObj.optString("url");
            logo_width = logoObj.optInt("width", 200);
            logo_height = logoObj.optInt("height", 68);
        } catch (Exception e) {

        }


        if (TextUtils.isEmpty(modelName)) {
            modelName = getResources().getString(R.string.bimface_model);
        }
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(modelName);
        setSupportActionBar(toolbar);
        IconicsDrawable iconicsDrawableNavHome = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(android.graphics.Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(iconicsDrawableNavHome);

        frameContent = findViewById(R.id.frameContent);

        photoView = new ImageView(this);
        // The logo is drawn at half its declared size in dp, so the default 200 by 68 becomes 100
        // by 34 dp, 20dp in from the left and below the toolbar.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip2px(logo_width / 2), dip2px(logo_height / 2));
        lp.addRule(RelativeLayout.BELOW, R.id.toolbar);
        lp.setMargins(dip2px(20), dip2px(20), 0, 0);
        photoView.setAlpha(0.5f);
        photoView.setLayoutParams(lp);

        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        rootLayout.addView(photoView);

        //初始化菜单
        llMenuHome = (LinearLayout) findViewById(R.id.ll_menu_home_page);
        // Each bottom-menu item passes a fixed key to buttonClick: home, clip, show, alertColor
        // and visualAngle.
        llMenuHome.setOnClickListener(new ButtonOnClickListener("home"));

        llMenuNearby = (LinearLayout) findViewById(R.id.ll_menu_nearby);
        llMenuNearby.setOnClickListener(new ButtonOnClickListener("clip"));

        llMenuDiscover = (LinearLayout) findViewById(R.id.ll_menu_discover);
        llMenuDiscover.setOnClickListener(new ButtonOnClickListener("show"));

        llMenuOrder = (LinearLayout) findViewById(R.id.ll_menu_order);
        llMenuOrder.setOnClickListener(new ButtonOnClickListener("alertColor"));

        llMenuMine = (LinearLayout) findViewById(R.id.ll_menu_mine);
        llMenuMine.setOnClickListener(new ButtonOnClickListener("visualAngle"));

        // The tree filter gets its data through modelBaseUrl (passed to PopTwoListView), so its
        // menu entry is hidden when none was supplied.
        if (TextUtils.isEmpty(modelBaseUrl)) {
            llMenuHome.setVisibility(View.GONE);
        }
    }

    private LinearLayout llMenuHome;
    private LinearLayout llMenuNearby;
    private LinearLayout llMenuDiscover;
    private LinearLayout llMenuOrder;
    private LinearLayout llMenuMine;

    /**
     * The menu_item_edit item is shown with a share icon and opens the share menu; the QR item is
     * always hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bimface_menu_model, menu);
        menu.findItem(R.id.menu_item_qrcode).setVisible(false);
        if (!TextUtils.isEmpty(share) && !share.equals("null")) {
            menu.findItem(R.id.menu_item_edit).setIcon(R.drawable.bimface_share_variant).setVisible(true);
        } else {
            menu.findItem(R.id.menu_item_edit).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Uses one spinner with a fixed id; checking the frame for that id first keeps repeated calls
     * from adding a second copy.
     */
    private void showProgressBar() {
        if (frameContent.findViewById(R.id.bimface_model_progress_id) == null) {
            if (progressBar == null) {
                progressBar = new ProgressBar(this);
                progressBar.setId(R.id.bimface_model_progress_id);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(50), dip2px(50));
            lp.gravity = Gravity.CENTER;
            frameContent.addView(progressBar, lp);
        }
    }

    /**
     * Removes the spinner only when it is currently inside frameContent; otherwise this does
     * nothing.
     */
    private void hidProgressBar() {
        if (frameContent.findViewById(R.id.bimface_model_progress_id) != null) {
            frameContent.removeView(progressBar);
        }
    }

    /**
     * Every exit path (toolbar home, back key, message 7) comes through here, so the caller always
     * receives result code 103 with an empty intent.
     */
    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        setResult(103, resultIntent);
        super.finish();
    }

    /**
     * The first resume shows the loading dialog and picks a path. If effects.library is missing,
     * the resource pack is fetched first; otherwise the model opens straight away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstFlag) {
            return;
        }
        firstFlag = true;
        dirPath = FileUtils.getDiskFileDir(this);
        // The effects library file marks the resource pack as already unpacked; its absence
        // triggers the download branch below.
        String imgPath = dirPath + "/resource/effects/effects.library";
        File imgFile = new File(imgPath);
        // Dismissed by handler messages 1, 2 or 404; the token and local-file paths each end in
        // one of these.
        showLoginDialog();
        if (!imgFile.exists()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fixed address of the resource pack; the download is sent with
                        // mCloudToken and writes straight into the zip file created below.
                        String url = "https://assets.example/pack/resource.zip";
                        File filePath = new File(dirPath);
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }

                        String zipPath = dirPath + "/resource.zip";
                        File zip = new File(zipPath);
                        // Creates the target file before downloading; it is deleted after
                        // extraction, so each download starts from a new file.
                        if (!zip.exists()) {
                            zip.createNewFile();
                        }
                        GLCDownloadUtils.downloadCallback(url, zip.getAbsolutePath(), mCloudToken);
                        // Unpacks into dirPath itself, so the effects.library path checked above
                        // appears after success; any exception in these steps sends 404.
                        GLCZipUtils.unZipFile(zipPath, filePath.getAbsolutePath(), true);
                        File zipfFile = new File(zipPath);
                        if (zipfFile.exists()) {
                            zipfFile.delete();
                        }

                        // Without a view token the local zip must be extracted next (message 3);
                        // with one, the view is built from the token (message 2).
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
            // The resources are already present, so the model step runs directly on the pool; with
            // a token it only posts message 2.
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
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
     * Rebuilds the condition set and selectedPlaces from the tree's check states. Every checked
     * floor with a non-empty code is paired with every checked discipline whose type is non-empty:
     * two floors and three disciplines give six maps.
     */
    private void countCondition() {
        // dispatchMessage runs case 5 at once on this thread instead of queueing it, so hidden
        // elements are re-shown and the spinner is up before the new load starts.
        mainHandler.dispatchMessage(Message.obtain(mainHandler, 5));
        ConditionSet mConditionSet = ConditionSet.Create();
        selectedPlaces.clear();
        for (Node place1 : popTwoListView.children1) {
            if (place1.getCheckType() == 1) {
                // A checked floor with an empty code adds nothing, not even its paired
                // disciplines, and its id stays out of selectedPlaces.
                if (place1.getCode().length() > 0) {
                    selectedPlaces.add(place1.getId());
                    for (Node place2 : popTwoListView.children2) {
                        if (place2.getCheckType() == 1) {
                            if (place2.getType().length() > 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                //层id
                                map.put("levelId", place1.getCode());
                                //专业id
                                map.put("specialtyId", place2.getCode());
                                //构件id
                                map.put("familyId", place2.getType());
                                mConditionSet.Add(map);

                                // A discipline's id is added once per checked floor, so
                                // selectedPlaces can hold duplicates; showTreeWindow only sets
                                // check states from it, so repeats have no extra effect.
                                selectedPlaces.add(place2.getId());
                            }
                        }
                    }
                }
            }
        }
        // Third-level items stand on their own: each checked one with a non-empty type adds a map
        // with specialtyId "20" and its type as fileId.
        for (Node place3 : popTwoListView.children3) {
            if (place3.getCheckType() == 1) {
                if (place3.getType().length() > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    //专业id
                    map.put("specialtyId", "20");
                    map.put("fileId", place3.getType());
                    mConditionSet.Add(map);

                    selectedPlaces.add(place3.getId());
                }
            }
        }

        // An empty set is passed on as is when nothing qualifies; unlike addChildView, no empty
        // map is added here.
        mOwner.mWrapper.LoadBycondition(mConditionSet);
    }

    //树状菜单
    private void showTreeWindow() throws Exception {

        // Later opens reuse the window. All nodes are set to -1, then only the ids in
        // selectedPlaces are set to 1, so the tree shows the last applied filter rather than
        // unconfirmed changes.
        if (null != windowTreeMenu) {
            for (Node place1 : popTwoListView.children1) {
                if (null != place1) {
                    place1.setCheckType(-1);
                }
            }
            for (Node place2 : popTwoListView.children2) {
                if (null != place2) {
                    place2.setCheckType(-1);
                }
            }
            for (Node place3 : popTwoListView.children3) {
                if (null != place3) {
                    place3.setCheckType(-1);
                }
            }
            for (String id : selectedPlaces) {
                Node place1 = popTwoListView.placeMap1.get(id);
                Node place2 = popTwoListView.placeMap2.get(id);
                Node place3 = popTwoListView.placeMap3.get(id);
                if (null != place1) {
                    place1.setCheckType(1);
                }
                if (null != place2) {
                    place2.setCheckType(1);
                }
                if (null != place3) {
                    place3.setCheckType(1);
                }
            }
            popTwoListView.setCheckStateOfPlace(selectedPlaces);

            // Status bar height comes from the platform dimen resource; when that resource is not
            // found the value stays -1.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // The content view's top is 0 before layout; 48dp is used instead, and the popup is
            // placed below that offset plus the status bar.
            int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (top == 0) {
                top = dip2px(48);
            }
            if (!isFinishing()) {
                windowTreeMenu.showAtLocation((View) findViewById(R.id.root_layout), Gravity.LEFT | Gravity.TOP, 0, top + statusBarHeight);
            }
        } else {
            // First open: the tree view gets three top-level groups keyed "1", "2" and "3", the
            // shared selectedPlaces list, and the connection values it needs.
            popTwoListView = new PopTwoListView(this);
            List<KeyValueBean> levels = new ArrayList<>();
            KeyValueBean level1 = new KeyValueBean();
            level1.setKey("1");
            level1.setValue(getResources().getString(R.string.bimface_floor));
            levels.add(level1);
            KeyValueBean level2 = new KeyValueBean();
            level2.setKey("2");
            level2.setValue(getResources().getString(R.string.bimface_discipline));
            levels.add(level2);
            KeyValueBean level3 = new KeyValueBean();
            level3.setKey("3");
            level3.setValue(getResources().getString(R.string.bimface_logistitic_plan));
            levels.add(level3);
            // Type 1 confirms the selection and applies it through countCondition; any other type
            // only closes the window.
            popTwoListView.setCallBackAndData(levels, selectedPlaces, modelBaseUrl, serviceURL, mToken, tenantId, new PopTwoListView.OnSelectListener() {

                @Override
                public void getValue(int type, Node node) {
                    if (type == 1) {
                        windowTreeMenu.dismiss();
                        countCondition();
                    } else {
                        windowTreeMenu.dismiss();
                    }
                }
            });
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            int top = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (top == 0) {
                top = dip2px(48);
            }
            // Worked example at density 3 on a 1080 by 1920 screen with top 144: width 1080 - 300
            // = 780, height 1920 - 288 - 96 = 1536.
            windowTreeMenu = new PopupWindow(popTwoListView, windowWidth - dip2px(100), windowHeigh - top * 2 - dip2px(32), true);
            windowTreeMenu.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            windowTreeMenu.setOutsideTouchable(true);
            windowTreeMenu.setTouchable(true);
            windowTreeMenu.update();
            if (!isFinishing()) {
                windowTreeMenu.showAtLocation((View) findViewById(R.id.root_layout), Gravity.LEFT | Gravity.TOP, 0, top + statusBarHeight);
            }
        }
    }

    /**
     * Each constant maps to one bottom-menu layout in selectTab, which marks it as the only
     * activated tab.
     */
    public enum MenuTab {
        HOME,
        NEARBY,
        DISCOVER,
        ORDER,
        MINE
    }

    /**
     * Replaces dest with the contents of src only when src is non-empty; an empty src leaves dest
     * unchanged.
     */
    private <T> void CollectionsCopy(List<? super T> dest, List<? extends T> src) {
        if (src.size() > 0) {
            dest.clear();
            dest.addAll(src);
        }
    }

    /**
     * Runs the action for a menu key. Most viewer calls are wrapped in queueEvent; "pick", "NONE",
     * "back" and "hide" call the viewer directly on the calling thread.
     */
    private void buttonClick(String type) {
        switch (type) {
            //构件隔离Isolate
            case "isolate":
                // Isolates the current selection and makes all other elements translucent; the
                // selection is read inside the queued task, at the time it runs.
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetIsolate().IsolateByIds(mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds(), IsolateOption.MAKEOTHERSTRANSLUCENT);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            //构件隐藏
            case "hideselected":
                // Ids are read on the main thread and saved to hideIds before the hide is queued,
                // so a later "show" or message 5 can restore them.
                final ArrayList<String> ids = mOwner.mWrapper.GetApp().GetViewer().GetSelection().GetSelectedIds();
                synchronized (hideIds) {
                    hideIds.addAll(ids);
                }
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideByIds(ids);
                    }
                });
                windowSelectMenu.dismiss();
                break;
            // Sets a fixed background from four short components (0, 0, 0, 1) and re-renders on
            // the view's queue.
            case "background":
                short zero = 0;
                short one = 1;
                final Color backColor = new Color(zero, zero, zero, one);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Color> backColors = new ArrayList<>();
                        backColors.add(backColor);
                        mOwner.mWrapper.GetApp().GetViewer().GetSetting3D().SetBackgroundColor(backColors);
                        mOwner.mWrapper.GetApp().GetViewer().Render();
                    }
                });
                break;
            // Highlights the clip tab and switches the viewer into clipping mode; "show" and
            // message 4 later reset the section box.
            case "clip":
                selectTab(MenuTab.NEARBY);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.CLIP);
                    }
                });
                break;
            case "pick":
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                break;

            case "NONE":
                mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                break;

            //    显示
            case "show":
                // Undoes all edits in one queued step: leaves the current mode, re-shows hidden
                // ids, resets the section box, returns to selection mode and clears hideIds under
                // its lock.
                selectTab(MenuTab.DISCOVER);
                mOwner.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.NONE);
                        synchronized (hideIds) {
                            mOwner.mWrapper.GetApp().GetViewer().GetFilter().ShowByIds(hideIds);
                            mOwner.mWrapper.GetApp().GetViewer().GetSectionBox().Reset();
                            mOwner.mWrapper.GetApp().GetViewer().exec(ModeType.SELECT);
                            hideIds.clear();
                        }
                    }
                });
                break;

            // Unloads the model directly on the calling thread, the same call onDestroy makes.
            case "back":
                mOwner.mWrapper.UnLoadModel();
                break;

            case "hide":
                mOwner.mWrapper.GetApp().GetViewer().GetFilter().HideAll();
                break;

            // showTreeWindow is declared to throw, so any exception while building or showing the
            // tree is printed and the tab stays highlighted.
            case "home":
                selectTab(MenuTab.HOME);
                try {
                    showTreeWindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // A new colour popup is built on every open. Its six buttons pass fixed hex strings to
            // changeBackColor, and the popup stays open after a pick until the close area is
            // tapped.
            case "alertColor":
                selectTab(MenuTab.ORDER);
                final View colorView = View.inflate(ShowModelActivity.this, R.layout.bimface_layout_select_color, null);
                final PopupWindow windowColor = new PopupWindow(colorView, windowWidth - dip2px(20), FrameLayout.LayoutParams.WRAP_CONTENT, true);
                RelativeLayout ll_quite_colorSelect = (RelativeLayout) colorView.findViewById(R.id.ll_quite_colorSelect);
                ll_quite_colorSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowColor.dismiss();
                    }
                });
                Button btn1 = colorView.findViewById(R.id.btn_back_color1);
                Button btn2 = colorView.findViewById(R.id.btn_back_color2);
                Button btn3 = colorView.findViewById(R.id.btn_back_color3);
                Button btn4 = colorView.findViewById(R.id.btn_back_color4);
                Button btn5 = colorView.findViewById(R.id.btn_back_color5);
                Button btn6 = colorView.findViewById(R.id.btn_back_color6);

                // Each button captures mOwner's application when clicked, not when the popup was
                // built.
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#FCFFFE");
                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#D7D7D7");
                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#5C5C5C");
                    }
                });
                btn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#020200");
                    }
                });
                btn5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#8A9BAD");
                    }
                });
                btn6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        changeBackColor(mOwner.mWrapper.GetApp(), "#33495E");
                    }
                });
                windowColor.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                windowColor.setOutsideTouchable(true);
                windowColor.setTouchable(true);
                windowColor.update();
                if (!isFinishing()) {
                    windowColor.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(100));
                }

                break;

            // Builds a new camera popup each time with a three-column grid of ids 1–6 and a
            // two-column grid of ids 1–4; the ids, not the positions, pick the orientation in
            // onItemClick.
            case "visualAngle":
                selectTab(MenuTab.MINE);
                final View angleView = View.inflate(ShowModelActivity.this, R.layout.bimface_pop_action_form, null);
                final PopupWindow windowAngle = new PopupWindow(angleView, windowWidth - dip2px(30), FrameLayout.LayoutParams.WRAP_CONTENT, true);
                // Ids here must match the switch in onItemClick's type 1 branch; the empty third
                // argument is passed the same way for every item.
                final List<ModuleItem> poplist = new ArrayList<>();
                poplist.add(new ModuleItem(1, getResources().getString(R.string.bimface_top_view), "", R.drawable.bimface_visual_angle_fs_icon));
                poplist.add(new ModuleItem(2, getResources().getString(R.string.bimface_bottom_view), "", R.drawable.bimface_visual_angle_ys_icon));
                poplist.add(new ModuleItem(3, getResources().getString(R.string.bimface_front_view), "", R.drawable.bimface_visual_angle_qs_icon));
                poplist.add(new ModuleItem(4, getResources().getString(R.string.bimface_back_view), "", R.drawable.bimface_visual_angle_back_icon));
                poplist.add(new ModuleItem(5, getResources().getString(R.string.bimface_left_view), "", R.drawable.bimface_visual_angle_left_icon));
                poplist.add(new ModuleItem(6, getResources().getString(R.string.bimface_right_view), "", R.drawable.bimface_visual_angle_ys_icon));
                ImageView iv_action_close = (ImageView) angleView.findViewById(R.id.iv_action_close);
                iv_action_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowAngle.dismiss();
                    }
                });
                RecyclerView rv_big_module = (RecyclerView) angleView.findViewById(R.id.recyclerview_big_module);
                RecyclerView rv_little_module = (RecyclerView) angleView.findViewById(R.id.recyclerview_little_module);
                rv_big_module.setLayoutManager(new GridLayoutManager(this, 3));
                adapter = new MenuRecyclerViewAdapter(this, poplist, 1);
                adapter.setClickListener(this);
                rv_big_module.setAdapter(adapter);
                //小模块适配器
                final List<ModuleItem> list_little = new ArrayList<>();
                list_little.add(new ModuleItem(1, getResources().getString(R.string.bimface_southwest_equiaxed_side), "", R.drawable.bimface_visual_angle_xndzc_icon));
                list_little.add(new ModuleItem(2, getResources().getString(R.string.bimface_northwest_equiaxed_side), "", R.drawable.bimface_visual_angle_xbdzc_icon));
                list_little.add(new ModuleItem(3, getResources().getString(R.string.bimface_southeastequiaxed_side), "", R.drawable.bimface_visual_angle_dndzc_icon));
                list_little.add(new ModuleItem(4, getResources().getString(R.string.bimface_northeast_equiaxed_side), "", R.drawable.bimface_visual_angle_dbdzc_icon));
                rv_little_module.setLayoutManager(new GridLayoutManager(this, 2));
                bigAdapter = new MenuRecyclerViewAdapter(this, list_little, 2);
                bigAdapter.setClickListener(this);
                rv_little_module.setAdapter(bigAdapter);
                windowAngle.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                windowAngle.setOutsideTouchable(true);
                windowAngle.setTouchable(true);
                windowAngle.update();
                if (!isFinishing()) {
                    windowAngle.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dip2px(80));
                }
                break;

        }
    }

    /**
     * Converts dp to pixels, rounding half up: 20dp at density 2.625 gives 52.5 + 0.5 = 53 px.
     */
    private int dip2px(final float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Clears all five tabs first, so exactly one menu item is left activated.
     */
    private void selectTab(final MenuTab tab) {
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
     * Parses a six-digit hex colour after removing '#': "#8A9BAD" is 0x8A9BAD, giving 138, 155 and
     * 173, with alpha kept at 255. Text that is not valid hex makes parseInt throw
     * NumberFormatException.
     */
    private short[] toRGB(String hexColor) {
        short[] arr_rgb = new short[4];
        arr_rgb[0] = 0;
        arr_rgb[1] = 0;
        arr_rgb[2] = 0;
        arr_rgb[3] = 255;
        hexColor = hexColor.replace("#", "");
        int i = Integer.parseInt(hexColor, 16);
        arr_rgb[0] = (short) ((i & 0xff0000) >> 16);
        arr_rgb[1] = (short) ((i & 0x00ff00) >> 8);
        arr_rgb[2] = (short) (i & 0xff);
        return arr_rgb;
    }

    /**
     * Builds the colour on the calling thread, then sets it and re-renders inside the view's
     * queue, where the other viewer calls also run.
     */
    private void changeBackColor(final Application3D app, String hexColor) {
        short[] c_arr = toRGB(hexColor);
        final ArrayList<Color> colors = new ArrayList<Color>();
        Color color = new Color(c_arr[0], c_arr[1], c_arr[2], c_arr[3]);
        colors.add(color);
        mOwner.queueEvent(new Runnable() {
            @Override
            public void run() {
                app.GetViewer().GetSetting3D().SetBackgroundColor(colors);
                app.GetViewer().Render();
            }
        });
    }

    private void downloadModel(final String url) {
        // The output folder is deleted and recreated first, so a config.json left by an earlier
        // model cannot be found instead of the new one.
        File filePath = new File(dirPath + "/output");
        if (filePath.exists()) {
            deleteDir(dirPath + "/output");
        }
        filePath.mkdirs();
        File file = new File(url.replace("file://", ""));
        File zipfFile = new File(dirPath + "/output/bimface.zip");
        if (file.exists()) {
            try {
                FileUtils.copy(file, zipfFile);
                GLCZipUtils.unZipFile(zipfFile.getAbsolutePath(), filePath.getAbsolutePath(), true);
                zipfFile.delete();
                File[] configFiles = this.searchFile(filePath, "config.json");
                // An empty search result gives a null path, which TextUtils.isEmpty treats as
                // empty, so that case is reported as 404.
                String filepath = configFiles.length > 0 ? configFiles[0].getAbsolutePath() : null;
                if (!TextUtils.isEmpty(filepath)) {
                    Message message = mainHandler.obtainMessage();
                    message.obj = filepath;
                    message.what = 1;
                    mainHandler.sendMessage(message);
                } else {
                    mainHandler.sendEmptyMessage(404);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.sendEmptyMessage(404);
            }
        } else {
            // A path that does not exist sends 404 without trying to copy.
            mainHandler.sendEmptyMessage(404);
        }
    }

    /**
     * Deletes the folder at the given path and everything below it; nothing happens if the path is
     * not an existing directory.
     */
    private void deleteDir(final String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Removes files first and recurses into subfolders, because File.delete cannot remove a
     * directory that still has entries.
     */
    private void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        dir.delete();
    }

    /**
     * Searches depth first, matching the keyword case-insensitively: the filter keeps every
     * subfolder and any file whose lower-cased name contains the keyword, so "Config.JSON" matches
     * "config.json".
     */
    private File[] searchFile(File folder, final String keyWord) {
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

        List<File> result = new ArrayList<File>();

        // Entries are walked in listFiles order. The first matching file at a level is added and
        // the loop stops there; folders listed before it have already been searched, and later
        // ones are skipped.
        for (int index = 0; index < subFolders.length; index++) {
            if (subFolders[index].isFile()) {
                result.add(subFolders[index]);
                break;
            } else {
                File[] foundFiles = searchFile(subFolders[index], keyWord);

                for (int foundIndex = 0; foundIndex < foundFiles.length; foundIndex++) {
                    result.add(foundFiles[foundIndex]);
                }
            }
        }

        File[] r = new File[result.size()];
        result.toArray(r);

        return r;
    }

    /**
     * One dialog is reused across calls; touching outside does not close it, so only handler
     * messages 1, 2 or 404 remove it.
     */
    private void showLoginDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getResources().getString(R.string.bimface_loading_model));
        mProgressDialog.show();
    }

    //    分享
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home arrow finishes with result 103; the share item parses the share JSON
        // and opens the share menu, and any exception there is ignored.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_item_edit) {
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
     * Throws JSONException when shareStr is not a valid JSON object; onOptionsItemSelected catches
     * it.
     */
    public void showShareWindow(String shareStr) throws Exception {
        JSONObject shareConfig = new JSONObject(shareStr);
        showShareMenu(shareConfig);
    }

    /**
     * For the back key, finish is called before the default handling, so the result code 103 is
     * set on this path too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner and, five seconds later, message 7 removes it and finishes the activity.
     */
    private void exitUnLoadModel() {
        showProgressBar();
        mainHandler.sendEmptyMessageDelayed(7, 5000);
    }

    /**
     * Unloads the model only if the view and its wrapper were created; an activity closed before
     * loading skips this.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mOwner != null) {
            if (mOwner.mWrapper != null) {
                mOwner.mWrapper.UnLoadModel();
            }
        }
    }

    /**
     * The type argument tells which grid raised the click: 1 reads adapter, 2 reads bigAdapter.
     * The item id picks the orientation passed to SetInitialView; unknown ids do nothing.
     */
    @Override
    public void onItemClick(View view, int position, int type) {
        if (type == 1) {
            ModuleItem item = adapter.getItem(position);
            switch (item.id) {
                case 1:   //上顶面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.TOP);
                    break;
                case 2:   //下底面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BOTTOM);
                    break;
                case 3:   //前面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.FRONT);
                    break;
                case 4:   //后面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.BACK);
                    break;
                case 5:   //左面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.LEFT);
                    break;
                case 6:   //右面
                    mOwner.mWrapper.GetApp().SetInitialView(ViewOrientation.RIGHT);
                    break;
            }
        } else if (type == 2) {
            // Ids 1–4 of the corner grid map to FRONTRIGHT, BACKRIGHT, FRONTLEFT and BACKLEFT, in
            // that order.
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
     * Binds one bottom-menu or popup view to a fixed buttonClick key.
     */
    class ButtonOnClickListener implements View.OnClickListener {
        private String mIndex = "";

        public ButtonOnClickListener(String index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Any exception from the action is printed and swallowed, so a failed action does not
            // propagate out of the click handler.
            try {
                buttonClick(mIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one element's properties on a background thread and shows them on the main thread;
     * the caller passes the id as the only argument.
     */
    private class PropertysAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String[] ids) {
            try {
                String selid = ids[0];
                String baseurl;
                // A modelBaseUrl not starting with "http" is treated as relative and prefixed with
                // serviceURL. For base "/m/1" and id "42", the request path ends in
                // "/m/1/data/edos/42/data".
                if (!modelBaseUrl.startsWith("http")) {
                    baseurl = serviceURL + modelBaseUrl + "/data/edos/";
                } else {
                    baseurl = modelBaseUrl + "/data/edos/";
                }
                String proUrl = baseurl + selid + "/data";
                // Any exception, including a null modelBaseUrl, becomes an empty string, which
                // onPostExecute treats as nothing to show.
                return ModelTreeUtils.getModelTreeAndSiteList(proUrl, mToken, tenantId);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void onPreExecute() {
        }

        //这里的result就是上面doInBackground执行后的返回值
        @Override
        protected void onPostExecute(String result) {
            // Only a non-empty body reaches showPropertys; parse errors there are printed and no
            // popup appears.
            if (result.length() > 0) {
                showPropertys(result);
            }
        }

    }

    //构件属性
    private void showPropertys(String result) {
        // Turns the response's "data" object into rows. Six fixed rows come first under the
        // basic-info title, then the "properties" rows, then the "quatities" rows. Each group's
        // first row carries a title and hiden set to false.
        try {
            List<KeyValueBean> childNodes = new ArrayList<KeyValueBean>();

            JSONObject json = (new JSONObject(result)).getJSONObject("data");
            KeyValueBean keyValueBean1 = new KeyValueBean();
            keyValueBean1.setKey("ID");
            keyValueBean1.setValue(json.optString("id"));
            keyValueBean1.hiden = false;
            keyValueBean1.title = getResources().getString(R.string.bimface_basic_info);
            childNodes.add(keyValueBean1);

            KeyValueBean keyValueBean2 = new KeyValueBean();
            keyValueBean2.setKey(getResources().getString(R.string.bimface_name));
            keyValueBean2.setValue(json.optString("name"));
            childNodes.add(keyValueBean2);

            KeyValueBean keyValueBean3 = new KeyValueBean();
            keyValueBean3.setKey(getResources().getString(R.string.bimface_grid));
            keyValueBean3.setValue(json.optString("cord"));
            childNodes.add(keyValueBean3);

            KeyValueBean keyValueBean4 = new KeyValueBean();
            keyValueBean4.setKey(getResources().getString(R.string.bimface_Location));
            keyValueBean4.setValue(json.optString("pos"));
            childNodes.add(keyValueBean4);

            KeyValueBean keyValueBean5 = new KeyValueBean();
            keyValueBean5.setKey(getResources().getString(R.string.bimface_type));
            keyValueBean5.setValue(json.optString("elementTypeName"));
            childNodes.add(keyValueBean5);

            KeyValueBean keyValueBean6 = new KeyValueBean();
            keyValueBean6.setKey(getResources().getString(R.string.bimface_discipline));
            keyValueBean6.setValue(json.optString("specialtyName"));
            childNodes.add(keyValueBean6);

            // A missing array counts as length 0, so an element without properties or quantities
            // shows only the six basic rows.
            JSONArray propertyArr = json.optJSONArray("properties");
            int propertyArrLen = propertyArr == null ? 0 : propertyArr.length();
            for (int i = 0; i < propertyArrLen; i++) {
                JSONObject obj = propertyArr.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(obj.optString("name"));
                keyValueBean.setValue(obj.optString("value"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = getResources().getString(R.string.bimface_element_property);
                }
                childNodes.add(keyValueBean);
            }

            JSONArray quantitiesArr = json.optJSONArray("quatities");
            int quantitiesArrLen = quantitiesArr == null ? 0 : quantitiesArr.length();
            for (int i = 0; i < quantitiesArrLen; i++) {
                JSONObject obj = quantitiesArr.getJSONObject(i);
                KeyValueBean keyValueBean = new KeyValueBean();
                keyValueBean.setKey(obj.optString("name"));
                // Value and unit are joined with two spaces: value "12.5" and unit "m2" show as
                // "12.5  m2".
                keyValueBean.setValue(obj.optString("value") + "  " + obj.optString("unit"));
                if (i == 0) {
                    keyValueBean.hiden = false;
                    keyValueBean.title = getResources().getString(R.string.bimface_quantity);
                }
                childNodes.add(keyValueBean);
            }
            View selectMenu = View.inflate(this, R.layout.bimface_activity_bim5d_proper, null);
            PropertAdapter adapter = new PropertAdapter(this, R.layout.bimface_bim5d_proper_item, childNodes);
            ListView listView = (ListView) selectMenu.findViewById(R.id.contacts_list_view);
            listView.setAdapter(adapter);
            // The popup is as tall as the screen width captured in onCreate, and as wide as that
            // width minus 100dp; it is centred on the root layout.
            int h = windowWidth;
            final PopupWindow popupWindow = new PopupWindow(selectMenu, windowWidth - dip2px(100), h, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.update();
            if (!isFinishing()) {
                popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //分享
    private void showShareMenu(JSONObject shareObj) {
        // Loads the share helper and the callback type by name through reflection, then calls the
        // static showShareMenu with appId, the parsed share config and a null callback.
        try {
            //调用分享
            Class shareClass = Class.forName("com.gardevik.dormelor.difference.ShareUtil");
            Class cbClass = Class.forName("org.apache.cordova.CallbackContext");

            Method showShareMenuMethod = shareClass.getMethod("showShareMenu", Activity.class, String.class, JSONObject.class, cbClass);
            showShareMenuMethod.invoke(null, this, appId, shareObj, null);
        } catch (Exception e) {
            // If either class or the method cannot be found, or the call throws, the error is
            // printed and no share menu appears.
            e.printStackTrace();
        }
    }
}
