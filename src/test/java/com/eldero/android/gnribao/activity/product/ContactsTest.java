/*
 * Checks the contacts directory screens under Robolectric, against a Backend that AppStart.prepare
 * starts before each test and tearDown stops. Navigation is replayed by hand: a tap only queues an
 * Intent on the activity's shadow, nextScreen removes it from the queue, and the test opens the
 * next activity with that exact Intent so its extras arrive as on a device. Rows are read by
 * asking the adapter for fresh views, and row counts leave out the header and footer that the
 * pull-to-refresh list adds. Loads finish asynchronously, so each check on loaded data is polled
 * through AppStart.idleUntil with a 20000 ms limit.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsChildListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsDetailActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsListActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.activity.ContactsSearchActivity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.fragment.ContactsCollectionFragment;
import com.eldero.android.gnribao.activity.product.components.independent.numList.fragment.ContactsGridFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone directory: browse, star, search; the screens started by name with their callers' extras. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Recreated for each test; its logLines are searched to show which requests were or were not
     * sent, such as childsearch.do or pagenum=3.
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

    /**
     * setup() takes the activity through create, start and resume, so its first load has already
     * been requested when the test starts polling.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * These are the two extras the list and detail screens are opened with; detail() passes an
     * empty title because only cateid is checked there.
     */
    private static Intent entry(String cateid, String title) {
        return new Intent().putExtra("cateid", cateid).putExtra("title", title);
    }

    private static Intent nextScreen(Activity activity) {
        // peekNextStartedActivity leaves the Intent queued so the poll can repeat.
        // getNextStartedActivity then removes it, so two calls on one activity return its started
        // intents in order, as with the call intent and then the SMS intent of the detail screen.
        assertTrue(AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The data rows of a list (the pull-to-refresh list adds a header and a footer). */
    private static int rows(AdapterView<?> list) {
        // Only a ListView has header and footer views; a grid subtracts nothing. For a ListView
        // with one header, one footer and an adapter count of 12, this returns 10.
        int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        return list.getAdapter().getCount() - extra;
    }

    private static String text(AdapterView<?> list, int position, int id) {
        // A row built without a convertView reflects the adapter's data, not whatever is on
        // screen. The position is an adapter position, so on the pull-to-refresh list the header
        // is at 0 and the first data row at 1.
        View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // No row view is passed, and the position is passed again as the id.
        list.performItemClick(null, position, position);
    }

    private static ContactsDetailActivity detail(String cateid) {
        ContactsDetailActivity d = open(ContactsDetailActivity.class, entry(cateid, ""));
        // The star button is taken as the sign that the record loaded, because for an unknown
        // cateid it stays GONE.
        assertTrue(AppStart.idleUntil(() -> d.findViewById(R.id.top_collect_rl).getVisibility() == View.VISIBLE, 20000));
        return d;
    }

    private static void star(String cateid, String toast) {
        // The same click adds or removes a star, so the expected toast tells which state the
        // number was in: the add text for a new star, the cancelled text for one already starred.
        detail(cateid).findViewById(R.id.top_collect_rl).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesFromCategoriesToANumberAndHandsItToThePhone() {
        FragmentActivity host = AppStart.host(new ContactsGridFragment(), new Intent()).get();
        AdapterView<?> grid = host.findViewById(R.id.gridview);
        // The category grid has no header, so three adapter items are three categories.
        assertTrue(AppStart.idleUntil(() -> rows(grid) == 3, 20000));
        assertEquals("政府部门", text(grid, 0, R.id.tv_name));
        tapRow(grid, 0);
        Intent sub = nextScreen(host);
        assertEquals(ContactsChildListActivity.class.getName(), sub.getComponent().getClassName());

        Activity children = open(ContactsChildListActivity.class, sub);
        AdapterView<?> childList = children.findViewById(R.id.ptr_listview);
        assertTrue(AppStart.idleUntil(() -> rows(childList) == 2, 20000));
        // The child list's title equals the tapped category's name, so the title reached it
        // through the Intent's extras.
        assertEquals("政府部门", ((TextView) children.findViewById(R.id.tv_title)).getText().toString());
        // Adapter position 1 is the first data row, after the header at 0.
        tapRow(childList, 1);
        Intent list = nextScreen(children);
        assertEquals(ContactsListActivity.class.getName(), list.getComponent().getClassName());

        Activity numbers = open(ContactsListActivity.class, list);
        AdapterView<?> numberList = numbers.findViewById(R.id.ptr_listview);
        assertTrue(AppStart.idleUntil(() -> rows(numberList) == 3, 20000));
        assertEquals("0797-8212345", text(numberList, 1, R.id.tv_number));
        tapRow(numberList, 1);
        Intent one = nextScreen(numbers);
        // The number row passes on its cateid, which the detail screen is then opened with.
        assertEquals("1001", one.getStringExtra("cateid"));

        Activity d = open(ContactsDetailActivity.class, one);
        assertTrue(AppStart.idleUntil(() -> "市政府办公室".equals(((TextView) d.findViewById(R.id.tv_name)).getText().toString()), 20000));
        assertEquals("zfb@ganzhou.gov.cn", ((TextView) d.findViewById(R.id.tv_email)).getText().toString());
        // The fixed-phone row starts ACTION_CALL with a tel: URI, and the message row starts an
        // intent whose smsto: URI holds the mobile number.
        d.findViewById(R.id.rl_fixedphone).performClick();
        Intent call = nextScreen(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0797-8212345", call.getDataString());
        d.findViewById(R.id.rl_message).performClick();
        assertEquals("smsto:13807970001", nextScreen(d).getDataString());
    }

    @Test
    public void starredNumbersAreKeptSortedByPinyinUntilUnstarred() {
        // The numbers are starred in the order 1001, 3001, 2001, yet the list below is ordered by
        // the pinyin of each name, not by when it was starred.
        star("1001", "添加星标成功");
        star("3001", "添加星标成功");
        star("2001", "添加星标成功");
        ActivityController<FragmentActivity> host = AppStart.host(new ContactsCollectionFragment(), new Intent());
        ListView list = host.get().findViewById(R.id.listview);
        assertTrue(AppStart.idleUntil(() -> rows(list) == 3, 20000));
        assertEquals("供电服务热线", text(list, 0, R.id.tv_name));
        assertEquals("市人民医院", text(list, 1, R.id.tv_name));
        // The letter header shows on the first row of each initial. Row 2 shares the initial of
        // row 1, so its header is hidden.
        assertEquals("S", text(list, 1, R.id.alpha));
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.alpha).getVisibility());

        // The listener is called directly, with no row view, on position 0, which opens the unstar
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消星标", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        dialog.findViewById(R.id.rl_selection1).performClick();
        assertEquals("取消星标成功", ShadowToast.getTextOfLatestToast());
        // The row disappears at once, without waiting for a reload.
        assertEquals(2, rows(list));

        // 1001 is still starred, so this click removes its star and shows the cancelled toast.
        star("1001", "已取消星标");
        // A pause and resume make the collection reload, after which only the one remaining
        // starred number shows.
        host.pause().resume();
        assertTrue(AppStart.idleUntil(() -> rows(list) == 1, 20000));
        assertEquals("市人民医院", text(list, 0, R.id.tv_name));
    }

    @Test
    public void searchesByNameOrNumber() {
        Activity search = open(ContactsSearchActivity.class, new Intent());
        AdapterView<?> list = search.findViewById(R.id.ptr_listview);
        EditText field = search.findViewById(R.id.edit_delete);
        field.setText("无此单位");
        search.findViewById(R.id.img_search).performClick();
        // Waiting for the request to appear in the log and then 300 ms more gives the empty reply
        // time to be handled before checking that it produced no rows and no toast.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().anyMatch(l -> l.contains("childsearch.do")), 20000));
        AppStart.waitFor(300);
        assertEquals(0, rows(list));
        assertNull(ShadowToast.getTextOfLatestToast());

        field.setText("市");
        search.findViewById(R.id.img_search).performClick();
        assertTrue(AppStart.idleUntil(() -> rows(list) == 5, 20000));
        field.setText("12345");
        search.findViewById(R.id.img_search).performClick();
        // Searching by digits matches numbers as well as names; positions 1 and 2 are the two data
        // rows after the header.
        assertTrue(AppStart.idleUntil(() -> rows(list) == 2, 20000));
        assertEquals("市政府办公室", text(list, 1, R.id.tv_name));
        assertEquals("12345", text(list, 2, R.id.tv_number));
    }

    @Test
    public void aBlankKeywordIsRefusedBeforeAnyRequest() {
        Activity search = open(ContactsSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.edit_delete)).setText("   ");
        // A keyword of only spaces gets a toast at once. The 300 ms wait then gives any request
        // time to show in the log before asserting that none was sent.
        search.findViewById(R.id.img_search).performClick();
        assertEquals("请输入有效关键字", ShadowToast.getTextOfLatestToast());
        AppStart.waitFor(300);
        assertTrue(backend.logLines.stream().noneMatch(l -> l.contains("childsearch.do")));
    }

    @Test
    public void aListLoadsTenAtATimeAndStaysPutPastTheEnd() {
        Activity numbers = open(ContactsListActivity.class, entry("20", "公共服务"));
        ListView list = numbers.findViewById(R.id.ptr_listview);
        // cateid 20 has more than ten entries, so the first page fills exactly ten rows and the
        // footer offers more.
        assertTrue(AppStart.idleUntil(() -> rows(list) == 10, 20000));
        // The footer is the adapter's last item and is a TextView whose click requests the next
        // page.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // The second page brings only two more rows, making 12, so a third page is past the end.
        assertTrue(AppStart.idleUntil(() -> rows(list) == 12, 20000));
        for (int i = 1; i <= 2; i++) {
            // Copies i into a value the lambda can capture. Each extra click must send one more
            // pagenum=3 request (first 1, then 2) and leave the footer text empty, while the row
            // count stays at 12.
            long asked = i;
            footer.performClick();
            assertTrue(AppStart.idleUntil(() -> footer.getText().length() == 0
                    && backend.logLines.stream().filter(l -> l.contains("pagenum=3")).count() == asked, 20000));
        }
        assertEquals(12, rows(list));
    }

    @Test
    public void anUnknownNumberIsReportedAndAStarredOneOutlivesTheServer() {
        ContactsDetailActivity unknown = open(ContactsDetailActivity.class, entry("9999", ""));
        // An unknown cateid ends in the failure toast and leaves the star button hidden.
        assertTrue(AppStart.idleUntil(() -> "数据获取失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(View.GONE, unknown.findViewById(R.id.top_collect_rl).getVisibility());

        star("3001", "添加星标成功");
        // With the server stopped, the starred 3001 still opens with its name, so a starred record
        // is shown without the backend.
        backend.stop();
        ContactsDetailActivity offline = detail("3001");
        assertEquals("市人民医院", ((TextView) offline.findViewById(R.id.tv_name)).getText().toString());
    }
}
