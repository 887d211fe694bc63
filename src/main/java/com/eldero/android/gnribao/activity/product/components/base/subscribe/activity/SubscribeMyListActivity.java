/*
 * Shows the user's own subscriptions in a pull-to-refresh list backed by SubscribeBlf, and lets a
 * long press pin, unpin or cancel one through a dialog. initData loads whatever the service
 * already holds, then requests the classifications and the user's list. Replies arrive on the
 * handler, which ends the refresh, reloads the list and toggles the no-data view. The static
 * isNeedRefresh flag makes onResume reload when it is set, and the add buttons open
 * SubscribeListActivity with the same loginid. The long-press listener stores the chosen row in
 * fields that the dialog's buttons then act on.
 */
package com.eldero.android.gnribao.activity.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 已订阅列表
 */
@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity {
	
	/**
	 * Static, so it can be set without a reference to this activity; onResume reloads from the
	 * service only when it is true, then clears it.
	 */
	public static boolean isNeedRefresh = false;
	
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_subscribe_btn)
	public ImageView top_subscribeBtn;
	
	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;
	private SubscribeMyListAdapter adapter;
	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;
	
	protected Handler handler;
	protected SubscribeBlf subscribeService;
	
	/**
	 * List index of the long-pressed row, passed along with the cancel request.
	 */
	private int poi = 0;
	public String loginid = "";
	
	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	/**
	 * Row chosen by the last long press; showDialog and its button handlers read it.
	 */
	private SubscribeEntity entity = new SubscribeEntity();
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isNeedRefresh){
			queryData();
			showNoDataIfEmpty();
			isNeedRefresh = false;
		}
	}
	
	@Override
	public void prepareParams() {
		// The login id comes from the stored user info rather than from the intent; with no user
		// it stays empty.
		UserBlf userService = new UserBlf(this, null);
		UserInfoEntity info = userService.getUserInfo();
		if (null != info) {
			loginid = info.getUserId();
		}
		super.prepareParams();
	}
	
	@Override
	public void initWidget() {
		btn_rl.setVisibility(View.VISIBLE);
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_my_title);
		
		progressBar.setVisibility(View.VISIBLE);
		// Only pull-down refresh is enabled; there is no paging.
		listview.setCanLoadMore(false);
		listview.setAutoLoadMore(false);
		listview.setCanRefresh(true);
		listview.setMoveToFirstItemAfterRefresh(true);
		listview.setDoRefreshOnUIChanged(false);
		listview.setOnRefreshListener(onRefreshListener);
		
		listview.setOnItemClickListener(subItemClickListener);
		listview.setOnItemLongClickListener(subItemLongClickListener);
		super.initWidget();
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// MYCATES_LIST and REQUEST_FAIL both stop the refresh animation and hide the progress bar,
		// but only MYCATES_LIST reloads the list; on failure the no-data view reflects the list
		// already held. MY_ADDORCANCLE_CATES closes the long-press dialog and reuses onResume,
		// which reloads only when isNeedRefresh is true.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == SubscribeBlf.MYCATES_LIST){
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					showNoDataIfEmpty();
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					showNoDataIfEmpty();
				}else if(msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES){
					dlg.dismiss();
					onResume();
				}
			}
		};
		subscribeService = new SubscribeBlf(this, handler);
		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		
		// Fills the list from local data before requesting, so existing subscriptions show at
		// once.
		queryData();
		requestData();
		super.initData();
	}
	
	public void queryData(){
		// Replaces the list reference. The progress bar is hidden only when there is data, so an
		// empty local result keeps the loading state until a reply arrives. The adapter is given
		// the new list even when it is empty.
		list = subscribeService.getMycateslist0();
		if(null != list && list.size() > 0){
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);
	}
	
	/**
	 * 是否显示无数据
	 */
	public void showNoDataIfEmpty(){
		// A null or empty list shows the no-data view.
		if(null != list && list.size() > 0){
			nodatalayout.setVisibility(View.GONE);
		}else{
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求接口
	 */
	public void requestData(){
		// Asks for the classifications and for this login's subscription list; the handler reloads
		// the list when MYCATES_LIST arrives.
		subscribeService.requestSubClassify();
		subscribeService.requestMyCateslist(loginid);
	}
	
	@OnClick(R.id.top_arrow_back_img)
	public void backClick(View v){
		this.onBackPressed();
	}
	
	@OnClick({R.id.top_subscribe_btn,R.id.my_subscribe_add})
	public void subClick(View v){
		// SubscribeListActivity reads this loginid extra in its prepareParams.
		Intent intent = new Intent(this, SubscribeListActivity.class);
		intent.putExtra("loginid", loginid);
		showActivity(this, intent);
	}
	
	/**
	 * 下拉刷新
	 */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			// A pull re-requests only the user's list, not the classifications; the handler ends
			// the refresh on either reply code.
			subscribeService.requestMyCateslist(loginid);
		}
	};
	
	/**
	 * 普通点击
	 */
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are one higher than list indices, so position 1 maps to list.get(0).
			SubscribeEntity entity = list.get(position-1);
			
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
			Intent intent = new Intent(SubscribeMyListActivity.this,WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity", columnEntity);
			startActivity(intent);
		}
	};
	
	/**
	 * 长按事件
	 */
	public AdapterView.OnItemLongClickListener subItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Uses the same offset as the click listener. The index and entity are saved in fields
			// because the dialog's click handlers use them later. Returning true consumes the long
			// press, so the normal item click does not also fire.
			poi = position-1;
			entity = list.get(poi);
			showDialog();
			return true;
		}
	};
	
	private AlertDialog dlg;
	/**
	 * 展示对话框
	 */
	private void showDialog() {
		// The dialog is shown before setContentView because an AlertDialog installs its own layout
		// when shown, which would replace content set earlier.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        dlg.show();
        
        window.setContentView(R.layout.subscribe_dialog);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        
        WindowManager wm = getWindowManager();  
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();//设置窗口大小
		// Sets the width to 80% of the screen; a 1080-pixel-wide screen gives 864.
		lp.width	= (int)(dm.widthPixels*0.8);
		window.setAttributes(lp);
        
        TextView titleName 	= (TextView)window.findViewById(R.id.dialog_title);
        TextView stick 		= (TextView)window.findViewById(R.id.dialog_stick);
        TextView cancle 	= (TextView)window.findViewById(R.id.dialog_cancle);
        final ProgressBar progress = (ProgressBar)window.findViewById(R.id.dialog_progressbar);
        
        titleName.setText(entity.getResourceName());
        // A nonzero topid means the row is pinned, so the button offers unpinning.
        if(entity.getTopid() != 0){
        	stick.setText(R.string.subscribe_top_cancle);
        }else{
        	stick.setText(R.string.subscribe_top);
        }

        stick.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            	dlg.dismiss();
                // Unpinning writes 0. Pinning writes one more than the largest current topid, so a
                // maximum of 3 gives 4 and the newest pin gets the highest value. The list is then
                // reloaded from local data.
                if(entity.getTopid() != 0){
                	subscribeService.updateTopid(entity.getResourceId(), 0);
                }else{
                	int topid = subscribeService.getMaxTopid();
                	subscribeService.updateTopid(entity.getResourceId(), topid+1);
                }
            	queryData();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside taps can no longer dismiss the dialog while the request runs. The
				// progress bar and poi are passed to the service, and the handler's
				// MY_ADDORCANCLE_CATES branch dismisses this dialog.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, 2, poi, null, progress);
			}
		});
	}
	
}
