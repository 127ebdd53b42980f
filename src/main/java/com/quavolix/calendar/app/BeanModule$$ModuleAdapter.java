/*
 * Tells the Dagger 1 object graph which classes BeanModule may inject and how to build each type
 * it provides. The constructor hands the injects keys and the module flags to ModuleAdapter.
 * getBindings then registers one binding per provider method, each under the fully qualified name
 * of the type that method returns. A binding's get calls the matching method on the module
 * instance passed to getBindings. No binding is a singleton, so that method runs again on every
 * injection.
 */
package com.quavolix.calendar.app;

import com.quavolix.calendar.controller.BabySymptomController;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.mananger.BabyInfoManager;
import com.quavolix.calendar.mananger.BabySymptomDBManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger 1 adapter for the calendar's BeanModule: its injects list and its provider bindings, by
 * key. None of them is a singleton, so every injection asks the module again.
 */
public final class BeanModule$$ModuleAdapter extends ModuleAdapter<BeanModule> {
    /**
     * Module class name stored on each binding together with its provider method name, so a
     * binding records which module method it stands for; it has to stay equal to BeanModule's
     * fully qualified name.
     */
    private static final String MODULE = "com.quavolix.calendar.app.BeanModule";

    /**
     * Members-injection keys, one for each class in the injects list of BeanModule's annotation
     * and in the same order; the members/ prefix marks a class whose injected fields get filled,
     * not a type to provide. Two classes named PregnancyWeightAnalysisActivity in different
     * packages both appear, and only their full names keep them apart. A class added to the
     * annotation has to be added here too.
     */
    private static final String[] INJECTS = {
            "members/com.quavolix.calendar.activity.AddSleepingActivity",
            "members/com.quavolix.calendar.activity.ChouchouActivity",
            "members/com.quavolix.calendar.activity.ChouchouAllRecordActivity",
            "members/com.quavolix.calendar.activity.ChouchouHomeActivity",
            "members/com.quavolix.calendar.activity.GrowthActivity",
            "members/com.quavolix.calendar.activity.GrowthAllRecordActivity",
            "members/com.quavolix.calendar.activity.GrowthDetailActivity",
            "members/com.quavolix.calendar.activity.GrowthEditActivity",
            "members/com.quavolix.calendar.activity.SleepingActivity",
            "members/com.quavolix.calendar.activity.lactation.LactationActivity",
            "members/com.quavolix.calendar.activity.lactation.LactationAllRecordActivity",
            "members/com.quavolix.calendar.activity.lactation.LactationTutorialActivity",
            "members/com.quavolix.calendar.activity.symptom.SymptomActivity",
            "members/com.quavolix.calendar.activity.symptom.SymptomBabyActivity",
            "members/com.quavolix.calendar.activity.symptom.SymptomPregnancyActivity",
            "members/com.quavolix.calendar.activity.tool.PregnancyCalendarActivity",
            "members/com.quavolix.calendar.activity.tool.PregnancyToolActivity",
            "members/com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyBeforeWeightSettingActivity",
            "members/com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity",
            "members/com.quavolix.calendar.activity.AnalysisMainActivity",
            "members/com.quavolix.calendar.activity.ChouchouAnalysisActivity",
            "members/com.quavolix.calendar.activity.GrowthAnalysisActivity",
            "members/com.quavolix.calendar.activity.HabitAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.HabitAnalysisSuggestActivity",
            "members/com.quavolix.calendar.activity.SymptomsAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.SymptomsDetailActivity",
            "members/com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity",
            "members/com.quavolix.calendar.activity.babasymp.BabySymptomDetailActivity",
            "members/com.quavolix.calendar.activity.lactation.LactationAnalysisActivity",
            "members/com.quavolix.calendar.activity.lifeway.LifeWayAnalysisActivity",
            "members/com.quavolix.calendar.activity.love.LoveAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity",
            "members/com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity",
            "members/com.quavolix.calendar.adapter.ChouchouHomeAdapter",
            "members/com.quavolix.calendar.adapter.ChouchouRecentRecordAdapter",
            "members/com.quavolix.calendar.adapter.ChouchouAllRecordAdapter",
            "members/com.quavolix.calendar.util.panel.ChouchouView",
            "members/com.quavolix.calendar.activity.main.AnalysisMainChouchouHelper",
            "members/com.quavolix.calendar.activity.main.AnalysisMainGrowthHelper",
            "members/com.quavolix.calendar.mananger.analysis.SymptomBabyManager",
            "members/com.quavolix.calendar.controller.PregnancyMotherSummerController",
    };

