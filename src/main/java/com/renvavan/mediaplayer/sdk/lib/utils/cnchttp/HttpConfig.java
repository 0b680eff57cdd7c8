/*
 * Holds process-wide HTTP settings in static fields of the nested store and exposes them through
 * static getters on the outer class. Setters on the store write the fields, and the getters read
 * them. Two getters fill a missing value on first read: the application through a reflective
 * fallback and the request executor through HttpExecutorFactory.init().
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp;

import android.app.Application;
import android.content.Context;

import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpClient;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.engine.HttpEngine;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http.HttpExecutorFactory;

public final class HttpConfig {

    public static class HttpConfigStore {
        private static Application application;
        private static RequestExecutor requestExecutor;
        private static HttpClient httpClient = null;
        private static boolean enabled = false;

        public static void setEnabled(boolean value) {
            enabled = value;
        }

        public static void setRequestExecutor(RequestExecutor executor) {

            requestExecutor = executor;
        }

        /**
         * Only the first non-null client sticks, and later calls are ignored once the field holds
         * one. A null argument leaves the field unset, so a later call can still fill it.
         */
        public static void setHttpClient(HttpClient client) {
            boolean isUnset = false;
            if (httpClient == null) {
                isUnset = true;
            }
            if (isUnset) {
                httpClient = client;
            }
        }

        public static void init() {
            HttpEngine.init();
        }
    }

    public static boolean isEnabled() {
        return HttpConfigStore.enabled;
    }

    /**
     * Wraps an arbitrary Context as an Application by attaching it as the base context, so context
     * calls are forwarded to it.
     */
    private static class FallbackApplication extends Application {
        public FallbackApplication(Context context) {
            attachBaseContext(context);
        }
    }

    /**
     * Falls back only when no application is stored. It reflectively calls
     * RenderAction.getCurrentContext() from the layout rendering bridge, wraps the result and
     * caches it. Any failure there becomes a RuntimeException asking for proper initialization.
     */
    public static Application getApplication() {
        if (HttpConfigStore.application == null) {
            try {
                HttpConfigStore.application = new FallbackApplication((Context) Class.forName("com.android.layoutlib.bridge.impl.RenderAction").getDeclaredMethod("getCurrentContext", new Class[0]).invoke(null, new Object[0]));
            } catch (Throwable e) {
                throw new RuntimeException("please invoke x.Ext.init(app) on Application#onCreate() and register your Application in manifest.");
            }
        }
        return HttpConfigStore.application;
    }

    public static HttpClient getHttpClient() {
        return HttpConfigStore.httpClient;
    }

    /**
     * When no executor is set, HttpExecutorFactory.init() runs first and the field is read again
     * afterward, so an executor it installs is what callers get.
     */
    public static RequestExecutor getRequestExecutor() {
        if (HttpConfigStore.requestExecutor == null) {
            HttpExecutorFactory.init();
        }
        return HttpConfigStore.requestExecutor;
    }
}
