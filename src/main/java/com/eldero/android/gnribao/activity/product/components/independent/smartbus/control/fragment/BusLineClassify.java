/*
 * Shows one bus line as two tabs, up and down, in a ViewPager driven by a TabPageIndicator, with a
 * header whose map button opens SmartBusMainActivity for the same line. onActivityCreated keeps a
 * fixed order: prepareParams reads the arguments and builds TITLE, findView binds the header using
 * the title, chagePager builds the adapter, and only then does the pager get the adapter and the
 * indicator attach to it. Page changes go to a static listener shared by every instance, and the
 * selected tab is kept in page for the map request.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.ClassifyInfoEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 线路上下行
 * 
 */
public class BusLineClassify extends Fragment implements View.OnClickListener {

	protected ArrayList<ClassifyInfoEntity> datalist;
	protected TabPageIndicator indicator;
	protected Fragment fragment;
	protected Bundle bundle;
	protected FragmentPagerAdapter adapter;
	/**
	 * Static, so all instances share it; prepareParams replaces it with the two tab titles, and
	 * the adapter uses its size as the page count.
	 */
	protected static ArrayList<String> TITLE;
	private ViewPager pager;
	private View root;
	private String keyword;
	private String title;
	private RelativeLayout back;
	private ImageView content_back;
	private RelativeLayout top_btn_rl;
	private ImageView top_setting_btn;
	private TextView title_name;
	// 记录滑动偏移
	private int max = 0;
	private TextView tv_map;
	// 地图需要
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The indicator's look comes from R.style.StyledIndicators, so the inflater is cloned with
		// a themed context; the view is inflated without a parent.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		root = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.bus_activity_classify, null);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
		prepareParams();
		findView();
		chagePager();
		// The adapter must exist before setAdapter, and the pager needs it before setViewPager
		// reads the page titles.
		pager = (ViewPager) root.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		indicatorListener();
		indicator.setViewPager(pager);
		// A single tab needs no tab strip, so the indicator is hidden while the pager still shows
		// the page.
		if (TITLE.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		// This listener is set after indicatorListener(). It also stores the line index that the
		// selected page shows in page, which the map button sends as "index".
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The up page (position 0) shows line index 1 and the down page index 0, so page
				// starts at 1 and follows the selected tab.
				page = 1 - position;
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (max == 0 && pager.getCurrentItem() == 0
							&& pager.getChildCount() != 1){
					}
					max = 0;
				}
			}
		});

	}

	private void findView() {
		datalist = new ArrayList<ClassifyInfoEntity>();
		back = (RelativeLayout) root.findViewById(R.id.top_back_rl);
		content_back = (ImageView) root.findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.VISIBLE);
		top_btn_rl = (RelativeLayout) root.findViewById(R.id.top_btn_rl);
		top_btn_rl.setVisibility(View.VISIBLE);
		title_name = (TextView) root.findViewById(R.id.top_title_txt);
		top_setting_btn = (ImageView) root.findViewById(R.id.top_setting_btn);
		tv_map = (TextView) root.findViewById(R.id.tv_map);
		top_setting_btn.setVisibility(View.GONE);
		tv_map.setVisibility(View.VISIBLE);
		title_name.setText(title);

		back.setOnClickListener(this);
		tv_map.setOnClickListener(this);
	}

	// 处理滑动效果
	public void indicatorListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				if (monPositionChangedListener != null) {
					monPositionChangedListener.positionSelected(pos);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Only the first reported offset is kept: with max at 0, Math.max just stores
				// positionOffsetPixels, so a drag that moves the pages makes max non-zero.
				if (max == 0) {
					max = Math.max(max, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					// When a drag settles with max still 0 on page 0, the user pulled toward the
					// left edge with nothing to move to, and that gesture becomes a click on
					// content_back; max is reset so the next drag starts fresh.
					if (max == 0 && pager.getCurrentItem() == 0
							&& pager.getChildCount() != 1) {
						content_back.performClick();
					}
					max = 0;
				}
			}
		});
	}

	// 上下行分页适配器
	class TabPager extends FragmentPagerAdapter {

		public TabPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment and hands it this fragment's own argument bundle, so
			// both tabs see title and message; the position key is added to that same shared
			// bundle.
			if (position == 0) {
				fragment = new BusLineSearchUpFragment();
				bundle.putInt("position1", 0);
			} else {
				fragment = new BusLineSearchDownFragment();
				bundle.putInt("position2", 1);
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE; with two titles, position 3 maps to 1.
			return TITLE.get(position % TITLE.size());
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}

	}

	public void chagePager() {
		adapter = new TabPager(getChildFragmentManager());
	}

	/**
	 * Static setter, so the listener outlives any one instance; onPageSelected calls it with the
	 * tab position after a null check.
	 */
	public static void setonPositionChangedListener(
			onPositionChangedListener onpositionChangedListener) {
		monPositionChangedListener = onpositionChangedListener;
	}

	protected static onPositionChangedListener monPositionChangedListener;

	/** 页面切换监听 */
	public interface onPositionChangedListener {
		void positionSelected(int position);
	}

	/**
	 * 读取传入参数
	 * 
	 */
	public void prepareParams() {
		// The arguments must not be null, since title and message are read at once; message
		// becomes keyword for the map button.
		bundle = getArguments();
		title = bundle.getString("title");
		keyword = bundle.getString("message");
		TITLE = new ArrayList<String>();
		TITLE.add("上行");
		TITLE.add("下行");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back_rl:
			getActivity().finish();
			break;
		case R.id.tv_map:
			// 跳地图
			Intent intent = new Intent(getActivity(), SmartBusMainActivity.class);
			intent.putExtra("type", 2);
			Bundle bundle = new Bundle();
			bundle.putString("title", keyword + "地图");
			bundle.putString("keyword", keyword);
			bundle.putInt("index", page);
			bundle.putInt("maptype", 1);
			intent.putExtra("bundle", bundle);
			getActivity().startActivity(intent);
			break;
		}
	}

}
