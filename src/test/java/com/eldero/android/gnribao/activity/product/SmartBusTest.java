/*
 * Exercises the bus screens and fragments under Robolectric against a Backend from
 * AppStart.prepare. Most tests start with located, which runs LocationService on a bare
 * FragmentActivity and copies the city and position into MyApplication.appMap, the shared state
 * the bus screens read. Fragments are attached with string arguments through host. Activities are
 * started from Intents captured by nextScreen, so every hop is followed by hand. A list's contents
 * are read by rendering each adapter row and collecting the text of one TextView, so results can
 * be compared as plain string lists.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.MapView;
import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusLineActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusMainActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.activity.SmartBusStationListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusLineFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusNearSearchFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusStationFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.control.fragment.BusTransferFragment;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.model.blf.LocationService;
import com.eldero.android.gnribao.activity.product.components.independent.smartbus.util.BNavigatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart bus: nearby places, stop and line search, transfer plans, the map, navigation and search history. */
@RunWith(RobolectricTestRunner.class)
public class SmartBusTest {

    private Backend backend;
    /**
     * The Robolectric application cast to MyApplication, whose appMap located fills.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Locates the device and keeps city and position in the application, as the bus and parking hosts do. */
    private FragmentActivity located() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocationService location = new LocationService(host, new Handler(Looper.getMainLooper()), "bd09ll");
        location.requestInfodetail();
        // Only a non-null position is awaited, and for at most 5000 ms.
        assertTrue(AppStart.idleUntil(() -> location.getLatLng() != null, 5000));
        // The "市" character is dropped from the city name, so a name such as "赣州市" becomes "赣州",
        // the form the transfer fragment is given as "city".
        app.appMap.put("city", location.getCity().replace("市", ""));
        app.appMap.put("latlng", location.getLatLng());
        return host;
    }

    private static View host(FragmentActivity activity, Fragment fragment, String... args) {
        Bundle b = new Bundle();
        // Arguments come as key/value pairs. An odd count makes args[i + 1] throw on the last key.
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        fragment.setArguments(b);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // executePendingTransactions runs the commit at once, so getView is non-null when this
        // returns. Repeated calls stack fragments in the same android.R.id.content container.
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment.getView();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass sets the component, so both captured Intents and bare ones can start the given
        // screen.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Intent nextScreen(Activity activity) {
        // Unlike the shop tests' version, this returns the started Intent without checking its
        // class.
        assertTrue(AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of each row of a list (header and footer rows left out). */
    private static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list. Rows that lack the text view are skipped, and each
        // row is built fresh with a null convertView.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row == null ? null : (TextView) row.findViewById(textId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static List<String> filled(ListView list, int textId) {
        // Waits for at least one row, then reads the rows again. Rows that arrive after that
        // second read are not included.
        assertTrue(AppStart.idleUntil(() -> !rows(list, textId).isEmpty(), 20000));
        return rows(list, textId);
    }

    private static Intent map(int type, String... keys) {
        Bundle b = new Bundle();
        for (int i = 0; i < keys.length; i += 2) b.putString(keys[i], keys[i + 1]);
        // Builds the map screen Intent: an int "type" and a "bundle" of string pairs. Callers add
        // int or double entries to that bundle afterwards.
        return new Intent().putExtra("type", type).putExtra("bundle", b);
    }

    @Test
    public void parkingNearTheLocatedPositionNearestFirst() {
        View root = host(located(), new BusNearSearchFragment(), "from", "停车场");
        List<String> names = filled((ListView) root.findViewById(R.id.bus_near_list), R.id.tv_near_name);
        // within a kilometre, nearest first; the one further away is left out
        assertEquals(List.of("市政府地下停车场", "章贡公园停车场", "文清路停车场"), names);
    }

    @Test
    public void stopSearchShowsTheLinesThroughTheStop() {
        located();
        SmartBusStationListActivity list = start(SmartBusStationListActivity.class, new Intent().putExtra("title", "南门"));
        ListView found = list.findViewById(R.id.bus_listview);
        assertEquals(List.of("南门口公交车站"), filled(found, R.id.tv_history_name));
        // Clicking position 1 is expected to pass the found stop's name on as the "message" extra.
        found.performItemClick(null, 1, 1);
        Intent next = nextScreen(list);
        assertEquals("南门口公交车站", next.getStringExtra("message"));

        SmartBusStationActivity stop = start(SmartBusStationActivity.class, next);
        assertEquals(List.of("1路", "8路"), filled(stop.findViewById(R.id.bus_listview), R.id.tv_history_name));
    }

    @Test
    public void lineSearchShowsStopsAndTimesBothWays() {
        located();
        SmartBusLineActivity line = start(SmartBusLineActivity.class,
                new Intent().putExtra("message", "1路").putExtra("title", "1路").putExtra("type", 4));
        // The first fragment of the line screen holds the direction pages in its child manager:
        // page 0 is up and page 1 is down.
        Fragment classify = line.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = classify.getChildFragmentManager().getFragments();
        ListView up = pages.get(0).getView().findViewById(R.id.lv_lineAllstation);
        ListView down = pages.get(1).getView().findViewById(R.id.lv_lineAllstation);
        assertEquals("客家大道", filled(up, R.id.tv_station_name).get(0));
        // The down page lists the 7 stops in reverse, ending at "客家大道", which is where the up page
        // starts.
        assertEquals(List.of("火车站", "东门", "文清路", "八一四广场", "市政府", "南门口", "客家大道"), filled(down, R.id.tv_station_name));
        assertEquals("06:00-22:00", ((TextView) pages.get(1).getView().findViewById(R.id.start_end_time)).getText().toString());
    }

    @Test
    public void theMapButtonShowsTheDirectionOfTheSelectedTab() {
        located();
        SmartBusLineActivity line = start(SmartBusLineActivity.class,
                new Intent().putExtra("message", "1路").putExtra("title", "1路").putExtra("type", 4));
        line.findViewById(R.id.tv_map).performClick();
        // The bundle's index is 1 with the opening tab and 0 after tab 1 is clicked, so it does
        // not equal the selected tab's position.
        assertEquals(1, nextScreen(line).getBundleExtra("bundle").getInt("index"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) line.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("下行", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        line.findViewById(R.id.tv_map).performClick();
        assertEquals(0, nextScreen(line).getBundleExtra("bundle").getInt("index"));
    }

    @Test
    public void transferPlansBetweenTwoPlacesAndTheStepsOfOne() {
        View root = host(located(), new BusTransferFragment(), "city", "赣州");
        ((EditText) root.findViewById(R.id.et_hint01)).setText("火车站公交车站");
        ((EditText) root.findViewById(R.id.et_hint02)).setText("章贡公园");
        root.findViewById(R.id.ibtn_bus).performClick();
        // The fragment's context is its hosting FragmentActivity, whose started Intent holds the
        // plans request.
        Intent plans = nextScreen((Activity) root.getContext());

        SmartBusMainActivity list = start(SmartBusMainActivity.class, plans);
        List<String> titles = filled(list.findViewById(R.id.bus_listview), R.id.tv_transfer_title);
        assertEquals("方案1：1路 → 2路", titles.get(0));
        ((ListView) list.findViewById(R.id.bus_listview)).performItemClick(null, 1, 1);

        SmartBusMainActivity detail = start(SmartBusMainActivity.class, nextScreen(list));
        List<String> steps = filled(detail.findViewById(R.id.bus_listview), R.id.tv_transfer_title);
        // The regexes allow a single digit for the stop count, so a step passing ten or more stops
        // would not match.
        assertTrue(steps.get(0), steps.get(0).matches("乘坐1路，经过\\d站，在.+下车"));
        assertTrue(steps.get(steps.size() - 1), steps.get(steps.size() - 1).matches("乘坐2路，经过\\d站，在章贡公园下车"));
    }

    @Test
    public void aLineOnTheMapAndAStopInStreetView() {
        located();
        Intent line = map(2, "keyword", "8路", "title", "8路地图");
        // maptype is added after map() builds the bundle, because map() only puts strings.
        line.getBundleExtra("bundle").putInt("maptype", 1);
        MapView map = start(SmartBusMainActivity.class, line).findViewById(R.id.bmapView);
        // centred on the middle of the line's five stops (first on the located position)
        assertTrue(AppStart.idleUntil(() -> map.getMap().getMapStatus().target != null
                && Math.abs(map.getMap().getMapStatus().target.latitude - 25.8248) < 0.0001, 20000));

        // The latlng1 and latlng2 doubles are expected to come back as the panorama's content
        // description, joined as "25.8311,114.935".
        Intent street = map(1, "title", "街景");
        street.getBundleExtra("bundle").putDouble("latlng1", 25.8311);
        street.getBundleExtra("bundle").putDouble("latlng2", 114.935);
        PanoramaView view = start(SmartBusMainActivity.class, street).findViewById(R.id.panorama);
        assertEquals("25.8311,114.935", view.getContentDescription());
    }

    @Test
    public void navigateADrivingRoute() throws InterruptedException {
        located();
        Intent drive = map(2, "title", "驾车线路", "startword", "火车站", "endword", "章贡公园");
        drive.getBundleExtra("bundle").putInt("maptype", 2);
        SmartBusMainActivity route = start(SmartBusMainActivity.class, drive);
        View navi = route.findViewById(R.id.tv_navgps);
        // The navigation button becoming clickable is the sign that the route has loaded.
        assertTrue(AppStart.idleUntil(navi::isClickable, 20000));
        navi.performClick();

        BNavigatorActivity guide = start(BNavigatorActivity.class, nextScreen(route));
        // The guide screen's first content child is a TextView whose text starts with "start → end
        // ".
        String text = ((TextView) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(text, text.startsWith("火车站 → 章贡公园 "));
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void lineSearchHistoryIsKeptShownAndCleared() {
        FragmentActivity host = located();
        View root = host(host, new BusLineFragment());
        ((EditText) root.findViewById(R.id.et_hint)).setText("2");
        root.findViewById(R.id.btn_station_search).performClick();
        // Typing "2" searches the line "2路".
        assertEquals("2路", nextScreen(host).getStringExtra("message"));

        // A second, new host still shows "2", so the history outlives the first fragment. Clearing
        // it empties the list and hides the clear button.
        View again = host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), new BusLineFragment());
        assertEquals(List.of("2"), rows(again.findViewById(R.id.lv_history01), R.id.tv_history_name));
        again.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_history01)).getAdapter().getCount());
        assertEquals(View.GONE, again.findViewById(R.id.tv_clear_history).getVisibility());
    }

    @Test
    public void emptyFieldsAreRefused() {
        FragmentActivity host = located();
        // The three fragments are stacked on one host. Each empty search is refused with its own
        // toast.
        host(host, new BusStationFragment()).findViewById(R.id.btn_station_search).performClick();
        assertEquals("请输入站点名！", ShadowToast.getTextOfLatestToast());
        host(host, new BusLineFragment()).findViewById(R.id.btn_station_search).performClick();
        assertEquals("请输入公交线路名！", ShadowToast.getTextOfLatestToast());
        View transfer = host(host, new BusTransferFragment(), "city", "赣州");
        ((EditText) transfer.findViewById(R.id.et_hint02)).setText("");
        transfer.findViewById(R.id.ibtn_walk).performClick();
        assertEquals("起点和终点都不能为空", ShadowToast.getTextOfLatestToast());
        // None of the refused searches started an activity.
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void unknownPlacesShowNoData() {
        located();
        SmartBusStationListActivity stops = start(SmartBusStationListActivity.class, new Intent().putExtra("title", "火星"));
        // A place with no results shows ll_nodata instead of a list.
        assertTrue(AppStart.idleUntil(() -> stops.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 20000));

        Intent plan = map(5, "title", "公交方案", "startword", "我的位置", "endword", "火星基地");
        plan.getBundleExtra("bundle").putInt("maptype", 3);
        // The plan request uses type 5, maptype 3 and index -1.
        plan.getBundleExtra("bundle").putInt("index", -1);
        SmartBusMainActivity none = start(SmartBusMainActivity.class, plan);
        assertTrue(AppStart.idleUntil(() -> none.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 20000));
    }

    @Test
    public void historyKeepsOneRowPerNameNewestFive() throws InterruptedException {
        FragmentActivity host = located();
        // Seven searches: 1, 2, 8, 15, 3, 6, 1. Searching "1" again moves its single row to the
        // top, and only the newest five are kept, so "2" drops out, giving 1, 6, 3, 15, 8.
        for (String name : new String[]{"1", "2", "8", "15", "3", "6", "1"}) {
            View root = host(host, new BusLineFragment());
            ((EditText) root.findViewById(R.id.et_hint)).setText(name);
            root.findViewById(R.id.btn_station_search).performClick();
            Thread.sleep(1100); // the stored time has whole seconds
        }
        View shown = host(host, new BusLineFragment());
        assertEquals(List.of("1", "6", "3", "15", "8"), rows(shown.findViewById(R.id.lv_history01), R.id.tv_history_name));
    }
}
