/*
 * Reports home-screen module analytics to the "/bi_homemodule" event via GaIntlController, tagging
 * each event with an action code and the module's numeric type as "plant". Callers report shows,
 * clicks and the module now in focus. The focused module is remembered, so clearing it and app
 * background/foreground events (received through EventBus on the main thread) report against it.
 * Per-call extras are stored on the shared enum constant before each send. Show events are sent
 * once only for the two module types seeded in the constructor; every other type is reported on
 * every show.
 */
package com.velmefen.seeyou.controller;

import com.velmefen.seeyou.R;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

public class PeriodHomeStatisticsController {
    /**
     * These are the values sent as "action". The methods below pass them as literals; for example,
     * clearCurrentModule sends 5, which is ACTION_END.
     */
    public static final int ACTION_SHOW_ONCE = 1;
    public static final int ACTION_SET_CURRENT = 2;
    public static final int ACTION_CLICK = 3;
    public static final int ACTION_FOREGROUND = 4;
    public static final int ACTION_END = 5;
    public static final int ACTION_BACKGROUND = 6;
    /**
     * Null until a module is set, and null again after clearCurrentModule. While it is null, the
     * background, foreground and end events send nothing, because sendStatistics skips a null
     * module.
     */
    private HomeModule currentModule;
    /**
     * Keyed by module type. Only types present here get once-only show reporting, and each value
     * flips from false to true on the first show.
     */
    private HashMap<Integer, Boolean> shownModules = new HashMap();

    /**
     * Extras go in first and the bi entries second, so "action" and "plant" overwrite any
     * same-named extras. Example: setCurrentModule(TYPE_HOME_CHART) sends {action=2, plant=74}.
     */
    private void sendStatistics(int actionNO, HomeModule module) {
        if (module != null) {
            HashMap<String, Object> map = new HashMap();
            HashMap<String, Object> bi = new HashMap();
            bi.put("action", actionNO);
            bi.put("plant", module.getType());
            if (module.getMap() != null) {
                map.putAll(module.getMap());
            }
            map.putAll(bi);
            Logger2.error("PeriodHomeStatisticsController", "name = " + module.getName() + " action = " + actionNO + " plant=" + module.getType());
            GaIntlController.INSTANCE.onEvent("/bi_homemodule", map);
        }
    }

    public static PeriodHomeStatisticsController getInstance() {
        return PeriodHomeStatisticsController.InstanceHolder.INSTANCE;
    }

    /**
     * Example: the first show of TYPE_HOME_SIGN (63) reads false, stores true and returns false,
     * so it is reported. Later shows return true and are skipped. An unseeded type always returns
     * false.
     */
    private boolean wasShownBefore(HomeModule module) {
        if (this.shownModules.containsKey(module.type)) {
            boolean oldShow = ((Boolean) this.shownModules.get(module.type)).booleanValue();
            this.shownModules.put(module.type, true);
            return oldShow;
        } else {
            return false;
        }
    }

    public void reportClick(HomeModule module) {
        // Passing null also clears any extras left on the constant by an earlier call.
        this.reportClickWithMap(module, (HashMap) null);
    }

    public void reportClickWithMap(HomeModule module, HashMap<String, Object> map) {
        if (module != null) {
            // The enum constant is global, so these extras stay attached to it until the next
            // setMap on the same module.
            module.setMap(map);
            this.sendStatistics(3, module);
        }

    }

    public void setCurrentModule(HomeModule module) {
        this.setCurrentModuleWithMap(module, (HashMap) null);
    }

    public void setCurrentModuleWithMap(HomeModule module, HashMap<String, Object> map) {
        if (module != null) {
            module.setMap(map);
            // Replaces the previous current module without sending an end event for it.
            this.currentModule = module;
            this.sendStatistics(2, module);
        }

    }

    public void clearCurrentModule() {
        // Sends nothing when no module is current, but the field is still reset.
        this.sendStatistics(5, this.currentModule);
        this.currentModule = null;
    }

    public void showModule(HomeModule module) {
        this.showModuleWithMap(module, (HashMap) null);
    }

    public void showModuleWithMap(HomeModule module, HashMap<String, Object> map) {
        // Skipped shows leave the constant's previous extras untouched, because setMap runs only
        // when a show is actually sent.
        if (module != null && !this.wasShownBefore(module)) {
            module.setMap(map);
            this.sendStatistics(1, module);
        }

    }

    /**
     * Delivered only because the constructor registers this instance with the default EventBus.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        this.sendStatistics(6, this.currentModule);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onAppForgroundEvent(AppForegroundEvent event) {
        this.sendStatistics(4, this.currentModule);
    }

    /**
     * Registration happens once, when the holder creates the singleton. Seeding these two types is
     * what enables their once-only show reporting.
     */
    private PeriodHomeStatisticsController() {
        EventBus.getDefault().register(this);
        this.shownModules.put(HomeModule.TYPE_HOME_MESSAGE.getType(), false);
        this.shownModules.put(HomeModule.TYPE_HOME_SIGN.getType(), false);
    }

    /**
     * Each constant pairs the numeric type sent as "plant" with a display name that is used only
     * in the log line. Most names are resolved through DynamicLangController once, when the enum
     * initializes; a few are literal strings.
     */
    public static enum HomeModule implements Serializable {
        TYPE_HOME_MESSAGE(77, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_1)),
        HOME_HEAD_PERIOD_INFO(34, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_2)),
        HOME_HEAD_PERIOD_FLOWER(78, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_3)),
        HOME_HEAD_PERIOD_WEATHER(79, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_4)),
        HOME_HEAD_PERIOD_DIAGNOSIS(80, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_5)),
        TYPE_HOME_CHART(74, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_6)),
        TYPE_HOME_SIGN(63, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_7)),
        TYPE_HOME_SEARCH(7, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_8)),
        TYPE_HOME_WEIGHT_MANAGER(75, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_9)),
        TYPE_HOME_HPV_BANNER(103, "HPV Banner"),
        TYPE_HOME_GENERAl_TOOLS(104, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_10)),
        TYPE_HOME_PERIOD_EDIT_TOOLS(106, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_11)),
        TYPE_HOME_MOTHER_POSTPARTUM_CHANGE(108, DynamicLangController.getPluginString(R.string.app_PeriodHomeStatisticsController_string_12)),
        TYPE_SUMMARY_HUA_HUAN(110, DynamicLangController.getPluginString(R.string.summary_card_title)),
        TYPE_ANALYSIS_CV(118, "home_head_analysis_cv"),
        TYPE_TODAY_FORECAST(125, "home_item_today_forecast"),
        TYPE_KNOWLEDGE_CARD(131, "home_item_knowledge_card"),
        TYPE_CYCLE_LENGTH(132, "home_item_cycle_length");


        private int type;
        private String displayName;
        /**
         * Mutable state on a shared constant, so every caller reporting the same module reads and
         * writes the same map.
         */
        private HashMap<String, Object> extras;

        private HomeModule(int type, String displayName) {
            this.type = type;
            this.displayName = displayName;
        }

        public HashMap<String, Object> getMap() {
            return this.extras;
        }

        public String getName() {
            return this.displayName;
        }

        public int getType() {
            return this.type;
        }

        public void setMap(HashMap<String, Object> extras) {
            this.extras = extras;
        }
    }

    /**
     * Created when this holder is first loaded, which is the first getInstance call.
     */
    private static class InstanceHolder {
        static PeriodHomeStatisticsController INSTANCE = new PeriodHomeStatisticsController();
    }
}
