// Stand-in for the app's backend, which can't be had here: the room games, the guess game "yxjc"
// and the shake game "lyzb". The rules, as the game dialogs show them (titles, get_hubi odds,
// avail_count, the countdown's phases):
//   yxjc draws three tigers, each 1 (公) or 0 (母). Options: 1 公虎多 (two or three 1s) pays x2,
//     2 母虎多 pays x2, 3 三只一样 pays x5, 4 三只不一样 pays x1.25.
//   lyzb draws three numbers 0-9. Options: 1 sum odd x2, 2 sum even x2, 3 a pair (two equal) x3.5,
//     4 no pair x1.4, 5 sum ends in 0 x11, 6 it does not x1.1.
//   A winning player bet pays back bet x odds (whole HB, rounded down, as get_hubi shows); a losing
//   one is lost. A banker stakes on the option he thinks will lose and so takes the players' bets
//   on it: his stake covers stake / (odds - 1) of them (avail_count); the players' bets on an
//   option may not pass what its bankers cover (4704). If the option loses, its bankers share the
//   players' bets on it and get their stakes back; if it wins, they pay the players' net wins out
//   of their stakes; always in proportion to their stakes.
//   Options pair up in groups (1/2, 3/4, 5/6: RoundPlayerBet / RoundBankerBet "1".."3"). Per the
//   level's row of the game-bet table (the app's sysdata SysGameBetX, copied in BET_TABLE): a
//   user's bets in a group in a round up to MaxPlayerBat (4708) / MaxBankerBet (4706); each group
//   of a round he joins counts once against MaxPlayerCnt (4707) / MaxBankerCnt (4705) a day.
//   Players bet at least 100, bankers 1000, and at level 6 (4001 below); the HB must be there (4202).
//   A round runs CYCLE seconds from its Time: bets until the last 120 (else 4701), locked 10 s,
//   drawn in the next 10 s (at DRAW_AT: by the host's gameSettle, or by the first game action
//   after it), then the wait for the next one. A host opens a round in his room with gamePreempt
//   (openStyle: how the viewers show it); it is round 1 of TOTAL_ROUNDS, or the next of his series
//   once the last one is drawn (4702 while one is running). One round of a game runs at a time.
//   A room that runs a game (its gameOwner, set by the seed or by gamePreempt) opens the next round
//   of it when someone joins the room and none of that game is running (joinRoom wraps RoomActions').
// Actions (name = "yxjc" / "lyzb"):
//   gamePreempt (name, openStyle): the caller must host a room; GameStartRound {Round, GameName,
//     RoomId, TotalRound, Nickname, OpenStyle} to the room.
//   gameSettle (name): the round's host draws it at random (4701 before the lock).
//   getGameStatus (name): {Status 1 running / 0 not, Round, TotalRound, Time, ServerTime (s),
//     PlayerCnt, BankerCnt (the caller's joins today), Nickname, RoomId, OpenStyle, BankerBet,
//     PlayerBet}; getGameBet (name): {BankerBet {"1".. what the bankers cover}, PlayerBet {"1"..}}.
//   gameBet (name, side "player"/"banker", opt, bet); getUserGameDataV3 (name): {PlayerCnt,
//     BankerCnt, RoundPlayerBet, RoundBankerBet}.
//   getGameSettleHistory (name): [{IssueRound, Result, Time}] newest first; getGameBetHistory
//     (name): the caller's [{IssueRound, Side, Opt, OptName, Bet, Win (0 until drawn), Time}];
//   getGameRoundResultDetail (name, issueRound): {IssueRound, Result, Bets [same rows, everyone]};
//   getGameList (userId): the games running in that user's room [{Name, Round, TotalRound}].
// Drawing pushes GameResult {Result "[a,b,c]", GameName, IssueRound, OpenStyle} to the room and
// ValueChange HB to each user paid. Tests open and draw rounds with open() and settle().
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import server.Actions.ApiError;
import server.Actions.Call;
import server.Model.Room;
import server.Model.User;

public final class GameActions {
    private GameActions() {
    }

