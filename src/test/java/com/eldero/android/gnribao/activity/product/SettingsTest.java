/*
 * Checks the settings screen and the personal pages it and the life grid open, each built directly
 * under Robolectric against the local Backend started in setUp. Most taps go through tap, which
 * sleeps 600 ms so a screen's half-second double-tap guard lets them through. Outcomes are read
 * from toasts, the config_info shared preferences, view text and backend.data. Screens that start
 * others are checked by the class name of the next started intent, and the target is then built on
 * its own where its behaviour matters, as with HelpGuidActivity and GNSocialResultActivity.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.MyApplication;
import com.eldero.android.gnribao.activity.product.application.control.activity.AboutUs;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNRecommendActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNShareActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.GNSocialResultActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.Opinion;
import com.eldero.android.gnribao.activity.product.application.control.activity.SettingActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SocialAccountBindActivity;
import com.eldero.android.gnribao.activity.product.application.control.fragment.GNSocialFragment;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.SharedPrefsUtil;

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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the personal pages, each started by name as the drawer or the life grid starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Backend backend;
    /**
     * Robolectric's application context, used for string resources and the config_info
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap, after the half second the screens' double-tap guard asks for. */
    private static void tap(Activity a, int id) throws InterruptedException {
        Thread.sleep(600);
        a.findViewById(id).performClick();
        // The condition is already true, so this only gives queued work a chance to run; its
        // result is ignored.
        AppStart.idleUntil(() -> true, 0);
    }

    private static boolean toasted(String text) {
        // Compared this way round, a missing toast gives false rather than a NullPointerException.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String opened(Activity a) {
        // Throws NullPointerException if nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean config(String key, boolean def) {
        // Reads the "config_info" preferences file; def is returned when the key is absent.
        return context.getSharedPreferences("config_info", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    /** The text of each row of a list (its header and footer rows have none of these ids). */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Builds a fresh row view for each position, since convertView is null; rows without
            // the id are skipped.
            TextView t = a.getView(i, null, list).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void settingsClearTheCacheSwitchPushAndTrafficSetTheFontAndOpenTheirPages() throws Exception {
        // A 2048-byte image in the picture cache gives cache_size a value in KB.
        new File(Constant.SYSTEM_INFOPICPATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(Constant.SYSTEM_INFOPICPATH, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(AppStart.idleUntil(() -> text(s, R.id.cache_size).endsWith("KB"), 5000));
        tap(s, R.id.cache_rl);
        // Clearing empties the size text and closes the dialog, and the image file is deleted.
        assertTrue(AppStart.idleUntil(() -> text(s, R.id.cache_size).isEmpty() && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(!new File(Constant.SYSTEM_INFOPICPATH, "a.jpg").exists());

        tap(s, R.id.pushset_rl);
        // Push defaults to on when unset, so the tap must turn issetting_pushopen false.
        assertTrue(AppStart.idleUntil(() -> !config("issetting_pushopen", true), 5000));
        tap(s, R.id.saveflow_rl);
        // Traffic saving defaults to off and the tap turns it on.
        assertTrue(config("issetting_saveflowopen", false));
        tap(s, R.id.da);
        // R.id.da stores font_pos 0, the value the article's font dialog stores in ReadingTest,
        // and its text turns white.
        assertEquals(0, SharedPrefsUtil.get(s, "font_pos", 1));
        assertEquals(context.getResources().getColor(R.color.white), ((TextView) s.findViewById(R.id.da)).getCurrentTextColor());

        tap(s, R.id.version_rl);
        assertEquals(AboutUs.class.getName(), opened(s));
        tap(s, R.id.helpguid_rl);
        Intent help = shadowOf(s).getNextStartedActivity();
        assertEquals(HelpGuidActivity.class.getName(), help.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(HelpGuidActivity.class, help).setup().get();
        // After five swipes with -1 the guide is finishing and has started nothing.
        for (int page = 0; page < 5; page++) {
            AppStart.swipe(guide.findViewById(R.id.guidePages), -1);
        }
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        tap(s, R.id.setting_account_binding_rl);
        assertEquals(SocialAccountBindActivity.class.getName(), opened(s));

        Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
        tap(about, R.id.check_version);
        // The version check shows the newest-version toast within 20 s.
        assertTrue(AppStart.idleUntil(() -> toasted(context.getString(R.string.check_version_mostnew_app)), 20000));
    }

    @Test
    public void aSocialAccountIsBoundAndUnboundFromItsRow() throws Exception {
        Activity a = Robolectric.buildActivity(SocialAccountBindActivity.class).setup().get();
        ListView list = a.findViewById(R.id.bindaccount_list);
        // Two account rows, both offering to bind; header and footer rows are skipped by rows.
        assertEquals(Arrays.asList("绑定", "绑定"), rows(list, R.id.bindaccount_listitem_t2));

        // Tapping an unbound row binds it without asking.
        list.performItemClick(null, 0, 0);
        assertTrue(AppStart.idleUntil(() -> toasted(context.getString(R.string.social_bind_success)), 5000));
        // Row 0 now offers unbinding and shows the bound account's name.
        assertEquals(Arrays.asList("取消绑定", "绑定"), rows(list, R.id.bindaccount_listitem_t2));
        assertEquals("新浪微博用户", rows(list, R.id.bindaccount_listitem_t3).get(0));

        // Tapping a bound row asks for confirmation; the dialog's sure button is found by exact
        // text.
        list.performItemClick(null, 0, 0);
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 1000);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        assertTrue(AppStart.idleUntil(() -> toasted(context.getString(R.string.social_bind_cancle)), 5000));
        assertEquals(Arrays.asList("绑定", "绑定"), rows(list, R.id.bindaccount_listitem_t2));
    }

    @Test
    public void theAppIsSharedAndAnInvitersCodeIsKept() throws Exception {
        Activity share = Robolectric.buildActivity(GNShareActivity.class).setup().get();
        // Sharing reports success and leaves default.png in MyApplication.SYSTEM_SHAREIMG.
        tap(share, R.id.relativeLayout_01);
        assertTrue(AppStart.idleUntil(() -> toasted("分享成功"), 5000));
        assertTrue(new File(MyApplication.SYSTEM_SHAREIMG, "default.png").isFile());
        tap(share, R.id.relativeLayout_05);
        assertEquals(GNRecommendActivity.class.getName(), opened(share));

        Activity r = Robolectric.buildActivity(GNRecommendActivity.class).setup().get();
        type(r, R.id.recomend_codeedit, "8808");
        tap(r, R.id.user_sendcode_btn);
        // Submitting shows the result area, and the backend keeps the code under this device's
        // BaseConfig.UUID.
        assertTrue(AppStart.idleUntil(() -> toasted("提交成功"), 20000));
        assertEquals(View.VISIBLE, r.findViewById(R.id.resultll).getVisibility());
        assertEquals("8808", backend.data.getJSONObject("recommended").getString(BaseConfig.UUID));

        // A new instance hides the submit area and shows the kept code, so the state outlives the
        // first screen.
        Activity again = Robolectric.buildActivity(GNRecommendActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.submitll).getVisibility());
        assertEquals("8808", text(again, R.id.code_text));
    }

    @Test
    public void anInvitersCodeIsRefusedWhenEmptyUnknownOrAlreadyGiven() throws Exception {
        Activity r = Robolectric.buildActivity(GNRecommendActivity.class).setup().get();
        // With no code the toast is checked right after the tap, without waiting.
        tap(r, R.id.user_sendcode_btn);
        assertTrue(toasted("请输入编号或手机号！"));
        type(r, R.id.recomend_codeedit, "9999");
        tap(r, R.id.user_sendcode_btn);
        // An unknown code is refused with the server's message within 20 s.
        assertTrue(AppStart.idleUntil(() -> toasted("推荐人编号不存在"), 20000));
        // This device gave an inviter before its local data was cleared.
        backend.data.getJSONObject("recommended").put(BaseConfig.UUID, "13800000001");
        type(r, R.id.recomend_codeedit, "8808");
        tap(r, R.id.user_sendcode_btn);
        // The record already on the backend wins: the refusal toast shows, the submit area stays
        // and isrecommend stays false in config_info.
        assertTrue(AppStart.idleUntil(() -> toasted("您已填写过推荐人"), 20000));
        assertEquals(View.VISIBLE, r.findViewById(R.id.submitll).getVisibility());
        assertTrue(!context.getSharedPreferences("config_info", Context.MODE_PRIVATE).getBoolean("isrecommend", false));
    }

    /** The social-security search as the life grid's host shows it. */
    private static FragmentActivity socialSearch() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GNSocialFragment()).commit();
        // executePendingTransactions makes the fragment's views present before the tests look them
        // up.
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void aSocialSecurityRecordIsFoundByIdNumberAndRegion() throws Exception {
        FragmentActivity host = socialSearch();
        type(host, R.id.user_idcard_num, "36070219850606002X");
        host.findViewById(R.id.address_code).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("章贡区", text(host, R.id.address_code));
        tap(host, R.id.user_search);
        // The search starts the result screen with a plain intent, which is then built directly.
        Intent search = shadowOf(host).getNextStartedActivity();

        Activity result = Robolectric.buildActivity(GNSocialResultActivity.class, search).setup().get();
        // Loaded once the name field shows the expected person, within 20 s.
        assertTrue(AppStart.idleUntil(() -> "李四".equals(text(result, R.id.user_name)), 20000));
        assertEquals("暂停缴费", text(result, R.id.user_type));
        assertEquals("章贡区某建筑公司", text(result, R.id.company_name));
        // The progress bar is hidden after the load.
        assertEquals(View.GONE, result.findViewById(R.id.gn_progressbar).getVisibility());
    }

    @Test
    public void aSocialSecuritySearchNeedsAnIdNumberAndShowsNothingForAnUnknownOne() throws Exception {
        FragmentActivity host = socialSearch();
        tap(host, R.id.user_search);
        // An empty id number is refused with a toast and nothing is started.
        assertTrue(toasted("身份证号不能为空"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // Builds the result screen directly with the extras "idnum" and "code".
        Intent unknown = new Intent().putExtra("idnum", "360702199001010011").putExtra("code", 5);
        Activity result = Robolectric.buildActivity(GNSocialResultActivity.class, unknown).setup().get();
        // A record the backend does not know shows "无" in the name and amount fields.
        assertTrue(AppStart.idleUntil(() -> "无".equals(text(result, R.id.user_name)), 20000));
        assertEquals("无", text(result, R.id.user_money));
    }

    @Test
    public void feedbackIsSentAndListedWithItsReplies() throws Exception {
        Activity o = Robolectric.buildActivity(Opinion.class).setup().get();
        ListView list = o.findViewById(R.id.infolist);
        // Waits for the two listed feedback entries and checks their title rows in order.
        assertTrue(AppStart.idleUntil(() -> rows(list, R.id.opinionlist_item_content).size() == 2, 20000));
        assertEquals(Arrays.asList("赣南日报小编", "游客"), rows(list, R.id.opinionlist_item_title));

        type(o, R.id.et_opinion, "字号能再大一些吗");
        // Eight characters typed leave 132, consistent with a 140-character limit counted by text
        // length.
        assertEquals("还可以输入132字", text(o, R.id.tv_opinionsize));
        type(o, R.id.et_contact, "13800000009");
        tap(o, R.id.top_btn_rl);
        assertTrue(AppStart.idleUntil(() -> rows(list, R.id.opinionlist_item_content).size() == 3, 20000));
        // The new entry is listed first, its text prefixed by two ideographic spaces.
        assertEquals("　　字号能再大一些吗", rows(list, R.id.opinionlist_item_content).get(0));
        assertEquals("", text(o, R.id.et_opinion));
        // The backend already holds three feedback entries, as emptyFeedbackIsNotSent checks, so
        // the new one is at index 3 even though the list showed two.
        assertEquals("13800000009", backend.data.getJSONArray("feedback").getJSONObject(3).getString("contact"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Activity o = Robolectric.buildActivity(Opinion.class).setup().get();
        type(o, R.id.et_opinion, "   ");
        tap(o, R.id.top_btn_rl);
        assertTrue(toasted("您还没有输入内容"));
        // Whitespace-only input is refused with a toast and the backend still holds its three
        // entries.
        assertEquals(3, backend.data.getJSONArray("feedback").length());
    }

    /**
     * Exact match through contentEquals, unlike findViewsWithText's substring match; depth-first,
     * returning null when no view matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
