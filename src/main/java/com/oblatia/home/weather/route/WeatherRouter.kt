/*
 * Singleton that owns at most one WeatherHeadHolder: attach creates it, updatePosition forwards to
 * it, and detach clears and drops it. Calls made before attach or after detach do nothing, because
 * the holder is null.
 */
package com.oblatia.home.weather.route

import android.view.View
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.oblatia.home.weather.WeatherHeadHolder

/**
 * 获取网络天气，管理定位
 */
class WeatherRouter {
    private var presenter: WeatherHeadHolder? = null
    companion object {
        private val sInstance by lazy { WeatherRouter() }

        fun getInstance(): WeatherRouter {
            return sInstance
        }
    }


    /**
     * 订阅定位，请求天气预报功能
     */
    @MainThread
    @Synchronized
    fun attach(fragment: Fragment?, weatherRootView:View?){
        // A second attach keeps the first holder and ignores the new fragment, so detach must run
        // before attaching again.
        if (presenter == null){
            presenter = WeatherHeadHolder(fragment,weatherRootView,false)
        }
    }

    @MainThread
    @Synchronized
    fun updatePosition(position :Int = 0){
        presenter?.selectPosition(position)
    }
    @MainThread
    @Synchronized
    fun detach(){
        presenter?.clearState()
        presenter = null
    }
}
