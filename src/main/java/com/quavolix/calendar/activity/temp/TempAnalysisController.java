/*
 * Builds the body-temperature analysis texts from the stored temperature records, today's record
 * and whether period data exists. getStatusTexts and getJsStatus walk the same checks. When
 * today's reading is neither high nor low, or there is no reading for today, they return a marker
 * key (KEY_RUN_JS or KEY_JS_RESULT_ERROR) instead of display text and call calculateAndPost on the
 * temperature manager. A saved analysis string of the form "timestamp:text" lives in an MmkvStore
 * handle: saveAnalysisKey writes it, and getTipTexts reads it to decide whether the tips have gone
 * stale.
 */
package com.quavolix.calendar.activity.temp;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.analysis.TemperatureManagerCalendar;
import com.quavolix.calendar.model.TemperautreRecordModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

public class TempAnalysisController {

    private static final String TAG = "TempAnalysisController";
    /**
     * Name of the MmkvStore handle that holds the saved analysis string; every read and write in
     * this class goes through it.
     */
    private static final String SP_NAME_KEY = "tempAnalysisSpName";
    //分析文案key
    public static final String KEY_ANALYSIS = "analsis_key";
    //执行js
    public static final String KEY_RUN_JS = "run_js";
    //js执行结果错误
    public static final String KEY_JS_RESULT_ERROR = "js_result_error";

    /**
     * Looks the handle up from IoHandleCache by name on each call, so getAnalysisKey and
     * saveAnalysisKey work on the same store.
     */
    private MmkvStore getSharedPreferences() {
        return IoHandleCache.getInstance().getHandle(SP_NAME_KEY);
    }

    public String getAnalysisKey() {
        return IoHandleCache.getString(getSharedPreferences(), KEY_ANALYSIS);
    }

