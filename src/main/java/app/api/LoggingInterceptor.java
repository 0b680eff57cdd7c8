package app.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ab_2;
import okhttp3.u_2;
import okhttp3.z_2;

import app.util.LogUtil;

public class LoggingInterceptor implements u_2 {

    @Override
    public ab_2 a(u_2.a_2 chain) throws IOException {

        z_2 request = chain.a();

        LogUtil.e("print", request.b() + " " + request.a());

        long t1 = System.nanoTime();

        ab_2 response = chain.a(request);

        long t2 = System.nanoTime();

        long time = TimeUnit.NANOSECONDS.toMillis(t2-t1);

        LogUtil.e("print", response.c() + " " + response.e() + " (" + time + "ms)");
        return response;
    }
}
