/*
 * Hosts the home screen's bottom tab bar and swaps the tab fragments inside the activity's content
 * frame. After the activity is created, initView wires a Handler to an IndexFrameBlf and asks it
 * for channels. A message with what 123 carries the channel list, which refreshView filters into
 * list before selecting tab 0. setSelectTab resets every tab's icon and text, hides all cached
 * fragments, highlights the chosen tab, then adds or shows its fragment in one transaction. The
 * interaction tab switches no fragment and instead opens WrapFragmentActivity.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * <p>
 * 此Fragment封装了首页底部tab及子fragment
 */
public class GNHomeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Tab containers and their icon and label views are bound by ViewUtils.inject in onCreateView,
	 * so they are null before it runs.
	 */
	@ViewInject(R.id.li_news)
	 protected LinearLayout LinearNews;
	@ViewInject(R.id.li_life)
	 protected LinearLayout LinearLife;
	@ViewInject(R.id.li_shop)
	protected LinearLayout LinearShop;
	@ViewInject(R.id.li_hudong)
	protected LinearLayout LinearHudong;
	 @ViewInject(R.id.img_news)
	private ImageView imgNews;
	@ViewInject(R.id.img_life)
	private ImageView imgLife;
	@ViewInject(R.id.img_shop)
	private ImageView imgShop;
	@ViewInject(R.id.img_hudong)
	private ImageView  imgHudong;
	@ViewInject(R.id.tv_news)
	public TextView  tvNews ;
	@ViewInject(R.id.tv_life)
	public TextView tvLife;
	@ViewInject(R.id.tv_shop)
	public TextView tvShop;
	@ViewInject(R.id.tv_hudong)
	public TextView tvHudong;
	@ViewInject(R.id.li_bottom)
	protected LinearLayout ll_bootom;
	private View root;

	/**
	 * Channels kept from the latest list: only entries named 新闻, 生活 or 商城, in the order the list
	 * delivered them.
	 */
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	/**
	 * Latest channel list taken from a handler message; when it is null, refreshView empties list
	 * and selects no tab.
	 */
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();

	/**
	 * Cached tab fragments for news, life and shop; each is created on its first selection and
	 * afterwards only hidden or shown.
	 */
	private Fragment fragment1;
	private Fragment fragment2;
	private Fragment fragment3;
	/**
	 * Activity's support fragment manager, assigned in initView only while this fragment is
	 * attached; setSelectTab runs every transaction through it.
	 */
	private FragmentManager fragmentManager;
	private IndexFrameBlf baseFrameService;
	private Handler handler;

	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
	 root = inflater.inflate(R.layout.gn_hometab_fragment, container, false);
	 ViewUtils.inject(this, root);
	 return root;
	 }

	@Override
	public void onDestroy() {
		// Drops pending channel messages so none are handled after this fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs here, after onCreateView has injected the views it registers click
		// listeners on.
		initView();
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

	private void initView() {
		handler = new Handler() {

			// 对请求成功的结果进行解析展示
			public void handleMessage(android.os.Message msg) {
				// Messages can arrive after the fragment is detached; refreshView would touch
				// views and resources, so such messages are dropped.
				if (!isAdded()) {
					return;
				}
				if (msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;
					refreshView();
				}else if(msg.what ==IndexFrameBlf. BASE_CHANNElS){
					 // On BASE_CHANNElS the channel list is requested from the service again.
					 baseFrameService.getChannelsList();
				}else if(  msg.what== BaseConfig. REQUEST_FAIL){
					
				}

			};
		};
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		// Both requests report back through the handler created above, so the handler must exist
		// before the service is built.
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels(); 
		LinearNews.setOnClickListener(this);
		LinearLife.setOnClickListener(this);
		LinearShop.setOnClickListener(this);
		LinearHudong.setOnClickListener(this);
		if (getActivity() != null && isAdded()) {
			fragmentManager = getActivity().getSupportFragmentManager();
		}
	}
	/***
	 * 刷新频道
	 */
	private void refreshView() {
		list.clear();
		if (refreshList != null) {
			for (IndexFrameEntity entity : refreshList) {
				// The news fragment later receives list.get(0), the first kept entry, so a list
				// with 生活 before 新闻 hands it the 生活 entry.
				if (entity.getName().equals("新闻")|| entity.getName().equals("生活")|| entity.getName().equals("商城")) {
					list.add(entity);
				}
			}
			 ll_bootom.setVisibility(View.VISIBLE);
			// Every refresh with a non-null list reselects the news tab.
			setSelectTab(0);
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_news:
			setSelectTab(0); 
			break;
		case R.id.li_life:
			setSelectTab(1); 
			break;
		case R.id.li_shop:
			setSelectTab(2);
			 break;
		case R.id.li_hudong:
			if (getActivity() != null && isAdded()) { 
			Intent intentReport = new Intent();
			intentReport.setClass(getActivity(), WrapFragmentActivity.class);
			// The launched activity receives type 12 and a bundle holding the interaction title.
			intentReport.putExtra("type", 12);
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", getResources().getString(R.string.text_hudong));
			intentReport.putExtra("bundle", bundle2);
			startActivity(intentReport);}
				break;

		default:
			break;
		}
	}
	/**
	 * Highlights only indexes 0 to 2; any other value leaves every tab in the cleared state set by
	 * clearAllSelection.
	 */
	private void setSelection(int index) {
		if (getActivity() != null && isAdded()) {
		switch (index) {
		case 0:
			imgNews.setImageResource(R.drawable.gn_home_news_check);    
			tvNews.setTextColor( getResources().getColor(R.color.app_theme_color));
			break;
		case 1:
			imgLife.setImageResource(R.drawable.gn_home_life_check);   
			tvLife.setTextColor( getResources().getColor(R.color.app_theme_color));

			break;
		case 2:
			imgShop.setImageResource(R.drawable.gn_home_shop_check);   
			tvShop.setTextColor( getResources().getColor(R.color.app_theme_color));

			break; 
		default:
			break;
		}
		}
	}
	/**
	 * Hides whichever tab fragments exist, so only the one shown later in the same transaction
	 * stays visible.
	 */
	private void HideAllFragment(FragmentTransaction transaction) {
		if (fragment1 != null) {
			transaction.hide(fragment1);
		}
		if (fragment2 != null) {
			transaction.hide(fragment2);
		}
		if (fragment3 != null) {
			transaction.hide(fragment3);
		}
	}

	private void setSelectTab(int index) {
		FragmentTransaction transaction =fragmentManager.beginTransaction();
		// Clearing and hiding come first so that the highlight and show below apply to the chosen
		// tab alone.
		clearAllSelection();
		HideAllFragment(transaction);
		setSelection(index);
		switch (index) {
		case 0:
			// Arguments are set only when the fragment is created. A news fragment created without
			// a channel is replaced once a later channel list has one.
			if (fragment1 != null && list.size() > 0 && (fragment1.getArguments() == null
					|| !fragment1.getArguments().containsKey("indexFrameEntity"))) {
				transaction.remove(fragment1);
				fragment1 = null;
			}
			if (fragment1 == null) {
				Bundle bundle = new Bundle();
				fragment1 = new GNNewsFragment();
				transaction.add(R.id.content_frame, fragment1);
				// With an empty list the bundle stays empty, which is the state the check above
				// looks for on a later call.
				if(list.size()>0){
					bundle.putSerializable("indexFrameEntity", list.get(0));
				}
				fragment1.setArguments(bundle);
			} else {
				transaction.show(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {     
				fragment2 = new GNLifeFragment();
				transaction.add(R.id.content_frame, fragment2);
			} else {
				transaction.show(fragment2);
			}
			break;
		case 2: 
			if (fragment3 == null) {
				Bundle bundle2 = new Bundle();
				fragment3 = new GNSaleFragment();
				transaction.add(R.id.content_frame, fragment3);
				// The shop fragment gets the sale URL and the fixed title 商城 once, at creation;
				// later selections only show it.
				bundle2.putSerializable("webviewurl", BaseRequestUrl.getInstance().SaleUrl());
				bundle2.putString("cordovawebviewtitle", "商城");
				fragment3.setArguments(bundle2);
			} else {
				transaction.show(fragment3);
			}
			break; 
		default:
			break;
		}
		// commitAllowingStateLoss lets a tab change triggered by a late handler message commit
		// even after the activity saved its state, at the cost that the change can be lost on
		// restore.
		transaction.commitAllowingStateLoss();
	}

	private void clearAllSelection() {
		imgNews.setImageResource(R.drawable.gn_home_news); 
		imgLife.setImageResource(R.drawable.gn_home_life);
		imgShop.setImageResource(R.drawable.gn_home_shop); 
		imgHudong.setImageResource(R.drawable.gn_home_hudong); 
		// Icons are reset unconditionally, but text colors need getResources, which requires the
		// fragment to be attached.
		if (getActivity() != null && isAdded()) {
		tvNews.setTextColor( getResources().getColor(R.color.list_title_isread));
		tvLife.setTextColor( getResources().getColor(R.color.list_title_isread));
		tvShop.setTextColor( getResources().getColor(R.color.list_title_isread));
		tvHudong.setTextColor( getResources().getColor(R.color.list_title_isread));
		}
	}
	 
}
