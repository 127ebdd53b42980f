/*
 * Keeps account and profile values in the "data_saver" preferences through PreferenceEditor, with
 * a few copies in FileStorage. getInstance hands out one shared object bound to the application
 * context. Many keys end with getCurrentUserId(), the latest timestamp from UserController, so the
 * same getter reads a different entry after that value changes. Keys without the suffix, such as
 * user_id, my_birthday, period_circle and my_height, are shared by every user. Some setters also
 * dispatch a ListenerRegistry message or event so other parts can react to the change.
 */
package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.period.base.controller.ListenerRegistry;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import home.callback.StatusInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息
 *
 */
public class AccountHelper extends PreferenceEditor {
    private static final String TAG = "AccountHelper";
    private static AccountHelper instance;
    public static final String PREF_DATA_SAVER = "data_saver";
    private Context context;
    /**
     * Stored due dates at or below this value are read back as 0 by getBabyOutDate.
     */
    private long MIN_BABY_OUT_DATE = 31507200000L;
    // 默认的周期
    private static final int DEFAULT_PERIOD_CIRCLE = 28;
    // 默认的经期长度
    private static final int DEFAULT_PERIOD_DURATION = 5;

    /**
     * 用于获取当前登录的用户id
     * @return
     */
    private long getCurrentUserId() {
        // Read on every call, so per-user keys follow whichever user is current at that moment.
        // Example: with a value of 12345, setVip writes "is_vip12345"; once it becomes 678, isVip
        // reads "is_vip678" and returns false until that user's flag is set.
        return UserController.getInstance().getLatestTimestamp(context);
    }

    /**
     * Does not set the preference name; only getInstance switches the object to "data_saver".
     */
    public AccountHelper(Context context) {
        super(context);
        this.context = context;
    }

    public static AccountHelper getInstance(Context context) {
        // Locking on the class keeps two threads from both creating the instance; only the
        // application context is stored, so no activity is held.
        synchronized (AccountHelper.class) {
            if (instance == null) {
                instance = new AccountHelper(context.getApplicationContext());
                // Switches storage to "data_saver" before the new instance is returned.
                instance.setPrefName(PREF_DATA_SAVER);
            }
        }
        return instance;
    }

    /**
     * 分发变更通知
     *
     * @param type
     * @param value
     * @param flag
     */
    private void notifyBirthdayChanged(String type, String value, boolean flag) {
        // Wraps the new value and flag in a StatusInfo and dispatches it under the key name, such
        // as "my_birthday".
        StatusInfo homeInfo = new StatusInfo();
        homeInfo.setName(value);
        homeInfo.setFlag(flag);
        ListenerRegistry.getInstance().dispatchEvent(type, homeInfo);
    }

    public long getUserId() {
        // 0 means no real user id is saved; saveVirtualUserSession relies on this.
        return getLong("user_id", 0);
    }

    /**
     * Written only while no real id is saved, through saveVirtualUserSession.
     */
    public long getVirtualUserId() {
        return getLong("user_id_virtual", 0);
    }

    /**
     * Stores the real id here and in UserConfigPrefs along with its token, then stamps today's
     * login date.
     */
    public void saveUserSession(long userId, String token) {
        putLong("user_id", userId);
        UserConfigPrefs userConfigPrefs = UserConfigPrefs.getInstance(context);
        userConfigPrefs.setPrefUserId(userId);
        userConfigPrefs.setUserIdToken(token);
        saveLoginDate();
    }

    public void saveVirtualUserSession(long userId, String token) {
        // A saved real id stops this method, so a guest session never replaces a real one;
        // otherwise the virtual id also goes to UserConfigPrefs as the current user id.
        if (getUserId() != 0) {
            return;
        }
        putLong("user_id_virtual", userId);
        UserConfigPrefs userConfigPrefs = UserConfigPrefs.getInstance(context);
        userConfigPrefs.setPrefUserId(userId);
        userConfigPrefs.setUserIdVirtualToken(token);
    }

    public void setUserQq(String userQq) {
        // As in the other nullable string setters here, null is stored as an empty string.
        putStr("user_qq", userQq == null ? "" : userQq);
    }

    /**
     * 记录登录提示的显示时间
     *
     * @param showtime
     */
    public void setLoginTipShowTime(long showtime) {
        putLong("account_login_tip_show_time" + getCurrentUserId(), showtime);
    }

