package com.gardevik.dormelor.weex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.cloudt.PageItem;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.weex.tabview.TabView;
import com.gardevik.dormelor.weex.tabview.TabViewChild;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several Weex pages as tabs, built from a list of PageItem objects passed in the "pages"
 * intent extra. onCreate sets up the status-bar spacer and toolbar, then creates one tab per page,
 * each with the page's icon, its title and a WeexFragment loading its URL. The tab view receives
 * the fragment manager to display those fragments, and each tab click shows or hides the toolbar
 * according to that page's fullScreen flag. With no extras or no list, pageArray stays empty and
 * no tabs are built.
 */
public class WXTabFragmentActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;
    private ArrayList<PageItem> pageArray = new ArrayList<>();
    private TabView tabView;
    private TextView tv_statusBar_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_tabview);
        tv_statusBar_web = findViewById(R.id.tv_statusBar_web);
        tv_statusBar_web.setHeight(CommonUtils.getStatusBarHeight(this));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);
        navigationIcon =
                new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(navigationIcon);

        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            // The cast assumes the sender stored an ArrayList of PageItem under "pages".
            ArrayList<PageItem> pages = (ArrayList<PageItem>) getIntent().getSerializableExtra("pages");
            if (pages != null) {
                pageArray = pages;
            }
        }
        tabView = findViewById(R.id.tabView);
        List<TabViewChild> tabViewChildList = new ArrayList<>();
        for (PageItem pageItem:pageArray) {
            // The page icon is passed twice, so the same icon is used for both icon arguments of
            // the tab.
            TabViewChild tabViewChild = new TabViewChild(pageItem.icon,pageItem.icon, pageItem.title, WeexFragment.newInstance(pageItem.url));
            tabViewChildList.add(tabViewChild);
        }
        tabView.setTabViewChild(tabViewChildList,getSupportFragmentManager(),true);
        tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView) {
                // Tabs were built in pageArray order, so the clicked position indexes the matching
                // page.
                if (pageArray.get(position).fullScreen) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home finishes the activity but still falls through to super, whose return value is
            // used.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5
     * = 23.0, truncated to 23.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
