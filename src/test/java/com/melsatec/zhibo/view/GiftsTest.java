package com.melsatec.zhibo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.melsatec.Models.SysDataEntity.SysGiftNewBean;
import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.mine.activity.BagPackageActivity;
import com.melsatec.mine.fragment.MountBagFragment;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.widget.GiftNumDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import app.Backend;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.LiveRoomLauncher;
import app.util2.UserInfoKeys;
import cn.feihutv.melsatec.R;
import server.Model.User;
import server.ShopActions;
import server.StandInServer;

/** Gifts in the live room, the bag and mounts, as a new guest in room 10004 (host 10004). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GiftsTest {
    private static final String CUCUMBER = "2"; // 黄瓜: 10 HB, half of it the host's income
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built here, in order; tearDown leaves each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** The room's gift broadcasts (what onReceiveGift hears): "giftId x count". */
    private final List<String> gifts = new ArrayList<>();
    /**
     * Registered in setUp and unregistered in tearDown; only broadcasts with the receive-gift
     * action reach it.
     */
    private final BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0, so a bare broadcast records "0 x 0".
            gifts.add(intent.getIntExtra(PushMessageReceiver.extraGiftId, 0) + " x "
                    + intent.getIntExtra(PushMessageReceiver.extraGiftCount, 0));
        }
    };
    /**
     * Live objects from the server's state: tests change them directly and read them after the
     * app's calls.
     */
    private User me, host;

    @Before
    public void setUp() {
        server = Backend.server();
        me = server.state().user(Backend.loginGuest());
        host = server.state().user("10004");
        // A throwaway activity supplies the context for loading the system data from assets.
        SysDataManager.getInstance().loadFromAssets(Robolectric.buildActivity(Activity.class).setup().get());
        // bagItems is static, so it is replaced with an empty list to drop any bag left by an
        // earlier test.
        SysDataManager.bagItems = new ArrayList<>();
        // Registered before any room is entered, so no gift broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(giftReceiver, new IntentFilter(PushMessageReceiver.actionReceiveGift));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(giftReceiver);
        for (ActivityController<?> screen : screens) {
            Backend.leave(screen);
        }
    }

    @Test
    public void aGiftSentInTheRoomCostsPriceTimesCountGoesToTheHostAndReachesTheRoom() {
        // 150 HB is enough for ten cucumbers at 10 each.
        me.hb = 150;
        // The host's income before the gift, for comparison afterwards.
        int income = host.income;
        LivePlayInPCActivity room = enterRoom();
        click(room.findViewById(R.id.live_img_gift));
        GiftNewDialogView panel = (GiftNewDialogView) ShadowDialog.getLatestDialog();
        // Picks the cucumber on the first page of gifts.
        chooseInGrid(panel.pages.get(0), CUCUMBER);
        // These two taps set the count; the broadcast "2 x 10" shows it is ten.
        click(panel.findViewById(R.id.other_img));
        click(panel.findViewById(R.id.shiquanshimei));
        click(panel.findViewById(R.id.donate));

        // The room hears gift 2 sent ten times.
        Backend.await("the room's gift", 10, () -> gifts.contains("2 x 10"));
        // The panel shows 150 - 10 × 10 = 50.
        Backend.await("the new balance shown", 10, () -> "50".equals(text(panel, R.id.hb_coin)));
        assertEquals(50, PrefsUtil.getInt(app, UserInfoKeys.HB));
        assertEquals(50, me.hb);
        // The host gets half of the 100 spent: 50.
        assertEquals(income + 50, host.income);
    }

    @Test
    public void theGiftPanelShowsTheBalanceInWanCutFromTheExactAmount() {
        me.hb = 12300;
        LivePlayInPCActivity room = enterRoom();
        // The app's copy in prefs is set to the same 12300 after entering.
        PrefsUtil.putInt(app, UserInfoKeys.HB, 12300);
        click(room.findViewById(R.id.live_img_gift));
        // 12300 / 10000 = 1.23, followed by 万.
        assertEquals("1.23万", text(ShadowDialog.getLatestDialog(), R.id.hb_coin));
    }

    @Test
    public void aGiftCostingMoreThanTheBalanceIsRefusedWithTheCodesMessage() {
        me.hb = 5;
        // The landscape panel, built directly on the room activity.
        GiftLandDialogView panel = new GiftLandDialogView(enterRoom());
        panel.show();
        RecyclerView row = (RecyclerView) panel.pages.get(0);
        // An exact 2000 × 200 measure and layout make the row create view holders, which
        // findViewHolderForAdapterPosition needs.
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 2000, 200);
        // indexOf scans the positions for the cell named 黄瓜, and its view is tapped.
        click(row.findViewHolderForAdapterPosition(indexOf(row.getAdapter().getItemCount(), i -> giftAt(panel, i))).itemView);
        click(panel.findViewById(R.id.donate));

        // A cucumber costs 10, more than the 5 held.
        Backend.await("the refusal", 10, () -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The balance is untouched and no gift broadcast arrived.
        assertEquals(5, me.hb);
        assertEquals(0, gifts.size());
    }

    @Test
    public void theBagListsWhatIsHeldAndACustomCountSentFromItLeavesTheBag() {
        // No HB at all, so a gift can only go out of the bag.
        me.hb = 0;
        // Five of item 1 put in the guest's bag on the server.
        ShopActions.bag(server.state(), me.uid).put(1, 5); // 5 roses
        LivePlayInPCActivity room = enterRoom();
        click(room.findViewById(R.id.live_img_gift));
        GiftNewDialogView panel = (GiftNewDialogView) ShadowDialog.getLatestDialog();
        click(panel.findViewById(R.id.textBag));
        // Once the bag has loaded, its first cell reads the name, then the count.
        Backend.await("the bag: 5 roses", 10, () -> "玫瑰 5个".equals(firstCell(panel.pages.get(1))));
        chooseInGrid(panel.pages.get(1), "1");

        // other_count opens the count dialog; its confirm copies 3 into the panel's count field.
        click(panel.findViewById(R.id.other_count));
        GiftNumDialog count = (GiftNumDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_input_message)).setText("3");
        click(count.findViewById(R.id.confrim_btn));
        assertEquals("3", text(panel, R.id.editText));
        click(panel.findViewById(R.id.donate));

        Backend.await("the room's gift", 10, () -> gifts.contains("1 x 3"));
        // 5 - 3 = 2 left in the server's bag.
        assertEquals(Integer.valueOf(2), ShopActions.bag(server.state(), me.uid).get(1));
        // Sending from the bag cost no HB.
        assertEquals(0, me.hb);
        // The panel reloads the bag and shows the new count.
        Backend.await("the bag shown again", 10, () -> "玫瑰 2个".equals(firstCell(panel.pages.get(1))));
    }

    @Test
    public void aMountEquippedInTheBagComesIntoTheRoomWithItsRider() {
        // Mount 101 is held until a day after now, in epoch seconds.
        ShopActions.mounts(server.state(), me.uid).put(101, System.currentTimeMillis() / 1000 + 86400);
        List<Integer> mounts = new ArrayList<>();
        // Records the mount id of each join-room broadcast, or -1 when the extra is missing.
        BroadcastReceiver joins = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mounts.add(intent.getIntExtra(PushMessageReceiver.extraMountId, -1));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(joins, new IntentFilter(PushMessageReceiver.actionJoinRoom));
        ActivityController<BagPackageActivity> bag = Robolectric.buildActivity(BagPackageActivity.class).setup();
        screens.add(bag);
        ((ViewPager) bag.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        // page waits until the mount fragment has a view, and grid finds its list.
        GridView list = grid(page(bag.get(), MountBagFragment.class).getView());
        Backend.await("the mounts", 10, () -> list.getAdapter().getCount() == 1);
        // Taps the use button of a cell built from the adapter; the server then records the mount
        // as current.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.use_btn));
        Backend.await("riding", 10, () -> me.crtMount == 101);

        enterRoom();
        // Entering the room announces the rider with mount 101.
        Backend.await("the entry", 10, () -> mounts.contains(101));
        // Unregistered here because tearDown removes only giftReceiver.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(joins);
    }

    // ---- helpers ----

    private LivePlayInPCActivity enterRoom() {
        // A bare Activity stands in as the caller; the launcher's started intent is taken from its
        // shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLauncher.launch(list, "10004", "", 1, true, 100);
        ActivityController<LivePlayInPCActivity> room = Robolectric.buildActivity(LivePlayInPCActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        // Kept for tearDown to leave.
        screens.add(room);
        // The room counts as joined once the broadcasting time label, looked up through the
        // window's decor view, has text.
        Backend.await("joined", 10, () -> !text(room.get().getWindow().getDecorView(), R.id.tv_broadcasting_time).isEmpty());
        return room.get();
    }

    /** Picks the gift of that id on a GiftView page as a tap on its cell does. */
    private static void chooseInGrid(View picker, String giftId) {
        GridView grid = grid(picker);
        // Position of the gift whose id matches; indexOf fails the test when there is none.
        int i = indexOf(grid.getAdapter().getCount(), k -> ((SysGiftNewBean) grid.getAdapter().getItem(k)).getId().equals(giftId));
        // performItemClick with a freshly made cell runs the grid's item click listener.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first page's grid of a GiftView (null before it has one), or the grid of a bag page. */
    private static GridView grid(View view) {
        // Depth-first: the view itself, then each child in order; the first GridView found wins.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /** "name count" of the first cell of a bag page, null while it has none. */
    private static String firstCell(View picker) {
        GridView grid = grid(picker);
        // Null while the grid is missing or empty, which keeps the awaits waiting.
        if (grid == null || grid.getAdapter().getCount() == 0) return null;
        View cell = grid.getAdapter().getView(0, null, grid);
        // In a bag cell gift_price holds the count, as in "5个".
        return text(cell, R.id.gift_name) + " " + text(cell, R.id.gift_price);
    }

    private static boolean giftAt(GiftLandDialogView panel, int i) {
        RecyclerView row = (RecyclerView) panel.pages.get(0);
        // Works only after the row is laid out; before that, the view holder at i can be null.
        return text(row.findViewHolderForAdapterPosition(i).itemView, R.id.gift_name).equals("黄瓜");
    }

    /**
     * Returns the first index below n that passes the test; when none does, it throws
     * AssertionError and fails the test.
     */
    private static int indexOf(int n, IntPredicate test) {
        for (int i = 0; i < n; i++) {
            if (test.test(i)) return i;
        }
        throw new AssertionError("not found");
    }

    private static Fragment page(BagPackageActivity bag, Class<? extends Fragment> type) {
        // A one-element array lets the awaited lambda hand out the fragment.
        Fragment[] page = new Fragment[1];
        Backend.await(type.getSimpleName(), 10, () -> {
            for (Fragment f : bag.getSupportFragmentManager().getFragments()) {
                // A matching fragment counts only once its view exists; if several match, the last
                // one in the list is kept.
                if (type.isInstance(f) && f.getView() != null) page[0] = f;
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** A tap; the looper then runs, so ButterKnife's debouncing lets the next tap through. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