    public static final String GUESS = "yxjc", SHAKE = "lyzb";
    public static final int CYCLE = 540, BET_UNTIL = CYCLE - 120, DRAW_AT = CYCLE - 110, TOTAL_ROUNDS = 10;
    public static final int MIN_PLAYER_BET = 100, MIN_BANKER_BET = 1000, MIN_LEVEL = 6;
    /** Odds x100 per option (option 1 first). */
    private static final int[] GUESS_ODDS = {200, 200, 500, 125}, SHAKE_ODDS = {200, 200, 350, 140, 1100, 110};
    private static final String[] GUESS_NAMES = {"公虎多", "母虎多", "三只一样", "三只不一样"},
            SHAKE_NAMES = {"总和为单", "总和为双", "有对子", "没有对子", "总和末尾为0", "总和末尾不为0"};
    /** SysGameBetX: LevelEnd, MaxBankerBet, MaxBankerCnt, MaxPlayerBat, MaxPlayerCnt. */
    private static final int[][] BET_TABLE = {{10, 1000, 3, 500, 5}, {20, 5000, 5, 2000, 10}, {999, 20000, 10, 10000, 20}};

    public static void register(Actions a) {
        a.http("gamePreempt", Actions.SIGNED, GameActions::gamePreempt);
        a.http("gameSettle", Actions.SIGNED, GameActions::gameSettle);
        a.http("getGameStatus", Actions.SIGNED, GameActions::getGameStatus);
        a.http("getGameBet", Actions.SIGNED, c -> bets(round(c)));
        a.http("gameBet", Actions.SIGNED, GameActions::gameBet);
        a.http("getUserGameDataV3", Actions.SIGNED, GameActions::getUserGameDataV3);
        a.http("getGameSettleHistory", Actions.SIGNED, GameActions::getGameSettleHistory);
        a.http("getGameBetHistory", Actions.SIGNED, c -> betRows(c.state, round(c).game, c.user().uid, -1));
        a.http("getGameRoundResultDetail", Actions.SIGNED, GameActions::getGameRoundResultDetail);
        a.http("getGameList", Actions.SIGNED, GameActions::getGameList);
        a.socket("joinRoom", true, GameActions::joinRoom);
    }

    /** One bet. */
    public static class Bet {
        public String uid;
        public boolean banker;
        public int round, opt, bet, win = -1;
        public long at;
    }

    /** A round of a game (the current or a drawn one). */
    public static class Round {
        public String game, roomId, hostUid;
        public int round, totalRound = TOTAL_ROUNDS, openStyle;
        /** The round's number in the game's history (IssueRound). */
        public int issue;
        public long time;
        public int[] result;
        public final List<Bet> bets = new ArrayList<>();
    }

    /** The games of one server. */
    private static class Game {
        Round current;
        final List<Round> drawn = new ArrayList<>();
        final List<Bet> bets = new ArrayList<>();
        int issues;
    }

    private static final Map<ServerState, Map<String, Game>> GAMES = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    private static Game game(ServerState s, String name) throws ApiError {
        if (!GUESS.equals(name) && !SHAKE.equals(name)) throw new ApiError(4001, "ParamError", "no such game " + name);
        synchronized (GAMES) {
            Map<String, Game> games = GAMES.get(s);
            if (games == null) GAMES.put(s, games = new HashMap<>());
            Game g = games.get(name);
            if (g == null) games.put(name, g = new Game());
            return g;
        }
    }

    // ---- what tests use ----

    /** Opens a round of the game in the room, as its host's gamePreempt does. */
    public static Round open(ServerState s, String roomId, String name, int openStyle) throws ApiError {
        synchronized (s) {
            Game g = game(s, name);
            drawIfDue(s, g);
            Round last = g.current;
            if (last != null && last.result == null) throw new ApiError(4702, "GameRunning", "a round is running");
            Room room = s.room(roomId);
            if (room == null) throw new ApiError(4001, "ParamError", "no such room");
            Round r = new Round();
            r.game = name;
            r.roomId = roomId;
            r.hostUid = room.hostUid;
            r.openStyle = openStyle;
            r.round = last != null && roomId.equals(last.roomId) && last.round < last.totalRound ? last.round + 1 : 1;
            r.issue = ++g.issues;
            r.time = s.now() / 1000;
            g.current = r;
            room.gameOwner = name;
            User host = s.user(room.hostUid);
            JsonObject f = new JsonObject();
            f.addProperty("Round", r.round);
            f.addProperty("GameName", name);
            f.addProperty("RoomId", roomId);
            f.addProperty("TotalRound", r.totalRound);
            f.addProperty("Nickname", host == null ? "" : host.nickName);
            f.addProperty("OpenStyle", openStyle);
            RoomActions.pushToRoom(s, roomId, "GameStartRound", f);
            return r;
        }
    }

