/*
 * Decides which single pregnancy-report bubble to show next and tracks a red-dot flag, all
 * persisted in one MMKV store with every key suffixed by the current user id. Record edits call
 * updateChangeTime to remember the latest change time per record kind. loadNowPregnancyReport
 * later loads the current report, and updateNextShowType compares those change times with the
 * report's date range to pick one bubble type by priority. canShowPopup reports whether a type is
 * pending, and consumeNextShowMessage turns it into text, sets the red dot, marks the type as
 * shown and clears the pending slot.
 */
package com.quavolix.calendar.activity.report.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.model.ReportModel;
import com.quavolix.calendar.activity.report.model.TemperatureAnalysisModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class PregnancyReportPopupHelper {

    /**
     * Loader used only by loadNowPregnancyReport to fetch the current report model.
     */
    private ReportDataController reportDataLoader = new ReportDataController();

    private static final String PREFS_NAME = "PregnancyReportPopupHelper_Name";

    /**
     * Bubble type codes stored under KEY_NEXT_SHOW_TYPE; 0 means nothing is pending, and
     * canShowPopup and consumeNextShowMessage treat only 1 to 5 as real types.
     */
    private static final int TYPE_DOUBLE_TEMPERATURE = 1;
    private static final int TYPE_TEMPERATURE_ANALYSIS = 2;
    private static final int TYPE_PAPER_DEGREE = 3;
    private static final int TYPE_LEUKORRHEA = 4;
    private static final int TYPE_HAND_OVULATION = 5;

    /**
     * Holds the start-of-day millis of the report that the shown-types list belongs to; a report
     * with a different value clears that list.
     */
    private static final String KEY_NOW_REPORT_TIME = "NOW_REPORT_TIME_KEY";
    private static final String KEY_ALREADY_SHOW_TYPES = "ALREADY_SHOW_TYPES_KEY";

    private static final String KEY_NEXT_SHOW_TYPE = "NEXT_SHOW_TYPE_KEY";

    private static final String KEY_RED_POINT = "RED_POINT_KEY";


    /**
     * Prefix for per-kind change times; the full key is this prefix, an underscore, the uid, an
     * underscore, then one of the change keys, e.g. CHANGE_CALENDAR_KEY_<uid>_paperChangeKey.
     */
    private static final String KEY_CHANGE_CALENDAR = "CHANGE_CALENDAR_KEY";


    /**
     * Public record-kind codes passed to updateChangeTime; they differ from the private bubble
     * type codes, e.g. paper is 2 here but 3 as a bubble type.
     */
    public static final int CHANGE_TYPE_TEMPERATURE = 1;//基础体温

    public static final int CHANGE_TYPE_PAPER = 2;   //验孕纸

    public static final int CHANGE_TYPE_LEUKORRHEA = 3;//白带

    public static final int CHANGE_TYPE_HAND_OVULATION = 4;//手动排卵

    public static final String TEMP_CHANGE_KEY = "tempChangeKey";

    public static final String PAPER_CHANGE_KEY = "paperChangeKey";

    public static final String LEUKORRHEA_CHANGE_KEY = "leukorrheaChangeKey";
    public static final String HAND_OVULATION_KEY = "handOvulationKey";

    private static final String TAG = "PregnancyReportPopupHelper";

    /**
     * The order here only sets the scan order in updateNextShowType; bubble priority comes from
     * the if-else chain at the end of that method.
     */
    private static final String[] CHANGE_KEYS = {TEMP_CHANGE_KEY, PAPER_CHANGE_KEY, LEUKORRHEA_CHANGE_KEY, HAND_OVULATION_KEY};

    private PregnancyReportPopupHelper() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static PregnancyReportPopupHelper INSTANCE = new PregnancyReportPopupHelper();
    }

    public static PregnancyReportPopupHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void clearRedPoint() {   //清除红点
        MmkvStore prefs = getPrefs();
        prefs.putBoolean(buildKey(KEY_RED_POINT), false);
    }

    /**
     * When the pending type is 0 or out of range, the message stays empty and the red dot is left
     * alone, but the type value is still appended to the shown list. After this call
     * getNextShowType returns 0, so a second call without a new updateNextShowType yields an empty
     * string.
     */
    public String consumeNextShowMessage() {//消费掉是什么，用在红点点击气泡文案显示
        int type = getNextShowType();
        String message = "";
        switch (type) {
            case TYPE_DOUBLE_TEMPERATURE:
                message = DynamicLangController.getString(
                        R.string.calendar_PregnancyReportPopupHelper_string_1);
                break;
            case TYPE_TEMPERATURE_ANALYSIS:
                message = DynamicLangController.getString(
                        R.string.calendar_PregnancyReportPopupHelper_string_2);
                break;
            case TYPE_PAPER_DEGREE:
                message = DynamicLangController.getString(
                        R.string.calendar_PregnancyReportPopupHelper_string_3);
                break;
            case TYPE_LEUKORRHEA:
                message = DynamicLangController.getString(
                        R.string.calendar_PregnancyReportPopupHelper_string_4);
                break;
            case TYPE_HAND_OVULATION:
                message = DynamicLangController.getString(
                        R.string.calendar_PregnancyReportPopupHelper_string_5);
                break;
        }
        if (type > 0 && type < 6) {
            setRedPoint();
        }
        addAlreadyShownType(type);  //加入已弹出的列表
        saveNextShowType(0);// 消费之后需要置空下一个类型
        return message;
    }

    public boolean canShowPopup() { //怀孕模式下是否有待显示的气泡
        // Bubbles exist only while the cycle manager mode is 2; in any other mode this returns
        // false even if a type is pending.
        if (!(CalendarController2.getInstance().getCycleManager().getMode() == 2)) {
            return false;
        }
        int type = getNextShowType();
        if (type > 0 && type < 6) {
            return true;
        }
        return false;
    }

    public boolean hasRedPoint() {
        return isRedPoint();
    }

    public void loadNowPregnancyReport() {  //怀孕模式下加载当前报告并计算下一个要显示的类型
        if (CalendarController2.getInstance().getCycleManager().getMode() != 2) {
            return;
        }
        // The report is produced inside the observable and handed to onNext; a null model leaves
        // the pending type unchanged.
        DisposableManager.subscribe(new SingleValueObservable<ReportModel>() {
            @Override
            protected ReportModel startOnNext() {
                return reportDataLoader.getNowReportModel();
            }
        }, new KeyedObserver<ReportModel>("loadNowPregnancyReportData") {
            @Override
            public void onNext(ReportModel model) {
                if (model != null) {
                    PregnancyReportPopupHelper.this.updateNextShowType(model);
                }
                // Disposes the subscription by the same key given to the KeyedObserver, so each
                // load cleans up after delivering its value.
                DisposableManager.getInstance().dispose("loadNowPregnancyReportData");
            }
        });
    }

    public void setRedPoint() {
        MmkvStore prefs = getPrefs();
        prefs.putBoolean(buildKey(KEY_RED_POINT), true);
    }

    /**
     * Unknown type codes fall back to the temperature key. Only a later time replaces the stored
     * one: with 5000 stored, 4000 keeps 5000, while 6000 replaces it.
     */
    public void updateChangeTime(long timeMillis, int type) {   //保存记录变化的时间
        String key = TEMP_CHANGE_KEY;
        switch (type) {
            case CHANGE_TYPE_TEMPERATURE:
                key = TEMP_CHANGE_KEY;
                break;
            case CHANGE_TYPE_PAPER:
                key = PAPER_CHANGE_KEY;
                break;
            case CHANGE_TYPE_LEUKORRHEA:
                key = LEUKORRHEA_CHANGE_KEY;
                break;
            case CHANGE_TYPE_HAND_OVULATION:
                key = HAND_OVULATION_KEY;
                break;
        }
        long saveTime = getChangeTime(key);
        if (timeMillis > saveTime) {
            saveChangeTime(timeMillis, key);
        }
    }

    public void updateChangeTimeByCalendar(Calendar calendar, int type) {
        if (calendar != null) {
            updateChangeTime(calendar.getTimeInMillis(), type);
        }
    }

    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    /**
     * Suffixing the uid keeps each user's flag, lists and times separate; after a user switch,
     * every getter reads a different set of entries.
     */
    private String buildKey(String key) {
        return key + "_" + CalendarController2.getInstance().getCurrentUid();
    }

    private void clearAlreadyShownTypes() {
        MmkvStore prefs = getPrefs();
        prefs.putString(buildKey(KEY_ALREADY_SHOW_TYPES), "");
    }

    private void addAlreadyShownType(int type) {
        ArrayList<Integer> types = getAlreadyShownTypes();
        types.add(type);
        // Stored as JSON array text such as [1,3]; duplicates are kept because nothing checks
        // membership before add.
        JSONArray jsonArray = new JSONArray(types);
        MmkvStore prefs = getPrefs();
        prefs.putString(buildKey(KEY_ALREADY_SHOW_TYPES), jsonArray.toString());
    }

    private ArrayList<Integer> getAlreadyShownTypes() {
        ArrayList<Integer> types = new ArrayList<>();
        // Any read, parse or cast failure is printed, and the list built so far is returned, so
        // callers get an empty or partial list instead of an exception.
        try {
            MmkvStore prefs = getPrefs();
            String result = IoHandleCache.getString(prefs, buildKey(KEY_ALREADY_SHOW_TYPES));
            if (StringUtils.isNotEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    types.add((Integer) jsonArray.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return types;
    }

    private void saveChangeTime(long timeMillis, String key) {
        MmkvStore prefs = getPrefs();
        prefs.putLong(buildKey(KEY_CHANGE_CALENDAR) + "_" + key, timeMillis);
    }

    private long getChangeTime(String key) {
        MmkvStore prefs = getPrefs();
        return IoHandleCache.getLong(prefs, buildKey(KEY_CHANGE_CALENDAR) + "_" + key, 0L);
    }


    private void saveNextShowType(int type) {
        MmkvStore prefs = getPrefs();
        prefs.putInt(buildKey(KEY_NEXT_SHOW_TYPE), type);
    }

    private int getNextShowType() {
        MmkvStore prefs = getPrefs();
        return IoHandleCache.getInt(prefs, buildKey(KEY_NEXT_SHOW_TYPE), 0);
    }

    private void saveNowReportTime(long time) {
        MmkvStore prefs = getPrefs();
        prefs.putLong(buildKey(KEY_NOW_REPORT_TIME), time);
    }

    private long getNowReportTime() {
        MmkvStore prefs = getPrefs();
        return IoHandleCache.getLong(prefs, buildKey(KEY_NOW_REPORT_TIME), 0L);
    }

    private boolean isRedPoint() {
        MmkvStore prefs = getPrefs();
        return IoHandleCache.getBoolean(prefs, buildKey(KEY_RED_POINT), false);
    }

    /**
     * 优先级是这样:手排->双测温 -> 体温分析 -> 验孕纸(二条线)-> 白带
     *
     * @param model
     */
    private void updateNextShowType(ReportModel model) {
        //找出本周期内有变化的记录类型
        Calendar start = model.getStartCalendar();
        Calendar end = model.getLastCalendar();
        ArrayList<String> results = new ArrayList<>();
        // A kind counts as changed when CalendarHelper.isInclusiveRange places its stored change
        // time within the report's start and last calendars; an unset time of 0 is read as the
        // epoch instant. Every time is reset to 0 after the check, matched or not, so each edit is
        // weighed by at most one report load.
        for (String key : CHANGE_KEYS) {
            long result = getChangeTime(key);
            Calendar resultCalendar = Calendar.getInstance();
            resultCalendar.setTimeInMillis(result);
            if (CalendarHelper.isInclusiveRange(start, end, resultCalendar)) {
                results.add(key);
            }
            //使用后需要把当次使用时间置为空清空
            saveChangeTime(0, key);
        }
        // With no changed kind, the method returns without touching the pending type or the shown
        // list, so an earlier pending bubble survives.
        if (results.size() > 0) {
            Calendar dueCalendar = CalendarHelper.startOfDay(start);
            long viewTime = dueCalendar.getTimeInMillis();
            // The shown list is scoped to one report start day; when the report's start day
            // differs from the saved one, the list is cleared so every type can show again.
            if (getNowReportTime() != viewTime) {//如果本次的时间发生变化
                clearAlreadyShownTypes();
                saveNowReportTime(viewTime);
            }
            //按照顺序进行数据重新计算
            boolean doubleTemp = model.getReportTemperatureModel().isDoubleTemperature();
            ArrayList<TemperatureAnalysisModel> temperatureAnalysisModelArr = model.getTemperatureAnalysis();
            boolean temperatureAnalysis = false;
            if (temperatureAnalysisModelArr != null && !temperatureAnalysisModelArr.isEmpty()) {
                for (TemperatureAnalysisModel analysisModel : temperatureAnalysisModelArr) {
                    // Only an analysis entry of type 6 sets this flag, and the loop stops at the
                    // first such entry.
                    if (analysisModel.getType() == 6) {
                        temperatureAnalysis = true;
                        break;
                    }
                }
            }
            int paperDegree = model.getPaperDegree();
            Calendar leukorrhea = model.getLeukorrheaCalendar();
            // Signals from kinds that did not change in this window are zeroed so they cannot be
            // chosen, e.g. a paper degree of 2 with no paper edit becomes 0.
            if (!results.contains(TEMP_CHANGE_KEY)) {   //将没有变化数据剔除
                doubleTemp = false;
                temperatureAnalysis = false;
            }
            if (!results.contains(PAPER_CHANGE_KEY)) {
                paperDegree = 0;
            }
            if (!results.contains(LEUKORRHEA_CHANGE_KEY)) {
                leukorrhea = null;
            }
            ArrayList<Integer> alreadyShowTypes = getAlreadyShownTypes();
            // Checked in priority order, and the first unshown match wins. Example: temperature
            // and paper changed, double temperature is true but type 1 is already shown, there is
            // no type-6 analysis, and paper degree is 2 with type 3 not shown, so the pending type
            // becomes 3. If nothing qualifies, 0 is saved and canShowPopup returns false.
            if (model.isHandOvulation() && !alreadyShowTypes.contains(TYPE_HAND_OVULATION) && results.contains(HAND_OVULATION_KEY)) {
                saveNextShowType(TYPE_HAND_OVULATION);
            } else if (doubleTemp && !alreadyShowTypes.contains(TYPE_DOUBLE_TEMPERATURE)) {
                saveNextShowType(TYPE_DOUBLE_TEMPERATURE);
            } else if (temperatureAnalysis && !alreadyShowTypes.contains(TYPE_TEMPERATURE_ANALYSIS)) {
                saveNextShowType(TYPE_TEMPERATURE_ANALYSIS);
            } else if (paperDegree == 2 && !alreadyShowTypes.contains(TYPE_PAPER_DEGREE)) {
                saveNextShowType(TYPE_PAPER_DEGREE);
            } else if (leukorrhea != null && !alreadyShowTypes.contains(TYPE_LEUKORRHEA)) {
                saveNextShowType(TYPE_LEUKORRHEA);
            } else {
                saveNextShowType(0);
            }
        }
    }

}
