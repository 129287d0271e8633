/*
 * Drives the left navigation panel: a tenant picker list that slides open under a header, above a
 * pull-to-refresh expandable list of modules for the selected tenant. onCreate loads tenants from
 * TenantDBHelper, appends one extra trailing row when any exist, records the row flagged selected,
 * and fills navAdapter through upDateNavAdapter. Picking another tenant while online runs
 * LoginT6AsyncTask, which calls the services in sequence and then rebuilds both lists and asks the
 * host WebActivity to load the selected app. selectedTenantId, queryTenantList, tenantListAdapter,
 * isOpen and mEndHeight are shared by the click handlers, the task and the reload methods.
 */
package com.gardevik.dormelor.sections.left;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.adapter.ViewPickerAdapter;
import com.gardevik.dormelor.events.DataEvent;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.CircularImageView;
import com.gardevik.dormelor.general.view.MyProgressDialog;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.sections.login.ModuleItemFeatureActivity;
import com.gardevik.dormelor.sections.login.SigninActivity;
import com.gardevik.dormelor.sections.web.WebActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CloudTService;
import com.gardevik.dormelor.service.cloudt.ServiceApi;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.service.cloudt.tasks.LoginOutAsyncTask;
import com.gardevik.dormelor.uploadservice.UploadService;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.localehelper.LocaleHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StageLeft Nav ListView Fragment
 */
public class ModulesFragment extends Fragment {

    private static final String TAG = "ModulesFragment";

    /**
     * Header arrow that also acts as the toggle for the tenant picker; its rotation shows whether
     * the picker is open.
     */
    private ImageView userDropdownArrow;

    /**
     * Tenant picker; it is shown and hidden by animating its layout height between 0 and
     * mEndHeight, not by changing visibility.
     */
    private ListView tenantListView;

    /**
     * Replaced by a new instance on every reload; its selected index is used directly as an index
     * into queryTenantList, so the two must always come from the same reload.
     */
    private ViewPickerAdapter tenantListAdapter;
    public TextView userTitle;
    private TextView userOrgName;

    /**
     * selected tenantId
     */
    private String selectedTenantId = "";
    /**
     * selected tenantname
     */
    private String selectedTenantName = "";

    /**
     * Database tenants plus, when there is at least one, an appended row that is never selected,
     * so the last adapter position is that extra row; getQueryTenantList hands out this same list.
     */
    private List<TenantTable> queryTenantList;

    /**
     * Created once in onCreate and then cleared and refilled in place by upDateNavAdapter,
     * followed by notifyDataSetChanged.
     */
    private ModulesListViewAdapter navAdapter;


    /**
     * True while the tenant picker is expanded; flipped by the arrow click and forced to false by
     * collapseImmediate.
     */
    private boolean isOpen = false;
    private ModulesListView modulesListView;
    /**
     * Full expanded height of the tenant picker in pixels, measured once on the first layout pass;
     * 0 means it has not been measured yet.
     */
    private int mEndHeight = 0;
    /**
     * Height animator rebuilt on every arrow click, so only the latest one is held here.
     */
    private ValueAnimator mTenantVaAnim;

    /**
     * Read once in onCreate; when it is "debug" in any letter case, the module menu gets a scan
     * row and normal item clicks are suppressed.
     */
    private String privateSetAddress;
    /**
     * Banner shown for offline errors; tapping it calls reLogin with no callback, and a successful
     * login hides it again.
     */
    private RelativeLayout mRLOfflineError;

    public String getSelectedTenantId() {
        return selectedTenantId;
    }

    /**
     * Returns the live list, including the appended trailing row.
     */
    public List<TenantTable> getQueryTenantList() {
        return queryTenantList;
    }

