/*
 * Tests recharge and its record list against the server from Backend.server(). One test buys
 * through RechargeActivity, checks that the order stays unpaid until MoneyActions.markPaid, and
 * then that the balance and record follow. The other books orders straight into MoneyActions.book
 * and deletes one record with a simulated swipe. deleteFirstRow is shared with MoneyTest; click,
 * firstRow and awaitStarted come from MoneyTest.
 */
package com.melsatec.activitys;

import static com.melsatec.activitys.MoneyTest.awaitStarted;
import static com.melsatec.activitys.MoneyTest.click;
import static com.melsatec.activitys.MoneyTest.firstRow;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatec.mine.activity.ChongzhiResultSuccessActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.Backend;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.Model.User;
import server.MoneyActions;
import server.StandInServer;

/** Recharge through its screen: the order stays unpaid until the billing stand-in says paid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeStaysUnpaidUntilTheBillingStandInSaysPaid() {
        StandInServer server = Backend.server();
        User me = server.state().user(Backend.loginGuest());
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Picks the package in tca2, which the order checked below shows to be 300 HB.
        click(screen.tca2.findViewById(R.id.linearLayout));
        // Chooses the weixin platform, which the order records as pf.
        click(screen.findViewById(R.id.rl_wx));
        click(screen.findViewById(R.id.btn_cz));
        // The billing side hasn't marked it paid, so the screen reports the order unpaid.
        Backend.await("unpaid toast", 10, () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        List<MoneyActions.Order> orders = MoneyActions.book(server.state()).orders;
        MoneyActions.Order order = orders.get(orders.size() - 1);
        assertEquals(me.uid + " weixin 300", order.uid + " " + order.pf + " " + order.hb);
        // Nothing is credited while the order is unpaid.
        assertEquals(0, me.hb);

        // Marking the order paid is what moves the screen on to the success screen.
        MoneyActions.markPaid(server.state(), order.id);
        awaitStarted(screen, ChongzhiResultSuccessActivity.class);
        assertEquals("300", screen.tvHubi.getText().toString());
        assertEquals(300, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), UserInfoKeys.HB));

        PrepaidrecordsActivity records = Robolectric.buildActivity(PrepaidrecordsActivity.class).setup().get();
        // 300 HB for ￥30: the expected rows imply 10 HB per yuan.
        assertEquals("￥30 300虎币 充值成功", firstRow(records.swipeMenuRecyclerView));
    }

    @Test
    public void aRecordSwipedAsideIsDeletedFromTheList() {
        StandInServer server = Backend.server();
        String me = Backend.loginGuest();
        order(server, me, "alipay", 100);
        // The later 500 HB order is expected as the first row, above the 100 HB one.
        order(server, me, "weixin", 500);
        ActivityController<PrepaidrecordsActivity> controller = Robolectric.buildActivity(PrepaidrecordsActivity.class).setup();
        SwipeMenuRecyclerView list = controller.get().swipeMenuRecyclerView;
        assertEquals("￥50 500虎币 未支付", firstRow(list));

        deleteFirstRow(list);
        // The adapter's count drops before the laid-out rows do, so the next await lays the list
        // out again on each poll until one child is left.
        Backend.await("deleted", 10, () -> list.getAdapter().getItemCount() == 1);
        Backend.await("row gone", 10, () -> {
            firstRow(list);
            return list.getChildCount() == 1;
        });
        assertEquals("￥10 100虎币 未支付", firstRow(list));
        // This test leaves the screen itself.
        Backend.leave(controller);
    }

    /** A swipe to the left across the list's first row brings out its menu; its 删除 is tapped. */
    static void deleteFirstRow(SwipeMenuRecyclerView list) {
        View row = list.getChildAt(0);
        // Vertical middle of the first row, kept for every event of the swipe.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down at x=1000, near the right edge of the 1080-wide layout firstRow
        // gives.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1000, y, 0));
        // Ten moves 10 apart in time, each 80 further left, end at x=1000-800=200.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 1000 - i * 80, y, 0));
        }
        // Lifted at x=200, 110 after the down, leaving the row's menu open.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 200, y, 0));
        // Finds the text view showing 删除 inside the row and taps its parent.
        click((View) withText(row, "删除").getParent());
    }

    /** An unpaid recharge order of uid, booked as pay books it. */
    private static void order(StandInServer server, String uid, String pf, int hb) {
        MoneyActions.Order order = new MoneyActions.Order();
        order.uid = uid;
        order.pf = pf;
        order.hb = hb;
        // Integer division; with 10 HB per yuan, 500 HB gives ￥50 and 100 HB gives ￥10.
        order.amount = hb / MoneyActions.HB_PER_YUAN;
        order.createdAt = server.state().now();
        // The orders list is changed while holding the state's lock, the same object other code
        // can lock around the book.
        synchronized (server.state()) {
            MoneyActions.book(server.state()).orders.add(order);
        }
    }

    /** The text view under root that shows text. */
    private static TextView withText(View root, String text) {
        // contentEquals compares the view's CharSequence by content.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Depth-first: the first match among the children, in order, is returned; null means none
        // below root shows the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
