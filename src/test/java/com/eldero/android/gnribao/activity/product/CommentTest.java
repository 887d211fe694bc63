/*
 * Robolectric tests covering article comments, reply lists, likes and points against a Backend
 * started fresh for each test. Screens are built with the intent extras their callers pass, and
 * the reply screen is built from the intent the list started for a result. Business-layer classes
 * (PariseBlf, IntegralBlf) are called directly with a main-looper Handler, and their results are
 * collected in replies and taken one at a time through reply(). Assertions read views, toasts,
 * window-manager views and the JSON state in backend.data, including the per-account points map.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNJiFenPs;
import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.comment.activity.CommentListSecondActivity;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseBlf;
import com.eldero.android.gnribao.activity.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments and replies, likes and points, each screen started with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Copies of every message the handler received, in arrival order, until reply() clears them.
     */
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message because the looper recycles the original once
            // handleMessage returns.
            replies.add(Message.obtain(msg));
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

    /** The comment list of article 5001, as the article screen opens it, once its first page is shown. */
    private Activity articleComments() {
        // The same extras the article screen passes when it opens the comment list.
        Intent intent = new Intent().putExtra("titleid", "5001").putExtra("resourceid", "101").putExtra("ctype", "1");
        Activity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        // Waits until at least one comment row is bound, meaning the first page has arrived.
        assertTrue(AppStart.idleUntil(() -> rows(list) > 0, 20000));
        return list;
    }

    private static int rows(Activity activity) {
        ListView list = activity.findViewById(R.id.comment_list);
        // Counts only comment rows, leaving out the list's header and footer views.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row n (from 1) of the comment list as the adapter binds it now. */
    private static View row(Activity activity, int n) {
        ListView list = activity.findViewById(R.id.comment_list);
        // The position is passed to the adapter as is, so it counts header views too; this is why
        // the first comment is read at 1.
        return list.getAdapter().getView(n, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) throws InterruptedException {
        // Waits 600 ms of real time before each click.
        Thread.sleep(600);
        view.performClick();
    }

    /** Writes text into the comment dialog the write bar opens and sends it. */
    private static Dialog send(Activity activity, String text) throws InterruptedException {
        tap(activity.findViewById(R.id.comment_write_linear));
        // The write bar opens the dialog, so the newest dialog is the one to fill.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(text);
        tap(dialog.findViewById(R.id.submit));
        return dialog;
    }

    private Message reply(int what) {
        // Waits for a message of this kind, then takes the first one. Clearing all collected
        // messages, other kinds included, means the next call sees only later replies.
        assertTrue(AppStart.idleUntil(() -> replies.stream().anyMatch(m -> m.what == what), 20000));
        Message m = replies.stream().filter(x -> x.what == what).findFirst().get();
        replies.clear();
        return m;
    }

    private JSONArray comments() throws Exception {
        return backend.data.getJSONArray("comments");
    }

    @Test
    public void theCommentsOfAnArticlePageAndAReplyListOpens() throws Exception {
        Activity list = articleComments();
        // The first page holds 10 comments; the footer click below loads 2 more, 12 in all.
        assertEquals(10, rows(list));
        assertEquals("稳中求进，实干为先。", text(row(list, 1), R.id.comment_item_content));
        assertEquals("138****0001", text(row(list, 1), R.id.comment_item_name));
        ListView listView = list.findViewById(R.id.comment_list);
        listView.getAdapter().getView(listView.getCount() - 1, null, listView).performClick();
        assertTrue(AppStart.idleUntil(() -> rows(list) == 12, 20000));

        // Clicking the first comment starts the reply list for a result.
        listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity second = Robolectric.buildActivity(CommentListSecondActivity.class, next).setup().get();
        assertTrue(AppStart.idleUntil(() -> rows(second) == 2, 20000));
        // The reply screen shows the parent comment in its header with its reply count, 2.
        assertEquals("稳中求进，实干为先。", text(second.getWindow().getDecorView(), R.id.comment_item_content));
        assertEquals("2", text(second.getWindow().getDecorView(), R.id.comment_item_commentnum));
        assertEquals("同感。", text(row(second, 1), R.id.comment_item_content));
        // Reply rows hide their own reply button.
        assertEquals(View.GONE, row(second, 1).findViewById(R.id.comment_item_comment).getVisibility());
    }

    @Test
    public void aVisitorCommentsAndAUserRepliesAndEarnsPoints() throws Exception {
        Activity list = articleComments();
        Dialog dialog = send(list, "章江边的\n新公园真漂亮 100%");
        // The new comment is listed first, and its newline shows as a space.
        assertTrue(AppStart.idleUntil(() -> text(row(list, 1), R.id.comment_item_content).equals("章江边的 新公园真漂亮 100%"), 20000));
        assertFalse(dialog.isShowing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("游客", text(row(list, 1), R.id.comment_item_name));
        assertEquals(BaseConfig.LocationCity, text(row(list, 1), R.id.comment_item_address));
        // The article's comment count moves from 12 to 13.
        assertEquals(13, backend.data.getJSONArray("articles").getJSONObject(0).getInt("commentcount"));

        // Sets the login type before the login screen is built so it uses account and password
        // sign-in.
        context.getSharedPreferences("config_info", Context.MODE_PRIVATE).edit().putString("login_type", "2").commit();
        Activity login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText("gnrb2016");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("123456");
        tap(login.findViewById(R.id.user_login_btn));
        // The login screen finishing is taken as a successful sign-in.
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));

        ((ListView) list.findViewById(R.id.comment_list)).performItemClick(null, 1, 1);
        Activity second = Robolectric.buildActivity(CommentListSecondActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(AppStart.idleUntil(() -> rows(second) == 0 && second.findViewById(R.id.comment_nodata).isShown(), 20000));
        send(second, "同意");
        assertTrue(AppStart.idleUntil(() -> rows(second) == 1, 20000));
        // After sign-in, replies carry the user's name, and the header's reply count rises to 1.
        assertEquals("赣南读者", text(row(second, 1), R.id.comment_item_name));
        assertTrue(AppStart.idleUntil(() -> "1".equals(text(second.getWindow().getDecorView(), R.id.comment_item_commentnum)), 20000));
        // The reply adds to this account's points in backend.data, which reach 123.
        assertTrue(AppStart.idleUntil(() -> backend.data.optJSONObject("points").optInt("gnrb2016") == 123, 20000));
    }

    @Test
    public void anArticleAndACommentAreLikedOnce() throws Exception {
        PariseBlf parise = new PariseBlf(context, handler);
        // Likes article 5001 through the business layer; the reply only shows the request has
        // finished.
        parise.requestParise("5001", "101", 1);
        reply(PariseBlf.PARISE);
        parise.requestNums("5001", "101", 1);
        PariseNumEntity counts = (PariseNumEntity) reply(PariseBlf.NUMS).obj;
        // One like is counted, and isgood reports that this client has already liked it.
        assertEquals("1", counts.getGoodnum());
        assertEquals("true", counts.getIsgood());
        parise.requestParise("5001", "101", 1);
        // A second like of the same article is refused with a toast.
        assertTrue(AppStart.idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 20000));

        Activity list = articleComments();
        assertEquals("3", text(row(list, 1), R.id.comment_item_parisenum));
        tap(row(list, 1).findViewById(R.id.comment_item_parise));
        // The like count of the first comment rises from 3 to 4.
        assertTrue(AppStart.idleUntil(() -> "4".equals(text(row(list, 1), R.id.comment_item_parisenum)), 20000));
        View liked = row(list, 1).findViewById(R.id.comment_item_parise);
        // After a like the button is disabled.
        assertFalse(liked.isEnabled());
        tap(liked);
        ShadowWindowManagerImpl windows = Shadow.extract(list.getSystemService(Context.WINDOW_SERVICE));
        // Tapping the disabled button shows the tip as a view added to the window manager, not as
        // a toast, so the shadow's views are searched for it.
        assertTrue(windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.tip) != null
                && text(v, R.id.tip).equals(context.getString(R.string.parise_already))));
        // Index 11 in backend.data comments holds the liked comment, and its stored count is 4 as
        // well.
        assertEquals(4, comments().getJSONObject(11).getInt("goodnum"));
        assertTrue(AppStart.idleUntil(() -> backend.data.optJSONObject("points").optInt("13800000001") == 1, 20000));
    }

    @Test
    public void pointsAreAwardedAndQueriedAndCheckInCountsOnceADay() throws Exception {
        IntegralBlf integral = new IntegralBlf(context, handler);
        integral.requestIsCheckin("gnrb2016");
        // Before any check-in today, the is-checked-in query returns "true" in the Bundle's
        // result.
        assertEquals("true", ((Bundle) reply(IntegralBlf.CHECKIN).obj).getString("result"));
        integral.requestCheckin("gnrb2016");
        assertEquals("true", reply(IntegralBlf.CHECK).obj);
        // Check-in shows "签到成功" first, and the points toast follows it as the latest.
        assertTrue(ShadowToast.showedToast("签到成功"));
        assertEquals("积分 +5", ShadowToast.getTextOfLatestToast());
        integral.requestIsCheckin("gnrb2016");
        // After checking in, the same query returns "false", and a second check-in is refused with
        // "今天已签到".
        assertEquals("false", ((Bundle) reply(IntegralBlf.CHECKIN).obj).getString("result"));
        integral.requestCheckin("gnrb2016");
        assertEquals("false", reply(IntegralBlf.CHECK).obj);
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());

        integral.requestIntegralUpload("gnrb2016", 7);
        // Uploading with 7 produces a "积分 +3" toast.
        assertTrue(AppStart.idleUntil(() -> "积分 +3".equals(ShadowToast.getTextOfLatestToast()), 20000));
        integral.requestIntegralQuery("gnrb2016");
        reply(IntegralBlf.INTEGRAL_QUERY);
        // The query stores the total and a level image URL in IntegralBlf's static
        // sharedPreference.
        assertEquals("128", IntegralBlf.sharedPreference.getString("integral", ""));
        assertTrue(IntegralBlf.sharedPreference.getString("integrallevel", "").endsWith("/files/lv2.png"));
    }

    @Test
    public void thePointsRulesPageOpensItsAddress() {
        // The caller's title and url extras set the header text and the address the web view
        // loads.
        Intent intent = new Intent().putExtra("title", "积分规则").putExtra("url", BaseConfig.JiFenUrl);
        Activity rules = Robolectric.buildActivity(GNJiFenPs.class, intent).setup().get();
        assertEquals("积分规则", text(rules.getWindow().getDecorView(), R.id.top_title_txt));
        assertEquals(BaseConfig.JiFenUrl, shadowOf((WebView) rules.findViewById(R.id.content_webview)).getLastLoadedUrl());
    }

    @Test
    public void emptyBlankAndOverlongCommentsGetTheirMessagesAndAreNotSent() throws Exception {
        Activity list = articleComments();
        int before = comments().length();
        send(list, "");
        // Each invalid text gets its own message: empty, whitespace only, then 201 characters.
        assertEquals(context.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        send(list, " \n ");
        assertEquals(context.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 201; i++) longText.append('字');
        send(list, longText.toString());
        assertEquals(context.getString(R.string.comment_toast_three), ShadowToast.getTextOfLatestToast());
        // Waits so that any request sent by mistake would reach the server before the comment
        // count is compared.
        AppStart.waitFor(500);
        assertEquals(before, comments().length());
    }

    @Test
    public void aRefusedCommentLeavesSendReadyForAnotherTry() throws Exception {
        Activity list = articleComments();
        JSONObject article = backend.data.getJSONArray("articles").getJSONObject(0);
        // Removing the article makes the server refuse the comment; the JSON object is kept so it
        // can be put back.
        backend.data.getJSONArray("articles").remove(0); // the article was withdrawn meanwhile
        Dialog dialog = send(list, "写得好");
        assertTrue(AppStart.idleUntil(() -> "评论对象不存在".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // After a refusal the dialog stays open with its submit button clickable, so the same text
        // can be sent again.
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.submit).isClickable());

        backend.data.getJSONArray("articles").put(article);
        // With the article back, resending from the same dialog succeeds and closes it.
        tap(dialog.findViewById(R.id.submit));
        assertTrue(AppStart.idleUntil(() -> !dialog.isShowing(), 20000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentAwaitingReviewIsKeptButNotListed() throws Exception {
        // With autoaudit off, new comments are stored but not approved.
        backend.data.put("autoaudit", false);
        Activity list = articleComments();
        send(list, "请审核");
        assertTrue(AppStart.idleUntil(() -> "评论成功，待审核".equals(ShadowToast.getTextOfLatestToast()), 20000));
        JSONObject kept = comments().getJSONObject(comments().length() - 1);
        assertEquals("请审核", kept.getString("context"));
        assertFalse(kept.getBoolean("audited"));
        // The first row is still the earlier comment, so the unapproved one is not listed.
        assertEquals("稳中求进，实干为先。", text(row(list, 1), R.id.comment_item_content));
    }

    @Test
    public void withoutTheServerTheListShowsItsEmptyHint() {
        // The server is stopped before the list screen starts, so its first load fails.
        backend.stop();
        Intent intent = new Intent().putExtra("titleid", "5001").putExtra("resourceid", "101").putExtra("ctype", "1");
        Activity list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        assertTrue(AppStart.idleUntil(() -> list.findViewById(R.id.comment_nodata).getVisibility() == View.VISIBLE, 20000));
        // After the failure the progress bar is hidden and the no-data hint is shown.
        assertEquals(View.GONE, list.findViewById(R.id.comment_progressbar).getVisibility());
    }
}
