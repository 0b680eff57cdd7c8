/*
 * Holds identifiers, keys and a redirect address for third-party login and sharing integrations as
 * static strings. The fields without final can be reassigned by any code at run time.
 */
package app.util;

public class ThirdPartyKeys {
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static String QQ_APP_KEY_2 = "YOUR_QQ_APP_KEY_2";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    public static final String WEIBO_REDIRECT_URL = "http://api.weibo.com/oauth2/default.html";
}
