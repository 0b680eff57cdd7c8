/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it is the callback interface of an upload. The stand-in COSClient calls it on its own
 * background thread; callers post to their handlers themselves. onCancel is part of the
 * interface the callers implement, but the stand-in has no way to cancel, so it never calls it.
 */
package com.tencent.cos.task.listener;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

public interface IUploadTaskListener {

    void onSuccess(COSRequest request, COSResult result);

    void onFailed(COSRequest request, COSResult result);

    void onProgress(COSRequest request, long currentSize, long totalSize);

    void onCancel(COSRequest request, COSResult result);
}
