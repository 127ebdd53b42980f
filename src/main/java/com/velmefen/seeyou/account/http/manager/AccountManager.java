/*
 * Builds each account request from a path under the users host and a flat key/value map, then
 * sends it through one shared path. post and get wrap the map as form params, and send calls the
 * base class's signed requestWithoutParse and turns any exception into a failed result. params()
 * stringifies every value and drops nulls, so an optional argument left null simply omits its key.
 * A few calls take a full URL or a raw JSON body instead, and only getLastLoginInfo parses the
 * answer into a model.
 */
package com.velmefen.seeyou.account.http.manager;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.login.model.NetLastLoginInfo;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.http.ObjectResponseParser;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.DigestUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;
import app.net.host.ServerUrls;

/**
 * The account service's requests: login in its several forms, registration, verify codes, phone
 * binding, and the user's settings, address and feedback. Every call runs on the caller's thread
 * and returns the raw result; a request that fails to go out comes back as an unsuccessful
 * HttpResult carrying the error message.
 */
public class AccountManager extends AccountHttpManager {
    /**
     * Short names for the HTTP method codes that send and its callers pass.
     */
    private static final int GET = HttpHelper.HttpMethod.GET;
    private static final int POST = HttpHelper.HttpMethod.POST;
    private static final int PUT = HttpHelper.HttpMethod.PUT;

    /**
     * Built lazily, once, with double-checked locking around the app context; the public
     * constructor still allows other instances.
     */
    private static volatile AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public AccountManager(Context context) {
        super(context);
    }

    /** The password as sent to the server: its MD5 hex digest. */
    public String encryptPassword(String password) {
        // A null password is hashed as the empty string, so the result is never null.
        return DigestUtils.md5Hex(password == null ? "" : password);
    }

    // ---- login ----

    public HttpResult loginWithSignedPassword(boolean verified, Context context, String phone, String password,
                                              String verifyCode, String countryCode) {
        // Booleans such as verified reach the server as the text true or false, since params()
        // stringifies every value.
        Map<String, Object> params = params("phone", phone, "password", encryptPassword(password),
                "nation_code", verifyCode, "country_code", countryCode, "verified", verified);
        return post("/v2/login/phone", params);
    }

    public HttpResult loginWithEmail(boolean verified, Context context, String email, String password) {
        return post("/v2/login/email", params("email", email, "password", encryptPassword(password), "verified", verified));
    }

    /**
     * The two email logins differ only in path: both hash the password and send verified as text.
     */
    public HttpResult loginWithPassword(boolean verified, Context context, String email, String password) {
        return post("/v2/login/intl/email", params("email", email, "password", encryptPassword(password), "verified", verified));
    }

    public HttpResult loginWithVerifyCode(Context context, String phone, String code, String countryCode, String extra) {
        return post("/v2/login/sms", params("phone", phone, "code", code, "nation_code", countryCode, "extra", extra));
    }

    public HttpResult loginWithPhone(Context context, String phone, String countryCode) {
        return post("/v2/login/onekey/phone", params("phone", phone, "nation_code", countryCode));
    }

    public HttpResult loginWithTokenAndCode(Context context, String token, String password, String verifyCode) {
        // Here the password is hashed unconditionally, so a null password sends the digest of the
        // empty string.
        return post("/v2/login/onekey/bind", params("token", token, "password", encryptPassword(password), "code", verifyCode));
    }

    public HttpResult loginWithOpenId(Context context, String token, String userId, String code) {
        return post("/v2/login/onekey", params("token", token, "user_id", userId, "code", code));
    }

    public HttpResult loginOneKey(String userId, String token, String extra) {
        return post("/v2/login/sso", params("user_id", userId, "token", token, "extra", extra));
    }

    public HttpResult loginWithSimPhone(Context context, String userKey) {
        return post("/v2/login/risk", params("user_key", userKey));
    }

    public HttpResult loginWithThirdParty(Context context, String authParams, Token token, String avatar) {
        // Starts from the token's fields. The two extra entries are put directly, so unlike with
        // params() a null auth_params or avatar stays in the map as a null value.
        Map<String, Object> params = tokenParams(token);
        params.put("auth_params", authParams);
        params.put("avatar", avatar);
        return post("/v2/login/third", params);
    }

