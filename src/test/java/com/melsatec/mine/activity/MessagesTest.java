/*
 * Robolectric tests of messaging against the in-process server: before each test two new users are
 * added and the first is logged in, and login() switches to the other user later. Chat messages
 * sent to a user who is not logged in wait in MessageActions.pending and are fetched into this
 * app's LocalDatabase, which both users share here. Other tests push notices with
 * MessageActions.notice or dispatch requests signed as another user, then check the badge, the
 * notice red dots, the system and feed lists, a trade accepted from a notice, and the room's
 * message panel.
 */
package com.melsatec.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melsatec.Models.RecentItem;
import com.melsatec.activitys.talk.ChatActivity;
import com.melsatec.activitys.talk.RecentNewsActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.mine.models.MessageEntity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.view.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.Backend;
import app.api.ApiResponse;
import app.db.LocalDatabase;
import app.util.PrefsUtil;
import app.util2.LoginHelper;
import cn.feihutv.melsatec.R;
import server.Actions;
import server.MessageActions;
import server.MoneyActions;
import server.Model.User;
import server.ServerState;

/** Private messages, the recent conversations, the system and feed notices, the room's message panel. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private ServerState state;
    private User me;
    /**
     * The contact; he stays logged out until a test logs him in, so messages to him queue on the
     * server.
     */
    private User other;

    @Before
    public void setUp() {
        state = Backend.server().state();
        me = user("我");
        other = user("他");
        login(me);
    }

    @Test
    public void aMessageSentFromAChatReachesTheOtherUsersRecentListAndChatInOrder() {
        ChatActivity chat = openChat(other);
        send(chat, "你好");
        send(chat, "在吗");
        // Each message waits for him on the server, in order.
        assertEquals(2, MessageActions.pending(state, other.uid).size());
        // false keeps only sent messages, in the chat's list order.
        assertEquals("[你好, 在吗]", contents(((ListView) chat.findViewById(R.id.msg_listView)).getAdapter(), false).toString());

        // The other user logs in on this app; the server's NewMsg push at his login makes it fetch them.
        login(other);
        Backend.await("fetched", 10, () -> MessageActions.pending(state, other.uid).isEmpty()
                && LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).getRecentItems().size() == 1);

        // visible() gives the list a real size, which the touch coordinates below rely on.
        RecentNewsActivity recent = Robolectric.buildActivity(RecentNewsActivity.class).setup().visible().get();
        ListView list = (ListView) recent.findViewById(R.id.recent_listview);
        RecentItem row = (RecentItem) list.getAdapter().getItem(0);
        assertEquals(me.nickName, row.getName());
        assertEquals("在吗", row.getMessage());
        assertFalse(row.getIsRead());
        // A tap on the row's right end, over the delete button hidden behind it, opens the chat.
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 20 px from the right edge on the first row: with no
        // horizontal travel SwipeListView does not count a swipe, so the ListView reports an item
        // click instead.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 20, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, list.getWidth() - 20, 20, 0));
        // peek leaves the intent in the queue for getNextStartedActivity below.
        Backend.await("chat opened", 5, () -> shadowOf(recent).peekNextStartedActivity() != null);
        // The tap over the hidden delete button did not remove the row.
        assertEquals(1, list.getCount());
        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(me.uid, opened.getStringExtra("userId"));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertEquals(me.nickName, ((TextView) reply.findViewById(R.id.contact_name)).getText().toString());
        // (Both users share this app's store, so the sender's own copies are there too, as sent rows.)
        assertEquals("[你好, 在吗]", contents(((ListView) reply.findViewById(R.id.msg_listView)).getAdapter(), true).toString());
        // Opening the row saved it as read.
        assertTrue(LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).getRecentItems().get(0).getIsRead());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        ChatActivity chat = openChat(other);
        // The message field is still empty.
        chat.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(MessageActions.pending(state, other.uid).isEmpty());
    }

    @Test
    public void aNewMsgPushFetchesTheOfflineMessagesAndLightsTheMessageBadge() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_hb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment holds the bottom bar badge checked below.
        Fragment community = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_hb));
        JsonObject message = new JsonObject();
        message.addProperty("Content", "晚上来看我直播");
        message.addProperty("UserId", other.uid);
        message.addProperty("NickName", other.nickName);
        MessageActions.notice(state, me.uid, "message", message);

        Backend.await("badge", 10, () -> "1".equals(((TextView) community.getView().findViewById(R.id.bottom_bar_count)).getText().toString()));
        assertEquals(1, PrefsUtil.getInt(RuntimeEnvironment.getApplication(), "news_count"));
        assertTrue(MessageActions.pending(state, me.uid).isEmpty());
        // Stored under sender then receiver; getIsComMeg true marks it as received.
        List<MessageEntity> stored = LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).getMessages(other.uid, me.uid);
        assertEquals("晚上来看我直播", stored.get(0).getContent());
        assertTrue(stored.get(0).getIsComMeg());
        Backend.leave(controller);
    }

    @Test
    public void systemAndFeedNoticesListWhatTheServerSentAndATradeCanBeAccepted() {
        other.hb = 500;
        // A trade of 100 hb from him to me for "10", booked straight into the server and valid for
        // the standard lifetime.
        MoneyActions.Trade trade = new MoneyActions.Trade();
        trade.id = 9000 + NEXT.incrementAndGet();
        trade.from = other.uid;
        trade.to = me.uid;
        trade.cnt = 100;
        trade.amount = "10";
        trade.expiresAt = state.now() + MoneyActions.TRADE_TTL_MILLIS;
        MoneyActions.book(state).trades.add(trade);
        JsonObject sys = new JsonObject();
        sys.addProperty("Content", "他向你转让了100虎币");
        sys.addProperty("UserId", other.uid);
        // The TradeId links the notice to the trade the accept button settles.
        sys.addProperty("TradeId", String.valueOf(trade.id));
        MessageActions.notice(state, me.uid, "sys", sys);
        JsonObject feed = new JsonObject();
        feed.addProperty("Content", "评论了你的动态");
        feed.addProperty("UserId", other.uid);
        MessageActions.notice(state, me.uid, "feed", feed);
        // Set once the feed notice has been fetched; the system one comes in the same fetch.
        Backend.await("notices", 10, () -> PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "haveNoticeSns"));

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, notices.findViewById(R.id.sys_tip_img).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.feed_tip_img).getVisibility());
        notices.findViewById(R.id.rl_sys).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoticeSysActivity sysList = Robolectric.buildActivity(NoticeSysActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        // row() lays the list out and returns its first row.
        View row = row(sysList, R.id.notice_sms_view);
        assertEquals("他向你转让了100虎币", ((TextView) row.findViewById(R.id.notice_sys_content)).getText().toString());
        row.findViewById(R.id.notice_sys_accept).performClick();
        // Accepting settles the trade: his hb goes from 500 to 400, the 100 he offered.
        Backend.await("accepted", 10, () -> trade.status == MoneyActions.DONE);
        assertEquals(400, other.hb);
        // The list is read again; an accepted trade shows no accept button.
        Backend.await("button gone", 10, () -> row(sysList, R.id.notice_sms_view).findViewById(R.id.notice_sys_accept).getVisibility() == View.GONE);

        notices.findViewById(R.id.rl_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NoticeSnsActivity snsList = Robolectric.buildActivity(NoticeSnsActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("评论了你的动态", ((TextView) row(snsList, R.id.notice_sns_view).findViewById(R.id.item_notice_sms_content)).getText().toString());
        // Seen: the red dots go out.
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.sys_tip_img).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.feed_tip_img).getVisibility());
    }

    @Test
    public void anOfferMadeWhileItsReceiverWasOfflineIsInHisSystemNoticesRightAfterHeLogsIn() {
        // I log out; meanwhile the other user offers me 100 HB from his phone.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Logs me out from settings, then waits until the server also sees me offline.
        settings.get().findViewById(R.id.btn_launch_login).performClick();
        Backend.leave(settings);
        Backend.await("offline", 10, () -> !state.isOnline(me.uid));
        other.hb = 500;
        Map<String, String> offer = new HashMap<>();
        offer.put("to", me.uid);
        offer.put("cnt", "100");
        offer.put("amount", "10");
        // His offer is sent as from his phone; code 0 means the server accepted it.
        assertEquals(0, Backend.server().actions().dispatch(Actions.Via.HTTP, "makeTrade",
                Actions.sign("makeTrade", offer, other.uid, state.issueLoginToken(other.uid)), null).get("Code").getAsInt());
        assertEquals(1, MessageActions.pending(state, me.uid).size());

        login(me);
        Backend.await("fetched", 10, () -> MessageActions.pending(state, me.uid).isEmpty()
                && PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "haveNoticeSys"));
        ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class).setup();
        assertEquals(View.VISIBLE, notices.get().findViewById(R.id.sys_tip_img).getVisibility());
        notices.get().findViewById(R.id.rl_sys).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NoticeSysActivity> sysList = Robolectric.buildActivity(NoticeSysActivity.class,
                shadowOf(notices.get()).getNextStartedActivity()).setup();
        // The text comes from his nickname and the count.
        assertEquals(other.nickName + "向你转让100虎币",
                ((TextView) row(sysList.get(), R.id.notice_sms_view).findViewById(R.id.notice_sys_content)).getText().toString());
        Backend.leave(sysList);
        Backend.leave(notices);
    }

    @Test
    public void theRoomsMessagePanelListsFriendsOnlyAndMarkingAllReadClearsTheUnread() {
        User fan = user("粉丝");
        // Mutual follow with him, one-way with the fan, so only he counts as a friend.
        state.follow(me.uid, other.uid);
        state.follow(other.uid, me.uid);
        state.follow(me.uid, fan.uid);
        LocalDatabase db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Two unread conversations, one from each, at times 1000 and 2000.
        db.saveRecentItem(new RecentItem(other.uid, "", other.nickName, "一", 1000L, me.uid, false));
        db.saveRecentItem(new RecentItem(fan.uid, "", fan.nickName, "二", 2000L, me.uid, false));

        // A bare activity is enough to host the panel.
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MessageDialog panel = new MessageDialog(room);
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        View view = panel.getWindow().getDecorView();
        view.findViewById(R.id.tv_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView friends = (RecyclerView) view.findViewById(R.id.friendslist_recyclerview);
        Backend.await("friends", 10, () -> friends.getAdapter().getItemCount() > 0);
        // The friends list shows only the mutual follower.
        assertEquals(1, friends.getAdapter().getItemCount());

        view.findViewById(R.id.iv_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After going back to the panel, tv_noread marks every conversation read.
        view.findViewById(R.id.tv_noread).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter recent = ((ListView) view.findViewById(R.id.recent_listview)).getAdapter();
        // Both rows stay listed and are read, in the adapter and in the database.
        assertEquals(2, recent.getCount());
        for (int i = 0; i < recent.getCount(); i++) {
            assertTrue(((RecentItem) recent.getItem(i)).getIsRead());
        }
        for (RecentItem item : db.getRecentItems()) {
            assertTrue(item.getIsRead());
        }
    }

    private ChatActivity openChat(User contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", contact.uid).putExtra("nickName", contact.nickName).putExtra("headUrl", contact.headUrl);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private void send(ChatActivity chat, String text) {
        // Counted before sending: the wait needs both the server queue and the chat list to grow
        // by one.
        int before = MessageActions.pending(state, other.uid).size();
        ((EditText) chat.findViewById(R.id.message_edit)).setText(text);
        chat.findViewById(R.id.send).performClick();
        Backend.await("sent " + text, 10, () -> MessageActions.pending(state, other.uid).size() == before + 1
                && ((ListView) chat.findViewById(R.id.msg_listView)).getAdapter().getCount() == before + 1);
    }

    /**
     * received picks incoming (true) or sent (false) messages.
     */
    private static List<String> contents(ListAdapter adapter, boolean received) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            MessageEntity message = (MessageEntity) adapter.getItem(i);
            if (message.getIsComMeg() == received) {
                texts.add(message.getContent());
            }
        }
        return texts;
    }

    private static View row(android.app.Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // The activity's RecyclerView gets no layout pass here, so measuring it and laying it out
        // at 1000 by 2000 creates its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(0);
    }

    private void login(User u) {
        // A fresh token for u; LoginHelper then logs in with it, switching the session.
        ImageLoader.saveUserSession(state.issueLoginToken(u.uid), u.uid);
        ApiResponse[] result = new ApiResponse[1];
        LoginHelper.getInstance().login(done -> result[0] = done);
        Backend.await("login", 15, () -> result[0] != null);
        assertTrue(result[0].errMsg, result[0].success);
    }

    private User user(String nick) {
        User u = new User();
        // The counter keeps nicknames distinct between users and tests.
        u.nickName = nick + NEXT.incrementAndGet();
        return state.addUser(u);
    }
}
