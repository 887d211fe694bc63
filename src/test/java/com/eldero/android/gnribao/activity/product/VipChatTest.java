/*
 * Robolectric tests that drive the interview screen (VipContentActivity and its two variants)
 * against a Backend that setUp obtains from AppStart.prepare and tearDown stops. Helpers handle
 * the shared steps: open starts a screen with an "id" extra, messages finds a page's message list,
 * row and rows skip the list's header, post sends through the speak dialog, and pull refreshes.
 * Each wait goes through AppStart.idleUntil with a condition and a limit, and its result is
 * asserted, so a condition that never holds fails at that point. The tests check the shown fields,
 * paging, the photo viewer, guest and logged-in posting, video playback, refused posts and an
 * unknown id.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipChat_Photo;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipContentActivity;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipContentActivity1;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.activity.VipContentActivity2;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatHost_InfoListFragment;
import com.eldero.android.gnribao.activity.product.components.independent.vipChart.fragment.VipChatLive_InfoListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live interviews: open one, read the host's posts, messages and photos, post to it; the two variants. */
@RunWith(RobolectricTestRunner.class)
public class VipChatTest {

    /**
     * Replaced by setUp before each test; the refused-post test reads its data to show that
     * nothing was stored.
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

    /** An interview screen started as the interview list starts it, once its content is shown. */
    private static <T extends FragmentActivity> ActivityController<T> open(Class<T> cls, String id) {
        // setup() runs the activity through create, start and resume and makes it visible; "id"
        // picks the interview: 71 and 72 exist in the backend's data, 999 does not.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent().putExtra("id", id)).setup();
        // Waiting for item_ll means the interview's content has arrived, so callers can read its
        // fields at once; if the limit passes first, the test fails here.
        assertTrue(AppStart.idleUntil(() -> c.get().findViewById(R.id.item_ll).getVisibility() == View.VISIBLE, 20000));
        return c;
    }

    private static String text(Activity activity, int id) {
        // The decor view covers the whole window, so any view id in the activity can be read.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // The id must name a TextView in this parent, or the cast or the getText call throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message list of the page showing fragment type cls, once it has rows. */
    private static ListView messages(FragmentActivity activity, Class<? extends Fragment> cls) {
        // The lambda can capture only effectively final locals, so a one-element array carries the
        // found list out of it.
        ListView[] list = new ListView[1];
        assertTrue(AppStart.idleUntil(() -> {
            // Every attempt scans the fragments again, because the page's fragment and its view
            // may appear only after later idling; a fragment whose view is still null is skipped.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null) list[0] = (ListView) f.getView().findViewById(R.id.list);
            // Returning only once data rows exist means callers see loaded messages, not the empty
            // list that exists before the load.
            return list[0] != null && rows(list[0]) > 0;
        }, 20000));
        return list[0];
    }

    private static int rows(ListView list) {
        // For example, an adapter count of 4 gives 2 data rows.
        return list.getAdapter().getCount() - 2; // header and footer rows
    }

    /** Row i (from 0) as the list shows it. */
    private static View row(ListView list, int i) {
        // Data row 0 is adapter position 1, after the header; passing a null convertView builds a
        // fresh view for that row each time.
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** A finger pulls the list down from its top: it refreshes. */
    private static void pull(ListView list) {
        // All three events share downTime t, so they form one gesture: down at y=5, then a move
        // and an up 50 and 100 later at y=5+far.
        long t = SystemClock.uptimeMillis();
        // 200 dp in pixels; at a density of 1.5, far is 300.
        float far = 200 * list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 5 + far, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 5 + far, 0));
    }

    /** Opens the speak dialog on the 发言 page, types the text and sends it. */
    private static Dialog post(Activity activity, String content) throws InterruptedException {
        // Callers first move the pager to page 1, where the first test shows rl_fayan becomes
        // visible.
        activity.findViewById(R.id.rl_fayan).performClick();
        // Relies on the click having opened the dialog synchronously, so the latest recorded
        // dialog is the speak dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(content);
        // Thread.sleep lets wall-clock time pass; the login and play clicks in the tests are
        // preceded by the same 600 pause.
        Thread.sleep(600);
        dialog.findViewById(R.id.submit).performClick();
        // Returned so callers can tell an accepted post (the dialog closes) from a refused one (it
        // stays showing).
        return dialog;
    }

