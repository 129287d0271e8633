/*
 * Shows a tree of places in a list so the user can pick one or more, then hands the choice back to
 * the caller. Input and output pass through static JSONArray fields: the caller sets items and
 * selectedIds before starting this screen and reads userSelectedPositions after RESULT_OK, while
 * flags and the initial level come as intent extras. onCreate turns the JSON into the node list
 * data3 and the id lookup placeMap, links each node to its parent, and builds a SelectPlaceAdapter
 * that drives expansion, filtering and check marks. The level spinner, search box and confirm
 * button all work through that adapter, and onOk collects checked nodes, can merge them into one
 * common parent, and writes the result.
 */
package com.gardevik.dormelor.sections.right;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.treeview.Node;
import com.gardevik.dormelor.general.view.treeview.SelectPlaceAdapter;
import com.gardevik.dormelor.general.view.treeview.TreeAdapter;
import com.gardevik.picturedit.utils.NotEmojiWatcher;
import com.gardevik.utils.LogUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 进入页面
 * isSegmentOnly 是否截取部分树
 * selectedIds: 预选中的对象id
 * items ： 完整的树数据(json)
 */
public class SelectPositionActivity extends V1BaseActivity implements SelectPlaceAdapter.ISelectedPlaceListener, TreeAdapter.ItreeItemClickListener {
    /**
     * Request code callers can use when starting this screen for a result.
     */
    public static final int REQUEST_CODE = 1357;

    protected static final String TAG = "SelectPositionActivity";

    //检测出是否允许选择范围
    private boolean isMultiSelect = true;
    /**
     * When true, onOk replaces the checked nodes with a single common parent node, or refuses to
     * finish if none exists.
     */
    private boolean isComputeParent = false;
    private boolean isSegmentOnly = false;
    /**
     * Initial spinner position read from the "defaultLevel" extra. Negative values are clamped to
     * 0 in onCreate.
     */
    private int defaultLevel = 1;

    /**
     * Static inputs set by the caller before launch. They are not cleared here, so the values stay
     * until something overwrites them.
     */
    public static JSONArray items;
    public static JSONArray selectedIds;
    //返回给上个界面的结果
    public static JSONArray userSelectedPositions;

    protected SelectPlaceAdapter adapter;
    /**
     * Flat list of every node from items. Parent links are set by setParentChildRelation, and onOk
     * scans this list for checked nodes.
     */
    protected List<Node> data3 = new ArrayList<>();

    protected List<String> mSelectedPlaceIds = new ArrayList<>();

    /**
     * Maps each node id to its node, filled during JSON conversion. Used to resolve parents and to
     * build path names.
     */
    private Map<String, Node> placeMap = new HashMap<>();

    private EditText etSearch;
    private Spinner spinner;

    private Toolbar toolbar;
    private TextView mCancelView;
    private TextView mConfirmView;
    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor();//只针对5.0以上，所以需要判断Android版本号
        getPassedValues();

        int initLevel = defaultLevel;
        if (initLevel<0){
            initLevel = 0;
        }
        spinner.setSelection(initLevel);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int select = position;
                // Maps spinner position to an expand depth: position 0 means expand to depth 10,
                // and any other position p means depth p-1. For example, position 3 expands to
                // depth 2.
                if (position == 0){
                    select = 10;
                } else {
                    select -= 1;
                }

