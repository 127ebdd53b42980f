/*
 * Prepares the data and state behind the home header charts: cycle lengths, day-by-day pregnancy
 * likelihood and day-by-day weight. Each refreshX method runs the matching builder in a
 * TaskGroupHelper task and copies a non-empty result into one of three in-memory lists that the
 * getters return and the save methods rewrite. The save and getCached methods write and read those
 * lists in cache files whose names carry the value from getLatestTimestamp. Fold state and the
 * selected tab live in an MmkvStore under keys suffixed with the current cycle mode, and the fold
 * methods combine them with the "jq_chart" AB test or the remote chart config. Tab title building,
 * tab index checks and analytics reporting complete the class.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.new_home.model.HhChartCacheModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhChartTabTitleModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPeriodCycleModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPregnancyRateModel;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.velmefen.seeyou.ui.activity.period.model.HomeChartChildModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.homehead.HeaderSwitchConfig;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.mananger.analysis.PeriodAnalysisBuilder;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.LoveJsModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.date.DateUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.utils.HomeToolsSwitchManager;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import analytics.exposure.ExposureListener;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.PeriodType;
import org.json.JSONObject;

/**
 * A single shared instance, reached through getInstance, holds the three chart lists, so every
 * caller reads and changes the same data.
 */
public class HomeHeadChartController extends SeeyouController {
    /**
     * 一周的天数
     */
    private static final int weekDays = 7;
    /**
     * 经期规律图表名称
     */
    public static final String menstrualRuleChartKey = "chart_menstrual_rule";
    /**
     * 孕育几率图表名称
     */
    public static final String pregnancyRateChartKey = "chart_pregancy_rates";
    /**
     * 体重图表名称
     */
    public static final String weightChartKey = "chart_weight";
    /**
     * Each key is used only inside its own per-user cache file (see the *FileName methods), so the
     * three keys never meet in one file.
     */
    private static final String periodCycleKey = "key_home_head_chart_period_cycle";//缓存Key 经期规律
    private static final String pregnancyStateKey = "key_home_head_chart_pregnancy_state";//怀孕状态
    private static final String weightKey = "key_home_head_chart_weight";//体重
    /**
     * Holds the fold flag and the saved tab value, both keyed by the current cycle mode; every
     * reader checks it for null and falls back to a default.
     */
    private MmkvStore preferences;
    /**
     * These lists are only ever cleared and refilled in place and never replaced, so a reference
     * returned by a getter keeps showing the latest data.
     */
    private List<HhPregnancyRateModel> pregnancyRates = new ArrayList<HhPregnancyRateModel>();//孕育几率
    private List<HhPeriodCycleModel> periodCycles = new ArrayList<HhPeriodCycleModel>();//经期规律
    private List<HhWeightModel> weights = new ArrayList<HhWeightModel>();//体重

    /**
     * The field has no initializer, so the null check passes on this first and only construction.
     */
    private HomeHeadChartController() {
        if (preferences == null) {
            preferences = new MmkvStore(AppContextHolder.getContext(), "home_chart_sp", false);
        }
    }

    /**
     * The nested class is initialized on the first getInstance call, so the instance is created
     * lazily, and the JVM's class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static HomeHeadChartController instance = new HomeHeadChartController();
    }

    /**
     * Appends the value from getLatestTimestamp so each such value gets its own cache file. For
     * example, value 42 gives "period_cycle_file_home_head_chart_42".
     */
    private String periodCycleFileName() {
        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        return periodCycleFile + "_" + userId;
    }

