/*
 * Shows a paged list of info items with pull-to-refresh and automatic load-more, fed by a
 * GNInfoListBlf that reports back through the handler passed to it. onActivityCreated reads the
 * arguments, sets up the header and list, builds the handlers and listeners, then starts the first
 * load. requestData sends paging parameters chosen by the refresh/more flags, and the handler
 * hands each returned batch to showView, which fills arrayList, the list shared with the adapter.
 * A tapped item may report points through IntegralBlf and opens a detail screen. A "readok" result
 * then marks the item at the remembered position poi as read.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.eldero.android.gnribao.activity.product.application.model.blf.GNInfoListBlf;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class GNInfoListFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.list_search)
	protected View searchView;
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;

	protected View root;
	protected InfoListAdapter listsAdapter;
	/**
	 * Passed to InfoListAdapter as its data, so clear/addAll here appear after
	 * notifyDataSetChanged; reassigning it would detach the adapter.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Holds only the latest batch from a handler message; it is replaced on each message and
	 * showView appends it to arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected boolean refresh = true;// 开始为删除reload
	protected boolean more = false;// 开始加载更多为false
	/**
	 * 1 pages by the last item's topId/orderId, 2 by its time; read from the "orderType" argument,
	 * default 1.
	 */
	protected int orderType = 1;
	protected String topId = "";// 置顶ID
	protected String orderId = "";// 排序ID
	protected String time = "";
	protected int type = 1;
	protected String resid = "";
	protected GNInfoListBlf infoListService;
	public Handler handler, handlerJifen;
	/**
	 * Index into arrayList of the last tapped row, kept so getResultData can replace that entry
	 * when the detail screen returns.
	 */
	protected int poi;
	protected String title;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	private int issearch = 0;// 0不显示1显示
	/**
	 * Set only by an INFO_LIST message, so a 123 message arriving first never switches the empty
	 * view on or off.
	 */
	private boolean requestSuccess = false;// 数据请求成功 刷新时无数据显示nodata

	private UserInfoEntity uesrentity;
	private UserBlf userBlf;
	private IntegralBlf integralBlf;
	/**
	 * One-based page number: reset to 1 on refresh, raised on load-more and lowered again when a
	 * load-more fails, so the retry asks for the same page.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The menu buttons are shown only inside a SlideMenuActivity, and the header only when
		// this fragment is not nested in another fragment.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		isShowTop = getParentFragment() == null;
		// prepareParams must run first because findViewById uses title and issearch; initView must
		// precede showfirstView, which uses infoListService created there.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	/**
	 * 绑定控件
	 */
	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		if (isShowTop)
			top_rl.setVisibility(View.VISIBLE);
		else
			top_rl.setVisibility(View.GONE);

		if (issearch == 1)
			searchView.setVisibility(View.VISIBLE);

		// getUserInfo may give null; requestData and the item click handler both check for that.
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		uesrentity = userBlf.getUserInfo();

	}

	/**
	 * 初始化view
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Success: stops the load-more or refresh animation depending on which one started
				// the request, then merges the batch.
				if (msg.what == InfoListBlf.INFO_LIST) {
					content_progressbar.setVisibility(View.GONE);
					if (more == true) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}

					requestSuccess = true;

					moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (moreList.size() > 0)
						content_progressbar.setVisibility(View.GONE);
					showView();
				} else {
					content_progressbar.setVisibility(View.GONE);
					if (more == true) {
						page--;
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

		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new GNInfoListBlf(getActivity(), handler);

		handlerJifen = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		integralBlf = new IntegralBlf(getActivity(), handlerJifen);

		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Back to page 1; with refresh true, showView will clear the old items before
				// adding the new batch.
				page = 1;
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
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
				// 8 selects the search screen in WrapFragmentActivity; the resource id travels
				// inside a nested bundle under "bundle".
				intent.putExtra("type", 8);// 搜索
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
	 * 第一页显示
	 */
	public void showfirstView() {
		content_progressbar.setVisibility(View.VISIBLE);
		refresh = true;
		more = false;
		// Both calls report to the handler, so two batches can arrive for the first screen.
		infoListService.getInfoList(resid, orderType);
		requestData();
	}

	/**
	 * 请求数据
	 */
	public void requestData() {
		// Cleared on every call so a refresh sends empty paging values rather than those left from
		// a previous load-more.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {

			// With orderType 1 and, say, 3 loaded items, the third item's topId is sent to
			// continue after it.
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}

			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		if (uesrentity != null) {
			// Asks for pages of 10; without a user the user id is sent as an empty string.
			infoListService.requestTJInfolist(10, uesrentity.getUserId(), type, topId, page);
		} else {
			infoListService.requestTJInfolist(10, "", type, topId, page);
		}

	}

	/**
	 * 列表item点击事件
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			listsAdapter.notifyDataSetChanged();
			// Positions count one row ahead of arrayList, so the row at position 1 maps to index
			// 0.
			poi = position - 1;
			// 积分
			if (!arrayList.get(poi).isRead() && uesrentity != null) {
				// 阅读
				if (!"8".equals(arrayList.get(poi).getInfoType()) && !"9".equals(arrayList.get(poi).getInfoType())
						&& !"99".equals(arrayList.get(poi).getInfoType())
						&& !"12".equals(arrayList.get(poi).getInfoType())
						&& !"108".equals(arrayList.get(poi).getInfoType())) {
					// Unread items earn a reading report (code 8) unless their infoType is one of
					// the listed ones; code 9 is sent too when infotagtype is "2", so both may
					// fire.
					integralBlf.requestIntegralUpload(uesrentity.getUserId(), 8);
				}
				// 分享
				if ("2".equals(arrayList.get(poi).getInfotagtype())) {
					integralBlf.requestIntegralUpload(uesrentity.getUserId(), 9);
				}
			}
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
			if (intent != null) {
				if (getParentFragment() != null) {
					// Launched through the parent when nested so the result reaches it; this
					// fragment's onActivityResult checks result codes, not request code 3.
					getParentFragment().startActivityForResult(intent, 3);
				} else {
					startActivityForResult(intent, 3);
				}
			}
		}
	};

	/**
	 * 显示listView上的数据
	 */
	protected void showView() {
		// Refresh replaces the list; load-more appends the batch after the existing items.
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

		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * Activity传入的参数
	 *
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments keep the field defaults: empty id and title, order type 1, no
			// search bar.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			orderType = bundle.getInt("orderType", 1);
			issearch = bundle.getInt("issearch", 0);
		}
	}

	/**
	 * 标记已读
	 */
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity != null)
			entity.setRead(true);
		if (entity != null && entity.isRead()) {
			infoListService.markRead(entity.getInfoId());
			// Assumes arrayList has not been reloaded since the tap, so poi still points at the
			// same item.
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 carrying result "readok" mark the opened item as read.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null) {
				if ("readok".equals(data.getStringExtra("result"))) {
					getResultData(data);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl ) {
			// Opens the sliding menu when hosted by SlideMenuActivity; otherwise closes the
			// activity.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			// The secondary menu exists only on SlideMenuActivity, so other hosts ignore this
			// button.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}

		}
	}

}