    public HttpResult loginWithTokenJson(Context context, Token token, String userInfoJson) {
        Map<String, Object> params = tokenParams(token);
        params.put("user_info", userInfoJson);
        return post("/v2/bind/third", params);
    }

    public HttpResult loginTaobao(boolean verified, Context context, String openId, String accessToken, String nickname,
                                  String avatar, String extra, String tokenType) {
        // Only null fields are left out, and verified is sent as text like every other value.
        return post("/v2/login/taobao", params("open_id", openId, "access_token", accessToken, "nickname", nickname,
                "avatar", avatar, "extra", extra, "token_type", tokenType, "verified", verified));
    }

    /** Logs in through the address an item carries (a full URL). */
    public HttpResult loginWithJsonBody(Context context, String url) {
        // No params are given, so requestWithoutParse sends an empty RequestParams. The address is
        // used as is and is not prefixed with the users host.
        return send(url, GET, null);
    }

    public HttpResult postRawJson(Context context, String json) {
        // The JSON text goes out as the body instead of as form fields.
        return send(url("/v2/login/virtual"), POST, new JsonRequestParams(json));
    }

    public HttpResult suspiciousVerify(String token, String sessionId, String verifyCode) {
        return post("/v2/login/suspicious", params("token", token, "session_id", sessionId, "code", verifyCode));
    }

    public HttpResult getXwPhone(String accessToken, String openId, String secret) {
        return post("/v2/onekey/phone", params("access_token", accessToken, "open_id", openId, "secret", secret));
    }

    /** The last login of this device, parsed. */
    public HttpResult<NetLastLoginInfo> getLastLoginInfo() {
        try {
            // The one call here that parses its answer, into NetLastLoginInfo through
            // ObjectResponseParser. It uses the base request() rather than send(), so it catches
            // its own errors.
            return request(new HttpHelper(), url("/v2/login/last"), GET, new StringRequestParams(new HashMap<String, Object>()),
                    new ObjectResponseParser<NetLastLoginInfo>(NetLastLoginInfo.class));
        } catch (Exception e) {
            return failed(e);
        }
    }

    // ---- registration, password, verify codes ----

    public HttpResult registerByPhone(Context context, String countryCode, String phone, String verifyCode,
                                      String password, int type) {
        // The type value, like every int here, is sent as its decimal text; for example, 1 becomes
        // "1".
        return post("/v2/register/phone", params("nation_code", countryCode, "phone", phone, "code", verifyCode,
                "password", encryptPassword(password), "type", type));
    }

    public HttpResult registerByEmail(Context context, String email, boolean needVerify, String password) {
        return post("/v2/register/email", params("email", email, "need_verify", needVerify, "password", encryptPassword(password)));
    }

    public HttpResult registerAccount(String account, String password, String confirmPassword, String inviteCode,
                                      String channelCode, String accountType) {
        // The password and its confirmation are hashed separately, so the server compares two
        // digests, which match when the two inputs match.
        return post("/v2/register", params("account", account, "password", encryptPassword(password),
                "confirm_password", encryptPassword(confirmPassword), "invite_code", inviteCode,
                "channel_code", channelCode, "account_type", accountType));
    }

    public HttpResult changePassword(Context context, String account, String password, String verifyCode, int type) {
        return post("/v2/password/change", params("account", account, "password", encryptPassword(password),
                "code", verifyCode, "type", type));
    }

    public HttpResult resetPassword(String captcha, String captchaToken, String password, String confirmPassword) {
        // Both passwords are hashed before sending, so null ones still go out as digests.
        return post("/v2/password/reset", params("captcha", captcha, "captcha_token", captchaToken,
                "password", encryptPassword(password), "confirm_password", encryptPassword(confirmPassword)));
    }

    public HttpResult sendSmsCode(String phone, String areaCode) {
        return post("/v2/sms/send", params("phone", phone, "nation_code", areaCode));
    }

    /**
     * areaCode is an int here but a String in sendSmsCode; both reach the server as the same text,
     * so 86 is sent as "86".
     */
    public HttpResult requestVerifyCode(Context context, String phone, int areaCode, String verifyCode) {
        return post("/v2/sms/login", params("phone", phone, "nation_code", areaCode, "image_code", verifyCode));
    }

