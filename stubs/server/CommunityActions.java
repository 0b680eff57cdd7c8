// Stand-in for the app's backend, which can't be had here: the community (动态) actions.
//   postFeed (content, location, imgs): a new dynamic of the caller; imgs are the comma-separated
//     URLs of its pictures (at most 9), uploaded before through getCosSign and COS. A dynamic
//     with neither text nor pictures answers 4001.
//   loadFeedList ([userId,] [last,] cnt): dynamics newest first, only userId's when given, only
//     those older than the dynamic last when given, at most cnt of them.
//   loadFeedDetail (id): one dynamic; isFeedExist (id): Data true / false.
//   deleteFeed (id): the caller's own dynamic only.
//   likeFeed (id): the caller likes it (again: no change).
//   shareFeed (id): the caller forwards it: a new dynamic of the caller quoting it (Quote), and
//     the forwarded one counts one more Forwarding.
//   postFeedComment (id, content, reply): a comment; reply is the userId answered, or empty.
//   A like, forward or comment of another user's dynamic queues a "feed" notice for its author
//   (MessageActions.notice): Content "<nick>赞了/转发了/评论了你的动态[：comment]", the caller's
//   UserId, NickName, HeadUrl, Level, FeedId and FeedImg (the dynamic's first picture, or "").
//   loadCommentList (id, last, cnt): its comments newest first, older than the comment last.
//   report (userId, repType, content, imgs): books the caller's report on userId.
//   loadOtherUserInfo (socket; userId): another user's page: the profile keys of
//     loadUserDataBase that others may see, plus Followed (whether the caller follows him).
// A dynamic is {Id, UserId, NickName, HeadUrl, PublishTime (s), Location, Content, ImgList,
// Forwarding, Comments, Likes, Liked[, Quote {Id, UserId, NickName, Content, ImgList}]}, a
// comment {Id, UserId, NickName, HeadUrl, ReplyTime (s), Content[, ReplyTo {UserId, NickName}]}:
// the keys app/util/JsonParser reads. Follow, unfollow and block are HomeActions' and
// ListActions'. The dynamics, comments and reports of each server are kept in this class, by its
// ServerState. Errors: 4001 ParamError (missing or empty parameter, unknown user or dynamic, a
// dynamic of someone else to delete).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.User;

public final class CommunityActions {
    private CommunityActions() {
    }

    /** How many pictures a dynamic (or a report) may carry. */
    static final int MAX_IMAGES = 9;

    /** A dynamic; quoteId names the forwarded one. */
    public static class Feed {
        public String id, uid, content = "", location = "", quoteId;
        public List<String> imgs = new ArrayList<>();
        public long at;
        public int forwarding;
        public final Set<String> likers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String id, uid, content, replyUid;
        long at;
    }

    /** A report: uid reported userId. */
    public static class Report {
        public String uid, userId, repType, content;
        public List<String> imgs;
        public long at;
    }

    private static class Book {
        final List<Feed> feeds = new ArrayList<>();   // oldest first
        final List<Report> reports = new ArrayList<>();
        int nextId = 1;
    }

    private static final Map<ServerState, Book> BOOKS = new WeakHashMap<>();

    public static void register(Actions a) {
        a.http("postFeed", Actions.SIGNED, CommunityActions::postFeed);
        a.http("loadFeedList", Actions.SIGNED, CommunityActions::loadFeedList);
        a.http("loadFeedDetail", Actions.SIGNED, c -> record(c, feed(c)));
        a.http("isFeedExist", Actions.SIGNED, c -> new JsonPrimitive(find(c.state, c.param("id")) != null));
        a.http("deleteFeed", Actions.SIGNED, c -> {
            Feed f = feed(c);
            if (!f.uid.equals(c.user().uid)) throw new ApiError(4001, "ParamError", "not the caller's dynamic: " + f.id);
            book(c.state).feeds.remove(f);
            return null;
        });
        a.http("likeFeed", Actions.SIGNED, c -> {
            Feed f = feed(c);
            if (f.likers.add(c.user().uid)) tellAuthor(c, f, "赞了你的动态");
            return null;
        });
        a.http("shareFeed", Actions.SIGNED, CommunityActions::shareFeed);
        a.http("postFeedComment", Actions.SIGNED, CommunityActions::postFeedComment);
        a.http("loadCommentList", Actions.SIGNED, CommunityActions::loadCommentList);
        a.http("report", Actions.SIGNED, CommunityActions::report);
        a.socket("loadOtherUserInfo", true, CommunityActions::loadOtherUserInfo);
    }

