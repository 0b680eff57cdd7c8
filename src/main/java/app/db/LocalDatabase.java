/*
 * Keeps the app's local records in one SQLite database opened through a shared SQLiteOpenHelper
 * instance. onCreate builds six tables on first open; each save method fills ContentValues and
 * inserts or replaces a row. Each read runs a parameterised rawQuery, copies rows into new entity
 * objects column by column in SELECT order, and closes the cursor in finally. Reads return an
 * empty list when nothing matches. Conversations are keyed by user and contact, and search entries
 * are unique by text. Search history has no user column, and each clear method empties its whole
 * table.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melsatec.Models.RecentItem;
import com.melsatec.Models.SearchHistoryInfo;
import com.melsatec.Models.WatchRecordEntity;
import com.melsatec.mine.models.MessageEntity;
import com.melsatec.mine.models.NoticeSnsEntity;
import com.melsatec.mine.models.NoticeSysEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;

/**
 * The app's local store: chat messages, recent conversations (one row per contact of each user),
 * system and feed notices, search history and watch history.
 */
public class LocalDatabase extends SQLiteOpenHelper {
    /**
     * The database file name; a different name opens a separate, empty database.
     */
    private static final String NAME = "feihuzhibo.db";
    /**
     * Shared instance, tied to the application context that created it.
     */
    private static LocalDatabase instance;
    private final Context context;

    private LocalDatabase(Context context) {
        // Schema version 1, with an empty onUpgrade. onCreate runs only when the file is first
        // created, so edits to the table definitions do not reach an existing database.
        super(context, NAME, null, 1);
        this.context = context;
    }

