/*
 * Shows a full-screen image browser. It reads a list of string arrays from the Intent extra
 * "img_urls", turns each array into a URL for the pager plus a caption entity, and shows them in a
 * GalleryViewPager. Page changes update a counter, a title and a subtitle. A single tap anywhere
 * toggles the top and bottom bars with animations. onCreate binds the views before initView runs,
 * because the pager setup and the back button use them.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticlePicsEntity;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

public class VipChat_Photo extends Activity {
	private TextView picture_count;
	private TextView picture_title;
	private TextView picture_text;
	private GalleryViewPager viewPager;
	private RelativeLayout picbuttom;
	//顶部布局
	private RelativeLayout picture_top;
	private RelativeLayout picture_back;
	private UrlPagerAdapter adapter;
	private GestureDetector mGestureDetector;

	/**
	 * Kept parallel to picsList: index i in both comes from the same array, so a pager position
	 * indexes picsList directly.
	 */
	private ArrayList<String> picsPath = new ArrayList<>();
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();

	public static final String CUR_POSITION = "curPos";
	public static final String PICS = "pic_imgs";
	public static final String PICTITLE = "picture_title";
	public static final String PICTTEXT = "picture_text";
	/**
	 * Page shown first, and afterwards the page reported by onItemChange.
	 */
	private int curPosition = 0;
	/**
	 * Each element is read as [url, title, subtitle], so an array shorter than three throws
	 * ArrayIndexOutOfBoundsException in prapareParms.
	 */
	private ArrayList<String[]> list = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_photo_browser);
		findViewById();
		initView();
		mGestureDetector = new GestureDetector(this, mGestureListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so single taps are seen
		// even when the pager handles the event; returning super's result keeps swiping working.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private void findViewById() {
		picture_count = (TextView) findViewById(R.id.picture_count);
		picture_title = (TextView) findViewById(R.id.picture_title);
		picture_text = (TextView) findViewById(R.id.picture_text);
		viewPager = (GalleryViewPager) findViewById(R.id.picture_viewPager);
		picbuttom = (RelativeLayout) findViewById(R.id.picture_bottom);
		picture_top = (RelativeLayout) findViewById(R.id.picture_top);
		picture_back = (RelativeLayout) findViewById(R.id.picture_back);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The lists must be filled before initViewpage, which builds the adapter only when
		// picsPath is non-empty.
		prapareParms();
		initViewpage();
		picture_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}
	private void prapareParms() {
		// If the extra is absent, getSerializable returns null, the loop is skipped and no pages
		// are built.
		list = (ArrayList<String[]>) getIntent().getExtras().getSerializable("img_urls");
		if (list != null && list.size() > 0) {
			picsPath.clear();
			// Example: [[u0,t0,s0],[u1,t1,s1]] gives picsPath [u0,u1] and two entities with titles
			// t0,t1 and subtitles s0,s1.
			for (int i = 0; i < list.size(); i++) {
				ArticlePicsEntity pics = new ArticlePicsEntity();
				pics.setPicUrl(list.get(i)[0]);
				pics.setTitleText(list.get(i)[1]);
				pics.setTitleSubText(list.get(i)[2]);
				picsList.add(pics);
				picsPath.add(list.get(i)[0]);
			}
		}
	}

	public void initViewpage() {
		// With no images the adapter is never set, so the pager stays empty and the counter and
		// captions keep their layout text.
		if (picsPath.size() > 0) {
			adapter = new UrlPagerAdapter(VipChat_Photo.this, picsPath);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(curPosition);
			adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				@Override
				public void onItemChange(int currentPosition) {
					curPosition = currentPosition;
					if (list != null && list.size() > 0) {
						// Shown one-based: position 0 of 5 images reads "1/5".
						picture_count.setText((curPosition + 1) + "/" + picsPath.size());
						picture_title.setText(picsList.get(curPosition).getTitleText());
						picture_text.setText(picsList.get(curPosition).getTitleSubText());
					}
				}
			});
		}
	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// 点击确认
		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {
			// If the bars are hidden, both are shown with enter animations; otherwise both are
			// hidden with exit animations. Visibility is set first so each animation plays on a
			// view already in its final state.
			if (picbuttom.getVisibility() == View.GONE) { // 图片说明和头部动作开始
                picbuttom.setVisibility(View.VISIBLE);
                picture_top.setVisibility(View.VISIBLE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(VipChat_Photo.this, R.anim.bootom_view_enter));
                picture_top.startAnimation(AnimationUtils.loadAnimation(VipChat_Photo.this, R.anim.top_view_enter));
            } else {
                picbuttom.setVisibility(View.GONE);
                picture_top.setVisibility(View.GONE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(VipChat_Photo.this, R.anim.bootom_view_exit));
                picture_top.startAnimation(AnimationUtils.loadAnimation(VipChat_Photo.this, R.anim.top_view_exit));
            }
			// Marks the tap as handled by the detector; dispatchTouchEvent ignores this value, so
			// the tap still reaches the views below.
			return true;
		}
	};

}
