/*
 * Holds the code typed on the verify page and hands the layout ProjectionManager's own status and
 * first-connect LiveData objects, so bindings update whenever the manager posts.
 */
package com.gardevik.lib_projection.ui.verify;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.huawei.idea.ideasharesdk.object.ShareStatus;

public class ProjectionVerifyViewModel extends BaseViewModel<BaseModel> {

    public MutableLiveData<String> mVerifyCode = new MutableLiveData<>();

    public MutableLiveData<ShareStatus> mShareStatus = ProjectionManager.getInstance().statusLiveData;

    public MutableLiveData<Boolean> mFirstConnect = ProjectionManager.getInstance().mFirstConnect;

    public ProjectionVerifyViewModel(Application application) {
        super(application);
    }

    /**
     * The disconnect tip shows only after a real disconnect, not on first arrival: (DISCONNECT,
     * false) gives VISIBLE, (DISCONNECT, true) gives GONE, and any other status gives GONE.
     */
    public int getDisconnectTipVisible(ShareStatus shareStatus, boolean isFirstToHere) {
        if ((!isFirstToHere) && (ShareStatus.DISCONNECT == shareStatus)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

}
