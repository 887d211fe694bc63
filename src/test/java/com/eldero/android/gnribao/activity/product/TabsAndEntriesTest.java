/*
 * Builds the home, its tab hosts and the feature entry screens with Robolectric against a fresh
 * backend per test. Small helpers read what the screens show: shown finds the visible fragment in
 * content_frame, row renders one adapter row and flattens its texts, and page reads the HTML last
 * loaded into a WebView. When a screen starts another, the test takes the intent from the shadow
 * and builds the target activity from it. Flows such as list to detail to comment, or shop to
 * login and back, are chained this way by hand. Lists fill from the backend asynchronously, so
 * checks poll through rowShows and AppStart.idleUntil.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNLifeFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNNewsFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNSaleFragment;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportMyListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's bottom tabs, the feature entries and my reports. */
@RunWith(RobolectricTestRunner.class)
public class TabsAndEntriesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The tab page the home shows in its content frame. */
    private static Fragment shown(FragmentActivity a) {
        // The fragment list can contain null slots, hence the null check. Only a visible fragment
        // placed in content_frame counts, and null comes back when none is.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f != null && f.isVisible() && f.getId() == R.id.content_frame) return f;
        return null;
    }

    /** All texts of a view, '|' after each. */
    private static String texts(View v) {
        // Any TextView, including a button or an edit field, is a leaf whose children are not
        // visited. Other views contribute "" unless they are ViewGroups, which are walked in child
        // order. A row holding title "A" and time "B" gives "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of a list's (or grid's) row, "" while the list has no such row. */
    private static String row(Activity a, int list, int position) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(list);
        // Renders the row with a null convertView, so a fresh view is built each time. It returns
        // "" when the view is missing, has no adapter or has too few rows, which lets pollers keep
        // waiting instead of throwing.
        return v == null || v.getAdapter() == null || v.getAdapter().getCount() <= position ? ""
                : texts(v.getAdapter().getView(position, null, v));
    }

    private static boolean rowShows(Activity a, int list, int position, String text) {
        // Polls for up to 10000 ms; the result is true once the row's texts contain the given
        // text.
        return AppStart.idleUntil(() -> row(a, list, position).contains(text), 10000);
    }

    private static String page(WebView web) {
        // "" until loadDataWithBaseURL has been called on the view.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeTabsSwitchAndInteractionShowsReportsWithTheirComments() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        // The home opens on the news tab. A column pager with more than one page shows that the
        // column data has arrived.
        assertTrue(AppStart.idleUntil(() -> shown(home) instanceof GNNewsFragment, 10000));
        ViewPager columns = (ViewPager) home.findViewById(R.id.news_pager);
        assertTrue(AppStart.idleUntil(() -> columns.getAdapter() != null && columns.getAdapter().getCount() > 1, 10000));
        // Each of the next two bottom tabs swaps the fragment in content_frame in place.
        home.findViewById(R.id.li_life).performClick();
        assertTrue(AppStart.idleUntil(() -> shown(home) instanceof GNLifeFragment, 2000));
        home.findViewById(R.id.li_shop).performClick();
        assertTrue(AppStart.idleUntil(() -> shown(home) instanceof GNSaleFragment, 2000));
        // The interaction tab swaps nothing in the home but starts a separate
        // WrapFragmentActivity, which is built next from that intent.
        home.findViewById(R.id.li_hudong).performClick();

        WrapFragmentActivity tab = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("互动", ((TextView) tab.findViewById(R.id.top_title_txt)).getText().toString());
        ViewPager categories = (ViewPager) tab.findViewById(R.id.report_pager);
        assertTrue(AppStart.idleUntil(() -> categories.getAdapter() != null, 10000));
        // Category 1 must be "交通", and row 1 of the report list shows a report from the backend.
        assertEquals("交通", categories.getAdapter().getPageTitle(1));
        assertTrue(rowShows(tab, R.id.revelation_infolist, 1, "菜市场周边占道经营"));
        AppStart.waitFor(600);
        ((ListView) tab.findViewById(R.id.revelation_infolist)).performItemClick(null, 1, 0);

        // The list opened the detail screen for a result, so its intent comes from
        // getNextStartedActivityForResult.
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                shadowOf(tab).getNextStartedActivityForResult().intent).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.fact_content_webview);
        assertTrue(AppStart.idleUntil(() -> page(web).contains("菜市场周边占道经营"), 10000));
        // Writing a comment opens an AlertDialog holding comment_edit and a submit button.
        detail.findViewById(R.id.comment_write_linear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("已经修好了");
        Thread.sleep(600);
        dialog.findViewById(R.id.submit).performClick();
        LinearLayout comments = (LinearLayout) detail.findViewById(R.id.comment_list);
        // After submission the comment list must hold exactly one entry, the text just typed.
        assertTrue(AppStart.idleUntil(() -> comments.getChildCount() == 1 && texts(comments).contains("已经修好了"), 10000));
    }

    /**
     * Builds a service entry the way the life grid or the classify tree passes one. hudongtype "8"
     * gives id "288" and name "服务8", with resource type "3". The life grid form goes to
     * MyFragmentActivity under "entity"; the classify form goes to WrapFragmentActivity with
     * from=classify and classifyEntity.
     */
    private static FragmentActivity entry(String hudongtype, boolean fromLifeGrid) {
        ColumnEntity c = new ColumnEntity();
        c.setResourceId("28" + hudongtype);
        c.setResourceName("服务" + hudongtype);
        c.setResourceType("3");
        c.setHudongType(hudongtype);
        Intent intent = fromLifeGrid ? new Intent().putExtra("entity", c)
                : new Intent().putExtra("from", "classify").putExtra("classifyEntity", c);
        Class<? extends FragmentActivity> host = fromLifeGrid ? MyFragmentActivity.class : WrapFragmentActivity.class;
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /** The screen an activity started, after checking which it is. */
    private static Intent next(Activity from, Class<?> expected) {
        // A missing intent is compared as null, so the failure shows the expected class against
        // null instead of throwing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The entry at position of 综合's column tree (the News tab's 综合), opened as the tree opens it. */
    private static ActivityController<WrapFragmentActivity> treeEntry(int position) {
        // Opens the 综合 tree (id "104", type "1"), waits until it has more than position rows, then
        // clicks that row. Only the set-up controller of the started screen is returned, so a
        // caller can pause, stop and restart it.
        ColumnEntity c = new ColumnEntity();
        c.setResourceId("104");
        c.setResourceName("综合");
        c.setResourceType("1");
        FragmentActivity tree = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("from", "classify").putExtra("classifyEntity", c)).setup().get();
        ListView list = (ListView) tree.findViewById(R.id.classify_mult_list);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000));
        AppStart.waitFor(600);
        list.performItemClick(null, position, 0);
        return Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(tree).getNextStartedActivity()).setup();
    }

    @Test
    public void featureEntriesShowTheirData() throws Exception {
        // Each entry is key, host, list id, row and text. A null host means the key is a tree
        // position opened through treeEntry. true means the life grid host and false the classify
        // host. For example {"8", true, bus_near_list, 1, "市政府"} builds entry("8", true) and
        // expects row 1 of bus_near_list to contain 市政府.
        Object[][] entries = {{4, null, R.id.gridview, 0, "政府部门"}, {3, null, R.id.bookshelf, 0, "党报"},
                {"8", true, R.id.bus_near_list, 1, "市政府"}, {"102", true, R.id.bus_near_list, 1, "停车场"},
                {"12", false, R.id.list, 1, "市长在线"}, {"1", true, R.id.list, 1, "市长在线"},
                {"6", false, R.id.revelation_infolist, 1, "菜市场周边占道经营"}};
        for (Object[] e : entries) {
            FragmentActivity a = e[1] == null ? treeEntry((Integer) e[0]).get() : entry((String) e[0], (Boolean) e[1]);
            // The failure message names the key and the row's current text.
            assertTrue(e[0] + ": " + row(a, (Integer) e[2], (Integer) e[3]), rowShows(a, (Integer) e[2], (Integer) e[3], (String) e[4]));
        }
        // Tree position 2 is the shop, kept as a controller for the login round trip below.
        ActivityController<WrapFragmentActivity> screen = treeEntry(2);
        FragmentActivity shop = screen.get();
        assertTrue(rowShows(shop, R.id.list, 2, "客家米果"));
        // the shop's goods filtered by a category, then its second tab: my shop, logged out
        shop.findViewById(R.id.classify2).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertTrue(AppStart.idleUntil(() -> row(shop, R.id.list, 1).contains("赣南脐橙礼盒")
                && !row(shop, R.id.list, 2).contains("客家米果"), 10000));
        ((ViewPager) shop.findViewById(R.id.pager)).setCurrentItem(1);
        // A condition that never holds makes idleUntil idle for the full 300 ms.
        AppStart.idleUntil(() -> false, 300);
        // While logged out, the shop's second tab shows its login button.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.login_btn).getVisibility());
        AppStart.waitFor(600);
        shop.findViewById(R.id.register_btn).performClick();
        next(shop, UserPhoneRegisterOne.class);
        AppStart.waitFor(600);
        shop.findViewById(R.id.login_btn).performClick();
        // The shop is paused and stopped before login so that restart().resume() afterwards runs
        // its return path. There the new user's name must appear.
        screen.pause().stop();
        Activity login = Robolectric.buildActivity(UserGroupLogin.class, next(shop, UserGroupLogin.class)).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("654321");
        Thread.sleep(600);
        login.findViewById(R.id.user_login_btn).performClick();
        assertTrue(AppStart.idleUntil(login::isFinishing, 10000));
        screen.restart().resume();
        assertEquals("13800000001", ((TextView) shop.findViewById(R.id.loginname)).getText().toString());
    }

    @Test
    public void myReportsAreTheDevicesUntilLoginThenTheUsersNewestFirst() throws Exception {
        ReportMyListActivity mine = Robolectric.buildActivity(ReportMyListActivity.class).setup().get();
        // Before any login, the list shows its no-data view.
        assertTrue(AppStart.idleUntil(() -> mine.findViewById(R.id.report_nodata).getVisibility() == View.VISIBLE, 10000));

        // the account login screen, as the server's login type 2 selects it
        mine.getSharedPreferences("config_info", Activity.MODE_PRIVATE).edit().putString("login_type", "2").commit();
        Activity login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText("gnrb2016");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("123456");
        Thread.sleep(600);
        login.findViewById(R.id.user_login_btn).performClick();
        assertTrue(AppStart.idleUntil(login::isFinishing, 10000));

        // A fresh list, built after login, must show the user's reports: 路灯坏了 in row 2 and 井盖松动 in
        // row 1.
        ReportMyListActivity list = Robolectric.buildActivity(ReportMyListActivity.class).setup().get();
        assertTrue(rowShows(list, R.id.revelation_infolist, 2, "路灯坏了"));
        assertTrue(row(list, R.id.revelation_infolist, 1).contains("井盖松动"));
        AppStart.waitFor(600);
        ((ListView) list.findViewById(R.id.revelation_infolist)).performItemClick(null, 2, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Opening one of my reports passes the title "我的帖子" to the detail screen.
        assertEquals("我的帖子", open.getStringExtra("titles"));
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.fact_content_webview);
        assertTrue(AppStart.idleUntil(() -> page(web).contains("路灯坏了"), 10000));
    }
}
