/*
 * Robolectric tests that walk the offline-download screens against the backend, from choosing a
 * column to reading an article from the unpacked download. setUp clears a static database helper
 * by reflection, so each test's new application gets its own helper. downloadFirstColumn opens
 * OfflineMyList, waits for its list request, passes through OfflineSetting with result 44, answers
 * the mobile-data dialog and waits until the single download row shows a download time. Backend
 * log lines are counted to check how many requests of a kind were made, or that reading offline
 * made none.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineInfolist;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineSetting;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.activity.OfflineSingleContent;
import com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.dao.DatabaseOpenHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline reading: choose columns, download and unpack their zips, read an article without the network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
        // The module keeps one database helper per process; each test has a fresh app.
        Field helper = DatabaseOpenHelper.class.getDeclaredField("dbHelper2");
        helper.setAccessible(true);
        // The field is static, so the target object is null, and the value written is null.
        helper.set(null, null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static int count(String what, Backend backend) {
        // Counts log lines that contain the text anywhere, so "offlinedownload.do" matches every
        // line holding that substring.
        return (int) backend.logLines.stream().filter(l -> l.contains(what)).count();
    }

    /** Opens the list, chooses the first column in the settings and downloads it over mobile data. */
    private OfflineMyList downloadFirstColumn() {
        OfflineMyList myList = Robolectric.buildActivity(OfflineMyList.class).setup().get();
        // Exactly one list request must have been logged before the add button is used. The 500 ms
        // pause gives the screen time to settle after that reply.
        assertTrue(AppStart.idleUntil(() -> count("offlinelist.do", backend) == 1, 10000));
        AppStart.waitFor(500);
        myList.findViewById(R.id.my_offline_add).performClick();
        // The settings screen is started for a result. Its recorded intent is used to build the
        // OfflineSetting activity that the click would have opened.
        Intent toSetting = shadowOf(myList).getNextStartedActivityForResult().intent;
        OfflineSetting setting = Robolectric.buildActivity(OfflineSetting.class, toSetting).setup().get();
        ListView columns = (ListView) setting.findViewById(R.id.list);
        assertTrue(columns.getCount() >= 2);
        // Taps the first of at least two columns to choose it.
        shadowOf(columns).performItemClick(0);
        setting.findViewById(R.id.top_back_btn).performClick();
        // Leaving the settings screen is expected to set result code 44. Handing that result back
        // to the list is what starts the download in this flow.
        assertEquals(44, shadowOf(setting).getResultCode());
        shadowOf(myList).receiveResult(toSetting, 44, shadowOf(setting).getResultIntent());

        AlertDialog mobileData = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the mobile-data prompt. Its negative button is the choice
        // that lets the download go on here.
        mobileData.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ListView downloads = (ListView) myList.findViewById(R.id.my_offline_info_list);
        // Done means one row, the static isLoading flag cleared, and the row's time text beginning
        // with 下载时间, which the row shows after a finished download. The wait is limited to 20000
        // ms.
        assertTrue(AppStart.idleUntil(() -> downloads.getCount() == 1 && !OfflineMyList.isLoading
                && ((TextView) downloads.getAdapter().getView(0, null, downloads).findViewById(R.id.infolist_item_time))
                .getText().toString().startsWith("下载时间"), 20000));
        return myList;
    }

    @Test
    public void aChosenColumnIsDownloadedAndItsArticlesReadOffline() throws Exception {
        OfflineMyList myList = downloadFirstColumn();
        ListView downloads = (ListView) myList.findViewById(R.id.my_offline_info_list);
        shadowOf(downloads).performItemClick(0);
        Intent toList = shadowOf(myList).getNextStartedActivity();
        OfflineInfolist infolist = Robolectric.buildActivity(OfflineInfolist.class, toList).setup().get();
        ListView articles = (ListView) infolist.findViewById(R.id.offline_list);
        assertTrue(AppStart.idleUntil(() -> articles.getAdapter().getCount() > 2, 10000));
        // Scanning starts at position 1, and the loop has no upper bound, so a missing title runs
        // past the adapter and fails with an exception.
        int position = 1;
        while (!"赣州召开全市经济工作会议".equals(((TextView) articles.getAdapter().getView(position, null, articles)
                .findViewById(R.id.infolist_item_title)).getText().toString())) {
            position++;
        }

        // Request count before the article opens. An equal count afterwards shows that reading the
        // article made no backend request.
        int requests = backend.logLines.size();
        articles.performItemClick(null, position, 0);
        Intent toArticle = shadowOf(infolist).getNextStartedActivityForResult().intent;
        assertEquals(OfflineSingleContent.class.getName(), toArticle.getComponent().getClassName());
        Activity article = Robolectric.buildActivity(OfflineSingleContent.class, toArticle).setup().get();
        AppStart.waitFor(200);
        // The article is shown with loadDataWithBaseURL. Its HTML must hold the body text and an
        // image path under res101/101/info5001, taken from the download.
        String html = shadowOf((WebView) article.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("全市经济工作会议在市行政中心召开"));
        assertTrue(html.contains("/res101/101/info5001/photo1.png\""));
        assertEquals(requests, backend.logLines.size());
    }

    @Test
    public void aColumnWithNewerArticlesIsMarkedForUpdateAndUpdates() throws Exception {
        downloadFirstColumn();
        // The first article is copied by reparsing its JSON text, so the original entry is left as
        // it was. The copy gets id 5999 and a larger time value, making the column newer than the
        // download.
        JSONObject newer = new JSONObject(backend.data.getJSONArray("articles").getJSONObject(0).toString())
                .put("titleid", "5999").put("time", "1900000000000");
        backend.data.getJSONArray("articles").put(newer);

        // A fresh list screen is expected to show the update button once it sees the newer
        // article.
        OfflineMyList reopened = Robolectric.buildActivity(OfflineMyList.class).setup().get();
        assertTrue(AppStart.idleUntil(() -> reopened.findViewById(R.id.updatedownload).getVisibility() == View.VISIBLE, 10000));
        reopened.findViewById(R.id.updatedownload).performClick();
        // The count reaches 2 because the first download already made one offlinedownload.do
        // request. After the update, the update button must be hidden again.
        assertTrue(AppStart.idleUntil(() -> count("offlinedownload.do", backend) == 2 && !OfflineMyList.isLoading, 20000));
        assertTrue(AppStart.idleUntil(() -> reopened.findViewById(R.id.updatedownload).getVisibility() == View.GONE, 10000));
    }
}
