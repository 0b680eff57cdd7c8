/*
 * Base for okhttp3 request callbacks whose failure and response hooks do nothing unless a subclass
 * overrides them.
 */
package app.api;

import java.io.IOException;

import okhttp3.Response;

public abstract class HttpCallback {
    public void onFailure(okhttp3.Call call, IOException e) {

    }

    public void onResponse(okhttp3.Call call, Response response) throws IOException {

    }

    public Object getValue() {
        return getValue();
    }

    public void setValue(Object value) {
        setValue(value);
    }
}
