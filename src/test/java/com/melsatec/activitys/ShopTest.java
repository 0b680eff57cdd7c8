/*
 * Tests the shop and the bag against the server from Backend.server(), each test as a new guest
 * whose User object is set up and checked directly. setUp also loads the app's catalog data from
 * assets into SysDataManager before any shop screen is built. Grids are laid out at a fixed
 * 1080×1920 so their cells exist as views to tap and read. Purchase results are checked on the
 * User, in ShopActions' bag and mounts, and in the app's prefs.
 */
package com.melsatec.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melsatec.mine.activity.BagPackageActivity;
import com.melsatec.mine.activity.PayResultSuccessActivity;
import com.melsatec.mine.fragment.GiftBagFragment;
import com.melsatec.mine.fragment.MountBagFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.Backend;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.Model.User;
import server.ShopActions;
import server.StandInServer;

/** The shop and the bag through their screens against the server stand-in, each test as a new guest. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private User me;

    @Before
    public void setUp() {
        server = Backend.server();
        me = server.state().user(Backend.loginGuest());
        // A throwaway activity serves as the context for loading from assets.
        SysDataManager.getInstance().loadFromAssets(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void aNumberNeedsEnoughHbThenBecomesTheAccountIdAndShowsTheSuccessScreen() {
        // 100 is below the number's price of 8888, so the purchase is refused and nothing is
        // taken.
        me.hb = 100;
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // The number grid lives in beautiFragment; the wanted row must be among its laid-out
        // cells.
        GridView numbers = grid(shop.beautiFragment, R.id.gift_gridView, 1);
        click(row(numbers, "888888").findViewById(R.id.btn_buy));
        Backend.await("refused", 10, () -> "余额不足，请充值!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, me.hb);

        me.hb = 10000;
        click(row(numbers, "888888").findViewById(R.id.btn_buy));
        awaitStarted(shop, PayResultSuccessActivity.class);
        assertEquals("888888", me.accountId);
        assertEquals("888888", PrefsUtil.getString(app, UserInfoKeys.ACCOUNT_ID));
        // 10000-8888 leaves 1112.
        assertEquals(10000 - 8888, me.hb);
        Backend.await("balance pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.HB) == 10000 - 8888);
    }

    @Test
    public void giftsBoughtInBulkCostTheSumAndFillTheBag() {
        me.hb = 1000;
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // Waits for all six shelf items.
        GridView gifts = grid(shop.giftFragment, R.id.gift_gridView, 6);
        // On the shelf, highest SortOrder first: rose 1, cucumber 10, banana 20, ... HB.
        click(gifts.getChildAt(1).findViewById(R.id.btn_plus));
        click(gifts.getChildAt(1).findViewById(R.id.btn_plus));
        click(gifts.getChildAt(2).findViewById(R.id.btn_plus));
        // Two cucumbers and one banana: 2×10+20=40.
        assertEquals("40", text(shop.giftFragment.getView(), R.id.rb_sum));
        click(shop.giftFragment.getView().findViewById(R.id.btn_buy));
        awaitStarted(shop, PayResultSuccessActivity.class);
        // 1000-40 leaves 960.
        assertEquals(960, me.hb);
        // The bag maps gift id to count: the cucumber is id 2, the banana id 3.
        assertEquals("{2=2, 3=1}", ShopActions.bag(server.state(), me.uid).toString());
        // The selection is reset to 0 after a successful purchase.
        assertEquals("0", text(shop.giftFragment.getView(), R.id.rb_sum));
        Backend.await("balance pushed", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.HB) == 960);
        Backend.await("mall's balance", 10, () -> "960".equals(text(shop.giftFragment.getView(), R.id.tv_gift_hubi)));

        BagPackageActivity bag = Robolectric.buildActivity(BagPackageActivity.class).setup().get();
        // The bag screen shows the balance the server now reports.
        assertEquals("960", text(bag.getWindow().getDecorView(), R.id.hubi));
        // Gift ids 2 and 3 show as cucumber then banana.
        GridView held = grid(page(bag, GiftBagFragment.class), R.id.bag_gridView, 2);
        assertEquals("黄瓜 2个", text(held.getChildAt(0), R.id.gift_name) + " " + text(held.getChildAt(0), R.id.gift_count));
        assertEquals("香蕉 1个", text(held.getChildAt(1), R.id.gift_name) + " " + text(held.getChildAt(1), R.id.gift_count));
    }

    @Test
    public void tooMuchIsRefusedWithTheCodesMessagesAndNothingChanges() {
        // A rose and a cucumber cost 1+10=11, more than the 5 held.
        me.hb = 5;
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        GridView gifts = grid(shop.giftFragment, R.id.gift_gridView, 6);
        click(gifts.getChildAt(0).findViewById(R.id.btn_plus));
        click(gifts.getChildAt(1).findViewById(R.id.btn_plus));
        click(shop.giftFragment.getView().findViewById(R.id.btn_buy));
        Backend.await("balance", 10, () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));

        me.hb = 1000;
        // The refused selection is still in place; with the rose already at BAG_LIMIT, the second
        // try hits the limit instead.
        ShopActions.bag(server.state(), me.uid).put(1, ShopActions.BAG_LIMIT);
        click(shop.giftFragment.getView().findViewById(R.id.btn_buy));
        Backend.await("limit", 10, () -> "购买达到上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, me.hb);
        // The bag is exactly as set above: nothing was added.
        assertEquals("{1=" + ShopActions.BAG_LIMIT + "}", ShopActions.bag(server.state(), me.uid).toString());
    }

    @Test
    public void aMountBoughtAppearsInTheBagsMounts() {
        me.hb = 5000;
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        // Mounts for sale: the sports car (3000) and the horse (2000); the yacht's shelf time is over.
        GridView cars = grid(shop.carFragment, R.id.gift_gridView, 2);
        assertEquals(2, cars.getAdapter().getCount());
        // Child 1 is the 2000 mount, bought for 5000-2000=3000 left, and it is id 102.
        click(cars.getChildAt(1).findViewById(R.id.tcag));
        click(shop.carFragment.getView().findViewById(R.id.btn_buy));
        awaitStarted(shop, PayResultSuccessActivity.class);
        assertEquals(3000, me.hb);

        BagPackageActivity bag = Robolectric.buildActivity(BagPackageActivity.class).setup().get();
        GridView mounts = grid(page(bag, MountBagFragment.class), R.id.bag_gridView, 1);
        assertEquals(1, mounts.getAdapter().getCount());
        // A new mount shows 30 days left and a button to use it.
        assertEquals("30天 使用", text(mounts.getChildAt(0), R.id.days_count) + " " + text(mounts.getChildAt(0), R.id.use_btn));
        assertTrue(ShopActions.mounts(server.state(), me.uid).containsKey(102));
    }

    @Test
    public void theBagShowsWhatIsHeldAndAHeldMountCanBeRidden() {
        // Expiry times are in seconds.
        long now = System.currentTimeMillis() / 1000;
        ShopActions.bag(server.state(), me.uid).put(1, 5);
        Map<Integer, Long> held = ShopActions.mounts(server.state(), me.uid);
        // Mount 101 expires a minute short of ten days from now and shows as 10天.
        held.put(101, now + 10 * 86400 - 60);
        // Mount 102 expired a minute ago, so it shows 0 days and a buy button.
        held.put(102, now - 60);

        BagPackageActivity bag = Robolectric.buildActivity(BagPackageActivity.class).setup().get();
        GridView gifts = grid(page(bag, GiftBagFragment.class), R.id.bag_gridView, 1);
        assertEquals("玫瑰 5个", text(gifts.getChildAt(0), R.id.gift_name) + " " + text(gifts.getChildAt(0), R.id.gift_count));
        // Loading the bag also fills the static SysDataManager.bagItems, whose first item is the
        // rose, id 1.
        assertEquals(1, SysDataManager.bagItems.get(0).getId());

        ((ViewPager) bag.findViewById(R.id.view_pager)).setCurrentItem(1);
        GridView mounts = grid(page(bag, MountBagFragment.class), R.id.bag_gridView, 2);
        assertEquals("0天 购买", text(mounts.getChildAt(1), R.id.days_count) + " " + text(mounts.getChildAt(1), R.id.use_btn));
        assertEquals("10天", text(mounts.getChildAt(0), R.id.days_count));
        // Riding the mount is recorded in the app's prefs and on the server's user.
        click(mounts.getChildAt(0).findViewById(R.id.use_btn));
        Backend.await("riding", 10, () -> PrefsUtil.getInt(app, UserInfoKeys.CRT_MOUNT) == 101);
        assertEquals(101, me.crtMount);
        // Lays the grid out again on each poll so the adapter's change reaches the cell views.
        Backend.await("shown in use", 10, () -> {
            layOut(mounts);
            return mounts.getChildAt(0).findViewById(R.id.is_use_text).getVisibility() == View.VISIBLE;
        });
    }

    /** The page of the bag of that class. */
    private static Fragment page(BagPackageActivity bag, Class<? extends Fragment> type) {
        // One-element array so the lambda can hand out the fragment; the last match in the
        // manager's list wins.
        Fragment[] page = new Fragment[1];
        Backend.await(type.getSimpleName(), 10, () -> {
            for (Fragment f : bag.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The fragment's grid, laid out once it holds at least n cells. */
    private static GridView grid(Fragment page, int id, int n) {
        // The fragment's view may not exist yet when the screen is first built.
        Backend.await("page", 10, () -> page.getView() != null);
        GridView grid = page.getView().findViewById(id);
        // Waits until the adapter holds at least n items, then lays the grid out so their cells
        // exist.
        Backend.await("grid", 10, () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= n);
        layOut(grid);
        return grid;
    }

    private static void layOut(GridView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    private static View row(GridView numbers, String accountId) {
        // Searches only the laid-out cells, not the whole adapter.
        for (int i = 0; i < numbers.getChildCount(); i++) {
            if (accountId.equals(text(numbers.getChildAt(i), R.id.account_id))) return numbers.getChildAt(i);
        }
        throw new AssertionError("no row " + accountId);
    }

    /** A tap; the looper then runs, so ButterKnife's debouncing lets the next tap through. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitStarted(Activity from, Class<?> screen) {
        Backend.await(screen.getSimpleName(), 10, () -> {
            // getNextStartedActivity consumes each intent it returns, so intents of other screens
            // started meanwhile are dropped while waiting.
            Intent next = shadowOf(from).getNextStartedActivity();
            // An intent with no component is treated as not matching.
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        });
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
