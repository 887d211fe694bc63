/*
 * Shows the car parks near the device's current city. When the network is available, a
 * LocationService request is started and its reply arrives on a handler, which sets the title,
 * stores the city and coordinate in the application's appMap and adds a BusNearSearchFragment
 * tagged "停车场" into R.id.demo. Whether the host activity is a SlideMenuActivity decides which back
 * image shows and whether the back button opens the menu or closes the activity.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;

public class ParkFragment extends Fragment implements View.OnClickListener {
    private String city;// 定位城市
    private LatLng latlng;// 定位城市的坐标
    private MyApplication application;

    private LocationService location;
    private LinearLayout ll_nodata;
    private Handler handler; // 处理回调结果

    private View root; // 根view
    private RelativeLayout back, top_btn_rl;
    private ImageView content_back, backarrow, top_setting_btn;
    private TextView title_name;
    /**
     * Set in onCreateView from the host activity type, before findViewById reads it.
     */
    protected boolean isShowMenu = true;

    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = inflater.inflate(R.layout.bus_main2_activity, container, false);
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu=true;
        }else {
            isShowMenu=false;
        }
        return root;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById();
        initView();
    }



    private void findViewById() {
        back = root.findViewById(R.id.top_back_rl);
        top_btn_rl = root.findViewById(R.id.btn_linear);
        content_back = root.findViewById(R.id.back);
        backarrow = root.findViewById(R.id.back_arrow);
        top_setting_btn = root.findViewById(R.id.top_setting_btn);
        if (isShowMenu){
            content_back.setVisibility(View.VISIBLE);
            backarrow.setVisibility(View.GONE);
        }else {
            content_back.setVisibility(View.GONE);
            backarrow.setVisibility(View.VISIBLE);
            // Outside the sliding menu the right-hand button is hidden, since it only opens the
            // secondary menu.
            top_btn_rl.setVisibility(View.GONE);
        }
        title_name = root.findViewById(R.id.title);
        title_name.setVisibility(View.VISIBLE);
        ll_nodata = root.findViewById(R.id.ll_nodata4);

        // Kept for the appMap writes made once the location is known.
        application = (MyApplication) getActivity().getApplication();

        back.setOnClickListener(this);
        top_btn_rl.setOnClickListener(this);
    }



    private void initView() {
        // With no network no handler or location request is created, and only the no-data view is
        // shown.
        if (NetStateUtil.NetworkIsAvailable(getActivity())) {
            initHandle();
        } else {
            // 没有网络
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }


    private void initHandle() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply can arrive after the fragment has been detached, when getActivity() is
                // null and the view updates below have no activity to act on.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == LocationService.INFO) {
                    city = location.getCity();
                    if ("".equals(city) || city == null) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else {
                        // The title uses the full name; the cut below only changes the stored
                        // value.
                        title_name.setText(city + "停车场");
                        // 去掉城市名末尾的“市”
                        int cityEnd = city.indexOf("市");
                        if (cityEnd >= 0) {
                            city = city.substring(0, cityEnd);
                        }
                        Log.i("fpp123", "定位通知city2" + city);
                        latlng = location.getLatLng();
                        // Stored under "city" and "latlng" in the application-wide appMap.
                        application.appMap.put("city", city);
                        application.appMap.put("latlng", latlng);
                        getFragment();
                    }
                } else if (msg.what == LocationService.FAIL) {
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        };
        // The handler must exist before this service is built, because requestInfodetail answers
        // on it with INFO or FAIL.
        location = new LocationService(getActivity(), handler,
                "bd09ll");
        location.requestInfodetail();


    }

    /**
     * Hands the located city and coordinate to BusNearSearchFragment under the same keys that
     * BusTransferSearchFragment reads, with "from" set to "停车场".
     */
    private void getFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "停车场");
        bundle.putString("city", city);
        bundle.putDouble("latlnglat", latlng.latitude);
        bundle.putDouble("latlnglon", latlng.longitude);
        Fragment myFragment = new BusNearSearchFragment();
        myFragment.setArguments(bundle);
        fragmentManager = getActivity().getSupportFragmentManager();
        // commitAllowingStateLoss lets this commit go through even when the activity has already
        // saved its state, which can happen because it runs from an asynchronous location
        // callback.
        fragmentManager.
                beginTransaction().
                add(R.id.demo, myFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view){
        new OtherUtil().closeSoftInput(getActivity());
        switch (view.getId()){
            case R.id.top_back_rl:
                new OtherUtil().closeSoftInput(getActivity());
                // Inside the sliding menu the back button opens the menu; otherwise it closes the
                // activity.
                if (isShowMenu){
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showMenu();
                }else {
                    getActivity().finish();
                }
                break;

            case R.id.btn_linear:
                // The cast is guarded, so a tap in a host without the sliding menu does nothing.
                if (getActivity() instanceof SlideMenuActivity){
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
                }


                break;
        }
    }
}