    /**
     * 登录标志
     *
     * @param
     */
    @Deprecated
    public void setLoginState(int loginState) {
        // Stored per user as an int under "is_login"; getLoginState reads 0 when nothing was set
        // for the current user.
        putInt("is_login" + getCurrentUserId(), loginState);
    }

    /**
     * 用户登录类型
     *
     * @param at
     */
    public void setUserLoginType(String at) {
        // UnionLoginTask writes the bean's user type here before it saves the login state.
        putStr("user_login_type", at);
    }

    /**
     * 用户登录的类型
     */
    public String getUserLoginType() {
        return getStr("user_login_type", "");
    }

    public void setUserLoginName(String loginName) {
        putStr("user_login_name", loginName);
    }

    public String getUserLoginName() {
        return getStr("user_login_name", "");
    }

    public String getUserQq() {
        return getStr("user_qq", "");
    }

    /**
     * 电子邮箱
     *
     * @param userEmail
     */
    @Deprecated
    public void setUserEmail(String userEmail) {
        // The stored key is "user_emial"; the setter and getter must keep the same spelling to
        // reach existing data.
        putStr("user_emial", userEmail == null ? "" : userEmail);
    }

    @Deprecated
    public String getUserEmail() {
        return getStr("user_emial", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        putStr("phone_number", phoneNumber == null ? "" : phoneNumber);
    }

    public String getPhoneNumber() {
        return getStr("phone_number", "");
    }

    /**
     * 国家码
     *
     * @param nationCode
     */
    public void setNationCode(String nationCode) {
        putStr("nation_code", nationCode == null ? "" : nationCode);
    }

    public String getNationCode() {
        return getStr("nation_code", "");
    }

    public long getLoginTipShowTime() {
        return getLong("account_login_tip_show_time" + getCurrentUserId(), 0L);
    }

    @Deprecated
    public int getLoginState() {
        return getInt("is_login" + getCurrentUserId(), 0);
    }

    public String getBirthday() {
        String birthday = getStr("my_birthday", "");
        // A stored literal "null" is returned as an empty string, the same as a missing key.
        if (birthday.equals("null")) {
            birthday = "";
        }

        return birthday;
    }

    public void setBirthday(String birthday) {
        // Always dispatches with flag true; saveBirthday lets the caller choose the flag.
        saveBirthday(birthday, true);
    }

    /**
     * 保存生日
     *
     * @param birthday 生日字符串
     * @param flag     随变更通知一起分发的标记
     */
    public void saveBirthday(String birthday, boolean flag) {
        String key = "my_birthday";
        // The value is written before the message and event go out, so listeners reading
        // getBirthday see the new birthday.
        putStr(key, birthday);
        ListenerRegistry.getInstance().dispatchMessage(key);
        notifyBirthdayChanged(key, birthday, flag);
        // The year is kept per user; a birthday flagged by isNull, or one DateUtils cannot parse,
        // leaves the old birth year unchanged. Example: a birthday parsed to year 1990 writes 1990
        // under "birth_year" plus the current user id.
        if (!StringUtils.isNull(birthday)) {
            Calendar cal = DateUtils.parseDate(birthday);
            if (cal != null) {
                setBirthYear(cal.get(Calendar.YEAR));
            }
        }
    }

    public long getMateUserId() {
        // The mate values below are all stored per user, so switching users hides the previous
        // user's mate data.
        return getLong("account_mate_mate_user_id" + getCurrentUserId(), 0);
    }

    public void setMateUserId(long mate_user_id) {
        putLong("account_mate_mate_user_id" + getCurrentUserId(), mate_user_id);
    }

    public void setBirthYear(int year) {
        putInt("birth_year" + getCurrentUserId(), year);
    }

    public int getBirthYear() {
        return getInt("birth_year" + getCurrentUserId(), 0);
    }

    public String getMateUserAvatar() {
        return getStr("account_mate_user_avatar" + getCurrentUserId(), "");
    }

    public void setMateUserAvatar(String mate_user_avatar) {
        putStr("account_mate_user_avatar" + getCurrentUserId(), mate_user_avatar);
    }

    public String getMateBirthday() {
        return getStr("account_mate_user_birthday" + getCurrentUserId(), "");
    }

    public void setMateBirthday(String mate_user_birthday) {
        putStr("account_mate_user_birthday" + getCurrentUserId(), mate_user_birthday);
    }

    public String getAccountUserName() {
        return getStr("account_user_name" + getCurrentUserId(), "");
    }

    public void setAccountUserName(String account_user_name) {
        putStr("account_user_name" + getCurrentUserId(), account_user_name);
    }

    public String getAccountUserId() {
        return getStr("account_user_id", "");
    }

    public long getMateGroupId() {
        return getLong("account_mate_group_id" + getCurrentUserId(), 0);
    }

    public void setMateGroupId(long mate_group_id) {
        putLong("account_mate_group_id" + getCurrentUserId(), mate_group_id);
    }

    public int getMateMode() {
        // Defaults to -1, unlike the other numeric mate values, which default to 0.
        return getInt("account_mate_user_mode" + getCurrentUserId(), -1);
    }

    public void setMateMode(int mate_user_mode) {
        putInt("account_mate_user_mode" + getCurrentUserId(), mate_user_mode);
    }

    public long getMateRelationId() {
        return getLong("account_mate_relation_id" + getCurrentUserId(), 0);
    }

    public void setMateRelationId(long mate_relation_id) {
        putLong("account_mate_relation_id" + getCurrentUserId(), mate_relation_id);
    }

    public int getMateRoleType() {
        return getInt("account_mate_mate_role_type" + getCurrentUserId(), 0);
    }

    public void setMateRoleType(int mate_role_type) {
        putInt("account_mate_mate_role_type" + getCurrentUserId(), mate_role_type);
    }

    public int getMateAvgDuration() {
        return getInt("account_mate_user_avg_dur" + getCurrentUserId(), 0);
    }

    public void setMateAvgDuration(int mate_user_avg_dur) {
        putInt("account_mate_user_avg_dur" + getCurrentUserId(), mate_user_avg_dur);
    }

    public int getMateAvgMenstruation() {
        return getInt("account_mate_user_avg_menst" + getCurrentUserId(), 0);
    }

    public void setMateAvgMenstruation(int mate_user_avg_menst) {
        putInt("account_mate_user_avg_menst" + getCurrentUserId(), mate_user_avg_menst);
    }

    public float getMateHeight() {
        return getInt("account_mate_user_height" + getCurrentUserId(), 0);
    }

    public void setMateHeight(float mate_user_height) {
        putFloat("account_mate_user_height" + getCurrentUserId(), mate_user_height);
    }

    public int getMateMenstruationCycle() {
        return getInt("account_mate_user_menstruation_cycle" + getCurrentUserId(), 0);
    }

    public void setMateMenstruationCycle(int mate_user_menstruation_cycle) {
        putInt("account_mate_user_menstruation_cycle" + getCurrentUserId(), mate_user_menstruation_cycle);
    }

    public int getMateMenstruationDuration() {
        return getInt("account_mate_user_menstruation_duration" + getCurrentUserId(), 0);
    }

    public void setMateMenstruationDuration(int mate_user_menstruation_duration) {
        putInt("account_mate_user_menstruation_duration" + getCurrentUserId(), mate_user_menstruation_duration);
    }

    /**
     * 清空全部数据，并标记数据已迁移
     */
    public void clearAll() {
        // Clears every entry first and then writes isDataMoved, so the flag survives the wipe; in
        // the reverse order it would be erased.
        clear();
        putBoolean("isDataMoved", true);
    }

    public Float getHeight() {
        return getFloat("my_height", 0f);
    }

    public void setHeight(Float height) {
        String key = "my_height";
        // The key is dispatched after the write, so listeners read the new height.
        putFloat(key, height);
        ListenerRegistry.getInstance().dispatchMessage(key);
    }

    public String getMyName() {
        return getStr("my_name", "");
    }

    public void setMyName(String myName) {
        // The preference gets only my_name, while FileStorage receives the name under both my_name
        // and circle_nick_name; the circle_nick_name preference is not touched.
        putStr("my_name", myName);
        FileStorage.putString("my_name", myName, context);
        FileStorage.putString("circle_nick_name", myName, context);
    }

    public String getHeadPic() {
        return getStr("my_head_pic", "");
    }

    /**
     * 包括 https 或者 http 有协议头的
     *
     * @param pic
     */
    public void setHeadPic(String pic) {
        if (!StringUtils.isEmpty(pic) && pic.contains("://")) {
            putStr("my_head_pic", pic);
        } else {
            putStr("my_head_pic", "");
        }
    }

    /**
     * 是否有可用的头像
     *
     * @return
     */
    public boolean hasHeadPic() {
        return !TextUtils.isEmpty(getHeadPic());
    }

    public void setUserQuId(int user_qu_id) {
        // This key and the other region ids carry an underscore before the user id, unlike most
        // per-user keys here.
        putInt("user_qu_id_" + getCurrentUserId(), user_qu_id);
    }

    public int getUserQuId() {
        return getInt("user_qu_id_" + getCurrentUserId(), 0);
    }

    public void setUserShengId(int user_sheng_id) {
        putInt("user_sheng_id_" + getCurrentUserId(), user_sheng_id);
    }

    public int getUserShengId() {
        return getInt("user_sheng_id_" + getCurrentUserId(), 0);
    }

    public void setUserShiId(int user_shi_id) {
        putInt("user_shi_id_" + getCurrentUserId(), user_shi_id);
    }

    public int getUserShiId() {
        return getInt("user_shi_id_" + getCurrentUserId(), 0);
    }

    public void setCellphone(String user_cellphone) {
        putStr("user_cellphone" + getCurrentUserId(), user_cellphone);
    }

    public String getCellphone() {
        return getStr("user_cellphone" + getCurrentUserId(), "");
    }

    public void setUserAddress(String user_Address) {
        putStr("user_address" + getCurrentUserId(), user_Address);
    }

    public String getUserAddress() {
        return getStr("user_address" + getCurrentUserId(), "");
    }

    public void setUserAddressAid(String user_Address_aid) {
        putStr("user_address_aid" + getCurrentUserId(), user_Address_aid);
    }

    public String getUserAddressAid() {
        return getStr("user_address_aid" + getCurrentUserId(), "");
    }

    public void setUserAddressReceiver(String user_Address_receiver) {
        putStr("user_address_receiver" + getCurrentUserId(), user_Address_receiver);
    }

    public String getUserAddressReceiver() {
        return getStr("user_address_receiver" + getCurrentUserId(), "");
    }

    public void setUserAddressZipcode(String user_Address_zipcode) {
        putStr("user_address_zipcode" + getCurrentUserId(), user_Address_zipcode);
    }

    public String getUserAddressZipcode() {
        return getStr("user_address_zipcode" + getCurrentUserId(), "");
    }

    /**
     * 地址数据是否已经同步
     *
     * @param user_address_sync
     */
    public void setUserAddressSync(boolean user_address_sync) {
        putBoolean("user_address_sync" + getCurrentUserId(), user_address_sync);
    }

    /**
     * 地址数据是否已经同步
     *
     * @return
     */
    public boolean isUserAddressSync() {
        // Defaults to true, so a user with no stored flag counts as synced.
        return getBoolean("user_address_sync" + getCurrentUserId(), true);
    }

    /**
     * 是否使用本地 AB 数据. true,使用; false:不使用.
     *
     * @param use_local
     */
    public void setUseLocalAbData(boolean use_local) {
        putBoolean("is_use_local_ab_data" + getCurrentUserId(), use_local);
    }

    /**
     * 是否使用本地 AB 数据. true,使用; false:不使用.
     *
     * @return
     */
    public boolean isUseLocalAbData() {
        // Defaults to false, so local AB data is used only after it is enabled for the current
        // user.
        return getBoolean("is_use_local_ab_data" + getCurrentUserId(), false);
    }

    /**
     * 用户等级
     *
     * @param userrank
     */
    public void setUserRank(int userrank) {
        putInt("userrank" + getCurrentUserId(), userrank);
    }

    public int getUserRank() {
        return getInt("userrank" + getCurrentUserId(), 0);
    }

    public boolean getMyMarry() {
        return getBoolean("my_marry", false);
    }

    public void setMyMarry(boolean myMarry) {
        putBoolean("my_marry", myMarry);
    }

    public void setNewId(boolean newId) {
        putBoolean("is_new_id", newId);
    }

    public boolean isNewId() {
        return getBoolean("is_new_id", false);
    }

    public void setVip(boolean isVip) {
        // The VIP flags are per user and each defaults to false.
        putBoolean("is_vip" + getCurrentUserId(), isVip);
    }

    public boolean isVip() {
        return getBoolean("is_vip" + getCurrentUserId(), false);
    }

    public void setVipTypeBlue(boolean isBlue) {
        putBoolean("vip_type_blue" + getCurrentUserId(), isBlue);
    }

    public boolean isVipTypeBlue() {
        return getBoolean("vip_type_blue" + getCurrentUserId(), false);
    }

    public void setVipTypeYellow(boolean isYellow) {
        putBoolean("vip_type_yellow" + getCurrentUserId(), isYellow);
    }

    public boolean isVipTypeYellow() {
        return getBoolean("vip_type_yellow" + getCurrentUserId(), false);
    }

    /**
     * 设置宝宝预产期
     */
    public void setBabyOutDate(Calendar cal) {
        // A null calendar stores 0; the value is written to both the preferences and FileStorage
        // under "babyout_date".
        long millis = 0;
        if (cal != null) {
            millis = cal.getTimeInMillis();
        }
        putLong("babyout_date", millis);
        FileStorage.putLong("babyout_date", context, millis);
    }

    /**
     * 宝宝预产期
     */
    @Deprecated
    public long getBabyOutDate() {
        long value = getLong("babyout_date", 0);
        // Values not above MIN_BABY_OUT_DATE, including the default 0, come back as 0.
        if (value > MIN_BABY_OUT_DATE) {
            return value;
        }
        return 0;
    }

    /**
     * 设置宝宝性别
     */
    public void setBabySex(int sex) {
        putInt("baby_sex", sex);
    }

    /**
     * 宝宝性别
     */
    @Deprecated
    public int getBabySex() {
        // -1 is returned when no sex has been stored.
        return getInt("baby_sex", -1);
    }

    /**
     * 记录上次登录日期： yyyy.MM.dd
     */
    public void saveLoginDate() {
        // Formats with the device's default time zone and locale, so isLoginDateToday compares
        // calendar days in that zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        putStr("login_date", simpleDateFormat.format(new Date(System.currentTimeMillis())));
    }

    /**
     * 查询记录上次登录日期： yyyy.MM.dd
     */
    public boolean isLoginDateToday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // True only when the stored text equals today's formatted date. A login saved at 23:59
        // reads false after midnight, and a missing entry compares against "" and gives false.
        return TextUtils.equals(simpleDateFormat.format(new Date(System.currentTimeMillis())), getStr("login_date", ""));
    }

