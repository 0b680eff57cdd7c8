package com.pridelix.StreamPusher.sdk;

/**
 * 错误回调, error 为错误码, message 为对应异常信息
 */
public interface OnErrorListener {
    void onError(int error, String message);
}
