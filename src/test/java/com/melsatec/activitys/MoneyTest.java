/*
 * Tests the earnings, Alipay binding, withdrawal and HB transfer screens against the server from
 * Backend.server(). setUp logs in a new guest and keeps its User, so tests set balances directly
 * on that object and then read the results back from it, from MoneyActions.book and from the app's
 * prefs. Screen reactions are polled with Backend.await. firstRow, click and awaitStarted are
 * package-visible and reused by RechargeTest.
 */
package com.melsatec.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melsatec.mine.activity.BlindZhifuSuccessActivity;
import com.melsatec.mine.activity.TiXianSuccessActivity;
import com.melsatec.ui.TransactionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.Backend;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.Actions;
import server.Model.User;
import server.MoneyActions;
import server.StandInServer;

/**
 * The money jobs through their screens against the server stand-in, each test as a new guest
 * (recharge: RechargeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private StandInServer server;
    /**
     * Context used to read the values the app saved in its prefs.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's record of this test's guest; changing its fields changes what the server
     * answers.
     */
    private User me;

    @Before
    public void setUp() {
        server = Backend.server();
        me = server.state().user(Backend.loginGuest());
    }

    @Test
    public void earningsShowTheIncomeAndItsMoneyValue() {
        // 250 in income must show as 2.50元, that is, 100 per yuan.
        me.ghb = 250;
        MyEarningsActivity screen = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        Backend.await("earnings", 10, () -> "250".equals(screen.tvHb.getText().toString()));
        assertEquals("2.50元", screen.tvMoney.getText().toString());
    }

    @Test
    public void alipayBindsOnlyToTheVerifiedName() {
        AccountBindingActivity screen = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        type(screen, R.id.account_edit, "pay@example.com");
        type(screen, R.id.name_edit, "张三");
        // The first tap comes before any real-name verification and must be refused.
        click(screen.findViewById(R.id.btn_bind));
        Backend.await("verify first", 10, () -> "请先认证".equals(ShadowToast.getTextOfLatestToast()));

        me.certifiStatus = 1;
        // Verified, but under a different name than the one typed, so the binding is refused and
        // nothing is stored.
        me.realName = "李四";
        click(screen.findViewById(R.id.btn_bind));
        Backend.await("name refused", 10, () -> "绑定失败,需和实名认证的姓名一致！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MoneyActions.book(server.state()).alipay.containsKey(me.uid));

        // With the verified name, the binding succeeds and lands both on the server and in the
        // app's prefs.
        type(screen, R.id.name_edit, "李四");
        click(screen.findViewById(R.id.btn_bind));
        awaitStarted(screen, BlindZhifuSuccessActivity.class);
        assertEquals("pay@example.com", MoneyActions.book(server.state()).alipay.get(me.uid));
        assertEquals("pay@example.com", PrefsUtil.getString(app, UserInfoKeys.ALIPAY_ACCOUNT));
    }

    @Test
    public void withdrawalAboveTheIncomeIsRefusedAndAValidOneIsListed() {
        me.ghb = 300;
        // An account is already bound, so the withdrawal screen has one to show.
        MoneyActions.book(server.state()).alipay.put(me.uid, "pay@example.com");
        MyEarningsActivity earnings = Robolectric.buildActivity(MyEarningsActivity.class).setup().get();
        Backend.await("earnings", 10, () -> "300".equals(earnings.tvHb.getText().toString()));
        click(earnings.findViewById(R.id.earnings_btn_get));
        awaitStarted(earnings, IncomeActivity.class);

        // Robolectric doesn't launch started activities, so the withdrawal screen is built
        // separately.
        IncomeActivity screen = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        assertEquals("pay@example.com", screen.accountId.getText().toString());
        // 500 is above the 300 held, so it is refused and the income stays 300.
        type(screen, R.id.gold_edit, "500");
        click(screen.btnTixian);
        Backend.await("refused", 10, () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, me.ghb);

        type(screen, R.id.gold_edit, "200");
        // 200 at 100 per yuan shows as 2.00元.
        assertEquals("2.00元", screen.realMoney.getText().toString());
        click(screen.btnTixian);
        awaitStarted(screen, TiXianSuccessActivity.class);
        // 300 less the 200 withdrawn.
        assertEquals(100, me.ghb);
        Backend.await("balance pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.GHB) == 100);

        WithdrawalrecordActivity records = Robolectric.buildActivity(WithdrawalrecordActivity.class).setup().get();
        assertEquals("￥2 200金币 处理中", firstRow(records.mSwipeMenuRecyclerView));
        // The record is removed with the same swipe-and-tap the recharge list uses.
        RechargeTest.deleteFirstRow(records.mSwipeMenuRecyclerView);
        Backend.await("deleted", 10, () -> records.mSwipeMenuRecyclerView.getAdapter().getItemCount() == 0);
    }

    @Test
    public void transferGoesOnlyToAKnownAccountAndMovesTheHbOnceAccepted() {
        me.hb = 500;
        // The transfer target is created on the server directly and has no screen of its own.
        User other = server.state().newGuest();
        TransactionDialog dialog = new TransactionDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        ((EditText) dialog.findViewById(R.id.find_edit)).setText("999999999");
        click(dialog.findViewById(R.id.txt_search));
        Backend.await("unknown", 10, () -> "该账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming before any account was found is refused.
        click(dialog.findViewById(R.id.ok));
        assertEquals("请先查找对方账号", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.find_edit)).setText(other.accountId);
        click(dialog.findViewById(R.id.txt_search));
        Backend.await("found", 10, () -> ShadowToast.getTextOfLatestToast().startsWith("找到用户"));
        ((EditText) dialog.findViewById(R.id.count_edit)).setText("200");
        ((EditText) dialog.findViewById(R.id.money_edit)).setText("20");
        click(dialog.findViewById(R.id.ok));
        // The dialog closes once the offer is sent.
        Backend.await("offered", 10, () -> !dialog.isShowing());
        // The offer just made is the last trade in the book.
        MoneyActions.Trade trade = MoneyActions.book(server.state()).trades.get(MoneyActions.book(server.state()).trades.size() - 1);
        // Nothing moves until the other side accepts.
        assertEquals(500, me.hb);

        // Code 0 means accepted; the 200 HB then move from the guest to the other user.
        assertEquals(0, acceptAs(other, trade));
        assertEquals(300, me.hb);
        assertEquals(200, other.hb);
        Backend.await("balance pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.HB) == 300);
        // A second accept of the same trade is answered with a different code.
        assertEquals(4345, acceptAs(other, trade));
    }

    /** The other user accepts, as the notice screen would: a signed acceptTrade at the stand-in. */
    private int acceptAs(User user, MoneyActions.Trade trade) {
        // The trade is named by its id and its sender's uid.
        Map<String, String> p = new HashMap<>();
        p.put("id", String.valueOf(trade.id));
        p.put("from", trade.from);
        // Signed with the accepting user's uid and a login token freshly issued for it, then
        // dispatched as an HTTP call; the reply's Code is returned.
        return server.actions().dispatch(Actions.Via.HTTP, "acceptTrade",
                Actions.sign("acceptTrade", p, user.uid, server.state().issueLoginToken(user.uid)), null).get("Code").getAsInt();
    }

    /** Lays the list out once its first record arrived, and joins the first row's money, HB and status. */
    static String firstRow(RecyclerView list) {
        Backend.await("records", 10, () -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its row views only on layout, so it is measured and laid out at a
        // fixed 1080×1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // Joins the three texts with single spaces, for example "￥2 200金币 处理中".
        return ((TextView) row.findViewById(R.id.tv_money)).getText() + " " + ((TextView) row.findViewById(R.id.tv_hubi)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_close)).getText();
    }

    /** A tap; the looper then runs, so ButterKnife's debouncing lets the next tap through. */
    static void click(View view) {
        view.performClick();
        // Also runs whatever the tap queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void awaitStarted(Activity from, Class<?> screen) {
        Backend.await(screen.getSimpleName(), 15, () -> {
            // peek leaves the intent queued, so the poll can look again without losing it.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        // Consumes the matched intent, so a later call sees the next one started.
        assertNotNull(shadowOf(from).getNextStartedActivity());
    }
}
