/*
 * Hosts the home screen as a channel ViewPager with a tab indicator, plus a header that opens the
 * slide menu and a forum entry. After the activity is created, findviewById binds the views and
 * click listeners. initView then asks an IndexFrameBlf for channels through a Handler while a
 * progress bar shows. A what 123 message carries the channel list; refreshView keeps the news and
 * life channels, reveals the views and attaches a fresh GoogleMusicAdapter whose pages are built
 * from list. adapterVersion ties each adapter's item ids to the refresh that created it.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.view.IndexViewPager;
import com.eldero.android.platform.mydefinedview.CircleImageView;
import com.eldero.android.platform.widget.viewPagerIndicator.IconPagerAdapter;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * <p>
 * 此Fragment封装了首页频道ViewPager及子fragment
 */
public class GNHomeFragment1 extends Fragment implements View.OnClickListener {

	/**
	 * Shown while channels load; hidden when a channel list arrives or on a REQUEST_FAIL message.
	 */
	private ProgressBar progressbarloading;
	/**
	 * 是否已登录
	 */

	private boolean isLogin;
	/**
	 * 登录类型标识
	 */
	private String sharepre_logintype;
	/**
	 * 保存用户信息的实体bean
	 */
	private UserInfoEntity userInfoEntity;
	/**
	 * 请求的service
	 */
	private UserBlf userService;

	 public static SharedPreferences sharedPreference;

	private RelativeLayout top_back_rl;
	private CircleImageView gn_right_user;
	private ImageView user_avatar_default;
	private LinearLayout ll_bootom;
	private RelativeLayout ll_gn_forum; //Ribao_Luntan

	private FragmentPagerAdapter adapter;
	private TabPageIndicator indicator; 
	private	IndexViewPager pager;

	//底部Tab图标
	private int[] TAB_IMG = { R.drawable.gn_bottom_newpager_selector, R.drawable.gn_bottom_home_selector,R.drawable.gn_bottom_shoping_selector, R.drawable.gn_luntan};

	private View root;

	/**频道列表**/
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	/**
	 * Latest channel list from a handler message; a null list skips the whole refresh, leaving
	 * list empty and the pager, indicator and bottom bar as they were.
	 */
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();

