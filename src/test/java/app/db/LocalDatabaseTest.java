/*
 * Runs LocalDatabase against Robolectric's SQLite. Search history keeps each text once and is
 * emptied by clearHistory. A conversation between two users comes back in both directions, in time
 * order, without third parties. Recent items are scoped to the user saved in prefs: one row per
 * contact, latest first, and updates to the read flag persist.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melsatec.Models.RecentItem;
import com.melsatec.Models.SearchHistoryInfo;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.mine.models.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalDatabase db = LocalDatabase.getInstance(context);

    @Test
    public void searchHistoryKeepsEachTextOnceInOrderUntilCleared() {
        db.insertHistory(search("alpha"));
        db.insertHistory(search("beta"));
        // Repeating "alpha" leaves two rows, with "beta" still at index 1.
        db.insertHistory(search("alpha"));

        List<SearchHistoryInfo> history = db.queryHistory();
        assertEquals(2, history.size());
        assertEquals("beta", history.get(1).getContent());
        assertTrue(db.hasHistory("alpha"));

        db.clearHistory();
        assertTrue(db.queryHistory().isEmpty());
        assertFalse(db.hasHistory("alpha"));
    }

    @Test
    public void conversationHoldsBothDirectionsInTimeOrderAndNoOtherContact() {
        db.saveMessage(new MessageEntity(20, "reply", "me", "", "Bob", true, "1", "bob", 1));
        db.saveMessage(new MessageEntity(10, "hello", "bob", "", "Me", false, "1", "me", 1));
        // Carol's message at 15 falls between the two in time but belongs to another contact, so
        // it must be left out.
        db.saveMessage(new MessageEntity(15, "other", "carol", "", "Me", false, "1", "me", 1));

        List<MessageEntity> chat = db.getMessages("bob", "me");
        assertEquals(2, chat.size());
        // Time order puts 10 "hello" before 20 "reply", although "reply" was saved first.
        assertEquals("hello", chat.get(0).getContent());
        assertEquals("reply", chat.get(1).getContent());
        assertTrue(chat.get(1).getIsComMeg());
    }

    @Test
    public void recentItemsAreOneRowPerContactOfTheCurrentUserLatestFirst() {
        TCUserInfo me = new TCUserInfo();
        me.setUserId("me");
        // getRecentItems reads the current user from the saved profile, so Dave's row, owned by
        // "someone", is dropped.
        PrefsUtil.saveUserInfo(context, me);
        db.saveRecentItem(new RecentItem("bob", "", "Bob", "first", 100, "me", false));
        db.saveRecentItem(new RecentItem("carol", "", "Carol", "hi", 200, "me", true));
        // A second row for Bob replaces the first. At 300 it is newer than Carol's 200, so it
        // heads the list.
        db.saveRecentItem(new RecentItem("bob", "", "Bob", "second", 300, "me", false));
        db.saveRecentItem(new RecentItem("dave", "", "Dave", "not mine", 400, "someone", false));

        List<RecentItem> items = db.getRecentItems();
        assertEquals(2, items.size());
        assertEquals("second", items.get(0).getMessage());

        RecentItem read = items.get(0);
        read.setIsRead(true);
        // The changed read flag must be saved, since the next check reloads the list.
        db.updateRecentItem(read);
        assertTrue(db.getRecentItems().get(0).getIsRead());
    }

    private static SearchHistoryInfo search(String text) {
        SearchHistoryInfo info = new SearchHistoryInfo();
        info.setContent(text);
        return info;
    }
}
