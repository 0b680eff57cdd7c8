/*
 * Registers in HttpConfig a request executor whose execute hands each request and callback to
 * HttpEngine.enqueue and returns that method's HttpCall.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http;

import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.HttpConfig;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.RequestExecutor;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpCalls;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.engine.HttpEngine;

/**
 * Registers the request executor, which hands each request to the HttpEngine.
 */
public final class HttpExecutorFactory {
    private HttpExecutorFactory() {
    }

    public static void init() {
        HttpConfig.HttpConfigStore.setRequestExecutor(new RequestExecutor() {
            @Override
            public <T> HttpCalls.HttpCall execute(HttpRequest request, HttpCalls.ResponseCallback<T> responseCallback) {
                // The HttpCall comes back before the request runs; cancelling it stops the
                // callbacks but not the request itself.
                return HttpEngine.enqueue(request, responseCallback);
            }
        });
    }
}