    /** Draws the game's running round with this result (three numbers) and pays it. */
    public static void settle(ServerState s, String name, int... result) throws ApiError {
        synchronized (s) {
            Game g = game(s, name);
            Round r = g.current;
            if (r == null || r.result != null) throw new ApiError(4701, "NotInGameTime", "no round running");
            r.result = result;
            int[] odds = odds(name);
            Map<String, Integer> paid = new HashMap<>();
            for (int opt = 1; opt <= odds.length; opt++) {
                boolean won = wins(name, opt, result);
                int players = 0, playersNet = 0, stakes = 0;
                for (Bet b : r.bets) {
                    if (b.opt != opt) continue;
                    if (b.banker) {
                        stakes += b.bet;
                    } else {
                        players += b.bet;
                        b.win = won ? b.bet * odds[opt - 1] / 100 : 0;
                        playersNet += b.win - b.bet;
                        paid.merge(b.uid, b.win, Integer::sum);
                    }
                }
                for (Bet b : r.bets) {
                    if (b.opt != opt || !b.banker) continue;
                    long share = won ? -(long) playersNet * b.bet / stakes : (long) players * b.bet / stakes;
                    b.win = (int) Math.max(0, b.bet + share);
                    paid.merge(b.uid, b.win, Integer::sum);
                }
            }
            g.drawn.add(0, r);
            JsonObject f = new JsonObject();
            f.addProperty("Result", Arrays.toString(result).replace(" ", ""));
            f.addProperty("GameName", name);
            f.addProperty("IssueRound", r.issue);
            f.addProperty("OpenStyle", r.openStyle);
            RoomActions.pushToRoom(s, r.roomId, "GameResult", f);
            for (Map.Entry<String, Integer> e : paid.entrySet()) {
                User u = s.user(e.getKey());
                if (u == null || e.getValue() == 0) continue;
                u.hb += e.getValue();
                pushHb(s, u, r.issue, e.getValue());
            }
        }
    }

    // ---- actions ----

    /** RoomActions' joinRoom; then a room that runs a game (gameOwner) with no round of it going opens one. */
    static JsonElement joinRoom(Call c) throws ApiError {
        JsonElement answer = RoomActions.joinRoom(c);
        Room room = c.state.room(c.param("roomId"));
        if (room != null && (GUESS.equals(room.gameOwner) || SHAKE.equals(room.gameOwner))) {
            Game g = game(c.state, room.gameOwner);
            drawIfDue(c.state, g);
            if (g.current == null || g.current.result != null) open(c.state, room.roomId, room.gameOwner, 3);
        }
        return answer;
    }

    static JsonElement gamePreempt(Call c) throws ApiError {
        String uid = c.user().uid;
        for (Room room : c.state.rooms()) {
            if (uid.equals(room.hostUid)) {
                open(c.state, room.roomId, c.param("name"), c.optInt("openStyle", 0));
                return null;
            }
        }
        throw new ApiError(4001, "ParamError", "the caller hosts no room");
    }

    static JsonElement gameSettle(Call c) throws ApiError {
        Round r = round(c);
        if (r.result != null || !c.user().uid.equals(r.hostUid)) throw new ApiError(4001, "ParamError", "not the host of a running round");
        if (c.state.now() / 1000 - r.time < BET_UNTIL) throw new ApiError(4701, "NotInGameTime", "betting is open");
        settle(c.state, r.game, draw(r.game));
        return null;
    }

    static JsonElement getGameStatus(Call c) throws ApiError {
        Round r = round(c);
        User u = c.user();
        JsonObject o = bets(r);
        long now = c.state.now() / 1000;
        boolean running = r.roomId != null && r.result == null;
        o.addProperty("Status", running ? 1 : 0);
        o.addProperty("Round", r.round);
        o.addProperty("TotalRound", r.totalRound);
        o.addProperty("Time", r.roomId == null ? now - CYCLE : r.time);
        o.addProperty("ServerTime", now);
        o.addProperty("PlayerCnt", joinsToday(c.state, r.game, u.uid, false));
        o.addProperty("BankerCnt", joinsToday(c.state, r.game, u.uid, true));
        User host = c.state.user(r.hostUid);
        o.addProperty("Nickname", host == null ? "" : host.nickName);
        o.addProperty("RoomId", r.roomId == null ? "" : r.roomId);
        o.addProperty("OpenStyle", r.openStyle);
        return o;
    }

