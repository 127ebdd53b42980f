/*
 * Stores per-user flags, counters, timestamps and last-visited baby details as key-value
 * preferences, through one shared instance that getInstance creates lazily from the app context.
 * After login, callOnLoginSuccess renames the backing store to config_name plus the real user id,
 * so later reads and writes on that instance go to that user's store. callOnDestroy drops the
 * instance, so the next getInstance builds a new one. Many keys are a fixed prefix joined to a
 * baby id or a type. A list and a map are saved as Gson JSON strings.
 */
package com.oblatia.yunyu.home.baby.bbjtools;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;

public class CirclePreference extends PreferenceEditor {
    private static CirclePreference mInstance;
    private final Context context;
    /**
     * Fixed once when the class loads: the package check picks one of two base names, and
     * callOnLoginSuccess appends the user id to it, so a user id of 42 gives a name ending in 42.
     */
    public static final String config_name = (AppPackageChecker.isSeeyouBabyApp() || AppPackageChecker.isDratevioVelmefenApp()) ? "baby_circle_user" : "bbj_circle_user";

    public CirclePreference(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Creates the instance under the class lock on the first call, so two threads cannot build two
     * instances. Later calls return that same object until callOnDestroy clears it.
     */
    public static CirclePreference getInstance() {
        synchronized (CirclePreference.class) {
            if (mInstance == null) {
                mInstance = new CirclePreference(AppContextHolder.getContext());
            }
        }
        return mInstance;
    }

    /**
     * Only clears the static reference. A caller still holding the old object can keep using it,
     * and the next getInstance builds a fresh one.
     */
    public void callOnDestroy() {
        mInstance = null;
    }

    /**
     * Needs getInstance to have run first, because it calls setPrefName on mInstance directly. The
     * class lock keeps it from interleaving with getInstance while the instance is being created.
     */
    public void callOnLoginSuccess() {
        synchronized (CirclePreference.class) {
            long id = UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext());
            mInstance.setPrefName(config_name + id);
        }
    }

    public String getFloatBallLifeRecord() {
        return getStr(CirclePreference.PRE_FLOAT_BALL_LIFE_RECORD, "");
    }

    public void saveFloatBallLifeRecord(String record) {

        putStr(CirclePreference.PRE_FLOAT_BALL_LIFE_RECORD, record);
    }

    public boolean getFloatBallPermission() {
        return getBoolean(CirclePreference.PRE_FLOAT_BALL_PERMISSION, false);
    }

    public void saveFloatBallPermission() {
        putBoolean(CirclePreference.PRE_FLOAT_BALL_PERMISSION, true);
    }

    public boolean getTipAddBaby() {
        return getBoolean("tip_add_baby", false);
    }

    public void setTipAddBaby(boolean show) {
        putBoolean("tip_add_baby", show);
    }

    public String getBabyGuide(String key) {
        return getStr(key, "");
    }

    public void setBabyGuide(String key, String value) {
        putStr(key, value);
    }

