/*
 * Shows the offline-download categories, marks the ones already in the download service's list as
 * subscribed, and lets the user change them row by row or all at once with the open_img switch.
 * backList tracks the entities currently marked "1". It is filled by preofflineresource, changed
 * by row clicks and the all switch, and saved through OfflinedownloadData.addDownloadList when the
 * user leaves with the top back button or the back key, both of which set result code 44. The
 * issetting_wifi and issetting_all flags live in the "Weimenhui" SharedPreferences. findView must
 * run before initView, because initView uses the views and preferences it sets.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.adapter.OfflineDownloadSelectAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.OfflinedownloadData;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.blf.OfflineDownloadService;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model.entity.OfflineSelectEntity;
import com.eldero.android.platform.BaseActivity;

import java.util.ArrayList;

public class OfflineSetting extends BaseActivity {
	private ImageView setting_wifi, open_img;
	private ListView off_select_list;
	private RelativeLayout backBtn;
	private TextView title;
	/**
	 * Every category from OfflinedownloadData; an isSubed of "1" means selected and "2" means
	 * deselected, and the adapter renders this same list.
	 */
	private ArrayList<OfflineSelectEntity> selectlist = new ArrayList<OfflineSelectEntity>();
	private ArrayList<OfflineSelectEntity> selectedList2 = new ArrayList<OfflineSelectEntity>();
	/**
	 * Entities currently marked "1"; this is the list saved on exit, kept free of duplicates by
	 * adding only entities that were not already "1".
	 */
	private ArrayList<OfflineSelectEntity> backList = new ArrayList<OfflineSelectEntity>();

	private SharedPreferences sharedPreferences;
	private Boolean issetting_wifi, issetting_all;

	private OfflineDownloadSelectAdapter offlineDownloadSelectAdapter;
	private OfflinedownloadData offlinedownloadData;
	private OfflineDownloadService offlineDownloadService;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_list);
		findView();
		initView();
	}

	@Override
	protected void onResume() {
		// Both flags default to false when the key has never been written; sharedPreferences is
		// already set because onCreate runs before onResume.
		issetting_wifi = sharedPreferences.getBoolean("issetting_wifi", false);
		issetting_all = sharedPreferences.getBoolean("issetting_all", false);
		if (issetting_wifi) {
			setting_wifi.setBackgroundResource(R.drawable.offline_on);
		} else {
			setting_wifi.setBackgroundResource(R.drawable.offline_off);
		}
		if (issetting_all) {
			open_img.setBackgroundResource(R.drawable.offline_on);
		} else {
			open_img.setBackgroundResource(R.drawable.offline_off);
		}
		super.onResume();
	}

	private void findView() {
		OfflineMyList.isWhere = true;
		sharedPreferences = this.getSharedPreferences("Weimenhui",
				Activity.MODE_PRIVATE);
		setting_wifi = (ImageView) findViewById(R.id.setting_wifi);
		open_img = (ImageView) findViewById(R.id.open_img);
		backBtn = (RelativeLayout) findViewById(R.id.top_back_btn);
		title = (TextView) findViewById(R.id.top_title_txt);
		off_select_list = (ListView) findViewById(R.id.list);
		title.setText("下载管理");
	}

	private void initView() {
		MyApplication.initCachePath();
		handler = new Handler() {
		};
		offlinedownloadData = new OfflinedownloadData(OfflineSetting.this);
		selectlist = offlinedownloadData.getList();
		offlineDownloadService = new OfflineDownloadService(
				OfflineSetting.this, handler);
		selectedList2 = offlineDownloadService.getDownLoadList();
		// Marks a category "1" when its cateId appears in the service's download list; e.g.
		// categories A, B, C with download list [B] leave only B newly marked, while A and C keep
		// whatever isSubed getList returned.
		for (int i = 0; i < selectlist.size(); i++) {
			for (int j = 0; j < selectedList2.size(); j++) {
				if (selectedList2.get(j).getCateId()
						.equals(selectlist.get(i).getCateId())) {
					selectlist.get(i).setIsSubed("1");
				}
			}
		}
		offlineDownloadSelectAdapter = new OfflineDownloadSelectAdapter(
				selectlist, OfflineSetting.this);
		off_select_list.setAdapter(offlineDownloadSelectAdapter);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
						OfflineSetting.this);
				// A fresh OfflinedownloadData instance is used here; the selection reaches the
				// caller only through this save, since the result Intent carries no data.
				offlinedownloadData.addDownloadList(backList);
				OfflineSetting.this.setResult(44, new Intent());
				finish();

			}
		});
		open_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issetting_all) {
					open_img.setBackgroundResource(R.drawable.offline_off);
					issetting_all = false;
					sharedPreferences.edit()
							.putBoolean("issetting_all", issetting_all)
							.commit();
					// Turning "all" off sets every "1" entry to "2" and removes each entity from
					// backList, so backList ends empty.
					for (int ik = 0; ik < selectlist.size(); ik++) {
						if ("1".equals(selectlist.get(ik).getIsSubed())) {
							selectlist.get(ik).setIsSubed("2");
						}
						backList.remove(selectlist.get(ik));
					}
					if (offlineDownloadSelectAdapter != null) {
						offlineDownloadSelectAdapter.notifyDataSetChanged();
					}
				} else {
					open_img.setBackgroundResource(R.drawable.offline_on);
					issetting_all = true;
					sharedPreferences.edit()
							.putBoolean("issetting_all", issetting_all)
							.commit();
					// Clearing first keeps the loop below from adding entities that are already in
					// backList a second time.
					backList.clear();
					for (int i = 0; i < selectlist.size(); i++) {
						if (!"1".equals(selectlist.get(i).getIsSubed())) {
							selectlist.get(i).setIsSubed("1");
						}
						backList.add(selectlist.get(i));
					}
					if (offlineDownloadSelectAdapter != null) {
						offlineDownloadSelectAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		setting_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (issetting_wifi) {
					setting_wifi.setBackgroundResource(R.drawable.offline_off);
					issetting_wifi = false;
					sharedPreferences
							.edit()
							.putBoolean("issetting_wifi", issetting_wifi)
							.commit();
				} else {
					setting_wifi.setBackgroundResource(R.drawable.offline_on);
					issetting_wifi = true;
					sharedPreferences
							.edit()
							.putBoolean("issetting_wifi", issetting_wifi)
							.commit();
				}
			}
		});
		off_select_list.setOnItemClickListener(childListener);

		// Must run after the adapter is built and the subscribed marks are set, because it fills
		// backList from those marks.
		preofflineresource();
	}

	/**
	 * 该方法的作用是允许离线下载按钮变状态
	 */
	private void preofflineresource() {
		if (offlineDownloadSelectAdapter != null) {
			offlineDownloadSelectAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < selectlist.size(); i++) {
			if ("1".equals(selectlist.get(i).getIsSubed())) {
				backList.add(selectlist.get(i));
			}
		}
		// The switch image turns on only when every row is selected and off when none is; with 3
		// of 5 selected, neither branch runs and the image keeps what onResume set. backList is
		// never null here because it is created with the field.
		if (null != backList && backList.size() != 0) {
			if (backList.size() == selectlist.size()) {
				open_img.setBackgroundResource(R.drawable.offline_on);
			}
		} else {
			open_img.setBackgroundResource(R.drawable.offline_off);
		}
	}

	private AdapterView.OnItemClickListener childListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
			// arg2 is the clicked row's position and indexes selectlist directly, because the
			// adapter was built from that same list.
			OfflineSelectEntity offlineSelectEntity = selectlist.get(arg2);
			if ("1".equals(offlineSelectEntity.getIsSubed())) {
				offlineSelectEntity.setIsSubed("2");
				backList.remove(offlineSelectEntity);
			} else {
				offlineSelectEntity.setIsSubed("1");
				backList.add(offlineSelectEntity);
			}
			if (offlineDownloadSelectAdapter != null) {
				offlineDownloadSelectAdapter.notifyDataSetChanged();
			}
			// Same rule as in preofflineresource, but here the flag is saved too; a partial
			// selection leaves issetting_all unchanged, so deselecting one row from a full set
			// keeps the flag true.
			if (null != backList && backList.size() != 0) {
				if (backList.size() == selectlist.size()) {
					open_img.setBackgroundResource(R.drawable.offline_on);
					issetting_all = true;
					sharedPreferences.edit()
							.putBoolean("issetting_all", issetting_all)
							.commit();
				}
			} else {
				open_img.setBackgroundResource(R.drawable.offline_off);
				issetting_all = false;
				sharedPreferences.edit()
						.putBoolean("issetting_all", issetting_all)
						.commit();
			}

		}
	};
	/**
	 * 保存已经添加的订阅
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OfflinedownloadData offlinedownloadData = new OfflinedownloadData(
					OfflineSetting.this);
			offlinedownloadData.addDownloadList(backList);
			OfflineSetting.this.setResult(44, new Intent());
			finish();
		}
		// Returns false for every key, including back after finish, so no key is reported as
		// handled by this method.
		return false;
	}
}
