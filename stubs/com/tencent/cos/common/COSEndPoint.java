/*
 * Stand-in for the Tencent COS upload SDK (com.tencent.cos), which no registry serves.
 * Here it only names the storage region the app picks (ApiRequests.uploadPhoto uses COS_GZ);
 * the stand-in client keeps every upload in a local folder, so the region is only recorded.
 */
package com.tencent.cos.common;

public enum COSEndPoint {
    /** The Guangzhou region, the only one the app uses. */
    COS_GZ
}
