/*
 * Callback contract for the outcome of an ad request and an sdk request: success, failure or
 * timeout for each.
 */
package com.quavolix.crsdk.util

interface TimeOutCallBack {

    /**
     * 广告请求到了
     */
    fun adRequestSuccessful()

    /**
     * 广告请求失败了
     */
    fun adRequestFailure()

    /**
     * sdk请求到了
     */
    fun sdkRequestSuccessful()

    /**
     * sdk请求失败了
     */
    fun sdkRequestFailure()

    /**
     * 广告请求超时了
     */
    fun adTimeOutCallback()

    /**
     * sdk请求超时了
     */
    fun sdkTimeOutCallback()

    /**
     * 获取请求时间
     */
    fun getTimeOut(): Float {
        // Implementers that do not override this get 2.5 as the timeout.
        return 2.5f
    }
}
