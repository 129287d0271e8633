/*
 * Hosts one of three account-editing fragments in R.id.module_item_frame. The fragment is chosen
 * by comparing the "selectTitle" intent extra with string resources, and that title is shown in
 * the toolbar. While the activity is alive it sits in JPushReceiver.ehList, so a "ForceLogout"
 * push command closes it; it is added in initView and removed in onDestroy. A rightward fling or
 * the toolbar home button also closes it, with a slide transition.
 */
package com.gardevik.dormelor.sections.login;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.JPushReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.umeng.analytics.MobclickAgent;

public class ChangeUserInfoActivity extends BaseAppCompatActivity implements JPushReceiver.EventHandler {


	private GestureDetector mGestureDetector;

	private Toolbar toolbar;
	private Fragment newFragment = null;

	private String selectTitle;

	private IconicsDrawable navigationIcon;



	/**
	 * Returns null until initView has run.
	 */
	public IconicsDrawable getNavigationIcon() {
		return navigationIcon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();

		// The extra must equal one of the three resource strings checked in initData for any
		// fragment to be shown.
		selectTitle=getIntent().getStringExtra("selectTitle");
		initView(selectTitle);
		initData(selectTitle);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private void initWindow() {
        setContentView(R.layout.module_item_feature_activity);
	}

	// 界面、控件初始化
	private void initView(String title) {

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);

		toolbar.inflateMenu(R.menu.web_activity);
		setSupportActionBar(toolbar);

		navigationIcon = new IconicsDrawable(this)
				.icon(GoogleMaterial.Icon.gmd_chevron_left)
				.color(Color.WHITE)
				.actionBar();

		toolbar.setNavigationIcon(navigationIcon);


		mGestureDetector= new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only horizontal travel counts, and velocity is ignored. For example, a fling
				// from raw x 100 to 350 travels 250, which is more than 200, so the screen closes;
				// leftward or shorter flings fall through.
				if(e2.getRawX() - e1.getRawX() > 200 ){
					finish();
					return true;
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});




		// Stays in the shared static list until onDestroy removes it.
		JPushReceiver.ehList.add(ChangeUserInfoActivity.this);

	}


	public void initData(String selectTitle) {
		
		toolbar.setVisibility(View.VISIBLE);

		
		// If no title matches, newFragment stays null and no transaction runs.
		if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.mc7a17a8553118b94a36098100dc38c10))) {
			newFragment = new ResetUserName();

		}else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.m4f01531ae321554f87f0819048cff52c))) {
			newFragment = new ResetPhoneNumber();
		}else if (selectTitle.equals(DormeLorApplication.getContext().getResources().getString(R.string.ma0252bf45dbbddd5debcb585764ba587))) {
			newFragment = new ResetPassword();
		}
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.module_item_frame);
		// If the frame already holds a fragment of the same class, such as one the fragment
		// manager restored, that fragment is kept rather than replaced, so its state survives.
		if (newFragment != null && current != null && current.getClass() == newFragment.getClass()) {
			newFragment = current;
		} else if (newFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.module_item_frame, newFragment).commit();
		}
		this.selectTitle = selectTitle;
		toolbar.setTitle(selectTitle);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is fed to the detector; its result is ignored, and
		// super decides the return value.
		mGestureDetector.onTouchEvent(event);

		return super.onTouchEvent(event);
	}


	@Override
	public void onReceiveCall(String cmd,String msg) {
		// Commands other than "ForceLogout" are ignored.
		switch (cmd) {
			case "ForceLogout":
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetChange(boolean isNetConnect) {
		
	}

	
	 @Override
	    public void finish() {
	        super.finish();
	    	overridePendingTransition(R.anim.video_in_left, R.anim.video_out_right);
	    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from the removal is caught and ignored, so onDestroy still completes.
		try {
			JPushReceiver.ehList.remove(ChangeUserInfoActivity.this);
		}catch(Exception e){

		}
	}

}
