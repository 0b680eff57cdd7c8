package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core;

/**
 * The types of one HTTP exchange: the callback that hears its outcome, the response, and the
 * call that stands for the request while it runs.
 */
public final class HttpCalls {
    private HttpCalls() {
    }

    /**
     * Called on the main thread: onResponse with the answer, then onSuccess with its body for a
     * 2xx status or else onError, and onFinished last. onError's isOnCallback is true when the
     * error was thrown by this callback itself.
     */
    public interface ResponseCallback<T> {
        void onResponse(HttpResponse response);

        void onSuccess(T result);

        void onError(Throwable throwable, boolean isOnCallback);

        void onFinished();
    }

    public static final class HttpResponse {
        /**
         * HTTP status code; body is null when the connection gave no stream to read.
         */
        public final int code;
        public final String body;

        public HttpResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A cancelled call delivers nothing more to its callback. */
    public static final class HttpCall {
        /**
         * volatile, so a cancel from any thread is seen by the thread that delivers.
         */
        private volatile boolean cancelled;

        /**
         * Only sets a flag: it cannot be undone and does not stop a running connection.
         */
        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