    public List<String> getBabyGuideRecord(int babyId) {
        // Reads a JSON string array stored under the guide prefix plus babyId, so babyId 7 uses
        // the key baby_guide_record7. A missing or empty value gives a new empty list instead of a
        // parse.
        String guide = getStr(PREF_BABY_GUIDE_RECORD + babyId, "");
        if (TextUtils.isEmpty(guide)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(guide, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Blanks both the guide list and the result for this baby. Afterwards getBabyGuideRecord
     * returns an empty list and isBabyCanAdd returns true.
     */
    public void cleanBabyGuideRecord(int babyId) {
        putStr(PREF_BABY_GUIDE_RECORD + babyId, "");
        setBabyMvResult(babyId, "");
    }

    public boolean isBabyCanAdd(int babyId) {
        List<String> guide = getBabyGuideRecord(babyId);
        // Allows adding while fewer than five entries are stored: four entries give true, and five
        // or more give false.
        return guide.size() < 5;
    }

    public String getBabyMvResult(int babyId) {
        return getStr(PREF_BABY_GUIDE_RECORD_RESULT + babyId, "");
    }

    public void setBabyMvResult(int babyId, String value) {
        putStr(PREF_BABY_GUIDE_RECORD_RESULT + babyId, value);
    }

    public boolean isBabyNeedShow(int babyId) {
        return getBoolean(PREF_BABY_NEED_SHOW + babyId, false);
    }

    public boolean setBabyNeedShow(int babyId, boolean needShow) {
        return getBoolean(PREF_BABY_NEED_SHOW + babyId, needShow);
    }

    public void updateAvatarTime() {
        // Stores the current time in milliseconds through a new PreferenceEditor built from the
        // app context, not through this instance. The name set by setPrefName on this instance is
        // therefore not applied to this write.
        PreferenceEditor preferenceEditor = new PreferenceEditor(AppContextHolder.getContext());
        preferenceEditor.putLong(CirclePreference.PREF_AVATAR_UPDATE_TIME, System.currentTimeMillis());
    }

    public void updateBabyAvatarTime() {
        // Follows the same pattern as updateAvatarTime, but writes under the baby avatar key.
        PreferenceEditor preferenceEditor = new PreferenceEditor(AppContextHolder.getContext());
        preferenceEditor.putLong(CirclePreference.PREF_BABY_AVATAR_UPDATE_TIME, System.currentTimeMillis());
    }

    public long getBannerRedDotTime(int type) {
        // Appends the type to the key, so each type keeps its own timestamp. A result of 0 means
        // nothing has been saved for that type.
        return getLong("picture_book_red_dot_time" + type, 0L);
    }

    public void saveBannerRedDotTime(long time, int type) {
        putLong("picture_book_red_dot_time" + type, time);
    }

    public long getPictureBookCloseTime(int babyId) {
        // Keys the value per baby id in the same way, and returns 0 when nothing has been saved
        // for that id.
        return getLong("picture_book_close_time" + babyId, 0L);
    }

    public void savePictureBookCloseTime(long time, int babyId) {
        putLong("picture_book_close_time" + babyId, time);
    }

    public String getLastVisitedBabyAvatar() {
        return getStr(PREF_LAST_VISITED_BABY_AVATAR, "");
    }

    public void setLastVisitedBabyAvatar(String url) {
        putStr(PREF_LAST_VISITED_BABY_AVATAR, url);
    }

    public String getLastVisitedBabyCover() {
        return getStr(PREF_LAST_VISITED_BABY_COVER, "");
    }

    public void setLastVisitedBabyCover(String url) {
        putStr(PREF_LAST_VISITED_BABY_COVER, url);
    }

    public int getLastVisitedBabyId() {
        // Returns -1 when no baby has been saved. clearLastVisitedBabyId writes the same value
        // back.
        return getInt("last_visited_baby_id", -1);
    }

    public int getLastVisitedBabyCommonId() {
        return getInt("last_visited_common_baby_id", -1);
    }

    public void saveLastVisitedBabyId(int babyId) {
        putInt("last_visited_baby_id", babyId);
    }

    public void saveLastVisitedBabyCommonId(int babyId) {
        Logger2.debug("lgr", "saveLastVisitedBabyCommonId: %1$d", babyId);
        putInt("last_visited_common_baby_id", babyId);
    }

    public void saveLastVisitedBabyType(int babyType) {
        // Unlike the other setters, this one submits the write to TaskManager as a task instead of
        // calling putInt directly.
        TaskManager.getInstance().submitRunnable("", () -> putInt("last_visited_baby_type", babyType));
    }

    public int getLastVisitedBabyType() {
        // Returns 3 when no type has been saved.
        return getInt("last_visited_baby_type", 3);
    }

    /**
     * Resets both ids to -1 and the birthday to an empty string. The name, avatar, cover and type
     * are left as they are.
     */
    public void clearLastVisitedBabyId() {
        saveLastVisitedBabyId(-1);
        saveLastVisitedBabyCommonId(-1);
        saveLastVisitedBirthday("");
    }

    public String getLastVisitedBabyName() {
        return getStr("last_visited_baby_name", "");
    }

    public void saveLastVisitedBabyname(String url) {
        putStr("last_visited_baby_name", url);
    }

    public void clearLastVisitedBabyname() {
        saveLastVisitedBabyname("");
    }

    public String getLastVisitedBirthday() {
        return getStr("last_visited_birthday", "");
    }

    public void saveLastVisitedBirthday(String birthday) {
        putStr("last_visited_birthday", birthday);
    }


    public int getBBJBubbleBack() {
        // Returns -1 when no count has been saved yet, which keeps that case apart from a saved
        // count of 0; getBBJBubbleList works the same way.
        return getInt(PREF_BBJ_BUBBLE_BACK, -1);
    }

    public void saveBBJBubbleBack(int count) {
        putInt(PREF_BBJ_BUBBLE_BACK, count);
    }

    public int getBBJBubbleList() {
        return getInt(PREF_BBJ_BUBBLE_LIST, -1);
    }

    public void saveBBJBubbleList(int count) {
        putInt(PREF_BBJ_BUBBLE_LIST, count);
    }

    public HashMap<Integer, Integer> getBBJRedCountMap() {
        // Stores the map as a Gson JSON object string. An empty value gives a new empty map.
        String str = getStr(PREF_BBJ_CHANGE_BB_RED, "");
        if (StringUtils.isEmpty(str)) {
            return new HashMap<>();
        } else {
            try {
                return new Gson().fromJson(str, new TypeToken<HashMap<Integer, Integer>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // Wipes a stored string that fails to parse, so later calls take the empty branch
                // instead of failing again, and returns an empty map.
                putStr(PREF_BBJ_CHANGE_BB_RED, "");
                return new HashMap<>();
            }
        }
    }

    public void saveBBJRedCountMap(HashMap<Integer, Integer> countMap) {
        // Replaces the whole stored map with the JSON form of countMap.
        putStr(PREF_BBJ_CHANGE_BB_RED, new Gson().toJson(countMap));
    }

    private static final String PREF_AVATAR_UPDATE_TIME = "avatar_update_time";
    private static final String PREF_ALREADY_ADD_SYBERO_DIARY = "pre_already_add_sybero_diray";
    public static final String PREF_OPEN_PUSH_REMIND_TIME = "open_push_remind_time";
    public static final String PREF_OPEN_PUSH_REMIND_CLOSE_TIMES = "open_push_remind_close_times";
    private static final String PREF_BABY_AVATAR_UPDATE_TIME = "baby_avatar_update_time";
    private static final String PREF_LAST_HOME_BABY = "last_home_baby";
    private static final String PREF_LAMA_BBYJ_ID = "pre_lama_bbyj_id";
    private static final String PREF_LAMA_POSITION = "pre_lama_position";
    private static final String PREF_CIRCLE_GUIDE_CLOSE = "pref_circle_guide_close";
    private static final String PREF_TEST_MEDIA_CODEC = "pre_test_media_codec";
    /**
     * Serves as a prefix that the two tool-history methods at the end join with a baby id.
     */
    private static final String KEY_UPDATING_TOOL_HISTORY_PREFIX = "hasUpdateToolHistoryAccordingToOblatia2_";
    private static final String PRE_FLOAT_BALL_LIFE_RECORD = "float_ball_life_record";
    private static final String PRE_FLOAT_BALL_PERMISSION = "float_ball_permission";

    public static final String PREF_LAST_SYNC_MEDIA_ID = "last_sync_media_id";
    public static final String PREF_LAST_VISITED_BABY_AVATAR = "last_visited_baby_avatar";
    public static final String PREF_LAST_VISITED_BABY_COVER = "last_visited_baby_cover";
    public static final String PREF_LAST_AI_TIME = "last_ai_time";
    private static final String PREF_BBJ_BUBBLE_BACK = "pref_bbj_bubble_back";
    private static final String PREF_BBJ_BUBBLE_LIST = "pref_bbj_bubble_list";
    private static final String PREF_BBJ_CHANGE_BB_RED = "pref_bbj_change_bb_red";
    /**
     * Each of these three is a prefix, and the methods above append a baby id to it.
     */
    private static final String PREF_BABY_GUIDE_RECORD = "baby_guide_record";
    private static final String PREF_BABY_GUIDE_RECORD_RESULT = "baby_guide_record_result";
    private static final String PREF_BABY_NEED_SHOW = "need_show_baby_guide";
    private static final String PREF_BABY_VISIT_RECORD = "baby_visit_record";
    public static final String PREF_RECORD_VISIT_LOG = "record_visit_log";
    public static final String PREF_RECORD_VISIT_LOG_DATE = "record_visit_log_date";

    public boolean isTestMediaCodec() {
        // Reads through a new PreferenceEditor built from the app context, as the avatar time
        // writes do, not through this instance.
        PreferenceEditor preferenceEditor = new PreferenceEditor(AppContextHolder.getContext());
        return preferenceEditor.getBoolean(CirclePreference.PREF_TEST_MEDIA_CODEC, false);
    }

    public boolean shouldUpdateToolHistoryByOblatiaBabyRecord(int babyId) {
        // This stays true for a babyId until markHasUpdateToolHistoryByOblatiaBabyRecord is called
        // with that same id.
        return !getBoolean(KEY_UPDATING_TOOL_HISTORY_PREFIX + babyId, false);
    }

    public void markHasUpdateToolHistoryByOblatiaBabyRecord(int babyId) {
        // Once set, the flag for this baby id stays true, because no method here writes it back to
        // false.
        putBoolean(KEY_UPDATING_TOOL_HISTORY_PREFIX + babyId, true);
    }
}
