/*
 * Shows a special-topic page: a list header holding an image, title, subtitle and a grid of
 * category titles, above a list of the categories' content, with header grid and list both backed
 * by specialclassifylist. onActivityCreated reads the arguments, and initView then builds the
 * handler, header view, both adapters and SpecialInfoBlf before requesting data for resourceid.
 * The handler stores the reply, and showView copies it into the shared list and refreshes both
 * adapters. Tapping a grid cell records curPos and jumps the list to that category, while the
 * scroll listener keeps a floating category title at the top of the list and pushes it up as the
 * next row arrives.
 */
package com.eldero.android.gnribao.activity.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.SpecialGridViewAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.SpecialInfoAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.SpecialClassifyEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.SpecialInfoBlf;
import com.eldero.android.gnribao.activity.product.view.MyGridView;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpecialListFragment extends Fragment {

	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	@ViewInject(R.id.content_progressbarloading) protected
	ProgressBar content_progressbar;
	@ViewInject(R.id.list) public
	ListView list;
	@ViewInject(R.id.top_back_rl) private
	RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt) public
	TextView top_text;
	@ViewInject(R.id.classify_title) public
	TextView classifyTitle;
	@ViewInject(R.id.classify_linear) public
	LinearLayout classifyLinear;
	private String headImgUrl;
	private ArrayList<SpecialClassifyEntity> specialclassifylist = new ArrayList<SpecialClassifyEntity>(); // 分类和新闻的集合
	private ArrayList<SpecialClassifyEntity> specialclassifymorelist = new ArrayList<SpecialClassifyEntity>();
	private LinearLayout specialHeadLinear; // 头部的linearlayout
	private LinearLayout specialClassifyLinear; // 分类标题+分类gridview的整体
	private TextView specialTitle;
	private TextView specialSubText;
	private LinearLayout headImgLinear;
	private ImageView headImg;
	private String headtitle;
	private String headsubtext;

	protected String resourceid;
	protected String title;
	// 栏目的fragment布局
	protected View root;
	// listviewtitle
	protected View headView;
	// listviewadapter
	private SpecialInfoAdapter specialInfoAdapter;
	private SpecialInfoBlf specialInfoBlf;

	private SpecialGridViewAdapter specialGridViewAdapter;
	private MyGridView specialGridview;

	/**
	 * Static, so every instance of this fragment shares it; it is set by a grid tap and reset to 0
	 * on each resume.
	 */
	public static int curPos = 0;
	public Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.special_infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		curPos = 0;
	}

	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		// The progress bar is shown before the request and hidden by the handler when any reply
		// arrives.
		content_progressbar.setVisibility(View.VISIBLE);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The resource id comes from the "channelId" argument; an empty title falls back to a
			// fixed heading.
			resourceid = bundle.getString("channelId", "");
			title = bundle.getString("title", "");
		}

		if (!TextUtils.isEmpty(title)) {
			top_text.setText(title);
		} else {
			top_text.setText("专题");
		}
	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A success stores the header strings and the new category list, then calls
				// showView.
				if (msg.what == SpecialInfoBlf.Special_INFO_LIST) {
					content_progressbar.setVisibility(View.GONE);
					Bundle bundle = msg.getData();
					headImgUrl = bundle.getString("topimage");
					headtitle = bundle.getString("title", "");
					headsubtext = bundle.getString("subtitle", "");
					specialclassifymorelist = (ArrayList<SpecialClassifyEntity>) bundle
							.getSerializable("specialclassifylist");
					showView();
				} else {
					content_progressbar.setVisibility(View.GONE);
					if (specialclassifylist.size() == 0) {
						specialHeadLinear.setVisibility(View.GONE);
						specialClassifyLinear.setVisibility(View.GONE);
						nodataRl.setVisibility(View.VISIBLE);
					} else if (specialclassifylist.size() > 0) {
						specialHeadLinear.setVisibility(View.VISIBLE);
						specialClassifyLinear.setVisibility(View.VISIBLE);
						nodataRl.setVisibility(View.GONE);
					}
				}
			}
		};

	
		// Both adapters wrap specialclassifylist itself, so the clear and addAll in showView reach
		// them without creating new adapters.
		specialInfoAdapter = new SpecialInfoAdapter(getActivity(),specialclassifylist);
		// Must run before the grid adapter is set, since it is what creates specialGridview.
		prepareHeadView();
		specialGridViewAdapter = new SpecialGridViewAdapter(getActivity(),
				specialclassifylist);
		specialGridview.setAdapter(specialGridViewAdapter);
		// Before 4.4 a header can only be added before the adapter is set.
		list.addHeaderView(headView);
		list.setAdapter(specialInfoAdapter);
		specialInfoBlf = new SpecialInfoBlf(getActivity(), handler);
		// Sent only after the handler and adapters exist, so the reply can update them.
		specialInfoBlf.requestInfoList(resourceid);
		specialGridview.setOnItemClickListener(onGridItemClickListener);
		list.setOnScrollListener(onScrollListener);
		backRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

	}

	/**
	 * The header image is loaded again on each call, and the category list is replaced rather than
	 * appended to.
	 */
	private void showView() {
		loadImage(headImg, headImgUrl);
		specialTitle.setText(headtitle);
		specialSubText.setText(headsubtext);
		specialclassifylist.clear();
		specialclassifylist.addAll(specialclassifymorelist);
		if (specialclassifylist.size() == 0) {
			specialHeadLinear.setVisibility(View.GONE);
			specialClassifyLinear.setVisibility(View.GONE);
			nodataRl.setVisibility(View.VISIBLE);
		} else if (specialclassifylist.size() > 0) {
			specialHeadLinear.setVisibility(View.VISIBLE);
			specialClassifyLinear.setVisibility(View.VISIBLE);
			nodataRl.setVisibility(View.GONE);
		}
		specialGridViewAdapter.notifyDataSetChanged();
		specialInfoAdapter.notifyDataSetChanged();
	}

	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.special_head, null);
		specialHeadLinear = (LinearLayout) headView
				.findViewById(R.id.special_head_linear);
		headImg = (ImageView) headView.findViewById(R.id.speial_top_img);
		headImgLinear = (LinearLayout) headView
				.findViewById(R.id.special_head_img_linear);
		specialTitle = (TextView) headView.findViewById(R.id.speial_item_title);
		specialSubText = (TextView) headView
				.findViewById(R.id.speial_item_subtext);
		specialClassifyLinear = (LinearLayout) headView
				.findViewById(R.id.special_head_classify_ll);
		specialGridview = (MyGridView) headView
				.findViewById(R.id.special_head_gridview);
		// The header stays hidden until showView finds at least one category.
		specialHeadLinear.setVisibility(View.GONE);
		int windowWidth = DensityUtils.getScreenW(getActivity());
		// The image area is full screen width by one third of it, using integer division; a 1080
		// px wide screen gives 360 px.
		int bigheight = windowWidth * 1 / 3;
		LinearLayout.LayoutParams bigparams = new LinearLayout.LayoutParams(
				windowWidth, bigheight);
		headImgLinear.setLayoutParams(bigparams);

	}

	/**
	 * The bitmap is set only when one was loaded; the view received in the callback is the
	 * ImageView passed in here.
	 */
	private void loadImage(ImageView imageView, String imageUrl) {
		ImageLoadUtil.loadNetImage(imageUrl, imageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(loadedImage);
						}
					}
				});
	}

	private AdapterView.OnItemClickListener onGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// List row 0 is the header, so category i is at row i + 1.
			curPos = position;
			specialGridViewAdapter.notifyDataSetChanged();
			list.setSelection(position+1);
		}
	};

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Row 0 is the header, so the floating title shows only once the header is scrolled
			// off, and row n names category n - 1.
			if (firstVisibleItem >= 1) {
				classifyLinear.setVisibility(View.VISIBLE);
				if (specialclassifylist != null) {
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) classifyLinear
							.getLayoutParams();
					lp.topMargin = 0;
					classifyLinear.setLayoutParams(lp);
					classifyTitle.setText(specialclassifylist.get(
							firstVisibleItem - 1).getTitle());
				}
				// Child 0 is the top visible row. When its bottom rises above the floating title's
				// height, the title moves up by the difference: with a height of 40 and a bottom
				// of 25, topMargin becomes -15. Otherwise the margin goes back to 0, and the
				// layout is set again only if the margin was not already 0.
				View view1 = view.getChildAt(0);
				if (null != view1) {
					int titleHeight = classifyLinear.getHeight();
					int bottom = view1.getBottom();
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) classifyLinear
							.getLayoutParams();
					if (bottom < titleHeight) {
						float pushedDistance = bottom - titleHeight;
						lp.topMargin = (int) pushedDistance;
						classifyLinear.setLayoutParams(lp);
						classifyTitle.setText(specialclassifylist.get(
								firstVisibleItem - 1).getTitle());
					} else {
						if (lp.topMargin != 0) {
							lp.topMargin = 0;
							classifyLinear.setLayoutParams(lp);
						}
					}
				}
			} else {
				classifyLinear.setVisibility(View.GONE);
			}
		}

	};

}
