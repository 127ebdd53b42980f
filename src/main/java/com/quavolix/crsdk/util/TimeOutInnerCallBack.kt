/*
 * Callback contract reporting success, failure and timeout for ad and sdk requests, and letting
 * callers ask whether each request has timed out.
 */
package com.quavolix.crsdk.util

/**
 * Unlike TimeOutCallBack, this has no default timeout value, and every member must be implemented.
 */
interface TimeOutInnerCallBack {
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
     * 广告请求是否超时
     */
    fun adIsTimeOut(): Boolean

    /**
     * sdk请求是否超时
     */
    fun sdkIsTimeOut(): Boolean
}
