/*
 * Builds a sliding-menu screen with a center content frame and a menu frame behind it. The side
 * menus come from BaseConfig.SLIDE_MODE, and the main frame always starts with a GNHomeFragment.
 * initLeftFragment and initRightFragment supply the menu fragments and return null here.
 * switchContent later closes the menu and swaps the main fragment.
 */
package com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNHomeFragment;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;
import com.eldero.android.platform.widget.slidingMenu.app.SlidingFragmentActivity;

public class SlideMenuActivity extends SlidingFragmentActivity {
	/**
	 * Set from getSlidingMenu in initView, so it is null until onCreate has run.
	 */
	public SlidingMenu slidingMenu;
	/**
	 * The fragment currently shown in main_fram, replaced by switchContent.
	 */
	protected Fragment myFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Clears the saved support-fragment state before super.onCreate, so the fragment
			// manager does not restore old fragments on top of the ones added fresh in initView.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		// Comes before initView because the window feature must be requested before setContentView
		// is called there.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Publishes this activity through the static BaseActivity.context, which is shared with
		// other code.
		BaseActivity.context = this;
		initView(savedInstanceState);
	}

	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.slidingmenu_frame_center);
		setBehindContentView(R.layout.slidingmenu_frame_left);

		slidingMenu = getSlidingMenu();
		slidingMenu.setSlidingEnabled(true);

		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_left_offset_one);
		slidingMenu.setSecondaryMenuOffsetRes(R.dimen.slidingmenu_right_offset);

		slidingMenu.setBehindScrollScale(0.0f);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);

		// Mode 1 is a left menu only, 2 a right menu only, and 3 both; any other value sets no
		// mode and adds no menu fragment.
		if (BaseConfig.SLIDE_MODE == 1) {
			slidingMenu.setMode(SlidingMenu.LEFT);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fram, initLeftFragment()).commit();
		} else if (BaseConfig.SLIDE_MODE == 2) {
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);
			slidingMenu
					.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_right);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.menu_frame2, initRightFragment())
					.commit();
		} else if (BaseConfig.SLIDE_MODE == 3) {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fram, initLeftFragment()).commit();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.menu_frame2, initRightFragment())
					.commit();
		}
		myFragment = new GNHomeFragment();
		if (myFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fram, myFragment).commit();
		}
	}

	public Fragment initLeftFragment() {
		return null;
	}

	public Fragment initRightFragment() {
		return null;
	}

	public Fragment initCenterFragment() {
		// Returns a new SlideMainFragment each call.
		return new SlideMainFragment();
	}

	public void switchContent(Fragment fragment) {
		// Shows the content first so the menu closes before the main frame's fragment is replaced.
		getSlidingMenu().showContent();
		myFragment = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fram, myFragment).commit();
	}

}
