/*
 * Online-survey list screen with pull-to-refresh and load-more. On creation it shows the top bar
 * only when the fragment is not nested in a parent fragment, and the menu buttons only inside
 * SlideMenuActivity. It then fills the adapter from onlineService.getOnlineList(1) and requests
 * data from the server. The refresh and more flags and nowpage are shared state. onRefresh and
 * onLoadMore set them before requestData builds the paging keys, and showView reads them again
 * when the Handler reports ONLINE_LIST. Tapping an item opens either the survey form or its
 * results, depending on the survey state and on isSurveyed.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.adapter.OnlineSurveyAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 
 * 网上调查列表页面
 */
@SuppressLint("HandlerLeak")
public class OnlineSurveyFragment extends Fragment implements View.OnClickListener,SingleLayoutListView.OnRefreshListener,
	SingleLayoutListView.OnLoadMoreListener, AdapterView.OnItemClickListener{
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_setting_btn)
	private ImageView setting_btn;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.online_listview)
	private SingleLayoutListView onLineListView;
	@ViewInject(R.id.top_title_txt)
	private TextView titleTxt;//标题文字
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;	
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	
	private View root;
	private View headView;

	/**
	 * The adapter's backing list. showView clears and refills this same instance, so
	 * notifyDataSetChanged is enough to update the list.
	 */
	private ArrayList<OnlineSurveyListEntity> arrayList = new ArrayList<OnlineSurveyListEntity>();
	/**
	 * Receives the list carried by the Handler message, but showView assigns it from
	 * onlineService.getOnlineList(nowpage) before adding rows.
	 */
	private ArrayList<OnlineSurveyListEntity> refreshArrayList = new ArrayList<OnlineSurveyListEntity>();

	private OnlineSurveyAdapter onlienAdapter;
	/**
	 * After any list gesture, exactly one of refresh and more is true. The screen starts in
	 * refresh mode, so the first request is a refresh.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * Always 1 in this class, so load-more pages by topId and orderId, and time stays empty.
	 */
	private int orderType = 1;// 排序类型
	private String topId = "";// 置顶ID
	private String orderId = "";// 排序主键ID--在排序类型为1时传
	private String time = "";// 排序时间--在排序类型为2时传
	private String flag = "";// 查询标识
	private int type = 1;		// 	1刷新  2更多
	/**
	 * Page passed to getOnlineList: a refresh resets it to 1, and each load-more adds 1.
	 */
	private int nowpage = 1;//记录当前页码
	private OnlineSurveyBlf onlineService;
	private SharedPreferences infokeysPreferences;
	private Handler handler;
	private boolean isShowMenu = true;
	private boolean isShowTop = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.online_survey_list, null);
		ViewUtils.inject(this,root);
		/*是否显示头部*/
		isShowTop = getParentFragment()==null?true:false;
		// isShowMenu is true only inside SlideMenuActivity; the back button's cast in onClick
		// depends on it.
		isShowMenu = getActivity() instanceof SlideMenuActivity?true:false;
		findViewById();
		initView();
		return root;
	}
	
	private void findViewById() {
		// The header view takes a list position, which is why onItemClick shifts the position
		// before indexing arrayList.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.online_survey_list_headview, null);
		onLineListView.addHeaderView(headView);		
		if (isShowMenu) {
			backBtn.setVisibility(View.VISIBLE);
			// The right-hand settings button appears only with a menu and when SLIDE_MODE is not
			// 1.
			if (BaseConfig.SLIDE_MODE!=1) {
				btn_rl.setVisibility(View.VISIBLE);
				setting_btn.setVisibility(View.VISIBLE);
			}
		}else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else {
			top_rl.setVisibility(View.GONE);
		}
		titleTxt.setText("网上调查");        //上边区域标题
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
		onLineListView.setCanLoadMore(true); 
		onLineListView.setAutoLoadMore(true); 
		onLineListView.setCanRefresh(true);
		onLineListView.setMoveToFirstItemAfterRefresh(false); 
		onLineListView.setDoRefreshOnUIChanged(false);
		onLineListView.setOnRefreshListener(this);
		onLineListView.setOnLoadListener(this);
		onLineListView.setOnItemClickListener(this);
	}

	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every message ends the refresh or load indicator, so a non-list reply also stops
				// it.
				onLineListView.onRefreshComplete();
				if(msg.what == OnlineSurveyBlf.ONLINE_LIST){
					refreshArrayList = (ArrayList<OnlineSurveyListEntity>) msg.obj;
					showView();
				}
			}
		};
		infokeysPreferences = getActivity().getSharedPreferences("infokeys", Context.MODE_PRIVATE);
		onlineService = new OnlineSurveyBlf(getActivity(), handler);
		showFirstView();
		
	}
	
	/**
	 * Shows the page-1 rows from the service at once, then asks the server. The adapter is bound
	 * to arrayList, so later changes reach it through notifyDataSetChanged.
	 */
	private void showFirstView(){
		nowpage = 1;
		arrayList = onlineService.getOnlineList(nowpage);
		onlienAdapter = new OnlineSurveyAdapter(getActivity(), arrayList);
		onLineListView.setAdapter(onlienAdapter);
	
		requestData();
	}
	
	private void requestData(){
		// The stored researchkey from the "infokeys" preferences, "0" if unset, is sent as the
		// query flag on every request.
		flag = infokeysPreferences.getString("researchkey", "0");
		topId = "";
		orderId = "";
		time = "";
		if(refresh){
			type = 1;
		}else if(more){
			// Load-more takes its paging keys from the last loaded row. With 20 rows they come
			// from arrayList.get(19); arrayList must not be empty here.
			if (orderType == 1) {
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if (orderType == 2) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		onlineService.requestOnlineList(orderType, topId, orderId, time, flag, type);
	}
	
	private void showView(){
		// A refresh drops the old rows first, while load-more appends. The added rows come from
		// getOnlineList(nowpage), for example page 3 after two load-mores.
		if(refresh){
			arrayList.clear();
		}
		refreshArrayList = onlineService.getOnlineList(nowpage);
		arrayList.addAll(refreshArrayList);
		onlienAdapter.notifyDataSetChanged();
	}
	/**
	 * 
	 * ListView的条目点击方法
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 is ignored, and other positions are shifted by two, so position 2 opens
		// arrayList.get(0).
		if (position != 1) {
			OnlineSurveyListEntity onlineListEntity = arrayList.get(position - 2);
			Intent intent = new Intent();
			// State "1" opens the form, or the results if isSurveyed is true; state "2" always
			// opens the results.
			if("1".equals(onlineListEntity.getSurveyState())){
				if(onlineService.isSurveyed(onlineListEntity.getSurveyID())){
					intent = new Intent(getActivity(),OnlineSurveyResult.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				}else{
					intent = new Intent(getActivity(),OnlineSurveyDetail.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				}
			}else if("2".equals(onlineListEntity.getSurveyState())){
				intent = new Intent(getActivity(),OnlineSurveyResult.class);
				intent.putExtra("surveyid", onlineListEntity.getSurveyID());
			}
			// An Intent built with new Intent() has no component, so any other state returns
			// without starting anything.
			if (intent.getComponent() == null) {
				return;
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
			
		}
		
	}

	/**
	 * 
	 * 加载更多
	 * 
	 */
	@Override
	public void onLoadMore() {
		// Set before requestData, which reads these flags to pick type 2 and the paging keys;
		// showView reads them again and appends instead of clearing.
		more = true;
		refresh = false;
		nowpage++;
		requestData();
		
	}

	/**
	 * 
	 * 刷新
	 * 
	 */
	@Override
	public void onRefresh() {
		// Refresh mode makes requestData send type 1 with empty paging keys, and makes showView
		// clear the list before adding page 1.
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}

	/**
	 * 
	 * 添加监听事件的点击方法 
	 * 
	 */
	@Override
	public void onClick(View v) {
		//返回按钮
		if(v.getId() == R.id.top_back_rl){
			// Inside SlideMenuActivity, back opens the side menu; anywhere else it closes the host
			// activity.
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else {
				getActivity().finish();
			}
		}else if(v.getId() == R.id.top_btn_rl){
			// The right button opens the secondary menu and casts the host to SlideMenuActivity
			// without checking isShowMenu.
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu(); 
		}
	}
}
