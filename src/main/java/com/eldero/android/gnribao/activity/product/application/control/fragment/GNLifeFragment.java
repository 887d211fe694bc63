/*
 * Builds the "生活" (life) tab: an auto-scrolling banner followed by one grid row per sub-column of
 * the life channel, plus a header avatar that reflects login state. Setup in onActivityCreated
 * binds views, creates a Handler and passes it to the column and info-list services, shows cached
 * columns, and requests fresh ones. Service replies arrive as Messages on that Handler. A column
 * reply rebuilds the list through refreshView. A banner reply rebuilds the pager and its dot
 * indicator. bannerList and viewpagerPoi are shared by the pager listener and pagerselectdian, so
 * the dots stay in step with the page.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovListActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.gnribao.activity.product.application.util.addview.AddView;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnBlf;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GNLifeFragment extends Fragment{
	private TextView top_title_txt;
	public static SharedPreferences sharedPreference;

	protected InfoListBlf infoListService; // 咨询列表

	private View root;
	/** * 频道id*/
	private String channelId;
	private ColumnBlf classifyService;


	/** 网络加载*/
	protected ProgressBar content_progressbar;

	protected RelativeLayout bannerRl;
	protected LinearLayout dianLinear;
	protected AutoScrollViewPager bannerViewpager;
	protected int viewpagerPoi=0;
	protected InfolistBannerAdapter bannerAdapter;

	protected LinearLayout add_grad_view;
	private AddView addView;
	private View bannerView;

	/**
	 * 获取用户信息
	 */
	private UserBlf userService;
	private UserInfoEntity userInfoEntity;
	/** 用户信息*/
	private CircleImageView gn_right_user;
	private RelativeLayout topBtnRl;
	private ImageView user_avatar_default;
	private RelativeLayout headImgRl;

	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/** banner list */
	protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
	/**
	 * Columns after the first one; each becomes a grid row below the banner. refreshList holds the
	 * full column list, whose first entry only supplies the banner's resource id.
	 */
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();

	private String sharepre_logintype;

	private boolean isLogin;

	/**
	 * Created in initView. onDestroy dereferences it, so it must exist before the fragment is
	 * destroyed.
	 */
	public Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.gn_life_fragment, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters. findviewById needs root from onCreateView, initView creates
		// classifyService, and both showFirstView and refreshView call it.
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findviewById();
		initView();
		showFirstView();
		refreshView();
		setListener();
	}

	/**
	 * Casts the host to HomeSlideActivity and its left fragment to GNLeftFragment, so this
	 * fragment only works inside that activity. Login and logout both just re-read the user and
	 * redraw the avatar.
	 */
	private void setListener() {
		((GNLeftFragment)((HomeSlideActivity)getActivity()).getLeftFragment()).setOnchangeHeadImgListener1(new GNLeftFragment.onchangeHeadImgListener1() {

			@Override
			public void loginout() {
				initUserInfo();
			}

			@Override
			public void loginin() {
				initUserInfo();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a login made in another screen shows up when the user returns.
		initUserInfo();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.startAutoScroll();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with startAutoScroll in onResume, so the banner does not scroll while the fragment
		// is stopped.
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued service replies so none of them touches this fragment's views after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	private void prepareParams() {
		channelId = BaseConfig.channelIdLife;
		addView = new AddView(getActivity());
	}

	private void findviewById() {
		top_title_txt=(TextView)root.findViewById(R.id.top_title_txt);
		add_grad_view = (LinearLayout) root.findViewById(R.id.add_grad_view);
		top_title_txt.setText("生活");
		//头像
		gn_right_user = (CircleImageView) root.findViewById(R.id.gn_right_user);
		user_avatar_default = (ImageView) root.findViewById(R.id.user_avatar_default);
		headImgRl = (RelativeLayout) root.findViewById(R.id.rl_head_img);
		topBtnRl = (RelativeLayout) root.findViewById(R.id.top_btn_rl);
		content_progressbar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		// Inflated without a parent because refreshView inserts it into add_grad_view itself.
		bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.gn_banner_viewpager, null);
		bannerViewpager = (AutoScrollViewPager) bannerView.findViewById(R.id.infolist_banner_viewpager);
		bannerRl = (RelativeLayout) bannerView.findViewById(R.id.infolist_banner_rl);
		dianLinear = (LinearLayout) bannerView.findViewById(R.id.dian);
		int windowWidth = DensityUtils.getScreenW(getActivity());
		// Keeps the banner at a 16:9 ratio of the screen width, rounded down by integer division;
		// for example, 1080 px wide gives 1080*9/16 = 607 px high.
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
				windowWidth, bigheight);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		bannerViewpager.setSlideBorderMode(1);

		headImgRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Assumes the host activity is a SlideMenuActivity; tapping the head image opens
				// the side menu.
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}
		});
		topBtnRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAskGov = new Intent(getActivity(), AskGovListActivity.class);
				getActivity().startActivity(intentAskGov);
			}
		});


	}

	public void initUserInfo() {
		sharedPreference = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Falls back to "4" when no login type has been stored.
		sharepre_logintype = sharedPreference.getString("login_type", "4");

		userService = new UserBlf(getActivity(), null);
		userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			isLogin = true;
			// The avatar is loaded into user_avatar_default, and the loaded bitmap is then copied
			// into gn_right_user. If the bitmap comes back null, the default head picture is shown
			// instead.
			ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), user_avatar_default,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null) {
								gn_right_user.setImageBitmap(loadedImage);
							} else {
								gn_right_user.setImageResource(R.drawable.gn_headpic_default);
							}
						}
					});

		} else {
			isLogin = false;
			// Logged-out users see the generic avatar drawable.
			gn_right_user.setImageResource(R.drawable.product_right_user_avatar);
		}
	}


	private void initView() {
		content_progressbar.setVisibility(View.VISIBLE);
		// Every branch hides the spinner that was shown above, whichever reply arrives first.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.BANNER_LIST) {
					content_progressbar.setVisibility(View.GONE);
					// A BANNER_LIST reply carries its list in the Bundle under "infolist". An
					// empty or missing list leaves the current banner as it is.
					ArrayList<InfoListEntity> bannerList  = (ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist");
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else if (msg.what == 456) {
					content_progressbar.setVisibility(View.GONE);
					// A 456 reply carries its list directly in msg.obj rather than in a Bundle.
					ArrayList<InfoListEntity> bannerList  = (ArrayList<InfoListEntity>) msg.obj;
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else if (msg.what == ColumnBlf.RESOURCE_INFO) {
					content_progressbar.setVisibility(View.GONE);
					// Re-reads the column list through getColInfo after the service reports the
					// column request, then rebuilds all rows.
					refreshList = classifyService.getColInfo(channelId, channelId);
					refreshView();
				}
				super.handleMessage(msg);
			}
		};
		infoListService = new InfoListBlf(getActivity(), handler);
		classifyService = new ColumnBlf(getActivity(), handler);
	}

	public void showFirstView() {
		// The first read gives whatever columns getColInfo returns right away, which refreshView
		// draws at once. requestColUrl asks for a fresh list, whose reply comes back as
		// RESOURCE_INFO.
		refreshList = classifyService.getColInfo(channelId, channelId);
		classifyService.requestColUrl(channelId);
	}

	/**
	 * 频道监听
	 */
	public ViewPager.OnPageChangeListener viewpagerChangeListener=new
			ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					// Stores the raw pager position, which can be far larger than the list size;
					// pagerselectdian maps it back into range with a modulo.
					viewpagerPoi = arg0;
					pagerselectdian();
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			};


	/**
	 * banner list
	 *
	 * @param resourceId
	 */
	public void requestBannerData(String resourceId)  {
		// Sends two requests for the same resource id. Both the BANNER_LIST and the 456 handler
		// branches render a banner, so whichever reply carries items is shown.
		infoListService.getBannerInfoList(resourceId, 1);
		infoListService.requestInfoList(resourceId, 1, "", "", "", 1,true);
	}



	/**
	 * 频道的点的实现
	 */
	public void pagerselectdian() {

		// Old dots are cleared first, so each call draws the indicator from scratch. With an empty
		// bannerList the loop never runs, which also avoids the modulo by zero.
		dianLinear.removeAllViews();
		TextView[] textViews = new TextView[bannerList.size()];
		if (getActivity() == null) {
			return;
		}
		for (int i = 0; i < bannerList.size(); i++) {
			TextView textView = new TextView(getActivity());
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 12),
					DensityUtils.dip2px(getActivity(), 8));
			layout.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 2), 0);
			textView.setLayoutParams(layout);
			textViews[i] = textView;

			// Picks the dot for the current page. For example, with 3 banners at position 1501,
			// 1501 % 3 = 1 highlights the second dot.
			if (i == viewpagerPoi % bannerList.size()) {
				textViews[i].setBackgroundResource(R.drawable.radio_select);
			} else {
				textViews[i].setBackgroundResource(R.drawable.radio);
			}
			dianLinear.addView(textViews[i]);
		}
	}



	/**
	 * 生活
	 */
	private void refreshView() {
		// Clearing add_grad_view also detaches bannerView. Without this, re-adding it on the
		// second call would fail because it would still have a parent.
		classifyList.clear();
		add_grad_view.removeAllViews();
		for (int i = 1; i < refreshList.size(); i++) {
			classifyList.add(refreshList.get(i));
		}
		// With no columns, no banner request is sent and only the empty banner view is added.
		if (refreshList.size() != 0) {
			requestBannerData(refreshList.get(0).getResourceId());
		}
		add_grad_view.addView(bannerView);

		for (ColumnEntity columnEntity : classifyList) {
			add_grad_view.addView(addView.LifeAddGradView(columnEntity, classifyService));
		}
	}


	/**
	 * banner view
	 *
	 * @param morebannerList
	 */
	protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
		bannerList = morebannerList;
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		if(bannerList.size()>1){
			// Starts far into the page range so the user can swipe backward as well as forward.
			// With 3 items it opens at position 1500, and 1500 % 3 = 0 shows the first banner. A
			// single banner stays at position 0.
			bannerViewpager.setCurrentItem(bannerList.size() * 500);
		}
		// setCurrentItem may already have set viewpagerPoi to 1500 through the listener. Resetting
		// it to 0 gives the same dot, because that position was chosen as a multiple of the list
		// size.
		viewpagerPoi=0;
		pagerselectdian();
	}


}