    public HttpResult requestRegisterVerifyCode(Context context, String phone, int areaCode, String verifyCode) {
        return post("/v2/sms/register", params("phone", phone, "nation_code", areaCode, "image_code", verifyCode));
    }

    public HttpResult requestBindCode(Context context, String phone, int areaCode, String verifyCode) {
        // params() drops the null token, password and extra, so none of those three keys is sent.
        return requestBindCodeWithPassword(context, phone, areaCode, verifyCode, null, null, null);
    }

    public HttpResult requestBindCodeWithPassword(Context context, String phone, int areaCode, String verifyCode,
                                                  String token, String password, String extra) {
        // A null password stays null, so params() drops the key; hashing it would instead send the
        // digest of an empty string.
        return post("/v2/sms/bind", params("phone", phone, "nation_code", areaCode, "image_code", verifyCode,
                "token", token, "password", password == null ? null : encryptPassword(password), "extra", extra));
    }

    public HttpResult verifyPhone(Context context, String phone, int nationCode, String imageCode, String code,
                                  String step, String password) {
        return post("/v2/phone/verify", params("phone", phone, "nation_code", nationCode, "image_code", imageCode,
                "code", code, "step", step, "password", password == null ? null : encryptPassword(password)));
    }

    public HttpResult verifyPhoneCode(Context context, String code, String authGuid, String phone) {
        return post("/v2/image_code/verify", params("code", code, "auth_guid", authGuid, "phone", phone));
    }

    public HttpResult fetchByPhone(Context context, String phone) {
        return get("/v2/image_code", params("phone", phone));
    }

    public HttpResult sendEmailVerify(String email) {
        return post("/v2/email/verify", params("email", email));
    }

    public HttpResult sendEmailCode(String email, String type) {
        return post("/v2/email/code", params("email", email, "type", type));
    }

    public HttpResult sendEmailCaptcha(String email, String captcha, String token) {
        return post("/v2/email/captcha", params("email", email, "captcha", captcha, "token", token));
    }

    // ---- binding ----

    public HttpResult bindPhone(Context context, String phone, int type, String nationCode, String code, String token,
                                String password) {
        // type is an int and nationCode a String, yet both are sent as text; a null token or
        // password leaves its key out.
        return post("/v2/bind/phone", params("phone", phone, "type", type, "nation_code", nationCode, "code", code,
                "token", token, "password", password == null ? null : encryptPassword(password)));
    }

    public HttpResult changePhoneBinding(Context context, String phone, String code, String password, int status,
                                         int type, int isEnable) {
        // status, type and isEnable are ints sent as their decimal text; for example, an isEnable
        // of 1 is sent as "1".
        return post("/v2/bind/phone/change", params("phone", phone, "code", code,
                "password", password == null ? null : encryptPassword(password), "status", status, "type", type,
                "is_enable", isEnable));
    }

    public HttpResult checkPlatformAccount(Context context, int type, String uid) {
        return get("/v2/bind/platform", params("type", type, "uid", uid));
    }

    public HttpResult checkAccount(Context context, String nickname) {
        return get("/v2/account/check", params("nickname", nickname));
    }

    public HttpResult queryBySign(Context context, String sign) {
        return get("/v2/token/refresh", params("sign", sign));
    }

    public HttpResult checkSign(Context context, String rawJson) {
        // The raw JSON text is posted unchanged as the body.
        return send(url("/v2/sign/check"), POST, new JsonRequestParams(rawJson));
    }

    // ---- settings, config, profile ----

    public HttpResult fetchSettings(Context context) {
        // params() with no arguments gives an empty map, so this is a plain GET.
        return get("/v2/bind/settings", params());
    }

    public HttpResult fetchDefaultSettings(Context context) {
        return get("/v2/user/settings", params());
    }

    public HttpResult fetchGeneralConfig(Context context) {
        return get("/v2/config/general", params());
    }

    public HttpResult fetchVelmefenConfig(Context context) {
        return get("/v2/config/app", params());
    }

