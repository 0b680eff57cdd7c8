/*
 * Opens one HttpURLConnection per call, writes the request's body as a POST when there is one, and
 * returns the status with the whole answer as text. The finally block disconnects the connection
 * even when sending or reading throws, and such failures reach the caller as IOException.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core;

import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request over HttpURLConnection and reads the answer. The system property
 * "mediaplayer.report.base" (scheme, host and port), when set, takes the place of the request
 * URL's own, keeping its path: runs and tests point the SDK's reports at 127.0.0.1 with it, and
 * the code's URLs stay the defaults.
 */
public class HttpClient {
    public static final String BASE_PROPERTY = "mediaplayer.report.base";
    /**
     * Applies to connecting and to each read on its own, so a slow but steady answer can take
     * longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public HttpCalls.HttpResponse execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(request.getUrl())).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            byte[] body = request.getBody();
            // Without a body the connection keeps its default GET method.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // A status of 400 or more is read from the error stream, which can be null, and the
            // body is then null rather than empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpCalls.HttpResponse(code, in == null ? null : readAll(in));
        } finally {
            connection.disconnect();
        }
    }

    private static String resolve(String url) throws IOException {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // One trailing slash on the base is dropped above. getFile brings both path and query, so
        // a request for /qos/report?a=1 keeps its query under the new base, whatever its original
        // host was.
        return base + new URL(url).getFile();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8, whatever charset the server declares.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
