/*
 * Fetches the user's profile over HTTP, unwraps its data object and copies the known fields into
 * AccountHelper, either on the caller's thread or as a background task. getAccountFields reads the
 * same fresh profile but returns the chosen fields instead of saving them. A SharedPreferences
 * file, reached through the app context, holds the first-launch flag.
 */
package com.velmefen.seeyou.account.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.http.controller.MainHttpController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;

/**
 * The logged-in user's profile: fetches it from the server, copies its fields into AccountHelper,
 * and keeps the "first time in the app" flag.
 */
public class UserInfoController {

    private static final String PREFS_NAME = "user_info_controller";
    private static final String KEY_FIRST_INTO_APP = "first_into_app";

    /**
     * Created lazily with double-checked locking; volatile makes the new instance visible to other
     * threads once it is built.
     */
    private static volatile UserInfoController instance;

    public static UserInfoController getInstance() {
        if (instance == null) {
            synchronized (UserInfoController.class) {
                if (instance == null) {
                    instance = new UserInfoController();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstIntoApp() {
        // True until setFirstIntoApp stores a value, so a fresh install counts as the first time.
        return prefs().getBoolean(KEY_FIRST_INTO_APP, true);
    }

    public void setFirstIntoApp(boolean firstIntoApp) {
        prefs().edit().putBoolean(KEY_FIRST_INTO_APP, firstIntoApp).apply();
    }

    /** Fetches the profile and stores it; in the background when async is true. */
    public void requestUserInfo(final Context context, boolean async) {
        // With async false the fetch runs on the caller's thread and blocks it until the request
        // ends.
        if (async) {
            TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    fetchAndSave(context);
                    return null;
                }

                @Override
                public void onFinish(Object data) {
                }
            });
        } else {
            fetchAndSave(context);
        }
    }

    public void refreshUserInfo(Context context) {
        requestUserInfo(context, true);
    }

    /** The fields of the fresh profile named in fields, each only when it has the given type. */
    public Map<String, Object> getAccountFields(Map<String, Class> fields) throws Exception {
        Map<String, Object> values = new HashMap<>();
        JSONObject user = fetch();
        // A failed request yields an empty map rather than null; a parse error in fetch is thrown
        // to the caller.
        if (user == null) {
            return values;
        }
        for (Map.Entry<String, Class> field : fields.entrySet()) {
            Object value = user.opt(field.getKey());
            // The type check is exact on the stored object: a field asked for as Integer is
            // skipped when the profile holds it as a String.
            if (value != null && field.getValue().isInstance(value)) {
                values.put(field.getKey(), value);
            }
        }
        return values;
    }

    /** Copies the profile fields that object holds into AccountHelper. */
    public void saveUserInfo(JSONObject object, Context context) {
        if (object == null || context == null) {
            return;
        }
        AccountHelper helper = AccountHelper.getInstance(context);
        // Only keys present in the object are copied, so missing fields keep what AccountHelper
        // held before.
        if (object.has("screen_name")) {
            helper.setMyName(object.optString("screen_name"));
        }
        if (object.has("avatar")) {
            helper.setHeadPic(object.optString("avatar"));
        }
        if (object.has("birthday")) {
            helper.setBirthday(object.optString("birthday"));
        }
        if (object.has("height")) {
            // A height that is not numeric becomes 0 and is still stored.
            helper.setHeight((float) object.optDouble("height", 0));
        }
        if (object.has("email")) {
            helper.setUserEmail(object.optString("email"));
        }
        if (object.has("phone")) {
            helper.setPhoneNumber(object.optString("phone"));
        }
        if (object.has("nation_code")) {
            helper.setNationCode(object.optString("nation_code"));
        }
    }

    private void fetchAndSave(Context context) {
        try {
            JSONObject user = fetch();
            if (user != null) {
                saveUserInfo(user, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject fetch() throws Exception {
        HttpResult result = MainHttpController.getInstance().requestUserInfo();
        if (result == null || !result.isSuccess() || result.getResult() == null) {
            return null;
        }
        JSONObject body = new JSONObject(result.getResult().toString());
        JSONObject data = body.optJSONObject("data");
        // The profile is the body's data object when there is one, or else the whole body.
        return data != null ? data : body;
    }
}
