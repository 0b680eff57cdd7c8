/*
 * Sets up process-wide state when the app starts. onCreate stores the singleton, builds the shared
 * OkHttp client, hands it to HttpApi and then starts InitAppService. The client logs through
 * LoggingInterceptor, uses a TLS socket factory that relies on the platform's default trust, and
 * times out connects and reads after 10 seconds. Activities register through addActivity so that
 * finishAllActivities can close them and end the process. attachBaseContext installs MultiDex
 * before onCreate runs.
 */
package com.melsatec.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.melsatec.services.InitAppService;

import app.api.HttpApi;
import app.api.LoggingInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/*
*文件名称：Application
*摘    要：自定义Application
 */
public class FeihuZhiboApplication extends Application {
    /**
     * Set in onCreate. getInstance returns null until the platform has created the Application.
     */
    private static FeihuZhiboApplication instance;
    /**
     * Holds activities in the order addActivity received them, and finishAllActivities walks it
     * front to back.
     */
    private List<Activity> activities = new LinkedList();
    /**
     * A single default-constructed instance that getLayoutParams hands out, so every caller reads
     * and changes the same object.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code started below can already reach getInstance.
        instance = this;
        // The HTTP client is configured before the service is started, so requests made by that
        // service go through it.
        initOkHttp();
        startService(new Intent(this, InitAppService.class));
    }


    private void initOkHttp() {
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.addInterceptor(new LoggingInterceptor());
        // OkHttp gets the trust manager beside the factory to build its certificate checks. The
        // factory is null when createSocketFactory failed to set up TLS.
        builder.sslSocketFactory(createSocketFactory(), defaultTrustManager());
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        HttpApi.init(builder.build());
    }
    private static SSLSocketFactory createSocketFactory() {
        // Stays null if getInstance or init throws, and the caller then receives null.
        SSLSocketFactory ssf = null;
        try {
            // The default trust managers validate the server's certificate chain
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. The SecureRandom seeds the
            // handshake.
            sslContext.init(null, null, new SecureRandom());
            ssf = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssf;
    }


    /**
     * The platform's default trust manager, the one the factory's TLS context uses; OkHttp needs it
     * beside the factory because it cannot read it out of the factory on newer Android.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's trusted CA certificates.
            factory.init((KeyStore) null);
            // Takes the first manager. If it is not an X509TrustManager, the ClassCastException is
            // caught below and rethrown as IllegalStateException.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            // The failure is unchecked, so it propagates out of initOkHttp and onCreate instead of
            // letting a client be built without a trust manager.
            throw new IllegalStateException(e);
        }
    }

    public static FeihuZhiboApplication getInstance() {
        return instance;
    }
    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    public void finishAllActivities() {
        Iterator iterator = this.activities.iterator();
        while (iterator.hasNext()) {
            ((Activity) iterator.next()).finish();
        }
        // Ends the whole process with status 0 right after finish has been requested on each
        // registered activity.
        System.exit(0);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can be loaded on older Android versions.
        MultiDex.install(base);
    }
}
