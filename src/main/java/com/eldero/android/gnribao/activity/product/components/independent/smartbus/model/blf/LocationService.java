/*
 * Runs repeated device location requests and reports the first fix that includes a city name to a
 * Handler. requestInfodetail stops any earlier client, builds a new LocationClient with the
 * options from InitLocation, registers the inner listener and starts it. Each callback stores the
 * city, the address and the coordinates in fields that the getters return. A fix with a city sends
 * INFO and stops the client. After ten fixes without a city, a toast asks the user to check
 * permissions and the count starts again.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.eldero.android.platform.mydefinedview.MyToast;

/**
 * 定位服务类 发送消息
 */
public class LocationService {
    /**
     * Message.what code sent with the BDLocation once a city is known.
     */
    public static int INFO = 4444;
    public static int FAIL = 0;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Created anew on each requestInfodetail call; null before the first call.
     */
    public GeofenceClient mGeofenceClient;
    public Vibrator mVibrator;
    private String city;
    /**
     * Counts callbacks since the last success or the last toast; it is shared by the inner
     * listener.
     */
    private int time = 0;
    private String address;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Replaced by the value passed to the constructor.
     */
    private String tempcoor = "bd09ll";// 默认采用bd09ll经纬度
    private LatLng latLng;
    private Activity activity;
    private Handler handler;

    public LocationService(Activity activity, Handler handler, String tempcoor) {

        this.activity = activity;
        this.handler = handler;
        this.tempcoor = tempcoor;

    }

    // 这些方法是获取定位结果的方法
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;

    }

    // 定位服务,开启,简洁的服务
    public void requestInfodetail() {

        Log.i("fpp123","定位请求");
        // The earlier client is stopped before it is replaced, so only the new client's listener
        // keeps receiving fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(activity);
        InitLocation();
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mGeofenceClient = new GeofenceClient(activity);
        mVibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        // Starts periodic locating; results arrive in MyLocationListener until a city is found.
        mLocationClient.start();
    }

    // 定义一个定位监听器
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Counted before the check, so the tenth callback without a city triggers the toast.
            time++;

            // These fields are overwritten on every callback, even when the city is missing, so
            // the getters return the latest fix.
            city = location.getCity();
            Log.i("fpp123","定位通知1"+location.getCity());
            address = location.getAddrStr();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());


            // A non-empty city counts as success: the BDLocation goes to the Handler, locating
            // stops and the counter is reset.
            if (location.getCity() != null && !location.getCity().equals("")) {
                Message message = new Message();
                message.obj = location;
                message.what = INFO;
                handler.sendMessage(message);
                // 停止定位
                mLocationClient.stop();
                time = 0;
            } else if (time >= 10) {
                MyToast.getInstance().showToast("无法获取位置,请检测是否开启权限！", activity);
                time = 0;
            }
        }

    }

    // 这些都是定位服务的参数配置
    private void InitLocation() {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 设置返回的坐标类型
        int span = 5000;
        // Requests a new fix every 5000 ms, which is what makes the ten-callback count in the
        // listener advance.
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        // Address details are requested so that getCity and getAddrStr can be filled.
        option.setIsNeedAddress(true);

        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }
}
