/*
 * Drives the profile-editing screens under Robolectric against the server from Backend.server(),
 * typing into fields, clicking buttons and then checking toasts, the server's records, result
 * intents and the user info PrefsUtil saved. Each test first logs in a fresh user through loginAs,
 * which saves a login token with ImageLoader.saveUserSession and then runs LoginHelper's login
 * chain. Checks made on the device come right after a click, because click idles the main looper.
 * Outcomes that need a server reply are polled with Backend.await. The static phones counter is
 * shared by every test and by outside callers of these helpers, so each newPhone call yields a
 * number not handed out before in the run.
 */
package com.melsatec.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatec.activitys.PhoneLoginActivity;
import com.melsatec.activitys.SignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.Backend;
import app.api.ApiResponse;
import app.util.PrefsUtil;
import app.util2.LoginHelper;
import cn.feihutv.melsatec.R;
import com.melsatec.ui.ImageLoader;
import server.Model.User;
import server.StandInServer;

/** Editing the profile: nickname, signature, password, binding and changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Static so the count survives JUnit's new instance per test, which keeps the generated phone
     * numbers, nicknames and weibo ids from repeating across tests.
     */
    private static int phones;
    private StandInServer server;
    /**
     * Context for PrefsUtil, whose saved user info is checked after each successful edit.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void aNewNicknameIsSavedAndShownAnEmptyOneRefused() {
        User u = loginNewUser("13710000", "pass1234");
        NicknameModifyActivity screen = Robolectric.buildActivity(NicknameModifyActivity.class).setup().get();
        // The screen opens showing the user's current nickname.
        assertEquals(u.nickName, text(screen, R.id.nick_name));
        // Two spaces must count as empty, so the screen is expected to trim before its check.
        type(screen, R.id.edit_nickname, "  ");
        click(screen, R.id.btn_finish);
        // This refusal needs no await: it is decided on the device, and click has already idled
        // the looper.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edit_nickname, "赌博大王");
        click(screen, R.id.btn_finish);
        // The sensitive-word refusal arrives only after a server round trip, hence the poll.
        Backend.await("refusal", 10, () -> "昵称包含敏感词，请重新设置!".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.edit_nickname, "新名字");
        click(screen, R.id.btn_finish);
        // The edit is checked in three places: the server record, the nickname extra of the result
        // intent and the locally saved user info.
        Backend.await("saved", 10, screen::isFinishing);
        assertEquals("新名字", server.state().user(u.uid).nickName);
        assertEquals("新名字", shadowOf(screen).getResultIntent().getStringExtra("nickname"));
        assertEquals("新名字", PrefsUtil.loadUserInfo(app).getNickName());
    }

    @Test
    public void theSignatureIsSavedAndItsCounterShowsWhatIsLeftOf26() {
        User u = loginNewUser("13710000", "pass1234");
        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        type(screen, R.id.edit_sign, "今天也要开播");
        // The counter shows what is left of 26: the text is 6 characters, so 26 - 6 = 20.
        assertEquals("20", text(screen, R.id.tv_length));
        // 28 characters are typed; the field keeps 26 of them and the counter reaches 0 rather
        // than going negative.
        type(screen, R.id.edit_sign, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八");
        assertEquals("0", text(screen, R.id.tv_length));
        assertEquals(26, text(screen, R.id.edit_sign).length());

        // Leading and trailing spaces must be stripped before the signature is stored.
        type(screen, R.id.edit_sign, " 今天也要开播 ");
        click(screen, R.id.btn_save);
        Backend.await("saved", 10, screen::isFinishing);
        assertEquals("今天也要开播", server.state().user(u.uid).signature);
        assertEquals("今天也要开播", PrefsUtil.loadUserInfo(app).getSignature());
    }

    @Test
    public void thePasswordChangesAndTheOldOneNoLongerLogsIn() {
        User u = loginNewUser("13720000", "old12345");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.pw_now, "wrong999");
        type(screen, R.id.pw_new, "new12345");
        type(screen, R.id.pw_again, "new54321");
        click(screen, R.id.btn_finish);
        // A mismatch between new and repeated password is caught on the device, before the old
        // password is ever sent.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pw_again, "new12345");
        click(screen, R.id.btn_finish);
        // A wrong current password can only be detected by the server.
        Backend.await("wrong password", 10, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.pw_now, "old12345");
        click(screen, R.id.btn_finish);
        Backend.await("changed", 10, screen::isFinishing);
        assertTrue(server.state().checkPassword(u, "new12345"));

        // A fresh login screen with the old password must now fail; contains is used because the
        // full toast text may hold more than the phrase.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.login_edit_account, u.phone);
        type(login, R.id.login_edit_psd, "old12345");
        click(login, R.id.login_btn);
        Backend.await("old password refused", 10, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("密码错误"));
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCode() {
        // A platform account with no phone, whose id carries the current counter value.
        User u = server.state().newPlatformUser("4", "weibo-" + phones);
        loginAs(u.uid);
        BlindPhoneActivity screen = Robolectric.buildActivity(BlindPhoneActivity.class).setup().get();
        type(screen, R.id.phone_edit, "13800000001");
        click(screen, R.id.tv_phonecode);
        // The test expects this fixed number to be already registered on the server.
        Backend.await("registered phone refused", 10, () -> "该手机号已注册！".equals(ShadowToast.getTextOfLatestToast()));

        String phone = newPhone("13730000");
        type(screen, R.id.phone_edit, phone);
        click(screen, R.id.tv_phonecode);
        // Waits until the server has recorded a code for this phone.
        Backend.await("sms code", 10, () -> server.state().lastCode(phone, 3) != null);
        String code = server.state().lastCode(phone, 3);
        // Types a code that is sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(screen, R.id.verifity_code, "000000".equals(code) ? "111111" : "000000");
        type(screen, R.id.first_psd, "bind1234");
        type(screen, R.id.next_pwd, "bind1234");
        click(screen, R.id.btn_finish);
        Backend.await("bad code", 10, () -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.verifity_code, code);
        click(screen, R.id.btn_finish);
        Backend.await("bound", 10, screen::isFinishing);
        // assertSame shows that the phone was bound to the existing account and no new user was
        // made.
        assertSame(u, server.state().userByPhone(phone));
        assertTrue(server.state().checkPassword(u, "bind1234"));
        assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("phonenumber"));
        assertEquals(phone, PrefsUtil.loadUserInfo(app).getPhoneNumber());
    }

    @Test
    public void theBoundPhoneIsChangedWithTheCodesOfBothPhones() {
        User u = loginNewUser("13740000", "pass1234");
        String old = u.phone, phone = newPhone("13740000");
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        // The change screen opens with the current phone already filled in.
        assertEquals(old, text(screen, R.id.phone_edit));
        click(screen, R.id.tv_phonecode);
        // Step one sends a code to the old phone; after it is accepted, the emptied field shows
        // that step two has begun.
        Backend.await("code to the old phone", 10, () -> server.state().lastCode(old, 3) != null);
        type(screen, R.id.verifity_code, server.state().lastCode(old, 3));
        click(screen, R.id.btn_finish);
        Backend.await("second step", 10, () -> text(screen, R.id.phone_edit).isEmpty());

        type(screen, R.id.phone_edit, phone);
        click(screen, R.id.tv_phonecode);
        Backend.await("code to the new phone", 10, () -> server.state().lastCode(phone, 3) != null);
        type(screen, R.id.verifity_code, server.state().lastCode(phone, 3));
        click(screen, R.id.btn_finish);
        Backend.await("changed", 10, screen::isFinishing);
        assertSame(u, server.state().userByPhone(phone));
        // Once changed, the old number no longer leads to any user.
        assertEquals(null, server.state().userByPhone(old));
        assertEquals(phone, PrefsUtil.loadUserInfo(app).getPhoneNumber());
    }

    // ---- helpers, also used by MinePageTest ----

    /** A new phone account, logged in through the app's login chain with a session of the stand-in. */
    static User loginNewUser(String prefix, String password) {
        // Arguments are evaluated left to right, so newPhone increments the counter before the
        // nickname is built: going from 0, the phone ends in "001" and the nickname ends in 2.
        User u = Backend.server().state().newPhoneUser(newPhone(prefix), password, "用户" + (phones + 1));
        loginAs(u.uid);
        return u;
    }

    /**
     * Logs uid in through the app's own login chain, failing the test with the server's errMsg if
     * login does not succeed.
     */
    static void loginAs(String uid) {
        ImageLoader.saveUserSession(Backend.server().state().issueLoginToken(uid), uid);
        // A one-element array lets the callback lambda store the response, since a lambda cannot
        // assign a local variable.
        ApiResponse[] result = new ApiResponse[1];
        LoginHelper.getInstance().login(done -> result[0] = done);
        // A 15-second wait, longer than the others, since the whole login chain runs here.
        Backend.await("login", 15, () -> result[0] != null);
        assertTrue(result[0].errMsg, result[0].success);
    }

    static String newPhone(String prefix) {
        // %03d pads the counter to three digits: prefix "13710000" and counter 1 give
        // "13710000001"; past 999 the number grows longer.
        return prefix + String.format("%03d", ++phones);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper runs work posted by the click, so checks made on the device can
     * follow at once; server replies still need Backend.await.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