    /**
     * 经期长度
     *
     * @return
     */
    public int getValidPeriodDuration() {
        int actDays = getInt("period_duration", DEFAULT_PERIOD_DURATION);
        // Stored values of 1 or less fall back to the default. Example: stored 7 returns 7, stored
        // 0 or 1 returns 5, and a missing entry returns 5.
        if (actDays > 1) {
            return actDays;
        } else {
            return DEFAULT_PERIOD_DURATION;
        }
    }

    /**
     * 平均周期
     *
     * @return
     */
    public int getValidPeriodCircle() {
        int periodCircle = getInt("period_circle", DEFAULT_PERIOD_CIRCLE);
        // Same rule with the cycle default: stored 30 returns 30, while stored 0 returns 28.
        if (periodCircle > 1) {
            return periodCircle;
        } else {
            return DEFAULT_PERIOD_CIRCLE;
        }
    }

    public int getActDays() {
        // Kept per user, whereas period_circle and period_duration are shared keys.
        return getInt("actdays" + getCurrentUserId(), 0);
    }

    public void setActDays(int actDays) {
        putInt("actdays" + getCurrentUserId(), actDays);
    }

    public int getPeriodCircle() {
        // Raw value with default 0, without the fallback that getValidPeriodCircle applies.
        return getInt("period_circle", 0);
    }

