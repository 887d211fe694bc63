/*
 * Shows a pull-to-refresh list of messages, loaded page by page through MessageBlf and delivered
 * back to a Handler created in initView. onCreateView inflates and injects the views and decides,
 * from the host activity and any parent fragment, whether the menu button and header show;
 * onActivityCreated then configures the list, builds handler, adapter and service, and starts the
 * first load, in that order. Refresh and load-more share arrayList, the refresh/more flags and
 * nowpage. Tapping an item may upload integral points and opens its activity, and a read result
 * coming back replaces that item in place.
 */
package com.eldero.android.gnribao.activity.product.components.base.message.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.message.model.MessageBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements View.OnClickListener
{
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;// 左上角返回
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;// 左上角返回按钮 打开侧滑
	public Handler handler;
	protected InfoListAdapter listsAdapter;
	/**
	 * Backs the adapter; showView appends each delivered page here, clearing it first on refresh.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Last page delivered to the handler, taken from Message.obj.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected MessageBlf infoListService;
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.message_nodata_layout)
	public LinearLayout nodata_layout;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;// 顶上的头布局
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;// 顶上的头布局文字
	protected View root;// 主布局文件
	/**
	 * Index into arrayList of the last tapped item, kept so onActivityResult replaces that same
	 * entry.
	 */
	protected int poi;
	/**
	 * showView only shows the no-data layout once this has been set by a first INFO_LIST message.
	 */
	private boolean requestSuccess = false;// 请求数据是否成功 主要用于数据为空显示空页面
	 private IntegralBlf integralBlf; // 积分接口
	private UserBlf userBlf;//用户接口
	private UserInfoEntity uesrentity;//用户实体类
    protected boolean refresh = true; //是否刷新
	protected boolean more = false; //是否加载更多
	protected String time = "";
	protected int type = 1;
    protected int nowpage = 1;
	protected boolean isShowTop = true;//是否显示头布局
    protected boolean isShowMenu = true;//是否显示侧边栏
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		root = inflater.inflate(R.layout.infolist, container, false);
    	ViewUtils.inject(this, root);	
    	// Both flags are settled here, before findViewById reads them in onActivityCreated.
    	if (getActivity() instanceof SlideMenuActivity) {
			//如果父页面是SlideMenuActivity 显示头部那个侧边栏按钮
			isShowMenu = true;
		}else {
			//如果父页面不是SlideMenuActivity 不显示头部那个侧边栏按钮
			isShowMenu = false;
		}
		if (getParentFragment() == null) {
			//如果没有父Fragment 就显示自己的头布局
			isShowTop = true;
		}else {
			//如果有父页面 就不显示自己的头布局
			isShowTop = false;
		}
        return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		initView();
		showfirstView();
		
	}
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The list position runs one ahead of the arrayList index, so tapping position 1 opens
			// arrayList index 0.
			poi = position - 1;
			// Points are only requested for an unread item and when a user entity is present.
			if (!arrayList.get(poi).isRead() && uesrentity!=null) {
				if ("8".equals(arrayList.get(poi).getInfoType()) 
						|| "9".equals(arrayList.get(poi).getInfoType()) 
						|| "99".equals(arrayList.get(poi).getInfoType())
						|| "12".equals(arrayList.get(poi).getInfoType())
						|| "108".equals(arrayList.get(poi).getInfoType())) {
					//这些类型的消息不计阅读积分
				}else {
					// Reading earns code 8 for every info type except 8, 9, 99, 12 and 108.
					integralBlf.requestIntegralUpload(uesrentity.getUserId(),8);  //阅读消息增加积分
				}	
				if ("2".equals(arrayList.get(poi).getInfotagtype())) {
					integralBlf.requestIntegralUpload(uesrentity.getUserId(),9); //分享频道积分
				}
			}
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
			if (intent != null)
			{
			     // When nested, the parent fragment starts the activity with request code 3, so
			     // the result goes to the parent's onActivityResult.
			     if (MessageFragment.this.getParentFragment()!=null){
					 MessageFragment.this.getParentFragment().startActivityForResult(intent, 3);
				}else {
					MessageFragment.this.startActivityForResult(intent, 3);
				}
		    }
		}
	};
	/**
	 * 初始化View
	 */
	private void findViewById()
	{
		// 设置下拉刷新，加载更多
		list.setCanLoadMore(true);// 设置能够显示底部加载布局
		list.setAutoLoadMore(true);// 设置滑动到最后时自动加载
		list.setCanRefresh(true);// 设置能够刷新
		list.setMoveToFirstItemAfterRefresh(false);// 设置刷新完毕之后是否直接返回第一条
		list.setDoRefreshOnUIChanged(false);// 当界面从后台重新到前台时是否刷新
		
        top_text.setText(R.string.message_title);	
		
		// Only one back button is made visible: the menu button inside SlideMenuActivity, the
		// arrow otherwise.
		if (isShowMenu) {
			backBtn.setVisibility(View.VISIBLE);	
		}else {
			arrowbackbtn.setVisibility(View.VISIBLE);	
		}
	    if (isShowTop) {
	    	top_rl.setVisibility(View.VISIBLE);
		}else {
			top_rl.setVisibility(View.GONE);
		}
	    
		userBlf = new UserBlf(getActivity(), null);
		uesrentity = new UserInfoEntity();
		// The entity created on the line above is replaced by whatever getUserInfo returns.
		uesrentity = userBlf.getUserInfo();//查询用户数据
	}
	/**
	 * 初始化View相关
	 */
	@SuppressLint("HandlerLeak")
	public void initView()
	{

		// Every MessageBlf response arrives here; the refresh flag tells whether the pull header
		// or the load-more footer must be completed.
		handler = new Handler()
		{
			public void handleMessage(Message message)
			{
				if (message.what == MessageBlf.INFO_LIST)
				{// 首次请求数据
					if (refresh)
					{
						list.onRefreshComplete();
					}
					else
					{
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					requestSuccess = true;// 用户数据请求成功
					moreList = (ArrayList<InfoListEntity>) message.obj;
					showView();
				}else if (message.what == 123)
				{// 重新阅读，读完之后刷新
					// Code 123 carries a replacement list without touching the list's loading
					// state or requestSuccess; showView still clears arrayList first if refresh is
					// true.
					moreList = (ArrayList<InfoListEntity>) message.obj;
					showView();
				}
				
				else
				{
					// Any other what, such as REQUEST_FAIL, is treated as a failure.
					if (refresh)
					{
						list.onRefreshComplete();
					}
					else
					{
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
						// Undoes the increment made in onLoadMore so the same page is asked for
						// again next time.
						nowpage--;
					}
					// Unlike showView, a failure shows the no-data layout whenever nothing is
					// listed, even before any success.
					if (arrayList.size() > 0)
					{
						nodata_layout.setVisibility(View.GONE);
					}
					else
					{
						
						 nodata_layout.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(message);
			}
		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// The service is given this handler, so it has to be built after it.
		infoListService = new MessageBlf(getActivity(), handler);
		integralBlf = new IntegralBlf(getActivity(), null);
		list.setOnItemClickListener(infolistitemcClickListener);
		// 设置下拉刷新监听器
    	list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh = true;
	            more = false;
	            nowpage = 1;
	            requestData();
			}
		});
		// 设置加载更多监听器
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				more = true;
	    		refresh = false;
	    		nowpage++;
	    		requestData();
			}
		});
		backRl.setOnClickListener(this);

	}
	public void showfirstView() {
		list.goRefresh();
		// Resets the flags as a pull-to-refresh does, so the first page replaces arrayList.
		refresh = true;
		more = false;
		nowpage = 1;
		infoListService.getInfoList();
		requestData();
	}
	public void requestData() {
		// A refresh sends type 1 with an empty time; load-more sends type 2 with the last listed
		// item's sendtime as the cursor, or an empty time when the list is empty. nowpage itself
		// is not sent.
		time = "";
		if (refresh) {
			type = 1;
		}else if(more){
			if (arrayList.size() > 0) {
				time = arrayList.get(arrayList.size()-1).getSendtime();
			}
			type = 2;
		}
		infoListService.requestInfoList(time, type);
	}
	/**
	 * 显示View
	 */
	protected void showView()
	{
		if (refresh)
		{
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (requestSuccess)
		{// 请求数据成功再显示空界面
			if (arrayList.size() > 0)
			{
				nodata_layout.setVisibility(View.GONE);
			}
			else
			{
				
				nodata_layout.setVisibility(View.VISIBLE);
			}
		}
		// A page shorter than BaseConfig.LIST_COUNT is taken as the last one, so load-more stays
		// off until a full page arrives again.
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT)
		{
			list.setCanLoadMore(true);// 设置能够显示底部加载布局
			list.setAutoLoadMore(true);// 设置滑动到最后时自动加载
		}
		else
		{
			
			list.setCanLoadMore(false);// 设置能够显示底部加载布局
			list.setAutoLoadMore(false);// 设置滑动到最后时自动加载
		}
		listsAdapter.notifyDataSetChanged();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 and 44 with data are handled; the request code is not checked.
		if ((resultCode == 33 || resultCode == 44) && data != null)
		{
			if ("readok".equals(data.getStringExtra("result")))
			{// 判断是否阅读成功 成功刷新界面
				InfoListEntity info = (InfoListEntity) data.getSerializableExtra("listEntity");
				if (info.isRead())
				{
					infoListService.markRead(info.getInfoId());// 刷新数据
					// The returned entity replaces the one at poi, which must still point at the
					// tapped item; remove then add keeps its position.
					arrayList.remove(poi);
					arrayList.add(poi, info);
					listsAdapter.notifyDataSetChanged();
				}
			}

		}
	}
	@Override
	public void onClick(View v) {
      if (v.getId() == R.id.top_back_rl) {
    	  // The cast is only reached when isShowMenu is true, which onCreateView sets only for a
    	  // SlideMenuActivity host.
    	  if (isShowMenu) {
    		  SlideMenuActivity  slideMenuActivity = (SlideMenuActivity) getActivity();
  				slideMenuActivity.showMenu();	  
    	  }else {
    		  getActivity().finish();
    	  }
      }
	}
 
}
