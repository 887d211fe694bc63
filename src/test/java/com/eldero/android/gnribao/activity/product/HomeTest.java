/*
 * Checks the home screens as a launcher start reaches them, under Robolectric, against a Backend
 * started for each test. home() plays the splash screen and, on a first run, the guide, then
 * builds HomeSlideActivity from the Intent the previous screen started. Other screens are opened
 * the same way, from the Intent an activity queued on its shadow. Views inside nested fragments
 * are found by a depth-first search over the fragment managers, and tabs and lists are read back
 * as comma-joined text, so one string comparison checks both content and order, while
 * backend.logLines shows which requests went out and with which parameters.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovListActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNShareActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.HomeTabActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SettingActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SplashActivity;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNLifeFragment;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNMenuSubFragment;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.gnribao.activity.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity.OnlineSurveyDetail;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity.OnlineSurveyFragment;
import com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.activity.OnlineSurveyResult;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home from the launcher (SplashActivity → HomeSlideActivity) and what is reached from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Recreated for each test; tests search its logLines for request paths and parameters such as
     * resourceids or orderid.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() throws Exception {
        // Waits up to 5000 ms for at least three splash file requests before stopping the server.
        // The result is ignored, so a shortfall only delays the stop and never fails the test.
        AppStart.idleUntil(() -> backend.logLines.stream().filter(l -> l.contains("files/splash")).count() >= 3, 5000);
        backend.stop();
    }

    /** From the launcher as the start runs it: the splash, on a first run the guide, then the home. */
    private ActivityController<HomeSlideActivity> home() {
        // setup() runs the splash screen's create, start and resume; the main looper is then
        // advanced 5000 ms so that work the splash screen posts with a delay runs and it starts
        // its next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The guide appears only when the splash screen chose it; otherwise the splash screen's
        // Intent already points at the home.
        if (next.getComponent().getClassName().equals(HelpGuidActivity.class.getName())) {
            HelpGuidActivity guide = Robolectric.buildActivity(HelpGuidActivity.class, next).setup().get();
            // Five swipes in direction -1 page through the guide, after which it has started the
            // home, whose Intent is taken next.
            for (int page = 0; page < 5; page++) {
                AppStart.swipe(guide.findViewById(R.id.guidePages), -1);
            }
            next = shadowOf(guide).getNextStartedActivity();
        }
        // The controller is returned rather than the activity so tests can pause, stop, restart
        // and resume the home as a phone would.
        ActivityController<HomeSlideActivity> home = Robolectric.buildActivity(HomeSlideActivity.class, next).setup();
        AppStart.waitFor(1500);
        return home;
    }

    private static void tap(View v) {
        // The 600 ms gap before each click keeps it from being dropped as a repeat of the previous
        // tap, which is the behaviour checked where a second immediate tap is ignored.
        AppStart.waitFor(600);
        v.performClick();
        AppStart.waitFor(100);
    }

    private static void tapRow(AdapterView<?> list, int position) {
        AppStart.waitFor(600);
        // A freshly built row view is passed with id 0, after the same 600 ms gap as tap().
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static <T extends View> T in(FragmentActivity a, Class<? extends Fragment> owner, int id) {
        // Walks every top-level fragment and returns the first non-null view found; null entries
        // in the fragment list are skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            T v = f == null ? null : in(f, owner, id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static <T extends View> T in(Fragment f, Class<? extends Fragment> owner, int id) {
        // If the owner matches and has a view, the lookup stops here even when the id is absent,
        // returning null so the caller moves on to the next fragment.
        if (owner.isInstance(f) && f.getView() != null) {
            return (T) f.getView().findViewById(id);
        }
        // Child fragments are searched only for added fragments, and a null list of child
        // fragments is skipped.
        if (f.isAdded() && f.getChildFragmentManager().getFragments() != null) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                T v = child == null ? null : in(child, owner, id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A finger pulls the list down from its top. */
    private static void pull(View list) {
        // The finger goes down at y=5, then moves in 50 px steps (5, 55, … 555), then lifts at
        // 600, dragging the list down by almost 600 px from its top.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        for (int y = 5; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static String tabs(Activity home) {
        // The indicator's first child is the row of tab TextViews, which are joined with commas,
        // for example into the text of the five tabs shown before login.
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.news_indicator)).getChildAt(0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            s.append(s.length() > 0 ? "," : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return s.toString();
    }

    private static String rows(AdapterView<?> list, int title) {
        StringBuilder s = new StringBuilder();
        // A missing adapter gives an empty string, and rows without the title view, such as
        // headers or footers, are skipped, so only data rows are joined.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(title) != null) {
                s.append(s.length() > 0 ? "," : "").append(((TextView) row.findViewById(title)).getText());
            }
        }
        return s.toString();
    }

    private static View byText(View v, String text) {
        // Depth-first: it returns the first TextView whose text equals the given string exactly,
        // or null if none matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen an activity started, running. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The Intent is removed from the queue, so the next call on the same activity sees the
        // following one; the class check fails the test before a wrong screen is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in on the login screen the drawer opened, and comes back to the home as a phone would. */
    private static void logIn(ActivityController<HomeSlideActivity> home, Activity login, String account, String password) {
        // The home is paused and stopped while the login screen is in front, then restarted and
        // resumed once login finishes, so whatever the home reloads on resume is exercised.
        home.pause().stop();
        ((EditText) login.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_login_password)).setText(password);
        tap(login.findViewById(R.id.user_login_btn));
        // The login screen finishing is the sign that the login succeeded.
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));
        home.restart().resume();
        AppStart.waitFor(1000);
    }

    private static void logInFromTheDrawer(ActivityController<HomeSlideActivity> home) {
        tap(home.get().findViewById(R.id.user_login_btn));
        // This account is also used elsewhere; its masked form 138****0001 is what the drawer
        // shows after login.
        logIn(home, next(home.get(), UserGroupLogin.class), "13800000001", "654321");
    }

    @Test
    public void theNewsTabShowsTheChannelsColumnsThenMySubscriptions() {
        ActivityController<HomeSlideActivity> home = home();
        // These five tabs are the columns shown while no one is logged in.
        assertTrue(AppStart.idleUntil(() -> tabs(home.get()).equals("要闻,本地,视频,综合,微博"), 10000));
        AbsListView list = ((ViewPager) home.get().findViewById(R.id.news_pager)).findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        // a finger drags on past the special topic (orderid 6) to the end, which loads more
        assertTrue(AppStart.idleUntil(() -> {
            // Each poll swipes the list once more, until the load-more request for resourceid 101
            // and orderid 6 appears in the log.
            AppStart.swipe(list, -1, true);
            return backend.logLines.stream().anyMatch(l -> l.contains("resourceid=101") && l.contains("orderid=6"));
        }, 20000));
        logInFromTheDrawer(home);
        // After login, the tabs are reduced to the user's three subscribed columns.
        assertTrue(AppStart.idleUntil(() -> tabs(home.get()).equals("要闻,本地,视频"), 10000));
    }

    /** Holds the second column of the edit grid and drops it on the first. */
    private static void dragSecondBeforeFirst(AdapterView<?> mine) {
        // Long-clicking child 1 picks it up; the move and the release are sent 2 px inside child
        // 0's top-left corner, so the drop lands on the first column. The events go straight to
        // onTouchEvent, bypassing dispatch.
        AppStart.waitFor(100);
        mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(1), 1, 1);
        View first = mine.getChildAt(0);
        mine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, first.getLeft() + 2, first.getTop() + 2, 0));
        mine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first.getLeft() + 2, first.getTop() + 2, 0));
    }

    @Test
    public void aUsersAddedAndReorderedColumnsAreSentAndComeBackNextStart() {
        ActivityController<HomeSlideActivity> home = home();
        logInFromTheDrawer(home);
        HomeSlideActivity a = home.get();
        // This button opens the column menu.
        tap(a.findViewById(R.id.top_btn_rl));
        AdapterView<?> more = in(a, GNMenuSubFragment.class, R.id.gridview_more);
        // The wait's result is ignored; the assertion that follows reports the real text on
        // failure.
        AppStart.idleUntil(() -> rows(more, R.id.tv_name).equals("综合,微博,城事卡片"), 10000);
        assertEquals("综合,微博,城事卡片", rows(more, R.id.tv_name));
        // Adding the first entry of the more grid appends it to the tabs at once.
        tapRow(more, 0);
        assertEquals("要闻,本地,视频,综合", tabs(a));

        ((ToggleButton) a.findViewById(R.id.toggle_edit)).setChecked(true);
        AdapterView<?> mine = in(a, GNMenuSubFragment.class, R.id.gridview_ydy);
        dragSecondBeforeFirst(mine);
        ((ToggleButton) a.findViewById(R.id.toggle_edit)).setChecked(false);
        // Leaving edit mode sends the new order: 102 and 101 swapped, then 103 and 104. The tabs
        // follow the same order.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("resourceids=102,101,103,104")), 10000));
        assertEquals("本地,要闻,视频,综合", tabs(a));

        // Reopened, the menu shows each column once; one added after the edit session is sent too.
        long asked = backend.logLines.stream().filter(l -> l.contains("mybookcateslist")).count();
        tap(a.findViewById(R.id.top_btn_rl));
        tap(a.findViewById(R.id.top_btn_rl));
        AppStart.idleUntil(() -> backend.logLines.stream().filter(l -> l.contains("mybookcateslist")).count() > asked, 10000);
        AppStart.waitFor(1000);
        // After the reload, each column appears once, in the order saved before.
        assertEquals("本地,要闻,视频,综合", rows(mine, R.id.tv_name));
        tapRow(more, 0);
        tap(a.findViewById(R.id.top_btn_rl));
        // The next entry added from the more grid is appended as 105 and sent when the menu
        // closes.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("resourceids=102,101,103,104,105, ")), 10000));

        // A fresh launch through home() brings back the saved order with the added column at the
        // end.
        HomeSlideActivity again = home().get();
        assertTrue(AppStart.idleUntil(() -> tabs(again).equals("本地,要闻,视频,综合,微博"), 10000));
    }

    @Test
    public void addedAndReorderedColumnsShowInTheTabsWhenTheMenuClosesInEditMode() {
        ActivityController<HomeSlideActivity> home = home();
        logInFromTheDrawer(home);
        HomeSlideActivity a = home.get();
        tap(a.findViewById(R.id.top_btn_rl));
        AdapterView<?> more = in(a, GNMenuSubFragment.class, R.id.gridview_more);
        assertTrue(AppStart.idleUntil(() -> rows(more, R.id.tv_name).equals("综合,微博,城事卡片"), 10000));
        tapRow(more, 0);
        ((ToggleButton) a.findViewById(R.id.toggle_edit)).setChecked(true);
        AdapterView<?> mine = in(a, GNMenuSubFragment.class, R.id.gridview_ydy);
        dragSecondBeforeFirst(mine);
        // closed with the column button while edit mode is still on
        tap(a.findViewById(R.id.top_btn_rl));
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("resourceids=102,101,103,104")), 10000));
        assertEquals("本地,要闻,视频,综合", tabs(a));
    }

    @Test
    public void theLifeTabOpensItsServicesAndAskGov() {
        HomeSlideActivity home = home().get();
        tap(home.findViewById(R.id.li_life));
        LinearLayout grids = in(home, GNLifeFragment.class, R.id.add_grad_view);
        // The life page builds three grid blocks; the second holds the services read below.
        assertTrue(AppStart.idleUntil(() -> grids.getChildCount() == 3, 10000));
        AdapterView<?> services = grids.getChildAt(1).findViewById(R.id.gn_gridview);
        assertEquals("天气,在线访谈,社保查询", rows(services, R.id.tv_name));
        tapRow(services, 0);
        // The weather service opens MyFragmentActivity, whose first fragment must be WeatherHome.
        MyFragmentActivity weather = next(home, MyFragmentActivity.class);
        assertTrue(weather.getSupportFragmentManager().getFragments().get(0) instanceof WeatherHome);
        tap(in(home, GNLifeFragment.class, R.id.top_btn_rl));
        next(home, AskGovListActivity.class);
    }

    @Test
    public void theDrawerLogsInChecksInOpensItsPagesAndLogsOut() {
        ActivityController<HomeSlideActivity> home = home();
        HomeSlideActivity a = home.get();
        // Waits until the drawer's weather text has loaded before tapping anything.
        assertTrue(AppStart.idleUntil(() -> ((TextView) a.findViewById(R.id.tv_tianqi)).getText().length() > 0, 10000));
        tap(a.findViewById(R.id.gn_right_user));
        a.findViewById(R.id.gn_right_user).performClick(); // a second tap at once is dropped
        UserGroupLogin login = next(a, UserGroupLogin.class);
        // Only one login screen was started by the two taps.
        assertNull(shadowOf(a).getNextStartedActivity());
        logIn(home, login, "13800000001", "654321");
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        TextView checkin = a.findViewById(R.id.btn_checkin);
        // Check-in becomes enabled only after the user's state has loaded; after the tap, the
        // button text changes and the points must read as a positive number without a leading
        // zero.
        assertTrue(AppStart.idleUntil(checkin::isEnabled, 10000));
        tap(checkin);
        assertTrue(AppStart.idleUntil(() -> "已签到".equals(checkin.getText().toString()), 10000));
        assertTrue(AppStart.idleUntil(() -> ((TextView) a.findViewById(R.id.user_jifen)).getText().toString().matches("积分:[1-9]\\d*"), 10000));

        // Each drawer entry id is paired with the activity it must start; getNextStartedActivity
        // removes each Intent, so every iteration checks only its own tap.
        Object[][] pages = {{R.id.ll_tianqi, MyFragmentActivity.class}, {R.id.ll_search, WrapFragmentActivity.class},
                {R.id.gn_rl_dingyue, SubscribeMyListActivity.class}, {R.id.gn_rl_shoucang, FavoriteListActivity.class},
                {R.id.gn_rl_shezhi, SettingActivity.class}, {R.id.gn_rl_lixian, OfflineMyList.class},
                {R.id.gn_rl_xiaoxi, WrapFragmentActivity.class}, {R.id.gn_rl_share, GNShareActivity.class}};
        for (Object[] page : pages) {
            tap(a.findViewById((Integer) page[0]));
            assertEquals(((Class<?>) page[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        tap(a.findViewById(R.id.gn_right_user));
        // When logged in, tapping the user area shows a confirm dialog, whose button is found by
        // the text of R.string.sure.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.sure)).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_login_btn).getVisibility());
        // Logging out leaves an empty userinfo string in user_info, not a removed key, and the
        // tabs return to the five default columns.
        assertEquals("", a.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userinfo", null));
        assertTrue(AppStart.idleUntil(() -> tabs(a).equals("要闻,本地,视频,综合,微博"), 10000));
    }

    @Test
    public void subscriptionsAskForLoginThenSubscribeUnsubscribeAndOpen() {
        HomeSlideActivity home = home().get();
        tap(home.findViewById(R.id.gn_rl_dingyue));
        // Subscriptions need a login, so the drawer starts the login screen first.
        UserGroupLogin login = next(home, UserGroupLogin.class);
        ((EditText) login.findViewById(R.id.user_login_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("654321");
        tap(login.findViewById(R.id.user_login_btn));
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));
        // After logging in, the login screen itself starts the subscription list, so its Intent is
        // taken from the login screen's shadow.
        ActivityController<SubscribeMyListActivity> my = Robolectric.buildActivity(SubscribeMyListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        AdapterView<?> mine = my.get().findViewById(R.id.my_subscribe_info_list);
        AppStart.idleUntil(() -> rows(mine, R.id.subscribe_title).equals("要闻,本地,视频"), 10000);
        assertEquals("要闻,本地,视频", rows(mine, R.id.subscribe_title));

        tap(my.get().findViewById(R.id.my_subscribe_add));
        SubscribeListActivity all = next(my.get(), SubscribeListActivity.class);
        AdapterView<?> entries = all.findViewById(R.id.subscribe_info_listview);
        assertTrue(AppStart.idleUntil(() -> rows(entries, R.id.subscribe_title).startsWith("要闻,本地,视频,综合"), 10000));
        // Row 3 of the full list is the fourth column; tapping its subscribe area sends
        // mybookcates.do with resourceids=104.
        tap(entries.getAdapter().getView(3, null, entries).findViewById(R.id.subscribe_rl));
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("mybookcates.do") && l.contains("resourceids=104")), 10000));
        all.finish();
        // Returning to the list and pulling it down reloads it with the new column added.
        my.pause().stop().restart().resume();
        pull(mine);
        assertTrue(AppStart.idleUntil(() -> rows(mine, R.id.subscribe_title).equals("要闻,本地,视频,综合"), 10000));

        // Adapter position 2 is the second column, because position 0 holds a row without a title;
        // confirming the dialog removes that column, as the next pull shows.
        mine.getOnItemLongClickListener().onItemLongClick(mine, null, 2, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle));
        assertTrue(AppStart.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        pull(mine);
        assertTrue(AppStart.idleUntil(() -> rows(mine, R.id.subscribe_title).equals("要闻,视频,综合"), 10000));
        // After the removal, position 3 is the third column, and its Intent carries the
        // ColumnEntity under classifyEntity.
        tapRow(mine, 3);
        assertEquals("综合", ((ColumnEntity) shadowOf(my.get()).getNextStartedActivity().getSerializableExtra("classifyEntity")).getResourceName());
    }

    @Test
    public void aFavoritedArticleShowsInFavoritesAndOpens() {
        HomeSlideActivity home = home().get();
        AdapterView<?> news = ((ViewPager) home.findViewById(R.id.news_pager)).findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 2, 10000));
        // A news row opens the article with startActivityForResult, so its Intent is read from the
        // for-result queue.
        tapRow(news, 2);
        WrapFragmentActivity article = Robolectric.buildActivity(WrapFragmentActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("infocontent.do")), 10000));
        // The extra second after infocontent.do lets the article finish loading before the
        // favourite button is clicked.
        AppStart.waitFor(1000);
        article.findViewById(R.id.content_collect).performClick();

        tap(home.findViewById(R.id.gn_rl_shoucang));
        FavoriteListActivity favorites = next(home, FavoriteListActivity.class);
        AdapterView<?> list = favorites.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> rows(list, R.id.infolist_item_title).equals("赣州召开全市经济工作会议"), 10000));
        tapRow(list, 1);
        // Opening a favourite starts the article screen for a result, as from the news list.
        assertEquals(WrapFragmentActivity.class.getName(), shadowOf(favorites).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aPushClickOpensTheArticleAndBackReturnsHome() {
        // The home is started first, then a push feedback broadcast with custom content id 5001 is
        // sent to the app's own package.
        home();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"5001\"}"));
        // The article is started from the application context, so the Intent is read from the
        // application's shadow.
        assertTrue(AppStart.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent pushed = shadowOf(app).getNextStartedActivity();
        WrapFragmentActivity article = Robolectric.buildActivity(WrapFragmentActivity.class, pushed).setup().get();
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("infocontent.do")), 10000));
        article.onBackPressed();
        AppStart.waitFor(100);
        // Back from an article opened by a push starts the home rather than only closing the
        // article.
        assertEquals(HomeSlideActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabHomeAndTheWeatherPageChoosesItsCities() {
        HomeTabActivity tabs = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        AdapterView<?> channels = tabs.findViewById(R.id.home_gridview);
        // The tab home's grid lists its three channels in order.
        assertTrue(AppStart.idleUntil(() -> rows(channels, R.id.product_item_name).equals("新闻,生活,商城"), 10000));

        MyFragmentActivity weather = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent().putExtra("from", "right").putExtra("type", 5)).setup().get();
        tap(weather.findViewById(R.id.weather_setbtn));
        WeatherAddCity cities = next(weather, WeatherAddCity.class);
        // The city list loads from area.do; the 500 ms wait lets it fill before the search text
        // filters it.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("area.do")), 10000));
        AppStart.waitFor(500);
        ((EditText) cities.findViewById(R.id.search_et)).setText("瑞");
        AdapterView<?> found = cities.findViewById(R.id.city_list);
        AppStart.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000);
        // Searching with one character narrows the list to one city.
        assertEquals(1, found.getAdapter().getCount());
        tapRow(found, 0);
        AdapterView<?> chosen = cities.findViewById(R.id.city_grid);
        assertTrue(AppStart.idleUntil(() -> rows(chosen, R.id.city_name).equals("赣州,瑞金"), 5000));
        ViewPager pages = weather.findViewById(R.id.pager);
        // Choosing the city adds it to the chosen grid and gives the weather pager a second page;
        // deleting it removes both.
        assertEquals(2, pages.getAdapter().getCount());
        tap(chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.city_delete_img));
        assertTrue(AppStart.idleUntil(() -> rows(chosen, R.id.city_name).equals("赣州"), 5000));
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void aSurveyFromTheListIsAnsweredAndItsResultCountsTheVote() throws Exception {
        // The survey list fragment is hosted by AppStart.host; the third survey is opened.
        Activity host = AppStart.host(new OnlineSurveyFragment(), new Intent()).get();
        AdapterView<?> surveys = host.findViewById(R.id.online_listview);
        assertTrue(AppStart.idleUntil(() -> rows(surveys, R.id.online_item_title)
                .equals("赣南日报客户端阅读习惯调查,中心城区公交线路优化意见征集,2026年春节文化活动满意度调查"), 10000));
        tapRow(surveys, 2);
        OnlineSurveyDetail survey = next(host, OnlineSurveyDetail.class);
        WebView page = survey.findViewById(R.id.online_detail_webview);
        // The detail page is filled through loadDataWithBaseURL with the survey HTML, requested
        // with surveyid=1001.
        assertTrue(AppStart.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("您最常用哪种方式看赣南新闻？"));
        assertTrue(backend.logLines.stream().anyMatch(l -> l.contains("OnlineSurveyDetail.jsp") && l.contains("surveyid=1001")));
        // The page's JavaScript bridge is registered as "method"; submitResult is called through
        // reflection, as the page script would call it.
        Object bridge = shadowOf(page).getJavascriptInterface("method");
        java.lang.reflect.Method submit = bridge.getClass().getMethod("submitResult", String.class);
        submit.setAccessible(true);
        // as the page's getinputvalues() calls it: 报纸 for the single choice, two answers for the multiple one
        submit.invoke(bridge, "\"result\":[{\"titleId\":\"11\",\"answerIds\":\"112\"},{\"titleId\":\"12\",\"answerIds\":\"121,123\"}]");
        // Submitting finishes the detail screen, sends the answers by POST, and opens the result
        // screen with one row per question.
        assertTrue(AppStart.idleUntil(survey::isFinishing, 10000));
        assertTrue(backend.logLines.stream().anyMatch(l -> l.startsWith("POST") && l.contains("OnlineSurveySubmit.jsp")));
        ListView result = next(survey, OnlineSurveyResult.class).findViewById(R.id.online_result_listview);
        assertTrue(AppStart.idleUntil(() -> result.getAdapter() != null && result.getAdapter().getCount() == 2, 10000));
        // each bar is the answer's share in thousandths: 报纸 1 of 4 votes becomes 2 of 5
        assertEquals("1、手机客户端 400,2、报纸 400,3、电视 200", bars(result.getAdapter().getView(0, null, result)));
        assertEquals("1、便民服务 750,2、本地美食 500,3、文化旅游 500", bars(result.getAdapter().getView(1, null, result)));
    }

    private static String bars(View question) {
        // Joins each answer's title and bar progress, for example "1、手机客户端 400".
        ViewGroup answers = question.findViewById(R.id.result_linear);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < answers.getChildCount(); i++) {
            View a = answers.getChildAt(i);
            s.append(i > 0 ? "," : "").append(((TextView) a.findViewById(R.id.result_title)).getText())
                    .append(' ').append(((ProgressBar) a.findViewById(R.id.online_result_pb)).getProgress());
        }
        return s.toString();
    }

    // ---- rules ----

    @Test
    public void backClosesTheColumnMenuFirstAndExitsOnlyOnASecondPress() {
        HomeSlideActivity home = home().get();
        // Waits until the column button is enabled, since a tap before then would not open the
        // menu.
        assertTrue(AppStart.idleUntil(() -> home.findViewById(R.id.top_btn_rl).isEnabled(), 10000));
        tap(home.findViewById(R.id.top_btn_rl));
        // The first back closes the column menu, the second only shows the exit toast, and the
        // third finishes the home.
        home.onBackPressed();
        assertFalse(((ToggleButton) home.findViewById(R.id.toggle_drop)).isChecked());
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aPushIsIgnoredWhilePushIsSwitchedOff() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes the preference synchronously, so push is already switched off when the
        // broadcast arrives; this test never starts the home.
        app.getSharedPreferences("config_info", Context.MODE_PRIVATE).edit().putBoolean("issetting_pushopen", false).commit();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"id\":\"5001\"}"));
        AppStart.waitFor(1000);
        // After a second, no detail request has gone out for the pushed id.
        assertFalse(backend.logLines.stream().anyMatch(l -> l.contains("infodetail.do")));
    }
}
