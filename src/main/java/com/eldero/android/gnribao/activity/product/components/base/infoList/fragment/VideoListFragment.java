/*
 * Shows a pull-to-refresh list of video items with one shared inline player that moves into
 * whichever row is tapped. showfirstView and the list's refresh and load-more listeners call
 * requestData, which asks InfoListBlf for a page. The reply comes back through handler into
 * moreList, and showView merges it into arrayList, which VideoListAdapter reads directly.
 * clickpos, isPlaying and currentPlayInfoid are shared by the row click listener, the scroll
 * listener and showView, so a scrolled-away video pauses and a refreshed list keeps the playing
 * row marked. A local "android.screen.change" broadcast and configuration changes switch the
 * player to and from full screen, and back presses in landscape go to the player.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.BackHandledFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.utils.VDVideoFullModeController;

import java.util.ArrayList;

public class VideoListFragment extends BackHandledFragment{
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.top_rl)
	public RelativeLayout top_rl;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout list_nodata_layout;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar loading;
	protected InfoListBlf infoListService;
	protected View root;
	private VideoListAdapter mAdapter;
	
	/**
	 * Items on screen; the adapter reads this same field, so rebuilding it in showView is enough
	 * to change the list.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Only the latest page from the handler; showView appends it to arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	
	/**
	 * refresh and more are always set as a pair by the callers of requestData, so they tell it and
	 * the handler which kind of request is pending.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	protected int orderType = 1;
	protected String topId = "";// 置顶id
	protected String orderId = "";// 排序id
	protected String time = "";// 时间
	protected int type = 1;// 1 刷新 2 加载更多
	protected String resid = "";// 资源ID
	private String title;
	private boolean requestSuccess = false;
	/**
	 * Info id of the playing video, so the row can be marked again after the list is reloaded.
	 */
	private String currentPlayInfoid="";
	/**
	 * Absolute list position of the tapped row (header views included), or -1 when nothing is
	 * tracked.
	 */
	private int clickpos = -1;
	int windowWidth;
	int windowHeight;
	double density;
	private VDVideoView videoView;
	/**
	 * One inflated player layout, reused by every row; it is detached from its old row before it
	 * is added to a new one.
	 */
	private View videoContainer;
	private ScreenChangeReceiver screenChangeReceiver;
	private IntentFilter intentFilter;
	private LocalBroadcastManager localBroadcastManager;
	private int orientation;
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Passes the pause on to the player controller so playback does not go on behind a paused
		// fragment.
		if(VDVideoViewController.getInstance(getActivity())!=null){
			VDVideoViewController.getInstance(getActivity()).onPause();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(VDVideoViewController.getInstance(getActivity())!=null){
			VDVideoViewController.getInstance(getActivity()).onStop();	
		}
	}
	@Override
	public void onDestroy() {
		if(videoView!=null){
			videoView.release(false);	
		}
		// Pairs with the registration in onCreate; without it the receiver would outlive this
		// fragment.
		localBroadcastManager.unregisterReceiver(screenChangeReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onBackPressed() {
		boolean isFinish = false;
		if (holdGoBack()) {
			if (VDVideoViewController.getInstance(getActivity()) != null) {
				VDVideoViewController.getInstance(getActivity())
						.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			isFinish = true;
		}
		return isFinish;
	}
	
	public boolean holdGoBack() {
		boolean isLandscape = !VDVideoFullModeController.getInstance()
				.getIsPortrait();
		if (isLandscape) {
			return true;
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.screen.change");
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		screenChangeReceiver = new ScreenChangeReceiver();
		// Registered for the fragment's whole lifetime and removed in onDestroy, so orientation
		// broadcasts arrive even while the view is being rebuilt.
		localBroadcastManager.registerReceiver(screenChangeReceiver, intentFilter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		// Runs before view injection and needs an attached activity; computeViewSize returns early
		// without one.
		computeViewSize();
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareParams sets resid, which the first request in showfirstView uses,
		// and initView needs the injected views and the player from findViewById.
		prepareParams();
		findViewById();
		initView();
		showfirstView();
	}

	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);

		videoContainer = LayoutInflater.from(getActivity()).inflate(R.layout.video_layout, null);
		videoView = (VDVideoView) videoContainer.findViewById(R.id.vv1);
		// The player is told its container is the parent inside the inflated video_layout, which
		// is what onClick later moves between rows.
		videoView.setVDVideoViewContainer(((ViewGroup) videoView.getParent()));
	}

	@SuppressLint("HandlerLeak")
	public void initView() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Success reply: ends the refresh or load-more spinner that matches the pending
				// request, then reads the page from the bundle's "infolist" entry.
				if (msg.what == InfoListBlf.INFO_LIST) {
					loading.setVisibility(View.GONE);
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					requestSuccess = true;
					Bundle bundle = msg.getData();
					bundle.getString("infonewnum");
					bundle.getString("infoisnull");
					moreList = (ArrayList<InfoListEntity>) bundle
							.getSerializable("infolist");
					showView();
				} else if(msg.what == 123){
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (moreList != null && moreList.size()>0) {
						loading.setVisibility(View.GONE);
					} 
					showView();
				}
				else {
					// Any other message is a failure: load-more is flagged as failed, and the
					// no-data layout is hidden only when older items are still shown.
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}

					if (arrayList.size() > 0) {
						list_nodata_layout.setVisibility(View.GONE);
					} else {
						loading.setVisibility(View.INVISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};

		mAdapter = new VideoListAdapter();
		mAdapter.setItems(arrayList);
		list.setAdapter(mAdapter);
		list.setOnScrollListener(onScrollListener);
		infoListService = new InfoListBlf(getActivity(), handler);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestData();
			}
		});

		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});
	}
	public void showfirstView() {
		refresh = true;
		more = false;
		loading.setVisibility(View.VISIBLE);
		// Both getInfoList and requestData are called here, so two requests go to InfoListBlf on
		// the first load.
		infoListService.getInfoList(resid, orderType);
		requestData();
	}

	/**
	 * Builds the paging cursor from the last item shown. A refresh sends type 1 with empty
	 * cursors. A load-more sends type 2 and, for orderType 1, the last item's topId and orderId,
	 * or, for orderType 2, its time. For example, with orderType 1 and a last item whose topId is
	 * 3 and orderId is 40, it sends "3" and "40".
	 */
	public void requestData() {
		topId = "";
		orderId = "";
		time = "";

		if (refresh) {
			type = 1;
		} else if (more) {
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid, orderType, topId, orderId, time,
				type, false);
	}

	protected void showView() {
		// A refresh replaces the list; a load-more appends the new page to it.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// The no-data layout is only toggled after at least one successful reply, so a failure
		// before any success leaves it as it was.
		if (requestSuccess) {
			if (arrayList.size() > 0) {
				list_nodata_layout.setVisibility(View.GONE);
			} else {
				list_nodata_layout.setVisibility(View.VISIBLE);
			}
		}
		// Marks only the row whose info id matches the playing video, so its cover stays hidden
		// after a reload.
		if(!TextUtils.isEmpty(currentPlayInfoid)){			
			for (int i = 0; i < arrayList.size(); i++) {
				if(currentPlayInfoid.equals(arrayList.get(i).getInfoId())){
					arrayList.get(i).isVideoShow = true;
				}else{
					arrayList.get(i).isVideoShow = false;
				}
			}
		}
		for (InfoListEntity infoListEntity : arrayList) {
		}
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	public void prepareParams() {
		top_rl.setVisibility(View.GONE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The two-argument Bundle.getString with a default exists only from API 12, so older
			// devices fall back to TextUtils checks; both paths give "" for a missing value.
			if (Build.VERSION.SDK_INT < 12) {
				resid = TextUtils.isEmpty(bundle.getString("resourceid"))?"":bundle.getString("resourceid");
				title = TextUtils.isEmpty(bundle.getString("title"))?"":bundle.getString("title");
			} else {
				resid = bundle.getString("resourceid", "");
				title = bundle.getString("title", "");
			}
		}
	}


	protected View getContainer() {
		return videoContainer;
	}
	
	private void loadImage(ImageView imageView, String imageUrl) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				// A failed or empty load gets the default drawable, so a recycled row never keeps
				// an earlier item's image.
				if(loadedImage!=null){					
					((ImageView) view).setImageBitmap(loadedImage);
					}else{
					((ImageView) view).setImageResource(R.drawable.gn_default2);
					}
			}
		});
	}
	
	private class VideoListAdapter extends BaseAdapter {
		
		public void setItems(ArrayList<InfoListEntity> list) {
			// Replaces the fragment's own arrayList field; the adapter keeps no list of its own.
			arrayList = list;
		}

		@Override
		public int getCount() {
			return arrayList != null ? arrayList.size() : 0;
		}

		@Override
		public Object getItem(int pos) {
			return arrayList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup rootView) {

			final InfoListEntity information = arrayList.get(position);
			String bigImageurl = information.getImageurl();
			final String title = information.getInfotitle();
			final String videourl = information.getUrl();
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.infolist_item_bigvideo1, null);
				holder = new ViewHolder();
				holder.video_title = (TextView) convertView
						.findViewById(R.id.infolist_item_first_text);
				holder.bigvideoImg = (ImageView) convertView
						.findViewById(R.id.infolist_item_first_img);
				holder.rl_bigpic = (RelativeLayout) convertView
						.findViewById(R.id.rl_bigpic);
				holder.video_layout = (FrameLayout) convertView
						.findViewById(R.id.video_layout);
				// Each recycled row keeps one ClickListener, and getView refreshes its data every
				// time, so a tap always uses the row's current position and URL.
				holder.listener = new ClickListener();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.video_title.setText(title);
			loadImage(holder.bigvideoImg, bigImageurl);
			// A playing row hides its cover layout so the player in video_layout shows through.
			if (information.isVideoShow) {
				holder.rl_bigpic.setVisibility(View.GONE);
			}else{
				holder.rl_bigpic.setVisibility(View.VISIBLE);
			}
		
			if (holder.rl_bigpic != null) {
				holder.listener.setData(holder.video_layout, title, videourl,position);
				holder.rl_bigpic.setOnClickListener(holder.listener);
			}

			return convertView;
		}

		class ViewHolder {
			TextView video_title;
			ImageView bigvideoImg;
			RelativeLayout rl_bigpic;
			FrameLayout video_layout;
			ClickListener listener;
		}

		class ClickListener implements View.OnClickListener{
			ViewGroup parent;
			String title,url;int position;

			public void setData(ViewGroup video_layout, String title, String videourl,int position) {
				this.parent = video_layout;
				this.title = title;
				this.url = videourl;
				this.position=position;	
			}

			@Override
			public void onClick(View b) {
				// Kept as a list position, as the scroll listener compares it with the visible ones.
				clickpos = position + list.getHeaderViewsCount();
				Log.i("sa", "clickpos====="+clickpos);

				// Moves the single player view into this row: removeAllViews empties its old
				// parent, then it is added to this row's frame.
				View container = getContainer();
				if (container != null && parent != null) {
					if (container.getParent() != null) {
						((ViewGroup) container.getParent()).removeAllViews();
					}
					parent.addView(container);

					// The player gets a one-entry list, so play(0) starts the tapped video.
					VDVideoListInfo infoList = new VDVideoListInfo();
					VDVideoInfo info = new VDVideoInfo();
					info.mTitle = title;
					info.mPlayUrl = url;
					infoList.addVideoInfo(info);

					videoView.open(getActivity(), infoList);
					videoView.play(0);
					
					// Clears every flag first so only one row shows the player; the bounds check
					// skips the marking if the list shrank after this row was drawn.
					for (InfoListEntity infoListEntity : arrayList) {
						infoListEntity.isVideoShow = false;
					}
					if(position<arrayList.size()){
					currentPlayInfoid = arrayList.get(position).getInfoId();
					arrayList.get(position).isVideoShow = true;
					isPlaying=true;
					}
					mAdapter.setItems(arrayList);
					mAdapter.notifyDataSetChanged();
				
				}
			
			
			}		
		}
	}
	private void computeViewSize() {
		if (getActivity()==null) {
			return;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Dots-per-inch over the 160 dpi baseline, e.g. 480 dpi gives a density of 3.0.
		density = (double) densityDpi / (double) DisplayMetrics.DENSITY_DEFAULT;
		windowHeight = metrics.heightPixels;
		windowWidth = metrics.widthPixels;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (videoView != null) {
				videoView.setIsFullScreen(true);
				LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (videoView != null) {
				videoView.setIsFullScreen(false);
				LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
			}
		}
	}

	class ScreenChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null) {
				// A broadcast without the "orientation" extra defaults to UNDEFINED and so changes
				// nothing.
				orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_UNDEFINED);
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (videoView != null) {
						//全屏时获取焦点 监听返回键
						mBackHandledInterface.setSelectedFragment(VideoListFragment.this);
						videoView.setIsFullScreen(true);
						LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
					}
				} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (videoView != null) {
						videoView.setIsFullScreen(false);
						LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
					}
				}
				
			}
		
			
		}

	}
	public Handler handler;
	public boolean isFirst =true,isPlaying = false;
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
				// Pauses playback once the tapped row leaves the visible range, e.g. clickpos 5
				// while the first visible position is 7. isPlaying guards against repeat pauses;
				// after clickpos is reset to -1 it is below every position, so nothing happens
				// until the next tap.
				if (clickpos < list
						.getFirstVisiblePosition()
						|| clickpos > list
						.getLastVisiblePosition()) {
					if(isPlaying){
					clickpos = -1;
					isPlaying=false;
					if(VDVideoViewController.getInstance(getActivity())!=null){						
						VDVideoViewController.getInstance(getActivity()).onPause();
					}
					// Redraws the rows, though isVideoShow flags are left as they are, so the row
					// keeps its cover hidden until the list is reloaded or another row is tapped.
					mAdapter.notifyDataSetChanged();
					}

				}
		}

	};
}
