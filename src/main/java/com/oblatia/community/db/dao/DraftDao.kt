/*
 * Room DAO for the draft table, mostly scoped by user id. It counts drafts, reads them in pages
 * newest-first, and inserts, updates and deletes them.
 */
package com.oblatia.community.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.oblatia.community.db.DbConstants
import com.oblatia.community.db.entity.DraftTopicModel

@Dao
interface DraftDao {

    @Query("SELECT count(*) from ${DbConstants.DRAFT_TABLE} WHERE userId=:userId")
    fun countByUser(userId: Long): Int

    /**
     * In SQLite, LIMIT a,b means offset then count, so pageIndex is a row offset and not a page
     * number. pageIndex 20 with pageSize 10 returns rows 21–30.
     */
    @Query("SELECT * from ${DbConstants.DRAFT_TABLE} WHERE userId=:userId order by ${DbConstants.DRAFT_TABLE}.updateTime desc limit :pageIndex,:pageSize")
    fun getDraftPage(userId: Long, pageIndex: Int, pageSize: Int): List<DraftTopicModel>

    /**
     * Returns the generated row ids, one per draft, in argument order.
     */
    @Insert
    fun insertDrafts(vararg drafts: DraftTopicModel): List<Long>

    /**
     * Matches on the primary key id and returns the number of rows removed.
     */
    @Delete
    fun deleteDraft(draft: DraftTopicModel): Int

    @Query("delete from ${DbConstants.DRAFT_TABLE} WHERE userId=:userId")
    fun deleteByUser(userId: Long): Int

    @Query("delete from ${DbConstants.DRAFT_TABLE} WHERE id=:draftId")
    fun deleteById(draftId: Long): Int

    /**
     * Matches on the primary key id and returns the number of rows changed.
     */
    @Update
    fun updateDraft(draft: DraftTopicModel): Int

}
