package app.util2;

/**
 * Preference keys (PrefsUtil file) of the logged-in user's data. One key per datum; callers
 * name some data under other names, all meaning the constant shown here:
 * <ul>
 * <li>HB: also {@code hb} (PushBroadcaster value change); read by PrefsUtil.loadUserInfo.</li>
 * <li>GHB: also {@code ghb} (PushBroadcaster) and {@code KEY_GHB} (MyEarningsActivity).</li>
 * <li>YHB: also {@code yhb}; EXP: also {@code exp}; LEVEL: also {@code level} (PushBroadcaster).</li>
 * <li>ALIPAY_ACCOUNT: also {@code KEY_ALIPAY_ACCOUNT} (MyEarningsActivity); written by
 * AccountBindingActivity and ChangeZFActivty, read by both of those screens.</li>
 * <li>PHONE_NUMBER: also {@code PHONE} (ChangePhoneActivity writes the new number).</li>
 * </ul>
 * The user id is stored by PrefsUtil under the literal "user_id", the session under "uid" and
 * "API_KEY"; none of the values below may equal those or the other literal keys of that file.
 */
public class UserInfoKeys {

    /**
     * These values are the stored preference keys. Changing one orphans whatever was saved under
     * the old key for users who are already logged in.
     */
    public static final String PHONE_NUMBER = "user_phone_number";
    public static final String NICK_NAME = "user_nick_name";
    public static final String ACCOUNT_ID = "user_account_id";
    public static final String HEAD_URL = "user_head_url";
    public static final String GENDER = "user_gender";
    /**
     * The lowercase names in the class comment are other names for these same constants, so a
     * change here applies to all of them.
     */
    public static final String HB = "user_hb";
    public static final String GHB = "user_ghb";
    public static final String YHB = "user_yhb";
    public static final String EXP = "user_exp";
    public static final String LEVEL = "user_level";
    public static final String LOCATION = "user_location";
    public static final String SIGNATURE = "user_signature";
    public static final String ROOM_NAME = "user_room_name";
    public static final String CERTIFI_STATUS = "user_certifi_status";
    public static final String CONTRI = "user_contri";
    public static final String INCOME = "user_income";
    public static final String LIVE_COVER = "user_live_cover";
    public static final String M_NICKNAME = "user_modified_nickname";
    public static final String M_GENDER = "user_modified_gender";
    public static final String CRT_MOUNT = "user_crt_mount";
    public static final String COS_HEAD_ICON_NAME = "user_cos_head_icon_name";
    public static final String FOLLOWERS = "user_followers";
    public static final String FOLLOWS = "user_follows";
    public static final String LIVE_CNT = "user_live_cnt";
    public static final String GUILD_NAME = "user_guild_name";

    /**
     * Both account screens read and write this one key, so a change here must be made in both
     * flows.
     */
    public static final String ALIPAY_ACCOUNT = "user_alipay_account";
    /** getEncashInfo "Increase": yuan per 100 GHB, kept as text. */
    public static final String KEY_INCREASE = "encash_increase";

    /** Times (ms) the hot list (HotFragment) and the tag list (YanzhiFragment) were last refreshed. */
    public static final String HOT_LIST_REFRESH_TIME = "hot_list_refresh_time";
    /**
     * Both stored times are in milliseconds, so they are compared against
     * System.currentTimeMillis().
     */
    public static final String TAG_LIST_REFRESH_TIME = "tag_list_refresh_time";

    /**
     * The class only holds constants and is never instantiated.
     */
    private UserInfoKeys() {
    }
}
