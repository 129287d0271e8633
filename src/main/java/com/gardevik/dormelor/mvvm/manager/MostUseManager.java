/*
 * Keeps the user's most-used apps for the selected tenant as an ordered list of app rows published
 * through LiveData, backed by a comma-separated id string in shared preferences under a
 * tenant-derived key. Loading turns the saved ids into rows from the tenant's app table, in saved
 * order, and drops ids that match no row. Edits copy the current list, change the copy, save the
 * ids and then publish, so the published list is never mutated in place. Saving appends back saved
 * ids that the current organisation does not show, so an edit made on the filtered list does not
 * erase them.
 */
package com.gardevik.dormelor.mvvm.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;
import com.gardevik.dormelor.mvvm.ui.work.benchGroup.setting.AppEditFragment;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's most-used apps of the selected tenant, in their order. They are kept as the
 * comma-separated app ids under the tenant key, which the workbench reads to build its
 * "most used" group.
 */
public class MostUseManager {
    private static volatile MostUseManager sInstance;

    /**
     * Null until the first load and again after clearCache; the getter and current() both treat
     * null as "not loaded yet".
     */
    private final MutableLiveData<List<AppTable>> mMostUseProductList = new MutableLiveData<>();
    private AppEditFragment.AppEditListener mAppEditListener;

    public static MostUseManager getInstance() {
        if (sInstance == null) {
            synchronized (MostUseManager.class) {
                if (sInstance == null) {
                    sInstance = new MostUseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The first call only starts a load; because the list is posted, observers get it later and an
     * immediate getValue can still be null.
     */
    public MutableLiveData<List<AppTable>> getMostUseProductList() {
        if (mMostUseProductList.getValue() == null) {
            refreshMostUseProductList();
        }
        return mMostUseProductList;
    }

    /**
     * Reads the saved ids again and resolves them against the selected tenant's apps.
     */
    public void refreshMostUseProductList() {
        // postValue lets this run on any thread; observers receive the new list on the main thread
        // afterwards.
        mMostUseProductList.postValue(loadSavedProducts());
    }

    /**
     * Example: saved "a,b,c" where the tenant has only a and c gives [a, c]; the preferences are
     * not touched here.
     */
    private List<AppTable> loadSavedProducts() {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        List<AppTable> apps = TenantDBHelper.getInstance().findAppList(tenantId);
        List<AppTable> result = new ArrayList<>();
        for (String appId : getSavedIds()) {
            AppTable table = findApp(apps, appId);
            if (table != null) {
                result.add(table);
            }
        }
        return result;
    }

    public void addProduct(AppTable table) {
        if (table == null || TextUtils.isEmpty(table.getAppId())) {
            return;
        }
        // current() hands back a copy, so adding to it does not change the published value before
        // updateProducts publishes a new one.
        List<AppTable> list = current();
        // A duplicate id makes this a no-op: nothing is saved or published.
        if (findApp(list, table.getAppId()) == null) {
            list.add(table);
            updateProducts(list);
        }
    }

    public void removeProduct(AppTable table) {
        if (table == null) {
            return;
        }
        List<AppTable> list = current();
        // Matching is by app id, not identity; a null id finds nothing and leaves the list as it
        // is.
        AppTable found = findApp(list, table.getAppId());
        if (found != null) {
            list.remove(found);
            updateProducts(list);
        }
    }

    /**
     * Saves the list as it is now and tells the observers.
     */
    public void updateProducts(List<AppTable> tables) {
        // Prefs are written before publishing, so an observer that reacts to the new value already
        // reads the saved order; setValue needs the main thread.
        saveSortResult(tables);
        // A copy is published so later changes to the caller's list do not leak into the LiveData
        // value.
        mMostUseProductList.setValue(new ArrayList<>(tables));
    }

    /**
     * Saves the order of the given apps. Apps of the tenant that the current project does not
     * show keep their places behind them.
     */
    public void saveSortResult(List<AppTable> tables) {
        // Example: saved "a,x,b", the project shows a and b, tables [b, a] gives "b,a,x". While
        // the project's app list is unknown, every id counts as shown, so saved "a,b" with tables
        // [a] becomes just "a".
        List<String> ids = new ArrayList<>();
        for (AppTable table : tables) {
            ids.add(table.getAppId());
        }
        for (String id : getSavedIds()) {
            if (!ids.contains(id) && !isInProject(id)) {
                ids.add(id);
            }
        }
        DormeLorApplication.setSharedPreferencesValue(getKey(), TextUtils.join(",", ids));
    }

    public List<AppTable> getCurrentProjectAppList() {
        return getCurrentProjectAppList(mMostUseProductList.getValue());
    }

    /**
     * The given apps that the current project (organisation) offers; all of them while the
     * project's app list is not known.
     */
    public List<AppTable> getCurrentProjectAppList(List<AppTable> tables) {
        List<AppTable> result = new ArrayList<>();
        if (tables == null) {
            return result;
        }
        // Built once per call; null means the organisation's apps are unknown and every row
        // passes.
        Set<String> projectIds = getProjectAppIds();
        for (AppTable table : tables) {
            if (projectIds == null || projectIds.contains(table.getAppId())) {
                result.add(table);
            }
        }
        return result;
    }

    public void setAppEditListener(AppEditFragment.AppEditListener listener) {
        mAppEditListener = listener;
    }

    public AppEditFragment.AppEditListener getAppEditListener() {
        return mAppEditListener;
    }

    public void clearCache() {
        // Posting null makes the next getMostUseProductList call reload from preferences.
        mMostUseProductList.postValue(null);
        mAppEditListener = null;
    }

    private List<AppTable> current() {
        List<AppTable> value = mMostUseProductList.getValue();
        // Always a fresh list, so callers may add to it or remove from it freely.
        return value == null ? loadSavedProducts() : new ArrayList<>(value);
    }

    private boolean isInProject(String appId) {
        Set<String> ids = getProjectAppIds();
        return ids == null || ids.contains(appId);
    }

    private Set<String> getProjectAppIds() {
        // Reads the organisation LiveData's current value synchronously; it is null until
        // organisation info is loaded.
        OrgManager.CTPOrgInfo info = OrgManager.getInstance().currentOrgInfo.getValue();
        if (info == null || info.appList == null) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        // Flattens the modules of every group; a group without modules adds nothing.
        for (AppOfOrgEntity group : info.appList) {
            if (group.modules != null) {
                for (AppEntity app : group.modules) {
                    ids.add(app.getAppId());
                }
            }
        }
        return ids;
    }

    private List<String> getSavedIds() {
        String value = DormeLorApplication.getSharedPreferencesValue(getKey());
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        // The ArrayList wrapper keeps the result modifiable; split drops trailing empties, so
        // "a,b," gives [a, b], while "a,,b" keeps an empty id that matches no app.
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private String getKey() {
        // The key follows the selected tenant, so each tenant has its own list and a tenant switch
        // changes what load and save touch.
        return ProductManager.getInstance().getTenantKey(TenantDBHelper.getInstance().getSelectedTenantId());
    }

    private static AppTable findApp(List<AppTable> tables, String appId) {
        // A null list or null id gives null; otherwise the first row with an equal id wins.
        if (tables != null && appId != null) {
            for (AppTable table : tables) {
                if (appId.equals(table.getAppId())) {
                    return table;
                }
            }
        }
        return null;
    }
}
