/*
 * Combines the general, tongjing and custom symptom analyses into one summary whose date range
 * follows the cycle mode, and turns it into counts and header text. getAllAnalysis picks the range
 * and asks each of the three managers for its list, stored under keys 0, 1 and 2. countTotal sums
 * those lists either by selection count or by number of symptoms. getTitle and getSymptomTitle
 * build the strings shown with such numbers. The class is a type 0 SymptomManager kept as a lazily
 * created singleton, and each count call reruns the full analysis.
 */
package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyBaseManager;
import com.quavolix.calendar.model.SymptomAnalysisModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import app.AppContextHolder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SymptomPartManager extends SymptomManager {
    private static SymptomPartManager instance;
    private static final String CHANGE_MODE_TIME_KEY = "key_change_mode_time";

    /**
     * The instance is created on the first call with the application context and reused
     * afterwards.
     */
    public static SymptomPartManager getInstance() {
        if (instance == null) {
            instance = new SymptomPartManager(AppContextHolder.getContext());
        }
        return instance;
    }

    public int getTotalCount() {
        return countTotal(true);
    }

    public int getItemCount() {
        return countTotal(false);
    }

    /**
     * In mode one it uses the pregnancy title, with a separate string during the first thirty
     * days. Otherwise it uses the period title, chosen by whether period data exists. The count
     * and a suffix string are appended in both cases.
     */
    public String getTitle(int count) {
        CalendarController2 controller = CalendarController2.getInstance();
        PregnancyBaseManager pregnancyManager = controller.getCurrentPregnancyManager();
        boolean isBeforeThirtyDays = isInFirstThirtyDays();
        String pregnancyTitle = isBeforeThirtyDays ?
                DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_1) :
                DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_2);
        String periodTitle = controller.getCurrentPeriodManager().hasData() ?
                DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_3) :
                DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_2);
        String hearderText;
        SpannableStringBuilder hearderSb = new SpannableStringBuilder();
        if (controller.getCycleManager().isModeOne()) {
            hearderSb.append(pregnancyTitle);
        } else {
            hearderSb.append(periodTitle);
        }
        String number = count + DynamicLangController.getPluginString(R.string.calendar_SymptomPartManager_string_5);
        hearderSb.append(number);
        hearderText = hearderSb.toString();
        return hearderText;
    }
    public String getSymptomTitle(int size,Context context) {
        String strTip = "";
        strTip = DynamicLangController.getPluginString(R.string.symptom);
        // Adds a suffix for sizes 1 to 3, 4 to 10 or above 10; a size of 0 or less returns the
        // base string alone.
        if(size > 0){
            if(size <= 3){
                strTip += DynamicLangController.getPluginString(R.string.sym_lq_three);
            }else if(size > 3 && size <= 10){
                strTip += DynamicLangController.getPluginString(R.string.sym_gq_four_ten);
            }else{
                strTip += DynamicLangController.getPluginString(R.string.sym_g_ten);
            }
        }
        return strTip;
    }
    public SymptomPartManager(Context context) {
        super(context, 0);
    }

    /**
     * Mode one (pregnancy) uses the span from the start derived from the earliest due date through
     * now during its first thirty days, and the last thirty days after that. Mode zero (period)
     * starts at the selected day when period data exists, and otherwise uses the last thirty days.
     * Any other mode starts at the selected day.
     */
    public HashMap<Integer, List<SymptomAnalysisModel>> getAllAnalysis() {
        boolean isPregnancy = CalendarController2.getInstance().getCycleManager().isModeOne();
        boolean isPeriod = CalendarController2.getInstance().getCycleManager().isModeZero();
        SymptomManager symptomManager = CalendarController.getInstance().getSymptomPartManager();
        SymptomManager tongJingSymptomManager = CalendarController.getInstance().getSymptomTongjingManager();
        SymptomManager customSymptomManager = SymptomCustomManager.getInstance();
        List<SymptomAnalysisModel> models;
        List<SymptomAnalysisModel> tongjingModels;
        List<SymptomAnalysisModel> customModels;
        if (isPregnancy) {
            boolean isBeforeThirtyDays = isInFirstThirtyDays();
            if (isBeforeThirtyDays) {
                PregnancyBaseManager pregnancyManager = CalendarController2.getInstance().getCurrentPregnancyManager();
                Calendar start = pregnancyManager.getStartDateByDueDate(pregnancyManager.getEarliestDueDate());
                models = symptomManager.getAnalysisBetween(start, Calendar.getInstance());
                tongjingModels = tongJingSymptomManager.getAnalysisBetween(start, Calendar.getInstance());
                customModels = customSymptomManager.getAnalysisBetween(start, Calendar.getInstance());
            } else {
                models = symptomManager.getAnalysisLastMonth();
                tongjingModels = tongJingSymptomManager.getAnalysisLastMonth();
                customModels = customSymptomManager.getAnalysisLastMonth();
            }
        } else {
            if (isPeriod) {
                if(CalendarController2.getInstance().getCurrentPeriodManager().hasData()){
                    models = symptomManager.getSelectedDayAnalysis();
                    tongjingModels = tongJingSymptomManager.getSelectedDayAnalysis();
                    customModels = customSymptomManager.getSelectedDayAnalysis();
                }else{
                    models = symptomManager.getAnalysisLastMonth();
                    tongjingModels = tongJingSymptomManager.getAnalysisLastMonth();
                    customModels = customSymptomManager.getAnalysisLastMonth();
                }
            } else {
                models = symptomManager.getSelectedDayAnalysis();
                tongjingModels = tongJingSymptomManager.getSelectedDayAnalysis();
                customModels = customSymptomManager.getSelectedDayAnalysis();
            }
        }
        HashMap<Integer, List<SymptomAnalysisModel>> itemMap = new HashMap<Integer, List<SymptomAnalysisModel>>();
        itemMap.put(0, models);
        itemMap.put(1, tongjingModels);
        itemMap.put(2, customModels);
        return itemMap;
    }

    /**
     * With true, it sums selection counts over the three lists; with false, it returns how many
     * symptoms appear, since each list already keeps only symptoms selected at least once. Lists
     * holding counts 4 and 1, then 3, then nothing give 8 or 3.
     */
    public int countTotal(boolean showCount) {
        HashMap<Integer, List<SymptomAnalysisModel>> allModels = getAllAnalysis();
        List<SymptomAnalysisModel> models = allModels.get(0);
        List<SymptomAnalysisModel> tongjingModels = allModels.get(1);
        List<SymptomAnalysisModel> customModels = allModels.get(2);
        int count = 0;
        for (SymptomAnalysisModel model : models) {
            count += model.mCount;
        }
        for (SymptomAnalysisModel model : tongjingModels) {
            count += model.mCount;
        }
        for (SymptomAnalysisModel model : customModels) {
            count += model.mCount;
        }
        if (showCount)
            return count;
        else
            return models.size() + tongjingModels.size() + customModels.size();
    }

    /**
     * True while now is before the pregnancy start, derived from the earliest due date, plus 30
     * days.
     */
    private boolean isInFirstThirtyDays() {
        CalendarController2 controller = CalendarController2.getInstance();
        PregnancyBaseManager pregnancyManager = controller.getCurrentPregnancyManager();
        Calendar now = Calendar.getInstance();
        Calendar startDate = pregnancyManager.getStartDateByDueDate(pregnancyManager.getEarliestDueDate());
        startDate.add(Calendar.DAY_OF_YEAR, 30);
        return now.before(startDate);
    }

    /**
     * Returns a Calendar at the millisecond time stored under CHANGE_MODE_TIME_KEY, since
     * setTimeInMillis replaces the start-of-day value. With nothing stored, the time is -1 ms.
     */
    private Calendar getChangeModeTime() {
        long time = FileStoreProxy.getLong2(CHANGE_MODE_TIME_KEY, -1L);
        Calendar changeTime = DateUtil.startOfDay(Calendar.getInstance());
        changeTime.setTimeInMillis(time);
        return changeTime;
    }
}