    /**
     * 获取体温分析的主文案和副文案；主文案为KEY_RUN_JS时需执行js
     *
     * @return
     */
    public String[] getStatusTexts() {
        // Slot 0 is the main text and slot 1 the sub text; these defaults (string_1, string_2)
        // stand unless a branch below replaces them.
        String[] statusTexts = new String[2];
        statusTexts[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_1);
        statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_2);
        List<TemperautreRecordModel> temperautreRecordModelList = CalendarController.getInstance().getTemperatureManager().loadRecords();
        // With no records at all, only the sub text can change, to string_3, and only when period
        // data exists; the main text keeps its default.
        if (temperautreRecordModelList != null && !temperautreRecordModelList.isEmpty()) {
            //判断是否有今天的体温记录
            Calendar today = Calendar.getInstance();
            TemperautreRecordModel temperatureModel = CalendarController.getInstance().getTemperatureManager().findRecord(today);
            if (temperatureModel != null) {
                float temp = temperatureModel.getDuration();
                // High is tested before low, so a reading that matched both would get the high
                // texts.
                if (TemperatureManagerCalendar.isHighTemp(temp)) {
                    statusTexts[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_4);
                    statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_5);
                } else if (TemperatureManagerCalendar.isLowTemp(temp)) {
                    statusTexts[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_6);
                    statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_7);
                } else {
                    //无高/低时，执行js
                    statusTexts[0] = KEY_RUN_JS;
                    statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_2);
                    CalendarController.getInstance().getTemperatureManager().calculateAndPost(temperatureModel, 17, true);
                }
            } else {
                //若无今天的记录，需判断是否有经期数据，以展示对应的文案
                boolean hasCycle = CalendarController2.getInstance().getCurrentPeriodManager().hasData();
                if (hasCycle) {
                    // With period data but no reading today, the main text stays string_1 and the
                    // sub text becomes string_3.
                    statusTexts[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_1);
                    statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_3);
                } else {
                    //执行js
                    statusTexts[0] = KEY_RUN_JS;
                    statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_2);
                    CalendarController.getInstance().getTemperatureManager().calculateAndPost(temperatureModel, 17, false);
                }
            }
        } else {
            boolean hasCycle = CalendarController2.getInstance().getCurrentPeriodManager().hasData();
            if (hasCycle) {
                statusTexts[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_3);
            }
        }

        return statusTexts;
    }

    /**
     * 保存的分析结果格式为“时间戳:文案”，若不是当天的分析结果则替换提示文案
     *
     * @param model
     * @return
     */
    public String[] getTipTexts(TemperautreRecordModel model) {
        String[] tips = new String[2];
        tips[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_8);
        tips[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_9);

        // A null model or an empty saved string returns the default tips, string_8 and string_9,
        // unchanged.
        if (model == null) {
            return tips;
        }

        String saveData = getAnalysisKey();
        if (StringUtils.isEmpty(saveData)) {
            return tips;
        }
        // Only the first two colon-separated parts are used: "123:abc" gives timeStr "123" and
        // save "abc". Text after a second colon is ignored, and a string with no colon keeps the
        // defaults. A non-numeric prefix makes Long.parseLong throw NumberFormatException out of
        // this method.
        String[] saves = saveData.split(":");
        if (saves.length > 1) {
            String timeStr = saves[0];
            String save = saves[1];
            // The tips are replaced only when the saved text contains string_10 and its timestamp
            // falls on a day other than today.
            if (save.contains(DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_10))) {
                Calendar c = (Calendar) Calendar.getInstance().clone();
                c.setTimeInMillis(Long.parseLong(timeStr));
                if (!CalendarHelper.isToday(c)) {
                    //隔天展示文本
                    tips[0] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_11);
                    tips[1] = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_12);
                }
            }
        }
        return tips;
    }

    /**
     * Synchronized on the controller instance, so concurrent calls on one instance run one at a
     * time.
     */
    public synchronized String getJsStatus() {
        // STATE_ONE is what is returned when no temperature records exist.
        String statusParam = TempAnalysisStatus.STATE_ONE;
        //判断本地是否有体温数据，若无，使用首次状态
        List<TemperautreRecordModel> temperautreRecordModelList = CalendarController.getInstance().getTemperatureManager().loadRecords();
        if (temperautreRecordModelList != null && !temperautreRecordModelList.isEmpty()) {
            //判断是否有今天的体温记录
            Calendar today = Calendar.getInstance();
            TemperautreRecordModel temperatureModel = CalendarController.getInstance().getTemperatureManager().findRecord(today);
            if (temperatureModel != null) {
                float temp = temperatureModel.getDuration();
                // A high or low reading gives STATE_TWO without calling calculateAndPost; an
                // in-range reading gives the error marker and calls it with 18 and true.
                if (TemperatureManagerCalendar.isHighTemp(temp) || TemperatureManagerCalendar.isLowTemp(temp)) {
                    statusParam = TempAnalysisStatus.STATE_TWO;
                } else {
                    //返回js执行错误状态
                    statusParam = KEY_JS_RESULT_ERROR;
                    CalendarController.getInstance().getTemperatureManager().calculateAndPost(temperatureModel, 18, true);
                }
            } else {
                //返回js执行错误状态
                statusParam = KEY_JS_RESULT_ERROR;
                // With records but none for today, the same marker and call (18, true) are used,
                // and temperatureModel is null here.
                CalendarController.getInstance().getTemperatureManager().calculateAndPost(temperatureModel, 18, true);
            }
        }
        return statusParam;
    }

    /**
     * getTipTexts expects the value in "timestamp:text" form, with a numeric millisecond prefix.
     */
    public void saveAnalysisKey(String value) {
        getSharedPreferences().putString(KEY_ANALYSIS, value);
    }


    /**
     * These values are read from plugin strings once, when this nested class is initialised, and
     * stay fixed for the rest of the process.
     */
    public static final class TempAnalysisStatus {
        public static final String STATE_ONE = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_13);
        public static final String STATE_TWO = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_14);
        public static final String STATE_THREE = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_15);
        public static final String STATE_FOUR = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_16);
        public static final String STATE_FIVE = DynamicLangController.getPluginString(R.string.calendar_TempAnalysisController_string_17);
    }

}