    public void setPeriodCircle(int period_circle) {
        // Negative values are ignored and keep the previous entry; 0 is stored, and
        // getValidPeriodCircle later maps it to 28.
        if (period_circle >= 0) {
            putInt("period_circle", period_circle);
        }
    }

    public void setSimLogin(boolean isSimLogin) {
        putBoolean("is_sim_login", isSimLogin);
    }

    public boolean isSimLogin() {
        return getBoolean("is_sim_login", false);
    }

    public void setOneKeyLogin(boolean isOneKeyLogin) {
        putBoolean("is_one_key_login", isOneKeyLogin);
    }

    public boolean isOneKeyLogin() {
        return getBoolean("is_one_key_login", false);
    }

    /**
     * 经期
     *
     * @param period_duration
     */
    public void setPeriodDuration(int period_duration) {
        // Negative values are ignored; 0 is stored, and getValidPeriodDuration maps it to 5.
        if (period_duration >= 0) {
            putInt("period_duration", period_duration);
        }
    }

    public void setCircleNickName(String name) {
        putStr("circle_nick_name", name);
        // The preference is always written, but FileStorage is updated only for a name that isNull
        // does not flag, so clearing the name leaves the earlier file copy.
        if (!StringUtils.isNull(name)) {
            FileStorage.putString("circle_nick_name", name, context);
        }
    }

