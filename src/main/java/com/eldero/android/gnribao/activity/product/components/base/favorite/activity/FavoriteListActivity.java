/*
 * Shows the user's saved favorites in a list and opens the detail screen when a row is tapped.
 * initData creates a main-thread Handler and hands it to FavoriteBlf, whose background query posts
 * the rows back as message 123, and showView then fills the adapter. When the detail screen
 * returns, onActivityResult drops the tapped row if its entity is no longer marked as collected.
 * The list's own refresh and load-more features are switched off, so the rows are loaded only once
 * per initData.
 */
package com.eldero.android.gnribao.activity.product.components.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 *
 * 收藏列表
 *
 */
@ContentView(R.layout.infolist)
public class FavoriteListActivity extends BaseActivity{
	
	@ViewInject(R.id.list) public SingleLayoutListView list;
	@ViewInject(R.id.top_title_txt) public TextView top_text;
	@ViewInject(R.id.top_rl) public RelativeLayout top_rl;
	@ViewInject(R.id.top_arrow_back_img) private ImageView arrowbackbtn;
	@ViewInject(R.id.collection_nodata_layout) private LinearLayout nodata_layout;
	/**
	 * Starts empty for the adapter, is replaced by the query result in the handler, and is later
	 * edited in place by onActivityResult.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<>();
	
	protected InfoListAdapter adapter;
	protected FavoriteBlf infoListService;
	public Handler handler;
	/**
	 * Index into arrayList of the last tapped row, kept so onActivityResult can remove that same
	 * row.
	 */
	protected int poi;
	@Override
	public void initWidget() {
		// The rows come from one local query with no paging, so refresh and load-more stay off.
		list.setCanLoadMore(false);
		list.setAutoLoadMore(false);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		top_text.setText(R.string.favorite_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		
		super.initWidget();
	}
	

	@Override
	@SuppressLint("HandlerLeak")
	public void initData() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					// The message carries the list built by FavoriteBlf, which is never null and
					// is empty when no rows match or the query fails.
					arrayList = (ArrayList<InfoListEntity>) msg.obj;
					showView();
				}
				super.handleMessage(msg);
			}
		};
		// The adapter is set before the query starts because showView calls adapter.notifyChanged
		// when the result arrives.
		adapter = new InfoListAdapter(arrayList,FavoriteListActivity.this);
		list.setAdapter(adapter);
		infoListService = new FavoriteBlf(FavoriteListActivity.this, handler);

		showfirstView();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// List positions are offset by one from arrayList, so tapping position 1 opens
				// arrayList index 0.
				poi =  position - 1;
				Intent intent = ListIntentMethod.intentActivity(
						FavoriteListActivity.this, arrayList.get(poi), "", "");
				// ListIntentMethod may return null, in which case nothing opens; otherwise results
				// come back with request code 3.
				if (intent != null)
					startActivityForResult(intent, 3);
			}
			
		});
		super.initData();
	}
	
	@OnClick(R.id.top_arrow_back_img)
	public void backClick(View v) {
		onBackPressed();
	}
	
	/**
	 * 
	 *第一次访问数据
	 */
	public void showfirstView() {
			infoListService.getInfoList();
	}
	
	/**
	 * 显示数据
	 */
	protected void showView() {
		if(arrayList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(arrayList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 with a non-null intent whose "result" is "readok" change the
		// list.
		if((resultCode == 33 || resultCode == 44) && data != null){
			if ("readok".equals(data.getStringExtra("result"))) {
				InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
				// The entity returned by the detail screen reports whether it is still collected;
				// if not, the row at poi is removed.
				if (!entity.isCollection()) {
					arrayList.remove(poi);
				}
				if(arrayList.size() > 0) {
					nodata_layout.setVisibility(View.GONE);
				} else {
					nodata_layout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
}
