/*
 * Drives the app from the command line under Robolectric. main runs this class as one JUnit test,
 * and its run method starts the backend, launches the launcher activity, then reads commands from
 * standard input until end of input or quit. Each command works on the topmost showing layer: a
 * popup first, then a dialog, then the top activity. After each command, settle runs the main
 * looper, launches what the app started, removes what it finished and prints new toasts. The stack
 * of activity controllers and the last seen toast are the state kept between commands. launch and
 * settle keep that stack in the order of a device's back stack.
 */
package com.eldero.android.gnribao.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import com.tencent.android.tpush.XGPushBaseReceiver;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here, against the replacement backend, and
 * takes typed commands from standard input, one a line (see README). Tests use its static helpers.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Granted up front so the app's permission checks pass without any request dialog.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Activity controllers with the top screen at the head: push and peek work on the top.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Latest toast text already seen; settle prints a toast only when the latest text differs from
     * it.
     */
    private String lastToast;

    public static void main(String[] args) {
        // Exit status 0 when the test run succeeds, 1 otherwise.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts the backend, points the app at it and sets up the device as its user would. */
    public static Backend prepare() throws Exception {
        // The port actually in use is read back from backend.port(), not taken from the argument.
        Backend backend = Backend.start(0);
        // HTTP connections made through the JVM's URL handling go to the backend as their proxy,
        // whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A fixed device id for app code that reads it from the telephony service.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // An installed app is signed: the host gives the package a signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("308201a2308201")};
        return backend;
    }

    /** Runs the main looper and lets the app's own threads work until the condition holds. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each pass runs the main-looper tasks that are due and then checks the condition. The
            // real sleep between passes lets the app's background threads post more work.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked only after the condition, so the condition is checked at
            // least once even when timeoutMs is 0.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Advances the clock by ms while the app's own threads run for the same real time. */
    public static void waitFor(long ms) {
        // Steps of 50 ms: ms = 120 gives three steps, so 150 ms of both real and looper time pass.
        // An ms of 0 or less does nothing.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            // Advances the looper clock and runs the tasks that come due, such as delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void run() throws Exception {
        Backend backend = prepare();
        System.out.println("backend on 127.0.0.1:" + backend.port());
        Application app = RuntimeEnvironment.getApplication();
        // The first activity answering MAIN/LAUNCHER in the app's package is the start screen, as
        // a home screen would pick it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        launch(main.setClassName(app, launcher.activityInfo.name));
        // Read as UTF-8, so typed text in any script reaches type and push unchanged.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped, so a command file can carry
            // notes.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                // A failing command prints its exception and the loop goes on; settle still runs
                // after it.
                command(line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
        // Reached at quit or at end of input.
        backend.stop();
    }

    private void command(String line) throws Exception {
        // At most three parts: the command, its first argument, and the rest left whole, so type
        // keeps the spaces inside its text.
        String[] w = line.split("\\s+", 3);
        // null when no activity runs; the commands that use it check for that or print an error.
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        switch (w[0]) {
            case "screen":
                System.out.println("activity " + (top == null ? "-" : top.getClass().getName()));
                // Only the latest dialog is looked at, and only while it shows.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog:");
                    print(dialog.getWindow().getDecorView(), 1);
                }
                if (popup() != null) {
                    System.out.println("popup:");
                    print(popup(), 1);
                }
                if (top != null) {
                    print(top.getWindow().getDecorView(), 1);
                }
                NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    System.out.println("notification:");
                    // A notification with a custom view prints as that view inflated; one without
                    // prints as an empty TextView.
                    print(n.contentView != null ? n.contentView.apply(RuntimeEnvironment.getApplication(), null) : new TextView(top), 1);
                }
                break;
            case "tap":
            case "hold": {
                // hold: the same finger kept down, a long press.
                boolean hold = w[0].equals("hold");
                // Both command words have four letters, so this is the whole argument after the
                // command.
                String arg = line.substring(4).trim();
                String[] rowArg = arg.split("\\s+");
                // Exactly two words are read as a view key and a row number; otherwise the whole
                // argument is the key.
                View v = find(rowArg.length == 2 ? rowArg[0] : arg);
                // A hold on a pager falls through to the long-press branches below.
                View page = v instanceof ViewPager && !hold ? shownPage((ViewPager) v) : null;
                if (page != null) {
                    // A finger on the pager lands on the middle of the page that shows.
                    long t = SystemClock.uptimeMillis();
                    // A down, then an up 50 ms later at the same point, reads as a tap to the
                    // page's own touch handling.
                    page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
                    page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
                } else if (v instanceof AdapterView && rowArg.length == 2) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    int pos = Integer.parseInt(rowArg[1]);
                    // The row number counts from the list's first row, header included. getChildAt
                    // needs the index among the rows on screen, so the first visible position is
                    // subtracted.
                    press(list, list.getChildAt(pos - list.getFirstVisiblePosition()), pos, hold);
                } else if (v != null && row(v) != null) {
                    // A list row found by its text (the label may sit deeper in the row).
                    v = row(v);
                    // row() stops at a direct child of an AdapterView, so the parent is that list.
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    press(list, v, list.getPositionForView(v), hold);
                } else if (v != null) {
                    // A finger on a label presses the nearest clickable view under it.
                    while (!(hold ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof View) {
                        v = (View) v.getParent();
                    }
                    // A disabled view gets no click, as a finger on a phone would get none.
                    if (v.isEnabled()) {
                        if (hold) {
                            v.performLongClick();
                        } else {
                            v.performClick();
                        }
                    } else {
                        System.out.println("view " + arg + " is disabled");
                    }
                } else {
                    System.out.println("no view " + arg);
                }
                break;
            }
            case "type": {
                // The key is only the first word; the text to type is the untouched rest of the
                // line.
                View v = find(w[1]);
                if (v instanceof EditText) {
                    ((EditText) v).setText(w.length > 2 ? w[2] : "");
                } else {
                    System.out.println("no field " + w[1]);
                }
                break;
            }
            case "swipe": {
                View v = find(w[1]);
                String to = w.length > 2 ? w[2] : "left";
                // right and down give 1 and every other word gives -1, so an unknown direction
                // acts as left; only up and down are vertical.
                int direction = to.equals("right") || to.equals("down") ? 1 : -1;
                boolean vertical = to.equals("up") || to.equals("down");
                if (v instanceof AdapterView && vertical) {
                    // Up drags on until the list's end shows (it loads more); down back to its top, then pulls (refresh).
                    AdapterView<?> list = (AdapterView<?>) v;
                    // At most 20 drags, so a list that never reaches its end or its top still
                    // stops.
                    for (int i = 0; i < 20; i++) {
                        // Read before the drag: a downward drag that starts at the top is the pull
                        // itself, so the loop stops after it.
                        boolean atTop = list.getFirstVisiblePosition() == 0;
                        swipe(v, direction, true);
                        if (direction < 0 ? list.getLastVisiblePosition() == list.getCount() - 1 : atTop) {
                            break;
                        }
                    }
                } else if (v != null) {
                    // Any other view gets one drag, horizontal unless up or down was given.
                    swipe(v, direction, vertical);
                }
                break;
            }
            case "back":
                // The back key, as a phone delivers it (onKeyDown/onKeyUp, then onBackPressed), to a dialog first.
                Dialog shown = ShadowDialog.getLatestDialog();
                // Dialog and Activity both implement Window.Callback, so one dispatch path serves
                // either.
                android.view.Window.Callback to = shown != null && shown.isShowing() ? shown : top;
                to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                waitFor(Long.parseLong(w[1]));
                break;
            case "shot": {
                View root = top.getWindow().getDecorView();
                // At least 1 by 1, since createBitmap rejects a zero size, as before the first
                // layout.
                Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                // Written as PNG to the path given; the stream closes even when writing fails.
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + w[1]);
                break;
            }
            case "start": {
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), w[1]);
                // Every word is scanned, but only words with '=' after their first character
                // become extras: d: gives a double, i: an int, anything else a string. For
                // example, count=i:7 puts the int 7 under count.
                for (String extra : line.split("\\s+")) {
                    int eq = extra.indexOf('=');
                    String value = extra.substring(eq + 1);
                    if (eq > 0 && value.startsWith("d:")) {
                        intent.putExtra(extra.substring(0, eq), Double.parseDouble(value.substring(2)));
                    } else if (eq > 0 && value.startsWith("i:")) {
                        intent.putExtra(extra.substring(0, eq), Integer.parseInt(value.substring(2)));
                    } else if (eq > 0) {
                        intent.putExtra(extra.substring(0, eq), value);
                    }
                }
                // The new screen goes on top of the stack, and what it starts is followed at once.
                launch(intent);
                break;
            }
            case "push": {
                // A tap on a pushed notification, as the push service reports it to the app.
                Application app = RuntimeEnvironment.getApplication();
                // The rest of the line goes as the custom-content extra, for example push
                // {"id":"12"}.
                Intent click = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                        .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, line.substring(4).trim());
                // Sent only when a receiver in the app's package declares this action.
                if (app.getPackageManager().queryBroadcastReceivers(click, 0).isEmpty()) {
                    System.out.println("no push receiver in this build");
                } else {
                    app.sendBroadcast(click);
                }
                break;
            }
            default:
                System.out.println("commands: screen | tap ID|TEXT [ROW] | hold ID|TEXT [ROW] | type ID TEXT | swipe ID left|right|up|down | back | wait MS | shot FILE.png | start CLASS [key=value|key=d:1.5|key=i:1...] | push {\"id\":\"...\"} | quit");
        }
    }

    /** Follows what the app started and finished, as a device would, and reports new toasts. */
    private void settle() {
        // Runs due main-looper tasks first, so activities the app started are recorded before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each launched screen may start more; the loop drains them all, and launch itself calls
        // settle again.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        // The top screen is handled apart from the others, because its finish decides which screen
        // resumes and gets a result.
        boolean topFinished = !stack.isEmpty() && stack.peek().get().isFinishing();
        Activity finished = topFinished ? stack.peek().get() : null;
        if (topFinished) {
            // Goes through pause, stop and destroy, as a closing screen does.
            stack.pop().pause().stop().destroy();
        }
        // Lower screens that also finished are destroyed and dropped. destroy returns the
        // controller, so the non-null test only lets the call sit inside the condition.
        stack.removeIf(c -> c.get().isFinishing() && c.destroy() != null);
        if (topFinished && !stack.isEmpty()) {
            // A result set by the finished screen goes back to the screen that started it for one.
            if (shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED || shadowOf(finished).getResultIntent() != null) {
                try {
                    shadowOf(stack.peek().get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code: no result to deliver
                }
            }
            // Restart then resume brings the screen below back to the front, as after a screen on
            // top closes.
            stack.peek().restart().resume();
            System.out.println("-> " + stack.peek().get().getClass().getName());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Printed once per new text; a toast repeating the last text stays silent.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
    }

    /** A screen that is a Fragment runs alone in a plain FragmentActivity, the extras as its arguments. */
    public static ActivityController<FragmentActivity> host(Fragment fragment, Intent intent) {
        // setup takes the host through create, start and resume before the fragment is added.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        // The intent's extras become the fragment's arguments, or null when the intent has none.
        fragment.setArguments(intent.getExtras());
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the add now, so the fragment's views exist when the host is returned.
        c.get().getSupportFragmentManager().executePendingTransactions();
        return c;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        // An intent without a component leaves c null; the exception from c.getClassName() is then
        // caught and the start is only reported.
        ComponentName c = intent.getComponent();
        Class<?> cls;
        try {
            cls = Class.forName(c.getClassName());
        } catch (Exception e) {
            System.out.println("started " + (c == null ? intent : c.getClassName()) + " (not in this build)");
            return;
        }
        if (!stack.isEmpty()) {
            // The current top pauses and stops before the new screen is created, as a screen that
            // gets covered.
            stack.peek().pause().stop();
        }
        try {
            // A Fragment class is built through its no-argument constructor and hosted; any other
            // class is built as an Activity.
            stack.push(Fragment.class.isAssignableFrom(cls) ? host((Fragment) cls.newInstance(), intent)
                    : Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup());
        } catch (ReflectiveOperationException e) {
            // Unchecked, so the command loop prints it as an error.
            throw new IllegalStateException(e);
        }
        System.out.println("-> " + cls.getName());
        // Whatever the new screen starts or finishes during its setup is followed at once.
        settle();
    }

    /** The content of the drop-down shown over the screen, or null. */
    private static View popup() {
        // Only the latest popup window counts, and only while it shows.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private View find(String key) {
        // The search order is popup, then dialog, then top activity; the first layer with a match
        // wins.
        View shown = popup();
        if (shown != null && find(shown, key) != null) {
            return find(shown, key);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), key) : null;
        return found != null || stack.isEmpty() ? found : find(stack.peek().get().getWindow().getDecorView(), key);
    }

    private static View find(View v, String key) {
        // Of a pager's pages only the current one shows (its scroll stops short here, where nothing draws).
        ViewPager pager = v.getParent() instanceof ViewPager ? (ViewPager) v.getParent() : null;
        // Hidden views are skipped with their whole subtree, and so are pager pages other than the
        // current one. Decor children of a pager, such as title strips, are kept.
        if (v.getVisibility() != View.VISIBLE || pager != null && !((ViewPager.LayoutParams) v.getLayoutParams()).isDecor
                && shownPage(pager) != v) {
            return null;
        }
        // A view matches by its id's resource entry name or by the exact full text of a TextView.
        // The depth-first walk returns the first match in child order.
        if (key.equals(idName(v)) || (v instanceof TextView && key.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The page view of the pager's current item (the pager knows the item each page holds), or null. */
    private static View shownPage(ViewPager pager) {
        try {
            // infoForChild is private to ViewPager and is reached by reflection; it gives the
            // record of the item a child view shows.
            Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
            infoForChild.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                Object info = infoForChild.invoke(pager, pager.getChildAt(i));
                if (info != null) {
                    Field position = info.getClass().getDeclaredField("position");
                    position.setAccessible(true);
                    // The child whose item position equals the pager's current item is the page on
                    // screen.
                    if (position.getInt(info) == pager.getCurrentItem()) {
                        return pager.getChildAt(i);
                    }
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so the command prints an error.
            throw new IllegalStateException(e);
        }
    }

    /** A tap (or, held, a long press) on a list row. */
    private static void press(AdapterView<?> list, View row, int pos, boolean hold) {
        // A tap goes through performItemClick, which calls the list's item click listener. A hold
        // calls the long-click listener directly, and does nothing when there is none.
        if (!hold) {
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else if (list.getOnItemLongClickListener() != null) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        }
    }

    /** The list row holding v, unless a clickable view inside the row comes first. */
    private static View row(View v) {
        // Walks up to the direct child of the AdapterView. A clickable view met on the way owns
        // the tap, and the null return sends the caller to its plain-click branch.
        while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            if (v.isClickable()) {
                return null;
            }
            v = (View) v.getParent();
        }
        // Also null when v sits in no AdapterView at all.
        return v.getParent() instanceof AdapterView ? v : null;
    }

    private static String idName(View v) {
        try {
            // Empty for a view without an id, or with an id that has no resource name.
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static void print(View v, int depth) {
        // Invisible and gone views are left out, together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder s = new StringBuilder();
        // Two spaces per depth level show the nesting.
        for (int i = 0; i < depth; i++) {
            s.append("  ");
        }
        s.append(v.getClass().getSimpleName());
        String id = idName(v);
        if (!id.isEmpty()) {
            s.append(" #").append(id);
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (!(v instanceof TextView) && v.getContentDescription() != null) {
            // What a reader says of a picture or a place view.
            s.append(" (").append(v.getContentDescription()).append(')');
        }
        if (v instanceof WebView) {
            // Robolectric draws no web page: what it was asked to load.
            ShadowWebView web = shadowOf((WebView) v);
            ShadowWebView.LoadDataWithBaseURL based = web.getLastLoadDataWithBaseURL();
            // Data from loadDataWithBaseURL wins over data from loadData; runs of whitespace
            // collapse so the data prints on one line.
            String data = based != null ? based.data : web.getLastLoadData() != null ? web.getLastLoadData().data : null;
            s.append(web.getLastLoadedUrl() != null ? " url=" + web.getLastLoadedUrl() : "").append(based != null ? " base=" + based.baseUrl : "")
                    .append(data != null ? " data=\"" + data.replaceAll("\\s+", " ") + '"' : "");
        }
        if (v instanceof CompoundButton) {
            // Every compound button shows its checked state, so toggles can be read off the dump.
            s.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!v.isEnabled()) {
            s.append(" [disabled]");
        }
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }

    /** A finger drag across the view: direction -1 pulls the content left (next page), 1 right. */
    public static void swipe(View v, int direction) {
        swipe(v, direction, false);
    }

    /** The same, or when vertical: -1 drags the content up (on down a list), 1 down (a pull at its top). */
    public static void swipe(View v, int direction, boolean vertical) {
        long t = SystemClock.uptimeMillis();
        // Length along the drag; the finger stays on the middle line across it.
        float length = vertical ? v.getHeight() : v.getWidth();
        float across = (vertical ? v.getWidth() : v.getHeight()) / 2f;
        // A pull starts mid-list, below a banner at its top that would take the finger.
        float from = direction < 0 ? length * 0.9f : length * (vertical ? 0.5f : 0.1f);
        // For example, a horizontal -1 swipe on a 720-wide view goes from x 648 to 72, and a
        // vertical 1 pull on a 1000-high list goes from y 500 to 900.
        float to = direction < 0 ? length * 0.1f : length * 0.9f;
        for (int i = 0; i <= 11; i++) {
            // Events 0 to 10 each step a tenth of the way; event 11 repeats the end point as the
            // up.
            float at = from + (to - from) * Math.min(i, 10) / 10;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event comes 10 ms after the last, 110 ms in all, with the same down time, so
            // the view sees one fast gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, vertical ? across : at, vertical ? at : across, 0));
        }
        // One second of looper time lets the flings, page settles and refresh triggers posted by
        // the gesture finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
