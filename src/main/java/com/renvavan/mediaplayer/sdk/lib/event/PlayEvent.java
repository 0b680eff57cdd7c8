package com.renvavan.mediaplayer.sdk.lib.event;

import com.renvavan.mediaplayer.sdk.lib.utils.FourCc;

/**
 * 参考FFmpeg
 */
public class PlayEvent {

    /**
     * Player events. 34xx are playback failures and 54xx are informational. HTTP and errno values
     * are also defined here, and FFmpeg-style tags are built with FourCc.packNegative.
     */
    public static final int PLAYER_INIT_FAILED = 3401;
    public static final int REQUEST_MEDIADATA_TIMEOUT = 3403;//  请求视频流超时
    public static final int UNRESOLVED_LOCAL_PATH = 3402; //本地回放时，文件路径未解析

    public static final int HW_DECODER_INIT_FAILED = 3441; // 硬件解码初始化失败
    public static final int SW_DECODER_INIT_FAILED = 3442; //软件解码初始化失败
    public static final int VIDEO_DECODING_FIALED = 3443; //视频解码失败
    public static final int AUDIO_DECODING_FIALED  = 3444; //音频解码失败

    public static final int PLAY_REQUEST_SUCCSS = 5401;
    public static final int SW_DECODER_SWITCHED_ON = 5441; // 软件解码开启启用

    /**
     * Plain HTTP status numbers. getErrorText has no branch for them, so 404 passes through to the
     * default and returns "错误类型：404".
     */
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_OTHER_4XX = 499;
    public static final int HTTP_SERVER_ERROR = 599;

    /**
     * Positive errno numbers. FFmpeg reports these negated, for example -5 for EIO. getErrorText
     * takes the absolute value, so 5 and -5 give the same text.
     */
    public static final int ENOENT = 2;              /* No such file or directory */
    public static final int EIO = 5;                 /* I/O error */
    public static final int ENOMEM = 12;             /* Not enough memory */
    public static final int EINVAL = 22;             /* Invalid argument */

    /**
     * Written as literal values rather than built with packNegative. When the two are OR-ed together,
     * the result equals neither constant, so getErrorText reports it through the default branch.
     */
    public static final int AVERROR_INPUT_CHANGED  = -1668179713;//input changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_OUTPUT_CHANGED)
    public static final int AVERROR_OUTPUT_CHANGED     = -1668179714;  //output changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_INPUT_CHANGED)
    /**
     * Each of these is compared for exact equality in getErrorText. Changing the arguments changes
     * the value, and the matching text is then lost.
     */
    public static final int AVERROR_BSF_NOT_FOUND = FourCc.packNegative(248, 66, 83, 70L);  // bitstream filter not found
    public static final int AVERROR_BUG   =     FourCc.packNegative(66, 85, 71, 33L); // internal bug, also see AVERROR_BUG2
    public static final int AVERROR_BUFFER_TOO_SMALL     = FourCc.packNegative(66, 85, 70, 83L); // byffer too small
    public static final int AVERROR_DECODER_NOT_FOUND   = FourCc.packNegative(248, 68, 69, 67L); // Decoder not found
    public static final int AVERROR_DEMUXER_NOT_FOUND   = FourCc.packNegative(248, 68, 69, 77L); // Demuxer not found
    public static final int AVERROR_ENCODER_NOT_FOUND   = FourCc.packNegative(248, 69, 78, 67L); // Encoder not found
    public static final int AVERROR_EOF                 = FourCc.packNegative(69, 79, 70, 32L); // end of file
    public static final int AVERROR_EXIT                = FourCc.packNegative(69, 88, 73, 84L); // Immediate exit was requested;  the called function should not be restarted
    public static final int AVERROR_EXTERNAL            = FourCc.packNegative(69, 88, 84, 32L); // Generic error in an external library
    public static final int AVERROR_FILTER_NOT_FOUND    = FourCc.packNegative(248, 70, 73, 76L); // Filter not found
    public static final int AVERROR_INVALIDDATA         = FourCc.packNegative(73, 78, 68, 65L); // Invalid data found when processing input
    public static final int AVERROR_MUXER_NOT_FOUND = FourCc.packNegative(248, 77, 85, 88L); // Muxer not found
    public static final int AVERROR_OPTION_NOT_FOUND    = FourCc.packNegative(248, 79, 80, 84L); // Option not found
    public static final int AVERROR_PATCHWELCOME         = FourCc.packNegative(80, 65, 87, 69L); // Not yet implemented in FFmpeg, patches welcome
    public static final int AVERROR_PROTOCOL_NOT_FOUND   = FourCc.packNegative(248, 80, 82, 79L); // Protocol not found
    public static final int AVERROR_STREAM_NOT_FOUND    = FourCc.packNegative(248, 83, 84, 82L); // Stream not found
    public static final int AVERROR_BUG2                 = FourCc.packNegative(66, 85, 71, 32L);
    public static final int AVERROR_UNKNOWN              = FourCc.packNegative(85, 78, 75, 78L); // Unknown error, typically from an external library
    /**
     * Another literal value, matched exactly like the tags above.
     */
    public static final int AVERROR_EXPERIMENTAL         = -733130664; // Experimental feature

