/*
 * Violation category in the report settings, grouping report reasons under a type id and name.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityReportConfig {
    /**
     * 违规类型id
     */
    var type_id: Int = 0

    /**
     * 违规类型名称
     */
    val type_name: String = ""

    /**
     * 违规类型包含举报原因
     */
    var reasons: List<CommunityReportReason> = mutableListOf()
}
