/*
 * Checks three start-up building blocks without any screen: a flag store that reports whether a
 * value is unchanged, a splash parser that keeps picture entries, and the request helper's failure
 * callback. The first two tests share one database handle opened on the Robolectric application,
 * so the flag and splash rows they write go to the same file. The third test starts the backend,
 * makes one request while it runs and one after it stops, and waits on the main looper each time
 * for the callback.
 */
package com.eldero.android.gnribao.activity.product;

import android.content.Context;
import android.os.Bundle;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.base.splash.model.SplashBlf;
import com.eldero.android.gnribao.activity.product.components.base.splash.model.SplashParser;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules start-up rests on: the flag cache, the splash parser and the request helper's failures. */
@RunWith(RobolectricTestRunner.class)
public class StartUpRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both store tests write through this one handle; FlagBlf and SplashParser each receive it.
     */
    private final DbUtils db = DbUtils.create(context, "jmportal.db", 18, null);

    @Test
    public void aFlagIsKeptPerIdAndTypeAndReportsOnlyChanges() {
        FlagBlf flags = new FlagBlf(context, db);
        // Nothing is stored yet for id "1" and type "5", so the first call returns false.
        // Repeating it with the same "a" then returns true.
        assertFalse(flags.isSame1("1", "5", "a"));
        assertTrue(flags.isSame1("1", "5", "a"));
        // Type "4" is kept apart from type "5", so "a" under "4" is new and returns false. Putting
        // "b" under "5" is a change and also returns false.
        assertFalse(flags.isSame1("1", "4", "a"));
        assertFalse(flags.isSame1("1", "5", "b"));
        // Each id and type pair holds only its latest value: "b" replaced "a" under "5", while "4"
        // still holds "a".
        assertEquals("b", flags.queryFlag("1", "5"));
        assertEquals("a", flags.queryFlag("1", "4"));
    }

    @Test
    public void splashEntriesAreReplacedOnlyWhenTheFlagChangesAndTheLoginTypeIsKept() {
        SplashParser parser = new SplashParser(context, db);
        String first = "{\"flag\":\"s1\",\"logintype\":\"1\",\"pics\":[{\"pic\":\"http://h/a.png\",\"text\":\"A\"},{\"pic\":\"\",\"text\":\"none\"}]}";
        // Of the two pics, only the one with a non-empty picture address is returned. The
        // logintype "1" lands in config_info under login_type; the "4" default would show only if
        // nothing had been written.
        assertEquals(1, parser.parserSplash(first).size());
        assertEquals("1", context.getSharedPreferences("config_info", Context.MODE_PRIVATE).getString("login_type", "4"));

        String sameFlag = "{\"flag\":\"s1\",\"pics\":[{\"pic\":\"http://h/b.png\",\"text\":\"B\"},{\"pic\":\"http://h/c.png\",\"text\":\"C\"}]}";
        // Flag "s1" is unchanged, so no entries are returned even though the pictures differ. The
        // stored list still starts with the first run's "A".
        assertEquals(0, parser.parserSplash(sameFlag).size());
        assertEquals("A", new SplashBlf(context).queryList().get(0).getText());

        // Switching the flag to "s2" returns both new entries. The stored list then holds 2, not
        // 3, so the old "A" entry was replaced rather than kept beside them.
        assertEquals(2, parser.parserSplash(sameFlag.replace("s1", "s2")).size());
        assertEquals(2, new SplashBlf(context).queryList().size());
        // An empty object, with no flag and no pics, yields an empty list.
        assertEquals(0, parser.parserSplash("{}").size());
    }

    @Test
    public void aRequestFailsWithServerErrorOnAnErrorStatusAndBadNetworkWhenUnreachable() throws Exception {
        // The backend answers at Backend.BASE, but it has no handler for nosuch.do, so the request
        // reaches the server and gets an error status. After stop() the same address cannot be
        // reached at all.
        Backend backend = AppStart.prepare();
        String url = Backend.BASE + "interfaces/nosuch.do";
        assertEquals(Constant.SERVER_ERROR, failure(url));
        backend.stop();
        assertEquals(Constant.BAD_NetWork, failure(url));
    }

    /**
     * Sends a request with request code 7 and returns what the listener reported. A success
     * returns "success", so an assertEquals against a failure constant shows the wrong outcome
     * plainly.
     */
    private static String failure(String url) {
        final AtomicReference<String> result = new AtomicReference<>();
        NetRequestOnThread.getRequestOnThread(url, 7, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                result.set("success");
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                // A failure carrying any other request code returns "wrong code", so a code mix-up
                // can't pass as a real failure text.
                result.set(requestCode == 7 ? values.getString(Constant.JSON_BACK) : "wrong code");
            }
        });
        // Fails the test if neither callback arrives within the 20000 wait.
        assertTrue(AppStart.idleUntil(() -> result.get() != null, 20000));
        return result.get();
    }
}
