/*
 * Gives out the draft DAO from the shared database holder, which builds the database on first use.
 */
package com.oblatia.community.db.dao

import com.oblatia.community.db.CommunityDatabaseHolder

object DraftDaoProvider {

    fun getDraftDao(): DraftDao {
        return CommunityDatabaseHolder.getDatabase().draftDao()
    }
}
