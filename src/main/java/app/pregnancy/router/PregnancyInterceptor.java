/*
 * Decides, for each incoming protocol URI, whether to send it to a /ybb-prefixed route, rewrite an
 * expert-course web URL or open a Flutter page, returning true once it has navigated itself.
 * intercept parses the URI's params into a JSON object and checks its rules in a fixed order, so
 * the first matching rule wins. The public static flags are shared by all instances, while the
 * status provider is per instance.
 */
package app.pregnancy.router;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.pregnancy.ybbtools.flutter.flutter.CanDoFlutterManager;
import com.oblatia.pregnancy.ybbtools.flutter.flutter.FlutterManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.HomeBabyManager;

import app.AppContextHolder;

import interceptor.BaseInterceptor;

import json.JsonUtils;

public class PregnancyInterceptor extends BaseInterceptor {

    /**
     * Enables the general /ybb redirect, which skips the two web paths.
     */
    public static boolean interceptEnabled = false;

    /**
     * Either of these flags, like a pregnant status, sends the edu assistant path to /ybb.
     */
    public static boolean clientAbEnabled = false;

    public static boolean eduGroupEnabled = false;

    // 新专家进课开关
    private static boolean expertCourseEnabled = false;

    /**
     * Static setter, so the flag affects every instance.
     */
    public static void setExpertCourseEnabled(boolean enabled) {
        expertCourseEnabled = enabled;
    }

    /**
     * Only a url parameter whose path is exactly /eptcourse/index is rewritten; replace swaps
     * every occurrence in the whole url string, and the entry is re-navigated with the same scheme
     * and path. A missing url, another path or any exception returns false.
     */
    private boolean redirectExpertCourse(Uri uri, JSONObject jsonParams) {
        try {
            String url = jsonParams.getString("url");
            if (StringUtils.isNullOrEmpty(url)) {
                return false;
            }
            Uri targetUri = Uri.parse(url);
            if (!"/eptcourse/index".equals(targetUri.getPath())) {
                return false;
            }
            url = url.replace("/eptcourse/index", "/eptcourse/index2");
            jsonParams.remove("url");
            jsonParams.put("url", url);
            Router.getInstance().navigate(uri.getScheme(), uri.getPath(), jsonParams);
            return true;
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "interceptExpert", e);
        }
        return false;
    }

    private StatusProvider statusProvider;

    private static final String TAG = "PregnancyInterceptor";

    private static final String PATH_RECORD_CHANJIAN = "/record/chanjian";
    private static final String PATH_EDU_ASSISTANT = "/tools/eduAssistant";
    private static final String PATH_KNOWLEDGE_WEB = "/knowledgeweb";
    private static final String PATH_WEB = "/web";
    private static final String PATH_CAN_DO = "/tools/canDo";
    private static final String PATH_CAN_EAT = "/tools/canEat";

    /**
     * True when the provider reports status 3; otherwise, or with no provider, the home baby check
     * decides.
     */
    private boolean isPregnant() {
        if (null != statusProvider && statusProvider.getPregnancyStatus() == 3) {
            return true;
        }
        return HomeBabyManager.INSTANCE.hasBaby();
    }

    private boolean isPlanningUser() {
        return AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext()) == 1;
    }

    /**
     * Navigates to the same scheme with /ybb prepended, so /tools/canDo becomes /ybb/tools/canDo,
     * keeping all params. The one exception is the edu assistant path with isClientAB "1":
     * appending "" turns both the number 1 and the string "1" into "1", and then only identify 1
     * users are redirected.
     */
    private boolean routeToYbb(Uri uri, JSONObject jsonParams) {
        if (jsonParams != null && "1".equals(jsonParams.get("isClientAB") + "")
                && PATH_EDU_ASSISTANT.equals(uri.getPath())) {
            if (isPlanningUser()) {
                String ybbPath = "/ybb" + uri.getPath();
                Router.getInstance().navigate(uri.getScheme(), ybbPath, jsonParams);
                return true;
            }
            return false;
        }
        String ybbPath = "/ybb" + uri.getPath();
        Router.getInstance().navigate(uri.getScheme(), ybbPath, jsonParams);
        return true;
    }

    @Override
    public boolean intercept(DilutionEntry entry) {
        Uri uri = entry.getUri();
        try {
            JSONObject jsonParams = JsonUtils.parseUriParams(uri.toString());
            // isJumpJQ takes priority over every flag: true opens a Flutter page for canDo or
            // canEat when its switch is on and otherwise returns false; false always goes to
            // routeToYbb.
            if (jsonParams != null && jsonParams.containsKey("isJumpJQ")) {
                if (jsonParams.getBoolean("isJumpJQ")) {
                    if (PATH_CAN_DO.equals(uri.getPath())) {
                        if (CanDoFlutterManager.getInstance().isNbnzEnabled()) {
                            CanDoFlutterManager.getInstance().openFlutterPage();
                            return true;
                        }
                    }

                    if (PATH_CAN_EAT.equals(uri.getPath())) {
                        if (FlutterManager.getInstance().isNbncEnabled()) {
                            FlutterManager.getInstance().openFlutterPage();
                            return true;
                        }
                    }
                    return false;
                } else {
                    return routeToYbb(uri, jsonParams);
                }
            }
            // web entries are excluded from the general redirect
            if (interceptEnabled && !PATH_WEB.equals(uri.getPath()) && !PATH_KNOWLEDGE_WEB.equals(uri.getPath())) {
                // For this path, user identify 3 is left alone and false is returned.
                if (PATH_RECORD_CHANJIAN.equals(uri.getPath())) {
                    if (AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext()) == 3) {
                        return false;
                    }
                }
                return routeToYbb(uri, jsonParams);
            }
            // Reached only when the general redirect did not apply, so for the edu assistant path
            // interceptEnabled is false here.
            if ((isPregnant() || clientAbEnabled || eduGroupEnabled) && PATH_EDU_ASSISTANT.equals(uri.getPath())) {
                return routeToYbb(uri, jsonParams);
            }
            if (expertCourseEnabled &&
                    (PATH_KNOWLEDGE_WEB.equals(uri.getPath()) || PATH_WEB.equals(uri.getPath()))) {
                // Its result is returned directly: false for any other web url.
                return redirectExpertCourse(uri, jsonParams);
            }
            if (PATH_CAN_DO.equals(uri.getPath())) {
                if (!interceptEnabled && CanDoFlutterManager.getInstance().isNbnzEnabled()) {
                    CanDoFlutterManager.getInstance().openFlutterPage();
                    return true;
                }
            }

            if (PATH_CAN_EAT.equals(uri.getPath())) {
                if (FlutterManager.getInstance().isNbncEnabled()) {
                    FlutterManager.getInstance().openFlutterPage();
                    return true;
                }
            }
        } catch (Exception e) {
            // Parse or routing failures are logged and end in false.
            Logger2.errorThrowable("协议拦截错误", e);
        }
        return false;
    }

    /**
     * 获取用户当前状态接口
     */
    public interface StatusProvider {
        /**
         * 获取孕育状态
         */
        int getPregnancyStatus();

        /**
         * 获取用户角色
         */
        int getRole();
    }

    /**
     * Per-instance provider read by isPregnant; null falls back to the home baby check.
     */
    public void setStatusProvider(StatusProvider statusProvider) {
        this.statusProvider = statusProvider;
    }
}