    // ---- what other actions and tests use ----

    /** The dynamics of uid, newest first (a copy). */
    public static List<Feed> feeds(ServerState s, String uid) {
        synchronized (s) {
            List<Feed> out = new ArrayList<>();
            for (Feed f : book(s).feeds) {
                if (f.uid.equals(uid)) out.add(0, f);
            }
            return out;
        }
    }

    /** Adds a dynamic of uid as postFeed does. */
    public static Feed addFeed(ServerState s, String uid, String content, String... imgs) {
        synchronized (s) {
            Book b = book(s);
            Feed f = new Feed();
            f.id = String.valueOf(b.nextId++);
            f.uid = uid;
            f.content = content;
            f.imgs.addAll(Arrays.asList(imgs));
            f.at = s.now();
            b.feeds.add(f);
            return f;
        }
    }

    /** The reports booked so far, oldest first (a copy). */
    public static List<Report> reports(ServerState s) {
        synchronized (s) {
            return new ArrayList<>(book(s).reports);
        }
    }

    // ---- actions ----

    static JsonElement postFeed(Call c) throws ApiError {
        User me = c.user();
        String content = c.opt("content", "");
        List<String> imgs = images(c);
        if (content.trim().isEmpty() && imgs.isEmpty()) throw new ApiError(4001, "ParamError", "empty dynamic");
        Feed f = addFeed(c.state, me.uid, content, imgs.toArray(new String[0]));
        f.location = c.opt("location", "");
        return record(c, f);
    }

    static JsonElement loadFeedList(Call c) throws ApiError {
        String userId = c.opt("userId", ""), last = c.opt("last", "");
        int cnt = c.intParam("cnt");
        List<Feed> all = book(c.state).feeds;
        int from = all.size() - 1;
        if (!last.isEmpty()) {
            Feed lastFeed = find(c.state, last);
            from = lastFeed == null ? -1 : all.indexOf(lastFeed) - 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i >= 0 && out.size() < cnt; i--) {
            Feed f = all.get(i);
            if (userId.isEmpty() || f.uid.equals(userId)) out.add(record(c, f));
        }
        return out;
    }

    static JsonElement shareFeed(Call c) throws ApiError {
        Feed quoted = feed(c);
        // Forwarding a forward forwards what it quotes.
        if (quoted.quoteId != null && find(c.state, quoted.quoteId) != null) quoted = find(c.state, quoted.quoteId);
        Feed f = addFeed(c.state, c.user().uid, "");
        f.quoteId = quoted.id;
        quoted.forwarding++;
        tellAuthor(c, quoted, "转发了你的动态");
        return record(c, f);
    }

    static JsonElement postFeedComment(Call c) throws ApiError {
        Feed f = feed(c);
        String content = c.param("content"), reply = c.opt("reply", "");
        if (content.trim().isEmpty()) throw new ApiError(4001, "ParamError", "empty comment");
        if (!reply.isEmpty() && c.state.user(reply) == null) throw new ApiError(4001, "ParamError", "no such user: " + reply);
        Comment m = new Comment();
        m.id = String.valueOf(book(c.state).nextId++);
        m.uid = c.user().uid;
        m.content = content;
        m.replyUid = reply.isEmpty() ? null : reply;
        m.at = c.state.now();
        f.comments.add(m);
        tellAuthor(c, f, "评论了你的动态：" + content);
        return null;
    }

    static JsonElement loadCommentList(Call c) throws ApiError {
        Feed f = feed(c);
        String last = c.opt("last", "");
        int cnt = c.intParam("cnt");
        int from = f.comments.size() - 1;
        for (int i = 0; i < f.comments.size() && !last.isEmpty(); i++) {
            if (f.comments.get(i).id.equals(last)) from = i - 1;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i >= 0 && out.size() < cnt; i--) {
            Comment m = f.comments.get(i);
            JsonObject o = userKeys(c.state.user(m.uid));
            o.addProperty("Id", m.id);
            o.addProperty("ReplyTime", m.at / 1000);
            o.addProperty("Content", m.content);
            if (m.replyUid != null) {
                JsonObject to = new JsonObject();
                to.addProperty("UserId", m.replyUid);
                to.addProperty("NickName", Model.nz(c.state.user(m.replyUid).nickName));
                o.add("ReplyTo", to);
            }
            out.add(o);
        }
        return out;
    }

