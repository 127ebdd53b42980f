/*
 * Describes a follow-state change for one user, with a block status and a success flag; two
 * helpers read the follow status.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 关注状态变化事件
 */
@Keep
class FollowEvent : Serializable {
    var userId: Long = 0
    var status: Int = 0//关注状态 0-没关注 1-已关注
    var blockStatus: Int = 0
    var isSuccess: Boolean = false

    /**
     * Only 0 counts as cancelled, so any status other than 0 or 1 makes both helpers return false.
     */
    fun isCancelFollow(): Boolean {
        return status == 0
    }

    fun isFollow(): Boolean {
        return status == 1
    }

    constructor()

    constructor(userId: Long, status: Int, blockStatus: Int, isSuccess: Boolean) {
        this.userId = userId
        this.status = status
        this.blockStatus = blockStatus
        this.isSuccess = isSuccess
    }
}
