/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it is the success result of COSClient.putObject: on top of code/msg it carries where the
 * stand-in stored the file (access_url, a file:// URL) and the stored path (resource_path).
 */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {

    /** file:// URL of the stored copy. */
    public String access_url;

    /** Path of the object in the store: /bucket/cosPath. */
    public String resource_path;

    public PutObjectResult() {
    }
}
