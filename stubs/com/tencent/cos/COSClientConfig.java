/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it only carries the endpoint the app sets; the stand-in COSClient stores uploads locally.
 */
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSClientConfig {

    private COSEndPoint endPoint;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    /** Not called by the app; read by the stand-in client. */
    public COSEndPoint getEndPoint() {
        return endPoint;
    }
}
