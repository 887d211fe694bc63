/*
 * Shows bus transfer plans between two place names in a city, either as a list of whole routes or
 * as the step-by-step detail of one route, depending on the "index" argument. onActivityCreated
 * reads the arguments, binds the views, builds the handler and services, picks the adapter and
 * then starts the lookup. Each place name is geocoded through GeoCodeService, one reply at a time,
 * and the last coordinate triggers a RouteLineService transit search. All replies come back as
 * messages on the one handler, which fills the list or shows the no-data view.
 */
package com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusTransferAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.adapter.BusTransferOneLineMessageAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.GeoCodeService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.RouteLineService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.entity.BusTransferDetails;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交查询结果界面
 */
public class BusTransferSearchFragment extends Fragment implements View.OnClickListener{
    /**
     * Read from the "maptype" argument and passed unchanged as the last argument of every route
     * request; both launchers in this class send 3.
     */
    private int type;
    private String city, startword, endword, title;
    private LatLng near; // 我的位置
    private LatLng start, end;// start:起点坐标 end：终点坐标
    private ImageView top_setting_btn;
    private RelativeLayout back, top_btn_rl;
    private SingleLayoutListView listView;
    private BusTransferAdapter adapter;
    private RouteLineService routeservice;

    private GeoCodeService codeservice;

    private View root; // 根view
    private Handler handler; // 处理回调结果
    private List<TransitRouteLine> routes = new ArrayList<>(); // 存储方案
    private TransitRouteResult busresult; // 方案结果类
    private LinearLayout ll_nodata; // 没有数据
    private boolean first = true; // 判断是起点还是终点的定位结果
    private TextView title_name, tv_map; //标题栏

    private BusTransferOneLineMessageAdapter lineadapter; // 单个方案的具体路线
    private ArrayList<BusTransferDetails> allStep = new ArrayList<>(); // 单个方案的具体路线
    private int index = -1; // index为-1走整个方案的view,否则走单个方案view

