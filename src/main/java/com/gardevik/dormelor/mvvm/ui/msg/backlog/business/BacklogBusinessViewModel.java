/*
 * Holds state for a screen of three backlog tabs. tabNames and types are index-aligned, so tab i
 * shows tabNames[i] and loads list kind types[i]. The maps keep each tab's keyword and date
 * filters, keyed by tab position.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import android.app.Application;

import androidx.annotation.NonNull;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.HashMap;
import java.util.Map;

public class BacklogBusinessViewModel extends BaseViewModel<BaseModel> {
    /**
     * Resolved once, when the class is initialised.
     */
    public static final String[] tabNames = {
            AssetsUtil.getString(R.string.v2_title_my_backlog),
            AssetsUtil.getString(R.string.v2_title_my_done_backlog),
            AssetsUtil.getString(R.string.v2_title_my_start_backlog)};
    public static final String[] types = new String[]{
            "backlog",
            "backlog_history",
            "my_start_backlog"};

    public final Map<Integer, String> keywordsMap = new HashMap<>();

    public final Map<Integer, Map<String, Long>> startMap = new HashMap<>();
    public final Map<Integer, Map<String, Long>> endMap = new HashMap<>();

    public BacklogBusinessViewModel(@NonNull Application application) {
        super(application);
        model = new BaseModel();
    }


    /**
     * Overwrites any earlier keyword for that position.
     */
    public void saveKey(int position,String key){
        keywordsMap.put(position, key);
    }

    /**
     * Both maps are stored as given, null included, and replace the earlier pair for that
     * position.
     */
    public void saveSelectedTime(int position, Map<String, Long> mapStart,Map<String, Long> mapEnd) {
        startMap.put(position, mapStart);
        endMap.put(position, mapEnd);
    }
}
