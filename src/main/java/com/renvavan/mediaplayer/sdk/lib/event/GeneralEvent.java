/*
 * Integer status codes for general SDK events, each with a short note. Codes 1001 and 1002 report
 * success, 11xx codes report errors, and 1501–1503 cover an invalid storage path, an early
 * recording stop and a poor network. All values are distinct and lie outside AuthEvent's 2xxx
 * range.
 */
package com.renvavan.mediaplayer.sdk.lib.event;

public class GeneralEvent {

    public static final int SDK_INIT_SUCCESS = 1001;// sdk 初始化成功
    public static final int FILE_RECODING_COMPLETE = 1002;//视频录制完成
    public static final int FILE_RECODING_EARLY_TERMINATION_RISK = 1502;// 录制异常终止--已录制的部分有可能不完整

    public static final int SDK_UNINIT = 1106;// sdk未初始化
    public static final int SDK_INIT_FAILED = 1104;// sdk初始化失败
    public static final int SDK_ERROR = 1103;// sdk错误

    public static final int PARAMETER_ERROR = 1101;// 请求参数错误

    public static final int PROXY_PORT_CONNECT_FAILED = 1116;// 中繼connect 連接失敗
    /**
     * 1199 is the general fallback, separate from AuthEvent's 2199 fallback for authentication.
     */
    public static final int UNKNOWN_ERROR = 1199;  // 未知错误

    public static final int FILE_RECODING_TERMINATED = 1117;// 录制终止
    public static final int URL_UNRESOLVED = 1109;// url未解析
    public static final int INVALID_URL = 1108;// 不可用视频地址

    public static final int SERVER_NO_RESPONSE = 1107;// 服务器无返回（网络错误）
    public static final int SERVER_RESPONSE_ERROR = 1105;// 服务器返回错误


    public static final int FILE_RECODING_FAILED = 1110;// "录制失败";
    public static final int FILE_RECODING_PERIOD_NOT_ENOUGH = 1111;// "录制时长不足";
    public static final int FILE_RECODING_PERIOD_EXCEEDS_LIMIT = 1112;// "录制时长超出限制";

    public static final int SCREENSHOT_FAILED = 1113;// "截图失败";
    public static final int FILE_RECODING_NOT_ENOUGH_DISK_SPACE = 1114; //"存储空间不足";


    public static final int POOR_NETWORK_CONDITION = 1503;

    public static final int FILE_RECODING_INVALID_STORAGE_PATH = 1501;// "保存路径错误";
}
