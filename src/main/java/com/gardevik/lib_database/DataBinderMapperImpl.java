/*
 * Answers the data binding runtime for this module. No layout id matches, so both getDataBinder
 * methods give null and getLayoutId gives 0. convertBrIdToString reads the static table in
 * InnerBrLookup, and collectDependencies returns the base adapters mapper so the runtime can
 * consult it as well.
 */
package com.gardevik.lib_database;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapper of a module with no binding layouts of its own: it knows no layout and names its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returning 0 means the tag names no layout this mapper knows.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id outside 0–11.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        /**
         * Twelve entries, ids 0 to 11; id 0, '_all', is the id bindings use to mean that every
         * property changed.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(12);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "OfflineAppSetAdapter");
            sKeys.put(2, "appAddedAdatper");
            sKeys.put(3, "appSettingAdatper");
            sKeys.put(4, "flowViewModel");
            sKeys.put(5, "mostUseAdapter");
            sKeys.put(6, "myFeatureAdapter");
            sKeys.put(7, "noScrollLayoutManager");
            sKeys.put(8, "showEmptyView");
            sKeys.put(9, "showLoading");
            sKeys.put(10, "viewModel");
            sKeys.put(11, "weChatAdapter");
        }
    }
}
