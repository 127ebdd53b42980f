/*
 * String constants for third-party sign-in, sharing and vendor services, app signature digests, an
 * AES key and HMAC keys. They are grouped by app: BBJ, a community app, and Period with its
 * PREGNANCY_PRO and PREGNANCY_NORMAL variants. Each field is a public static final String built
 * only from literals, so the compiler copies its value into every class that reads it. A change
 * here therefore takes effect only after those classes are recompiled.
 */
package config2;

/**
 * <p>
 * 文件描述：第三方 key
 */

public class ThirdPartyKeys {

    //BBJ新浪微博相关参数
    public static final String BBJ_SINA_APP_KEY = "KEY_BBJ_SINA_APPKEY";
    public static final String BBJ_SINA_APP_SECRET = "KEY_BBJ_SINA_SECRET";
    public static final String BBJ_SINA_REDIRECT_URI = "KEY_BBJ_SINA_REDIRECT_URI";
    /**
     * The scope is one comma-separated list. The '+' pieces are joined at compile time with
     * nothing added between them, so separators and spaces must sit inside the literals.
     */
    public static final String BBJ_SINA_SCOPE = "email,direct_messages_read,direct_messages " +
            "_write," +
            "friendships_groups_read,friendships_groups_write," +
            "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";

    //BBJ的QQ空间开平台的APPID参数
    public static final String BBJ_QZONE_CLIENT_ID = "KEY_BBJ_QZONE_CLIENT_ID";
    public static final String BBJ_QZONE_CLIENT_SECRET = "KEY_BBJ_QZONE_CLIENT_SECRET";
    /**
     * Same comma-separated form. When adding a permission, keep the comma at the end of the
     * preceding piece.
     */
    public static final String BBJ_QZONE_SCOPE = "get_user_info,add_share,get_app_friends," +
            "get_simple_userinfo," +
            "report_menstrual,report_pregnancy";

    //BBJ的微信开平台App Id 和密钥
    public static final String BBJ_WX_APP_ID = "KEY_BBJ_WX_APP_ID";
    public static final String BBJ_WX_APP_SECRET = "KEY_BBJ_WX_APP_SECRET";
    public static final String BBJ_WX_PUBLIC_APP_SECRET = "KEY_BBJ_WX_PUBLIC_APP_SECRET";

    //APP平台签名
    public static final String APP_SIGNATURE_MD5 = "KEY_APP_SIGNATURE_MD5";
    public static final String APP_SIGNATURE_SHA1= "KEY_APP_SIGNATURE_SHA1";
    public static final String APP_SIGNATURE_SHA256 = "KEY_APP_SIGNATURE_SHA256";

    /**
     * The AES key and APP_INT_KEY are separate values; neither is derived from the other here.
     */
    public static final String APP_AES_KEY = "KEY_APP_AES_KEY";
    public static final String APP_INT_KEY = "KEY_APP_INT_KEY";

    //dingding的appid  appsecret
    public static final String DINGDING_APP_ID = "KEY_DINGDING_APPID";
    public static final String DINGDING_APP_SECRET = "KEY_DINGDING_APPSECRET";

    public static final String HMAC_NEWS = "KEY_HMAC_NEWS";

    /******************************** 社区应用 **************************************************/
    public static final String HMAC_COMMUNITY_K1 = "KEY_HMAC_COMMUNITY_K1";
    /**
     * The community HMAC keys K1, K2 and K3 are separate constants, alongside the single news key
     * above.
     */
    public static final String HMAC_COMMUNITY_K2 = "KEY_HMAC_COMMUNITY_K2";
    public static final String HMAC_COMMUNITY_K3 = "KEY_HMAC_COMMUNITY_K3";


    /**
     * Vendor app identifiers, one secret and an analytics key, whose values all carry the PERIOD
     * prefix.
     */
    public static final String XIAOMI_APP_ID = "KEY_PERIOD_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "KEY_PERIOD_XIAOMI_APP_KEY";
    public static final String OPPO_APP_ID = "KEY_PERIOD_OPPO_APP_ID";
    public static final String OPPO_APP_SECRET = "KEY_PERIOD_OPPO_APPSECRET";
    public static final String UMENG_KEY = "KEY_PERIOD_UMENG_KEY";

    //Period新浪微博相关参数
    public static final String PERIOD_SINA_APP_KEY = "KEY_PERIOD_SINA_APPKEY";
    /**
     * From here each platform setting comes in three variants: Period, PREGNANCY_PRO and
     * PREGNANCY_NORMAL. A new variant needs one constant per key, secret and redirect URI.
     */
    public static final String PREGNANCY_PRO_SINA_APP_KEY = "KEY_PREGNANCY_PRO_SINA_APPKEY";
    public static final String PREGNANCY_NORMAL_SINA_APP_KEY = "KEY_PREGNANCY_NORMAL_SINA_APPKEY";

    public static final String PERIOD_SINA_APP_SECRET = "KEY_PERIOD_SINA_APPSECRET";
    public static final String PREGNANCY_PRO_SINA_APP_SECRET = "KEY_PREGNANCY_PRO_SINA_APPSECRET";
    public static final String PREGNANCY_NORMAL_SINA_APP_SECRET = "KEY_PREGNANCY_NORMAL_SINA_APPSECRET";

    public static final String PERIOD_SINA_REDIRECT_URI = "KEY_PERIOD_SINA_REDIRECT_URI";
    public static final String PREGNANCY_PRO_SINA_REDIRECT_URI = "KEY_PREGNANCY_PRO_SINA_REDIRECT_URI";
    public static final String PREGNANCY_NORMAL_SINA_REDIRECT_URI = "KEY_PREGNANCY_NORMAL_SINA_REDIRECT_URI";

    //Period的QQ空间开平台的APPID参数
    public static final String PERIOD_QQ_APP_KEY = "KEY_PERIOD_QQ_APPKEY";
    public static final String PREGNANCY_PRO_QQ_APP_KEY = "KEY_PREGNANCY_PRO_QQ_APPKEY";
    public static final String PREGNANCY_NORMAL_QQ_APP_KEY = "KEY_PREGNANCY_NORMAL_QQ_APPKEY";

    public static final String PERIOD_QQ_APP_SECRET = "KEY_PERIOD_QQ_APPSECRET";
    public static final String PREGNANCY_PRO_QQ_APP_SECRET = "KEY_PREGNANCY_PRO_QQ_APPSECRET";
    public static final String PREGNANCY_NORMAL_QQ_APP_SECRET = "KEY_PREGNANCY_NORMAL_QQ_APPSECRET";

    //Period的微信开平台App Id 和密钥
    public static final String PERIOD_WX_APP_KEY = "KEY_PERIOD_WX_APPKEY";
    public static final String PREGNANCY_PRO_WX_APP_KEY = "KEY_PREGNANCY_PRO_WX_APPKEY";
    public static final String PREGNANCY_NORMAL_WX_APP_KEY = "KEY_PREGNANCY_NORMAL_WX_APPKEY";

    public static final String PERIOD_WX_APP_SECRET = "KEY_PERIOD_WX_APPSECRET";
    public static final String PREGNANCY_PRO_WX_APP_SECRET = "KEY_PREGNANCY_PRO_WX_APPSECRET";
    public static final String PREGNANCY_NORMAL_WX_APP_SECRET = "KEY_PREGNANCY_NORMAL_WX_APPSECRET";
}
