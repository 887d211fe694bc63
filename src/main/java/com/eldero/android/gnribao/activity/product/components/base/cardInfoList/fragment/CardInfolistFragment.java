/*
 * Shows a pull-to-refresh, load-more list of cards for the resource id taken from the fragment
 * arguments. On start it shows cards cached in the local database and, at the same time, asks the
 * network for fresh ones through CardInfoBlf. Both results come back as Handler messages on the UI
 * thread and are merged into arrayList by showView: a refresh replaces the list and a load-more
 * appends to it. The flags refresh and more, nowpage and type are shared state that requestData
 * and the handler read, so each listener sets them before it requests. The top bar and back button
 * change with whether the fragment is nested and whether its activity has a slide menu.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.fragment;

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
import com.eldero.android.gnribao.activity.product.application.control.receiver.NetworkStateService;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.adapter.CardListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model.CardInfoBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CardInfolistFragment extends Fragment {
	protected String title;
	@ViewInject(R.id.card_list_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.card_list)
	private SingleLayoutListView card_listView;
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	/**
	 * 侧边栏顶部
	 */
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	private CardListAdapter adapter;
	/**
	 * The adapter is built on this same list object, which is changed in place and never
	 * reassigned, so notifyChanged sees every update.
	 */
	private ArrayList<CardEntity> arrayList = new ArrayList<CardEntity>();//管理活动列表的assit
	/**
	 * Holds only the latest batch from a handler message and is replaced by each message; showView
	 * then appends it to arrayList.
	 */
	private ArrayList<CardEntity> moreList = new ArrayList<CardEntity>();//更多的加载assit
	private Handler handler;
	private CardInfoBlf cardInfoService;
	protected String orderId = "";//当前返回的orderid
	/**
	 * Written by requestData and read by showView: with 1 the next batch replaces arrayList, with
	 * 2 it is appended.
	 */
	protected int type = 1;//1刷新  2加载
	protected boolean refresh = true;//是否是下拉刷新/第一次加载
	protected boolean more = false;//是否是上拉加载更多
	protected int nowpage = 1;//当前页码
	private int poi = 0;//记录被点击item
	/**
	 * Becomes true on the first network success and is never reset; until then showView leaves the
	 * no-data panel alone, so an empty cache alone does not show it.
	 */
	private boolean requestSuccess = false;//判断是请求是否成功
	protected String resourceid = "";//资源id 
	protected boolean isShowTop = true;//控制顶部栏是否显示
	protected boolean isShowMenu = true;
	private View root;//缓存Fragment view
	private NetworkStateService networkStateService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.card_infolist, container, false);
		ViewUtils.inject(this, root);
		// The menu and settings buttons are shown only inside SlideMenuActivity, because their
		// click listeners call its showMenu and showSecondaryMenu.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		// The fragment's own top bar is shown only when it is not nested inside another fragment.
		if(getParentFragment() == null){
			isShowTop = true;
		}else{
			isShowTop = false;
		}
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: findViewById reads the arguments, the handler must exist before initView
		// passes it to CardInfoBlf, and showfirstView needs cardInfoService.
		findViewById();
		initHandle();
		initView();
		showfirstView();
	}
	
	@SuppressLint("NewApi")
	public void prepareParams(){
		// Without arguments, resourceid keeps its initial value and title stays null.
		Bundle bundle = getArguments();
		if(bundle != null){
			resourceid = bundle.getString("resourceid","");
			title = bundle.getString("title","");
		}
	}
	
	private void findViewById() {
		prepareParams();
		top_text.setText(title);
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		if(isShowMenu){
			backBtn.setVisibility(View.VISIBLE);
			btn_rl.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		
		// Scrolling to the end fires onLoadMoreListener, and pulling down fires onRefreshListener.
		card_listView.setCanLoadMore(true);
		card_listView.setAutoLoadMore(true);
		card_listView.setCanRefresh(true);
		card_listView.setMoveToFirstItemAfterRefresh(false);
		card_listView.setDoRefreshOnUIChanged(false);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		// Created on the main thread in onActivityCreated, so messages posted from CardInfoBlf's
		// worker thread and network callback are handled on the UI thread. CARD_INFO means network
		// success, 123 the local database result, and any other value a failure.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == CardInfoBlf.CARD_INFO) {// 请求数据成功
					content_progressbar.setVisibility(View.GONE);
					// Finishes whichever list gesture started the request.
					if (more) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
						
					} else {
						card_listView.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					String infonewnum = bundle.getString("infonewnum");// 返回的最新的更新数目
					String infoisnull = bundle.getString("infoisnull");// 返回的是否有新的活动，0是没有,1是有
					// The parsed cards arrive serialized in the bundle, which is why CardEntity is
					// Serializable.
					moreList = (ArrayList<CardEntity>) bundle.getSerializable("infolist");// 获取活动列表
					showView();
				}else if(msg.what == 123){//加载tag
					moreList = (ArrayList<CardEntity>) msg.obj;
					// With an empty cache the spinner stays up until the network answer arrives.
					if(moreList.size() > 0){
						content_progressbar.setVisibility(View.GONE);
					}
					showView();
				}
				else {											//请求数据失败
					content_progressbar.setVisibility(View.GONE);
					if (more) {
						card_listView.setLoadFailed(true);
						card_listView.onLoadMoreComplete();
						// Undoes the page increment from onLoadMore, so the next try asks for the
						// same page.
						nowpage--;
					} else {
						card_listView.onRefreshComplete();
					}
					// On failure, the no-data panel depends only on whether any rows are already
					// shown.
					if (arrayList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
					
				}
				super.handleMessage(msg);
			}
		};
	}

	
	private void initView() {
		cardInfoService = new CardInfoBlf(getActivity(), handler);
		adapter = new CardListAdapter(getActivity(), arrayList);
		card_listView.setAdapter(adapter);
		card_listView.setOnRefreshListener(onRefreshListener);
		card_listView.setOnLoadListener(onLoadMoreListener);
		card_listView.setOnItemClickListener(onItemClickListener);
		backRl.setOnClickListener(backClickListener);
		btn_rl.setOnClickListener(settingClickListener);
	}

	public void showfirstView() {
		content_progressbar.setVisibility(View.VISIBLE);
		refresh = true;
		more = false;
		nowpage = 1;
		queryData();
		// Cache and network run together. Under type 1 each result clears the list before adding,
		// so the message that arrives last decides what is shown.
		requestData();
	}

	public void queryData() {
		cardInfoService.getCardTag(resourceid,nowpage);
	}

	public void requestData() {
		// A refresh sends an empty orderId with type 1. A load-more sends the orderid of the last
		// row's tag with type 2; for example, a tag orderid of 40 gives "40", and an empty list
		// sends an empty orderId. If neither flag is set, type keeps its previous value.
		orderId = "";// 设置请求接口的orderid 默认为""
		if (refresh) {// 刷新的时候为1，其他情况为2
			type = 1;// 刷新
		} else if (more) {
			//如果是栏目，加载orderid是指栏目列表最后一个值
			if(arrayList.size() > 0){
				orderId = arrayList.get(arrayList.size()-1).getCardTagEntity().getOrderid() + "";
			}
			type = 2;// 加载更多
		}
		cardInfoService.requestCard(resourceid,orderId,type);
	}
	
	public void showView() {
		//刷新的话，则全部清空
		if(type == 1){
			arrayList.clear();
		}
		arrayList.addAll(moreList);// 赋值给等待显示的assit
		if(requestSuccess){
			if (arrayList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyChanged(arrayList);// 刷新活动列表
	}
	
	public View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Inside the slide-menu activity the back area opens the menu; elsewhere it closes the
			// activity.
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}
	};
	
	public View.OnClickListener settingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	};
	
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Because more is false, the handler completes a refresh, not a load-more.
			refresh = true;// ListView刷新
			more = false;// 不是加载更多
			nowpage = 1;// 当前页置为1
			requestData();
		}
	};
	
	
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {// 加载更多
			more = true;
			refresh = false;// 不是刷新
			nowpage++;// 当前页码加1
			requestData();// 请求更多数据
		}
	};
	
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is the list header, so the row index is position - 1; taps on the header
			// or footer fall outside arrayList and are ignored.
			poi = position  - 1;
			// 点击头部或底部时没有对应的数据
			if(poi < 0 || poi >= arrayList.size()){
				return;
			}
			// Carousel rows (infotype 1) carry an infolist and no cardInfoEntity, so tapping them
			// opens nothing.
			if(arrayList.get(poi).getInfotype() != 1){
				Intent intent  = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi).getCardInfoEntity(), "", "");
				if(intent != null){
					// When nested, the parent fragment starts the activity with request code 3 so
					// that it gets the result.
					if(getParentFragment() != null){
						getParentFragment().startActivityForResult(intent,3);
					}else{
						startActivityForResult(intent,3);
					}
				}
			}
		}
	};
}
