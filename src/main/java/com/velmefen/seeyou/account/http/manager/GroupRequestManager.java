package com.velmefen.seeyou.account.http.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavolix.account.group.model.MateAvgPeriod;
import com.quavolix.account.group.model.MateUserInfo;
import com.quavolix.account.group.model.UserGroup;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;
import app.net.host.ServerUrls;
import netcallback.ResultListener;

/**
 * The account requests that the login screens send with a callback: withdrawing an account's
 * pending deletion. The request runs off the main thread; the listener hears the answer on the
 * main thread, with the body's data on success and the body's code and message otherwise.
 */
public class GroupRequestManager extends AccountManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GroupRequestManager() {
        super(AppContextHolder.getContext());
    }

    /**
     * Withdraws the deletion request of the account that token (the jwt the login answer carried)
     * names, in the user's region uregion. On success the listener gets the login data as JSON text.
     */
    public void deleteApply(final String token, final String uregion, final ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                if (token != null) {
                    params.put("token", token);
                }
                if (uregion != null) {
                    params.put("uregion", uregion);
                }
                HttpResult result;
                try {
                    result = requestWithoutParse(new HttpHelper(), ServerUrls.users + "/v2/user/cancel/revoke",
                            HttpHelper.HttpMethod.POST, new StringRequestParams(params));
                } catch (Exception e) {
                    result = null;
                }
                deliver(result, listener);
            }
        }, "deleteApply").start();
    }

    /**
     * The user's groups (GET /v4/user_group on the users host), parsed as UserGroup.
     */
    public void getUserGroup(final ResultListener<UserGroup> listener) {
        fetch("getUserGroup", ServerUrls.users + "/v4/user_group", new HashMap<String, Object>(), UserGroup.class, listener);
    }

    /**
     * The partner's profile in the group (GET /v4/user_group/mate), parsed as MateUserInfo.
     */
    public void getMateUserInfo(String relationId, String groupId, final ResultListener<MateUserInfo> listener) {
        fetch("getMateUserInfo", ServerUrls.users + "/v4/user_group/mate", mateParams(relationId, groupId),
                MateUserInfo.class, listener);
    }

    /**
     * The partner's average cycle (GET /mate/user_avg_period on the data host), parsed as
     * MateAvgPeriod.
     */
    public void getMateAvgPeriod(String relationId, String groupId, final ResultListener<MateAvgPeriod> listener) {
        fetch("getMateAvgPeriod", ServerUrls.data + "/mate/user_avg_period", mateParams(relationId, groupId),
                MateAvgPeriod.class, listener);
    }

    private static Map<String, Object> mateParams(String relationId, String groupId) {
        Map<String, Object> params = new HashMap<>();
        if (relationId != null) {
            params.put("relation_id", relationId);
        }
        if (groupId != null) {
            params.put("group_id", groupId);
        }
        return params;
    }

    /**
     * One GET on a worker thread; on success the body's data is parsed as type and handed to the
     * listener on the main thread, like deliver.
     */
    private <T> void fetch(String name, final String url, final Map<String, Object> params, final Class<T> type,
                           final ResultListener<T> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result;
                try {
                    result = requestWithoutParse(new HttpHelper(), url, HttpHelper.HttpMethod.GET,
                            new StringRequestParams(params));
                } catch (Exception e) {
                    result = null;
                }
                final HttpResult answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (isSuccess(answer)) {
                            T data = null;
                            try {
                                data = new Gson().fromJson(getData(answer), type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listener.onSuccess(data);
                        } else if (answer == null || !HttpResult.isSuccess(answer)) {
                            listener.onError(-1, answer == null ? null : answer.getErrorMsg());
                        } else {
                            listener.onError(HttpResult.getV2Code(String.valueOf(answer.getResult())), getV2Message(answer));
                        }
                    }
                });
            }
        }, name).start();
    }

    private void deliver(final HttpResult result, final ResultListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (isSuccess(result)) {
                    listener.onSuccess(getData(result));
                } else if (result == null || !HttpResult.isSuccess(result)) {
                    listener.onError(-1, result == null ? null : result.getErrorMsg());
                } else {
                    listener.onError(HttpResult.getV2Code(String.valueOf(result.getResult())), getV2Message(result));
                }
            }
        });
    }
}
