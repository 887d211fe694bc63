/*
 * Hosts four bus search tabs (nearby, station, line, transfer) in a ViewPager with a tab
 * indicator, under a title bar showing the city from the arguments. onActivityCreated must keep
 * its order: findView creates the title list, prepareParams reads the city and fills the titles,
 * initView uses the city, and chagePager builds the adapter before it is attached to the pager.
 * Page selections are forwarded to a static listener that outside code registers through
 * setonPositionChangedListener. A drag that cannot move off the first page is treated as a click
 * on the back image.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.ClassifyInfoEntity;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 查询分类
 */
public class BusSearchClassifyFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout back;
    protected FragmentPagerAdapter adapter;
    private ViewPager pager;
    private TextView title_name;
    private RelativeLayout top_rl;
    private RelativeLayout top_btn_rl;
    private ImageView top_setting_btn;
    protected TabPageIndicator indicator;
    /**
     * Static, so it is shared by all instances; findView replaces it with a fresh list whenever a
     * fragment is set up, and the tab count comes from its size.
     */
    protected static ArrayList<String> TITLE;
    protected ArrayList<ClassifyInfoEntity> datalist;
    protected Bundle bundle;
    protected Fragment fragment;
    private ImageView content_back;
    /**
     * Pixel offset recorded for the current drag; it is 0 while the pager has not moved and is
     * reset when scrolling goes idle.
     */
    private int max = 0;
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;
    private View root;
    /**
     * Static and set from outside, so one listener receives page selections from whichever
     * instance is showing.
     */
    protected static onPositionChangedListener monPositionChangedListener;
    private String city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a themed clone of the inflater applies the StyledIndicators style to
        // the tab indicator in this layout.
        Context context = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
        root = inflater.cloneInContext(context).inflate(R.layout.bus_activity_classify, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Constant.initBasePlatform(Constant.PACKAGENAME, getActivity());
        findView();
        prepareParams();
        initView();
        chagePager();
        pager = (ViewPager) root.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        indicatorListener();
        indicator.setViewPager(pager);
        // The tab strip is hidden only when there is a single tab.
        if (TITLE.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
        // This listener also closes the soft keyboard when a new page is selected.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                new OtherUtil().closeSoftInput(getActivity());
                if (monPositionChangedListener != null) {
                    monPositionChangedListener.positionSelected(arg0);
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (0 == max) {
                    max = Math.max(max, arg2);
                }
            }

            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == 0) {
                    if (max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1) {
                    }
                    max = 0;
                }
            }
        });
    }

    private void initView() {
        top_rl.setVisibility(View.GONE);
        content_back.setVisibility(View.VISIBLE);
        top_btn_rl.setVisibility(View.VISIBLE);
        top_setting_btn.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        top_btn_rl.setOnClickListener(this);
        title_name.setText(city + "公交");
    }

    private void findView() {
        top_rl = (RelativeLayout) root.findViewById(R.id.top_rl);
        TITLE = new ArrayList<String>();
        datalist = new ArrayList<ClassifyInfoEntity>();
        back = (RelativeLayout) root.findViewById(R.id.top_back_rl);
        content_back = (ImageView) root.findViewById(R.id.top_back_img);
        title_name = (TextView) root.findViewById(R.id.top_title_txt);
        top_setting_btn = (ImageView) root.findViewById(R.id.top_setting_btn);
        top_btn_rl = (RelativeLayout) root.findViewById(R.id.top_btn_rl);
    }

    public void indicatorListener() {
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int pos) {
                if (monPositionChangedListener != null) {
                    monPositionChangedListener.positionSelected(pos);
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first nonzero offset of a drag is kept, because max stops changing once
                // it is nonzero.
                if (0 == max) {
                    max = Math.max(max, positionOffsetPixels);
                }
            }

            public void onPageScrollStateChanged(int state) {
                if (state == 0) {
                    // Example: on the first page a rightward swipe has nowhere to go, so offsets
                    // stay 0; when the state returns to idle (0) with item 0 current and more than
                    // one child, the back image is clicked.
                    if (max == 0 && pager.getCurrentItem() == 0 && pager.getChildCount() != 1) {
                        content_back.performClick();
                    }
                    max = 0;
                }
            }
        });
    }

    public void chagePager() {
        adapter = new TabPager(getChildFragmentManager());
    }

    class TabPager extends FragmentPagerAdapter {

        public TabPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map to tabs in title order: 0 nearby, 1 station, 2 line, 3 transfer.
            if (position + 1 == 1) {
                fragment = new BusNearSearchFragment();
            } else if (position + 1 == 4) {
                fragment = new BusTransferFragment();
            } else if (position + 1 == 2) {
                fragment = new BusStationFragment();
            } else if (position + 1 == 3) {
                fragment = new BusLineFragment();
            }
            // bundle holds this fragment's own arguments from prepareParams, so every child is
            // given that same Bundle, and position holds whatever value the latest getItem call
            // wrote.
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putInt("position", position + 1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list, e.g. position 5 with four titles reads
            // title 1.
            return TITLE.get(position % TITLE.size());
        }

        @Override
        public int getCount() {
            return TITLE.size();
        }

    }

    /**
     * Static, so it can be set before any instance exists; passing null stops the notifications.
     */
    public static void setonPositionChangedListener(
            onPositionChangedListener onpositionChangedListener) {
        monPositionChangedListener = onpositionChangedListener;
    }

    public void prepareParams() {
        bundle = getArguments();
        // The arguments must not be null here, since getString is called on them directly.
        city = bundle.getString("city");
        TITLE.add("附近");
        TITLE.add("站点");
        TITLE.add("线路");
        TITLE.add("换乘");
    }

    public interface onPositionChangedListener {
        public void positionSelected(int position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_rl:
                if (isShowMenu) {

                }
                break;
            default:
                break;
        }
    }
}
