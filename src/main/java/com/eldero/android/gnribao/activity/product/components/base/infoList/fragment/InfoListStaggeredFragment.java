/*
 * Shows the same kind of info list as a staggered waterfall grid. Arguments give the resource id
 * and paging mode, findViewById sets up the title bar, initView builds the Handler that receives
 * replies from InfoListBlf, and showfirstView starts the first load. Refresh and load-more go
 * through requestData, and showView replaces or appends arrayList before passing it to the adapter
 * with notifyChanged. Tapping an item opens its detail screen with request code 3, and a "readok"
 * reply swaps the item at poi for the returned copy, marked read.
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
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfolistStaggeredAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.widget.waterfall.PLA_AdapterView;
import com.eldero.android.platform.widget.waterfall.WaterfallListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class InfoListStaggeredFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.list)
	public WaterfallListView list;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	/**
	 * Built in initView and given to InfoListBlf; replies to every request arrive here.
	 */
	public Handler handler;
	/**
	 * Items shown by the grid; it is only cleared, appended to or edited in place, never
	 * reassigned.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfolistStaggeredAdapter listsAdapter;
	protected InfoListBlf infoListService;
	protected String title;
	protected String resid = "";
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * refresh means the next reply replaces arrayList, more means it is appended; each listener
	 * sets exactly one of them before calling requestData.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * Index of the last tapped item, used by getResultData to put the returned item back in the
	 * same place.
	 */
	protected int poi;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	/**
	 * Paging mode: 1 pages by the last item's topId and orderId, 2 by its time.
	 */
	protected int orderType = 1;
	
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	protected View root;
	private int issearch = 0;
	private NetworkStateService networkStateService;
	/**
	 * Set by the first INFO_LIST reply; until then showView leaves the no-data layout untouched.
	 */
	private boolean requestSuccess = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist_staggered, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		isShowTop = getParentFragment() == null;
		// Order matters: prepareParams supplies title before findViewById, and initView creates
		// the Handler and InfoListBlf that showfirstView uses.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		list.setSelector(R.color.transparent);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		// Inside SlideMenuActivity the bar shows the menu buttons; elsewhere it shows only the
		// arrow back image.
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText(title);
		// When nested in a parent fragment the title bar is hidden.
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Success ends whichever animation is running, pull or load-more, and then shows
				// the page.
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
					moreList = (ArrayList<InfoListEntity>) bundle
							.getSerializable("infolist");
					showView();
				} else if (msg.what == 123) {
					// the list arrives directly in msg.obj
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					// This path neither ends the animation nor sets requestSuccess, so the no-data
					// layout keeps its current state.
					showView();
				} else {
					// Failure marks a failed load-more and shows the no-data layout only when no
					// items are loaded, so earlier items stay visible.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if(arrayList.size()>0){
						nodataRl.setVisibility(View.GONE);
					}else{
						nodataRl.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfolistStaggeredAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new InfoListBlf(getActivity(), handler);
		list.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// position includes the list header
				poi = position - 1;
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "","");
				if (intent != null) {
					if (getParentFragment() != null) {
						getParentFragment().startActivityForResult(intent, 3);
					} else {
						startActivityForResult(intent, 3);
					}

				}
			}
		});
		list.setOnRefreshListener(new WaterfallListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});
		list.setOnLoadListener(new WaterfallListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});

		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	
	public void showfirstView(){
		refresh = true;
		more = false;
		// The refresh header is shown with goRefresh before getInfoList and requestData are
		// called, both with refresh set.
		list.goRefresh();
		infoListService.getInfoList(resid, orderType);
		requestData();
	}
	
	public void requestData() {
		// The cursor fields are cleared on each call, so a refresh, or a load-more with no items,
		// sends empty strings.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// paging continues from the last loaded item
			if (orderType == 1 && arrayList.size()>0) {
				// For example, a last item with topId 40 and orderId 7 sends "40" and "7" with
				// type 2; in time mode only its time is sent.
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			if (orderType == 2 && arrayList.size()>0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		} 
		infoListService.requestInfoList(resid, orderType, topId , orderId, time, type, false);
	}

	protected void showView() {
		// On refresh the old items are dropped first; on load-more the page is appended, so 20
		// items plus a page of 10 gives 30.
		if (refresh) {
			arrayList.clear();
		} 
		arrayList.addAll(moreList);
		if(requestSuccess){
			if(arrayList.size()>0){
				nodataRl.setVisibility(View.GONE);
			}else{
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		// The whole list is passed to the adapter here, while getResultData only calls
		// notifyDataSetChanged.
		listsAdapter.notifyChanged(arrayList);
	}

	/**
	 * Missing keys fall back to empty strings, order type 1 and no search; with no arguments the
	 * field defaults stay, leaving title null.
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resid = bundle.getString("resourceid","");
			title = bundle.getString("title","");
			orderType = bundle.getInt("orderType", 1);
			issearch = bundle.getInt("issearch", 0);
		}
	}

	/**
	 * Replaces the item at poi with the returned entity, flagged read, and asks InfoListBlf to
	 * mark its infoId read; nothing happens when the intent has no "listEntity" extra.
	 */
	public void getResultData(Intent data) {
		InfoListEntity entity = (InfoListEntity)data.getSerializableExtra("listEntity");
		if (entity != null) {
			entity.setRead(true);
		}
		if(entity != null && entity.isRead()){
			infoListService.markRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi,entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 that carry result "readok" update the grid; requestCode is
		// not checked.
		if(resultCode == 33 || resultCode == 44){
			 if(data != null){
		    	 String result = data.getStringExtra("result");
		    	 if("readok".equals(result)){
		    		 getResultData(data);
		    	 }
		     }
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_rl) {
			// Back opens the sliding menu when hosted in SlideMenuActivity, otherwise it closes
			// the activity.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		}else if (v.getId() == R.id.top_btn_rl) {
			// The right-hand button only acts inside SlideMenuActivity, where it opens the
			// secondary menu.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}

}
