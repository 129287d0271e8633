package com.gardevik.dormelor.presenters;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.gardevik.lib_miniapp.miniapp.WebOpenFileChooserHelper;
import com.gardevik.utils.AssetsUtil;

/**
 * A web screen's file chooser: the mini-app's WebOpenFileChooserHelper, titled as there.
 */
public class WebOpenFileChooserPresenter extends WebOpenFileChooserHelper {

    public WebOpenFileChooserPresenter(FragmentActivity activity) {
        super(activity, AssetsUtil.getString(com.gardevik.lib_miniapp.R.string.res_file));
    }

    /**
     * The helper takes the picker's result through its own fragment, so the screen's result has nothing
     * left to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
