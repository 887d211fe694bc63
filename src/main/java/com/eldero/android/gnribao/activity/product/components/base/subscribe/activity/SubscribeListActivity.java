/*
 * Shows a two-pane subscription picker backed by SubscribeBlf, with classifications in the left
 * pane and subscriptions in the right. initData first fills both panes from whatever the service
 * already returns, then asks it to request classifications. Replies arrive on the handler, which
 * reloads the panes on SUBCLASSIFY or BOOKCATES and otherwise chooses between the no-data view and
 * the content. Tapping a left row reloads the right pane, and tapping a right row opens
 * WrapFragmentActivity for that subscription. initData relies on the injected views and on the
 * loginid set in prepareParams.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity {

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(R.id.subscribe_classify_listview)
	private ListView classify_listview;
	private SubscribeClassifyAdapter classifyAdapter;
	@ViewInject(R.id.subscribe_info_listview)
	private ListView info_listview;
	private SubscribeListAdapter listAdapter;
	
	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;
	
	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear;
	
	protected Handler handler;
	protected SubscribeBlf subscribeService;
	/**
	 * Static, so the selected classification row is shared by every instance of this activity; it
	 * is reset to 0 whenever the classification list is reloaded and changed only by a left-pane
	 * tap.
	 */
	public static int selectitem_position = 0;
	
	/**
	 * Becomes true once a SUBCLASSIFY reply has been handled; until then an empty classification
	 * list leaves the progress bar up instead of showing the no-data view.
	 */
	private boolean requestSuccess = false;
	
	/**
	 * Filled from the loginid intent extra, or left empty when the extra is absent; it is handed
	 * to the right-pane adapter.
	 */
	public String loginid = "";
	private String classid = "";
	private ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
	private ArrayList<SubscribeEntity> infoList = new ArrayList<SubscribeEntity>();
	
	@Override
	public void prepareParams() {
		loginid = getIntent().getStringExtra("loginid");
		if(null == loginid){
			loginid = "";
		}
		super.prepareParams();
	}
	
	@Override
	public void initWidget() {
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_title);
		
		// Starts in the loading state: only the progress bar is visible until data or a handler
		// message decides between content and no-data.
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		
		classify_listview.setOnItemClickListener(classifyItemClickListener);
		info_listview.setOnItemClickListener(subItemClickListener);
		super.initWidget();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// Every message hides the progress bar. SUBCLASSIFY reloads both panes from the service,
		// BOOKCATES reloads only the right pane, and any other code just picks the no-data or
		// content view from the current classification list.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				subscribe_progressbar.setVisibility(View.GONE);
				if(msg.what == SubscribeBlf.SUBCLASSIFY){
					queryClassifyData();
					queryInfoData();
					requestSuccess = true;
					
				}else if(msg.what == SubscribeBlf.BOOKCATES){
					queryInfoData();
				}else{
					if(null != classifyList && classifyList.size() > 0){
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					}else{
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};
		// The service is given the handler so that its request results come back as messages to
		// it.
		subscribeService = new SubscribeBlf(this, handler);
		
		//分类
		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);
		//列表
		listAdapter = new SubscribeListAdapter(this, infoList, loginid);
		info_listview.setAdapter(listAdapter);
		
		// Shows any data the service already holds before the request starts, so the screen is not
		// blank while requestData runs.
		queryClassifyData();
		queryInfoData();
		requestData();
		super.initData();
	}

	/**
	 * 查询分类信息
	 */
	private void queryClassifyData() {
		// Replaces the list reference, gives it to the adapter and resets the selection to the
		// first row, whose classid becomes current. With an empty list, the no-data view is shown
		// only after a request has succeeded.
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		if(classifyList.size() > 0){
			classid = classifyList.get(0).getClassid();
			subscribe_progressbar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
			subscribe_linear.setVisibility(View.VISIBLE);
		}else{
			if(requestSuccess){
				nodataLinear.setVisibility(View.VISIBLE);
				subscribe_linear.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 查询订阅信息
	 */
	private void queryInfoData() {
		// Swaps in the service's current subscription list; the right-pane click listener reads
		// this same field, so positions index the list last given to the adapter.
		infoList = subscribeService.getSubInfo();
		listAdapter.notifyChanged(infoList);
	}
	
	/**
	 * 请求接口
	 */
	public void requestData(){
		subscribeService.requestSubClassify();
	}
	
	@OnClick(R.id.top_arrow_back_img)
	public void backClick(View v){
		this.onBackPressed();
	}
	
	/**
	 * 左栏
	 */
	public AdapterView.OnItemClickListener classifyItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
			// A tap on the already selected row does nothing; otherwise the new position is
			// stored, the left pane is redrawn and the right pane is reloaded.
			if(selectitem_position != position){
				selectitem_position = position;
				classifyAdapter.notifyDataSetChanged();
				classid = classifyList.get(position).getClassid();
				queryInfoData();
			}
		}
	};
	
	/**
	 * 右侧列表
	 */
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
			// Copies the tapped subscription's resource fields into a ColumnEntity and passes it
			// as the classifyEntity extra, with from set to classify.
			SubscribeEntity entity = infoList.get(position);
			
			ColumnEntity columnEntity=new ColumnEntity();
			columnEntity.setResourceId(entity.getResourceId());
			columnEntity.setResourceName(entity.getResourceName());
			columnEntity.setResourceType(entity.getResourceType());
			columnEntity.setCommonType(entity.getCommonType());
			columnEntity.setHudongType(entity.getHudongType());
			columnEntity.setHudongUrl(entity.getHudongUrl());
			columnEntity.setIslogin(entity.getIslogin());
			columnEntity.setBannerid(entity.getBannerid());
			columnEntity.setWeibotype(entity.getWeibotype());
			columnEntity.setIssearch(entity.getIssearch());
			Intent intent = new Intent(SubscribeListActivity.this,WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity", columnEntity);
			startActivity(intent);
		}
	};
}
