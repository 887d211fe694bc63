/*
 * Shows a pull-to-refresh list of report entries for the one category passed in the "sort"
 * argument, loading more entries as the user scrolls. initView creates a Handler and hands it to
 * ReportBif, so every request made through that service answers with a message to the handler. A
 * message with what 456 carries entries, 123 carries categories, and any other value is treated as
 * a failure. The refresh and more flags, set just before a request, decide whether the answer
 * replaces the list or is appended to it. Paging relies on the static max_id, so every instance
 * shares one cursor.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按分类加载爆料列表的 Fragment
 * 
 */
public class ReportListFragment extends Fragment {

	@ViewInject(R.id.bottom_lin)
	private LinearLayout bottom_lin;

	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;

	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;

	private MediaPlayer player;
	@ViewInject(R.id.report_progressbar)
	private ProgressBar progressBar;

	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;

	@ViewInject(R.id.top_setting_btn)
	private ImageView setting_btn;

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	@ViewInject(R.id.top_rl)
	private RelativeLayout top;

	@ViewInject(R.id.top_title_txt)
	private TextView top_title;

	/**
	 * Static, so it is shared by every instance, such as the pages of a pager. It is the paging
	 * cursor sent to GetPublicFactList: 0 asks for the first page, and any other value is the
	 * numeric id of the last entry loaded.
	 */
	public static int max_id = 0;

	@ViewInject(R.id.wantask)
	private RelativeLayout wantask;

	@ViewInject(R.id.oldask)
	private RelativeLayout oldask;

	@ViewInject(R.id.report_nodata)
	private LinearLayout nodataLinear;

	@ViewInject(R.id.revelation_infolist)
	private SingleLayoutListView revelationlistview;

	/**
	 * These flags record which kind of request is outstanding. The handler reads them to choose
	 * between replacing and appending, then clears them.
	 */
	private boolean more;
	private boolean refresh;

	private Handler handler;

	private UserBlf userBlf;

	public static SharedPreferences sharedPreference;

	private String sharepre_logintype;

	private ReportBif revelationService;

	private ReportListAdapter adapter;

	public static boolean openWhichList = false;
	public static boolean isneedrefesh = false;

