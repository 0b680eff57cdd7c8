/*
 * Executes an HttpRequest asynchronously, reporting through the callback and returning a handle to
 * the call.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp;

import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.core.HttpCalls;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.http.HttpRequest;

public interface RequestExecutor {

    <T> HttpCalls.HttpCall execute(HttpRequest entity, HttpCalls.ResponseCallback<T> responseCallback);
}
