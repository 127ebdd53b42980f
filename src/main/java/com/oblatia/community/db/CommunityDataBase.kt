/*
 * Room database declaring the draft table, taking its schema version from DbConstants; Room
 * generates the implementation behind draftDao.
 */
package com.oblatia.community.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.oblatia.community.db.dao.DraftDao
import com.oblatia.community.db.entity.DraftTopicModel

@Database(
    entities = [
        DraftTopicModel::class
    ], version = DbConstants.VERSION, exportSchema = false
)
abstract class CommunityDataBase : RoomDatabase() {

    abstract fun draftDao(): DraftDao
}