    /**
     * These tagged HTTP errors are distinct from the plain 400-599 numbers above. Only the tagged
     * forms get HTTP text.
     */
    public static final int AVERROR_HTTP_BAD_REQUEST     = FourCc.packNegative(248, 52, 48, 48L); // Bad Request 400
    public static final int AVERROR_HTTP_UNAUTHORIZED    = FourCc.packNegative(248, 52, 48, 49L); // Unauthorized 401  - authorization failed
    public static final int AVERROR_HTTP_FORBIDDEN = FourCc.packNegative(248, 52, 48, 51L); // Forbidden 403 - access denied
    public static final int AVERROR_HTTP_NOT_FOUND       = FourCc.packNegative(248, 52, 48, 52L); // Not Found 404
    public static final int AVERROR_HTTP_OTHER_4XX = FourCc.packNegative(248, 52, 88, 88L); // Other 4XX error, but not one of 40{0,1,3,4}
    public static final int AVERROR_HTTP_SERVER_ERROR     = FourCc.packNegative(248, 53, 88, 88L); // 5XX Server Error Reply

    /**
     * A tag defined for this SDK rather than by FFmpeg. It gets its own text in getErrorText.
     */
    public static final int CNC_AVERROR_SOCKS5_PROXY_ERROR    = FourCc.packNegative(83, 53, 80, 69L); // socks5代理错误

    public static final int    EPERM = 1; /* Operation not permitted */
    public static final int     ESRCH = 3;              /* No such process */
    public static final int    EINTR = 4;              /* Interrupted system call */
    public static final int     ENXIO = 6;              /* No such device or address */
    public static final int     E2BIG = 7;              /* Argument list too long */
    public static final int    ENOEXEC = 8;            /* Exec format error */
    public static final int    EBADF = 9;              /* Bad file descriptor */
    public static final int    ECHILD = 10;            /* No child processes */
    public static final int    EAGAIN = 11;            /* Resource temporarily unavailable */
    public static final int    EACCES = 13;            /* Permission denied */
    public static final int    EFAULT = 14;            /* Bad address */
    public static final int EBUSY = 16;            /* Device or resource busy */
    public static final int EEXIST = 17;           /* File exists */
    public static final int EXDEV = 18;            /* Cross-device link*/
    public static final int ENODEV = 19;           /* No such device */
    public static final int ENOTDIR = 20;          /* Not a directory */
    public static final int EISDIR = 21;           /* Is a directory */
    public static final int ENFILE = 23;           /* Too many open files in system */
    public static final int EMFILE = 24;           /* Too many open files */
    public static final int ENOTTY = 25;           /* Inappropriate I/O control operation */
    public static final int EFBIG = 27;            /* File too large */
    public static final int ENOSPC = 28;          /* No space left on device */
    public static final int ESPIPE = 29;          /* Illegal seek */
    public static final int EROFS = 30;            /* Read-only file system */
    public static final int EMLINK = 31;          /* Too many links */
    public static final int EPIPE = 32;            /* Broken pipe */
    public static final int EDOM = 33;             /* Numerical argument out of domain*/
    public static final int ERANGE = 34;            /* Result too large */
    public static final int EDEADLK = 35;           /* Resource deadlock avoided */
    public static final int ENAMETOOLONG = 36;      /* File name too long */
    public static final int ENOLCK = 37;            /* No locks available */
    public static final int ENOSYS = 38;             /* Function not implemented */
    public static final int ENOTEMPTY = 39;         /* Directory not empty */
    public static final int EILSEQ = 84;             /* Illegal byte sequence */
    public static final int ENETDOWN = 100;         /* Network is down */
    public static final int ENETUNREACH = 101;      /* Network is unreachable */
    public static final int ECONNRESET = 104;       /* Connection reset by peer */
    public static final int ETIMEDOUT = 110;        /* Connection timed out */
    public static final int ECONNREFUSED = 111;     /* Connection refused */
    public static final int EHOSTUNREACH = 113;     /* No route to host */

