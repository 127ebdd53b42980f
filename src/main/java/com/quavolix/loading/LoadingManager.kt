/*
 * Keeps one LoadingWrapper per Lifecycle in a cache keyed by the lifecycle's toString() and hands
 * it to activities and fragments. createWrapper and obtainWrapper both look the key up first and
 * build a wrapper only on a miss; the new wrapper registers itself as an observer of that
 * lifecycle and receives a generator config. createWrapper prefers globalConfig over
 * defaultConfig, while obtainWrapper, and so ofFragment and ofActivity, assign defaultConfig. An
 * entry leaves the cache when its wrapper sees ON_DESTROY and calls removeWrapper with the same
 * key.
 */
package com.quavolix.loading

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.loading.DefaultLoadingGenerator
import app.loading.LoadingViewGenerator

/**
 * 对外提供初始化功能
 * 针对每个需要显示loading效果的activity / fragment / view
 * 都需要创建一个LoadingWrapper, 持有一个lifecycle对象
 */
class LoadingManager {

    companion object LoadingFactory {

        /**
         * 全局loading配置, 数据
         * 优先级最高
         */
        @JvmField
        var globalConfig: LoadingViewGenerator? = null

        /**
         * Fallback generator when globalConfig is null in createWrapper, and the one obtainWrapper
         * assigns.
         */
        var defaultConfig: LoadingViewGenerator = DefaultLoadingGenerator()

        // lifecycle  : LoadingWrapper
        private val wrapperCache = ArrayMap<String,LoadingWrapper>()

        /**
         * 从缓存中移除
         */
        fun removeWrapper(key: String){
            // Removing a key that is not cached returns null and changes nothing.
            try {
                wrapperCache.remove(key)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        /**
         * 为当前lifecycle生成一个wrapper对象
         */
        fun createWrapper(lifecycle: Lifecycle): LoadingWrapper {
            // Config is set only on a cache miss, so a cached wrapper keeps its first config even
            // if globalConfig or defaultConfig is changed later.
            var wrapper = wrapperCache[lifecycle.toString()]
            if(wrapper == null){
                wrapper = LoadingWrapper().bindLifecycle(lifecycle)
                wrapper.config =  globalConfig ?: defaultConfig
                wrapperCache[lifecycle.toString()] = wrapper
            }
            return wrapper
        }

        /**
         * 为当前lifecycle提取一个wrapper对象
         */
        @JvmStatic
        fun obtainWrapper(lifecycle: Lifecycle): LoadingWrapper {
            var wrapper = wrapperCache[lifecycle.toString()]
            if(wrapper == null){
                wrapper = LoadingWrapper().bindLifecycle(lifecycle)
                // Unlike createWrapper, globalConfig is not consulted here.
                wrapper.config =  defaultConfig
                wrapperCache[lifecycle.toString()] = wrapper
            }
            return wrapper
        }

        @JvmStatic
        fun ofFragment(fragment: Fragment): LoadingWrapper {
            val lifecycle = fragment.lifecycle
            return obtainWrapper(lifecycle)
        }

        @JvmStatic
        fun ofActivity(fragmentActivity: FragmentActivity): LoadingWrapper {
            val lifecycle = fragmentActivity.lifecycle
            return obtainWrapper(lifecycle)
        }
    }




}