    static JsonElement gameBet(Call c) throws ApiError {
        Round r = round(c);
        User u = c.user();
        boolean banker = "banker".equals(c.param("side"));
        int opt = c.intParam("opt"), bet = c.intParam("bet");
        int[] odds = odds(r.game);
        if (opt < 1 || opt > odds.length) throw new ApiError(4001, "ParamError", "no such option");
        if (bet < (banker ? MIN_BANKER_BET : MIN_PLAYER_BET) || u.level < MIN_LEVEL) throw new ApiError(4001, "ParamError", "bet or level too low");
        if (r.roomId == null || r.result != null || c.state.now() / 1000 - r.time >= BET_UNTIL) {
            throw new ApiError(4701, "NotInGameTime", "not in betting time");
        }
        int[] limits = limits(u.level);
        int group = (opt + 1) / 2;
        int inGroup = groupBets(r, u.uid, banker, group);
        if (inGroup + bet > (banker ? limits[1] : limits[3])) {
            throw banker ? new ApiError(4706, "BankerBetLimit", "") : new ApiError(4708, "PlayerBetLimit", "");
        }
        if (inGroup == 0 && joinsToday(c.state, r.game, u.uid, banker) >= (banker ? limits[2] : limits[4])) {
            throw banker ? new ApiError(4705, "BankerCntLimit", "") : new ApiError(4707, "PlayerCntLimit", "");
        }
        if (!banker && optBets(r, opt, false) + bet > cover(r, opt)) throw new ApiError(4704, "BankerBetShort", "");
        if (u.hb < bet) throw new ApiError(4202, "NotEnoughBalance", "");
        u.hb -= bet;
        Bet b = new Bet();
        b.uid = u.uid;
        b.banker = banker;
        b.round = r.issue;
        b.opt = opt;
        b.bet = bet;
        b.at = c.state.now();
        r.bets.add(b);
        game(c.state, r.game).bets.add(0, b);
        pushHb(c.state, u, r.issue, -bet);
        return null;
    }

    static JsonElement getUserGameDataV3(Call c) throws ApiError {
        Round r = round(c);
        String uid = c.user().uid;
        JsonObject o = new JsonObject();
        o.addProperty("PlayerCnt", joinsToday(c.state, r.game, uid, false));
        o.addProperty("BankerCnt", joinsToday(c.state, r.game, uid, true));
        JsonObject players = new JsonObject(), bankers = new JsonObject();
        for (int group = 1; group <= odds(r.game).length / 2; group++) {
            boolean running = r.result == null;
            players.addProperty(String.valueOf(group), running ? groupBets(r, uid, false, group) : 0);
            bankers.addProperty(String.valueOf(group), running ? groupBets(r, uid, true, group) : 0);
        }
        o.add("RoundPlayerBet", players);
        o.add("RoundBankerBet", bankers);
        return o;
    }

    static JsonElement getGameSettleHistory(Call c) throws ApiError {
        Game g = game(c.state, c.param("name"));
        drawIfDue(c.state, g);
        JsonArray list = new JsonArray();
        for (Round r : g.drawn) {
            JsonObject o = new JsonObject();
            o.addProperty("IssueRound", r.issue);
            o.addProperty("Result", Arrays.toString(r.result).replace(" ", ""));
            o.addProperty("Time", r.time);
            list.add(o);
        }
        return list;
    }

    static JsonElement getGameRoundResultDetail(Call c) throws ApiError {
        Game g = game(c.state, c.param("name"));
        int issue = c.intParam("issueRound");
        for (Round r : g.drawn) {
            if (r.issue != issue) continue;
            JsonObject o = new JsonObject();
            o.addProperty("IssueRound", issue);
            o.addProperty("Result", Arrays.toString(r.result).replace(" ", ""));
            o.add("Bets", betRows(c.state, r.game, null, issue));
            return o;
        }
        throw new ApiError(4001, "ParamError", "no such round");
    }

