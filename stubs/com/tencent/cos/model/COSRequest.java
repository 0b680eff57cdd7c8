/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it is the common part of a request: the bucket, the path of the object inside it, and the
 * signature the server issued for it.
 */
package com.tencent.cos.model;

public class COSRequest {

    private String bucket;
    private String cosPath;
    private String sign;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
