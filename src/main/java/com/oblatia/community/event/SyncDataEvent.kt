/*
 * Pairs a content id with an integer collect value; both start at 0 when the no-argument
 * constructor is used.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SyncDataEvent : Serializable {

    var contentId = 0L
    var collect = 0

    constructor() {}

    constructor(contentId: Long, collect: Int) {
        this.contentId = contentId
        this.collect = collect
    }
}
