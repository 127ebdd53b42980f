/*
 * Obtains and applies a virtual-user session when nobody is logged in, and offers login-gate
 * helpers. fetchVirtualUserId calls fetchVirtualLogin on the caller's thread, which retries
 * recursively with a timestamp supplied by the server. fetchVirtualIdIfNeeded instead goes through
 * requestVirtualLogin, which queues a VirtualLoginCallback on TaskGroupHelper;
 * virtualLoginInProgress keeps only one such request in flight. On success, both paths hand the
 * response JSON to handleVirtualLoginResponse. That method stores the id and token, posts EventBus
 * messages, syncs the user and runs the follow-up setup in afterVirtualLogin. Per-id modes are
 * kept in FileStorage under "mode_virtualid_<id>".
 */
package com.velmefen.seeyou.controller.account;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.oblatia.app.common.dbold.BaseSqliteTable;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.MapMessage;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.common.VarargsCallback;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.utils.CountryUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountController {
    private static final String TAG = "AccountController";
    private static AccountController instance;
    /**
     * Set by requestVirtualLogin and cleared by VirtualLoginCallback.onFinish. It is
     * package-private so the callback can reset it.
     */
    boolean virtualLoginInProgress = false;
    /**
     * Raised by VirtualLoginCallback after each failed attempt; it sets the retry delay of
     * 2^retryCount seconds.
     */
    int retryCount = 0;

    public static AccountController getInstance() {
        if (instance == null) {
            instance = new AccountController();
        }
        return instance;
    }

    /**
     * The callback gets false on a null result, on an unlisted error code or on an exception. On
     * success it gets true before handleVirtualLoginResponse runs, so it fires before the session
     * is stored.
     */
    private void fetchVirtualLogin(Context context, long timestamp, VarargsCallback callback) {
        String rawJson;
        try {
            rawJson = UserController.getInstance().buildSocketAuthParams(context, timestamp);
            HttpResult result = AccountManager.getInstance().checkSign(context, rawJson);
            if (result == null) {
                if (callback != null) {
                    callback.call(false);
                    return;
                }
                return;
            }
            if (AccountHttpManager.isSuccess(result)) {
                long loginTime = BizHelper.getInstance().getLoginTime();
                if (callback != null) {
                    callback.call(true);
                }
                handleVirtualLoginResponse(context, AccountHttpManager.getData(result), loginTime, true);
                long virtualUserId = AccountHelper.getInstance(context).getVirtualUserId();
                // Yields the stored mode only when the session is expired, and 0 otherwise.
                int mode = getInstance().getVirtualUserMode(virtualUserId);
                ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).setIdentifyModelValue(mode, 7, false);
            } else if (AccountHttpManager.equalCode(result, 11000112)) {
                // the server answers with a corrected timestamp, retry with it
                fetchVirtualLogin(context, StringUtils.parseLong(AccountHttpManager.getV2Message(result)), callback);
            } else if (callback != null) {
                callback.call(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.call(false);
            }
        }
    }

    /**
     * Returns early while a request is pending, or when the user is logged in or the session is
     * expired. The flag is set before queuing, so a second call made before the task finishes is
     * ignored.
     */
    final void requestVirtualLogin(Context context, long timestamp) {
        if (this.virtualLoginInProgress) {
            return;
        }
        UserController userController = UserController.getInstance();
        if (userController.isLoggedIn(context) || userController.isSessionExpired(context)) {
            Logger2.warn(TAG, "已存在虚拟id");
            return;
        }
        this.virtualLoginInProgress = true;
        // The timestamp is fixed into the params now; the task posts them later.
        String rawJson = UserController.getInstance().buildSocketAuthParams(context, timestamp);
        TaskGroupHelper.addTask(context.getApplicationContext(), new VirtualLoginCallback(this, context, rawJson));
    }

    @Cost
    final void handleVirtualLoginResponse(Context context, String rawJson, long loginTime, boolean isPrimaryUser) {
        try {
            UserController userController = UserController.getInstance();
            JSONObject data = new JSONObject(rawJson);
            String authToken = data.optString("authentication_token");
            long virtualUserId = data.optLong("user_id");
            if (isPrimaryUser) {
                saveFirstLoginUserKey(context, userController, virtualUserId);
            }
            // Stored before any of the events below are posted.
            AccountHelper.getInstance(context).saveVirtualUserSession(virtualUserId, authToken);
            String region = data.optString("uregion");
            // Region and country are overwritten only when the response carries a non-empty value.
            if (!StringUtils.isEmpty(region)) {
                AccountHelper.getInstance(AppContextHolder.getContext()).setUregion(region);
            }
            String country = data.optString("country");
            if (!StringUtils.isEmpty(country)) {
                CountryUtils.setRegCountry(country);
            }
            Logger2.info(TAG, "获取虚拟id成功，进行登录：" + virtualUserId);
            HashMap map = new HashMap<>();
            map.put("", Long.valueOf(loginTime));
            MapMessage message = new MapMessage(map);
            EventBus.getDefault().post(message);
            EventBus.getDefault().post(new TokenInvalidEvent(false));
            Logger2.debug(TAG, "拿到虚拟授权头之后有未同步的数据");
            UserSyncManager.getInstance().syncUser();
            afterVirtualLogin(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void afterVirtualLogin(Context context) {
        // Read once and reused twice below. The messagein login runs only when the value is
        // positive, but the preference is written even when it is 0.
        long latestTimestamp = UserController.getInstance().getLatestTimestamp(context);
        postCid2(context);
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).onVirtualLoginSuccess(context);
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).handleUmengAccountAttach(context);
        if (latestTimestamp > 0) {
            ProtocolInterpreter.getDefault().create(IMessageinFunction.class).login(latestTimestamp, true);
        }
        ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).initCalendarJsManager();
        PreferenceHelper.getInstance().getPreference("pref_mine").putLong("getVirtualUserIdEver", latestTimestamp);
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getUserSet(context);
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getCountryAdult(context);
        MineUserPrefs.defaultEnabled = false;
    }

    private void postCid2(Context context) {
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).postCid(context);
    }

    /**
     * The primary timestamp replaces the id when it is positive. Example: id 5001 with timestamp 0
     * stores 5001; with timestamp 42 it stores 42.
     */
    private void saveFirstLoginUserKey(Context context, UserController userController, long id) {
        long timestamp = userController.getPrimaryTimestamp(context);
        if (timestamp > 0) {
            id = timestamp;
        }
        BaseSqliteTable.setFirstLoginUserKey(context, id);
        Logger2.debug(TAG, "调试信息：获取虚拟ID成功：" + id);
    }


    /**
     * Returns true when logged in. Otherwise it toasts the given text, records the statistic,
     * starts LoginActivity as a new task and returns false. The application context is used for
     * all three steps.
     */
    public boolean checkLoginOrRedirect(Context context, String targetActDisplayName) {
        Context c = context.getApplicationContext();
        if (!UserController.getInstance().isLoggedIn(c)) {
            ToastUtils2.showToastSafe(c, targetActDisplayName);
            EventReporter.getInstance().recordStatistic(c, "tc-dlcz", -334, "");
            UiDateHelper.startActivityNewTask(c, LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * A stored mode is read only when the session is expired, defaulting to 0 if none was saved;
     * in any other state the method returns 0.
     */
    public int getVirtualUserMode(long uid) {
        if (UserController.getInstance().isSessionExpired(AppContextHolder.getContext())) {
            int mode = FileStorage.getInt("mode_virtualid_" + uid, AppContextHolder.getContext(), 0);
            Logger2.info(TAG, "getVirtualUserMode 未登录，返回mode:" + mode + " virtualId:" + uid);
            return mode;
        }
        Logger2.info(TAG, "getVirtualUserMode 已登录，返回mode:NORMAL virtualId:" + uid);
        return 0;
    }

    @Deprecated
    public boolean redirectIfNotLoggedIn(Context context, String targetActDisplayName) {
        if (!UserController.getInstance().isLoggedIn(context)) {
            ToastUtils2.showToastSafe(context, targetActDisplayName);
            EventReporter.getInstance().recordStatistic(context, "tc-dlcz", -334, "");
            LoginActivity.enterActivity(context);
            return true;
        }
        return false;
    }

    public void fetchVirtualUserId(Context context, VarargsCallback callback) {
        try {
            // Registers the code that fetchVirtualLogin retries on before the first request. The
            // timestamp is in seconds since the epoch.
            HttpFilterRules.addApiCode(11000112);
            fetchVirtualLogin(context, System.currentTimeMillis() / 1000, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchVirtualIdIfNeeded(Context context) {
        try {
            UserController userController = UserController.getInstance();
            // Same guard as requestVirtualLogin, checked here so the log line appears only when a
            // fetch will actually be attempted.
            if (userController.isLoggedIn(context) || userController.isSessionExpired(context)) {
                return;
            }
            Logger2.info(TAG, "未登录，进行获取虚拟id");
            requestVirtualLogin(context, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when the session is expired, keyed by getFallbackTimestamp. Example: fallback 9
     * gives the key "mode_virtualid_9". getVirtualUserMode finds it only when the caller passes
     * that same id. In any other state the mode is logged and dropped.
     */
    public void saveVirtualUserMode(int mode) {
        if (UserController.getInstance().isSessionExpired(AppContextHolder.getContext())) {
            long teenagerId = UserController.getInstance().getFallbackTimestamp(AppContextHolder.getContext());
            FileStorage.putInt("mode_virtualid_" + teenagerId, mode, AppContextHolder.getContext());
            Logger2.info(TAG, "saveVirtualUserMode 未登录，设置mode:" + mode + " virtualId:" + teenagerId);
            return;
        }
        Logger2.error(TAG, "saveVirtualUserMode 已登录，所以不设置mode:" + mode);
    }
}