                adapter.expandToLevel(select);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 每一次点击都能获取到改变的position，否则只有当position值改变才会进入onItemSelected方法内；
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reflection on a framework field. Any failure is only printed, and returning
                // false lets the spinner handle the touch as usual.
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true);
                    field.setInt(spinner, AdapterView.INVALID_POSITION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // The emoji-blocking watcher is added before the filter watcher, and every text change
        // after it re-filters the tree through the adapter.
        etSearch.addTextChangedListener(new NotEmojiWatcher(etSearch, this));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });


        // Built last so the adapter gets the clamped spinner selection set above and the data
        // loaded by getPassedValues.
        setBottomAdapter(data3);

    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentView(R.layout.activity_select_position);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check marks are reapplied 200 ms after each resume when ids were preselected, which
        // gives the list time to lay out first; this happens on every resume, not only the first.
        if (selectedIds != null && selectedIds.length() > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.showCheckItems();
                }
            }, 200);
        }
    }

    private void findView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        etSearch = findViewById(R.id.etSearch);
        spinner = (Spinner) findViewById(R.id.spinner);
        listView = (ListView) findViewById(R.id.lv_subs);
        mCancelView = (TextView) findViewById(R.id.tv_cancel);
        mConfirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    /**
     * 获取传来的参数
     */
    private void getPassedValues() {
        // Each extra falls back to the field's current value, so a missing extra keeps the
        // defaults declared above.
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", isMultiSelect);
        isComputeParent = getIntent().getBooleanExtra("isComputeParent", isComputeParent);
        isSegmentOnly = getIntent().getBooleanExtra("isSegmentOnly", isSegmentOnly);
        defaultLevel = getIntent().getIntExtra("defaultLevel", defaultLevel);

        // A preselected entry that cannot be read as a string is printed and skipped; the other
        // entries are still added.
        if (selectedIds != null) {
            int length = selectedIds.length();
            for (int i = 0; i < length; i ++) {
                try {
                    String id = selectedIds.getString(i);
                    mSelectedPlaceIds.add(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (items != null) {
            Node.Convert.jsonToJava(items, data3, placeMap);
            setParentChildRelation();
        }
    }

    /**
     * A node whose parent id is missing from placeMap gets a null parent, so it behaves as a root.
     * Empty or null parent ids are skipped.
     */
    private void setParentChildRelation() {
        for (int i = 0; i < data3.size(); i++) {
            Node place = data3.get(i);
            String parentId = place.get_parentId();
            if (parentId != null && !"".equals(parentId)) {
                Node parent = placeMap.get(parentId);
                place.setParent(parent);
            }
        }
    }

    @Override
    public void initView() {
        setSupportActionBar(toolbar);
        IconicsDrawable returnDrawable = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .color(Color.WHITE)
                .actionBar();
        toolbar.setNavigationIcon(returnDrawable);
        setSpinnerStyle();
        mCancelView.setGravity(Gravity.CENTER);
        mConfirmView.setGravity(Gravity.CENTER);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
    }

    /**
     * The adapter receives the list view, the data and all selection options. If its constructor
     * throws IllegalAccessException, the error is logged and no new adapter is attached.
     */
    private void setBottomAdapter(List<Node> data) {
        try {

            adapter = new SelectPlaceAdapter(listView, this,
                    data, spinner.getSelectedItemPosition(),
                    mSelectedPlaceIds, isSegmentOnly, isMultiSelect, isComputeParent, placeMap);
            adapter.setSelectedPlaceListener(this);
            adapter.setItreeItemClickListener(this);
            listView.setAdapter(adapter);
        } catch (IllegalAccessException e) {
            Log.e("gld", DormeLorApplication.getContext().getResources().getString(R.string.mbd70f6b6b8ac1bc638d9025d597e9323), e);
        }
    }

    /**
     * 搜索过滤展示内容
     *
     * @param charText
     */
    private void filter(String charText) {
        adapter.filter(charText);
    }

    @Override
    public void onSelected(Node place) {
        LogUtils.e("waj123", place.getCheckType() + "");
    }

    @Override
    public void onTreeItemClick(Node noteItem) {
        // Only acts when ids were preselected. The adapter decides whether the clicked node
        // touches them, and if so the check marks are redrawn.
        if (selectedIds != null && selectedIds.length() > 0){
            if (adapter.judgeSelectIdsByNode(noteItem)){
                adapter.showCheckItems();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * Only nodes with check type 1 count as chosen. With an empty choice and isComputeParent set,
     * the result is an empty array and the screen still finishes OK.
     */
    private void onOk() {
        ArrayList<Node> arrayList = new ArrayList<>();

        for (int i = 0; i < data3.size(); i++) {
            Node item = data3.get(i);
            if (item.getCheckType() == 1) {
                arrayList.add(item);
            }
        }
        if (isComputeParent) {
            int pathCnt = arrayList.size();
            Node parent = Node.Util.getParentPlace(arrayList);
            // A non-empty choice with no common parent is rejected: a toast is shown and the
            // screen stays open so the user can adjust the choice.
            if (pathCnt > 0 && parent == null) {
                showToast();
                LogUtils.e("waj123", DormeLorApplication.getContext().getResources().getString(R.string.m17326d1a2f3d9a289b05c336e6797ab1));
                return;
            }
            arrayList = new ArrayList<>();
            if (parent != null) {
                arrayList.add(parent);
            }
        }

        for (int i = 0; i < arrayList.size(); i++) {
            addPathname(arrayList.get(i));
        }
        LogUtils.e("waj123", arrayList.toString());
        JSONArray resultArray = Node.Convert.javaToJson(arrayList);
        Intent intent = new Intent();

        // The result JSON is re-parsed from its string form into the static field. If parsing
        // fails, the field is set to null but RESULT_OK is still returned, so callers must handle
        // null.
        String result = resultArray.toString();
        try {
            userSelectedPositions = new JSONArray(result);
        } catch (Throwable e) {
            userSelectedPositions = null;
            LogUtils.e(TAG, e.getLocalizedMessage());
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void showToast() {
        Toast toast = Toast.makeText(this, DormeLorApplication.getContext().getResources().getString(R.string.m17326d1a2f3d9a289b05c336e6797ab1), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds "root-...-leaf" by walking up through placeMap. For example, a node C under B under A
     * gets the path "A-B-C". The walk stops at an empty parent id or at an id not in the map.
     */
    private void addPathname(Node obj) {
        if (obj != null) {
            String name = obj.getName();
            Node curr = obj;
            while (!TextUtils.isEmpty(curr.get_parentId())) {
                Node place = placeMap.get(curr.get_parentId());
                if (place == null) {
                    break;
                }
                name = place.getName() + "-" + name;
                curr = place;
            }
            obj.setPathname(name);
        }
    }

    public void setSpinnerStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The drop-down width is in pixels, so it is not scaled by screen density.
            spinner.setDropDownWidth(300);
        }

        // The spinner entries come from the levelArr resource, and their positions are mapped to
        // expand depths in onItemSelected.
        String[] arr = getResources().getStringArray(R.array.levelArr);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.spinner_item_select, arr);
        aa.setDropDownViewResource(R.layout.spinner_item_drop);
        spinner.setAdapter(aa);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, and the translucent flag must be
        // cleared for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status bar and draw the bar background
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#004cff"));//设置状态栏颜色
        }
    }
}
