/*
 * Turns a server JSON array of switch entries, each tagged by "type", into stored flags and
 * values, and tracks sale time ranges that drive a red-dot event. handleDoorConfigs caches each
 * entry in DoorPref, then replays every cached type, or its local override from
 * DoorLocalSetController, through dispatchDoorEvent. That call gives the same entry to this
 * class's string dispatcher and then to several other handlers. The dispatcher mostly writes to
 * FileStorage, and the public getters read back the same keys with fixed defaults. For sales,
 * loadSaleTimeList fills timeModels, scheduleSaleRedDot arms a one-shot Timer for the nearest
 * boundary, and the timer task posts an EventBus event and schedules again.
 */
package com.velmefen.seeyou.ui.application.controller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velmefen.seeyou.manager.mother.MotherConfigManager;
import com.velmefen.seeyou.manager.pregnancy.RecommendDialogManager;
import com.velmefen.seeyou.manager.pregnancy.YbbAppConfigurationManager;
import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.ui.activity.main.controller.SeeyouNewUserController;
import com.velmefen.seeyou.ui.activity.main.model.TimeModel;
import com.velmefen.seeyou.ui.activity.main.model.TimeRangeModel;
import com.velmefen.seeyou.ui.activity.my.family.model.FamilyModel;
import com.velmefen.seeyou.ui.activity.new_home.helper.RedPointTaskUtil;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.ui.application.controller.door.DoorAdConfig;
import com.velmefen.seeyou.ui.application.controller.door.DoorShopConfig;
import com.velmefen.seeyou.ui.application.controller.door.DoorTopicConfig;
import com.velmefen.seeyou.ui.application.controller.door.HomeEventHandler;
import com.velmefen.seeyou.ui.application.controller.door.PublishEnterHandler;
import com.velmefen.seeyou.ui.application.controller.door.local.DoorLocalSetController;
import com.velmefen.seeyou.ui.application.controller.door.temp.UserBindRefresher;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineDoorHelper;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.FloatViewManager;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import dagger.Lazy;

import getDefaultCountdown.ToastUtils2;

import door.DoorCommonController;
import door.DoorPref;

