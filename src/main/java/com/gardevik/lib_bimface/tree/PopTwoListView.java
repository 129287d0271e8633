/*
 * A two-pane picker: the left ListView lists tab titles, and picking one loads that tab's node
 * tree in the background. The right ListView then shows that tree with checkable rows.
 * setCallBackAndData must be called first, because it stores the endpoints, token and tenant,
 * fills the titles and loads tab 0. Tabs 0, 1 and 2 use children1/placeMap1 (floors),
 * children2/placeMap2 (specialties) and children3/placeMap3 (sites). Each list is fetched once and
 * reused on later visits. Confirm and cancel report 1 and 0 through OnSelectListener.
 */
package com.gardevik.lib_bimface.tree;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardevik.lib_bimface.ModelTreeUtils;
import com.gardevik.lib_bimface.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopTwoListView extends LinearLayout {

    // controls
    private ListView parentListView;
    private ListView childListView; // 已选择 控件

    private OnSelectListener mOnSelectListener; // 父类调用后的回调

    private String serviceURL;
    private String modelBaseUrl;
    private String mToken;
    private String mTenantId;
    private PopViewAdapter parentListViewAdapter;
    private SelectPlaceAdapter childListViewAdapter; // Tree已选择
    /**
     * The selected tab. Each TreeDataAsyncTask copies it when created, and setCheckStateOfPlace
     * reads it to pick the list.
     */
    public int position;

    /**
     * Holds the last array fetched; it is written from the background task.
     */
    private JSONArray treeItems;

    // 模型数据存放
    public List<Node> children1 = new ArrayList<>(); // 楼层
    public List<Node> children2 = new ArrayList<>(); // 专业
    public List<Node> children3 = new ArrayList<>(); // 现场

    /**
     * Handed to every new child adapter, so check marks carry over when switching tabs.
     */
    private List<String> selectedIds;  // 默认选中项
    // source  父Tree数组
    private List<KeyValueBean> groups = new ArrayList<>();

    public PopTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopTwoListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Stores the ids for the next child adapter and applies them to the current tab's list. A
     * position outside 0..2 only updates the stored ids.
     */
    public void setCheckStateOfPlace(List<String> ids) {
        selectedIds = ids;
        switch (position) {
            case 0:
                childListViewAdapter.setCheckStateOfPlace(children1, ids);
                break;
            case 1:
                childListViewAdapter.setCheckStateOfPlace(children2, ids);
                break;
            case 2:
                childListViewAdapter.setCheckStateOfPlace(children3, ids);
                break;
        }
    }

    private void initChildTree(List<Node> childNodes, Map<String, Node> placeMap) {
        try {

            // A fresh adapter is built on every load and replaces the previous tab's adapter, so
            // setCheckStateOfPlace always talks to the latest one.
            childListViewAdapter = new SelectPlaceAdapter(childListView, getContext(), childNodes, 0, selectedIds,false, true, placeMap);

            childListView.setAdapter(childListViewAdapter);

            // The selection callback does nothing. If building the adapter throws, the exception
            // is swallowed and the right pane keeps its previous adapter.
            childListViewAdapter.setSelectedPlaceListener(new SelectPlaceAdapter.ISelectedPlaceListener() {
                @Override
                public void onSelected(Node place) { }
            });

        } catch (Exception e) {
        }

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.bimface_expand_tab_popview2_layout, this, true);

        parentListView = (ListView) findViewById(R.id.parent_listView);
        childListView = (ListView) findViewById(R.id.child_listView);

        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 reports confirm with no node; cancel below reports 0.
                mOnSelectListener.getValue(1, null);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.getValue(0, null);
            }
        });

        // init parent ListView
        parentListViewAdapter = new PopViewAdapter(context);
        parentListViewAdapter.setTextSize(16);
        parentListViewAdapter.setSelectorResId(R.color.black, R.color.gray_dark2);
        parentListView.setAdapter(parentListViewAdapter);

        // parentListView 项的选择事件
        parentListViewAdapter
                .setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopViewAdapter adapter, int _position) {

                        // The tab must be recorded before creating the task, because the task
                        // captures position in its field initializer.
                        position = _position;
                        TreeDataAsyncTask task = new TreeDataAsyncTask();
                        task.execute();

                    }
                });
    }

    /**
     * @param title
     * @param selectedPlaces
     * @param _modelBaseUrl
     * @param _serviceURL
     * @param _token
     * @param _tenantId
     * @param onSelectListener
     * @throws Exception
     */
    public void setCallBackAndData(List<KeyValueBean> title, List<String> selectedPlaces,
                                   String _modelBaseUrl, String _serviceURL, String _token, String _tenantId, OnSelectListener onSelectListener) throws Exception {

        serviceURL = _serviceURL;
        mToken = _token;
        mTenantId = _tenantId;
        modelBaseUrl = _modelBaseUrl;
        groups = title;
        selectedIds = selectedPlaces;
        parentListViewAdapter.setList(title);
        mOnSelectListener = onSelectListener;

        // Highlights the first title, so title must be non-empty or get(0) throws.
        parentListViewAdapter.setSelectorText(groups.get(0).getValue());
        position = 0;
        TreeDataAsyncTask task = new TreeDataAsyncTask();
        task.execute();
    }

    public interface OnSelectListener {
        public void getValue(int type, Node place);
    }

    // 任务类
    private class TreeDataAsyncTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Captured on the UI thread at construction, so later tab clicks cannot change which tab
         * this task loads.
         */
        private final int tabPosition = position;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Integer doInBackground(String... strings) {
            try {
                JSONObject json;
                String url = "";
                switch (tabPosition) {
                    case 0:
                        // A non-empty list means this tab was already loaded. The request is
                        // skipped, and onPostExecute only rebuilds the adapter from the cached
                        // nodes.
                        if(children1.size() > 0)
                            return tabPosition;
                        // An absolute modelBaseUrl (starting with "http") is used alone; otherwise
                        // it is appended to serviceURL. For example, serviceURL "S" and
                        // modelBaseUrl "/m" give "S/m/bimface/modelTree".
                        url =  (modelBaseUrl.startsWith("http"))
                                ? modelBaseUrl + "/bimface/modelTree"
                                : serviceURL + modelBaseUrl + "/bimface/modelTree";
                        // url is reused to hold the response body text.
                        url = ModelTreeUtils.getModelTreeAndSiteList(url, mToken, mTenantId);
                        json = new JSONObject(url).getJSONObject("data");
                        // Tabs 0 and 1 call the same modelTree endpoint and read different arrays
                        // under data.
                        treeItems = json.getJSONArray("building_floor_nodes");
                        // Clearing before conversion leaves the list and map holding only this
                        // response.
                        children1.clear();
                        placeMap1.clear();
                        ConvertTreeNode.jsonToFloorNodes(treeItems, children1, placeMap1);
                        break;
                    case 1:
                        if(children2.size() > 0)
                            return tabPosition;
                        url = (modelBaseUrl.startsWith("http"))
                                ? modelBaseUrl + "/bimface/modelTree"
                                : serviceURL + modelBaseUrl + "/bimface/modelTree";
                        url = ModelTreeUtils.getModelTreeAndSiteList(url, mToken, mTenantId);
                        json = new JSONObject(url).getJSONObject("data");
                        treeItems = json.getJSONArray("specialty_element_type_nodes");
                        children2.clear();
                        placeMap2.clear();
                        ConvertTreeNode.jsonToSpecialtyNodes(treeItems, children2, placeMap2);
                        break;
                    case 2:
                        if(children3.size() > 0)
                            return tabPosition;
                        url = (modelBaseUrl.startsWith("http"))
                                ? modelBaseUrl + "/bimface/getSiteList"
                                : serviceURL + modelBaseUrl + "/bimface/getSiteList";
                        url = ModelTreeUtils.getModelTreeAndSiteList(url, mToken, mTenantId);
                        // The site list comes from getSiteList, with the array directly under
                        // data.
                        json = new JSONObject(url);
                        treeItems = json.getJSONArray("data");
                        children3.clear();
                        placeMap3.clear();
                        ConvertTreeNode.jsonToSiteListNodes(treeItems, children3, placeMap3);
                        break;
                }

                return tabPosition;

            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        @Override
        protected void onPostExecute(Integer result) {

            // -1 matches no case, so after a failure the right pane keeps its previous content.
            switch (result) {
                case 0 :
                     initChildTree(children1, placeMap1);
                    break;
                case 1:
                     initChildTree(children2, placeMap2);
                    break;
                case 2 :
                    initChildTree(children3, placeMap3);
                    break;
            }

        }
    }

    /**
     * Per-tab lookup of nodes by id, filled alongside children1 to children3 and handed to the
     * child adapter.
     */
    public Map<String, Node> placeMap1 = new HashMap<>();
    public Map<String, Node> placeMap2 = new HashMap<>();
    public Map<String, Node> placeMap3 = new HashMap<>();
}
