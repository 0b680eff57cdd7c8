/*
 * Each enqueue returns an HttpCall at once and runs the request on a shared pool of daemon
 * threads. The outcome, a response or an IOException, is posted to the main looper and handed to
 * deliver. deliver checks for cancellation and then calls the callback in its fixed order. The
 * HttpClient is looked up in HttpConfig when the task runs, and one is registered first if none is
 * set.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.engine;

import android.os.Handler;
import android.os.Looper;

import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.HttpConfig;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpCalls;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpClient;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http.HttpRequest;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests through the process's HttpClient on worker threads and answers their callbacks on
 * the main thread.
 */
public final class HttpEngine {
    /**
     * The cached pool reuses idle threads and starts new ones when none is free; daemon threads
     * don't keep the JVM from exiting.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cnchttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpEngine() {
    }

    /** Registers the client; one registered earlier is kept. */
    public static void init() {
        HttpConfig.HttpConfigStore.setHttpClient(new HttpClient());
    }

    public static <T> HttpCalls.HttpCall enqueue(final HttpRequest request, final HttpCalls.ResponseCallback<T> callback) {
        final HttpCalls.HttpCall call = new HttpCalls.HttpCall();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                if (HttpConfig.getHttpClient() == null) {
                    init();
                }
                HttpCalls.HttpResponse response = null;
                IOException failure = null;
                try {
                    response = HttpConfig.getHttpClient().execute(request);
                } catch (IOException e) {
                    failure = e;
                } catch (RuntimeException e) {
                    // Runtime exceptions from the client are wrapped as well, so they still reach
                    // the callback as onError instead of ending the task unseen.
                    failure = new IOException(e);
                }
                final HttpCalls.HttpResponse answer = response;
                final IOException error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(call, callback, answer, error);
                    }
                });
            }
        });
        return call;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(HttpCalls.HttpCall call, HttpCalls.ResponseCallback<T> callback,
            HttpCalls.HttpResponse response, IOException failure) {
        // Cancellation is checked on the main thread when the answer arrives. The request has
        // already run, and a cancelled call gets no callback at all, not even onFinished.
        if (call.isCancelled()) {
            return;
        }
        if (response == null) {
            callback.onError(failure, false);
        } else {
            try {
                callback.onResponse(response);
                // Any 2xx counts as success: 204 goes to onSuccess with its body, which can be
                // null, while 304 goes to onError as "HTTP 304".
                if (response.code / 100 == 2) {
                    // T is erased, so the String body passes as it is. A callback typed for
                    // another T then throws ClassCastException in its own bridge method, and the
                    // catch below reports that with isOnCallback true.
                    callback.onSuccess((T) response.body);
                } else {
                    callback.onError(new IOException("HTTP " + response.code), false);
                }
            } catch (RuntimeException e) {
                callback.onError(e, true);
            }
        }
        callback.onFinished();
    }
}
