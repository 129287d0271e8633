/*
 * Builds a left-side sliding menu over a FragmentActivity and wraps it in a fragment. The static
 * factory calls initAndAddFragment, which configures the SlidingMenu, attaches it to the activity,
 * and commits one transaction that puts a ModulesFragment into the menu container and adds this
 * fragment without a view. Every later method uses the slidingMenu field, so initialisation must
 * come first. Only toggleStageLeft checks for null. A configuration change recomputes the menu
 * offset from the new display width, and closing the menu resets state in the ModulesFragment.
 */
package com.gardevik.dormelor.sections.sliding;

import android.content.res.Configuration;
import android.graphics.Point;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Display;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.sections.left.ModulesFragment;
import com.gardevik.dormelor.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingMenuFragment extends Fragment implements
		SlidingMenu.OnOpenedListener, SlidingMenu.OnCloseListener {
	private SlidingMenu slidingMenu;

	/**
	 * Returns the display width minus a dimension resource chosen by CommonUtils.isPad. For
	 * example, a width of 1080 px and a dimension of 300 px give 780.
	 */
	private int getSlidingMenuBehindOffset(FragmentActivity ac) {
		Point point = new Point();
		Display display = ac.getWindowManager().getDefaultDisplay();
		display.getSize(point);

		int menu_behind_offset = (int) (CommonUtils.isPad(ac) ? ac
				.getResources()
				.getDimension(
						R.dimen.slidingmenu_menu_offset_pad)
				: ac
						.getResources()
						.getDimension(R.dimen.slidingmenu_menu_offset));
		return point.x - menu_behind_offset;
	}

	public static SlidingMenuFragment newInstanceAndAddFragment(
			FragmentActivity ac, boolean canback) {
		SlidingMenuFragment fragment = new SlidingMenuFragment();
		fragment.initAndAddFragment(ac, canback);
		return fragment;
	}
	
	 /**
	  * Stays null until initAndAddFragment runs, which is why onClose checks it.
	  */
	 private ModulesFragment modulesFragment;

	    public ModulesFragment getModulesFragment(){
	        return modulesFragment;
	    }

	 public void initAndAddFragment(FragmentActivity ac,boolean canback){

	        slidingMenu = new SlidingMenu(ac);
	        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
	        // Uses the width at creation time. onConfigurationChanged updates it when the width
	        // changes.
	        slidingMenu.setBehindOffset(getSlidingMenuBehindOffset(ac));
	        slidingMenu.setFadeDegree(0.35f);
	        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_drawable);
	        slidingMenu.setFadeEnabled(true);
	        slidingMenu.setBehindScrollScale(0.333f);
	        slidingMenu.setMode(SlidingMenu.LEFT);
	        slidingMenu.attachToActivity(ac, SlidingMenu.SLIDING_CONTENT,canback);
	        slidingMenu.setMenu(R.layout.slidingmenu_menu);

	        slidingMenu.setOnOpenedListener(this);
	        slidingMenu.setOnCloseListener(this);

	        modulesFragment = ModulesFragment.newInstance();

	        FragmentManager fm = ac.getSupportFragmentManager();
	        FragmentTransaction ft=fm.beginTransaction();
	        ft.replace(R.id.slidingmenu_menu, modulesFragment);
	        // Adding this fragment with a tag and no container registers it with the
	        // FragmentManager, so it receives callbacks such as onConfigurationChanged. The commit
	        // runs asynchronously.
	        ft.add(this, "slidingMenuFragment");
	        ft.commit();
	    }

	 @Override
	    public void onClose() {
	        if(slidingMenu != null && modulesFragment != null){
	            modulesFragment.resetmSlideClose();
	        }
	    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// The offset depends on the current display width, so it has to be recomputed after
			// rotation.
			int offset = getSlidingMenuBehindOffset(getActivity());
			slidingMenu.setBehindOffset(offset);

			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
		}

	}

	@Override
	public void onOpened() {
	}
	
	public void showMenu(){
		slidingMenu.showMenu();
	}
	
	/**
	 * Unknown strings fall back to margin mode. A null string throws NullPointerException at the
	 * switch.
	 */
	public void controlLeftSideMenu(String stype) {
		switch (stype) {
		case "MARGIN":
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		case "FULLSCREEN":
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		case "NONE":
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		default:
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}
	}
	
	/**
	 * Reads a field of the SlidingMenu directly, so it needs initialisation first like the other
	 * delegating methods.
	 */
	public int getBottomPadding(){
		return slidingMenu.bottomPadding;
	}
	
	public void showSecondaryMenu(){
		slidingMenu.showSecondaryMenu();
	}
	
	public void showContent(){
		slidingMenu.showContent();
	}
	
	public boolean isMenuShowing(){
		return slidingMenu.isMenuShowing();
	}
	
	public boolean isSecondaryMenuShowing(){
		return slidingMenu.isSecondaryMenuShowing();
	}

	/**
	 * Returns false instead of toggling when initAndAddFragment has not run.
	 */
	public boolean toggleStageLeft() {
		if(slidingMenu!=null){
			slidingMenu.toggle();
			return true;
		}else{
			return false;
		}

	}
	  
}
