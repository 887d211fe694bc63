/*
 * Shows a paged pull-to-refresh list of chat messages for the id passed in the fragment arguments,
 * and submits a new message from the input box when send_txt is clicked. VipChatInfoListBlf is
 * built with this fragment's Handler and reports list pages, failures and accepted submissions as
 * Messages with different codes. The refresh and more flags are set by the pull listeners before
 * each request. They decide how the handler ends the list's loading state and whether showView
 * replaces or appends. onResume reloads the current user, whose id and head image URL go with each
 * submitted message; without a user, a fixed guest name is sent.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.VipChatListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipLiveMessageEntity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class VipChatLive_InfoListFragment extends Fragment implements View.OnClickListener {
	protected View root;
	private UserInfoEntity userInfoEntity;
	

	@ViewInject(R.id.list)
	public  SingleLayoutListView list;//上下拉列表
	@ViewInject(R.id.content_progressbarloading)
	protected ProgressBar content_progressbar;//加载动画线圈
	public  Handler handler;//数据返回接受线程
	protected VipChatInfoListBlf  infoListService;//请求服务
	protected VipChatListAdapter listsAdapter;//动态图文列表适配器
	private RelativeLayout rl_fayan;
	private TextView send_txt;
	private EditText write_txt;
	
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
	private String id;
	private String userid;//用户id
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
		// prepareParams must run first so resid and id are set before showfirstView issues the
		// page-1 request, and initView creates the infoListService that request uses.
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
		// These views are looked up from root, so onCreateView must already have inflated it.
		// rl_fayan is hidden here, while send_txt still gets this fragment as its click listener.
		rl_fayan = (RelativeLayout) root.findViewById(R.id.rl_fayan);
		rl_fayan.setVisibility(View.GONE);
		send_txt = (TextView) root.findViewById(R.id.send_txt);
		send_txt.setOnClickListener(this);
		write_txt = (EditText) root.findViewById(R.id.write_txt);
	}
	@SuppressLint("HandlerLeak")
	public void initView(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// What 1232 is a completed list page: the list's loading state is ended according
				// to more, then msg.obj becomes the page passed to showView.
				if (msg.what == 1232 ){//刷新
					content_progressbar.setVisibility(View.GONE);
					if(more){list.setLoadFailed(false);list.onLoadMoreComplete();}
					else{list.onRefreshComplete();}
					moreList = (ArrayList<VipLiveMessageEntity>) msg.obj;
					showView();
				}
				else if(msg.what == 123){
					moreList = (ArrayList<VipLiveMessageEntity>) msg.obj;
					if(moreList.size()>0){
						content_progressbar.setVisibility(View.GONE);
					}
					showView();
				}else if(msg.what==444){
					MyToast.getInstance().showToast("发言成功，等待审核", getActivity());
					write_txt.setText("");
				}
				else {
					content_progressbar.setVisibility(View.GONE);
					// Other codes are failures. A failed load-more steps pagenum back, so a failed
					// request for page 3 leaves pagenum at 2, and the next load-more asks for page
					// 3 again.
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
				refresh = true;
                more = false;
				pagenum = 1;
				// Load-more is switched back on at each pull-down, so paging can resume after a
				// refresh.
				list.setCanLoadMore(true);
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
		// Asks for pagesize (10) items of resid, with 1 as the trailing argument; results come
		// back through handler.
		infoListService.requestChatList(resid, pagenum, pagesize, 1);//在线发言
	}
	
	
	/**
	 * 设置展示内容
	 * */
	protected void showView() {
		// Refresh replaces the list and load-more appends: 10 shown items plus a 10-item page
		// gives 20.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		listsAdapter.notifyDataSetChanged();
	}
	
	 /**
     * 获取参数
     * */
    public void prepareParams(){
    	Bundle bundle = getArguments();
    	if(bundle!=null){
    		// resid and id both come from the same "id" argument. resid drives list requests and
    		// id is sent with submissions. A missing argument leaves resid empty and id null.
    		resid =  bundle.getString("id","");
    		id=bundle.getString("id","");
    	}
    }
	
    
    
    public void getResultData(Intent data){
    	VipLiveMessageEntity entity = (VipLiveMessageEntity) data.getSerializableExtra("listEntity");
		// Swaps the entry at poi for the entity from the result intent, so the list length stays
		// the same.
		arrayList.remove(poi);
		arrayList.add(poi, entity);
		listsAdapter.notifyDataSetChanged();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only codes 33 or 44 with a non-null intent whose "result" extra is "readok" update a
    	// list entry.
    	if((resultCode == 33 || resultCode == 44)&&data!=null){
    		if("readok".equals(data.getStringExtra("result"))){
    			getResultData(data);
    		}
    	}
    	
    }
    @Override
    public void onResume() {
    	// User info is read again on every resume, so changes made while away apply to the next
    	// message. If no user info comes back, userid is cleared.
    	UserBlf userService = new UserBlf(getActivity(), null);
    	userInfoEntity = userService.getUserInfo();
    	if (userInfoEntity != null) {
    		userid = userInfoEntity.getUserId();
    	} else {
    		userid = null;
    	}
    	super.onResume();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_txt:
			// The soft keyboard is closed before the text is read, whether or not the text is then
			// sent.
			new OtherUtil().closeSoftInput(getActivity());
			String submitcontent = write_txt.getText().toString();
			try {
				// Encoding runs before the empty check. Empty text encodes to an empty string, and
				// the check also looks at the raw text with spaces trimmed.
				submitcontent = URLEncoder.encode(submitcontent,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(submitcontent==null||"".equals(submitcontent)||"".equals(write_txt.getText().toString().trim())){
				MyToast.getInstance().showToast("请输入发言内容", getActivity());
			}else{
				// Without a logged-in id, the message goes out under the fixed guest name with an
				// empty head image URL.
				if(userid==null||"".equals(userid)){
					infoListService.requestMysubmitChat(id, "游客", submitcontent, "");
				}else{
					// userid is non-empty only when onResume found userInfoEntity, so getHeadUrl
					// here reads that same user.
					infoListService.requestMysubmitChat(id, userid, submitcontent, userInfoEntity.getHeadUrl());
				}
			}				
			break;

		default:
			break;
		}
	}
}