    private ImageView content_back;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.bus_listview, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments (title, index) must be set before the views use them, and
        // codeservice must exist before showfirstView calls requestData.
        prepareParams();
        findViewById();
        initHandle();
        initView();
        showfirstView();

    }

    private void showfirstView() {
        // The refresh indicator stays up while the geocode and route requests run; the handler
        // clears it on BUSROUTE or FAIL.
        listView.goRefresh();
        requestData();
    }

    private void requestData() {
        // When either end is the "我的位置" keyword, its coordinate is already in near, so only the
        // other name is geocoded and first is cleared so that one reply goes straight to routing;
        // two ordinary names take two geocode rounds, start first.
        if (startword.equals("我的位置")) {
            // 我的位置到某地
            codeservice.requestInfodetail(city, endword);
            first = false;
        } else if (endword.equals("我的位置")) {
            // 某地到我的位置
            codeservice.requestInfodetail(city, startword);
            // The geocoded point here is the start, but the handler stores it in end and then
            // routes end to near, so in this case the field end holds the start point.
            first = false;
        } else {

            codeservice.requestInfodetail(city, startword);

        }
    }

    private void initView() {
        if (index == -1) {
            adapter = new BusTransferAdapter(getActivity(), routes);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    Intent intent = new Intent(getActivity(), SmartBusMainActivity.class);
                    intent.putExtra("type", 5);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "方案详情");
                    bundle.putInt("maptype", 3);
                    bundle.putString("startword", startword);
                    bundle.putString("endword", endword);
                    // The tapped row's position becomes the index of the detail screen, where
                    // getLineMessage reads routes.get(index - 1).
                    bundle.putInt("index", position);
                    intent.putExtra("bundle", bundle);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            // allStep is empty at this point; it is filled by getLineMessage only after the route
            // reply arrives.
            lineadapter = new BusTransferOneLineMessageAdapter(allStep,
                    getActivity());
            listView.setAdapter(lineadapter);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandle() {
        // The handler moves the lookup through its steps: INFO replies feed the geocoding chain,
        // BUSROUTE delivers the plans and FAIL ends in the no-data view.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == RouteLineService.BUSROUTE) {
                    listView.setCanRefresh(false);
                    listView.onRefreshComplete();
                    // 查询所有公交线路完成
                    busresult = (TransitRouteResult) msg.obj;
                    // 获取所有方案
                    routes = busresult.getRouteLines();
                    showView();
                } else if (msg.what == GeoCodeService.INFO) {
                    GeoCodeResult result = (GeoCodeResult) msg.obj;
                    if (first) {
                        // 第一个点的坐标位置，请求第二个点的坐标
                        start = result.getLocation();
                        codeservice.requestInfodetail(city, endword);
                        first = false;
                    } else {
                        // 第二个点的位置，请求公交换乘方案
                        end = result.getLocation();
                        // A new RouteLineService is built for each search with this handler, so
                        // its BUSROUTE or FAIL message comes back here.
                        routeservice = new RouteLineService(handler,
                                getActivity(), city);
                        if (startword.equals("我的位置")) {
                            // 我的位置到某地
                            routeservice.requestInfodetail(near, end,
                                    type);
                        } else if (endword.equals("我的位置")) {
                            // 某地到我的位置
                            routeservice.requestInfodetail(end, near,
                                    type);
                        } else {

                            routeservice.requestInfodetail(start, end,
                                    type);
                        }
                    }
                } else if (msg.what == RouteLineService.FAIL) {
                    // Only route failures land here; the list is hidden and ll_nodata shown in its
                    // place.
                    listView.setCanRefresh(false);
                    listView.onRefreshComplete();
                    finshview();
                }
            }
        };
        // Created after the handler so that its INFO replies are posted to it.
        codeservice = new GeoCodeService(getActivity(),
                handler);
    }

    private void showView() {
        if (index == -1) {
            // 显示多个路线的view
            adapter.notifyChanged(routes);
        } else {
            // 显示单个路线详情的view
            getLineMessage();
            lineadapter.notifyChanged(allStep);
        }
    }

    private void finshview() {
        // 没有方案
        ll_nodata.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void findViewById() {
        listView = root.findViewById(R.id.bus_listview);
        listView.setCanLoadMore(false);
        listView.setAutoLoadMore(false);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        listView.goRefresh();
        back = root.findViewById(R.id.top_back_rl);
        top_btn_rl = root.findViewById(R.id.top_btn_rl);
        top_btn_rl.setVisibility(View.VISIBLE);
        content_back=root.findViewById(R.id.top_arrow_back_img);
        content_back.setVisibility(View.VISIBLE);
        title_name = root.findViewById(R.id.top_title_txt);
        top_setting_btn = root.findViewById(R.id.top_setting_btn);
        tv_map = root.findViewById(R.id.tv_map);
        ll_nodata = root.findViewById(R.id.ll_nodata);
        top_setting_btn.setVisibility(View.GONE);

        // index is -1 in list mode; any other value means one route is shown, so the full-map link
        // is offered.
        if (index != -1) {
            // 单独的某个路线显示查看全图按钮
            tv_map.setVisibility(View.VISIBLE);
        }

        title_name.setText(title);

        back.setOnClickListener(this);
        tv_map.setOnClickListener(this);
    }

    private void prepareParams() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so index stays -1.
        if (bundle != null) {
            type = bundle.getInt("maptype");
            index = bundle.getInt("index");
            city = bundle.getString("city");
            startword = bundle.getString("startword");
            endword = bundle.getString("endword");
            // Bundle.getDouble returns 0.0 for a missing key, so without these extras near is (0,
            // 0).
            near = new LatLng(bundle.getDouble("latlnglat"), bundle.getDouble("latlnglon"));
            title = bundle.getString("title");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_rl:
                getActivity().finish();
                break;
            // The map link keeps the same index, so the map screen (type 2) opens on the route
            // being shown.
            case R.id.tv_map:
                Intent intent = new Intent(getActivity(), SmartBusMainActivity.class);
                intent.putExtra("type", 2);
                Bundle bundle = new Bundle();
                bundle.putString("title", "换乘线路");
                bundle.putInt("maptype", 3);
                bundle.putString("startword", startword);
                bundle.putString("endword", endword);
                bundle.putInt("index", index);
                intent.putExtra("bundle", bundle);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Turns one TransitRouteLine into BusTransferDetails rows, one per step, and puts the joined
     * line names and the total walking distance on the first row.
     */
    private void getLineMessage() {
        int lenth = 0;// 步行距离
        TransitRouteLine transfer = routes.get(index - 1);
        List<TransitRouteLine.TransitStep> steps = transfer.getAllStep();
        String linename = "";
        for (int i = 0; i < steps.size(); i++) {
            BusTransferDetails step = new BusTransferDetails();
            // Duration is in seconds and distance in metres: 1500 and 12345 give "25分钟" and
            // "12.345公里", copied onto every row.
            step.setAlltime(transfer.getDuration() / 60 + "分钟");
            step.setLinelen(transfer.getDistance() / 1000.0 + "公里");
            step.setStart(startword);
            step.setEnd(endword);
            step.setType(steps.get(i).getStepType().name());
            // Only step type names BUSLINE and SUBWAY are read as vehicle rides; every other type
            // takes the walking branch.
            if (step.getType().equals("BUSLINE") || step.getType().equals("SUBWAY")) {
                // 公交和地铁：线路名、经过的站数、车辆名称、下车地点
                VehicleInfo vehicle = steps.get(i).getVehicleInfo();
                // The line name is cut from after "坐" up to one character before "经过"; for
                // "坐5路,经过3站,到达东站" that is "5路", and linename grows as "5路-".
                linename += steps
                        .get(i)
                        .getInstructions()
                        .substring(
                                steps.get(i).getInstructions().indexOf("坐") + 1,
                                steps.get(i).getInstructions().indexOf("经过") - 1)
                        + "-";
                step.setStations(vehicle.getPassStationNum() + "站");
                step.setBusname(vehicle.getTitle());
                // The stop to get off at is everything after the last ",到达", whose three
                // characters are skipped: "东站" in the example above.
                step.setDownbus(steps
                        .get(i)
                        .getInstructions()
                        .substring(
                                steps.get(i).getInstructions()
                                        .lastIndexOf(",到达") + 3));

            } else {
                // 步行：累计步行距离，记录步行说明
                if (steps.get(i).getInstructions().indexOf("步") == 0) {
                    // Only instructions starting with "步" add distance; for "步行300米" the slice
                    // between "行" and "米" is "300", parsed in base 10 and added to lenth.
                    lenth += Integer.parseInt(steps
                            .get(i)
                            .getInstructions()
                            .substring(
                                    steps.get(i).getInstructions().indexOf("行") + 1,
                                    steps.get(i).getInstructions().indexOf("米")), 10);
                }
                step.setWalk(steps.get(i).getInstructions());
            }
            allStep.add(step);
        }

        // Drops the dash left after the last line name, so "5路-2路-" becomes "5路-2路".
        if (linename.endsWith("-")) {
            linename = linename.substring(0, linename.lastIndexOf("-"));
        }

        // The summary values go on the first row only.
        allStep.get(0).setLinename(linename);
        allStep.get(0).setWalklen(lenth + "米");

    }

}
