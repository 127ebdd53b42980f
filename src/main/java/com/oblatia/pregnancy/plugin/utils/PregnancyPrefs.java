/*
 * Holds one shared accessor for the pregnancy tools' flags and values, spread over three stores.
 * Per-user values live in the MmkvStore kept in sharedPrefs, whose name is the prefix plus the
 * current real user id. Values shared by all users go to a global MmkvStore named by the prefix
 * alone, and a few keys still use FileStoreProxy directly. migrateOldData copies legacy
 * FileStoreProxy values into both MMKV stores on a background task, once per store. resetPrefs
 * must follow every user switch so that sharedPrefs points at the new user's store.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.text.TextUtils;

import com.oblatia.yunyuhome.DefaultCsiContextHolder;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.MmkvStore;
import app.AppContextHolder;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;

public class PregnancyPrefs {

    /**
     * Both MMKV store names start with this prefix, so changing it orphans every value already
     * stored.
     */
    private String prefix = "pregnancy_tools_sharePreference_";
    /**
     * The initializer runs when the singleton is built, so the store is bound to whichever user id
     * is current at that moment. It stays bound to that user until resetPrefs. It must stay
     * declared after prefix: otherwise prefix is still null here and the store name would begin
     * with "null".
     */
    private MmkvStore sharedPrefs = getUserPrefs();

    /**
     * 通用配置
     *
     * @return
     */
    private MmkvStore getGlobalPrefs() {
        // A new store object is built on every call and never cached, so every global getter and
        // setter constructs one.
        return new MmkvStore(AppContextHolder.getContext(), prefix);
    }

    private PregnancyPrefs() {
    }

    public static PregnancyPrefs getInstance() {
        // The holder class is loaded on the first call, so the instance is created lazily, and the
        // JVM's class initialization yields exactly one instance.
        return InstanceHolder.instance;
    }

    private MmkvStore getUserPrefs() {
        // For a real user id of 123 the store name becomes "pregnancy_tools_sharePreference_123",
        // which keeps each user's values apart.
        return new MmkvStore(AppContextHolder.getContext(), prefix + DefaultCsiContextHolder.getCsiContext().getRealUserId());
    }

    public boolean isTaidongFirstUse() {
        // The stored flag, which defaults to true, is passed as the fallback to the debug config's
        // "isFirstUseTaidong" entry, so a debug setting can take precedence over what is stored.
        return DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("isFirstUseTaidong", sharedPrefs.getBoolean("firstUseTaidong", true));
    }

    public boolean isNoNeedWarnFloatPermission() {
        return sharedPrefs.getBoolean("NoNeedWarnFloatPermission", false);
    }

    public boolean isExpectantPackageMoveNotice() {
        // This flag is read here and written by clearExpectantPackageMoveNotice through
        // FileStoreProxy, not through sharedPrefs. The copy migrateOldData makes in the user store
        // is therefore not what this returns.
        return FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true);
    }

    public boolean isShowGongSuoGuide() {
        return sharedPrefs.getBoolean("isShowGongSuoGuide", true);
    }

    public boolean isShowTaidongGuide() {
        return sharedPrefs.getBoolean("showTaidongGuide", true);
    }

    public boolean isShowedAntenatalCareUploadPhotoDialog() {
        return sharedPrefs.getBoolean("ShowedAntenatalCareUploadPhotoDialog", false);
    }

    /**
     * 是否启用过备用地址
     *
     * @return
     */
    public boolean isXmlyUsedStandbyHost() {
        // This is kept in the global store, so once any user turns it on it reads true for every
        // user.
        return getGlobalPrefs().getBoolean("xmly_used_standby_host", false);
    }

    /**
     * 迁移老数据，把文件存储的数据迁移至MMKV中
     */
    public void migrateOldData() {
        // The work is queued on TaskManager and this method returns at once, so migrated values
        // may not be present yet when the caller continues. The runnable reads the sharedPrefs
        // field when it runs, not when it is submitted.
        TaskManager.getInstance().submitRunnable("migrate-pregnancy-tools-old-sp-data", new Runnable() {
            @Override
            public void run() {
                // Each store carries its own needMigrateOldData flag, which defaults to true. A
                // store that has never been migrated copies the legacy values once, overwriting
                // whatever the same keys held.
                if (sharedPrefs.getBoolean("needMigrateOldData", true)) {
                    sharedPrefs.putBoolean("firstUseTaidong", FileStoreProxy.getBoolean("firstUseTaidong", true));
                    sharedPrefs.putBoolean("first-record-paper", FileStoreProxy.getBoolean("first-record-paper", true));
                    sharedPrefs.putBoolean("key_ovulate_guide", FileStoreProxy.getBoolean("key_ovulate_guide", false));
                    sharedPrefs.putBoolean("DeleteUmcompleteState", FileStoreProxy.getBoolean("DeleteUmcompleteState", false));
                    sharedPrefs.putString("today_param", FileStoreProxy.getString2("today_param"));
                    sharedPrefs.putBoolean("showTaidongGuide", FileStoreProxy.getBoolean("showTaidongGuide", true));
                    sharedPrefs.putBoolean("isShowGongSuoGuide", FileStoreProxy.getBoolean("isShowGongSuoGuide", true));
                    sharedPrefs.putBoolean("ExpectantPackageMoveNotice", FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true));
                    sharedPrefs.putBoolean("ChunyuLoginState", FileStoreProxy.getBoolean("ChunyuLoginState", false));
                    sharedPrefs.putString("saveChoiceHospital", FileStoreProxy.getString2("saveChoiceHospital"));
                    sharedPrefs.putBoolean("FirstCollect", FileStoreProxy.getBoolean("FirstCollect", true));
                    sharedPrefs.putLong("last_remind_open_notify_time", FileStoreProxy.getLong2("last_remind_open_notify_time", 0L));
                    // The flag is cleared only after every copy, so a run that stops part-way
                    // repeats the whole copy next time.
                    sharedPrefs.putBoolean("needMigrateOldData", false);
                }
                // The global store has its own migration flag, so its block runs once in total,
                // while the block above runs once for each user id that resetPrefs switches to.
                MmkvStore globalPrefs = getGlobalPrefs();
                if (globalPrefs.getBoolean("needMigrateOldData", true)) {
                    globalPrefs.putBoolean("xmly_used_standby_host", FileStoreProxy.getBoolean2("xmly_used_standby_host", false));
                    globalPrefs.putLong("media_token_timestamp_validity", FileStoreProxy.getLong("media_token_timestamp_validity", 0L));
                    globalPrefs.putString("media_token", FileStoreProxy.getString("media_token"));
                    globalPrefs.putBoolean("isNeedFixBscan", FileStoreProxy.getBoolean2("isNeedFixBscan", true));
                    globalPrefs.putBoolean("needMigrateOldData", false);
                }
            }
        });
    }

    public void setAntenatalRemindTime(String time) {
        sharedPrefs.putString("A/B_antenatal_remind_time", time);
    }

    public void setBabyGuideTipShown() {
        sharedPrefs.putBoolean("baby_guide_tip_viewpager", true);
    }

    public void setSaveChoiceHospital(String hospital) {
        sharedPrefs.putString("saveChoiceHospital", hospital);
    }

    public void clearFirstRecordPaper() {
        sharedPrefs.putBoolean("first-record-paper", false);
    }

    public void clearFirstUseTaidong() {
        sharedPrefs.putBoolean("firstUseTaidong", false);
    }


    public void setKeyOvulateGuideShown() {
        sharedPrefs.putBoolean("key_ovulate_guide", true);
    }

    public void setLastRemindOpenNotifyTime(long time) {
        sharedPrefs.putLong("last_remind_open_notify_time", time);
    }


    public void setMotherSleepToolsLastFromRecord(boolean isRecord) {
        sharedPrefs.putBoolean("mother_sleep_tools_last_from_record", isRecord);
    }

    public void setMediaToken(String token) {
        // A null or empty token is ignored (TextUtils.isEmpty covers both), so the previously
        // stored token is kept.
        if (!TextUtils.isEmpty(token)) {
            getGlobalPrefs().putString("media_token", token);
        }
    }

    public void setMediaTokenTimestampValidity(long timestampValidity) {
        getGlobalPrefs().putLong("media_token_timestamp_validity", timestampValidity);
    }

    public void setMotherGuideTipShown() {
        sharedPrefs.putBoolean("mother_guide_tip_viewpager", true);
    }

    public void setTodayParam(String todayParam) {
        // As with setMediaToken, null or empty input leaves the stored value unchanged.
        if (!TextUtils.isEmpty(todayParam)) {
            sharedPrefs.putString("today_param", todayParam);
        }
    }

    public void setBabySleepTowDaysTip(String tip) {
        // This and setBabySleepTowDaysTipValue write the same key, which both
        // getBabySleepTowDaysTip and getBabySleepTipText read.
        sharedPrefs.putString("baby_sleep_tow_days_tip", tip);
    }

    public void setBabySleepTowDaysTipValue(String tip) {
        sharedPrefs.putString("baby_sleep_tow_days_tip", tip);
    }

    public void setChunyuLoginState() {
        sharedPrefs.putBoolean("ChunyuLoginState", true);
    }

    public void setFirstClickExpectantPackagePrepare(boolean isFirst) {
        getGlobalPrefs().putBoolean("isFirstClickExpectantPackagePrepare", isFirst);
    }

    public void clearFirstCollect() {
        sharedPrefs.putBoolean("FirstCollect", false);
    }

    public void clearShowGongSuoGuide() {
        sharedPrefs.putBoolean("isShowGongSuoGuide", false);
    }

    public void clearNeedFixBscan() {
        getGlobalPrefs().putBoolean("isNeedFixBscan", false);
    }

    public void setNoNeedWarnFloatPermission() {
        sharedPrefs.putBoolean("NoNeedWarnFloatPermission", true);
    }

    public String getAntenatalRemindTime() {
        // This returns null when the value was never set, while getSaveChoiceHospital and
        // getTodayParam return "" instead.
        return sharedPrefs.getString("A/B_antenatal_remind_time", null);
    }

    public void clearExpectantPackageMoveNotice() {
        // This writes through FileStoreProxy, which is the same store isExpectantPackageMoveNotice
        // reads.
        FileStoreProxy.putBoolean("ExpectantPackageMoveNotice", false);
    }

    public String getBabySleepTowDaysTip() {
        return sharedPrefs.getString("baby_sleep_tow_days_tip", null);
    }

    public void clearShowTaidongGuide() {
        sharedPrefs.putBoolean("showTaidongGuide", false);
    }

    public boolean isBabyGuideTipViewpager() {
        return sharedPrefs.getBoolean("baby_guide_tip_viewpager", false);
    }

    public void setShowedAntenatalCareUploadPhotoDialog() {
        sharedPrefs.putBoolean("ShowedAntenatalCareUploadPhotoDialog", true);
    }

    public String getBabySleepTipText() {
        return sharedPrefs.getString("baby_sleep_tow_days_tip", null);
    }

    public void setDeleteUmcompleteState(boolean deleteUmcompleteState) {
        sharedPrefs.putBoolean("DeleteUmcompleteState", deleteUmcompleteState);
    }

    public String getSaveChoiceHospital() {
        return sharedPrefs.getString("saveChoiceHospital", "");
    }

    public void setTaidongTipPopHideForever() {
        sharedPrefs.putBoolean("taidongTipPopHideForever", true);
    }

    public boolean isChunyuLoginState() {
        return sharedPrefs.getBoolean("ChunyuLoginState", false);
    }

    public void setTxyLocationPermissionDeniedDontAskAgain(boolean txyLocationPermissionDeniedDontAskAgain) {
        sharedPrefs.putBoolean("txy_LocationPermissionDeniedDontAskAgain", txyLocationPermissionDeniedDontAskAgain);
    }

    public void setXmlyUsedStandbyHost() {
        getGlobalPrefs().putBoolean("xmly_used_standby_host", true);
    }


    /**
     * 切换用户时重置SP
     * 需要在切换完用户后执行
     */
    public void resetPrefs() {
        // getUserPrefs reads the real user id at this moment, which is why the switch must already
        // be complete. The new user's store then gets its own one-time migration.
        sharedPrefs = getUserPrefs();
        migrateOldData();
    }


    public boolean isNeedFixBscan() {
        return getGlobalPrefs().getBoolean("isNeedFixBscan", true);
    }

    public Long getLastRemindOpenNotifyTime() {
        // This returns 0 when nothing has been stored, and the result is boxed as a Long.
        return sharedPrefs.getLong("last_remind_open_notify_time", AppContextHolder.getContext(), 0L);
    }

    public boolean isMotherSleepToolsLastFromRecord() {
        return sharedPrefs.getBoolean("mother_sleep_tools_last_from_record", false);
    }

    public String getMediaToken() {
        return getGlobalPrefs().getString("media_token", "");
    }

    public long getMediaTokenTimestampValidity() {
        // This is read from the global store, as is the token from getMediaToken, so both are
        // shared across users.
        return getGlobalPrefs().getLong("media_token_timestamp_validity", AppContextHolder.getContext(), 0L);
    }

    public boolean isMotherGuideTipViewpager() {
        return sharedPrefs.getBoolean("mother_guide_tip_viewpager", false);
    }

    public MmkvStore getSharedPrefs() {
        // Callers that keep this reference still hold the previous user's store after resetPrefs
        // replaces the field.
        return sharedPrefs;
    }

    public boolean isDeleteUmcompleteState() {
        return sharedPrefs.getBoolean("DeleteUmcompleteState", false);
    }

    public boolean isTaidongTipPopHideForever() {
        return sharedPrefs.getBoolean("taidongTipPopHideForever", false);
    }

    public String getTodayParam() {
        return sharedPrefs.getString("today_param", "");
    }

    public boolean isTxyLocationPermissionDeniedDontAskAgain() {
        return sharedPrefs.getBoolean("txy_LocationPermissionDeniedDontAskAgain", false);
    }

    public boolean isKeyOvulateGuide() {
        return sharedPrefs.getBoolean("key_ovulate_guide", false);
    }

    public boolean isFirstClickExpectantPackagePrepare() {
        // The default is true, so until setFirstClickExpectantPackagePrepare(false) runs, every
        // user reads it as a first click.
        return getGlobalPrefs().getBoolean("isFirstClickExpectantPackagePrepare", true);
    }

    public boolean isFirstCollect() {
        return sharedPrefs.getBoolean("FirstCollect", true);
    }

    public boolean isFirstRecordPaper() {
        return sharedPrefs.getBoolean("first-record-paper", true);
    }

    private static class InstanceHolder {
        /**
         * This is built on the first access to the holder, which happens only through getInstance.
         */
        private static final PregnancyPrefs instance = new PregnancyPrefs();
    }
}
