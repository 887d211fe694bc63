/*
 * Hosts a two-tab pager of sale screens under a header bar whose left button either opens the
 * sliding menu or closes the activity. onCreateView inflates the layout with the indicator style
 * and sets isShowMenu from whether the host is a SlideMenuActivity. onActivityCreated then binds
 * the views, fills the static TITLE list, builds the TabPager and ties the TabPageIndicator to the
 * ViewPager. Page selections go to a static position listener that is shared by every instance. A
 * drag on the first tab that never moves the pager is turned into a click on the header's back
 * area.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.util.ArrayList;

public class ShopList extends Fragment {
	// 装ViewPager容器
	private ViewPager pager;
	/**
	 * Inflated in onCreateView and used by every later view lookup, so onActivityCreated depends
	 * on onCreateView having run first.
	 */
	private View root;
	/**
	 * Holds the first non-zero pixel offset seen during the current drag. It is reset to zero each
	 * time scrolling settles, so zero at idle means the pager never moved.
	 */
	private int max = 0;
	protected RelativeLayout top_back_rl;
	protected LinearLayout btn_linear;
	/**
	 * Static, so one list is shared across instances and with the TabPager. findView replaces it
	 * with a new empty list before prepareParams fills it.
	 */
	protected static ArrayList<String> TITLE;
	protected FragmentPagerAdapter adapter;
	protected TabPageIndicator indicator;
	// 是否显示菜单
	protected boolean isShowMenu = true;
	// 头部按钮
	private ImageView top_setting_btn;
	protected ImageView back, backarrow;
	// 标题
	protected TextView top_text;
	/**
	 * Static listener shared by all ShopList instances and set through
	 * setonPositionChangedListener; it may be null, which both page callbacks check.
	 */
	static protected onPositionChangedListener monPositionChangedListener;
	/**
	 * Hold the fragment and bundle most recently built by TabPager.getItem.
	 */
	protected Fragment fragment;
	protected Bundle bundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through an inflater cloned onto this themed context applies the
		// StyledIndicators style to the inflated views, including the tab indicator.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		root = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.sale_activity_classify2, container, false);
		// 如果是首页跳转，显示侧滑菜单
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {// 否则由指定列表跳转，不显示侧滑
			isShowMenu = false;
		}
		return root;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
		// findView creates TITLE and reads isShowMenu, so it must run after onCreateView sets the
		// flag and before prepareParams adds the titles.
		findView();
		prepareParams();
		// 适配器
		chagePager();
		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		indicatorListener();
		// 指定ViewPager
		indicator.setViewPager(pager);
		// 如果TITLE个数只有1个，则指示器指标隐藏
		if (TITLE.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		// Installed right after indicatorListener with the same behaviour. With the two titles
		// added by prepareParams, the indicator stays visible.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (null != monPositionChangedListener) {
					monPositionChangedListener.positionSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int paramInt1, float paramFloat,
					int paramInt2) {
				// Keeps only the first non-zero third argument, which is the pixel offset under
				// ViewPager's callback contract; later offsets in the same drag are ignored
				// because max is no longer zero.
				if (max == 0)
					max = Math.max(max, paramInt2);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// A drag that settles with zero offset on tab 0, while the pager has more than
					// one child, means the pager could not move. For example, a right swipe on tab
					// 0 reports offset 0, so the header's back action (menu or finish) runs.
					if (max == 0 && ShopList.this.pager.getCurrentItem() == 0
							&& pager.getChildCount() != 1)
						top_back_rl.performClick();
					max = 0;
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void findView() {
		TITLE = new ArrayList<String>();
		back = (ImageView) root.findViewById(R.id.back);
		backarrow = (ImageView) root.findViewById(R.id.back_arrow);
		top_setting_btn = (ImageView) root.findViewById(R.id.top_setting_btn);// 显示菜单按钮
		top_back_rl = (RelativeLayout) root.findViewById(R.id.top_back_rl);// 返回上一级按钮
		btn_linear = (LinearLayout) root.findViewById(R.id.btn_linear);
		if (isShowMenu) {
			back.setVisibility(View.VISIBLE);
			backarrow.setVisibility(View.GONE);
		} else {
			backarrow.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			btn_linear.setVisibility(View.GONE);

		}
		top_text = (TextView) root.findViewById(R.id.title);

		// isShowMenu is true only when the host is a SlideMenuActivity, so the cast follows the
		// check made in onCreateView; otherwise the host activity is finished.
		top_back_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowMenu) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showMenu();
				} else {
					getActivity().finish();
				}
			}
		});
		// Opens the secondary menu. The button is hidden when isShowMenu is false, and the click
		// checks the host type again before casting.
		btn_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();

				}

			}
		});

	}

	/**
	 * Forwards a page selection to the static position listener. An idle state after a zero-offset
	 * drag on tab 0 triggers the header back click.
	 */
	public void indicatorListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				if (null != monPositionChangedListener) {
					monPositionChangedListener.positionSelected(pos);
				}
			}

			@Override
			public void onPageScrolled(int paramInt1, float paramFloat,
					int paramInt2) {
				if (max == 0)
					max = Math.max(max, paramInt2);
			}

			@Override
			public void onPageScrollStateChanged(int paramInt) {

				if (paramInt == ViewPager.SCROLL_STATE_IDLE) {
					if (max == 0 && ShopList.this.pager.getCurrentItem() == 0
							&& pager.getChildCount() != 1)
						top_back_rl.performClick();
					max = 0;
				}
			}
		});
	}

	/**
	 * Builds the adapter on the child fragment manager so the tab fragments are nested in this
	 * fragment; it must run before pager.setAdapter.
	 */
	public void chagePager() {
		this.adapter = new TabPager(getChildFragmentManager());
	}

	/**
	 * Static setter, so the listener reaches every ShopList instance; passing null stops the
	 * forwarding.
	 */
	public static void setonPositionChangedListener(onPositionChangedListener i) {
		monPositionChangedListener = i;
	}

	public interface onPositionChangedListener {
		public void positionSelected(int position);
	}

	/**
	 * 设置viewpager title
	 */
	public void prepareParams() {
		// These two titles give TabPager a count of 2, covering tab 0 and tab 1.
		TITLE.add(getActivity().getResources().getString(R.string.shop_title1));
		TITLE.add(getActivity().getResources().getString(R.string.shop_title2));
	}

	/**
	 * Takes its page count and titles from TITLE, so the list must be filled before the adapter is
	 * attached.
	 */
	class TabPager extends FragmentPagerAdapter {

		public TabPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int position) {
			// Tab 0 gets a ShopListItem whose arguments are classifyid "2", its title and its
			// position; every other position gets a ShopMyshop with no arguments.
			if (position == 0) {
				fragment = new ShopListItem();
				bundle = new Bundle();
				bundle.putString("classifyid", "2");
				bundle.putString("title", TITLE.get(position));
				bundle.putInt("position", position);
				fragment.setArguments(bundle);
			} else {
				fragment = new ShopMyshop();
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE. With two titles, position 1 gives 1 % 2 =
			// 1, and position 2 would wrap to 0.
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
	}

}
