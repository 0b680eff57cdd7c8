/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * Here it names the sign-in platforms the app uses: QQ, WeChat (WEIXIN) and Sina Weibo (SINA).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    WEIXIN("WeChat"),
    SINA("Sina Weibo");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** Readable platform name, used in the stand-in's error messages. */
    public String label() {
        return label;
    }
}
