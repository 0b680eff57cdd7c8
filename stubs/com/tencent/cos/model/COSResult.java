/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it is the outcome handed to IUploadTaskListener: code 0 on success, a non-zero code and a
 * message on failure. Callers read the public fields code and msg.
 */
package com.tencent.cos.model;

public class COSResult {

    /** 0 on success, non-zero on failure. */
    public int code;

    /** Human-readable outcome ("SUCCESS" or the reason for the failure). */
    public String msg;

    public COSResult() {
    }

    public COSResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
