/*
 * Runs a two-tab screen in which each tab is a fragment sharing the container
 * R.id.home_tab_content, plus a centre image that opens a wrapper activity on a web address.
 * initWidget sets up the fragment manager, selects tab 0 and then wires the three click listeners;
 * onClick sends the two tab layouts into setTabSelection. setTabSelection greys both labels, hides
 * every fragment that exists, then adds the chosen fragment on its first visit or shows the
 * existing one, so a tab keeps its fragment instance across switches. Back must be pressed twice
 * within two seconds to finish the activity.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductTabLeftFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.ProductTabRightFragment;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.platform.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_tab_home)// 设置内容页
public class HomeTabActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.left_linear)// 待办
	private LinearLayout leftLayout;
	@ViewInject(R.id.left_tv)// 待办
	private TextView leftText;
	@ViewInject(R.id.right_linear)// 全部
	private LinearLayout rightLayout;
	@ViewInject(R.id.right_tv)// 全部
	private TextView rightText;
	@ViewInject(R.id.tab_center)// 中间的导视图表
	private ImageView centerImg;
	
	private FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until its tab is first chosen; after that the same instance is
	 * only hidden and shown, and no code here removes it.
	 */
	private ProductTabLeftFragment leftFragment;
	private ProductTabRightFragment rightFragment;

	@Override
	public void initWidget() {

		super.initWidget();
		// Must be set before setTabSelection(0), because that call begins a transaction on this
		// manager.
		fragmentManager = getSupportFragmentManager();
		// 设置默认添加待办页面
		setTabSelection(0);
		// 设置点击监听
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		centerImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_linear:// 待办
			setTabSelection(0);
			break;
		case R.id.right_linear:// 全部
			setTabSelection(1);
			break;
		case R.id.tab_center:// 导视图表
			// The address and an empty title travel in a nested Bundle under the key "bundle",
			// while the int 9 is a separate "type" extra on the intent itself.
			Intent intent = new Intent(HomeTabActivity.this, WrapFragmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("hudongurl","http://www.zjzwfw.gov.cn/jrobot/robot/m/index.do?webid=1&app=1");
			bundle.putString("title","");
			intent.putExtra("bundle", bundle);
			intent.putExtra("type",9);
			showActivity(HomeTabActivity.this, intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Any index other than 0 or 1 leaves both labels grey and every fragment hidden, but the
	 * transaction is still committed.
	 */
	private void setTabSelection(int index) {
		// 首先清除选择状态
		clearSelection();
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的存在的Fragment
		hideFragments(transaction);
		switch (index) {
		case 0:
			leftText.setTextColor(Color.parseColor("#FFA200"));
			// First visit: the fragment is created and added to the container. Later visits only
			// show the instance already added, so it is never added twice.
			if (null == leftFragment) {
				leftFragment = new ProductTabLeftFragment();
				// 初始化Fragment之后，添加到事务处理中
				transaction.add(R.id.home_tab_content, leftFragment);
			} else {
				transaction.show(leftFragment);
			}
			break;
		case 1:
			rightText.setTextColor(Color.parseColor("#FFA200"));
			if (null == rightFragment) {
				rightFragment = new ProductTabRightFragment();
				transaction.add(R.id.home_tab_content, rightFragment);
			} else {
				transaction.show(rightFragment);
			}
			break;
		default:
			break;
		}
		//最后提交事务
		transaction.commit();

	}

	/**
	 * Resets both labels to the unselected grey before the chosen tab is coloured orange again.
	 */
	private void clearSelection() {
		leftText.setTextColor(Color.parseColor("#999999"));
		rightText.setTextColor(Color.parseColor("#999999"));
	}

	/**
	 * Only tabs that have been created are hidden. A tab never opened has no fragment yet.
	 */
	private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
		if (null != leftFragment) {
			transaction.hide(leftFragment);
		}
		if (null != rightFragment) {
			transaction.hide(rightFragment);
		}
	}
	
	
	/**
	 * 两次返回按钮退出应用
	 */
	private long mPressedTime = 0;

	/**
	 * mPressedTime starts at 0, so the first press always exceeds the 2000 ms gap and only shows
	 * the hint. Example: a press at 10000 stores 10000; a press at 11500 is 1500 later and
	 * finishes, while a press at 12500 is 2500 later and just shows the hint again.
	 */
	@Override
	public void onBackPressed() {

		long mNowTime = System.currentTimeMillis();// 获取本次按键时间
		if ((mNowTime - mPressedTime) > 2000) {// 比较两次按键时间差
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mPressedTime = mNowTime;
		} else {// 退出程序
			this.finish();
		}
	}
	
}
