/*
 * An OkHttp interceptor that logs each request's method and URL, passes it down the chain, then
 * logs the response code, message and elapsed milliseconds.
 */
package app.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import app.util.LogUtil;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        LogUtil.e("print", request.method() + " " + request.url());

        long t1 = System.nanoTime();

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();

        // System.nanoTime is used for the duration because it is monotonic, so changes to the wall
        // clock do not affect it.
        long time = TimeUnit.NANOSECONDS.toMillis(t2-t1);

        LogUtil.e("print", response.code() + " " + response.message() + " (" + time + "ms)");
        return response;
    }
}
