/*
 * Key-value preferences for the calendar app, kept in one MmkvStore named calendar_data_sp and
 * reached through a lazily created singleton. Most keys are a fixed prefix with the current user's
 * id appended, taken from either UserInfoHelper.getUserId or getRealUserId2, so the same flag is
 * tracked separately per account; a few keys are global. Getters supply a default when a key is
 * absent. Several red-dot timestamps count only while CalendarHelper judges them to be within 24
 * hours. Four search-history lists share one scheme: comma-joined terms, newest first,
 * deduplicated against the new term and capped.
 */
package com.quavolix.calendar.util;

import android.text.TextUtils;

import com.quavolix.calendar.controller.UserInfoHelper;
import com.oblatia.framework.io.MmkvStore;

import app.AppContextHolder;

import java.util.Date;

public class CalendarPrefs {

    /**
     * The store initializer reads this field, so it must stay declared above prefs; declared below
     * it, it would still be null when the store is built.
     */
    private String prefsName = "calendar_data_sp";
    /**
     * Created when the singleton is first loaded, with whatever context AppContextHolder returns
     * at that moment; every accessor shares this one store.
     */
    private MmkvStore prefs = new MmkvStore(AppContextHolder.getContext(), prefsName, false);

    public static final int VALUE_ONE = 1;
    public static final int VALUE_FOUR = 4;
    public static final int VALUE_FIVE = 5;


    protected CalendarPrefs() {
    }

    /**
     * Holder idiom: the JVM initializes this class once, and thread-safely, on first use, so
     * concurrent first calls to getInstance still share one instance.
     */
    private static class SingletonHolder {
        public static final CalendarPrefs INSTANCE = new CalendarPrefs();
    }
    /**
     * Returns the one instance the holder creates; every accessor works on that instance's store.
     */
    public static CalendarPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Whether the cycle analysis must check the recent cycles before it shows; on for each user
     * until switched off.
     */
    public boolean needsCycleCheck() {
        return prefs.getBoolean("needs_cycle_check" + UserInfoHelper.getUserId(AppContextHolder.getContext()), true);
    }

