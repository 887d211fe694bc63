/*
 * Shows a pull-to-refresh, load-more list of microblog posts for one resource id, using one of two
 * paging schemes chosen by type. On start it asks BlogBlf for cached rows and for the first
 * network page at the same time. Every result comes back as a Message to a Handler, which copies
 * the payload into refreshBlogEntities and merges it into blogEntities, the list shared with
 * BlogAdapter. The flags isRefresh and isMorefresh are set by onRefresh and onLoadMore before each
 * request. They decide whether the merge replaces or appends, and which completion call the list
 * view gets.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.blog.fragment;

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
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.activity.BlogDetailActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.adapter.BlogAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BlogFragment extends Fragment implements SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener,AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Backing list for BlogAdapter; it is only cleared and refilled in place, never reassigned, so
	 * the adapter keeps seeing the same instance.
	 */
	private ArrayList<BlogEntity> blogEntities = new ArrayList<>();
	/**
	 * Holds the last batch taken from a handler message until showView merges it into
	 * blogEntities.
	 */
	private ArrayList<BlogEntity> refreshBlogEntities = new ArrayList<BlogEntity>();
	@ViewInject(R.id.micro_listview)
	private SingleLayoutListView andLoadMoreListView;
	@ViewInject(R.id.microblog_nodata)
	private LinearLayout nodataLinear;
	private BlogAdapter microBlogAdapter = null;
	
	private String resourceid = "";
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	private String title;
	private int type=1;
	
	private BlogBlf microBlogService;
	
	private Handler handler;
	/**
	 * Page number for type 1 requests; it starts at 1 and is reset to 1 by every refresh.
	 */
	private int nowpage = 1;
	private int pageflag = 0;/*0首次加载1加载更多*/
	/**
	 * Together with lastid, this is the cursor for type 2 requests: it is filled from the last
	 * loaded entry on load-more and reset to empty on refresh.
	 */
	private String pagetime = "";
	private String lastid = "";
	/**
	 * Starts true, so the cached rows and first page delivered during showfirstView replace the
	 * list rather than append to it.
	 */
	private boolean isRefresh = true;
	private boolean isMorefresh = false;
	/**
	 * Stays false until the first network success, so cached data alone never changes the no-data
	 * view.
	 */
	private boolean requestSuccess = false;
	private View root;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.microblog_home_fragment, null);
		//将当前类与布局文件绑定
		ViewUtils.inject(this, root);
		// These setters must run after ViewUtils.inject, because the list view field is only
		// filled by that injection.
		andLoadMoreListView.setCanLoadMore(true);
		andLoadMoreListView.setAutoLoadMore(true);
		andLoadMoreListView.setCanRefresh(true);
		andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
		andLoadMoreListView.setDoRefreshOnUIChanged(false);
		// The menu buttons and the back behaviour depend on whether the host is SlideMenuActivity;
		// the top bar is hidden when this fragment is nested in another fragment.
		isShowMenu = getActivity() instanceof SlideMenuActivity ? true : false;
		isShowTop = getParentFragment() == null ? true : false;
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before showfirstView, because it builds the handler and the BlogBlf
		// that showfirstView uses.
		initView();
		showfirstView();
	}
	@SuppressLint("HandlerLeak")
	private void initView(){
		prepareParams();
		// Created with no looper argument on the main thread during onActivityCreated, so
		// handleMessage runs on the UI thread even when BlogBlf sends from its worker thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 111：网络请求成功
				if(msg.what==111){
					requestSuccess = true;
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					}else if (isMorefresh) {
						andLoadMoreListView.setLoadFailed(false);
						andLoadMoreListView.onLoadMoreComplete();
					}
					refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
					showView();
				// 123：本地缓存数据
				}else if (msg.what==123) {
					// Cached rows skip the requestSuccess flag and the list completion calls; only
					// the network reply ends the refresh state.
					refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
					showView();
				}else{
					// Any other code is a failure: nothing is merged, and the no-data view
					// reflects only the entries already shown.
					if (isRefresh) {
						andLoadMoreListView.onRefreshComplete();
					}else if (isMorefresh) {
						andLoadMoreListView.setLoadFailed(true);
						// Undoes the increment made in onLoadMore, so a failed page 2 brings
						// nowpage back to 1 and the next load-more asks for page 2 again.
						nowpage--;
						andLoadMoreListView.onLoadMoreComplete();
					}
					if(blogEntities.size()>0){
						nodataLinear.setVisibility(View.GONE);
					}else{
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// The handler must exist before this line, since BlogBlf keeps it and sends every result
		// through it.
		microBlogService = new BlogBlf(getActivity(),handler);
				
		// The adapter wraps blogEntities by reference; showView changes that list and then calls
		// notifyDataSetChanged.
		microBlogAdapter = new BlogAdapter(getActivity(), blogEntities);
		andLoadMoreListView.setAdapter(microBlogAdapter);
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else {
			top_rl.setVisibility(View.GONE);
		}
		if (isShowMenu) {
			btn_rl.setVisibility(View.VISIBLE);
			backBtn.setVisibility(View.VISIBLE);
			settingBtn.setVisibility(View.VISIBLE);
		}else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		andLoadMoreListView.setOnRefreshListener(this);
		andLoadMoreListView.setOnLoadListener(this);
		andLoadMoreListView.setOnItemClickListener(this);
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}
	
	/**
	 * Called from initView. With no arguments Bundle, resourceid stays empty, title stays null and
	 * type stays 1. A Bundle without the string keys gives null for them.
	 */
	@SuppressLint("ResourceAsColor")
    /**
     * 通过setArguments传递要展示的数据
     * 关键字：title：对象的标题名称，resourceid：对象的ID,type:微博类型1新浪微博，2腾讯微博
     */
	public void prepareParams() {
		Bundle argument = this.getArguments();
		if(argument != null) {
			this.resourceid = argument.getString("resourceid");
			this.title = argument.getString("title");
			this.type = argument.getInt("type",1);
		}
	}
	
	/**
	 * Puts the list into its refreshing state, then issues the cache read and the network request
	 * back to back; both replies reach the handler, and while isRefresh is set each reply replaces
	 * the list.
	 */
	public void showfirstView(){
		andLoadMoreListView.goRefresh();
		nowpage = 1;
		microBlogService.getMicroBlogList(resourceid);
		if(type==1){
			requestDataSina();
		}else{
			requestDataQQ();
		}
	}

	/**
	 * In refresh mode the list is cleared first, so a reply of 20 rows leaves exactly 20. In
	 * load-more mode the 20 rows are appended after those already shown.
	 */
	private void showView(){
		if(isRefresh){
			blogEntities.clear();
		}
		blogEntities.addAll(refreshBlogEntities);
		if(requestSuccess){
			if(blogEntities.size()>0){
				nodataLinear.setVisibility(View.GONE);
			}else{
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		microBlogAdapter.notifyDataSetChanged();
	}
	
	private void requestDataSina(){
		microBlogService.requestMicroBlogSina(resourceid, nowpage);
	}
	
	/**
	 * Type 2 pages by cursor rather than page number: refresh sends flag 0 with an empty time and
	 * id, and load-more sends flag 1 with the time and id of the last shown entry.
	 */
	private void requestDataQQ(){
		if(isRefresh){
			pageflag = 0;
			pagetime = "";
			lastid = "";
		}else if(isMorefresh){
			pageflag = 1;
			// With an empty list the cursor keeps its previous values, which are empty after a
			// refresh.
			if(blogEntities.size()>0){
				// Integer division of the stored weibotime by 1000; for example, 1500000000999
				// becomes "1500000000".
				pagetime = String.valueOf((blogEntities.get(blogEntities.size()-1).getWeibotime())/1000);
				lastid = blogEntities.get(blogEntities.size()-1).getWeiboid();
			}
		}
		microBlogService.requestMicroBlogQQ(resourceid, pageflag, pagetime, lastid);
	}
	
	@Override
	public void onRefresh() {
		// A refresh only proceeds when the list is scrolled to its first row; otherwise no request
		// is made.
		if(andLoadMoreListView.getFirstVisiblePosition() == 0){
			nowpage = 1;
			isRefresh = true;
			isMorefresh = false;
			if(type==1){
				requestDataSina();
			}else{
				requestDataQQ();
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; the handler's failure branch decrements it again.
		nowpage++;
		isRefresh = false;
		isMorefresh = true;
		if(type==1){
			requestDataSina();
		}else{
			requestDataQQ();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
		Intent it = new Intent(getActivity(), BlogDetailActivity.class);
		// Row positions are one ahead of blogEntities indexes, so row 1 opens entry 0; the whole
		// entity is passed as a Serializable extra.
		it.putExtra("microBlogEntity", blogEntities.get(position-1));
		startActivity(it);
		
	}

	@Override
	public void onClick(View v) {
		// The back area opens the sliding menu when the host is SlideMenuActivity and otherwise
		// finishes the activity.
		if(v.getId()==R.id.top_back_rl){
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			}else {
				getActivity().finish();
			}
			
		}else if(v.getId()==R.id.top_btn_rl){
			// The right button acts only inside SlideMenuActivity, where it opens the secondary
			// menu.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}
	
	
}
