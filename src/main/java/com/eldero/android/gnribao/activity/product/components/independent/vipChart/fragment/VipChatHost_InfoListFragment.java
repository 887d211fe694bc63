/*
 * Shows a paged pull-to-refresh list of VipLiveMessageEntity items for the column id passed in the
 * fragment arguments. VipChatInfoListBlf is built with this fragment's Handler and reports each
 * request's result to it as a Message. The refresh and more flags are set by the pull listeners
 * before each request. They decide how the handler ends the list's loading state, and whether
 * showView replaces the shown items or appends to them. arrayList backs the adapter, so it is
 * changed in place and never reassigned.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.VipChatListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipLiveMessageEntity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class VipChatHost_InfoListFragment extends Fragment {
	protected View root;
	

	@ViewInject(R.id.list)
	public  SingleLayoutListView list;//上下拉列表
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;//加载动画线圈
	public  Handler handler;//数据返回接受线程
	protected VipChatInfoListBlf  infoListService;//请求服务
	protected VipChatListAdapter listsAdapter;//动态图文列表适配器
	
	protected ArrayList<VipLiveMessageEntity> arrayList = new ArrayList<VipLiveMessageEntity>();//列表绑定数据
	protected ArrayList<VipLiveMessageEntity> moreList = new ArrayList<VipLiveMessageEntity>();//本次请求数据，用于给列表显示刷新
	protected boolean refresh = true;//刷新请求标志
	protected boolean more = false;//加载请求标志
	
	protected int orderType = 1;//排序标志
	protected String topId = "";//列表中当前最新id
	protected String orderId = "";
	protected String time = "";//列表中当前最新时间
	
	protected String title;//栏目心标题配置
	protected int type = 1;//请求类型
	protected String resid="";//栏目ID
	
	private boolean requestSuccess = false;//请求成功标志
	  
	protected int  pagesize = 10;//每次加载更新的个数
	protected int pagenum = 1;//加载第几页
	protected boolean flag = false;
	
	protected int poi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.vipchat_content_infolist, container,
				false);
		ViewUtils.inject(this,root);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	
		super.onActivityCreated(savedInstanceState);
		// Order matters here. resid must be read before the first request, and initView must
		// create infoListService before showfirstView calls requestData.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		list.setCanLoadMore(true);//是否能上拉刷新
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);//是否能下拉刷新
		list.setMoveToFirstItemAfterRefresh(false);//是否在刷新后滑到首个item
		list.setDoRefreshOnUIChanged(false);
	}
	@SuppressLint("HandlerLeak")
	public void initView(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// What 1231 is a completed page: the list's loading state is ended according to
				// the more flag, then msg.obj is taken as the page's entity list.
				if (msg.what == 1231 ){//刷新
					content_progressbar.setVisibility(View.GONE);
					if(more){list.setLoadFailed(false);list.onLoadMoreComplete();}
					else{list.onRefreshComplete();}
					requestSuccess = true;
					moreList = (ArrayList<VipLiveMessageEntity>) msg.obj;
					showView();
				}
				else if(msg.what == 123){
					moreList = (ArrayList<VipLiveMessageEntity>) msg.obj;
					if(moreList.size()>0){
						content_progressbar.setVisibility(View.GONE);
					}
					showView();
				}
				else {
					content_progressbar.setVisibility(View.GONE);
					// Any other code is a failure. On a load-more the page counter is stepped
					// back: if pagenum went from 2 to 3 and failed, it returns to 2 and the next
					// load-more asks for page 3 again.
					if(more){pagenum--;list.setLoadFailed(true);list.onLoadMoreComplete();}
					else{list.onRefreshComplete();}
				}
				super.handleMessage(msg);
			}
		};
		listsAdapter = new VipChatListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		infoListService = new VipChatInfoListBlf(getActivity(), handler);

		
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1 with refresh set, so showView clears the list
				// before adding the new page.
				refresh = true;
                more = false;
				pagenum = 1;
				requestData(pagenum);

			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				 more = true;
	             refresh = false;
				 pagenum++;
				 requestData(pagenum);

			}
		});
	}
	
	
	public void showfirstView() {
		content_progressbar.setVisibility(View.VISIBLE);
		refresh = true;
		more = false;
		requestData(1);
	}

	public void requestData(int pagenum) {
		// Each request asks for pagesize (10) items of column resid; the result comes back through
		// handler, not as a return value.
		infoListService.requestLiveUrl(resid, pagenum, pagesize, 0);//直播发言列表
	}
	
	
	/**
	 * 设置展示内容
	 * */
	protected void showView() {
		// On refresh the list is replaced, otherwise the page is appended: ten shown items plus a
		// ten-item load-more page gives twenty.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (requestSuccess) {
		}
		listsAdapter.notifyDataSetChanged();
	}
	
	 /**
     * 获取参数
     * */
    public void prepareParams(){
    	Bundle bundle = getArguments();
    	if(bundle!=null){
    		// Without an "id" argument, resid stays an empty string.
    		resid =  bundle.getString("id","");
    	}
    }
	
    
    
    public void getResultData(Intent data){
    	VipLiveMessageEntity entity = (VipLiveMessageEntity) data.getSerializableExtra("listEntity");
		// Replaces the entry at position poi with the entity from the result intent, so the list
		// length is unchanged.
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result codes 33 or 44 with a non-null intent whose "result" extra is "readok"
    	// update the list; other results are ignored.
    	if((resultCode == 33 || resultCode == 44)&&data!=null){
    		if("readok".equals(data.getStringExtra("result"))){
    			getResultData(data);
    		}
    	}
    	
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
