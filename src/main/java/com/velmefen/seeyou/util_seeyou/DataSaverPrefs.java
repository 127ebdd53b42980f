/*
 * Holds the app's settings. Most methods read or write one key in the preference file through the
 * inherited PreferenceEditor get and put methods. Profile, cycle, birthday and VIP values go
 * through AccountHelper, and baby and period dates come live from calendar-module protocols
 * through ProtocolInterpreter. Several skin, password, picture-quality, thumb and night-mode
 * setters also copy their value into AnnaSupport, so each such pair has to be changed together.
 * Callers should obtain the object through getInstance, which binds the file name before anything
 * is read.
 */
package com.velmefen.seeyou.util_seeyou;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.circle.R;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * Settings store backed by the "data_saver" preference file. Keys ending in getUserId() keep a
 * separate value per account, and keys without that suffix are shared by all accounts. Some values
 * are handed to AccountHelper, FileStoreProxy or AnnaSupport instead of this file.
 */
public class DataSaverPrefs extends PreferenceEditor {
    // 设置文件
    public static final String PREF_DATA_SAVER = "data_saver";
    /**
     * Application context from getInstance; UserController needs it for the user id, and
     * AnnaSupport and the news prefs need it too.
     */
    private Context appContext;
    /**
     * Created by the first getInstance call and reused after that, so a Context passed on later
     * calls is ignored.
     */
    private static DataSaverPrefs instance;
    /**
     * Receives every profile, cycle, baby and VIP read or write that this class forwards instead
     * of storing.
     */
    final private AccountHelper accountHelper;
    private String defaultEmpty = "";
    private static final int DEFAULT_PERIOD_DAYS = 5;
    private static final int DEFAULT_CYCLE_DAYS = 28;
    public static int DEFAULT_LUTEAL_DAYS = 14;
    public static int MIN_PERIOD_DAYS = 5;
    private String pendingKey;
    private String pendingValue;

    /**
     * The preference name is not set here; only getInstance calls setPrefName(PREF_DATA_SAVER).
     */
    public DataSaverPrefs(Context context) {
        super(context);
        accountHelper = AccountHelper.getInstance(context);
        appContext = context;
    }

