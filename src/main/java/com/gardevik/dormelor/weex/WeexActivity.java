/*
 * Hosts a single Weex page: sets up a toolbar with a white back chevron, renders a remote JS
 * bundle into a WXSDKInstance and forwards the activity lifecycle to that instance. When the
 * instance has built its root view, onViewCreated makes it the whole content view, replacing the
 * toolbar layout inflated in onCreate.
 */
package com.gardevik.dormelor.weex;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

public class WeexActivity extends AppCompatActivity implements IWXRenderListener {
    /**
     * Created in onCreate; the lifecycle methods still null-check it before forwarding.
     */
    private WXSDKInstance mWXSDKInstance;
    private TextView tv_statusBar_web;
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        tv_statusBar_web = (TextView) findViewById(R.id.tv_statusBar_web);
        // The status bar placeholder takes the status bar's height so the toolbar sits below it.
        tv_statusBar_web.setHeight(CommonUtils.getStatusBarHeight(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.web_activity);
        // Making the toolbar the action bar routes the navigation icon's clicks to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        navigationIcon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(navigationIcon);
        // Rendered under the page name "WXSample" with no options and no initial data,
        // asynchronously in append mode.
        mWXSDKInstance.renderByUrl("WXSample", "http://203.0.113.19:8080/weex/bfview/index.js", null, null, WXRenderStrategy.APPEND_ASYNC);
        toolbar.setTitle("WXSample");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the toolbar's back chevron and closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Replaces the whole layout, toolbar included, with the rendered Weex root view.
        setContentView(view);
    }

    /**
     * Render, refresh and error events are received but not acted on.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
