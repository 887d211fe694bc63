/*
 * Left-hand channel menu for a SlideMenuActivity. On creation it reads the local channel list
 * through IndexFrameBlf and then requests an update from the network. Every result comes back to
 * one Handler, and message 123 carries a new list that refreshView copies into the adapter's list.
 * The static curPos marks the selected channel: a tap on a new row swaps the content fragment,
 * while a tap on the selected row just reveals the content.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.ProductLeftTOneAdapter;
import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 
 * 类名：ProductLeftOneColoum
 * 
 * 功能描述：左边栏目
 * 
 */
public class ProductLeftOneColoum extends Fragment implements
		AdapterView.OnItemClickListener {

	// 引用界面
	private ListView listView;
	private View root;

	// 引用适配器
	private ProductLeftTOneAdapter productLeftTwoAdapter;

	// 引用数组
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();

	// 引用Service
	private IndexFrameBlf baseFrameService;
	/**
	 * Shared by fragmentFactory and baseFrameService, so all of their results are handled in
	 * handleMessage on the main thread.
	 */
	private Handler handler;
	private FragmentFactory fragmentFactory;

	private ProgressDialog pDialog;

	// 选中的position
	public static int curPos = 0;

	// 是否显示中间内容
	public boolean isShowCenter = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_one, null);
		findViewById();
		initView();
		return root;
	}

	/** 查找组件 */
	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.please_wait));
		listView = (ListView) root.findViewById(R.id.listview);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					// 获取默认分类列表
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;

					// An empty or null list is ignored and the previous channels stay on screen.
					if (refreshList != null && refreshList.size() > 0) {
						pDialog.dismiss();
						refreshView();
					}
				} else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
					// Calls getChannelsList again, the same call showLeftView uses to read the
					// local list.
					pDialog.dismiss();
					baseFrameService.getChannelsList();
				} else if (msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity = (InfoListEntity) msg.obj;
					// Builds a detail fragment for the received entity and swaps it in only when
					// the host is a SlideMenuActivity and a fragment was returned.
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(
							getActivity(), infoEntity, "", "");
					if (getActivity() != null
							&& getActivity() instanceof SlideMenuActivity) {
						if (fragment != null) {
							SlideMenuActivity fca = (SlideMenuActivity) getActivity();
							fca.switchContent(fragment);
						}
					}
				} else {
					pDialog.dismiss();
					// 获取栏目信息失败
				}
			}
		};
		this.fragmentFactory = new FragmentFactory(getActivity(), handler);
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		// The adapter holds the same list object that refreshView changes in place, so
		// notifyDataSetChanged is enough to redraw it.
		productLeftTwoAdapter = new ProductLeftTOneAdapter(list, getActivity());
		listView.setAdapter(productLeftTwoAdapter);
		showLeftView();
		listView.setOnItemClickListener(this);
	}

	/** 获取左侧栏目列表 */
	private void showLeftView() {
		// 从本地获取
		baseFrameService.getChannelsList();
		// 联网更新
		baseFrameService.requestChannels();
	}

	/** 刷新列表 **/
	private void refreshView() {
		list.clear();
		list.addAll(refreshList);
		// Example: curPos 5 with a new list of 3 channels is reset to 0, so showCenterView never
		// reads past the end.
		if (curPos >= list.size()) {
			curPos = 0;
		}
		productLeftTwoAdapter.notifyDataSetChanged();
		// Trace: the first refresh, from local data, shows the content and sets the flag false;
		// the second, after the network update, only sets it true again; a third would show the
		// content again.
		if (list.size() > 0 && isShowCenter) {
			showCenterView();
			isShowCenter = false;
		} else {
			isShowCenter = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the selected row only slides the content back into view and does not rebuild the
		// fragment.
		if (curPos == position) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.showContent();
		} else {
			curPos = position;
			productLeftTwoAdapter.notifyDataSetChanged();
			showCenterView();
		}
	}

	/** 显示内容 */
	private void showCenterView() {
		// curPos must be a valid index into list; refreshView and onItemClick are the only places
		// that set it before this call.
		Fragment fragment = fragmentFactory.getfromBaseFrame(list.get(curPos));
		if (getActivity() != null
				&& getActivity() instanceof SlideMenuActivity) {
			if (fragment != null) {
				SlideMenuActivity fca = (SlideMenuActivity) getActivity();
				fca.switchContent(fragment);
			}
		}
	}

}
