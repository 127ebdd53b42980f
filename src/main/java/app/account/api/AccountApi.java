/*
 * Declares the account-side network endpoints as shared static AccountApi instances. Each one
 * pairs a base host with a relative path and an integer method code, and the constructor passes
 * all three unchanged to ApiEndpoint. Every field is built in the class's static initializer, so
 * the HostConfig getters run once, when the class is first used, and each endpoint receives
 * whatever they return at that moment. Callers read a field rather than construct an endpoint.
 * Several paths are declared more than once with different method codes, so the field chosen, not
 * the path alone, decides the code sent to ApiEndpoint.
 */
package app.account.api;

import app.net.host.ApiEndpoint;
import com.oblatia.framework.ui.http.HostConfig;

/**
 * 账号相关API
 */
public class AccountApi extends ApiEndpoint {
    /**
     * Relative paths for the two help pages. They are paired with the fixed help host below
     * instead of a HostConfig value, so they do not change with HostConfig.
     */
    private static final String USER_AGREEMENT_PROTOCOL_RELATIVE_PATH = "/help/user_agreement_protocol.html";//用户协议
    private static final String DISCLAIMER_RELATIVE_PATH = "/help/disclaimer.html";//免责声明
    /**
     * Fixed host shared by userAgreementProtocol, disclaimer and help. It has no trailing slash,
     * and every path paired with it begins with one.
     */
    private static final String USER_AGREEMENT_PROTOCOL_HOST = "https://view.app-service.example";
    /**
     * Fixed host used by dnaValidate, phoneChange, logoutNode, passwordChange, validateFind and
     * validatePanel; these endpoints stay on it whatever HostConfig returns.
     */
    private static final String DEFAULT_USER_HOST = "https://nodejs-user.app-service.example";
    /**
     * Most endpoints take their host from HostConfig.getUsersHostAlt(), called once per field
     * during static initialization. The last argument is the method code handed to ApiEndpoint,
     * which defines its meaning.
     */
    public static AccountApi userLogin = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v2/userlogin",
            1);
    public static AccountApi loginWayV3 = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v3/login_way",
            1);
    public static AccountApi loginsV2 = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v2/logins",
            1);
    public static AccountApi smsCode = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v2/sms_code",
            1);
    public static AccountApi register = new AccountApi(HostConfig.getUsersHostAlt(),
            "/reg",
            1);
    public static AccountApi logout = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v2/logout",
            1);
    public static AccountApi noLogin = new AccountApi(HostConfig.getUsersHostAlt(),
            "/nologin",
            1);
    public static AccountApi forgetAccount = new AccountApi(HostConfig.getUsersHostAlt(),
            "/forget_account",
            1);
    /**
     * First endpoint here with method code 0. Codes 0, 1, 2 and 3 all appear in this class, and
     * each is passed through unchanged.
     */
    public static AccountApi mymobileAccount = new AccountApi(HostConfig.getUsersHostAlt(),
            "/mymobile_account",
            0);
    public static AccountApi suspicious = new AccountApi(HostConfig.getUsersHostAlt(),
            "/v3/suspicious",
            0);
    //重置密码接口
    public static AccountApi resetPassword = new AccountApi(HostConfig.getUsersHostAlt(),
            "/reset-password",
            0);
    public static AccountApi changePassword = new AccountApi(HostConfig.getUsersHostAlt(),
            "/change-password",
            0);
    public static AccountApi retrievePass = new AccountApi(HostConfig.getUsersHostAlt(),
            "/retrieve_pass",
            1);
    //图形验证码
    public static AccountApi image = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/image", 1);
    /**
     * Same host and path as image, differing only in method code (0 against 1), so callers must
     * pick the field that matches the call they make.
     */
    public static AccountApi imageAlt = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/image", 0);
    // 用户绑定信息
    public static AccountApi userBindInfo = new AccountApi(HostConfig.getUsersHostAlt(), "/getUserBindInfo", 0);

    /**
     * phone and phoneAlt share a path and differ only in method code, 1 against 2. The same holds
     * for me/meAlt, addressRead/addressWrite, protect/protectAlt, questionReport/questionReportAlt
     * and phoneBind/phoneBindAlt.
     */
    public static AccountApi phone = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/phone", 1);
    public static AccountApi phoneAlt = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/phone", 2);
    public static AccountApi me = new AccountApi(HostConfig.getUsersHostAlt(), "/me", 0);// 用户信息接口
    public static AccountApi meAlt = new AccountApi(HostConfig.getUsersHostAlt(), "/me", 2);
    /**
     * Takes its host from HostConfig.getDataHost() rather than the users host, as do deviceId,
     * hospitals and both questionReport fields.
     */
    public static AccountApi appUpdates = new AccountApi(HostConfig.getDataHost(), "/app-updates", 0);
    public static AccountApi avatarToken = new AccountApi(HostConfig.getUsersHostAlt(), "/avatar_token", 0);
    /**
     * /v2/address is a different path from the /address used by addressWrite and addressRead.
     */
    public static AccountApi address = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/address", 0);
    public static AccountApi addressWrite = new AccountApi(HostConfig.getUsersHostAlt(), "/address", 2);
    public static AccountApi addressRead = new AccountApi(HostConfig.getUsersHostAlt(), "/address", 1);
    public static AccountApi deviceId = new AccountApi(HostConfig.getDataHost(), "/users/me/device_id", 2);
    public static AccountApi hospitals = new AccountApi(HostConfig.getDataHost(), "/gethospitals", 0);
    public static AccountApi xcpm = new AccountApi(HostConfig.getUsersHostAlt(), "/xcpm", 0);
    /**
     * Built from the private constants above; disclaimer uses the same host with the other
     * help-page path.
     */
    public static AccountApi userAgreementProtocol = new AccountApi(USER_AGREEMENT_PROTOCOL_HOST, USER_AGREEMENT_PROTOCOL_RELATIVE_PATH, 2);
    public static AccountApi disclaimer = new AccountApi(USER_AGREEMENT_PROTOCOL_HOST, DISCLAIMER_RELATIVE_PATH, 2);
    //上传设备信息
    public static AccountApi deviceInformation = new AccountApi("https://hawkeye.app-service.example", "/device-information", 1);
    public static AccountApi avatar = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/avatar", 2);// 修改头像
    public static AccountApi questionReport = new AccountApi(HostConfig.getDataHost(), "/question_report", 0);
    public static AccountApi questionReportAlt = new AccountApi(HostConfig.getDataHost(), "/question_report", 1);
    public static AccountApi protect = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/protect", 0);
    /**
     * The only endpoint in this class with method code 3.
     */
    public static AccountApi protectAlt = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/protect", 3);
    public static AccountApi userSettings = new AccountApi(HostConfig.getUsersHostAlt(), "/usersettings", 2);
    public static AccountApi userRank = new AccountApi(HostConfig.getUsersHostAlt(), "/userrank", 2);
    public static AccountApi refresh = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/refresh", 1);// 刷新token
    // dna登录验证
    public static AccountApi dnaValidate = new AccountApi(DEFAULT_USER_HOST, "/dna/validate", 0);
    public static AccountApi phoneChange = new AccountApi(DEFAULT_USER_HOST, "/phone/change", 0);
    // 退出
    public static AccountApi logoutNode = new AccountApi(DEFAULT_USER_HOST, "/logout", 0);
    public static AccountApi passwordChange = new AccountApi(DEFAULT_USER_HOST, "/password/change", 0);
    public static AccountApi validateFind = new AccountApi(DEFAULT_USER_HOST, "/validate/find", 0);
    public static AccountApi init = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/init", 0);
    public static AccountApi help = new AccountApi(USER_AGREEMENT_PROTOCOL_HOST, "/help", 0);
    public static AccountApi phoneBind = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/phone_bind", 0);
    public static AccountApi phoneBindAlt = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/phone_bind", 1);
    public static AccountApi risk = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/risk", 1);
    public static AccountApi validatePanel = new AccountApi(DEFAULT_USER_HOST, "/validate/panel", 1);
    public static AccountApi security = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/sec", 0);

    public static AccountApi onekeyXw = new AccountApi(HostConfig.getUsersHostAlt(), "/v3/onekey/xw", 1);
    public static AccountApi captcha = new AccountApi(HostConfig.getUsersHostAlt(), "/captcha", 1);
    /**
     * loginsV2, loginsV2Copy and loginsV2Retry are three separate instances with identical host,
     * path and method code, so they are distinct objects under ==. userLogin and userLoginV2Retry
     * likewise share all three values.
     */
    public static AccountApi loginsV2Copy = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/logins", 1);
    public static AccountApi loginsV2Retry = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/logins", 1);
    public static AccountApi captchaCheck = new AccountApi(HostConfig.getUsersHostAlt(), "/captcha_check", 1);
    public static AccountApi userLoginV2Retry = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/userlogin", 1);
    public static AccountApi passwordResets = new AccountApi(HostConfig.getUsersHostAlt(), "/password_resets", 1);
    public static AccountApi emailCheck = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/email_check", 0);
    public static AccountApi userAccountEmail = new AccountApi(HostConfig.getUsersHostAlt(), "/v2/user_account_email", 0);

    /**
     * Public, so code outside this class can create further endpoints with any host, path and
     * code.
     */
    public AccountApi(String host, String relativePath, int method) {
        super(host, relativePath, method);
    }
}
