/*
 * Single-method contract for submitting content; pageFrom may also be null.
 */
package com.oblatia.community.viewmodel

interface ContentActions {
    fun submitContent(
        type: Int,
        contentId: Long,
        itemType: Int,
        pageFrom: String? = "",
        itemUserId: Long
    )
}
