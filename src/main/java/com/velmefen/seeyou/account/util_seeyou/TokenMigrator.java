/*
 * Moves legacy login tokens into the current Token format, and separately schedules a one-time
 * refresh of binding info. Old tokens are JSON strings in the "saver" SharedPreferences, and each
 * one is parsed, copied field by field into a new Token and saved through Token.save. The old
 * entry is removed only after that save succeeds. The token migration runs once, guarded by
 * AccountHelper's user-migrate flag. The binding refresh is guarded by a separate "hasMigrate"
 * boolean in FileStorage. Both paths use the application context captured by getInstance.
 */
package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.io.FileStorage;

public class TokenMigrator {
    private static TokenMigrator instance;
    /**
     * Set only inside getInstance, so every instance method relies on getInstance having been
     * called first.
     */
    private static Context appContext;

    public static TokenMigrator getInstance() {
        if (instance == null) {
            appContext = FrameworkApplication.getContext();
            instance = new TokenMigrator();
        }
        return instance;
    }

    /**
     * 将 "saver" 中旧格式的 token 转存为新的 Token，并删除旧数据
     */
    private void migrateTokenSlot(int id) {

        try {

            Token token = new Token();
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("saver", Context.MODE_PRIVATE);
            String key = "s" + id;
            // A missing key comes back as "", which the isEmpty check treats as nothing to
            // migrate, so absent slots are skipped without error.
            String tokenJson = sharedPreferences.getString(key, "");
            if (!TextUtils.isEmpty(tokenJson)) {

                Token.TokenOld tokenOld = JSON.parseObject(tokenJson, Token.TokenOld.class);
                token = copyLegacyToken(token, tokenOld);
                token.save(appContext);

                // Removal comes after save, so a parse or save exception jumps to the catch and
                // leaves the legacy JSON where it was.
                sharedPreferences.edit().remove(key).apply();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given Token in place and returns that same object: expires_in becomes expires and
     * access_token becomes token, while the other four fields keep their names.
     */
    private static Token copyLegacyToken(Token token, Token.TokenOld tokenOld) {
        token.uid = tokenOld.uid;
        token.expires = tokenOld.expires_in;
        token.gender = tokenOld.gender;
        token.name = tokenOld.name;
        token.token = tokenOld.access_token;
        token.unionid = tokenOld.unionid;
        return token;
    }

    public void migrateLegacyTokens() {

        AccountHelper accountHelper = AccountHelper.getInstance(appContext);
        // The flag is set after all slots have been tried, even when one of them failed inside
        // migrateTokenSlot, so failed slots are not retried on a later run.
        if (!accountHelper.isUserMigrate()) {

            // Slots are visited in the order 2, 4, 1, which reads the keys "s2", "s4" and "s1".
            int[] legacyTokenKeys = {2, 4, 1};
            for (int id : legacyTokenKeys) {
                migrateTokenSlot(id);
            }

            accountHelper.setUserMigrate(true);

        }
    }

    public void scheduleMigration() {
        boolean islogin = UserController.getInstance().isLoggedIn(appContext);
        boolean hasMigrate = FileStorage.getBoolean(appContext, "hasMigrate", false);

        if (islogin && !hasMigrate) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindingController.getInstance(appContext).refreshBindingInfo(appContext, null);
                    // The flag is written only when the delayed task runs, so if the process ends
                    // within the 5000 ms delay, the next call schedules the refresh again.
                    FileStorage.putBoolean(appContext, "hasMigrate", true);
                }
            }, 5000L);
        }
    }
}
