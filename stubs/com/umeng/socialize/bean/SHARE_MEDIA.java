/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * Here it names the platforms the app signs in with, QQ, WeChat (WEIXIN) and Sina Weibo (SINA),
 * and those it also shares to: Qzone and WeChat Moments (WEIXIN_CIRCLE).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    SINA,
    QZONE,
    WEIXIN_CIRCLE
}
