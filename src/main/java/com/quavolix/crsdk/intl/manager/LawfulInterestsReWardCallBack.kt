/*
 * A callback for reward status, where omitted arguments become empty strings and an amount of -1.
 */
package com.quavolix.crsdk.intl.manager

interface LawfulInterestsReWardCallBack {
    /**
     * 奖励流程状态回调，未传入的参数使用默认值
     */
    fun onAction(status: Int, reward_type: String? = "", ad_uniq_id: String? = "", amount: Int = -1)
}
