/*
 * Callback for reward status and reported height, where amount defaults to -1.
 */
package com.quavolix.crsdk.intl.manager

interface CRReWardCallBack {
    fun onAction(status: Int, reward_type: String?, amount: Int = -1)

    fun getHeight(height: Int)
}
