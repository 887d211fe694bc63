/*
 * Shows one members' chat item identified by the "id" intent extra, along with a banner or video,
 * a two-tab pager and a comment dialog. onCreate sizes the media area, binds views, then builds a
 * Handler and passes it to VipChatInfoListBlf, which reports results back through that Handler.
 * The detail message fills the page through setcontent. setcontent also builds the tabs, caches
 * the thumbnail and sets up the banner and the video. The back, share, play and comment buttons
 * all route through onClick. The share path reads the entity, the title and the cached image path
 * that the detail message filled in.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.astuetz.PagerSlidingTabStrip;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.adapter.BannerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatHost_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatLive_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipChatInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.model.VipInfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;

import github.chenupt.multiplemodel.viewpager.ModelPagerAdapter;
import github.chenupt.multiplemodel.viewpager.PagerModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情页主界面
 */
public class VipContentActivity2 extends FragmentActivity implements View.OnClickListener {
	// 返回按钮，分享按钮
	private RelativeLayout top_back_rl, top_btn_rl,rl_fayan,rl_img;
	/**
	 * Views bound in findViewById. They are shown or hidden by setcontent, by tab changes and by
	 * the play button.
	 */
	private LinearLayout drag_content_view_tab,item_ll;
	private VDVideoView vv_video;
	private ImageView iv_play;
	private TextView live_state_txt,txt_peonum,chat_time;
	private ViewPager viewPager;// 问题的显示
	protected TabPageIndicator indicator;
	protected PagerAdapter adapter;
	protected Fragment fragment;
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	protected Bundle bundle;
	/**
	 * Folder for the cached thumbnail; saveImage sets it and the share button reads it back to
	 * find the image file.
	 */
	private String imagePath;
	/**
	 * Image URL of the loaded entity; the share button uses it to rebuild the cached file name.
	 */
	private String picUrlStrim;
	// 请求结果处理的handler
	public Handler handler;
	//正等待false-隐藏显示  true - 加载loading
	private ProgressBar progressBar;
	//内容没有数据
	private LinearLayout content_nodata;
	/**
	 * id comes from the intent and userid is refreshed in onResume. The other strings are copied
	 * from the loaded entity in setcontent.
	 */
	private String id,title,bigurl,subtext,userid,videourl,state,livetype;
	// 访谈内容服务
	protected VipChatInfoListBlf infoListService;
	/**
	 * Set only when the detail message arrives; the share button and saveImage read it afterwards.
	 */
	private VipInfoListEntity vipInfoListEntity;
	/**
	 * Re-read in each onResume; null when no user is logged in, which makes comments go out under
	 * the guest name.
	 */
	private UserInfoEntity userInfoEntity;
	/**
	 * Media area size, computed in computeXYSize before the views are laid out: full screen width
	 * at a 16:9 ratio.
	 */
	private int bigimagewidth,bigimageheight;
	protected AutoScrollViewPager bannerViewpager;
	protected BannerAdapter bannerAdapter;
	protected LinearLayout dianLinear;
	protected RelativeLayout bannerRl;
	/**
	 * The comment dialog currently open, kept so the Handler can dismiss it or re-enable its
	 * submit button when the reply comes back.
	 */
	private AlertDialog dlg;
	/**
	 * Set by the text watcher when the text just inserted contains an emoji.
	 */
	private boolean isEmoji = false;
	/**
	 * Text before an edit, captured only when the previous edit was not flagged as emoji.
	 */
	private String tmp;
	// 积分的服务
	private IntegralBlf integralBlf;
	
	// 图文内容的一组数据
	private ArrayList<String[]> imgurls = new ArrayList<String[]>();
	
