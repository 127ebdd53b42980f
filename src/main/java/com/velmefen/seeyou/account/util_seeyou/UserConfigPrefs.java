/*
 * Stores per-account settings by pointing the inherited PreferenceEditor at a file named
 * "config_user" plus a user id, so getStr and putStr keys stay separate for each account. The
 * singleton is built with the application context and named after
 * UserController.getLatestTimestamp. Building it also triggers the legacy token migration. Some
 * values are kept outside that per-user file: my-id goes through FileStorage, and tokens and the
 * account result go through SerializableStore.
 */
package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.io.SerializableStore;

import org.json.JSONObject;

/**
 * <p/>
 * 我们这里使用 id 作为 key，以此生成多个独立用户的 SharedPreferences<br/>
 * 如果需要保存全局 SharedPreferences 请使用 {@link com.oblatia.framework.io.PreferenceEditor}
 */
public class UserConfigPrefs extends PreferenceEditor {

    private static UserConfigPrefs instance;
    /**
     * Used for the FileStorage and SerializableStore calls; when built through getInstance this is
     * the application context.
     */
    private final Context context;
    public static final String PREF_NAME_PREFIX = "config_user";

    public UserConfigPrefs(Context context) {
        super(context);
        this.context = context;
        // Runs in the constructor, before getInstance sets the preference name; the migration
        // touches only the "saver" preferences and AccountHelper.
        migrateLegacyAccount();
    }

    public static UserConfigPrefs getInstance(Context context) {
        synchronized (UserConfigPrefs.class) {
            if (instance == null) {

                // Swaps in the application context so the long-lived singleton does not keep a
                // reference to the caller's Activity or Service.
                context = context.getApplicationContext();
                instance = new UserConfigPrefs(context);
                long userId = UserController.getInstance().getLatestTimestamp(context);
                // For example, a user id of 42 selects the preference file "config_user42".
                instance.setPrefName(PREF_NAME_PREFIX + userId);
            }
        }

        return instance;
    }

    /**
     * 第三方联合登录保存的用户头像
     */
    public String getThirdAvatar(int i) {

        // The key is built from the index, so i = 3 reads "avatar_third_3"; an unset value returns
        // "".
        return getStr("avatar_third_" + i, "");
    }

    public String getMainAccountName() {
        return getStr("user_main_account_name", "");
    }

    public String getMainAccount() {
        return getStr("user_main_account", "");
    }

    public String getNameEmail() {
        return getStr("user_name_email", "");
    }

    public String getPhoneBinding() {
        return getStr("user_phone_binding", "");
    }

    public String getPhoneBindingNationCode() {
        return getStr("user_phone_binding_nation_code", "");
    }


    public int getMode() {

        JSONObject accountResult = getAccountResult();
        // Returns 0 when there is no stored account result, and optInt also gives 0 when the
        // "mode" field is absent.
        return accountResult == null ? 0 : accountResult.optInt("mode");

    }

    public String getMyId() {
        return FileStorage.getString("user_myid", context);
    }

    public Token getToken(int i) {

        long userId = UserController.getInstance().getLatestTimestamp(context);

        // The key joins the user id and the slot index, so user 42 with slot 1 reads "token421".
        String tokenJson = SerializableStore.getString4(context, "token" + userId + i);
        Token token = null;
        try {
            token = JSON.parseObject(tokenJson, Token.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whether parsing throws or yields nothing, callers receive an empty Token, never null.
        if (token == null) {
            token = new Token();
        }

        return token;
    }

    /**
     * Parses the stored "account_result" JSON and returns its nested "user" object; it returns
     * null when that member is absent or the stored text cannot be read or parsed.
     */
    public JSONObject getAccountResult() {

        JSONObject result = null;
        try {
            String json = SerializableStore.getString4(context, "account_result");
            result = new JSONObject(json);

            JSONObject userInfo = result.optJSONObject("user");

            return userInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public String getUserIdToken() {
        return getStr("user_Id_token", "");
    }


    public String getUserIdVirtualToken() {
        return getStr("user_Id_virtual_token", "");
    }

    /**
     * The order matters: clear runs against the file selected before the switch, and isDataMoved
     * is written after setPrefUserId(0), so it lands in "config_user0".
     */
    public void resetAll() {
        clear();
        setPrefUserId(0);
        putBoolean("isDataMoved", true);
    }

    /**
     * 迁移旧版保存的 token
     */
    @Deprecated
    public void migrateLegacyAccount() {

        TokenMigrator.getInstance().migrateLegacyTokens();
    }


    public void setPrefUserId(long userId) {
        // Changes the file used by later reads and writes, so calling it with 0 selects
        // "config_user0".
        instance.setPrefName(PREF_NAME_PREFIX + userId);
    }

    public void setThirdAvatar(int sosoDev, String name) {

        putStr("avatar_third_" + sosoDev, name);
    }

    public void setMainAccountName(String account_name) {
        putStr("user_main_account_name", account_name);

    }

    public void setMainAccount(String main_account) {
        putStr("user_main_account", main_account);
    }

    public void setNameEmail(String user_name_email) {
        putStr("user_name_email", user_name_email);
    }


    public void setPhoneBinding(String user_phone_binding) {
        putStr("user_phone_binding", user_phone_binding);
    }

    public void setPhoneBindingNationCode(String user_phone_binding_nation_code) {
        putStr("user_phone_binding_nation_code", user_phone_binding_nation_code);
    }

    public void setMyId(String id) {

        // Kept in global FileStorage rather than the per-user file, so it is unaffected by
        // setPrefUserId; getMyId reads the same key.
        FileStorage.putString("user_myid", id, context);
    }

    public void setUserIdToken(String token) {
        putStr("user_Id_token", token);
    }

    /** The logged-in user's auth token, the one getUserIdToken reads. */
    public void setAuthToken(String token) {
        setUserIdToken(token);
    }

    public void setUserIdVirtualToken(String token) {
        putStr("user_Id_virtual_token", token);
    }

}
