/*
 * Declares which record, analysis, adapter, helper and controller classes the graph may inject,
 * and supplies six of their dependencies through provider methods. Dagger calls these methods
 * through the module's adapter, and each call builds or fetches a value anew because none is
 * marked singleton. library = true lets those bindings go unused without an error. The module
 * keeps only the Context it was built with, which two providers pass on to the objects they
 * create.
 */
package com.quavolix.calendar.app;

import android.content.Context;

import com.quavolix.calendar.activity.AddSleepingActivity;
import com.quavolix.calendar.activity.ChouchouActivity;
import com.quavolix.calendar.activity.ChouchouAllRecordActivity;
import com.quavolix.calendar.activity.ChouchouHomeActivity;
import com.quavolix.calendar.activity.GrowthActivity;
import com.quavolix.calendar.activity.GrowthAllRecordActivity;
import com.quavolix.calendar.activity.GrowthDetailActivity;
import com.quavolix.calendar.activity.GrowthEditActivity;
import com.quavolix.calendar.activity.SleepingActivity;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.activity.lactation.LactationAllRecordActivity;
import com.quavolix.calendar.activity.lactation.LactationTutorialActivity;
import com.quavolix.calendar.activity.AnalysisMainActivity;
import com.quavolix.calendar.activity.ChouchouAnalysisActivity;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.activity.HabitAnalysisOneActivity;
import com.quavolix.calendar.activity.HabitAnalysisSuggestActivity;
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity;
import com.quavolix.calendar.activity.SymptomsDetailActivity;
import com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity;
import com.quavolix.calendar.activity.babasymp.BabySymptomDetailActivity;
import com.quavolix.calendar.activity.lactation.LactationAnalysisActivity;
import com.quavolix.calendar.activity.lifeway.LifeWayAnalysisActivity;
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity;
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity;
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity;
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity;
import com.quavolix.calendar.activity.main.AnalysisMainChouchouHelper;
import com.quavolix.calendar.activity.main.AnalysisMainGrowthHelper;
import com.quavolix.calendar.activity.symptom.SymptomActivity;
import com.quavolix.calendar.activity.symptom.SymptomBabyActivity;
import com.quavolix.calendar.activity.symptom.SymptomPregnancyActivity;
import com.quavolix.calendar.activity.tool.PregnancyCalendarActivity;
import com.quavolix.calendar.activity.tool.PregnancyToolActivity;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyBeforeWeightSettingActivity;
import com.quavolix.calendar.adapter.ChouchouAllRecordAdapter;
import com.quavolix.calendar.adapter.ChouchouHomeAdapter;
import com.quavolix.calendar.adapter.ChouchouRecentRecordAdapter;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.BabySymptomController;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.controller.PregnancyMotherSummerController;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.mananger.analysis.SymptomBabyManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager;
import com.quavolix.calendar.util.panel.ChouchouView;

import dagger.Module;
import dagger.Provides;

/**
 * 记录模块的注入模块：记录页面与分析页面（CalendarBaseActivity、AnalysisBaseActivity 的子类）、便便与分析的帮助类和适配器，
 * 以及它们的控制器与管理者。Context、BaseDAO、ConfigManager 由主工程的 BeanModule 提供。
 */
@Module(injects = {
        AddSleepingActivity.class,
        ChouchouActivity.class,
        ChouchouAllRecordActivity.class,
        ChouchouHomeActivity.class,
        GrowthActivity.class,
        GrowthAllRecordActivity.class,
        GrowthDetailActivity.class,
        GrowthEditActivity.class,
        SleepingActivity.class,
        LactationActivity.class,
        LactationAllRecordActivity.class,
        LactationTutorialActivity.class,
        SymptomActivity.class,
        SymptomBabyActivity.class,
        SymptomPregnancyActivity.class,
        PregnancyCalendarActivity.class,
        PregnancyToolActivity.class,
        PregnancyBeforeWeightSettingActivity.class,
        com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity.class,
        AnalysisMainActivity.class,
        ChouchouAnalysisActivity.class,
        GrowthAnalysisActivity.class,
        HabitAnalysisOneActivity.class,
        HabitAnalysisSuggestActivity.class,
        SymptomsAnalysisOneActivity.class,
        SymptomsDetailActivity.class,
        BabySymptomAnalysisActivity.class,
        BabySymptomDetailActivity.class,
        LactationAnalysisActivity.class,
        LifeWayAnalysisActivity.class,
        LoveAnalysisOneActivity.class,
        PeriodAnalysisOneActivity.class,
        TemperatureAnalysisOneActivity.class,
        WeightAnalysisOneActivity.class,
        com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity.class,
        ChouchouHomeAdapter.class,
        ChouchouRecentRecordAdapter.class,
        ChouchouAllRecordAdapter.class,
        ChouchouView.class,
        AnalysisMainChouchouHelper.class,
        AnalysisMainGrowthHelper.class,
        SymptomBabyManager.class,
        PregnancyMotherSummerController.class,
}, library = true, complete = false)
public class BeanModule {

    // Set once in the constructor and read by provideBabySymptomDBManager and
    // provideLactationController, so every object those two build shares this same Context.
    private final Context context;

    // The Context passed here is held for as long as the module stays reachable, so its lifetime
    // matters. It is not checked for null, and a null would reach the two context-taking
    // constructors unchanged.
    public BeanModule(Context context) {
        this.context = context;
    }

    /**
     * The manager of the user logged in when it is asked for, as BabyInfoController hands it out.
     */
    @Provides
    BabyInfoManager provideBabyInfoManager() {
        // Nothing is created here: the value is whatever default manager BabyInfoController holds
        // at the moment of the call, not one fixed when the module is built.
        return BabyInfoController.getInstance().getDefaultManager();
    }

    @Provides
    BabySymptomDBManager provideBabySymptomDBManager() {
        // Each request creates a new manager over the module's context, so two injected classes
        // never share one through this method.
        return new BabySymptomDBManager(context);
    }

    @Provides
    BabySymptomController provideBabySymptomController() {
        // A new controller for each request, built without arguments.
        return new BabySymptomController();
    }

    @Provides
    GrowthAnalysisController provideGrowthAnalysisController() {
        // A fresh analysis controller for each request, so no computed state carries over between
        // injected classes.
        return new GrowthAnalysisController();
    }

    @Provides
    LactationController provideLactationController() {
        // Needs the context, like the symptom DB manager, and is likewise a new instance for each
        // request.
        return new LactationController(context);
    }

    @Provides
    OvulatePagerManager provideOvulatePagerManager() {
        // Built without arguments; anything one instance holds is not seen by classes given
        // another.
        return new OvulatePagerManager();
    }
}