    /**
     * Interview 71 in the main variant: the header fields, two pages, the banner, the host's posts
     * with their photos, and the messages page.
     */
    @Test
    public void anInterviewShowsTheHostsPostsTheMessagesAndThePhotos() {
        VipContentActivity activity = open(VipContentActivity.class, "71").get();
        assertEquals("直播中", text(activity, R.id.live_state_txt));
        assertEquals("358人参与", text(activity, R.id.txt_peonum));
        assertEquals("开始时间:2024-04-01 09:30:00", text(activity, R.id.chat_mynewtime2));
        ViewPager pages = (ViewPager) activity.findViewById(R.id.vipchart_view_pager);
        assertEquals("访谈", pages.getAdapter().getPageTitle(0));
        assertEquals("发言", pages.getAdapter().getPageTitle(1));
        // The tab row's first child holds the tabs; its child 1 is the second tab, 发言.
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
        // The tab's height inside its padding must be at least its text size, so the label is not
        // clipped.
        assertTrue(tab.getHeight() - tab.getPaddingTop() - tab.getPaddingBottom() >= tab.getTextSize());

        // the banner shows the interview's two photos, its dots follow it
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.dian);
        // One dot per banner photo.
        assertEquals(2, dots.getChildCount());
        ViewPager banner = (ViewPager) activity.findViewById(R.id.infolist_banner_viewpager);
        banner.setCurrentItem(banner.getCurrentItem() + 1);
        // After the banner moves to photo 2, dot 1 has the radio_select background.
        assertEquals(R.drawable.radio_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        ListView host = messages(activity, VipChatHost_InfoListFragment.class);
        assertEquals(2, rows(host));
        View first = row(host, 0);
        assertEquals("主持人", text(first, R.id.who_name));
        assertEquals("04-01 09:40", text(first, R.id.item_time));
        assertEquals("市长介绍了今年新开的三条公交线路。", text(first, R.id.item_content));
        assertEquals("2pic", text(first, R.id.tv_vipchat_imgs));
        first.findViewById(R.id.rl_vipchat_imgs).performClick();
        // getNextStartedActivity returns the Intent without starting the activity, so the test
        // builds VipChat_Photo itself from that Intent.
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipChat_Photo.class.getName(), photos.getComponent().getClassName());
        Activity photo = Robolectric.buildActivity(VipChat_Photo.class, photos).setup().get();
        // The counter reads position/total: 1/2 for the first of two photos.
        assertTrue(AppStart.idleUntil(() -> "1/2".equals(text(photo, R.id.picture_count)), 5000));

