/*
 * Shows a grid of IndexFrameEntity channels and puts the fragment that FragmentFactory builds for
 * the selected entry into the host SlideMenuActivity's content. initView makes one handler and
 * passes it to both IndexFrameBlf and FragmentFactory; a what of 123 carries a new channel list,
 * and INFO_DETAIL carries an InfoListEntity to open. Each non-empty list replaces the grid's data
 * and then selects and shows its first entry, so a later delivery undoes any choice the user made.
 * A progress dialog is shown while loading and is closed by the handler or in onDestroy.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.ProductLeftTwoAdapter;
import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

public class ProductLeftTwoColumn extends Fragment implements
		AdapterView.OnItemClickListener {
	public ProductLeftTwoColumn() {

	}

	private ProductLeftTwoAdapter productLeftAdapter;
	private GridView gridview;
	private View root;
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();

	private FragmentFactory fragmentFactory;
	private ProgressDialog pDialog;
	private Handler handler;
	/**
	 * Static, so every instance of this class shares one selected index. It is separate from the
	 * curPos of the three-column fragment.
	 */
	public static int curPos = 0;
	private IndexFrameBlf baseFrameService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_two, null);
		findViewById();
		initView();
		return root;
	}
	
	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops every message still queued on this handler, so results that arrive late are
			// not handled after the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		// Closes the dialog if it is still showing before the fragment goes away.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());

		pDialog.setMessage(getString(R.string.please_wait));
		gridview = (GridView) root.findViewById(R.id.gridview);

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;
					Log.i("fpp123", "左侧列表内容" + refreshList);
					// A null or empty list leaves the grid and curPos unchanged, and the dialog
					// stays open.
					if (refreshList != null && refreshList.size() > 0) {
						pDialog.dismiss();
						refreshView();
					}
				} else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
					// Dismisses the dialog and then calls getChannelsList again on the same
					// service.
					pDialog.dismiss();
					baseFrameService.getChannelsList();
				} else if (msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = new InfoListEntity();
					// The entity created on the line above is replaced at once by the one in
					// msg.obj.
					infoEntity = (InfoListEntity) msg.obj;
					Fragment fragment = ListIntentMethod
							.getFragmentByInfotype(getActivity(), infoEntity,
									"", "");
					// Switches content only when the host is a SlideMenuActivity and a fragment
					// exists for the entity.
					if (getActivity() != null
							&& getActivity() instanceof SlideMenuActivity)
						if (null != fragment) {
							SlideMenuActivity fca = (SlideMenuActivity) getActivity();
							fca.switchContent(fragment);
						}
				} else {
					// Any other message code only closes the dialog.
					pDialog.dismiss();
				}
			}
		};
		// Both helpers share this handler, so all of their results are handled in handleMessage.
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		baseFrameService = new IndexFrameBlf(getActivity(), handler);
		productLeftAdapter = new ProductLeftTwoAdapter(list, getActivity());
		// The grid starts on the empty list, and entries appear only after the first non-empty
		// list arrives.
		gridview.setAdapter(productLeftAdapter);
		showLeftView();
		gridview.setOnItemClickListener(this);
	}

	private void showLeftView() {
		// The dialog is shown before both requests start and stays up until a handled message
		// dismisses it.
		pDialog.show();
		// 获取本地数据，网络请求
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}

	private void refreshView() {
		list.clear();
		list.addAll(refreshList);
		productLeftAdapter.notifyDataSetChanged();
		if (list.size() > 0) {
			// Every non-empty list selects the first entry again: with curPos 4 and a new list of
			// 10 entries, curPos still becomes 0 and entry 0's fragment is shown.
			curPos = 0;
			showCenterView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected entry again only calls showContent on the host. This cast assumes
		// the host is a SlideMenuActivity.
		if (curPos == position) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.showContent();

		} else {
			// curPos is updated before the adapter refresh and showCenterView, so both of them see
			// the new selection.
			curPos = position;
			productLeftAdapter.notifyDataSetChanged();
			showCenterView();
		}

	}

	/**
	 * 显示内容
	 */
	private void showCenterView() {
		// Reached only with a non-empty list, from refreshView's size check or a grid position, so
		// list.get gets a valid index.
		Fragment fragment = fragmentFactory.getfromBaseFrame(list.get(curPos));
		if (getActivity() != null
				&& getActivity() instanceof SlideMenuActivity)
			if (null != fragment) {
				SlideMenuActivity fca = (SlideMenuActivity) getActivity();
				fca.switchContent(fragment);
			}
	}

}
