package com.melsatec.activitys;

import static com.melsatec.activitys.MoneyTest.awaitStarted;
import static com.melsatec.activitys.MoneyTest.click;
import static com.melsatec.activitys.MoneyTest.firstRow;
import static org.junit.Assert.assertEquals;

import com.melsatec.mine.activity.ChongzhiResultSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        click(screen.tca2.findViewById(R.id.linearLayout));
        click(screen.findViewById(R.id.rl_wx));
        click(screen.findViewById(R.id.btn_cz));
        Backend.await("unpaid toast", 10, () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        List<MoneyActions.Order> orders = MoneyActions.book(server.state()).orders;
        MoneyActions.Order order = orders.get(orders.size() - 1);
        assertEquals(me.uid + " weixin 300", order.uid + " " + order.pf + " " + order.hb);
        assertEquals(0, me.hb);

        MoneyActions.markPaid(server.state(), order.id);
        awaitStarted(screen, ChongzhiResultSuccessActivity.class);
        assertEquals("300", screen.tvHubi.getText().toString());
        assertEquals(300, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), UserInfoKeys.HB));

        PrepaidrecordsActivity records = Robolectric.buildActivity(PrepaidrecordsActivity.class).setup().get();
        assertEquals("￥30 300虎币 充值成功", firstRow(records.swipeMenuRecyclerView));
    }
}
