/*
 * Pairs a content id and a feedback id with an action code that matches one of the three companion
 * constants.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RevokeEvent : Serializable {
    var action:Int = 0

    var contentId = 0L
    var feedbackId = 0L

    constructor() {}

    /**
     * Does not set action, so it stays 0, which equals Action_NoInterest.
     */
    constructor(contentId: Long, feedbackId: Long) {
        this.contentId = contentId
        this.feedbackId = feedbackId
    }

    companion object {
        const val Action_NoInterest =  0
        const val Action_RevokeNoInterest =  1
        const val Action_RevokeNoInterestWithUser =  2
    }
}
