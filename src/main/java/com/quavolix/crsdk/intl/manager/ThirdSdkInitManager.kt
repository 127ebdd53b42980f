/*
 * Starts the AppsFlyer ad revenue SDK for the given Application, using the builder's default
 * configuration.
 */
package com.quavolix.crsdk.intl.manager

import android.app.Application

import com.appsflyer.adrevenue.AppsFlyerAdRevenue

object ThirdSdkInitManager {

    //初始化AppsFlyer广告广传
    fun initAppFlyerAd(application: Application) {
        val builder = AppsFlyerAdRevenue.Builder(application)
        // 可以自定义，这里使用默认
        val config = builder.build()
        AppsFlyerAdRevenue.initialize(config)
    }
}