    public String getCircleNickName() {
        return getStr("circle_nick_name", "");
    }

    public int getDiaryNumber() {
        return getInt("diary_number" + getCurrentUserId(), 0);
    }

    public void setDiaryNumber(int diaryNumber) {
        putInt("diary_number" + getCurrentUserId(), diaryNumber);
    }

    public int getBabyNumber() {
        return getInt("baby_number" + getCurrentUserId(), 0);
    }

    public void setBabyNumber(int babyNumber) {
        putInt("baby_number" + getCurrentUserId(), babyNumber);
    }

    public void setMycHospitalId(int id) {
        // The hospital and city values are shared keys with no user suffix.
        putInt("myc_hospital_id", id);
    }

    public int getMycHospitalId() {
        return getInt("myc_hospital_id", 0);
    }

    public void setMycHospitalCityId(int id) {
        putInt("myc_hospital_city_id", id);
    }

    public int getMycHospitalCityId() {
        return getInt("myc_hospital_city_id", 0);
    }

    public String getMycHospital() {
        return getStr("myc_hospital", "");
    }

    public void setMycHospital(String hospital) {
        putStr("myc_hospital", hospital);
    }

    public String getMycCity() {
        return getStr("myc_city", "");
    }

    public void setMycCity(String city) {
        putStr("myc_city", city);
    }

