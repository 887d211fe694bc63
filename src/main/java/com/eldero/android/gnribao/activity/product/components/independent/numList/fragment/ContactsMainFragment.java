/*
 * Hosts the contacts screen: a custom title bar above a two-page ViewPager whose tabs come from a
 * TabLayout. onActivityCreated first injects the annotated header views. findView then checks the
 * host activity to decide whether the bar opens a side menu or acts as a back button, wires both
 * click areas and looks up the pager views. Only after that does initView attach the pager
 * adapter. The isShowMenu flag set in findView is read later by the back-area click handler, so
 * the header's look and behaviour match.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.platform.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ContactsMainFragment extends BaseFragment{
	//通讯的自定义标题栏
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_back_img)
	private ImageView backBtn;
	@ViewInject(R.id.top_btn_rl)
	public RelativeLayout btn_rl;
	@ViewInject(R.id.top_setting_btn)
	public ImageView settingBtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	private RelativeLayout top_back_rl;
    	private RelativeLayout top_rl;
	//TabLayout属性
    	private TabLayout tablayout;
   	private ViewPager viewpager;
   	private ContactsFragmentPagerAdapter adapter;
	protected boolean isShowMenu = true;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection must run before findView, which uses btn_rl, backBtn, settingBtn, arrowbackbtn
		// and top_text without looking them up again.
		ViewUtils.inject(this,rootView);
		Log.i("dev123","onActivityCreated");
		findView();
		initView();
	}
	/**
	 * 初始化viewpager和tablayout
	 */
	private void initView() {
		// The child fragment manager is used because the pages live inside this fragment.
		// tablayout and viewpager are only assigned in findView, so findView must run first.
		adapter = new ContactsFragmentPagerAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter);
		tablayout.setupWithViewPager(viewpager);
		tablayout.setTabMode(TabLayout.MODE_FIXED);
	}

	
	/**
	 * 初始化控件
	 */
	private void findView(){
		// Inside a SlideMenuActivity the header shows the menu and settings controls; in any other
		// host only the back arrow is made visible.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else {
			isShowMenu = false;
		}
		
		if(isShowMenu){
			btn_rl.setVisibility(View.VISIBLE);
		    backBtn.setVisibility(View.VISIBLE);
		    settingBtn.setVisibility(View.VISIBLE);;
		}else{
			arrowbackbtn.setVisibility(View.VISIBLE);
		}
		top_text.setText("通讯录");
		top_rl = (RelativeLayout) rootView.findViewById(R.id.top_rl);
		top_back_rl = (RelativeLayout)rootView.findViewById(R.id.top_back_rl);
		tablayout = (TabLayout) rootView.findViewById(R.id.ac_tab_layout);
		viewpager = (ViewPager) rootView.findViewById(R.id.ac_tab_vp);
		top_back_rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isShowMenu){// 显示侧边栏
					// This cast holds because isShowMenu is true only when the host was a
					// SlideMenuActivity at findView time.
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				}else{
					getActivity().finish();
				}
			}
		});
		btn_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The host type is checked again here, so a tap in a host without a menu does
				// nothing.
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
		});
	}
	@Override
	protected View getInflatView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.contacts_main_activity, container, false);
	}
	
	
	/**
	 * 通讯录viewpager设置adapter
	 */
	private class ContactsFragmentPagerAdapter extends FragmentPagerAdapter {
    	public ContactsFragmentPagerAdapter(FragmentManager fm) {
		    super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the grid page and any other position gives the collection page;
			// with a count of two that is only position 1. getPageTitle uses the same split for
			// the tab titles.
			if(position==0){
				return new ContactsGridFragment();
			}
			return new ContactsCollectionFragment();
		}

		@Override
		public int getCount() {
		    return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if(position==0){
				return "服务热线";
			}
		    return "星标号码";
		}
	}
}
