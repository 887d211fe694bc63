/*
 * Hosts the sliding-menu home screen: SlideMenuActivity gets GNLeftFragment as the left menu and
 * ProductRightFragment as the right one through the init overrides. Fragments register through
 * setSelectedFragment, so back presses go to them first. If the fragment does not consume a press,
 * a second press within two seconds exits. The home bottom bar is hidden or shown by casting the
 * inherited myFragment to GNHomeFragment.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.application.control.fragment.BackHandledFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.BackHandledInterface;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNHomeFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNLeftFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNNewsFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductRightFragment;
import com.eldero.android.gnribao.activity.product.application.model.blf.GNInfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;

/**
 * 需要侧滑效果的用户加载类
 *
 */
public class HomeSlideActivity extends SlideMenuActivity implements BackHandledInterface{
	private MyApplication application;
	private BackHandledFragment mBackHandedFragment;
	private long mPressedTime=0;
	/**
	 * A plain Fragment until initLeftFragment replaces it; getLeftFragment returns whichever is
	 * current.
	 */
	Fragment fragmentall = new Fragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			application=(MyApplication)getApplication();
	}
	@Override
	public Fragment initLeftFragment() {
		fragmentall = new GNLeftFragment();
		return fragmentall;
	}
	public Fragment getLeftFragment() {
		return fragmentall;
	}
	@Override
	public Fragment initRightFragment() {
		return new ProductRightFragment();
	}
	
	@Override
	public void onBackPressed() {

		// With no registered fragment, the press counts as not consumed and goes to the exit
		// check.
		boolean isConsume =  (mBackHandedFragment == null ? false : mBackHandedFragment.onBackPressed());  
		if(!isConsume){
			
			long mNowTime = System.currentTimeMillis();
			// First press at 10000 ms stores the time and shows the toast; a second at 11500 ms
			// (1500 apart) finishes, while one at 12500 ms toasts again and restarts the window.
			if((mNowTime - mPressedTime) > 2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mPressedTime=mNowTime;
			}else{
				finish();
			}
			
		}else if(mBackHandedFragment instanceof GNNewsFragment){
				((GNHomeFragment)myFragment).showHomeBottom();
		}
	}
	
	/**
	 * Sends the collected infoids with the user ID only when a user entity exists and the list is
	 * not empty.
	 */
	private void senfInfoids(){
	     UserBlf userBlf=new UserBlf(this,null);
		UserInfoEntity uesrentity=userBlf.getUserInfo();
		if(uesrentity!=null){
			if(application.infoids.size()>0){
				GNInfoListBlf blf=new GNInfoListBlf(this, null);
				blf.sendInfoids(application.infoids, uesrentity.getUserId());
			}
		}
	}

	@Override  
	   public void setSelectedFragment(BackHandledFragment selectedFragment) {  
	       mBackHandedFragment = selectedFragment;  
	       
	 }

	@Override
	public void notifyHomeBottomHide(BackHandledFragment selectedFragment) {
		// Both must be non-null; myFragment is cast to GNHomeFragment, so it must be that type
		// here.
		if(selectedFragment!=null&&myFragment!=null){
			((GNHomeFragment)myFragment).HideHomeBottom();
		}
	}
	@Override
	public void notifyHomeBottomShow(BackHandledFragment selectedFragment) {
		if(selectedFragment!=null&&myFragment!=null){
			((GNHomeFragment)myFragment).showHomeBottom();	
		}
	}

	
}
