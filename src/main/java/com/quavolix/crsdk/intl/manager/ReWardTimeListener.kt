/*
 * Lets a reward flow ask whether time has run out and report a successful request.
 */
package com.quavolix.crsdk.intl.manager

interface ReWardTimeListener {
    /**
     * 是否超时
     */
    fun isOverTime(): Boolean

    /**
     * 请求成功
     */
    fun isRequestSuccessful()
}