	private IndexFrameBlf baseFrameService;
	private Handler handler;
	/** 每次刷新频道时递增，用于区分各次构建的页面 **/
	private int adapterVersion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a clone bound to the GnBottom_StyledIndicators theme styles views in
		// this layout, such as the tab indicator, without changing the activity's theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.GnBottom_StyledIndicators);  
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);  
		root = localInflater.inflate(R.layout.gn_home_fragment, container, false);
		return root;
	}
	//Activity被创建完成后调用
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views must be looked up before initView, whose handler and progress bar calls use them.
		findviewById();
		initView();
	}

	/**
	 * 处理跳转页面返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 33 || resultCode == 44) {
			if (data != null) {
				String loginresult = data.getStringExtra("result");
				if ("readok".equals(loginresult)) {
					return;
				} 
			}
		}

	}
	/**
	 * 隐藏首页底部
	 */
	public void HideHomeBottom() {
		ll_bootom.setVisibility(View.GONE);
		ll_bootom.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.home_bottom_down));
	}
	/**
	 * 显示首页底部
	 */
	public void showHomeBottom() {
		ll_bootom.setVisibility(View.VISIBLE);
		ll_bootom.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.home_bottom_up));
	}
	
	private void findviewById() {
		pager = (IndexViewPager)root.findViewById(R.id.pager);
		indicator = (TabPageIndicator)root.findViewById(R.id.indicator);
		 top_back_rl = (RelativeLayout) root.findViewById(R.id.top_back_rl);

		 gn_right_user = (CircleImageView) root.findViewById(R.id.gn_right_user);
		 user_avatar_default = (ImageView) root.findViewById(R.id.user_avatar_default);
		 ll_gn_forum = (RelativeLayout) root.findViewById(R.id.ll_gn_forum);
		ll_bootom = (LinearLayout) root.findViewById(R.id.ll_bootom);

		 progressbarloading = (ProgressBar) root.findViewById(R.id.content_progressbarloading);

		 ll_gn_forum.setOnClickListener(this);
		top_back_rl.setOnClickListener(this);
	}
	
	private void initView() {
		handler = new Handler() {

			// 对请求成功的结果进行解析展示
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;
					refreshView();
				}else if(msg.what ==IndexFrameBlf. BASE_CHANNElS){
					 baseFrameService.getChannelsList();
				}else if(  msg.what== BaseConfig. REQUEST_FAIL){
					// A failed request only hides the progress bar; no pages are built.
					progressbarloading.setVisibility(View.GONE);
				}

			};
		};
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels(); 
		// The progress bar is shown after both requests are issued; a response handled later hides
		// it.
		progressbarloading.setVisibility(View.VISIBLE);
	}
	/***
	 * 刷新频道
	 */
	private void refreshView() {
		list.clear();
		if (refreshList != null) {
			for (IndexFrameEntity entity : refreshList) {
				// Only 新闻 and 生活 entries are kept, giving one page per kept entry in list order.
				if (entity.getName().equals("新闻")|| entity.getName().equals("生活")) {
					list.add(entity);
				}
			}
			progressbarloading.setVisibility(View.GONE);
			 ll_bootom.setVisibility(View.VISIBLE);
			 ll_gn_forum.setVisibility(View.VISIBLE);
			 indicator.setVisibility(View.VISIBLE);
			 pager.setVisibility(View.VISIBLE);
			if (getActivity() != null) {    
				 // Each refresh builds a new adapter on this fragment's child fragment manager.
				 // Item ids carry the refresh version, so each refresh builds pages with its own arguments.
				 adapterVersion++;
				 adapter = new GoogleMusicAdapter(getChildFragmentManager());
				 // The indicator is rebound after setAdapter so its tabs are rebuilt from the new
				 // adapter's titles and icons.
				 pager.setAdapter(adapter);
				 indicator.setViewPager(pager); 
			}
		} 
	}
	
	@Override
	public  void onStop(){
		super.onStop();
	}
	class GoogleMusicAdapter   extends FragmentPagerAdapter    implements IconPagerAdapter   {  
		/**
		 * Captures adapterVersion when the adapter is constructed, so later increments leave this
		 * adapter's ids unchanged.
		 */
		private final int version = adapterVersion;

		public GoogleMusicAdapter(FragmentManager fm) {      
			super(fm);    
			}    

			@Override
			public long getItemId(int position) {
				// Version goes in the high 32 bits and position in the low: version 2, position 1
				// gives 8589934593. FragmentPagerAdapter keys its fragments by this id, so a new
				// version makes getItem create fresh pages.
				return ((long) version << 32) | position;
			}

			@Override    
			public Fragment getItem(int position) {  
				 		Fragment f=null;  
				 		Bundle bundle=new Bundle(); 
				 		// Each page receives the list entry at its position; the fragment type is
				 		// chosen by position, not by that entry's name.
				 		bundle.putSerializable("indexFrameEntity", list.get(position));

				       if(position==0){
				    	   f = new GNNewsFragment();
				       }else if(position==1){ 
				    	   f = new GNLifeFragment(); 
				       }
				       f.setArguments(bundle);
			           return f;   
			               
			}      
			
			@Override    
			public CharSequence getPageTitle(int position) {     
			 // Tab titles are the channel names held in list.
			 return list.get(position).getName();    
			}  

			@Override
			public int getIconResId(int index) {
				 int img = 0;
				if (TAB_IMG != null) {
					 // The index maps directly into TAB_IMG, whose first two entries give page 0
					 // the newspaper selector and page 1 the home selector.
					 img = TAB_IMG[index];
				}
				return img;

			}

			@Override    
			public int getCount() {      
				// Page count follows list, so a channel list with neither name yields no pages.
				return list.size();    
				}
		    }

	 @Override 
	 public void onClick(View v) { 
	 Intent intentReport ;
	 switch (v.getId()) {
	 case R.id.top_back_rl: 
		 // Requires the host activity to be a SlideMenuActivity; any other host makes this cast
		 // throw ClassCastException.
		 SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
		 slideMenuActivity.showMenu(); 
	 break;
	 case R.id.ll_gn_forum:
				// Opens the forum through WrapFragmentActivity with type 12 and the interaction
				// title, the same extras GNHomeFragment sends for its interaction tab.
				intentReport = new Intent();
				intentReport.setClass(getActivity(), WrapFragmentActivity.class);
				intentReport.putExtra("type", 12);
				Bundle bundle2 = new Bundle();
				bundle2.putString("title", getResources().getString(R.string.text_hudong));
				intentReport.putExtra("bundle", bundle2);
				startActivity(intentReport);
		 break;
		 default:break;
	 }	
		 
	 }

	 
}
