/*
 * Shows a paged list of info entries for one resource in a pull-to-refresh list, under a title bar
 * whose buttons depend on the host activity. After the views are injected in onCreateView,
 * onActivityCreated reads the arguments, configures the list and title bar, builds the handler,
 * adapter and InfoListBlf, then starts the first load. Refresh and load-more requests go through
 * requestData, which reads the shared refresh and more flags to choose a full reload or a
 * continuation from the last loaded entry. The handler takes each reply, and showView replaces or
 * appends arrayList. Results from an opened entry come back through onActivityResult and replace
 * the entry at poi with a copy marked read.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.receiver.NetworkStateService;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListTwoColumnAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InfoListTwoColumnFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.list_nodata_layout) public
	LinearLayout nodataRl;
	@ViewInject(R.id.list_search) protected
	View searchView;
	@ViewInject(R.id.list) public
	SingleLayoutListView list;
	@ViewInject(R.id.top_arrow_back_img) private
	ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_rl) private
	RelativeLayout backRl;
	@ViewInject(R.id.top_setting_btn) public
	ImageView settingBtn;
	@ViewInject(R.id.top_btn_rl) public
	RelativeLayout btn_rl;
	@ViewInject(R.id.top_title_txt) public
	TextView top_text;
	@ViewInject(R.id.top_rl) public
	RelativeLayout top_rl;
	@ViewInject(R.id.top_back_img) private
	ImageView backBtn;
	private NetworkStateService networkStateService;
	/**
	 * 资源id
	 */
	protected String resid = "";
	/**
	 * 新闻集合
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * 是否是最新
	 */
	protected boolean refresh = true;
	/**
	 * 是否是加更
	 */
	protected boolean more = false;
	/**
	 * 排序方式
	 */
	protected int orderType = 1;
	/**
	 * 上一页末tupid
	 */
	protected String topId = "";
	/**
	 * 上一页末orderid
	 */
	protected String orderId = "";
	/**
	 * 上一页末发布时间，仅按时间排序时用
	 */
	protected String time = "";
	/**
	 * 1-当前页刷新，2-加载，为空时，默认为当前页刷新
	 */
	protected int type = 1;
	/**
	 * fragment标题
	 */
	protected String title;
	/**
	 *子栏目列表的adapter
	 */
	protected InfoListTwoColumnAdapter listsAdapter;
	
	protected InfoListBlf infoListService;
	/**
	 * fragment布局
	 */
	protected View root;
	public Handler handler;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	/**
	 * 是否需要搜索
	 */
	private int issearch = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this,root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isShowMenu is true only under SlideMenuActivity and decides both the visible top buttons
		// and what the back area does in onClick; the title bar is hidden when this fragment is
		// nested in another fragment.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		isShowTop = getParentFragment() == null;
		// The order matters: prepareParams fills title and issearch before findViewById reads
		// them, and initView creates infoListService, which showfirstView needs.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {

		// 加载更多的尾布局
		list.setCanLoadMore(true);
		// 滑动滚动时自动下载更多数据
		list.setAutoLoadMore(true);
		// 是否允许手势下拉刷新
		list.setCanRefresh(true);
		// 刷新成功后把列表显示在屏幕的第一项
		list.setMoveToFirstItemAfterRefresh(false);
		// 是否监听屏幕发生变化后自动回调刷新底部加载布局的时间，并刷新列表
		list.setDoRefreshOnUIChanged(false);
		// A menu host gets the menu and settings buttons; any other host gets only the back arrow.
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}

		// Only an "issearch" argument of 1 reveals the search entry; it stays as laid out
		// otherwise.
		if (issearch == 1) {
			searchView.setVisibility(View.VISIBLE);
		}

	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On success the loading state that matches the request kind is closed, then the
				// new page is handed to showView through moreList.
				if (msg.what == InfoListBlf.INFO_LIST) {
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					bundle.getString("infonewnum");
					bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle.getSerializable("infolist");
					showView();
				} else if (msg.what == 123) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else {
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if (arrayList.size() > 0) {
						nodataRl.setVisibility(View.GONE);
					} else {
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		// The adapter is built on arrayList itself, so showView changes that list in place and
		// then notifies the adapter.
		listsAdapter = new InfoListTwoColumnAdapter(arrayList,getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new InfoListBlf(getActivity(), handler);
		// Pull-down switches to refresh mode and reaching the bottom switches to more mode;
		// requestData, the handler and showView all read these flags.
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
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
				// The search screen is opened through WrapFragmentActivity with type 8 and the
				// resource id inside an inner bundle stored under "bundle".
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

	/**
	 * Index in arrayList of the entry that getResultData replaces.
	 */
	protected int poi;

	/**
	 * Shows the refresh header and calls getInfoList, then sends a refresh-mode request.
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		list.goRefresh();
		infoListService.getInfoList(resid, orderType);
		requestData();
	}

	/**
	 * The cursors are cleared on every call, so a refresh sends them empty. In more mode with
	 * orderType 1 and a last entry whose topId is 5 and orderId is 12, the request carries "5",
	 * "12", "" and type 2. With orderType 2 only the last time is sent. An empty list still sends
	 * type 2 with empty cursors. If neither flag is set, type keeps its previous value.
	 */
	public void requestData() {
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			if (orderType == 1 && arrayList.size() > 0) {
				topId = "" + arrayList.get(arrayList.size() - 1).getTopId();
				orderId = "" + arrayList.get(arrayList.size() - 1).getOrderId();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
	}

	/**
	 * Set only by INFO_LIST replies; until then showView leaves the no-data layout as it is.
	 */
	private boolean requestSuccess = false;

	/**
	 * A refresh replaces the list and a load-more appends: 20 loaded entries plus a page of 10
	 * gives 30.
	 */
	protected void showView() {
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * Without arguments the fields keep their initial values; a missing orderType defaults to 1,
	 * which requestData pages by topId and orderId.
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			orderType = bundle.getInt("orderType", 1);
			issearch = bundle.getInt("issearch", 0);// 是否要调入到搜索页面
		}
	}

	/**
	 * The returned entity is marked read, recorded through markRead and put back at poi; poi must
	 * be a valid index in arrayList or the remove throws.
	 */
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity != null) {
			entity.setRead(true);
		}
		if (entity != null && entity.isRead()) {
			infoListService.markRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 with a non-null intent whose "result" is "readok" update the
		// list.
		if ((resultCode == 33 || resultCode == 44) && data != null) {
			String result = data.getStringExtra("result");
			if ("readok".equals(result)) {
				getResultData(data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Under a menu host, the back area opens the sliding menu; elsewhere it finishes the
		// activity. The right button opens the secondary menu only under SlideMenuActivity.
		if (v.getId() == R.id.top_back_rl) {
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}
}
