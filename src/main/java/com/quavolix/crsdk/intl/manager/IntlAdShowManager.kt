/*
 * Keeps in-memory timestamps of the last interstitial and open-screen shows, and decides whether
 * another interstitial or second splash may appear. When ABTestManager.showLimitDisplay is false,
 * both checks pass. Otherwise each check compares elapsed time with ModelExt.adShowInterval of the
 * model. showInsertAd and showOpenScreen set the timestamps, which start at 0, and overInterval
 * treats 0 as never shown.
 */
package com.quavolix.crsdk.intl.manager

import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils

/**
 * @brief 判断开屏，插屏最近是否显示过，用来判断本广告是否能显示
 */
object IntlAdShowManager {
    /**
     * Held only in memory, so both reset to 0 when the process restarts.
     */
    private var last_show_insert_time = 0L// 记录最近一次插屏时间
    private var last_show_open_time = 0L// 最近一次开屏显示时间
    // 是否能显示插屏广告
    @JvmStatic
    fun showInsert(mode: CRModel?):Boolean{
        //返回测试组和控制组的判断
        if(!ABTestManager.showLimitDisplay()){//true是测试组，false是控制组
            CRLogUtils.i("IntlAdShowManager","是否能显示插屏广告,控制组")
            return true
        }
        // An interstitial is checked only against the last open-screen time, not the last
        // interstitial time.
        val overInterval = overInterval(last_show_open_time, ModelExt.adShowInterval(mode))
        CRLogUtils.i("IntlAdShowManager","是否能显示插屏广告=$overInterval")
        return overInterval
    }
    //是否能显示二开
    @JvmStatic
    fun showSecondSplash(mode: CRModel?):Boolean{
        //返回测试组和控制组的判断
        if(!ABTestManager.showLimitDisplay()){//true是测试组，false是控制组
            CRLogUtils.i("IntlAdShowManager","是否能显示二开,控制组")
            return true
        }
        val overOpenT = overInterval(last_show_open_time, ModelExt.adShowInterval(mode))
        val overInsertT = overInterval(last_show_insert_time, ModelExt.adShowInterval(mode))
        //开屏和插屏都需超过时间间隔
        CRLogUtils.i("IntlAdShowManager","是否能显示二开,开屏的间隔=$overOpenT.....插屏的间隔=$overInsertT")
        // A second splash needs both the open-screen and the interstitial intervals to have
        // passed.
        return overOpenT && overInsertT
    }
    //打点统计展示
    @JvmStatic
    fun showInsertAd(mode: CRModel?){
        last_show_insert_time = currentSystemTimeMs()
        CRLogUtils.i("IntlAdShowManager","打点插屏广告,last_show_insert_time=$last_show_insert_time")
    }
    @JvmStatic
    fun showOpenScreen(mode: CRModel?){
        last_show_open_time = currentSystemTimeMs()
        CRLogUtils.i("IntlAdShowManager","打点开屏广告,last_show_open_time=$last_show_open_time")
    }

    @JvmStatic
    fun currentSystemTimeMs(): Long {
        return System.currentTimeMillis()
    }
    /**
     * 是否超过了时间间隔
     * cachetime 毫秒数 0表示不限制广告显示
     */
    @JvmStatic
    fun overInterval(cacheTime: Long, interval: Long): Boolean {
        CRLogUtils.i("IntlAdShowManager","1 cacheTime=$cacheTime,interval=$interval")
        // An interval of 0 or a time never recorded always allows the show.
        if (interval == 0L || cacheTime == 0L) {
            return true
        }
        // For example, cacheTime 10000 with interval 30000 gives false at 40000 (d equals the
        // interval) and true from 40001.
        val d = currentSystemTimeMs() - cacheTime
        CRLogUtils.i("IntlAdShowManager","间隔时间=$d")
        return d > interval
    }
}
