/*
 * Shows full-screen tutorial pages from drawables named teacher_0 to teacher_3 in a pager with an
 * index indicator. The user leaves through the last page's button or the back key. Leaving opens
 * sign-in unless the launch intent set the setAbout extra, in which case the activity only
 * finishes. initViewPager uses the inflater and views that initView assigns, so initView must run
 * before it.
 */
package com.gardevik.dormelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.general.view.CityIndexControlView;
import com.gardevik.dormelor.general.view.MyViewPager;
import com.gardevik.dormelor.mvvm.manager.NoCheckSession;
import com.gardevik.dormelor.sections.login.SigninActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends V1BaseActivity implements NoCheckSession {

    /**
     * Prefix of the drawable names: page i loads the drawable named prefix plus i, e.g. teacher_2
     * for the third page.
     */
    private final static String TOURIAL_IMAGE_NAME = "teacher_";

    private int TUTORIAL_IMAGE_COUNT = 4;
    private final static String RESOURES_DRAWABLE = "drawable";

    // 滚动view
    private MyViewPager mViewPager = null;

    private Bitmap bgBitmap;

    private CityIndexControlView mControlView;

    private LayoutInflater mLayoutInflater;

    private boolean comfromsetAbout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFormat(PixelFormat.TRANSPARENT);

        setContentView(R.layout.tutorial);
        // Hides the navigation bar only on devices that hasSmartBar reports.
        hide(getWindow().getDecorView());
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent2Tab();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.view_group_id);
        mControlView = (CityIndexControlView) findViewById(R.id.tutorial_index_control);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // True when the launch intent carries setAbout; leaving then only finishes and starts no
        // sign-in page.
        comfromsetAbout = getIntent().getBooleanExtra("setAbout", false);
    }

    private void initViewPager() {

        this.bgBitmap = null;

        List<View> viewList = new ArrayList<View>();
        mControlView.setIndicatorIcon(R.drawable.splash_indicator, R.drawable.splash_indicator_focused);
        // The indicator is sized for all pages with the first one selected; onPageSelected moves
        // the selection.
        mControlView.bindScrollIndexView(TUTORIAL_IMAGE_COUNT, 0);
        for (int i = 0; i < TUTORIAL_IMAGE_COUNT; i++) {
            RelativeLayout imgLayout = (RelativeLayout) mLayoutInflater.inflate(
                    R.layout.tutorial_gallery, null);
            ImageView imgView = (ImageView) imgLayout.findViewById(R.id.ImageView_content);
            // getIdentifier returns 0 when no drawable matches the name.
            imgView.setImageResource(getResIdentifier(TOURIAL_IMAGE_NAME + i, RESOURES_DRAWABLE));

            /**
             * 需要处理自定义布局文件进入应用的按钮部分
             */
            if (i == (TUTORIAL_IMAGE_COUNT - 1)) { // 最后一张图片
                Button bottomBtn = (Button) imgLayout.findViewById(R.id.btn_bottom);
                bottomBtn.setVisibility(View.VISIBLE);
                // One third of the screen width, e.g. 360 px on a 1080 px wide display.
                bottomBtn.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                bottomBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        intent2Tab();
                    }
                });
            }

            viewList.add(imgLayout);
            // 添加个图片到ViewPager里面
            TutorialPagerAdapter adapter = new TutorialPagerAdapter(viewList);
            mViewPager.setAdapter(adapter);

            mViewPager.setOnPageChangeListener(new MyOnPagerChangeListener());
        }
    }

    private void intent2Tab() {
        if (!comfromsetAbout) {
            Intent intent = new Intent(this, SigninActivity.class);
            // CLEAR_TOP reuses a sign-in activity already in the task and closes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    private class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int nStatus) {
        }

        @Override
        public void onPageScrolled(int pageIndex, float nDegree, int beginPixelsIndex) {
        }

        @Override
        public void onPageSelected(int toPageIndex) {
            mControlView.bindScrollIndexView(TUTORIAL_IMAGE_COUNT, toPageIndex);
        }
    }

    private int getResIdentifier(String resName, String defType) {

        return getResources().getIdentifier(resName, defType, getPackageName());
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        private List<View> viewList = null;

        public TutorialPagerAdapter(List<View> views) {
            viewList = views;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = viewList.get(position);
            container.addView(v);
            return v;
        }
    }

    /**
     * Calls setSystemUiVisibility with SYSTEM_UI_FLAG_HIDE_NAVIGATION through reflection. Any
     * reflection failure is printed and ignored.
     */
    public static void hide(View v) {
        if (!hasSmartBar()) {
            return;
        }

        try {
            Method method = View.class.getMethod("setSystemUiVisibility", int.class);
            Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");

            Object[] args = new Object[1];
            try {
                args[0] = field.get(null);
            } catch (Exception e) {
            }
            method.invoke(v, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Build.hasSmartBar through reflection where that method exists. Otherwise only the
     * device name mx2 counts as having one.
     */
    public static boolean hasSmartBar() {
        try {
            //新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
        }

        //反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }
}
