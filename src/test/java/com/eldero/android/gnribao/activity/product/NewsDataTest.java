/*
 * Robolectric tests that drive the news business-logic classes directly and check the messages
 * they post back to one shared Handler. Each test starts the backend through AppStart.prepare and
 * stops it afterwards. The handler copies each incoming message into a list. next waits for the
 * oldest message and removes it, so a test must consume messages in the order they arrive. Several
 * tests pair a request method with a cached-read method and compare the two results, which shows
 * what was stored.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.product.application.model.blf.GNInfoListBlf;
import com.eldero.android.gnribao.activity.product.application.model.blf.GNInfoListParserJson;
import com.eldero.android.gnribao.activity.product.components.base.article.model.ArticleBlf;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model.CardInfoBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.gnribao.activity.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.gnribao.activity.product.components.base.message.model.MessageBlf;
import com.eldero.android.gnribao.activity.product.components.base.message.model.MessageParserJson;
import com.eldero.android.gnribao.activity.product.components.base.search.model.SearchService;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.lidroid.xutils.DbUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news data layer through its own entry points against the backend: caching, paging, articles, search, cards. */
@RunWith(RobolectricTestRunner.class)
public class NewsDataTest {

    /**
     * One backend per test, created in setUp and stopped in tearDown. Its in-memory data JSON can
     * be edited in a test to change the next reply.
     */
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Messages are handled on the main looper, so they only arrive while that looper is being run
     * during a wait.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because Android recycles the original once
            // handleMessage returns; keeping msg itself would leave its fields cleared or reused.
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Waits for the next message the app sends to its handler. */
    private Message next() {
        // Fails the test if no message arrives within 20000 ms. Messages are taken oldest first,
        // so a message left unread shifts every later next call by one.
        assertTrue(AppStart.idleUntil(() -> !messages.isEmpty(), 20000));
        return messages.remove(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> list(Message msg, String key) {
        // A null key reads the list from msg.obj; any other key reads a Serializable from the
        // message's Bundle. The cast is unchecked, so a wrong element type only fails where an
        // element is used.
        return (ArrayList<T>) (key == null ? msg.obj : msg.getData().getSerializable(key));
    }

    @Test
    public void channelsAreStoredAndReplacedOnlyWhenTheFlagChanges() throws Exception {
        IndexFrameBlf blf = new IndexFrameBlf(context, handler);
        blf.requestChannels();
        // The first request against a fresh app is expected to report BASE_CHANNElS; only then
        // does getChannelsList post the stored list as msg.obj.
        assertEquals(IndexFrameBlf.BASE_CHANNElS, next().what);
        blf.getChannelsList();
        ArrayList<IndexFrameEntity> channels = list(next(), null);
        assertEquals("新闻", channels.get(0).getName());

        // Repeating the request with the backend data unchanged is expected to post REQUEST_FAIL,
        // not BASE_CHANNElS.
        blf.requestChannels();
        assertEquals(BaseConfig.REQUEST_FAIL, next().what);

        // Renaming the first channel in the backend's data makes the next reply differ. The
        // following request is then expected to succeed and replace the stored name.
        JSONObject news = backend.data.getJSONArray("channels").getJSONObject(0);
        news.put("name", "新闻资讯");
        blf.requestChannels();
        assertEquals(IndexFrameBlf.BASE_CHANNElS, next().what);
        blf.getChannelsList();
        channels = list(next(), null);
        assertEquals("新闻资讯", channels.get(0).getName());
    }

    @Test
    public void anArticleListPagesAfterItsLastItemAndItsFirstPageIsCached() {
        InfoListBlf blf = new InfoListBlf(context, handler);
        // Column "102", page 1, with empty cursor strings, is the first page. The test expects 10
        // items, starting with id 5101.
        blf.requestInfoList("102", 1, "", "", "", 1, false);
        Message first = next();
        assertEquals(InfoListBlf.INFO_LIST, first.what);
        ArrayList<InfoListEntity> page1 = list(first, "infolist");
        assertEquals(10, page1.size());
        assertEquals("5101", page1.get(0).getInfoId());

        InfoListEntity last = page1.get(9);
        // The next page is requested with the last item's topId and orderId as the cursor and page
        // number 2. Ten items on page 1 and three on page 2 means 13 in the column, and none of
        // page 2 may repeat page 1.
        blf.requestInfoList("102", 1, last.getTopId() + "", last.getOrderId() + "", "", 2, false);
        ArrayList<InfoListEntity> page2 = list(next(), "infolist");
        assertEquals(3, page2.size());
        for (InfoListEntity item : page2) {
            for (InfoListEntity seen : page1) {
                assertTrue(!item.getInfoId().equals(seen.getInfoId()));
            }
        }

        // The cached read still returns exactly the 10 items of page 1, beginning with 5101. The
        // page-2 request did not change what is read back for this column and type.
        blf.getInfoList("102", 1);
        ArrayList<InfoListEntity> cached = list(next(), null);
        assertEquals(10, cached.size());
        assertEquals("5101", cached.get(0).getInfoId());
    }

    @Test
    public void anArticleBodyIsShownAndCachedUnderItsColumn() {
        // ArticleBlf and SearchService are built with an Activity, so a real one is created and
        // brought through its lifecycle by Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoListEntity item = new InfoListEntity();
        item.setInfoId("5001");
        item.setResourceId("101");
        new ArticleBlf(activity, handler).requestSingleContent(item);
        Message msg = next();
        assertEquals(ArticleBlf.CONTENT, msg.what);
        // The body arrives as a Bundle in msg.obj under "content".
        assertTrue(((Bundle) msg.obj).getString("content").length() > 0);
        // The cached body is expected at SYSTEM_ARTICLEPATH + resource id + "/" + md5 of the info
        // id, here 101/ and md5("5001"). File.length is 0 for a missing file, so this checks that
        // the file exists and is not empty.
        assertTrue(new File(Constant.SYSTEM_ARTICLEPATH + "101/" + StringUtil.md5("5001")).length() > 0);
    }

    @Test
    public void searchFindsArticlesByTitleAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The keyword 脐橙, an empty second argument and page 1. The backend data is expected to
        // yield three matches.
        new SearchService(activity, handler).requestInfoList("脐橙", "", 1);
        Message msg = next();
        assertEquals(SearchService.INFO_LIST, msg.what);
        ArrayList<InfoListEntity> found = list(msg, null);
        assertEquals(3, found.size());
    }

    @Test
    public void cardsAreBuiltFromTagsAndReadBackFromTheCache() {
        CardInfoBlf blf = new CardInfoBlf(context, handler);
        blf.requestCard("106", "", 1);
        Message msg = next();
        assertEquals(CardInfoBlf.CARD_INFO, msg.what);
        // Fresh cards come under the "infolist" key of the message Bundle, while the cached read
        // below comes as msg.obj.
        ArrayList<CardEntity> cards = list(msg, "infolist");
        assertTrue(cards.size() > 0);

        blf.getCardTag("106", 1);
        ArrayList<CardEntity> cached = list(next(), null);
        // Reading the cache for the same column and page must give as many cards as the request
        // built.
        assertEquals(cards.size(), cached.size());
    }

    @Test
    public void aRefreshKeepsTheCachedItemsOfEarlierEntriesWhenTheLastHasNoTitles() {
        // Opens the app's jmportal.db at version 18 directly, so the parsers can be fed a reply
        // string with no network call.
        DbUtils db = DbUtils.create(context, "jmportal.db", 18, null);
        // Two resource entries: the first has one title, 5101, and the second has an empty
        // resourcetitle array.
        String reply = "{\"resource\":[{\"resourcetitle\":[{\"titleid\":\"5101\",\"sendtime\":\"1\"}]},{\"resourcetitle\":[]}]}";
        new GNInfoListParserJson(context, db).parserInfo(reply, handler, 1, GNInfoListBlf.INFO_LIST);
        assertEquals(1, list(next(), null).size());
        // Reading back under id -987654321 must still give the one item. The empty last entry did
        // not clear what the first entry stored.
        new GNInfoListBlf(context, handler).getInfoList("-987654321", 1);
        assertEquals(1, list(next(), null).size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same reply goes through the message parser, and MessageBlf must read back the one
        // stored item as well.
        new MessageParserJson(activity, db).parserInfo(reply, handler, 1);
        assertEquals(1, list(next(), null).size());
        new MessageBlf(activity, handler).getInfoList();
        assertEquals(1, list(next(), null).size());
    }
}
