/*
 * Shows a paged, pull-to-refresh list of VIP info items and opens a VipContentActivity for the
 * tapped one. onActivityCreated sets up in a fixed order: it reads the title argument, configures
 * the list and top bar, and builds the Handler, adapter and VipChatInfoListBlf. It then requests
 * page 1. Replies arrive as Handler messages, and showView either replaces or appends to arrayList
 * according to the refresh and more flags set by the listeners. A returned readok result marks the
 * last clicked item as read and swaps in the returned entity.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipContentActivity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.VipChatInfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipInfoListEntity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 信息列表Fragment
 */
@SuppressLint("NewApi")
public class VipChat_InfoListFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	/** 列表没有数据布局 */
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	protected VipChatInfoListBlf infoListService;
	/**
	 * Rows shown by the adapter, which is built over this same list object; it is cleared and
	 * refilled in place, and notifyDataSetChanged makes the change visible.
	 */
	protected ArrayList<VipInfoListEntity> arrayList = new ArrayList<VipInfoListEntity>();
	/**
	 * Last page delivered through the Handler; showView copies it into arrayList.
	 */
	protected ArrayList<VipInfoListEntity> moreList = new ArrayList<VipInfoListEntity>();
	protected VipChatInfoListAdapter listsAdapter;
	/** 当前点击位置 */
	protected int poi;
	/** 是否为刷新 */
	protected boolean refresh = true;
	/** 是否为加载 */
	protected boolean more = false;
	protected int orderType = 1;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected String title;
	protected int type = 1;
	protected String resid = "";
	/** 是否显示顶部栏 */
	protected boolean isShowTop = false;
	/** 是否显示菜单按钮（否则显示返回箭头） */
	protected boolean isShowMenu = true;
	protected View root;
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;
	private boolean requestSuccess = false;
	/**
	 * pagenum is the page last asked for by refresh or load-more; pagesize goes in as the second
	 * argument of requestInfoList.
	 */
	protected int pagesize = 10;
	protected int pagenum = 1;
	public Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.vipchat_infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is read again on every resume rather than once at creation.
		userBlf = new UserBlf(getActivity(), null);
		user = userBlf.getUserInfo();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// isShowMenu picks the top-left control, a menu icon inside a SlideMenuActivity and a back
		// arrow elsewhere; onClick casts the host to SlideMenuActivity only when this is true.
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		// Order matters: prepareParams sets title before findViewById writes it to top_text.
		// initView must build handler and infoListService before showfirstView calls requestData.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		// Both pull-to-refresh and automatic load-more are on; their listeners are attached in
		// initView.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			arrowbackbtn.setVisibility(View.GONE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			btn_rl.setVisibility(View.GONE);
			backBtn.setVisibility(View.GONE);
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		// isShowTop stays false unless it is changed before onActivityCreated, so the top bar is
		// hidden by default.
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		// A Handler made with no looper argument binds to the thread running initView, which is
		// the main thread during onActivityCreated, so replies posted by VipChatInfoListBlf are
		// handled there and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// List reply: ends the spinner of whichever request it answers, records that a
				// reply has arrived so showView may show the empty layout, then merges the page.
				if (msg.what == VipChatInfoListBlf.INFO_LIST) {
					content_progressbar.setVisibility(View.GONE);
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					moreList = (ArrayList<VipInfoListEntity>) msg.obj;
					showView();
				} else if (msg.what == 123) {
					moreList = (ArrayList<VipInfoListEntity>) msg.obj;
					if (moreList.size() > 0) {
						content_progressbar.setVisibility(View.GONE);
					}
					showView();
				} else {
					content_progressbar.setVisibility(View.GONE);
					if (more) {
						pagenum--;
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
		listsAdapter = new VipChatInfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new VipChatInfoListBlf(getActivity(), handler);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, and the refresh flag makes showView replace the
				// rows.
				refresh = true;
				more = false;
				pagenum = 1;
				requestData(pagenum);
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Load-more asks for the next page, and showView appends it.
				more = true;
				refresh = false;
				pagenum++;
				requestData(pagenum);
			}
		});
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

	/** 首次加载第一页数据 */
	public void showfirstView() {
		content_progressbar.setVisibility(View.VISIBLE);
		refresh = true;
		more = false;
		// Always page 1, with refresh set so the reply replaces any rows.
		requestData(1);
	}

	/** 请求在线数据 更多 刷新都可用 */
	public void requestData(int pageindex) {
		// pageindex goes in as the first argument and pagesize as the second.
		infoListService.requestInfoList(pageindex, pagesize);
	}

	// 列表点击事件监听
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter position is one past the arrayList index, so position 3 opens
			// arrayList.get(2). poi is kept so getResultData can replace that same row later.
			poi = position - 1;
			Intent intent = new Intent();
			intent.setClass(getActivity(), VipContentActivity.class);
			intent.putExtra("id", "" + arrayList.get(poi).getInfoId());
			Log.i("fpp123", "first id is ?" + arrayList.get(poi).getInfoId());
			startActivity(intent);
		}
	};

	/** 展示列表 */
	protected void showView() {
		// On refresh the new page replaces the rows; on load-more it is appended.
		if (refresh) {
			arrayList.clear();

		}
		arrayList.addAll(moreList);
		// The empty layout is left alone until a list reply has arrived, so an early message 123
		// with no rows does not show it.
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				nodataRl.setVisibility(View.GONE);
			} else {
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyDataSetChanged();
	}

	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title", "");
		}
	}

	/** 根据接收到的信息，改变当前点击位置的资讯的状态 */
	public void getResultData(Intent data) {
		// Only a returned entity flagged as read changes anything: its id is saved as read, and
		// the entity takes the place of the row at poi, the position last clicked.
		VipInfoListEntity entity = (VipInfoListEntity) data.getSerializableExtra("listEntity");
		if (entity.isRead()) {
			infoListService.markRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 33 and 44 both count, and only when the result extra is readok.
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
		if (v.getId() == R.id.top_back_rl) {
			// The menu button opens the sliding menu; the arrow closes the host activity.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_btn_rl) {
			// The right-hand button acts only inside a SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity HomeActivity = (SlideMenuActivity) getActivity();
				HomeActivity.showSecondaryMenu();
			}
		}
	}
	private UserInfoEntity user;
	private UserBlf userBlf;
}