    public static DataSaverPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so a passed Activity is not
            // held by the static instance.
            Context applicationContext = context.getApplicationContext();
            instance = new DataSaverPrefs(applicationContext);
            // Binds the inherited get and put methods to the data_saver file before the instance
            // is handed out.
            instance.setPrefName(PREF_DATA_SAVER);
        }
        return instance;
    }

    /**
     * Returns 0 when no user is logged in, so the superscript keys that use it share one
     * logged-out slot, for example index_recommend_superscript_number0.
     */
    private long getCurrentUserId() {
        return UserController.getInstance().isLogin(appContext) ? getUserId() : 0;
    }

    /**
     * Suffix for per-user keys: for user id 42, dynamic_msg becomes dynamic_msg42. Unlike
     * getCurrentUserId it does not check whether anyone is logged in.
     */
    private long getUserId() {
        return UserController.getInstance().getUserId(appContext);
    }

    /**
     * 获取动态消息数目
     *
     * @return
     */
    public int getDynamicMsgCount() {
        return getInt("dynamic_msg" + getUserId(), 0);
    }

    public boolean isNewUcoinProfile() {
        // Returns true until the flag has been written as false.
        return getBoolean("NEW_2_UCOIN_PROFILE", true);
    }

    public void setHomeTipsCategoryId(int homeTipsCategoryId) {
        putInt("home_tips_category_id", homeTipsCategoryId);
    }

    public String getHomeBanner() {
        return getStr("home_banner" + getUserId(), defaultEmpty);
    }

    public boolean isAdRecommendOpen() {
        return getBoolean("is_open_ad_recommend_" + getUserId(), true);
    }

    public void setHomeTipsCategoryTitle(String homeTipsCategoryTitle) {
        putStr("home_tips_category_title", homeTipsCategoryTitle);
    }

    public String getHomeCityId() {
        // Shared by all accounts; the default is the string "0", not an empty string.
        return getStr("home_cityid", "0");
    }

    public boolean isEcoRecommendOpen() {
        return getBoolean("is_open_eco_recommend_" + getUserId(), true);
    }

    public void setNightMode(boolean nightMode){
        putBoolean("is_night_mode" + getUserId(), nightMode);
        // Written to both this file and AnnaSupport. Both must change together or isNightMode and
        // AnnaSupport disagree.
        AnnaSupport.getInstance().setIsNightMode(appContext,nightMode);
    }

    public String getHomeCityName() {
        return getStr("home_city_name", "");
    }

    /**
     * The caller chooses the default, which is returned for a user with no stored switch.
     */
    public int getJuvenilesModelSwitch(int defaultValue) {
        return getInt("isOpenJuvenilesModelSwitch" + getUserId(), defaultValue);
    }

    public void setPlayMusicUnderNetMode(boolean playMusicUnderNetMode) {
        // Stored through FileStoreProxy.putBoolean2, not this file; isPlayMusicUnderNetMode reads
        // the same key with getBoolean2 and a default of false, so both sides must keep the same
        // method pair.
        FileStoreProxy.putBoolean2("playMusicUnderNetMode", playMusicUnderNetMode);
    }

    public int getIndexSignDisVideo() {
        return getInt("is_index_sign_dis_video", 0);
    }

    public boolean isMessageRecommendOpen() {
        return getBoolean("isopenmessagerecommend_" + getUserId(), true);
    }

    public void setPublishWatermarkSwitch(boolean publishWatermarkSwitch) {
        // Same FileStoreProxy key and method pair as isPublishWatermarkSwitch, which defaults to
        // true when nothing is stored.
        FileStoreProxy.putBoolean2("PublishWatermarkSwitch", publishWatermarkSwitch);
    }

    public int getHomeTipsCategoryId() {
        return getInt("home_tips_category_id", 0);
    }

    public boolean isPersonalRecommendOpen() {
        return getBoolean("isopenpersonalrecommend_" + getUserId(), true);
    }

    public void setAutoRecommend(boolean isAutoRecommend) {
        putBoolean("is_auto_recom" + getUserId(), isAutoRecommend);
    }

    public String getHomeTipsCategoryTitle() {
        return getStr("home_tips_category_title", "");
    }

    public boolean isPasswordEmpty() {
        // True for any value StringUtils.isEmpty accepts, which includes the default a never-set
        // password reads back as.
        return StringUtils.isEmpty(getPassword());
    }

    /** As its callers read it: no lock password is set (they open the lock page when it is false). */
    public boolean hasPassword() {
        return isPasswordEmpty();
    }

    /** The identity line the user set for the mine page, kept per user; empty when none. */
    public String getIdentityDescription() {
        return getStr("identity_description" + getUserId(), "");
    }

    /** The user has set an identity line of their own. */
    public boolean isIdentitySet() {
        // True only when the per-user identity line is non-empty; the shared default identity line
        // is not consulted.
        return !StringUtils.isEmpty(getIdentityDescription());
    }

    /** The identity line shown when the user has set none; empty when none is stored. */
    public String getDefaultIdentityDescription() {
        return getStr("default_identity_description", "");
    }

    /**
     * Per-user flag; isShowFriendPaopao reads the same key with a default of true.
     */
    public void setShowFriendPaopao(boolean isShowFriendPaopao) {
        putBoolean("is_show_friend_paopao" + getUserId(), isShowFriendPaopao);
    }

    public boolean isPlayMusicUnderNetMode() {
        return FileStoreProxy.getBoolean2("playMusicUnderNetMode", false);
    }

    public void setLatitude(String latitude){
        // Stored as text under a per-user key; getLatitude returns empty for a user who never set
        // it.
        putStr("latitude" + getUserId(), latitude);
    }

    public boolean isNightMode(){
        return getBoolean("is_night_mode" + getUserId(), false);
    }

    public boolean isPressCalendarHot(){
        return getBoolean("isPressCalendarHot", false);
    }

    public void setLongitude(String longitude){
        // The key is spelled longtitude, and getLongitude uses the same spelling; changing either
        // one would leave stored values unreachable.
        putStr("longtitude" + getUserId(), longitude);
    }

    public boolean isUserAddressSync() {
        return getBoolean("user_address_sync" + getUserId(), true);
    }

    // 是否允许设置无痕模式（发表帖子的时候，显示水印图样）
    public boolean isPublishWatermarkSwitch() {
        return FileStoreProxy.getBoolean2("PublishWatermarkSwitch", true);
    }

    public void setMpVip(boolean flag) {
        // Shared by all accounts; isMpVip reads it back with a default of false.
        putBoolean("is_mp_vip", flag);
    }

    /**
     * 上次月经经开始时间 (日历代理实现)
     *
     * @return
     */
    public Calendar getLastPeriodCalendar() {
        try {
            // Asks the calendar module through its router protocol for the last period start, in
            // milliseconds.
            long date = ProtocolInterpreter.getDefault()
                    .create(CalendarRouterProtocol.class)
                    .getLastPeroidStartTime();
            Calendar c = Calendar.getInstance();
            c = (Calendar) c.clone();
            c.setTimeInMillis(date);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        return c;
    }

    public boolean isShortCutCreated() {
        // Reads through isFlagSet, so it defaults to false; setShortCutCreated writes the same
        // key.
        return isFlagSet("isShortCutCreated");
    }

    public void setNewsHomePauseTime(long flag) {
        // Per-user timestamp; getNewsHomePauseTime returns 0 when none is stored.
        putLong("news_home_pause_time" + getUserId(), flag);
    }

    public String getLatitude() {
        return getStr("latitude" + getUserId(), "");
    }

    /**
     * Generic read of any boolean key in this file with a default of false; setBooleanValue is the
     * matching write.
     */
    public boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }

    public void setAdRecommendOpen(boolean isAdRecommendOpen) {
        putBoolean("is_open_ad_recommend_" + getUserId(), isAdRecommendOpen);
    }

    public String getLongitude() {
        return getStr("longtitude" + getUserId(), "");
    }

    public boolean isShowCancelFollowTip() {
        // The dedicated setter setShowCancelFollowTip only writes true, so after it runs this
        // returns true.
        return getBoolean("isShowCancelFollowTip", false);
    }

    public void setEcoRecommendOpen(boolean isEcoRecommendOpen) {
        putBoolean("is_open_eco_recommend_" + getUserId(), isEcoRecommendOpen);
    }

    public long getNewsHomePauseTime() {
        return getLong("news_home_pause_time" + getUserId(), 0);
    }

    public boolean isShowHomeGuideDialog() {
        // Defaults to true, so the dialog shows until hideHomeGuideDialog stores false.
        return getBoolean("show_home_guide_dialog", true);
    }

    public void setJuvenilesModelSwitch(int isOpenJuvenilesModelSwitch) {
        putInt("isOpenJuvenilesModelSwitch" + getUserId(), isOpenJuvenilesModelSwitch);
    }

    public String getNightSkinApkName() {
        // Per-user night skin file name written by setNightSkinApkName; empty when none is stored.
        return getStr("night_skin_apk_name" + getUserId(), "");
    }

    public boolean isThumbMode() {
        // Shared flag; setThumbMode2 writes it here and to AnnaSupport together.
        return getBoolean("isThumbMode", false);
    }

    public void setMessageRecommendOpen(boolean isMessageRecommendOpen) {
        putBoolean("isopenmessagerecommend_" + getUserId(), isMessageRecommendOpen);
    }

    @Deprecated
    public int getBabySex() {
        // Forwarded to AccountHelper; nothing about the baby is stored in this file.
        return accountHelper.getBabySex();
    }

    public boolean isMyMarry() {
        return accountHelper.getMyMarry();
    }

    public void setPersonalRecommendOpen(boolean isPersonalRecommendOpen) {
        putBoolean("isopenpersonalrecommend_" + getUserId(), isPersonalRecommendOpen);
    }

    @Deprecated
    public long getBabyOutDate() {
        return accountHelper.getBabyOutDate();
    }

    /**
     * VIP布尔值
     *
     * @return
     */
    public boolean isVip() {
        return accountHelper.isVip();
    }

    public void setPasswordOpen(boolean isPasswordOpen) {
        // Shared by all accounts; the lock password itself is kept separately under the password
        // key.
        putBoolean("password_open", isPasswordOpen);
    }

    /**
     * 月经周期
     *
     * @return
     */
    public int getPeriodCircle() {
        // Returns AccountHelper.getPeriodCircle as is, while getAccountIntC and
        // getValidPeriodCircle go through AccountHelper.getValidPeriodCircle instead.
        return accountHelper.getPeriodCircle();
    }

    public boolean isWifiOn() {
        // Defaults to false until setWifi stores a value.
        return getBoolean("wifi", false);
    }

    public void setPassword(String lockPassword) {
        // Any value StringUtils.isEmpty accepts is replaced by the empty string, so the file and
        // AnnaSupport receive the same stored form.
        if (StringUtils.isEmpty(lockPassword)) {
            lockPassword = "";
        }
        putStr("password", lockPassword);
        // The stored value and the value in AnnaSupport must stay the same.
        AnnaSupport.getInstance().setPasswords(appContext, lockPassword);
    }

    public String getPassword() {
        // Shared by all accounts; a never-set password reads back as empty, which isPasswordEmpty
        // reports as true.
        return getStr("password", "");
    }

    public boolean isAutoRecommend() {
        // Per-user flag that defaults to false, unlike the recommend switches, which default to
        // true.
        return getBoolean("is_auto_recom" + getUserId(), false);
    }

    public void setPeriodCircle(int periodCircle) {
        accountHelper.setPeriodCircle(periodCircle);
    }

    /** The period circle, under the name the identity pages use. */
    public int getAccountIntA() {
        return getPeriodCircle();
    }

    /**
     * Writes through setPeriodCircle to AccountHelper, not to this file.
     */
    public void setAccountIntA(int periodCircle) {
        setPeriodCircle(periodCircle);
    }

    /** The period duration, under the name the identity pages use. */
    public void setAccountIntB(int periodDuration) {
        setPeriodDuration(periodDuration);
    }

    public int getValidPeriodCircle() {
        return accountHelper.getValidPeriodCircle();
    }

    /**
     * 是否显示朋友泡泡
     *
     * @return
     */
    public boolean isShowFriendPaopao() {
        return getBoolean("is_show_friend_paopao" + getUserId(), true);
    }

    public void setPeriodDuration(int periodDuration) {
        accountHelper.setPeriodDuration(periodDuration);
    }

    public int getValidPeriodDuration() {
        return accountHelper.getValidPeriodDuration();
    }

    public void setActiveSkinApkName(String activeSkinPackageName) {
        // Shared by all accounts, unlike skin_apk_name, which is kept per user and mirrored into
        // AnnaSupport.
        putStr("active_skin_apk_name", activeSkinPackageName);
    }

    public void setShowPersonalHomeHeaderNewType(boolean isShowPersonalHomeHeaderNewType) {
        putBoolean("is_show_personal_home_header_new_type" + getUserId(), isShowPersonalHomeHeaderNewType);
    }

    public boolean isShowPersonalHomeHeaderNewType() {
        // Defaults to false; written per user by setShowPersonalHomeHeaderNewType.
        return getBoolean("is_show_personal_home_header_new_type" + getUserId(), false);
    }

    public void setSkinActiveName(String skinActiveName) {
        // Shared active skin name with no AnnaSupport copy; getSkinActiveName returns empty when
        // it is unset.
        putStr("skin_active_name", skinActiveName);
    }

    /**
     * 设置手机签到数量
     *
     * @param count
     */
    public void setPhoneSignCount(int count) {
        // The key ends with today's formatted date, so each day gets a new key and the count
        // starts again at 0; entries for past days stay in the file.
        putInt("isPhoneSign" + CalendarUtil.formatDate(Calendar.getInstance()), count);
    }

    /**
     * 手机签到的数量
     *
     * @return
     */
    @Deprecated
    public int getPhoneSignCount() {
        // Reads only today's key, so once the date changes this returns 0 until setPhoneSignCount
        // runs again.
        return getInt("isPhoneSign" + CalendarUtil.formatDate(Calendar.getInstance()), 0);
    }

    public void setActiveSkinPackageName(String activeSkinPackageName) {
        // Shared key active_skin_packagename, separate from the per-user skin_packagename.
        putStr("active_skin_packagename", activeSkinPackageName);
    }

    public void setPictureQuality2(int setPictureQuality) {
        // The value is stored as given and then sent to AnnaSupport; limits are applied only when
        // getPictureQuality reads it back.
        putInt("picture_quality", setPictureQuality);
        AnnaSupport.getInstance().setPictureQuality(appContext, setPictureQuality);
    }

    public int getPictureQuality() {
        // Defaults to 70. Values at or below 0 become 70 and values above 100 become 100: stored 0
        // gives 70, stored 150 gives 100, stored 85 gives 85.
        int q = getInt("picture_quality", 70);
        if (q <= 0) {
            q = 70;
        }
        if (q > 100) {
            q = 100;
        }
        return q;
    }

    public void setShowCalendarTabHot(boolean flag) {
        putBoolean("isShowCalendarTabHot", flag);
    }

    public void setPressCalendarHot(boolean flag) {
        putBoolean("isPressCalendarHot", flag);
    }

    public int getSuperscriptNumber() {
        // Uses getCurrentUserId, so a logged-out user reads the key with suffix 0; defaults to 10.
        return getInt("index_recommend_superscript_number" + getCurrentUserId(), 10);
    }

    public void setShowCalendarTabHotDayMode(int day, int mode) {
        // One key per mode holds the day count: for mode 2 the key is ShowCalendarTabHotDayMode_2.
        // getCalendarTabHotDayMode returns 7 when it is unset.
        putInt("ShowCalendarTabHotDayMode_" + mode, day);
    }

    public void setSuperscriptNumber(int superscriptNumber) {
        putInt("index_recommend_superscript_number" + getCurrentUserId(), superscriptNumber);
    }

    public int getSuperscriptInterval() {
        // Defaults to 0 and follows the same logged-out suffix rule as getSuperscriptNumber.
        return getInt("index_recommend_superscript_interval" + getCurrentUserId(), 0);
    }

    public void setCalendarTabHotHintMode(String hint, int mode) {
        // One hint per mode; getCalendarTabHotHintMode falls back to a plugin string resource when
        // it is unset.
        putStr("CalendarTabHotHintMode_" + mode, hint);
    }

    public void setSuperscriptInterval(int superscriptInterval) {
        putInt("index_recommend_superscript_interval" + getCurrentUserId(), superscriptInterval);
    }

    public boolean isShowCalendarTabHot() {
        // A single shared flag, separate from the per-mode isShowCalendarTabHotMode flags.
        return getBoolean("isShowCalendarTabHot", false);
    }

    public int getSuperscriptType() {
        return getInt("index_recommend_superscript_type" + getCurrentUserId(), 0);
    }

    public void setShowCalendarTabHotMode(boolean flag, int mode) {
        putBoolean("isShowCalendarTabHotMode_" + mode, flag);
    }

    public void setSuperscriptType(int superscriptType) {
        putInt("index_recommend_superscript_type" + getCurrentUserId(), superscriptType);
    }

    public boolean isShowCalendarTabHotMode(int mode) {
        // Returns false for any mode that was never written.
        return getBoolean("isShowCalendarTabHotMode_" + mode, false);
    }

    public void setHomeBanner(String homeBanner) {
        // Per-user banner string; getHomeBanner returns empty when it is unset.
        putStr("home_banner" + getUserId(), homeBanner);
    }

    public void setSearchPhraseFirstTime(long searchPhraseFirstTime) {
        // Per-user timestamp read by getSearchPhraseFirstTime, which returns 0 when it is unset.
        putLong("isSearchPhraseFirstTime" + getUserId(), searchPhraseFirstTime);
    }

    /**
     * 更新最新的marketId
     *
     * @param updateTopicId
     */
    @SuppressLint("DefaultLocale")
    public void updateNewsHomeConstant(int updateTopicId){
        // Read state for news items lives in the news module's DataSaverPrefs; this marks the
        // topic id as read there.
        com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(appContext).markRecommendRead(updateTopicId);
    }

    /**
     * 搜索建议搜索词保存时间
     *
     * @return
     */
    @Deprecated
    public long getSearchPhraseFirstTime() {
        return getLong("isSearchPhraseFirstTime" + getUserId(), 0);
    }

    public void setHomeCityId(String homeCityId) {
        putStr("home_cityid", homeCityId);
    }

    public void setBooleanValue(String key, boolean value) {
        // Writes any boolean key of this file; isFlagSet reads such keys with a default of false.
        putBoolean(key, value);
    }

    /**
     * 是否已经使用过的UCoin的新功能，NEW_FEATURE
     *
     * @return
     */
    @Deprecated
    public int getAppV31UcoinFlag() {
        // Returns 1 after markAppV31UcoinFeature has run and 0 before.
        return getInt("APP_V3.1_NEW_FEATURE_UCOIN", 0);
    }

    public String getSkinApkName() {
        return getStr("skin_apk_name" + getUserId(), "");
    }

    public void setHomeCityName(String homeCityName) {
        putStr("home_city_name", homeCityName);
    }

    public void setShortCutCreated(boolean flag) {
        // Goes through setBooleanValue with the same key that isShortCutCreated reads.
        setBooleanValue("isShortCutCreated", flag);
    }

    public boolean isAppV33MyRemind() {
        return getBoolean("APP_V3.3_NEW_MYREMIND", false);
    }

    public int getSkinId() {
        // Per-user skin id; returns -1 when no id is stored for the user.
        return getInt("skin_id" + getUserId(), -1);
    }

    public void setIndexSignDisVideo(int is_index_sign_dis_video) {
        putInt("is_index_sign_dis_video", is_index_sign_dis_video);
    }

    public void setShowCancelFollowTip() {
        // Takes no argument and always writes true.
        putBoolean("isShowCancelFollowTip", true);
    }

    public boolean isAppV60NewSkin() {
        return getBoolean("APP_V6.0_NEW_SKIN", false);
    }

    public String getSkinName() {
        // When the user has no stored skin name, the default comes from a plugin string resource
        // looked up on each call.
        return getStr("skin_name" + getUserId(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DataSaveHelper_string_1));
    }

    /**
     * 设置夜间模式皮肤包名
     *
     * @param skinApkName
     */
    public void setNightSkinApkName(String skinApkName) {
        // AnnaSupport is updated before the per-user preference. Both must receive the same name.
        AnnaSupport.getInstance().saveNightSkinApkName(appContext, skinApkName);
        putStr("night_skin_apk_name" + getUserId(), skinApkName);
    }

    public void hideHomeGuideDialog() {
        putBoolean("show_home_guide_dialog", false);
    }

    public boolean isAppV33NewTool() {
        return getBoolean("APP_V3.3_NEW_TOOL", false);
    }

    public int getSkinNightId() {
        // Per-user night skin id, -1 when none is stored; the key uses a capital N, skin_Night_id,
        // and setSkinNightId matches it.
        return getInt("skin_Night_id" + getUserId(), -1);
    }

    public void setSkinApkName(String skinApkName) {
        // AnnaSupport receives the name first, then the per-user preference is written.
        AnnaSupport.getInstance().saveSkinApkName(appContext, skinApkName);
        putStr("skin_apk_name" + getUserId(), skinApkName);
    }

    public void setTaobaoBind(boolean taobaoBind) {
        // Uses FileStoreProxy.putBoolean rather than putBoolean2; isTaobaoBind reads with
        // getBoolean, and the two calls have to stay matched.
        FileStoreProxy.putBoolean("eb_taobao_bind", taobaoBind);
    }

    public void markAppV31UcoinFeature() {
        // Stores 1, the value getAppV31UcoinFlag reports once the feature is marked.
        putInt("APP_V3.1_NEW_FEATURE_UCOIN", 1);
    }

    public String getSkinNightName() {
        // Falls back to the same plugin string resource as getSkinName.
        return getStr("skin_night_name" + getUserId(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DataSaveHelper_string_1));
    }

    /**
     * Writes under the given userId instead of the current user. AnnaSupport still receives the
     * name, whichever user it is for.
     */
    public void setSkinApkNameForId(String skinApkName, long userId) {
        AnnaSupport.getInstance().saveSkinApkName(appContext, skinApkName);
        putStr("skin_apk_name" + userId, skinApkName);
    }

    public void setTaskTipsBt(int taskTipsBt) {
        putInt("task_tips_bt" + getUserId(), taskTipsBt);
    }

    /**
     * 判断该条文章是否被阅读过
     *
     * @param id
     * @return
     */
    @SuppressLint("DefaultLocale")
    public boolean isNewsHomeFlag(int id){
        // Read state is kept by the news module's DataSaverPrefs, not this file.
        return com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(appContext).isRecommendRead(id);
    }

    public String getSkinPackageName() {
        // Per-user package name; setSkinPackageName also copies it into AnnaSupport.
        return getStr("skin_packagename" + getUserId(), "");
    }

    public void setSkinId(int skinId) {
        putInt("skin_id" + getUserId(), skinId);
    }

    public void setThumbMode2(boolean isThumbMode) {
        putBoolean("isThumbMode", isThumbMode);
        // The file is written before AnnaSupport, and both receive the same value.
        AnnaSupport.getInstance().setThumbMode(appContext, isThumbMode);
    }

    /**
     * Delegates to the news module's DataSaverPrefs.saveReadedRecommend.
     */
    public void clearNewsHomeData() {
        com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(appContext).saveReadedRecommend();
    }

    public boolean isTaobaoBind() {
        return FileStoreProxy.getBoolean("eb_taobao_bind", false);
    }

    public void setSkinName(String skinName) {
        AnnaSupport.getInstance().saveSkinName(appContext, skinName);
        putStr("skin_name" + getUserId(), skinName);
    }

    public void setFirstTime(long flag) {
        // Per-user timestamp; getFirstTime returns 0 when none is stored.
        putLong("isFirst" + getUserId(), flag);
    }

    public String getActiveSkinApkName() {
        return getStr("active_skin_apk_name", "");
    }

    public long getFirstTime() {
        return getLong("isFirst" + getUserId(), 0);
    }

    public void setSkinNightId(int skinNightId) {
        putInt("skin_Night_id" + getUserId(), skinNightId);
    }

    public void saveBirthday(String str) {
        // Passes true as the flag to the two-argument form, which hands both to
        // AccountHelper.saveBirthday.
        saveBirthday(str, true);
    }

    public String getSkinActiveName() {
        return getStr("skin_active_name", "");
    }

    /**
     * 当前最新活动的活动ID
     *
     * @return
     */
    @Deprecated
    public String getUcoinActionId() {
        return getStr("APP_V3.3_UCOIN_NEW_ACTION_ID" + getUserId(), "");
    }

    /**
     * 保存夜间模式的皮肤name
     *
     * @param skinName
     */
    public void setSkinNightName(String skinName) {
        AnnaSupport.getInstance().saveSkinNightName(appContext, skinName);
        putStr("skin_night_name" + getUserId(), skinName);
    }

    public void saveBirthday(String str, boolean isFlag) {
        // The birthday is stored by AccountHelper, not this file, and getBirthday reads it back
        // from there.
        accountHelper.saveBirthday(str, isFlag);
    }

    public String getActiveSkinPackageName() {
        return getStr("active_skin_packagename", "");
    }

    /**
     * 获取出生的日期
     *
     * @return
     */
    public String getBirthday() {
        return accountHelper.getBirthday();
    }

    public void setSkinPackageName(String skinPackageName) {
        AnnaSupport.getInstance().saveSkinPackageName(appContext, skinPackageName);
        // AnnaSupport first, then the per-user preference, in the same order as the other skin
        // setters.
        putStr("skin_packagename" + getUserId(), skinPackageName);
    }

    public void setHeight(Float height) {
        // Height lives in AccountHelper; getAccountFloatB turns a null height into 0.
        accountHelper.setHeight(height);
    }

    public String getAmapCity() {
        // amapCity and amapCityCode are shared by all accounts and default to empty.
        return getStr("amapCity", "");
    }

    /**
     * 用户所在省: the id of the province of the user's address, "" while none is saved
     *
     * @return
     */
    public String getProvince() {
        // A positive province id becomes its decimal text, so 11 gives "11", while 0 or a negative
        // id gives an empty string; AccountHelper is queried twice.
        return accountHelper.getUserShengId() > 0 ? String.valueOf(accountHelper.getUserShengId()) : "";
    }

    public void setUcoinActionId(String ucoinNewActionId) {
        putStr("APP_V3.3_UCOIN_NEW_ACTION_ID" + getUserId(), ucoinNewActionId);
    }

    public void setUserAccount(int toolTab) {
        // Per-user int under user_oblatia_account, also reached through setOblatiaAccount and
        // getOblatiaAccount.
        putInt("user_oblatia_account" + getUserId(), toolTab);
    }

    public String getAmapCityCode() {
        return getStr("amapCityCode", "");
    }

    /**
     * 细节头像
     *
     * @return
     */
    public String getHeadPic() {
        return accountHelper.getHeadPic();
    }

    public void setAmapCity(String city1) {
        putStr("amapCity", city1);
    }

    public void setMyMarry(boolean myMarry) {
        accountHelper.setMyMarry(myMarry);
    }

    /**
     * 获取宝宝生日
     *
     * @return
     */
    @Deprecated
    public Calendar getBabyBirthdayCalendar() {
        try {
            // The baby's birth time comes from the calendar module through CalendarMineProtocol.
            long date = getBabyOutBirthday2();
            Calendar c = Calendar.getInstance();
            // A time of 0 or less counts as unset and gives the current time, as an exception
            // does; a positive time is set on the cloned Calendar and returned.
            if (date > 0) {
                c = (Calendar) c.clone();
                c.setTimeInMillis(date);
                return c;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        return c;
    }

    public Float getHeight() {
        return accountHelper.getHeight();
    }

    public void setAmapCityCode(String cityCode) {
        putStr("amapCityCode", cityCode);
    }

    public void setMyName(String myName) {
        accountHelper.setMyName(myName);
    }

    @Deprecated
    public int getBabyGender2() {
        // Asks the calendar module on every call; nothing is cached here.
        return ProtocolInterpreter.getDefault()
                .create(CalendarMineProtocol.class)
                .getBabyGender();
    }

    public String getMycHospital() {
        return accountHelper.getMycHospital();
    }

    public void markAppV33MyRemind() {
        putBoolean("APP_V3.3_NEW_MYREMIND", true);
    }

    public void setUserSignCount(int count) {
        // The key is isUserSign, then the user id, then today's date with no separator, so user 42
        // gets isUserSign42 followed by the date text, and the count is kept per user and per day.
        putInt("isUserSign" + getUserId() + CalendarUtil.formatDate(Calendar.getInstance()), count);
    }

    /**
     * 获取宝宝生日，格式如：yyyy/M/d
     *
     * @return
     */
    @Deprecated
    @SuppressLint("SimpleDateFormat")
    public String getBabyBirthdaySlash() {
        String str = "";
        try {
            String format = "yyyy/M/d";
            long date = getBabyOutBirthday2();
            // A birth time of 0 or less returns the empty string, as does any exception from the
            // protocol or the formatter.
            if (date > 0) {
                Calendar c = Calendar.getInstance();
                c = (Calendar) c.clone();
                c.setTimeInMillis(date);
                // Pattern yyyy/M/d does not zero-pad the month or the day.
                str = DateFormatUtil.getFormatter().format(format, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public int getMycHospitalCityId() {
        return accountHelper.getMycHospitalCityId();
    }

    public void setAppV60NewSkin(boolean isNewIn) {
        putBoolean("APP_V6.0_NEW_SKIN", isNewIn);
    }

    public void setVip(boolean flag) {
        putBoolean("is_vip", flag);
    }

    /**
     * 获取宝宝出生日期 (服务代理实现 )
     *
     * @return
     */
    @Deprecated
    public long getBabyOutBirthday2() {
        // Read fresh from CalendarMineProtocol on every call; the getBabyBirthday helpers treat a
        // result of 0 or less as unset.
        return ProtocolInterpreter.getDefault()
                .create(CalendarMineProtocol.class)
                .getBabyOutBirthday();
    }

    public void markAppV33NewTool() {
        putBoolean("APP_V3.3_NEW_TOOL", true);
    }

    public void setWifi(boolean b) {
        // Shared flag read by isWifiOn.
        putBoolean("wifi", b);
    }

    /**
     * 获取宝宝生日，格式如：yyyy-MM-dd
     *
     * @return
     */
    @Deprecated
    @SuppressLint("SimpleDateFormat")
    public String getBabyBirthdayDash() {
        String str = "";
        try {
            long date = getBabyOutBirthday2();
            if (date > 0) {
                String format = "yyyy-MM-dd";
                Calendar c = Calendar.getInstance();
                c = (Calendar) c.clone();
                c.setTimeInMillis(date);
                str = DateFormatUtil.getFormatter().format(format, c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public int getUserAccount() {
        return getInt("user_oblatia_account" + getUserId(), 0);
    }

    public void setFirstLaunch(boolean flag) {
        putBoolean("isfirstlaunch", flag);
    }

    public int getCalendarTabHotDayMode(int mode) {
        // Returns 7 for a mode with no stored day count.
        return getInt("ShowCalendarTabHotDayMode_" + mode, 7);
    }

    public String getMyName() {
        return accountHelper.getMyName();
    }

    public void setCalendarTabPressTime(long time) {
        putLong("CalendarTabPressTime", time);
    }

    public String getCalendarTabHotHintMode(int mode) {
        // Per-mode hint that falls back to a plugin string resource.
        return getStr("CalendarTabHotHintMode_" + mode, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DataSaveHelper_string_2));
    }

    public int getUserSignCount() {
        // Reads the same per-user, per-day key as setUserSignCount, and returns 0 when nothing was
        // stored today.
        return getInt("isUserSign" + getUserId() + CalendarUtil.formatDate(Calendar.getInstance()), 0);
    }

    public void setFirstChangeCityTime(long flag) {
        // Per-user timestamp; getFirstChangeCityTime returns 0 when it is unset.
        putLong("isFirst_change_city" + getUserId(), flag);
    }

    public long getCalendarTabPressTime() {
        return getLong("CalendarTabPressTime", 0);
    }

    /**
     * Delegates to the news module's DataSaverPrefs.loadReadedRecommend.
     */
    public void resetNewsHomeState() {
        com.quavolix.news.ui.news_home.constant.DataSaverPrefs.getInstance(appContext).loadReadedRecommend();
    }

    public void setCountryAdult(int countryAdult) {
        // Per-user value; getCountryAdult returns 18 when it is unset.
        putInt("CountryAdult" + getUserId(), countryAdult);
    }

    public long getFirstChangeCityTime() {
        return getLong("isFirst_change_city" + getUserId(), 0);
    }

    public boolean isFirstLaunch() {
        // Defaults to true until setFirstLaunch(false) is stored.
        return getBoolean("isfirstlaunch", true);
    }

    public void setDistrict(String district) {
        putStr("district" + getUserId(), district);
    }

    public int getCountryAdult() {
        return getInt("CountryAdult" + getUserId(), 18);
    }

    /**
     * 是否有新的活动
     *
     * @return
     */
    @Deprecated
    public boolean hasUcoinNewAction() {
        return getBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + getUserId(), false);
    }

    /**
     * 设置动态消息数目
     *
     * @param msgCount
     */
    public void setDynamicMsgCount(int msgCount) {
        putInt("dynamic_msg" + getUserId(), msgCount);
    }

    public String getDistrict() {
        // Per-user district, empty when it is unset.
        return getStr("district" + getUserId(), "");
    }

    public boolean isMpVip() {
        return getBoolean("is_mp_vip", false);
    }

    @Deprecated
    public void setUcoinNewAction(boolean hasNewAction) {
        putBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + getUserId(), hasNewAction);
    }

    /** The user's birthday, under the name the profile pages use. */
    public String getAccountStringA() {
        return getBirthday();
    }

    /** The city the user lives in. */
    public String getAccountStringB() {
        return accountHelper.getMycCity();
    }

    /** The baby's birthday as yyyy-MM-dd, empty when none is set. */
    public String getAccountStringC() {
        return getBabyBirthdayDash();
    }

    public void setAccountStringD(String nickname) {
        setMyName(nickname);
    }

    /** The name of the user's hospital. */
    public String getAccountStringE() {
        return getMycHospital();
    }

    /** The user's nickname. */
    public String getAccountSkinName() {
        return getMyName();
    }

    public String getAccountUserName() {
        return getMyName();
    }

    /** The height in cm, 0 when unset. */
    public float getAccountFloatB() {
        Float height = getHeight();
        return height == null ? 0f : height;
    }

    /**
     * setAccountFloatA and setAccountFloatB both write the height through AccountHelper.
     */
    public void setAccountFloatA(Float height) {
        setHeight(height);
    }

    public void setAccountFloatB(Float height) {
        setHeight(height);
    }

    public int getAccountIntC() {
        // Goes through getValidPeriodCircle, whereas getAccountIntA goes through getPeriodCircle.
        return getValidPeriodCircle();
    }

    public int getAccountIntD() {
        return getValidPeriodDuration();
    }

    public int getPeriodDuration() {
        // Returns getValidPeriodDuration; this class has no other duration read.
        return getValidPeriodDuration();
    }

    /** The city id of the user's hospital, 0 when none is set. */
    public int getAccountIntE() {
        return getMycHospitalCityId();
    }

    /** The baby's birth date kept by the old account preferences. */
    public long getAccountLongA() {
        return getBabyOutDate();
    }

    /** Married, as set on the profile page. */
    public boolean isAccountFlagA() {
        return isMyMarry();
    }

    public void setAccountFlagC(boolean married) {
        setMyMarry(married);
    }

    /**
     * getOblatiaAccount and setOblatiaAccount are aliases for the per-user user_oblatia_account
     * key.
     */
    public int getOblatiaAccount() {
        return getUserAccount();
    }

    public void setOblatiaAccount(int account) {
        setUserAccount(account);
    }

    public int getBabyGender() {
        // Alias that asks the calendar module through getBabyGender2.
        return getBabyGender2();
    }

    public Calendar getBabyBirthday() {
        // Returns the current time when no positive baby birth time is available.
        return getBabyBirthdayCalendar();
    }

    public boolean isVipTypeYellow() {
        return accountHelper.isVipTypeYellow();
    }

    public void setSkinActiveWithFlag(String birthday, boolean isFlag) {
        // Forwards both arguments to saveBirthday, so the value reaches AccountHelper as the
        // birthday.
        saveBirthday(birthday, isFlag);
    }
}
