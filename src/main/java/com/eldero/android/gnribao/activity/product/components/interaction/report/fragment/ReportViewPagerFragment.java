/*
 * Shows one ReportListFragment page per report category in a ViewPager with a tab indicator.
 * initView asks ReportBif for the category list. When a non-empty list arrives as message 123, the
 * handler enables the two action buttons and builds the pager; any other outcome shows the no-data
 * view. Each page receives its category through the "sort" argument. The selected page index is
 * tracked in pos and passed on when the send screen is opened.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportGNSendActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportMyListActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportViewPagerFragment extends Fragment implements
		View.OnClickListener {

	private View root;

	private ViewPager report_pager;

	private FragmentPagerAdapter adapter;

	private TabPageIndicator indicator;

	private UserBlf userBlf;

	public static SharedPreferences sharedPreference;

	private String sharepre_logintype;

	private ReportBif revelationService;

	private Handler handler;

	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();

	private LinearLayout report_nodata;

	private ProgressBar report_progressbar;

	private RelativeLayout wantask;

	private RelativeLayout oldask;

	private TextView top_title;

	private RelativeLayout top_back_rl;

	private ImageView top_arrow_back_img;

	private int pos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflater is wrapped in the StyledIndicators theme so the tab indicator in this
		// layout picks up that style.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
				R.style.StyledIndicators);
		root = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.report_viewpager_fragment, container, false);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		sharedPreference = getActivity().getSharedPreferences("config_info",
				Activity.MODE_PRIVATE);
		sharepre_logintype = sharedPreference.getString("login_type", "");

		findviewById();
		initView();

	}

	private void findviewById() {
		report_pager = (ViewPager) root.findViewById(R.id.report_pager);
		indicator = (TabPageIndicator) root.findViewById(R.id.indicator);

		report_nodata = (LinearLayout) root.findViewById(R.id.report_nodata);
		report_progressbar = (ProgressBar) root
				.findViewById(R.id.report_progressbar);

		wantask = (RelativeLayout) root.findViewById(R.id.wantask);
		oldask = (RelativeLayout) root.findViewById(R.id.oldask);
		top_back_rl = (RelativeLayout) root.findViewById(R.id.top_back_rl);
		top_arrow_back_img = (ImageView) root
				.findViewById(R.id.top_arrow_back_img);
		top_title = (TextView) root.findViewById(R.id.top_title_txt);

		// 标题由参数传入
		Bundle arg = getArguments();
		top_title.setText(arg.getString("title"));

		wantask.setOnClickListener(this);
		oldask.setOnClickListener(this);
		top_back_rl.setOnClickListener(this);
		top_arrow_back_img.setVisibility(View.VISIBLE);

		// setOnClickListener makes a view clickable, so these calls must come after it. They keep
		// both buttons inactive until categories have loaded, because both depend on sortList.
		wantask.setClickable(false);
		oldask.setClickable(false);

	}

	private void initView() {

		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {

				// The progress bar is hidden for any message, whether it reports success or
				// failure.
				report_progressbar.setVisibility(View.GONE);

				super.handleMessage(msg);
				if (msg.what == 123) {
					sortList = (ArrayList<ReportSortsEntity>) msg.obj;
					if (sortList.size() != 0) {

						wantask.setClickable(true);
						oldask.setClickable(true);

						showView();
					} else {
						report_nodata.setVisibility(View.VISIBLE);
					}
				} else {
					report_nodata.setVisibility(View.VISIBLE);
				}
			}
		};
		// Built with a null handler. getUserInfo is called at the start of every click.
		userBlf = new UserBlf(getActivity(), null);

		revelationService = new ReportBif(getActivity(), handler);
		report_progressbar.setVisibility(View.VISIBLE);
		revelationService.GetSOrtList();

		// The listener is registered on the indicator, which forwards page changes from the pager
		// it is bound to.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				pos = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void showView() {

		report_pager.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);

		// The category list may arrive after the fragment has been detached, and
		// getChildFragmentManager needs an attached fragment.
		if (getActivity() != null) {

			// Pages are child fragments, so getParentFragment() is non-null inside them. Each page
			// therefore hides its own title bar and opens details through this fragment.
			adapter = new GoogleMusicAdapter(getChildFragmentManager());
			// Keeps one page on each side of the current page alive, so neighbours do not reload
			// on every swipe.
			report_pager.setOffscreenPageLimit(1);
			report_pager.setAdapter(adapter);

			indicator.setViewPager(report_pager);
		}

	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			// FragmentPagerAdapter calls getItem only when it has no fragment stored under that
			// position's tag. Each new page receives its own category.
			f = new ReportListFragment();

			Bundle bundle = new Bundle();

			bundle.putSerializable("sort", (Serializable) sortList.get(position));
			f.setArguments(bundle);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (sortList.get(position)).getClassname();
		}

		@Override
		public int getCount() {
			return sortList.size();
		}
	}

	@Override
	public void onClick(View v) {
		userBlf.getUserInfo();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_back_rl:
			// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
			// this finds the visible page. Its onStop is called so it destroys its adapter before
			// the activity finishes.
			Fragment fragment = getChildFragmentManager().findFragmentByTag(
					"android:switcher:" + report_pager.getId() + ":"
							+ report_pager.getCurrentItem());
			if (fragment instanceof ReportListFragment) {
				ReportListFragment listFragment = (ReportListFragment) fragment;
				listFragment.onStop();
			}
			getActivity().finish();
			break;
		case R.id.wantask:
			intent.setClass(getActivity(), ReportGNSendActivity.class);

			Bundle bundle = new Bundle();

			// The full category list and the selected page index go to the send screen, so it can
			// preselect the category being viewed.
			bundle.putSerializable("sortList", sortList);

			intent.putExtra("tragetBundle", bundle);

			intent.putExtra("posBundle", pos);

			startActivity(intent);
			break;
		case R.id.oldask:
			intent.setClass(getActivity(), ReportMyListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
