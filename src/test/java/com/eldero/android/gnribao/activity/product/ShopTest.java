/*
 * Drives the shop screens under Robolectric against a Backend from AppStart.prepare, then reads
 * what the screens stored back out of that backend's JSON, under its "shop" object. setUp gives
 * every test a new backend and sets a "login_type" preference, and tearDown stops the backend.
 * Screens are chained by hand: a helper fills and taps views, waits through AppStart.idleUntil for
 * the next started Intent, a toast or a view state, and the test then builds the next activity
 * from the captured Intent. The kept, keptOrder and stock helpers are how the tests check the
 * backend's stored orders, addresses and inventory.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.independent.sale.ShopProductGroupPay;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopAddPlace;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopContent;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopOrderContent;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopOrderList;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopPlacemanage;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopSubmit;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity.ShopWebView;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.beecloud.BCPay;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native shop: goods, ordering, paying, my orders and delivery addresses, each screen started by name. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Created in setUp and stopped in tearDown. Its data field is the JSON store that kept,
     * keptOrder and stock read.
     */
    private Backend backend;
    /**
     * The Robolectric application, used for SharedPreferences and for resource strings that toasts
     * are compared to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
        // commit writes synchronously, so the preference is in place before any screen in the test
        // reads it.
        context.getSharedPreferences("config_info", Context.MODE_PRIVATE).edit().putString("login_type", "2").commit();
    }

    @After
    public void tearDown() {
        // Runs after a failed test as well, since JUnit runs @After methods regardless of the
        // outcome.
        backend.stop();
    }

    private static void tap(Activity activity, int id) throws InterruptedException {
        // Every tap waits 600 ms before clicking, so a test with many taps takes that much longer
        // per step.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits up to 20000 ms for a started activity, then takes it off the queue so the next call
     * sees the following start. It fails if the started class is not the expected one, and returns
     * the Intent for building that screen.
     */
    private static Intent nextScreen(Activity activity, Class<?> expected) {
        assertTrue(AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void waitForToast(String text) {
        // The awaited text is also the failure message. Only the latest toast is compared, so a
        // later toast with other text keeps this wait going until it times out.
        assertTrue(text, AppStart.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    /** Taps a button of the dialog the screen shows last. */
    private static void tapInDialog(int id) throws InterruptedException {
        Thread.sleep(600);
        // Only the most recent dialog is used, so when a button opens a second dialog, the next
        // call clicks inside that new one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(id).performClick();
    }

    private static void logIn(Intent loginScreen, String account, String password) throws InterruptedException {
        // Tests pass new Intent() to log in directly, or the captured login Intent when a screen
        // asked for login. The login screen finishing itself is taken as success.
        Activity login = Robolectric.buildActivity(UserCommonLogin.class, loginScreen).setup().get();
        type(login, R.id.user_login_account, account);
        type(login, R.id.user_login_password, password);
        tap(login, R.id.user_login_btn);
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));
    }

    private JSONArray kept(String key, String user) throws Exception {
        // Reads shop.<key>.<user>. A missing key or user throws JSONException and fails the test.
        return backend.data.getJSONObject("shop").getJSONObject(key).getJSONArray(user);
    }

    private JSONObject keptOrder(String user, String orderid) throws Exception {
        // Returns null when no order has the id, which is how a deletion is checked.
        JSONArray orders = kept("orders", user);
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("orderid").equals(orderid)) return orders.getJSONObject(i);
        }
        return null;
    }

    private int stock(String gid) throws Exception {
        JSONArray goods = backend.data.getJSONObject("shop").getJSONArray("goods");
        // The loop has no bound: for an unknown gid, getJSONObject throws once it passes the end,
        // so the test fails instead of returning a value.
        for (int i = 0; ; i++) {
            if (goods.getJSONObject(i).getString("gid").equals(gid)) return goods.getJSONObject(i).getInt("inventory");
        }
    }

    /** Goods detail as the list opens it, once its reply is shown. */
    private ActivityController<ShopContent> goods(String gid) {
        // The pay button becoming enabled is the sign that the goods reply has been shown. The
        // controller is returned so callers can pause and resume the screen.
        ActivityController<ShopContent> c = Robolectric.buildActivity(ShopContent.class, new Intent().putExtra("gid", gid)).setup();
        assertTrue(AppStart.idleUntil(() -> c.get().findViewById(R.id.btn_pay).isEnabled(), 20000));
        return c;
    }

    @Test
    public void goodsShowTheirDetailsAndPicturePage() throws Exception {
        Activity content = goods("g1").get();
        assertEquals("赣南脐橙礼盒", text(content, R.id.title));
        assertEquals("¥68", text(content, R.id.prices));
        assertEquals("50", text(content, R.id.inventory_num));
        tap(content, R.id.tuwen);
        Activity page = Robolectric.buildActivity(ShopWebView.class, nextScreen(content, ShopWebView.class)).setup().get();
        // The picture page is expected to load the backend's files/shop_<gid>.html.
        assertEquals(Backend.url("files/shop_g1.html"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void buyingAsksForLoginThenKeepsThePickupOrder() throws Exception {
        // No login happens first, so tapping pay must open the login screen.
        ActivityController<ShopContent> content = goods("g1");
        tap(content.get(), R.id.btn_pay);
        logIn(nextScreen(content.get(), UserCommonLogin.class), "gnrb2016", "123456");
        // After login, the screen is paused and resumed before ShopSubmit is expected to be
        // started.
        content.pause().resume();
        Activity submit = Robolectric.buildActivity(ShopSubmit.class, nextScreen(content.get(), ShopSubmit.class)).setup().get();
        // R.id.ziqu is clicked without the tap delay, and the stored order later shows express
        // "1".
        submit.findViewById(R.id.ziqu).performClick();
        type(submit, R.id.numbers, "2");
        type(submit, R.id.et_person, "李四");
        type(submit, R.id.et_phoness, "13900000000");
        tap(submit, R.id.next);
        String orderid = nextScreen(submit, ShopOrderContent.class).getStringExtra("orderid");
        JSONObject order = keptOrder("gnrb2016", orderid);
        // 2 items at 68 give 136 → "136.00", and the inventory of g1 drops from the shown 50 to
        // 48.
        assertEquals("136.00", order.getString("allprice"));
        assertEquals("1", order.getString("express"));
        assertEquals("0", order.getString("state"));
        assertEquals(48, stock("g1"));
    }

    @Test
    public void anOrderOfOverAThousandOpensItsPageAndPaysItsTotal() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        Activity content = goods("g1").get();
        tap(content, R.id.btn_pay);
        Activity submit = Robolectric.buildActivity(ShopSubmit.class, nextScreen(content, ShopSubmit.class)).setup().get();
        submit.findViewById(R.id.ziqu).performClick();
        // 20 × 68 = 1360 → "1360.00". Above a thousand, new_price_notice is still GONE and the pay
        // screen receives the same total.
        type(submit, R.id.numbers, "20");
        type(submit, R.id.et_person, "李四");
        type(submit, R.id.et_phoness, "13900000000");
        tap(submit, R.id.next);
        Activity order = Robolectric.buildActivity(ShopOrderContent.class, nextScreen(submit, ShopOrderContent.class)).setup().get();
        assertTrue(AppStart.idleUntil(() -> "1360.00".equals(text(order, R.id.allprices)), 20000));
        assertEquals(View.GONE, order.findViewById(R.id.new_price_notice).getVisibility());
        tap(order, R.id.pay_now);
        assertEquals("1360.00", nextScreen(order, ShopProductGroupPay.class).getStringExtra("allprice"));
    }

    @Test
    public void goodsOutOfStockAreRefused() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        Activity content = goods("g3").get();
        tap(content, R.id.btn_pay);
        Activity submit = Robolectric.buildActivity(ShopSubmit.class, nextScreen(content, ShopSubmit.class)).setup().get();
        // g3 opens the submit form with quantity "0". The refusal toast is checked right after the
        // tap, with no wait.
        assertEquals("0", text(submit, R.id.numbers));
        tap(submit, R.id.next);
        assertEquals("库存为0，无法购买该商品！", ShadowToast.getTextOfLatestToast());
        // The user's orders still number 2, so the refused tap stored nothing.
        assertEquals(2, kept("orders", "gnrb2016").length());
    }

    @Test
    public void payingLeavesTheOrderUnpaidUnlessTheTestPays() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        // A one-element array, because the anonymous Handler can only write through an effectively
        // final local.
        String[] orderid = new String[1];
        // Creates the order through ShopService directly, with a null argument, skipping the
        // screens. The handler on the main looper keeps msg.obj as the new order id.
        new ShopService(null).getshoptijiaopanduan(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                orderid[0] = (String) msg.obj;
            }
        }, "gnrb2016", "g1", 1, 1, 68f, "张三", "13800000000", "江西省赣州市章贡区红旗大道1号", "341000");
        assertTrue(AppStart.idleUntil(() -> orderid[0] != null, 20000));
        // The "from" extra of "ShopSubmit" opens the detail as the submit screen would.
        Intent detail = new Intent().putExtra("orderid", orderid[0]).putExtra("from", "ShopSubmit");
        Activity order = Robolectric.buildActivity(ShopOrderContent.class, detail).setup().get();
        assertTrue(AppStart.idleUntil(() -> orderid[0].equals(text(order, R.id.orderid)), 20000));
        tap(order, R.id.pay_now);
        Intent payScreen = nextScreen(order, ShopProductGroupPay.class);
        // The 68f price is passed on as "68.00".
        assertEquals("68.00", payScreen.getStringExtra("allprice"));

        Activity pay = Robolectric.buildActivity(ShopProductGroupPay.class, payScreen).setup().get();
        // With the BCPay flag at its default, paying ends in the cancel toast and the order's
        // state stays "0".
        tap(pay, R.id.btn_pay);
        waitForToast("用户取消支付");
        assertEquals("0", keptOrder("gnrb2016", orderid[0]).getString("state"));

        // paidForTest is a static field, so set takes a null target. The finally block puts it
        // back even on failure, so later tests see the unpaid path.
        Field paid = BCPay.class.getDeclaredField("paidForTest");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            tap(pay, R.id.btn_pay);
            waitForToast(context.getString(R.string.shop_tishi_paysuccess));
        } finally {
            paid.set(null, false);
        }
        // A successful payment finishes the pay screen and the stored state becomes "1".
        assertTrue(pay.isFinishing());
        assertEquals("1", keptOrder("gnrb2016", orderid[0]).getString("state"));
    }

    @Test
    public void myOrdersShowTheOverdueOneWhichOpensUnpayableAndIsDeleted() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        // Lists ordertype "0" for the user, which is expected to show 3 rows.
        Intent unpaid = new Intent().putExtra("ordertype", "0").putExtra("username", "gnrb2016");
        Activity orders = Robolectric.buildActivity(ShopOrderList.class, unpaid).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.list);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000));
        // getView with a null convertView builds row 1 fresh, so its pay label can be read without
        // the list being laid out.
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.pay);
        assertEquals("已过期", row.getText().toString());

        // Item clicks and long clicks are sent straight to the list with a null view.
        list.performItemClick(null, 1, 0);
        Activity order = Robolectric.buildActivity(ShopOrderContent.class, nextScreen(orders, ShopOrderContent.class)).setup().get();
        assertTrue(AppStart.idleUntil(() -> "订单已过期".equals(text(order, R.id.pay_now)), 20000));
        // The overdue order's pay button shows the overdue text and is disabled.
        assertFalse(order.findViewById(R.id.pay_now).isEnabled());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // The long click opens a confirm dialog. Pressing sure deletes the order, and the "o100"
        // lookup must then come back null.
        tapInDialog(R.id.dialog_sure);
        // the emptied list's own toast may follow at once
        assertTrue(AppStart.idleUntil(() -> ShadowToast.showedToast("删除订单成功！"), 20000));
        assertEquals(null, keptOrder("gnrb2016", "o100"));
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        ActivityController<ShopPlacemanage> manage =
                Robolectric.buildActivity(ShopPlacemanage.class, new Intent().putExtra("from", "shopmyshop")).setup();
        ListView list = (ListView) manage.get().findViewById(R.id.list);
        // The list shows one row more than the user has stored addresses, since the form test
        // finds 1 stored address. List position p maps to stored index p − 1.
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20000));

        // Row 0 carries the button that opens the add form.
        list.getAdapter().getView(0, null, list).findViewById(R.id.r_addplace).performClick();
        Activity add = Robolectric.buildActivity(ShopAddPlace.class, nextScreen(manage.get(), ShopAddPlace.class)).setup().get();
        // The region spinner is filled only once its adapter exists. Choosing index 1 gives the
        // city and district that the assertion joins.
        assertTrue(AppStart.idleUntil(() -> ((Spinner) add.findViewById(R.id.dc)).getAdapter() != null, 20000));
        ((Spinner) add.findViewById(R.id.dc)).setSelection(1);
        type(add, R.id.e_name, "王五");
        type(add, R.id.e_phones, "13700000000");
        type(add, R.id.e_place, "文清路2号");
        type(add, R.id.e_postcode, "341000");
        tap(add, R.id.addplace);
        waitForToast(context.getString(R.string.shop_tishi7));
        JSONObject added = kept("addresses", "gnrb2016").getJSONObject(1);
        assertEquals("江西省赣州市南康区", added.getString("provinces") + added.getString("city") + added.getString("district"));
        // A newly added address is not marked as default ("0").
        assertEquals("0", added.getString("isdefaultaddress"));

        // Pause and resume make the list reload, and it now has 3 rows.
        manage.pause().resume();
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getCount() == 3, 20000));
        // Position 2 is the new address at stored index 1. Making it default stores its name in
        // the "sale" preferences and clears the flag on stored index 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        tapInDialog(R.id.dialog_default);
        waitForToast(context.getString(R.string.shop_tishi_defaultsuccess));
        assertEquals("王五", context.getSharedPreferences("sale", Context.MODE_PRIVATE).getString("defaultname", ""));
        assertEquals("0", kept("addresses", "gnrb2016").getJSONObject(0).getString("isdefaultaddress"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        tapInDialog(R.id.dialog_editor);
        // The edit form reopens the same address. Only e_place is changed, and district keeps its
        // stored value.
        Activity edit = Robolectric.buildActivity(ShopAddPlace.class, nextScreen(manage.get(), ShopAddPlace.class)).setup().get();
        assertTrue(AppStart.idleUntil(() -> ((Spinner) edit.findViewById(R.id.dc)).getAdapter() != null, 20000));
        type(edit, R.id.e_place, "红旗大道9号");
        tap(edit, R.id.addplace);
        waitForToast(context.getString(R.string.shop_tishi6));
        JSONObject edited = kept("addresses", "gnrb2016").getJSONObject(1);
        assertEquals("南康区红旗大道9号", edited.getString("district") + edited.getString("addressdetail"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        // Delete first opens a second dialog, so the following tapInDialog presses sure in that
        // confirm dialog.
        tapInDialog(R.id.dialog_delete);
        tapInDialog(R.id.dialog_sure);
        waitForToast(context.getString(R.string.shop_tishi9));
        // Deleting position 1 removes stored index 1, leaving the single original address.
        assertEquals(1, kept("addresses", "gnrb2016").length());
    }

    @Test
    public void theAddressFormNamesWhatIsMissing() throws Exception {
        logIn(new Intent(), "gnrb2016", "123456");
        // Opened from "top_addplace" with every field empty.
        Activity add = Robolectric.buildActivity(ShopAddPlace.class, new Intent().putExtra("from", "top_addplace")).setup().get();
        assertTrue(AppStart.idleUntil(() -> ((Spinner) add.findViewById(R.id.dc)).getAdapter() != null, 20000));
        // Each toast is compared right after the tap, with no wait. Fixing one field in turn shows
        // the order of the checks: name, then an 11-digit phone, then a 6-digit postcode.
        tap(add, R.id.addplace);
        assertEquals(context.getString(R.string.shop_tishi_noname), ShadowToast.getTextOfLatestToast());
        type(add, R.id.e_name, "王五");
        type(add, R.id.e_phones, "1370000");
        tap(add, R.id.addplace);
        assertEquals(context.getString(R.string.shop_tishi_phone11), ShadowToast.getTextOfLatestToast());
        type(add, R.id.e_phones, "13700000000");
        type(add, R.id.e_postcode, "3410");
        tap(add, R.id.addplace);
        assertEquals(context.getString(R.string.shop_tishi_postcode6), ShadowToast.getTextOfLatestToast());
        // None of the refused submits stored an address.
        assertEquals(1, kept("addresses", "gnrb2016").length());
    }
}
