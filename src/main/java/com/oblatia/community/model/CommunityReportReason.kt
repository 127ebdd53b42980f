/*
 * One selectable report reason, identified by reason_id and shown with its text.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityReportReason {
    /**
     * 举报原因id
     */
    var reason_id: Int = 0

    /**
     * 举报原因内容
     */
    var reason: String = ""

}
