/*
 * Picks one home-screen proxy per app by package name and supplies default behaviour that
 * subclasses may override. The shared instance is built once, when the class is first initialized,
 * from the application context's package name. Callers reach it through getDefault and then ask it
 * for helpers or navigation.
 */
package com.oblatia.home.adapter

import android.content.Context
import com.oblatia.dilutions.Router
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.home.proxy.CallbackRegistrar
import com.oblatia.home.proxy.FragmentBridge
import com.oblatia.home.tips.TodayTipsActivity
import java.util.Calendar

abstract class HomeProxyProvider {

    open fun yimaHelper(): CallbackRegistrar {
        return DefaultYimaHelper()
    }

    open fun weatherViewModel(): FragmentBridge {
        return DefaultWeatherViewModel()
    }

    open fun gotoCalendar(context: Context) {
        // The default ignores the context and opens a fixed route through Router.
        Router.getInstance().open("oblatia:///calendar/container")
    }

    open fun gotoTodayTips(context: Context, skillContent: String?, date: Calendar?): Boolean {
        TodayTipsActivity.start(context, skillContent, date, false, true)
        // The default always reports false after starting the tips screen, whatever the activity
        // does.
        return false
    }

    companion object {

        private val instance: HomeProxyProvider = run {
            val appName = FrameworkApplication.getContext().packageName
            when (appName) {
                "com.velmefen.seeyou" -> SeeyouHomeProxyProvider
                "com.velmefen.dratevio" -> DratevioHomeProxyProvider
                else -> object : HomeProxyProvider() {}
            }
        }


        @JvmStatic
        fun getDefault(): HomeProxyProvider {
            return instance
        }
    }


    // Uses the interface's default implementations
    class DefaultYimaHelper : CallbackRegistrar

    // Uses the interface's default implementations
    class DefaultWeatherViewModel : FragmentBridge
}
