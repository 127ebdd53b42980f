/*
 * Handles the nickname checks and address data tied to the user's account.
 * verifyLoggedInWithNickname sends a user who lacks a login or a nickname to the matching screen.
 * validateNickname checks a proposed nickname against blank, space, length, digit and
 * forbidden-word rules and shows a toast for the first rule broken. fetchAddressFromServer loads
 * the default address into AccountHelper on a background task, and submitAddress sends an edited
 * address and saves the server's copy on success. Both address tasks work with the application
 * context.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNameManager {

    private static UserNameManager instance;
    /**
     * Resolved once, when the class is first loaded, so later language changes are not reflected;
     * each entry is matched as a substring of the nickname, not as the whole name.
     */
    private static final String[] FORBIDDEN_NAMES = {
            DynamicLangController.getPluginString(R.string.account_UserNameManager_string_1),
            DynamicLangController.getPluginString(R.string.account_UserNameManager_string_2),
            StringUtil.getPlatformAppName(),
            DynamicLangController.getPluginString(R.string.account_UserNameManager_string_3),
            DynamicLangController.getPluginString(R.string.account_UserNameManager_string_4),
            DynamicLangController.getPluginString(R.string.account_UserNameManager_string_5)};

    public static UserNameManager getInstance() {
        if (instance == null) {
            instance = new UserNameManager();
        }
        return instance;
    }

    /**
     * 获取字符串中的数字长度
     *
     * @param str
     * @return
     */
    private int countDigits(String str) {
        // Non-digits become commas and the lengths of the pieces are summed, which counts every
        // digit wherever it sits: "ab12c345" splits into "", "", "12", "345", giving 5.
        int count = 0;
        if (!StringUtils.isEmpty(str)) {
            String[] split = str.replaceAll("[^0-9]", ",").split(",");
            for (String s : split) {
                count = count + s.length();
            }
        }
        return count;
    }

    /**
     * 判断是否登录且有昵称，否则跳转到注册或补全昵称界面
     *
     * @param context
     * @param tips    提示文字
     * @return
     */
    public boolean verifyLoggedInWithNickname(Context context, String tips) {
        // Works with the application context, so both screens are started as new tasks; after
        // either is started the method returns false so the caller stops its action.
        Context applicationContext = context.getApplicationContext();

        if (!UserController.getInstance().isLoggedIn(applicationContext)) {
            ToastUtils2.showToastSafe(applicationContext, tips);
            EventReporter.getInstance().recordStatistic(applicationContext, "tc-dlcz", -334, "");
            UiDateHelper.startActivityNewTask(applicationContext, LoginActivity.class);
            return false;
        }
        //secretKey代表用户昵称
        String secretKey = UserController.getInstance().getSecretKey(applicationContext);
        if (StringUtils.isEmpty(secretKey)) {
            ToastUtils2.showToastSafe(applicationContext, DynamicLangController.getPluginString(R.string.account_UserNameManager_string_10));

            UiDateHelper.startActivityNewTask(applicationContext, NicknameActivity.class);
            return false;
        }
        return true;

    }


    public boolean validateNickname(Activity activity, String nickName) {
        try {
            // Checks run in order and stop at the first failure, so only one toast is shown per
            // call.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_UserNameManager_string_6));
                return false;
            }

            // Catches names made only of whitespace, which pass the empty check above.
            if (TextUtils.isEmpty(nickName.trim())) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_UserNameManager_string_12));
                return false;
            }

            if (nickName.contains(" ")) {
                // Counts spaces as the length lost by removing them; "a b c d e f g" has six and
                // is rejected, while five are allowed.
                int spaceCount = nickName.length() - nickName.replaceAll(" ", "").length();
                if (spaceCount > 5) {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_UserNameManager_string_11));
                    return false;
                }
            }
            // Length is measured with StringUtil.getDisplayLength, not String.length, and must
            // fall between 2 and 24 inclusive.
            int length = StringUtil.getDisplayLength(nickName);
            if (length < 2) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.nickname_limit_small_2));
                return false;
            }

            if (length > 24) {
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.nickname_limit_2));
                return false;
            }
            // More than six digits in total fail, even when they are split into separate groups.
            int digitCount = countDigits(nickName);
            if (digitCount > 6) {
                ToastUtils2.showToastSafe(activity, activity.getResources().getString(R.string.nickname_sub_number));
                return false;
            }

            // The rejection toast names the forbidden word that was found.
            for (String name : FORBIDDEN_NAMES) {
                if (nickName.contains(name)) {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.account_UserNameManager_string_8) + name
                            + DynamicLangController.getPluginString(R.string.account_UserNameManager_string_9));
                    return false;
                }
            }
        } catch (Exception e) {
            //未知异常
            e.printStackTrace();
            // Any unexpected exception counts as an invalid nickname.
            return false;
        }
        return true;
    }

    /**
     * Fetches the default address with no completion callback.
     */
    public void fetchAddress(Context context) {
        fetchAddressFromServer(context, null);
    }

    /**
     * The request and parsing happen in onExcute on the background-network queue, and onFinish
     * only runs the optional callback, whether or not anything was loaded.
     */
    public void fetchAddressFromServer(Context context, final VoidCallback callback) {
        try {
            final Context appContext = context.getApplicationContext();
            TaskGroupHelper.TaskCallback taskCallback = new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    // Offline, no request is made and the stored address fields stay unchanged.
                    if (NetworkUtils.isNetworkAvailable(appContext)) {

                        HttpResult result = AccountManager.getInstance().fetchDefaultSettings(appContext);

                        if (HttpResult.isSuccess(result)) {
                            AccountHelper helper = AccountHelper.getInstance(appContext);
                            String res = "";

                            try {
                                // A successful result with an empty body counts as having no
                                // default address and clears the stored one in the else branch.
                                res = result.getResult().toString();
                                if (!StringUtils.isEmpty(res)) {
                                    JSONObject jObject = new JSONObject(res);
                                    JSONArray jsonArray = jObject.optJSONArray("data");
                                    // Only the first element of data is used. An empty array makes
                                    // getJSONObject throw a JSONException, which is printed and
                                    // leaves the stored address as it was. A missing data key also
                                    // leaves it as it was.
                                    if (jsonArray != null) {
                                        JSONObject address = jsonArray.getJSONObject(0);
                                        helper.setUserAddressAid(address.optString("id"));// 收货地址id
                                        helper.setUserAddressReceiver(address.optString("recipient"));
                                        helper.setUserAddress(address.optString("detail"));
                                        helper.setUserAddressZipcode(address.optString("postcode"));
                                        helper.setCellphone(address.optString("phone_number"));

                                        helper.setUserShengId(address.optInt("province"));
                                        helper.setUserShiId(address.optInt("city"));
                                        helper.setUserQuId(address.optInt("area"));
                                        // A freshly loaded address is marked as not synced, while
                                        // the cleared case below marks it as synced.
                                        helper.setUserAddressSync(false);
                                    }
                                } else {
                                    // Resets every address field to empty or 0 so a stale address
                                    // does not remain after the server returns no body.
                                    helper.setUserAddressAid("");
                                    helper.setUserAddressReceiver("");
                                    helper.setUserAddress("");
                                    helper.setUserAddressZipcode("");
                                    helper.setCellphone("");

                                    helper.setUserShengId(0);
                                    helper.setUserShiId(0);
                                    helper.setUserQuId(0);
                                    helper.setUserAddressSync(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }
                    return null;
                }

                @Override
                public void onFinish(Object obj) {
                    if (callback != null)
                        callback.call();

                }
            };
            TaskGroupHelper.addTaskForBackgroundNetwork(appContext, taskCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback is called without a null check, so it must be supplied; the result is handled in
     * onFinish.
     */
    public void submitAddress(Context context, final String aid, final String recipient, final String detail, final String postcode, final String phone_number, final int province, final int city, final int area, final AddressCallback callback) {
        try {
            final Context appContext = context.getApplicationContext();

            TaskGroupHelper.TaskCallback taskCallback = new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    return AccountManager.getInstance().updateAddress(appContext, aid, recipient, detail, postcode, phone_number, province, city, area);
                }

                @Override
                public void onFinish(Object obj) {
                    HttpResult result = (HttpResult) obj;
                    // A null result ends handling without calling either callback method.
                    if (result == null)
                        return;
                    int statusCode = result.getStatusCode();

                    // Success needs both isSuccess and a status of 200 or 201; onSuccess is called
                    // before the response is saved, so it cannot rely on the new values being in
                    // AccountHelper.
                    if (result.isSuccess() && (statusCode == 201 || statusCode == 200)) {
                        //成功
                        callback.onSuccess();
                        try {
                            JSONObject jObject = new JSONObject(result.getResult().toString());
                            AccountHelper helper = AccountHelper.getInstance(appContext);
                            //保存收货地址信息
                            helper.setUserAddressAid(jObject.optString("id"));// 收货地址id
                            // Only id, recipient, detail_new, postcode and phone_number are saved
                            // here; the province, city and area ids are left as they were.
                            helper.setUserAddressReceiver(jObject.optString("recipient"));
                            helper.setUserAddress(jObject.optString("detail_new"));
                            helper.setUserAddressZipcode(jObject.optString("postcode"));
                            helper.setCellphone(jObject.optString("phone_number"));
                            // Marked as synced after a confirmed save, the opposite of the freshly
                            // fetched case.
                            helper.setUserAddressSync(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other outcome, including a success status other than 200 or 201,
                        // goes to onFailed with the result's error message.
                        callback.onFailed(result.getErrorMessage());
                    }
                }
            };

            TaskGroupHelper.addTask(appContext, taskCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of submitAddress from the onFinish step of its TaskGroupHelper task.
     */
    public interface AddressCallback {
        void onSuccess();

        void onFailed(String msg);
    }
}
