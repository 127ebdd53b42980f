/*
 * Flags read by ModuleLoader.load; all three default to true, so a plain instance reads the cache
 * and then the network.
 */
package com.oblatia.yunyu.home.framework

open class RequestParams2 {
    /** 需要从缓存读数据 */
    var cacheData: Boolean = true
    /** 需要从网络获取真实数据 */
    var onlineData: Boolean = true
    /** 是否在找不到缓存数据时，加载fallback数据 */
    var fallbackOnMiss: Boolean = true


    override fun toString(): String {
        return "getCacheData=$cacheData, getOnlineData=$onlineData"
    }
}