	// 视频数据
    private VDVideoListInfo infoList;
    private VDVideoInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: prepareParams computes the media size that findViewById applies, and
		// initView needs the bound views for its Handler and progress bar.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipchat_activity_content);
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		prepareParams();
		findViewById(); // 获取控件
		initView(); // 数据初始化，以及功能控制
	}

	// 添加传递过来的参数
	public void prepareParams() {
		//上一个页面传过来的参数
		id = getIntent().getStringExtra("id").toString();
		
		// Runs here so that bigimagewidth and bigimageheight are set before findViewById builds
		// layout params from them.
		computeXYSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll starts here and stops in onStop, so the banner only moves while the page is
		// visible.
		if (BaseConfig.ISAUTO) {
			bannerViewpager.startAutoScroll();
		}
		UserBlf userService = new UserBlf(this, null);
		// Re-read on every resume so a login done elsewhere is picked up. When no user is
		// returned, userid is cleared.
		this.userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			userid = userInfoEntity.getUserName();
		} else {
			userid = null;
		}
		 
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player is told about pause and stop so playback follows the activity lifecycle.
		vv_video.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (BaseConfig.ISAUTO) {
			bannerViewpager.stopAutoScroll();
		}
		vv_video.onStop();
	}

	@Override
	public void onDestroy() {
		// Clearing all queued messages keeps a late network reply from updating views of a
		// destroyed activity.
		super.onDestroy();
		// 移除handler
		handler.removeCallbacksAndMessages(null);
		vv_video.release(false);
	}
	
	/**
	 * 获取控件
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	private void findViewById() {
		top_back_rl = (RelativeLayout) findViewById(R.id.top_back_rl);
		top_btn_rl = (RelativeLayout) findViewById(R.id.top_btn_rl);
		rl_fayan= (RelativeLayout) findViewById(R.id.rl_fayan);
		rl_img= (RelativeLayout) findViewById(R.id.rl_img);
		drag_content_view_tab = (LinearLayout) findViewById(R.id.drag_content_view_tab);
		vv_video = (VDVideoView) findViewById(R.id.vv_video);
		iv_play  = (ImageView) findViewById(R.id.iv_play);
		live_state_txt = (TextView) findViewById(R.id.live_state_txt);
		txt_peonum = (TextView) findViewById(R.id.txt_peonum);
		chat_time= (TextView) findViewById(R.id.chat_mynewtime2);
		viewPager = (ViewPager) findViewById(R.id.vipchart_view_pager);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		item_ll= (LinearLayout) findViewById(R.id.item_ll);
		content_nodata = (LinearLayout) findViewById(R.id.content_nodata);
		progressBar = (ProgressBar) findViewById(R.id.content_progressbarloading);
		bannerViewpager = (AutoScrollViewPager) findViewById(R.id.infolist_banner_viewpager);
		bannerRl = (RelativeLayout) findViewById(R.id.infolist_banner_rl);
		dianLinear=(LinearLayout) findViewById(R.id.dian);
		
		top_back_rl.setOnClickListener(this);
		top_btn_rl.setOnClickListener(this);
		iv_play.setOnClickListener(this);
		rl_fayan.setOnClickListener(this);
		
		// One params object sizes both the video view and the banner, so they occupy the same 16:9
		// box. With a 1080-pixel-wide screen that box is 1080 by 607.
		RelativeLayout.LayoutParams BigParams = new RelativeLayout.LayoutParams(
				bigimagewidth, bigimageheight);
		vv_video.setLayoutParams(BigParams);
		bannerRl.setLayoutParams(BigParams);
		bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
		bannerViewpager.setSlideBorderMode(1);
	}

	/**
	 * 初始化数据，功能逻辑控制
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// 详情与发言请求结果的处理
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any reply ends the loading state, whether it is the detail, a comment result or
				// a failure.
				progressBar.setVisibility(View.GONE);
				if (msg.what == VipChatInfoListBlf.INFO_DETAIL) {
					content_nodata.setVisibility(View.GONE);
					vipInfoListEntity = (VipInfoListEntity) msg.obj;
					setcontent(vipInfoListEntity);
					
				} else if (msg.what == 444) {
					// Reply to a comment submit: a "result" of "success" confirms the comment and
					// closes the dialog. Anything else shows the server's "message" text.
					Bundle bundle = msg.getData();
					String result = bundle.getString("result");
					if (result.equals("success")) {
						MyToast.getInstance().showToast("发言成功，等待审核",
								VipContentActivity2.this);
						if (dlg!= null) {
							dlg.dismiss();
						}
					}else {
						MyToast.getInstance().showToast(bundle.getString("message"),
								VipContentActivity2.this);
						if (dlg != null) {
							View submitView = dlg.findViewById(R.id.submit);
							if (submitView != null) {
								// The submit listener disabled this button after sending. It is
								// enabled again here so the user can retry after a failure.
								submitView.setClickable(true);
							}
						}
					}
				}else if (msg.what == BaseConfig.REQUEST_FAIL) {
					// Only a failed request reveals the empty-content view; a detail reply hides
					// it.
					content_nodata.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
			}
		};
		
		// 网络请求使用的service
		infoListService = new VipChatInfoListBlf(this, handler);
		// 首次请求数据
		infoListService.requestInfoContent(id, "10");
		
		// 积分服务
		integralBlf = new IntegralBlf(this, null);
		// The spinner stays visible until the Handler receives its first message.
		progressBar.setVisibility(View.VISIBLE);
		// Gives the player its parent layout as its container.
		vv_video.setVDVideoViewContainer((ViewGroup)vv_video.getParent());
	}
	
	
	/**
	 * 初始化页面内容
	 * @param vipInfoListEntity
	 */
	private void setcontent(VipInfoListEntity vipInfoListEntity) {
		// Runs once per detail reply. It reveals the content area and hides the share button and
		// the banner dots.
		rl_img.setVisibility(View.VISIBLE);
		drag_content_view_tab.setVisibility(View.VISIBLE);
		chat_time.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		pagerSlidingTabStrip.setVisibility(View.VISIBLE);
		top_btn_rl.setVisibility(View.GONE);
		dianLinear.setVisibility(View.GONE);
		item_ll.setVisibility(View.VISIBLE);
		
		imgurls = vipInfoListEntity.getImgurls();
		bigurl=vipInfoListEntity.getImageurl();
		title=vipInfoListEntity.getInfotitle();
		videourl=vipInfoListEntity.getVideourl();
		state=vipInfoListEntity.getInfoType();
		livetype=vipInfoListEntity.getLivetype();
		// "0" and "1" pick the first two labels and any other value, including null, picks the
		// ended label. Only those two branches change the text colour.
		if("0".equals(state)){
			live_state_txt.setText("未开始");
			live_state_txt.setTextColor(getResources().getColor(R.color.color5));
		}else if("1".equals(state)){
			live_state_txt.setText("直播中");
		}else{
			live_state_txt.setText("已结束");
			live_state_txt.setTextColor(getResources().getColor(R.color.color2));
		}
		
		txt_peonum.setText(vipInfoListEntity.getNumber()+ "人参与");
		// Keeps the first 11 characters of the time string.
		chat_time.setText(vipInfoListEntity.getTime().substring(0, 11));
		
		// 初始化访谈与发言的分页
		initPager();
		
		// 截图保存
		saveImage();
		
		// With no gallery images, the single main image becomes the only banner page; its two
		// other fields are empty strings.
		if(imgurls.size()==0){
			String[] arr={bigurl,"",""};
			imgurls.add(arr);
		}
		showBannerView();
		
		// The play button and player are prepared only when a non-empty video URL came back.
		if(!"".equals(videourl)&&videourl!=null){
			iv_play.setVisibility(View.VISIBLE);
			initVideo();
		}
	}
	
	// 设置tab的滚动bannerVIew展示
	protected void showBannerView() {
		this.bannerAdapter = new BannerAdapter(VipContentActivity2.this,
				imgurls);
		bannerViewpager.setAdapter(bannerAdapter);
		
		// With more than one page the pager starts far from index 0, at size times 500. For
		// example, 3 images start at item 1500, a multiple of the count.
		if (imgurls.size() > 1) {
			bannerViewpager.setCurrentItem(imgurls.size() * 500);
		}
	}
	
	/**
	 * 初始化访谈与发言的分页
	 */
	private void initPager() {
		// Two fragments and two titles are handed to the adapter in matching order, and the tab
		// strip then follows the pager.
		PagerModelManager factory = new PagerModelManager();
		factory.addCommonFragment(getFragments(), getTitles());
		adapter = new ModelPagerAdapter(getSupportFragmentManager(), factory);
		viewPager.setAdapter(adapter);
		
		pagerSlidingTabStrip.setViewPager(viewPager);
		pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The comment button shows only on the second tab; tab 0 hides it.
				if (position==0) {
					rl_fayan.setVisibility(View.GONE);
				}else {
					rl_fayan.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * 显示弹出提交窗口，当提交问题时
	 */
	private void showDialog() {
		// A new dialog is built on each tap and the field is replaced, so the Handler always sees
		// the most recent one.
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The custom layout is set after show() so it replaces the content the dialog installs
		// when it is shown.
		dlg.show();
		window.setContentView(R.layout.comment_dialog);

		// 设置窗口的大小和位置
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// Clearing this flag lets the dialog's EditText take keyboard input, and the soft input
		// mode opens the keyboard and resizes the window for it.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the bottom-aligned dialog to the full display width.
		lp.width = display.getWidth();
		window.setAttributes(lp);

		TextView cancle = (TextView) window.findViewById(R.id.cancle);
		final TextView submit = (TextView) window.findViewById(R.id.submit);
		final EditText commentEdit = (EditText) window.findViewById(R.id.comment_edit);
		
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText("");// 设置须发言的内容
		
		submit.setClickable(true);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps that OtherUtil reports as a fast double click are dropped so one comment is
				// not sent twice.
				if (OtherUtil.isFastDoubleClick()){
					return;
				}
				// Newlines become spaces. The text is then checked twice: raw text that is empty
				// gets one toast, and text that is only whitespace gets another after trimming.
				String content = commentEdit.getText().toString().replace("\n", " ");
				if (!"".equals(content)) {
					content = content.trim();
					if (!"".equals(content)) {
						// 判断评论字数是否大于200
						if (content.length() <= 200) {
							// Accepted comments are at most 200 characters after trimming. The
							// keyboard is closed before the request is sent.
							new OtherUtil().closeSoftInput(VipContentActivity2.this);
							Log.i("sa", "userid===" + userid);
							// 未登录时以游客身份发言
							if (userid == null || "".equals(userid)) {
								// With no logged-in user the comment goes out under the guest name
								// with an empty avatar URL. Otherwise it sends the user name and
								// avatar.
								infoListService.requestMysubmitChat(
										id, "游客", content,"");//发言内容
							} else {
								infoListService.requestMysubmitChat(
										id, userid, content,
										userInfoEntity.getHeadUrl());//发言内容
							}
							// Disabled until the Handler either dismisses the dialog on success or
							// enables the button again on failure.
							submit.setClickable(false);
						} else {
							MyToast.getInstance().showToast(getString(R.string.comment_toast_three), VipContentActivity2.this);
						}
					} else {
						MyToast.getInstance().showToast(getString(R.string.comment_toast_two), VipContentActivity2.this);
					}
				} else {
					MyToast.getInstance().showToast(getString(R.string.comment_toast_one), VipContentActivity2.this);
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		
		// 编辑框监听
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the characters left out of 200; for example, 150 typed shows 50. Past 200
				// the counter is left as it was.
				int num = s.length();
				if (num <= 200) {
					num = 200 - num;
					change_text_num.setText("还可以输入" + num + "字");
					change_text_num.setTextColor(Color.BLACK);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// before == 0 means nothing was replaced, so the text from start to the end holds
				// the insertion. Only that text is checked for emoji.
				if (before == 0) {
					CharSequence input = s.subSequence(start,
							s.length());
					isEmoji = StringUtil.containsEmoji(input.toString());
				} else {
					isEmoji = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// beforeTextChanged runs ahead of onTextChanged for the same edit, so this reads
				// the flag left by the previous edit.
				if (!isEmoji) {
					tmp = s.toString();
				}
			}
		});
	}
	
	/**
	 * 初始化视频，显示加载视频控件，画面
	 */
	private void initVideo() {
		// Builds a one-item playlist from the entity's title and URL. The play button later starts
		// index 0 of this list.
		infoList = new VDVideoListInfo();
        info = new VDVideoInfo(); 
        info.mTitle=title;
        info.mPlayUrl=videourl;
        infoList.addVideoInfo(info);
        
        VDVideoPlayListView listView = (VDVideoPlayListView)findViewById(R.id.play_list_view);
        if (listView != null) {
        	listView.onVideoList(infoList);
        }
        
        // Loads the list into the player without starting playback.
        vv_video.open(this, infoList);
	}

	// 获取到屏幕的大小
	private void computeXYSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Integer division truncates the height; for example, a width of 720 gives 405 and 1080
		// gives 607.
		bigimagewidth = metric.widthPixels;
		bigimageheight = (bigimagewidth * 9)/16;
	}
	
	/**
	 * 获取创建fragment需要的标题列表
	 */
	private List<String> getTitles() {
		// The first tab's title depends on livetype, "0" or anything else, and the second title
		// never changes. The order matches getFragments.
		ArrayList<String> titles = new ArrayList<String>();
		//0为访谈,其他为直播
		if(livetype.equals("0")){
			titles.add("访谈");
		}else{
			titles.add("直播");
		}
		titles.add("发言");
		return titles;
	}
	
	// 访谈和直播的切换
	private List<Fragment> getFragments() {
		// Both fragments are always created and share one Bundle carrying the item id. Their order
		// fixes which tab hides the comment button.
		List<Fragment> list = new ArrayList<Fragment>();
		
		Fragment hostfragment = new VipChatHost_InfoListFragment();
		Fragment livefragment = new VipChatLive_InfoListFragment();
		bundle = new Bundle();
		bundle.putString("id", id);
		hostfragment.setArguments(bundle);
		livefragment.setArguments(bundle);
		list.add(hostfragment);
		list.add(livefragment);
		return list;
	}
	
	// 没有作用的菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * 获取分享截取过后的分享内容
	 * @param subtext
	 */
	private String getShareContent(String subtext, String shareUrl) {
		// 内容加链接超过120字就截取
		int lengthShare = 120;
		// The URL is appended afterwards, so the text budget is 120 minus its length. For example,
		// a 20-character URL leaves 100 characters.
		lengthShare = lengthShare - shareUrl.length();

		// 如果字数超过规定字数就就截取
		if (subtext.length() > lengthShare) {
			// Cut to the budget. If the cut does not end in one of the listed punctuation marks, 3
			// more characters are dropped and "..." is added. A 150-character text with a
			// 20-character URL therefore becomes 97 characters plus "...".
			subtext = subtext.substring(0, lengthShare);
			// 如果截取后以中文句号、英文句号或感叹号结尾，直接使用
			if (subtext.endsWith("。") || subtext.endsWith(".")|| subtext.endsWith("!")) {
			} else {
				// 如果字符串以其他字符结尾，截去字符的同时，加上省略号
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		// Short texts pass through whole, and the URL is always appended at the end.
		subtext = subtext + shareUrl;
		return subtext;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			// 先关闭软键盘
			new OtherUtil().closeSoftInput(VipContentActivity2.this);
			finish();
			break;
		case R.id.top_btn_rl:
			new OtherUtil().closeSoftInput(VipContentActivity2.this);
			// 获取分享的连接
			String shareUrl = vipInfoListEntity.getVideourl();
			
			// 如果分享的连接获取不到或者为空，也会导致分享出问题
			if (shareUrl == null || "".equals(shareUrl)
					|| shareUrl.equals("null")) {
				// A missing, empty or literal "null" video URL becomes an empty string before it
				// is used as the share link.
				shareUrl = "";
			}
			
			
			// 如果分享内容为空或者获取不到内容
			if (subtext == null || "".equals(subtext)) {
				// 如果分享标题为空或者获取不到标题
				if (title == null || "".equals(title)) {
					// 就直接使用默认分享文字
					subtext = "分享";
				} else {
					// 使用标题代替
					subtext = title;
				}
			}
			// Falls back from subtext to title to a fixed word, so getShareContent always gets a
			// non-null text.
			final String shareContent = getShareContent(subtext, shareUrl);

			OnekeyShare oks = new OnekeyShare();

			// 分享成功后上传积分
			oks.setOnShareResultListener3(new OnekeyShare.onShareResultListener3() {
				@Override
				public void success() {
					// Points are requested only after a successful share and only when a user was
					// loaded in onResume.
					if (userInfoEntity != null) {
						integralBlf.requestIntegralUpload(userInfoEntity.getUserId(), 2);
					}
				}

				@Override
				public void fail() {
				}

				@Override
				public void cancel() {
				}
			});
			oks.setTitle("title");
			oks.setTitleUrl(shareUrl);
			oks.setText(shareContent);
			// The thumbnail is attached only if the file saveImage aimed to write exists at the
			// expected path.
			if (!"".equals(imagePath)&&imagePath!=null
					&& new File(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim)+ ".png").isFile()) {
				oks.setImagePath(imagePath + "/" + FileUtil.changeUrltoPath(picUrlStrim)+ ".png"); // 分享的缩略图
			}
			final String as = shareContent;
			final String tr = shareUrl;
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					// 判断是否是新浪微博，如果是重写微博分享所需文字
					if ("SinaWeibo".equals(platform.getName())) {
						// For Sina Weibo the separate link is cleared and the text is set to the
						// share content followed by the URL.
						paramsToShare.setUrl(null);
						paramsToShare.setText(as + tr);
					}
				}
			});

			oks.setUrl(shareUrl);
			oks.setSilent(false);
			oks.show(VipContentActivity2.this);
			break;
		case R.id.iv_play:
			new OtherUtil().closeSoftInput(VipContentActivity2.this);
			// Swaps the banner for the player in the same 16:9 area.
			iv_play.setVisibility(View.GONE);
			bannerRl.setVisibility(View.GONE);
			vv_video.setVisibility(View.VISIBLE);
			if (!"".equals(videourl)&& videourl!=null) {
				// Plays only when a video URL exists, which is also the only case in which
				// initVideo ran.
				vv_video.play(0);
			}
			break;
		case R.id.rl_fayan:
			// Opens a new comment dialog each time the comment button is tapped.
			showDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 存储缩略图
	 */
	private void saveImage() {
		// Does nothing when the entity has no image URL, leaving imagePath null so sharing goes
		// without a thumbnail.
		if (vipInfoListEntity.getImageurl()!= null&& !"".equals(vipInfoListEntity.getImageurl())) {
			picUrlStrim = vipInfoListEntity.getImageurl();// 图片地址
			
			List<Bitmap> list = new ArrayList<Bitmap>();
			// 从内存缓存中查找已加载的图片
			list = MemoryCacheUtils
					.findCachedBitmapsForImageUri(
							picUrlStrim,
							ImageLoader.getInstance()
									.getMemoryCache());
			
			// 图片缓存的路径
			imagePath = Constant.SYSTEM_INFOPICPATH + "res"
					+ vipInfoListEntity.getResourceId() + "/info"
					+ vipInfoListEntity.getInfoId()+"/";
			// If the image loader already holds the bitmap in memory, the first cached copy is
			// written at once, on the main thread.
			if (list.size() > 0) {
				BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath,
						FileUtil.changeUrltoPath(picUrlStrim));
			} else {
				// On a cache miss the image is saved from its URL on a background thread, so the
				// file may not exist yet when share is tapped.
				new Thread() {
					@Override
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim, imagePath,FileUtil.changeUrltoPath(picUrlStrim));
					}
				}.start();
			}
		}
	}
	
}
