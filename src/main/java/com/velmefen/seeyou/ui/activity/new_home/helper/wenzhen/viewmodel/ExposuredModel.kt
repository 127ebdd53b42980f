package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel

/**
 * <pre>
 *     desc   : 埋点标题数据实体类
 * </pre>
 */
data class ExposuredModel(
    val index: Int?,
    /**
     * 标题
     */
    val title: String?,
)