    /**
     * Returns display text for any code and never returns null. The SDK decoder codes and the
     * exact FFmpeg tags are checked first. Only after those does the code fall back to errno
     * numbers by absolute value.
     */
    public static String getErrorText(int errcode) {

        String errStr;


        // These checks must come before the abs() switch. Tags compare against the signed value,
        // and the switch would otherwise catch small magnitudes.
        if(errcode == HW_DECODER_INIT_FAILED){
            return "硬件解码器初始化失败";
        }
        if(errcode == SW_DECODER_INIT_FAILED){
            return "软件解码器初始化失败";
        }
        if(errcode == VIDEO_DECODING_FIALED){
            return "视频解码失败";
        }
        if(errcode == AUDIO_DECODING_FIALED){
            return "音频解码失败";
        }

        if (errcode == AVERROR_BSF_NOT_FOUND) {
            return "Bitstream filter not found";
        }
        if (errcode == AVERROR_BUG) {
            return "Internal bug, also see AVERROR_BUG2";
        }
        if (errcode == AVERROR_BUFFER_TOO_SMALL) {
            return "Buffer too small";
        }
        if (errcode == AVERROR_DECODER_NOT_FOUND) {
            return "Decoder not found";
        }
        if (errcode == AVERROR_DEMUXER_NOT_FOUND) {
            return "Demuxer not found";
        }
        if (errcode == AVERROR_ENCODER_NOT_FOUND) {
            return "Encoder not found";
        }
        if (errcode == AVERROR_EOF) {
            return "End of file";
        }
        if (errcode == AVERROR_EXIT) {
            return "Immediate exit was requested; the called function should not be restarted";
        }
        if (errcode == AVERROR_EXTERNAL) {
            return "Generic error in an external library";
        }
        if (errcode == AVERROR_FILTER_NOT_FOUND) {
            return "Filter not found";
        }
        if (errcode == AVERROR_INVALIDDATA) {
            return "Invalid data found when processing input";
        }
        if (errcode == AVERROR_MUXER_NOT_FOUND) {
            return "Muxer not found";
        }
        if (errcode == AVERROR_OPTION_NOT_FOUND) {
            return "Option not found";
        }
        if (errcode == AVERROR_PATCHWELCOME) {
            return "Not yet implemented in FFmpeg, patches welcome";
        }
        if (errcode == AVERROR_PROTOCOL_NOT_FOUND) {
            return "Protocol not found";
        }
        if (errcode == AVERROR_STREAM_NOT_FOUND) {
            return "Stream not found";
        }
        if (errcode == AVERROR_BUG2) {
            return "Internal bug";
        }
        if (errcode == AVERROR_UNKNOWN) {
            return "Unknown error, typically from an external library";
        }
        if (errcode == AVERROR_EXPERIMENTAL) {
            return "Experimental feature";
        }

        if (errcode == AVERROR_INPUT_CHANGED) {
            return "Input changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_OUTPUT_CHANGED)";
        }
        if (errcode == AVERROR_OUTPUT_CHANGED) {
            return "Output changed between calls. Reconfiguration is required. (can be OR-ed with AVERROR_INPUT_CHANGED)";

        }

        if (errcode == AVERROR_HTTP_BAD_REQUEST) {
            return "Server returned 400 Bad Request";
        }
        if (errcode == AVERROR_HTTP_UNAUTHORIZED) {
            return "Server returned 401 Unauthorized (authorization failed)";
        }
        if (errcode == AVERROR_HTTP_FORBIDDEN) {
            return "Server returned 403 Forbidden (access denied)";
        }
        if (errcode == AVERROR_HTTP_NOT_FOUND) {
            return "Server returned 404 Not Found";
        }
        if (errcode == AVERROR_HTTP_OTHER_4XX) {
            return "Server returned 4XX Client Error, but not one of 40{0,1,3,4}";
        }
        if (errcode == AVERROR_HTTP_SERVER_ERROR) {
            return "Server returned 5XX Server Error reply";
        }
        if (errcode == CNC_AVERROR_SOCKS5_PROXY_ERROR) {
            return "socks5代理连接错误";
        }

        // Both signs are folded together, so -110 and 110 each give "Connection timed out".
        int errAbs = Math.abs(errcode);

        // The errno cases must not share a number, or the switch will not compile. EINVAL, ENOENT,
        // EIO and ENOMEM are defined earlier in the file.
        switch (errAbs) {
            case EPERM:
                errStr = "Operation not permitted";
                break;
            case ENOENT:
                errStr = "No such file or directory";
                break;
            case ESRCH:
                errStr = "No such process";
                break;
            case EINTR:
                errStr = "Interrupted system call";
                break;
            case EIO:
                errStr = "I/O error";
                break;
            case ENXIO:
                errStr = "No such device or address";
                break;
            case E2BIG:
                errStr = "Argument list too long";
                break;
            case ENOEXEC:
                errStr = "Exec format error";
                break;
            case EBADF:
                errStr = "Bad file descriptor";
                break;
            case ECHILD:
                errStr = "No child processes";
                break;
            case EAGAIN:
                errStr = "Resource temporarily unavailable";
                break;
            case ENOMEM:
                errStr = "Cannot allocate memory";
                break;
            case EACCES:
                errStr = "Permission denied";
                break;
            case EFAULT:
                errStr = "Bad address";
                break;
            case EBUSY:
                errStr = "Device or resource busy";
                break;
            case EEXIST:
                errStr = "File exists";
                break;
            case EXDEV:
                errStr = "Cross-device link";
                break;
            case ENODEV:
                errStr = "No such device";
                break;
            case ENOTDIR:
                errStr = "Not a directory";
                break;
            case EISDIR:
                errStr = "Is a directory";
                break;
            case EINVAL:
                errStr = "Invalid argument";
                break;
            case ENFILE:
                errStr = "Too many open files in system";
                break;
            case EMFILE:
                errStr = "Too many open files";
                break;
            case ENOTTY:
                errStr = "Inappropriate I/O control operation";
                break;
            case EFBIG:
                errStr = "File too large";
                break;
            case ENOSPC:
                errStr = "No space left on device";
                break;
            case ESPIPE:
                errStr = "Illegal seek";
                break;
            case EROFS:
                errStr = "Read-only file system";
                break;
            case EMLINK:
                errStr = "Too many links";
                break;
            case EPIPE:
                errStr = "Broken pipe";
                break;
            case EDOM:
                errStr = "Numerical argument out of domain";
                break;
            case ERANGE:
                errStr = "Result too large";
                break;
            case EDEADLK:
                errStr = "Resource deadlock avoided";
                break;
            case ENAMETOOLONG:
                errStr = "File name too long";
                break;
            case ENOLCK:
                errStr = "No locks available";
                break;
            case ENOSYS:
                errStr = "Function not implemented";
                break;
            case ENOTEMPTY:
                errStr = "Directory not empty";
                break;
            case EILSEQ:
                errStr = "Illegal byte sequence";
                break;
            case ENETDOWN:
                errStr = "Network is down";
                break;
            case ENETUNREACH:
                errStr = "Network is unreachable";
                break;
            case ECONNRESET:
                errStr = "Connection reset by peer";
                break;
            case ETIMEDOUT:
                errStr = "Connection timed out";
                break;
            case ECONNREFUSED:
                errStr = "Connection refused";
                break;
            case EHOSTUNREACH:
                errStr = "No route to host";
                break;
            default:
                 // Any unlisted magnitude below 200 is treated as a system errno. Example: -150
                 // gives "linux错误码：150".
                 if(Math.abs(errcode) < 200) { //人为判断为linux系统错误
                     errStr = "linux错误码：" + Math.abs(errcode);
                 }else {//人为判断为sdk错误
                     // Larger codes keep their sign in the text. Example: 5401 gives "错误类型：5401",
                     // and an OR-ed input/output change also lands here.
                     errStr = "错误类型：" + errcode;
                 }

                break;
        }
        return errStr;
    }
}
