/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * Here it names the sign-in platforms the app uses: QQ, WeChat (WEIXIN) and Sina Weibo (SINA).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA
}
