/*
 * Hosts a swipeable pager with one WeatherWhichCity page per saved city, and a title bar showing
 * the selected city's name plus "天气". The city list, background view, top bar, handler and
 * resource id are public statics so that the page fragments can reach them. resourceid is read
 * from the fragment arguments before any page requests data. chagePager reloads the city list and
 * rebuilds the adapter; it runs on creation and whenever the static handler receives message 1.
 * Inside a SlideMenuActivity, the back and settings buttons open its menus; outside one, back
 * finishes the activity and settings opens WeatherAddCity.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;

import java.util.ArrayList;

public class WeatherHome extends Fragment implements View.OnClickListener {

	private Button backbtn, setbtn;
	private View view;
	public static View background;
	private TextView weather_title;
	private RelativeLayout top_back_rl;
	public static RelativeLayout weathertop;
	private FragmentStatePagerAdapter adapter;
	public static ArrayList<WeatherCityChooseEntity> cityEntities;
	private Fragment fragment;
	private Handler weatherhandler;
	private ViewPager viewPager;
	private int position = 0;
	private WeatherWhichCity mweatherWhichCity;
	public static Handler handler;
	/**
	 * True only when hosted in a SlideMenuActivity. It decides whether back opens the menu or
	 * finishes the activity, and what the settings button does.
	 */
	protected boolean isShowMenu = true;
	public static String weathername;
	public static String resourceid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.weather_home, null);
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		findViewById();
		initView();
		return view;
	}

	@SuppressLint("NewApi")
	private void findViewById() {
		background = view.findViewById(R.id.backgroud);
		// Starts fully transparent; the page fragments raise the alpha as their lists scroll.
		background.getBackground().setAlpha(0);
		weathertop = (RelativeLayout) view.findViewById(R.id.weather_top);
		top_back_rl = (RelativeLayout) view.findViewById(R.id.top_back_rl);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		weather_title = (TextView) view.findViewById(R.id.weather_title);
		backbtn = (Button) view.findViewById(R.id.weather_backbtn);
		setbtn = (Button) view.findViewById(R.id.weather_setbtn);
		// getArguments() is dereferenced directly, so this fragment must be created with an
		// arguments bundle.
		resourceid = getArguments().getString("resourceid", "");
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 1 reloads the city list and the pager; message 0 jumps to the page index
				// carried in arg1.
				if (msg.what == 1) {
					chagePager();
				} else if (msg.what == 0) {
					position = msg.arg1;
					viewPager.setCurrentItem(position);
				}
			}
		};
		backbtn.setOnClickListener(this);
		top_back_rl.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
		chagePager();
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Holds the first non-zero pixel offset seen during the current drag, and stays 0 if the
		// pager never moved.
		int max = 0;

		@Override
		public void onPageSelected(int arg0) {
			position = arg0;
			weather_title.setText(cityEntities.get(position).getCityName()
					+ "天气");
			weathername = cityEntities.get(position).getCityName();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (max == 0) {
				// Only a callback that arrives while max is still 0 records its offset; later
				// callbacks are ignored.
				max = Math.max(max, arg2);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			if (arg0 == 0) {
				// 在第一页继续向右滑动时打开菜单
				if (max == 0 && viewPager.getCurrentItem() == 0
						&& viewPager.getChildCount() != 1) {
					// When a drag settles with no movement on page 0 and the pager has more than
					// one child, a click on the back button is simulated, so its onClick branch
					// decides between opening the menu and finishing.
					backbtn.performClick();
				}
				// Reset for the next drag.
				max = 0;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	private void chagePager() {
		WeatherService cityService = new WeatherService(getActivity(), null);
		cityEntities = cityService.getMyCitys();

		// Clamps a stale index after deletions: position 3 with two cities becomes 1.
		if (position >= cityEntities.size() && cityEntities.size() > 0) {
			position = cityEntities.size() - 1;
		}
		weather_title.setText(cityEntities.get(position).getCityName() + "天气");
		// A new adapter is built each time so that the pager re-reads the freshly loaded static
		// list.
		adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weather_backbtn || v.getId() == R.id.top_back_rl) {
			if (isShowMenu) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.weather_setbtn && !isShowMenu) {
			startActivity(new Intent(getActivity(), WeatherAddCity.class));
		} else if (v.getId() == R.id.weather_setbtn) {
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu();
		}
	}

	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			WeatherWhichCity weatherWhichCity = new WeatherWhichCity();
			Bundle bundle = new Bundle();
			// Uses the "cityInfo" key that WeatherWhichCity reads in onCreateView.
			bundle.putSerializable("cityInfo", cityEntities.get(position));
			weatherWhichCity.setArguments(bundle);
			return weatherWhichCity;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// Reads the static list at call time, so the count follows whatever chagePager last
			// loaded.
			return cityEntities.size();
		}
	}
}
