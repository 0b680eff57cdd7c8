/*
 * Assembles a report as one string of [key:value] fields and hands it off. build clears the buffer
 * and writes the action, client id, push url, SDK version and current time, then the subclass's
 * own fields through appendFields. report logs that string and, when the URL property is set,
 * posts it from a shared background thread. Call build before report, since report sends whatever
 * the buffer holds.
 */
package com.pridelix.StreamPusher.http;

import android.text.TextUtils;

import com.pridelix.StreamPusher.qos.PushUtils;
import com.pridelix.StreamPusher.sdk.SPVersion;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One QoS line of [key:value] fields, posted as the body of an HTTP request to the address in the
 * system property streampusher.qos.url. With no address set, the line is only logged.
 */
public abstract class QosReport {
    public static final String URL_PROPERTY = "streampusher.qos.url";

    /**
     * One daemon thread serves all reports: posts go out one at a time in the order submitted, and
     * a pending post does not keep the process alive.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "QosReport");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String action;
    private final StringBuilder content = new StringBuilder();

    protected QosReport(String action) {
        this.action = action;
    }

    /**
     * Adds the fields of this report after the common ones.
     */
    protected abstract void appendFields();

    protected final void append(String key, Object value) {
        content.append('[').append(key).append(':').append(value).append(']');
    }

    public final QosReport build() {
        // Cleared so that calling build again rebuilds the line rather than doubling it.
        content.setLength(0);
        append("action", action);
        append("client_id", PushUtils.getClientId());
        append("url", PushUtils.getUrl());
        append("sdk_ver", SPVersion.VERSION);
        append("time", System.currentTimeMillis());
        appendFields();
        return this;
    }

    public final String getContent() {
        return content.toString();
    }

    public final void report() {
        // Read on every call, so setting the property takes effect from the next report.
        final String url = System.getProperty(URL_PROPERTY);
        ALog.i("QosReport", getContent());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient();
                client.setConnectTimeout(0);
                client.setReadTimeout(0);
                client.setContentType("text/plain; charset=UTF-8");
                client.setRequestBody(QosReport.this);
                client.execute(url, 0);
            }
        });
    }
}
