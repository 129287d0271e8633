package com.gardevik;

import android.content.Context;

import com.gardevik.utils.activityHelper.ActivityResultHelper;

import io.reactivex.Observable;

/**
 * Opens a mini-app by id for another module and reports through the callback when it returns.
 */
public interface IMiniAppService {

    void init(Context context);

    Observable<Boolean> callApp(String appId, String param, ActivityResultHelper.Callback callback);
}
