/*
 * Robolectric tests that open the remaining reading screens as the app does and check what they
 * show, load or start next. Most go through open, which builds the intent with
 * ListIntentMethod.intentActivity from an InfoListEntity whose infotype picks the screen, and then
 * creates a WrapFragmentActivity from it. Others build WrapFragmentActivity or MyFragmentActivity
 * with a "from" extra and a ColumnEntity or a type. Data loaded in the background is awaited with
 * AppStart.idleUntil, and a short waitFor comes before clicks on rows that have just been loaded.
 * The final test covers a topic with no data and a web page with no address.
 */
package com.eldero.android.gnribao.activity.product;

import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.MyFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.blog.activity.BlogDetailActivity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherService;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyWebView;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rest of the reading screens: special topic, pictures, web pages, street view, messages, weibo, weather, list forms. */
@RunWith(RobolectricTestRunner.class)
public class ReadingMoreTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Sets only the info id, resource id and infotype; every other field keeps the entity's
     * default.
     */
    private static InfoListEntity item(String id, String rid, String infotype) {
        InfoListEntity e = new InfoListEntity();
        e.setInfoId(id);
        e.setResourceId(rid);
        e.setInfoType(infotype);
        return e;
    }

    /** Opens a list item as a list tap does: ListIntentMethod, then WrapFragmentActivity. */
    private static WrapFragmentActivity open(InfoListEntity e) {
        // The two trailing arguments are passed as empty strings.
        Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), e, "", "");
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpecialTopicShowsItsGroupsAndOpensAnItem() {
        // Infotype 99 opens the special topic for 5006. Three list rows are expected, with the
        // group 电商助农 at position 2.
        WrapFragmentActivity wrap = open(item("5006", "101", "99"));
        ListView list = (ListView) wrap.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
        assertEquals("赣南脐橙产业专题", text(wrap, R.id.speial_item_title));
        View group = list.getAdapter().getView(2, null, list);
        assertEquals("电商助农", ((TextView) group.findViewById(R.id.classify_title)).getText().toString());
        // Waits 600 ms, then taps the first item inside that group. The activity it starts must
        // carry type 5.
        AppStart.waitFor(600);
        ((ViewGroup) group.findViewById(R.id.special_info_linear)).getChildAt(0).findViewById(R.id.item_relative1).performClick();
        Intent next = shadowOf(wrap).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void aGallerySwipesSavesAndIsFavorited() {
        // Infotype 4 opens the gallery. The counter reads current position plus one over the page
        // count, so moving to item 1 shows 2/n.
        WrapFragmentActivity wrap = open(item("5005", "101", "4"));
        ViewPager pager = (ViewPager) wrap.findViewById(R.id.picture_viewPager);
        assertTrue(AppStart.idleUntil(() -> pager.getAdapter() != null, 10000));
        assertEquals("1/" + pager.getAdapter().getCount(), text(wrap, R.id.picture_count));
        pager.setCurrentItem(1);
        assertEquals("2/" + pager.getAdapter().getCount(), text(wrap, R.id.picture_count));
        // Saving writes exactly one file under Pictures/jmportal on external storage and confirms
        // it with a toast.
        wrap.findViewById(R.id.picture_down).performClick();
        assertTrue(AppStart.idleUntil(() -> "已保存到jmportal目录下".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/jmportal").list();
        assertEquals(1, saved.length);
        wrap.findViewById(R.id.picture_collect).performClick();
        assertEquals(wrap.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
        // The item has no original link set, so the original-text button is expected to toast
        // article_no_original.
        wrap.findViewById(R.id.picture_oritext).performClick();
        assertEquals(wrap.getString(R.string.article_no_original), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPagesOpenTheirAddressesAndShare() throws Exception {
        // Infotype 5 with a URL opens a web page that loads exactly that address. The share button
        // is expected to toast 分享成功.
        InfoListEntity link = item("5113", "102", "5");
        link.setUrl(Backend.url("files/about.html"));
        link.setInfotitle("市气象台发布春季出行提示");
        WrapFragmentActivity page = open(link);
        WebView web = (WebView) page.findViewById(R.id.content_webview);
        assertEquals(Backend.url("files/about.html"), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.btn_linear).performClick();
        AppStart.waitFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A column of resource type 3 with hudong type 1 opens its hudong URL. The loaded address
        // must be that URL followed by "&clienttype=".
        ColumnEntity h5 = new ColumnEntity();
        h5.setResourceId("2812");
        h5.setResourceName("在线访谈");
        h5.setResourceType("3");
        h5.setHudongType("1");
        h5.setHudongUrl(Backend.url("files/about.html?a=1"));
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("from", "classify").putExtra("classifyEntity", h5)).setup().get();
        MyWebView mine = (MyWebView) wrap.findViewById(R.id.content_webview1);
        assertTrue(shadowOf(mine).getLastLoadedUrl().startsWith(Backend.url("files/about.html?a=1") + "&clienttype="));
        // The page script reaches the app through the JavaScript interface registered as
        // "mywebview". Calling mywebviewback with "back" must finish the activity. setAccessible
        // lets the reflective call work even when the bridge's class is not public.
        Object bridge = shadowOf(mine).getJavascriptInterface("mywebview");
        java.lang.reflect.Method back = bridge.getClass().getMethod("mywebviewback", String.class);
        back.setAccessible(true);
        back.invoke(bridge, "back"); // as the page's script calls it
        AppStart.waitFor(100);
        assertTrue(wrap.isFinishing());

        ColumnEntity weixin = new ColumnEntity();
        weixin.setHudongUrl(BaseConfig.gnWeixinUrl);
        weixin.setResourceName("微信");
        weixin.setCateimgUrl(Backend.url("files/photo1.png"));
        // A "right" entry built from a column with the WeChat address. Its title and loaded URL
        // come from the entity, and share still succeeds before its picture is fetched.
        MyFragmentActivity right = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent().putExtra("from", "right").putExtra("entity", weixin)).setup().get();
        assertEquals("微信", text(right, R.id.title_txt));
        assertEquals(BaseConfig.gnWeixinUrl, shadowOf((WebView) right.findViewById(R.id.content_webview)).getLastLoadedUrl());
        right.findViewById(R.id.btn_linear).performClick(); // its picture is not fetched yet
        AppStart.waitFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        right.findViewById(R.id.top_back_rl).performClick();
        assertTrue(right.isFinishing());
    }

    @Test
    public void aPlaceShowsInStreetView() {
        // Infotype 7 with poitype 3 and a "lat,lng" string. The label formats each coordinate to
        // six decimals, so 25.8310 becomes 25.831000, and it is the layout's last child.
        InfoListEntity place = item("5001", "101", "7");
        place.setPoitype("3");
        place.setPoiLocation("25.8310,114.9330");
        WrapFragmentActivity wrap = open(place);
        AppStart.waitFor(100);
        LinearLayout box = (LinearLayout) wrap.findViewById(R.id.layout);
        assertEquals("街景 25.831000, 114.933000", ((TextView) box.getChildAt(box.getChildCount() - 1)).getText().toString());
        // The back button is expected to set result code 33.
        wrap.findViewById(R.id.top_back_rl).performClick();
        assertEquals(33, shadowOf(wrap).getResultCode());
    }

    @Test
    public void thePushHistoryListsMessagesAndOpensOne() {
        // A bare type 7 extra opens the push-message history. Tapping row 1 starts
        // WrapFragmentActivity for a result.
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("type", 7)).setup().get();
        ListView list = (ListView) wrap.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000));
        AppStart.waitFor(600);
        list.performItemClick(null, 1, 0);
        assertEquals(WrapFragmentActivity.class.getName(), shadowOf(wrap).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWeiboFeedOpensAPostThatCanBeShared() {
        // Hudong type 7 with weibo type 1 opens a weibo feed. Tapping a row opens
        // BlogDetailActivity, whose web view gets HTML markup and whose share button toasts 分享成功.
        ColumnEntity weibo = new ColumnEntity();
        weibo.setResourceId("105");
        weibo.setResourceName("微博");
        weibo.setResourceType("3");
        weibo.setHudongType("7");
        weibo.setWeibotype("1");
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("from", "classify").putExtra("classifyEntity", weibo)).setup().get();
        ListView list = (ListView) wrap.findViewById(R.id.micro_listview);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getCount() > 3, 10000));
        AppStart.waitFor(600);
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(wrap).getNextStartedActivity();
        BlogDetailActivity post = Robolectric.buildActivity(BlogDetailActivity.class, next).setup().get();
        assertTrue(shadowOf((WebView) post.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data.contains("<"));
        post.findViewById(R.id.content_share).performClick();
        AppStart.waitFor(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeatherOfEachSavedCityIsShown() {
        WeatherCityChooseEntity second = new WeatherCityChooseEntity();
        second.setCityid("101240710");
        second.setCityName("瑞金");
        // getMyCitys runs before saveChooseCity, and both use a null handler. The weather screen
        // then has two pages, and page 1 is titled 瑞金天气.
        new WeatherService(RuntimeEnvironment.getApplication(), null).getMyCitys();
        new WeatherService(RuntimeEnvironment.getApplication(), null).saveChooseCity(second);
        MyFragmentActivity weather = Robolectric.buildActivity(MyFragmentActivity.class,
                new Intent().putExtra("from", "right").putExtra("type", 5)).setup().get();
        ViewPager pager = (ViewPager) weather.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals("瑞金天气", text(weather, R.id.weather_title));
        java.util.Set<String> shown = new java.util.HashSet<String>();
        // Reads the first row after the headers on each page that currently exists. The set keeps
        // its entries across polls, so the wait ends once both 赣州 多云 and 瑞金 晴 have been seen.
        assertTrue(AppStart.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView page = (ListView) pager.getChildAt(i).findViewById(R.id.pulllist);
                if (page.getAdapter() != null && page.getAdapter().getCount() > page.getHeaderViewsCount())
                    shown.add(((TextView) page.getAdapter().getView(page.getHeaderViewsCount(), null, page).findViewById(R.id.weather_text)).getText().toString());
            }
            return shown.containsAll(java.util.Arrays.asList("赣州 多云", "瑞金 晴"));
        }, 10000));
    }

    /**
     * Builds a column of resource type 2 with banner 712. commontype picks the list form the
     * column opens with.
     */
    private static WrapFragmentActivity column(String id, String commontype) {
        ColumnEntity c = new ColumnEntity();
        c.setResourceId(id);
        c.setResourceName("栏目");
        c.setResourceType("2");
        c.setCommonType(commontype);
        c.setBannerid("712");
        return Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent().putExtra("from", "classify").putExtra("classifyEntity", c)).setup().get();
    }

    @Test
    public void cardAndOtherListFormsLoadTheirColumns() {
        // Form 3 is a card list, form 2 is a banner pager above a list, and form 6 is another
        // plain list. Each must load more than three rows.
        WrapFragmentActivity cards = column("106", "3");
        ListView cardList = (ListView) cards.findViewById(R.id.card_list);
        assertTrue(AppStart.idleUntil(() -> cardList.getAdapter().getCount() > 3, 10000));

        WrapFragmentActivity banner = column("101", "2");
        ViewPager pager = (ViewPager) banner.findViewById(R.id.infolist_banner_viewpager);
        ListView bannerList = (ListView) banner.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && bannerList.getAdapter().getCount() > 3, 10000));

        WrapFragmentActivity two = column("102", "6");
        ListView twoList = (ListView) two.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> twoList.getAdapter().getCount() > 3, 10000));

        WrapFragmentActivity staggered = column("102", "5");
        ListView wall = (ListView) staggered.findViewById(R.id.list);
        // Form 5 is a two-column wall. Its adapter is wrapped for header views, and the wrapped
        // adapter holds a single row containing both columns.
        assertTrue(AppStart.idleUntil(() -> ((HeaderViewListAdapter) wall.getAdapter()).getWrappedAdapter().getCount() == 1, 10000));
        ViewGroup columns = (ViewGroup) wall.getAdapter().getView(wall.getHeaderViewsCount(), null, wall);
        assertTrue(((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount() > 3);
        AppStart.waitFor(600);
        ((ViewGroup) columns.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(5, shadowOf(staggered).getNextStartedActivityForResult().intent.getIntExtra("type", 0));
    }

    // ---- rules ----

    @Test
    public void aMissingTopicShowsNoDataAndAPageWithoutAddressIsNotLoaded() {
        // Topic id 404 has no data, so the no-data layout must become visible.
        WrapFragmentActivity special = open(item("404", "101", "99"));
        assertTrue(AppStart.idleUntil(() -> special.findViewById(R.id.list_nodata_layout).getVisibility() == View.VISIBLE, 10000));

        // A type 5 item without a URL toasts article_no_link, and its web view is never asked to
        // load an address.
        WrapFragmentActivity page = open(item("5113", "102", "5"));
        assertEquals(page.getString(R.string.article_no_link), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());
    }
}
