/*
 * Callback receiving value, errno and msg strings; separate from app.api.ResultCallback.
 */
package app.listener;

public interface ResultCallback {
    void onResult(String value, String errno, String msg);
}
