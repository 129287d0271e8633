/*
 * Wraps subclass layouts in a shared toolbar screen and offers static launch helpers that pass an
 * optional data string and title through intent extras. setContentView places the subclass layout
 * inside the base frame with a top margin the height of the toolbar, then wires the toolbar
 * buttons and sets the title from the launch extra. A click on the left button finishes the
 * activity, and any other toolbar click goes to onToolbarBtnClick. finish hides the soft keyboard
 * first and then plays a slide-out transition.
 */
package com.gardevik.dormelor.general.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.EffectButton;
import com.gardevik.utils.GLCSoftInputUtils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public abstract class BaseUIActivity extends BaseAppCompatActivity
        implements View.OnClickListener {

    private static final String KEY_BASE_DATA = "key_base_data";
    private static final String KEY_BASE_TITLE = "key_base_title";
    protected FrameLayout mRootFrameLayout;
    protected View mRootView;
    protected EffectButton mLeftToolBtn;
    protected EffectButton mRightToolBtn;
    protected EffectButton mRightTextToolBtn;
    protected TextView mBaseTitle;

    public static void actionStart(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void actionStartWithData(Context context, Class<?> cls, String data) {
        actionStart(context, cls, data, null, null);
    }

    public static void actionStartWithData(Context context, Class<?> cls, String data, Integer requestCode) {
        actionStart(context, cls, data, null, requestCode);
    }


    public static void actionStartWithTitle(Context context, Class<?> cls, String title) {
        actionStart(context, cls, null, title, null);
    }

    /**
     * A null data or title is left out of the intent, so the receiving activity reads null for
     * that extra.
     */
    public static void actionStart(Context context, Class<?> cls, String data, String title, Integer requestCode) {
        Intent intent = new Intent(context, cls);
        if (data != null) intent.putExtra(KEY_BASE_DATA, data);
        if (title != null) intent.putExtra(KEY_BASE_TITLE, title);
        // A result is requested only when there is both a request code and an activity to receive
        // the result. A request code passed with a plain Context falls through to a normal start,
        // and no result comes back.
        if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // because there is no existing task to join.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public String getIntentData() {
        return getIntent().getStringExtra(KEY_BASE_DATA);
    }

    @Override
    public void setContentView(int layoutResID) {
        // When useBaseUI returns false, the toolbar fields stay null, so the toolbar setters below
        // must not be called in that case.
        if (useBaseUI()) {
            super.setContentView(R.layout.app_base_activity);
            inflateRootView(layoutResID);
            initToolbar();
        } else {
            super.setContentView(layoutResID);
        }
    }


    public void setToolbarTitle(String newTitle) {
        if (mBaseTitle != null) mBaseTitle.setText(newTitle);
    }

    public void setToolbarRightConfirm() {
        setToolbarRightBtn(getString(R.string.commit_btn));
    }


    /**
     * Requires setContentView to have built the base UI first. The icon button is hidden so that
     * only the text button shows in the right slot.
     */
    public void setToolbarRightBtn(String newBtnName) {
        mRightToolBtn.setVisibility(View.GONE);
        mRightTextToolBtn.setText(newBtnName);
        mRightTextToolBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        if (mRootFrameLayout != null) {
            GLCSoftInputUtils.hideSoftInput(this, mRootFrameLayout);
        }
        // overridePendingTransition must come after super.finish so that it applies to this
        // closing transition.
        super.finish();
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_tool_left) {
            finish();
        } else {
            onToolbarBtnClick(v);
        }
    }

    protected boolean useBaseUI() {
        return true;
    }


    private void inflateRootView(int resId) {
        mRootView = View.inflate(this, resId, null);
        mRootFrameLayout = (FrameLayout) findViewById(R.id.root_frame_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin equals the toolbar height, so the content starts below the toolbar
        // instead of underneath it.
        params.topMargin = (int) getResources().getDimension(R.dimen.app_height_base_toolbar);
        mRootView.setLayoutParams(params);
        mRootFrameLayout.addView(mRootView);
    }

    private void initToolbar() {
        mLeftToolBtn = (EffectButton) findViewById(R.id.btn_tool_left);
        mRightToolBtn = (EffectButton) findViewById(R.id.btn_tool_right);
        mRightTextToolBtn = (EffectButton) findViewById(R.id.btn_tool_right_text);
        mBaseTitle = (TextView) findViewById(R.id.app_tv_base_title);
        IconicsDrawable leftDrawable = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();

        IconicsDrawable rightDrawable = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_add).color(Color.WHITE).actionBar();

        mLeftToolBtn.setBackgroundDrawable(leftDrawable);
        mRightToolBtn.setBackgroundDrawable(rightDrawable);
        mLeftToolBtn.setOnClickListener(this);
        mRightToolBtn.setOnClickListener(this);
        mRightTextToolBtn.setOnClickListener(this);
        // Titles passed through actionStartWithTitle or actionStart appear here. When no title was
        // passed, the extra is null.
        mBaseTitle.setText(getIntent().getStringExtra(KEY_BASE_TITLE));
    }

    protected void onToolbarBtnClick(View v) {
    }


}
