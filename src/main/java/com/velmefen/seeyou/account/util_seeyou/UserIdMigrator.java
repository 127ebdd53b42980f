/*
 * Performs a one-time move of legacy user ids and tokens from global FileStorage into
 * AccountHelper sessions. The run is guarded by a "hasMigrate" boolean in a default
 * PreferenceEditor. The virtual user is handled first, then the real user. An id that is empty or
 * "0" is skipped, parse failures are printed and swallowed, and the flag is set in every case.
 */
package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.PreferenceEditor;

public class UserIdMigrator {

    private static Context appContext;
    private static UserIdMigrator instance;

    public static UserIdMigrator getInstance(){
        if(instance == null){
            appContext=FrameworkApplication.getContext();
            instance=new UserIdMigrator();
        }
        return instance;
    }

    public void migrateUserIds(){

        AccountHelper accountHelper = AccountHelper.getInstance(appContext);
        PreferenceEditor preferenceEditor =new PreferenceEditor(appContext);
        boolean hasMigrate = preferenceEditor.getBoolean("hasMigrate", false);
        if(!hasMigrate){
            // All four values are read before anything is blanked, so the tokens passed to
            // AccountHelper below are the original ones.
            String used_id_user_Id =  FileStorage.getString("user_Id", appContext);
            String used_id_user_Id_virtual = FileStorage.getString("user_Id_virtual",appContext);
            String userToken = FileStorage.getString("user_Id_token",appContext);
            String userVirtualToken = FileStorage.getString("user_Id_virtual_token",appContext);

            // The string "0" is treated the same as no stored user.
            if (!TextUtils.isEmpty(used_id_user_Id_virtual) && !"0".equals(used_id_user_Id_virtual)) {
                FileStorage.putString("used_id_user_Id_virtual", "", appContext);
                FileStorage.putString("user_Id_virtual_token", "", appContext);
                try {
                    // The token entry has already been blanked above, so if the id is not numeric,
                    // the NumberFormatException is caught and that session is not saved.
                    long virtualUserId = Long.parseLong(used_id_user_Id_virtual);
                    accountHelper.saveVirtualUserSession(virtualUserId, userVirtualToken);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(used_id_user_Id) && !"0".equals(used_id_user_Id)) {
                FileStorage.putString("user_Id", "", appContext);
                FileStorage.putString("user_Id_token", "", appContext);
                try {
                    long userId = Long.parseLong(used_id_user_Id);
                    accountHelper.saveUserSession(userId, userToken);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set even when a parse failed, so the migration never runs a second time.
            preferenceEditor.putBoolean("hasMigrate", true);
        }

    }
}