    /**
     * Defaults to true, so the period setting shows for a user until the setter stores false under
     * that user's id.
     */
    public boolean isShowPeriodReportPeriodSetting() {
        return prefs.getBoolean("isshowperiodreportperiodsetting"+ UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    /**
     * Writes under the same per-user key the getter reads, so after a change of user id the getter
     * falls back to true.
     */
    public void setShowPeriodReportPeriodSetting(boolean isShow) {
        prefs.putBoolean("isshowperiodreportperiodsetting"+ UserInfoHelper.getUserId(AppContextHolder.getContext()),isShow);
    }

    /**
     * Whether the ovulate-analysis report guide banner may still show; on until a tap on it
     * switches it off through setReportGuideShowing(false).
     */
    public boolean isReportGuideEnabled() {
        return prefs.getBoolean("report_guide_showing" + UserInfoHelper.getUserId(AppContextHolder.getContext()), true);
    }

    public void setReportGuideShowing(boolean showing) {
        prefs.putBoolean("report_guide_showing" + UserInfoHelper.getUserId(AppContextHolder.getContext()), showing);
    }

    /**
     * Same default-true pattern as the period setting, under its own per-user key.
     */
    public boolean isShowPeriodReportFeedback() {
        return prefs.getBoolean("getshowperiodreportfeedback"+ UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    public void setShowPeriodReportFeedback(boolean isShow) {
        prefs.putBoolean("getshowperiodreportfeedback"+ UserInfoHelper.getUserId(AppContextHolder.getContext()),isShow);
    }

    /**
     * The report start and end times use global keys with no user id, so all accounts share them;
     * an unset value reads as an empty string.
     */
    public String getSavePeriodReportStartTime(){
        return prefs.getString("savePeriodReportStartTime", "");
    }

    public void setSavePeriodReportStartTime(String time){
        prefs.putString("savePeriodReportStartTime",time);
    }

    public String getSavePeriodReportEndTime(){
        return prefs.getString("savePeriodReportEndTime", "");
    }

    public void setSavePeriodReportEndTime(String time){
        prefs.putString("savePeriodReportEndTime",time);
    }

    /**  设置是否显示生理期报告红点 */
    public void setPeriodReportRedHot(boolean isShow){
        // The suffix here comes from getRealUserId2, not getUserId; a value written with one id
        // source is found through the other only if both return the same id, so each getter and
        // setter pair must keep the same source.
        prefs.putBoolean("has_period_report_red_hot"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),isShow);
    }

    public boolean hasPeriodReportRedHot(){
        return prefs.getBoolean("has_period_report_red_hot"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }
    /**
     * 记录日历小红点的时间
     */
    public void setCalendarHotRedTime(long isShow){
        // Stores a millisecond timestamp, which is later compared with System.currentTimeMillis.
        prefs.putLong("is_show_calendar_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),isShow);
    }


    /**
     * True only for a positive stored time that CalendarHelper.isWithin24Hours accepts against
     * now; the 0 default and the 0 written by resetCalendarHotRed both read as false.
     */
    public boolean isCalendarHotRedValid() {
        long isShow = prefs.getLong("is_show_calendar_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
        return isShow>0 && CalendarHelper.isWithin24Hours(isShow,System.currentTimeMillis());
    }

    /**
     * Writes 0 instead of removing the key, relying on the positive-time check in
     * isCalendarHotRedValid.
     */
    public void resetCalendarHotRed() {
        prefs.putLong("is_show_calendar_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }

    /**
     * 记录分析小红点的时间
     */
    public void setNanlysisHotRedTime(long isShow){
        prefs.putLong("is_show_nanlysis_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),isShow);
    }

    /**
     * Same rule as the calendar red dot, under its own per-user key.
     */
    public boolean isNanlysisHotRedValid() {
        long isShow = prefs.getLong("is_show_nanlysis_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
        return isShow > 0 && CalendarHelper.isWithin24Hours(isShow, System.currentTimeMillis());
    }

    public void resetNanlysisHotRed() {
        // Resets to 0 in the same way as resetCalendarHotRed.
        prefs.putLong("is_show_nanlysis_hot_red"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }

    /**
     * 获取体重管理栏的展示次数
     */
    public int getWeightManagerBarVisibleStateCount(){
        // Starts at 0 for a user with no stored count.
        return prefs.getInt("setweightmanagerbarvisiblestatecount"+UserInfoHelper.getUserId(AppContextHolder.getContext()),0);
    }

    /**
     * 记录体重管理栏的展示时间
     */
    public void setWeightManagerBarVisibleStateTime(){
        // Global key, not per user; getWeightManagerBarVisibleStateTime reads it back and returns
        // 0 before the first call.
        prefs.putLong("setweightmanagerbarvisiblestatetime",System.currentTimeMillis());
    }

    public long getWeightManagerBarVisibleStateTime(){
        return prefs.getLong("setweightmanagerbarvisiblestatetime",0);
    }

    public boolean isWeightManagerBarVisibleState(){
        // Defaults to true, so the bar counts as visible until
        // setWeightManagerBarVisibleState(false) runs for this user.
        return prefs.getBoolean("setweightmanagerbarvisiblestate"+UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    public void setWeightManagerBarVisibleState(boolean show){
        prefs.putBoolean("setweightmanagerbarvisiblestate"+UserInfoHelper.getUserId(AppContextHolder.getContext()),show);
    }

    /**
     * The weight record setting of the older home page, which the home chart module falls back on
     * while it has no setting of its own. Off unless it was switched on.
     */
    public boolean isWeightRecordShow(){
        return prefs.getBoolean("weightrecordshow"+UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }

    /**
     * 记录时间并增加体重管理栏的展示次数
     */
    public void incrementWeightManagerBarVisibleStateCount() {
        // This time goes under setweightmanagerbarvisiblestate_time, a different global key from
        // the one setWeightManagerBarVisibleStateTime writes.
        prefs.putLong("setweightmanagerbarvisiblestate_time",System.currentTimeMillis());
        // The new count is the stored count plus one; starting from the 0 default, the first call
        // stores 1.
        prefs.putInt("setweightmanagerbarvisiblestatecount"+UserInfoHelper.getUserId(AppContextHolder.getContext()),getWeightManagerBarVisibleStateCount()+1);
    }

    /**
     * 是否已更新默认宝宝ID
     */
    public boolean isUpdateDefaultBabyId(){
        // Nothing in this class writes false under this key, so once set the flag stays true for
        // that user id.
        return prefs.getBoolean("isupdatedefaulbabyid"+UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }
    public void setUpdateDefaultBabyId(){
        prefs.putBoolean("isupdatedefaulbabyid"+UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    /**
     * 是否已创建超42天宝宝信息
     */
    public boolean isCreatePass42BabyInfo(){
        return prefs.getBoolean("is_create_pass_42_baby_info" + UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }

    /**
     * Unlike the default-baby flags, this setter takes the value, so the flag can be switched back
     * off.
     */
    public void setCreatePass42BabyInfo(boolean createPass42BabyInfo) {
        prefs.putBoolean("is_create_pass_42_baby_info" + UserInfoHelper.getUserId(AppContextHolder.getContext()),createPass42BabyInfo);
    }

    /**
     * 已经创建默认宝宝
     */
    public boolean isCreateDefaultBabyId(){
        return prefs.getBoolean("is_create_default_babyId" + UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }
    /**
     * Writes true only, as setUpdateDefaultBabyId does.
     */
    public void setCreateDefaultBabyId(){
        prefs.putBoolean("is_create_default_babyId" + UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }
    /**
     * 是否已经弹出过生日弹窗
     */
    public boolean isHasBirthdayDialog(){
        return prefs.getBoolean("is_has_birthday_dialog" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }
    /**
     * One-way flag keyed by the real user id; it reads false until this runs.
     */
    public void setHasBirthdayDialog(){
        prefs.putBoolean("is_has_birthday_dialog" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),true);
    }

    /**
     * 默认banner时段
     */
    public String getDefaultBannerTimeType(){
        // Uses the instance form of getUserId; an empty string means no time type is stored for
        // this user.
        return prefs.getString("Default_Banner_Time_Type" + UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()),"");
    }
    public void clearOldBirthdayPicker(){
        // Stores false; isClickOldBirthdayPicker defaults to true, so it reads true for a user
        // until this has run under that user's real id.
        prefs.putBoolean("is_click_old_birthday_picker_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }
    public boolean isClickOldBirthdayPicker(){
        return prefs.getBoolean("is_click_old_birthday_picker_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),true);
    }

    /**
     * Same pattern as the birthday picker flag: clearing stores false, and the getter defaults to
     * true.
     */
    public void clearLastPeriodPicker(){
        prefs.putBoolean("is_click_last_period_picker_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }

    public boolean isClickLastPeriodPicker() {
        return prefs.getBoolean("is_click_last_period_picker_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),true);
    }

    /**
     * 本地保存dbTest上一次测试信息
     */
    public String getLastDbTestInfo(){
        // Global key holding two ints joined by an underscore; for example, version 12 and type 3
        // give 12_3, and the default 0_0 stands for both zero.
        return prefs.getString("test_saveLastDbTestInfo","0_0");
    }
    public void setLastDbTestInfo(int dbVersion,int testType){
        prefs.putString("test_saveLastDbTestInfo", dbVersion+"_"+testType);
    }
    /**
     * 本地保存的更多症状数据
     */
    public String getMoreSymptomData(){
        // Per-user string, empty when nothing is stored.
        return prefs.getString("more_symptom_data" + UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()),"");
    }
    public void setMoreSymptomData(String symptomData){
        prefs.putString("more_symptom_data" + UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()),symptomData);
    }
    /**
     * 用户请求时间
     */
    public void setUserReqTime(long time){
        prefs.putLong("user_req_time_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),time);
    }
    public long getUserReqTime(){
        // 0 means no request time has been stored for this real user id.
        return prefs.getLong("user_req_time_"+ UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), 0);
    }
    /**
     * 体重记录的开启通知权限提醒是否已显示
     */
    public boolean hasShowRemindOpenNotifyPermissionWeightRecord(){
        // Global flag shared by every account; false until marked.
        return prefs.getBoolean("has_show_remind_open_notify_permission_weight_record",false);
    }
    public void markRemindOpenNotifyPermissionShown(){
        prefs.putBoolean("has_show_remind_open_notify_permission_weight_record",true);
    }

    /**
     * 某症状某周的数据是否已处理
     */
    public boolean isSymptomWeekMade(String symptomKey,String dateFlag){
        // The key joins the prefix, symptomKey, real user id and dateFlag with no separator; for
        // example, key cramp, id 7 and flag w3 give is_make_a_week_symptom_key_cramp7w3.
        return prefs.getBoolean("is_make_a_week_symptom_key_"+symptomKey+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext())+dateFlag,false);
    }
    public void markSymptomWeekMade(String symptomKey,String dateFlag){
        prefs.putBoolean("is_make_a_week_symptom_key_"+symptomKey+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext())+dateFlag, true);
    }

    /**
     * 清空时间戳
     */
    public void clearSyncStamp(String key,long id){
        // The key is the caller's key followed by the given id, so any user's stamp can be
        // blanked; it stores an empty string rather than removing the entry.
        prefs.putString(key+id, "");
    }

    /**
     * 减重计划本地数据的标记
     */
    public boolean hasReducePlanData(){
        return prefs.getBoolean("has_reduce_plan_data"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }
    /**
     * Stores true, so hasReducePlanData reads true afterwards for this real user id.
     */
    public void clearReducePlanData(){
        prefs.putBoolean("has_reduce_plan_data"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),true);
    }
    public long getSyncReducePlanTimeStamp(){
        // 0 means no reduce-plan sync time has been stored.
        return prefs.getLong("sync_reduce_plan_time_stamp_"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }
    public void setSyncReducePlanTimeStamp(long stampValue){
        prefs.putLong("sync_reduce_plan_time_stamp_"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),stampValue);
    }
    /**
     * 计划弹窗的状态
     */
    public void setPlanDialogState(int state){
        prefs.putInt("has_show_plan_dialog"+UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()),state);
    }
    public int getPlanDialogState(){
        // −1 marks that no dialog state has been stored for this user.
        return prefs.getInt("has_show_plan_dialog"+UserInfoHelper.getInstance().getUserId(AppContextHolder.getContext()),-1);
    }


    /**
     * 付费分析入口样式
     */
    public String getPayAnalyzeEntranceStyle(){
        // Empty string when no entrance style is stored for this real user id.
        return prefs.getString("pay_analyze_entrance_style"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),"");
    }
    public void setPayAnalyzeEntranceStyle(String styleKey){
        prefs.putString("pay_analyze_entrance_style"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),styleKey);
    }

    /**
     * 订阅引流的展示时间
     */
    public long getSubscribeDrainageShowTime(){
        return prefs.getLong("record_subscribe_drainage_show_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }
    public void setSubscribeDrainageShowTime(){
        // Stores the current wall-clock time in milliseconds; the getter returns 0 before the
        // first call.
        prefs.putLong("record_subscribe_drainage_show_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), new Date().getTime());
    }
    /**
     * 默认banner位的显示时间
     */
    public long getRecordDefaultBannerShowTime(){
        return prefs.getLong("record_default_banner_show_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }
    public void setRecordDefaultBannerShowTime(){
        // Same timestamp scheme as the subscribe drainage time.
        prefs.putLong("record_default_banner_show_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), new Date().getTime());
    }
    /**
     * 按用户ID区分的字符串
     */
    public void setBabyScopedString(String key, String value){
        // Callers pass only the base key, and the current getUserId value is appended, so the same
        // key holds separate values per user; the getter returns an empty string when nothing is
        // set.
        prefs.putString(key+UserInfoHelper.getUserId(AppContextHolder.getContext()),value);
    }
    public String getBabyScopedString(String key){
        return prefs.getString(key+UserInfoHelper.getUserId(AppContextHolder.getContext()), "");
    }
    public void setSyncBabySymptomTimeStampValue(String value){
        // Keyed by the current user id; clearSymptomSyncStamp blanks the same prefix for an id the
        // caller names.
        prefs.putString("sync_baby_symptom_time_stamp_"+UserInfoHelper.getUserId(AppContextHolder.getContext()),value);
    }
    public String getSyncBabySymptomTimeStamp(){
        return prefs.getString("sync_baby_symptom_time_stamp_"+UserInfoHelper.getUserId(AppContextHolder.getContext()),"");
    }
    public void clearSymptomSyncStamp(long userId){
        // Uses the id given by the caller, not the current user's id.
        prefs.putString("sync_baby_symptom_time_stamp_"+userId,"");
    }
    /**
     * 黄金版孕期数据
     */
    public String getGoldGestationalData(){
        // Empty string when no data is stored for this real user id.
        return prefs.getString("gold_gestational_data2"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),"");
    }
    public void setGoldGestationalData(String switchInfo){
        prefs.putString("gold_gestational_data2"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),switchInfo);
    }
    /**
     * 黄金banner是否已显示
     */
    public void setGoldBannerShown(boolean isShow){
        prefs.putBoolean("record_gold_banner_is_show"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),isShow);
    }
    public boolean isGoldBannerShown(){
        // False until setGoldBannerShown(true) runs for this real user id.
        return prefs.getBoolean("record_gold_banner_is_show"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), false);
    }

    /**
     * 保存用户生理期明细的更新时间
     */
    public void setPeriodDetailUpdateTime(long time){
        prefs.putLong("period_detail_update_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), time);
    }
    public long getPeriodDetailUpdateTime(){
        return prefs.getLong("period_detail_update_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), 0);
    }
    public void clearPeriodDetailUpdateTime(){
        // Removes the entry instead of writing 0 as the red-dot resets do.
        prefs.remove("period_detail_update_time"+UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()));
    }

    /**
     * 提醒的时间戳
     */
    public long getCarefulDate(){
        // 0 when no reminder timestamp is stored for this user.
        return prefs.getLong("save_careful_date_"+UserInfoHelper.getUserId(AppContextHolder.getContext()),0);
    }
    public void setCarefulDate(long date){
        prefs.putLong("save_careful_date_"+UserInfoHelper.getUserId(AppContextHolder.getContext()), date);
    }
    public boolean isSendedCareful(){
        return prefs.getBoolean("is_sended_careful_"+UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }
    /**
     * One-way flag: only true is ever written here.
     */
    public void markCarefulSent(){
        prefs.putBoolean("is_sended_careful_"+UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    /**
     * 本地记录是否上报过创建宝宝异常
     */
    public boolean isReportBuglyCreateBabyException() {
        return prefs.getBoolean("isreportbuglyreportcreatebabyexception"+UserInfoHelper.getUserId(AppContextHolder.getContext()),false);
    }
    public void clearReportBuglyFlag(){
        // Stores true, so isReportBuglyCreateBabyException reads true afterwards for this user.
        prefs.putBoolean("isreportbuglyreportcreatebabyexception"+UserInfoHelper.getUserId(AppContextHolder.getContext()),true);
    }

    /**
     *  添加本地使用过的搜索词的逻辑：逗号分隔，新词在前，最多保留16条
     */
    public String getFoodSearchHistory() {
        // Returns null, not an empty string, when no history has been stored.
        return prefs.getString("food_search_history",null);
    }

    public void addFoodSearchHistory(String search) {
        if (search == null){
            // A null term writes null in place of the list instead of adding anything.
            prefs.putString("food_search_history",null);
        }else {
            String prefsString = getFoodSearchHistory();
            // TextUtils.isEmpty covers both null and an empty string, so the first term is stored
            // alone.
            if(TextUtils.isEmpty(prefsString)){
                prefs.putString("food_search_history",search);
            }else {
                // Any stored copy of the term is skipped, which moves a repeated term to the
                // front: stored b,a,c plus a gives a,b,c.
                String[] preStrings = prefsString.split(",");
                StringBuffer stringBuffer = new StringBuffer(search);
                if(preStrings.length<16){
                    // Below 16 stored terms nothing is dropped, so the list grows by one unless
                    // the term was already present.
                    for(int i=0;i<preStrings.length;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }else {
                    // With 16 stored terms the last and oldest one is dropped: 16 terms plus a new
                    // one gives 1 + 15 = 16.
                    for(int i=0;i<preStrings.length-1;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }

                prefs.putString("food_search_history",stringBuffer.toString());
            }
        }

    }

    /**
     * Same comma-joined, newest-first list as the food history, under its own global key.
     */
    public String getSportSearchHistory() {
        return prefs.getString("sport_search_history",null);
    }

    /**
     * Same steps as addFoodSearchHistory, including the null wipe, the dedup and the 16-term cap.
     */
    public void addSportSearchHistory(String search) {
        if (search == null){
            prefs.putString("sport_search_history",null);
        }else {
            String prefsString = getSportSearchHistory();
            if(TextUtils.isEmpty(prefsString)){
                prefs.putString("sport_search_history",search);
            }else {
                String[] preStrings = prefsString.split(",");
                StringBuffer stringBuffer = new StringBuffer(search);
                if(preStrings.length<16){
                    for(int i=0;i<preStrings.length;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }else {
                    for(int i=0;i<preStrings.length-1;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }

                prefs.putString("sport_search_history",stringBuffer.toString());
            }
        }

    }
    public String getMealsSearchHistory() {
        return prefs.getString("meals_search_history",null);
    }

    /**
     * Same steps as addFoodSearchHistory, under meals_search_history.
     */
    public void addMealsSearchHistory(String search) {
        if (search == null){
            prefs.putString("meals_search_history",null);
        }else {
            String prefsString = getMealsSearchHistory();
            if(TextUtils.isEmpty(prefsString)){
                prefs.putString("meals_search_history",search);
            }else {
                String[] preStrings = prefsString.split(",");
                StringBuffer stringBuffer = new StringBuffer(search);
                if(preStrings.length<16){
                    for(int i=0;i<preStrings.length;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }else {
                    for(int i=0;i<preStrings.length-1;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }

                prefs.putString("meals_search_history",stringBuffer.toString());
            }
        }

    }

    public String getEnergySearchHistory() {
        return prefs.getString("energy_search_history",null);
    }

    /**
     * Same steps as addFoodSearchHistory, under energy_search_history.
     */
    public void addEnergySearchHistory(String search) {
        if (search == null){
            prefs.putString("energy_search_history",null);
        }else {
            String prefsString = getEnergySearchHistory();
            if(TextUtils.isEmpty(prefsString)){
                prefs.putString("energy_search_history",search);
            }else {
                String[] preStrings = prefsString.split(",");
                StringBuffer stringBuffer = new StringBuffer(search);
                if(preStrings.length<16){
                    for(int i=0;i<preStrings.length;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }else {
                    for(int i=0;i<preStrings.length-1;i++){
                        if(preStrings[i].equals(search)){
                            continue;
                        }
                        stringBuffer.append(",").append(preStrings[i]);
                    }
                }

                prefs.putString("energy_search_history",stringBuffer.toString());
            }
        }

    }


    public int getRewardedVideoUnlockCount(String key){
        // −1 means no unlock count has been stored for this key and real user id.
        return prefs.getInt("look_rewarded_video_unlock_count_" +key + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),-1);
    }

    public void setRewardedVideoUnlockCount(String key,int count){
        // Count and time keys append the user id straight after the caller's key, with no
        // separator between them.
        prefs.putInt("look_rewarded_video_unlock_count_" +key + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),count);
    }

    public long getRewardedVideoUnlockTime(String key){
        // −1 means no unlock time has been stored.
        return prefs.getLong("look_rewarded_video_unlock_time_" +key + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),-1);
    }

    public void setRewardedVideoUnlockTime(String key,long time){
        prefs.putLong("look_rewarded_video_unlock_time_" +key + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),time);
    }

    public void setRewardedVideoUnlockType(String key,int unlockType){
        // Here the caller's key sits in the middle: key diary and id 7 give
        // look_rewarded_video_diary_unlock_type_7, and the getter defaults to 0.
        prefs.putInt("look_rewarded_video_" + key+"_unlock_type_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),unlockType);
    }

    public int getRewardedVideoUnlockType(String key){
        return prefs.getInt("look_rewarded_video_" + key+"_unlock_type_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),0);
    }

    /**
     * 设置打开免广告弹窗广告
     */
    public void setRewardedFreeDialog()
    {
        // One-way flag per real user id; isRewardedFreeDialog reads false until this runs.
        prefs.putBoolean("rewarded_free_dialog_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),true);
    }

    /**
     * 获取打开免广告弹窗广告
     */
    public boolean isRewardedFreeDialog()
    {
        return prefs.getBoolean("rewarded_free_dialog_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()),false);
    }




    /**
     * 记录日记插入图片的数量
     */
    public void setDiaryImageNum(int num) {
        prefs.putInt("b_diary_image_num", num);
    }

    public int getDiaryImageNum() {
        // Global value that defaults to 3 when nothing has been stored.
        return prefs.getInt("b_diary_image_num", 3);
    }

    public void markDiaryInfoDialogShown() {
        // Stores false; hasShowDiaryInfoDialog defaults to true, so it reads true until this runs
        // and false afterwards.
        prefs.putBoolean("has_show_diary_info_dialog",false);
    }

    public boolean hasShowDiaryInfoDialog(){
        return prefs.getBoolean("has_show_diary_info_dialog",true);
    }

}