    public String getMycCityId() {
        return getStr("myc_cityId", "");
    }

    public void setMycCityId(String cityId) {
        putStr("myc_cityId", cityId);
    }

    /**
     * 设置 home 城市id
     */
    public void setHomeCityId(String cityid) {
        putStr("home_cityid", cityid);
    }

    /**
     * 设置 home 城市名称
     *
     * @param cityName
     */
    public void setHomeCityName(String cityName) {
        putStr("home_city_name", cityName);
    }

    public String getUregion() {
        return getStr("uregion", "");
    }

    public void setUregion(String uregion) {
        if (uregion == null) {
            // null becomes an empty string before it is logged and saved.
            uregion = "";
        }
        Logger2.info(TAG, "setUregion:" + uregion);
        putStr("uregion", uregion);
    }

    /**
     * 获取使用平台
     *
     * @return
     */
    public int getPlatform() {
        // Defaults to 0 when no platform is stored.
        return getInt("platform", 0);
    }

    public String getRoleType() {
        // Defaults to null, unlike the other string getters here.
        return getStr("role_type", null);
    }

    public void setRoleType(String roleType) {
        // null is ignored, so this setter cannot remove a stored role type.
        if (roleType == null) {
            return;
        }
        putStr("role_type", roleType);
    }

    public void setUserInfoPostResult(boolean isPostReuslt) {
        // Per-user flag stored under "user_info_post_result_" plus the id, default false.
        putBoolean("user_info_post_result_" + getCurrentUserId(), isPostReuslt);
    }

    public boolean isUserInfoPostResult() {
        return getBoolean("user_info_post_result_" + getCurrentUserId(), false);
    }

    public void setSkipQuickSetting(boolean isSkip) {
        putBoolean("skip_quick_setting", isSkip);
    }

    public boolean isSkipQuickSetting() {
        // Defaults to true when nothing is stored.
        return getBoolean("skip_quick_setting", true);
    }


    public void setHasWalkBindPhone(boolean hasWalkBindPhone) {
        putBoolean("has_walk_bing_phone", hasWalkBindPhone);
    }

    public boolean hasWalkBindPhone() {
        // Defaults to true; the stored key is "has_walk_bing_phone".
        return getBoolean("has_walk_bing_phone", true);
    }


    public void setUserMigrate(boolean isUserMigrate) {
        putBoolean("user_migrate", isUserMigrate);
    }

    public boolean isUserMigrate() {
        return getBoolean("user_migrate", false);
    }
}
