/*
 * Drives the reading screens end to end under Robolectric against a local Backend that
 * AppStart.prepare starts before each test and that is stopped after it. Most tests build a
 * ColumnEntity or InfoListEntity and turn it into an Intent, either by hand with the "from" and
 * "classifyEntity" extras or through ListIntentMethod.intentActivity. They start the resulting
 * activity with setup() and poll with AppStart.idleUntil until the backend's data shows in the
 * views. A short AppStart.waitFor pause comes before most clicks that follow a load. Started
 * activities are read back from the shadow activity, and the payment tests call
 * GNSaleFragment.onActivityResult themselves.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.OnlyHorizonActivity;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNSaleFragment;
import com.eldero.android.gnribao.activity.product.application.util.jssdk.pay.ProductGroupPay;
import com.eldero.android.gnribao.activity.product.components.ListIntentMethod;
import com.eldero.android.gnribao.activity.product.components.WrapFragmentActivity;
import com.eldero.android.gnribao.activity.product.components.base.column.model.ColumnEntity;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.independent.reader.control.activity.ReaderDetailActivity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.sina.sinavideo.sdk.VDVideoView;

import cn.beecloud.BCPay;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading screens reached through the dispatch core (WrapFragmentActivity, ListIntentMethod). */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Assigned fresh in setUp and stopped in tearDown; tests read its logLines to see which
     * requests were made and edit its data to change what it serves.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test body fails an assertion, so the backend is stopped
        // after each test.
        backend.stop();
    }

    /**
     * Only the resource id, name and the three type codes are set, and the tests pick the screen
     * through these codes: resourcetype "2" shows a list under R.id.list, "1" a list under
     * R.id.classify_mult_list, "3" with hudongtype "10" a GridView R.id.bookshelf, and "9" a
     * SlideMainFragment.
     */
    private static ColumnEntity column(String id, String name, String resourcetype, String commontype, String hudongtype) {
        ColumnEntity c = new ColumnEntity();
        c.setResourceId(id);
        c.setResourceName(name);
        c.setResourceType(resourcetype);
        c.setCommonType(commontype);
        c.setHudongType(hudongtype);
        return c;
    }

    /** Opens a column as its callers do: WrapFragmentActivity with from "classify". */
    private static WrapFragmentActivity open(ColumnEntity c) {
        // The entity travels as a Serializable extra under "classifyEntity", the same key
        // aColumnTreeDrillsDownToItsLeaves reads back from the next started intent.
        Intent intent = new Intent().putExtra("from", "classify").putExtra("classifyEntity", c);
        // setup() takes the activity through create, start and resume so its views exist when the
        // test looks them up; network loads finish later, hence the polling in the tests.
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    /**
     * Ids and title are fixed and only the info type varies; the title reappears on the video
     * player after the play sign in aVideoPlaysLandscapeAndAPlaceShowsOnTheMap.
     */
    private static InfoListEntity item(String infotype) {
        InfoListEntity e = new InfoListEntity();
        e.setInfoId("5001");
        e.setResourceId("101");
        e.setInfotitle("全市经济工作会议召开");
        e.setInfoType(infotype);
        return e;
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view of the shown dialog that reads text; returns the dialog. */
    private static Dialog tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<View>();
        // Matching is a case-insensitive substring search over the dialog's whole view tree.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; when nothing matches, get(0) throws IndexOutOfBoundsException
        // and the test fails here.
        found.get(0).performClick();
        // Returned so callers can check isShowing after buttons that should close the dialog.
        return d;
    }

    @Test
    public void aColumnListRefreshesLoadsMoreAndOpensAnArticle() {
        WrapFragmentActivity wrap = open(column("102", "本地", "2", "1", ""));
        ListView list = (ListView) wrap.findViewById(R.id.list);
        // More than three rows within 10 s means the first page has loaded.
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 10000));
        // Row count of the first page, including the last row that the next line clicks.
        int first = list.getAdapter().getCount();
        // Clicks the view the adapter builds for the last position; the count must then rise above
        // first, so that row fetches the next page.
        list.getAdapter().getView(first - 1, null, list).performClick();
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getCount() > first, 10000));
        // Lets more than half a second pass, matching the double-tap guard waited out in
        // SettingsTest.tap, before the item click.
        AppStart.waitFor(600);
        // Clicks position 1 through the list's item click listener, with no row view and id 0.
        list.performItemClick(null, 1, 0);
        // The article must be started for a result; a plain startActivity would leave this null
        // and fail with NullPointerException.
        Intent next = shadowOf(wrap).getNextStartedActivityForResult().intent;
        assertEquals(WrapFragmentActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a missing type fails the
        // comparison rather than throwing.
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void aColumnTreeDrillsDownToItsLeaves() {
        WrapFragmentActivity wrap = open(column("104", "综合", "1", "", ""));
        ListView list = (ListView) wrap.findViewById(R.id.classify_mult_list);
        // Column 104 must come back with exactly five child columns.
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10000));
        AppStart.waitFor(600);
        // Picking the first child starts the next level with a plain startActivity and passes that
        // child under classifyEntity.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(wrap).getNextStartedActivity();
        assertEquals("时政", ((ColumnEntity) next.getSerializableExtra("classifyEntity")).getResourceName());
    }

    @Test
    public void anArticleShowsItsTextSetsItsFontAndCanBeFavorited() {
        // The intent comes from ListIntentMethod for info type "1"; the next line starts
        // WrapFragmentActivity with it directly.
        Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), item("1"), "", "");
        WrapFragmentActivity article = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        // The article counts as loaded once the backend has logged a request to infocontent.do;
        // the extra second below lets the response reach the views.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("infocontent.do")), 10000));
        AppStart.waitFor(1000);
        article.findViewById(R.id.font_set).performClick();
        // First opening of the font dialog picks the large-size option.
        tapInDialog("大号字");
        article.findViewById(R.id.font_set).performClick();
        // Confirming closes the dialog, and so does cancelling on the third opening.
        assertFalse(tapInDialog(article.getString(R.string.sure)).isShowing());
        article.findViewById(R.id.font_set).performClick();
        assertFalse(tapInDialog(article.getString(R.string.cancle)).isShowing());
        // After the large size is picked and confirmed, font_pos reads 0; the third argument 1 is
        // the default for a missing key, so an unsaved choice fails here.
        assertEquals(0, SharedPrefsUtil.get(article, "font_pos", 1));
        article.findViewById(R.id.content_collect).performClick();
        // Favoriting reports success only through a toast, so the latest toast text is compared
        // with the resource string.
        assertEquals(article.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoPlaysLandscapeAndAPlaceShowsOnTheMap() {
        InfoListEntity video = item("6");
        // Backend.url builds the video's address on the test backend from a path under its files.
        video.setUrl(Backend.url("files/video1.mp4"));
        Intent play = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), video, "", "");
        // Info type "6" with a URL is played in OnlyHorizonActivity, which the test starts with
        // the ListIntentMethod intent.
        OnlyHorizonActivity player = Robolectric.buildActivity(OnlyHorizonActivity.class, play).setup().get();
        // The player's first child is a TextView holding the play sign followed by the item's
        // title.
        assertEquals("▶ 全市经济工作会议召开", ((TextView) ((VDVideoView) player.findViewById(R.id.vv1)).getChildAt(0)).getText());

        InfoListEntity place = item("7");
        // Info type "7" carries a comma-separated coordinate pair and an address; the address must
        // appear in R.id.address.
        place.setPoiLocation("25.8310,114.9330");
        place.setAddress("赣州市章贡区");
        Intent map = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), place, "", "");
        WrapFragmentActivity wrap = Robolectric.buildActivity(WrapFragmentActivity.class, map).setup().get();
        assertEquals("赣州市章贡区", text(wrap, R.id.address));
        wrap.findViewById(R.id.top_back_rl).performClick();
        // The back button finishes the map page with result code 33, read from the shadow rather
        // than delivered to a caller.
        assertEquals(33, shadowOf(wrap).getResultCode());
    }

    @Test
    public void aPlayingVideoPausesWhenItsRowScrollsAway() throws Exception {
        JSONArray articles = backend.data.getJSONArray("articles");
        // n is read once, so the copies appended inside the loop are never visited; their new
        // titleids could not match "5202" anyway.
        for (int i = 0, n = articles.length(); i < n; i++) {
            if ("5202".equals(articles.getJSONObject(i).getString("titleid"))) {
                for (int copy = 3; copy <= 5; copy++) {
                    // Each copy is parsed from the original's JSON text, so it is a separate
                    // object, and only its titleid changes, to 5203, 5204 and 5205.
                    articles.put(new JSONObject(articles.getJSONObject(i).toString()).put("titleid", "520" + copy));
                }
            }
        }
        WrapFragmentActivity wrap = open(column("103", "视频", "2", "109", ""));
        ListView list = (ListView) wrap.findViewById(R.id.list);
        // With the three copies added, column 103 lists exactly seven rows.
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7, 10000));
        AppStart.waitFor(100);
        // getChildAt counts the rows currently laid out, not adapter positions; tapping the
        // big-picture area of the second one starts playback.
        list.getChildAt(1).findViewById(R.id.rl_bigpic).performClick();
        TextView screen = (TextView) ((VDVideoView) wrap.findViewById(R.id.vv1)).getChildAt(0);
        // While playing, the player's first child shows the play sign and the video's title.
        assertEquals("▶ 视频：航拍赣州古城墙", screen.getText());
        // Moving the list to position 3 takes the playing row away; 100 ms later the player shows
        // the pause sign.
        list.setSelection(3);
        AppStart.waitFor(100);
        assertEquals("❚❚", screen.getText());
    }

    @Test
    public void searchFindsArticles() {
        Bundle bundle = new Bundle();
        // Type 8 opens search; here resourceid is given empty, while the refusal test passes a
        // bundle without it.
        bundle.putString("resourceid", "");
        Intent intent = new Intent().putExtra("type", 8).putExtra("bundle", bundle);
        WrapFragmentActivity search = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_keyword_edittext)).setText("脐橙");
        search.findViewById(R.id.search_txt).performClick();
        ListView list = (ListView) search.findViewById(R.id.list);
        // More than two rows means results arrived; findViewById on the list then returns the
        // first matching title view in view order.
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getCount() > 2, 10000));
        AppStart.waitFor(100);
        assertEquals("赣南脐橙产业专题", ((TextView) list.findViewById(R.id.infolist_item_first_text)).getText().toString());
    }

    @Test
    public void theShopPagePaysThroughPayPluginAndStaysUnpaid() {
        // The shop is a Cordova page; its URL and title go in as intent extras to the host that
        // AppStart.host builds around the fragment.
        Intent args = new Intent().putExtra("webviewurl", "http://app.example/resources/discount/apps/view/index.html")
                .putExtra("cordovawebviewtitle", "商城");
        GNSaleFragment shop = new GNSaleFragment();
        Activity host = AppStart.host(shop, args).get();
        CordovaWebView page = (CordovaWebView) host.findViewById(R.id.webview);
        // Calls the PayPlugin's pay action as the page would, with five JSON string arguments and
        // callback id "PayPlugin1", under which getCall later reports the outcome.
        page.exec("PayPlugin", "pay", "[\"SO1001\",\"赣南脐橙\",\"39.90\",\"2024-12-31\",\"1\"]", "PayPlugin1");
        // Not asserted: if no activity was started for a result within 5 s, the next line fails
        // with NullPointerException.
        AppStart.idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 5000);
        Intent pay = shadowOf(host).getNextStartedActivityForResult().intent;
        // The plugin hands the payment to ProductGroupPay.
        assertEquals(ProductGroupPay.class.getName(), pay.getComponent().getClassName());
        // Delivers a cancelled result with no data under request code 2211, the same code the paid
        // case relays.
        shop.onActivityResult(2211, Activity.RESULT_CANCELED, null);
        // A cancelled payment reaches the page as the failure message.
        assertEquals("支付失败！", page.getCall("PayPlugin1").getMessage());
    }

    @Test
    public void aPaymentMadeInThePayScreenReachesThePageAsPaid() throws Exception {
        GNSaleFragment shop = new GNSaleFragment();
        Activity host = AppStart.host(shop, new Intent().putExtra("webviewurl", "http://app.example/resources/discount/apps/view/index.html")).get();
        CordovaWebView page = (CordovaWebView) host.findViewById(R.id.webview);
        page.exec("PayPlugin", "pay", "[\"SO1001\",\"赣南脐橙\",\"39.90\",\"2024-12-31\",\"1\"]", "PayPlugin1");
        AppStart.idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 5000);
        // Unlike the cancel case, the pay screen itself is built from the intent the plugin
        // started.
        Activity pay = Robolectric.buildActivity(ProductGroupPay.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // BCPay's private static paidForTest is set through reflection; the null target works
        // because the field is static.
        Field paid = BCPay.class.getDeclaredField("paidForTest");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            assertTrue(AppStart.idleUntil(() -> "用户支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Reset in finally so a failed wait cannot leave the flag set for later tests.
            paid.set(null, false);
        }
        pay.finish();
        // The pay screen's recorded result code and intent are relayed to the fragment by hand
        // under request code 2211.
        shop.onActivityResult(2211, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("支付成功！", page.getCall("PayPlugin1").getMessage());
    }

    @Test
    public void aBookOfTheShelfIsDownloadedAsPdf() {
        WrapFragmentActivity wrap = open(column("90", "阅读", "3", "", "10"));
        GridView shelf = (GridView) wrap.findViewById(R.id.bookshelf);
        // The shelf must show exactly two entries first.
        assertTrue(AppStart.idleUntil(() -> shelf.getAdapter() != null && shelf.getAdapter().getCount() == 2, 10000));
        AppStart.waitFor(600);
        // Picking the first entry still leaves two entries; a second pick on position 0 then
        // starts ReaderDetailActivity for a result.
        shelf.performItemClick(null, 0, 0);
        assertEquals(2, shelf.getAdapter().getCount());
        AppStart.waitFor(600);
        shelf.performItemClick(null, 0, 0);
        Intent detail = shadowOf(wrap).getNextStartedActivityForResult().intent;
        ReaderDetailActivity book = Robolectric.buildActivity(ReaderDetailActivity.class, detail).setup().get();
        // Waits up to 10 s for the download button to become enabled before tapping it.
        assertTrue(AppStart.idleUntil(() -> book.findViewById(R.id.reader_detail_btn).isEnabled(), 10000));
        book.findViewById(R.id.reader_detail_btn).performClick();
        // The tap sets result code 44 on the detail screen.
        assertEquals(44, shadowOf(book).getResultCode());
        // The file lands under BaseConfig.READER_FILEDOWNLOAD, named from book_source511 with a
        // .pdf ending; the download can finish after the click, hence the polling.
        File pdf = new File(BaseConfig.READER_FILEDOWNLOAD + "book_source511.pdf");
        assertTrue(AppStart.idleUntil(pdf::isFile, 10000));
    }

    // ---- rules ----

    @Test
    public void anEmptySearchOrAnEmptyShelfCategoryIsRefused() {
        // A bundle with neither resourceid nor a keyword; tapping search must raise the
        // search_toast_one toast.
        Intent intent = new Intent().putExtra("type", 8).putExtra("bundle", new Bundle());
        WrapFragmentActivity search = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
        search.findViewById(R.id.search_txt).performClick();
        assertEquals(search.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());

        WrapFragmentActivity wrap = open(column("90", "阅读", "3", "", "10"));
        GridView shelf = (GridView) wrap.findViewById(R.id.bookshelf);
        assertTrue(AppStart.idleUntil(() -> shelf.getAdapter() != null && shelf.getAdapter().getCount() == 2, 10000));
        AppStart.waitFor(600);
        // Position 1 of the shelf is a category with no books and is refused with a toast.
        shelf.performItemClick(null, 1, 0);
        assertEquals("当前分类无书籍！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownColumnTypeOpensTheEmptyPage() {
        WrapFragmentActivity wrap = open(column("99", "未知", "9", "", ""));
        // With resourcetype "9" the activity's first fragment must be a SlideMainFragment.
        assertTrue(wrap.getSupportFragmentManager().getFragments().get(0) instanceof SlideMainFragment);
    }
}