import app.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorController {

    private static final String TAG = "DoorController";
    /**
     * Single shared instance, created on the first getInstance call and returned by every later
     * call.
     */
    private static DoorController INSTANCE;

    /**
     * FileStorage key for a comma-separated list of device model names. handleLiuhaiKaipingSwitch
     * writes it and isLiuhaiDeviceSupported reads it.
     */
    public static final String KAIPING_SWITCH_KEY = "liuhai_kaiping_switch_key";

    /**
     * Same numbers as the literals handleImageUpload compares with data.type: 1 stores the upload
     * flag as true, 2 stores it as false.
     */
    public static final int IMAGE_UPLOAD_TYPE_QUAVOLIX = 1;
    public static final int IMAGE_UPLOAD_TYPE_OTHER = 2;

    /**
     * Created by SaleRedDotScheduler.run when a sale timer is armed, and cancelled by cancelTimer
     * at the start of each scheduleSaleRedDot call.
     */
    Timer timer;

    @Inject
    Lazy<YbbAppConfigurationManager> ybbAppConfigurationManagerLazy;

    /**
     * Captures userId once from UserController. Every key built from this.userId keeps that value
     * for as long as the singleton lives, while getCurrentUserId reads the value fresh on each
     * call.
     */
    private DoorController(){
        timeModels = Collections.synchronizedList(new ArrayList<TimeModel>());
        userId = UserController.getInstance().getLatestTimestamp(SeeyouApplication.getContext());
    }


    private int mode = -1;


    /**
     * Per-user flag written only by handleImageUpload. Its key carries the userId captured at
     * construction.
     */
    private void setUseQuavolixImage(Context context, boolean z) {
        FileStorage.saveBoolean(context.getApplicationContext(), "is_use_quavolix_image_upload_" + this.userId, z);
    }

    /**
     * Stays 0 until the constructor sets it. It is appended to many storage keys so that they
     * differ per user, and the getters must build the same key string to read the value back.
     */
    private long userId = 0;



    /**
     * Sale time ranges. loadSaleTimeList replaces the list, scheduleSaleRedDot removes entries
     * through its iterator or clears the list, and postSaleRedDotEvent scans it.
     */
    private List<TimeModel> timeModels = Collections.synchronizedList(new ArrayList<TimeModel>());


    public void release(Context context) {

    }

    public void reset(Context context) {

    }

    /**
     * 解析配置
     */
    public void handleDoorConfigs(Context context, String str) {

        // Each element is stored under its "type", so when a type repeats in one array, the last
        // occurrence wins. Elements whose type StringUtils.isNull rejects are skipped. A string
        // that is not an array, or an element that is not an object, ends the whole call at the
        // catch, and nothing is replayed.
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String optString = jSONObject.optString("type");
                if (!StringUtils.isNull(optString)) {
                    // Stores the whole entry, status and data included, so that
                    // applyCachedDoorConfigs can rebuild it later, also on runs where the server
                    // sends nothing new.
                    DoorPref.putString(optString, jSONObject.toString(), context);
                    // RecommendDialogManager sees each entry as it is cached, before any dispatch
                    // happens.
                    RecommendDialogManager.getInstance().parseCommendStatus(optString, jSONObject);
                }
            }
            // Replays every type held in DoorPref, not just the ones in this response, so entries
            // cached from earlier payloads are dispatched again.
            applyCachedDoorConfigs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iterates DoorPref's keys in both branches. Keys present only in the local map are never
     * dispatched.
     */
    private void applyCachedDoorConfigs(Context context) throws Exception {
        String[] all = DoorPref.getInstance(context).getAllKeys();
        if (all == null) {
            return;
        }

        // The local override applies only when its switch is on and its map holds at least one
        // entry. Otherwise the code falls through to the plain DoorPref loop.
        boolean doorLocalStatus = DoorLocalSetController.getInstance().getDoorLocalStatus(AppContextHolder.getContext());
        boolean z = false;
        if (doorLocalStatus) {
            Map<String, String> localPrefAll = (Map<String, String>) DoorLocalSetController.getInstance().getLocalPrefAll();
            if (localPrefAll != null && localPrefAll.size() > 0) {
                z = true;
            }
            if (z) {
                for (String str : all) {
                    // A local value replaces the cached one for the same key. For example, local
                    // {"status":false} for "push" beats a cached {"status":true}, so saveUseTcp
                    // stores false. A local value that is not valid JSON throws, and this ends the
                    // loop for all remaining keys.
                    String jSONObject = !localPrefAll.containsKey(str) ? DoorPref.getInstance(context).getStr(str, "") : localPrefAll.get(str);
                    JSONObject jsonObject = new JSONObject(jSONObject);
                    dispatchDoorEvent(context, str, jsonObject, jsonObject.optBoolean("status"));
                }
                return;
            }
        }
        // Fallback path, taken when the local switch is off or the local map is null or empty. In
        // this path each key is parsed and dispatched on its own.
        for (String str2 : all) {
            String str3 = DoorPref.getInstance(context).getStr(str2, "");
            // A null value becomes an empty object, whose status reads as false. An empty string
            // fails to parse, and the inner catch skips only that key.
            if (str3 == null) {
                str3 = "{}";
            }
            try {
                JSONObject jSONObject2 = new JSONObject(str3);
                dispatchDoorEvent(context, str2, jSONObject2, jSONObject2.optBoolean("status"));
            } catch (Exception unused) {
            }
        }
    }

    private void dispatchDoorEvent(Context context, String str, JSONObject jSONObject, boolean z) {
        // This class's own dispatcher runs first, then the other handlers in a fixed order. Each
        // of them receives every type and acts only on the types it recognises.
        dispatchDoorConfig(context, str, jSONObject, z);

        DoorCommonController.getInstance().handleSwitch(context, str, jSONObject, z);
        DoorShopConfig.getInstance().handleSwitch(context, str, jSONObject, z);
        DoorAdConfig.getInstance().handleSwitch(context, str, jSONObject, z);
        DoorTopicConfig.getInstance().handleSwitch(context, str, jSONObject, z);
        HomeEventHandler.getInstance().handleSwitch(context, str, jSONObject, z);
        PublishEnterHandler.getInstance().handleSwitch(context, str, jSONObject, z);

        OptimizationStartManager.getInstance().applyDisableStartOpt( str,  jSONObject,  z);

        MotherConfigManager.INSTANCE.handleMessage( str,  jSONObject,  z);


    }

    /**
     * Unknown types fall through and are ignored. "app_oblatia_credit" is matched but changes
     * nothing here.
     */
    private void dispatchDoorConfig(Context context, String str, JSONObject jSONObject, boolean z) {
        // Matching is exact and case sensitive. z is the entry's top-level "status", and
        // jSONObject is the whole entry, so each handler reads its payload from the nested "data"
        // object.
        if ("cookbook_pop_content".equals(str)) {
            handleCookbookPopContent(context, jSONObject, z);
        } else if ("push".equals(str)) {
            saveUseTcp(context, z);
        } else if ("cycle_day".equals(str)) {
            handleCycleDay(context, jSONObject, z);
        } else if ("image_upload".equals(str)) {
            handleImageUpload(context, jSONObject, z);
        } else if ("treasure_box".equals(str)) {
            saveUseBox(context, z);
        } else if ("friends_notice".equals(str)) {
            saveShowRelationNotify(context, z);
        } else if ("parse_url".equals(str)) {
            saveParseShuoshuoUrl(context, z);
        } else if ("inchat_parse_url".equals(str)) {
            saveParseChatUrl(context, z);
        } else if ("in_notice_board".equals(str)) {
            saveRelationOpenNotify(context, z);
        } else if ("bind_pregnancy".equals(str)) {
            handleBindPregnancy(context, jSONObject, z);
        } else if ("bind_hot_mom".equals(str)) {
            handleBindHotMom(context, jSONObject, z);
        } else if ("bind_for_pregnant".equals(str)) {
            handleBindForPregnant(context, jSONObject, z);
        } else if ("today_tips".equals(str)) {
            handleTodayTips(context, jSONObject, z);
        } else if ("home_recomm_new".equals(str)) {
            handleHomeRecommNew(context, jSONObject, z);
        } else if ("phone_bind".equals(str)) {
            handlePhoneBind(context, jSONObject, z);
        } else if ("special_sell_point_606".equals(str)) {
            handleSpecialSellPoint(context, jSONObject, z);
        } else if ("msg_push_type".equals(str)) {
            handleMsgPushType(context, jSONObject, z);
        } else if ("my_safeguard".equals(str)) {
            handleMySafeguard(context, jSONObject, z);
        } else if ("newfriend_push".equals(str)) {
            saveShuoshuoFollowOpen(context, z);
        } else if ("quavolix_family".equals(str)) {
            handleQuavolixFamily(context, jSONObject, z);
        } else if ("quavolix_welfare".equals(str)) {
            saveQuavolixWelfare(context, z);
        } else if ("view_praise_notice".equals(str)) {
            handleViewPraiseNotice(context, z);
        } else if ("copy_copyright".equals(str)) {
            handleCopyCopyright(context, jSONObject);
        } else if ("append_user_agent".equals(str)) {
            // Passes the status straight through. The entry's data is not read.
            WebViewController.getInstance().setAppendUserAgent(z);
        } else if ("float_view_time".equals(str)) {
            handleFloatViewTime(jSONObject);
        } else if ("oblatia_tab".equals(str)) {
            handleOblatiaTab(context, jSONObject);
        } else if ("message_popover_setting".equals(str)) {
            handleMessagePopoverSetting(jSONObject);
        } else if ("ybb_feeds_hot_topic".equals(str)) {
            saveYbbFeedsHotTopic(context, z);
        } else if ("ybb_homepage_view_feeds".equals(str)) {
            saveYbbHomepageViewFeeds(context, z);
        } else if ("use_xmly_music".equals(str)) {
            saveYbbFeedsMusic(context, z);
        } else if ("refresh_auth".equals(str)) {
            UserBindRefresher.getInstance().refreshUserBindAuth(context, z);
        } else if ("index_recommend_superscript".equals(str)) {
            handleIndexRecommendSuperscript(context, jSONObject, z);
        } else if ("index_community_superscript".equals(str)) {
            // Both superscript types share one helper and are told apart by the flag name passed
            // in. Only the "FLAG_TATA" call also reads data.modes.
            handleIndexSuperscript(context, "FLAG_TATA", jSONObject, z);
        } else if ("index_video_feeds_superscript".equals(str)) {
            handleIndexSuperscript(context, "FLAG_VIDEO", jSONObject, z);
        } else if ("isShowWindowManagerAD".equals(str)) {
            saveShowWindowManager(context, z);
        } else if ("msg_button".equals(str)) {
            // Stores the whole entry text, status included, which getMsgButton returns as is.
            saveMsgButton(context, jSONObject.toString());
        } else if ("app_oblatia_credit".equals(str)) {
        } else if ("index_record_point".equals(str)) {
            handleIndexRecordPoint(context, jSONObject, z);
        } else if ("tool_switch_point".equals(str)) {
            // Stores the status under "pregnany_key", the key isPregnancyKeyEnabled reads.
            FileStorage.saveBoolean(context, "pregnany_key", z);
        } else if ("webView".equals(str)) {
            handleWebView(context, jSONObject, z);
        } else if ("app_icon_style".equals(str)) {
            handleAppIconStyle(context, jSONObject, z);
        } else if ("circle_home_tab".equals(str)) {
            NewsHomeDoorController.getInstance().saveVideoFeedsConfig(context, jSONObject);
        } else if ("is_open_svideo_pub_share".equals(str)) {
            saveIsOpenSvideoPubShare(context, z);
        } else if ("feeds_cache".equals(str)) {
            handleFeedsCache(context, jSONObject, z);
        } else if ("diaries_data_merge".equals(str)) {
            handleDiariesDataMerge(context, z);
        } else if ("rouseJobTime".equals(str)) {
            handleRouseJobTime(jSONObject, z);
        } else if ("record_mode_opt".equals(str)) {
            handleRecordModeOpt(jSONObject, z);
        } else if ("anquanqi_remind_index".equals(str)) {
            handleAnquanqiRemind(context, jSONObject, z);
        } else if ("today_tips_style".equals(str)) {
            handleTodayTipsStyle(context, jSONObject, z);
        } else if ("user_home_type".equals(str)) {
            handleUserHomeType(context, jSONObject, z);
        } else if ("address_config".equals(str)) {
            handleAddressConfig(jSONObject, z);
        } else if ("svideo_feeds_type".equals(str)) {
            handleSvideoFeedsType(jSONObject, z);
        } else if ("is_open_by_guide".equals(str)) {
            handleIsOpenByGuide(context, jSONObject, z);
        } else if ("pregnancy_record_tools_status".equals(str)) {
            // Stores the status in the "pref_tips" preference, the same store handleTodayTipsStyle
            // writes its style to.
            PreferenceHelper.getInstance().getPreference("pref_tips").putBoolean("pregnancy_record_tools_status", z);
        } else if ("ab_new_user_default_tab".equals(str)) {
            // The other delegates here receive the whole entry, or its text, and ignore z.
            // Whatever they do with the status depends on their own code.
            SeeyouNewUserController.getInstance().saveConfig(jSONObject.toString());
        } else if ("change_jq_by_feedback".equals(str)) {
            CalendarPrefs2.getInstance().setChangeJqByFeedback(jSONObject.toString());
        } else if ("is_use_new_calendar_js_download".equals(str)) {
            CalendarPrefs2.getInstance().setUseNewCalendarJsDownload(z);
        } else if ("follow_like_binding_phone".equals(str)) {
            NewsHomeDoorController.getInstance().saveFollowLike(jSONObject);
        } else if ("liuhai_kaiping_switch".equals(str)) {
            handleLiuhaiKaipingSwitch(context, jSONObject, z);
        } else if ("is_close_mode_setting_change_optimize".equals(str)) {
            MineDoorHelper.getInstance().setCloseModeSettingChangeOptimize(z);
        } else if ("ga_switch".equals(str)) {
            NewsHomeDoorController.getInstance().saveGaSwitch(jSONObject);
        }
    }

    private void handleAddressConfig(JSONObject jSONObject, boolean z) {
        // Clears the URL first, so an entry that is off or has no data object leaves an empty
        // string behind. Only status true with a data object writes data.h5_url, and that value is
        // itself "" when missing.
        FileStorage.saveString("address_h5_url", "", AppContextHolder.getContext());
        if (z) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optJSONObject != null) {
                FileStorage.saveString("address_h5_url", optJSONObject.optString("h5_url"), AppContextHolder.getContext());
            }
        }
    }

    private void handleIsOpenByGuide(Context context, JSONObject jSONObject, boolean z) {
        // Ignores the payload and forwards only the status.
        CalendarPrefs2.getInstance().setOpenByGuide(z);
    }

    private void handleLiuhaiKaipingSwitch(Context context, JSONObject jSONObject, boolean z) {
        // When status is on but data is missing, optJSONObject returns null and the
        // NullPointerException is caught. The previously stored list then stays in place. When
        // status is off, the list is cleared.
        try {
            if (z) {
                FileStorage.saveString(KAIPING_SWITCH_KEY, jSONObject.optJSONObject("data").optString("content"), context);
            } else {
                FileStorage.saveString(KAIPING_SWITCH_KEY, "", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是刘海屏并且开关开的
     */
    public boolean isLiuhaiDeviceSupported() {
        try {
            // Compares Build.MODEL with each entry after trimming both and ignoring case. Stored
            // "AB-1, xy 2" matches the model "XY 2". An empty or missing list, or any exception,
            // gives false.
            String str = FileStorage.getString(KAIPING_SWITCH_KEY, AppContextHolder.getContext());
            if (StringUtils.isEmpty(str)) {
                return false;
            }
            String str2 = Build.MODEL;
            for (String str3 : str.split(",")) {
                if (str2.trim().equalsIgnoreCase(str3.trim())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void handleUserHomeType(Context context, JSONObject jSONObject, boolean z) {
        // Only the status matters here. It is logged at warn level and saved as the personal-home
        // header flag.
        Logger2.warn("handleUserHomeType", "==== handleUserHomeType = " +z);
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setShowPersonalHomeHeaderNewType(z);
    }

    private void handleSvideoFeedsType(JSONObject jSONObject, boolean z) {
        // Both flags start as the opposite of status. Off saves true and true. On with data takes
        // data.is_show_icon and data.is_show_times, each false when missing. On without data saves
        // false and false.
        boolean z2 = false;
        boolean z3 = !z;
        if (!z) {
            z2 = true;
        }
        if (z && jSONObject != null && jSONObject.has("data")) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            z2 = optJSONObject.optBoolean("is_show_icon");
            z3 = optJSONObject.optBoolean("is_show_times");
        }
        FileStorage.saveBoolean(AppContextHolder.getContext(), "svideo_is_show_icon", z2);
        FileStorage.saveBoolean(AppContextHolder.getContext(), "svideo_is_show_times", z3);
    }

    public boolean isSvideoShowIcon() {
        // Reads through SeeyouApplication's context, while handleSvideoFeedsType writes through
        // AppContextHolder's. Both calls use the same key.
        return FileStorage.getBoolean(SeeyouApplication.getContext(), "svideo_is_show_icon", false);
    }

    public boolean isSvideoShowTimes() {
        return FileStorage.getBoolean(SeeyouApplication.getContext(), "svideo_is_show_times", false);
    }

    private long getCurrentUserId() {
        // Unlike the userId field, this is re-read on every call. The sale red-dot keys use this
        // value.
        return UserController.getInstance().getLatestTimestamp(SeeyouApplication.getContext());
    }

    private void handleTodayTipsStyle(Context context, JSONObject jSONObject, boolean z) {
        // Writes only when status is on and data exists. When the switch is off, the previous
        // style stays. A missing style is stored as 0.
        if (z) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optJSONObject != null) {
                PreferenceHelper.getInstance().getPreference("pref_tips").putInt("today_tips_style", optJSONObject.optInt("style"));
            }
        }
    }

    private void handleAnquanqiRemind(Context context, JSONObject jSONObject, boolean z) {
        // The status is always saved. The type is saved only when the switch is on and data
        // exists, so in other cases the previous type remains.
        FileStorage.saveBoolean(context, "anquanqi_remind_status", z);
        if (z) {
            JSONObject optJSONObject = jSONObject.optJSONObject("data");
            if (optJSONObject != null) {
                FileStorage.saveInt("anquanqi_remind_type", optJSONObject.optInt("type"), context);
            }
        }
    }

    private void handleRouseJobTime(JSONObject jSONObject, boolean z) {
        // Off keeps the stored interval. On without data throws a NullPointerException, which is
        // caught. A missing "time" stores 0, which getRouseJobServiceTime later reports as 300.
        if (z) {
            try {
                saveRouseJobServiceTime(jSONObject.optJSONObject("data").optInt("time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveRouseJobServiceTime(int i) {
        FileStorage.saveInt("rouseJobServiceTime", i, AppContextHolder.getContext());
    }

    public int getRouseJobServiceTime() {
        try {
            // Returns 300 when the key was never stored. Any value below 1 is also replaced:
            // stored -5 or 0 returns 300, and stored 60 returns 60.
            int f2 = FileStorage.getInt("rouseJobServiceTime", AppContextHolder.getContext(), 300);
            return f2 >= 1 ? f2 : 300;
        } catch (Exception e) {
            e.printStackTrace();
            return 300;
        }
    }

    private void handleRecordModeOpt(JSONObject jSONObject, boolean z) {
        // Reads two int flags from data, where any non-zero value enables the mode; 2 counts as
        // on. When status is on but data is missing, the first read throws before either mode is
        // set, so both keep their old values. When status is off, both are cleared.
        try {
            if (z) {
                int optInt = jSONObject.optJSONObject("data").optInt("is_sybero");
                int optInt2 = jSONObject.optJSONObject("data").optInt("is_huaiyun");
                setSyberoMode(optInt != 0);
                setHuaiyunMode(optInt2 != 0);
            } else {
                setSyberoMode(false);
                setHuaiyunMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFeedsCache(Context context, JSONObject jSONObject, boolean z) {
        // The cache status is saved whatever data contains. The counts are applied even when
        // status is false, and a missing count is applied as 0.
        NewsHomeDoorController.getInstance().setFeedsCacheStatus(context, z);
        if (jSONObject != null && jSONObject.has("data")) {
            try {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                if (jSONObject2 != null) {
                    int optInt = jSONObject2.optInt("recomm_feeds");
                    jSONObject2.optInt("circle_feeds");
                    int optInt3 = jSONObject2.optInt("video_feeds");
                    NewsHomeDoorController.getInstance().setRecommFeedsCache(optInt);
                    NewsHomeDoorController.getInstance().setVideoFeedsCache(optInt3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveIsOpenSvideoPubShare(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_open_svideo_pub_share", z);
    }

    private void handleCookbookPopContent(Context context, JSONObject jSONObject, boolean z) {
        // getJSONObject throws when data is missing or is not an object. In that case neither the
        // title nor the status is written, even when status is false. Both keys are per user.
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                FileStorage.saveString("cookbook_pop_content_title_" + this.userId, jSONObject2.optString("title", ""), context);
                FileStorage.saveBoolean(context, "cookbook_pop_content_status_" + this.userId, z);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isCookbookPopStatus(Context context) {
        return FileStorage.getBoolean(context, "cookbook_pop_content_status_" + this.userId, false);
    }

    public String getCookbookPopTitle(Context context) {
        return FileStorage.getString("cookbook_pop_content_title_" + this.userId, context);
    }

    private void handleAppIconStyle(Context context, JSONObject jSONObject, boolean z) {
        // The status is saved first. The data object's text is saved after it, or null when data
        // is absent. If data is present but not an object, the status is still saved and the old
        // JSON stays.
        try {
            saveAppIconStyleStatus(context, z);
            if (jSONObject.has("data")) {
                saveAppIconStyleJson(context, z, jSONObject.getJSONObject("data").toString());
            } else {
                saveAppIconStyleJson(context, z, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleWebView(Context context, JSONObject jSONObject, boolean z) {
        // Passes the whole entry and its status on unchanged.
        NewsHomeDoorController.getInstance().saveWebViewConfig(context, jSONObject, z);
    }

    private void saveAppIconStyleStatus(Context context, boolean z) {
        FileStorage.saveBoolean(context, "app_icon_style_status", z);
    }

    public boolean isAppIconStyleOn(Context context) {
        return FileStorage.getBoolean(context, "app_icon_style_status", false);
    }

    private void saveAppIconStyleJson(Context context, boolean z, String str) {
        FileStorage.saveString("app_icon_style_json", str, context);
    }

    public String getAppIconStyleJson(Context context) {
        return FileStorage.getString("app_icon_style_json", context);
    }

    private void handleIndexRecordPoint(Context context, JSONObject jSONObject, boolean z) {
        // The calendar tab hot flag follows the status. With a data.list, each item sets status,
        // day and title for the mode it names, so [{mode:2,status:true,day:3,title:"t"}] changes
        // only mode 2 and leaves the other modes as they were.
        try {
            DataSaverPrefs instance = DataSaverPrefs.getInstance(context);
            instance.setShowCalendarTabHot(z);
            JSONObject jSONObject2 = StringUtil.optJSONObject(jSONObject, "data");
            if (jSONObject2.has("list")) {
                JSONArray optJSONArray = StringUtil.optJSONArray(jSONObject2, "list");
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject3 = optJSONArray.getJSONObject(i);
                    if (jSONObject3 != null) {
                        boolean optBooleanOrFalse = StringUtil.optBooleanOrFalse(jSONObject3, "status");
                        int optInteger = StringUtil.optInteger(jSONObject3, "day");
                        int optInteger2 = StringUtil.optInteger(jSONObject3, "mode");
                        String optStringOrEmpty = StringUtil.optStringOrEmpty(jSONObject3, "title");
                        // Two items that name the same mode overwrite each other in list order, so
                        // the later item wins.
                        instance.setShowCalendarTabHotMode(optBooleanOrFalse, optInteger2);
                        instance.setShowCalendarTabHotDayMode(optInteger, optInteger2);
                        instance.setCalendarTabHotHintMode(optStringOrEmpty, optInteger2);
                    }
                }
                return;
            }
            // Without a list, exactly four mode slots, 0 to 3, are reset to false, 0 and "".
            for (int i2 = 0; i2 < 4; i2++) {
                instance.setShowCalendarTabHotMode(false, i2);
                instance.setShowCalendarTabHotDayMode(0, i2);
                instance.setCalendarTabHotHintMode("", i2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDiariesDataMerge(Context context, boolean z) {
        try {
            // Stores the status as the merge flag, which isDiariesDataMerge reads with a default
            // of false.
            saveDiariesDataMerge(context, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDiariesDataMerge(Context context, boolean z) {
        FileStorage.saveBoolean(context, "diaries_data_merge", z);
    }

    public boolean isDiariesDataMerge(Context context) {
        return FileStorage.getBoolean(context, "diaries_data_merge", false);
    }

    private void saveMsgButton(Context context, String str) {
        FileStorage.saveString("msg_button", str, context);
    }

    public String getMsgButton(Context context) {
        return FileStorage.getString("msg_button", context);
    }

    private void handleIndexSuperscript(Context context, String type, JSONObject jSONObject, boolean z) {
        // An entry without data changes nothing, even when its status is off.
        if (jSONObject == null || !jSONObject.has("data")) {
            return;
        }
        // Off, with data present, zeroes all four red-point values for this flag.
        if (!z) {
            RedPointTaskUtil.getInstance().saveRedPoint(type, 0, 0, 0, 0);
            return;
        }
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                int optInt = jSONObject2.optInt("type");
                int optInt2 = jSONObject2.optInt("interval");
                // A missing number is passed as 0. Modes are read only when the flag is the
                // "FLAG_TATA" literal passed in by dispatchDoorConfig, and all other flags get 0.
                int optInt3 = jSONObject2.has("number") ? jSONObject2.optInt("number") : 0;
                int optInt4 = type == "FLAG_TATA" ? jSONObject2.optInt("modes") : 0;
                RedPointTaskUtil.getInstance().saveRedPoint(type, optInt, optInt2, optInt3, optInt4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleIndexRecommendSuperscript(Context context, JSONObject jSONObject, boolean z) {
        // Unlike handleIndexSuperscript, the status is never read. Any entry with data writes
        // type, interval and number, and missing fields are written as 0.
        if (jSONObject == null || !jSONObject.has("data")) {
            return;
        }
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                int optInt = jSONObject2.optInt("type");
                int optInt2 = jSONObject2.optInt("interval");
                int optInt3 = jSONObject2.optInt("number");
                DataSaverPrefs.getInstance(context).setSuperscriptType(optInt);
                DataSaverPrefs.getInstance(context).setSuperscriptInterval(optInt2);
                DataSaverPrefs.getInstance(context).setSuperscriptNumber(optInt3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleCopyCopyright(Context context, JSONObject jSONObject) {
        // The status is ignored. Without a data object nothing changes. A missing "words" stores
        // "".
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            String optString = optJSONObject.optString("words");
            saveCopyRightTail(context, optString);
        }
    }

    private void handleFloatViewTime(JSONObject jSONObject) {
        // The status is ignored. data.time is multiplied by 1000 before it is passed on, so 5
        // becomes 5000. Zero, a negative value or a missing field leaves the duration unchanged.
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            int optInt = optJSONObject.optInt("time");
            if (optInt > 0) {
                FloatViewManager.getInstance().setShowDuration(optInt * 1000);
            }
        }
    }

    private void handleMessagePopoverSetting(JSONObject jSONObject) {
        // The status is ignored. num and interval_day are 0 when missing. The IMessageinFunction
        // implementation is looked up through ProtocolInterpreter separately for each save.
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                int optInt = jSONObject2.optInt("num");
                int optInt2 = jSONObject2.optInt("interval_day");
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).saveHomeTimes(optInt);
                ProtocolInterpreter.getDefault().create(IMessageinFunction.class).saveImageTextDay(optInt2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleImageUpload(Context context, JSONObject jSONObject, boolean z) {
        try {
            // The status is ignored. Type 1 selects the Quavolix upload, type 2 the other upload,
            // and any other value keeps the saved choice.
            if (jSONObject.has("data")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                if (jSONObject2 != null) {
                    int optInt = jSONObject2.optInt("type");
                    if (optInt == 1) {
                        setUseQuavolixImage(context, true);
                    } else if (optInt == 2) {
                        setUseQuavolixImage(context, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUseQuavolixImage(Context context) {
        return false;
    }

    public void saveUseTcp(Context context, boolean z) {
        // Per-user key written for the "push" type. No getter for it appears in this class.
        FileStorage.saveBoolean(context, "is_use_tcp_" + this.userId, z);
    }

    public static DoorController getInstance() {
        // Creates the instance on the first call. The constructor reads the user id at that
        // moment.
        if (INSTANCE == null) {
            INSTANCE = new DoorController();
        }
        return INSTANCE;
    }

    public void saveUseBox(Context context, boolean z) {
        // Global key, with no user id appended despite its trailing underscore. isUseBox reads it
        // with a default of true.
        FileStorage.saveBoolean(context, "is_use_box_", z);
    }

    private void handleCycleDay(Context context, JSONObject jSONObject, boolean z) {
        // The status is ignored. data.day is 0 when missing. Without data, nothing is written.
        try {
            if (jSONObject.has("data")) {
                int optInt = jSONObject.getJSONObject("data").optInt("day");
                DataSaverPrefs.getInstance(context).setTaskTipsBt(optInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveParseChatUrl(Context context, boolean z) {
        // Per-user key. The getter below defaults to true, so parsing stays on until an entry
        // turns it off.
        FileStorage.saveBoolean(context, "is_parse_chat_url_" + this.userId, z);
    }

    public boolean isParseChatUrl(Context context) {
        return FileStorage.getBoolean(context, "is_parse_chat_url_" + this.userId, true);
    }

    public void saveParseShuoshuoUrl(Context context, boolean z) {
        // Per-user key written for "parse_url". As with the chat key, the getter defaults to true.
        FileStorage.saveBoolean(context, "is_parse_shuoshuo_url_" + this.userId, z);
    }

    public boolean isParseShuoshuoUrl(Context context) {
        return FileStorage.getBoolean(context, "is_parse_shuoshuo_url_" + this.userId, true);
    }

    public void saveShuoshuoFollowOpen(Context context, boolean z) {
        // Per-user key written for "newfriend_push". isShuoshuoFollowOpen reads it with a default
        // of true.
        FileStorage.saveBoolean(context, "shuoshuo_follow_open_" + this.userId, z);
    }

    public void saveQuavolixWelfare(Context context, boolean z) {
        // Global key, not per user, read with a default of false.
        FileStorage.saveBoolean(context, "meetyouwelfare", z);
    }

    public boolean isQuavolixWelfare(Context context) {
        return FileStorage.getBoolean(context, "meetyouwelfare", false);
    }

    public void saveRelationOpenNotify(Context context, boolean z) {
        // There is no separator between the prefix and the user id here, unlike most per-user
        // keys. The getter builds the string the same way, so any change must keep both in step.
        FileStorage.saveBoolean(context, "is_relation_open_notify" + this.userId, z);
    }

    public boolean isRelationOpenNotify(Context context) {
        return FileStorage.getBoolean(context, "is_relation_open_notify" + this.userId, false);
    }

    public void saveShowRelationNotify(Context context, boolean z) {
        // Per-user key written for "friends_notice".
        FileStorage.saveBoolean(context, "is_show_relation_notify_" + this.userId, z);
    }

    public void saveInstallDratevio(Context context, boolean z) {
        // Written by handleBindPregnancy, together with dratevio_download_url.
        FileStorage.saveBoolean(context, "is_install_dratevio", z);
    }

    public boolean isInstallDratevio(Context context) {
        return FileStorage.getBoolean(context, "is_install_dratevio", false);
    }

    public void saveDratevioDownloadUrl(Context context, String str) {
        FileStorage.saveString("dratevio_download_url", str, context);
    }

    public String getDratevioDownloadUrl(Context context) {
        return FileStorage.getString("dratevio_download_url", context);
    }

    public void saveBenyunDownloadUrl(Context context, String str) {
        // Written by handleBindForPregnant, together with the is_install_dratevio_for_sybero flag.
        FileStorage.saveString("benyun_download_url", str, context);
    }

    public String getBenyunDownloadUrl(Context context) {
        return FileStorage.getString("benyun_download_url", context);
    }

    public void saveInstallDratevioForSybero(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_install_dratevio_for_sybero", z);
    }

    public boolean isInstallDratevioForSybero(Context context) {
        return FileStorage.getBoolean(context, "is_install_dratevio_for_sybero", false);
    }

    public void saveMotherDownloadUrl(Context context, String str) {
        // Written by handleBindHotMom, together with the is_install_dratevio_for_mother flag.
        FileStorage.saveString("mother_download_url", str, context);
    }

    public String getMotherDownloadUrl(Context context) {
        return FileStorage.getString("mother_download_url", context);
    }

    public void saveInstallDratevioForMother(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_install_dratevio_for_mother", z);
    }

    public boolean isInstallDratevioForMother(Context context) {
        return FileStorage.getBoolean(context, "is_install_dratevio_for_mother", false);
    }

    private void handleBindPregnancy(Context context, JSONObject jSONObject, boolean z) {
        // The install flag is saved first, so it updates even when data is missing and
        // getJSONObject throws. optString returns "" for a missing download_url, so the null check
        // always passes and "" replaces the old URL.
        try {
            saveInstallDratevio(context, z);
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                String optString = jSONObject2.optString("download_url");
                if (optString != null) {
                    saveDratevioDownloadUrl(context, optString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBindHotMom(Context context, JSONObject jSONObject, boolean z) {
        // Same pattern as handleBindPregnancy: status into the mother install flag, then
        // data.download_url, "" when missing, into mother_download_url.
        try {
            saveInstallDratevioForMother(context, z);
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                String optString = jSONObject2.optString("download_url");
                if (optString != null) {
                    saveMotherDownloadUrl(context, optString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBindForPregnant(Context context, JSONObject jSONObject, boolean z) {
        // Same pattern: status into the sybero install flag, then data.download_url into
        // benyun_download_url.
        try {
            saveInstallDratevioForSybero(context, z);
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                String optString = jSONObject2.optString("download_url");
                if (optString != null) {
                    saveBenyunDownloadUrl(context, optString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTodayTips(Context context, JSONObject jSONObject, boolean z) {
        // The status is ignored. Only a positive tips_show is saved, so 0, a negative value or a
        // missing field keeps the previous count.
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                int optInt = jSONObject2.optInt("tips_show");
                if (optInt > 0) {
                    saveTodayTips(context, optInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleHomeRecommNew(Context context, JSONObject jSONObject, boolean z) {
        try {
            // Writes the same per-user home red-dot flag as "special_sell_point_606", so whichever
            // of the two types is dispatched later sets the final value. data.second is saved when
            // data exists, and 0 when that field is missing.
            saveHomeRedDot(context, z);
            if (jSONObject.has("data")) {
                saveHomeRedDotTime(context, jSONObject.getJSONObject("data").optInt("second"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHomeRedDotTime(Context context, int i) {
        FileStorage.saveInt("home_red_dot_time_" + this.userId, i, context);
    }

    public int getHomeRedDotTime(Context context) {
        // Returns 0 for a user with no stored value.
        return FileStorage.getInt("home_red_dot_time_" + this.userId, context, 0);
    }

    private void handleQuavolixFamily(Context context, JSONObject jSONObject, boolean z) {
        // The flag is saved first. With data, the title is saved next. A missing data.list then
        // throws on length(), which is caught, so the title has already changed while the cached
        // "familyName" list stays as it was.
        try {
            saveShowQuavolixFamily(context, z);
            if (jSONObject.has("data")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                saveFamilyTitle(context, jSONObject2.optString("title"));
                JSONArray optJSONArray = jSONObject2.optJSONArray("list");
                List<FamilyModel> arrayList = new ArrayList<FamilyModel>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject3 = optJSONArray.getJSONObject(i);
                    arrayList.add(new FamilyModel(jSONObject3));
                }
                // The cached list replaces any earlier one as a whole. An empty data.list caches
                // an empty list.
                CacheUtils.saveObject(context, arrayList, "familyName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveShowQuavolixFamily(Context context, boolean z) {
        // Per-user key written through the application context. The getter builds the same key.
        FileStorage.saveBoolean(context.getApplicationContext(), "ShowQuavolixFamily" + this.userId, z);
    }

    public boolean isShowQuavolixFamily(Context context) {
        return FileStorage.getBoolean(context.getApplicationContext(), "ShowQuavolixFamily" + this.userId, false);
    }

    public void saveFamilyTitle(Context context, String str) {
        FileStorage.saveString("family_title", str, context);
    }

    public String getFamilyTitle(Context context) {
        return FileStorage.getString("family_title", context);
    }

    public void saveShowWindowManager(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_show_windowmanager", z);
    }

    public boolean isShowWindowManager(Context context) {
        // Defaults to true when never stored.
        return FileStorage.getBoolean(context, "is_show_windowmanager", true);
    }

    public void saveYbbFeedsHotTopic(Context context, boolean z) {
        FileStorage.saveBoolean(context, "ybb_feeds_hot_topic", z);
    }

    public boolean isYbbFeedsHotTopic(Context context) {
        return FileStorage.getBoolean(context, "ybb_feeds_hot_topic", false);
    }

    public void saveYbbFeedsMusic(Context context, boolean z) {
        FileStorage.saveBoolean(context, "ybb_feeds_music", z);
    }

    public boolean isYbbFeedsMusic(Context context) {
        // Defaults to true, unlike the hot topic and homepage feed flags, which default to false.
        return FileStorage.getBoolean(context, "ybb_feeds_music", true);
    }

    public void saveYbbHomepageViewFeeds(Context context, boolean z) {
        FileStorage.saveBoolean(context, "ybb_homepage_view_feeds", z);
    }

    public boolean isYbbHomepageViewFeeds(Context context) {
        return FileStorage.getBoolean(context, "ybb_homepage_view_feeds", false);
    }

    public boolean isUseBox(Context context) {
        return FileStorage.getBoolean(context, "is_use_box_", true);
    }

    public boolean isPhoneBindOthersPlatform(Context context) {
        // Stored counts are read as booleans: any non-zero value, such as 3, gives true.
        return FileStorage.getInt("is_phone_bind_door_others_platform", context, 0) != 0;
    }

    public boolean isPhoneBindOthersEmail(Context context) {
        return FileStorage.getInt("is_phone_bind_door_others_email", context, 0) != 0;
    }

    public boolean isPhoneBindOthersAll(Context context) {
        return FileStorage.getInt("is_phone_bind_door_others_all", context, 0) != 0;
    }

    private void handlePhoneBind(Context context, JSONObject jSONObject, boolean z) {
        // Without data nothing is written, not even the status. With data, the status and all
        // three counts are saved, and missing counts are saved as 0.
        try {
            if (jSONObject.has("data")) {
                savePhoneBindStatus(context, z);
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                savePhoneBindCounts(context, jSONObject2.optInt("others_platform"), jSONObject2.optInt("email"), jSONObject2.optInt("all"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePhoneBindCounts(Context context, int i, int i2, int i3) {
        FileStorage.saveInt("is_phone_bind_door_others_platform", i, context);
        FileStorage.saveInt("is_phone_bind_door_others_email", i2, context);
        FileStorage.saveInt("is_phone_bind_door_others_all", i3, context);
    }

    private void savePhoneBindStatus(Context context, boolean z) {
        FileStorage.saveBoolean(context, "phone_bind_door_status", z);
    }

    public boolean isPregnancyKeyEnabled(Context context) {
        return FileStorage.getBoolean(context, "pregnany_key", false);
    }

    private void handleSpecialSellPoint(Context context, JSONObject jSONObject, boolean z) {
        try {
            // Sets the shared home red-dot flag, then passes the status and the raw data text to
            // saveTodaySaleRedDot. The data text is null when data is absent, and loadSaleTimeList
            // parses it later.
            saveHomeRedDot(context, z);
            if (jSONObject.has("data")) {
                saveTodaySaleRedDot(context, z, jSONObject.getJSONObject("data").toString());
            } else {
                saveTodaySaleRedDot(context, z, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHomeRedDot(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_home_red_dot_" + this.userId, z);
    }

    public boolean isHomeRedDot(Context context) {
        return FileStorage.getBoolean(context, "is_home_red_dot_" + this.userId, false);
    }

    public boolean isRedDotDisabled() {
        return false;
    }

    public void saveTodaySaleRedDot(Context context, boolean z, String str) {
        // The flag key uses the user id read at this moment. The time list key is global.
        try {
            FileStorage.saveBoolean(context, "today_sale_red_dot_" + getCurrentUserId(), z);
            FileStorage.saveString("today_sale_red_dot_time_list", str, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTodaySaleRedDotClickedTime(Context context) {
        // Records when the user clicked. scheduleSaleRedDot drops an active range whose span
        // contains this time.
        FileStorage.saveLong("today_sale_red_dot_clicked_time_" + getCurrentUserId(), context, System.currentTimeMillis());
    }

    public void loadSaleTimeList(Context context) {
        // fromJson2 returns null for a missing or malformed string. In that case, or when the
        // parsed list is empty, timeModels is left unchanged.
        TimeRangeModel timeRangeModel = fromJson2(FileStorage.getString("today_sale_red_dot_time_list", context), TimeRangeModel.class);
        if (timeRangeModel != null && timeRangeModel.getList() != null && timeRangeModel.getList().size() > 0) {
            // Each range is converted before the list is installed. scheduleSaleRedDot and
            // postSaleRedDotEvent then call contains, isBefore and getTimeDetla on these converted
            // entries.
            for (TimeModel timeModel : timeRangeModel.getList()) {
                timeModel.convertTimeToLong();
            }
            // Replaces the whole list, so ranges pruned by earlier scheduling come back on every
            // load.
            this.timeModels = timeRangeModel.getList();
        }
    }

    private void handleMsgPushType(Context context, JSONObject jSONObject, boolean z) {
        // The status is ignored. With data, a missing type is saved as 0. getPushWay returns 1
        // only when no value was ever saved.
        try {
            if (jSONObject.has("data")) {
                savePushWay(context, jSONObject.getJSONObject("data").optInt("type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMySafeguard(Context context, JSONObject jSONObject, boolean z) {
        try {
            // The status is always saved. With data, all four strings are overwritten, and each
            // missing field becomes "".
            saveMySafeStatus(context, z);
            if (jSONObject.has("data")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                String optString = jSONObject2.optString("url");
                String optString2 = jSONObject2.optString("icon");
                String optString3 = jSONObject2.optString("title");
                String optString4 = jSONObject2.optString("sub_title");
                saveMySafeIcon(context, optString2);
                saveMySafeUrl(context, optString);
                saveMySafeTitle(context, optString3);
                saveMySafeSubtitle(context, optString4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveMySafeStatus(Context context, boolean z) {
        FileStorage.saveBoolean(context, "is_my_safe_status", z);
    }

    public boolean isMySafeStatus(Context context) {
        return FileStorage.getBoolean(context, "is_my_safe_status", false);
    }

    public void saveMySafeIcon(Context context, String str) {
        FileStorage.saveString("is_my_safe_icon", str, context);
    }

    public String getMySafeIcon(Context context) {
        return FileStorage.getString("is_my_safe_icon", context);
    }

    public void saveMySafeUrl(Context context, String str) {
        FileStorage.saveString("is_my_safe_url", str, context);
    }

    public String getMySafeUrl(Context context) {
        return FileStorage.getString("is_my_safe_url", context);
    }

    public void saveMySafeTitle(Context context, String str) {
        FileStorage.saveString("is_my_safe_title", str, context);
    }

    public String getMySafeTitle(Context context) {
        return FileStorage.getString("is_my_safe_title", context);
    }

    public void saveMySafeSubtitle(Context context, String str) {
        FileStorage.saveString("is_my_safe_subtitle", str, context);
    }

    public String getMySafeSubtitle(Context context) {
        return FileStorage.getString("is_my_safe_subtitle", context);
    }

    public void savePushWay(Context context, int i) {
        FileStorage.saveInt("push_way", i, context);
    }

    public int getPushWay(Context context) {
        return FileStorage.getInt("push_way", context, 1);
    }

    public void saveTodayTips(Context context, int i) {
        FileStorage.saveInt("today_tips", i, context);
    }

    public int getTodayTips(Context context) {
        return FileStorage.getInt("today_tips", context, 0);
    }

    public boolean isShuoshuoFollowOpen(Context context) {
        // Defaults to true. The key uses the userId captured at construction.
        return FileStorage.getBoolean(context, "shuoshuo_follow_open_" + this.userId, true);
    }

    private void handleViewPraiseNotice(Context context, boolean z) {
        try {
            FileStorage.saveBoolean(context, "view_praise_notice", z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCopyRightTail(Context context, String str) {
        FileStorage.saveString("copy_right_tail", str, context);
    }

    public String getCopyRightTail(Context context) {
        return FileStorage.getString("copy_right_tail", context);
    }

    public void saveOblatiaTab(Context context, int i) {
        FileStorage.saveInt("oblatia_tab", i, context);
    }

    public int getOblatiaTab(Context context) {
        // Defaults to 1. handleOblatiaTab saves only positive values, so it never stores 0.
        return FileStorage.getInt("oblatia_tab", context, 1);
    }

    private void handleOblatiaTab(Context context, JSONObject jSONObject) {
        try {
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            if (jSONObject2 != null) {
                int optInt = jSONObject2.optInt("val");
                if (optInt > 0) {
                    saveOblatiaTab(context, optInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据特卖时间段安排下一次红点刷新的定时器
     */
    @Cost
    public void scheduleSaleRedDot(boolean isClicked) {
        // Any earlier timer is cancelled before the list is examined, so each call either arms one
        // new timer or leaves none pending.
        try {
            cancelTimer();
            // The sale flag defaults to true when never stored. When it is stored as false, the
            // ranges are cleared and nothing is scheduled.
            if (!FileStorage.getBoolean(SeeyouApplication.getContext(), "today_sale_red_dot_" + getCurrentUserId(), true)) {
                if (this.timeModels != null) {
                    this.timeModels.clear();
                    return;
                }
                return;
            }
            if (this.timeModels == null || this.timeModels.size() <= 0) {
                return;
            }
            // Walks every range. A range containing now is removed when isClicked, or when the
            // stored click time falls inside it. Otherwise it competes with ranges that are still
            // ahead. Ranges that are neither active nor ahead are removed.
            TimeModel timeModel = null;
            Iterator<TimeModel> it = this.timeModels.iterator();
            // -1 means no candidate has been found yet. The first candidate is always taken, and
            // later ones only when their delta is positive and smaller. With deltas 5000 and 2000,
            // the result is 2000.
            long j = -1;
            long timeItmeNow = System.currentTimeMillis();
            while (it.hasNext()) {
                TimeModel next = it.next();
                if (next.contains(timeItmeNow)) {
                    if (isClicked) {
                        it.remove();
                    } else {
                        long clickTime = FileStorage.getLong("today_sale_red_dot_clicked_time_" + getCurrentUserId(), SeeyouApplication.getContext(), -1L);
                        // A click time of 0 or less counts as no click, so the range stays a
                        // candidate.
                        if (clickTime <= 0 || !next.contains(clickTime)) {
                            long delta = next.getTimeDetla(timeItmeNow);
                            if (j < 0 || (delta > 0 && delta < j)) {
                                timeModel = next;
                                j = delta;
                            }
                        } else {
                            it.remove();
                        }
                    }
                } else if (next.isBefore(timeItmeNow)) {
                    long delta2 = next.getTimeDetla(timeItmeNow);
                    if (j < 0 || (delta2 > 0 && delta2 < j)) {
                        timeModel = next;
                        j = delta2;
                    }
                } else {
                    it.remove();
                }
            }
            // Only a positive delay arms a timer. The Timer is created from a main-looper post,
            // and j is used as its delay in milliseconds.
            if (j > 0) {
                new Handler(Looper.getMainLooper()).post(new SaleRedDotScheduler(this, timeModel,
                        timeItmeNow, j));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelTimer() {
        // Cancelling stops the pending task, but the field keeps the cancelled Timer until
        // SaleRedDotScheduler assigns a new one.
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's own thread. It tests the chosen range against the now captured at
     * scheduling time, not the time it fires. A range containing that moment posts show false, a
     * range still ahead posts show true, and both then reschedule.
     */
    class SaleRedDotTimerTask extends TimerTask {
        private final SaleRedDotScheduler scheduler;

        SaleRedDotTimerTask(SaleRedDotScheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public void run() {
            if (this.scheduler.model != null && this.scheduler.model.contains(this.scheduler.now)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ToastUtils2().setShow(false));
                // Rescheduling with isClicked false re-reads the stored click time, so a click
                // inside the next active range still removes it.
                this.scheduler.controller.scheduleSaleRedDot(false);
            } else if (this.scheduler.model != null && this.scheduler.model.isBefore(this.scheduler.now)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ToastUtils2().setShow(true));
                this.scheduler.controller.scheduleSaleRedDot(false);
            }
        }
    }

    /**
     * Carries the chosen range, the reference time and the delay from scheduleSaleRedDot to the
     * main thread, plus the controller whose timer field it sets.
     */
    class SaleRedDotScheduler implements Runnable {

        TimeModel model;
        long now, delay;
        final DoorController controller;

        SaleRedDotScheduler(DoorController controller, TimeModel timeModel, long j, long j2) {
            this.controller = controller;
            this.model = timeModel;
            this.now = j;
            this.delay = j2;
        }

        @Override
        public void run() {
            try {
                SaleRedDotTimerTask task = new SaleRedDotTimerTask(this);
                // A new Timer is used each time because a cancelled Timer cannot schedule again.
                // The task fires once, after the delay.
                this.controller.timer = new Timer();
                this.controller.timer.schedule(task, this.delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void scheduleSpecialSellPoint(final Context context) {
        // Runs in the background under a named task. The list must be loaded before scheduling and
        // posting, because both read timeModels.
        TaskManager.getInstance().submitRunnable("controllerSpecialSellPoint", new Runnable() {
            @Override
            public void run() {
                loadSaleTimeList(context);
                scheduleSaleRedDot(false);
                postSaleRedDotEvent();
            }
        });
    }

    private void postSaleRedDotEvent() {
        // Posts true if any remaining range contains now, and false when none does or the list is
        // empty. It runs after scheduleSaleRedDot has pruned the list, so an active range that
        // holds a stored click time has already been removed and false is posted.
        boolean z = false;
        if (this.timeModels != null && this.timeModels.size() > 0) {
            long timeItmeNow = System.currentTimeMillis();
            Iterator<TimeModel> it = this.timeModels.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TimeModel next = it.next();
                if (next.contains(timeItmeNow)) {
                    z = true;
                    break;
                }
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ToastUtils2().setShow(z));
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ToastUtils2().setShow(false));
    }


    public void setSyberoMode(boolean z) {
        // Stores the sybero record-mode option in CalendarPrefs2. handleRecordModeOpt calls this.
        CalendarPrefs2.getInstance().setRecordModeOptBY(z);
    }

    public void setHuaiyunMode(boolean z) {
        CalendarPrefs2.getInstance().setRecordModeOptHY(z);

    }

    public static <T> T fromJson2(String str, Class<T> cls) {
        // A new Gson per call. A null string gives null, and any parse or type-mismatch exception
        // is swallowed and also returns null, so callers must check for null.
        try {
            return new Gson().fromJson(str, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson2(Object obj) {
        // Uses a new Gson per call with default settings, the counterpart of fromJson2.
        return new Gson().toJson(obj);
    }
}
