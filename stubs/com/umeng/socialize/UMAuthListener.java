/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * Here it is the callback of a third-party authorization. With the stand-in UMShareAPI only
 * onStart and onError are ever called (on the main thread); onComplete and onCancel are part of
 * the interface the app implements.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
