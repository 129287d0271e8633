/*
 * Hosts one Weex page, whose bundle URL and title arrive as the "bundleUrl" and "pageName" intent
 * extras. onCreate sizes a spacer view to the status bar height and sets up the toolbar, which is
 * then hidden because full-screen mode is forced on. The page fragment is attached in onResume
 * rather than onCreate, and results from other activities are passed on to the fragment's Weex
 * instance.
 */
package com.gardevik.dormelor.weex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.CommonUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class WXFragmentActivity extends AppCompatActivity{
    private WeexFragment weexFragment;
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;
    private String bundleUrl;
    private Boolean isFullScreen = false;
    private TextView tv_statusBar_web;
    /**
     * Public request code; results for any request code still reach onActivityResult and are
     * forwarded to the Weex instance.
     */
    public static final  int REQUEST_MORE = 560;// 自定义的request code


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        tv_statusBar_web = findViewById(R.id.tv_statusBar_web);
        // The spacer takes the status bar's height so content starts below it.
        tv_statusBar_web.setHeight(CommonUtils.getStatusBarHeight(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        navigationIcon =
                new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(navigationIcon);

        Intent intent = getIntent();
        String pageStr = intent.getStringExtra("pageName");
        bundleUrl = intent.getStringExtra("bundleUrl");
        // Full-screen is set on every launch, so the toolbar is always hidden; the title set
        // afterwards lands on the hidden toolbar.
        isFullScreen = true;
        if (isFullScreen) {
                toolbar.setVisibility(View.GONE);
        }
        toolbar.setTitle(pageStr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the activity is recreated, the FragmentManager restores the earlier fragment into
        // the container, so it is picked up here instead of adding a second copy.
        if(weexFragment == null && getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof WeexFragment){
            weexFragment = (WeexFragment) getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        }
        // onResume runs on every return to the screen; once the field is set this block is
        // skipped, so the fragment is added only once.
        if(weexFragment == null){
            weexFragment = WeexFragment.newInstance(bundleUrl);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content_fragment,weexFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed because a result can arrive before the fragment exists or before
        // its Weex instance has been created.
        if (weexFragment != null && weexFragment.mWXSDKInstance != null) {
            weexFragment.mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

}
