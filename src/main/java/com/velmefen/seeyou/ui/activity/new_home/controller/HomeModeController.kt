/*
 * A single shared object that decides which home-page modes apply. It combines the calendar
 * identify-model value from a stub made through ProtocolInterpreter, fixed flag properties, the
 * jq_chart A/B alias and the new-page test. updateNormalMode checks the pregnancy-rate switch, the
 * normal identify mode and today's period state, then keeps the outcome in normalModeActive for
 * later reads. normalModeActive is the only stored state; every other check is worked out again on
 * each call.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller

import app.AppContextHolder
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.velmefen.seeyou.ui.activity.main.seeyou.NewPageAbTest
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.abtest.bean.ABTestBean
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.home.weather.WeatherHeadController

class HomeModeController private constructor() {

    /**
     * 最近一次 updateNormalMode() 的结果
     */
    var normalModeActive: Boolean = false
        private set

    val isDisplayDisabled get() = false

    /**
     * 实验 jq_chart 状态为 2 时，读取其 module_pregnancy_rates 开关
     */
    private fun isPregnancyRateEnabled(): Boolean {
        // If the alias lookup throws, the exception is printed and the method falls through to
        // false. A failing lookup therefore counts as switched off.
        try {
            val doubleChart: ABTestBean.ABTestAlias? = ABTestManager2.getAlias(AppContextHolder.getContext(), "jq_chart")
            if (doubleChart != null
                && doubleChart.getABTestExpStatus() == 2
                && doubleChart.getBoolean("module_pregnancy_rates", false)
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private val isHomeEnabled get() = true

    fun isModeAvailable(): Boolean {
        // Needs an identify value of exactly 0 and both flag properties to be true.
        // isModeOrTopicAvailable repeats this test and ORs it with the new-page test.
        return (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue() == 0) && this.isHomeEnabled && this.isDisplayDisabled
    }

    fun isModeOrTopicAvailable(): Boolean {
        return ((ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue() == 0) && this.isHomeEnabled && this.isDisplayDisabled)
                || (NewPageAbTest.getInstance().isEnabled())
    }

    val isNormalIdentifyMode: Boolean
        get() {
            val identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue()
            // Compares against the stub's own normal value, not a literal 0, and fetches a new
            // stub for each read.
            return this.isHomeEnabled && identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue_NORMAL()
        }

    /**
     * The checks run in order: first the experiment switch and normal identify mode, then today's
     * period state. Every early exit stores false first, so normalModeActive always matches the
     * value returned.
     */
    fun updateNormalMode(): Boolean {
        // 非普通模式事件的人群 ，直接不显示
        if (!this.isPregnancyRateEnabled() || ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue()
            != ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue_NORMAL()) {
            this.normalModeActive = false
            return false
        }

        // A period day reported by HomeHeadChartController turns the mode off even when the
        // experiment and identify checks pass.
        if (HomeHeadChartController.getInstance().isTodayPeriod) {
            this.normalModeActive = false
            return false
        }

        this.normalModeActive = true
        return true
    }

    /**
     * One instance is created by this holder's initialiser and shared through the companion's
     * instance.
     */
    private object SingletonHolder {
        val instance = HomeModeController()
    }

    /**
     * 天气效果总开关
     * */
    val isWeatherEnabled: Boolean
        get() = WeatherHeadController.getInstance().isEnabled() && this.isModeOrTopicAvailable()

    companion object {
        val instance: HomeModeController = SingletonHolder.instance
    }
}
