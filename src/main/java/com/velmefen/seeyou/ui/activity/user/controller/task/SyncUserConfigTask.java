/*
 * Uploads the user's profile to the server on a background thread and reports the outcome on the
 * UI thread. The constructor fixes which payload is sent. Type 1 sends only a screen name taken
 * from the first execute argument. Any other type sends the full profile built from AccountHelper,
 * plus period details from the ISyncUiCallback protocol. doInBackground posts the JSON through
 * AccountManager only when the user is logged in or the session has expired. onPostExecute
 * classifies the HttpResult by status code and notifies the optional callback; on status 13 it
 * also broadcasts a sync-failure event and resets the calendar sync count.
 */
package com.velmefen.seeyou.ui.activity.user.controller.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.protocol.ISyncUiCallback;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.oblatia.app.common.event.StringEvent;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 同步个人信息到服务器
 */
public class SyncUserConfigTask extends ThreadPoolAsyncTask<String, Void, HttpResult> {
    private static final String TAG = "SyncUserConfig2ServerTask";

    /**
     * Optional listener; null is allowed, and each use checks for it first.
     */
    private UserSyncManager.SyncCallback callback;
    /**
     * A value of 1 selects the screen-name payload in doInBackground; any other value sends the
     * full profile.
     */
    private int type;
    /**
     * Application-wide context taken when the task is created; used for the login check, the
     * profile reads, the request and the sync-count reset.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context = AppContextHolder.getContext();

    public SyncUserConfigTask(UserSyncManager.SyncCallback callback, int type) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * 将模式、经期天数和预产期填入 json
     */
    private void fillPeriodInfo(Context context, JSONObject json) {
        try {
            // Has its own try, so a failure here loses only the period fields; profile fields
            // already put by buildUserJson stay in the object.
            ISyncUiCallback syncUiCallback = ProtocolInterpreter.getDefault().create(ISyncUiCallback.class);
            String duedate = syncUiCallback.getYuchanqi();
            int monthSpace = syncUiCallback.getPeriodDuration(context);
            int mode = BizHelper.getInstance().getMode();
            json.put("mode", mode);
            json.put("duration_of_menstruation", monthSpace); // 经期天数
            // The due date is sent only in mode 1 and only when one is set; for example, mode 0
            // sends just mode and duration_of_menstruation.
            if (1 == mode && duedate != null) {
                json.put("duedate", duedate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建用户信息 json
     */
    private JSONObject buildUserJson(Context context) {
        JSONObject json = new JSONObject();
        AccountHelper helper = AccountHelper.getInstance(context);
        // Each put runs in order inside one try, so an exception stops at that field and the JSON
        // built so far is still returned.
        try {
            json.put("hospital_city_id", helper.getMycHospitalCityId());
            json.put("hospital_id", helper.getMycHospitalId());
            json.put("menstrual_cycle", helper.getValidPeriodCircle());

            if (!StringUtils.isEmpty(helper.getBirthday())) {
                String birthday = helper.getBirthday();
                json.put("birthday", birthday);
            }
            helper.getBirthYear();

            json.put("height", helper.getHeight());
            json.put("is_married", helper.getMyMarry());
            json.put("location", helper.getUregion());

            String qq = helper.getUserQq();
            // A blank QQ, or one PasswordUtil treats as a none value, is sent as an empty string,
            // so the qq key is in the payload either way.
            if (!StringUtils.isEmpty(qq) && !PasswordUtil.isNoneValue(qq)) {
                json.put("qq", helper.getUserQq()); // 用户qq
            } else {
                json.put("qq", "");
            }

            String email = helper.getUserEmail();
            // Same rule as QQ: the contact_email key is always sent, and it is empty when there is
            // no usable address.
            if (!StringUtils.isEmpty(email) && !PasswordUtil.isNoneValue(email)) {
                json.put("contact_email", helper.getUserEmail());
            } else {
                json.put("contact_email", "");
            }

            fillPeriodInfo(context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildScreenNameJson(String userName) {
        JSONObject json = new JSONObject();
        try {
            json.put("screen_name", userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        UserController controller = UserController.getInstance();
        HttpResult result = null;
        // Without a login or an expired session, no request is made and null reaches
        // onPostExecute.
        if (controller.isLoggedIn(context) || controller.isSessionExpired(context)) {
            JSONObject json = null;
            if (type == 1) {
                // For type 1, params[0] must be supplied; the array is read without a length
                // check.
                json = buildScreenNameJson(params[0]);
            } else {
                json = buildUserJson(context);
            }
            result = AccountManager.getInstance().postJsonObject(context, json);
        }
        return result;
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // Stays -1 unless HttpResult.isSuccess accepts the result, so the status-13 branch below
        // can only fire for an accepted result.
        int status = -1;
        if (HttpResult.isSuccess(result)) {
            status = result.getStatusCode();
            // Statuses 200 to 399 count as synced (for example, 204 or 302); the response body
            // text goes to the callback and the method returns before the failure path.
            if (status >= 200 && status < 400) {
                Logger2.info(TAG, "-->同步用户资料成功");
                String msg = result.getResult().toString();
                if (callback != null)
                    callback.onSyncError(msg);
                return;
            }
        }
        Logger2.info(TAG, "-->同步用户资料失败");
        // The failure path hands the raw result, possibly null, to the callback.
        if (callback != null)
            callback.onSyncResult(result);
        // Status 13 also posts the account_sync_fail event, dispatches -888 through
        // ExtendOperationController and resets the calendar sync count via the
        // AccountToCalendarStub protocol.
        if (status == 13) {
            EventBus.getDefault().post(new StringEvent("account_sync_fail"));
            ExtendOperationController.getInstance().dispatch(-888, "");
            AccountToCalendarStub accountToCalendarStub = ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class);
            accountToCalendarStub.resetSyncCount(context);
        }
    }
}
