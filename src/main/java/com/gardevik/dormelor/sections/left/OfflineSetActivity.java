/*
 * Screen listing the apps recorded for the current site domain, each with a status line derived
 * from its auto-upload and network flags. The list is read from the tenant database in onCreate
 * and again in every onResume, so changes made elsewhere show when the screen comes back to the
 * front. Tapping a row opens ModuleItemFeatureActivity with the row's id and both flags, and the
 * toolbar's navigation icon closes the screen. Usage analytics are resumed and paused along with
 * the activity lifecycle.
 */
package com.gardevik.dormelor.sections.left;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.general.view.DividerItemDecoration;
import com.gardevik.dormelor.general.view.RecyclerItemClickListener;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.sections.login.ModuleItemFeatureActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OfflineSetActivity extends BaseAppCompatActivity {
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    private AppListAdater adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_set);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The same string resource is passed on as the selectTitle extra when a row is tapped.
        toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.macc539790a68533b81f5e25736b3151e));
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        // White left-chevron icon sized for the action bar; because the toolbar is the support
        // action bar, taps on it arrive as android.R.id.home in onOptionsItemSelected.
        IconicsDrawable itemrefresh = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(itemrefresh);
        // The adapter starts with no data, and getItemCount reports 0 until initData supplies a
        // list.
        adapter = new AppListAdater();
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_app_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setBackgroundResource(R.drawable.bg_dialog_simplelist);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // Clicks are detected by touch interception on the whole list rather than per-row
        // listeners, and the position is resolved against the adapter's current list at tap time.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppVersionTable appVersionTable = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(OfflineSetActivity.this, ModuleItemFeatureActivity.class);
                intent.putExtra("selectTitle",DormeLorApplication.getContext().getResources().getString(R.string.macc539790a68533b81f5e25736b3151e));
                intent.putExtra("id",appVersionTable.getId());
                intent.putExtra("autoUpload",appVersionTable.getAutoUpload());
                intent.putExtra("optNetwork",appVersionTable.getOptNetwork());
                startActivity(intent);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Loads once here, and onResume loads again right after, so the first appearance queries
        // the database twice.
        initData();
    }
    private void initData(){
        // Rows are selected by the lower-cased site domain; the returned list replaces the
        // adapter's data whole, and a null result shows as an empty list.
        List<AppVersionTable> contacts = TenantDBHelper.getInstance().getAppVersion(CloudTAddress.getSiteDomain().toLowerCase());
        adapter.setDatas(contacts);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The navigation icon arrives as the home item and finishes the activity; any other
            // item goes to the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Keeps a reference to the list it is given rather than its own copy, and redraws every row on
     * each setDatas.
     */
    private class AppListAdater extends RecyclerView.Adapter {
        List<AppVersionTable> datas;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offline_app, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder)holder;
            AppVersionTable appTable = datas.get(position);
            vh.tv_name.setText(appTable.getAppName());
            // Status text picks one of three strings: auto-upload on with the network option on,
            // auto-upload on with it off, or auto-upload off whatever the network flag says.
            if(appTable.getAutoUpload()){
                if(appTable.getOptNetwork()){
                    vh.tv_content.setText(DormeLorApplication.getContext().getResources().getString(R.string.m8719a701e8c233e02d9fdba9929c40ba));
                } else {
                    vh.tv_content.setText(DormeLorApplication.getContext().getResources().getString(R.string.m3d8b48e83d93bc5cb9cdc58f70473e60));
                }
            } else {
                vh.tv_content.setText(DormeLorApplication.getContext().getResources().getString(R.string.mfc3aee80aad7c8334e0fc3cba2ef7241));
            }
            // The icon path is always prefixed with the service base URL, unlike the module list,
            // which keeps absolute http URLs; a failed load shows the default notification image.
            Glide.with(OfflineSetActivity.this)
                    .load(CloudTAddress.getServiceURL()+appTable.getAppIconURL())
                    .error(R.drawable.default_notification)
                    .into(vh.iv_avatar);
        }

        @Override
        public int getItemCount() {
            // Null-safe count, so the list renders empty before any data arrives.
            return datas==null?0:datas.size();
        }
        /**
         * Indexes the current list directly; the tap handler relies on this position matching the
         * one the list view reports.
         */
        public AppVersionTable getItem(int position){
            return datas.get(position);
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_avatar;
            TextView tv_name;
            TextView tv_content;
            public ViewHolder(View view) {
                super(view);
                iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
            }
        }
        public void setDatas(List<AppVersionTable> datas){
            this.datas = datas;
            notifyDataSetChanged();
        }
    }
}
