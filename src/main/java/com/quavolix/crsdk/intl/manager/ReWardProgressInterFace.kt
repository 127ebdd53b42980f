/*
 * Callbacks for four stages of a full-screen reward ad: request failure, load failure, shown and
 * dismissed.
 */
package com.quavolix.crsdk.intl.manager

interface ReWardProgressInterFace {
    /**
     * 广告请求失败
     */
    fun netAdFailure()

    /**
     * 广告加载失败
     */
    fun loadAdFailure()

    /**
     * 广告出现在界面
     */
    fun onAdShowedFullScreenContent()

    /**
     * 广告关闭了
     */
    fun onAdDismissedFullScreenContent()
}
