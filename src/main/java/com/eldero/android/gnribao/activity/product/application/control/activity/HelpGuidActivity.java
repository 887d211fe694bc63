/*
 * Pages through five guide images from assets in a ViewPager and closes when the user swipes past
 * the last one. onPageScrolled records in max whether the current drag moved the pager at all.
 * When the scroll state returns to idle on the last page with max still 0, the drag went beyond
 * the end. The guide then starts targetActivity if one was passed, and otherwise just finishes.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.HelpGuidAdapter;

/**
 * @Description:帮助指引页
 **/
public class HelpGuidActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	
	/**
	 * Pixel offset seen during the current drag; 0 means the pager has not moved since the last
	 * idle state.
	 */
	private int max = 0;
	private ViewPager viewPager;
	private String[] imgUrls = {
			"assets://feature_guide_0.png",
			"assets://feature_guide_1.png",
			"assets://feature_guide_2.png",
			"assets://feature_guide_3.png",
			"assets://feature_guide_4.png", 
			};
	
	private String targetActivity = "";
	private SharedPreferences sharedPreferences;
	private boolean first1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_help_guid);
		viewPager = (ViewPager)findViewById(R.id.guidePages);
		initWidgets();
	}

	public void initWidgets() {
		targetActivity = getIntent().getStringExtra("targetActivity");
		sharedPreferences = getSharedPreferences("HelpGuid",MODE_PRIVATE);
		// Only the splash's first run passes targetActivity; opened from Settings the guide just closes.
		first1 = targetActivity != null;
		viewPager.setAdapter(new HelpGuidAdapter(this, imgUrls));
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// 0 is ViewPager.SCROLL_STATE_IDLE, reached when a drag or settle ends.
		if (arg0 == 0) {
			if (max == 0) {
				if (viewPager.getCurrentItem() == (imgUrls.length - 1)) {
					if (first1) {
						Intent intent = new Intent();
						// targetActivity is a class name resolved inside this app's own package.
						intent.setComponent(new ComponentName(getPackageName(),
								targetActivity));
						startActivity(intent);
						finish();
					} else {
						finish();
					}
				}
			}
			// Cleared on every idle state so the next drag starts fresh.
			max = 0;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Once a non-zero offset is recorded, later calls leave it alone until the next idle
		// reset.
		if (max == 0)
			max = Math.max(max, arg2);
	}

	@Override
	public void onPageSelected(int arg0) {

	}

}
