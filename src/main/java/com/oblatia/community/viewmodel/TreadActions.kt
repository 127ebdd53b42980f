/*
 * Contract for treading content by type, content id and item type.
 */
package com.oblatia.community.viewmodel

interface TreadActions {
    fun treadContent(type: Int, contentId: Long, itemType: Int)
}
