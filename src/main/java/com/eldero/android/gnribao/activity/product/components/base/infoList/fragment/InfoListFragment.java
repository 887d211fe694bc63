/*
 * Shows a pull-to-refresh, auto-load-more list of info entries for the resource id passed in the
 * fragment arguments, with a title bar whose buttons depend on the hosting activity. Every load
 * goes through requestData on InfoListBlf, whose replies come back to the Handler built in
 * initView. The Handler stores the page in moreList, and showView either replaces arrayList with
 * it or appends it; arrayList is the list given to the adapter. The refresh and more flags, set
 * before each request, decide which of those happens. Tapping a row opens a detail screen with
 * request code 3, and a "readok" reply marks that row read in place.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.fragment;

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
import com.eldero.android.gnribao.activity.product.application.control.receiver.NetworkStateService;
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
public class InfoListFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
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
	 * Created in initView and passed to InfoListBlf, so it must exist before any request is sent.
	 */
	public Handler handler;
	/**
	 * Rows shown by the list; it is handed to the adapter once and afterwards only cleared,
	 * appended to or edited in place, never reassigned.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	protected InfoListBlf infoListService;
	protected String title;
	protected String resid = "";
	/**
	 * Last page received by the Handler, merged into arrayList by showView.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	/**
	 * refresh and more are set as a pair before each request: refresh means the reply replaces
	 * arrayList, more means it is appended and paging starts from the last row.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * Index into arrayList of the last tapped row, reused by getResultData to put back the row
	 * returned by the detail screen.
	 */
	protected int poi;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;
	/**
	 * Paging mode sent to requestInfoList: 1 pages by the last row's topId and orderId, 2 by its
	 * time.
	 */
	protected int orderType = 1;
	
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;
	protected View root;
	private int issearch = 0;
	@ViewInject(R.id.list_search)
	protected View searchView;
	private NetworkStateService networkStateService;
	private IntegralBlf integralBlf;
	private UserBlf userBlf;
	private UserInfoEntity uesrentity;
	/**
	 * Stays false until the first INFO_LIST reply, so showView does not toggle the no-data layout
	 * before then.
	 */
	private boolean requestSuccess = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inside SlideMenuActivity the back button opens the menu, otherwise it finishes the
		// activity; when nested in another fragment the title bar is hidden.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		isShowTop = getParentFragment() == null;
		// Order matters: prepareParams fills title and issearch, which findViewById reads, and
		// initView creates the Handler and InfoListBlf that showfirstView needs.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		// Refresh and load-more are both enabled, and reaching the bottom starts load-more by
		// itself.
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
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		// The search bar only shows when the arguments carry issearch 1.
		if(issearch==1){
			searchView.setVisibility(View.VISIBLE);
		}
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		// Read once here; the row-click listener only uploads integral when this is not null.
		uesrentity = userBlf.getUserInfo();
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A successful page ends whichever animation matches the request, pull or
				// load-more, and then shows the page.
				if (msg.what == InfoListBlf.INFO_LIST) {
					content_progressbar.setVisibility(View.GONE);
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					bundle.getString("infonewnum");
					String infoisnull = bundle.getString("infoisnull");
					Log.i("fpp123", "infoisnull"+"+"+infoisnull);
					moreList = (ArrayList<InfoListEntity>) bundle
							.getSerializable("infolist");
					showView();
				} else if (msg.what == 123) {
					// the list arrives directly in msg.obj
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					// The spinner is only hidden when this message carries at least one row;
					// requestSuccess is not set here, so showView leaves the no-data layout as it
					// was.
					if(moreList.size()>0){
						content_progressbar.setVisibility(View.GONE);
					}
					showView();
				} else {
					// Any other message is a failure: it ends the animation and marks a failed
					// load-more. It shows the no-data layout only when nothing has been loaded
					// yet, so earlier rows stay on screen.
					content_progressbar.setVisibility(View.GONE);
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
		// arrayList is passed here and later changed in place, after which the adapter is only
		// notified.
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new InfoListBlf(getActivity(), handler);
		integralBlf = new IntegralBlf(getActivity(), null);
		list.setOnItemClickListener(infolistitemcClickListener);
		// Pulling down asks for the first page again, and its reply replaces the rows.
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});
		// Reaching the end asks for the page after the last row, and its reply is appended.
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
				// The search screen is opened through WrapFragmentActivity with type 8 and this
				// list's resource id in a nested bundle.
				Intent intent = new Intent();
				intent.setClass(getActivity(), WrapFragmentActivity.class);
				intent.putExtra("type", 8);
				Bundle bundle=new Bundle();
				bundle.putString("resourceid", resid);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	
	/**
	 * Shows the spinner, then calls getInfoList and requestData in that order with refresh set, so
	 * replies that arrive while refresh is set replace the list.
	 */
	public void showfirstView(){
		content_progressbar.setVisibility(View.VISIBLE);
		refresh = true;
		more = false;
		infoListService.getInfoList(resid, orderType);
		requestData();
	}
	
	public void requestData() {
		// The cursor fields are cleared on each call, so a refresh, or a load-more with an empty
		// list, sends empty strings.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// paging continues from the last loaded item
			if (orderType == 1 && arrayList.size()>0) {
				// For example, a last row with topId 40 and orderId 7 sends "40" and "7" with type
				// 2; in time mode only that row's time is sent.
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
		// On refresh the old rows are dropped before the new page is added; on load-more the page
		// is appended, so 20 rows plus a page of 10 gives 30.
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
		listsAdapter.notifyDataSetChanged();
	}

	/**
	 * Missing keys fall back to empty strings, order type 1 and no search; with no arguments at
	 * all the field defaults stay, leaving title null.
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

	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			listsAdapter.notifyDataSetChanged();
			// position includes the list header
			poi = position - 1;
			// Only an unread row leads to an upload. Type 8 is sent unless infoType is 8, 9, 99,
			// 12 or 108, and type 9 is also sent when infotagtype is "2", so one tap can send
			// both.
			if(!arrayList.get(poi).isRead()){
				if(uesrentity != null){
					if(!"8".equals(arrayList.get(poi).getInfoType()) && !"9".equals(arrayList.get(poi).getInfoType())
							&& !"99".equals(arrayList.get(poi).getInfoType()) && !"12".equals(arrayList.get(poi).getInfoType())
							&& !"108".equals(arrayList.get(poi).getInfoType())){
						integralBlf.requestIntegralUpload(uesrentity.getUserId(), 8);
					}
					if("2".equals(arrayList.get(poi).getInfotagtype())){
						integralBlf.requestIntegralUpload(uesrentity.getUserId(), 9);
					}


				}
			}
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "","");
			if (intent != null) {
				// When nested, the parent fragment starts the detail screen, so the result reaches
				// the parent's onActivityResult rather than this fragment's.
				if (getParentFragment() != null) {
					getParentFragment().startActivityForResult(intent, 3);
				} else {
					startActivityForResult(intent, 3);
				}

			}
		}
	};

	/**
	 * Replaces the row at poi with the returned entity, flagged read, and asks InfoListBlf to mark
	 * its infoId read; nothing happens when the intent has no "listEntity" extra.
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
		// Only result codes 33 or 44 that carry result "readok" update the list; requestCode is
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
		// Back opens the sliding menu when hosted in SlideMenuActivity, otherwise it closes the
		// activity.
		if (v.getId() == R.id.top_back_rl) {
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
