/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it is an upload request: a local source file plus the listener that receives progress and
 * the outcome from COSClient.putObject.
 */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.IUploadTaskListener;

public class PutObjectRequest extends COSRequest {

    private String srcPath;
    private IUploadTaskListener listener;

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setListener(IUploadTaskListener listener) {
        this.listener = listener;
    }

    public IUploadTaskListener getListener() {
        return listener;
    }
}
