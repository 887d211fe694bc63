/*
 * Exercises citizen reports against the local Backend: requests made through ReportBif, the send
 * screen with pictures, voice and validation, and the detail screen. ask runs one ReportBif
 * request with a main-looper Handler and waits for its reply Message, and sendScreen uses it to
 * fetch categories before starting ReportGNSendActivity with them. DeviceRecorder replaces
 * MediaRecorder.stop through @Config so a recording leaves a file that the upload can send. Tests
 * read or edit backend.data to check what the server kept or to change what it serves.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.activity.ReportGNSendActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportBif;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.gnribao.activity.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Citizen reports: send one from ReportGNSendActivity (as the Interaction tab starts it), list mine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportTest.DeviceRecorder.class)
public class ReportTest {

    /** The device's microphone: a recording leaves its file behind when stopped. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Keeps ShadowMediaRecorder's own stop behaviour, then writes a few bytes to the path
            // given to setOutputFile.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            } catch (Exception e) {
                // A failed write is rethrown unchecked so the test fails at the recording step
                // instead of later at the upload.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Started fresh in setUp and stopped in tearDown; tests inspect and edit its data.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What a ReportBif request hands its Handler: the message's what and obj. */
    private static Message ask(java.util.function.Consumer<ReportBif> request) {
        // A one-element array lets the anonymous Handler store the message where the waiting
        // lambda below can read it.
        Message[] got = new Message[1];
        // ReportBif is given null and a Handler bound to the main looper; the request runs when
        // request.accept calls it.
        request.accept(new ReportBif(null, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied with Message.obtain because the Looper recycles a message once
                // handleMessage returns, which would clear its what and obj.
                got[0] = Message.obtain(msg);
            }
        }));
        // Fails after 20 s without a reply; otherwise returns the message held when the wait ends.
        assertTrue(AppStart.idleUntil(() -> got[0] != null, 20000));
        return got[0];
    }

    /** The send screen with the categories from group.do and the tab shown, as the Interaction tab starts it. */
    @SuppressWarnings("unchecked")
    private static ReportGNSendActivity sendScreen(boolean withCategories, int tab) {
        // With categories the list is GetSOrtList's reply obj, cast unchecked; without, the screen
        // gets an empty list, so no category can be chosen.
        ArrayList<ReportSortsEntity> sorts = withCategories
                ? (ArrayList<ReportSortsEntity>) ask(ReportBif::GetSOrtList).obj : new ArrayList<ReportSortsEntity>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sortList", sorts);
        // The categories go in the bundle under "tragetBundle" and the tab index as the int extra
        // "posBundle".
        Intent intent = new Intent().putExtra("tragetBundle", bundle).putExtra("posBundle", tab);
        return Robolectric.buildActivity(ReportGNSendActivity.class, intent).setup().get();
    }

    /** Taps the view showing this text in a dialog's or a screen's window. */
    private static void tapText(android.view.Window window, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Case-insensitive substring match over the whole window.
        window.getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match and throws IndexOutOfBoundsException when there is none.
        found.get(0).performClick();
    }

    private static void submit(Activity a, String text, String contact) throws InterruptedException {
        ((EditText) a.findViewById(R.id.revelation_text)).setText(text);
        ((EditText) a.findViewById(R.id.fact_revelation_deit)).setText(contact);
        // A real 600 ms sleep before the tap, longer than the half-second guard SettingsTest.tap
        // waits out.
        Thread.sleep(600);
        a.findViewById(R.id.top_btn_rl).performClick();
    }

    @Test
    public void sendReportWithAlbumPicturesAndVoice() throws Exception {
        // Two photos from the backend's data files are copied into the public Pictures directory
        // for the album picker to find; Files.copy throws FileAlreadyExistsException if one is
        // already there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"photo1.png", "photo2.png"})
            Files.copy(new File(backend.dataDir, "files/" + name).toPath(), new File(pictures, name).toPath());
        // Opens on tab 1 with the fetched categories; the stored report later has classid "2".
        ReportGNSendActivity send = sendScreen(true, 1);

        send.findViewById(R.id.revelation_up_img).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow(), "从相册选择");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        // The picker is started for a result with CHOOSEIMG; receiveResult below uses this intent
        // to route the result back.
        assertEquals(ReportGNSendActivity.CHOOSEIMG, pick.requestCode);
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // findList takes the first ListView in the picker's window, and positions 0 and 1 are
        // picked from it.
        ListView list = findList(album.getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        tapText(album.getWindow(), "完成");
        // The picker's result intent goes back to the send screen as RESULT_OK for the matching
        // request.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // Three grid cells, one more than the two pictures picked.
        assertEquals(3, ((GridView) send.findViewById(R.id.gn_gridview)).getAdapter().getCount());

        send.findViewById(R.id.revelation_up_audio).performClick();
        // Start and stop are tapped in the newest dialog each time; stopping goes through
        // DeviceRecorder, which writes the recording file.
        tapText(ShadowDialog.getLatestDialog().getWindow(), "开始录音");
        tapText(ShadowDialog.getLatestDialog().getWindow(), "停止录音");
        assertEquals(View.VISIBLE, send.findViewById(R.id.audio).getVisibility());

        ((android.widget.CheckBox) send.findViewById(R.id.cb)).setChecked(true);
        submit(send, "红旗大道路口红绿灯不亮", "13900000000");
        // The screen finishes once the upload succeeds, within 20 s.
        assertTrue(AppStart.idleUntil(send::isFinishing, 20000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONArray kept = backend.data.getJSONObject("broke").getJSONArray("reports");
        // The new report is the last entry of backend.data's broke.reports.
        JSONObject report = kept.getJSONObject(kept.length() - 1);
        // Compared as one list: classid, isopen, contact and loginid must be strings, and the
        // picture count is a boxed int compared with 2.
        assertEquals(Arrays.asList("2", "0", "13900000000", BaseConfig.UUID, 2),
                Arrays.asList(report.get("classid"), report.get("isopen"), report.get("contact"), report.get("loginid"),
                        report.getJSONArray("pics").length()));
        // The recording was uploaded, leaving a non-empty audio value.
        assertFalse(report.getString("audio").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myReportsNewestFirstIncludingUnpublished() {
        // The reply obj lists the user's reports newest first: "4" then "1".
        ArrayList<ReportEntity> mine = (ArrayList<ReportEntity>) ask(b -> b.GetMySelfFactList("10", 0, "gnrb2016")).obj;
        assertEquals(Arrays.asList("4", "1"), ids(mine));
        // With 4 as the second argument only "1" remains.
        assertEquals(Arrays.asList("1"), ids((List<ReportEntity>) ask(b -> b.GetMySelfFactList("10", 4, "gnrb2016")).obj));
        // A bare activity is enough to inflate a ReportListAdapter row, whose item_content shows
        // the report's title.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View row = new ReportListAdapter(screen, mine).getView(0, null, null);
        assertEquals(mine.get(0).getTitle(), ((TextView) row.findViewById(R.id.item_content)).getText().toString());
        // The public list for third argument "3" is empty.
        assertTrue(ids((List<ReportEntity>) ask(b -> b.GetPublicFactList("10", 0, "3")).obj).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReportTakenOffSinceTheListShowedItOpensWithTheNetworkToast() throws Exception {
        // Takes the first entry of the public list before the backend changes.
        ReportEntity listed = ((List<ReportEntity>) ask(b -> b.GetPublicFactList("10", 0, "2")).obj).get(0);
        // Index 1 of the stored reports is removed before the detail screen asks for the report.
        backend.data.getJSONObject("broke").getJSONArray("reports").remove(1);
        Intent open = new Intent().putExtra("listEntity", listed);
        Activity detail = Robolectric.buildActivity(ReportDetailActivity.class, open).setup().get();
        String badNet = detail.getString(R.string.bad_net);
        // The detail screen shows the bad_net toast within 20 s and stays open.
        assertTrue(AppStart.idleUntil(() -> badNet.equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(detail.isFinishing());
    }

    /**
     * Keeps the reports' order, one id per report.
     */
    private static List<String> ids(List<ReportEntity> reports) {
        List<String> ids = new ArrayList<String>();
        for (ReportEntity r : reports) ids.add(r.getId());
        return ids;
    }

    @Test
    public void emptyTextAndLongContactAreRefusedOnTheScreen() throws Exception {
        ReportGNSendActivity send = sendScreen(true, 0);
        // Whitespace-only text is refused as empty.
        submit(send, "  ", "");
        assertEquals("没有任何报料内容", ShadowToast.getTextOfLatestToast());
        // A contact of this length is refused.
        submit(send, "占道经营", "0797-12345678 转 1234 或 13900000000");
        assertEquals("联系方式过长请重新输入", ShadowToast.getTextOfLatestToast());
        AppStart.waitFor(500);
        assertFalse(send.isFinishing());
        // Passes when the backend has no "broke" entry or holds at most four reports.
        assertFalse(backend.data.has("broke") && backend.data.getJSONObject("broke").getJSONArray("reports").length() > 4);
    }

    @Test
    public void withoutCategoryTheServerRefusesWithItsMessage() throws Exception {
        ReportGNSendActivity send = sendScreen(false, 0);
        submit(send, "井盖松动", "");
        // With an empty category list the server refuses the report; its message shows in a toast
        // and the screen stays open.
        assertTrue(AppStart.idleUntil(() -> "请选择爆料分类".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(send.isFinishing());
    }

    /**
     * Depth-first search in child order; returns the first ListView found, or null when there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
