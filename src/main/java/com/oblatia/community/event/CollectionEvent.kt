/*
 * Holds a content id with two flags, the collection state and whether the operation succeeded; all
 * three fields stay mutable after construction.
 */
package com.oblatia.community.event

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class CollectionEvent : Serializable {
    var isSuccess: Boolean = false
    var isCollection: Boolean = false
    var contentId: Long = 0L

    /**
     * Leaves both flags false and the content id at 0L.
     */
    constructor() {}

    constructor(isSuccess: Boolean, isCollection: Boolean, contentId: Long) {
        this.isSuccess = isSuccess
        this.isCollection = isCollection
        this.contentId = contentId
    }

}
