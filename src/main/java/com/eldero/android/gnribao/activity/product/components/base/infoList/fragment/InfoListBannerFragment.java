/*
 * Shows a pull-to-refresh, load-more list of info entries under an auto-scrolling banner header,
 * both filled from an InfoListBlf service that reports back through this fragment's Handler.
 * Lifecycle callbacks build the views, read arguments, create the handler and service, then fire
 * the first banner and list requests. The refresh and more flags, set by the list listeners,
 * decide whether a reply replaces or extends arrayList and which paging keys requestData sends.
 * Clicking a row opens a detail screen for a result, and a "readok" reply marks that same row,
 * found by poi, as read.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.receiver.NetworkStateService;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 信息列表 （带滚动轮播效果）
 * 
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class InfoListBannerFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;

	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;

	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;

	@ViewInject(R.id.list_search)
	protected View searchView;

	@ViewInject(R.id.list)
	public SingleLayoutListView list;

	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;

	protected View headView;

	protected RelativeLayout bannerRl;
	protected AutoScrollViewPager bannerViewpager;
	protected LinearLayout dianLinear;
	protected TextView bannerTitle;

	protected InfolistBannerAdapter bannerAdapter;

	protected InfoListAdapter listsAdapter;

	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;

	// Rows shown by listsAdapter; showView swaps in the reply list on refresh and appends to it on
	// load-more.
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	// Current banner entries; its size is the modulus that maps the endless pager position to a
	// real banner.
	protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();

	// Exactly one of refresh and more is expected true; together they steer requestData and
	// showView.
	protected boolean refresh = true;
	protected boolean more = false;

	protected boolean isfirstrefresh = false;

	protected InfoListBlf infoListService;

	// 排序方式 1按照置顶和时间，2根据时间
	protected int orderType = 1;

	// Index into arrayList of the last clicked row, reused by getResultData when the detail screen
	// returns.
	protected int poi;

	protected View root;

	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	// Stays at its last value when neither refresh nor more is set, and requestBannerData sends it
	// as is.
	protected int type = 1;// 1：refresh,2:more

	// Raw pager position, which grows far past the banner count; readers reduce it modulo
	// bannerList.size().
	private int viewpagerPoi = 0;

	protected String title;

	protected String resid = "";

	protected boolean isShowTop = true;

	protected boolean isShowMenu = true;

	protected String bannerid = "";

	protected RelativeLayout itemRl;

	protected TextView item_text;

	// Created in initView, so onPause must not run before onActivityCreated has finished.
	public Handler handler;

	private NetworkStateService networkStateService;

	private UserBlf userBlf;
	private UserInfoEntity uesrentity;

	// Set by the first requestData call; until then a failure reply leaves the no-data layout
	// untouched.
	private boolean isrequesting = false;
	// Set by the first INFO_LIST reply; only after that does showView toggle the no-data layout.
	private boolean requestSuccess = false;

	private int issearch = 0;

	private IntegralBlf integralBlf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ViewUtils.inject fills every @ViewInject field from this root, so it must come right
		// after inflation.
		root = inflater.inflate(R.layout.infolist, container, false);

		ViewUtils.inject(this, root);

		// The menu buttons appear only inside SlideMenuActivity, and onClick later casts the
		// activity on that basis.
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}

		// The top bar is shown only when this fragment is not nested in another fragment, whose
		// own bar would otherwise be doubled.
		if (this.getParentFragment() == null) {
			isShowTop = true;
		} else {
			isShowTop = false;
		}

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: arguments give the title and ids, findViewById builds the header,
		// initView creates the handler and service, and only then can showfirstView request data.
		prepareParams();

		findViewById();

		initView();

		showfirstView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops handler messages still queued, so replies that arrive before a pause but are not
		// yet handled never reach the views.
		handler.removeCallbacksAndMessages(null);
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.startAutoScroll();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
	}

	/** 绑定控件 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}

		prepareHeadView();
		// The header is added here, before initView calls setAdapter, as ListView expects headers
		// to be added first.
		list.addHeaderView(headView);

		top_text.setText(title);

		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}

		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		// The entity just created is replaced by the stored user info; a null result turns off
		// point uploads on click.
		uesrentity = userBlf.getUserInfo();
	}

	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
		bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
		item_text = (TextView) headView.findViewById(R.id.item_text);
		bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
		itemRl = (RelativeLayout) headView.findViewById(R.id.item_relative1);
		dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
		int windowWidth = DensityUtils.getScreenW(getActivity());
		// Keeps the banner at 16:9; a 1080 pixel wide screen gives 1080 * 9 / 16 = 607 pixels,
		// since integer division drops the half.
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		bannerViewpager.setSlideBorderMode(1);
	}

	/**
	 * 初始化
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both banner branches show the banners only when the list is non-empty, because
				// showBannerView reads element 0.
				if (msg.what == InfoListBlf.BANNER_LIST) {
					content_progressbar.setVisibility(View.GONE);
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData()
							.getSerializable("infolist");
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}

				} else if (msg.what == InfoListBlf.INFO_LIST) {
					content_progressbar.setVisibility(View.GONE);

					// The flag is set before showView so the no-data layout can be updated on this
					// very reply.
					requestSuccess = true;

					// Ends whichever list animation started the request; a successful load-more
					// also clears an earlier failure mark.
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}

					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");

					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					showView(moreList);

				} else if (msg.what == 123) {

					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (moreList.size() > 0) {
						content_progressbar.setVisibility(View.GONE);
					}
					showView(moreList);
				} else if (msg.what == 456) {
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
					if (bannerList != null && bannerList.size() > 0) {
						content_progressbar.setVisibility(View.GONE);
						showBannerView(bannerList);
					}

				} else {
					// Any other code counts as a failed request: the load-more footer is marked
					// failed and the no-data layout reflects what is already held.
					content_progressbar.setVisibility(View.GONE);
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();

					}
					if (isrequesting) {
						if (arrayList.size() > 0 || bannerList.size() > 0) {
							nodataRl.setVisibility(View.GONE);
						} else {
							nodataRl.setVisibility(View.VISIBLE);
						}
					}
				}

				super.handleMessage(msg);
			}

		};

		integralBlf = new IntegralBlf(getActivity(), null);

		infoListService = new InfoListBlf(getActivity(), handler);

		listsAdapter = new InfoListAdapter(arrayList, getActivity());

		list.setAdapter(listsAdapter);

		list.setOnItemClickListener(infolistitemcClickListener);

		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads the banner and restarts the list from the top.
				isfirstrefresh = false;
				refresh = true;
				more = false;
				requestBannerData();
				requestData();
			}
		});

		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more requests only list rows; the banner is left as it is.
				more = true;
				refresh = false;
				requestData();
			}
		});

		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle = new Bundle();
				bundle.putString("resourceid", resid);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		backRl.setOnClickListener(this);

		btn_rl.setOnClickListener(this);
	}

	public void showfirstView() {
		content_progressbar.setVisibility(View.VISIBLE);

		// Sets refresh mode so the first reply replaces the empty arrayList instead of appending
		// to it.
		isfirstrefresh = true;
		refresh = true;
		more = false;

		infoListService.getBannerInfoList(bannerid, orderType);
		infoListService.getInfoList(resid, orderType);

		requestBannerData();
		requestData();
	}

	/**
	 * 请求网络数据
	 */
	public void requestData() {
		// The paging keys start empty each call, so refreshes and requests on an empty list send
		// no position.
		isrequesting = true;
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else {
			if (more) {
				// The paging key depends on sort order: orderType 1 sends the last row's topId and
				// orderId, so a last row with topId 5 and orderId 37 sends "5" and "37"; orderType
				// 2 sends its time.
				if (orderType == 1 && arrayList.size() > 0) {
					topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
					orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
				}
				if (orderType == 2 && arrayList.size() > 0) {
					time = arrayList.get(arrayList.size() - 1).getTime();
				}
				type = 2;
			}

		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
	}

	/**
	 * 请求banner数据
	 */
	public void requestBannerData() {
		// Clears the shared paging keys, so the banner request starts from the top and requestData
		// later rebuilds its own keys.
		topId = "";
		orderId = "";
		time = "";
		// Uses bannerid instead of resid, with the final flag true.
		infoListService.requestInfoList(bannerid, orderType, topId, orderId, time, type, true);
	}

	protected void showView(ArrayList<InfoListEntity> moreList) {
		if (refresh) {
			// On refresh the list reference is replaced, so the adapter gets the new list through
			// notifyChanged.
			arrayList = moreList;
		} else {
			if (more) {
				arrayList.addAll(moreList);
			}
		}

		if (requestSuccess) {
			// No-data shows only when both rows and banners are empty; a banner alone keeps it
			// hidden.
			if (arrayList.size() > 0 || bannerList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
		bannerRl.setVisibility(View.VISIBLE);
		bannerList = morebannerList;
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		// Starting deep in the pager lets the user swipe both ways; with 4 banners the pager opens
		// at 2000, and 2000 % 4 = 0 is the first banner.
		if (bannerList.size() > 1) {
			bannerViewpager.setCurrentItem(bannerList.size() * 500);
		}
		// Reset after setCurrentItem so title and counter start from banner 0.
		viewpagerPoi = 0;
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		itemRl.setVisibility(View.VISIBLE);
		pagerselectdian();
	}

	/** 列表项点击 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list places two rows before the data rows, so positions 0 and 1 give a negative
			// poi and are ignored.
			poi = position - 2;

			if (poi >= 0) {

				// Points are uploaded only for unread rows with user info: code 8 unless the row's
				// info type is one of the listed values, and code 9 when its tag type is "2"; one
				// click can send both.
				if (!arrayList.get(poi).isRead()) {
					if (uesrentity != null) {
						if (!"8".equals(arrayList.get(poi).getInfoType()) && !"9".equals(arrayList.get(poi).getInfoType())
								&& !"99".equals(arrayList.get(poi).getInfoType())
								&& !"12".equals(arrayList.get(poi).getInfoType())
								&& !"108".equals(arrayList.get(poi).getInfoType())) {
							integralBlf.requestIntegralUpload(uesrentity.getUserId(), 8);
						}

						if ("2".equals(arrayList.get(poi).getInfotagtype())) {
							integralBlf.requestIntegralUpload(uesrentity.getUserId(), 9);
						}
					}

				}

				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
				InfoListEntity entity = arrayList.get(poi);
				arrayList.remove(poi);
				arrayList.add(poi, entity);
				if (intent != null) {
					// A nested fragment starts the activity through its parent with request code
					// 3, so the result is delivered to the parent fragment.
					if (getParentFragment() != null) {
						InfoListBannerFragment.this.getParentFragment().startActivityForResult(intent, 3);
					} else {
						InfoListBannerFragment.this.startActivityForResult(intent, 3);
					}
				}

			}
		}
	};

	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			viewpagerPoi = position;
			// Maps the endless position to a real banner; position 2001 with 4 banners shows
			// banner 1.
			bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
			pagerselectdian();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	};

	public void pagerselectdian() {
		// Dot views are cleared and replaced by a text counter; for position 2001 with 4 banners
		// it shows "2/4".
		dianLinear.removeAllViews();
		// Skipped while detached, since a page change can arrive after the activity is gone.
		if (getActivity() != null) {
			int dianIndex = viewpagerPoi % bannerList.size();
			String dian = (dianIndex + 1) + "/" + bannerList.size();
			item_text.setText(dian);
			item_text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取Fragment传入的参数
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments keep the field defaults, and orderType falls back to 1.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			orderType = bundle.getInt("orderType", 1);
			bannerid = bundle.getString("bannerid", "");
		}
	}

	public void getResultData(Intent data) {
		// The returned entity replaces the row at poi, so poi must still point at the row clicked
		// before the detail screen opened.
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity != null) {
			entity.setRead(true);
		}

		if (entity != null && entity.isRead()) {
			infoListService.markRead(entity.getInfoId());
			if (poi >= 0) {

				arrayList.remove(poi); // 将该条记录删除，并将修改后的数据添加进去
				arrayList.add(poi, entity); // 该方法是将一个对象插入指定位置
				listsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 carrying result "readok" mark a row read; any other reply is
		// ignored.
		if ((resultCode == 33 || resultCode == 44)) {
			if (data != null && "readok".equals(data.getStringExtra("result")))
				getResultData(data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			// With the slide menu, the back area opens the menu instead of closing the activity.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}

		} else if (v.getId() == R.id.top_btn_rl) {
			// The right button opens the secondary menu, and only inside SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}

}
