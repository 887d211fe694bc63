/*
 * Drives SplashActivity through Robolectric against a backend prepared fresh for each test. The
 * tests cover picture download and rotation, saving the shown picture, the skip to the guide,
 * paging the guide to the home, the timed jump on later runs, and the version check's dialog and
 * download notification. Each test builds the screen with splash() and checks its effects against
 * backend.logLines, the backend's request log, and backend.data, the JSON the backend serves.
 * tearDown waits for the splash picture downloads before stopping the backend.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.application.control.activity.HelpGuidActivity;
import com.eldero.android.gnribao.activity.product.application.control.activity.SplashActivity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.utils.Constant;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import server.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up path, driven from the launcher screen against the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend per test, so changes to backend.data, such as the raised version, don't
        // leak into the next test.
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() throws Exception {
        // The splash's download thread outlives the screen: let it finish before the next test.
        int pictures = backend.data.getJSONArray("splash").length();
        // The wait counts one logged files/splash request per picture in the backend's splash
        // array, for up to 5000. Its result is ignored, so teardown goes on even if fewer requests
        // arrive. The 300 ms sleep then runs before the backend stops.
        AppStart.idleUntil(() -> backend.logLines.stream().filter(l -> l.contains("files/splash")).count() >= pictures, 5000);
        Thread.sleep(300);
        backend.stop();
    }

    private SplashActivity splash() {
        // setup() takes the activity through create, start and resume, so its start-up work has
        // begun when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private boolean requested(String what) {
        // Matches a substring anywhere in any logged request line.
        return backend.logLines.stream().anyMatch(line -> line.contains(what));
    }

    @Test
    public void splashShowsTheDownloadedPicturesWithTitlesSavesTheOneShownAndSkips() throws Exception {
        SplashActivity activity = splash();
        ImageSwitcher pictures = activity.findViewById(R.id.splash_bgimg);
        TextSwitcher titles = activity.findViewById(R.id.splash_title);
        // Before any download, the switcher shows the bundled splash0 drawable.
        assertEquals(R.drawable.splash0, shadowOf(((ImageView) pictures.getCurrentView()).getDrawable()).getCreatedFromResId());

        // The pictures splash.do names go to the second folder, then join the rotation with their titles.
        final File folder = new File(Constant.SYSTEM_SPLASHPATH + "2/");
        // Waits until folder "2/" holds three files, the count this test expects from the
        // backend's splash data.
        assertTrue(AppStart.idleUntil(() -> folder.list() != null && folder.list().length == 3, 20000));
        // After 2100 ms the rotation has moved on. The title then shown must appear as a quoted
        // string in the splash JSON, which proves it came from the download and not from a bundled
        // text.
        AppStart.waitFor(2100);
        String title = ((TextView) titles.getCurrentView()).getText().toString();
        assertTrue(title, backend.data.getJSONArray("splash").toString().contains("\"" + title + "\""));

        activity.findViewById(R.id.splash_download).performClick();
        assertEquals("已下载到jmportal目录下", ShadowToast.getTextOfLatestToast());
        // Exactly one file must land in external storage under Pictures/jmportal.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/jmportal").listFiles();
        assertEquals(1, saved.length);
        boolean shown = false;
        // The saved file is matched to a downloaded one by content, so the check does not depend
        // on file names.
        for (File f : folder.listFiles()) {
            shown |= Arrays.equals(Files.readAllBytes(f.toPath()), Files.readAllBytes(saved[0].toPath()));
        }
        assertTrue(shown);

        // This run has not set the HelpGuid preference, so skipping leads to the guide instead of
        // the home.
        activity.findViewById(R.id.splash_filpin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpGuidActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunGuideHandsOverToHomeAfterTheLastPage() {
        SplashActivity activity = splash();
        // Idling the main looper for 5000 ms lets the delayed start fire. The guide's intent
        // carries the home screen as its targetActivity extra.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseConfig.HOME_PACKAGE_URL, guide.getStringExtra("targetActivity"));

        HelpGuidActivity help = Robolectric.buildActivity(HelpGuidActivity.class, guide).setup().get();
        ViewPager pager = help.findViewById(R.id.guidePages);
        // Each of four left swipes moves one page, from 0 to 4, and none of them closes the guide.
        for (int page = 0; page < 4; page++) {
            AppStart.swipe(pager, -1);
            assertFalse(help.isFinishing());
        }
        assertEquals(4, pager.getCurrentItem());
        // A fifth swipe from page 4 starts the target home screen and finishes the guide.
        AppStart.swipe(pager, -1);
        assertEquals(BaseConfig.HOME_PACKAGE_URL, shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void laterRunsGoStraightToHomeAfterFiveSeconds() {
        // Setting select to false marks a later run. commit() writes the value synchronously, so
        // it is in place before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("HelpGuid", Context.MODE_PRIVATE).edit().putBoolean("select", false).commit();
        SplashActivity activity = splash();
        // No start at 4900 ms and the home started by 5100 ms put the delay between those two
        // bounds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(BaseConfig.HOME_PACKAGE_URL, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedWithProgress() throws Exception {
        // Raising latest to 3.0.0 makes the backend report a newer version than the running one,
        // which is what brings up the dialog.
        backend.data.getJSONObject("version").put("latest", "3.0.0");
        splash();
        assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, backend.data.getJSONObject("version").getString("prompt")) != null);
        // Confirming with "确定" starts the package download.
        findText(root, "确定").performClick();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppStart.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        // The notification's RemoteViews are inflated with apply() so the progress text can be
        // read.
        View progress = shadowOf(manager).getAllNotifications().get(0).contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertTrue(((TextView) progress.findViewById(R.id.notify_tv)).getText().toString().startsWith("已下载"));
        // The length is asked first, then the package itself is fetched.
        assertTrue(AppStart.idleUntil(() -> backend.logLines.stream().filter(l -> l.contains("gnribao.apk")).count() == 2, 10000));
    }

    @Test
    public void theRunningVersionShowsNoDialog() {
        splash();
        // Waits until version.do has been requested, then gives any dialog another 500 ms to
        // appear.
        assertTrue(AppStart.idleUntil(() -> requested("version.do"), 20000));
        AppStart.waitFor(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, or null
     * if none does. contentEquals compares any CharSequence, including styled text.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