    /**
     * No class gets static field injection from this module.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};

    /**
     * No other modules are pulled in, so the types this module's products depend on are left for
     * the graph to find in other modules.
     */
    private static final Class<?>[] INCLUDES = {};

    public BeanModule$$ModuleAdapter() {
        // Not overriding, not complete (Context comes from the app's module), library.
        super(BeanModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    /**
     * Runs when the graph collects bindings, with the BeanModule instance the graph was given;
     * module is final so the anonymous bindings can capture it. Each key string must equal the
     * type's fully qualified name and the key passed to its ModuleBinding, or lookups for that
     * type find nothing.
     */
    @Override
    public void getBindings(BindingsGroup bindings, final BeanModule module) {
        // get caches nothing: the manager is fetched from BabyInfoController on every call, so
        // injections made at different moments can receive different managers.
        bindings.contributeProvidesBinding("com.quavolix.calendar.mananger.BabyInfoManager",
                new ModuleBinding<BabyInfoManager>("com.quavolix.calendar.mananger.BabyInfoManager", "provideBabyInfoManager") {
                    @Override
                    public BabyInfoManager get() {
                        return module.provideBabyInfoManager();
                    }
                });
        // A fresh BabySymptomDBManager on every get, built from the module's context.
        bindings.contributeProvidesBinding("com.quavolix.calendar.mananger.BabySymptomDBManager",
                new ModuleBinding<BabySymptomDBManager>("com.quavolix.calendar.mananger.BabySymptomDBManager", "provideBabySymptomDBManager") {
                    @Override
                    public BabySymptomDBManager get() {
                        return module.provideBabySymptomDBManager();
                    }
                });
        // Each injection point gets its own controller, so no state is shared between injected
        // classes through this binding.
        bindings.contributeProvidesBinding("com.quavolix.calendar.controller.BabySymptomController",
                new ModuleBinding<BabySymptomController>("com.quavolix.calendar.controller.BabySymptomController", "provideBabySymptomController") {
                    @Override
                    public BabySymptomController get() {
                        return module.provideBabySymptomController();
                    }
                });
        bindings.contributeProvidesBinding("com.quavolix.calendar.controller.GrowthAnalysisController",
                new ModuleBinding<GrowthAnalysisController>("com.quavolix.calendar.controller.GrowthAnalysisController", "provideGrowthAnalysisController") {
                    @Override
                    public GrowthAnalysisController get() {
                        return module.provideGrowthAnalysisController();
                    }
                });
        // Like the symptom DB manager, this is built anew with the module's context on each
        // request.
        bindings.contributeProvidesBinding("com.quavolix.calendar.controller.LactationController",
                new ModuleBinding<LactationController>("com.quavolix.calendar.controller.LactationController", "provideLactationController") {
                    @Override
                    public LactationController get() {
                        return module.provideLactationController();
                    }
                });
        // Also unshared: a new OvulatePagerManager for each injection.
        bindings.contributeProvidesBinding("com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager",
                new ModuleBinding<OvulatePagerManager>("com.quavolix.calendar.ovulatepaper.controll.OvulatePagerManager", "provideOvulatePagerManager") {
                    @Override
                    public OvulatePagerManager get() {
                        return module.provideOvulatePagerManager();
                    }
                });
    }

    /**
     * A provider binding of this module: not a singleton, exempt from the unused-binding check.
     */
    private abstract static class ModuleBinding<T> extends ProvidesBinding<T> implements Provider<T> {
        /**
         * key serves as both the lookup key and the provided type name; false makes the binding a
         * non-singleton, and MODULE with method records which provider method the value comes
         * from.
         */
        ModuleBinding(String key, String method) {
            super(key, false, MODULE, method);
            setLibrary(true);
        }
    }
}
