/*
 * Builds a home tab with an auto-scrolling banner pager, a row of position dots and a grid of
 * channel entries below it. onCreateView looks up and sizes the views, then creates two handlers
 * and two data services and sends the first requests. Replies come back as messages: the plain
 * handler refreshes the grid or switches the sliding menu's content, and BannerHandler passes
 * banner lists to showBannerView. The dots are rebuilt from viewpagerPoi and bannerList whenever a
 * page is selected or new banners arrive. Auto-scroll runs between onResume and onStop only when
 * BaseConfig.ISAUTO is set, and onDestroy drops queued messages from both handlers.
 */
package com.eldero.android.gnribao.activity.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.adapter.ProductTabLeftAdapter;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.AutoScrollViewPager;
import com.eldero.android.platform.mydefinedview.MyGridView;
import com.eldero.android.platform.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProductTabLeftFragment extends Fragment implements AdapterView.OnItemClickListener{
    private Handler handler;
    private BannerHandler bannerHandler;
    private View root;
    private MyGridView gridview;//显示三级栏目
    private IndexFrameBlf baseFrameService;
    /**
     * This is the same instance handed to the grid adapter, so refreshView changes it in place;
     * refreshList only holds the latest payload from message 123.
     */
    private ArrayList<IndexFrameEntity> list = new ArrayList<>();
    private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
    private ProductTabLeftAdapter leftThreeAdapter;
    /**
     * Static, so the last tapped grid position is shared by every instance of this fragment;
     * onItemClick sets it before asking the adapter to redraw.
     */
    public static int curPos;
    protected LinearLayout dianLinear;
    protected AutoScrollViewPager bannerViewpager;
    protected RelativeLayout bannerRl;
    protected InfoListBlf infoListBlf;
    protected ArrayList<InfoListEntity> bannerList=new ArrayList<>();
    protected InfolistBannerAdapter bannerAdapter;
    protected int poi;
    /**
     * Raw pager index of the selected banner page, which can be far larger than the banner count;
     * pagerselectdian reduces it modulo bannerList.size().
     */
    protected int viewpagerPoi = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_tab_left, null);
        // findViewById must run first, because initView binds the adapter and click listener to
        // gridview, which is only assigned there.
        findViewById();
        initView();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages would otherwise still reach refreshView, showBannerView or getActivity()
        // after the fragment is destroyed.
        bannerHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    private void findViewById() {
        gridview = (MyGridView) root.findViewById(R.id.home_gridview);
        gridview.setFocusable(false);
        bannerViewpager = (AutoScrollViewPager) root.findViewById(R.id.home_banner_viewpager);
        bannerRl = (RelativeLayout) root.findViewById(R.id.home_banner_rl);
        dianLinear = (LinearLayout) root.findViewById(R.id.dian);
        int windowWidth = DensityUtils.getScreenW(getActivity());
        // The banner area is 16:9 of the screen width with integer division, e.g. a 1080 px wide
        // screen gives 1080*9/16 = 607 px high.
        int bigheight = windowWidth * 9 / 16;
        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);
        // Each page change stores the new index and redraws the dots through
        // viewpagerChangeListener.
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(4000);
        bannerViewpager.setSlideBorderMode(1);
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        // Message 123 carries a fresh channel list, BASE_CHANNElS asks for the channel list again,
        // and INFO_DETAIL opens the given entry as a fragment in the sliding menu.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    refreshList = (ArrayList<IndexFrameEntity>) msg.obj;
                    // A null or empty list is ignored, so the grid keeps its previous entries.
                    if (null != refreshList && refreshList.size() > 0) {
                        refreshView();
                    }
                } else if (msg.what == IndexFrameBlf.BASE_CHANNElS) {
                    baseFrameService.getChannelsList();
                } else if (msg.what == InfoListBlf.INFO_DETAIL){
                    InfoListEntity infoEntity = new InfoListEntity();
                    infoEntity = (InfoListEntity) msg.obj;
                    Fragment fragment = ListIntentMethod.getFragmentByInfotype(getActivity(), infoEntity, "", "");
                    // The content switch needs both a SlideMenuActivity host and a fragment for
                    // the entry; otherwise the message has no effect.
                    if (getActivity() != null && getActivity() instanceof SlideMenuActivity) {
                        SlideMenuActivity slideActivity = (SlideMenuActivity) getActivity();
                        if (fragment != null) {
                            slideActivity.switchContent(fragment);
                        }
                    }
                }

            }
        };
        // The services are built with these two handlers, so all later view updates come through
        // their messages.
        bannerHandler = new BannerHandler(ProductTabLeftFragment.this);
        baseFrameService = new IndexFrameBlf(getActivity(), handler);
        infoListBlf = new InfoListBlf(getActivity(), bannerHandler);
        leftThreeAdapter = new ProductTabLeftAdapter(list, getActivity());
        gridview.setAdapter(leftThreeAdapter);
        showLeftView();
        gridview.setOnItemClickListener(this);
    }

    private void showLeftView(){
        infoListBlf.getBannerInfoList("712", 1);
        baseFrameService.getChannelsList();
        infoListBlf.requestInfoList("712", 1, "", "", "", 1, true);
        baseFrameService.requestChannels();
    }

    public void showBannerView(ArrayList<InfoListEntity> morebannerList) {
        bannerList = morebannerList;
        bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
        bannerViewpager.setAdapter(bannerAdapter);
        // With more than one banner the pager starts at size*500, a multiple of the size, so index
        // % size is 0; e.g. 3 banners start at 1500 and 1500 % 3 = 0 marks the first dot. A single
        // banner stays at index 0.
        if (bannerList.size() > 1) {
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
        }
        // Reset after setCurrentItem, because an onPageSelected it triggers would store the large
        // start index; both values mark the same first dot.
        viewpagerPoi = 0;
        pagerselectdian();
    }

    private void refreshView() {
        list.clear();
        list.addAll(refreshList);
        leftThreeAdapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        curPos = position;
        leftThreeAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
        intent.putExtra("from", "home");
        intent.putExtra("baseFrameEntity", list.get(curPos));
        startActivity(intent);


    }
    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            viewpagerPoi = arg0;
            pagerselectdian();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    public void pagerselectdian() {
        // The row is rebuilt from scratch: one 12x8 dp dot per banner with a 2 dp right gap,
        // R.drawable.radio for the selected one and R.drawable.radio_select for the rest. With an
        // empty bannerList the loop never runs, so the modulo never divides by zero.
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        // Without an attached activity no dots are created, and the row stays empty after
        // removeAllViews.
        if (getActivity() != null) {
            for (int i = 0; i < bannerList.size(); i++) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 12),
                        DensityUtils.dip2px(getActivity(), 8));
                layout.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 2), 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.radio);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.radio_select);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    /**
     * Static nested handler holding the fragment through a weak reference, so queued banner
     * replies do not keep it alive; once it has been collected, messages are ignored.
     */
    static class BannerHandler extends Handler {
        WeakReference<ProductTabLeftFragment> mActivity;

        BannerHandler(ProductTabLeftFragment activity) {
            mActivity = new WeakReference<ProductTabLeftFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductTabLeftFragment theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            // Banners arrive two ways, BANNER_LIST with the list in the data Bundle under
            // "infolist" and code 456 with it in msg.obj; in both cases a null or empty list
            // leaves the current banners in place.
            if (msg.what == InfoListBlf.BANNER_LIST) {
                ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable(
                        "infolist");
                if (bannerList != null && bannerList.size() > 0) {
                    theActivity.showBannerView(bannerList);
                }
            } else if (msg.what == 456) {
                ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;
                if (bannerList != null && bannerList.size() > 0) {
                    theActivity.showBannerView(bannerList);
                }
            }
        }
    }
}
