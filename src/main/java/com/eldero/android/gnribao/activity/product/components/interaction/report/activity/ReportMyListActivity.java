/*
 * Shows the current user's own reports in a pull-to-refresh list that ReportBif fills ten entries
 * at a time, with its results coming back through a Handler. The refresh and more flags record
 * which request is pending, so the handler knows whether to replace the list, append to it, or
 * mark a failure. max_id is the paging cursor: 0 for the first page, otherwise the id of the last
 * loaded entry. Tapping an entry stores its media paths in BaseConfig and opens
 * ReportDetailActivity, and pio remembers that row so onResume can scroll back to it.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportMyListActivity extends BaseActivity {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.revelation_infolist)
	private SingleLayoutListView revelationlistview;// 帖子列表
	@ViewInject(R.id.report_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.top_title_txt)
	private TextView top_title;
	@ViewInject(R.id.report_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.bottom_rl)
	private RelativeLayout linder;

	private UserBlf userBlf;
	private UserInfoEntity uesrentity;
	private ReportListAdapter adapter; // 帖子列表Adapter
	private String lgname;
	private boolean refresh, more;
	private Handler handler;
	private ArrayList<ReportEntity> revelationList = new ArrayList<ReportEntity>();
	private ArrayList<ReportEntity> revelationMoreList = new ArrayList<ReportEntity>();
	/**
	 * Static paging cursor: 0 asks for the first page, and load-more sets it to the last entry's
	 * id.
	 */
	public static int max_id = 0 ;
	private ReportBif revelationService;
	public static  String revelationName;
	/**
	 * Static row to restore. onCreate resets it to 0, an item tap sets it, and onResume scrolls to
	 * it.
	 */
	private static int pio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		ViewUtils.inject(this);
		findViewById();
		initView();
		// This runs after initView, so a fresh screen starts at the top; onResume follows onCreate
		// and selects row 0.
		pio = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		revelationlistview.setSelection(pio);
	}

	private void findViewById() {
		revelationlistview.setCanLoadMore(true);
		revelationlistview.setAutoLoadMore(true);
		revelationlistview.setCanRefresh(true);
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(0);
		arrowbackbtn.setVisibility(View.VISIBLE);
		top_title.setText("我的帖子");
		linder.setVisibility(View.GONE);
		
		userBlf = new UserBlf(this, null);
		uesrentity = userBlf.getUserInfo();
		// Requests are made for the logged-in user's id, or for BaseConfig.UUID when no user info
		// is stored.
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		} else {
			lgname = BaseConfig.UUID;
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 456 is treated as a delivered list and every other code as a failure.
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					progressBar.setVisibility(View.GONE);
					// A pending refresh replaces the list and toggles the empty view. A pending
					// load-more appends through showMoreView. With neither flag set, the list is
					// simply replaced.
					if (refresh) {
						// 刷新状态
						revelationlistview.onRefreshComplete();
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						// Both a null result and an empty result show the no-data view.
						if (revelationList != null && revelationList.size() > 0) {
							nodataLinear.setVisibility(View.GONE);
						} else {
							nodataLinear.setVisibility(View.VISIBLE);
						}
						if (this != null) {
							showView();
						}
						refresh = false;
						more = false;
					} else if (more) {
						revelationlistview.onLoadMoreComplete();
						revelationMoreList = (ArrayList<ReportEntity>) msg.obj;
						if (this != null)
							showMoreView();
						more = false;
					} else {
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if (this != null)
							showView();
					}
				} else {
					revelationlistview.setLoadFailed(true);
					// A failed first page or refresh hides the spinner and shows no-data; a failed
					// load-more only closes the footer.
					if (refresh) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.VISIBLE);
						revelationlistview.onRefreshComplete();// 刷新状态
						refresh = false;
					}
					if (more) {
						revelationlistview.onLoadMoreComplete(); // 更多状态
					}
				}
				super.handleMessage(msg);
			};
		};
		revelationService = new ReportBif(this, handler);
		progressBar.setVisibility(View.VISIBLE);
		showFirstView();

		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (adapter != null) {
					adapter.notifyChanged(revelationList);
					adapter.Destroy();
				}

				Intent intent = new Intent();				
				// Row positions run one ahead of revelationList, so tapping position 3 opens
				// revelationList[2].
				intent.putExtra("listEntity", (Serializable) revelationList.get(position - 1));
				intent.putExtra("position", position - 1);
				pio = position - 1;
				// These static fields are the addresses that ReportJavaScriptMethod's method1 and
				// method2 play.
				BaseConfig.videourl = revelationList.get(position - 1).getVideopath();
				BaseConfig.autiourl = revelationList.get(position - 1).getAudiopath();
				// 给一个表示当前正在做什么
				intent.putExtra("titles", "我的帖子");
				intent.setClass(ReportMyListActivity.this,
						ReportDetailActivity.class);
				startActivity(intent);
			}
		});

		revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				max_id = 0;
				refresh = true;
				// A refresh is only sent when the list is scrolled to the top. Otherwise the
				// indicator closes at once and the flag is cleared.
				if (revelationlistview.getFirstVisiblePosition() == 0) {
					revelationService.GetMySelfFactList("10", max_id, lgname);
				} else {
					refresh = false;
					revelationlistview.onRefreshComplete();
				}
			}
		});

		revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more does nothing on an empty list. Otherwise the last entry's id, which
				// must be numeric text, becomes the cursor; for example, a last id of "57"
				// requests entries after 57.
				if (0 != revelationList.size()) {
					more = true;
					max_id = Integer
							.parseInt(revelationList
									.get(revelationList.size() - 1).getId());
					revelationService.GetMySelfFactList("10", max_id,
							lgname);
				}
			}
		});

		backRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null) {
					adapter.Destroy();
				}
				finish();
			}
		});
	}

	/**
	 * 显示第一页数据
	 */
	private void showFirstView() {
		max_id = 0;
		revelationService.GetMySelfFactList("10", max_id, lgname);
		// The flag makes the first result go through the replace path, which also sets the empty
		// view.
		refresh = true;
	}

	/**
	 * 显示数据
	 */
	private void showView() {
		// A new adapter is built on every full load, replacing any earlier one.
		adapter = new ReportListAdapter(ReportMyListActivity.this, revelationList);
		revelationlistview.setAdapter(adapter);
	}

	/**
	 * 显示更多数据
	 */
	private void showMoreView() {
		// An empty page only shows a "no more items" toast; a page with entries is added to
		// revelationList and the adapter is told to redraw.
		if (revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多项了",ReportMyListActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press (repeat count 0) is consumed: it releases the adapter and
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (adapter != null) {
				adapter.Destroy();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
