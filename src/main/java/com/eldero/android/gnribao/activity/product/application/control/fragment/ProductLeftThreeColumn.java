/*
 * Shows a grid of IndexFrameEntity channels and puts the fragment that FragmentFactory builds for
 * the selected entry into the host SlideMenuActivity's content. initView makes one handler and
 * gives it to both IndexFrameBlf and FragmentFactory, so their results come back as messages. A
 * what of 123 carries a new list, which refreshView copies into the adapter's list; INFO_DETAIL
 * carries an InfoListEntity to open. The static curPos holds the selected index across refreshes,
 * clicks and instances of this class.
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
import android.widget.GridView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.ProductLeftThreeAdapter;
import com.eldero.android.gnribao.activity.product.components.FragmentFactory;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

public class ProductLeftThreeColumn extends Fragment implements
		AdapterView.OnItemClickListener {

	public ProductLeftThreeColumn() {
	}

	private ProductLeftThreeAdapter leftThreeAdapter;
	private GridView gridview;
	private View root;

	/**
	 * Backing list handed to the adapter. refreshView clears and refills this same object rather
	 * than assigning a new one, then calls notifyDataSetChanged.
	 */
	private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
	private FragmentFactory fragmentFactory;
	private ProgressDialog pDialog;
	public boolean isShowCenter = true;
	private Handler handler;
	private IndexFrameBlf baseFrameService;
	/**
	 * Index into list of the entry whose fragment is shown. Because it is static, every instance
	 * of this class shares it, and it keeps its value when the fragment is recreated in the same
	 * process.
	 */
	public static int curPos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.product_left_fragment_three, null);
		// findViewById must run first, because initView uses both gridview and pDialog.
		findViewById();
		initView();
		return root;
	}

	private void findViewById() {
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage(getString(R.string.please_wait));
		gridview = (GridView) root.findViewById(R.id.gridview);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Created on the thread that runs onCreateView, so handleMessage runs there too and may
		// touch the views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A null or empty list is ignored: list, curPos and the shown content stay as they
				// were, and the dialog is not dismissed.
				if (msg.what == 123) {
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;
					if (refreshList != null && refreshList.size() > 0) {
						pDialog.dismiss();
						refreshView();

					}

				} else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
					pDialog.dismiss();
					baseFrameService.getChannelsList();

				} else if (msg.what == InfoListBlf.INFO_DETAIL) {
					// This new entity is discarded at once and replaced by the one in msg.obj.
					InfoListEntity infoEntity = new InfoListEntity();

					infoEntity = (InfoListEntity) msg.obj;
					Fragment fragment = ListIntentMethod
							.getFragmentByInfotype(getActivity(), infoEntity,
									"", "");
					// Content is switched only when the host is a SlideMenuActivity and a fragment
					// was found for the entity; otherwise the message has no effect.
					if (getActivity() != null
							&& getActivity() instanceof SlideMenuActivity)
						if (null != fragment) {
							SlideMenuActivity fca = (SlideMenuActivity) getActivity();
							fca.switchContent(fragment);
						}
				} else {
					// Any other message code only dismisses the dialog.
					pDialog.dismiss();
				}

			}
		};
		// Both helpers get the same handler, so all of their results arrive in handleMessage
		// above.
		fragmentFactory = new FragmentFactory(getActivity(), handler);
		baseFrameService = new IndexFrameBlf(getActivity(), handler);

		// The adapter starts on the empty list, and entries appear only after the first non-empty
		// what 123 message.
		leftThreeAdapter = new ProductLeftThreeAdapter(list, getActivity());
		gridview.setAdapter(leftThreeAdapter);
		showLeftView();
		gridview.setOnItemClickListener(this);
	}

	private void showLeftView() {
		// 获取本地数据，网络请求
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();

	}

	private void refreshView() {
		list.clear();
		list.addAll(refreshList);
		// Keeps curPos a valid index for showCenterView. With curPos 5 and a new list of 3 entries
		// it becomes 0, while a curPos of 2 would be kept.
		if (curPos >= list.size()) {
			curPos = 0;
		}
		leftThreeAdapter.notifyDataSetChanged();

		// isShowCenter flips on each non-empty refresh. Of two list deliveries in a row only the
		// first switches the content, and a third switches again. curPos is reset only when it
		// falls outside the new list.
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
		// Tapping the entry that is already selected only calls showContent on the host and does
		// not rebuild its fragment. The cast assumes the host is a SlideMenuActivity.
		if (curPos == position) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.showContent();
		} else {
			// curPos is set before notifyDataSetChanged and showCenterView, so both of them run
			// with the new index.
			curPos = position;
			leftThreeAdapter.notifyDataSetChanged();
			showCenterView();
		}
	}

	/**
	 * 显示内容
	 */
	private void showCenterView() {
		// list.get throws on an empty list. Both callers reach this only with a non-empty list:
		// refreshView through its size check, and onItemClick through a grid position taken from
		// that list.
		Fragment fragment = fragmentFactory.getfromBaseFrame(list.get(curPos));
		if (getActivity() != null
				&& getActivity() instanceof SlideMenuActivity)
			if (null != fragment) {
				SlideMenuActivity fca = (SlideMenuActivity) getActivity();
				fca.switchContent(fragment);
			}

	}

}