    /**
     * @return A new instance of fragment ModulesFragment.
     */
    public static ModulesFragment newInstance() {
        ModulesFragment fragment = new ModulesFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before any resource strings are read, so the label of the appended
        // tenant row uses the app's chosen language.
        super.onCreate(savedInstanceState);
        LocaleHelper.getInstance().setApplicationLanguage(
                this.getContext(),
                LocaleHelper.getInstance().getAppLocale(this.getContext()));

        privateSetAddress = DormeLorApplication.getPrivateCloudAddress();
        queryTenantList = TenantDBHelper.getInstance().findTenantList();
        TenantDBHelper.getInstance().readOrsaveTimeQuant();
        // The extra row is appended only when the database returned tenants, so an empty database
        // leaves the picker completely empty.
        if (queryTenantList.size() > 0) {
            TenantTable tenanttable = new TenantTable();
            tenanttable.setName(DormeLorApplication.getContext().getResources().getString(R.string.m433852ea7c50c2fc7ac91fcc2d4616e1));
            tenanttable.setSelected(false);
            queryTenantList.add(tenanttable);
        }


        tenantListAdapter = new ViewPickerAdapter(getActivity(), queryTenantList,
                R.layout.user_picker_list_row);
        // Only the first row flagged selected is used; if none is flagged, selectedTenantId and
        // selectedTenantName keep their current values.
        for (TenantTable tenant : queryTenantList) {
            if (tenant.getSelected()) {

                int position = queryTenantList.indexOf(tenant);

                selectedTenantId = tenant.getTenantid();
                selectedTenantName = tenant.getName();
                tenantListAdapter.setSelected(position);
                break;
            }
        }

        navAdapter = new ModulesListViewAdapter(getContext());
        // The module list is filled here, before any view exists, so the adapter already has rows
        // when onCreateView attaches it.
        upDateNavAdapter(selectedTenantId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.modules_fragment, container,
                false);

        userDropdownArrow = (ImageView) rootView.findViewById(R.id.modules_head_dropdown_arrow);
        tenantListView = (ListView) rootView.findViewById(R.id.modules_tenant_list_view);
        mRLOfflineError = (RelativeLayout) rootView.findViewById(R.id.rl_offline_error);

        mRLOfflineError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reLogin(null);
            }
        });
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.user_picker_list_foot, null);

        // The footer is added with isSelectable false so it never triggers the item click handler.
        // It goes in before setAdapter, which older platform versions require.
        tenantListView.addFooterView(layout, null, false);

        tenantListView.setAdapter(tenantListAdapter);


        modulesListView = (ModulesListView) rootView.findViewById(R.id.modules_list_view);
        // Refresh is started only by pulling down from the top; while the picker is open, the
        // arrow handler switches this to DISABLED.
        modulesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        modulesListView.setShowViewWhileRefreshing(true);
        modulesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ExpandableListView> refreshView) {

                // With no stored tenant for the current id there is nothing to refresh, but
                // onRefreshComplete must still run or the refresh header would stay visible.
                if (TenantDBHelper.getInstance().getTenant(selectedTenantId) == null) {
                    modulesListView.onRefreshComplete();
                    return;
                }

                // On success the module list is rebuilt from the database, MORE groups are
                // collapsed and the picker is closed. On failure only the collapse and completion
                // steps run.
                ServiceCommon.queryTenantProducts("cloud", ServiceCommon.getService(), true, selectedTenantId, "",
                        new ServiceCommon.InternalCallback0() {

                            @Override
                            public void onResponse() {
                                upDateNavAdapter(selectedTenantId);
                                navAdapter.notifyDataSetChanged();
                                collapseAllMoreRows(getExpanListView());
                                modulesListView.onRefreshComplete();
                            }

                            @Override
                            public void onFailure(Throwable ex) {
                                ex.printStackTrace();
                                collapseAllMoreRows(getExpanListView());
                                modulesListView.onRefreshComplete();
                            }

                        });
            }
        });

        userTitle = (TextView) rootView.findViewById(R.id.modules_head_title);
        userOrgName = (TextView) rootView.findViewById(R.id.modules_head_subtitle);

        ExpandableListView navListView = getExpanListView();
        navListView.setDivider(null);
        navListView.setGroupIndicator(null);
        navListView.setAdapter(navAdapter);
        // Returning true consumes the click. A MORE item makes selectMenuItem return false, so the
        // group is expanded by hand and the click is still consumed. Any other item has already
        // been acted on and returns true, which blocks the default expand.
        navListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View iview, int groupPosition, long id) {
                ExpandableListAdapter eListAdapter = parent.getExpandableListAdapter();
                ModuleItem item = (ModuleItem) eListAdapter.getGroup(groupPosition);
                if (item != null) {
                    boolean menuClosed = selectMenuItem(item);
                    if (!menuClosed) {
                        parent.expandGroup(groupPosition);
                        menuClosed = true;
                    }
                    return menuClosed;
                } else {
                    return true;
                }
            }
        });

        // Child rows pass straight through selectMenuItem, so a MORE child returns false and the
        // list's default handling applies.
        navListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View iview, int groupPosition,
                                        int childPosition, long id) {
                ExpandableListAdapter eListAdapter = parent.getExpandableListAdapter();
                ModuleItem item = (ModuleItem) eListAdapter.getChild(groupPosition, childPosition);
                if (item != null) {
                    return selectMenuItem(item);
                } else {
                    return true;
                }
            }
        });

        setStageLeftSwichAnimal();


        // Taps on the picker rows; position counts only data rows, because the footer was added as
        // not selectable.
        tenantListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                if (ModulesFragment.this.getActivity() instanceof WebActivity) {
                    if (ModulesFragment.this.getContext() != null) {
                        ((WebActivity) ModulesFragment.this.getActivity()).updateTitlebarStyle(Color.WHITE,
                            ModulesFragment.this.getContext().getResources().getColor(R.color.mainColorPrimary),
                                0);
                    }
                }

                // Without a network, the trailing extra row only shows a toast. Any other row
                // switches tenants locally, with no server call: the selection is stored in the
                // database, the module list is rebuilt and the page is reloaded with an empty
                // product code.
                if (!CommonUtils.isNetworkConnected(getContext())) {

                    if (tenantListAdapter.getCount() - 1 == position) {
                        ToastUtils
                                .showShort(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m60ace0aa798ebecdfba779a1e1396a38));
                    } else {
                        TenantTable lastseltenant;
                        TenantTable seltenant = queryTenantList.get(position);
                        // The previously selected tenant is looked up through the adapter's index
                        // before that index is moved, so upCurrentSelectTenant receives both the
                        // old and the new row.
                        lastseltenant = queryTenantList.get(tenantListAdapter.getSelected());
                        selectedTenantId = seltenant.getTenantid();

                        // A 0 to 0 rotation snaps the arrow back to its closed orientation at
                        // once, matching collapseImmediate below.
                        ObjectAnimator.ofFloat(userDropdownArrow,
                                "rotation", 0f, 0f)
                                .start();
                        collapseImmediate();
                        modulesListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        userOrgName.setText(seltenant.getName());
                        TenantDBHelper.getInstance().upCurrentSelectTenant(
                                lastseltenant, seltenant);
                        upDateNavAdapter(selectedTenantId);
                        navAdapter.notifyDataSetChanged();
                        jump2WebView("");
                        tenantListAdapter.setSelected(position);
                        tenantListAdapter.notifyDataSetChanged();



                    }
                    return;
                }

                // Online, the trailing row opens the QR scanner through the activity with request
                // code 288, so the result arrives in the activity's onActivityResult rather than
                // this fragment's.
                if (tenantListAdapter.getCount() - 1 == position) {
                    // scan
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    getActivity().startActivityForResult(intent, 288);
                } else {

                    // Tapping the tenant that is already selected does nothing; any other tenant
                    // starts a full switch with an empty product code.
                    if (position != tenantListAdapter.getSelected()) {
                        new LoginT6AsyncTask(queryTenantList.get(position)
                                .getTenantid(), "").execute();
                    }

                }

            }

        });

        CircularImageView userHeadAvatar = (CircularImageView) rootView.findViewById(R.id.modules_head_avatar);

        // The subtitle starts as the name of the tenant found in onCreate, which is empty if none
        // was flagged selected.
        userTitle.setText(DormeLorApplication.getLoginUserName());
        userOrgName.setText(selectedTenantName);

        // When the login name equals a fixed resource string, the subtitle is replaced with
        // another resource string and the arrow is hidden, which removes the visible picker
        // toggle.
        if (userTitle.getText().equals(DormeLorApplication.getContext().getResources().getString(R.string.me10ec0dac58128128a293b911e8e75d8))) {
            userOrgName.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma56d93968980e1816d6a83e90af0cc92));
            userDropdownArrow.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    /**
     * Public entry for a tenant switch that can target a product. A non-empty productCode also
     * triggers the tenantContext call, filters the product query and is passed on to jump2WebView.
     */
    public void upDateTeanantList(String tenantid, String productCode) {
        new LoginT6AsyncTask(tenantid, productCode).execute();
    }


    /**
     * Uses GONE rather than INVISIBLE so the hidden banner takes no layout space.
     */
    public void setOfflineErrorVisible(boolean visiable) {
        if (visiable) {
            mRLOfflineError.setVisibility(View.VISIBLE);
        } else {
            mRLOfflineError.setVisibility(View.GONE);
        }
    }

    public boolean isOfflineErrorShow() {
        return mRLOfflineError.getVisibility() == View.VISIBLE;
    }


    /**
     * Like refreshMenuView and the tenant switch task, this reload appends the trailing extra row
     * and sets a new adapter on the list view.
     */
    public void reQueryTenantList() {
        // No network call is made here; both lists are rebuilt only from what is already in the
        // database.
        refreshMenuView();
    }


    /**
     * Rebuilds only the module list, for the tenant already in selectedTenantId; the picker rows
     * are left as they are.
     */
    public void reQueryAppList() {
        upDateNavAdapter(selectedTenantId);
        navAdapter.notifyDataSetChanged();
    }

    /**
     * Offline, only a toast is shown and the callback is never called. After a successful
     * automatic login, both lists are rebuilt, the selected app is reloaded unless its type is
     * "offline", the banner is hidden and then the callback runs. On failure, only an error toast
     * is shown.
     */
    public void reLogin(final CloudTService.ServiceCallback callback) {

        if (!CommonUtils.isNetworkConnected(DormeLorApplication.getContext())) {
            ToastView toastView = new ToastView(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m2c70250990128dd0cc9ec41ab3328b16));
            toastView.setGravity(Gravity.CENTER, 0, 0);
            toastView.show();
            return;
        }

        CloudTService.autoLogin(new CloudTService.ServiceCallbackException() {
            @Override
            public void onResponse() {

                // This runs first so selectedTenantId reflects the freshly stored selection before
                // the selected app is looked up below.
                reQueryTenantList();

                reQueryAppList();

                String url = CloudTAddress.getProductSplashUrl();
                AppTable app = TenantDBHelper.getInstance().getSelectedAppItem(selectedTenantId);
                boolean isOfflineApp = false;
                if (app != null) {
                    String offlineTag = app.getAppType();
                    if (offlineTag!= null &&  offlineTag.equals("offline")) {
                        isOfflineApp = true;
                    }
                }

                // offline apps keep the current page
                if (!isOfflineApp) {
                    // Without a selected app, the splash URL is loaded with an empty title. A
                    // relative app URL is prefixed with the service URL, for example "/m/index"
                    // becomes getServiceURL() + "/m/index".
                    WebActivity webActivity = (WebActivity) getActivity();
                    String title = "";
                    if (app != null) {
                        url = app.getAppURL();
                        title = app.getAppName();
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.showLong(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
                        }
                        if (!url.startsWith("http")) {
                            url = CloudTAddress.getServiceURL() + url;
                        }

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("product", app.getAppName());
                        MobclickAgent.onEvent(getContext(), "productClickRate", map);
                    }
                    // An exception from pageRefresh is ignored so that hiding the banner and
                    // calling the callback still happen.
                    try {
                        webActivity.pageRefresh(url, title, app, "");
                    } catch (Exception e) {
                    }
                }

                if (mRLOfflineError.getVisibility() == View.VISIBLE) {
                    mRLOfflineError.setVisibility(View.GONE);
                }

                if (callback != null) {
                    callback.onResponse();
                }
            }

            @Override
            public void onFailure(BaseResultModel resultModel) {
                // Any exception while building or showing the error toast is ignored.
                try {
                    ToastView toastView = new ToastView(getActivity(), resultModel.errorMsg);
                    toastView.setGravity(Gravity.CENTER, 0, 0);
                    toastView.show();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Performs an online tenant switch. The constructor writes the outer selectedTenantId at once,
     * so every later step, including the UI callbacks, already sees the target tenant. A failure
     * path in onPostExecute restores it from the adapter.
     */
    private class LoginT6AsyncTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Holds the message of the last failing step; it is written from callbacks during
         * doInBackground.
         */
        protected String mErrorMessage;

        private String productCode;

        public LoginT6AsyncTask(String tenantId, String productCode) {
            selectedTenantId = tenantId;
            this.productCode = productCode;
        }

        @Override
        protected void onPreExecute() {
            ObjectAnimator.ofFloat(userDropdownArrow,
                    "rotation", 0f, 0f)
                    .start();
            collapseImmediate();
            modulesListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A one-element array lets the anonymous callbacks change the result. Each check after
            // a call reads the flag, so a failure stops the sequence only if its callback has
            // already run by then.
            final Boolean[] success = {true};

            try {

                ServiceApi service = ServiceCommon.getService();
                // The target tenant id is stored in the application before any query runs.
                DormeLorApplication.setQrloginselecttenantid(selectedTenantId);

                if (!TextUtils.isEmpty(productCode)) {
                    service.tenantContext().execute();
                }

                // Step one refreshes the cloud tenants, step two changes the tenant and step three
                // queries its products. Only the first two can turn the result to false; a product
                // query failure is only printed.
                ServiceCommon.queryCloudTenants(service, "trd_qr_code", false,
                        new ServiceCommon.InternalCallback1<String>() {

                            @Override
                            public void onResponse(String loginUserName) {
                            }

                            @Override
                            public void onFailure(Throwable ex) {
                                mErrorMessage = ex.getMessage();
                                success[0] = false;
                            }

                        });

                if (!success[0]) {
                    return false;
                }


                CloudTService.changeTenant(selectedTenantId, false, new CloudTService.ServiceCallback1<String>() {
                    @Override
                    public void onResponse(String tenantId) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mErrorMessage = t.getMessage();
                        success[0] = false;
                    }
                });

                if (!success[0]) {
                    return false;
                }

                ServiceCommon.queryTenantProducts("cloud", service, false, selectedTenantId, productCode,
                        new ServiceCommon.InternalCallback0() {

                            @Override
                            public void onResponse() {

                            }

                            @Override
                            public void onFailure(Throwable ex) {
                                ex.printStackTrace();
                            }

                        });

            } catch (Exception ex) {
                mErrorMessage = ex.getMessage();
                success[0] = false;
            }

            return success[0];
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Success reloads the picker in the same way as onCreate, sets the new adapter on the
            // ListView, shows the selected tenant's name, rebuilds the modules and loads the page
            // for productCode.
            if (success) {
                queryTenantList = TenantDBHelper.getInstance().findTenantList();
                if (queryTenantList.size() > 0) {
                    TenantTable tenanttable = new TenantTable();
                    tenanttable.setName(DormeLorApplication.getContext().getResources().getString(R.string.m433852ea7c50c2fc7ac91fcc2d4616e1));
                    tenanttable.setSelected(false);
                    queryTenantList.add(tenanttable);
                }

                tenantListAdapter = new ViewPickerAdapter(getActivity(), queryTenantList,
                        R.layout.user_picker_list_row);
                for (TenantTable tenant : queryTenantList) {
                    if (tenant.getSelected()) {

                        int position = queryTenantList.indexOf(tenant);

                        selectedTenantId = tenant.getTenantid();
                        selectedTenantName = tenant.getName();
                        tenantListAdapter.setSelected(position);
                        break;
                    }
                }
                tenantListView.setAdapter(tenantListAdapter);
                userOrgName.setText(queryTenantList.get(
                        tenantListAdapter.getSelected()).getName());

                upDateNavAdapter(selectedTenantId);
                navAdapter.notifyDataSetChanged();
                jump2WebView(productCode);
            } else {

                // On failure, the adapter still points at the old row, so the subtitle and
                // selectedTenantId return to the previous tenant and undo the constructor's
                // assignment.
                userOrgName.setText(queryTenantList.get(
                        tenantListAdapter.getSelected()).getName());
                selectedTenantId = queryTenantList.get(
                        tenantListAdapter.getSelected()).getTenantid();
                // toast
                ToastUtils.showShort(getActivity(), DormeLorApplication.getContext().getResources().getString(R.string.m4b0f7373e4f80a09eebd382c7be8b426));
            }

        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

    }

    /**
     * Closes the picker without animation. Setting isOpen to false means the next arrow tap
     * animates it open from 0.
     */
    private void collapseImmediate() {
        isOpen = false;
        tenantListView.getLayoutParams().height = 0;
        tenantListView.requestLayout();
    }

    private void setStageLeftSwichAnimal() {

        tenantListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Measured once, on the first layout change. The value is the screen height plus
                // the navigation bar height (the bar is skipped when CommonUtils.isMeizu() is
                // true), minus the picker's top in the window. For example, 1920 + 144 − 400 =
                // 1664 pixels.
                if (mEndHeight == 0) {
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                    int h = outMetrics.heightPixels + (CommonUtils.isMeizu() ? 0 : CommonUtils.getNavigationBarHeight(getContext()));
                    int[] a = new int[2];
                    tenantListView.getLocationInWindow(a);
                    int b = a[1];
                    mEndHeight = h - b;
                }
            }
        });

        // Both rotation animators are created once and reused on every tap. The open one ends at
        // −180° and the close one starts at 180°, which is the same on-screen orientation, so the
        // arrow does not jump between them.
        final ObjectAnimator mOaDropArrowOpen = ObjectAnimator.ofFloat(userDropdownArrow,
                "rotation", 0f, -180f);
        final ObjectAnimator mOaDropArrowClose = ObjectAnimator.ofFloat(userDropdownArrow,
                "rotation", 180f, 0f);

        userDropdownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //防止重复点击
                userDropdownArrow.setClickable(false);
                // A new height animator is created for each tap, running between 0 and the
                // measured mEndHeight in the direction the picker is about to move.
                if (isOpen) {
                    mTenantVaAnim = ValueAnimator.ofInt(mEndHeight, 0);
                } else {
                    mTenantVaAnim = ValueAnimator.ofInt(0, mEndHeight);
                }
                mTenantVaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) animation.getAnimatedValue();
                        tenantListView.getLayoutParams().height = height;
                        tenantListView.requestLayout(); //must applly changes immediately
                    }
                });
                // Arrow rotation and height change run together in one set, so they share the 300
                // ms duration set below.
                AnimatorSet mAsOpen = new AnimatorSet();
                if (isOpen) {
                    mAsOpen.play(mOaDropArrowClose).with(mTenantVaAnim);
                } else {
                    mAsOpen.play(mOaDropArrowOpen).with(mTenantVaAnim);
                }

                mAsOpen.setDuration(300);
                mAsOpen.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clicks are re-enabled only when both animations have finished.
                        userDropdownArrow.setClickable(true);
                    }
                });
                mAsOpen.start();
                // isOpen is flipped as soon as the animation starts, not when it ends; code that
                // reads it during the 300 ms sees the target state.
                isOpen = !isOpen;

                // Pull-to-refresh is disabled while the picker is open, so dragging inside it
                // cannot start a refresh.
                if (isOpen) {
                    modulesListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    modulesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Collapses every group whose behavior is MORE, then restores pull-to-refresh and closes the
     * picker. If navAdapter is null, only the last two steps run.
     */
    private void collapseAllMoreRows(ExpandableListView navListView) {
        if (navAdapter != null) {
            for (int i = 0; i < navAdapter.getGroupCount(); i++) {
                ModuleItem item = (ModuleItem) navAdapter.getGroup(i);
                if (item.behavior == ModuleItem.Behavior.MORE) {
                    navListView.collapseGroup(i);
                }
            }
        }

        modulesListView
                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        collapseImmediate();
    }

    /**
     * reset navigationList
     */
    public void resetNavigationFragment() {
        // Used to return the panel to its starting state: MORE groups are closed, the picker is
        // closed and the list is scrolled to the first row.
        collapseAllMoreRows(getExpanListView());
        getExpanListView().setSelection(0);
    }


    /**
     * stageLeft close
     */
    public void resetmSlideClose() {

        // Does nothing when the picker is already closed; otherwise it closes it at once, with no
        // animation.
        if (isOpen) {
            collapseImmediate();
            ObjectAnimator.ofFloat(userDropdownArrow,
                    "rotation", 0f, 0f)
                    .start();
            modulesListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        }
    }

    /**
     * @return the ExpandableListView inside the PullToRefreshBase list, or null
     * if the list is not created yet
     */
    private ExpandableListView getExpanListView() {
        if (modulesListView != null) {
            return modulesListView.getRefreshableView();
        }
        return null;
    }

    /**
     * jump2 main pagerefresh
     */
    private void jump2WebView(String productCode) {

        // Uses the same URL rules as reLogin. Unlike reLogin, it has no exception guard, and it
        // always calls pageRefresh, passing productCode through.
        WebActivity webActivity = (WebActivity) getActivity();
        String title = "";

        String url = CloudTAddress.getProductSplashUrl();

        AppTable app = TenantDBHelper.getInstance().getSelectedAppItem(selectedTenantId);

        if (app != null) {
            url = app.getAppURL();
            title = app.getAppName();

            if (TextUtils.isEmpty(url)) {
                ToastUtils.showLong(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
            }
            if (!url.startsWith("http")) {
                url = CloudTAddress.getServiceURL() + url;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("product", app.getAppName());
            MobclickAgent.onEvent(getContext(), "productClickRate", map);
        }
        webActivity.pageRefresh(url, title, app, productCode);
    }

    /**
     * The return value is used by the click listeners as "click consumed". MORE items take no
     * action and return false; every other behavior runs menuItemClick and returns true.
     */
    private boolean selectMenuItem(ModuleItem item) {
        boolean potentialForceHideNav = true;
        switch (item.behavior) {
            case MORE:
                potentialForceHideNav = false;
                break;
            default:
                menuItemClick(item);
                break;
        }
        return potentialForceHideNav;
    }

    /**
     * Dispatches on the item's content by comparing it with resource strings, in order. The first
     * two checks match the fixed rows appended at the end of upDateNavAdapter, the third asks for
     * logout confirmation, and anything else is treated as an app entry to open.
     */
    private void menuItemClick(ModuleItem item) {

        if (this.getActivity() instanceof WebActivity) {
            if (getContext() != null) {
                ((WebActivity) this.getActivity()).updateTitlebarStyle(Color.WHITE,
                        getContext().getResources().getColor(R.color.mainColorPrimary),
                        0);
            }
        }


        if (item.content.equals(DormeLorApplication.getContext().getResources().getString(R.string.mff1024583d67204c5c30a80c2d154d5a))) {
            // clear cache
            BaseDialog baseDialog = BaseDialog.getDialog(getActivity(),
                    DormeLorApplication.getContext().getResources().getString(R.string.m2e13bc658b9666040b4955803e130875),
                    null,
                    DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }, DormeLorApplication.getContext().getResources().getString(R.string.m4fab4c2b837c331526d8885e811ca657),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears the stored default Bluetooth device address and
                            // name, closes the drawer and reloads the current page.
                            dialog.cancel();
                            DormeLorApplication.setDefaultBluetoothDeviceAddress("");
                            DormeLorApplication.setDefaultBluetoothDeviceName("");
                            WebActivity webActivity = (WebActivity) getActivity();
                            webActivity.slidingMenu.toggleStageLeft();
                            webActivity.pageRefresh();
                        }
                    });
            // The dialog cannot be cancelled, so only its two buttons close it.
            baseDialog.setCancelable(false);
            baseDialog.show();

        } else if (item.content.equals(DormeLorApplication.getContext().getResources().getString(R.string.m328623cff977cdc4adc41b8b4b2bd99b))) {
            Intent intent = new Intent();
            // The item's content is passed as "selectTitle" and a right-to-left slide transition
            // is used.
            intent.setClass(getActivity(), ModuleItemFeatureActivity.class);
            intent.putExtra("selectTitle", item.content);
            startActivity(intent);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (item.content.equals(DormeLorApplication.getContext().getResources().getString(R.string.mfeb7a326a0416c0d382fb9f152631c5e))) {
            BaseDialog baseDialog = BaseDialog.getDialog(getActivity(),
                    getActivity().getResources().getText(R.string.dialog_back_selfdestroy),
                    null,
                    getActivity().getResources().getText(R.string.cancel_btn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }, getActivity().getResources().getText(R.string.btn_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                            loginOutCommit();
                        }
                    });
            baseDialog.setCancelable(false);
            baseDialog.show();


        } else {

            // In debug mode, app items do nothing. Only the row whose label matches the scan
            // string opens the scanner, and the drawer stays open.
            if (privateSetAddress.length() == 5 && privateSetAddress.toLowerCase().equals("debug")) {

                if (item.label.equals(DormeLorApplication.getContext().getResources().getString(R.string.m0d30d1b3060b4da6c30898cf0f49c38b))) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    getActivity().startActivityForResult(intent, WebActivity.SCAN_REQUEST);
                }

                return;
            }

            WebActivity webActivity = (WebActivity) getActivity();
            // The drawer is closed before the page loads.
            webActivity.slidingMenu.toggleStageLeft();

            String url = item.appURL;
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showLong(getContext(), DormeLorApplication.getContext().getResources().getString(R.string.m8e2220130b963ba9e40b9f40971e018f));
            }
            // A relative item URL is prefixed with the service URL, in the same way as in
            // jump2WebView.
            if (!url.startsWith("http")) {
                url = CloudTAddress.getServiceURL() + url;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("product", item.content);
            MobclickAgent.onEvent(getContext(), "productClickRate", map);

            // The chosen product is stored for the current tenant before the page is loaded.
            TenantDBHelper.getInstance().upCurrentSelectProduct(selectedTenantId, item.productId);
            webActivity.pageRefresh(url, item);
        }
    }


    /**
     * Shows a progress dialog, stops all uploads and signs off the analytics profile before the
     * logout task starts. When the task reports success, the sign-in screen is opened and the host
     * activity is finished.
     */
    private void loginOutCommit() {

        final MyProgressDialog mDialog = new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.hold_on));
        mDialog.show();
        // Touching outside only hides the dialog; the logout task keeps running and still opens
        // the sign-in screen.
        mDialog.setCanceledOnTouchOutside(true);
        //停止上传任务
        UploadService.stopAllUploads();
        MobclickAgent.onProfileSignOff();

        new LoginOutAsyncTask(new CloudTService.ServiceCallback() {
            @Override
            public void onResponse() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                Intent intent = new Intent(getActivity(), SigninActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();

            }
        }).execute();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; unregistering in onStop keeps the
        // stopped fragment from being called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The method name makes EventBus deliver these events on the main thread. Only the app-list
     * success event rebuilds the menu; a failure event is ignored.
     */
    public void onEventMainThread(DataEvent data) {

        Log.e(TAG, "onEventMainThread: " + data.getType());

        switch (data.getType()) {
            case "data_app_list_got_fail":
                break;
            case "data_app_list_got_success":
                refreshMenuView();
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the picker and module list from the database, in the same way as onCreate and the
     * task's success path, and sets a new adapter on the ListView.
     */
    private void refreshMenuView() {
        queryTenantList = TenantDBHelper.getInstance().findTenantList();
        if (queryTenantList.size() > 0) {
            TenantTable tenanttable = new TenantTable();
            tenanttable.setName(DormeLorApplication.getContext().getResources().getString(R.string.m433852ea7c50c2fc7ac91fcc2d4616e1));
            tenanttable.setSelected(false);
            queryTenantList.add(tenanttable);
        }

        tenantListAdapter = new ViewPickerAdapter(getActivity(), queryTenantList,
                R.layout.user_picker_list_row);
        for (TenantTable tenant : queryTenantList) {
            if (tenant.getSelected()) {

                int position = queryTenantList.indexOf(tenant);

                selectedTenantId = tenant.getTenantid();
                selectedTenantName = tenant.getName();
                tenantListAdapter.setSelected(position);
                break;
            }
        }
        tenantListView.setAdapter(tenantListAdapter);
        // The subtitle is updated only when there are rows, because an empty list cannot be
        // indexed.
        if (!queryTenantList.isEmpty()) {
            userOrgName.setText(queryTenantList.get(
                    tenantListAdapter.getSelected()).getName());
        }
        upDateNavAdapter(selectedTenantId);
        navAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the module menu for a tenant. Apps are sorted with LableComparator, and each app
     * whose group name differs from the previous app's is marked FIRST_ITEM, the rest ITEM. For
     * example, groups A, A, B give FIRST_ITEM, ITEM, FIRST_ITEM.
     */
    public void upDateNavAdapter(String tennatid) {

        navAdapter.Clear();
        List<AppTable> apptables = TenantDBHelper.getInstance().findAppList(tennatid);

        //apptables 分组排序
        Collections.sort(apptables, new LableComparator());

        ModuleItem.Behavior behavior;
        String groupnamepast = "";
        behavior = ModuleItem.Behavior.FIRST_ITEM;
        for (AppTable app : apptables) {
            if (!app.getGroupName().equals(groupnamepast)) {
                behavior = ModuleItem.Behavior.FIRST_ITEM;
            } else {
                behavior = ModuleItem.Behavior.ITEM;
            }
            groupnamepast = app.getGroupName();
            navAdapter.addItem(
                    behavior,
                    app.getId(),
                    app.getAppName(), app.getGroupName(), app.getAppURL(), app.getAppIconURL(), R.drawable.modules_item_icon_poll, false);
        }

        // The scan row is added only when the private cloud is enabled and the address is "debug".
        // Its label is the string menuItemClick checks to open the scanner.
        if (DormeLorApplication.getEnabledPrivateCloud()) {
            if (privateSetAddress.length() == 5 && privateSetAddress.toLowerCase().equals("debug")) {
                navAdapter.addItem(
                        ModuleItem.Behavior.ITEM,
                        0L,
                        DormeLorApplication.getContext().getResources().getString(R.string.scan2), DormeLorApplication.getContext().getResources().getString(R.string.m0d30d1b3060b4da6c30898cf0f49c38b), "", "", R.drawable.ic_qrcode_menu, false);
            }
        }

        // These two fixed rows are always appended after the apps. The first starts a new section
        // and the second continues it; menuItemClick recognises them by their content strings.
        navAdapter.addItem(
                ModuleItem.Behavior.FIRST_ITEM,
                0L,
                DormeLorApplication.getContext().getResources().getString(R.string.mff1024583d67204c5c30a80c2d154d5a), "", "", "", R.drawable.modules_item_icon_clearcache, false);

        navAdapter.addItem(
                ModuleItem.Behavior.ITEM,
                0L,
                DormeLorApplication.getContext().getResources().getString(R.string.m328623cff977cdc4adc41b8b4b2bd99b),  "", "", "", R.drawable.modules_item_icon_setting, false);

    }

}
