// Stand-in for the app's backend, which can't be had here: a small working replacement server
// (HTTP + line-based TCP on 127.0.0.1, state in memory, seeded from a JSON file) that speaks the
// protocol the app's own code defines (app/api: ApiClient, HttpApi, SocketClient, MessageRouter).
//
//   StandInServer s = StandInServer.start(0);   // free ports
//   s.httpBaseUrl();  // "http://127.0.0.1:P/"  (the app's base URL)
//   s.tcpAddress();   // "127.0.0.1:Q"          (what getSocketToken hands out in addrs)
//   s.state();        // users, tokens, codes, rooms... (ServerState)
//   s.stop();
//
// Run alone: java -cp <classes>:gson.jar server.StandInServer [httpPort [tcpPort]]
// The seed is read from -Dstandin.seed=PATH (default stubs/server/seed.json, relative to the
// working directory); without the file the server starts empty.
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInServer {
    public static final String SEED_PROPERTY = "standin.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final ServerState state = new ServerState();
    private final Actions actions = new Actions(this);
    private HttpFront http;
    private SocketFront tcp;

    private StandInServer() {
        AccountActions.register(actions);
        ProfileActions.register(actions);
        HomeActions.register(actions);
        RoomActions.register(actions);
        ShopActions.register(actions);
        CommunityActions.register(actions);
        RankActions.register(actions);
        ListActions.register(actions);
        MoneyActions.register(actions);
        GiftActions.register(actions);
        GameActions.register(actions);
        JackpotActions.register(actions);
        MessageActions.register(actions);
        LiveActions.register(actions);
    }

    /** Starts on port (HTTP) and port + 1 (TCP); 0 = two free ports. Seed from the property or default. */
    public static StandInServer start(int port) {
        return start(port, port == 0 ? 0 : port + 1, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    /** Starts on the given ports (0 = a free one), seeded from seed (null or missing = empty). */
    public static StandInServer start(int httpPort, int tcpPort, Path seed) {
        StandInServer s = new StandInServer();
        try {
            s.state.loadSeed(seed);
            s.tcp = new SocketFront(tcpPort, s.actions, s.state);
            s.http = new HttpFront(httpPort, s.actions);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        System.out.println("[stand-in] HTTP " + s.httpBaseUrl() + "  TCP " + s.tcpAddress());
        return s;
    }

    public void stop() {
        if (http != null) http.stop();
        if (tcp != null) tcp.stop();
    }

    public String httpBaseUrl() {
        return "http://127.0.0.1:" + http.port() + "/";
    }

    public String tcpAddress() {
        return "127.0.0.1:" + tcp.port();
    }

    public ServerState state() {
        return state;
    }

    /** The action table: later rounds add handlers with actions().http(...) / socket(...). */
    public Actions actions() {
        return actions;
    }

    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : httpPort == 0 ? 0 : httpPort + 1;
        StandInServer s = start(httpPort, tcpPort, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
