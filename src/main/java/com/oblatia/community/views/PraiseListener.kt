/*
 * Praise toggle callback carrying item type, content id and item_user_id; defaults to no-op.
 */
package com.oblatia.community.views

interface PraiseListener {

    fun onPraiseClick(praise: Boolean, position: Int, itemType: Int, contentId: Long, item_user_id: Long) {}

}
