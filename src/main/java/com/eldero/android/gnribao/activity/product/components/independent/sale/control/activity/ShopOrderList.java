/*
 * Shows a paged list of one user's shop orders of one type, with pull-to-refresh, automatic
 * load-more, tap to open an order's detail screen and long-press to delete an order after
 * confirmation. onCreate binds the views and list listeners, then initView reads the intent
 * extras, builds ShopService and two handlers, and requests page 1. Order pages come back on
 * handler: what 123 carries an ArrayList of orders, and what 333 shows the no-data layout. The
 * refresh and more flags decide whether a page replaces, refills or extends orderlist. Delete
 * results arrive on handler2, which reloads page 1 on success.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter.ShopOrderListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopOrderEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class ShopOrderList extends BaseActivity {

	private RelativeLayout back;
	public ProgressBar progress;
	public RelativeLayout relativeback;
	public SingleLayoutListView list;
	private TextView top_text;
	private LinearLayout nodataLl;

	private ShopService shopService;
	private ShopOrderListAdapter shopOrderListAdapter;
	/**
	 * The list the adapter shows; the first load swaps in the received list, while refresh and
	 * load-more change this same instance in place so the existing adapter sees the change.
	 */
	private ArrayList<ShopOrderEntity> orderlist = new ArrayList<ShopOrderEntity>();
	private ArrayList<ShopOrderEntity> morelist = new ArrayList<ShopOrderEntity>();

	/** 列表是否已有数据 */
	private boolean isnew = false;

	private int pagesize = 10; // 每页条数

	/**
	 * Load-more increments this before the request and handler steps it back when the page is
	 * empty, so the next load-more asks for the same page again.
	 */
	private int pagenum = 1; // 页码
	/**
	 * Both flags false means a plain load, which builds a fresh adapter; each reply handled by the
	 * refresh or more branch resets both to false.
	 */
	private boolean refresh = false;
	private boolean more = false;

	private String userid;
	private String ordertype;
	private AlertDialog dlg;
	public Handler handler;
	public Handler handler2;
	private String result;
	private String message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_orderlist);
		findView();
		initView();
	}
	/** 初始化界面控件 */
	private void findView() {
		back = (RelativeLayout) findViewById(R.id.back);
		list = (SingleLayoutListView) findViewById(R.id.list);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout) findViewById(R.id.content_proRelLayout);
		relativeback.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		top_text = (TextView) findViewById(R.id.top_text);
		nodataLl = (LinearLayout) findViewById(R.id.list_nodata_layout);

		// setting listview 下拉刷新
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull restarts paging from page 1; its reply is handled by the refresh branch
				// of handler.
				more = false;
				refresh = true;
				pagenum = 1;
				shopService.getorderlist(handler, userid, ordertype, pagenum, pagesize);
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Flags must be set before the request so handler appends the reply instead of
				// replacing the list.
				more = true;
				refresh = false;
				pagenum++;
				shopService.getorderlist(handler, userid, ordertype, pagenum, pagesize);
			}
		});

	}

	@Override
	protected void onResume() {
		// The adapter exists only after the first order page arrives, and isnew is set only in
		// that branch, so this guard keeps a null adapter from being notified.
		if (isnew) {
			shopOrderListAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/** 读取参数，初始化数据与监听 */
	private void initView() {
		Intent intent = getIntent();
		ordertype = intent.getStringExtra("ordertype");
		userid = intent.getStringExtra("username");
		// Only "0" (unpaid) and "1" (paid) set a title; any other value leaves the layout's own
		// text.
		if ("0".equals(ordertype)) {
			top_text.setText("未付款订单");
		} else if ("1".equals(ordertype)) {
			top_text.setText("已付款订单");
		}
		shopService = new ShopService(ShopOrderList.this);
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				result = data.getString("result");
				 message = data.getString("message");
				Log.i("fpp123","message"+ message);
				// On success paging restarts at 1; with no refresh or load-more in flight both
				// flags are false, so the reply goes to handler's first-load branch and a new
				// adapter is set. On failure the server message is shown, or a default text when
				// it is null.
				if("success".equals(result)){
					Toast.makeText(ShopOrderList.this, "删除订单成功！",
							Toast.LENGTH_SHORT).show();
					pagenum = 1;
					shopService.getorderlist(handler, userid, ordertype, pagenum, pagesize);
				}else{
					if(message == null){
						Toast.makeText(ShopOrderList.this, "删除订单失败！",
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ShopOrderList.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		};
		handler = new Handler() {

			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					/**
					 * 刷新或者加载完成的时候，记得要调用onRefreshComplete()或onLoadMoreComplete()通知控件刷新完成了
					 * 否则，控件是不知道已经刷新 或加载完成的
					 */
					if (refresh == false && more == false) {
						// An empty page still gets an adapter, so the list shows empty while a
						// toast names the order type.
						orderlist = (ArrayList<ShopOrderEntity>) msg.obj;
						if (orderlist.size() == 0) {
							if ("0".equals(ordertype)) {
								Toast.makeText(ShopOrderList.this, "没有未付款订单", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShopOrderList.this, "没有已付款订单", Toast.LENGTH_SHORT).show();
							}
						} else {
							isnew = true;
						}
						shopOrderListAdapter = new ShopOrderListAdapter(orderlist, ShopOrderList.this, handler,
								ordertype);

						list.setAdapter(shopOrderListAdapter);

					} else if (refresh == true) {
						// The list widget must be told the refresh ended, or it keeps its
						// refreshing state.
						list.onRefreshComplete();
						/**
						 * 以下处理刷新或加载完成后UI的变化
						 */
						morelist = (ArrayList<ShopOrderEntity>) msg.obj;
						/**
						 * 刷新时清空原有数据，换成新的数据
						 */
						orderlist.clear();
						// Clearing first means an empty reply leaves the list empty rather than
						// keeping stale orders.
						if (morelist.size() > 0) {
							orderlist.addAll(morelist);
						}
						shopOrderListAdapter.notifyDataSetChanged();
						list.setSelection(0);
						refresh = false;
						more = false;
					} else if (more == true) {
						list.onLoadMoreComplete();
						refresh = false;
						more = false;
						morelist = (ArrayList<ShopOrderEntity>) msg.obj;
						if (morelist.size() == 0) {
						}
						if (morelist.size() > 0) {
							orderlist.addAll(morelist);
							shopOrderListAdapter.notifyDataSetChanged();
						} else {
							// Example: at page 3 a load-more asks for page 4; if it returns
							// nothing, pagenum goes back to 3.
							pagenum--;
						}
					}
				}
				// 设置数据********结束
				else if (msg.what == 333) {
					// The no-data layout is shown but the list and pagenum are left unchanged.
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					nodataLl.setVisibility(View.VISIBLE);


				}
			}

		};
		shopService.getorderlist(handler, userid, ordertype, pagenum, pagesize);
		list.setOnItemClickListener(orderinfolistitemClickListener);
		list.setOnItemLongClickListener(orderinfolistitemlongClickListener);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopOrderList.this.finish();
			}
		});

	}
	// 点击条目的事件监听
	protected AdapterView.OnItemClickListener orderinfolistitemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Item positions run one ahead of orderlist, so position 1 reads index 0. An order
			// whose goods flag is "1" only shows a toast instead of opening the detail screen.
			if (!"1".equals(orderlist.get(position - 1).getIsgooddelete())) {
				Log.i("fpp123", "zhudongjianout");
				Intent intent = new Intent();
				intent.setClass(ShopOrderList.this, ShopOrderContent.class);
				intent.putExtra("orderid", orderlist.get(position - 1).getOrderid());
				intent.putExtra("ordertype", ordertype);
				intent.putExtra("from", "ShopOrderList");// 来自订单列表，栏目自定义
				ShopOrderList.this.startActivity(intent);
			} else {
				Log.i("fpp123","zhudongjianoutdoor");
				Toast.makeText(getApplicationContext(), "商品已删除", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private AdapterView.OnItemLongClickListener orderinfolistitemlongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int poi, long arg3) {

			// Returning true consumes the long-press, so the item click listener does not also
			// open the detail screen.
			showMyDialog(poi);
			return true;
		}

	};

	/** 显示删除订单的确认框 */
	public void showMyDialog(final int position) {
		dlg = new AlertDialog.Builder(this).create();

		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The custom layout is set on the window after show(), which replaces the dialog's own
		// content with the confirmation layout.
		dlg.show();
		window.setContentView(R.layout.sale_my_defined_dialog);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// 设置大小
		WindowManager m = getWindowManager();
		DisplayMetrics d = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(d);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 80% of the screen width; on a 1080-pixel-wide display that is 864
		// pixels.
		lp.width = (int) (d.widthPixels * 0.8);
		window.setAttributes(lp);

		TextView mydld_showtxt = (TextView) window.findViewById(R.id.dialog_context);

		TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
		TextView mydld_cancle = (TextView) window.findViewById(R.id.dialog_cancle);

		mydld_showtxt.setText(getString(R.string.shop_tishi8));
		mydld_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the same one-ahead position as the click listener; the outcome is reported
				// on handler2, which toasts and reloads page 1.
				shopService.getdeleteorder(handler2, userid, orderlist.get(position - 1).getOrderid());
				dlg.dismiss();

			}
		});
		mydld_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

	}
}
