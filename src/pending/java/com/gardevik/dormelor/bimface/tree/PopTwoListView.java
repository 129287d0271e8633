/*
 * A two-pane picker: the left list shows groups as tabs and the right list shows the node tree for
 * the chosen tab. setCallBackAndData has to run first; it stores the connection values and
 * listener, fills the tab list and loads tab 0. Each tab click records the index in position and
 * starts a TreeDataAsyncTask. That task fetches and converts the tab's data off the main thread,
 * caches it in children1–3 and placeMap1–3, then installs a fresh SelectPlaceAdapter on the right
 * list. Confirm and cancel report to the listener with codes 1 and 0.
 */
package com.gardevik.dormelor.bimface.tree;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopTwoListView extends LinearLayout {
    private ListView parentListView;
    private ListView childListView;
    private PopViewAdapter parentListViewAdapter;

    private OnSelectListener mOnSelectListener;
    private List<KeyValueBean> groups = new ArrayList<KeyValueBean>();
    /**
     * Index of the tab last chosen: 0 loads floors, 1 specialties and 2 sites. Each task copies it
     * when the task is created.
     */
    public int position;
    private List<String> selectedIds;//当前已选中的构件ID

    /**
     * Array parsed by the most recent fetch, whichever tab it was for.
     */
    private JSONArray treeItems;
    private SelectPlaceAdapter childListViewAdapter;

    /**
     * Node lists for tabs 0, 1 and 2. A non-empty list is reused instead of being fetched again.
     */
    public List<Node> children1 = new ArrayList<Node>();
    public List<Node> children2 = new ArrayList<Node>();
    public List<Node> children3 = new ArrayList<Node>();

    private String serviceURL;
    private String mToken;
    private String mTenantId;
    private String modelBaseUrl;

    /**
     * Id-to-node maps matching children1–3, filled by the converters and handed to the child
     * adapter.
     */
    public Map<String, Node> placeMap1 = new HashMap<String, Node>();
    public Map<String, Node> placeMap2 = new HashMap<String, Node>();
    public Map<String, Node> placeMap3 = new HashMap<String, Node>();

    public PopTwoListView(Context context) {
        super(context);
        init(context);
    }

    public PopTwoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Stores the new selection and re-applies it to the current tab's nodes through the adapter
     * built by the latest completed load. A position outside 0–2 only stores the ids.
     */
    public void setCheckStateOfPlace(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        switch (position) {
            case 0:
                childListViewAdapter.setCheckStateOfPlace(children1, this.selectedIds);
                break;
            case 1:
                childListViewAdapter.setCheckStateOfPlace(children2, this.selectedIds);
                break;
            case 2:
                childListViewAdapter.setCheckStateOfPlace(children3, this.selectedIds);
                break;
        }

    }

    /**
     * Receives 1 when confirm is tapped and 0 on cancel; this view passes a null node in both
     * calls.
     */
    public interface OnSelectListener {
        void getValue(int type, Node node);
    }

    /**
     * Replaces the right list's adapter on every load, so check marks start from the current
     * selectedIds. Any exception while building it is swallowed with no feedback.
     */
    private void initChildTree(List<Node> children, Map<String, Node> map) {
        try {
            childListViewAdapter = new SelectPlaceAdapter(childListView, getContext(), children, 0, selectedIds, false, true, map);
            childListView.setAdapter(childListViewAdapter);

            childListViewAdapter.setSelectedPlaceListener(new SelectPlaceAdapter.ISelectedPlaceListener() {
                @Override
                public void onSelected(Node temp_checkInPlace) {
                }
            });
        } catch (Exception e) {
        }

    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.expand_tab_popview2_layout, this, true);
        parentListView = (ListView) findViewById(R.id.parent_listView);
        childListView = (ListView) findViewById(R.id.child_listView);
        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.getValue(1, null);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListener.getValue(0, null);
            }
        });

        parentListViewAdapter = new PopViewAdapter(context);
        parentListViewAdapter.setTextSize(16);
        parentListViewAdapter.setSelectorResId(R.color.black, R.color.gray_dark2);
        parentListView.setAdapter(parentListViewAdapter);


        // Sets position before creating the task, because the task copies position when it is
        // constructed.
        parentListViewAdapter.setOnItemClickListener(new PopViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PopViewAdapter adapter, int position) {
                PopTwoListView.this.position = position;
                new TreeDataAsyncTask().execute();
            }
        });
    }

    /**
     * Stores the values each load needs, then highlights and loads the first group. An empty
     * groups list makes get(0) throw before any load starts.
     */
    public void setCallBackAndData(List<KeyValueBean> groups,List<String> selectedIds,
                                   String modelBaseUrl,String serviceURL, String mToken,
                                   String mTenantId,OnSelectListener callBack) throws Exception {
        this.serviceURL = serviceURL;
        this.mToken = mToken;
        this.mTenantId = mTenantId;
        this.modelBaseUrl = modelBaseUrl;
        this.groups = groups;
        this.selectedIds = selectedIds;
        this.parentListViewAdapter.setList(this.groups);
        this.mOnSelectListener=callBack;
        int defaultIndex = 0;
        this.parentListViewAdapter.setSelectorText(this.groups.get(defaultIndex).getValue());
        PopTwoListView.this.position = defaultIndex;
        new TreeDataAsyncTask().execute();
    }

    private class TreeDataAsyncTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Field initializers run when the caller constructs the task, on the caller's thread. A
         * later tab click therefore cannot change which tab this task loads.
         */
        private final int tab = position;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            // This local shadows the outer position field, so the switch uses the captured tab.
            int position = tab;
            try {
                switch (position) {
                    case 0:
                        // A cached tab returns at once, and onPostExecute still rebuilds the
                        // adapter from the cached list.
                        if (children1.size() > 0) {
                            return position;
                        }
//                         /bimface/modelTree
                        String url = !modelBaseUrl.startsWith("http") ? serviceURL + modelBaseUrl + "/bimface/modelTree" : modelBaseUrl + "/bimface/modelTree";
                        // The URL is prefixed with serviceURL only when modelBaseUrl is relative.
                        // For example, modelBaseUrl "/m" gives serviceURL +
                        // "/m/bimface/modelTree", while a base starting with http is used on its
                        // own.
                        String modelTree = ZipUtils.getModelTreeAndSiteList(url, mToken, mTenantId);
                        JSONObject map = new JSONObject(modelTree);
                        JSONObject data = map.getJSONObject("data");
                        treeItems = data.getJSONArray("building_floor_nodes");
                        // Cleared before converting because the converters append to the list and
                        // map they are given.
                        children1.clear();
                        placeMap1.clear();
                        ConvertTreeNode.jsonToFloorNodes(treeItems, children1, placeMap1);
                        break;
                    case 1:
                        if (children2.size() > 0) {
                            return position;
                        }
                        // Tab 1 fetches the same modelTree response as tab 0 but reads its
                        // specialty array.
                        String url2 = !modelBaseUrl.startsWith("http") ? serviceURL + modelBaseUrl + "/bimface/modelTree" : modelBaseUrl + "/bimface/modelTree";
                        String modelTree2 = ZipUtils.getModelTreeAndSiteList(url2, mToken, mTenantId);
                        JSONObject map2 = new JSONObject(modelTree2);
                        JSONObject data2 = map2.getJSONObject("data");
                        treeItems = data2.getJSONArray("specialty_element_type_nodes");
                        children2.clear();
                        placeMap2.clear();
                        ConvertTreeNode.jsonToSpecialtyNodes(treeItems, children2, placeMap2);
                        break;
                    case 2:
                        if (children3.size() > 0) {
                            return position;
                        }
                        // Sites come from a separate endpoint whose data value is the array
                        // itself, not an object wrapping it.
                        String url3 = !modelBaseUrl.startsWith("http") ? serviceURL + modelBaseUrl + "/bimface/getSiteList" : modelBaseUrl + "/bimface/getSiteList";
                        String siteList = ZipUtils.getModelTreeAndSiteList(url3, mToken, mTenantId);
                        JSONObject map3 = new JSONObject(siteList);
                        treeItems = map3.getJSONArray("data");
                        children3.clear();
                        placeMap3.clear();
                        ConvertTreeNode.jsonToSiteListNodes(treeItems, children3, placeMap3);
                        break;

                }

                return position;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }


        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread, where the ListView may be changed.
            switch (result) {
                case 0:
                    initChildTree(children1, placeMap1);
                    break;
                case 1:
                    initChildTree(children2, placeMap2);
                    break;
                case 2:
                    initChildTree(children3, placeMap3);
                    break;

            }
        }
    }


}
