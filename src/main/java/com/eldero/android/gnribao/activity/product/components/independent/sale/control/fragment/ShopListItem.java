/*
 * Shows a paged, pull-to-refresh list of sale entries with three dropdown filters: classification,
 * area and sort order. Each request goes through ShopService.getSaleInfoList with the page number
 * and the three filter ids, and the results come back as messages to handler. A 1234 message
 * carries the filter lists and a page of entries, a 111 message replaces the classification names
 * and requests again, and a 333 message shows the empty view. The refresh and more flags are set
 * before each request and tell the handler whether to build the adapter, replace the rows or
 * append them.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter.ShopListAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.AreaEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ClassifyEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopClassifyEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopListEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.SortEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ThreeEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.AbstractSpinerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.SpinerPopWindow;
import com.eldero.android.gnribao.activity.product.components.independent.sale.view.SpinerPopWindowBackground;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;

public class ShopListItem extends Fragment {

	private View root;
	public SingleLayoutListView list;
	public ProgressBar progress;
	public RelativeLayout relativeback;
	/**
	 * Pick the handler branch: both false binds a new adapter, refresh replaces the rows and more
	 * appends them. The handler clears both after a refresh or load-more result.
	 */
	private boolean refresh = false, more = false;
	private ArrayList<ShopListEntity> morelist = new ArrayList<ShopListEntity>();
	private ArrayList<SortEntity> sortlist;
	private ArrayList<AreaEntity> arealist;
	private ArrayList<ClassifyEntity> classifylist;
	/**
	 * Names shown in the three dropdowns, index-aligned with classifylist, arealist and sortlist.
	 */
	private String[] order1, places1, classify1;
	/**
	 * The 1-based page requested. Load-more increments it before the request, and the handler
	 * undoes the increment when the page comes back empty.
	 */
	private int pagenum = 1;
	private TextView classify2, place2, order2;
	/**
	 * Labels that addpopwin restores each time the filters reload, so a chosen filter name
	 * survives a reload; the initial values are the labels shown before any choice is made.
	 */
	private String state1 = "全部分类", state2 = "全城", state3 = "默认排序";
	private SpinerPopWindow classifySpinner = null, placeSpinner = null,
			orderSpinner = null;
	/**
	 * Full-width backdrop shown under the classification label while any of the three dropdowns is
	 * open; it is created only in setupClassify.
	 */
	private SpinerPopWindowBackground spb = null;
	/**
	 * Filter ids sent with every request. They stay 0 until a dropdown choice parses its id into
	 * them.
	 */
	private int poss1 = 0, poss2 = 0, poss3 = 0;
	private ThreeEntity threeEntity;
	private ShopListAdapter hopListAdapter;
	public Handler handler;
	private LinearLayout nodataLl;
	/**
	 * The row list the adapter was built from; refresh and load-more change this same object
	 * instead of replacing it.
	 */
	private ArrayList<ShopListEntity> shoplist;
	private ShopService shopService;
	public String classifyid;
	private ShopClassifyEntity classifyEntity;
	private ArrayList<String> classifys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.sale_list, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		initView();
	}

	private void findView() {
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		progress = (ProgressBar) root
				.findViewById(R.id.content_progressbarloading);
		relativeback = (RelativeLayout) root
				.findViewById(R.id.content_proRelLayout);
		classify2 = (TextView) root.findViewById(R.id.classify2);
		place2 = (TextView) root.findViewById(R.id.place2);
		order2 = (TextView) root.findViewById(R.id.order2);
		nodataLl = (LinearLayout) root.findViewById(R.id.list_nodata_layout);
		// The progress overlay is shown and the filter labels are hidden until the first result
		// reaches the handler.
		relativeback.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		classify2.setVisibility(View.INVISIBLE);
		place2.setVisibility(View.INVISIBLE);
		order2.setVisibility(View.INVISIBLE);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);

		// Pull-down restarts at page 1 with the current filters, and refresh=true sends the result
		// to the replace branch.
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				more = false;
				refresh = true;
				pagenum = 1;
				shopService.getSaleInfoList(handler, pagenum, poss1, poss2,
						poss3);
			}
		});
		// Reaching the end of the list asks for the next page. For example, from page 3 it
		// requests page 4 with more=true, so the handler appends the rows.
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				pagenum++;
				shopService.getSaleInfoList(handler, pagenum, poss1, poss2,
						poss3);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		shopService = new ShopService(getActivity());
		shoplist = new ArrayList<ShopListEntity>();
		// A no-argument Handler is bound to the looper of the thread that creates it, here the UI
		// thread in onActivityCreated, so handleMessage can update views.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// 列表及筛选条件加载完成
				if (msg.what == 1234) {
					threeEntity = (ThreeEntity) msg.obj;
					classify2.setVisibility(View.VISIBLE);
					place2.setVisibility(View.VISIBLE);
					order2.setVisibility(View.VISIBLE);
					classifylist = threeEntity.getClassifylist();
					arealist = threeEntity.getArealist();
					sortlist = threeEntity.getSortlist();
					// The name arrays are rebuilt on every 1234 message, so their indices line up
					// with the entity lists that setClassify, setPlace and setOrder read ids from.
					classify1 = new String[classifylist.size()];
					places1 = new String[arealist.size()];
					order1 = new String[sortlist.size()];
					for (int i = 0; i < classifylist.size(); i++) {
						classify1[i] = classifylist.get(i).getClassifyname();
					}
					for (int i = 0; i < arealist.size(); i++) {
						places1[i] = arealist.get(i).getAreaname();
					}
					for (int i = 0; i < sortlist.size(); i++) {
						order1[i] = sortlist.get(i).getSortname();
					}
					// Recreates the three popups with the new arrays and puts the saved labels
					// back.
					addpopwin();
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					if (!refresh && !more) {
						shoplist = threeEntity.getShoplist();
						if (shoplist.size() > 0)
							nodataLl.setVisibility(View.GONE);
						else
							nodataLl.setVisibility(View.VISIBLE);
						hopListAdapter = new ShopListAdapter(shoplist,
								getActivity());
						list.setAdapter(hopListAdapter);
					} else if (refresh) {
						list.onRefreshComplete();
						morelist = threeEntity.getShoplist();
						shoplist.clear();
						if (morelist.size() > 0) {
							shoplist.addAll(morelist);
							if (shoplist.size() > 0)
								nodataLl.setVisibility(View.GONE);
							else
								nodataLl.setVisibility(View.VISIBLE);
						} else {
							nodataLl.setVisibility(View.VISIBLE);
						}
						hopListAdapter.notifyDataSetChanged();
						list.setSelection(0);
						refresh = false;
						more = false;
					} else if (more) {
						list.onLoadMoreComplete();
						refresh = false;
						more = false;
						morelist = threeEntity.getShoplist();
						if (morelist.size() > 0) {
							shoplist.addAll(morelist);
							if (shoplist.size() > 0)
								nodataLl.setVisibility(View.GONE);
							else
								nodataLl.setVisibility(View.VISIBLE);
							hopListAdapter.notifyDataSetChanged();
						} else {
							// An empty page undoes the increment from onLoadMore, so the next
							// load-more asks for the same page again. For example, an empty page 4
							// sets pagenum back to 3.
							pagenum--;
						}
					}
				}
				// Writes the received names over the start of classify1, which the last 1234
				// message sized, then rebuilds the popups and requests the current page again.
				if (msg.what == 111) {

					classifyEntity = (ShopClassifyEntity) msg.obj;
					classifys = classifyEntity.getClassify();

					classify2.setVisibility(View.VISIBLE);
					place2.setVisibility(View.VISIBLE);
					order2.setVisibility(View.VISIBLE);
					for (int i = 0; i < classifys.size(); i++) {
						classify1[i] = classifys.get(i);
					}

					addpopwin();
					shopService.getSaleInfoList(handler, pagenum, poss1, poss2,
							poss3);
				}else if(msg.what == 333){
					// Hides the progress overlay and shows the no-data view without touching the
					// rows.
					relativeback.setVisibility(View.GONE);
					progress.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
					nodataLl.setVisibility(View.VISIBLE);
				}
			}
		};
		classifyid = getArguments().getString("classifyid");
		// First request: page 1, all filter ids 0, and both flags false, so the handler builds the
		// adapter.
		shopService.getSaleInfoList(handler, pagenum, poss1, poss2, poss3);
		list.setOnItemClickListener(infolistitemcClickListener);

	}

	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShopContent.class);
			// 列表带有头部，位置需减1
			intent.putExtra("gid", shoplist.get(position - 1).getId());

			// The first data row arrives as position 1 and opens shoplist index 0. Because
			// startActivityForResult is called on the host activity, request code 3 goes to that
			// activity's onActivityResult.
			getActivity().startActivityForResult(intent, 3);
		}
	};

	/**
	 * Builds the classification popup and the backdrop spb that the place and order popups also
	 * use; nothing is built while the fragment has no activity.
	 */
	private void setupClassify() {
		if (getActivity() != null) {
			classifySpinner = new SpinerPopWindow(getActivity());
			spb = new SpinerPopWindowBackground(getActivity());
			classifySpinner.setSpinnerAdatper(classify1);
			classifySpinner
					.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
						public void onItemClick(int pos) {
							spb.dismiss();
							setClassify(pos);
						}
					});

			// Dismissing the dropdown also dismisses the backdrop, so the two close together.
			classifySpinner
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							classifySpinner.dismiss();
							spb.dismiss();
						}

					});
		}
	}

	/**
	 * Shows the chosen name, saves it in state1 for later reloads, parses the matching id from
	 * classifylist into poss1 and reloads from page 1. Integer.parseInt throws
	 * NumberFormatException if the id is not a decimal integer.
	 */
	private void setClassify(int pos) {

		if (pos >= 0 && pos <= classify1.length) {
			classify2.setText(classify1[pos]);
			state1 = classify1[pos];
			poss1 = Integer.parseInt(classifylist.get(pos).getClassifyid());
			clickmore();
		}
	}

	/**
	 * The backdrop spans the full width under the label, and the dropdown takes the label's own
	 * width.
	 */
	private void showClassify() {
		spb.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		spb.showAsDropDown(classify2);
		classifySpinner.setWidth(classify2.getWidth());
		classifySpinner.showAsDropDown(classify2);
	}

	private void setupPlace() {
		placeSpinner = new SpinerPopWindow(getActivity());
		placeSpinner.setSpinnerAdatper(places1);
		placeSpinner
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					public void onItemClick(int pos) {
						spb.dismiss();
						setPlace(pos);
					}
				});
		placeSpinner.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				placeSpinner.dismiss();
				spb.dismiss();
			}

		});
	}

	/**
	 * Follows the same steps as setClassify, using the area names, arealist and poss2.
	 */
	private void setPlace(int pos) {
		if (pos >= 0 && pos <= places1.length) {
			place2.setText(places1[pos]);
			state2 = places1[pos];
			poss2 = Integer.parseInt(arealist.get(pos).getAreaid());
			clickmore();
		}
	}

	private void showPlace() {
		spb.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The backdrop is anchored to the classification label for all three dropdowns, so it
		// always opens from the same spot.
		spb.showAsDropDown(classify2);
		placeSpinner.setWidth(place2.getWidth());
		placeSpinner.showAsDropDown(place2);
	}

	private void setupOrder() {
		orderSpinner = new SpinerPopWindow(getActivity());
		orderSpinner.setSpinnerAdatper(order1);
		orderSpinner
				.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
					public void onItemClick(int pos) {
						spb.dismiss();
						setOrder(pos);
					}
				});
		orderSpinner.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				orderSpinner.dismiss();
				spb.dismiss();
			}

		});
	}

	/**
	 * Follows the same steps as setClassify, using the sort names, sortlist and poss3.
	 */
	private void setOrder(int pos) {
		if (pos >= 0 && pos <= order1.length) {
			order2.setText(order1[pos]);
			state3 = order1[pos];
			poss3 = Integer.parseInt(sortlist.get(pos).getSortid());
			clickmore();
		}
	}

	private void showOrder() {
		spb.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		spb.showAsDropDown(classify2);
		orderSpinner.setWidth(order2.getWidth());
		orderSpinner.showAsDropDown(order2);
	}

	/**
	 * Runs on each 1234 and 111 message and replaces the popups and click listeners. Each label
	 * click dismisses the backdrop before showing its own dropdown.
	 */
	private void addpopwin() {
		classify2.setText(state1);
		setupClassify();
		classify2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spb.dismiss();
				showClassify();
			}
		});

		place2.setText(state2);
		setupPlace();
		place2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spb.dismiss();
				showPlace();
			}
		});
		order2.setText(state3);

		setupOrder();
		order2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spb.dismiss();
				showOrder();
			}
		});
	}

	/**
	 * Shows the progress overlay, hides the list and requests page 1 in refresh mode, so the
	 * handler replaces the rows and scrolls back to the top.
	 */
	private void clickmore() {
		relativeback.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		list.setVisibility(View.INVISIBLE);
		more = false;
		refresh = true;
		pagenum = 1;
		shopService.getSaleInfoList(handler, pagenum, poss1, poss2, poss3);
	}
}
