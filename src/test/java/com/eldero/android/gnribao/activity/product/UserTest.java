/*
 * Exercises each sign-in screen (account, phone, group and social) plus phone registration and
 * password reset, against a fresh backend per test. Before building a screen, a test writes
 * login_type into config_info as splash.do would. It then types into fields, taps after a 600 ms
 * pause, and follows any started screen by its intent. Results are checked by the activity
 * finishing with RESULT_OK, by the user UserBlf has stored, and by backend.data for issued codes
 * and registered users. For the reset, UserBlf.requestLogin is also called directly.
 */
package com.eldero.android.gnribao.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.eldero.android.gnribao.activity.AppStart;
import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneRegisterSecond;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneUpdatePass;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserGroupLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and reset a password, each screen started by name as the drawer starts it. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = AppStart.prepare();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The login type that splash.do sets. */
    private void loginType(String type) {
        // commit() writes synchronously, so the type is in place before the screen built next
        // reads it.
        context.getSharedPreferences("config_info", Context.MODE_PRIVATE).edit().putString("login_type", type).commit();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, after the half second the screens' double-tap guard asks for. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 600 ms clears the half-second guard with 100 ms to spare.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
    }

    private static Intent nextScreen(Activity activity) {
        // peek leaves the intent in place while polling; get then takes it.
        assertTrue(AppStart.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        return shadowOf(activity).getNextStartedActivity();
    }

    private UserInfoEntity storedUser() {
        // A new UserBlf reads whatever user is stored; the social test waits for this to be
        // non-null.
        return new UserBlf(context, new Handler(Looper.getMainLooper())).getUserInfo();
    }

    private String code(String phone) throws Exception {
        // Reads the code the backend issued to that phone, from data.codes[phone].code, so the
        // test never needs to know it in advance.
        return backend.data.getJSONObject("codes").getJSONObject(phone).getString("code");
    }

    @Test
    public void anAccountLogsInWithItsPasswordAndIsStored() throws Exception {
        loginType("2");
        Activity login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        // The login button stays disabled until the fields are filled.
        assertFalse(login.findViewById(R.id.user_login_btn).isEnabled());
        type(login, R.id.user_login_account, "gnrb2016");
        type(login, R.id.user_login_password, "wrong");
        tap(login, R.id.user_login_btn);
        // A wrong password shows 用户名或密码错误 and leaves the screen open for another try.
        assertTrue(AppStart.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(login.isFinishing());

        type(login, R.id.user_login_password, "123456");
        tap(login, R.id.user_login_btn);
        assertTrue(AppStart.idleUntil(login::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("gnrb2016", storedUser().getUserId());
    }

    @Test
    public void aPhoneRegistersWithItsCodeAndIsLoggedIn() throws Exception {
        loginType("1");
        // Type "0" selects registration. The first tap only shows register_toast; once radio1 is
        // clicked, the same tap moves on to the second screen.
        Activity first = Robolectric.buildActivity(UserPhoneRegisterOne.class, new Intent().putExtra("type", "0")).setup().get();
        type(first, R.id.user_register_phone, "13800000009");
        tap(first, R.id.user_sendcode_btn);
        assertEquals(context.getString(R.string.register_toast), ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.radio1).performClick();
        tap(first, R.id.user_sendcode_btn);
        Intent next = nextScreen(first);
        assertEquals(UserPhoneRegisterSecond.class.getName(), next.getComponent().getClassName());

        Activity second = Robolectric.buildActivity(UserPhoneRegisterSecond.class, next).setup().get();
        type(second, R.id.user_register_code, code("13800000009"));
        type(second, R.id.user_register_password, "abc123");
        type(second, R.id.user_register_confirm_password, "abc123");
        tap(second, R.id.user_register_submit);
        assertTrue(AppStart.idleUntil(second::isFinishing, 20000));
        assertEquals("13800000009", storedUser().getUserId());
    }

    @Test
    public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        loginType("1");
        // Type "1" with accountnum selects a password reset for that phone, which leads to
        // UserPhoneUpdatePass once radio2 is clicked.
        Intent reset = new Intent().putExtra("type", "1").putExtra("accountnum", "13800000001");
        Activity first = Robolectric.buildActivity(UserPhoneRegisterOne.class, reset).setup().get();
        first.findViewById(R.id.radio2).performClick();
        tap(first, R.id.user_sendcode_btn);
        Intent next = nextScreen(first);
        assertEquals(UserPhoneUpdatePass.class.getName(), next.getComponent().getClassName());

        Activity update = Robolectric.buildActivity(UserPhoneUpdatePass.class, next).setup().get();
        type(update, R.id.user_register_code, code("13800000001"));
        type(update, R.id.user_register_password, "newpass1");
        tap(update, R.id.user_register_submit);
        assertTrue(AppStart.idleUntil(update::isFinishing, 20000));

        // After the reset, the old password is refused ("false") and only the new one is accepted
        // ("true").
        assertEquals("false", login("13800000001", "654321"));
        assertEquals("true", login("13800000001", "newpass1"));
    }

    @Test
    public void aSocialSignInRegistersThePlatformUser() throws Exception {
        loginType("3");
        Activity social = Robolectric.buildActivity(UserSocialLogin.class).setup().get();
        tap(social, R.id.qq_login);
        assertTrue(AppStart.idleUntil(() -> storedUser() != null, 20000));
        UserInfoEntity user = storedUser();
        // The QQ sign-in stores a user of type "2", whose id must also appear among the backend's
        // users.
        assertEquals("2", user.getType());
        assertTrue(backend.data.getJSONObject("users").has(user.getUserId()));
        assertTrue(AppStart.idleUntil(social::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
    }

    @Test
    public void aSignInOpenedWithNoTargetReturnsOkToItsCaller() throws Exception {
        // Opened with no target in its intent, the group sign-in ends with RESULT_OK for its
        // caller; the phone login below does the same.
        loginType("4");
        Activity group = Robolectric.buildActivity(UserGroupLogin.class).setup().get();
        tap(group, R.id.qq_login_layout);
        assertTrue(AppStart.idleUntil(group::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());

        loginType("1");
        Activity phone = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        type(phone, R.id.user_login_account, "13800000001");
        type(phone, R.id.user_login_password, "654321");
        tap(phone, R.id.user_login_btn);
        assertTrue(AppStart.idleUntil(phone::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
    }

    private String login(String loginid, String password) {
        // Each reply is copied with Message.obtain, because the looper recycles a Message once
        // handleMessage returns.
        final List<Message> replies = new ArrayList<>();
        new UserBlf(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        }).requestLogin(loginid, password, "1");
        assertTrue(AppStart.idleUntil(() -> !replies.isEmpty(), 20000));
        // The first reply's obj is a Bundle whose "result" holds "true" or "false".
        return ((Bundle) replies.get(0).obj).getString("result");
    }
}