    public static HomeHeadChartController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 某天所处的经期状态
     *
     * @return 1 已记录的经期且不晚于今天，2 已记录的未来经期或预测经期，0 其他
     */
    private int getPeriodState(Calendar day, Calendar today, List<PeriodModel> periodModels) {
        for (PeriodModel periodModel : periodModels) {
            if (periodModel.getEndCalendar() != null && periodModel.getStartCalendar() != null
                    && CalendarHelper.containsDay(periodModel.getStartCalendar(), periodModel.getEndCalendar(), day)) {
                return CalendarHelper.daysBetween(today, day) <= 0 ? 1 : 2;
            }
        }
        Calendar ovulationStart = ManualOvulationController.getInstance().getOvulationCalendar();
        Calendar ovulationEnd = (Calendar) ovulationStart.clone();
        ovulationEnd.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength());
        return !CalendarHelper.containsDay(ovulationStart, ovulationEnd, day) ? 0 : 2;
    }

    //经期规律
    private HhPeriodCycleModel buildPeriodCycle(Calendar start, Calendar end, boolean isfirstCycleDuration) {
        // The label shows only the cycle's start day, in month/day form.
        HhPeriodCycleModel periodCycle = new HhPeriodCycleModel();
        periodCycle.setDate(DateFormatUtil.getFormatter().format("M/d", start));
        // Inclusive length in days; start 3/1 and end 3/28 give 28.
        int duration = getDayDiff(start, end);

        // The in-progress cycle stores its elapsed days as secondCycle (duration minus one) and
        // displays at least the configured default length. With a default of 28, a cycle that
        // began 10 days ago (duration 11) stores 10 and displays 28, while 35 elapsed days display
        // 35.
        if (isfirstCycleDuration) {
            periodCycle.setCurrenCycle(true);
            periodCycle.setRecordedType(0);
            int defaultCirclr = CalendarController2.getInstance().getConfigProvider().getPeriodCircle();
            int secondCycle = duration - 1;
            periodCycle.setSecondCycle(secondCycle);
            if (secondCycle > defaultCirclr)
                periodCycle.setCycle(secondCycle);
            else
                periodCycle.setCycle(defaultCirclr);
        } else {
            // Completed cycles show their full inclusive length.
            periodCycle.setCycle(duration);
        }
        return periodCycle;
    }

    /**
     * 是否处于孕期内
     *
     * @param day
     * @param hPregnancyModels
     * @return
     */
    private boolean isInPregnancy(Calendar day, List<PregnancyModel> hPregnancyModels) {
        if (hPregnancyModels == null || hPregnancyModels.size() == 0) {
            return false;
        }
        if (com.quavolix.calendar.util.DateUtil.periodBetween(hPregnancyModels.get(0).getCalendarStart(), day, PeriodType.days()).getDays() < 0) {
            return true;
        }
        for (PregnancyModel pregnancyModel : hPregnancyModels) {
            if (com.quavolix.calendar.util.DateUtil.periodBetween(pregnancyModel.getCalendarStart(), day, PeriodType.days()).getDays() >= 0 && com.quavolix.calendar.util.DateUtil.periodBetween(day, pregnancyModel.getCalendarEnd(), PeriodType.days()).getDays() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 制定tabTitle列表
     *
     * @param models 图表模块列表
     * @return List<HhChartTabTitleModel> 标题列表
     */
    public List<HhChartTabTitleModel> buildTabTitles(List<HomeChartChildModel> models) {
        // A null or empty module list gives an empty, non-null title list.
        List<HhChartTabTitleModel> tabTitles = new ArrayList<>();
        if (models == null || models.size() == 0) {
            return tabTitles;
        }
        // The identify mode value and the timestamp are read once and passed to every module's
        // switch lookup, so all modules are judged against the same user and mode.
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        long latestTimestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        for (HomeChartChildModel model : models) {
            boolean isWeight = model.getModule_key().equals(weightChartKey);
            // Hidden modules are skipped before their type is checked, so no tab is made for them.
            boolean isModuleShow = isModuleShown(isWeight, model, identifyModelValue, latestTimestamp);//得到模块是否显示
            if (!isModuleShow) {
                continue;
            }
            // Tab type codes are 0 for the period chart, 1 for pregnancy rate and 2 for weight;
            // getInitialTabIndex, clampTabIndex and the analytics methods depend on them. A null
            // or empty module name falls back to a localized default title.
            if (model.getModule_key().equals(menstrualRuleChartKey)) {
                tabTitles.add(new HhChartTabTitleModel(StringUtils.isNull(model.getName()) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_1) : model.getName(), 0, R.color.red_b));
            } else if (!isJuvenileMode() && model.getModule_key().equals(pregnancyRateChartKey)) {//非青少年模式时才显示孕育几率
                tabTitles.add(new HhChartTabTitleModel(StringUtils.isNull(model.getName()) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_2) : model.getName(), 1, R.color.hh_love_chart));
            } else if (isWeight) {
                tabTitles.add(new HhChartTabTitleModel(StringUtils.isNull(model.getName()) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_3) : model.getName(), 2, R.color.hh_weight));
            }
        }
        return tabTitles;
    }

    /**
     * 是否显示
     *
     * @param isWeightRecord
     * @param model
     * @param identifyModelValue
     * @param latestTimestamp
     * @return
     */
    private boolean isModuleShown(boolean isWeightRecord, HomeChartChildModel model, int identifyModelValue, long latestTimestamp) {
        boolean isModuleShow;
        // A switch the user saved for this module and mode always wins. Only when none exists is
        // the server default is_show used.
        if (HomeToolsSwitchManager.getInstance().hasSwitch(model.getModule_key(), identifyModelValue, latestTimestamp)) {//如果用户保存了对模块的设置，则走用户上次的设置
            isModuleShow = HomeToolsSwitchManager.getInstance().getSwitch(model.getModule_key(), identifyModelValue, latestTimestamp, false);
        } else {
            // If the server default hides the weight module, the older weight-record preference is
            // checked next. When that preference is on, it is written as the module switch, so
            // later calls take the saved-switch branch.
            isModuleShow = model.isIs_show();
            //体重沿用旧版本的体重设置
            if (!isModuleShow && isWeightRecord) {
                isModuleShow = CalendarPrefs.getInstance().isWeightRecordShow();
                if (isModuleShow) {
                    // 将旧设置补存为模块设置
                    HomeToolsSwitchManager.getInstance().setSwitch(model.getModule_key(), identifyModelValue, latestTimestamp, true);
                }
            }
        }
        return isModuleShow;
    }

    public void refreshPeriodCycles() {
        // onExcute builds the list off the main flow, and onFinish applies the result to the
        // shared list.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // getInstance() returns this same singleton, so the builder reads the same
                // controller.
                return getInstance().buildPeriodCycles();
            }

            @Override
            public void onFinish(Object data) {
                List<HhPeriodCycleModel> periodCycles = (List<HhPeriodCycleModel>) data;
                // A null or empty build leaves the current list as it was instead of clearing it.
                if (periodCycles != null && periodCycles.size() > 0) {
                    HomeHeadChartController.this.periodCycles.clear();
                    HomeHeadChartController.this.periodCycles.addAll(periodCycles);
                }
            }
        });
    }

    /**
     * Returns the live list, which refresh, save and clearAll change in place.
     */
    public List<HhPeriodCycleModel> getPeriodCycles() {
        return periodCycles;
    }

    public List<HhPeriodCycleModel> getCachedPeriodCycles() {
        // Reads from the cache file of the current timestamp value. A missing model or an empty
        // list returns null, not an empty list, so callers must handle null.
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(periodCycleFileName());
        HhChartCacheModel periodCycleCacheModel = c.get(periodCycleKey, HhChartCacheModel.class);
        if (periodCycleCacheModel != null && periodCycleCacheModel.hhPeriodCycleModels != null && periodCycleCacheModel.hhPeriodCycleModels.size() > 0)
            return periodCycleCacheModel.hhPeriodCycleModels;
        return null;
    }

    public void savePeriodCycles(List<HhPeriodCycleModel> hPeriodCycleModels) {
        // The memory list is cleared even when the argument is null. A null argument therefore
        // empties both the memory list and the cached copy.
        periodCycles.clear();
        HhChartCacheModel periodCycleCacheModel = new HhChartCacheModel();
        periodCycleCacheModel.hhPeriodCycleModels.clear();
        if (hPeriodCycleModels != null) {
            periodCycles.addAll(hPeriodCycleModels);
            periodCycleCacheModel.hhPeriodCycleModels.addAll(hPeriodCycleModels);
        }
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(periodCycleFileName());
        // The model is put and then saved, so the data is persisted before the method returns.
        c.put(periodCycleKey, periodCycleCacheModel);
        c.save();
    }

    public void refreshPregnancyRates() {
        // Works like refreshPeriodCycles: the build runs in the task, and only a non-empty result
        // replaces the shared pregnancy-rate list.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getInstance().buildPregnancyRates();
            }

            @Override
            public void onFinish(Object data) {
                List<HhPregnancyRateModel> pregnancyRates = (List<HhPregnancyRateModel>) data;
                // A null or empty result keeps the previous rates.
                if (pregnancyRates != null && pregnancyRates.size() > 0) {
                    HomeHeadChartController.this.pregnancyRates.clear();
                    HomeHeadChartController.this.pregnancyRates.addAll(pregnancyRates);
                }
            }
        });
    }

    public List<HhPregnancyRateModel> getPregnancyRates() {
        return pregnancyRates;
    }

    public List<HhPregnancyRateModel> getCachedPregnancyRates() {
        // Uses the mode-specific file, so rates cached under one identify mode are not read in the
        // other. It returns null when there is nothing cached.
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(pregnancyStateFileName());
        HhChartCacheModel periodCycleCacheModel = c.get(pregnancyStateKey, HhChartCacheModel.class);
        if (periodCycleCacheModel != null && periodCycleCacheModel.hhPregnancyRateModels != null && periodCycleCacheModel.hhPregnancyRateModels.size() > 0)
            return periodCycleCacheModel.hhPregnancyRateModels;
        return null;
    }

    private String pregnancyStateFileName() {
        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        // An identify mode value of 1 gets its own file, and every other value shares the second
        // file. For example, value 42 in mode 1 gives
        // "pregnancy_state_file_home_head_chart_42mode_1".
        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue() == 1)
            return pregnancyStateFile + "_" + userId + "mode_1";
        else
            return pregnancyStateFile + "_" + userId + "mode_2";
    }

    public void savePregnancyRates(List<HhPregnancyRateModel> hhPregnancyRateModels) {
        // Same replace-and-persist steps as savePeriodCycles; a null argument clears the memory
        // list and the cached copy for the current mode file.
        pregnancyRates.clear();
        HhChartCacheModel periodCycleCacheModel = new HhChartCacheModel();
        periodCycleCacheModel.hhPregnancyRateModels.clear();
        if (hhPregnancyRateModels != null) {
            pregnancyRates.addAll(hhPregnancyRateModels);
            periodCycleCacheModel.hhPregnancyRateModels.addAll(hhPregnancyRateModels);
        }
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(pregnancyStateFileName());
        c.put(pregnancyStateKey, periodCycleCacheModel);
        c.save();
    }

    /**
     * Per-user weight cache name, built from the same timestamp value as the other chart files.
     */
    private String weightFileName() {
        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        return weightFile + "_" + userId;
    }

    public void refreshWeights() {
        // The weight build runs in a task, and a non-empty result replaces the shared weight list.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getInstance().buildWeightList();
            }

            @Override
            public void onFinish(Object data) {
                List<HhWeightModel> weights = (List<HhWeightModel>) data;
                if (weights != null && weights.size() > 0) {
                    HomeHeadChartController.this.weights.clear();
                    HomeHeadChartController.this.weights.addAll(weights);
                }
            }
        });
    }

    public List<HhWeightModel> getWeights() {
        return weights;
    }

    public List<HhWeightModel> getCachedWeights() {
        // Returns null when the weight cache is missing or empty.
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(weightFileName());
        HhChartCacheModel periodCycleCacheModel = c.get(weightKey, HhChartCacheModel.class);
        if (periodCycleCacheModel != null && periodCycleCacheModel.hhWeightModels != null && periodCycleCacheModel.hhWeightModels.size() > 0)
            return periodCycleCacheModel.hhWeightModels;
        return null;
    }

    public void saveWeights(List<HhWeightModel> hhWeightModels) {
        // A null argument clears both the memory list and the cached weights.
        weights.clear();
        HhChartCacheModel periodCycleCacheModel = new HhChartCacheModel();
        periodCycleCacheModel.hhWeightModels.clear();
        if (hhWeightModels != null) {
            weights.addAll(hhWeightModels);
            periodCycleCacheModel.hhWeightModels.addAll(hhWeightModels);
        }
        AbstractQuavolixCache c = CacheWrapper.getInstance().getCache(weightFileName());
        c.put(weightKey, periodCycleCacheModel);
        c.save();
    }

    public boolean isFoldedInPrefs(Context context) {
        // isFolded() falls back to true when nothing is stored, while this method falls back to
        // false. The two can therefore disagree for a new mode.
        return preferences != null ? preferences.getBoolean("home_chart_sp_folded_" + CalendarController2.getInstance().getCycleManager().getMode(), false) : false;
    }

    /**
     * The key is the same per-mode key as in isFoldedInPrefs and saveFolded. Without preferences
     * this returns false (unfolded).
     */
    public boolean isFolded() {
        return preferences != null ? preferences.getBoolean("home_chart_sp_folded_" + CalendarController2.getInstance().getCycleManager().getMode(), true) : false;
    }

    /**
     * 按AB实验决定图表是否折叠，无实验时取本地保存的值
     */
    private boolean isFoldedByAbTest() {
        // Both stored values are read before the experiment is checked, so they are available in
        // every branch below.
        Context context = AppContextHolder.getContext();
        boolean isPrefsFold = getInstance().isFoldedInPrefs(context);
        boolean isFold = getInstance().isFolded();
        try {
            ABTestBean.ABTestAlias testAlias = ABTestManager2.getAlias(context, "jq_chart");
            if (testAlias != null) {
                int status = testAlias.getABTestExpStatus();
                boolean abFold = false;
                // In experiment status 2, a stored fold flag is kept when feeds_persist is 1 (the
                // default). Otherwise is_folded decides, and it also defaults to 1. For example,
                // feeds_persist 0 with is_folded 1 gives folded, and is_folded 0 gives unfolded.
                if (status == 2) {
                    if (testAlias.getInt("feeds_persist", 1) == 1 && isPrefsFold) {
                        return isFold;
                    }
                    if (testAlias.getInt("is_folded", 1) == 1) {
                        abFold = true;
                    }
                } else if (status != 0 && status != 1 && status != 3) {
                    return isFold;
                }
                return abFold;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFold;
    }

    public boolean isFoldedByConfig(boolean isKLChart) {
        boolean isFold;
        Context context = AppContextHolder.getContext();
        isFold = isFolded();
        boolean persist = false;
        // With no "charts_folded" config, the stored value (default folded) is returned unchanged.
        JSONObject jsobj = ConfigHelper.Companion.getConfigObject(context, "charts_folded");
        if (jsobj == null) {
            //没有配置时取本地保存的值
            return isFold;
        }

        JSONObject listObj = jsobj.optJSONObject("list");
        // Persist is on unless the list holds the chart's persist key with a value other than 1. A
        // missing list or a missing key both count as persist on.
        if (isKLChart) {  //知识图表
            if (listObj != null && listObj.has("knownledge_persist") && StringUtil.optInteger(listObj, "knownledge_persist") != 1)
                persist = false;
            else
                persist = true;
        } else {  //Feed流图表
            if (listObj != null && listObj.has("feeds_persist") && StringUtil.optInteger(listObj, "feeds_persist") != 1)
                persist = false;
            else
                persist = true;
        }

        boolean isPrefsFold = isFoldedInPrefs(context);

        // 配置要求保持且sp值为true时沿用sp值，否则走折叠配置
        if (!persist || !isPrefsFold) {
            if (listObj != null && listObj.has("is_folded"))
                isFold = StringUtil.optInteger(listObj, "is_folded") == 1;
        }
        return isFold;
    }

    public boolean isUnfoldedByConfig() {
        boolean isUnFold;
        Context context = AppContextHolder.getContext();
        isUnFold = isFolded();

        // With no "chart_unfold" config, isFolded() is returned as is.
        JSONObject jsobj = ConfigHelper.Companion.getConfigObject(context, "chart_unfold");
        if (jsobj == null) {
            return isUnFold;
        }

        JSONObject listObj = jsobj.optJSONObject("list");

        // A missing list or key, or a stored folded flag, returns isFolded(). Otherwise an
        // is_unflod value of 0 gives true and any other value gives false.
        if (listObj == null || !listObj.has("is_unflod") || isFoldedInPrefs(context)) {
            return isUnFold;
        } else {
            return StringUtil.optInteger(listObj, "is_unflod") == 0;
        }
    }

    /**
     * 知识图表是否折叠
     *
     * @return
     */
    public boolean isKnowledgeFolded() {
        // Applies the knowledge-chart persist key to the same fold rules as the feed chart.
        return isFoldedByConfig(true);
    }

    public void saveFolded(boolean isFolded) {
        // Writes under the same per-mode key that isFolded and isFoldedInPrefs read, so each cycle
        // mode remembers its own fold state.
        if (preferences != null) preferences.putBoolean("home_chart_sp_folded_" + CalendarController2.getInstance().getCycleManager().getMode(), isFolded);
    }

    public int getSavedTabIndex() {
        // Returns -1 when nothing is saved for the current mode or when preferences are missing;
        // both tab index methods treat -1 as 0.
        return preferences != null ? preferences.getInt("home_chart_sp_" + CalendarController2.getInstance().getCycleManager().getMode(), -1) : -1;
    }

    private int indexOfTabType(List<HhChartTabTitleModel> tabTitles, int tabType) {
        // Maps a tab type to its position in the title list. A type not present gives position 0.
        for (int i = 0; i < tabTitles.size(); i++) {
            if (tabTitles.get(i).getType() == tabType) {
                return i;
            }
        }
        return 0;
    }

    public boolean shouldFoldChart() {
        // Folding for the chart follows the AB-test rules in isFoldedByAbTest.
        return isFoldedByAbTest();
    }

    public boolean isJuvenileMode() {
        // Asks JuvenilesAbController on every call, so a mode change shows up in the next title or
        // index check.
        return JuvenilesAbController.getInstance().refreshNeedShow();
    }

    public void saveTabIndex(int index) {
        if (preferences != null) preferences.putInt("home_chart_sp_" + CalendarController2.getInstance().getCycleManager().getMode(), index);
    }

    public int getDayDiff(Calendar start, Calendar end) {
        // Either date missing gives 0. Otherwise one day is added so both ends count: 3/1 to 3/5
        // is 5.
        if (start == null || end == null)
            return 0;
        int duration = CalendarHelper.daysBetween(start, end) + 1;
        return duration;
    }

    /**
     * 构建（经期规律日历）
     *
     * @return
     */
    @WorkerThread
    public List<HhPeriodCycleModel> buildPeriodCycles() {
        // An empty or missing period list gives an empty result.
        List<HhPeriodCycleModel> periodCycles = new ArrayList<HhPeriodCycleModel>();
        CalendarController2 controller2 = CalendarController2.getInstance();
        // The end of cycle i is taken from the start of period i-1, so the list is read with the
        // most recent period first. The reverse at the end puts the chart in oldest-first order.
        List<PeriodModel> periodModels = controller2.getCurrentPeriodManager().getPeriodList();
        if (periodModels == null || periodModels.isEmpty()) {
            return periodCycles;
        }
        List<PregnancyModel> pregnancyModels = controller2.getCurrentPregnancyManager().getPregnancyList();
        int pregnancyCount = pregnancyModels.size();
        int periodCount = periodModels.size();
        // 是否最近没来过例假，以及最接近今天的例假
        boolean isRecentNoPeriod = PeriodAnalysisBuilder.hasNoRecentPeriod();
        PeriodModel recentPeriod = PeriodAnalysisBuilder.getCurrentPeriod();
        for (int i = 0; i < periodCount; i++) {
            PeriodModel periodModel = periodModels.get(i);
            // Start dates are cloned so the add calls below change only copies, never the stored
            // period models.
            Calendar startCalendar = (Calendar) periodModel.getStartCalendar().clone();
            // The loop ends at the first period whose start lies after today, so no later entries
            // are examined.
            if (CalendarHelper.isAfterToday(startCalendar)) {
                break;
            }
            PeriodModel nextPeriodModel = null;
            Calendar nextStartCalendar = null;
            if (i < periodCount - 1) {//不是最后一个
                nextPeriodModel = periodModels.get(i + 1);
                nextStartCalendar = (Calendar) nextPeriodModel.getStartCalendar().clone();
            }

            PeriodModel preperiodModel = null;
            Calendar preStartCalendar = null;
            Calendar endCalendar;
            if (i > 0) {//不是第一个
                preperiodModel = periodModels.get(i - 1);
                preStartCalendar = (Calendar) preperiodModel.getStartCalendar().clone();

                // A cycle ends the day before the following (more recent) period starts. For
                // example, a later start on 4/10 gives an end of 4/9. An end that would lie in the
                // future is capped at the current moment.
                endCalendar = (Calendar) preStartCalendar.clone();
                endCalendar.add(Calendar.DAY_OF_MONTH, -1);
                if (CalendarHelper.isAfterToday(endCalendar)) {//如果是未来就取今天此时此刻
                    endCalendar = Calendar.getInstance();
                }
            } else {
                // The first entry is the running cycle, so it ends now and is flagged as current
                // for buildPeriodCycle.
                endCalendar = Calendar.getInstance();
            }

            boolean firstCycleDuration = false;
            if (i == 0) {
                firstCycleDuration = true;
            }

            // The cycle is tested against each pregnancy in turn. The first decisive case breaks
            // out of the loop, so later pregnancies are not checked once a case matches.
            boolean isPregnancyCover = false;//周期与孕期是否有交集
            boolean isPeriodCover = false;//周期是否被孕期覆盖
            if (pregnancyCount != 0) {
                for (int j = 0; j < pregnancyCount; j++) {
                    PregnancyModel pregnancyModel = pregnancyModels.get(j);
                    Calendar pregnancyStartCal = (Calendar) pregnancyModel.getCalendarStart().clone();
                    Calendar pregnancyEndCal = (Calendar) pregnancyModel.getCalendarEnd().clone();
                    // Either end of the cycle falling inside a pregnancy marks the cycle as
                    // covered.
                    if (CalendarHelper.isDayBetween(pregnancyStartCal, pregnancyEndCal, startCalendar) || CalendarHelper.isDayBetween(pregnancyStartCal, pregnancyEndCal, endCalendar)) {
                        isPeriodCover = true;
                        isPregnancyCover = true;
                        break;
                    } else if ((CalendarHelper.daysBetween(pregnancyStartCal, startCalendar) <= 0 && CalendarHelper.daysBetween(pregnancyEndCal, endCalendar) >= 0)) {
                        isPeriodCover = true;
                        isPregnancyCover = true;
                        break;
                    } else if (preperiodModel != null) {
                        // Marks an overlap when the pregnancy starts after this cycle's end but no
                        // later than the following period's start.
                        if (CalendarHelper.daysBetween(pregnancyStartCal, endCalendar) < 0 && CalendarHelper.daysBetween(pregnancyStartCal, preStartCalendar) >= 0) {
                            //孕期在本周期内开始
                            isPeriodCover = false;
                            isPregnancyCover = true;
                            break;
                        }
                    } else {
                        // For the running cycle, a pregnancy starting after its end (the current
                        // moment) marks an overlap.
                        if (CalendarHelper.daysBetween(pregnancyStartCal, endCalendar) < 0) {
                            //孕期在本周期内开始
                            isPeriodCover = false;
                            isPregnancyCover = true;
                            break;
                        }
                    }
                    if (nextPeriodModel != null) {
                        // A pregnancy that ended before this cycle began, and no earlier than the
                        // older period's start, ends the search with both flags false, so the
                        // cycle is kept.
                        if (CalendarHelper.daysBetween(pregnancyEndCal, startCalendar) > 0 && CalendarHelper.daysBetween(pregnancyEndCal, nextStartCalendar) <= 0) {
                            //孕期在本周期开始前结束
                            isPeriodCover = false;
                            break;
                        }
                    } else {
                        if (CalendarHelper.daysBetween(pregnancyEndCal, startCalendar) > 0) {
                            //孕期在本周期开始前结束
                            isPeriodCover = false;
                            break;
                        }
                    }
                }
                //与孕期无交集时才加入
                if (!isPeriodCover && !isPregnancyCover) {
                    // Only cycles with neither flag set are added; any overlap drops the whole
                    // cycle from the chart.
                    periodCycles.add(buildPeriodCycle(startCalendar, endCalendar, firstCycleDuration));
                }
            } else {
                // 最近没来过 && 当前最接近今天的例假
                if (isRecentNoPeriod && recentPeriod != null && recentPeriod.equals(periodModel)) {
                    periodCycles.add(buildPeriodCycle(startCalendar, endCalendar, firstCycleDuration));
                } else {
                    periodCycles.add(buildPeriodCycle(startCalendar, endCalendar, firstCycleDuration));
                }
            }
        }
        // The cycles were collected newest first, and the reverse turns them oldest first, with
        // the current cycle last.
        Collections.reverse(periodCycles);
        return periodCycles;
    }

    /**
     * 构建体重主页日期与体重
     */
    public List<HhWeightModel> buildWeights() {
        // Builds one entry per day for today and the 179 days before it, 180 in all.
        List<HhWeightModel> weightModels = new ArrayList<>();
        //获取日期
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DAY_OF_YEAR, -179);
        // The query runs from the start of the first day to the end of today, so every record in
        // the window is included.
        long startTime = DateUtil.getInstance().startOfDay(startCal.getTimeInMillis());
        long endTime = DateUtil.getInstance().withTime(Calendar.getInstance().getTimeInMillis(), 23, 59, 59, 59);
        List<CalendarRecordModel> calendarRecordWightRecords = CalendarController2.getInstance().getCurrentRecordManager().getRecordsBetween(startTime, endTime, true);
        // Inclusive day count, one more than the days between the two dates; it decides how many
        // entries are built.
        int duration = CalendarHelper.daysBetween((Calendar) startCal.clone(), Calendar.getInstance()) + 1;
        for (int j = 0; j < duration; j++) {
            Calendar calendar = (Calendar) startCal.clone();
            calendar.add(Calendar.DAY_OF_YEAR, j);
            HhWeightModel weightModel = new HhWeightModel();
            weightModel.setCalendar(calendar);
            String date = CalendarHelper.isToday(calendar) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_4) : DateFormatUtil.getFormatter().format("M/d", calendar);
            weightModel.setDate(date);

            CalendarRecordModel recordWeightModel = null;
            if (calendarRecordWightRecords != null && calendarRecordWightRecords.size() > 0) {
                // Only the first remaining record is compared with each day, and a matched record
                // is removed. This matching therefore needs the records in ascending date order.
                recordWeightModel = calendarRecordWightRecords.get(0);
            }

            // 体重
            if (recordWeightModel != null && CalendarHelper.isSameDay(calendar, recordWeightModel.getmCalendar())) {
                if (!StringUtils.isNull(recordWeightModel.getmWeight())) {
                    float weight = Float.valueOf(recordWeightModel.getmWeight());
                    weightModel.setWeight(weight);//图标显示体重数据
                    if (weight > 0) {
                        // Recorded type 1 means a positive weight was entered that day; 0 means
                        // the entry was zero or negative.
                        weightModel.setRecordedType(1);
                    } else {
                        weightModel.setRecordedType(0);
                    }

                }
                // The record is removed even when its weight string is empty, so the next day
                // compares against the next record.
                calendarRecordWightRecords.remove(recordWeightModel);
            }

            // 体重为空时，设置为前一天的体重（第一天除外，取最近的一条体重记录）
            if (weightModel.getWeight() <= 0) {
                int size = weightModels.size();
                // The first day has no earlier entry to copy, so it looks among the remaining
                // records. Every later empty day copies the previous day's value, so gaps show the
                // last known weight.
                if (size == 0) {
                    CalendarRecordModel beforeWeightRecordModel = findWeightRecord((Calendar) calendar.clone(), calendarRecordWightRecords);
                    // A null result from findWeightRecord leaves the first day at 0, and later
                    // empty days then copy that 0 until a weight is found.
                    weightModel.setWeight(beforeWeightRecordModel != null ? Float.valueOf(beforeWeightRecordModel.getmWeight()) : 0f);
                } else {
                    int i = size - 1;
                    HhWeightModel beforeWeight = weightModels.get(i);
                    weightModel.setWeight(beforeWeight.getWeight());
                }
            }
            weightModels.add(weightModel);
        }
        return weightModels;
    }

    /**
     * 寻找与当前日期最近的一条体重记录
     *
     * @param calendar
     * @return
     */
    public static CalendarRecordModel findWeightRecord(Calendar calendar, List<CalendarRecordModel> recordModels) {
        // Returns null for a missing date or a null or empty list.
        if (recordModels == null || recordModels.size() == 0 || calendar == null) {
            return null;
        }
        CalendarRecordModel weightRecord = null;
        // 第一条有体重的记录，早于该日期时使用
        for (CalendarRecordModel model : recordModels) {
            if (StringUtils.isNull(model.getmWeight())) {
                continue;
            }

            int duration1 = CalendarHelper.daysBetween(model.getmCalendar(), calendar);
            if (duration1 > 0) {
                weightRecord = model;
            }
            break;
        }

        // 否则取最后一条有体重的记录，晚于该日期时使用
        if (weightRecord == null) {
            // Otherwise only the last record with a weight is examined, and it is used only if it
            // lies strictly after the date. A record on the same day as the date is never chosen.
            // For example, with weights on day 3 (60) and day 100 (62) and the date at day 1, the
            // first loop rejects day 3 and the second returns 62.
            for (int i = recordModels.size() - 1; i >= 0; i--) {
                CalendarRecordModel model = recordModels.get(i);
                if (StringUtils.isNull(model.getmWeight())) {
                    continue;
                }
                int duration1 = CalendarHelper.daysBetween(model.getmCalendar(), calendar);
                if (duration1 < 0) {
                    weightRecord = model;
                }
                break;
            }
        }

        return weightRecord;
    }

    /**
     * 构建孕育几率
     *
     * @return
     */

    @WorkerThread
    public List<HhPregnancyRateModel> buildPregnancyRates() {
        // Uses the same localized label that buildWeights shows for today.
        return buildPregnancyRatesWithLabel(DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_4));
    }

    /**
     * 构建孕育几率，显示/标签
     *
     * @param label 今天在图表上显示的文字
     * @return
     */
    @WorkerThread
    public List<HhPregnancyRateModel> buildPregnancyRatesWithLabel(String label) {
        // An empty period list gives an empty, non-null result.
        List<HhPregnancyRateModel> hPregnancyRateModels = new ArrayList<HhPregnancyRateModel>();
        CalendarController2 controller2 = CalendarController2.getInstance();
        List<PeriodModel> periodModels = controller2.getCurrentPeriodManager().getPeriodList();
        if (periodModels == null || periodModels.size() == 0) {
            return hPregnancyRateModels;
        }
        // A null or empty label falls back to the default today label.
        if (TextUtils.isEmpty(label)) {
            label = DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_4);
        }
        int cycle = controller2.getCurrentPeriodManager().getCycleLength();
        Calendar startCal = null;
        List<PregnancyModel> pregnancyModels = controller2.getCurrentPregnancyManager().getPregnancyList();
        // When a pregnancy exists, the first pregnancy's end is compared with the periods (newest
        // first). If at least two periods start after that end, the chart starts at the second of
        // them. Otherwise it starts the day after the pregnancy ends.
        if (pregnancyModels != null && pregnancyModels.size() > 0) {//孕期结束日期之后的数据
            Calendar endtCal = pregnancyModels.get(0).getCalendarEnd();
            if (endtCal != null) {
                int periodFound = 0;
                for (PeriodModel periodModel : periodModels) {
                    if (periodFound >= 2) {
                        break;
                    }
                    // Reaching a period that starts on or before the pregnancy end puts the start
                    // on the day after that end.
                    if (!periodModel.getStartCalendar().after(endtCal)) {
                        startCal = (Calendar) endtCal.clone();
                        startCal.add(Calendar.DAY_OF_YEAR, 1);
                        break;
                    }
                    periodFound++;
                    startCal = (Calendar) periodModel.getStartCalendar().clone();
                }
                // Zero or one period after the pregnancy end also gives the day after the end as
                // the start.
                if (periodFound <= 1 || startCal == null) {
                    startCal = (Calendar) endtCal.clone();
                    startCal.add(Calendar.DAY_OF_YEAR, 1);
                }
            } else {
                // Without an end date, the second-newest period's start is used, or the only
                // period when there is one.
                startCal = periodModels.get(periodModels.size() > 1 ? 1 : 0).getStartCalendar();
            }
        } else {//未怀孕默认取上一个经期
            startCal = periodModels.get(periodModels.size() > 1 ? 1 : 0).getStartCalendar();
        }
        // The end is the ovulation date returned for this cycle length, plus cycle-1 days. The
        // copy is made so that adding days leaves the controller's calendar untouched.
        Calendar endCal = (Calendar) ManualOvulationController.getInstance().getOvulationCalendarByDays(cycle).clone();
        endCal.add(Calendar.DAY_OF_YEAR, cycle - 1);
        // Inclusive day count; an end before the start gives zero or fewer days and an empty loop.
        int duration = CalendarHelper.daysBetween(startCal, endCal) + 1;
        for (int j = 0; j < duration; j++) {
            Calendar calendar = (Calendar) startCal.clone();
            calendar.add(Calendar.DAY_OF_YEAR, j);
            HhPregnancyRateModel hPregnancyRateModel = new HhPregnancyRateModel();
            hPregnancyRateModel.setCalendar((Calendar) calendar.clone());
            // The yyyy-MM-dd text is the key that LoveJsModel dates are compared with by string
            // equality below, so both must use this format.
            hPregnancyRateModel.setDate(DateFormatUtil.getFormatter().format("yyyy-MM-dd", calendar));
            // Today shows the given label, and every other day shows month/day.
            String week = CalendarHelper.isToday(calendar) ? label : DateFormatUtil.getFormatter().format("M/d", calendar);
            hPregnancyRateModel.setWeek(week);
            // Days for which getStatusCode returns 3 are flagged with setOvulatory.
            if (CalendarController2.getInstance().getStatusCode(calendar) == 3) {
                hPregnancyRateModel.setOvulatory(true);
            }
            hPregnancyRateModels.add(hPregnancyRateModel);
        }
        if (hPregnancyRateModels.size() == 0) {
            return hPregnancyRateModels;
        }
        // Values are fetched once for the whole span, from the first built day to the last.
        List<LoveJsModel> loveJsModels = CalendarController.getInstance().getLoveManager().fetchLoveJsModels(hPregnancyRateModels.get(0).getCalendar(), hPregnancyRateModels.get(hPregnancyRateModels.size() - 1).getCalendar());
        if (loveJsModels != null) {
            List<HhPregnancyRateModel> hPregnancyRateModelList = new ArrayList<>();
            for (HhPregnancyRateModel hPregnancyRateModel : hPregnancyRateModels) {
                for (LoveJsModel loveJsModel : loveJsModels) {
                    if (loveJsModel.getDate().equals(hPregnancyRateModel.getDate())) {
                        // A real value above -1 wins; otherwise the predicted value is used.
                        float currentLove = loveJsModel.getReal() > -1 ? loveJsModel.getReal() : loveJsModel.getPredict();
                        hPregnancyRateModel.setPregnancy_rate(currentLove);
                        // Days with no matching value are left out, so the returned list can be
                        // shorter than the span of days.
                        hPregnancyRateModelList.add(hPregnancyRateModel);
                        break;
                    }
                }
            }

            return hPregnancyRateModelList;
        }

        return null;
    }

    /**
     * File prefixes that the *FileName methods combine with the timestamp value and, for
     * pregnancy, the mode suffix.
     */
    private static final String pregnancyStateFile = "pregnancy_state_file_home_head_chart";//怀孕状态缓存
    private static final String periodCycleFile = "period_cycle_file_home_head_chart";

    private static final String weightFile = "weight_file_home_head_chart";

    /**
     * 构建体重列表
     *
     * @return
     */

    public List<HhWeightModel> buildWeightList() {
        // Weight data comes from buildWeights; refreshWeights goes through this method.
        return buildWeights();
    }

    /**
     * 刷新全部图表数据
     */
    public void refreshAll() {
        // Queues three separate tasks, and each shared list updates when its own task finishes.
        refreshPeriodCycles();
        refreshPregnancyRates();
        refreshWeights();
    }

    /**
     * 清空数据
     */
    public void clearAll() {
        // Clears only the in-memory lists; the cache files keep their data until the next save.
        weights.clear();
        periodCycles.clear();
        pregnancyRates.clear();
    }

    //构建默认数据
    public List<HhPeriodCycleModel> buildDefaultPeriodCycles() {
        // The six sample lengths add up to 159 days, so the sample series starts 159 days before
        // today.
        int[] days = new int[]{30, 26, 28, 32, 30, 13};
        int sum = 0;
        for (int i = 0; i < 6; i++) sum += days[i];
        List<HhPeriodCycleModel> periodCycles = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -sum);
        // The first five cycles run start plus length minus one. For example, the first runs from
        // today-159 to today-130, and the next starts the day after. The sixth starts at today-13
        // and runs to today as the current cycle.
        for (int i = 0; i < 6; i++) {
            int duration = days[i];
            Calendar start = (Calendar) calendar.clone();
            Calendar end;
            boolean firstCycleDuration;
            if (i == 5) {
                end = Calendar.getInstance();
                firstCycleDuration = true;
            } else {
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_YEAR, duration - 1);
                firstCycleDuration = false;
            }
            HhPeriodCycleModel periodCycle = buildPeriodCycle(calendar, end, firstCycleDuration);
            // The current sample cycle displays 28; its stored elapsed days stay 13 (14 inclusive
            // days minus one).
            if (i == 5) periodCycle.setCycle(28);
            periodCycles.add(periodCycle);
            // The next sample cycle starts the day after this one ends, so the cycles never
            // overlap or leave gaps.
            calendar = (Calendar) end.clone();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return periodCycles;
    }

    /**
     * 获取tab title
     *
     * @return
     */
    public List<HhChartTabTitleModel> buildTabTitlesFromAb() {
        // Titles from the AB test are used only in experiment status 2. Otherwise each tab uses
        // its localized default.
        List<HhChartTabTitleModel> chartTabTitleModels = new ArrayList<>();
        try {
            String periodTitle = null;
            String weightTitle = null;
            String pregnancyTitleString = null;
            ABTestBean.ABTestAlias testAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "jq_chart");
            if (testAlias != null && testAlias.getABTestExpStatus() == 2) {
                periodTitle = testAlias.getString("period_chart_titles");
                pregnancyTitleString = testAlias.getString("pregnancy_chart_titles");
                weightTitle = testAlias.getString("weight_chart_titles");
            }
            // The period tab is always added first, so the list holds at least one entry unless an
            // exception occurs.
            chartTabTitleModels.add(new HhChartTabTitleModel(StringUtils.isNull(periodTitle) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_1) : periodTitle, 0, R.color.red_b));
            // The pregnancy tab needs both non-juvenile mode and its header switch, and the weight
            // tab needs its own switch.
            if (!isJuvenileMode() && HeaderSwitchConfig.Companion.getInstance().isPregnancyRateOn())
                chartTabTitleModels.add(new HhChartTabTitleModel(StringUtils.isNull(pregnancyTitleString) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_2) : pregnancyTitleString, 1, R.color.hh_love_chart));
            if (HeaderSwitchConfig.Companion.getInstance().isWeightChartOn())
                chartTabTitleModels.add(new HhChartTabTitleModel(StringUtils.isNull(weightTitle) ? DynamicLangController.getPluginString(R.string.app_HomeHeadChartDataController_string_3) : weightTitle, 2, R.color.hh_weight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chartTabTitleModels;
    }

    /**
     * 可显示的tab中是否有该类型
     * @param tabTitles 可显示的tab
     * @return 是否包含
     */
    private boolean hasTabOfType(List<HhChartTabTitleModel> tabTitles, int tabType) {
        // Matches on tab type, not position.
        for (HhChartTabTitleModel model : tabTitles) {
            if (model.getType() == tabType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回一个逻辑切换后的有效index，若保存的index不在tabs里 则取第一个index
     * @param tabTitles
     * @return
     */
    public int getInitialTabIndex(List<HhChartTabTitleModel> tabTitles) {
        try {
            if (tabTitles == null || tabTitles.size() == 0) {
                return 0;
            }
            // The saved value is treated here as a tab type. A value of -1, or a type not among
            // the tabs, becomes 0. The value is saved back and then turned into a position. For
            // example, with tabs [period, weight] a saved 2 returns position 1, and a saved 1 is
            // reset to 0 and returns 0.
            int state = getSavedTabIndex();
            state = (state == -1) ? 0 : state;
            // tabs类型会随模式切换变化（如切换到青少年模式后无怀孕/备孕tab），保存的状态需保持有效
            state = hasTabOfType(tabTitles , state) ? state : 0;
            saveTabIndex(state);
            return indexOfTabType(tabTitles, state);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 返回一个有效的index，若保存的index大于可显示的tab个数就取0，不做逻辑切换，主要处理tab小于已选中tab的情况
     * @param tabTitles
     * @return
     */
    public int clampTabIndex(List<HhChartTabTitleModel> tabTitles) {
        // The saved value is treated here as a position, and -1 becomes 0.
        int state = 0;
        if (tabTitles == null || tabTitles.size() == 0) {
            return state;
        }
        int tabSize = tabTitles.size();
        state = getSavedTabIndex();
        state = state == -1 ? 0 : state;
        // Position 1 is reset to 0 when the pregnancy tab is hidden by juvenile mode or its
        // switch.
        if (state == 1 && (isJuvenileMode() || !HeaderSwitchConfig.Companion.getInstance().isPregnancyRateOn())) {
            state = 0;
        }
        // 选中的tab不能超过总的size
        while (state >= tabSize) {
            state--;
        }
        // 只进行数据有效性处理，不做逻辑切换
        saveTabIndex(state);
        return state;
    }

    public boolean isTodayPeriod() {
        return isPeriodDay(Calendar.getInstance());
    }

    /**
     * 是否为经期时间
     *
     * @param calendar date 日期
     * @return
     */
    public boolean isPeriodDay(Calendar calendar) {
        // True only when the current start date from the pregnancy manager is the same day as the
        // given date; a null start date gives false.
        Calendar startCalendar = CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
        return startCalendar != null && CalendarHelper.isSameDay(startCalendar, calendar);
    }

    /**
     * 统计：图表模块曝光
     *
     * @param view
     * @param fragment
     * @param isFolded 是否折叠显示
     * @param type     tab类型
     */
    public void trackChartExposure(View view, Fragment fragment, final boolean isFolded, final int type) {
        // The exposure key includes the fragment's hash, so each fragment instance reports once.
        // Reporting happens only when the view is fully visible (ratio 1).
        AnalyticsAgent.trackViewDeprecated(view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureKey("home_chart_exposure" + fragment.hashCode())
                .setOnlyOnce(true)
                .setCheckVisible(true)
                .setPriority(1)
                .setExposureRatio(1f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public void onExposureCompelete(boolean isExposure, String passParam, BiEntity entity) {
                        HashMap<String, Object> map = new HashMap<>();
                        // is_show is 0 when folded and 1 when unfolded. The tab type is sent plus
                        // one, so types 0 to 2 are reported as 1 to 3.
                        map.put("is_show", isFolded ? 0 : 1);
                        map.put("expose_jingqichart", type + 1);
                        PeriodHomeStatisticsController.getInstance().showModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_CHART, map);
                    }

                    @Override
                    public boolean onInterpectExposure(String passParam, BiEntity entity) {
                        // Returning false never blocks the exposure report.
                        return false;
                    }
                })
                .build()
        );
    }

    /**
     * 按tab个数设置指示器颜色
     */
    public void applyTabColors(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator mIndicator, List<HhChartTabTitleModel> mTabTitles) {
        if (mTabTitles == null) {
            return;
        }
        // Each tab contributes its own color, in tab order. Any size other than 2 or 3 uses only
        // the first tab's color.
        if (mTabTitles.size() == 3) {
            mIndicator.setColors(SkinManager2.getInstance().getColor(mTabTitles.get(0).getColor()),
                    SkinManager2.getInstance().getColor(mTabTitles.get(1).getColor()),
                    SkinManager2.getInstance().getColor(mTabTitles.get(2).getColor()));
        } else if (mTabTitles.size() == 2) { //2个tab，颜色与tab对应;
            mIndicator.setColors(SkinManager2.getInstance().getColor(mTabTitles.get(0).getColor()),
                    SkinManager2.getInstance().getColor(mTabTitles.get(1).getColor()));
        } else {//1个tab 颜色跟随这个模块的颜色
            mIndicator.setColors(SkinManager2.getInstance().getColor(mTabTitles.get(0).getColor()));
        }
    }

    /**
     * 统计：图表点击事件
     *
     * @param type @type 模块类型 0-经期规律图表，1-孕育几率，2-体重
     */
    public void trackChartClick(int type) {
        HashMap<String, Object> map = new HashMap<>();
        // The click position is sent as the raw tab type (0 to 2), without the offset the exposure
        // report adds.
        map.put("clickpos_jingqichart", type);
        PeriodHomeStatisticsController.getInstance().reportClickWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_CHART, map);
    }

    public String getModuleName(int type) {
        // Types 0 and 1 map to fixed module codes, and any other type, weight included, gives an
        // empty string.
        if (type == 0) {
            return "sy_jqgl";
        }
        if (type == 1) {
            return "sy_hyjl";
        }
        return "";
    }

}
