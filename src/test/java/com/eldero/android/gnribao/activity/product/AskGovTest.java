/*
 * Robolectric tests that drive the ask-the-government screens against a Backend that
 * AppStart.prepare starts before each test and tearDown stops after it. Each test starts an
 * activity, takes the intent that screen launched as the input of the next screen, and uses
 * AppStart.idleUntil to wait for replies that arrive asynchronously. Results are checked in three
 * places: the views, the "askgov" questions in backend.data, and the on-device QuestionDBManager
 * store. The helpers share the backend field, so a test that swaps the backend also changes what
 * question() reads and what tearDown stops.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovDetailsActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovIWantActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovListActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.AskGovMyListActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.UserNoticeActivity;
import com.eldero.android.gnribao.activity.product.application.model.dao.QuestionDBManager;
import com.eldero.android.gnribao.activity.product.application.model.entity.AskGovListEntity;

import org.json.JSONArray;
import org.json.JSONObject;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask the government: browse and read questions, ask one, find one's own questions again. */
@RunWith(RobolectricTestRunner.class)
public class AskGovTest {

    /**
     * Reassigned inside a test when the server is restarted, so it always names the backend that
     * is currently running.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        // Stops whichever backend the field holds at the end of the test, including one that a
        // test started itself.
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so views and listeners exist
     * when the call returns.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the oldest intent this activity started that no earlier call has taken, and asserts
     * which screen it targets. It returns the intent so start() can open that screen with the same
     * extras.
     */
    private static Intent nextScreen(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the most recent toast counts, so the caller must check right after the action that
     * should have shown it.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Opens a picker field's drop-down and taps the row with this text. */
    private static void pick(Activity activity, int field, String row) {
        activity.findViewById(field).performClick();
        // The click opens a popup window, and its content view is cast to ListView to reach the
        // rows.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks every row whose text matches; if none matches, the assertion below fails and
        // shows what the field holds.
        for (int i = 0; i < list.getCount(); i++) {
            if (row.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        // Confirms that the selection was written back into the field.
        assertEquals(row, text(activity, field));
    }

    private JSONObject question(String key, String value) throws Exception {
        JSONArray qs = backend.data.getJSONObject("askgov").getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) {
            if (value.equals(qs.getJSONObject(i).optString(key))) {
                return qs.getJSONObject(i);
            }
        }
        return null;
    }

    /** Shows the details screen the intent opens and waits for its reply. */
    private static AskGovDetailsActivity details(Intent intent) {
        AskGovDetailsActivity details = start(AskGovDetailsActivity.class, intent);
        // The loading progress bar turning GONE is taken to mean the detail reply has been
        // handled; the wait gives up after 20000.
        assertTrue(AppStart.idleUntil(() -> details.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE, 20000));
        return details;
    }

    private static AskGovIWantActivity form() {
        AskGovIWantActivity form = start(AskGovIWantActivity.class, new Intent());
        // pick() clicks these two fields, so the form is handed back only after both have click
        // listeners.
        assertTrue(AppStart.idleUntil(() -> form.findViewById(R.id.ask_dept).hasOnClickListeners()
                && form.findViewById(R.id.ask_type).hasOnClickListeners(), 20000));
        return form;
    }

    @Test
    public void theListPagesAndAQuestionOpensWithItsAnswer() throws Exception {
        AskGovListActivity list = start(AskGovListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.askgov_infolist);
        // refresh header, picture header, rows, footer
        assertTrue(AppStart.idleUntil(() -> rows.getAdapter().getCount() == 2 + 10 + 1, 20000));
        // Position 2 is the first question row because the two headers come first.
        assertEquals("增设非机动车道", ((AskGovListEntity) rows.getItemAtPosition(2)).getTitle());
        // Clicking the footer requests the next page. The count rising to 15 means 2 more rows
        // arrived, 12 in all.
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).performClick();
        assertTrue(AppStart.idleUntil(() -> rows.getAdapter().getCount() == 2 + 12 + 1, 20000));

        // Position 13 is 2 headers plus 11, which is the twelfth row, the last one just loaded.
        rows.performItemClick(null, 2 + 11, 0);
        AskGovDetailsActivity details = details(nextScreen(list, AskGovDetailsActivity.class));
        assertEquals("小区停水何时恢复", text(details, R.id.askgov_title));
        assertEquals("已办结", text(details, R.id.askgov_state));
        // The expected time text ends with a space.
        assertEquals("2024-04-02 ", text(details, R.id.askgov_time));
        assertEquals("已于今日恢复供水，给您带来不便敬请谅解。", text(details, R.id.askgov_answer));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
        AskGovListActivity list = start(AskGovListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.askgov_infolist);
        assertTrue(AppStart.idleUntil(() -> rows.getAdapter().getCount() == 2 + 10 + 1, 20000));
        // Kept so its text can be watched; it shows "加载中..." while a page is being fetched.
        TextView more = (TextView) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        backend.stop(); // the network drops
        more.performClick();
        // Waits for the footer to leave its loading text, which shows the failed request has been
        // handled.
        assertTrue(AppStart.idleUntil(() -> !"加载中...".equals(more.getText().toString()), 20000));
        // A fresh server. Assigning it to the field lets tearDown stop it.
        backend = AppStart.prepare(); // and comes back
        more.performClick();
        // The retry must ask again for the page that failed: 12 rows, and the twelfth is the same
        // question as in the paging test.
        assertTrue(AppStart.idleUntil(() -> rows.getAdapter().getCount() == 2 + 12 + 1, 20000));
        assertEquals("小区停水何时恢复", ((AskGovListEntity) rows.getItemAtPosition(2 + 11)).getTitle());
    }

    @Test
    public void aQuestionIsAskedKeptOnTheServerAndOnTheDevice() throws Exception {
        AskGovIWantActivity form = form();
        form.findViewById(R.id.tishi).performClick();
        UserNoticeActivity notice = start(UserNoticeActivity.class, nextScreen(form, UserNoticeActivity.class));
        // The notice screen loads gnrb_sysm.html from the app assets.
        assertEquals("file:///android_asset/gnrb_sysm.html", shadowOf((android.webkit.WebView) notice.findViewById(R.id.content_webview)).getLastLoadedUrl());
        // open throws if the asset is missing, which fails the test.
        notice.getAssets().open("gnrb_sysm.html").close();

        type(form, R.id.ask_title, "夜间施工 噪音");
        pick(form, R.id.ask_dept, "市公安局");
        pick(form, R.id.ask_type, "投诉");
        type(form, R.id.ask_message, "工地半夜还在施工");
        type(form, R.id.ask_username, "张三");
        type(form, R.id.ask_phone, "13800000002");
        // user_search is the form's submit button.
        form.findViewById(R.id.user_search).performClick();
        assertTrue(AppStart.idleUntil(() -> toast("成功提问"), 20000));
        // A successful submit clears the form.
        assertEquals("", text(form, R.id.ask_title));

        JSONObject kept = question("title", "夜间施工 噪音");
        // The picked department and type are stored as these ids, and a new question starts as
        // "待处理".
        assertEquals("12", kept.getString("groupid"));
        assertEquals("2", kept.getString("dicvalue"));
        assertEquals("待处理", kept.getString("state"));
        QuestionDBManager db = new QuestionDBManager(form);
        // The first stored row must carry the same transactno and querycode the server assigned,
        // so the user can look the question up again.
        AskGovListEntity mine = db.query().get(0);
        db.closeDB();
        assertEquals(kept.getString("transactno"), mine.getTransactno());
        assertEquals(kept.getString("querycode"), mine.getQuerycode());
    }

    @Test
    public void myQuestionsAndALookupByNumberAndCodeOpenTheQuestion() throws Exception {
        // Stores locally a question that already exists on the server, as if this device had asked
        // it earlier.
        JSONObject seed = question("title", "户口迁移需要哪些材料");
        AskGovListEntity asked = new AskGovListEntity();
        asked.setTitle(seed.getString("title"));
        asked.setTransactno(seed.getString("transactno"));
        asked.setQuerycode(seed.getString("querycode"));
        asked.setSubmitdate("04-01 09:03");
        QuestionDBManager db = new QuestionDBManager(RuntimeEnvironment.getApplication());
        db.addquestion(asked);
        db.closeDB();

        AskGovMyListActivity mine = start(AskGovMyListActivity.class, new Intent());
        ListView rows = mine.findViewById(R.id.askgov_infolist);
        // Clicking position 1 opens the seeded question, as the answer check below shows.
        rows.performItemClick(null, 1, 0);
        AskGovDetailsActivity details = details(nextScreen(mine, AskGovDetailsActivity.class));
        assertEquals("请携带户口簿、身份证及房产证明到户籍窗口办理。", text(details, R.id.askgov_answer));

        JSONObject other = question("title", "公交线路调整建议");
        // The number-and-code lookup opens a question that was never stored on the device.
        type(mine, R.id.mailnumber, other.getString("transactno"));
        type(mine, R.id.querycode, other.getString("querycode"));
        mine.findViewById(R.id.find_message).performClick();
        details = details(nextScreen(mine, AskGovDetailsActivity.class));
        assertEquals("公交线路调整建议", text(details, R.id.askgov_title));
        assertEquals(View.GONE, details.findViewById(R.id.handle).getVisibility());
    }

    @Test
    public void theFormRefusesEmptyFieldsAndEmojiInTheOrderItChecks() throws Exception {
        AskGovIWantActivity form = form();
        View submit = form.findViewById(R.id.user_search);
        submit.performClick();
        assertTrue(toast("请填写标题"));
        type(form, R.id.ask_title, "路面破损");
        submit.performClick();
        assertTrue(toast("请选择部门"));
        pick(form, R.id.ask_dept, "市交通运输局");
        submit.performClick();
        assertTrue(toast("请选择类型"));
        pick(form, R.id.ask_type, "投诉");
        submit.performClick();
        assertTrue(toast("请填写内容"));
        type(form, R.id.ask_message, "坑很深\uD83D\uDE21");
        submit.performClick();
        assertTrue(toast("请填写姓名"));
        type(form, R.id.ask_username, "李四");
        submit.performClick();
        assertTrue(toast("不支持表情上传"));
        // No refused attempt reached the server.
        assertNull(question("title", "路面破损"));
    }

    @Test
    public void refusalsShowTheirMessagesAndNothingIsKept() throws Exception {
        AskGovIWantActivity form = form();
        type(form, R.id.ask_title, "停车难");
        pick(form, R.id.ask_dept, "市教育局");
        pick(form, R.id.ask_type, "建议");
        type(form, R.id.ask_message, "学校周边停车难");
        type(form, R.id.ask_username, "王五");
        // An empty groups array makes the server refuse the chosen department.
        backend.data.getJSONObject("askgov").put("groups", new JSONArray()); // the department was dropped meanwhile
        form.findViewById(R.id.user_search).performClick();
        assertTrue(AppStart.idleUntil(() -> toast("提问失败"), 20000));
        // After a refusal the form keeps its input, and the device store gets nothing.
        assertEquals("停车难", text(form, R.id.ask_title));
        QuestionDBManager db = new QuestionDBManager(form);
        assertTrue(db.query().isEmpty());
        db.closeDB();

        AskGovMyListActivity mine = start(AskGovMyListActivity.class, new Intent());
        type(mine, R.id.mailnumber, "202404010302");
        mine.findViewById(R.id.find_message).performClick();
        // A number without a query code is refused before any request is sent.
        assertTrue(toast("办件编号和查询码不能为空！"));
        type(mine, R.id.querycode, "0000");
        mine.findViewById(R.id.find_message).performClick();
        AskGovDetailsActivity details = details(nextScreen(mine, AskGovDetailsActivity.class));
        // A code that matches no question still opens the details screen, which then shows its
        // no-data view in place of the scroll view.
        assertEquals(View.VISIBLE, details.findViewById(R.id.content_nodata).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.scrollview).getVisibility());
    }
}
