/*
 * Exposes home-screen state and period-home statistics hooks to another module under a protocol
 * name. Reads go to app-wide singletons: the bottom tab index comes from SeeyouSwitchPageManager
 * and the weather-head flag from HomeModeController. The statistics methods forward fixed
 * HomeModule values to PeriodHomeStatisticsController, and this class holds no state.
 */
package com.velmefen.seeyou.protocol.meetyouhome.weather.impl;

import app.AppContextHolder;

import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.framework.summer.Protocol;

/**
 * Callers reach these methods through the "QuavolixHomeWeatherCallApp" protocol name, so the method
 * names and signatures here are the contract with the calling module.
 */
@Protocol("QuavolixHomeWeatherCallApp")
public class QuavolixHomeImpl {

    /**
     * Returns the last page index recorded by the page switch manager rather than a value tracked
     * here.
     */
    public int bottomTabCurrentPosition() {
        return SeeyouSwitchPageManager.getInstance().getLastPage();
    }
    public boolean isShowWeatherHead(){
        return HomeModeController.Companion.getInstance().isWeatherEnabled();
    }


    // 周期页面推荐位出现 (HomeModule.HOME_HEAD_PERIOD_WEATHER)
    public void periodWeatheronExposureCompelete() {
        PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_WEATHER);
    }


    public void postHomeModuleEntry_PERIOD_INFO() {
        // With period data the entry is recorded as the current module; without any, it is
        // reported as a click instead.
        if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
        } else {
            PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
        }
    }


    // 打开周期页面天气推荐页面
    public void postHomeModuleEntry_PERIOD_WEATHER() {
        PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_WEATHER);
    }
    public void startSuggestAct(){
        // Uses the application context, so callers need not pass an Activity.
        HomeHeadContentHelper.startTodayTipsDefault(AppContextHolder.getContext(), 1);

    }
}
