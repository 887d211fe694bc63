/*
 * Shows a Baidu map in one of several modes chosen by the "maptype" argument: a single marker, a
 * bus line found by keyword, or a driving, transit or walking route between two named places.
 * onActivityCreated reads the arguments, binds the views, builds the Handler and starts live
 * location, then sends the request for that mode. BusLineService, GeoCodeService, LocationService
 * and RouteLineService all post their results to that one Handler, which stores them in fields and
 * draws overlays. Route mode geocodes the place names one at a time and uses the first flag to
 * tell a start result from an end result. In driving mode a navigation button passes the stored
 * endpoints to MyNavi.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.BusLineService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.GeoCodeService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.RouteLineService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.util.MyNavi;
import com.eldero.android.platform.mydefinedview.MyToast;

public class BusMapFragment extends Fragment implements View.OnClickListener {

	private View root;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	/**
	 * Coordinates of the single marker drawn by initViewPoint in mode 0.
	 */
	private double lat, lon;
	/**
	 * type selects the mode: 0 is a marker, 1 is a bus line, 2 is driving, 3 is transit and 4 is
	 * walking. index goes to BusLineService in mode 1 and is a one-based transit choice in mode 3,
	 * so index 2 draws getRouteLines().get(1).
	 */
	private int type = 0, index = 0;
	private String keyword, city, startword, endword, title;	
	private BusLineResult oneline;
	private TransitRouteResult busresult;
	private DrivingRouteResult driveresult;
	private WalkingRouteResult walkresult;
	private Handler handler;
	private BusLineService busline;
	private GeoCodeService codeservice;
	private LocationService location;
	private RouteLineService routeservice;
	/**
	 * start and end are geocoded points, near is the point passed in the arguments, and nearNavi
	 * is the latest LocationService fix used for navigation.
	 */
	private LatLng start, end,near,nearNavi;
	/**
	 * isFirstLoc limits map centering to the first fix; first stays true while the next geocode
	 * result is still the start point.
	 */
	private boolean isFirstLoc = true,first=true;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private RelativeLayout back;
	private TextView title_name;
	private ImageView content_back,top_setting_btn;
	private RelativeLayout top_btn_rl;
	private TextView tv_navgps;
	private MyToast toast = new MyToast();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.bus_street_maps, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		// Must run before location() and the mode requests, because both use mBaiduMap and
		// tv_navgps, which this call assigns.
		findViewById();
		initHandle();
		location();
		if (type == 0) {
			initViewPoint();
		} else if (type == 1) {
			busline = new BusLineService(city, handler, getActivity(), index);
			busline.requestInfodetail(keyword);
		} else {
			requestCode();
		}
		// The navigation engine gets the external storage path, which is null when storage is not
		// mounted; mNaviEngineInitListener records success, and the auth result is only logged.
		BaiduNaviManager.getInstance().initEngine(getActivity(), getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						Log.i("fpp123","===status==="+status+"===msg==="+msg);
					}
				});
	}

	private String getSdcardDir() {
		 return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
		 .getExternalStorageDirectory().toString() : null;
	}

	/**
	 * When one side is the literal "我的位置", only the other place is geocoded and first is cleared,
	 * so that single result lands in end. The device location is also requested so that nearNavi
	 * is set for navigation.
	 */
	private void requestCode() {
		location = new LocationService(getActivity(), handler,"gcj02");
		codeservice = new GeoCodeService(getActivity(), handler);
		if (startword.equals("我的位置")) {
			location.requestInfodetail();
			codeservice.requestInfodetail(city, endword);
			first = false;
		}else if (endword.equals("我的位置")){
			location.requestInfodetail();
			codeservice.requestInfodetail(city, startword);
			first = false;
		}else {
			// Only the start is geocoded here; the Handler requests the end after the start result
			// arrives.
			codeservice.requestInfodetail(city, startword);
		}

	}

	private void initViewLine() {
		BusLineOverlay overlay = new BusLineOverlay(mBaiduMap);
		// The overlay also handles marker taps on the map.
		mBaiduMap.setOnMarkerClickListener(overlay);
		overlay.setData(oneline);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Absent double keys fall back to 0, and absent int keys read as 0, which selects the
			// marker mode.
			lat = bundle.getDouble("latlng1", 0);
			lon = bundle.getDouble("latlng2", 0);
			type = bundle.getInt("maptype");
			city = bundle.getString("city");
			keyword = bundle.getString("keyword");
			index = bundle.getInt("index");
			startword = bundle.getString("startword");
			endword = bundle.getString("endword");
			// Built from "latlnglat"/"latlnglon"; if those keys are absent it becomes (0, 0).
			near = new LatLng(bundle.getDouble("latlnglat"), bundle.getDouble("latlnglon"));
			title = bundle.getString("title");
		}

	}

	@SuppressLint("HandlerLeak")
	private void initHandle() {
		// Handler() binds to the looper of the thread that creates it, so every service result is
		// handled on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == BusLineService.INFO) {
					oneline = (BusLineResult) msg.obj;
					initViewLine();
				} else if (msg.what == RouteLineService.DRIVEROUTE) {
					driveresult = (DrivingRouteResult) msg.obj;
					initRoute();
					// The navigation button becomes clickable only once a driving route exists, so
					// by then the endpoints used by onClick are set.
					tv_navgps.setClickable(true);
				} else if (msg.what == RouteLineService.WALKROUTE) {
					walkresult = (WalkingRouteResult) msg.obj;
					initRoute();
				} else if (msg.what == RouteLineService.BUSROUTE) {
					busresult = (TransitRouteResult) msg.obj;
					initRoute();
				} else if (msg.what == GeoCodeService.INFO) {
					GeoCodeResult re = (GeoCodeResult) msg.obj;
					// With startword "A" and endword "B", the first result is A and goes into
					// start, then B is requested; the second result goes into end and the route A
					// to B is searched.
					if (first) {
						start = re.getLocation();
						codeservice.requestInfodetail(city, endword);
						first = false;
					}else{
						end = re.getLocation();
						routeservice = new RouteLineService(handler, getActivity(),
								city);
						// When endword is "我的位置", end holds the geocoded startword, so passing
						// (end, near) keeps the order origin then destination.
						if (startword.equals("我的位置")) {
							routeservice.requestInfodetail(near, end, type);
						}else if (endword.equals("我的位置")){
							routeservice.requestInfodetail(end, near, type);
						}else {
							routeservice.requestInfodetail(start, end, type);
						}				
					}					
				}else if (msg.what == LocationService.INFO) {
					// This fix uses gcj02 coordinates, as requested in requestCode.
					nearNavi = location.getLatLng();
				}else if (msg.what == RouteLineService.FAIL) {
					toast.showToast("抱歉，未检索到数据", getActivity());
				}
			}
		};
	}
	/**
	 * Shows the blue location dot and feeds myListener with a bd09ll fix every 1000 ms. This is
	 * separate from the LocationService used for navigation.
	 */
	private void location() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void findViewById() {
		top_btn_rl = (RelativeLayout)root.findViewById(R.id.top_btn_rl);
		top_btn_rl.setVisibility(View.VISIBLE);
		mapView = (MapView) root.findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		back = (RelativeLayout)root.findViewById(R.id.top_back_rl);
		content_back = (ImageView)root.findViewById(R.id.top_arrow_back_img);
		content_back.setVisibility(View.VISIBLE);
		title_name = (TextView)root.findViewById(R.id.top_title_txt);
		top_setting_btn = (ImageView)root.findViewById(R.id.top_setting_btn);
		tv_navgps = (TextView) root.findViewById(R.id.tv_navgps);
		top_setting_btn.setVisibility(View.GONE);
		title_name.setText(title);
		back.setOnClickListener(this);
		// Only driving mode shows the navigation button, and it stays disabled until a route
		// arrives.
		if (type == 2) {
			tv_navgps.setVisibility(View.VISIBLE);
			tv_navgps.setOnClickListener(this);
			tv_navgps.setClickable(false);
		}		
	}

	private void initViewPoint() {
		LatLng point = new LatLng(lat, lon);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.bus_icon_marka);
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Driving and walking draw the first route line, and transit draws the line chosen by index.
	 * Errors from drawing are printed so that a bad route does not break the Handler.
	 */
	private void initRoute() {
		if (type == 2) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(driveresult.getRouteLines().get(0));
			try {
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (type == 4) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(walkresult.getRouteLines().get(0));
			try {
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 3) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(busresult.getRouteLines().get(index - 1));
			try {
				overlay.addToMap();
				overlay.zoomToSpan();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDestroyView() {
		// Location updates stop before the map is destroyed. Setting mapView to null makes any
		// late onReceiveLocation return early.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;	
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_rl:
			getActivity().finish();
			break;
		case R.id.tv_navgps:
			// Navigation uses nearNavi (the live fix) for the "我的位置" side rather than near, and
			// end for the geocoded side.
			Log.i("fpp123","startword=="+startword+"==near=="+nearNavi+"==endword=="+endword+"==end=="+end);
			MyNavi myTest = new MyNavi(getActivity());
			if (startword.equals("我的位置")) {
				Log.i("fpp123","111111111111");
				myTest.launchNavigator(startword,nearNavi,endword,end);
			}else if (endword.equals("我的位置")){
				Log.i("fpp123","222222222222222");
				myTest.launchNavigator(startword,end,endword,nearNavi);
			}else {
				Log.i("fpp123","3333333333");
				myTest.launchNavigator(startword, start, endword, end);
			}
			break;
		}
	}

	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips empty fixes and fixes that arrive after the view is destroyed.
			if (location == null || mapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix pans the map; later fixes just move the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location
						.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Set to true by mNaviEngineInitListener when the navigation engine reports success.
	 */
	private boolean mIsEngineInitSuccess = false;

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

}
