/*
 * Shows one channel's columns as swipeable pages with a tab indicator, a top image and a title
 * bar. After the view is inflated, onActivityCreated reads the arguments, binds the views and
 * calls initView, which creates a Handler, the pager adapter over classifyList and a ColumnBlf.
 * ColumnBlf answers through that Handler: code 123 carries rows read from the local database,
 * RESOURCE_INFO means the server sent new rows and triggers a second database read, and any other
 * code ends the loading state. showView copies each database result into classifyList and
 * refreshes the pager and indicator.
 */
package com.eldero.android.gnribao.activity.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnBlf;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 首页栏目
 *
 */
public class ColumnScrollFragment extends Fragment implements View.OnClickListener{
    
	/**
	 * Created in initView with this fragment's handler; every database read and server request for
	 * the channel goes through it.
	 */
	private ColumnBlf classifyService;
    private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
    private ColumnScrollAdapter adapter;
    private View view;
    /**
     * True only when the host activity is a SlideMenuActivity; it picks which title-bar buttons
     * show and what the back area does.
     */
    protected boolean isShowMenu = true;
    private TabPageIndicator indicator;
    private ImageView topImg;
    private String channelId;
    private LinearLayout nodataLinear;
    private String title;
    private String imageUrl;
    private ProgressBar progressBar;
    private RelativeLayout backRl;
    private ImageView backBtn;
    private ImageView arrowbackbtn;
    public RelativeLayout btn_rl;
    private ImageView setbtn;
    private TextView titleTxt;
    private ViewPager pager;
    private Handler handler;
    /**
     * Set once the server reports new rows; until then an empty database result does not show the
     * no-data panel.
     */
    private boolean requestSuccess = false;
    int max = 0;
    public ColumnScrollFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a clone of the inflater themed with StyledIndicators lets the layout's
        // views, such as the tab indicator, pick up that style.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),R.style.StyledIndicators);
        view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.column_scroll_fragment, container, false);
        if(getActivity() instanceof SlideMenuActivity){
        	isShowMenu = true;
        }else{
        	isShowMenu = false;
        }
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: prepareParams must run before findViewById, which sets the title
        // text, and findViewById before initView, which uses the pager, indicator and progress
        // bar.
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
    }

    private void findViewById() {
    	btn_rl = (RelativeLayout) view.findViewById(R.id.top_btn_rl);
    	backRl = (RelativeLayout) view.findViewById(R.id.top_back_rl);
    	backBtn = (ImageView) view.findViewById(R.id.top_back_img);
    	arrowbackbtn = (ImageView) view.findViewById(R.id.top_arrow_back_img);
		setbtn = (ImageView) view.findViewById(R.id.top_setting_btn);
    	topImg = (ImageView) view.findViewById(R.id.column_top_img);
    	titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
    	pager = (ViewPager) view.findViewById(R.id.pager);
    	indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
    	progressBar = (ProgressBar) view.findViewById(R.id.classify_progressbar);
    	nodataLinear = (LinearLayout) view.findViewById(R.id.classify_nodata);
    	titleTxt.setText(title);
    	// With a slide menu the menu button, settings button and right-hand button area are shown;
    	// otherwise only the back arrow is.
    	if (isShowMenu) {
    		btn_rl.setVisibility(View.VISIBLE);
    		backBtn.setVisibility(View.VISIBLE);
    		setbtn.setVisibility(View.VISIBLE);
    	}else {
    		arrowbackbtn.setVisibility(View.VISIBLE);
		}
    	
    }

    @SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The server reported new rows, already saved by ColumnParserJson, so they are
				// read back from the database.
				if (msg.what == ColumnBlf.RESOURCE_INFO) {

					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					classifyService.getAllcolInfo(channelId);

				} else if (msg.what == 123) {
					refreshList = (ArrayList<ColumnEntity>) msg.obj;
					if (refreshList.size() > 0) {
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				}  else {
					// Any other code ends loading; the no-data panel shows only if no rows have
					// been displayed yet, so earlier database rows stay on screen.
					progressBar.setVisibility(View.GONE);
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					}else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}

		};
		adapter = new ColumnScrollAdapter(getChildFragmentManager(),
				classifyList,getActivity());
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		classifyService = new ColumnBlf(getActivity(), handler);																	
		showFirstView();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int pos) {

			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int position) {
			}
		});
		backRl.setOnClickListener(this);
		btn_rl.setOnClickListener(this);
	}

    /**
     * Requires arguments to be set: a null Bundle makes getString throw, while a missing key just
     * yields null.
     */
    public void prepareParams(){
    	Bundle bundle = getArguments();
    	channelId = bundle.getString("channelId");
    	title = bundle.getString("title");
    }

    /**
	 * 数据请求
	 */
    private void showFirstView() {
    	// Both requests start together: the database read answers with code 123 after about half a
    	// second, the server reply later with RESOURCE_INFO or a failure code.
    	progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
    }
    /**
     *显示界面
     */
    private void showView() {
		// classifyList is refilled in place rather than replaced, so it stays the same object that
		// was handed to ColumnScrollAdapter.
		classifyList.clear();
		classifyList.addAll(refreshList);
		if (requestSuccess) {
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);	
			}else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		if (classifyList != null && classifyList.size() > 0) {
			// The first column's category image becomes the top image; with 3 columns, entry 0's
			// cateimgUrl is loaded into topImg.
			imageUrl = classifyList.get(0).getCateimgUrl();
			ImageLoadUtil.loadNetImage(imageUrl, topImg, new SimpleImageLoadingListener(){
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);			
					if (loadedImage != null) {
						ImageView imageView = (ImageView)view;
						imageView.setImageBitmap(loadedImage);		
					}
				};

			});	
		}
		// Both the adapter and the indicator are told, so pages and tabs follow the new count.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}



	@Override
	public void onClick(View v) {
		// The back area opens the slide menu when the host has one and closes the activity
		// otherwise.
		if (v.getId() == R.id.top_back_rl) {
			if (isShowMenu) {
				SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
			    homeActivity.showMenu();
			}else {
				getActivity().finish();
			}
		}else if(v.getId() == R.id.top_btn_rl){
			SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
		    homeActivity.showSecondaryMenu();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 33 and 44 with a "readok" result are handled; anything else is
		// ignored.
		if (resultCode == 33 || resultCode == 44) {
			if (data!=null && "readok".equals(data.getStringExtra("result"))) {
				// Finds the visible page by a tag of the form android:switcher:<pager id>:<current
				// position>, e.g. android:switcher:7:2 for pager id 7 on the third page, and
				// passes the result on if it is one of the two info-list fragment types.
				String tag = "android:switcher:" + pager.getId() + ":"
						+ pager.getCurrentItem();
				Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
				if (fragment instanceof InfoListFragment) {
					InfoListFragment infoListFragment = (InfoListFragment) fragment;
					infoListFragment.getResultData(data);
				} else if (fragment instanceof InfoListBannerFragment) {
					InfoListBannerFragment infoListBannerFragment = (InfoListBannerFragment) fragment;
					infoListBannerFragment.getResultData(data);
				}
			}
		}
	}

}
