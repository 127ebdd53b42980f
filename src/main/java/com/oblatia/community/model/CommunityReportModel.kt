/*
 * Top-level report settings: a list of violation categories, empty by default.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

@Keep
class CommunityReportModel {
    /**
     * 举报配置
     */
    var report_configs: List<CommunityReportConfig> = mutableListOf()

}
