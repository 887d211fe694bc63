/*
 * Shows one full-screen fragment chosen by a numeric type and adds it to R.id.main_fram. onCreate
 * sets BaseActivity.context to this activity and reads the "entity", "from" and "type" extras. If
 * "from" is non-empty, the caller's type and "bundle" are used; otherwise the type is parsed from
 * the entity's hudongType and a fresh Bundle is used. addFragmentByType maps the type to a
 * fragment, puts a resource id or the entity into the bundle, sets it as the fragment's arguments
 * and commits an add.
 */
package com.eldero.android.gnribao.activity.product.application.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNSocialFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNWebViewFragment;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.ParkFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChat_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.platform.BaseActivity;

public class MyFragmentActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_main);
		//提供context对象
		BaseActivity.context=this;
		
		Intent intent = getIntent();
		ColumnEntity entity = (ColumnEntity) intent.getSerializableExtra("entity");
		String from = intent.getStringExtra("from");
		int type =intent.getIntExtra("type",0);
		/**
		 * from不为空时，使用传入的type和bundle
		 * from为空时，由栏目实体的互动类型获得type
		 */
		Bundle bundle;
		// Example: from="x" with type 8 keeps type 8 and the caller's bundle. from null or ""
		// ignores any type extra, and an absent type extra defaults to 0.
		if (from!=null&&!from.equals("")) {
			bundle= intent.getBundleExtra("bundle");
			if(bundle==null){//为了不控件空指针
				bundle=new Bundle();
			}
		}else{
			// In this branch entity must be non-null and getHudongType must be a decimal integer
			// string, or the call throws.
			type=Integer.parseInt(entity.getHudongType());
			bundle= new Bundle();
		}
		addFragmentByType(type,bundle,entity);
	}
	
	private void addFragmentByType(int type,Bundle bundle,ColumnEntity entity) {
		Fragment myfragment=null;
		switch (type) {
		case 1://vipChat
			myfragment=new VipChat_InfoListFragment();
			break;
		case 5://天气
			myfragment = new WeatherHome();
			// Type 5 puts a fixed resource id and does not read entity, so it works even when no
			// entity was passed.
			bundle.putString("resourceid","17");
			break;
		case 8://公交查询
			
			myfragment = new BusFragment();
			// Types 8, 101 and 102 read the resource id from entity, so they need a non-null
			// entity even when from is set.
			bundle.putString("resourceid",entity.getResourceId());
			break;
		case 101://GoodSocial
			myfragment = new GNSocialFragment();
			bundle.putString("resourceid",entity.getResourceId());
			break;
		case 102://停车场
			myfragment = new ParkFragment();
			bundle.putString("resourceid",entity.getResourceId());
			break;
		default://弹出一个webview
			// Every other type, including the default 0, opens the web view fragment and hands it
			// the whole entity under "entity".
			myfragment = new GNWebViewFragment();
			bundle.putSerializable("entity", entity);
			break;
		}
		if(myfragment==null){
			myfragment = new SlideMainFragment();
		}
			// Arguments are attached before the add transaction, so the fragment has them when it
			// is created.
			myfragment.setArguments(bundle);
			//添加fragment
			this.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, myfragment).commit();
	}
	
}