    public HttpResult fetchVelmefenList() {
        return get("/v2/config/list", params());
    }

    public HttpResult postJsonObject(Context context, JSONObject json) {
        // A null object is sent as an empty JSON object.
        return send(url("/v2/user/config"), POST, new JsonRequestParams(json == null ? "{}" : json.toString()));
    }

    /** A GET of the given address (a full URL). */
    public HttpResult requestUrl(Context context, String url) {
        // The address is used as is; any query must already be in it, since no params are added.
        return send(url, GET, null);
    }

    public HttpResult fetchUrlInfo(String url) {
        return send(url, GET, null);
    }

    /** A GET of the given address, sent with its last ETag so an unchanged file is not sent again. */
    public HttpResult fetchWithEtag(Context context, String url, String etag) {
        // With a null etag, params() leaves the map empty and the GET goes out without it.
        return send(url, GET, new StringRequestParams(params("etag", etag)));
    }

    public HttpResult updateAddress(Context context, String aid, String recipient, String detail, String postcode,
                                    String phone, int province, int city, int area) {
        // The only PUT here; the province, city and area ids go out as text like the other values.
        return send(url("/v2/user/address"), PUT, new StringRequestParams(params("aid", aid, "recipient", recipient,
                "detail", detail, "postcode", postcode, "phone", phone, "province", province, "city", city, "area", area)));
    }

    public HttpResult fetchCityInfo(Context context, int fatherId) {
        return get("/v2/city", params("father_id", fatherId));
    }

    public HttpResult queryMessages(Context context, String go, String link, boolean chatVersion) {
        // chatVersion is sent as the text true or false, and a null go or link key is omitted.
        return get("/v2/feedback/messages", params("go", go, "link", link, "chat_version", chatVersion));
    }

    public HttpResult submitFeedback(Context context, String content, String contact, int typeId, int shareMode,
                                     List<String> imagePaths) {
        Map<String, Object> params = params("content", content, "contact", contact, "type_id", typeId,
                "share_mode", shareMode);
        // The paths are joined with commas into one field, so ["a.jpg", "b.jpg"] becomes
        // "a.jpg,b.jpg"; with no images the key is not sent.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            params.put("images", android.text.TextUtils.join(",", imagePaths));
        }
        return post("/v2/feedback", params);
    }

    // ---- plumbing ----

    private static String url(String path) {
        // Relative paths are joined to the users host with no separator added, so each path starts
        // with a slash.
        return ServerUrls.users + path;
    }

    private HttpResult get(String path, Map<String, Object> params) {
        // GET and POST both wrap the same stringified map in StringRequestParams; only the method
        // differs.
        return send(url(path), GET, new StringRequestParams(params));
    }

    private HttpResult post(String path, Map<String, Object> params) {
        return send(url(path), POST, new StringRequestParams(params));
    }

    /**
     * Every request goes through the base class's requestWithoutParse with the auth params and
     * signing. Any exception becomes a failed result, so callers get a result instead of an
     * exception.
     */
    private HttpResult send(String url, int method, RequestParams params) {
        try {
            return requestWithoutParse(new HttpHelper(), url, method, params);
        } catch (Exception e) {
            return failed(e);
        }
    }

    private static <T> HttpResult<T> failed(Exception e) {
        HttpResult<T> result = new HttpResult<T>();
        result.setSuccess(false);
        // getMessage can be null, so the error message of a failed result may be null too.
        result.setErrorMsg(e.getMessage());
        return result;
    }

    /** Pairs of key and value; null values are left out. */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Walks the arguments in pairs; with an odd count the last key has no value and is
        // skipped. For example, params("type", 2, "uid", null) gives {type="2"}. A repeated key
        // keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                map.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }
        return map;
    }

    private static Map<String, Object> tokenParams(Token token) {
        // A null token gives an empty, writable map, so callers can still add their own entries.
        if (token == null) {
            return params();
        }
        // platform is derived from the token type, and params() leaves out any null field.
        return params("type", token.type, "platform", Token.getPlatform(token.type), "token", token.token,
                "uid", token.uid, "name", token.name, "expires", token.expires, "gender", token.gender,
                "unionid", token.unionid);
    }
}