    static JsonElement report(Call c) throws ApiError {
        User me = c.user();
        User other = c.state.user(c.param("userId"));
        if (other == null) throw new ApiError(4001, "ParamError", "no such user");
        Report r = new Report();
        r.uid = me.uid;
        r.userId = other.uid;
        r.repType = c.param("repType");
        r.content = c.opt("content", "");
        r.imgs = images(c);
        r.at = c.state.now();
        book(c.state).reports.add(r);
        return null;
    }

    static JsonElement loadOtherUserInfo(Call c) throws ApiError {
        User u = c.state.user(c.param("userId"));
        if (u == null) throw new ApiError(4001, "ParamError", "no such user");
        JsonObject all = u.toRecord(), o = new JsonObject();
        for (String key : new String[]{"UserId", "AccountId", "NickName", "HeadUrl", "Gender", "Level", "Location",
                "RoomName", "Signature", "CertifiStatus", "Income", "Contri", "LiveCover", "Follows", "Followers"}) {
            o.add(key, all.get(key));
        }
        o.addProperty("Followed", c.state.isFollowing(c.uid, u.uid));
        return o;
    }

    // ---- helpers ----

    private static Book book(ServerState s) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(s, k -> new Book());
        }
    }

    private static Feed find(ServerState s, String id) {
        for (Feed f : book(s).feeds) {
            if (f.id.equals(id)) return f;
        }
        return null;
    }

    /** The dynamic named by the parameter id. */
    private static Feed feed(Call c) throws ApiError {
        Feed f = find(c.state, c.param("id"));
        if (f == null) throw new ApiError(4001, "ParamError", "no such dynamic: " + c.params.get("id"));
        return f;
    }

    /** Queues a "feed" notice for f's author that the caller did what to it; none for his own. */
    private static void tellAuthor(Call c, Feed f, String what) throws ApiError {
        User me = c.user();
        if (f.uid.equals(me.uid)) return;
        JsonObject n = userKeys(me);
        n.addProperty("Content", Model.nz(me.nickName) + what);
        n.addProperty("Level", String.valueOf(me.level));
        n.addProperty("FeedId", f.id);
        n.addProperty("FeedImg", f.imgs.isEmpty() ? "" : f.imgs.get(0));
        MessageActions.notice(c.state, f.uid, "feed", n);
    }

    /** The comma-separated URLs of the parameter imgs, at most MAX_IMAGES. */
    private static List<String> images(Call c) throws ApiError {
        List<String> imgs = new ArrayList<>();
        for (String url : c.opt("imgs", "").split(",")) {
            if (!url.trim().isEmpty()) imgs.add(url.trim());
        }
        if (imgs.size() > MAX_IMAGES) throw new ApiError(4001, "ParamError", "more than " + MAX_IMAGES + " pictures");
        return imgs;
    }

    private static JsonObject userKeys(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u == null ? "" : u.uid);
        o.addProperty("NickName", u == null ? "" : Model.nz(u.nickName));
        o.addProperty("HeadUrl", u == null ? "" : Model.nz(u.headUrl));
        return o;
    }

    private static JsonArray urls(List<String> imgs) {
        JsonArray a = new JsonArray();
        for (String url : imgs) a.add(url);
        return a;
    }

    /** A dynamic under the keys JsonParser reads; Liked tells whether the caller likes it. */
    private static JsonObject record(Call c, Feed f) {
        JsonObject o = userKeys(c.state.user(f.uid));
        o.addProperty("Id", f.id);
        o.addProperty("PublishTime", f.at / 1000);
        o.addProperty("Location", f.location);
        o.addProperty("Content", f.content);
        o.add("ImgList", urls(f.imgs));
        o.addProperty("Forwarding", f.forwarding);
        o.addProperty("Comments", f.comments.size());
        o.addProperty("Likes", f.likers.size());
        o.addProperty("Liked", c.uid != null && f.likers.contains(c.uid));
        Feed q = f.quoteId == null ? null : find(c.state, f.quoteId);
        if (q != null) {
            JsonObject quote = userKeys(c.state.user(q.uid));
            quote.remove("HeadUrl");
            quote.addProperty("Id", q.id);
            quote.addProperty("Content", q.content);
            quote.add("ImgList", urls(q.imgs));
            o.add("Quote", quote);
        }
        return o;
    }
}
