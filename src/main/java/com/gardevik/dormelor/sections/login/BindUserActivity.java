/*
 * Runs a three-step account binding flow inside one fragment container, with currentIndex
 * recording the step. Step 1 is the phone verification fragment, which receives the app_server_id
 * from the launching intent. handlerForResult moves to step 2, the bound user's details, when a
 * non-null result reports success, and to step 3, registration, when the result is null. The back
 * key, the toolbar home button and a rightward fling all go through handlerForFragment. That
 * method returns to step 1 or, from step 1, closes the activity with a slide-out animation.
 */
package com.gardevik.dormelor.sections.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.ToastView;
import com.gardevik.dormelor.models.response.CloudBindUserInfo;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

public class BindUserActivity extends V1BaseActivity implements NoCheckSession {

    /**
     * Created once in initData and reused whenever the flow returns to step 1, so it keeps the
     * server id arguments it was first given.
     */
    private BindUserByPhoneFragment bindUserByPhoneFragment;
    /**
     * A single dialog is created on the first show and reused afterwards; dismissing it does not
     * discard it.
     */
    private ProgressDialog mProgressDialog;
    private GestureDetector mGestureDetector;

    public String phoneNumber;

    //设置toolbar
    private Toolbar toolbar;
    private IconicsDrawable navigationIcon;

    /**
     * Current step: 1 phone verification, 2 user details, 3 registration.
     */
    private int currentIndex = 1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.bind_user_activity);
    }

    @Override
    public void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.mcd2f13b01d11c88d396c7109096dc037));
        toolbar.inflateMenu(R.menu.web_activity);
        setSupportActionBar(toolbar);

        navigationIcon =
                new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
        toolbar.setNavigationIcon(navigationIcon);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String serverId = intent.getStringExtra("app_server_id");
        // 手机号验证
        bindUserByPhoneFragment = new BindUserByPhoneFragment();

        Bundle bundle = new Bundle();
        bundle.putString("app_server_id", serverId);
        bindUserByPhoneFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.module_item_frame, bindUserByPhoneFragment)
                .commit();

        // The fling test compares raw x positions. A fling from x 100 to x 350 moves 250 pixels
        // right, which is over the 200 threshold, so it steps back. Leftward or shorter flings
        // fall through to the default handling.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        // 向右滑动超过200像素时返回
                        if(e2.getRawX()-e1.getRawX()>200){

                            handlerForFragment();

                            return true;
                        }

                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                }
        );
    }

    public void hiddenProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 展示ProgressDialog
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(BindUserActivity.this);
        }
        //点击外部不可取消
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getStringById(R.string.str_logining));
        mProgressDialog.show();
    }


    private String getStringById(int resId) {
        return getResources().getString(resId);
    }

    public void handlerForResult(CloudBindUserInfo cloudBindUserInfo) {
        if (cloudBindUserInfo != null) {
            try {
                // A failed result keeps the user on step 1 and shows the server's error message in
                // a centered toast.
                if(cloudBindUserInfo.success) {
                    BindUserInfoFragment bindUserInfoFragment = new BindUserInfoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_name", cloudBindUserInfo.userName);
                    bundle.putString("user_id", cloudBindUserInfo.userId);
                    bundle.putBoolean("is_bind", cloudBindUserInfo.isBind);

                    bindUserInfoFragment.setArguments(bundle);
                    // Recording step 2 makes back, home and fling return to the phone step instead
                    // of closing the activity.
                    currentIndex = 2;

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.module_item_frame, bindUserInfoFragment)
                            .commit();

                    toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m2e24735c424e147f8bfd8b14fac747f4));
                    CloseKeyBoard();
                }else
                {
                    ToastView toast = new ToastView( this, cloudBindUserInfo.errorMsg);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            catch (Exception ex)
            {
                // Any exception while building or showing the details step is reported by its
                // message in the same centered toast.
                ToastView toast = new ToastView( this , ex.getMessage());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } else {
            // A null result leads to step 3, whose registration fragment is shown without
            // arguments.
            BindUserRegisterFragment bindUserRegisterFragment = new BindUserRegisterFragment();
            currentIndex = 3;

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.module_item_frame, bindUserRegisterFragment)
                    .commit();

            toolbar.setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m60cd004bfe1c8ee46ebc9e8156c41ea6));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 交给手势检测处理滑动
        mGestureDetector.onTouchEvent(ev);
        // The detector's return value is ignored, and the base result is returned either way.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean superResult;

        switch (item.getItemId()) {
            // The home item is the toolbar's navigation icon, because the toolbar is installed as
            // the action bar; it steps back just as the back key does.
            case android.R.id.home:
                handlerForFragment();
                return true;

        }
        superResult = super.onOptionsItemSelected(item);

        return superResult;
    }

    /**
     * From step 1 super.onBackPressed closes the activity; from steps 2 or 3 handlerForFragment
     * returns to step 1.
     */
    public void onBackPressed(){
        if(currentIndex==1){
            super.onBackPressed();
        }
        else{
            handlerForFragment();
        }
    }

    /**
     * Steps back one level. From step 1 it closes the activity; from steps 2 or 3 it resets to
     * step 1 and puts the original phone fragment back in the container.
     */
    private void handlerForFragment(){
        if(currentIndex==1){
            this.finish();
        }
        else{
            currentIndex=1;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.module_item_frame,bindUserByPhoneFragment)
                    .commit();
        }
    }

    private void CloseKeyBoard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Each finish call, including the one from handlerForFragment, is followed by the
     * left-to-right slide instead of the default closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        //添加动画
        overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
    }
}
