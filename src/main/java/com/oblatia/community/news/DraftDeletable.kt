/*
 * Deletes a draft by id at a list position; the default does nothing.
 */
package com.oblatia.community.news

interface DraftDeletable {

    fun delete(draftId: Long, pos: Int){}
}
