/*
 * Runs a keyword search within one resource and shows the paged results in a list that loads
 * further pages as the user scrolls. The search button or the keyboard's search action resets to
 * page 1 and calls SearchService, which reports back through the Handler built in initView. That
 * handler folds each page into arrayList via showView. The fields refresh and more record whether
 * the pending reply is a new search or an appended page, and nowpage holds the last page
 * requested. initView must run before any request, since it creates the handler, adapter and
 * service.
 */
package com.eldero.android.gnribao.activity.product.components.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.message.model.MessageBlf;
import com.eldero.android.gnribao.activity.product.components.base.search.model.SearchService;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.DefaultImageText;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnLoadMoreListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 信息库最终检索
 */
@SuppressLint("NewApi")
public class SearchInfoFragment extends Fragment implements OnClickListener {

	@ViewInject(R.id.nodata_layout)
	private DefaultImageText nodataLayout;
	protected SearchService searchService;
	protected InfoListAdapter listsAdapter;
	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	public Handler handler;
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	protected View root;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	@ViewInject(R.id.search_keyword_edittext)
	protected EditText keywordEdit;
	@ViewInject(R.id.search_txt)
	protected TextView search;
	@ViewInject(R.id.proRelLayout)
	private LinearLayout proRelLayout;
	protected int poi;
	protected boolean refresh = true;
	protected boolean more = false;
	protected int nowpage = 1;
	protected boolean isShowMenu = true;
	private String resourceid = "";
	private String keyword = "";

	/**
	 * fargment一加载的时候就会调用此方法不管与哪个activity绑定
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_infolist, container, false);
		ViewUtils.inject(this, root);
		// Sets how the back button behaves: when hosted by SlideMenuActivity it opens the menu,
		// otherwise it finishes the activity.
		isShowMenu = getActivity() instanceof SlideMenuActivity;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are injected in onCreateView, so list setup and handler wiring happen here, once
		// the host activity exists.
		findViewById();
		initView();
	}

	private void findViewById() {
		arrowbackbtn.setVisibility(View.VISIBLE);
		// Paging is driven only by scrolling to the bottom, with pull-to-refresh off; showView
		// turns load-more off again once a page comes back short.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);

	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// A reply whose what matches MessageBlf.INFO_LIST carries the parsed page in obj;
				// every other what falls through to the failure branch.
				if (msg.what == MessageBlf.INFO_LIST) {
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					// refresh marks the first page of a new search: the progress bar is hidden and
					// the empty-state view is shown only when that page has no rows.
					if (refresh) {
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						if (moreList.size() <= 0) {
							nodataLayout.showview(R.drawable.search_nodata, "暂时没有检索列表", "",
									false);
						} else {
							nodataLayout.hideview();
						}
					} else if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					showView();
				} else {// 失败
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.showview(R.drawable.search_nodata, "暂时没有检索列表", "",
								false);
						list.onRefreshComplete();
					} else if (more) {
						// Undoes the increment made in onLoadMore so the next scroll retries the
						// same page; e.g. a failed request for page 3 leaves nowpage at 2.
						nowpage = nowpage - 1;
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};
		// arrayList is handed to the adapter and is afterwards only changed in place by this
		// class, followed by notifyDataSetChanged.
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		searchService = new SearchService(getActivity(), handler);
		prepareParams();
		top_text.setText(R.string.search_title);
		// Shows the empty state before any search has been made.
		nodataLayout.showview(R.drawable.search_nodata, "暂时没有检索列表", "", false);
		list.setOnItemClickListener(infolistitemClickListener);
		list.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Switches to append mode and asks for the next page; the keyword sent is the one
				// saved by the last search, not whatever the box holds now.
				more = true;
				refresh = false;
				nowpage = nowpage + 1;
				requestData();
			}
		});
		search.setOnClickListener(searchListener);
		backRl.setOnClickListener(this);
		keywordEdit.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSpecial = false;
				// Returns true to consume the IME search action after delegating to the search
				// button's listener; other actions are left to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search.performClick();
					isSpecial = true;
				}
				return isSpecial;
			}
		});

	}

	/**
	 * Sends the saved keyword, resourceid and current page; the reply comes later through handler,
	 * so callers set refresh and more before calling.
	 */
	public void requestData() {
		searchService.requestInfoList(keyword,resourceid, nowpage);
	}

	/**
	 * 将新加载的数据加入列表并刷新
	 */
	protected void showView() {
		// A new search replaces the rows and a load-more appends them. A page with at least
		// BaseConfig.LIST_COUNT entries counts as full, so more may follow; a shorter one ends
		// paging.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyDataSetChanged();
	}

	public void prepareParams() {
		// Without arguments or without the key, resourceid stays empty.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceid = bundle.getString("resourceid", "");
		}

	}

	protected android.widget.AdapterView.OnItemClickListener infolistitemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifts the list position down by one before indexing arrayList, so position 1 opens
			// the first entity; when ListIntentMethod returns null nothing is opened.
			poi = position - 1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi), "", "");
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	public OnClickListener searchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 关闭键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE); // 隐藏键盘
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(),
					0);

			// Every tap first puts the fragment in first-page mode, before the keyword is checked.
			refresh = true;
			more = false;
			// Input that is empty after trimming shows the first toast instead of searching.
			keyword = keywordEdit.getText().toString().trim();
			if (keyword == null || "".equals(keyword)) {
				MyToast.getInstance().showToast(
						getActivity().getString(R.string.search_toast_one),
						getActivity());
			} else {
				keyword = keyword.trim();
				if (!"".equals(keyword)) {
					// Resets paging and clears the old rows at once, hiding the empty view and
					// showing the progress bar until the handler replies.
					nowpage = 1;
					arrayList.clear();
					listsAdapter.notifyDataSetChanged();
					nodataLayout.hideview();
					proRelLayout.setVisibility(View.VISIBLE);
					requestData();
				} else {
					MyToast.getInstance().showToast(
							getActivity().getString(
									R.string.search_toast_two),
							getActivity());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		int infoid = v.getId();
		// Only the top back area is registered with this listener; the keyboard is closed before
		// the menu opens or the activity finishes.
		if (infoid == R.id.top_back_rl) {
			// 关闭键盘
			new OtherUtil().closeSoftInput(getActivity());
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		}
	}
}