	/**
	 * Entries currently shown. showMoreView appends to this list in place and then calls
	 * notifyDataSetChanged, instead of building a new adapter.
	 */
	private ArrayList<ReportEntity> revelationList = new ArrayList<ReportEntity>();
	private ArrayList<ReportEntity> revelationMoreList = new ArrayList<ReportEntity>();
	/**
	 * Replaced by the "sort" argument when one is given. Its class id must parse as an int for
	 * onResume.
	 */
	private ReportSortsEntity sort = new ReportSortsEntity();
	private View root;

	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();
	private boolean isShowMenu = true;
	private boolean isShowTop = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.report_list, null);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The title bar is shown only when this fragment is not nested in a parent fragment. Back
		// and settings buttons appear only when the host is a SlideMenuActivity.
		isShowTop = getParentFragment() == null;
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		sharedPreference = getActivity().getSharedPreferences("config_info",
				Activity.MODE_PRIVATE);
		sharepre_logintype = sharedPreference.getString("login_type", "4");

		// Order matters here. prepareParams must set sort before initView sends the first request
		// for that category's class id. findViewById needs both flags computed above.
		prepareParams();
		findViewById();
		initView();
		reSetView();

	}

	@Override
	public void onStop() {

		if (adapter != null) {
			// adapter stays null until the first list result arrives, so it is checked first.
			adapter.Destroy();
		}
		super.onStop();
	}

	private void prepareParams() {
		// getArguments() must not be null here. ReportViewPagerFragment always supplies a bundle
		// containing "sort".
		if (getArguments().containsKey("sort")) {
			sort = (ReportSortsEntity) getArguments().getSerializable("sort");
		}
	}

	private void reSetView() {
		// top is bound to the same view id as top_rl. Because this runs after findViewById, the
		// title bar ends up hidden either way.
		top.setVisibility(View.GONE);
		wantask.setVisibility(View.GONE);
		oldask.setVisibility(View.GONE);
		bottom_lin.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		// Reloads the first page when BaseConfig.refesh is set and BaseConfig.type equals this
		// category's id. For example, type 3 with class id "3" reloads. With class id "5" nothing
		// happens, and the flag stays set for another instance. Resetting both fields means only
		// one instance acts on the request.
		if (BaseConfig.refesh
				&& BaseConfig.type == Integer.parseInt(sort.getClassid())) {
			max_id = 0;
			BaseConfig.refesh = false;
			BaseConfig.type = -1;
			refresh = true;
			revelationService.GetPublicFactList("10", max_id, sort.getClassid());
		}
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void findViewById() {
		revelationlistview.setCanLoadMore(true);
		revelationlistview.setAutoLoadMore(true);
		revelationlistview.setCanRefresh(true);
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(0);
		if (isShowMenu) {// 是否显示菜单栏
			backBtn.setVisibility(View.VISIBLE);
			if (BaseConfig.SLIDE_MODE != 1) {// 是否显示右边个人信息栏
				btn_rl.setVisibility(View.VISIBLE);
				setting_btn.setVisibility(View.VISIBLE);
			}
		} else {
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		if (isShowTop) {// 是否显示标题栏
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The Handler is created on the main thread, so results are handled there and can touch
		// views directly.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					progressBar.setVisibility(View.GONE);
					// A refresh replaces the whole list. A null result becomes an empty list,
					// which shows the no-data view instead of failing later on size().
					if (refresh) {
						revelationlistview.onRefreshComplete();
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if (revelationList == null) {
							revelationList = new ArrayList<ReportEntity>();
						}
						if (revelationList != null && revelationList.size() > 0) {
							nodataLinear.setVisibility(View.GONE);
						} else {
							nodataLinear.setVisibility(View.VISIBLE);
						}
						// The result may arrive after the fragment has been detached. Without an
						// activity there is no context for the adapter.
						if (getActivity() != null) {
							showView();
						}
						refresh = false;
					} else if (more) {
						revelationlistview.onLoadMoreComplete();
						revelationMoreList = (ArrayList<ReportEntity>) msg.obj;
						if (getActivity() != null) {
							showMoreView();
						}
						more = false;
					} else {
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if (getActivity() != null) {
							showView();
						}
					}
				} else if (msg.what == 123) {
					sortList = (ArrayList<ReportSortsEntity>) msg.obj;
				} else {
					// A failure closes whichever header or footer is still spinning, so the list
					// can accept another pull or scroll.
					revelationlistview.setLoadFailed(true);
					if (refresh) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.VISIBLE);
						revelationlistview.onRefreshComplete();
						refresh = false;
					}
					if (more) {
						revelationlistview.onLoadMoreComplete();
						more = false;
					}
				}
				super.handleMessage(msg);
			}
		};

		// Every request from revelationService reports back through this handler.
		revelationService = new ReportBif(getActivity(), handler);
		progressBar.setVisibility(View.VISIBLE);
		revelationService.GetSOrtList();
		// refresh is set only after the request is issued. This works because the answer arrives
		// later as a message.
		showFirstView();
		revelationlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions are offset by one because the list puts a row ahead of the
						// data. Tapping the first entry gives position 1, which maps to index 0.
						adapter.notifyChanged(revelationList);
						Intent intent = new Intent();
						intent.putExtra("listEntity",
								(Serializable) (revelationList
										.get(position - 1)));

						// The detail screen's media paths are passed through static BaseConfig
						// fields, not through the intent.
						BaseConfig.videourl = revelationList.get(position - 1)
								.getVideopath();
						BaseConfig.autiourl = revelationList.get(position - 1)
								.getAudiopath();
						intent.setClass(getActivity(),
								ReportDetailActivity.class);
						// 嵌套在父 Fragment 中时由父 Fragment 启动详情页
						if (getParentFragment() != null) {
							getParentFragment().startActivityForResult(intent,
									1);
						} else {
							startActivityForResult(intent, 1);
						}
					}
				});

		revelationlistview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						max_id = 0;
						refresh = true;
						// A pull refreshes only while the list is at its top. Otherwise the flag
						// is undone and the header closes without a request.
						if (revelationlistview.getFirstVisiblePosition() == 0) {
							revelationService.GetPublicFactList("10", max_id,
									sort.getClassid());
						} else {
							refresh = false;
							revelationlistview.onRefreshComplete();
						}
					}
				});

		revelationlistview
				.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Nothing is requested while the list is empty. Otherwise the last entry's
						// id becomes the cursor: an id of "1052" sends max_id 1052. The id must be
						// numeric.
						if (revelationList.size() != 0) {
							more = true;
							max_id = Integer.parseInt(revelationList.get(
									revelationList.size() - 1).getId());
							revelationService.GetPublicFactList("10", max_id,
									sort.getClassid());
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes 33 and 44 must come with a data intent. If its "comment" extra is true, the
		// first page is reloaded.
		if (resultCode == 33 || resultCode == 44) {
			boolean needRefresh = data.getBooleanExtra("comment", false);

			if (needRefresh) {
				showFirstView();
			}
		}

	}

	/*
	 * 显示第一页数据
	 */

	private void showFirstView() {
		// Closes any open refresh header, resets the shared cursor to 0, then asks for the first
		// page.
		revelationlistview.onRefreshComplete();
		max_id = 0;
		revelationService.GetPublicFactList("10", max_id, sort.getClassid());
		refresh = true;
	}

	/*
	 * 显示数据
	 */
	private void showView() {
		// A new adapter is built on every full load, replacing the previous one. The adapter that
		// onStop destroys is always the latest.
		adapter = new ReportListAdapter(getActivity(), revelationList);
		revelationlistview.setAdapter(adapter);
	}

	private void showMoreView() {
		// An empty or null page only shows a toast; the current list and adapter are left
		// unchanged.
		if (revelationMoreList != null && revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList == null || revelationMoreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多项了", getActivity());
		}
	}

}