        // The speak button is hidden on page 0 and shown on page 1.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_fayan).getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_fayan).getVisibility());
        ListView live = messages(activity, VipChatLive_InfoListFragment.class);
        assertEquals(2, rows(live));
        // The phone number is shown masked, with the middle four digits as stars.
        assertEquals("138****0002", text(row(live, 0), R.id.who_name));
        assertEquals("网友", text(row(live, 0), R.id.who_txt));
    }

    /**
     * A guest posts first, then the user logs in and posts again; both messages must then head the
     * list.
     */
    @Test
    public void aGuestPostsAs游客AndALoggedInUserUnderTheirName() throws Exception {
        // The controller is kept so the interview can be paused and resumed around the login.
        ActivityController<VipContentActivity> controller = open(VipContentActivity.class, "71");
        VipContentActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.vipchart_view_pager)).setCurrentItem(1);
        ListView live = messages(activity, VipChatLive_InfoListFragment.class);

        Dialog dialog = post(activity, "夜间公交能刷手机吗？");
        assertTrue(AppStart.idleUntil(() -> !dialog.isShowing(), 20000));
        // The guest's accepted post closes the dialog and shows this toast.
        assertEquals("发言成功，等待审核", ShadowToast.getTextOfLatestToast());

        // log in as the drawer would, then come back to the interview
        controller.pause();
        // commit() writes at once, so the login screen built next reads login_type 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_info", Context.MODE_PRIVATE).edit()
                .putString("login_type", "2").commit();
        Activity login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_login_account)).setText("gnrb2016");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("123456");
        Thread.sleep(600);
        login.findViewById(R.id.user_login_btn).performClick();
        // A successful login is recognised by the login screen finishing.
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));
        // Resuming returns the interview to the foreground, as when the login screen closes.
        controller.resume();

        Dialog second = post(activity, "支持延长末班车");
        assertTrue(AppStart.idleUntil(() -> !second.isShowing(), 20000));
        // The refresh reloads the list: the 2 earlier messages plus the 2 new posts give 4 rows.
        pull(live);
        assertTrue(AppStart.idleUntil(() -> rows(live) == 4, 20000));
        // Newest first: the logged-in post is row 0, and the guest's post, shown as 游客, is row 1.
        assertEquals("赣南读者", text(row(live, 0), R.id.who_name));
        assertEquals("支持延长末班车", text(row(live, 0), R.id.item_content));
        assertEquals("游客", text(row(live, 1), R.id.who_name));
        assertEquals("夜间公交能刷手机吗？", text(row(live, 1), R.id.item_content));
    }

    /**
     * Interview 72 in both variants: tapping play hides the banner and shows the video.
     */
    @Test
    public void theExpertAndMemberVariantsPlayTheInterviewsVideo() throws Exception {
        VipContentActivity1 expert = open(VipContentActivity1.class, "72").get();
        assertEquals("已结束", text(expert, R.id.live_state_txt));
        // This variant shows only the date, followed by a space.
        assertEquals("2024-03-20 ", text(expert, R.id.chat_mynewtime2));
        assertEquals("直播", ((ViewPager) expert.findViewById(R.id.vipchart_view_pager)).getAdapter().getPageTitle(0));
        // No banner dots in this variant.
        assertEquals(View.GONE, expert.findViewById(R.id.dian).getVisibility());
        Thread.sleep(600);
        expert.findViewById(R.id.iv_play).performClick();
        assertEquals(View.GONE, expert.findViewById(R.id.infolist_banner_rl).getVisibility());
        assertEquals(View.VISIBLE, expert.findViewById(R.id.vv_video).getVisibility());
        // The progress view is shown while the video loads.
        assertEquals(View.VISIBLE, expert.findViewById(R.id.video_progress_r1).getVisibility());

        VipContentActivity2 member = open(VipContentActivity2.class, "72").get();
        assertEquals("128人参与", text(member, R.id.txt_peonum));
        assertEquals(View.VISIBLE, member.findViewById(R.id.iv_play).getVisibility());
        member.findViewById(R.id.iv_play).performClick();
        assertEquals(View.GONE, member.findViewById(R.id.infolist_banner_rl).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.vv_video).getVisibility());
        // The member variant also hides the play button once playing.
        assertEquals(View.GONE, member.findViewById(R.id.iv_play).getVisibility());
    }

    /**
     * Each refused post shows its own toast, leaves the dialog open and never reaches the backend.
     */
    @Test
    public void anEmptyBlankOrTooLongPostIsRefusedAndNotSent() throws Exception {
        VipContentActivity activity = open(VipContentActivity.class, "71").get();
        ((ViewPager) activity.findViewById(R.id.vipchart_view_pager)).setCurrentItem(1);
        // The third text is 201 characters long: new char[201] holds 201 '\0' chars, and each one
        // becomes 字.
        Object[][] cases = {{"", R.string.comment_toast_one}, {" \n ", R.string.comment_toast_two},
                {new String(new char[201]).replace('\0', '字'), R.string.comment_toast_three}};
        for (Object[] c : cases) {
            Dialog dialog = post(activity, (String) c[0]);
            assertEquals(activity.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
            // A refused post leaves the dialog open.
            assertTrue(dialog.isShowing());
            // Dismissed so that the next case's post opens a new dialog, which getLatestDialog
            // then returns.
            dialog.dismiss();
        }
        // The backend's stored list for the first interview still has its 2 entries, so none of
        // the three posts was sent.
        assertEquals(2, backend.data.getJSONObject("vipchat").getJSONArray("interviews").getJSONObject(0)
                .getJSONArray("front").length());
    }

    @Test
    public void anUnknownInterviewShowsNoContent() {
        // Built directly instead of through open, because open waits for item_ll, which never
        // appears for an unknown id.
        VipContentActivity activity = Robolectric.buildActivity(VipContentActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        assertTrue(AppStart.idleUntil(() -> activity.findViewById(R.id.content_nodata).getVisibility() == View.VISIBLE, 20000));
        assertEquals("该访谈不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.item_ll).getVisibility() == View.VISIBLE);
    }
}
