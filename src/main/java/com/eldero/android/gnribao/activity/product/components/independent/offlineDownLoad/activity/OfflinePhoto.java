/*
 * Full-screen image browser for a list of picture paths passed in through the launching Intent.
 * onCreate binds the views, then initView reads the Bundle and fills picsPath before building the
 * UrlPagerAdapter. The pager therefore opens at the requested position with an "n/total" counter.
 * Page changes reported by the adapter update curPosition and the counter. Every touch also goes
 * to a GestureDetector, so a confirmed single tap hides or shows the top and bottom bars with
 * slide animations.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticlePicsEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.photoView.galleryWidget.BasePagerAdapter;
import com.eldero.android.platform.widget.photoView.galleryWidget.GalleryViewPager;
import com.eldero.android.platform.widget.photoView.galleryWidget.UrlPagerAdapter;

import java.util.ArrayList;

public class OfflinePhoto extends BaseActivity {

    /**
     * Bundle keys read by prapareParms: the path list, the start index, the title and the caption.
     */
    public static final String PICS = "pic_imgs";
    public static final String CUR_POSITION = "curPos";
    public static final String PICTITLE = "picture_title";
    public static final String PICTTEXT = "picture_text";
    private TextView picture_count, picture_title, picture_text;
    private RelativeLayout picbuttom, picture_top, picture_back;
    private GalleryViewPager viewPager;
    private UrlPagerAdapter adapter;
    private Handler handler;
    private GestureDetector mGestureDetector;
    private ArrayList<String> picsPath = new ArrayList<String>();
    private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
    private ArrayList<String> list;
    private int curPosition = 0;

    private String subContent = "";
    private String title = "";
    private String url = "";
    boolean isDownload = true;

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
        // The detector sees each event before normal dispatch and its result is ignored. Taps can
        // therefore toggle the bars while the pager still receives every event for swiping.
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
        // Must run before initViewpage, because the adapter is only built when picsPath already
        // holds paths.
        prapareParms();
        initViewpage();
        picture_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OfflinePhoto.this.finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void prapareParms() {
        // 接收从其他页面传递过来的参数

        Bundle bundle = getIntent().getBundleExtra("bundle");
        list = new ArrayList<String>();
        // The Intent must carry a Bundle under "bundle"; a missing start index defaults to 0.
        curPosition = bundle.getInt(CUR_POSITION, 0);
        subContent = bundle.getString(PICTTEXT);
        title = bundle.getString(PICTITLE);
        list = bundle.getStringArrayList(PICS);
        // With no paths, the counter, title and caption keep their layout values, and initViewpage
        // creates no adapter.
        if (list != null && list.size() > 0) {
            picsPath.clear();
            picsPath.addAll(list);
            // The counter is one-based: start index 0 of 5 paths shows "1/5".
            picture_count.setText((curPosition + 1) + "/" + picsPath.size());

            picture_title.setText(title);

            picture_text.setText(subContent);

        }
    }

    @SuppressWarnings("deprecation")
    public void initViewpage() {
        // 初始化viewpage和对应的适配器,并根据返回的结果展示对应的标题和注释.
        if (picsPath.size() > 0) {
            adapter = new UrlPagerAdapter(this, picsPath);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(curPosition);
            adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onItemChange(int currentPosition) {
                    // 根据viewpage切换的结果,动态展示对应的标题和注释
                    curPosition = currentPosition;
                    // Example: moving to index 2 of 5 shows "3/5".
                    picture_count.setText((curPosition + 1) + "/" + picsPath.size());
                    // The per-page title and caption come from picsList only when it holds
                    // entries; otherwise the texts set from the Bundle stay.
                    if (picsList != null && picsList.size() > 0) {
                        picture_title.setText(picsList.get(curPosition).getTitleText());
                        picture_text.setText(picsList.get(curPosition).getTitleSubText());
                    }
                }
            });
        }
    }

    //手势事件的监听
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            // If the bars are hidden, both are shown with enter animations; otherwise both are
            // hidden with exit animations. Returning true marks the tap as handled.
            if (picbuttom.getVisibility() == View.GONE) {
                picbuttom.setVisibility(View.VISIBLE);
                picture_top.setVisibility(View.VISIBLE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_enter));
                picture_top.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_enter));
            } else {
                picbuttom.setVisibility(View.GONE);
                picture_top.setVisibility(View.GONE);
                picbuttom.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.bootom_view_exit));
                picture_top.startAnimation(AnimationUtils.loadAnimation(OfflinePhoto.this, R.anim.top_view_exit));
            }
            return true;
        }
    };
}
