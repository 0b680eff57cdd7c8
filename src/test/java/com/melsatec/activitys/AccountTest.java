package com.melsatec.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melsatec.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.Backend;
import app.util.PrefsUtil;
import cn.feihutv.melsatec.R;
import server.StandInServer;

/** The start and the account jobs, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void theAppStartsOnTheLoginScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void weiboSignInReachesPlatformLoginAndTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rbsina).performClick();
        awaitStarted(login, MainActivity.class);
        // The Weibo button must end in a platform login that the server stores as pf "4" for the
        // uid saved in prefs.
        assertEquals("4", server.state().user(PrefsUtil.getString(app, "uid")).pf);
    }

    @Test
    public void anEmptyPhoneIsRefusedOnTheDevice() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(screen, R.id.login_edit_psd, "test1234");
        screen.findViewById(R.id.login_btn).performClick();
        // Running the posted work once is enough here, because the refusal happens on the device
        // with no server round trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginOpensMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_yk).performClick();
        awaitStarted(login, MainActivity.class);
        // Guest uids begin with "g".
        assertTrue(PrefsUtil.getString(app, "uid").startsWith("g"));
    }

    @Test
    public void phoneLoginStoresTheProfileThenWrongPasswordIsRefused() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(screen, R.id.login_edit_account, "13800000001");
        type(screen, R.id.login_edit_psd, "test1234");
        screen.findViewById(R.id.login_btn).performClick();
        awaitStarted(screen, MainActivity.class);
        assertEquals("小虎", PrefsUtil.loadUserInfo(app).getNickName());
        assertEquals(1000, PrefsUtil.loadUserInfo(app).getHb());

        // A new screen for the second attempt, because awaitStarted already removed the first
        // screen's started MainActivity.
        PhoneLoginActivity again = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(again, R.id.login_edit_account, "13800000001");
        type(again, R.id.login_edit_psd, "wrong999");
        again.findViewById(R.id.login_btn).performClick();
        Backend.await("wrong password toast", 10, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("密码错误"));
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.register_phone, "13900000077");
        screen.findViewById(R.id.register_tv_getcode).performClick();
        // Code type 1 is used for registration, while the reset test below reads type 2.
        Backend.await("sms code", 10, () -> server.state().lastCode("13900000077", 1) != null);
        type(screen, R.id.register_verification, server.state().lastCode("13900000077", 1));
        type(screen, R.id.register_nickname, "新人");
        type(screen, R.id.register_pwd, "abc12345");
        type(screen, R.id.register_first_psd, "abc12345");
        screen.findViewById(R.id.register_btn_login).performClick();
        awaitStarted(screen, MainActivity.class);
        assertEquals("新人", server.state().userByPhone("13900000077").nickName);
        assertTrue(server.state().checkPassword(server.state().userByPhone("13900000077"), "abc12345"));
    }

    @Test
    public void resetPasswordNeedsTheSmsCode() {
        ForgetPsdActivity screen = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        type(screen, R.id.forget_edit_num, "13800000002");
        screen.findViewById(R.id.tv_getcode).performClick();
        Backend.await("sms code", 10, () -> server.state().lastCode("13800000002", 2) != null);
        // Picks a code that surely differs from the real one: "000000", or "111111" if the real
        // code happens to be "000000".
        type(screen, R.id.edit_verifity, "000000".equals(server.state().lastCode("13800000002", 2)) ? "111111" : "000000");
        type(screen, R.id.edit_newpsd, "new12345");
        type(screen, R.id.edit_surepsd, "new12345");
        screen.findViewById(R.id.btn_login).performClick();
        Backend.await("bad code toast", 10, () -> "验证码有误，请重新输入!".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen is retried with the real code; success makes the screen finish, which is
        // what the next wait watches.
        type(screen, R.id.edit_verifity, server.state().lastCode("13800000002", 2));
        screen.findViewById(R.id.btn_login).performClick();
        Backend.await("screen closes", 10, screen::isFinishing);
        assertTrue(server.state().checkPassword(server.state().userByPhone("13800000002"), "new12345"));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The wait limit is 15. peek checks the next started intent without removing it;
     * getNextStartedActivity then removes it, so a later call on the same activity looks at the
     * following one.
     */
    private static void awaitStarted(Activity from, Class<?> screen) {
        Backend.await(screen.getSimpleName(), 15, () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        assertNotNull(shadowOf(from).getNextStartedActivity());
    }
}
