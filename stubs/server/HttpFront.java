// Stand-in for the app's backend, which can't be had here: its HTTP front, on the JDK's
// HttpServer. POST http://127.0.0.1:P/<action> with a form or multipart body (GET with a query
// works too); the answer is the action's JSON with status 200, as the client reads any body.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HttpFront {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-http");
        t.setDaemon(true);
        return t;
    });

    HttpFront(int port, Actions actions) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> handle(ex, actions));
        http.setExecutor(pool);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static void handle(HttpExchange ex, Actions actions) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String action = path.substring(1);
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] in = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) params.putAll(parseMultipart(type, in));
            else params.putAll(parseForm(new String(in, StandardCharsets.UTF_8)));
            byte[] body = GSON.toJson(actions.dispatch(Actions.Via.HTTP, action, params, null)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** Parses "k=v&k2=v2" (URL-escaped, '+' = space) into a map; null or "" gives an empty map. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    /**
     * Parses a multipart/form-data body (HttpApi.uploadPhoto): text parts become params; a file
     * part is saved to a temporary file (deleted when the JVM exits) whose path becomes the
     * param's value.
     */
    static Map<String, String> parseMultipart(String contentType, byte[] body) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return m;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; ) {
            int next = text.indexOf("\r\n" + boundary, start + boundary.length());
            int head = text.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = text.substring(start + boundary.length(), head);
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, head + 4, next);
            if (name != null && fileName != null) {
                Path file = Files.createTempFile("standin-upload-", "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
                file.toFile().deleteOnExit();
                Files.write(file, content);
                m.put(name, file.toString());
            } else if (name != null) {
                m.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return m;
    }

    private static String headerParam(String headers, String key) {
        Matcher mt = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return mt.find() ? mt.group(1) : null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
