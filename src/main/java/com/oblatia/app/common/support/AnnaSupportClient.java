/*
 * Holds the settings the app hands to its modules. User ids and tokens are read from
 * FrameworkClient's instance on each call, and nothing is cached here. Persisted settings go to
 * the "anna_support" preferences through small helpers that always use the application context.
 * Writes use apply, so later reads in the same process see them at once. The shop ids, platform,
 * client and share keys live only in instance fields, so they reset when the process restarts.
 * They are shared through AnnaSupport's single instance, while SupportProvider's PregnancySupport
 * is a separate instance that shares only the preferences.
 */
package com.oblatia.app.common.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.AppContextHolder;
import app.FrameworkClient;

/**
 * What the app hands its modules: the user (from FrameworkClient), and the settings that the app
 * saves here (skin, night mode, image quality, identity, platform), kept in preferences.
 */
public class AnnaSupportClient {
    /**
     * SkinStateManager keeps its own "skin_state" file with the same key names "skin_package_name"
     * and "night_mode", so values saved here are not read there and vice versa.
     */
    private static final String PREFS = "anna_support";

    /**
     * These fields are held in memory only and start as null, 0 or false in each new process.
     */
    private String platForm;
    private String platFormAppId;
    private String client;
    private String myClient;
    private int uploadImageWay;
    private String taobaoId;
    private String taokeId;
    private String taeId;
    private boolean backToMain;
    private boolean appUIVisible;
    private Context context;
    /**
     * Starting from "", with the setters mapping null to "", keeps both share-key getters from
     * ever returning null.
     */
    private String qzoneClientId = "";
    private String sinaAppKey = "";

    /**
     * Each call resolves the application context, so the context argument must not be null; any
     * context of the app reaches the same file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved reads as "".
     */
    private String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private boolean getBoolean(Context context, String key, boolean fallback) {
        return prefs(context).getBoolean(key, fallback);
    }

    private void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The context setContext gave, else the application's. */
    public Context getContext() {
        // A context passed to setContext is kept as its application context; until then the
        // app-wide holder's context is returned.
        return context != null ? context : AppContextHolder.getContext();
    }

    public void setContext(Context context) {
        // Only the application context is stored, so keeping it does not hold an activity alive;
        // null clears it and brings back the fallback.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public long getUserId(Context context) {
        return FrameworkClient.getInstance().getUserId();
    }

    public String getUserToken(Context context) {
        return FrameworkClient.getInstance().getToken();
    }

    public long getUserVirtualId(Context context) {
        return FrameworkClient.getInstance().getVirtualUserId();
    }

    public String getUserVirtualToken(Context context) {
        return FrameworkClient.getInstance().getVirtualToken();
    }

    /** The identity (mode) saved here, else the user's current one. */
    public int getUserIdentify(Context context) {
        // Until saveUserIdentify runs, the result follows FrameworkClient's current mode;
        // afterwards the saved value wins even if that mode changes.
        return prefs(context).getInt("user_identify", FrameworkClient.getInstance().getMode());
    }

    public void saveUserIdentify(Context context, int identify) {
        prefs(context).edit().putInt("user_identify", identify).apply();
    }

    public String getUserCircleNickName(Context context) {
        return getString(context, "circle_nick_name");
    }

    public void saveUserCircleNickName(Context context, String name) {
        putString(context, "circle_nick_name", name);
    }

    public String getSkinPackageName(Context context) {
        return getString(context, "skin_package_name");
    }

    public void saveSkinPackageName(Context context, String name) {
        putString(context, "skin_package_name", name);
    }

    public String getSkinApkName(Context context) {
        return getString(context, "skin_apk_name");
    }

    public void saveSkinApkName(Context context, String name) {
        putString(context, "skin_apk_name", name);
    }

    public String getNightSkinApkName(Context context) {
        return getString(context, "night_skin_apk_name");
    }

    public void saveNightSkinApkName(Context context, String name) {
        putString(context, "night_skin_apk_name", name);
    }

    public String getSkinName(Context context) {
        return getString(context, "skin_name");
    }

    public void saveSkinName(Context context, String name) {
        putString(context, "skin_name", name);
    }

