/*
 * Holds at most one PostpartumChangeItemModel, which is null until assigned.
 */
package com.velmefen.seeyou.ui.activity.period.model

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 产后数据
 */
@Keep
open class PostpartumChangeModel : Serializable {

    var change_everyday: PostpartumChangeItemModel? = null
}
