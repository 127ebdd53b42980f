/*
 * Decides whether opening a URI requires login and, if it does and the user is logged out, shows a
 * toast and opens LoginActivity. Two checks are combined. One looks for fixed route substrings in
 * the URI. The other decodes the text after "params=" into JSON and inspects its url and
 * convertKey fields. The boolean result tells the caller whether the login screen took over the
 * navigation.
 */
package com.velmefen.seeyou.util_seeyou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;

public class LoginRedirectHelper {

    /**
     * Any exception, missing params text or null JSON gives false, so malformed params never force
     * login. The split keeps only the piece after the first "params=". With "x?params=abc" it
     * decodes "abc"; text after a second "params=" would be dropped.
     */
    private static boolean needsLoginForUrl(String tarUrl) {
        if (TextUtils.isEmpty(tarUrl)) {
            return false;
        }
        try {
            if (!tarUrl.contains("params=")) {
                return false;
            }
            String[] parts = tarUrl.split("params=");
            String paramValue = parts != null && parts.length > 1 ? parts[1] : null;
            if (StringUtils.isEmpty(paramValue)) {
                return false;
            }
            JSONObject tarJson = JSON.parseObject(JsonUtils.decode(paramValue));
            if (tarJson == null) {
                return false;
            }
            String topJsonUrl = tarJson.getString("url");
            String convertKey = tarJson.getString("convertKey");
            // The url field is checked first; convertKey is checked only when url lacks
            // need_login=1.
            if (!TextUtils.isEmpty(topJsonUrl) && topJsonUrl.contains("need_login=1")) {
                return true;
            }
            return !TextUtils.isEmpty(convertKey) && convertKey.contains("tools/applet/fitness");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 检查目标URL是否需要登录，如果未登录则跳转到登录页面
     *
     * <p>触发条件（满足任一即需登录）：
     *
     *   <li>路由路径包含 routine/sleep/home、routine/signin/home 或 routine/step/home
     *
     *   <li>URL 参数 {@code params}（解码后的 {@code url} 或 {@code convertKey} 字段）满足：
     *
     *       <ul>
     *         <li>{@code url} 字段包含 {@code need_login=1}
     *         <li>或 {@code convertKey} 包含 {@code tools/applet/fitness}
     *       </ul>
     *
     * @param activity 当前Activity
     * @param uriStr   目标URL
     * @return true 表示需要登录并已跳转到登录页面，false 表示不需要登录或已登录
     */
    public static boolean redirectIfLoginNeeded(Activity activity, String uriStr) {
        // A null activity or empty URI returns false without any login check.
        if (TextUtils.isEmpty(uriStr) || activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }

        // The application context serves the login check, the toast and the string lookup. The
        // activity is needed only to launch LoginActivity.
        Context app = activity.getApplicationContext();

        // Computed before the substring test, so the params are parsed even when a route substring
        // alone would already match.
        boolean paramsNeedLogin = needsLoginForUrl(uriStr);

        if (uriStr.contains("routine/sleep/home") || uriStr.contains("routine/sleep/home") || uriStr.contains("routine/signin/home")
                || uriStr.contains("routine/step/home") || paramsNeedLogin) {
            if (!UserController.getInstance().isLoggedIn(app)) {
                ToastUtils2.showToastSafe(app, app.getResources().getString(R.string.login_if_youwant_something));
                LoginConfig config = new LoginConfig();
                // Login opens with bEnterMain false and a null third argument.
                config.bEnterMain = false;
                LoginActivity.enterActivity(activity, config, null);
                // True only when login was required and the user was not logged in.
                return true;
            }
        }
        return false;
    }

}