    public static synchronized LocalDatabase getInstance(Context context) {
        // Synchronized, so concurrent first calls build only one helper. It is rebuilt only when a
        // different application context is passed.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocalDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id AUTOINCREMENT gives insertion order, which getMessages uses to break ties between
        // messages with the same time.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT,"
                + " userId TEXT, headUrl TEXT, nickName TEXT, isComMeg INTEGER, level TEXT, senderId TEXT,"
                + " msgStatus INTEGER)");
        // The composite key allows one row per user and contact, which lets saveRecentItem replace
        // instead of duplicating.
        db.execSQL("CREATE TABLE recent (uid TEXT, userId TEXT, headImg TEXT, name TEXT, message TEXT,"
                + " time INTEGER, isRead INTEGER, PRIMARY KEY (uid, userId))");
        db.execSQL("CREATE TABLE notice_sys (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, userId TEXT,"
                + " nickName TEXT, accountId TEXT, time INTEGER, content TEXT, action TEXT, gift INTEGER,"
                + " cnt INTEGER, amount INTEGER, expireAt INTEGER, tradeId TEXT, isAccept INTEGER)");
        db.execSQL("CREATE TABLE notice_sns (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, userId TEXT,"
                + " nickName TEXT, headUrl TEXT, level TEXT, time INTEGER, content TEXT, feedId TEXT, imgUrl TEXT)");
        // UNIQUE on content lets insertHistory skip repeated searches.
        db.execSQL("CREATE TABLE search_history (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT UNIQUE)");
        db.execSQL("CREATE TABLE watch_record (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, roomId TEXT,"
                + " roomName TEXT, nickName TEXT, headUrl TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Always appends a row; the same message saved twice is stored twice. Booleans are stored as 1
     * and 0.
     */
    public void saveMessage(MessageEntity m) {
        ContentValues v = new ContentValues();
        v.put("time", m.getTime());
        v.put("content", m.getContent());
        v.put("userId", m.getUserId());
        v.put("headUrl", m.getHeadUrl());
        v.put("nickName", m.getNickName());
        v.put("isComMeg", m.getIsComMeg() ? 1 : 0);
        v.put("level", m.getLevel());
        v.put("senderId", m.getSenderId());
        v.put("msgStatus", m.getMsgStatus());
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing; the result
        // is not used here.
        getWritableDatabase().insert("message", null, v);
    }

    /**
     * The conversation between uid and contactId, oldest first. A sent message is stored with the
     * contact as userId and uid as senderId, a received one the other way round.
     */
    public List<MessageEntity> getMessages(String contactId, String uid) {
        List<MessageEntity> list = new ArrayList<>();
        // The arguments line up as contact/uid for the first pair and uid/contact for the second,
        // covering both directions. Ordering by time and then id keeps equal timestamps in the
        // order they were saved.
        Cursor c = getReadableDatabase().rawQuery("SELECT time, content, userId, headUrl, nickName, isComMeg,"
                + " level, senderId, msgStatus FROM message WHERE (userId = ? AND senderId = ?)"
                + " OR (userId = ? AND senderId = ?) ORDER BY time, id", new String[]{contactId, uid, uid, contactId});
        try {
            while (c.moveToNext()) {
                // Column indexes follow the SELECT list, and isComMeg 1 becomes true.
                list.add(new MessageEntity(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5) == 1, c.getString(6), c.getString(7), c.getInt(8)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The current user's conversations, the latest first. */
    public List<RecentItem> getRecentItems() {
        List<RecentItem> list = new ArrayList<>();
        // The user comes from saved preferences, not from a parameter like the other reads.
        String uid = PrefsUtil.loadUserInfo(context).getUserId();
        Cursor c = getReadableDatabase().rawQuery("SELECT userId, headImg, name, message, time, uid, isRead"
                + " FROM recent WHERE uid = ? ORDER BY time DESC", new String[]{uid});
        try {
            while (c.moveToNext()) {
                list.add(new RecentItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getString(5), c.getInt(6) == 1));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Adds the conversation, or replaces the row of the same user and contact. */
    public void saveRecentItem(RecentItem item) {
        // CONFLICT_REPLACE deletes the existing user/contact row and inserts this one, so every
        // column is overwritten.
        getWritableDatabase().insertWithOnConflict("recent", null, recentValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateRecentItem(RecentItem item) {
        // Only changes an existing row; if no row matches the pair, nothing is written.
        getWritableDatabase().update("recent", recentValues(item), "uid = ? AND userId = ?",
                new String[]{item.getUid(), item.getUserId()});
    }

    public void deleteRecentItem(RecentItem item) {
        getWritableDatabase().delete("recent", "uid = ? AND userId = ?", new String[]{item.getUid(), item.getUserId()});
    }

    /**
     * Shared by save and update, so both write the same columns, with isRead as 1 or 0.
     */
    private static ContentValues recentValues(RecentItem item) {
        ContentValues v = new ContentValues();
        v.put("uid", item.getUid());
        v.put("userId", item.getUserId());
        v.put("headImg", item.getHeadImg());
        v.put("name", item.getName());
        v.put("message", item.getMessage());
        v.put("time", item.getTime());
        v.put("isRead", item.getIsRead() ? 1 : 0);
        return v;
    }

    /**
     * Appends without checking for an existing row of the same trade.
     */
    public void saveNoticeSys(NoticeSysEntity n) {
        ContentValues v = new ContentValues();
        v.put("uid", n.getUid());
        v.put("userId", n.getUserId());
        v.put("nickName", n.getNickName());
        v.put("accountId", n.getAccountId());
        v.put("time", n.getTime());
        v.put("content", n.getContent());
        v.put("action", n.getAction());
        v.put("gift", n.getGift());
        v.put("cnt", n.getCnt());
        v.put("amount", n.getAmount());
        v.put("expireAt", n.getExpireAt());
        v.put("tradeId", n.getTradeId());
        v.put("isAccept", n.getIsAccept() ? 1 : 0);
        getWritableDatabase().insert("notice_sys", null, v);
    }

    public void saveNoticeSns(NoticeSnsEntity n) {
        ContentValues v = new ContentValues();
        v.put("uid", n.getUid());
        v.put("userId", n.getUserId());
        v.put("nickName", n.getNickName());
        v.put("headUrl", n.getHeadUrl());
        v.put("level", n.getLevel());
        v.put("time", n.getTime());
        v.put("content", n.getContent());
        v.put("feedId", n.getFeedId());
        v.put("imgUrl", n.getImgUrl());
        getWritableDatabase().insert("notice_sns", null, v);
    }

    /** uid's system notices, the latest first. */
    public List<NoticeSysEntity> getNoticeSys(String uid) {
        List<NoticeSysEntity> list = new ArrayList<>();
        // Ordering by id DESC after time puts the later-saved notice first when times are equal.
        Cursor c = getReadableDatabase().rawQuery("SELECT userId, nickName, accountId, time, content, action, gift,"
                + " cnt, amount, expireAt, tradeId, isAccept FROM notice_sys WHERE uid = ? ORDER BY time DESC, id DESC",
                new String[]{uid});
        try {
            while (c.moveToNext()) {
                NoticeSysEntity n = new NoticeSysEntity();
                // uid is not selected, so it is set from the argument, which every returned row
                // matched.
                n.setUid(uid);
                n.setUserId(c.getString(0));
                n.setNickName(c.getString(1));
                n.setAccountId(c.getString(2));
                n.setTime(c.getLong(3));
                n.setContent(c.getString(4));
                n.setAction(c.getString(5));
                n.setGift(c.getInt(6));
                n.setCnt(c.getInt(7));
                n.setAmount(c.getInt(8));
                n.setExpireAt(c.getLong(9));
                n.setTradeId(c.getString(10));
                n.setIsAccept(c.getInt(11) == 1);
                list.add(n);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Marks uid's notice of the trade accepted. */
    public void acceptNoticeSys(String uid, String tradeId) {
        ContentValues v = new ContentValues();
        v.put("isAccept", 1);
        // Marks every matching row, which may be several if a trade was saved more than once.
        getWritableDatabase().update("notice_sys", v, "uid = ? AND tradeId = ?", new String[]{uid, tradeId});
    }

    /** uid's feed notices, the latest first. */
    public List<NoticeSnsEntity> getNoticeSns(String uid) {
        List<NoticeSnsEntity> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT userId, nickName, headUrl, level, time, content, feedId,"
                + " imgUrl FROM notice_sns WHERE uid = ? ORDER BY time DESC, id DESC", new String[]{uid});
        try {
            while (c.moveToNext()) {
                NoticeSnsEntity n = new NoticeSnsEntity();
                n.setUid(uid);
                n.setUserId(c.getString(0));
                n.setNickName(c.getString(1));
                n.setHeadUrl(c.getString(2));
                n.setLevel(c.getString(3));
                n.setTime(c.getLong(4));
                n.setContent(c.getString(5));
                n.setFeedId(c.getString(6));
                n.setImgUrl(c.getString(7));
                list.add(n);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Searches in the order they were made (FindHostActivity shows them latest first). */
    public List<SearchHistoryInfo> queryHistory() {
        List<SearchHistoryInfo> list = new ArrayList<>();
        // Ordered by id, which is insertion order; a repeated search keeps its original place
        // because the insert is ignored.
        Cursor c = getReadableDatabase().rawQuery("SELECT content FROM search_history ORDER BY id", null);
        try {
            while (c.moveToNext()) {
                SearchHistoryInfo info = new SearchHistoryInfo();
                info.setContent(c.getString(0));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public boolean hasHistory(String content) {
        // Existence check: moveToFirst is true only when at least one row matched.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM search_history WHERE content = ?", new String[]{content});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void insertHistory(SearchHistoryInfo info) {
        ContentValues v = new ContentValues();
        v.put("content", info.getContent());
        // With CONFLICT_IGNORE, text already present leaves the existing row untouched and adds
        // nothing.
        getWritableDatabase().insertWithOnConflict("search_history", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void clearHistory() {
        // Deletes every entry; search history is not separated by user.
        getWritableDatabase().delete("search_history", null, null);
    }

    /** Rooms uid has watched, the latest first. */
    public List<WatchRecordEntity> getWatchRecords(String uid) {
        List<WatchRecordEntity> list = new ArrayList<>();
        // Ties in time come back in no defined order, since there is no id tie-break here.
        Cursor c = getReadableDatabase().rawQuery("SELECT uid, roomId, roomName, nickName, headUrl, time"
                + " FROM watch_record WHERE uid = ? ORDER BY time DESC", new String[]{uid});
        try {
            while (c.moveToNext()) {
                WatchRecordEntity r = new WatchRecordEntity();
                r.setUid(c.getString(0));
                r.setRoomId(c.getString(1));
                r.setRoomName(c.getString(2));
                r.setNickName(c.getString(3));
                r.setHeadUrl(c.getString(4));
                r.setTime(c.getLong(5));
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void clearWatchHistory() {
        // Deletes the watch records of every uid, not only the current user's.
        getWritableDatabase().delete("watch_record", null, null);
    }
}
