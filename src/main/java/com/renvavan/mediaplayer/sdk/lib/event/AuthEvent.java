package com.renvavan.mediaplayer.sdk.lib.event;

/**
 * Auth event codes in the 2xxx range. 2101 to 2105 must stay equal to the RES_STATUS_* values,
 * because getErrorCode passes those values through unchanged.
 */
public class AuthEvent {
    public static final int APPID_UNMATCHED = 2104;// appid 不匹配
    public static final int APPKEY_UNMATCHED = 2105;// appkey 不匹配
    public static final int SDK_UNMATCHED = 2103;// sdk 不匹配
    public static final int SDK_EXPIRED = 2101;// sdk过期
    public static final int VERSION_OLD = 2102;// 版本过低
    public static final int AUTH_NETWORK_ERROR = 2106;// 鉴权网络错误, 实际是个参数错误
    public static final int UNKNOWN_ERROR =  2199;// 未知的鉴权错误

    /**
     * Not produced by getErrorCode.
     */
    public static final int RESP_ERROR = 2151;// 服务器返回的错误码

    public static final int AUTHORIZING = 2001;// 正在鉴权
}