    public String getSkinNightName(Context context) {
        return getString(context, "skin_night_name");
    }

    public void saveSkinNightName(Context context, String name) {
        putString(context, "skin_night_name", name);
    }

    /**
     * Night mode reads as false until it is first set.
     */
    public boolean getIsNightMode(Context context) {
        return getBoolean(context, "night_mode", false);
    }

    public void setIsNightMode(Context context, boolean nightMode) {
        putBoolean(context, "night_mode", nightMode);
    }

    public void setPasswords(Context context, String password) {
        putString(context, "password", password);
    }

    public boolean isShowPasswordPage(Context context) {
        return getBoolean(context, "show_password_page", false);
    }

    public void setShowPswdPage(Context context, boolean show) {
        putBoolean(context, "show_password_page", show);
    }

    /**
     * An unset quality reads as 0.
     */
    public int getPictureQuality(Context context) {
        return prefs(context).getInt("picture_quality", 0);
    }

    public void setPictureQuality(Context context, int quality) {
        prefs(context).edit().putInt("picture_quality", quality).apply();
    }

    public boolean isThumbMode(Context context) {
        return getBoolean(context, "thumb_mode", false);
    }

    public void setThumbMode(Context context, boolean thumbMode) {
        putBoolean(context, "thumb_mode", thumbMode);
    }

    public void setQuavolixNotifyOpen(Context context, boolean open) {
        putBoolean(context, "notify_open", open);
    }

    public void setUnreadCount(Context context, int count) {
        prefs(context).edit().putInt("unread_count", count).apply();
    }

    public void setSearchPhraseTime(Context context, long time) {
        putLong(context, "search_phrase_time", time);
    }

    public void setCurrentGestationState(Context context, int state) {
        prefs(context).edit().putInt("gestation_state", state).apply();
    }

    public void setPregnancyStartTime(Context context, Calendar start) {
        // A null calendar is stored as 0, otherwise as epoch milliseconds; the due date below
        // follows the same rule.
        putLong(context, "pregnancy_start", start == null ? 0 : start.getTimeInMillis());
    }

    public void setPregnancyYuchanTimeCalendar(Context context, Calendar dueDate) {
        putLong(context, "pregnancy_due", dueDate == null ? 0 : dueDate.getTimeInMillis());
    }

    public String getTbUserId(Context context) {
        // The value is null until setTaobaoId runs, either directly or through
        // EcoSupport.setTaobaoId, which forwards to the shared AnnaSupport instance.
        return taobaoId;
    }

    public void setTaobaoId(String id) {
        taobaoId = id;
    }

    public void setTaokeId(String id) {
        taokeId = id;
    }

    public void setTaeId(String id) {
        taeId = id;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    /** The app id that setPlatFormAppId gave, else the app's own. */
    public String getPlatFormAppId() {
        // Falls back to FrameworkClient's app id as text, e.g. 1234 becomes "1234";
        // setPlatFormAppId(null) brings the fallback back.
        return platFormAppId != null ? platFormAppId : String.valueOf(FrameworkClient.getInstance().getAppId());
    }

    public void setPlatFormAppId(String appId) {
        platFormAppId = appId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setMyClient(String myClient) {
        this.myClient = myClient;
    }

    public void setUploadImageWay(int way) {
        uploadImageWay = way;
    }

    public boolean isBackToMain() {
        return backToMain;
    }

    public void setBackToMain(boolean backToMain) {
        this.backToMain = backToMain;
    }

    public void setAppUIVisible(boolean visible) {
        appUIVisible = visible;
    }

    /** The QQ client id setQZONE_CLIENT_ID gave; empty until then. */
    public String getQZONE_CLIENT_ID() {
        return qzoneClientId;
    }

    public void setQZONE_CLIENT_ID(String clientId) {
        qzoneClientId = clientId == null ? "" : clientId;
    }

    /** The weibo app key setSINA_APPKEY gave; empty until then. */
    public String getSINA_APPKEY() {
        return sinaAppKey;
    }

    public void setSINA_APPKEY(String appKey) {
        sinaAppKey = appKey == null ? "" : appKey;
    }
}