    static JsonElement getGameList(Call c) throws ApiError {
        String userId = c.param("userId");
        JsonArray list = new JsonArray();
        for (String name : new String[]{GUESS, SHAKE}) {
            Game g = game(c.state, name);
            drawIfDue(c.state, g);
            Round r = g.current;
            if (r == null || r.result != null || !userId.equals(r.hostUid)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Name", name);
            o.addProperty("Round", r.round);
            o.addProperty("TotalRound", r.totalRound);
            list.add(o);
        }
        return list;
    }

    // ---- helpers ----

    /** The game's current round, drawn first if its draw is due; an empty one if none ever ran. */
    private static Round round(Call c) throws ApiError {
        String name = c.param("name");
        Game g = game(c.state, name);
        drawIfDue(c.state, g);
        if (g.current != null) return g.current;
        Round none = new Round();
        none.game = name;
        return none;
    }

    private static void drawIfDue(ServerState s, Game g) throws ApiError {
        Round r = g.current;
        if (r != null && r.result == null && s.now() / 1000 - r.time >= DRAW_AT) settle(s, r.game, draw(r.game));
    }

    private static int[] draw(String name) {
        int[] result = new int[3];
        for (int i = 0; i < 3; i++) result[i] = RANDOM.nextInt(GUESS.equals(name) ? 2 : 10);
        return result;
    }

    private static int[] odds(String name) {
        return GUESS.equals(name) ? GUESS_ODDS : SHAKE_ODDS;
    }

    /** Whether option opt wins with this result. */
    static boolean wins(String name, int opt, int[] r) {
        if (GUESS.equals(name)) {
            int males = r[0] + r[1] + r[2];
            boolean same = r[0] == r[1] && r[1] == r[2];
            return opt == 1 ? males >= 2 : opt == 2 ? males <= 1 : opt == 3 ? same : !same;
        }
        int sum = r[0] + r[1] + r[2];
        boolean pair = r[0] == r[1] || r[1] == r[2] || r[0] == r[2];
        switch (opt) {
            case 1: return sum % 2 == 1;
            case 2: return sum % 2 == 0;
            case 3: return pair;
            case 4: return !pair;
            case 5: return sum % 10 == 0;
            default: return sum % 10 != 0;
        }
    }

    /** What the bankers' stakes on opt cover of the players' bets: stake / (odds - 1). */
    private static int cover(Round r, int opt) {
        return (int) ((long) optBets(r, opt, true) * 100 / (odds(r.game)[opt - 1] - 100));
    }

    private static int optBets(Round r, int opt, boolean banker) {
        int sum = 0;
        for (Bet b : r.bets) if (b.opt == opt && b.banker == banker) sum += b.bet;
        return sum;
    }

    private static int groupBets(Round r, String uid, boolean banker, int group) {
        int sum = 0;
        for (Bet b : r.bets) if (b.uid.equals(uid) && b.banker == banker && (b.opt + 1) / 2 == group) sum += b.bet;
        return sum;
    }

    /** The (round, group) pairs the user joined today on that side. */
    private static int joinsToday(ServerState s, String name, String uid, boolean banker) throws ApiError {
        LocalDate today = day(s.now());
        List<String> joins = new ArrayList<>();
        for (Bet b : game(s, name).bets) {
            String join = b.round + "/" + (b.opt + 1) / 2;
            if (b.uid.equals(uid) && b.banker == banker && day(b.at).equals(today) && !joins.contains(join)) joins.add(join);
        }
        return joins.size();
    }

    private static int[] limits(int level) {
        for (int[] row : BET_TABLE) if (level <= row[0]) return row;
        return BET_TABLE[BET_TABLE.length - 1];
    }

    private static JsonObject bets(Round r) {
        JsonObject banker = new JsonObject(), player = new JsonObject();
        for (int opt = 1; opt <= odds(r.game).length; opt++) {
            boolean running = r.result == null;
            banker.addProperty(String.valueOf(opt), running ? cover(r, opt) : 0);
            player.addProperty(String.valueOf(opt), running ? optBets(r, opt, false) : 0);
        }
        JsonObject o = new JsonObject();
        o.add("BankerBet", banker);
        o.add("PlayerBet", player);
        return o;
    }

    /** Bet rows, newest first: of uid (all users if null), of one issue (all if -1). */
    private static JsonArray betRows(ServerState s, String name, String uid, int issue) throws ApiError {
        JsonArray list = new JsonArray();
        String[] names = GUESS.equals(name) ? GUESS_NAMES : SHAKE_NAMES;
        for (Bet b : game(s, name).bets) {
            if (uid != null && !uid.equals(b.uid) || issue >= 0 && b.round != issue) continue;
            JsonObject o = new JsonObject();
            o.addProperty("UserId", b.uid);
            o.addProperty("IssueRound", b.round);
            o.addProperty("Side", b.banker ? "banker" : "player");
            o.addProperty("Opt", b.opt);
            o.addProperty("OptName", names[b.opt - 1]);
            o.addProperty("Bet", b.bet);
            o.addProperty("Win", Math.max(0, b.win));
            o.addProperty("Time", b.at / 1000);
            list.add(o);
        }
        return list;
    }

    private static void pushHb(ServerState s, User u, int chgId, int chgVal) {
        JsonObject f = new JsonObject();
        f.addProperty("Type", "HB");
        f.addProperty("ChgId", chgId);
        f.addProperty("ChgVal", chgVal);
        f.addProperty("NewVal", u.hb);
        s.push(u.uid, "ValueChange", f);
    }

    private static LocalDate day(long millis) {
        return LocalDate.from(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }
}
