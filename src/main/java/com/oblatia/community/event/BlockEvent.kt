/*
 * Carries a user id, an integer block status and a success flag; the no-argument constructor
 * leaves them at 0, 0 and false.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 黑名单变化事件
 */
@Keep
class BlockEvent: Serializable {
    var userId : Long = 0
    var status : Int = 0
    var isSuccess : Boolean = false

    constructor()

    constructor(userId: Long, status: Int, isSuccess: Boolean){
        this.userId = userId
        this.status = status
        this.isSuccess = isSuccess
    }
}
