/*
 * Shows a paged, pull-to-refresh list of questions. requestDate asks AskGovBlf for page pagenum
 * with num items. The refresh flag, set by the pull or load-more listener before each request,
 * tells the Handler and showView whether the reply replaces the list or is appended. The header
 * holds a banner sized from the screen width. Buttons open the question form for a result, after
 * which the list reloads from page 1, or the user's own list; a row tap opens details by transact
 * id.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.AskGovListAdapter;
import com.eldero.android.gnribao.activity.product.application.model.blf.AskGovBlf;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.widget.fadingactionbar.FadingActionBarHelper;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

/**
 * 问政列表
 *
 */
public class AskGovListActivity extends Activity implements View.OnClickListener{

	private SingleLayoutListView listView;/**列表**/
	private AskGovListAdapter adapter;
	private AskGovBlf askGovBlf;
	private RelativeLayout wantask;/**我要提问**/
	private RelativeLayout oldask;/**往期提问**/
	private LinearLayout content_nodata;
	private RelativeLayout askgov_title;
	private RelativeLayout back;
	private Handler handler;
	private ArrayList<AskGovListEntity> list=new ArrayList<AskGovListEntity>();
	private ArrayList<AskGovListEntity> morelist=new ArrayList<AskGovListEntity>();
	/**
	 * Page size sent with every list request.
	 */
	private int num=10;
	/**
	 * True when the pending request reloads page 1 and replaces the list, false when it loads more
	 * and appends. It is set before each request and read when the reply arrives.
	 */
	private boolean refresh=true;
	/**
	 * One-based number of the most recently requested page.
	 */
	private int pagenum=1;
	private ProgressBar progressBar;/**加载进度**/
	private FadingActionBarHelper helper;
	private View customTitlebar;
	private TextView tv_title;
	protected View headView; 
	private ImageView top_big_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gn_ask_gov_activity);
		findviewById();
		initView();
	}

	private void findviewById(){
		listView=(SingleLayoutListView)findViewById(R.id.askgov_infolist);
		wantask=(RelativeLayout)findViewById(R.id.wantask);
		oldask=(RelativeLayout)findViewById(R.id.oldask);
		content_nodata=(LinearLayout)findViewById(R.id.content_nodata);
		askgov_title=(RelativeLayout)findViewById(R.id.askgov_title);
		back=(RelativeLayout)findViewById(R.id.top_back_rl);
		progressBar=(ProgressBar)findViewById(R.id.content_progressbarloading);

		
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(true);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(false);
		listView.setCacheColorHint(0);
		
		headView= LayoutInflater.from(this).inflate(R.layout.gn_askgov_head, null);
		top_big_img = (ImageView)headView.findViewById(R.id.top_big_img);
		//大图适配,按9:16的比例根据屏幕宽度设置高度
		int windowWidth = (DensityUtils.getScreenW(this));
		// For example, a 1080 px wide screen gives 1080*9/16 = 607 px, because integer division
		// drops the .5.
		int bigheight = windowWidth * 9 / 16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
		top_big_img.setLayoutParams(bigParams);
		
		wantask.setOnClickListener(this);
		oldask.setOnClickListener(this);
		back.setOnClickListener(this);
        // The banner sits in the list as a header, so click positions are offset from indices into
        // list.
        listView.addHeaderView(headView); 
		listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh=true;
				pagenum=1;
				requestDate(pagenum);	
			}
		});
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				refresh=false;
				// The page is advanced before the request; the failure branch steps it back, so
				// the next load-more retries the same page.
				pagenum++;
				requestDate(pagenum);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row at list index i arrives as position i+2, and position 1 opens nothing.
				if(position!=1){
					Intent intent=new Intent(AskGovListActivity.this,AskGovDetailsActivity.class);
					intent.putExtra("transactid", list.get(position-2).getTransactId());
					startActivity(intent);
				}
			}
		});
		}

	private void initView(){
		handler=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				// Any reply hides the spinner that was shown for the first load.
				progressBar.setVisibility(View.GONE);
				if(msg.what==AskGovBlf.LISTINFO_SUCCEED){
					if(refresh){
						listView.setCanLoadMore(true);
						listView.onRefreshComplete();	
					}else{
						listView.setLoadFailed(false);
						listView.onLoadMoreComplete();
					}
					// The received page is handed to showView, which uses refresh to choose
					// between replacing and appending.
					morelist=(ArrayList<AskGovListEntity>)msg.obj;
				showView();	
		   }else if(msg.what==BaseConfig.REQUEST_FAIL){
				if(refresh){
					listView.setCanLoadMore(true);
					listView.onRefreshComplete();				
				}else{
					// Undoes the pagenum++ from onLoadMore after a failed load-more.
					pagenum--;
					listView.setLoadFailed(false);
					listView.onLoadMoreComplete();
				}
				// The empty view appears only when nothing has been loaded, so rows already shown
				// stay visible after a failure.
				if(list.size()==0){
					content_nodata.setVisibility(View.VISIBLE);
				}
			}
			}
		};
		askGovBlf=new AskGovBlf(this, handler);
		// The adapter is built over the same list instance that showView clears and fills before
		// notifying it.
		adapter=new AskGovListAdapter(list, this,"AskGovListActivity");
		listView.setAdapter(adapter);
		progressBar.setVisibility(View.VISIBLE);
		requestDate(1);
	}
	
	/**
	 * Clears list on refresh and then appends the page. For example, page 1 with 10 items followed
	 * by a load-more of 4 leaves 14 rows. When the result is empty the banner is hidden and the
	 * no-data view is shown.
	 */
	private void showView(){
		if(refresh){
			list.clear();	
		}
		list.addAll(morelist);
		if(list.size()==0 || list == null){
			top_big_img.setVisibility(View.GONE);
			content_nodata.setVisibility(View.VISIBLE);
		}else{
			top_big_img.setVisibility(View.VISIBLE);
			content_nodata.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged(list);
	}
	
	private void requestDate(int pagenum){
		askGovBlf.requestList(pagenum, num);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.top_back_rl:
			finish();
			break;
		case R.id.wantask:
			intent.setClass(this, AskGovIWantActivity.class);
			// Request code 10 is the value onActivityResult checks before reloading.
			startActivityForResult(intent, 10);
			break;
		case R.id.oldask:
			intent.setClass(this, AskGovMyListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Returning from the form with any result code reloads from page 1, so a newly
			// submitted question can appear.
			if(requestCode==10){
				refresh=true;
				pagenum=1;
				requestDate(pagenum);
		}
	}
}
